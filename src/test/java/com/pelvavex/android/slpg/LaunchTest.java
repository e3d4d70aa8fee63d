package com.pelvavex.android.slpg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 1 and 2: the launch (guide, later runs, saved login) and the main menu. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest extends StandInTest {

	private static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("slpg", Context.MODE_PRIVATE);
	}

	private static String next(Activity activity) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		// null means nothing was started since the last pop.
		return intent == null ? null : intent.getComponent().getClassName();
	}

	@Test
	public void firstRunShowsTheGuideAndATapOnTheLastPageOpensTheMenu() {
		HelloAndroidActivity hello = Robolectric.buildActivity(HelloAndroidActivity.class).setup().get();
		ViewPager pager = (ViewPager) hello.findViewById(R.id.vp_ViewPager);
		assertEquals(3, pager.getAdapter().getCount());

		// An ACTION_UP on the last guide page opens the menu, finishes the guide and sets
		// isNavigation.
		pager.setCurrentItem(2);
		long now = SystemClock.uptimeMillis();
		pager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));

		assertEquals(Index_Activity.class.getName(), next(hello));
		assertTrue(hello.isFinishing());
		assertTrue(prefs().getBoolean("isNavigation", false));
	}

	@Test
	public void laterRunsOpenTheMenuAfterTwoSecondsWithTheSavedLogin() {
		// Presets mark the guide as seen and store a login. commit writes synchronously, before
		// the activity reads it.
		prefs().edit().putBoolean("isNavigation", true).putBoolean("ISLOGON", true)
				.putString("SID", "sid-7").putString("USER_NAME", "wang").commit();
		HelloAndroidActivity hello = Robolectric.buildActivity(HelloAndroidActivity.class).setup().get();
		MySLPG_Date_Application app = (MySLPG_Date_Application) hello.getApplication();
		assertTrue(app.getIslogon());
		assertEquals("sid-7", app.getSessionid());
		assertEquals("wang", app.getUser_name());

		// Nothing is started after 1900 ms, and the menu is started by 2100 ms, which places the
		// delay between those two.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
		assertNull(next(hello));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals(Index_Activity.class.getName(), next(hello));
	}

	@Test
	public void menuTilesAndFooterButtonsOpenTheirScreens() {
		Index_Activity index = Robolectric.buildActivity(Index_Activity.class).setup().get();
		// views and screens are parallel arrays. While logged out, index_fouter_xy opens
		// User_NOLogon_Activity.
		int[] views = { R.id.body_rd, R.id.body_sl, R.id.body_sx, R.id.body_pg, R.id.body_qj, R.id.body_ggl,
				R.id.index_fouter_qb, R.id.index_fouter_xy, R.id.index_fouter_sz };
		Class<?>[] screens = { LearningHotspots_List_Activity.class, DoQuestion_Recommendation_Activity.class,
				MyQuestionList_Activity.class, MyPapers_Activity.class, Exam_Point_Activity.class,
				BulletinActivity.class, MyWallet_Activity.class, User_NOLogon_Activity.class,
				Setting_Index_Activity.class };
		for (int i = 0; i < views.length; i++) {
			index.findViewById(views[i]).performClick();
			assertEquals(screens[i].getName(), next(index));
		}
		// After login, the same button opens MyAccount_Activity instead.
		Ui.logIn("sid-1", "li");
		index.findViewById(R.id.index_fouter_xy).performClick();
		assertEquals(MyAccount_Activity.class.getName(), next(index));

		// A single back only shows the second-press toast.
		index.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(index.isFinishing());
	}

	@Test
	public void updateCheckAtStartOffersANewerVersion() throws Exception {
		s.portal.setVersion("2.0");
		try {
			Robolectric.buildActivity(Index_Activity.class).setup();
			Ui.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
			Dialog dialog = ShadowDialog.getLatestDialog();
			assertEquals(RuntimeEnvironment.getApplication().getString(R.string.setting_updateing_ok),
					((TextView) dialog.findViewById(R.id.appupdate_ok_text)).getText().toString());
		} finally {
			s.portal.setVersion("1.0");
		}
	}
}
