/*
 * Shows a themed dialog holding a single ImageView, which closes the dialog when tapped.
 */
package com.pelvavex.android.slpg.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;

import com.pelvavex.android.slpg.R;

/**
 * 查看大图: a dialog showing one answer picture; a tap closes it.
 */
public class Pop_ShowImageView {

	private Dialog mDialog;
	private ImageView show_img;

	public Pop_ShowImageView(Activity context) {
		mDialog = new Dialog(context, R.style.Setting_Question_Submit_Dialog_Style);
		mDialog.setContentView(R.layout.pop_showimageview);
		show_img = (ImageView) mDialog.findViewById(R.id.show_img);
		show_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});
	}

	/**
	 * This class never sets an image, so the caller must put the picture on the returned view
	 * before calling show().
	 */
	public ImageView getShow_img() {
		return show_img;
	}

	public void show() {
		mDialog.show();
	}
}
