/*
 * Lists the signed-in user's questions and any teacher replies, and redirects users who are not
 * logged on to the login-prompt screen. initView sets up the header, shows a progress dialog and
 * starts Get_MyQuestionList_Task, which fetches and parses item_list in the background. When the
 * intent carries is_papers, a question popup for that paper's teacher opens at once, while the
 * list is still loading. onPostExecute either inflates one row per item into a LinearLayout or
 * shows the empty-state panel, and in both cases closes the dialog.
 */
package com.pelvavex.android.slpg;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelvavex.android.slpg.entity.MyPapers_Item_Entity;
import com.pelvavex.android.slpg.entity.MyQuestionList_Item_Entity;
import com.pelvavex.android.slpg.utils.HttpUtil;
import com.pelvavex.android.slpg.view.Pop_MyQuestionList_ToQuestion;

import java.io.IOException;
import java.net.ConnectException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class MyQuestionList_Activity extends BaseActivity {

	private MySLPG_Date_Application myslpg;
	private ProgressDialog progressDialog;
	private ArrayList<MyQuestionList_Item_Entity> item_list;
	private Pop_MyQuestionList_ToQuestion pop;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(MyQuestionList_Activity.this);
		myslpg = (MySLPG_Date_Application)getApplication();
		if(myslpg.getIslogon()){
			setContentView(R.layout.my_question_list);
			initView();
		}else{
			Intent intent = new Intent(MyQuestionList_Activity.this,User_NOLogon_Activity.class);
			startActivity(intent);
			this.finish();
		}
	}
	
	private void initView(){
		TextView head_title = (TextView)findViewById(R.id.head_title);
		head_title.setText("我的提问");
		ImageView head_back = (ImageView)findViewById(R.id.head_back);
		head_back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MyQuestionList_Activity.this.finish();
			}
		});
		progressDialog = new ProgressDialog(MyQuestionList_Activity.this);
		progressDialog.setMessage("正在加载，请稍后...");
		progressDialog.show();
		pop = new Pop_MyQuestionList_ToQuestion(MyQuestionList_Activity.this);
		new Get_MyQuestionList_Task().execute();
		// is_papers defaults to false. When it is true, the item extra is read and used without a
		// null check, so the caller must supply it.
		Boolean is_papers = getIntent().getBooleanExtra("is_papers", false);
		if(is_papers){
			MyPapers_Item_Entity item = (MyPapers_Item_Entity)getIntent().getSerializableExtra("item");
			// The marking teacher id becomes a string through concatenation; for example, id 12 is
			// passed as "12", followed by the teacher name and the paper id.
			pop.setDialog(item.getCorrect_tea_id()+"", item.getTeacher(), item.getId());
			pop.show();
		}
	}
	
	/**
	 * Rows are appended to a plain LinearLayout in the order the server sent them. Nothing is
	 * removed first, so each call adds a full set of rows.
	 */
	private void initView_AddItemView(){
		LinearLayout list = (LinearLayout)findViewById(R.id.list);
		for (MyQuestionList_Item_Entity item : item_list) {
			
			RelativeLayout item_view = (RelativeLayout)getLayoutInflater().inflate(R.layout.my_question_list_item, null);
			TextView x_name =  (TextView)item_view.findViewById(R.id.x_name);
			x_name.setText(item.getStudent());
			TextView x_question = (TextView)item_view.findViewById(R.id.x_question);
			// Concatenating the converted HTML with a String yields a plain String, so only the
			// text is kept, with four spaces as an indent.
			x_question.setText("    "+Html.fromHtml(item.getProblem()));
			TextView x_time = (TextView)item_view.findViewById(R.id.x_time);
			x_time.setText(datetoString(item.getAdd_time()));
			
			TextView l_name = (TextView)item_view.findViewById(R.id.l_name);
			l_name.setText(item.getTeacher());
			RelativeLayout tec = (RelativeLayout)item_view.findViewById(R.id.tec);
			// Only an exactly empty reply hides the teacher block. Any other value, even
			// whitespace, shows the reply and its time.
			if(!"".equals(item.getReply())){
				tec.setVisibility(View.VISIBLE);
				
				TextView l_question = (TextView)item_view.findViewById(R.id.l_question);
				l_question.setText("    "+Html.fromHtml(item.getReply()));
				TextView l_time = (TextView)item_view.findViewById(R.id.l_time);
				l_time.setText(datetoString(item.getReply_time()));
			}else{
				tec.setVisibility(View.GONE);
			}
			list.addView(item_view);
		}
	}
	
	private void initView_NoData(){
		ScrollView scrollview = (ScrollView)findViewById(R.id.scrollview);
		scrollview.setVisibility(View.GONE);
		RelativeLayout nolist = (RelativeLayout)findViewById(R.id.nolist);
		nolist.setVisibility(View.VISIBLE);
	}
	
	/**
	 * num is Unix seconds as a decimal string, and multiplying by 1000L gives milliseconds in long
	 * arithmetic. For example, "86400" becomes 86400000, one day after the epoch, formatted as
	 * yyyy/MM/dd in the device's time zone. Text that is not an int throws NumberFormatException.
	 */
	private String datetoString(String num){
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
		return sdf.format(new Date(Integer.parseInt(num)*1000L));
	}
	
	
	class Get_MyQuestionList_Task extends AsyncTask<String, Integer, String>{

		@Override
		protected String doInBackground(String... params) {
			String result = null;
			String url = myslpg.getUrl_host()+"port&a=myLettersList&n=1&sid="+myslpg.getSessionid();
			try {
				result = HttpUtil.getData(MyQuestionList_Activity.this, url, null, HttpUtil.METHOD_GET);
				Gson gson=new Gson(); 
				// Parsing runs even when result is null; Gson then returns null instead of
				// throwing.
				item_list = gson.fromJson(result,new TypeToken<ArrayList<MyQuestionList_Item_Entity>>(){}.getType());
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
			if(result != null && !"".equals(result)){
				// An empty JSON array still takes this branch and adds no rows. Only a null list
				// shows the empty-state panel.
				if(item_list != null){
					initView_AddItemView();
				}else{
					initView_NoData();
				}
			}
			progressDialog.dismiss();
		}
		
	}
}
