/*
 * Shows a bottom sheet offering camera, album or back, and starts the chosen picker for a result
 * on the Activity passed in. The constructor builds the dialog, anchors its window to the bottom
 * at full width, and wires the three buttons. The camera option writes the planned photo path to
 * the static SelectPhotoUtil.photo_path before it launches. Every option dismisses the sheet after
 * acting.
 */
package com.pelvavex.android.slpg.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.pelvavex.android.slpg.R;
import com.pelvavex.android.slpg.utils.File_Tool;
import com.pelvavex.android.slpg.utils.SelectPhotoUtil;

import java.io.File;

/**
 * 拍照/相册: chooser at the bottom of the answer screen. The pictures come back to
 * DoInAnswer_Activity.onActivityResult as 1001 (camera) and 1002 (album).
 */
public class Pop_Viewpager_item_pz {

	/**
	 * These request codes must match the ones the result handler in the owning Activity checks.
	 */
	private static final int CAMERA_WITH_DATA = 1001;
	private static final int PHOTO_PICKED_WITH_DATA = 1002;

	private Dialog mDialog;
	private Activity activity;

	public Pop_Viewpager_item_pz(Activity context) {
		this.activity = context;
		File_Tool.createDIRFrom("image/");
		mDialog = new Dialog(context, R.style.Setting_Question_Submit_Dialog_Style);
		mDialog.setContentView(R.layout.viewpager_item_pop_pz);
		// Gravity BOTTOM plus MATCH_PARENT width makes the dialog span the screen's bottom edge
		// instead of floating centred.
		Window window = mDialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams p = window.getAttributes();
		p.width = WindowManager.LayoutParams.MATCH_PARENT;
		window.setAttributes(p);

		mDialog.findViewById(R.id.viewpager_pop_pz_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});
		mDialog.findViewById(R.id.viewpager_pop_pz_pz).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The timestamp keeps each capture's file name distinct, so an earlier photo is
				// not overwritten.
				File f = new File(File_Tool.SDPATH + "image/", "pz" + System.currentTimeMillis() + ".jpg");
				// With EXTRA_OUTPUT set, the camera writes the image to this file and does not
				// return it in the result Intent, so the path is kept where code handling the
				// result can read it.
				SelectPhotoUtil.photo_path = f.getPath();
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
				activity.startActivityForResult(intent, CAMERA_WITH_DATA);
				mDialog.dismiss();
			}
		});
		mDialog.findViewById(R.id.viewpager_pop_pz_xc).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_PICK);
				intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
				activity.startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);
				mDialog.dismiss();
			}
		});
	}

	public void show() {
		mDialog.show();
	}
}
