package com.pelvavex.android.slpg;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.StandIn;

/**
 * The start (README): opens the manifest's launcher activity the way Android does, with the
 * stand-in server running, taps through the guide, then opens each main-menu entry and prints
 * what every screen shows. Not one of the tests: run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		StandIn.start();
		try {
			Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
					.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
			Activity hello = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
					.asSubclass(Activity.class), launch).setup().get();
			ViewPager pager = (ViewPager) hello.findViewById(R.id.vp_ViewPager);
			for (int i = 0; i < pager.getAdapter().getCount(); i++) {
				pager.setCurrentItem(i);
				print(hello, "guide page " + (i + 1) + " of " + pager.getAdapter().getCount());
			}
			long now = SystemClock.uptimeMillis();
			pager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
			Activity index = open(shadowOf(hello).getNextStartedActivity());
			int[] entries = { R.id.body_rd, R.id.body_sl, R.id.body_sx, R.id.body_pg, R.id.body_qj,
					R.id.body_ggl, R.id.index_fouter_qb, R.id.index_fouter_xy, R.id.index_fouter_sz };
			for (int id : entries) {
				index.findViewById(id).performClick();
				open(shadowOf(index).getNextStartedActivity());
			}
		} finally {
			StandIn.stop();
		}
	}

	private static Activity open(Intent intent) throws Exception {
		// Started intents are kept app-wide; dropping earlier screens' leaves only this one's.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class), intent).setup().get();
		// Lets the screen's background calls to the stand-in finish.
		long end = System.currentTimeMillis() + 1500;
		while (System.currentTimeMillis() < end) {
			shadowOf(android.os.Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		Intent next = shadowOf(activity).peekNextStartedActivity();
		print(activity, next == null ? "" : "opened " + next.getComponent().getShortClassName());
		return activity;
	}

	private static void print(Activity activity, String note) {
		System.out.println("=== " + activity.getClass().getSimpleName() + (note.isEmpty() ? "" : " (" + note + ")"));
		System.out.print(Ui.texts(activity));
	}
}
