/*
 * Locks the back key and the header's back button, then an AsyncTask posts each photo path from
 * the extras, one request per photo, to the uploadImage endpoint with the session id. It updates a
 * progress bar after each accepted photo. The first reply other than "1", or any IOException from
 * reading or sending, ends the loop. On failure the back controls are released; on success
 * CheckMobileUtils.checkMobile receives the back view. isBack is static, so every instance of this
 * screen shares it.
 */
package com.pelvavex.android.slpg;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvavex.android.slpg.utils.CheckMobileUtils;
import com.pelvavex.android.slpg.utils.HttpUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 上传图片: after the answers are in, posts every photo of every question (extras: id_list, and
 * per question id its photo paths) with the answer sheet ueid, one by one, showing progress;
 * then the same mobile-number check as a submit without photos.
 */
public class UploadImage_Activity extends BaseActivity {

	/** While true the back key is held (uploading); CheckMobileUtils clears it. */
	public static boolean isBack = false;

	private MySLPG_Date_Application myslpg;
	private ImageView back;
	private TextView title_info;
	private ProgressBar progressbar;
	/**
	 * Total photo count from the "img_sum" extra, 0 when absent; it is both the progress bar
	 * maximum and the sum sent with each photo.
	 */
	private int img_sum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
		myslpg = (MySLPG_Date_Application) getApplication();
		setContentView(R.layout.upload_image);
		back = (ImageView) findViewById(R.id.head_back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((TextView) findViewById(R.id.head_title)).setText("上传图片");
		title_info = (TextView) findViewById(R.id.title_info);
		progressbar = (ProgressBar) findViewById(R.id.progressbar);
		img_sum = getIntent().getIntExtra("img_sum", 0);
		progressbar.setMax(img_sum);
		// Set before the task starts so that a back press during the upload is swallowed; turning
		// off the button's clickable flag blocks the header button the same way.
		isBack = true;
		back.setClickable(false);
		new Upload_Task().execute();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && isBack) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	class Upload_Task extends AsyncTask<String, Integer, Boolean> {

		@Override
		protected Boolean doInBackground(String... params) {
			String url = myslpg.getUrl_host() + "port&a=uploadImage&sid=" + myslpg.getSessionid();
			int n = 0;
			ArrayList<String> id_list = getIntent().getStringArrayListExtra("id_list");
			try {
				for (String id : id_list) {
					for (String path : getIntent().getStringArrayListExtra(id)) {
						// n counts photos across all questions, not per question: with two
						// questions of 2 and 3 photos, the posts carry n = 1 to 5.
						n++;
						ArrayList<NameValuePair> val_list = new ArrayList<NameValuePair>();
						val_list.add(new BasicNameValuePair("ueid", getIntent().getStringExtra("ueid")));
						val_list.add(new BasicNameValuePair("paperid", getIntent().getStringExtra("question_id")));
						val_list.add(new BasicNameValuePair("qid", id));
						val_list.add(new BasicNameValuePair("n", n + ""));
						val_list.add(new BasicNameValuePair("sum", img_sum + ""));
						val_list.add(new BasicNameValuePair("img", Base64.encodeToString(read(path), Base64.NO_WRAP)));
						// Only a reply body of exactly "1" (HttpUtil trims it) counts as accepted;
						// anything else returns false before publishProgress, so the bar stays at
						// the last accepted photo.
						if (!"1".equals(HttpUtil.getData(UploadImage_Activity.this, url, val_list, HttpUtil.METHOD_POST))) {
							return false;
						}
						publishProgress(n);
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			}
			return true;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			progressbar.setProgress(values[0]);
			title_info.setText("正在上传图片 " + values[0] + "/" + img_sum);
		}

		@Override
		protected void onPostExecute(Boolean ok) {
			if (ok) {
				title_info.setText("上传成功");
				Toast.makeText(UploadImage_Activity.this, "提交成功", Toast.LENGTH_SHORT).show();
				CheckMobileUtils.checkMobile(myslpg, UploadImage_Activity.this, back);
			} else {
				title_info.setText("图片上传失败");
				Toast.makeText(UploadImage_Activity.this, "图片上传失败", Toast.LENGTH_SHORT).show();
				isBack = false;
				back.setClickable(true);
			}
		}
	}

	private static byte[] read(String path) throws IOException {
		File f = new File(path);
		// Sizes the buffer to the file length, then loops because one read may return fewer bytes;
		// it stops when the buffer is full or the stream ends.
		byte[] b = new byte[(int) f.length()];
		FileInputStream in = new FileInputStream(f);
		try {
			int off = 0;
			for (int r; off < b.length && (r = in.read(b, off, b.length - off)) > 0;) {
				off += r;
			}
		} finally {
			in.close();
		}
		return b;
	}
}
