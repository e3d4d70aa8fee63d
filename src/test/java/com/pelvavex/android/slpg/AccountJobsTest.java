/*
 * Runs each account job through its real screens: register, log in, log out, change password, and
 * edit personal info. Most tests add an account first, open the screen with Robolectric, type into
 * fields, click, and then check the next started Activity, toasts, the "slpg" SharedPreferences
 * and the application's session state. The static helpers app, type, logIn and openUserInfo are
 * also imported by other test classes.
 */
package com.pelvavex.android.slpg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The account jobs, each from its screen through the running stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest extends StandInTest {

	static MySLPG_Date_Application app() {
		return (MySLPG_Date_Application) RuntimeEnvironment.getApplication();
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/**
	 * getNextStartedActivity takes the Intent off the queue, so each call checks only the Activity
	 * started since the previous check.
	 */
	static String next(Activity a) {
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}

	/** Opens the login screen, waits for its sid and logs in. */
	static User_Logon_Activity logIn(String name, String pwd) throws Exception {
		User_Logon_Activity a = Robolectric.buildActivity(User_Logon_Activity.class).setup().get();
		// Typing waits until the application holds a session id, so the login request is made with
		// one.
		Ui.waitUntil(() -> !app().getSessionid().isEmpty());
		type(a, R.id.user_logon_username_et, name);
		type(a, R.id.user_logon_pwd_et, pwd);
		a.findViewById(R.id.user_logon_tv).performClick();
		return a;
	}

	/** Waits until the user info form has loaded its lists and data. */
	static UserInfo_Activity openUserInfo() throws Exception {
		UserInfo_Activity a = Robolectric.buildActivity(UserInfo_Activity.class).setup().get();
		// The submit button becomes clickable only after the form has loaded, so that is used as
		// the ready signal.
		Ui.waitUntil(() -> a.findViewById(R.id.user_submit).isClickable());
		return a;
	}

	static void select(Activity a, int id, int pos) throws Exception {
		Spinner sp = (Spinner) a.findViewById(id);
		sp.setSelection(pos);
		// The window is measured and laid out at 480x800 on every check until the spinner reports
		// pos. Idling the main looper afterwards runs any work the selection posted.
		Ui.waitUntil(() -> {
			View d = a.getWindow().getDecorView();
			d.measure(0, 0);
			d.layout(0, 0, 480, 800);
			return sp.getSelectedItemPosition() == pos;
		});
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	@Test
	public void registerThenLogIn() throws Exception {
		User_register_Activity a = Robolectric.buildActivity(User_register_Activity.class).setup().get();
		// The spinner turns visible once its choices have loaded, and only then can item 2 be
		// checked and selected.
		Ui.waitUntil(() -> a.findViewById(R.id.user_login_bkxm_et).getVisibility() == View.VISIBLE);
		assertEquals("事业单位", ((Spinner) a.findViewById(R.id.user_login_bkxm_et)).getAdapter().getItem(2));
		select(a, R.id.user_login_bkxm_et, 2);
		type(a, R.id.user_login_username_et, "newuser1");
		type(a, R.id.user_login_pwd_et, "secret1");
		type(a, R.id.user_login_qrpwd_et, "secret1");
		a.findViewById(R.id.user_register_tv).performClick();
		Ui.waitUntil(a::isFinishing);
		assertEquals("注册成功,请登录.", ShadowToast.getTextOfLatestToast());

		User_Logon_Activity l = logIn("newuser1", "secret1");
		Ui.waitUntil(l::isFinishing);
		// exam type position 2 is kept one-based, as personal info reads it
		assertEquals("3", s.accounts.userOf(app().getSessionid()).examType);
	}

	@Test
	public void logInStoresSessionAndForgotPasswordOpensPage() throws Exception {
		s.accounts.addUser("login1", "secret1");
		User_Logon_Activity a = logIn("login1", "secret1");
		Ui.waitUntil(a::isFinishing);
		assertEquals("登录成功.", ShadowToast.getTextOfLatestToast());
		String sid = app().getSessionid();
		assertEquals("login1", s.accounts.userOf(sid).name);
		SharedPreferences sp = app().getSharedPreferences("slpg", 0);
		// Stored login state must agree with the application state: SID equals the current session
		// id, and ISLOGON is read with default false so a missing key fails.
		assertEquals(sid, sp.getString("SID", null));
		assertEquals("login1", sp.getString("USER_NAME", null));
		assertTrue(sp.getBoolean("ISLOGON", false) && app().getIslogon());

		a.findViewById(R.id.user_forgetpassword_tv).performClick();
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(InterBrowser.class.getName(), i.getComponent().getClassName());
		assertEquals("http://portal.example/u_category-comment-id-77.html", i.getStringExtra("url"));
		a.findViewById(R.id.user_login_tv).performClick();
		assertEquals(User_register_Activity.class.getName(), next(a));
	}

	@Test
	public void notLoggedInOpensLogin() {
		User_NOLogon_Activity a = Robolectric.buildActivity(User_NOLogon_Activity.class).setup().get();
		assertTrue(Ui.texts(a).contains("您还没有登录"));
		a.findViewById(R.id.user_nologon_logon).performClick();
		assertEquals(User_Logon_Activity.class.getName(), next(a));
		assertTrue(a.isFinishing());
	}

	@Test
	public void myAccountRowsAndLogOut() {
		Ui.logIn(s.accounts.addUser("acct1", "secret1"), "acct1");
		MyAccount_Activity a = Robolectric.buildActivity(MyAccount_Activity.class).setup().get();
		// rows and screens pair up by index, so they must keep the same length and order.
		int[] rows = { R.id.user_tcsyqk, R.id.user_wdpg, R.id.user_bkzl, R.id.user_wdsxx, R.id.user_wsgrxx, R.id.user_xgmm };
		Class<?>[] screens = { StudentsCenter_Activity.class, MyPapers_Activity.class, DataCenter_Activity.class,
				MyQuestionList_Activity.class, UserInfo_Activity.class, User_UpdatePwd_Activity.class };
		for (int i = 0; i < rows.length; i++) {
			a.findViewById(rows[i]).performClick();
			assertEquals(screens[i].getName(), next(a));
		}
		a.findViewById(R.id.user_tcdl).performClick();
		assertTrue(a.isFinishing());
		assertFalse(app().getIslogon());
		assertEquals("", app().getSessionid());
		// The default of true makes this pass only if ISLOGON was actually written as false.
		assertFalse(app().getSharedPreferences("slpg", 0).getBoolean("ISLOGON", true));
	}

	@Test
	public void changePasswordLogsOutAndNewPasswordWorks() throws Exception {
		Ui.logIn(s.accounts.addUser("pwd1", "secret1"), "pwd1");
		MyAccount_Activity acct = Robolectric.buildActivity(MyAccount_Activity.class).setup().get();
		acct.findViewById(R.id.user_xgmm).performClick();
		ShadowActivity.IntentForResult r = shadowOf(acct).getNextStartedActivityForResult();
		// The account screen asks for a result with request code 1001. Feeding RESULT_OK back
		// below makes it finish and log out.
		assertEquals(1001, r.requestCode);
		User_UpdatePwd_Activity p = Robolectric.buildActivity(User_UpdatePwd_Activity.class, r.intent).setup().get();
		type(p, R.id.setting_user_updatepwd_oldpwd, "secret1");
		type(p, R.id.setting_user_updatepwd_newpwd, "secret2");
		type(p, R.id.setting_user_updatepwd_repwd, "secret2");
		p.findViewById(R.id.setting_user_updatepwd_ok).performClick();
		Ui.waitUntil(p::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(p).getResultCode());

		shadowOf(acct).receiveResult(r.intent, Activity.RESULT_OK, null);
		assertTrue(acct.isFinishing());
		assertFalse(app().getIslogon());
		User_Logon_Activity l = logIn("pwd1", "secret2");
		Ui.waitUntil(l::isFinishing);
		assertEquals("登录成功.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void personalInfoIsSavedAndShownAgain() throws Exception {
		Ui.logIn(s.accounts.addUser("info1", "secret1"), "info1");
		UserInfo_Activity a = openUserInfo();
		assertTrue(Ui.texts(a).contains("用户名 : info1"));
		// Position 2 of Spinner_bkxm and position 3 of Spinner_bkdq are chosen, and the reopened
		// form must show the same picks.
		select(a, R.id.Spinner_bkxm, 2);
		select(a, R.id.Spinner_bkdq, 3);
		type(a, R.id.edit_zsxm, "张三");
		type(a, R.id.edit_qq, "123456");
		type(a, R.id.edit_sj, "13800138000");
		a.findViewById(R.id.user_submit).performClick();
		Ui.waitUntil(a::isFinishing);
		assertEquals("信息修改成功.", ShadowToast.getTextOfLatestToast());
		assertEquals(MyPapers_Activity.class.getName(), next(a));

		// A fresh screen reloads the saved values, proving they were stored and not just kept in
		// the first screen's fields.
		UserInfo_Activity b = openUserInfo();
		assertEquals("张三", ((EditText) b.findViewById(R.id.edit_zsxm)).getText().toString());
		assertEquals("13800138000", ((EditText) b.findViewById(R.id.edit_sj)).getText().toString());
		assertEquals(2, ((Spinner) b.findViewById(R.id.Spinner_bkxm)).getSelectedItemPosition());
		assertEquals("上海", ((Spinner) b.findViewById(R.id.Spinner_bkdq)).getSelectedItem());
	}
}
