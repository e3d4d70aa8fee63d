/*
 * Three-tab paged list of learning hotspots. Three lists share the tab index 0..2: p_list holds
 * each tab's next page number, type_list holds the type string sent to the server, and
 * hotstudy_lsit holds the rows gathered so far. setTabOnClickListener points the one shared
 * adapter at the chosen tab and starts a first-page load only if that tab's page is still 1.
 * GetXXPDList_Data_Task fetches one page for a tab, appends it and advances the page. onLoadMore
 * starts another task for the shown tab, and tapping a row opens the detail screen with that row's
 * id.
 */
package com.pelvavex.android.slpg;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelvavex.android.slpg.adapter.LearningHotspots_List_Adapter;
import com.pelvavex.android.slpg.entity.LearningHotspots_List_entity;
import com.pelvavex.android.slpg.utils.HttpUtil;
import com.pelvavex.android.slpg.view.XListView;

import java.util.ArrayList;

/**
 * @category 学习热点列表
 */
public class LearningHotspots_List_Activity extends BaseActivity implements
		XListView.IXListViewListener {
	private TextView title;
	private TextView jdfw_tv, zcjd_tv, slrd_tv;
	private ImageView back;
	private LearningHotspots_List_Adapter adapter;
	private XListView mylistview;
	private MySLPG_Date_Application myslpg = null;
	/**
	 * -1 means no tab yet, so the first setTabOnClickListener(0) passes its != check.
	 */
	private int current_type = -1; // 当前选项卡下标
	/**
	 * A value of 1 marks a tab never loaded. A tab whose first load fails stays at 1 and is
	 * requested again the next time it is chosen.
	 */
	private ArrayList<Integer> p_list = new ArrayList<Integer>(); // 页码列表
	private ArrayList<String> type_list = new ArrayList<String>(); // 类型列表
	/**
	 * Indexed like p_list and type_list. Each inner list only grows as pages arrive.
	 */
	private ArrayList<ArrayList<LearningHotspots_List_entity>> hotstudy_lsit; // 热点列表
	private ProgressDialog progressDialog; // 进度条

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);

		myslpg = (MySLPG_Date_Application) getApplicationContext();
		setContentView(R.layout.learning_hotspots_list);
		// init must come first, since setView calls setTabOnClickListener(0), which reads p_list
		// and hotstudy_lsit.
		init();
		setView();
	}

	/**
	 * @category 初始化变量
	 */
	private void init() {
		// 初始化页码
		p_list.add(1);
		// One start page per tab; the order must match the tab indexes used by the click handlers.
		p_list.add(1);
		p_list.add(1);
		// 初始化类型
		type_list.add("sp");
		type_list.add("zcjd");
		type_list.add("rdbz");
		// 初始化热点列表--集合
		hotstudy_lsit = new ArrayList<ArrayList<LearningHotspots_List_entity>>();
		hotstudy_lsit.add(new ArrayList<LearningHotspots_List_entity>());
		hotstudy_lsit.add(new ArrayList<LearningHotspots_List_entity>());
		hotstudy_lsit.add(new ArrayList<LearningHotspots_List_entity>());
	}

	/**
	 * @category 设置软件界面
	 */
	private void setView() {
		title = (TextView) findViewById(R.id.head_title);
		title.setText("学习热点");

		back = (ImageView) findViewById(R.id.head_back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("正在加载，请稍后...");

		// tab
		jdfw_tv = (TextView) findViewById(R.id.hotstudy_list_jdfw);
		jdfw_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setTabOnClickListener(0);
			}
		});
		zcjd_tv = (TextView) findViewById(R.id.hotstudy_list_zcjd);
		zcjd_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setTabOnClickListener(1);
			}
		});

		slrd_tv = (TextView) findViewById(R.id.hotstudy_list_slrd);
		slrd_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setTabOnClickListener(2);
			}
		});
		// 内容
		mylistview = (XListView) findViewById(R.id.lv_exam_list_content);
		mylistview.setPullLoadEnable(true);
		// Pull-to-refresh is off, which matches the empty onRefresh.
		mylistview.setPullRefreshEnable(false);
		mylistview.setXListViewListener(this);// listview下拉刷新实现此接口
		// 先设置一个空列表
		ArrayList<LearningHotspots_List_entity> xxrd_list = new ArrayList<LearningHotspots_List_entity>();
		// The adapter starts empty; setTabOnClickListener then hands it the current tab's list.
		adapter = new LearningHotspots_List_Adapter(this, xxrd_list);
		mylistview.setAdapter(adapter); // 设置适配器

		// 设置初始选项卡
		setTabOnClickListener(0);

		mylistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(
						LearningHotspots_List_Activity.this,
						LearningHotspots_Info_Activity.class);
				intent.putExtra("id",
						hotstudy_lsit.get(current_type).get(position - 1).getId());
				startActivity(intent);
			}
		});
	}

	/**
	 * @category 选项卡切换
	 */
	private void setTabOnClickListener(int tab_id) {
		// Each case differs only in its index and in which tab gets the darker #555555 background.
		// Choosing the tab already shown does nothing.
		switch (tab_id) {
		case 0:
			if (current_type != 0) {
				// Example: the first click on tab 1 sees page 1 and loads it. Later clicks find
				// page 2 or more and only redisplay the rows already stored.
				if (p_list.get(0) == 1) { // 尚未加载过，则执行
					progressDialog.show();
					new GetXXPDList_Data_Task().execute("0");
				}
				current_type = 0;
				jdfw_tv.setBackgroundColor(Color.parseColor("#555555"));
				zcjd_tv.setBackgroundColor(Color.parseColor("#7c7c7c"));
				slrd_tv.setBackgroundColor(Color.parseColor("#7c7c7c"));
				// The adapter shows the same list object that later pages are appended to.
				adapter.setExams(hotstudy_lsit.get(0));
				adapter.notifyDataSetChanged();
			}
			break;
		case 1:
			if (current_type != 1) {
				if (p_list.get(1) == 1) { // 尚未加载过，则执行
					progressDialog.show();
					new GetXXPDList_Data_Task().execute("1");
				}
				current_type = 1;

				jdfw_tv.setBackgroundColor(Color.parseColor("#7c7c7c"));
				zcjd_tv.setBackgroundColor(Color.parseColor("#555555"));
				slrd_tv.setBackgroundColor(Color.parseColor("#7c7c7c"));
				adapter.setExams(hotstudy_lsit.get(1));
				adapter.notifyDataSetChanged();
			}
			break;
		case 2:
			if (current_type != 2) {
				if (p_list.get(2) == 1) { // 尚未加载过，则执行
					progressDialog.show();
					new GetXXPDList_Data_Task().execute("2");
				}
				current_type = 2;

				jdfw_tv.setBackgroundColor(Color.parseColor("#7c7c7c"));
				zcjd_tv.setBackgroundColor(Color.parseColor("#7c7c7c"));
				slrd_tv.setBackgroundColor(Color.parseColor("#555555"));
				adapter.setExams(hotstudy_lsit.get(2));
				adapter.notifyDataSetChanged();
			}
			break;
		}
	}

	/**
	 * @category 数据请求
	 */
	public class GetXXPDList_Data_Task extends
			AsyncTask<String, Integer, String> {
		private String result;
		private Gson gson = new Gson();
		private ArrayList<LearningHotspots_List_entity> xxpd_list,last_list;
		/**
		 * Set per task from the execute argument, so a task that is still running keeps its own
		 * tab and page.
		 */
		private int type_index, n;
		private String type, url;

		@Override
		protected String doInBackground(String... params) {

			// The tab comes from the string passed to execute (a tab switch runs this before it sets
			// current_type, and onLoadMore passes the tab shown when the user pulled).
			type_index = Integer.parseInt(params[0]);
			n = p_list.get(type_index);
			type = type_list.get(type_index);
				

			try {
				url = myslpg.getUrl_host()
						+ "port&a=getLearnChannel&n=" + n
						+ "&type=" + type;

				result = HttpUtil.getData(LearningHotspots_List_Activity.this,
						url, null, HttpUtil.METHOD_GET);

				// On a network or parse failure xxpd_list stays null, which onPostExecute treats
				// as a failed load.
				xxpd_list = gson
						.fromJson(
								result,
								new TypeToken<ArrayList<LearningHotspots_List_entity>>() {
								}.getType()); // 自定义泛型
			} catch (Exception e) {
				e.printStackTrace();
			}

			// The return value is unused; onPostExecute reads the task's fields instead.
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			if (xxpd_list != null) {
				// New rows are appended to the tab's stored list, so earlier pages stay in place.
				last_list=hotstudy_lsit.get(type_index);
				last_list.addAll(xxpd_list);
				// the list shows this page only while its tab is still the one chosen
				if (type_index == current_type) {
					adapter.setExams(last_list);
				}
			}
			// Runs on success and on failure, so the dialog never stays open.
			progressDialog.dismiss();
			adapter.notifyDataSetChanged();
			// Clears the list view's loading state whatever the outcome.
			onLoad();
			// Example: the first load uses n=1, then p_list becomes 2, so the next load-more
			// requests n=2. A failed load keeps the page number, so it is asked for again.
			if (xxpd_list != null) {
				p_list.set(type_index, n + 1); // 页码+1
			}

			try {
				// A page with other than 20 rows is taken as the last one, for example 13 rows
				// hide the load-more footer. A null list throws here, the empty catch swallows it,
				// and load-more stays enabled.
				if (xxpd_list.size() != 20)
					hideMore(); // 隐藏加载更多
			} catch (Exception e) {
			}

		}

	}

	/*******************************************
	 * xlistview 改写
	 **********************************/
	/**
	 * 下拉刷新事件触发，进行数据刷新
	 */
	@Override
	public void onRefresh() {
	}

	/**
	 * 上拉加载更多
	 */
	@Override
	public void onLoadMore() {
		// Passes the tab shown at the moment of the pull as the task's string argument.
		new GetXXPDList_Data_Task().execute("" + current_type);
	}

	/**
	 * 隐藏“更多”按钮
	 */
	public void hideMore() {
		mylistview.resetFooterHeightHide();
		// Stops further load-more triggers from the list view.
		mylistview.setPullLoadEnable(false);
	}

	/**
	 * 刷新停止
	 */
	private void onLoad() {
		// Ends both the refresh and load-more states; only load-more is enabled here.
		mylistview.stopRefresh();
		mylistview.stopLoadMore();
	}

}
