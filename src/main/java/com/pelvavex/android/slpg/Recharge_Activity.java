/*
 * Lets the user enter a recharge amount and turns it into a payment order. The confirm button
 * disables itself and parses the input into pay_money. For a positive amount, it shows the
 * progress dialog and starts a task that sends the amount and session id to the order endpoint. On
 * the UI thread, the task re-enables the button and maps a numeric reply to an error message. It
 * treats a non-numeric reply as the payment page URL, which toWebView opens before closing this
 * screen.
 */
package com.pelvavex.android.slpg;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvavex.android.slpg.utils.HttpUtil;

import java.io.IOException;
import java.net.ConnectException;

/**
 * 充值
 * */
public class Recharge_Activity extends BaseActivity {
	
	private MySLPG_Date_Application myslpg;		//全局变量
	private ProgressDialog progressDialog;		//加载提示
	private Toast toast;						//提示信息框
	
	private EditText ed;						//输入金额
	private TextView xyb;						//确认充值按钮
	
	/**
	 * Set by the click handler before the task starts and read by doInBackground when building the
	 * request URL.
	 */
	private double pay_money = 0.00;			//用户输入的充值金额
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//添加Activity到容器中
		MyApplication.getInstance().addActivity(this);
		
		myslpg = (MySLPG_Date_Application) getApplication();
		
		init_View();
	}

	/**
	 * 初始化界面控件
	 * */
	private void init_View() {
		setContentView(R.layout.recharge);
		
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("正在加载，请稍后...");
		toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
		
		ImageView back = (ImageView)findViewById(R.id.head_back);
		
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		TextView title = (TextView)findViewById(R.id.head_title);
		
		title.setText("我的钱包");
		
		ed = (EditText)findViewById(R.id.ed);
		
		xyb = (TextView)findViewById(R.id.xyb);
		
		xyb.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Disabled first so repeated taps cannot start a second order. The paths that do
				// not start the task re-enable it, and the task re-enables it when it finishes.
				xyb.setClickable(false);
				
				if (ed.getText().toString() == null || "".equals(ed.getText().toString())) {
					toast.setText("请输入充值金额!");
					toast.show();
					xyb.setClickable(true);
				}else{
					
					try {
						// Double.valueOf trims surrounding spaces, so " 12.5 " gives 12.5, while
						// "-3" parses to -3 and is rejected by the check below.
						pay_money = Double.valueOf(ed.getText().toString());
					} catch (NumberFormatException e) {
						// not a number, such as a lone ".": refused below like zero
						pay_money = 0;
					}
					
					// Zero, negative and unparsable input all end up in the else branch with the
					// same message.
					if (pay_money > 0) {
						progressDialog.show();
						new To_Alipay_Task().execute();
					}else{
						toast.setText("请输入大于0的充值金额!");
						toast.show();
						xyb.setClickable(true);
					}
				}
				
			}
		});
	}
	
	/**
	 * 隐藏此界面,显示支付界面
	 * @param url：支付界面的URL地址
	 * */
	private void toWebView(String url){
		
		Intent intent = new Intent(Recharge_Activity.this, ALiPay_WebView_Activity.class);
		intent.putExtra("url", url);
		startActivity(intent);
		finish();
	}
	
	/**
	 * 生成订单,获取支付界面的url地址
	 * */
	class To_Alipay_Task extends AsyncTask<String, Integer, String>{

		@Override
		protected String doInBackground(String... params) {
			String result = null;
			
			// pay_money is joined as a double, so an input of "50" is sent as "pay_money=50.0".
			String url = myslpg.getUrl_host() + "port&a=payBankGo2"
					+ "&pay_money=" + pay_money
					+ "&sid=" + myslpg.getSessionid();
			
			try {
				result = HttpUtil.getData(Recharge_Activity.this, url, null, HttpUtil.METHOD_GET);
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
			
			progressDialog.dismiss();
			xyb.setClickable(true);
			
			// Null means the request failed in doInBackground; an empty string means the server
			// replied with no body.
			if (result == null || "".equals(result)) {
				toast.setText("生成订单号失败.请稍后再试!");
				toast.show();
			}else{
				//非数字结果按1处理,即视为支付地址
				int code = 1;
				
				try {
					// Numeric responses are status codes. A non-numeric response keeps code at 1 and
					// is treated as the payment page URL.
					code = Integer.parseInt(result);
				} catch (Exception e) { }
				
				// Any numeric code other than -4 through -1 or 1 falls to default and shows no
				// message.
				switch (code) {
				case -4:
					toast.setText("订单添加失败!");
					toast.show();
					break;
				case -3:
					toast.setText("金额不能为0!");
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
					// toWebView finishes this activity, so pressing back on the payment page does
					// not return to this form.
					toWebView(result);
					break;
				default:
					break;
				}
				
			}
		}
	}
}
