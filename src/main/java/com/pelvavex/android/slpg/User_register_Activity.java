/*
 * Registers a new account. On creation it asks the server for a list of exam types and fills a
 * spinner with them; on a button press it checks the three inputs locally and then posts them. The
 * chosen spinner position is kept in exam_type, and the entered name and password are kept in
 * fields that the registration task reads on its background thread. The register button is made
 * unclickable when pressed, and every path that does not end in success makes it clickable again,
 * so only one request runs at a time. A success reply closes the screen.
 */
package com.pelvavex.android.slpg;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvavex.android.slpg.utils.HttpUtil;

import java.io.IOException;
import java.net.ConnectException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class User_register_Activity extends BaseActivity {
	private TextView register_tv;// 注册按钮
	private TextView title;// 标题
	private ImageView head_back;// 返回按钮
	private MySLPG_Date_Application myslpg;// 全局变量对象
	private EditText upwds_tv;// 再次输入的密码框
	private EditText upwd_tv;// 密码输入框
	private EditText uname_tv;// 用户名
	private String uname;// 用户名
	private String upwd;// 密码
	private String upwds;// 确认密码
	private Toast toast;
	private ImageView uname_iv, pwd_iv, qrpwd_iv;
	private ArrayAdapter<String> adapter;
	private Spinner spinner;
	private int exam_type = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Adds this activity to the list kept by MyApplication.
		MyApplication.getInstance().addActivity(this);
		myslpg = ((MySLPG_Date_Application) getApplication());
		setContentView(R.layout.user_register);
		init();
		// Starts the exam-type fetch only after init has bound the views, because the task's
		// onPostExecute uses the toast that init creates.
		new Get_Exam_Task().execute();
	}

	private void init() {
		head_back = (ImageView) findViewById(R.id.head_back);
		head_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		title = (TextView) findViewById(R.id.head_title);
		title.setText("注册");
		// One toast is reused for every message, so a new message replaces the shown text instead
		// of queuing another toast.
		toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);

		uname_iv = (ImageView) findViewById(R.id.user_login_username_iv);
		pwd_iv = (ImageView) findViewById(R.id.user_login_pwd_iv);
		qrpwd_iv = (ImageView) findViewById(R.id.user_login_qrpwd_iv);
		uname_tv = (EditText) findViewById(R.id.user_login_username_et);
		upwd_tv = (EditText) findViewById(R.id.user_login_pwd_et);
		upwds_tv = (EditText) findViewById(R.id.user_login_qrpwd_et);
		register_tv = (TextView) findViewById(R.id.user_register_tv);
		register_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The button is disabled before validation runs. to_Register re-enables it for
				// each rejected input, and Set_Register_Task re-enables it for any reply except
				// success.
				if (register_click) {
					register_tv.setClickable(false);
					to_Register();
				}

			}
		});
	}

	private Boolean register_click = true;

	/**
	 * 执行注册操作
	 * 
	 * @return 输入有效并已开始注册时为true
	 */
	private Boolean to_Register() {
		// Checks run in order: all three fields filled, then password length, then a match. The
		// first failure shows a toast, marks the offending field with the cw image and returns
		// false.
		uname = uname_tv.getText().toString();
		upwd = upwd_tv.getText().toString();
		upwds = upwds_tv.getText().toString();
		if (uname == null || "".equals(uname) || upwd == null
				|| "".equals(upwd) || upwds == null || "".equals(upwds)) {
			toast.setText("请完整输入信息.");
			toast.show();
			register_tv.setClickable(true);
			return false;
		}
		// Accepts lengths 6 through 16. A 5-character password fails the first test and a
		// 17-character one fails the second.
		if (upwd.length() <= 5 || upwd.length() >= 17) {
			toast.setText("密码请设定为6-16位字母或数字.");
			toast.show();
			uname_iv.setVisibility(View.INVISIBLE);
			qrpwd_iv.setVisibility(View.INVISIBLE);
			pwd_iv.setBackgroundResource(R.drawable.cw);
			pwd_iv.setVisibility(View.VISIBLE);
			register_tv.setClickable(true);
			return false;
		}
		if (!(upwd.equals(upwds))) {
			toast.setText("两次输入的密码不一致.");
			toast.show();
			uname_iv.setVisibility(View.INVISIBLE);
			pwd_iv.setBackgroundResource(R.drawable.cw);
			pwd_iv.setVisibility(View.VISIBLE);
			qrpwd_iv.setBackgroundResource(R.drawable.cw);
			qrpwd_iv.setVisibility(View.VISIBLE);
			register_tv.setClickable(true);
			return false;
		}
		// Reached only with valid input. The button stays unclickable until the task's reply
		// arrives.
		new Set_Register_Task().execute();
		return true;
	}

	/**
	 * Fetches the exam-type names. s stays null when getData throws, and onPostExecute treats a
	 * null result as a network failure.
	 */
	class Get_Exam_Task extends AsyncTask<String, Integer, String> {
		String s = null;
		private ArrayList<String> exam_list = new ArrayList<String>();

		@Override
		protected String doInBackground(String... params) {
			try {
				String url = myslpg.getUrl_host() + "port&a=getExamtype";
				s = HttpUtil.getData(User_register_Activity.this, url, null, HttpUtil.METHOD_GET);
				// The response must be a JSON array. The string form of each element becomes one
				// spinner entry, in server order.
				JSONArray jsonarray = new JSONArray(s);
				if ( jsonarray != null) {
					for (int i = 0; i < jsonarray.length(); i++) {
						exam_list.add(jsonarray.get(i).toString());
					}
				}
			} catch (ConnectException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return s;
		}

		@Override
		protected void onPostExecute(String result) {
			if (result!=null) {
				spinner = (Spinner) findViewById(R.id.user_login_bkxm_et);
				adapter = new
	                        ArrayAdapter<String>(User_register_Activity.this,
	                        android.R.layout.simple_spinner_item, exam_list);
	                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	                spinner.setAdapter(adapter);
	                // Spinner positions map directly to exam_type, so the entry order from the
	                // server decides which number is sent.
	                spinner.setOnItemSelectedListener(new SpinnerSelectedListener());
	                spinner.setVisibility(View.VISIBLE);
			}else{
				toast.setText("网络连接失败，请检查一下网络设置！");
				toast.show();
			}
			super.onPostExecute(result);
		}
	}

	class SpinnerSelectedListener implements AdapterView.OnItemSelectedListener {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int pos,
				long id) {
			// Stores the zero-based position. If no selection event ever arrives, exam_type keeps
			// its initial 0.
			exam_type = pos;
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {

		}
	}

	// 注册
	class Set_Register_Task extends AsyncTask<String, Integer, String> {
		private String s = null;

		@Override
		protected String doInBackground(String... params) {
			try {
				// The username goes in the query string and is encoded so reserved characters
				// survive. exam_type is sent as the spinner position number.
				String url = (myslpg.getUrl_host()) + "session&a=register"
						+ "&username=" + encodeParam(uname) + "&exam_type=" + exam_type;
				// Turns any spaces still left in the assembled URL into %20. The encoded username
				// contains none by this point.
				url = url.replaceAll(" ", "%20");
				// the password goes in the form body, never in the URL
				ArrayList<NameValuePair> val_list = new ArrayList<NameValuePair>();
				val_list.add(new BasicNameValuePair("password", upwd));
				String result = HttpUtil.getData(
						User_register_Activity.this,url, val_list, HttpUtil.METHOD_POST);
				JSONObject jsonobject = new JSONObject(result);
				// The reply must be a JSON object with a "result" field, and its string value is
				// handed to onPostExecute. A missing field throws, which leaves s null.
				s= jsonobject.getString("result");
			} catch (ConnectException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return s;
		}

		private String encodeParam(String value) throws IOException {
			// Form encoding turns a space into "+", which is swapped for %20 here. A literal "+"
			// was already encoded as %2B, so "a b+c" becomes "a%20b%2Bc".
			return URLEncoder.encode(value, "UTF-8").replace("+", "%20");
		}

		@Override
		protected void onPostExecute(String result) {
			if (result!=null && !"".equals(result)) {
				// The result must be numeric text. 0 means failure, 1 means the username is taken,
				// and 2 means success, which closes the screen.
				switch (Integer.parseInt(result)) {
				case 0:
					toast.setText("注册失败,请稍后再试.");
					toast.show();
					register_tv.setClickable(true);
					break;
				case 1:
					toast.setText("用户名已经存在.");
					toast.show();
					qrpwd_iv.setVisibility(View.INVISIBLE);
					pwd_iv.setVisibility(View.INVISIBLE);
					uname_iv.setBackgroundResource(R.drawable.cw);
					uname_iv.setVisibility(View.VISIBLE);
					register_tv.setClickable(true);
					break;
				case 2:
					toast.setText("注册成功,请登录.");
					toast.show();
					qrpwd_iv.setVisibility(View.INVISIBLE);
					pwd_iv.setVisibility(View.INVISIBLE);
					uname_iv.setVisibility(View.INVISIBLE);
					finish();
					break;
				}
			}else{
				// A null or empty result, such as after an exception in doInBackground, is
				// reported as a connection failure and re-enables the button.
				toast.setText("网络连接失败，请检查一下网络设置！");
				toast.show();
				register_tv.setClickable(true);
			}
			super.onPostExecute(result);
		}
	}
}
