/*
 * Shows three sections of downloadable material that come from one request. init_View shows a
 * progress dialog, binds the three section containers and starts Get_DataCenter_Task. The task
 * parses the response on a background thread into downlist1, downlist2 and downlist3. Its
 * onPostExecute then calls init_View_Item, which fills each container with numbered rows, or a
 * single placeholder row when the list is empty, and dismisses the dialog. Tapping a row hands its
 * link to any app that can view it.
 */
package com.pelvavex.android.slpg;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pelvavex.android.slpg.entity.DataCenter_Entity;
import com.pelvavex.android.slpg.entity.DataCenter_Item_Entity;
import com.pelvavex.android.slpg.utils.HttpUtil;

import java.io.IOException;
import java.net.ConnectException;
import java.util.ArrayList;

public class DataCenter_Activity extends BaseActivity{

	private ImageView back;
	private TextView title;
	private LinearLayout datacenter_bkzl;
	private LinearLayout datacenter_rdzl;
	private LinearLayout datacenter_zjyczl;
	private ProgressDialog progressDialog;
	private MySLPG_Date_Application myslpg;
	
	/**
	 * These lists are filled on the background thread and read on the UI thread after the task
	 * finishes. A null list, left when the fetch or parse fails, is shown the same way as an empty
	 * one.
	 */
	private ArrayList<DataCenter_Item_Entity> downlist1=null;
	private ArrayList<DataCenter_Item_Entity> downlist2=null;
	private ArrayList<DataCenter_Item_Entity> downlist3=null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(DataCenter_Activity.this);
		myslpg = (MySLPG_Date_Application) getApplication();
		setContentView(R.layout.data_center);
		init_View();
	}
	
	private void init_View() {
		progressDialog=new ProgressDialog(this);
		progressDialog.setMessage("正在加载，请稍后...");
		progressDialog.show();
		
		back = (ImageView) this.findViewById(R.id.head_back);
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		title = (TextView) findViewById(R.id.head_title);
		title.setText("资料中心");
		
		datacenter_bkzl=(LinearLayout) findViewById(R.id.datacenter_bkzl);
		datacenter_rdzl=(LinearLayout) findViewById(R.id.datacenter_rdzl);
		datacenter_zjyczl=(LinearLayout) findViewById(R.id.datacenter_zjyczl);
		
		new Get_DataCenter_Task().execute();
	}
	
	private void init_View_Item(){
		// Numbering restarts at 1 in each section, so a section with two items shows "1. title"
		// and "2. title".
		int i=1;
		if(downlist1==null||downlist1.size()==0){
			TextView item_tv = init_view_Item_NOTV();
			datacenter_bkzl.addView(item_tv);
		}else {
			for(DataCenter_Item_Entity item:downlist1){
				TextView item_tv = init_view_Item_TV(item, i);
				datacenter_bkzl.addView(item_tv);
				i++;
			}
		}
		
		i=1;
		if(downlist2==null||downlist2.size()==0){
			TextView item_tv = init_view_Item_NOTV();
			datacenter_rdzl.addView(item_tv);
		}else {
			for(DataCenter_Item_Entity item:downlist2){
				TextView item_tv = init_view_Item_TV(item, i);
				datacenter_rdzl.addView(item_tv);
				i++;
			}
		}
		
		i=1;
		if(downlist3==null||downlist3.size()==0){
			TextView item_tv = init_view_Item_NOTV();
			datacenter_zjyczl.addView(item_tv);
		}else {
			for(DataCenter_Item_Entity item:downlist3){
				TextView item_tv = init_view_Item_TV(item, i);
				datacenter_zjyczl.addView(item_tv);
				i++;
			}
		}	
		
	}
	
	private TextView init_view_Item_TV(final DataCenter_Item_Entity item, int i){
		// The layout is inflated without a parent, and its root must be a TextView for this cast
		// to succeed.
		TextView item_tv=(TextView) getLayoutInflater().inflate(R.layout.data_center_item, null);
		item_tv.setText(i+". "+item.getTitle());
		item_tv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A link that no installed app handles is left unopened.
				Uri uri=Uri.parse(item.getLink());
				Intent it=new Intent(Intent.ACTION_VIEW, uri);
				try {
					startActivity(it);
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
				}
			}
		});
		return item_tv;
	}
	
	private TextView init_view_Item_NOTV(){
		TextView item_tv=(TextView) getLayoutInflater().inflate(R.layout.data_center_item, null);
		item_tv.setText("暂无资料下载数据");
		return item_tv;
	}

	class Get_DataCenter_Task extends AsyncTask<String, Integer, String>{

		@Override
		protected String doInBackground(String... params) {
			String result=null;
			String url=myslpg.getUrl_host()+"port&a=getFormaInfo"+"&sid="+myslpg.getSessionid();
			try {
				result=HttpUtil.getData(DataCenter_Activity.this, url, null, HttpUtil.METHOD_GET);
				Gson gson=new Gson();
				// If the response is null, Gson yields null, the getter calls throw, the generic
				// catch absorbs the error, and all three lists keep their previous null.
				DataCenter_Entity data= gson.fromJson(result, DataCenter_Entity.class);
				downlist1=data.getDownlist1();
				downlist2=data.getDownlist2();
				downlist3=data.getDownlist3();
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
			// This runs whether or not the fetch succeeded; a failure leaves every section showing
			// its placeholder row.
			init_View_Item();
			progressDialog.dismiss();
		}
		
	}
}
