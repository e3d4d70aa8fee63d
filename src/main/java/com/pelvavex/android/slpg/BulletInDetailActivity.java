/*
 * Shows one bulletin in full. onCreate works out the text width, shows a loading dialog and starts
 * GetXXPDInfo_Data. The task fetches the detail for the "id" extra and parses it with Gson into
 * BulletinDetail_Entity. Back on the UI thread it renders the title and the HTML body, and
 * URLImageParser loads the images in that body. The dialog is dismissed whether or not data
 * arrived.
 */
package com.pelvavex.android.slpg;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pelvavex.android.slpg.entity.BulletinDetail_Entity;
import com.pelvavex.android.slpg.utils.HttpUtil;
import com.pelvavex.android.slpg.utils.URLImageParser;

public class BulletInDetailActivity extends BaseActivity{
	private MySLPG_Date_Application myslpg = null;
	private ImageView back;
	private ProgressDialog progressDialog;
	private TextView title;
	private TextView info_tile;
	private TextView info;
	private int containerWidth;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
		myslpg = (MySLPG_Date_Application) getApplicationContext();
		WindowManager wm = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);
		int padding = getResources().getDimensionPixelSize(R.dimen.size_12dp);
		// The image width is the screen width minus the 12dp padding on each side. For example, a
		// 1080px screen at 3x density gives 1080 - 2*36 = 1008px, and this value is handed to
		// URLImageParser.
		containerWidth = wm.getDefaultDisplay().getWidth() - 2*padding;
		
		setContentView(R.layout.learning_hotspots_info);
		progressDialog = new ProgressDialog(BulletInDetailActivity.this);
		progressDialog.setMessage("正在加载，请稍后...");
		progressDialog.show();

		title = (TextView) findViewById(R.id.head_title);
		title.setText("公告栏");
		back = (ImageView) findViewById(R.id.head_back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		info_tile = (TextView) findViewById(R.id.info_tile);
		info = (TextView) findViewById(R.id.info);
		new GetXXPDInfo_Data().execute();
	}

	public class GetXXPDInfo_Data extends AsyncTask<Integer, Integer, String> {

		private Gson gson;
		private BulletinDetail_Entity info_entity;

		public GetXXPDInfo_Data() {
			gson = new Gson();
		}

		@Override
		protected String doInBackground(Integer... params) {
			// If the request or the parse throws, info_entity stays null. onPostExecute then only
			// dismisses the dialog and the text views stay empty.
			String result_s = null;
			try {
				result_s = HttpUtil.getData(BulletInDetailActivity.this,
						myslpg.getUrl_host()
								+ "port&a=getUcategoryDetail&id="
								+ getIntent().getStringExtra("id"), null, HttpUtil.METHOD_GET);
				Log.i("test", myslpg.getUrl_host()
						+ "port&a=getUcategoryDetail&id="
						+ getIntent().getStringExtra("id"));
				info_entity = gson.fromJson(result_s,
						BulletinDetail_Entity.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result_s;
		}

		@Override
		protected void onPostExecute(String result) {
			if (info_entity != null) {
				final  URLImageParser p = new URLImageParser(info, BulletInDetailActivity.this, containerWidth);
				   // When the parser reports that an image has loaded, the HTML is parsed again
				   // with the same parser so the loaded image replaces its placeholder. p is final
				   // so this anonymous listener can use it.
				   p.setOnLoadOkListener(new URLImageParser.OnLoadOkListener(){
					public void invalidate() {
						info.setText(
								Html.fromHtml(info_entity.getC_content(), p,
										null));
					}
				});
				
				info.setText(
						Html.fromHtml(info_entity.getC_content(), p,
								null));
				
				info.setAutoLinkMask(Linkify.ALL);  
				// LinkMovementMethod makes the link spans in the rendered HTML respond to taps.
				info.setMovementMethod(LinkMovementMethod.getInstance());  
				info_tile.setText(Html.fromHtml(info_entity.getC_title()));
				
				
			}
			// Runs on both paths, so the dialog shown in onCreate never stays open once the task
			// ends.
			progressDialog.dismiss();
		}

	}
}
