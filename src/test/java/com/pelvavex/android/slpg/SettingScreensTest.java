/*
 * Exercises the feedback, About and More apps screens against the class's server. Blank feedback
 * is refused on the screen. Other feedback is recorded by the server with its contact and app
 * version when the sign matches, and refused when the server's key differs. About shows the
 * version. More apps fills its list from the server, opens an item's own download link, and shows
 * the empty notice when the server lists no apps.
 */
package com.pelvavex.android.slpg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.JsonArray;

import stub.Portal;

/** Jobs 29-31: feedback, About and More apps. */
@RunWith(RobolectricTestRunner.class)
public class SettingScreensTest extends StandInTest {

	/**
	 * Fills both fields and clicks submit, then returns at once without waiting. Callers wait for
	 * the toast that matters to them.
	 */
	private static Setting_Proposal_Activity sendFeedback(String text, String contact) {
		Setting_Proposal_Activity proposal = Robolectric.buildActivity(Setting_Proposal_Activity.class).setup().get();
		((EditText) proposal.findViewById(R.id.setting_proposal_text_edittext)).setText(text);
		((EditText) proposal.findViewById(R.id.et_phonenum_setting_proposal)).setText(contact);
		proposal.findViewById(R.id.setting_proposal_submit).performClick();
		return proposal;
	}

	@Test
	public void feedbackNeedsATextAndIsSentSigned() throws Exception {
		// Text made only of spaces counts as empty, so the text is trimmed before the check. That
		// toast is shown during the click, with no wait, and the screen stays open.
		Setting_Proposal_Activity empty = sendFeedback("  ", "13800000000");
		assertEquals("请填写反馈内容", ShadowToast.getTextOfLatestToast());
		assertFalse(empty.isFinishing());

		// The space and the ampersand check that the text reaches the server unchanged rather than
		// being split as a form field.
		Setting_Proposal_Activity proposal = sendFeedback("界面 很好&清楚", "13800000000");
		Ui.waitUntil(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(proposal.isFinishing());
		// The server keeps every feedback it accepted. The last entry is this one, since the blank
		// attempt above never reached it.
		List<Portal.Feedback> received = s.portal.feedback();
		Portal.Feedback last = received.get(received.size() - 1);
		assertEquals("界面 很好&清楚", last.textinfo);
		assertEquals("13800000000", last.contact);
		// v carries the app's version, the same 1.0 that the About screen shows.
		assertEquals("1.0", last.v);
	}

	@Test
	public void feedbackWithAWrongSignIsRefused() throws Exception {
		// Changing the server's key makes the app's sign fail to match. The finally block restores
		// the key the app signs with, because the server is shared by the tests of this class.
		s.portal.setKey("another-key");
		try {
			// Counting first shows that the refused request stored nothing.
			int before = s.portal.feedback().size();
			Setting_Proposal_Activity proposal = sendFeedback("建议增加题目", "");
			Ui.waitUntil(() -> "提交失败".equals(ShadowToast.getTextOfLatestToast()));
			assertFalse(proposal.isFinishing());
			// After a failure the button is clickable again, so the user can retry.
			assertTrue(proposal.findViewById(R.id.setting_proposal_submit).isClickable());
			assertEquals(before, s.portal.feedback().size());
		} finally {
			s.portal.setKey("YOUR_MD5_KEY");
		}
	}

	@Test
	public void aboutShowsTheVersion() {
		Setting_About_Activity about = Robolectric.buildActivity(Setting_About_Activity.class).setup().get();
		// Ui.texts ends every text with a newline, so the "\n" pins the whole version line.
		assertTrue(Ui.texts(about).contains("版本号：1.0\n"));
	}

	@Test
	public void moreAppsListsTheAppsAndADownloadOpensItsLink() throws Exception {
		Setting_MoreApp_Activity more = Robolectric.buildActivity(Setting_MoreApp_Activity.class).setup().get();
		LinearLayout list = (LinearLayout) more.findViewById(R.id.setting_moreapp_itemlist);
		// The list loads in the background, so the test waits until the server's two apps appear
		// as rows.
		Ui.waitUntil(() -> list.getChildCount() == 2);
		String texts = Ui.texts(more);
		// The first substring spans three text views of the first row in tree order: name, version
		// with size, then description.
		assertTrue(texts, texts.contains("申论范文\nV2.1  |  4.2M\n历年申论范文 & 点评\n") && texts.contains("行测练习\n"));
		assertEquals(View.GONE, more.findViewById(R.id.setting_moreapp_nomore).getVisibility());
		ImageView icon = (ImageView) list.getChildAt(0).findViewById(R.id.setting_moreapp_item_icon);
		// The icon arrives later than the row's texts, so it has its own wait.
		Ui.waitUntil(() -> icon.getDrawable() != null);

		// The second row's button is clicked to prove that each row opens its own link, not the
		// first row's.
		list.getChildAt(1).findViewById(R.id.setting_moreapp_item_download).performClick();
		Intent download = shadowOf(more).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals("https://app.example/download/xingce.apk", download.getDataString());

		// A screen built after this finds no apps. Its list stays empty and the notice becomes
		// visible.
		s.portal.setApps(new JsonArray());
		Setting_MoreApp_Activity none = Robolectric.buildActivity(Setting_MoreApp_Activity.class).setup().get();
		Ui.waitUntil(() -> none.findViewById(R.id.setting_moreapp_nomore).getVisibility() == View.VISIBLE);
		assertEquals(0, ((LinearLayout) none.findViewById(R.id.setting_moreapp_itemlist)).getChildCount());
	}
}
