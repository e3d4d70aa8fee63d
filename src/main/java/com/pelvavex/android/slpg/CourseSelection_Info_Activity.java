/*
 * Shows the details of one course package, named by the "val" extra, and lets the user choose a
 * quantity and go on to payment. onCreate calls init, which binds the views, shows a progress
 * dialog and starts Get_CourseSelection_Info_Task to fetch and parse the package into info. When
 * info is present, initView fills the text, wires the purchase button, prices the minimum quantity
 * through initView_yhxf and builds the quantity spinner. Each spinner choice reprices through the
 * same method, updating selectnum and sum, which toPay later forwards. Pressing purchase runs
 * Get_IfCanDo_Task; a server code of 1 opens the payment screen, and other codes show a toast.
 */
package com.pelvavex.android.slpg;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.pelvavex.android.slpg.entity.CourseSelection_Info_Entity;
import com.pelvavex.android.slpg.utils.HttpUtil;

import java.io.IOException;
import java.net.ConnectException;

public class CourseSelection_Info_Activity extends BaseActivity {
	
	private ImageView back;
	private TextView title;
	private MySLPG_Date_Application myslpg;
	/**
	 * Written on the background thread in doInBackground and read on the UI thread in
	 * onPostExecute; it stays null when the request or the JSON parse fails.
	 */
	private CourseSelection_Info_Entity info;
	
	private TextView info_bclx_tv;	
	private TextView info_yhxf_tv;
	private TextView info_yhxf_yj_tv;
	private TextView info_kcxq_tv;
	private TextView info_shxy_info;
	private TextView info_zzfw_tv;
	private TextView info_ljgm_tv;
	
	/**
	 * m_num holds the spinner labels from the minimum to the maximum quantity. selectnum is the
	 * chosen quantity and sum is its discounted total; toPay sends both to the payment screen.
	 */
	private String []m_num;
	private int selectnum;
	private int sum;
	
	/**
	 * A single Toast is reused, and each message replaces its text before it is shown.
	 */
	private Toast toast;
	private ProgressDialog progressDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(
				CourseSelection_Info_Activity.this);
		myslpg = (MySLPG_Date_Application) getApplication();
		setContentView(R.layout.course_selection_info);	
		init();
	}
	
	private void init(){
		back = (ImageView) this.findViewById(R.id.head_back);
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		title = (TextView) findViewById(R.id.head_title);
		title.setText("我要选课");
		
		progressDialog=new ProgressDialog(this);
		progressDialog.setMessage("正在加载，请稍后...");
		// The dialog stays up until initView dismisses it. If the request or parse fails, info
		// stays null, initView never runs and the task dismisses it with an error toast.
		progressDialog.show();
		
		toast=Toast.makeText(CourseSelection_Info_Activity.this, "", Toast.LENGTH_LONG);
		
		info_bclx_tv=(TextView) findViewById(R.id.info_bclx_tv);	
		info_yhxf_tv=(TextView) findViewById(R.id.info_yhxf_tv);
		info_yhxf_yj_tv=(TextView) findViewById(R.id.info_yhxf_yj_tv);
		info_kcxq_tv=(TextView) findViewById(R.id.info_kcxq_tv);
		info_shxy_info=(TextView) findViewById(R.id.info_shxy_info);
		info_zzfw_tv=(TextView) findViewById(R.id.info_zzfw_tv);
		info_ljgm_tv=(TextView) findViewById(R.id.info_ljgm_tv);
		
		new Get_CourseSelection_Info_Task().execute();
	}

	class Get_CourseSelection_Info_Task extends AsyncTask<String, Integer, String>{

		@Override
		protected String doInBackground(String... params) {
			String result=null;
			// The "val" extra is appended right after the action name with no separator, followed
			// by the session id.
			String url=myslpg.getUrl_host()+"port&a=taocanInfo"+CourseSelection_Info_Activity.this.getIntent().getStringExtra("val")+"&sid="+myslpg.getSessionid();
			try {
				result=HttpUtil.getData(CourseSelection_Info_Activity.this, url, null, HttpUtil.METHOD_GET);
				Gson gson=new Gson();
				// Gson returns null for a null or empty response, and any thrown exception is
				// caught below, so in both cases info stays null and onPostExecute shows the error
				// toast.
				info=gson.fromJson(result, CourseSelection_Info_Entity.class);
				
			} catch (ConnectException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// The branch tests the parsed entity, not the raw result string, so a response that
			// arrives but does not parse counts as a failure.
			if(info!=null){
				try {
					initView();
				} catch (Exception e) {
					e.printStackTrace();
				}	
			}else {
				progressDialog.dismiss();
				toast.setText("数据错误, 请稍后再试. ");
				toast.show();
			}
		}
	}
	

	
	private void initView(){
		info_bclx_tv.setText("班次类型 : "+info.getTaocan_big_typename());
		
		// The purchase listener is attached only after the package has loaded, so a purchase check
		// cannot begin before a price exists.
		info_ljgm_tv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Disabling the button stops a second check from starting while one is still
				// running.
				info_ljgm_tv.setClickable(false);
				progressDialog.show();
				new Get_IfCanDo_Task().execute();
			}
		});
		
		if(info.getTaocan_to_user()!=null){
			info_shxy_info.setText(Html.fromHtml((info.getTaocan_to_user())));
		}
		if(info.getTaocan_feature()!=null){
			info_kcxq_tv.setText(Html.fromHtml(info.getTaocan_feature()));
		}
		
		String s="<ul >"
			+"<li><a >1、独家获赠《考前一个月学习计划》；</a></li> <br /> <li><a >2、每1-2周为批改学员发送最新申论热点标准表述》；</a></li> <br />"
			+"<li><a >3、根据学员考试类型考前将获得《申论终极主题预测》。</a></li> "
			+"</ul> <br /> (49元快速简批课程不享受此项服务)";
		info_zzfw_tv.setText(Html.fromHtml(s));
		
		// Prices the minimum quantity first; the spinner listener reprices whenever the user picks
		// another quantity.
		initView_yhxf(info.getTaocan_min_num());
		
		initView_Spinner();
		
		progressDialog.dismiss();
	}
	
	class Get_IfCanDo_Task extends AsyncTask<String,Integer,String>{

		@Override
		protected String doInBackground(String... params) {
			String url=myslpg.getUrl_host()+"port&a=ifCanBuy"+CourseSelection_Info_Activity.this.getIntent().getStringExtra("val")+"&sid="+myslpg.getSessionid();
			String result=null;
			try {
				result=HttpUtil.getData(CourseSelection_Info_Activity.this, url, null, HttpUtil.METHOD_GET);
			} catch (ConnectException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// The response is expected to be a bare integer code. Non-numeric text makes parseInt
			// throw, which the empty catch swallows, so no toast appears, but the button is still
			// re-enabled below.
			if(result!=null&&!"".equals(result)){
				try {
					int code=Integer.parseInt(result);
					switch (code) {
					case -5:
						toast.setText("您购买的事业单位套餐还有没有结束的套餐，不能购买新的套餐，谢谢！");
						toast.show();
						break;
					case -4:
						toast.setText("您购买的专项套餐还有没有结束的套餐，不能购买新的套餐，谢谢！");
						toast.show();
						break;
					case -3:
						toast.setText("您购买的整篇套卷套餐还有没有结束的套餐，不能购买新的套餐，谢谢！");
						toast.show();
						break;
					case -2:
						toast.setText("用户信息失效,请重新登录.");
						toast.show();
						break;
					case -1:
						toast.setText("用户信息失效,请重新登录.");
						toast.show();
						break;
					case 1:
						
						// toPay also finishes this activity, so the user does not come back to it
						// from payment.
						toPay();
						break;

					default:
						break;
					}
					
				} catch (Exception e) {
					
				}
			}else {
				toast.setText("数据错误, 请稍后再试. ");
				toast.show();
			}
			
			// a refusal or an error leaves the purchase button to be pressed again
			info_ljgm_tv.setClickable(true);
			progressDialog.dismiss();
		}
	}
	
	private void toPay(){//跳转到支付界面
		Intent intent = new Intent(CourseSelection_Info_Activity.this, MyToPay_Activity.class);
		intent.putExtra("pay_money", sum);
		intent.putExtra("selectnum", selectnum);
		intent.putExtra("val", CourseSelection_Info_Activity.this.getIntent().getStringExtra("val"));
		startActivity(intent);
		finish();
	}
	
	@SuppressWarnings("deprecation")
	private void initView_yhxf(int num){
		
		selectnum=num;
		int yuanjia;
		if(info.getCalculate()!=1){
			yuanjia=Integer.parseInt(info.getTaocan_orig_price())*num;
			sum=Integer.parseInt(info.getTaocan_favor_price())*num;
		}else {
			yuanjia=Integer.parseInt(info.getTaocan_orig_price());
			sum=Integer.parseInt(info.getTaocan_favor_price());
		}
		info_yhxf_tv.setText(Html.fromHtml("优惠学费 : <font color='red'>￥"+sum+"</font>"));
				
		// Draws the original price struck through, beside the discounted sum above it.
		info_yhxf_yj_tv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		info_yhxf_yj_tv.setText("(原价 : "+yuanjia+"元)");
	}
	
	private void initView_Spinner(){
		// max must not be below min, or the array size is negative and allocation throws. With min
		// 1 and max 5, the array holds "1" through "5".
		int min=info.getTaocan_min_num();
		int max=info.getTaocan_max_num();
		selectnum=min;
		m_num=new String [max-min+1];
		int j=0;
		for(int i=min;i<max+1;i++){
			m_num[j]=i+"";
			j++;
		}
		Spinner spinner=(Spinner)findViewById(R.id.Spinner01);
		//将可选内容与ArrayAdapter连接起来
		ArrayAdapter<String> adapter=new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,m_num);
		//设置下拉列表的风格
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		//将Adapter添加到spinner中
		spinner.setAdapter(adapter);
		//添加事件spinner事件监听
		spinner.setOnItemSelectedListener(new SpinnerSelectedListener());
	}
	
	class SpinnerSelectedListener implements OnItemSelectedListener{
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position,
				long id) {
			// m_num is the adapter's backing array, so the position indexes it directly.
			initView_yhxf(Integer.parseInt(m_num[position]));
		}
		@Override
		public void onNothingSelected(AdapterView<?> parent) {
			
		}
	}

}
