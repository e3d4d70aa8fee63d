/*
 * Asks the server for the current app version and offers a download when it differs from the
 * installed one. GetDATA_Task is executed with a Pop_Setting_AppUpdate and a Context as its two
 * parameters, signs a fixed set of query values with Sign_Tool and fetches the reply through
 * HTTP_Tool.getData. Its onPostExecute parses version and url from the JSON reply and hands them
 * to update_App_Version. That method shows the dialog only when the version is non-empty, differs
 * from the installed versionName and a url is present; yes opens the url, no dismisses the dialog.
 */
package com.pelvavex.android.slpg.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvavex.android.slpg.R;
import com.pelvavex.android.slpg.model.HTTP_Tool;
import com.pelvavex.android.slpg.model.Sign_Tool;
import com.pelvavex.android.slpg.view.Pop_Setting_AppUpdate;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class CheckUpdataUtils {
	/**
	 * 更新app版本
	 */
	public static void update_App_Version(final String appversion,
			final String newappurl, final Pop_Setting_AppUpdate appupdate,
			final Context context) {
		if (appversion != null && !appversion.equals("")) {
			// 当前版本
			String appcurrent_version = getVersionName(context);
			// Any difference counts as an update, not only a higher number: a server version of
			// "2.0" against an installed "2.1" still shows the dialog.
			if (!appversion.equals(appcurrent_version)) {
				if (newappurl != null && !newappurl.equals("")) {
					appupdate.show();
					TextView versiontxt = (TextView) appupdate.mDialog.findViewById(R.id.appupdate_ok_text);
					versiontxt.setText("");
					((LinearLayout) (appupdate.mDialog.findViewById(R.id.appupdate_ok_menu))).setVisibility(View.VISIBLE);
					versiontxt.setText(R.string.setting_updateing_ok);
					ImageView yes = (ImageView) appupdate.mDialog.findViewById(R.id.s_appupdate_ok_yes);
					ImageView no = (ImageView) appupdate.mDialog.findViewById(R.id.s_appupdate_ok_no);
					yes.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// ACTION_VIEW with the url lets the system choose an app to open it;
							// this listener leaves the dialog showing.
							Intent it = new Intent(Intent.ACTION_VIEW);
							it.setData(Uri.parse(newappurl));
							context.startActivity(it);
						}

					});
					no.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							appupdate.dismiss();
						}

					});
				}
			}
		}
	}

	/**
	 * Reads the versionName of this app's own package with flags 0; this is the value the server
	 * version is compared against.
	 */
	private static String getVersionName(Context context) {
		// 获取packagemanager的实例
		PackageManager packageManager = context.getPackageManager();
		// getPackageName()是你当前类的包名
		PackageInfo packInfo = null;
		try {
			packInfo = packageManager.getPackageInfo(context.getPackageName(),
					0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return packInfo.versionName;
	}
	/**
	 * The order of execute arguments matters: params[0] must be the dialog and params[1] the
	 * Context, or the casts throw ClassCastException on the background thread.
	 */
	public static class GetDATA_Task extends AsyncTask<Object, Integer, String> {
		private Pop_Setting_AppUpdate appupdate;
		private Context context;
		@Override
		protected String doInBackground(Object... params) {
			appupdate = (Pop_Setting_AppUpdate) params[0];
			context = (Context) params[1];
			Sign_Tool sign = new Sign_Tool();
			ArrayList<String> vallist = new ArrayList<String>();
			// The three values signed here are the same ones, in the same order, sent as the app,
			// request_type and s query parameters.
			vallist.add("6");
			vallist.add("pelvavex_app_version");
			vallist.add("android");
			String sign_str = sign.getSign(vallist);
			String url = Consts.URL_SUGESSION + "?app=6&request_type=pelvavex_app_version&s=android&sign="
					+ sign_str;
			// getData returns an empty string on any failure, never null.
			return HTTP_Tool.getData(url);
		}

		@Override
		protected void onPostExecute(String result) {
			String appversion = "";
			String newappurl = "";
			try {
				// An empty reply or the literal "false" skips parsing, leaving both values empty
				// so update_App_Version does nothing.
				if (result != null && !result.equals("")
						&& !result.equals("false")) {
					JSONTokener jsonParser = new JSONTokener(result);
					JSONObject json = (JSONObject) jsonParser.nextValue();
					appversion = json.getString("version");
					newappurl = json.getString("url");
				}
			} catch (JSONException e) {
			} catch (Exception e) {
			}
			// Runs even after a parse failure: if "version" parses but "url" is missing,
			// appversion is set while newappurl stays empty, so no dialog appears.
			update_App_Version(appversion, newappurl, appupdate, context);
		}
	}
}
