/*
 * Shows the correction-team list of teachers and lets the user search it by name. init_View sets
 * the header, shows a loading dialog and starts a task that fetches the full team list. It also
 * wires the search icon to a second task, which calls the same endpoint with a tname filter. Both
 * tasks parse the JSON array with Gson into the shared teacher_list field in the background. Then,
 * on the UI thread, they add one row per teacher through init_View_TeacherList and dismiss the
 * dialog. Each row starts its own image task, which downloads the teacher's picture into the local
 * Image folder when no file exists there and then loads it from disk.
 */
package com.pelvavex.android.slpg;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelvavex.android.slpg.entity.NewUsers_Teacher_Entity;
import com.pelvavex.android.slpg.model.HTTP_Tool;
import com.pelvavex.android.slpg.utils.File_Tool;
import com.pelvavex.android.slpg.utils.HttpUtil;

import java.io.IOException;
import java.net.ConnectException;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * 导航页面--批改团队 activity
 * */
public class NewUsers_pgtd_Activity extends BaseActivity {
	
	private MySLPG_Date_Application myslpg;					//获取全局变量
	private ProgressDialog progressDialog;					//加载提示符
	private Toast toast;									//弹出信息框
	private LinearLayout teacher_list_view;					//老师列表展示
	/**
	 * Written by whichever list or search task last ran doInBackground and read in that task's
	 * onPostExecute; null means no usable list was parsed.
	 */
	private ArrayList<NewUsers_Teacher_Entity> teacher_list = null;	//获取老师列表
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//添加Activity到容器中
		MyApplication.getInstance().addActivity(this);
		
		myslpg = (MySLPG_Date_Application) getApplication();

		setContentView(R.layout.newusers_pgtd);
		
		init_View();
	}

	private void init_View() {
		//设置title
		TextView title = (TextView) findViewById(R.id.head_title);
		title.setText("批改团队");

		//设置返回按钮
		ImageView back = (ImageView) findViewById(R.id.head_back);

		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("正在加载，请稍后...");
		// Shown before the first list task starts; the list and search tasks always dismiss it in
		// onPostExecute, whether or not data arrived.
		progressDialog.show();
		// A single Toast is reused for later messages by changing its text with setText.
		toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);

		teacher_list_view = (LinearLayout) findViewById(R.id.teacher_list);
		
		new Get_TeacherList_Task().execute();
		
		final EditText et_key = (EditText)findViewById(R.id.et_key);
		ImageView search_iv = (ImageView)findViewById(R.id.search_iv);
		search_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				progressDialog.show();
				// Each tap starts a new search task with the current text; the dialog shown here
				// is dismissed by that task.
				new Get_Teacher_Task().execute(et_key.getText().toString());
			}
		});

	}
	
	private void init_View_TeacherList(NewUsers_Teacher_Entity item){
		// The row is inflated with no parent and is attached to the list only by the addView call
		// at the end.
		RelativeLayout teacher_item = (RelativeLayout)getLayoutInflater().inflate(R.layout.newusers_pgtd_item, null);
		
		TextView tea_name = (TextView)teacher_item.findViewById(R.id.tea_name);
		
		tea_name.setText(item.getName());
		
		TextView tea_text = (TextView)teacher_item.findViewById(R.id.tea_text);
		
		tea_text.setText(item.getContent());
		
		ImageView iv = (ImageView)teacher_item.findViewById(R.id.tea_img);
		
		// The image loads while the row is already on screen, so the row shows the layout's
		// default image until the task sets the bitmap.
		new Get_TeacherImg_Task().execute(iv, item.getImg());

		teacher_list_view.addView(teacher_item);
	}
	
	/**
	 * 异步加载老师图片
	 * */
	class Get_TeacherImg_Task extends AsyncTask<Object, Integer, String>{
		
		private File_Tool file = new File_Tool();
		private HTTP_Tool http_tool = new HTTP_Tool();
		private ImageView iv;		//图片控件
		String infos_id;
		String pager_num;
		String img_name;
		

		@Override
		protected String doInBackground(Object... params) {
			
			// params must be the target ImageView followed by the image file name, in that order,
			// matching the call in init_View_TeacherList.
			iv = (ImageView)params[0];
			
			String image_url = "http://media.example/data/upload/teacher/" + (String)params[1];
			
			// The name taken from the URL serves as both the file checked under Image/ and the
			// file read back in onPostExecute.
			img_name = File_Tool.getUrlImageName(image_url);			//获取 图片名称
			
			//本地没有缓存时从网络下载
			if( !file.checkFileExists("Image/" + img_name)){
				http_tool.readInputStreamFromInternet(image_url, img_name);
			}
			
			return image_url;
		}
		
		@Override
		protected void onPostExecute(String result) {
			
			try {
				// If no file was produced, the exception is printed and the image view keeps what
				// it had.
				iv.setImageBitmap(file.getDiskBitmap(img_name));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 异步批量获取老师信息
	 * */
	class Get_TeacherList_Task extends AsyncTask<String, Integer, String>{

		@Override
		protected String doInBackground(String... params) {
			String result = null;
			
			String url = myslpg.getUrl_host() + "port&a=getTuandui&sid=" + myslpg.getSessionid();
			
			try {
				result = HttpUtil.getData(NewUsers_pgtd_Activity.this, url, null, HttpUtil.METHOD_GET);
				
				Gson gson = new Gson();
				
				// Gson returns null for a null input, and it throws on a reply that is not a JSON
				// array. The catch below handles that case and leaves teacher_list as it was.
				teacher_list = gson.fromJson(result, new TypeToken <ArrayList<NewUsers_Teacher_Entity>>(){}.getType());
				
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
			
			// Rows are only appended here, without clearing, because this task is started once, by
			// init_View, onto an empty container.
			if (result != null) {
				if (teacher_list != null) {
					for(NewUsers_Teacher_Entity item : teacher_list){
						init_View_TeacherList(item);
					}
				}
			}
			
			progressDialog.dismiss();
		}
	}
	
	/**
	 * 异步获取老师信息
	 * */
	class Get_Teacher_Task extends AsyncTask<String, Integer, String>{

		@Override
		protected String doInBackground(String... params) {
			String result = null;
			// the earlier list does not stand in for this search's
			teacher_list = null;
			
			try {
				// The typed name is URL-encoded as UTF-8, so "a b&c" is sent as "a+b%26c" and
				// cannot split the query string.
				String url = myslpg.getUrl_host() + "port&a=getTuandui&tname=" + URLEncoder.encode(params[0], "UTF-8") + "&sid=" + myslpg.getSessionid();
				
				result = HttpUtil.getData(NewUsers_pgtd_Activity.this, url, null, HttpUtil.METHOD_GET);
				
				Gson gson = new Gson();
				
				teacher_list = gson.fromJson(result, new TypeToken <ArrayList<NewUsers_Teacher_Entity>>(){}.getType());
				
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
			
			if (result != null) {
				// Old rows are removed only when the server answered, so a failed request leaves
				// the previous list on screen.
				teacher_list_view.removeAllViews();
				
				if (teacher_list != null) {
					for(NewUsers_Teacher_Entity item : teacher_list){
						init_View_TeacherList(item);
					}
				}else{
					toast.setText("未找到你需要的老师信息.");
					toast.show();
				}
			}
			
			progressDialog.dismiss();
		}
	}
}
