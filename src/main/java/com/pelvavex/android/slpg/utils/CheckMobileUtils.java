/*
 * Checks whether the signed-in user has a mobile number on file and routes the current activity
 * accordingly. checkMobile stores the activity, application object and back button in static
 * fields and starts an AsyncTask that fetches the personal record for the session id;
 * onPostExecute and its dialog listeners then read those same statics. A second call before the
 * first task finishes therefore replaces the activity the first one will act on. With no number,
 * or "0", a dialog offers UserInfo_Activity or leaving; otherwise the activity finishes, opening
 * MyPapers_Activity unless the isFromMyPager extra is set.
 */
package com.pelvavex.android.slpg.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.pelvavex.android.slpg.DoInAnswer_Activity;
import com.pelvavex.android.slpg.MyPapers_Activity;
import com.pelvavex.android.slpg.MySLPG_Date_Application;
import com.pelvavex.android.slpg.UploadImage_Activity;
import com.pelvavex.android.slpg.UserInfo_Activity;
import com.pelvavex.android.slpg.view.PublicDialog;

import java.io.IOException;
import java.net.ConnectException;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckMobileUtils {
	/**
	 * Written by each checkMobile call and read later on the main thread by onPostExecute and the
	 * dialog listeners.
	 */
	static Activity activity;
	private static MySLPG_Date_Application myslpg;

	private static ImageView back;

	static PublicDialog pDialog;
	/**
	 * Holds the number parsed by the latest task; onPostExecute reads this field instead of its
	 * argument, which carries the same value when only one task runs at a time.
	 */
	private static String mobile = null;

	public static void checkMobile(MySLPG_Date_Application myslpg_,Activity act,ImageView back_) {
		activity = act;
		myslpg = myslpg_;
		back = back_;
		// A fresh dialog is made per call, so the listeners set in onPostExecute attach to the one
		// belonging to this check.
		pDialog = new PublicDialog(activity);
		new CheckMobile_AnsyTask().execute();
	}

	static class CheckMobile_AnsyTask extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			String result_userinfo = null;
			// a number found by an earlier check does not stand in for this one
			mobile = null;
			// The request URL is the host prefix, then the getpersonal action, then the session
			// id.
			String url_userinfo = myslpg.getUrl_host()
					+ "port&a=getpersonal&sid=" + myslpg.getSessionid();
			try {
				result_userinfo = HttpUtil.getData(myslpg, url_userinfo, null,
						HttpUtil.METHOD_GET);
			} catch (ConnectException e1) {
				e1.printStackTrace();
			} catch (IOException e1) {
				e1.printStackTrace();
			} catch (Exception e1) {
				e1.printStackTrace();
			}

			// A null or empty response leaves mobile null, which onPostExecute treats the same as
			// a missing number.
			if (result_userinfo != null && !"".equals(result_userinfo)) {
				try {
					JSONObject jsons_userinfo = new JSONObject(result_userinfo);
					// A missing key or malformed JSON throws, is caught, and likewise leaves
					// mobile null.
					mobile = jsons_userinfo.getString("mobile");
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return mobile;
		}

		@Override
		protected void onPostExecute(String s) {
			super.onPostExecute(s);
			// Both an empty value and the literal "0" count as no number on file.
			if(TextUtils.isEmpty(mobile)|| "0".equals(mobile)){
				pDialog.show();
				pDialog.setOk(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						// The isFromMyPager flag is passed on so UserInfo_Activity sees the same
						// origin this activity was opened with.
						intent.putExtra("isFromMyPager", activity.getIntent().getBooleanExtra("isFromMyPager", false));
						intent.setClass(activity.getApplicationContext(),
								UserInfo_Activity.class);
						activity.startActivity(intent);
						if (activity != null){
							activity.finish();
						}
						pDialog.dismiss();
					}
				});
				pDialog.setCancel(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						pDialog.dismiss();
						// Cancelling opens MyPapers_Activity only when this activity carries
						// is_From_DoQuestion; in every case it then finishes.
						if(activity.getIntent().getBooleanExtra("is_From_DoQuestion", false)){
							Intent intent = new Intent(activity,MyPapers_Activity.class);
							activity.startActivity(intent);
						}
						activity.finish();	
					}
				});
			}else{
				// Without isFromMyPager, MyPapers_Activity is opened before finishing; with it,
				// finishing alone returns to the screen underneath.
				if (!activity.getIntent()
						.getBooleanExtra("isFromMyPager", false)) {
					Intent intent = new Intent(activity,
							MyPapers_Activity.class);
					activity.startActivity(intent);
				}
				activity.finish();

			}
			// These resets run on both branches, after the dialog is shown or the activity has
			// finished, so the isBack flags are cleared and back becomes clickable again once the
			// check completes.
			DoInAnswer_Activity.isBack = false;
			UploadImage_Activity.isBack = false;
			back.setClickable(true);
		}
	}
	
	
}
