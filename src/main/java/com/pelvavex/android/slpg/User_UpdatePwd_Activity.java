/*
 * Password change screen: a confirm tap checks the old, new and repeated passwords locally, then
 * posts the old and new passwords with the current session id in the background. A "0" reply means
 * the server refused the change. Any other non-empty reply is success: it hides the keyboard,
 * returns RESULT_OK to the caller and closes the screen. The confirm button is disabled during the
 * request and re-enabled when it ends, whatever the outcome.
 */
package com.pelvavex.android.slpg;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvavex.android.slpg.utils.HttpUtil;
import com.pelvavex.android.slpg.utils.Tools;

import java.io.IOException;
import java.net.ConnectException;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 修改密码
 * 
 *
 */
public class User_UpdatePwd_Activity extends BaseActivity implements
		View.OnClickListener {

	private ImageView ivBack;
	private TextView tvTitle;
	private TextView tvCancel,tvConfirm; 
	private boolean modefy_ok;
	private MySLPG_Date_Application app;
	private EditText oldpwd=null,newpwd=null,repwd=null;
	/**
	 * Trimmed texts captured by updataPwd on the UI thread and read by GetDATA_Task in the
	 * background.
	 */
	private String oldpwd_text=null,newpwd_text=null,repwd_text=null;
	private Toast toast;
	private InputMethodManager  inputMethodManager;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
		app = (MySLPG_Date_Application) getApplication();
		
		setContentView(R.layout.user_updatepwd);
		initView();
		// initView must run first, because addListener registers this activity on the views it
		// looks up.
		addListener();
		
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard toggle is posted 200 ms later, so it runs after onCreate has returned.
		new Handler().postDelayed(new Runnable(){  
		    public void run() {  
		        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		    }   
		}, 200);
	}
	/**
	 * 初始化页面
	 */
	private void initView() {
		ivBack = (ImageView) findViewById(R.id.head_back);
		tvTitle=(TextView)findViewById(R.id.head_title);
		tvTitle.setText("修改密码");
		
		tvCancel=(TextView)findViewById(R.id.setting_user_updatepwd_quit);
		tvConfirm=(TextView)findViewById(R.id.setting_user_updatepwd_ok);
		oldpwd=(EditText)findViewById(R.id.setting_user_updatepwd_oldpwd);
		newpwd=(EditText)findViewById(R.id.setting_user_updatepwd_newpwd);
		repwd=(EditText)findViewById(R.id.setting_user_updatepwd_repwd);
		app = (MySLPG_Date_Application) getApplication();
		toast = Toast.makeText(User_UpdatePwd_Activity.this, "", Toast.LENGTH_SHORT);
	}
	
	@Override
	public void onClick(View v) {
		// The back arrow and the cancel text both just close the screen; only the confirm text
		// starts the update.
		switch (v.getId()) {
		case R.id.head_back:
			finish();
			break;
		case R.id.setting_user_updatepwd_quit:
			finish();
			break;
		case R.id.setting_user_updatepwd_ok:
			updataPwd();
			break;

		default:
			break;
		}
	}

	private void updataPwd() {
		oldpwd_text = oldpwd.getText().toString().trim();
		newpwd_text= newpwd.getText().toString().trim();
		repwd_text= repwd.getText().toString().trim();
		// Checks run in this order and stop at the first failure; the old password is checked only
		// for emptiness.
		if(Tools.isNull( oldpwd_text)){
			toast.setText("原密码不能为空");
			toast.show();
		}else if(Tools.isNull(newpwd_text)){
			toast.setText("新密码不能为空");
			toast.show();
		}else if(newpwd_text.length()<6||newpwd_text.length()>=12){
			toast.setText("密码需大于6位，小于12位，请重新输入");
			toast.show();	
		}else {
			if(!newpwd_text.equals(repwd_text)){
				toast.setText("两次密码输入不一致,请重新输入");
				toast.show();
			}else{
				// Stays disabled until onPostExecute re-enables it, so repeated taps cannot send
				// several change requests.
				tvConfirm.setClickable(false);
				new GetDATA_Task().execute();
			}
		}
		
	}

	private void addListener() {
		ivBack.setOnClickListener(this);
		tvCancel.setOnClickListener(this);
		tvConfirm.setOnClickListener(this);
	}
	
	class GetDATA_Task extends AsyncTask<String, Integer, String> {

		String url;
		String result,err = null;
		@Override
		protected String doInBackground(String... params) {
		    String result = null;
			try {
				String url = app.getUrl_host()+"port&a=password&sid="+app.getSessionid();
				// the passwords go in the form body, never in the URL
				ArrayList<NameValuePair> val_list = new ArrayList<NameValuePair>();
				val_list.add(new BasicNameValuePair("oldpassword", oldpwd_text));
				val_list.add(new BasicNameValuePair("password", newpwd_text));
				result = HttpUtil.getData(User_UpdatePwd_Activity.this,
						url, val_list, HttpUtil.METHOD_POST);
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
			// Re-enabled before the branches so that every outcome, including failure, allows
			// another attempt.
			tvConfirm.setClickable(true);
			if (result != null && !"".equals(result)) {
				if(!"0".equals(result)){
					inputMethodManager.hideSoftInputFromWindow(repwd.getWindowToken(), 0);
					toast.setText("修改成功！请从新登陆.");
					toast.show();
					// RESULT_OK tells a caller that started this screen for a result that the
					// password was changed.
					setResult(RESULT_OK);
					finish();
				}else{
					toast.setText("修改失败！");
					toast.show();
				}
			} else {
				toast.setText("网络连接失败，请检查一下网络设置！");
				toast.show();
			}
			
		}
	}

}
