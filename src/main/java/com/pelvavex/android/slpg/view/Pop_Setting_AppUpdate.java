package com.pelvavex.android.slpg.view;

import android.app.Activity;
import android.app.Dialog;

import com.pelvavex.android.slpg.R;

/**
 * 检查更新弹出框: shows "checking" until the caller writes the result into appupdate_ok_text; the
 * caller shows appupdate_ok_menu (s_appupdate_ok_yes / s_appupdate_ok_no) when an update is offered.
 */
public class Pop_Setting_AppUpdate {

	public Dialog mDialog;

	public Pop_Setting_AppUpdate(Activity context) {
		mDialog = new Dialog(context, R.style.Setting_User_login_Ok_Dialog_Style);
		mDialog.setContentView(R.layout.setting_appupdate);
	}

	public void show() {
		mDialog.show();
	}

	public void dismiss() {
		mDialog.dismiss();
	}
}
