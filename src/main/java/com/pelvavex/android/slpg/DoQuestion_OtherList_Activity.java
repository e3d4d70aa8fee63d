/*
 * Shows a paged list of papers fetched from the URL passed in the intent, adding more rows each
 * time the user pulls to load. Each Get_DoQuestion_OtherList_Task appends the page counter `num`
 * and the session id to `url`, parses the JSON array into entities, and appends them to
 * `main_list`, which the adapter also displays. Loading stops for good once a page is empty,
 * fails, or does not hold exactly 20 items. Tapping a row opens DoInAnswer_Activity in "do" mode
 * for that paper.
 */
package com.pelvavex.android.slpg;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelvavex.android.slpg.adapter.DoQuestion_Other_listView_Adapter;
import com.pelvavex.android.slpg.entity.DoQuestion_Main_List_Item_Entity;
import com.pelvavex.android.slpg.utils.HttpUtil;
import com.pelvavex.android.slpg.view.XListView;

import java.net.ConnectException;
import java.util.ArrayList;

public class DoQuestion_OtherList_Activity extends BaseActivity implements XListView.IXListViewListener {

	private ArrayList<DoQuestion_Main_List_Item_Entity> main_list = new ArrayList<DoQuestion_Main_List_Item_Entity>();
	private XListView main_listview;
	private DoQuestion_Other_listView_Adapter adapter;
	private String other_type, url;
	private MySLPG_Date_Application myslpg;
	/**
	 * Next page number to request, starting at 1; each task reads it into its URL and then
	 * increments it, so successive tasks ask for pages 1, 2, 3 and so on.
	 */
	private int num = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
		myslpg = (MySLPG_Date_Application) getApplication();
		setContentView(R.layout.do_question_other);
		other_type = getIntent().getStringExtra("other_type");
		init_View();
	}

	private void init_View() {
		ImageView back = (ImageView) findViewById(R.id.head_back);
		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		TextView title = (TextView) findViewById(R.id.head_title);
		title.setText("作答申论");

		TextView other_title = (TextView) findViewById(R.id.other_title);
		other_title.setText(getIntent().getStringExtra("other_title") + "的全部试卷 :");

		main_listview = (XListView) findViewById(R.id.main_listview);

		main_listview.setPullLoadEnable(true);
		// Only pull-to-load is enabled, which is why onRefresh can stay empty.
		main_listview.setPullRefreshEnable(false);
		main_listview.setXListViewListener(this);
		adapter = new DoQuestion_Other_listView_Adapter(this, main_list);
		main_listview.setAdapter(adapter);
		main_listview
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent intent = new Intent(
								DoQuestion_OtherList_Activity.this,
								DoInAnswer_Activity.class);
						// The row position is shifted down by one when indexing the data, so
						// position 1 maps to main_list item 0.
						intent.putExtra("id", main_list.get(position - 1).getId());
						intent.putExtra("type", "do");
						intent.putExtra("paper_status", "1");
						// Name and title are joined with no separator between them.
						intent.putExtra(
								"q_title",
								main_list.get(position - 1).getName()
										+ main_list.get(position - 1).getTitle());
						intent.putExtra("is_From_DoQuestion", true);
						intent.putExtra("from", "other");
						startActivity(intent);
					}

				});

		// The page number is appended straight after this string, so the passed URL has to end
		// where the number belongs. It must be set before the first task runs.
		url = getIntent().getStringExtra("url");

		new Get_DoQuestion_OtherList_Task().execute();
	}

	class Get_DoQuestion_OtherList_Task extends
			AsyncTask<String, Integer, String> {

		private ArrayList<DoQuestion_Main_List_Item_Entity> main_task_list;

		@Override
		protected String doInBackground(String... params) {
			String newurl = url + num + "&sid=" + myslpg.getSessionid();
			num++;
			// Stays null if getData throws; main_task_list then also stays null, and onPostExecute
			// treats that like an empty page.
			String result = null;
			try {
				result = HttpUtil.getData(DoQuestion_OtherList_Activity.this,
						newurl, null, HttpUtil.METHOD_GET);
				Gson gson = new Gson();
				main_task_list = gson
						.fromJson(
								result,
								new TypeToken<ArrayList<DoQuestion_Main_List_Item_Entity>>() {
								}.getType());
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
			// Runs on the UI thread, so main_list is only changed here and not while the
			// background request is running.
			if (main_task_list != null && main_task_list.size() != 0) {
				main_list.addAll(main_task_list);
				adapter.notifyDataSetChanged();
				adapter.setExams(main_list);
				// a page shorter than 20 items means there is nothing more to load
				if (main_task_list.size() != 20) {
					hideMore();
				}
			} else {
				hideMore();
			}
		}

	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
		new Get_DoQuestion_OtherList_Task().execute();
		// Stops the list's refresh and load-more indicators right after starting the task, without
		// waiting for its result.
		onLoad();
	}

	/**
	 * Collapses the footer and turns off pull-to-load, so this activity instance requests no
	 * further pages.
	 */
	public void hideMore() {
		main_listview.resetFooterHeightHide();

		main_listview.setPullLoadEnable(false);

	}

	private void onLoad() {
		main_listview.stopRefresh();
		main_listview.stopLoadMore();
	}

}
