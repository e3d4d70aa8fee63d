/*
 * Bulletin list screen: an XListView whose header is a banner pager, followed by Ucategory
 * entries. onCreate starts two independent tasks. DetailTask fetches the banners and then builds
 * the dot indicators and the looping pager. GetXXPDList_Data_Task fetches page n of entries.
 * Pull-to-refresh resets n to 1 and replaces the list, and load-more increments n and appends the
 * next page. Tapping an entry opens InterBrowser on a page built from the entry's id.
 */
package com.pelvavex.android.slpg;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelvavex.android.slpg.adapter.BulletinAdapter;
import com.pelvavex.android.slpg.adapter.InfiniteLoopViewPagerAdapter;
import com.pelvavex.android.slpg.adapter.InfiniteLoopViewPagerForActivity;
import com.pelvavex.android.slpg.adapter.MyLoopViewPagerAdapterForActivity;
import com.pelvavex.android.slpg.adapter.MyOnPageChangeListenerForActivity;
import com.pelvavex.android.slpg.entity.Bannar;
import com.pelvavex.android.slpg.entity.Ucategory;
import com.pelvavex.android.slpg.utils.HttpUtil;
import com.pelvavex.android.slpg.view.XListView;

import java.net.ConnectException;
import java.util.ArrayList;

/**
 * 公告栏类
 */
public class BulletinActivity extends BaseActivity implements
		XListView.IXListViewListener, View.OnClickListener {
	private BulletinAdapter adapter;
	private ImageView back;
	private float screenHeight;
	private float screenWidth;
	private XListView lv;
	private TextView title;
	private DetailTask task;
	private View headerView;
	private RelativeLayout rlBanner;
	private InfiniteLoopViewPagerForActivity mViewPager;
	private LinearLayout ll_points;
	private boolean mPreparedQuit = false;
	private boolean isViewPageReady = false;
	private static final int RESETQUIT = 0;
	private int sleepTime = 3000;
	private int lastState;
	private boolean hasBanner = true;
	private MySLPG_Date_Application myslpg;

	/**
	 * 当前positon的小点
	 */
	private int previousPosition = 0;

	private ArrayList<Bannar> bannars = new ArrayList<Bannar>();
	private static final int ROLL = 99;
	private ProgressDialog progressDialog;
	/**
	 * Page number for the next fetch, starting at 1, shared with GetXXPDList_Data_Task.
	 */
	private int n = 1;
	/**
	 * This same list object is given to the adapter, so adding to it and notifying the adapter
	 * updates the rows.
	 */
	private ArrayList<Ucategory> xxrd_list = new ArrayList<Ucategory>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_bulletin);
		WindowManager wm = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);
		screenWidth = wm.getDefaultDisplay().getWidth();
		screenHeight = this.getWindowManager().getDefaultDisplay().getHeight();
		myslpg = (MySLPG_Date_Application) getApplication();
		findView();
		progressDialog = new ProgressDialog(BulletinActivity.this);
		progressDialog.setMessage("正在加载，请稍后...");
		progressDialog.show();
		adapter = new BulletinAdapter(this, xxrd_list);
		lv.setAdapter(adapter);

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView,
					int pst, long id) {
				Log.i("test", pst + "aaaa");
				// Entry rows begin at position 2, after the list's own header rows. So pst - 2
				// indexes xxrd_list, and pst 2 opens the first entry.
				if (pst < 2) {
					// a header row; its position names a banner only while there are that many
					if (pst < bannars.size()) {
						Log.i("test", bannars.get(pst).getId());
					}
				} else {
					Intent intent = new Intent(BulletinActivity.this,
							InterBrowser.class);
					String url = "http://bulletin.example/home-u_category-comment-id-"
							+ xxrd_list.get(pst - 2).getId() + ".html";
					intent.putExtra("url", url);
					startActivity(intent);
				}
			}
		});
		// The banner and list tasks run separately, and either may finish first.
		getData();
		new GetXXPDList_Data_Task().execute();
	}

	private void findView() {
		back = (ImageView) findViewById(R.id.head_back);

		back.setOnClickListener(this);
		title = (TextView) findViewById(R.id.head_title);
		title.setText("公告栏");
		lv = (XListView) findViewById(R.id.lv);
		// Pulling is off until the first page has loaded, and GetXXPDList_Data_Task turns it back
		// on.
		lv.setPullLoadEnable(false);
		lv.setPullRefreshEnable(false);
		lv.setXListViewListener(this);

		headerView = LayoutInflater.from(this).inflate(R.layout.detail_bannar,
				null);
		rlBanner = (RelativeLayout) headerView
				.findViewById(R.id.rl_banner_detail);
		ll_points = (LinearLayout) headerView
				.findViewById(R.id.ll_points_detail);

		mViewPager = (InfiniteLoopViewPagerForActivity) headerView
				.findViewById(R.id.vp_banner_detail);

		// findView runs before setAdapter in onCreate. Older ListView versions need header views
		// added before the adapter is set.
		lv.addHeaderView(headerView);

	}

	private void getData() {
		task = new DetailTask();
		task.execute();
	}

	private void initBanner() {

		// One 4dp dot with a 5dp left margin is added per banner, and all start disabled. For
		// example, 3 banners give 3 dots, and the check below enables the first one.
		for (int i = 0; i < bannars.size(); i++) {
			// for the fig dots
			View view = new View(this);
			view.setBackgroundResource(R.drawable.point_background);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					getResources().getDimensionPixelSize(R.dimen.size_4dp),
					getResources().getDimensionPixelSize(R.dimen.size_4dp));
			// 设置点与点之间的间隔
			lp.leftMargin = getResources().getDimensionPixelSize(
					R.dimen.size_5dp);
			view.setLayoutParams(lp);
			// 批量设置控件状态是ENABLED或者UNABLED
			view.setEnabled(false);
			// 将view加入线性布局中
			ll_points.addView(view);
		}

		// With no banners there is no child at index 0, so the dot step is skipped.
		if (bannars.size() > 0) {
			ll_points.getChildAt(0).setEnabled(true);
		}

		// 注意：无限轮播的关键代码如下
		MyLoopViewPagerAdapterForActivity myLoopViewPagerAdapter = new MyLoopViewPagerAdapterForActivity(
				BulletinActivity.this, mViewPager, rlBanner, screenWidth,
				bannars);
		InfiniteLoopViewPagerAdapter infiniteLoopViewPagerAdapter = new InfiniteLoopViewPagerAdapter(
				myLoopViewPagerAdapter);
		// The pager gets myHandler so it can post messages back to this activity.
		mViewPager.setInfiniteAdapter(BulletinActivity.this, myHandler,
				infiniteLoopViewPagerAdapter);
		mViewPager
				.setOnPageChangeListener(new MyOnPageChangeListenerForActivity(
						lastState, mViewPager, ll_points, previousPosition));

		isViewPageReady = true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_back:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Only RESETQUIT is acted on; any other code, ROLL included, falls to default and is ignored
	 * here.
	 */
	private Handler myHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case RESETQUIT:
				mPreparedQuit = false;
				break;

			default:
				break;
			}
		}
	};

	// viewpager信息
	class DetailTask extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {

			String url = myslpg.getUrl_host() + "port&a=getAdv";
			Log.i("test", url);
			try {
				String result = HttpUtil.getData(BulletinActivity.this, url,
						null, HttpUtil.METHOD_GET);
				Gson gson = new Gson();
				// If the request throws or the body is empty, bannars keeps its previous list,
				// which starts out empty, and initBanner still runs.
				ArrayList<Bannar> list = gson.fromJson(result,
						new TypeToken<ArrayList<Bannar>>() {
						}.getType());
				if (list != null) {
					bannars = list;
				}
			} catch (ConnectException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			initBanner();
		}
	}

	@Override
	public void onRefresh() {
		// Returning to page 1 makes onPostExecute clear the list before adding, so a refresh
		// replaces the entries rather than appending.
		n = 1;
		new GetXXPDList_Data_Task().execute();
	}

	@Override
	public void onLoadMore() {
		n++;
		new GetXXPDList_Data_Task().execute();
	}

	private void onLoad() {
		lv.stopRefresh();
		lv.stopLoadMore();
	}

	public class GetXXPDList_Data_Task extends
			AsyncTask<String, Integer, String> {
		private Gson gson = new Gson();
		private ArrayList<Ucategory> ucategories = new ArrayList<Ucategory>();
		private String result;
		private String url;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Both pull gestures are off while a page loads, so the list cannot start a second
			// fetch through them until this one finishes.
			lv.setPullLoadEnable(false);
			lv.setPullRefreshEnable(false);
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				url = myslpg.getUrl_host() + "port&a=getUcategory&n=" + n;
				Log.i("test", url);
				result = HttpUtil.getData(BulletinActivity.this, url, null, HttpUtil.METHOD_GET);
				// A throw before this assignment leaves the empty list from the field initializer.
				// An empty body makes Gson return null.
				ucategories = gson.fromJson(result,
						new TypeToken<ArrayList<Ucategory>>() {
						}.getType());
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			// Only the first page clears the list. Later pages from load-more are appended.
			if (n == 1) {
				xxrd_list.clear();
			}
			if (ucategories != null) {
				xxrd_list.addAll(ucategories);
				adapter.setExams(xxrd_list);
			}
			lv.setPullLoadEnable(true);
			lv.setPullRefreshEnable(true);
			progressDialog.dismiss();
			adapter.notifyDataSetChanged();
			// Ends the refresh and load-more indicators on the list.
			onLoad();
			try {
				// a page has 15 entries; a shorter page is the last one
				if (ucategories.size() != 15) {
					hideMore();
				}
			} catch (Exception e) {
			}

		}
	}

	/**
	 * Hides the footer and turns load-more off, so no further pages are requested after the last
	 * one.
	 */
	public void hideMore() {
		lv.resetFooterHeightHide();
		lv.setPullLoadEnable(false);
	}
}
