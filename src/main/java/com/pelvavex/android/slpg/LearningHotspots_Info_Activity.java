/*
 * Shows the full text of one learning-hotspot item. onCreate works out the content width in
 * pixels, shows a progress dialog and starts GetXXPDInfo_Data. The task builds a request URL from
 * the host and the "id" extra, fetches the data in the background and parses it into an entity.
 * onPostExecute renders the entity's HTML body with URLImageParser and its title, then closes the
 * dialog.
 */
package com.pelvavex.android.slpg;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pelvavex.android.slpg.entity.LearningHotspots_Info_entity_Entity;
import com.pelvavex.android.slpg.utils.HttpUtil;
import com.pelvavex.android.slpg.utils.URLImageParser;

/**
 * @category 热点内容
 */
public class LearningHotspots_Info_Activity extends BaseActivity {
	private TextView title, info_tile, info;
	private ImageView back;
	private MySLPG_Date_Application myslpg=null;
	private ProgressDialog progressDialog;
	private int containerWidth;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);

		// Same application object as the other screens; it supplies the request host.
		myslpg = (MySLPG_Date_Application) getApplicationContext();
		setContentView(R.layout.learning_hotspots_info);
		
		WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
		int padding = getResources().getDimensionPixelSize(R.dimen.size_12dp);
		// Example: a 1080 px screen with 12dp equal to 36 px at density 3.0 gives 1080 - 72 = 1008
		// px, the width handed to URLImageParser for images.
		containerWidth = wm.getDefaultDisplay().getWidth()-padding*2; // 内容区宽度（像素）
		
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("正在加载，请稍后...");
		// The dialog stays up until onPostExecute, which dismisses it whether or not parsing
		// worked.
		progressDialog.show();

		title = (TextView) findViewById(R.id.head_title);
		title.setText("学习热点");
		back = (ImageView) findViewById(R.id.head_back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		info_tile = (TextView) findViewById(R.id.info_tile);
		info = (TextView) findViewById(R.id.info);

		// No parameters are passed; doInBackground ignores them and reads the id from the intent.
		new GetXXPDInfo_Data().execute();
	}

	public class GetXXPDInfo_Data extends
			AsyncTask<Integer, Integer, String> {
		private String result_s;
		private LearningHotspots_Info_entity_Entity info_entity;
		private Gson gson = new Gson();
		
		@Override
		protected String doInBackground(Integer... params) {
			try {
				// If the "id" extra is absent, getStringExtra returns null and string
				// concatenation puts the text "null" into the URL.
				result_s = HttpUtil.getData(
						LearningHotspots_Info_Activity.this,
						myslpg.getUrl_host()
								+ "port&a=getLearnChannelInfo&xxpd_id="
								+ getIntent().getStringExtra("id"), null, HttpUtil.METHOD_GET);
				
				// Any exception leaves info_entity null, so onPostExecute skips rendering and only
				// closes the dialog.
				info_entity=gson.fromJson(result_s, LearningHotspots_Info_entity_Entity.class);
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result_s;
		}
		
		@Override
		protected void onPostExecute(String result) {
			
			if(info_entity!=null){
				// The parser receives the TextView and the width. When it reports images loaded,
				// the listener re-renders the same HTML so the fetched images appear.
				final URLImageParser p = new URLImageParser(info,
						LearningHotspots_Info_Activity.this, containerWidth);
				p.setOnLoadOkListener(new URLImageParser.OnLoadOkListener() {
					@Override
					public void invalidate() {
						info.setText(Html.fromHtml(info_entity.getInfo(), p,
								null));
					}
				});
				info.setText(Html.fromHtml(info_entity.getInfo(), p, null));
				
				info.setAutoLinkMask(Linkify.ALL); //自动连接所有连接样式的文本变为链接
				info.setMovementMethod(LinkMovementMethod.getInstance()); //该文本控件可操作，可点击特定的连接
				
				// The title is HTML too and is rendered without an image getter.
				info_tile.setText(Html.fromHtml(info_entity.getTitle()));
			}
			
			progressDialog.dismiss();
		}
	}
}
