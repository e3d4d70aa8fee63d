/*
 * Shows one exam paper: it reads the paper id, mode and status from the launching Intent, loads
 * the paper from the server on a background task, and builds numbered tabs, a ViewPager of
 * questions and a header button that flips between the question body and a material panel.
 * GetQuestion_Task picks the path from the reply: paper JSON goes straight to init_View, while the
 * bare code 5 starts one of three follow-up loads chosen by the "from" extra, each ending in
 * init_View_Taoti. In modes other than "do_in" and "select" the header button first asks the
 * server through Get_UseAnswer_Task whether the user may answer, and only a positive reply
 * switches to the question body. The parsed paper in doinanswer, the tab list and the mode string
 * are shared by the tasks and listeners, so tab and pager setup can only run after a load has
 * filled doinanswer. Tab clicks and page swipes both go through setyuandian, which keeps the dot,
 * the tab colours and the pager in step.
 */
package com.pelvavex.android.slpg;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.pelvavex.android.slpg.adapter.DoInAnswer_ViewPager_Apapter;
import com.pelvavex.android.slpg.entity.DoInAnswer_Entity;
import com.pelvavex.android.slpg.entity.DoInAnswer_ISAnswer_Entity;
import com.pelvavex.android.slpg.entity.MyPapers_Item_Entity;
import com.pelvavex.android.slpg.utils.FileUtils;
import com.pelvavex.android.slpg.utils.HttpUtil;
import com.pelvavex.android.slpg.utils.SelectPhotoUtil;
import com.pelvavex.android.slpg.utils.URLImageParser;

import java.io.IOException;
import java.net.ConnectException;
import java.util.ArrayList;

public class DoInAnswer_Activity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Request codes that onActivityResult uses to tell a camera result from a picked gallery
	 * image.
	 */
	private static final int CAMERA_WITH_DATA = 1001;
	private static final int PHOTO_PICKED_WITH_DATA = 1002;

	private MySLPG_Date_Application myslpg;
	private DoInAnswer_Entity doinanswer;
	private ImageView back, yuandian;
	private TextView title, head_right_tv;
	private LinearLayout tab;
	private String id;
	private ArrayList<TextView> tab_tv_list;
	/**
	 * Number of question tabs, set by init_tab from the question count; init_zp puts the summary
	 * tab at tag tab_sum + 1.
	 */
	private int tab_sum;
	private ViewPager viewpager;
	/**
	 * Mode from the Intent; the values compared here are "do", "do_in", "select" and "pj", and
	 * they decide the header label and what the header button does.
	 */
	private String type;
	/**
	 * Values above 4 make init_View add the summary tab.
	 */
	private int paper_status;

	public static boolean isBack = false;

	private RelativeLayout head_right, body, info;

	/**
	 * True while the material panel is the one in view; init_right_wentiOnClick clears it and the
	 * toggle listener sets it back.
	 */
	private Boolean is_info = true;
	private DoInAnswer_ViewPager_Apapter adapter;
	private MyPapers_Item_Entity item;
	private ProgressDialog progressDialog;

	private Toast toast;
	private String q_title;

	private DoInAnswer_ISAnswer_Entity isanswer;
	/**
	 * Set when the first load answers with code 5; the adapter receives it when init_ViewPager
	 * builds it, so it must be set before that.
	 */
	private Boolean is_from_5 = false;
	/**
	 * Sent as tc_fl by Get_UseAnswer_Task: "2" for zx, "3" for xz, "1" for tj or other; it stays
	 * null when the first load returns the full paper directly.
	 */
	private String from_num;
	/**
	 * Screen width less the 12dp padding on each side, passed to URLImageParser for the material
	 * HTML; e.g. a 1080 px screen with 36 px padding gives 1008.
	 */
	private int containerWidth;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
		myslpg = (MySLPG_Date_Application) getApplication();
		setContentView(R.layout.do_in_answer);

		init();
	}

	public void init() {
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		int padding = getResources().getDimensionPixelSize(R.dimen.size_12dp);
		containerWidth = wm.getDefaultDisplay().getWidth()
				- (padding * 2);
		id = getIntent().getStringExtra("id");
		type = getIntent().getStringExtra("type");
		// Integer.parseInt throws when this extra is missing or not a number, so every launcher
		// must pass it.
		paper_status = Integer.parseInt(getIntent().getStringExtra(
				"paper_status"));
		q_title = getIntent().getStringExtra("q_title");
		item = (MyPapers_Item_Entity) getIntent().getSerializableExtra("item");
		// Stays shown until init_View, init_View_Taoti or an error branch of GetQuestion_Task
		// dismisses it.
		progressDialog = new ProgressDialog(DoInAnswer_Activity.this);
		progressDialog.setMessage("正在加载，请稍后...");
		progressDialog.show();
		back = (ImageView) findViewById(R.id.head_back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();

			}
		});
		title = (TextView) findViewById(R.id.head_title);
		title.setText("试 卷");
		tab = (LinearLayout) findViewById(R.id.tab);
		yuandian = (ImageView) findViewById(R.id.tab_yuandian);
		// One Toast is reused for every message; each path sets its text before showing it.
		toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
		body = (RelativeLayout) findViewById(R.id.body);
		info = (RelativeLayout) findViewById(R.id.info);
		head_right = (RelativeLayout) findViewById(R.id.head_right);
		head_right_tv = (TextView) head_right.findViewById(R.id.head_right_tv);

		// Only these three modes get a label here; any other type keeps whatever text the layout
		// gives the header button.
		if (type.equals("do")) {
			head_right_tv.setText("我要做题");
		}

		if (type.equals("do_in")) {
			head_right_tv.setText("继续作答");
		}

		if (type.equals("select")) {
			head_right_tv.setText("查看");
		}

		// Everything that reads doinanswer is set up from this task's onPostExecute, not here.
		new GetQuestion_Task().execute();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results other than RESULT_OK, such as a cancelled picker, are ignored, and super is not
		// called for them either.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case CAMERA_WITH_DATA:
				// adapter is created in init_ViewPager, so a result arriving before the paper has
				// loaded would find it still null.
				SelectPhotoUtil.doPhoto(requestCode, data, adapter,
						DoInAnswer_Activity.this);
				break;
			case PHOTO_PICKED_WITH_DATA:
				Uri selectedImageUri = data.getData();
				if (selectedImageUri != null) {
					// The picked URI is turned into a file path by FileUtils.getPath before the
					// adapter gets it; a null URI is skipped.
					adapter.setImageViewByTask(FileUtils.getPath(DoInAnswer_Activity.this,
							data.getData()));
				}
				break;
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Returns the MediaStore DATA column of the first row the URI yields; managedQuery ties the
	 * cursor to this activity's lifecycle, and a URI with no rows leaves moveToFirst false so
	 * getString would throw.
	 */
	protected String getAbsoluteImagePath(Uri uri) {
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = managedQuery(uri, proj, // Which columns to return
				null, // WHERE clause; which rows to return (all rows)
				null, // WHERE clause selection arguments (none)
				null); // Order-by clause (default order)
		int column_index = cursor
				.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();
		return cursor.getString(column_index);
	}

	private void init_right_bt() {
		TextView info_title = (TextView) info.findViewById(R.id.info_title);
		info_title.setText(q_title);
		final TextView info_info = (TextView) info.findViewById(R.id.info_info);
		// Null or empty material leaves the info text as the layout has it.
		if (doinanswer.getData() != null) {
			if (!"".equals(doinanswer.getData())) {
				final URLImageParser p = new URLImageParser(info_info,
						DoInAnswer_Activity.this,containerWidth);
				// Whenever the parser calls back, the same HTML is parsed again with the same
				// parser, so whatever it has loaded since the first render shows up.
				p.setOnLoadOkListener(new URLImageParser.OnLoadOkListener() {
					@Override
					public void invalidate() {
						info_info.setText(Html.fromHtml(
								doinanswer.getData(), p, null));
					}
				});
				info_info.setText(Html.fromHtml(doinanswer.getData(), p, null));
				Log.i("test111", doinanswer.getData());
			}
		}

		// The first click depends on the mode: do_in and select go straight to the question body
		// and install the toggle listener, while other modes first ask the server through
		// Pop_ISAnswer, and Get_UseAnswer_Task installs the toggle on success.
		head_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (type.equals("do_in") || type.equals("select")) {
					init_right_wentiOnClick();
					init_right_bt_onclick();
					new setYuandian().execute();
				} else {
					Pop_ISAnswer isanswer_pop = new Pop_ISAnswer(
							DoInAnswer_Activity.this);
					isanswer_pop.show();
					// The button stays disabled while the dialog and its request are open; the no
					// button, cancelling the dialog, or Get_UseAnswer_Task's onPostExecute enable
					// it again.
					head_right.setClickable(false);
				}
			}
		});
	}

	/**
	 * Replaces the first-click listener with a toggle between the question body and the material
	 * panel; is_info decides which way it flips, and the title is changed on every click.
	 */
	private void init_right_bt_onclick() {

		head_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (is_info) {

					init_right_wentiOnClick();

				} else {
					body.setVisibility(View.GONE);
					info.setVisibility(View.VISIBLE);
					head_right_tv.setText("问题");
					is_info = true;
				}
				title.setText("提交答案");
			}
		});
	}

	/**
	 * is_info becomes false to record that the body, not the material, is now in view.
	 */
	private void init_right_wentiOnClick() {
		body.setVisibility(View.VISIBLE);
		info.setVisibility(View.GONE);
		head_right_tv.setText("材料");
		is_info = false;

	}

	/**
	 * Confirmation dialog shown before answering in the modes that need a server check; yes starts
	 * Get_UseAnswer_Task, while no and cancel only re-enable the header button.
	 */
	class Pop_ISAnswer {
		public Dialog mDialog;
		ImageView _no, _yes;

		public Dialog getmDialog() {
			return mDialog;
		}

		public void setmDialog(Dialog mDialog) {
			this.mDialog = mDialog;
		}

		public Pop_ISAnswer(Activity context) {

			mDialog = new Dialog(context,
					R.style.Setting_User_login_Ok_Dialog_Style);
			mDialog.setContentView(R.layout.do_question_isanswer);

			Window window = mDialog.getWindow();

			WindowManager wm = context.getWindowManager();
			Display d = wm.getDefaultDisplay();
			WindowManager.LayoutParams p = window.getAttributes();
			// Dialog width is 85% of the screen width, e.g. 918 px on a 1080 px screen.
			p.width = (int) (d.getWidth() * 0.85);
			window.setAttributes(p);

			mDialog.setFeatureDrawableAlpha(Window.FEATURE_OPTIONS_PANEL, 0);
			window.setWindowAnimations(android.R.anim.fade_in);
			_no = (ImageView) mDialog.findViewById(R.id._no);
			_no.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mDialog.dismiss();

					head_right.setClickable(true);
				}
			});
			_yes = (ImageView) mDialog.findViewById(R.id._yes);
			_yes.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Touching outside cannot dismiss the progress dialog while the request runs;
					// Get_UseAnswer_Task dismisses it when done.
					progressDialog.setCanceledOnTouchOutside(false);
					progressDialog.show();

					new Get_UseAnswer_Task().execute();

					mDialog.dismiss();
				}
			});

			mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					head_right.setClickable(true);
				}
			});
		}

		public void show() {
			mDialog.show();
		}

		public void dismiss() {

		}
	}

	/**
	 * Uses TextViews already present in the tab layout, found by the tags "1" up to the question
	 * count; the layout must hold one for each tag, or findViewWithTag returns null and the next
	 * call throws. Index i of tab_tv_list holds tab i + 1.
	 */
	private void init_tab() {
		tab_tv_list = new ArrayList<TextView>();
		tab_sum = doinanswer.getQuestion().size();
		for (int i = 0; i < tab_sum; i++) {
			TextView new_tv_1 = (TextView) tab.findViewWithTag("" + (i + 1));
			new_tv_1.setVisibility(View.VISIBLE);
			new_tv_1.setText("" + (i + 1));
			new_tv_1.setOnClickListener(this);
			tab_tv_list.add(new_tv_1);
		}
	}

	/**
	 * Relies on init_tab having set tab_sum and tab_tv_list, so it must run after it; e.g. 3
	 * questions give the summary tab the tag "4" and list index 3.
	 */
	private void init_zp() {
		TextView new_tv_zp = (TextView) tab
				.findViewWithTag("" + (tab_sum + 1));
		new_tv_zp.setVisibility(View.VISIBLE);
		new_tv_zp.setText("总评");
		new_tv_zp.setOnClickListener(this);
		tab_tv_list.add(new_tv_zp);
	}

	/**
	 * The adapter takes the paper, status, mode, item, is_from_5 and the back button at
	 * construction, so these must hold their final values before this runs.
	 */
	private void init_ViewPager() {

		viewpager = (ViewPager) findViewById(R.id.viewpager);
		adapter = new DoInAnswer_ViewPager_Apapter(doinanswer, paper_status,
				type, DoInAnswer_Activity.this, viewpager, item, is_from_5,back);
		viewpager.setAdapter(adapter);

		viewpager
				.setOnPageChangeListener(new MyPagerOnPageChangeListener());

	}

	@Override
	public void onClick(View view) {
		// Only the tab TextViews use this listener; their tags are the 1-based tab numbers, so the
		// tag parses straight to the index setyuandian expects.
		setyuandian(Integer.parseInt(view.getTag().toString()));

	}

	/**
	 * Takes a 1-based tab number, moves the dot under that tab, gives only that tab the highlight
	 * colour, and shows page i - 1.
	 */
	private void setyuandian(int i) {

		TextView view = tab_tv_list.get(i - 1);
		int[] location = new int[2];
		view.getLocationOnScreen(location);

		ViewGroup.MarginLayoutParams marginParams = new ViewGroup.MarginLayoutParams(
				yuandian.getLayoutParams());
		// The left margin centres the dot under the tab: a tab at screen x 200 with width 80 and a
		// dot 10 wide gives 200 + 40 - 5 = 235. Positions and widths are only known once the views
		// are laid out.
		marginParams.setMargins(location[0] + (view.getWidth() / 2)
				- (yuandian.getWidth() / 2), 0, 0, 0);
		// The new params keep only the size and the new left margin from marginParams, so any
		// RelativeLayout rules or other margins on the dot's old params are not carried over.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				marginParams);
		yuandian.setLayoutParams(layoutParams);

		for (TextView tv : tab_tv_list) {
			tv.setTextColor(getResources().getColor(R.color.color_000));
		}
		view.setTextColor(getResources().getColor(R.color.color_bg));
		viewpager.setCurrentItem((i - 1));

	}

	/**
	 * On this path the activity is not finished and the progress dialog is not dismissed.
	 */
	private void isNologon() {
		Intent intent = new Intent(DoInAnswer_Activity.this,
				User_NOLogon_Activity.class);
		startActivity(intent);
	}

	/**
	 * Sets up a paper that GetQuestion_Task received directly; a null doinanswer means parsing
	 * failed, so the screen closes. E.g. status 5 with 3 questions gives three question tabs plus
	 * the summary tab.
	 */
	private void init_View() {

		if (doinanswer != null) {
			init_tab();
			if (paper_status > 4) {
				init_zp();
			}
			init_ViewPager();
			init_right_bt();

		} else {
			toast.setText("获取数据错误!");
			toast.show();
			DoInAnswer_Activity.this.finish();
		}

		// Dismissed on both branches, after finish in the error case.
		progressDialog.dismiss();

	}

	/**
	 * Used after the code-5 follow-up loads: no summary tab, and a tab is selected at once through
	 * setYuandian rather than on the first header click.
	 */
	private void init_View_Taoti() {

		if (doinanswer != null) {
			init_tab();
			init_ViewPager();
			init_right_bt();
			new setYuandian().execute();
		} else {
			toast.setText("获取数据错误!");
			toast.show();
			DoInAnswer_Activity.this.finish();
		}

		progressDialog.dismiss();

	}

	/**
	 * First load of the paper; the reply is either paper JSON, parsed into doinanswer, or a bare
	 * status number that onPostExecute maps to an action.
	 */
	class GetQuestion_Task extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... arg0) {
			String result = null;
			// num is "1" only when the extra is exactly "1"; a missing or other value sends -1.
			String num = "-1";
			if(getIntent().getStringExtra("num")!=null) {
				if("1".equals(getIntent().getStringExtra("num"))){
					num="1";
				}else {
					num="-1";
				}
				
			}
			String url = myslpg.getUrl_host() + "port&a=getPaperContent&id="
					+ id + "&status=" + paper_status +
							"&num="+num+
							"&sid=" + myslpg.getSessionid();
			// the session id is left out of the log
			Log.i("test", url.substring(0, url.indexOf("&sid=")));
			// Network failures are only printed; result stays null and onPostExecute shows the
			// error and closes.
			try {
				result = HttpUtil.getData(DoInAnswer_Activity.this, url, null,
						HttpUtil.METHOD_GET);

			} catch (ConnectException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			Gson gson = new Gson();
			// A bare number cannot be parsed as the entity, so the exception is dropped and
			// doinanswer keeps its earlier value, null on a first load; the field is written off
			// the main thread and read in onPostExecute, which AsyncTask runs after this method.
			try {
				doinanswer = gson.fromJson(result, DoInAnswer_Entity.class);

			} catch (Exception e) {
			}

			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (result != null) {
				int r_int = 100;
				// A JSON body fails parseInt and leaves r_int at 100, taking the init_View branch;
				// a body such as "5" gives 5. A bare number above 6 also reaches init_View, which
				// then finds doinanswer null and closes.
				try {
					r_int = Integer.parseInt(result);
				} catch (Exception e) {
				}
				if (r_int > 6) {
					init_View();
				} else {
					switch (r_int) {
					// Codes 1 and 2 open the not-logged-in screen; 3, 4, 6 and any other value up
					// to 6, including zero and negatives, show the error and close.
					case 1:
						isNologon();
						break;
					case 2:
						isNologon();
						break;
					case 3:
						toast.setText("获取数据错误!");
						toast.show();
						progressDialog.dismiss();
						DoInAnswer_Activity.this.finish();
						break;
					case 4:
						toast.setText("获取数据错误!");
						toast.show();
						progressDialog.dismiss();
						DoInAnswer_Activity.this.finish();
						break;
					// The full paper is then fetched by the task the "from" extra picks, which
					// also fixes from_num for the later ifCanDo request; a "from" value outside
					// zx, xz, tj and other starts no task and leaves the progress dialog shown.
					case 5:

						is_from_5 = true;
						String from = getIntent().getStringExtra("from");

						if ("zx".equals(from)) {
							from_num="2";
							new GetQuestion_Zhuanxiang_Task().execute();
						}

						if ("xz".equals(from)) {
							from_num="3";
							new GetQuestion_Xiezuo_Task().execute();
						}
						
						if ("tj".equals(from)||"other".equals(from)) {
							from_num="1";
							new GetQuestion_Taoti_Task().execute();
						}

						break;
					case 6:
						toast.setText("获取数据错误!");
						toast.show();
						progressDialog.dismiss();
						DoInAnswer_Activity.this.finish();
						break;
					default:
						toast.setText("获取数据错误!");
						toast.show();
						progressDialog.dismiss();
						DoInAnswer_Activity.this.finish();
						break;

					}
				}

			} else {
				toast.setText("获取数据错误!");
				toast.show();
				progressDialog.dismiss();
				DoInAnswer_Activity.this.finish();
			}
		}
	}

	
	/**
	 * Follow-up load for "tj" and "other"; the three follow-up tasks differ only in the type
	 * parameter of getAllPaperContent (none, zx, xz). Failures are dropped, and init_View_Taoti
	 * judges success only by whether doinanswer was parsed.
	 */
	class GetQuestion_Taoti_Task extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... arg0) {
			String result = null;
			String url = myslpg.getUrl_host()
					+ "port&a=getAllPaperContent&id=" + id + "&sid="
					+ myslpg.getSessionid();
			try {
				result = HttpUtil.getData(DoInAnswer_Activity.this, url, null,
						HttpUtil.METHOD_GET);
				Gson gson = new Gson();
				doinanswer = gson.fromJson(result, DoInAnswer_Entity.class);

			} catch (ConnectException e) {
			} catch (IOException e) {
			} catch (Exception e) {
			}

			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			init_View_Taoti();
		}
	}
	/**
	 * Same load with type=zx; failures are printed.
	 */
	class GetQuestion_Zhuanxiang_Task extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... arg0) {
			String result = null;
			String url = myslpg.getUrl_host()
					+ "port&a=getAllPaperContent&type=zx&id=" + id + "&sid="
					+ myslpg.getSessionid();
			try {
				result = HttpUtil.getData(DoInAnswer_Activity.this, url, null,
						HttpUtil.METHOD_GET);
				Gson gson = new Gson();
				doinanswer = gson.fromJson(result, DoInAnswer_Entity.class);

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
			init_View_Taoti();
		}
	}
	/**
	 * Same load with type=xz; IOException falls into the general catch.
	 */
	class GetQuestion_Xiezuo_Task extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... arg0) {
			String result = null;
			String url = myslpg.getUrl_host()
					+ "port&a=getAllPaperContent&type=xz&id=" + id + "&sid="
					+ myslpg.getSessionid();
			try {
				result = HttpUtil.getData(DoInAnswer_Activity.this, url, null,
						HttpUtil.METHOD_GET);
				Gson gson = new Gson();
				doinanswer = gson.fromJson(result, DoInAnswer_Entity.class);

			} catch (ConnectException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}

			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			init_View_Taoti();
		}
	}
	
	
	/**
	 * Asks ifCanDo whether the user may answer this paper; the reply's id is either a negative
	 * refusal code or the value stored in doinanswer as ue_id. doinanswer is loaded here because
	 * the header button only gets its listener in init_right_bt after a successful load.
	 */
	class Get_UseAnswer_Task extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... arg0) {
			String result = null;
			// from_num is null unless the code-5 branch ran, and concatenation then puts the text
			// null into tc_fl.
			String url = myslpg.getUrl_host()
					+ "port&a=ifCanDo&tc_fl="+from_num+"&paper_id="
					+ doinanswer.getId() + "&sid=" + myslpg.getSessionid();
			try {
				result = HttpUtil.getData(DoInAnswer_Activity.this, url, null,
						HttpUtil.METHOD_GET);
				Gson gson = new Gson();
				isanswer = gson.fromJson(result,
						DoInAnswer_ISAnswer_Entity.class);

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
			// Re-enabled first, whatever the outcome.
			head_right.setClickable(true);
			if (result != null && !"".equals(result) && isanswer != null) {
				int intresult = 1;
				// A non-numeric id leaves intresult at 1 and counts as success; zero counts as
				// success too.
				try {
					intresult = Integer.parseInt(isanswer.getId());

				} catch (Exception e) {
				}

				// Each known negative code sets its own message; an unknown negative code shows
				// the toast with whatever text it last had.
				if (intresult < 0) {
					switch (intresult) {
					case -1:
						toast.setText("请重新登录!");
						break;
					case -2:
						toast.setText("请重新登录!");
						break;
					case -3:
						toast.setText("您还没有购买套卷套餐,请先去我的钱包购买!");
						break;
					case -4:
						toast.setText("您还没有购买专项套餐,请先去我的钱包购买!");
						break;
					case -5:
						toast.setText("您还没有购买事业单位套餐,请先去我的钱包购买!");
						break;
					case -6:
						toast.setText("您购买套卷套餐已结束,请先去我的钱包购买!");
						break;
					case -7:
						toast.setText("您购买专项套餐已结束,请先去我的钱包购买!");
						break;
					case -8:
						toast.setText("您购买事业单位套餐已结束,请先去我的钱包购买!");
						break;
					case -9:
						toast.setText("请认真作答您选择没作答的试卷！请去我的批改作答!");
						break;
					case -10:
						toast.setText("您当前的套餐已用完,请先去我的钱包购买!");
						break;
					case -11:
						toast.setText("请静候当前套餐第二次作答!");
						break;
					case -12:
						toast.setText("您还没有购买套餐,请先去我的钱包购买!");
						break;
					case -13:
						toast.setText("试卷生成失败!");
						break;
					case -14:
						toast.setText("获取数据错误!");
						break;

					default:
						break;
					}
					toast.show();
				} else {

					// The answer record and package fields are copied into the paper before the
					// body is shown; the toggle and tab selection then match the do_in path.
					doinanswer.setUe_id(isanswer.getId());
					doinanswer.setTj_type(isanswer.getTjtype());
					doinanswer.setIs_zx_tj(isanswer.getIszxtj());
					doinanswer.setTc_id(isanswer.getTcid());
					init_right_wentiOnClick();

					init_right_bt_onclick();
					new setYuandian().execute();
				}
			} else {
				toast.setText("获取数据错误!");
				toast.show();
			}
			// Dismissed on every outcome, since the yes button showed it before the task started.
			progressDialog.dismiss();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Keys other than back return true without reaching super, so they are consumed as well.
		boolean isReturns = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// isBack is static, so it is shared by all instances. While it is true, the back key
			// is consumed and the screen stays open.
			if (!isBack) {
				Log.i("test", "我能返回");
				isReturns = super.onKeyDown(keyCode, event);

			}

		}
		return isReturns;
	}

	/**
	 * Does no background work; it only defers tab selection to onPostExecute on the main thread,
	 * after the code that made the tabs visible has returned.
	 */
	class setYuandian extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... arg0) {

			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// For "pj" the selected tab is the extra one that init_zp adds after the questions,
			// when it was added.
			if(type.equals("pj") && tab_tv_list.size() > doinanswer.getQuestion().size()){
				setyuandian(doinanswer.getQuestion().size()+1);
			}else {
				setyuandian(1);
			}
		}
	}
	
	/**
	 * Keeps the dot and tab colours in step when the user swipes between pages.
	 */
	private class MyPagerOnPageChangeListener implements ViewPager.OnPageChangeListener {
		// 页面滑动状态改变的时候
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		// 当页面滑动的时候的调用
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		// 页面跳入的时候
		@Override
		public void onPageSelected(int position) {
			// Pages are 0-based and tabs 1-based, so page 0 selects tab 1.
			setyuandian(position+1);
		}

	}
	
	
}
