package com.pelvavex.android.slpg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.pelvavex.android.slpg.entity.MyPapers_Item_Entity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Practice home, the practice screen, the paper lists, my questions and asking the teacher. */
@RunWith(RobolectricTestRunner.class)
public class PracticeListTest extends StandInTest {

	static void logIn(String name) {
		Ui.logIn(s.accounts.addUser(name, "pwd123"), name);
	}

	/** Lays the screen out tall enough for every row and tells whether it shows the text. */
	static boolean shows(Activity a, String text) {
		// A ListView builds only the rows that fit. At 480x9000 every row exists, so Ui.texts sees
		// them all.
		View d = a.getWindow().getDecorView();
		d.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(9000, View.MeasureSpec.EXACTLY));
		d.layout(0, 0, 480, 9000);
		return Ui.texts(a).contains(text);
	}

	static int count(String texts, String part) {
		// part is a regular expression, so it must hold no special characters. Limit -1 keeps
		// trailing empty pieces, so pieces minus one is the count; "a【b【" splits into 3 and gives
		// 2.
		return texts.split(part, -1).length - 1;
	}

	/** The screen the activity opened last, checked to be of that class. */
	static Intent next(Activity a, Class<?> cls) {
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(cls.getName(), i.getComponent().getClassName());
		return i;
	}

	static <T extends Activity> T open(Activity from, Class<T> cls) {
		// The next screen is built from the very intent the source activity started, extras
		// included.
		return Robolectric.buildActivity(cls, next(from, cls)).setup().get();
	}

	/** The "slpg" preferences the practice home counts its presses in. */
	static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("slpg", Context.MODE_PRIVATE);
	}

	/** The practice screen on that page, visited often enough not to show the guide. */
	static DoQuestion_Main_Activity practice(int type, String pressesKey) {
		// A count of 3 is past the point where the guide shows.
		prefs().edit().putInt(pressesKey, 3).commit();
		return Robolectric.buildActivity(DoQuestion_Main_Activity.class, new Intent().putExtra("type", type)).setup().get();
	}

	@Test
	public void practiceHomeListsRecommendationsAndOpensPapersAndThePracticeScreen() throws Exception {
		// Not logged in: home sends the user to the login screen and finishes.
		DoQuestion_Recommendation_Activity out = Robolectric.buildActivity(DoQuestion_Recommendation_Activity.class).setup().get();
		next(out, User_NOLogon_Activity.class);
		assertTrue(out.isFinishing());

		logIn("home1");
		DoQuestion_Recommendation_Activity home = Robolectric.buildActivity(DoQuestion_Recommendation_Activity.class).setup().get();
		String sample = "2012年度中央机关及其直属机构录用公务员考试《申论》市（地）以下";
		Ui.waitUntil(() -> shows(home, sample));
		assertTrue(Ui.texts(home), Ui.texts(home).contains("2015年国家公务员考试申论真题（省部级）\n2015年国家公务员考试申论真题（地市级）\n" + sample + "\n2015年江苏省公务员考试申论真题（A类）\n"
				+ "提出对策专项练习（1）\n文章写作练习（1）\n"));
		((View) Ui.withText(home.findViewById(R.id.listview), sample).getParent()).performClick();
		// The chosen recommendation opens paper 6284 for answering.
		Intent paper = next(home, DoInAnswer_Activity.class);
		assertEquals("6284", paper.getStringExtra("id"));
		assertEquals("do", paper.getStringExtra("type"));

		home.findViewById(R.id.d_q_r_tj).performClick();
		assertEquals(1, next(home, DoQuestion_Main_Activity.class).getIntExtra("type", -1));
		// Each press of the tj button adds one to tjOneIn, starting from 0.
		assertEquals(1, prefs().getInt("tjOneIn", 0));
	}

	@Test
	public void firstVisitGuideShowsUntilTheThirdPress() throws Exception {
		logIn("guide1");
		DoQuestion_Recommendation_Activity home = Robolectric.buildActivity(DoQuestion_Recommendation_Activity.class).setup().get();
		// The first press opens the practice screen with the guide dialog and the xz_wz hint.
		home.findViewById(R.id.d_q_r_xz).performClick();
		DoQuestion_Main_Activity first = open(home, DoQuestion_Main_Activity.class);
		Dialog guide = ShadowDialog.getLatestDialog();
		assertTrue(guide.isShowing());
		assertTrue(guide.findViewById(R.id.d_q_d_iknow) != null);
		assertEquals(View.VISIBLE, first.findViewById(R.id.xz_wz).getVisibility());
		guide.findViewById(R.id.d_q_d_iknow).performClick();
		assertFalse(guide.isShowing());

		// Presses two and three raise the count to 3. The screen from the third shows no new
		// dialog, so the latest is still the first guide.
		home.findViewById(R.id.d_q_r_xz).performClick();
		next(home, DoQuestion_Main_Activity.class);
		home.findViewById(R.id.d_q_r_xz).performClick();
		open(home, DoQuestion_Main_Activity.class);
		assertEquals(guide, ShadowDialog.getLatestDialog());

		// a later visit counts on from the third press: still no guide
		DoQuestion_Recommendation_Activity later = Robolectric.buildActivity(DoQuestion_Recommendation_Activity.class).setup().get();
		// The new home's own dialog is noted. A fourth press opens a screen with no guide, so that
		// dialog stays the latest.
		Dialog loading = ShadowDialog.getLatestDialog();
		later.findViewById(R.id.d_q_r_xz).performClick();
		open(later, DoQuestion_Main_Activity.class);
		assertEquals(loading, ShadowDialog.getLatestDialog());
	}

	static void pick(Activity a, int spinner, int pos, String sum) throws Exception {
		((Spinner) a.findViewById(spinner)).setSelection(pos);
		Ui.waitUntil(() -> shows(a, sum));
	}

	@Test
	public void fullPapersFollowTheThreeFilters() throws Exception {
		logIn("sets1");
		DoQuestion_Main_Activity main = practice(1, "tjOneIn");
		// 34 papers unfiltered. Each filter narrows the total, to 3, then 2, then 1.
		Ui.waitUntil(() -> shows(main, "共34套试卷"));
		assertEquals("省市公务员", ((Spinner) main.findViewById(R.id.Spinner_ks)).getAdapter().getItem(2));
		pick(main, R.id.Spinner_ks, 2, "共3套试卷");
		pick(main, R.id.Spinner_sj, 1, "共2套试卷");
		pick(main, R.id.Spinner_nf, 2, "共1套试卷");
		assertTrue(shows(main, "\n【真题】2014年北京市公务员考试申论真题\n"));
		ListView list = (ListView) main.findViewById(R.id.taojuan_list);
		list.performItemClick(null, 1, 0);
		Intent paper = next(main, DoInAnswer_Activity.class);
		assertEquals("【真题】2014年北京市公务员考试申论真题", paper.getStringExtra("q_title"));
		assertEquals("tj", paper.getStringExtra("from"));
	}

	@Test
	public void specialAndWritingKindsOpenTheirLists() throws Exception {
		logIn("kinds1");
		DoQuestion_Main_Activity main = practice(0, "zxOneIn");
		// Type 0 hides the full-paper list.
		assertEquals(View.GONE, ((View) main.findViewById(R.id.taojuan_list).getParent()).getVisibility());
		main.findViewById(R.id.zx_gn).performClick();
		DoQuestion_ListView_Activity special = open(main, DoQuestion_ListView_Activity.class);
		Ui.waitUntil(() -> shows(special, "【归纳概括】归纳概括专项练习（3）"));
		String texts = Ui.texts(special);
		assertEquals(3, count(texts, "【归纳概括】"));
		// Three items and no 查看更多 means the special list fits in one page.
		assertFalse(texts.contains("查看更多"));
		((ListView) special.findViewById(R.id.main_listview)).performItemClick(null, 2, 0);
		Intent paper = next(special, DoInAnswer_Activity.class);
		assertEquals("【归纳概括】归纳概括专项练习（2）", paper.getStringExtra("q_title"));
		assertEquals("zx", paper.getStringExtra("from"));

		// Pressing xz on the practice screen switches to the writing kinds, whose list holds two
		// papers.
		main.findViewById(R.id.d_q_r_xz).performClick();
		main.findViewById(R.id.xz_zh).performClick();
		DoQuestion_ListView_Activity writing = open(main, DoQuestion_ListView_Activity.class);
		Ui.waitUntil(() -> shows(writing, "【综合写作】综合写作练习（2）"));
		assertEquals(2, count(Ui.texts(writing), "【综合写作】"));
	}

	@Test
	public void otherExamKindListPagesUntilAShortPage() throws Exception {
		logIn("other1");
		DoQuestion_Main_Activity main = practice(1, "tjOneIn");
		main.findViewById(R.id.head_right).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		popup.getContentView().findViewById(R.id.other_gjgwy).performClick();
		DoQuestion_OtherList_Activity list = open(main, DoQuestion_OtherList_Activity.class);
		Ui.waitUntil(() -> shows(list, "查看更多"));
		String texts = Ui.texts(list);
		assertTrue(texts.contains("国家公务员的全部试卷 :\n"));
		// The first page of the other-exam list is 20 papers, and 查看更多 offers more.
		assertEquals(20, count(texts, "【"));

		ListView lv = (ListView) list.findViewById(R.id.main_listview);
		// The last row is the 查看更多 item. Tapping it loads 11 more, a short page, so 31 in all and
		// no further 查看更多.
		lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv).performClick();
		Ui.waitUntil(() -> shows(list, "文章写作练习（1）"));
		texts = Ui.texts(list);
		assertEquals(texts, 31, count(texts, "【"));
		assertFalse(texts.contains("查看更多"));
	}

	static MyQuestionList_Activity ask(String question) throws Exception {
		MyPapers_Item_Entity item = new MyPapers_Item_Entity();
		item.setId("901");
		item.setTeacher("王");
		item.setCorrect_tea_id(7);
		MyQuestionList_Activity a = Robolectric.buildActivity(MyQuestionList_Activity.class,
				new Intent().putExtra("is_papers", true).putExtra("item", item)).setup().get();
		// The question dialog opens at once for is_papers, titled with the teacher's name.
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("发消息给 : 王老师", ((TextView) d.findViewById(R.id.popquestion_title)).getText().toString());
		((EditText) d.findViewById(R.id.popquestion_et)).setText(question);
		// Clearing toasts first lets the wait end only on the toast this submit shows.
		ShadowToast.reset();
		d.findViewById(R.id.popquestion_submit).performClick();
		Ui.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		return a;
	}

	@Test
	public void myQuestionsEmpty() throws Exception {
		logIn("quiet1");
		MyQuestionList_Activity a = Robolectric.buildActivity(MyQuestionList_Activity.class).setup().get();
		// With no questions, the placeholder shows and the scroll view is GONE.
		Ui.waitUntil(() -> a.findViewById(R.id.nolist).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, a.findViewById(R.id.scrollview).getVisibility());
		assertTrue(Ui.texts(a).contains("您还没有向老师提过问题"));
	}

	@Test
	public void askingTheTeacherShowsInMyQuestionsUpToThreeAPaper() throws Exception {
		logIn("asker1");
		ask("材料二的做法算不算形式主义？");
		assertEquals("提交成功.", ShadowToast.getTextOfLatestToast());
		s.practice.reply("asker1", "要看是否解决了群众的实际问题。");
		MyQuestionList_Activity list = Robolectric.buildActivity(MyQuestionList_Activity.class).setup().get();
		Ui.waitUntil(() -> shows(list, "要看是否解决了群众的实际问题。"));
		String texts = Ui.texts(list);
		assertTrue(texts, texts.startsWith("返回\n我的提问\nasker1\n") && texts.contains("    材料二的做法算不算形式主义？\n王\n"));

		// An empty question is refused and does not count. The first, second and third are
		// accepted, and the fourth hits the limit of three for this paper.
		ask("");
		assertEquals("提交失败.", ShadowToast.getTextOfLatestToast());
		ask("第二个问题");
		ask("第三个问题");
		assertEquals("提交成功.", ShadowToast.getTextOfLatestToast());
		ask("第四个问题");
		assertEquals("提交失败,针对做的这个试卷您已经提问过3个问题了.", ShadowToast.getTextOfLatestToast());
		MyQuestionList_Activity after = Robolectric.buildActivity(MyQuestionList_Activity.class).setup().get();
		Ui.waitUntil(() -> shows(after, "第三个问题"));
		// Each of the three accepted questions is listed under the user's name.
		assertEquals(3, count(Ui.texts(after), "asker1\n"));
	}
}
