/*
 * Login screen: on creation it fetches a server session id in the background if the application
 * object holds none, and a logon tap validates the typed name and password, then posts them along
 * with that session id. A server reply of "0" is a rejected login. Any other non-empty reply
 * counts as success: the name, session id and logged-in flag are stored in the application object
 * and in the "slpg" preferences, and the screen closes. The logon button is disabled while a
 * request runs and is re-enabled on every failure path.
 */
package com.pelvavex.android.slpg;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvavex.android.slpg.utils.HttpUtil;

import java.io.IOException;
import java.net.ConnectException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登陆
 *
 */
public class User_Logon_Activity extends BaseActivity {

	private TextView title,register,logon,forgetpassword;
	private ImageView head_back;
	private EditText uname_et, upwd_et;

	/**
	 * Captured by to_Logon on the UI thread and then read by Set_UserInfo_Task and setUser_info,
	 * so they hold the text as it was at the moment of the tap.
	 */
	private String uname, upwd;
	private MySLPG_Date_Application myslpg;
	/**
	 * One toast is reused for every message, so a new message replaces the visible one instead of
	 * queueing behind it.
	 */
	private Toast toast;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		MyApplication.getInstance().addActivity(this);

		myslpg = (MySLPG_Date_Application) getApplication();

		setContentView(R.layout.user_logon);
		init();
		// The session id is requested only here; if this request fails, later logon taps only show
		// the network toast until the screen is created again.
		new Get_SessionID_Task().execute();
	}

	public void init() {
		toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
		
		title = (TextView) findViewById(R.id.head_title);
		title.setText("登录");
		
		head_back = (ImageView) findViewById(R.id.head_back);
		head_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});

		forgetpassword = (TextView) findViewById(R.id.user_forgetpassword_tv);
		forgetpassword.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent();
				intent.setClass(User_Logon_Activity.this, InterBrowser.class);
				intent.putExtra("url", "http://portal.example/u_category-comment-id-77.html");
				intent.putExtra("from", "pwd");
				startActivity(intent);
			}
		});

		logon = (TextView) findViewById(R.id.user_logon_tv);
		logon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// A logon needs a non-empty session id, because Set_UserInfo_Task puts it in the
				// login URL; the button is disabled first so a second tap cannot start a parallel
				// request.
				if(myslpg.getSessionid()!=null&&!"".equals(myslpg.getSessionid())){
					logon.setClickable(false);
					to_Logon();
				}else{
					toast.setText("网络连接失败，请检查一下网络设置！");
					toast.show();
					logon.setClickable(true);
				}
			}
		});

		register = (TextView) findViewById(R.id.user_login_tv);
		register.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent intent = new Intent(User_Logon_Activity.this,
						User_register_Activity.class);
				startActivity(intent);
			}
		});

		uname_et = (EditText) findViewById(R.id.user_logon_username_et);
		upwd_et = (EditText) findViewById(R.id.user_logon_pwd_et);
	}

	private boolean to_Logon() {
		uname = uname_et.getText().toString();
		upwd = upwd_et.getText().toString();

		if (uname == null || "".equals(uname) || upwd == null
				|| "".equals(upwd)) {
			toast.setText("请完整输入信息.");
			toast.show();
			logon.setClickable(true);
		} else {

			// Accepted lengths are 1 to 19 characters for the name and 6 to 16 for the password; a
			// 5-character password gets the 6-16 hint, while a 20-character name only re-enables
			// the button, with no message.
			if (uname.length() > 0 && uname.length() < 20) {
				if (upwd.length() > 5 && upwd.length() < 17) {
					new Set_UserInfo_Task().execute();
				} else {
					toast.setText("密码请设定为6-16位字母或数字.");
					toast.show();
					logon.setClickable(true);
				}
			} else {
				logon.setClickable(true);
			}
		}

		
		return false;
	}
	
	/**
	 * Called only after a successful login reply; commit writes the preferences synchronously, so
	 * they are saved before the finish() that follows.
	 */
	private void setUser_info(){
		myslpg.setUser_name(uname);
		myslpg.setIslogon(true);
		SharedPreferences sp = getSharedPreferences("slpg", MODE_PRIVATE);
		SharedPreferences.Editor editor =sp.edit();
		editor.putString("SID", myslpg.getSessionid());
		editor.putString("USER_NAME", uname);
		editor.putBoolean("ISLOGON", true);
		editor.commit();
	}

	class Get_SessionID_Task extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {
			// Stays null on any connection, I/O or JSON failure, which onPostExecute reports as a
			// network error.
			String SessionID = null;
			if(myslpg.getSessionid()==null||"".equals(myslpg.getSessionid())){
				try {
					String url = myslpg.getUrl_host() + "session&a=getSid";
					String result = HttpUtil.getData(User_Logon_Activity.this, url, null,
							HttpUtil.METHOD_GET);

					JSONObject jsonobject = new JSONObject(result);

					SessionID = jsonobject.getString("sid");

				} catch (ConnectException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				// a session id already stored is kept, not reported as a failed connection
				SessionID = myslpg.getSessionid();
			}
			return SessionID;
		}

		@Override
		protected void onPostExecute(String result) {
			if (result!=null) {
				myslpg.setSessionid(result);
			}else{
				toast.setText("网络连接失败，请检查一下网络设置！");
				toast.show();
			}
			super.onPostExecute(result);
		}
	}
	class Set_UserInfo_Task extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {
			String result = null;
			try {
				// The name is trimmed and URL-encoded for the query, while the length check in
				// to_Logon and the name saved by setUser_info use the untrimmed text: "  bob "
				// passes as 6 characters, is sent as "bob" and is stored as "  bob ".
				String url =myslpg.getUrl_host()+"session&a=login&sid="+myslpg.getSessionid()+"&username="+URLEncoder.encode(uname.trim(), "UTF-8");
				// the password goes in the form body, never in the URL
				ArrayList<NameValuePair> val_list = new ArrayList<NameValuePair>();
				val_list.add(new BasicNameValuePair("password", upwd.trim()));
				result = HttpUtil.getData(User_Logon_Activity.this, url, val_list,
						HttpUtil.METHOD_POST);
			} catch (ConnectException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			// Null comes from a caught I/O failure; an empty body is handled the same way, as no
			// connection.
			if (result!=null&&!"".equals(result)) {
				// "0" is the server's answer for a rejected name or password; every other
				// non-empty body is taken as a successful login.
				if("0".equals(result)){
					toast.setText("登录失败,请检查用户名和密码是否正确.");
					toast.show();
					logon.setClickable(true);
				}else{
					setUser_info();
					toast.setText("登录成功.");
					toast.show();
					finish();
				}
				
			}else{
				toast.setText("网络连接失败，请检查一下网络设置！");
				toast.show();
				logon.setClickable(true);
			}
			super.onPostExecute(result);
		}

	}

}
