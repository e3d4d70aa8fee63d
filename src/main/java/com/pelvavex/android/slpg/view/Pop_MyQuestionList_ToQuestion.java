/*
 * Shows a dialog in which the user writes a message to a teacher about a paper and posts it. The
 * constructor builds the dialog, sizes it and wires the close icon. setDialog must be called
 * before show: it stores the teacher and paper ids, sets the title and wires the submit button.
 * Submit disables the button, reads the text and runs Put_Question_Task, which posts the fields
 * with the session id in the background. Its onPostExecute dismisses the dialog and shows a toast
 * for the server's reply code.
 */
package com.pelvavex.android.slpg.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.AsyncTask;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvavex.android.slpg.MySLPG_Date_Application;
import com.pelvavex.android.slpg.R;
import com.pelvavex.android.slpg.utils.HttpUtil;

import java.io.IOException;
import java.net.ConnectException;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class Pop_MyQuestionList_ToQuestion {
	
	public Dialog mDialog;
	private TextView popquestion_submit;
	private Activity activity;
	private String teaid;
	private String teaname;
	private String paperid;
	private String content;
	
	
	public Dialog getmDialog() {
		return mDialog;
	}



	public void setmDialog(Dialog mDialog) {
		this.mDialog = mDialog;
	}



	public Pop_MyQuestionList_ToQuestion(Activity context){
		this.activity = context;
		mDialog = new Dialog(context, R.style.Setting_Question_Submit_Dialog_Style);
		mDialog.setContentView(R.layout.my_question_list_toquestion);

		Window window = mDialog.getWindow();
		WindowManager wm = context.getWindowManager();
		Display d = wm.getDefaultDisplay(); //为获取屏幕宽、高
		WindowManager.LayoutParams p = window.getAttributes(); //获取对话框当前的参数值
		p.width = (int) (d.getWidth() * 0.85); //宽度设置为屏幕的0.85
		window.setAttributes(p);
		mDialog.setFeatureDrawableAlpha(Window.FEATURE_OPTIONS_PANEL, 0);
		window.setWindowAnimations(android.R.anim.fade_in);

		ImageView pop_closedown = (ImageView) mDialog.findViewById(R.id.pop_closedown);
		pop_closedown.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				mDialog.dismiss();
			}
		});
	}


	public void setDialog(String teaid,String teaname,String paperid){
		this.teaid = teaid;
		this.teaname = teaname;
		this.paperid = paperid;
		TextView title_tv = (TextView) mDialog.findViewById(R.id.popquestion_title);
		title_tv.setText("发消息给 : "+teaname+"老师");

		final EditText popquestion_et = (EditText)mDialog.findViewById(R.id.popquestion_et);

		popquestion_submit = (TextView)mDialog.findViewById(R.id.popquestion_submit);
		popquestion_submit.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Disabling stops repeat submissions while a request is pending; only the failure
				// paths in onPostExecute turn it back on.
				popquestion_submit.setClickable(false);
				// The text is read here on the UI thread and kept in a field, because
				// doInBackground runs on another thread and reads only that field.
				content = popquestion_et.getText().toString();
				//执行提问操作
				new Put_Question_Task().execute();
			}
		});
	}


	public void show(){
		mDialog.show();
	}
	public void dismiss(){
		mDialog.dismiss();
	}




	class Put_Question_Task extends AsyncTask<String, Integer, String>{

		
		@Override
		protected String doInBackground(String... params) {
			
			// Stays null if the request throws, which onPostExecute treats as a failure.
			String result = null;
			
			MySLPG_Date_Application myslpg = (MySLPG_Date_Application) activity.getApplication();
			
			// The session id is sent as the form field sid, along with the teacher, paper and
			// message text.
			String url = myslpg.getUrl_host()+"port&a=sendmessage";
			
			ArrayList<NameValuePair> val_list = new ArrayList<NameValuePair>();
			val_list.add(new BasicNameValuePair("teaid", teaid));
			val_list.add(new BasicNameValuePair("paperid", paperid));
			val_list.add(new BasicNameValuePair("teaname", teaname));
			val_list.add(new BasicNameValuePair("content", content));
			val_list.add(new BasicNameValuePair("sid", myslpg.getSessionid()));
			
			try {
				result = HttpUtil.getData(activity, url, val_list, HttpUtil.METHOD_POST);
			} catch (ConnectException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}catch (Exception e) {
				e.printStackTrace();
			}
			
			return result;
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// The dialog closes whatever the outcome; a failure re-enables the button before the
			// toast.
			dismiss();
			if (null != result && !result.equals(0)) {
				// Reply "0" re-enables the button and reports failure, "1" reports success, and
				// "2" reports that the per-paper question limit has been reached; any other text
				// shows nothing.
				if ("0".equals(result)) {
					popquestion_submit.setClickable(true);
					Toast.makeText(activity, "提交失败.", Toast.LENGTH_LONG).show();
				}
				if ("1".equals(result)) {
					Toast.makeText(activity, "提交成功.", Toast.LENGTH_LONG).show();
				}
				if ("2".equals(result)) {
					Toast.makeText(activity, "提交失败,针对做的这个试卷您已经提问过3个问题了.", Toast.LENGTH_LONG).show();
				}
			}else{
				// Reached when no reply came back, e.g. the request threw.
				popquestion_submit.setClickable(true);
				Toast.makeText(activity, "提交失败.", Toast.LENGTH_LONG).show();
			}
		}
		
	}
}
