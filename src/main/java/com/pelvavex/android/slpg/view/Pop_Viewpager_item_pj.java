/*
 * Shows a dialog for rating a graded paper and posts the rating. The constructor inflates the
 * layout, calls init to look up and wire the views, then sizes the dialog. Four tappable rows act
 * as one radio group: each resets every indicator image, marks its own, and stores a level of 1 to
 * 4 in my. The three text fields and that level are posted with the item's ids by Put_PJ_Task. The
 * dialog closes after the reply, with a toast for its code.
 */
package com.pelvavex.android.slpg.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvavex.android.slpg.MySLPG_Date_Application;
import com.pelvavex.android.slpg.R;
import com.pelvavex.android.slpg.entity.MyPapers_Item_Entity;
import com.pelvavex.android.slpg.utils.HttpUtil;

import java.io.IOException;
import java.net.ConnectException;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class Pop_Viewpager_item_pj {

	public Dialog mDialog;
	private MyPapers_Item_Entity item;
	private Context context;
	private MySLPG_Date_Application myslpg;
	private ImageView viewpager_pj_close;
	private TextView viewpager_pj_submit;
	private RelativeLayout radio_fcmy,radio_yb,radio_bmy,radio_mgj,bmyyy;
	private ImageView radio_fcmy_img,radio_yb_img,radio_bmy_img,radio_mgj_img;
	private EditText viewpager_pj_njd_et,viewpager_pj_gj_et,viewpager_pj_fw_et;
	/**
	 * Selected satisfaction level, 1 to 4. It starts at 1 to match the first row, and each row
	 * click overwrites it.
	 */
	private int my = 1;
	public Pop_Viewpager_item_pj(Activity context,MyPapers_Item_Entity item){

		mDialog = new Dialog(context, R.style.Setting_Question_Submit_Dialog_Style);
		this.context = context;
		this.item = item;
		this.myslpg = (MySLPG_Date_Application) context.getApplication();
		mDialog.setContentView(R.layout.viewpager_pj);
		// init must come after setContentView, since its findViewById lookups need the inflated
		// layout.
		init();
		
		Window window = mDialog.getWindow();
		WindowManager wm = context.getWindowManager();
		Display d = wm.getDefaultDisplay(); //为获取屏幕宽、高
		WindowManager.LayoutParams p = window.getAttributes(); //获取对话框当前的参数值
		p.width = (int) (d.getWidth() * 0.85); //宽度设置为屏幕的0.85
		window.setAttributes(p);
		mDialog.setFeatureDrawableAlpha(Window.FEATURE_OPTIONS_PANEL, 0);
		window.setWindowAnimations(android.R.anim.fade_in);

		
	}

	public Dialog getmDialog() {
		return mDialog;
	}
	public void setmDialog(Dialog mDialog) {
		this.mDialog = mDialog;
	}

	public void show(){
		mDialog.show();
	}
	public void dismiss(){
		mDialog.dismiss();
	}

	private void init(){
		viewpager_pj_close = (ImageView) mDialog.findViewById(R.id.viewpager_pj_close);
		viewpager_pj_close.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				mDialog.dismiss();
			}
		});
		
		viewpager_pj_submit = (TextView) mDialog.findViewById(R.id.viewpager_pj_submit);
		viewpager_pj_submit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				//提交评论
				new Put_PJ_Task().execute();
			}
		});
		
		//学生满意度
		radio_fcmy_img = (ImageView) this.mDialog.findViewById(R.id.radio_fcmy_img);
		radio_yb_img = (ImageView) this.mDialog.findViewById(R.id.radio_yb_img);
		radio_bmy_img = (ImageView) this.mDialog.findViewById(R.id.radio_bmy_img);
		radio_mgj_img = (ImageView) this.mDialog.findViewById(R.id.radio_mgj_img);
		bmyyy = (RelativeLayout) this.mDialog.findViewById(R.id.bmyyy);


		radio_fcmy = (RelativeLayout) this.mDialog.findViewById(R.id.radio_fcmy);
		radio_fcmy.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The first row hides the bmyyy section, and each of the other three rows shows
				// it.
				bmyyy.setVisibility(View.GONE);
				// Clearing all indicators first leaves exactly one row marked as selected.
				imgSetNull();
				radio_fcmy_img.setBackgroundResource(R.drawable.dxz);
				my = 1;
			}
		});
		
		radio_yb = (RelativeLayout) this.mDialog.findViewById(R.id.radio_yb);
		radio_yb.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				bmyyy.setVisibility(View.VISIBLE);
				imgSetNull();
				radio_yb_img.setBackgroundResource(R.drawable.dxz);
				my = 2;
			}
		});
		
		radio_bmy = (RelativeLayout) this.mDialog.findViewById(R.id.radio_bmy);
		radio_bmy.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				bmyyy.setVisibility(View.VISIBLE);
				imgSetNull();
				radio_bmy_img.setBackgroundResource(R.drawable.dxz);
				my = 3;
			}
		});
		
		radio_mgj = (RelativeLayout) this.mDialog.findViewById(R.id.radio_mgj);
		radio_mgj.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				bmyyy.setVisibility(View.VISIBLE);
				imgSetNull();
				radio_mgj_img.setBackgroundResource(R.drawable.dxz);
				my = 4;
			}
		});
		
		viewpager_pj_njd_et = (EditText) this.mDialog.findViewById(R.id.viewpager_pj_njd_et);
		viewpager_pj_gj_et = (EditText) this.mDialog.findViewById(R.id.viewpager_pj_gj_et);
		viewpager_pj_fw_et = (EditText) this.mDialog.findViewById(R.id.viewpager_pj_fw_et);
}
	/**
	 * Puts the dx drawable on all four indicators; the click handlers then give only the chosen
	 * one dx z.
	 */
	private void imgSetNull(){
		radio_fcmy_img.setBackgroundResource(R.drawable.dx);
		radio_yb_img.setBackgroundResource(R.drawable.dx);
		radio_bmy_img.setBackgroundResource(R.drawable.dx);
		radio_mgj_img.setBackgroundResource(R.drawable.dx);
	}

	class Put_PJ_Task extends AsyncTask<String, Integer, String>{

		@Override
		protected String doInBackground(String... params) {
			// Starts empty, so a request that throws falls to the failure toast in onPostExecute.
			String result = "";
			// Here the session id goes in the URL query, while every other field is sent in the
			// POST body.
			String url = myslpg.getUrl_host()+"port&a=addEvaluate&sid="+myslpg.getSessionid();
			try {


				ArrayList<NameValuePair> val_list = new ArrayList<NameValuePair>();
				// Numeric ids become strings by concatenation with "".
				val_list.add(new BasicNameValuePair("ue_id", item.getId()+""));
				val_list.add(new BasicNameValuePair("teaid", item.getCorrect_tea_id()+""));//老师id
				val_list.add(new BasicNameValuePair("teaname", item.getTeacher()));//老师姓名
				// The stored level from my is sent as is_stf.
				val_list.add(new BasicNameValuePair("is_stf", my+""));//学生满意度
				// stf_reason is sent as "1" whichever row is chosen.
				val_list.add(new BasicNameValuePair("stf_reason", "1"));//不满意原因
				val_list.add(new BasicNameValuePair("stf_help", viewpager_pj_njd_et.getText().toString()));//您认为怎么改进
				val_list.add(new BasicNameValuePair("prog_content", viewpager_pj_gj_et.getText().toString()));//课程相关评价
				val_list.add(new BasicNameValuePair("services", viewpager_pj_fw_et.getText().toString()));//服务态度与服务质量评价

				result = HttpUtil.getData(context, url, val_list, HttpUtil.METHOD_POST);
			} catch (ConnectException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			// "1" means success and "2" means the paper was already rated; anything else,
			// including the empty default, counts as failure.
			if("1".equals(result)){
				Toast.makeText(context, "提交成功!", Toast.LENGTH_SHORT).show();
			}else if("2".equals(result)){
				Toast.makeText(context, "已经评价过了!", Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(context, "提交失败!", Toast.LENGTH_SHORT).show();
			}
			// Dismissed in every case, after the toast is queued.
			mDialog.dismiss();
			super.onPostExecute(result);
		}

	}
}
