/*
 * Shows a themed Dialog from the do_question_dialog_other layout; its d_q_d_iknow view dismisses
 * it, and the caller decides when to call show().
 */
package com.pelvavex.android.slpg.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.pelvavex.android.slpg.R;

/**
 * 作答申论页前几次进入时的引导: 指向右上角的"其它", 点"我知道了"关闭.
 */
public class Pop_DoQuestion_main {

	private Dialog mDialog;

	public Pop_DoQuestion_main(Activity context) {
		mDialog = new Dialog(context, R.style.Setting_Question_Submit_Dialog_Style);
		mDialog.setContentView(R.layout.do_question_dialog_other);
		mDialog.findViewById(R.id.d_q_d_iknow).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});
	}

	public void show() {
		mDialog.show();
	}
}
