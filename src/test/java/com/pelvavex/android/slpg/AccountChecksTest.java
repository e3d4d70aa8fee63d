/*
 * Drives the register, login, change-password and personal-info screens with bad or refused input,
 * and asserts the toast each case shows. After every refusal, the screen is expected to stay open.
 * It also covers both branches of CheckMobileUtils.checkMobile: a missing mobile number raises a
 * PublicDialog, and a stored one goes straight to the papers list. Shared helpers come from
 * AccountJobsTest.
 */
package com.pelvavex.android.slpg;

import static com.pelvavex.android.slpg.AccountJobsTest.app;
import static com.pelvavex.android.slpg.AccountJobsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ImageView;

import com.pelvavex.android.slpg.utils.CheckMobileUtils;
import com.pelvavex.android.slpg.view.PublicDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The checks and server codes the account screens branch on. */
@RunWith(RobolectricTestRunner.class)
public class AccountChecksTest extends StandInTest {

	/**
	 * String.valueOf turns a null text into "null", so the equals and startsWith checks below
	 * never throw.
	 */
	static String toast() {
		return String.valueOf(ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Each call overwrites all three fields, so one Activity can be reused for a sequence of
	 * attempts.
	 */
	static void register(Activity a, String name, String pwd, String again) {
		type(a, R.id.user_login_username_et, name);
		type(a, R.id.user_login_pwd_et, pwd);
		type(a, R.id.user_login_qrpwd_et, again);
		a.findViewById(R.id.user_register_tv).performClick();
	}

	@Test
	public void registerRefusesBadInputAndTakenName() throws Exception {
		s.accounts.addUser("taken1", "secret1");
		User_register_Activity a = Robolectric.buildActivity(User_register_Activity.class).setup().get();
		// The attempts are ordered so that each passes the checks before it: empty name, then a
		// 5-character password below the 6-16 range, then a mismatch. Only the last attempt
		// reaches the server's duplicate-name check.
		register(a, "", "secret1", "secret1");
		assertEquals("请完整输入信息.", toast());
		register(a, "taken1", "12345", "12345");
		assertEquals("密码请设定为6-16位字母或数字.", toast());
		register(a, "taken1", "secret1", "secret2");
		assertEquals("两次输入的密码不一致.", toast());
		register(a, "taken1", "secret1", "secret1");
		Ui.waitUntil(() -> "用户名已经存在.".equals(toast()));
		// After the refusal, the screen stays open and the register button is clickable again.
		assertFalse(a.isFinishing());
		assertTrue(a.findViewById(R.id.user_register_tv).isClickable());
	}

	@Test
	public void logInRefusesWrongPassword() throws Exception {
		s.accounts.addUser("login2", "secret1");
		User_Logon_Activity a = AccountJobsTest.logIn("login2", "secret9");
		Ui.waitUntil(() -> toast().startsWith("登录失败"));
		assertFalse(a.isFinishing() || app().getIslogon());
		// Login makes the app hold a session id before the attempt; a failed attempt must leave
		// that id bound to no user.
		assertNull(s.accounts.userOf(app().getSessionid()));
	}

	@Test
	public void changePasswordRefusesShortAndWrongOld() throws Exception {
		Ui.logIn(s.accounts.addUser("pwd2", "secret1"), "pwd2");
		User_UpdatePwd_Activity p = Robolectric.buildActivity(User_UpdatePwd_Activity.class).setup().get();
		type(p, R.id.setting_user_updatepwd_oldpwd, "secret1");
		type(p, R.id.setting_user_updatepwd_newpwd, "12345");
		type(p, R.id.setting_user_updatepwd_repwd, "12345");
		p.findViewById(R.id.setting_user_updatepwd_ok).performClick();
		// The 5-character new password is refused locally, so the toast is asserted at once; the
		// wrong old password needs the server's reply first.
		assertEquals("密码需大于6位，小于12位，请重新输入", toast());
		type(p, R.id.setting_user_updatepwd_oldpwd, "wrong12");
		type(p, R.id.setting_user_updatepwd_newpwd, "secret2");
		type(p, R.id.setting_user_updatepwd_repwd, "secret2");
		p.findViewById(R.id.setting_user_updatepwd_ok).performClick();
		Ui.waitUntil(() -> "修改失败！".equals(toast()));
		assertFalse(p.isFinishing());
	}

	@Test
	public void personalInfoRefusesEmptyNameAndBadMobile() throws Exception {
		Ui.logIn(s.accounts.addUser("info2", "secret1"), "info2");
		UserInfo_Activity a = AccountJobsTest.openUserInfo();
		type(a, R.id.edit_qq, "123456");
		type(a, R.id.edit_sj, "13800138000");
		// The real-name check comes before the mobile check, so a valid mobile still gets the name
		// toast; the second attempt uses 10 digits instead of 11.
		a.findViewById(R.id.user_submit).performClick();
		assertEquals("请填写真实姓名.", toast());
		type(a, R.id.edit_zsxm, "李四");
		type(a, R.id.edit_sj, "1380013800");
		a.findViewById(R.id.user_submit).performClick();
		assertEquals("手机号码不正确,请重新填写", toast());
		assertFalse(a.isFinishing());
	}

	@Test
	public void checkMobileAsksForMissingMobile() throws Exception {
		Ui.logIn(s.accounts.addUser("mob1", "secret1"), "mob1");
		// The isFromMyPager extra on the calling Activity must be carried on to the info screen
		// when OK is tapped.
		Activity a = Robolectric.buildActivity(Activity.class, new Intent().putExtra("isFromMyPager", true)).setup().get();
		CheckMobileUtils.checkMobile(app(), a, new ImageView(a));
		Ui.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof PublicDialog && ShadowDialog.getLatestDialog().isShowing());
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(R.id.dialog_button_ok).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(UserInfo_Activity.class.getName(), next.getComponent().getClassName());
		assertTrue(next.getBooleanExtra("isFromMyPager", false));
		assertTrue(a.isFinishing() && !d.isShowing());
	}

	@Test
	public void checkMobileGoesOnToMyPapers() throws Exception {
		String sid = s.accounts.addUser("mob2", "secret1");
		s.accounts.userOf(sid).mobile = "13800138000";
		Ui.logIn(sid, "mob2");
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		CheckMobileUtils.checkMobile(app(), a, new ImageView(a));
		Ui.waitUntil(a::isFinishing);
		assertEquals(MyPapers_Activity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		// With a mobile number stored, no dialog is ever created.
		assertNull(ShadowDialog.getLatestDialog());
	}
}
