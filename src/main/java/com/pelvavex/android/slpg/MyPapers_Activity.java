/*
 * Shows the signed-in user's papers, sending users who are not logged on to the login-prompt
 * screen instead. init sets up the header and list, shows a progress dialog and starts
 * GetMyPapers_Task. The task fetches the list with the session id and parses the JSON into
 * mypapers_list in the background. onPostExecute then gives that list to the adapter or shows the
 * empty-state panel, and closes the dialog. refreshListView repeats this cycle.
 */
package com.pelvavex.android.slpg;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelvavex.android.slpg.adapter.MyPapers_ListView_Adapter;
import com.pelvavex.android.slpg.entity.MyPapers_Item_Entity;
import com.pelvavex.android.slpg.utils.HttpUtil;

import java.io.IOException;
import java.net.ConnectException;
import java.util.ArrayList;

public class MyPapers_Activity extends BaseActivity {

	private ImageView back;
	private TextView title;
	
	private ProgressDialog progressDialog;
	private MySLPG_Date_Application myslpg;
	
	private ListView mypapers_listview;
	private ArrayList<MyPapers_Item_Entity> mypapers_list;
	private MyPapers_ListView_Adapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(MyPapers_Activity.this);
		myslpg = (MySLPG_Date_Application)getApplication();
		if(myslpg.getIslogon()){
			setContentView(R.layout.mypapers);
			init();
		}else{
			Intent intent = new Intent(MyPapers_Activity.this,User_NOLogon_Activity.class);
			startActivity(intent);
			this.finish();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 101 triggers a reload, whatever the result code; any other request
		// code is ignored.
		if(requestCode == 101){
			refreshListView();
		}
	}
	
	/**
	 * The list is emptied before the fetch. If the new response parses to nothing, onPostExecute
	 * finds no items and shows the empty-state panel.
	 */
	public void refreshListView(){
		progressDialog.show();
		mypapers_list.clear();
		new GetMyPapers_Task().execute();
	}
	
	private void init(){
		back = (ImageView)findViewById(R.id.head_back);
		back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MyPapers_Activity.this.finish();
			}
		});
		title = (TextView)findViewById(R.id.head_title);
		title.setText("我的试卷");
		progressDialog = new ProgressDialog(MyPapers_Activity.this);
		progressDialog.setMessage("正在加载，请稍后...");
		progressDialog.show();
		
		mypapers_listview = (ListView)findViewById(R.id.mypapers_list);
		// The adapter is created with the field as it is before any fetch; parsed data reaches it
		// later through setList.
		adapter = new MyPapers_ListView_Adapter(MyPapers_Activity.this,mypapers_list);
		mypapers_listview.setAdapter(adapter);
		new GetMyPapers_Task().execute();
	}
	
	/**
	 * 没有数据
	 */
	private void init_View_NoList(){
		mypapers_listview.setVisibility(View.GONE);
		RelativeLayout nolist = (RelativeLayout)findViewById(R.id.nolist);
		nolist.setVisibility(View.VISIBLE);
		
		TextView to_doquestion = (TextView)findViewById(R.id.to_doquestion);
		to_doquestion.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MyPapers_Activity.this,DoQuestion_Recommendation_Activity.class);
				startActivity(intent);
			}
		});
	}
	
	
	
	class GetMyPapers_Task extends AsyncTask<String, Integer, String>{

		@Override
		protected String doInBackground(String... params) {
			String result = null;
			String url = myslpg.getUrl_host()+"port&a=myPapersList&sid="+myslpg.getSessionid();
			try {
				result = HttpUtil.getData(MyPapers_Activity.this, url, null, HttpUtil.METHOD_GET);
				if(result != null){
					Gson gson=new Gson(); 
					// The field is written here on the worker thread and read in onPostExecute,
					// which AsyncTask runs on the UI thread after this method returns.
					mypapers_list = gson.fromJson(result,new TypeToken<ArrayList<MyPapers_Item_Entity>>(){}.getType());
				}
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
			// A null or empty body leaves the screen unchanged and only closes the dialog. A body
			// that parses to null or to an empty list shows the empty-state panel instead.
			if(result != null && !"".equals(result)){
				if(mypapers_list != null && mypapers_list.size()!=0){
					adapter.setList(mypapers_list);
					adapter.notifyDataSetChanged();
				}else{
					init_View_NoList();
				}
			}
			progressDialog.dismiss();
		}	
	}	
}
