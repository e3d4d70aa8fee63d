/*
 * Covers the my-papers list, reading a marked paper and rating its teacher. call sends requests
 * straight to the app's port endpoint with HttpUtil. sheet uses it to start and optionally answer
 * a sheet of paper 6202, and mark records the teacher's marks. The screens are then opened with
 * Robolectric and their texts, started Intents and dialogs are checked.
 */
package com.pelvavex.android.slpg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.pelvavex.android.slpg.utils.HttpUtil;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 22-24: reading a marked paper, my papers by status, rating the teacher. */
@RunWith(RobolectricTestRunner.class)
public class AnswerMarksTest extends StandInTest {

	private static String call(String sid, String a, ArrayList<NameValuePair> form) throws Exception {
		MySLPG_Date_Application app = (MySLPG_Date_Application) RuntimeEnvironment.getApplication();
		// The last argument is 1 when there is no form and 2 when a form is posted.
		return HttpUtil.getData(app, app.getUrl_host() + "port&a=" + a + "&sid=" + sid, form, form == null ? 1 : 2);
	}

	/** Starts a sheet of paper 6202 as the app does and, when answer, submits it with one photo. */
	private static String sheet(String sid, boolean answer) throws Exception {
		// The id that ifCanDo returns is the sheet id (ueid) that later requests and list rows
		// refer to.
		String ueid = new JSONObject(call(sid, "ifCanDo&tc_fl=1&paper_id=6202", null)).getString("id");
		if (answer) {
			ArrayList<NameValuePair> f = new ArrayList<NameValuePair>();
			f.add(new BasicNameValuePair("ueid", ueid));
			f.add(new BasicNameValuePair("paperid", "6202"));
			f.add(new BasicNameValuePair("q62021", "问题在于投入不足"));
			f.add(new BasicNameValuePair("is_img", "1"));
			// The written answer and the one uploaded image must each be accepted with the reply
			// "1".
			assertEquals("1", call(sid, "userPaperAnswer", f));
			f.clear();
			f.add(new BasicNameValuePair("ueid", ueid));
			f.add(new BasicNameValuePair("qid", "62021"));
			f.add(new BasicNameValuePair("n", "1"));
			f.add(new BasicNameValuePair("sum", "1"));
			f.add(new BasicNameValuePair("img", Base64.encodeToString(new byte[] { 1, 2, 3 }, Base64.NO_WRAP)));
			assertEquals("1", call(sid, "uploadImage", f));
		}
		return ueid;
	}

	private static void mark(String user) {
		// These marks are what readMarkedPaper later finds on screen, for example the comment text
		// and 16 out of 20 on the first question.
		s.sheets.mark(user, "6202", 7, "王老师", "结构清楚，论证还需加强。", "16", "概括准确", "20", "分析到位", "30",
				"立意可以");
	}

	private static MyPapers_Activity myPapers() throws Exception {
		MyPapers_Activity m = Robolectric.buildActivity(MyPapers_Activity.class).setup().get();
		// Loading is done when the list has rows or the empty view is shown.
		Ui.waitUntil(() -> ((ListView) m.findViewById(R.id.mypapers_list)).getChildCount() > 0
				|| m.findViewById(R.id.nolist).getVisibility() == View.VISIBLE);
		return m;
	}

	@Test
	public void myPapersEmptyThenByStatus() throws Exception {
		String sid = AnswerSubmitTest.user("marks_list", true);
		MyPapers_Activity empty = myPapers();
		assertEquals(View.VISIBLE, empty.findViewById(R.id.nolist).getVisibility());
		empty.findViewById(R.id.to_doquestion).performClick();
		assertEquals(DoQuestion_Recommendation_Activity.class.getName(),
				shadowOf(empty).getNextStartedActivity().getComponent().getClassName());

		// A sheet that is started but unanswered lists as selected, with a continue action and no
		// rating button.
		sheet(sid, false);
		MyPapers_Activity m = myPapers();
		String shown = Ui.texts(m);
		assertTrue(shown, shown.contains("已选题") && shown.contains("继续作答") && !shown.contains("评价"));
		m.findViewById(R.id.item_select).performClick();
		Intent i = shadowOf(m).getNextStartedActivityForResult().intent;
		// Continuing opens the answer screen for a result with type "do_in", and its id must be
		// the sheet's ueid.
		assertEquals("do_in", i.getStringExtra("type"));
		// the sheet as "continue" opens it: the paper with the sheet's ids
		JSONObject c = new JSONObject(call(sid, "getPaperContent&status=1&id=" + i.getStringExtra("id"), null));
		assertEquals(i.getStringExtra("id"), c.getString("ue_id"));
	}

	@Test
	public void readMarkedPaper() throws Exception {
		String sid = AnswerSubmitTest.user("marks_read", true);
		String ueid = sheet(sid, true);
		MyPapers_Activity m = myPapers();
		// A submitted but unmarked sheet lists as being marked.
		assertTrue(Ui.texts(m).contains("批改中"));
		// reading before the teacher is done is refused
		assertEquals("6", call(sid, "getPaperContent&status=5&id=" + ueid, null));
		mark("marks_read");
		// The list is refreshed so that the marking now shows: the teacher's name and the replied
		// status.
		m.refreshListView();
		Ui.waitUntil(() -> Ui.texts(m).contains("王老师"));
		assertTrue(Ui.texts(m).contains("已批复"));
		m.findViewById(R.id.item_select).performClick();
		Intent i = shadowOf(m).getNextStartedActivity();
		// A marked sheet opens with type "select" as a plain start, not for a result.
		assertEquals("select", i.getStringExtra("type"));

		DoInAnswer_Activity a = Robolectric.buildActivity(DoInAnswer_Activity.class, i).setup().get();
		// Tab "4" appears only once the marks have loaded; head_right then shows the per-question
		// marks.
		Ui.waitUntil(() -> a.findViewById(R.id.tab).findViewWithTag("4").getVisibility() == View.VISIBLE);
		a.findViewById(R.id.head_right).performClick();
		Ui.waitUntil(() -> Ui.texts(a).contains("概括准确"));
		String page = Ui.texts(a);
		assertTrue(page, page.contains("问题在于投入不足") && page.contains("总分20分, 您得16分"));
		ImageView img = (ImageView) a.findViewById(R.id.viewpager).findViewWithTag("img_0");
		assertEquals(View.VISIBLE, img.getVisibility());
		// Tapping the answer image must open the large-image dialog.
		img.performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());

		a.findViewById(R.id.tab).findViewWithTag("4").performClick();
		Ui.waitUntil(() -> Ui.texts(a).contains("结构清楚"));
		assertTrue(Ui.texts(a).contains("总分85.0分, 您得66.0分"));
		// read: now status 6
		assertTrue(call(sid, "myPapersList", null).contains("\"paper_status\":\"6\""));
	}

	@Test
	public void rateTheTeacherOnceAndTwice() throws Exception {
		String sid = AnswerSubmitTest.user("marks_rate", true);
		sheet(sid, true);
		mark("marks_rate");
		MyPapers_Activity m = myPapers();
		View pj = m.findViewById(R.id.item_pj);
		assertEquals(View.VISIBLE, pj.getVisibility());
		// Rating twice gives success first and then an already-rated toast. Each round, picking
		// radio_bmy must reveal the bmyyy field, and the dialog must close after submit.
		for (String toast : new String[] { "提交成功!", "已经评价过了!" }) {
			pj.performClick();
			Dialog d = ShadowDialog.getLatestDialog();
			d.findViewById(R.id.radio_bmy).performClick();
			assertEquals(View.VISIBLE, d.findViewById(R.id.bmyyy).getVisibility());
			((EditText) d.findViewById(R.id.viewpager_pj_njd_et)).setText("多讲讲结构");
			d.findViewById(R.id.viewpager_pj_submit).performClick();
			Ui.waitUntil(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
			assertTrue(!d.isShowing());
		}
	}
}
