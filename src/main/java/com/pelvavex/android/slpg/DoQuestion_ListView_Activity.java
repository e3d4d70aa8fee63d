/*
 * Shows a paged list of questions. The first page loads from initView, and each later page loads
 * when the user pulls up for more. Each Get_DoQuestion_Mian_List_Task appends the page number num
 * and the session id to the "url" extra, then parses a JSON array. onPostExecute appends the rows
 * to main_list, which the adapter displays. An empty page or a short one disables further loading.
 * Tapping a row opens DoInAnswer_Activity with that question's id, its title, and flags marking it
 * as an answer started from this list.
 */
package com.pelvavex.android.slpg;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelvavex.android.slpg.adapter.DoQuestion_Main_listView_Adapter;
import com.pelvavex.android.slpg.entity.DoQuestion_Main_List_Item_Entity;
import com.pelvavex.android.slpg.utils.HttpUtil;
import com.pelvavex.android.slpg.view.XListView;
import com.pelvavex.android.slpg.view.XListView.IXListViewListener;

import java.io.IOException;
import java.net.ConnectException;
import java.util.ArrayList;

public class DoQuestion_ListView_Activity extends BaseActivity implements IXListViewListener{
	
	private XListView main_listview;
	/**
	 * The next page number, starting at 1. It is incremented while the request is built, before
	 * the response arrives, so a page whose request fails is not requested again.
	 */
	private int num=1;
	private DoQuestion_Main_listView_Adapter adapter;
	/**
	 * The adapter displays this list, and rows are added to it only on the UI thread in
	 * onPostExecute.
	 */
	private ArrayList<DoQuestion_Main_List_Item_Entity> main_list=new ArrayList<DoQuestion_Main_List_Item_Entity>();
	private MySLPG_Date_Application myslpg;
	private String url;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(DoQuestion_ListView_Activity.this);
		myslpg = (MySLPG_Date_Application) getApplication();
		setContentView(R.layout.do_question_main_listview);
		initView();
	}
	
	
	private void initView() {
		ImageView back=(ImageView) findViewById(R.id.head_back);
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView title = (TextView) findViewById(R.id.head_title);
		title.setText("作答申论");
		
		main_listview=(XListView) findViewById(R.id.main_listview);
		// Only pull-up loading is enabled, which is why onRefresh has an empty body.
		main_listview.setPullLoadEnable(true);
		main_listview.setPullRefreshEnable(false);
		main_listview.setXListViewListener(this);
		adapter = new DoQuestion_Main_listView_Adapter(this, main_list);
		main_listview.setAdapter(adapter);
		
		main_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				Intent intent=new Intent(DoQuestion_ListView_Activity.this,DoInAnswer_Activity.class);
				// The handler treats list positions as one ahead of main_list, so position 1 maps
				// to index 0.
				intent.putExtra("id",main_list.get(position-1).getId());
				intent.putExtra("type", "do");
				intent.putExtra("paper_status", "1");
				intent.putExtra("q_title", main_list.get(position-1).getName()+main_list.get(position-1).getTitle());
				intent.putExtra("is_From_DoQuestion", true);
				intent.putExtra("from", DoQuestion_ListView_Activity.this.getIntent().getStringExtra("from"));
				
				startActivity(intent);
			}
		});
		
		// The page number is concatenated straight onto this string, so it must already end where
		// the page value belongs.
		url=this.getIntent().getStringExtra("url");
		new Get_DoQuestion_Mian_List_Task().execute();
		
	}
	
	class Get_DoQuestion_Mian_List_Task extends AsyncTask<String, Integer, String>{
		private ArrayList<DoQuestion_Main_List_Item_Entity> main_task_list;
		@Override
		protected String doInBackground(String... params) {			
			// For the first page this yields url + "1&sid=" + the session id.
			String newurl=url+num+"&sid="+myslpg.getSessionid();
			num++;
			String result=null;
			try {
				result=HttpUtil.getData(DoQuestion_ListView_Activity.this, newurl, null, HttpUtil.METHOD_GET);
				Gson gson = new Gson();
				main_task_list = gson.fromJson(result, new TypeToken<ArrayList<DoQuestion_Main_List_Item_Entity>>() {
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
			// A failed request or an empty page leaves main_task_list null or empty, and that ends
			// paging.
			if(main_task_list==null||main_task_list.size()==0){
				hideMore();
			}else {
				main_list.addAll(main_task_list);
				adapter.notifyDataSetChanged();
				adapter.setExams(main_list);
				//不足一页(20条)时不再加载更多
				if(main_task_list.size()!=20){
					hideMore();
				}
			}		
		}
	}
	
	@Override
	public void onRefresh() {
		
	}
	
	@Override
	public void onLoadMore() {
		new Get_DoQuestion_Mian_List_Task().execute();
		// The loading indicator is stopped as soon as the task starts, not when its data arrives.
		onLoad();
	}
	
	public void hideMore() {
		// Hides the footer and turns off pull-up loading, so onLoadMore is not triggered again.
		main_listview.resetFooterHeightHide();
		main_listview.setPullLoadEnable(false);
	}
	
	private void onLoad() {
		main_listview.stopRefresh();
		main_listview.stopLoadMore();
	}
}
