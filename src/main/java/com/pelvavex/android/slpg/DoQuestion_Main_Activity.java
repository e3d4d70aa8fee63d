/*
 * Builds a practice home screen with three stacked pages (sets, special topics and writing) inside
 * one container, and shows one of them by hiding the other two; a drop-down popup lists nine more
 * exam categories. Clicks on topic, writing and category items start list screens, passing a URL
 * built from the application's host. The sets page first fetches exam-type names in the
 * background, and only when they arrive are the three filter spinners built. Each spinner
 * selection stores its filter in a field and starts a fetch that refills the shared paper list
 * behind the adapter, and tapping a paper opens the answering screen.
 */
package com.pelvavex.android.slpg;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelvavex.android.slpg.adapter.DoQuestion_Main_listView_Adapter;
import com.pelvavex.android.slpg.entity.DoQuestion_Main_List_Item_Entity;
import com.pelvavex.android.slpg.utils.HttpUtil;
import com.pelvavex.android.slpg.view.Pop_DoQuestion_main;
import com.pelvavex.android.slpg.view.XListView;

import java.io.IOException;
import java.net.ConnectException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class DoQuestion_Main_Activity extends BaseActivity implements
		View.OnClickListener, XListView.IXListViewListener {

	private ImageView gengduo, back;
	private TextView title;
	private LinearLayout info;
	// 套卷layout and view
	private RelativeLayout tj_layout;
	// 专项layout and view
	private LinearLayout zx_layout;
	// 写作layout and view
	private LinearLayout xz_layout;
	// 套卷列表
	private XListView main_listview;
	private DoQuestion_Main_listView_Adapter adapter;
	// 底部栏状态
	private RelativeLayout selector;
	private TextView select_xz, select_tj, select_zx;
	// 专项里面的item
	private TextView zx_yd, zx_gn, zx_zh, zx_tc, zx_wz, zx_gw;
	// 写作里面的item
	private TextView xz_wz, xz_zh;
	// 其它
	private TextView other_gjgwy, other_ssgwy, other_xzgwy, other_zfgjzjfj,
			other_cgb, other_xts, other_sydw, other_jzgb, other_gxhjzsg;
	/**
	 * Holds the nine category views of the popup so that all of them can be reset to white before
	 * one is highlighted.
	 */
	private ArrayList<TextView> other_list = new ArrayList<TextView>();
	private PopupWindow popupWindow;
	private View pop_ohter;
	// 套卷
	private ArrayList<DoQuestion_Main_List_Item_Entity> main_list = new ArrayList<DoQuestion_Main_List_Item_Entity>();
	private TextView taojuan_sum;
	private Spinner ks_spinner, sj_spinner, nf_spinner;
	// 数据类型
	private MySLPG_Date_Application myslpg;
	/**
	 * Exam-type names from the server, assigned on the type task's background thread and read
	 * later on the main thread to fill the first spinner; stays null until a reply parses.
	 */
	private ArrayList<String> m_ks;
	/**
	 * Current filter values sent with every paper-list request; each starts as "0", which is what
	 * position 0 of its spinner also produces.
	 */
	private String ks = "0";
	private String sj = "0";
	private String nf = "0";
	/**
	 * Labels only: the selected index, not the label, is what gets sent as the paper-type filter.
	 */
	private String[] m_sj = { "所有类型", "历年真题", "预测试题", "模拟试题" };// 试卷
	// 年份
	private String[] m_nf = { "所有年份", "2015", "2014", "2013", "2012", "2011",
			"2010", "2009", "2008" };
	/**
	 * Page requested by the caller through the "type" extra: 0 for topics, 1 for sets (also the
	 * default when the extra is absent), 2 for writing.
	 */
	private int type;
	/**
	 * Written from the "total" field on the list task's background thread and read in its
	 * post-execute for the summary line.
	 */
	private int total;

	/**
	 * Visit count read from preferences; while it is below 3 the intro popup is shown.
	 */
	private int num;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
		myslpg = (MySLPG_Date_Application) this.getApplication();
		setContentView(R.layout.do_question_main);
		setView();
	}

	private void setView() {
		// 获取选择状态
		type = getIntent().getIntExtra("type", 1);
		// Each page has its own counter key in the "slpg" preferences, and a missing key reads as
		// 1, so a first visit shows the popup. For a type outside 0 to 2 no branch runs, num stays
		// 0 and the popup is shown as well.
		if (type == 0) {
			SharedPreferences sp_num = getSharedPreferences("slpg", MODE_PRIVATE);
			num = sp_num.getInt("zxOneIn", 1);
		} else if (type == 1) {
			SharedPreferences sp_num = getSharedPreferences("slpg", MODE_PRIVATE);
			num = sp_num.getInt("tjOneIn", 1);

		} else if (type == 2) {
			SharedPreferences sp_num = getSharedPreferences("slpg", MODE_PRIVATE);
			num = sp_num.getInt("xzOneIn", 1);
		}
		// 进入次数小于3时弹出pop
		if (num < 3) {
			showPop();
		}
		title = (TextView) findViewById(R.id.head_title);
		title.setText("作答申论");
		gengduo = (ImageView) findViewById(R.id.head_right);
		gengduo.setVisibility(View.VISIBLE);
		// 主页面
		info = (LinearLayout) findViewById(R.id.info);
		// 三个主页面 layout and lisView
		tj_layout = (RelativeLayout) getLayoutInflater().inflate(
				R.layout.do_question_main_tj, null);
		zx_layout = (LinearLayout) getLayoutInflater().inflate(
				R.layout.do_question_main_zx, null);
		xz_layout = (LinearLayout) getLayoutInflater().inflate(
				R.layout.do_question_main_xz, null);

		// 底部
		selector = (RelativeLayout) findViewById(R.id.selector);
		select_zx = (TextView) selector.findViewById(R.id.d_q_r_zx);
		select_tj = (TextView) selector.findViewById(R.id.d_q_r_tj);
		select_xz = (TextView) selector.findViewById(R.id.d_q_r_xz);

		// The pages must be attached here, before the topic and writing items are looked up below,
		// because the activity's findViewById only searches views inside its content.
		info.addView(tj_layout);
		info.addView(zx_layout);
		info.addView(xz_layout);

		// 设置不同页面状态
		switch (type) {
		// For a type outside 0 to 2 no case runs, so neither page visibility nor tab colors are
		// set here.
		case 0:
			zx_visible();
			break;
		case 1:
			tj_visible();
			break;
		case 2:
			xz_visible();
			break;

		default:
			break;
		}

		// 其它部分
		pop_ohter = LayoutInflater.from(this).inflate(
				R.layout.do_question_pop_ohter, null);
		// Passing 0 for both specs measures unconstrained, so the popup content reports its
		// natural size, which then fixes the PopupWindow's width and height.
		pop_ohter.measure(0, 0);
		popupWindow = new PopupWindow(pop_ohter, pop_ohter.getMeasuredWidth(),
				pop_ohter.getMeasuredHeight());
		// 动画
		popupWindow.setAnimationStyle(R.style.style_popup_anim);
		// 点击外部消失
		popupWindow.setOutsideTouchable(true);

		// 专项部分-- 初始化
		zx_yd = (TextView) findViewById(R.id.zx_yd);
		zx_gn = (TextView) findViewById(R.id.zx_gn);
		zx_zh = (TextView) findViewById(R.id.zx_zh);
		zx_tc = (TextView) findViewById(R.id.zx_tc);
		zx_wz = (TextView) findViewById(R.id.zx_wz);
		zx_gw = (TextView) findViewById(R.id.zx_gw);

		// 写作部分--初始化
		xz_wz = (TextView) findViewById(R.id.xz_wz);
		xz_zh = (TextView) findViewById(R.id.xz_zh);

		// 其它--初始化
		other_gjgwy = (TextView) pop_ohter.findViewById(R.id.other_gjgwy);
		// The category items are looked up through pop_ohter because the popup content is not part
		// of the activity's view tree.
		other_ssgwy = (TextView) pop_ohter.findViewById(R.id.other_ssgwy);
		other_xzgwy = (TextView) pop_ohter.findViewById(R.id.other_xzgwy);
		other_zfgjzjfj = (TextView) pop_ohter.findViewById(R.id.other_zfgjzjfj);
		other_cgb = (TextView) pop_ohter.findViewById(R.id.other_cgb);
		other_xts = (TextView) pop_ohter.findViewById(R.id.other_xts);
		other_sydw = (TextView) pop_ohter.findViewById(R.id.other_sydw);
		other_jzgb = (TextView) pop_ohter.findViewById(R.id.other_jzgb);
		other_gxhjzsg = (TextView) pop_ohter.findViewById(R.id.other_gxhjzsg);
		// 其它集合
		other_list.add(other_gjgwy);
		other_list.add(other_ssgwy);
		other_list.add(other_xzgwy);
		other_list.add(other_zfgjzjfj);
		other_list.add(other_cgb);
		other_list.add(other_xts);
		other_list.add(other_sydw);
		other_list.add(other_jzgb);
		other_list.add(other_gxhjzsg);

		// 加监听
		back = (ImageView) findViewById(R.id.head_back);
		// Every listener registered here is this activity, so onClick dispatches on the clicked
		// view's id.
		back.setOnClickListener(this);
		gengduo.setOnClickListener(this);
		select_zx.setOnClickListener(this);
		select_tj.setOnClickListener(this);
		select_xz.setOnClickListener(this);

		zx_yd.setOnClickListener(this);
		zx_gn.setOnClickListener(this);
		zx_zh.setOnClickListener(this);
		zx_tc.setOnClickListener(this);
		zx_wz.setOnClickListener(this);
		zx_gw.setOnClickListener(this);

		xz_wz.setOnClickListener(this);
		xz_zh.setOnClickListener(this);

		other_gjgwy.setOnClickListener(this);
		other_ssgwy.setOnClickListener(this);
		other_xzgwy.setOnClickListener(this);
		other_zfgjzjfj.setOnClickListener(this);
		other_cgb.setOnClickListener(this);
		other_xts.setOnClickListener(this);
		other_sydw.setOnClickListener(this);
		other_jzgb.setOnClickListener(this);
		other_gxhjzsg.setOnClickListener(this);

		// --------套卷请求--------

		// 获取考试类型列表
		Get_DoQuestion_TjType_Task tj_type_task = new Get_DoQuestion_TjType_Task();
		// Only the exam-type request starts here; the paper list is first requested once that task
		// finishes and the spinners exist.
		tj_type_task.execute();

		taojuan_sum = (TextView) tj_layout.findViewById(R.id.taojuan_sum);
		main_listview = (XListView) tj_layout.findViewById(R.id.taojuan_list);
		// 是否可以上拉或者下拉
		main_listview.setPullLoadEnable(false);
		main_listview.setPullRefreshEnable(false);
		// Pull refresh and load-more are switched off just above, and the onRefresh and onLoadMore
		// callbacks here do nothing.
		main_listview.setXListViewListener(this);
		// The adapter is given main_list itself, and the list task clears and refills that same
		// list before notifying the adapter.
		adapter = new DoQuestion_Main_listView_Adapter(this, main_list);
		main_listview.setAdapter(adapter);

		// The clicked position is shifted down by one before indexing main_list, so position 1
		// reads main_list.get(0); the title passed on is the paper's name followed directly by its
		// title.
		main_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// 点击试卷事件
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// 跳转到作答界面
				Intent i = new Intent(DoQuestion_Main_Activity.this,
						DoInAnswer_Activity.class);
				// 设置答卷里面的 试卷id
				i.putExtra("id", main_list.get(arg2 - 1).getId());
				// 标识
				i.putExtra("type", "do");
				i.putExtra("paper_status", "1");
				// title 作答页面
				i.putExtra("q_title",
						main_list.get(arg2 - 1).getName()
								+ main_list.get(arg2 - 1).getTitle());
				// 是否来自做题页面
				i.putExtra("is_From_DoQuestion", true);
				// Tells the answering screen that it was opened from the sets page.
				i.putExtra("from", "tj");
				startActivity(i);
			}
		});
	}

	private void showPop() {
		Pop_DoQuestion_main pop = new Pop_DoQuestion_main(this);
		pop.show();
	}

	// 设置spinner 内容
	private void setView_Spinner() {
		// 获取spinner控件
		ks_spinner = (Spinner) findViewById(R.id.Spinner_ks);
		// 设置提示标题
		ks_spinner.setPrompt("考试类型");
		// -----设置ks_spinner
		// 新建一个ArrayAdapter
		ArrayAdapter<String> adapter_ks = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, m_ks);
		// 设置样式
		adapter_ks
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// 绑定
		ks_spinner.setAdapter(adapter_ks);
		// 绑定适配器和值
		ks_spinner.setOnItemSelectedListener(new SpinnerSelectedListenerByks());

		// -----设置sj_spinner-----
		sj_spinner = (Spinner) findViewById(R.id.Spinner_sj);
		// Called only from the type task's post-execute with a non-empty m_ks. Android reports an
		// initial selection once a spinner is laid out, so building the three spinners also sets
		// off the first paper-list fetches.
		sj_spinner.setPrompt("试卷类型");
		// 新建一个ArrayAdapter
		ArrayAdapter<String> adapter_sj = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, m_sj);
		// 设置样式
		adapter_sj
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// 绑定
		sj_spinner.setAdapter(adapter_sj);
		// 绑定适配器和值
		sj_spinner.setOnItemSelectedListener(new SpinnerSelectedListenerBysj());

		// -----设置nf_spinner-----
		nf_spinner = (Spinner) findViewById(R.id.Spinner_nf);
		nf_spinner.setPrompt("年份");
		// 新建一个ArrayAdapter
		ArrayAdapter<String> adapter_nf = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, m_nf);
		// 设置样式
		adapter_nf
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// 绑定
		nf_spinner.setAdapter(adapter_nf);
		// 绑定适配器和值
		nf_spinner.setOnItemSelectedListener(new SpinnerSelectedListenerBynf());
		// 设置默认值
		nf_spinner.setSelection(0);
	}

	// 设置专项可见
	private void zx_visible() {
		// Exactly one of the three pages stays visible, and the tab colors below mirror that choice.
		zx_layout.setVisibility(View.VISIBLE);
		tj_layout.setVisibility(View.GONE);
		xz_layout.setVisibility(View.GONE);
		// 底部选择
		select_zx.setBackgroundColor(getResources().getColor(R.color.color_bg));
		select_zx.setTextColor(getResources().getColor(R.color.color_white));
		select_tj.setBackgroundColor(getResources()
				.getColor(R.color.color_white));
		select_tj.setTextColor(getResources().getColor(R.color.color_bg));
		select_xz.setBackgroundColor(getResources()
				.getColor(R.color.color_white));
		select_xz.setTextColor(getResources().getColor(R.color.color_bg));
	}

	// 设置套卷可见
	private void tj_visible() {
		// Same scheme as zx_visible: the chosen tab gets the color_bg background with white text,
		// and the other two get the reverse.
		zx_layout.setVisibility(View.GONE);
		tj_layout.setVisibility(View.VISIBLE);
		xz_layout.setVisibility(View.GONE);
		// 底部选择
		select_zx.setBackgroundColor(getResources()
				.getColor(R.color.color_white));
		select_zx.setTextColor(getResources().getColor(R.color.color_bg));
		select_tj.setBackgroundColor(getResources().getColor(R.color.color_bg));
		select_tj.setTextColor(getResources().getColor(R.color.color_white));
		select_xz.setBackgroundColor(getResources()
				.getColor(R.color.color_white));
		select_xz.setTextColor(getResources().getColor(R.color.color_bg));
	}

	/**
	 * Shows the writing page and highlights its tab, mirroring the other two visibility methods.
	 */
	private void xz_visible() {
		zx_layout.setVisibility(View.GONE);
		tj_layout.setVisibility(View.GONE);
		xz_layout.setVisibility(View.VISIBLE);
		// 底部选择
		select_zx.setBackgroundColor(getResources()
				.getColor(R.color.color_white));
		select_zx.setTextColor(getResources().getColor(R.color.color_bg));
		select_tj.setBackgroundColor(getResources()
				.getColor(R.color.color_white));
		select_tj.setTextColor(getResources().getColor(R.color.color_bg));
		select_xz.setBackgroundColor(getResources().getColor(R.color.color_bg));
		select_xz.setTextColor(getResources().getColor(R.color.color_white));
	}

	// 按钮
	@Override
	public void onClick(View v) {
		// The Intent is built for every click but is filled and started only in the writing and
		// topic cases, all of which open DoQuestion_ListView_Activity. Each URL ends at "&n=" with
		// no value, and "from" marks which page the click came from.
		Intent it = new Intent();
		it.setClass(DoQuestion_Main_Activity.this,
				DoQuestion_ListView_Activity.class);
		switch (v.getId()) {
		case R.id.head_back:
			finish();
			break;
		case R.id.head_right:
			// The more button toggles the popup: it opens anchored below the button, or is
			// dismissed if already open; a touch outside also closes it because outside touches
			// were enabled in setView.
			if (!popupWindow.isShowing()) {
				popupWindow.showAsDropDown(v);
			} else {
				popupWindow.dismiss();
			}

			break;

		// 写作下
		case R.id.xz_wz:
			// The two writing items differ only in the type parameter, 1 or 2.
			it.putExtra("url",
					myslpg.getUrl_host() + "port&a=getWritingPractice&type=1&n=");
			it.putExtra("from", "xz");
			startActivity(it);

			break;
		case R.id.xz_zh:
			it.putExtra("url",
					myslpg.getUrl_host() + "port&a=getWritingPractice&type=2&n=");
			it.putExtra("from", "xz");
			startActivity(it);
			break;

		// 专项下
		case R.id.zx_yd:
			it.putExtra("url",
					myslpg.getUrl_host()
							+ "port&a=getSpecialPractice&type=ydlj&n=");
			it.putExtra("from", "zx");
			startActivity(it);
			break;
		case R.id.zx_gn:
			it.putExtra("url",
					myslpg.getUrl_host()
							+ "port&a=getSpecialPractice&type=gngk&n=");
			it.putExtra("from", "zx");
			startActivity(it);
			break;
		case R.id.zx_zh:
			it.putExtra("url",
					myslpg.getUrl_host()
							+ "port&a=getSpecialPractice&type=zhfx&n=");
			it.putExtra("from", "zx");
			startActivity(it);
			break;
		case R.id.zx_tc:
			it.putExtra("url",
					myslpg.getUrl_host()
							+ "port&a=getSpecialPractice&type=tcdc&n=");
			it.putExtra("from", "zx");
			startActivity(it);
			break;
		case R.id.zx_wz:
			it.putExtra("url",
					myslpg.getUrl_host()
							+ "port&a=getSpecialPractice&type=wztg&n=");
			it.putExtra("from", "zx");
			startActivity(it);
			break;
		case R.id.zx_gw:
			it.putExtra("url",
					myslpg.getUrl_host()
							+ "port&a=getSpecialPractice&type=gwxz&n=");
			it.putExtra("from", "zx");
			startActivity(it);
			break;

		// --其它
		case R.id.other_gjgwy:
			// Resetting all nine first leaves only the last chosen category in color_bg. The tid
			// values 1 to 9 follow the same order as other_list.
			other_SelectsTextColorToWhite();
			other_gjgwy.setTextColor(getResources().getColor(R.color.color_bg));
			to_OtherActivity("国家公务员", "gjgwy", 1);
			break;

		case R.id.other_ssgwy:
			other_SelectsTextColorToWhite();
			other_ssgwy.setTextColor(getResources().getColor(R.color.color_bg));
			to_OtherActivity("省市公务员", "ssgwy", 2);
			break;
		case R.id.other_xzgwy:
			other_SelectsTextColorToWhite();
			other_xzgwy.setTextColor(getResources().getColor(R.color.color_bg));
			to_OtherActivity("乡镇公务员", "xzgwy", 3);
			break;
		case R.id.other_zfgjzjfj:
			other_SelectsTextColorToWhite();
			other_zfgjzjfj
					.setTextColor(getResources().getColor(R.color.color_bg));
			to_OtherActivity("政法干警招警法检", "zfgjzjfj", 4);
			break;
		case R.id.other_cgb:
			other_SelectsTextColorToWhite();
			other_cgb.setTextColor(getResources().getColor(R.color.color_bg));
			to_OtherActivity("村干部", "cgb", 5);
			break;
		case R.id.other_xts:
			other_SelectsTextColorToWhite();
			other_xts.setTextColor(getResources().getColor(R.color.color_bg));
			to_OtherActivity("选调生", "xts", 6);
			break;
		case R.id.other_sydw:
			other_SelectsTextColorToWhite();
			other_sydw.setTextColor(getResources().getColor(R.color.color_bg));
			to_OtherActivity("事业单位", "sydw", 7);
			break;
		case R.id.other_jzgb:
			other_SelectsTextColorToWhite();
			other_jzgb.setTextColor(getResources().getColor(R.color.color_bg));
			to_OtherActivity("军转干部", "jzgb", 8);
			break;
		case R.id.other_gxhjzsg:
			other_SelectsTextColorToWhite();
			other_gxhjzsg
					.setTextColor(getResources().getColor(R.color.color_bg));
			to_OtherActivity("公选和竞争上岗", "gxhjzsg", 9);
			break;
		// ---底部导航---
		case R.id.d_q_r_zx:
			zx_visible();
			break;
		case R.id.d_q_r_tj:
			tj_visible();
			break;
		case R.id.d_q_r_xz:
			xz_visible();
			break;
		default:
			break;
		}
	}

	// 设置其它的text颜色为白色
	private void other_SelectsTextColorToWhite() {
		for (TextView others : other_list) {
			others.setTextColor(getResources().getColor(R.color.color_white));
		}
	}

	// 统一跳转--其它activity
	private void to_OtherActivity(String title, String other_type, int tid) {
		// Passes the shown title, the category key and a URL carrying the numeric id; for example
		// tid 4 gives a URL ending in "otherTypesOfExams&tid=4&n=".
		Intent i = new Intent(DoQuestion_Main_Activity.this,
				DoQuestion_OtherList_Activity.class);
		i.putExtra("other_title", title);
		i.putExtra("other_type", other_type);
		i.putExtra("url", myslpg.getUrl_host()
				+ "port&a=otherTypesOfExams&tid=" + tid + "&n=");
		startActivity(i);
	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {

	}

	// 套卷--获取试卷列表
	class Get_DoQuestion_TJList_Task extends AsyncTask<String, Integer, String> {
		/**
		 * Filled on the background thread and copied into main_list only in post-execute, so the
		 * adapter's list is changed on the main thread.
		 */
		private ArrayList<DoQuestion_Main_List_Item_Entity> found = new ArrayList<DoQuestion_Main_List_Item_Entity>();

		@Override
		protected String doInBackground(String... arg0) {
			String result = null;
			// The exam-type index goes out as ks, the paper-type index as st and the year as sj.
			// With defaults the query reads ks=0&st=0&sj=0, and choosing 2014 in the year spinner
			// makes it sj=2014.
			String newurl = myslpg.getUrl_host() + "port&a=getSetsPractice&ks="
					+ ks + "&st=" + sj + "&sj=" + nf + "&sid="
					+ myslpg.getSessionid();
			try {
				result = HttpUtil.getData(DoQuestion_Main_Activity.this,
						newurl, null, HttpUtil.METHOD_GET);

				// The reply is read as one object holding "total" plus items keyed "0" to total
				// minus one; a total of 2 reads keys "0" and "1". A missing key throws, leaving
				// found with only the items parsed before it.
				JSONObject result_json = new JSONObject(result);
				total = result_json.getInt("total");
				for (int i = 0; i < total; i++) {
					JSONObject item = result_json.getJSONObject(i + "");
					DoQuestion_Main_List_Item_Entity list_item = new DoQuestion_Main_List_Item_Entity();
					list_item.setId(item.getString("id"));
					list_item.setTitle(item.getString("title"));
					list_item.setName(item.getString("name"));

					found.add(list_item);

				}

			} catch (ConnectException e) {
				// Failures are only printed, so result may stay null and found may be partial or
				// empty; post-execute still runs and shows whatever found holds.
				e.printStackTrace();
			} catch (IOException e) {

				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}

			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// 清空集合 (on the main thread: the list is the adapter's)
			main_list.clear();
			main_list.addAll(found);
			// main_list is never null at this point. An empty result hands null to the adapter and
			// shows a count of 0.
			if (main_list != null && main_list.size() != 0) {
				adapter.setExams(main_list);
				adapter.notifyDataSetChanged();
				// Shows the total as the server reported it; a total of 5 displays 共5套试卷.
				taojuan_sum.setText("共" + total + "套试卷");
			} else {
				adapter.setExams(null);
				adapter.notifyDataSetChanged();
				taojuan_sum.setText("共" + 0 + "套试卷");
			}
		}
	}

	// 获取考试类型
	class Get_DoQuestion_TjType_Task extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {
			// Starting from an empty string lets post-execute tell a request that threw before
			// getData returned, leaving result unchanged, from one that produced a reply.
			String result = "";
			String url = myslpg.getUrl_host() + "port&a=getRegional&sid="
					+ myslpg.getSessionid();
			try {
				result = HttpUtil.getData(DoQuestion_Main_Activity.this, url,
						null, HttpUtil.METHOD_GET);
				// 解析
				Gson gson = new Gson();
				// Gson reads the reply as a JSON array of strings, one per exam type, in the order
				// shown in the first spinner.
				m_ks = gson.fromJson(result,
						new TypeToken<ArrayList<String>>() {
						}.getType());

			} catch (ConnectException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Spinners are built only when a reply arrived and gave at least one type; otherwise
			// no spinner appears and no paper list is ever requested.
			if (!"".equals(result)) {
				if (m_ks != null && m_ks.size() != 0) {
					// 设置spinner显示
					setView_Spinner();
				}
			}
		}
	}

	// ----内部类--
	class SpinnerSelectedListenerByks implements AdapterView.OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			// Stores the index rather than the name; the third exam type gives ks = "2".
			ks = position + "";
			// Earlier tasks are not cancelled; each task's post-execute replaces main_list with
			// its own results.
			new Get_DoQuestion_TJList_Task().execute();
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	}

	class SpinnerSelectedListenerBysj implements AdapterView.OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			// Stores the index of m_sj; choosing 模拟试题 gives sj = "3".
			sj = position + "";
			new Get_DoQuestion_TJList_Task().execute();
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}

	}

	class SpinnerSelectedListenerBynf implements AdapterView.OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			// Position 0 maps to "0" instead of its label, and any other position sends the year
			// text itself, so position 1 gives "2015".
			if (position == 0) {
				nf = "0";
			} else {
				nf = m_nf[position];
			}
			new Get_DoQuestion_TJList_Task().execute();
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}

	}
}
