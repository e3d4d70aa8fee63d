package com.pelvavex.android.slpg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelvavex.android.slpg.adapter.BulletinAdapter;
import com.pelvavex.android.slpg.adapter.InfiniteLoopViewPagerAdapter;
import com.pelvavex.android.slpg.entity.Ucategory;
import com.pelvavex.android.slpg.view.LearningHotspots_ListView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Learning hotspots, bulletin board, in-app browser, downloads, beginners' guide and teacher team. */
@RunWith(RobolectricTestRunner.class)
public class ContentTest extends StandInTest {

	private static <T extends Activity> T open(Class<T> c, Intent intent) {
		// setup runs create, start, resume and visible, so the screen's start-up requests are
		// already sent when it returns.
		return Robolectric.buildActivity(c, intent).setup().get();
	}

	/** The rows of the list's own adapter (without the pull header and load-more footer). */
	private static int rows(ListView lv) {
		// The cast holds only while the list has header or footer views. The count leaves out the
		// pull header and the footer.
		return ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter().getCount();
	}

	/** The load-more footer: the list's last row. */
	private static View footer(ListView lv) {
		// HeaderViewListAdapter returns footer views as they are, so this is the live footer, and
		// clicking it acts on the list.
		return lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv);
	}

	private static boolean footerShown(ListView lv) {
		return footer(lv).findViewById(R.id.xlistview_footer_content).getVisibility() == View.VISIBLE;
	}

	private static void drag(View v, float fromY, float toY) {
		// One DOWN, ten MOVEs each a tenth of the way and 10 ms apart, then UP at 200 ms, all at x
		// 50. For example, 10 to 400 moves 39 px per step.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, fromY, 0));
		for (int i = 1; i <= 10; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, 50,
					fromY + (toY - fromY) * i / 10, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 50, toY, 0));
	}

	@Test
	public void hotspotsPageThroughTabsAndOpenWithInlineImages() throws Exception {
		LearningHotspots_List_Activity a = open(LearningHotspots_List_Activity.class, null);
		final ListView lv = (ListView) a.findViewById(R.id.lv_exam_list_content);
		// The first tab's first page is 20 rows, and the footer shows because more may follow.
		Ui.waitUntil(() -> rows(lv) == 20);
		assertTrue(footerShown(lv));
		a.findViewById(R.id.hotstudy_list_zcjd).performClick();
		// The loading dialog must also be gone before the next tab is pressed.
		Ui.waitUntil(() -> rows(lv) == 20 && !ShadowDialog.getLatestDialog().isShowing());
		a.findViewById(R.id.hotstudy_list_jdfw).performClick();
		// the second page of sp is short: 21 in all, and no more to load. It arrives after a
		// switch to zcjd, whose 20 rows stay.
		footer(lv).performClick();
		// jdfw's second page is requested, then the tab switches before it arrives. The hidden
		// footer and the unchanged 20 rows show the late page was not put into zcjd.
		a.findViewById(R.id.hotstudy_list_zcjd).performClick();
		Ui.waitUntil(() -> !footerShown(lv));
		assertEquals(20, rows(lv));
		a.findViewById(R.id.hotstudy_list_jdfw).performClick();
		// The pull header holds position 0, so position 21 is the 21st row, the one the second
		// page added.
		assertEquals(21, rows(lv));
		assertEquals("《申论范文：强化安全生产》", ((TextView) lv.getAdapter().getView(21, null, lv)
				.findViewById(R.id.hotstudy_list_item_title)).getText().toString());

		a.findViewById(R.id.hotstudy_list_slrd).performClick();
		Ui.waitUntil(() -> rows(lv) == 3);
		// Position 2, past the header, is the second data row.
		lv.performItemClick(null, 2, 0);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(LearningHotspots_Info_Activity.class.getName(), next.getComponent().getClassName());

		LearningHotspots_Info_Activity info = open(LearningHotspots_Info_Activity.class, next);
		final TextView body = (TextView) info.findViewById(R.id.info);
		// Waits until the one ImageSpan has a drawable with bounds set, which means the picture
		// has arrived and been scaled.
		Ui.waitUntil(() -> {
			// the picture arrives and is scaled to the content width (screen less 12dp each side)
			ImageSpan[] img = ((Spanned) body.getText()).getSpans(0, body.length(), ImageSpan.class);
			return img.length == 1 && img[0].getDrawable().getBounds().width() > 0;
		});
		// Expected width is the display width less 12 dp on each side.
		int width = info.getWindowManager().getDefaultDisplay().getWidth()
				- 2 * info.getResources().getDimensionPixelSize(R.dimen.size_12dp);
		ImageSpan img = ((Spanned) body.getText()).getSpans(0, body.length(), ImageSpan.class)[0];
		assertEquals(width, img.getDrawable().getBounds().width());
		// The height must be half the width in integer division; for example, a width of 456
		// expects 228.
		assertEquals(width / 2, img.getDrawable().getBounds().height());
		assertTrue(Ui.texts(info).contains("热点背诵：老龄化社会应对"));
	}

	@Test
	public void bulletinBoardBannersPagesRefreshAndBrowser() throws Exception {
		BulletinActivity a = open(BulletinActivity.class, null);
		final ListView lv = (ListView) a.findViewById(R.id.lv);
		final LinearLayout dots = (LinearLayout) a.findViewById(R.id.ll_points_detail);
		// Three dots, one per banner, come with the first 15 rows.
		Ui.waitUntil(() -> rows(lv) == 15 && dots.getChildCount() == 3);
		ViewGroup pager = (ViewGroup) a.findViewById(R.id.vp_banner_detail);
		// The looping adapter's real count is the number of distinct banners.
		assertEquals(3, ((InfiniteLoopViewPagerAdapter) ((android.support.v4.view.ViewPager) pager).getAdapter())
				.getRealCount());
		// the pages around the current one are the three banners; a tap opens the banner's page
		Set<String> opened = new HashSet<>();
		// Each laid-out page is clicked, and its url goes into a set. Three distinct urls mean the
		// pages around the current one are three different banners.
		for (int i = 0; i < pager.getChildCount(); i++) {
			pager.getChildAt(i).performClick();
			opened.add(shadowOf(a).getNextStartedActivity().getStringExtra("url"));
		}
		assertTrue(opened.contains("http://bulletin.example/home-u_category-comment-id-60.html"));
		assertEquals(3, opened.size());

		footer(lv).performClick();
		// Page 2 adds 2 rows, 17 in all. The hidden footer means it was the last page.
		Ui.waitUntil(() -> rows(lv) == 17);
		assertFalse(footerShown(lv));
		// pull down from the top and let go: page 1 again
		drag(lv, 10, 400);
		Ui.waitUntil(() -> rows(lv) == 15);

		lv.performItemClick(null, 2, 0);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals("http://bulletin.example/home-u_category-comment-id-77.html", next.getStringExtra("url"));
		InterBrowser browser = open(InterBrowser.class, next);
		WebView web = (WebView) browser.findViewById(R.id.webView);
		// The browser loads exactly the url it was given.
		assertEquals(next.getStringExtra("url"), shadowOf(web).getLastLoadedUrl());
		// back steps to the page before, then leaves
		shadowOf(web).setCanGoBack(true);
		// With history, back calls goBack once and the browser stays open. Without history, the
		// same key finishes it.
		browser.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		assertFalse(browser.isFinishing());
		shadowOf(web).setCanGoBack(false);
		browser.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(browser.isFinishing());
	}

	@Test
	public void loadsFailedWithTheServerDown() throws Exception {
		// A one-element array lets the lambda hand the activity out.
		LearningHotspots_List_Activity[] hot = new LearningHotspots_List_Activity[1];
		offline(() -> {
			hot[0] = open(LearningHotspots_List_Activity.class, null);
			Ui.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
			// no banners came: the bulletin board's header rows may still be tapped
			BulletinActivity b = open(BulletinActivity.class, null);
			// The bulletin board with no banner data must take taps on positions 0 and 1 without
			// crashing.
			Ui.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
			((ListView) b.findViewById(R.id.lv)).performItemClick(null, 0, 0);
			((ListView) b.findViewById(R.id.lv)).performItemClick(null, 1, 0);
		});
		ListView lv = (ListView) hot[0].findViewById(R.id.lv_exam_list_content);
		// No rows arrived while the server was unreachable.
		assertEquals(0, rows(lv));
		// the server back: the failed tab, chosen again, loads its first page
		hot[0].findViewById(R.id.hotstudy_list_slrd).performClick();
		Ui.waitUntil(() -> rows(lv) == 3);
		hot[0].findViewById(R.id.hotstudy_list_jdfw).performClick();
		Ui.waitUntil(() -> rows(lv) == 20);
	}

	@Test
	public void bulletinRowWithoutADateShowsNoneOnARecycledRow() {
		// The second item has an empty addtime.
		ArrayList<Ucategory> items = new Gson().fromJson(
				"[{\"c_title\":\"甲\",\"addtime\":\"1500000000\"},{\"c_title\":\"乙\",\"addtime\":\"\"}]",
				new TypeToken<ArrayList<Ucategory>>() {
				}.getType());
		BulletinAdapter adapter = new BulletinAdapter(RuntimeEnvironment.getApplication(), items);
		// Row 0's view, which has a date set, is passed back as convertView for row 1, so the date
		// must be cleared, not left over.
		View row = adapter.getView(1, adapter.getView(0, null, null), null);
		assertEquals("", ((TextView) row.findViewById(R.id.hotstudy_list_item_date)).getText().toString());
	}

	@Test
	public void bulletinDetailById() throws Exception {
		final BulletInDetailActivity a = open(BulletInDetailActivity.class,
				new Intent().putExtra("id", "77"));
		Ui.waitUntil(() -> Ui.texts(a).contains("忘记密码怎么办"));
		assertTrue(Ui.texts(a).contains("核对身份后为你重置密码"));
	}

	@Test
	public void downloadsShowSectionsAndOpenLinks() throws Exception {
		// A fresh user is logged in before the downloads screen opens.
		Ui.logIn(s.accounts.addUser("content_dl", "pw123456"), "content_dl");
		DataCenter_Activity a = open(DataCenter_Activity.class, null);
		final LinearLayout first = (LinearLayout) a.findViewById(R.id.datacenter_bkzl);
		Ui.waitUntil(() -> first.getChildCount() > 0);
		assertEquals("1. 国考申论历年真题汇编", ((TextView) first.getChildAt(0)).getText().toString());
		// The first section lists two files; an empty section shows a placeholder line instead.
		assertEquals(2, first.getChildCount());
		// the empty section says so
		LinearLayout second = (LinearLayout) a.findViewById(R.id.datacenter_rdzl);
		assertEquals("暂无资料下载数据", ((TextView) second.getChildAt(0)).getText().toString());
		first.getChildAt(1).performClick();
		Intent view = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		// Each entry opens its link with ACTION_VIEW.
		assertEquals("http://media.example/data/upload/down/moban.pdf", view.getDataString());
		// no app for the link: it stays unopened, and the screen stays
		shadowOf(a.getApplication()).checkActivities(true);
		first.getChildAt(0).performClick();
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void guideRowsOpenTheirScreens() throws Exception {
		Exam_Point_Activity a = open(Exam_Point_Activity.class, null);
		int[] rows = { R.id.slpgg, R.id.txtff, R.id.pglcc, R.id.pgsll, R.id.pgtdd, R.id.wypg };
		Class<?>[] screens = { newusers_slpg_Activity.class, newusers_txtf_Activityy.class,
				newusers_pglc_Activity.class, DoInAnswer_Activity.class, NewUsers_pgtd_Activity.class,
				CourseSelection_Activity.class };
		for (int i = 0; i < rows.length; i++) {
			// rows and screens are matched by index.
			a.findViewById(rows[i]).performClick();
			Intent next = shadowOf(a).getNextStartedActivity();
			assertEquals(screens[i].getName(), next.getComponent().getClassName());
			// Index 3, pgsll, opens paper 6284 for answering.
			if (i == 3) {
				assertEquals("6284", next.getStringExtra("id"));
			}
		}
		Activity guide = open(newusers_pglc_Activity.class, null);
		assertTrue(Ui.texts(guide).contains("批改流程"));
		guide.findViewById(R.id.head_back).performClick();
		assertTrue(guide.isFinishing());
	}

	@Test
	public void teacherTeamAndSearch() throws Exception {
		final NewUsers_pgtd_Activity a = open(NewUsers_pgtd_Activity.class, null);
		final LinearLayout list = (LinearLayout) a.findViewById(R.id.teacher_list);
		Ui.waitUntil(() -> list.getChildCount() == 3);
		assertTrue(Ui.texts(a).contains("王明远"));
		EditText key = (EditText) a.findViewById(R.id.et_key);
		key.setText("李");
		a.findViewById(R.id.search_iv).performClick();
		Ui.waitUntil(() -> list.getChildCount() == 1);
		assertTrue(Ui.texts(a).contains("李静"));
		// nobody of that name
		key.setText("赵");
		a.findViewById(R.id.search_iv).performClick();
		Ui.waitUntil(() -> list.getChildCount() == 0);
		assertEquals("未找到你需要的老师信息.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void pullToRefreshListRefreshesOnALongPull() {
		// Standalone list with no activity, measured and laid out 480x800 by hand so touch
		// handling has a size to work with.
		LearningHotspots_ListView lv = new LearningHotspots_ListView(RuntimeEnvironment.getApplication());
		lv.setAdapter(new ArrayAdapter<>(RuntimeEnvironment.getApplication(),
				android.R.layout.simple_list_item_1, new String[] { "a", "b" }));
		final int[] refreshed = { 0 };
		lv.setOnRefreshListener(() -> refreshed[0]++);
		lv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		lv.layout(0, 0, 480, 800);
		// A 10 px pull is too short to refresh; a 690 px pull refreshes once, and the list stays
		// refreshing.
		drag(lv, 10, 20);
		assertEquals(0, refreshed[0]);
		drag(lv, 10, 700);
		assertEquals(1, refreshed[0]);
		assertTrue(lv.getIsRefreshing());
	}
}
