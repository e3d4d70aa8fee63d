/*
 * Drives the settings screen under Robolectric against the server that StandInTest starts once for
 * the class. The tests check that the stored category shows, that three rows each start their own
 * screen and the category row starts none, that the update dialog reacts to a current or a newer
 * server version, and that quit finishes every open screen, not just this one.
 */
package com.pelvavex.android.slpg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Job 28: the settings screen (category, rows, update check, quit). */
@RunWith(RobolectricTestRunner.class)
public class SettingIndexTest extends StandInTest {

	/**
	 * setup() runs the activity through create, start and resume, so its views are ready. Each
	 * call builds a new instance.
	 */
	private static Setting_Index_Activity open() {
		return Robolectric.buildActivity(Setting_Index_Activity.class).setup().get();
	}

	/** Taps "check for updates" and waits until the stand-in's answer is written into the dialog. */
	private static Dialog checkUpdate(Setting_Index_Activity settings, String expected) throws Exception {
		settings.findViewById(R.id.setting_index_jianchagengxin).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		TextView text = (TextView) dialog.findViewById(R.id.appupdate_ok_text);
		// The first text is set during the click itself, with no looper idling yet. The server's
		// answer only appears after Ui.waitUntil runs the main looper.
		assertEquals("正在检查更新…", text.getText().toString());
		Ui.waitUntil(() -> text.getText().toString().equals(expected));
		return dialog;
	}

	@Test
	public void showsTheStoredCategoryAndItsRowsOpenTheirScreens() {
		// commit() writes before the activity is built, so onCreate already sees the category
		// under file "online", key "typeName".
		RuntimeEnvironment.getApplication().getSharedPreferences("online", Context.MODE_PRIVATE).edit()
				.putString("typeName", "公务员申论").commit();
		Setting_Index_Activity settings = open();
		String texts = Ui.texts(settings);
		assertTrue(texts, texts.contains("系统设置\n") && texts.contains("公务员申论\n"));

		// rows and screens are parallel: the row at index i must start the screen at index i.
		int[] rows = { R.id.setting_index_yijianfankui, R.id.setting_index_guanyu, R.id.setting_index_more_app };
		Class<?>[] screens = { Setting_Proposal_Activity.class, Setting_About_Activity.class,
				Setting_MoreApp_Activity.class };
		for (int i = 0; i < rows.length; i++) {
			settings.findViewById(rows[i]).performClick();
			// getNextStartedActivity removes the intent it returns, so each pass sees only the
			// start caused by its own click.
			assertEquals(screens[i].getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
		}
		// the category row has no screen of its own: a tap opens nothing, and the screen stays
		shadowOf(settings.getApplication()).checkActivities(true);
		settings.findViewById(R.id.setting_index_select_catetory).performClick();
		assertNull(shadowOf(settings).getNextStartedActivity());
	}

	@Test
	public void upToDateClosesTheDialogAfterTwoSeconds() throws Exception {
		// The expected text includes two leading and two trailing spaces, and the comparison is
		// exact.
		Dialog dialog = checkUpdate(open(), "  您当前已是最新版本  ");
		assertEquals(View.GONE, dialog.findViewById(R.id.appupdate_ok_menu).getVisibility());
		// The clock advances 1900 ms with the dialog still open, then 200 ms more (2100 in all)
		// and it has closed. So the close delay lies between 1900 and 2100 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
		assertTrue(dialog.isShowing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertFalse(dialog.isShowing());
	}

	@Test
	public void aNewerVersionOffersTheDownload() throws Exception {
		// The server now reports 2.0 against the app's 1.0, so a newer version is offered. The
		// finally block puts back 1.0 because the same server instance serves the other tests of
		// this class.
		s.portal.setVersion("2.0");
		try {
			Setting_Index_Activity settings = open();
			Dialog dialog = checkUpdate(settings, settings.getString(R.string.setting_updateing_ok));
			assertEquals(View.VISIBLE, dialog.findViewById(R.id.appupdate_ok_menu).getVisibility());

			dialog.findViewById(R.id.s_appupdate_ok_yes).performClick();
			Intent view = shadowOf(settings).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, view.getAction());
			assertEquals("https://app.example/download/slpg.apk", view.getDataString());
			// Confirming the download both opens the link and finishes the settings screen.
			assertTrue(settings.isFinishing());
		} finally {
			s.portal.setVersion("1.0");
		}
	}

	@Test
	public void quitClosesEveryScreen() {
		// This screen is opened first and left in the background. The quit click on the settings
		// screen must still finish it.
		Setting_About_Activity about = Robolectric.buildActivity(Setting_About_Activity.class).setup().get();
		Setting_Index_Activity settings = open();
		settings.findViewById(R.id.quit).performClick();
		assertTrue(settings.isFinishing());
		assertTrue(about.isFinishing());
	}
}
