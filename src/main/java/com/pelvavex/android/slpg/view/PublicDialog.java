/*
 * Dialog with OK and cancel text buttons whose click behaviour is supplied entirely by the caller.
 */
package com.pelvavex.android.slpg.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.pelvavex.android.slpg.R;

/**
 * 提示完善个人信息(手机号码)的对话框: 确定去填写, 取消由调用者决定.
 */
public class PublicDialog extends Dialog {

	private TextView ok, cancel;

	public PublicDialog(Activity context) {
		super(context, R.style.MyDialog);
		setContentView(R.layout.dialog_layout);
		ok = (TextView) findViewById(R.id.dialog_button_ok);
		cancel = (TextView) findViewById(R.id.dialog_button_cancel);
	}

	/**
	 * The listener replaces any earlier one, and the dialog does not dismiss itself, so the
	 * listener has to dismiss it.
	 */
	public void setOk(View.OnClickListener listener) {
		ok.setOnClickListener(listener);
	}

	/**
	 * The same rule holds here: with no listener set, a tap on cancel does nothing.
	 */
	public void setCancel(View.OnClickListener listener) {
		cancel.setOnClickListener(listener);
	}
}
