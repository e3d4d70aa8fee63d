/*
 * Lists the courses a logged-in user can pick. A user who is not logged on is sent to
 * User_NOLogon_Activity and this screen finishes without inflating a layout. Otherwise a loading
 * dialog appears and Get_CourseSelection_Task fetches the full course list with the session id.
 * Gson parses it into a map from group key to course entries. init then builds one group view per
 * key in ascending key order, with one tappable row per course. Tapping a row opens
 * CourseSelection_Info_Activity and passes the course's text as "val".
 */
package com.pelvavex.android.slpg;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelvavex.android.slpg.utils.HttpUtil;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class CourseSelection_Activity extends BaseActivity {

	/**
	 * Stays null until the task parses a response, and stays null if the request fails.
	 */
	private HashMap<String, ArrayList<CourseSelection_List>> course_selection;
	private MySLPG_Date_Application myslpg;
	private LinearLayout list;
	private ImageView back;
	private TextView title;
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);

		myslpg = (MySLPG_Date_Application) getApplication();

		// The login check comes before setContentView, so the redirect path never builds this
		// screen's views.
		if (myslpg.getIslogon()) {
			init_View();
		} else {
			Intent intent = new Intent(CourseSelection_Activity.this,
					User_NOLogon_Activity.class);
			startActivity(intent);

			finish();
		}
	}

	private void init_View() {
		setContentView(R.layout.course_select_lsit);
		list = (LinearLayout) findViewById(R.id.list);

		progressDialog = new ProgressDialog(CourseSelection_Activity.this);
		progressDialog.setMessage("正在加载，请稍后...");
		progressDialog.show();
		new Get_CourseSelection_Task().execute();

		back = (ImageView) findViewById(R.id.head_back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();
			}
		});
		title = (TextView) findViewById(R.id.head_title);
		title.setText("我要选课");
	}

	private void init() {
		ArrayList<String> key = new ArrayList<String>();

		key.addAll(course_selection.keySet());
		// Keys sort as strings, not numbers. For example, "10" comes before "2".
		Collections.sort(key);// 升序排序

		for (String k : key) {
			RelativeLayout itemgroup = (RelativeLayout) getLayoutInflater()
					.inflate(R.layout.course_select_lsit_item, null);
			LinearLayout itemgroup_ll = (LinearLayout) itemgroup
					.findViewById(R.id.item_list);

			final ArrayList<CourseSelection_List> item_key = course_selection
					.get(k);

			// Each course row is added to the container of its own group before that group is
			// added to the page, so groups and rows appear in sorted key order.
			for (final CourseSelection_List ik : item_key) {
				RelativeLayout item_text = (RelativeLayout) getLayoutInflater()
						.inflate(R.layout.course_select_lsit_item_textview,
								null);
				TextView tv = (TextView) item_text.findViewById(R.id.list_item_tv);
				tv.setText(ik.getTitle());

				item_text.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(
								CourseSelection_Activity.this,
								CourseSelection_Info_Activity.class);
						// ik is final so the click listener for each row keeps its own course.
						intent.putExtra("val", ik.getText());
						startActivity(intent);
					}
				});

				itemgroup_ll.addView(item_text);
			}
			list.addView(itemgroup);
		}

		// The dialog is dismissed only after every group has been added.
		progressDialog.dismiss();
	}

	/**
	 * Gson fills title and text from the response by matching the field names.
	 */
	class CourseSelection_List {
		private String title;
		private String text;

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getText() {
			return text;
		}

		public void setText(String text) {
			this.text = text;
		}
	}

	class Get_CourseSelection_Task extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {

			String url = myslpg.getUrl_host() + "port&a=totalCurriculum"
					+ "&sid=" + myslpg.getSessionid();
			// the session id is left out of the log
			Log.i("test", myslpg.getUrl_host() + "port&a=totalCurriculum");
			try {
				String result = HttpUtil.getData(CourseSelection_Activity.this,
						url, null, HttpUtil.METHOD_GET);
				Gson gson = new Gson();
				course_selection = gson
						.fromJson(
								result,
								new TypeToken<HashMap<String, ArrayList<CourseSelection_List>>>() {
								}.getType());
			} catch (ConnectException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			// onPostExecute runs on the UI thread after doInBackground, so init can add views
			// directly.
			super.onPostExecute(result);

			// If the request or the parse failed, course_selection stays null, no groups are
			// built, and the loading dialog gives way to an error toast.
			if (course_selection != null) {
				init();
			} else {
				progressDialog.dismiss();
				Toast.makeText(CourseSelection_Activity.this, "数据错误, 请稍后再试. ", Toast.LENGTH_LONG).show();
			}
		}
	}
}
