/*
 * Pays for a package with the amount from the pay_money extra, either from the account balance or
 * through an Alipay web page. init_View shows the amount, wires the buttons and starts
 * Get_MyWallet_Yue_Task. Only that task's success sets yue and makes the confirm button clickable.
 * Confirming checks yue against sum and runs Pay_Balance_Task. Tapping the Alipay row runs
 * To_Alipay_Task, whose response is opened in a web view. Both payment tasks build their request
 * from the val, pay_money and selectnum extras plus the session id, and report server codes
 * through one shared Toast.
 */
package com.pelvavex.android.slpg;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvavex.android.slpg.utils.HttpUtil;

import java.io.IOException;
import java.net.ConnectException;

import org.json.JSONException;
import org.json.JSONObject;

public class MyToPay_Activity extends BaseActivity {

	private ProgressDialog progressDialog;
	private MySLPG_Date_Application myslpg;
	/**
	 * Amount in whole yuan from the pay_money extra. A value of 0 means the extra was missing or
	 * zero, and the confirm handler then refuses to pay.
	 */
	private int sum = 0;
	/**
	 * Balance parsed from the server's money field; it stays 0 until Get_MyWallet_Yue_Task
	 * succeeds.
	 */
	private double yue = 0;
	/**
	 * Created once with empty text. Every message sets its text on this same instance before
	 * calling show.
	 */
	private Toast toast;
	private TextView qrfk;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(MyToPay_Activity.this);
		myslpg = (MySLPG_Date_Application)getApplication();
		setContentView(R.layout.mytopay);
		init_View();
	}
	
	private void init_View(){
		progressDialog = new ProgressDialog(MyToPay_Activity.this);
		progressDialog.setMessage("正在加载，请稍后...");
		toast = Toast.makeText(MyToPay_Activity.this, "", Toast.LENGTH_SHORT);
		sum = getIntent().getIntExtra("pay_money", 0);
		
		ImageView head_back = (ImageView)findViewById(R.id.head_back);
		head_back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MyToPay_Activity.this.finish();
			}
		});
		TextView head_title = (TextView)findViewById(R.id.head_title);
		head_title.setText("我要支付");
		
		TextView zfje = (TextView)findViewById(R.id.zfje);
		// For example, sum 30 appears as "30元" in red, rendered from HTML.
		zfje.setText(Html.fromHtml("支付金额 : <font color='red'>"+sum+"元</font>"));
		
		RelativeLayout zfb = (RelativeLayout)findViewById(R.id.zfb);
		zfb.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((ImageView)findViewById(R.id.dx_ye)).setBackgroundResource(R.drawable.dx);
				((ImageView)findViewById(R.id.dx_zfb)).setBackgroundResource(R.drawable.dxz);
				progressDialog.show();
				new To_Alipay_Task().execute();
			}
		});
		TextView czzf = (TextView)findViewById(R.id.czzf);
		czzf.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MyToPay_Activity.this,Recharge_Activity.class);
				// This screen is not finished here, so back returns to it from the recharge
				// screen.
				startActivity(intent);
			}
		});
		qrfk = (TextView)findViewById(R.id.qrfk);
		qrfk.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A zero amount is rejected before the balance is compared. Otherwise payment goes
				// ahead only when yue covers sum; for example, yue 25.5 against sum 30 shows the
				// top-up message and sends nothing.
				if(sum!=0){
					if(yue >= sum){
						new Pay_Balance_Task().execute();
					}else{
						toast.setText("余额不足,请充值.");
						toast.show();
					}
				}else{
					toast.setText("参数错误.");
					toast.show();
				}
			}
		});
		// Set after the listener, which would make the view clickable again: no tap counts
		// before the balance is in.
		qrfk.setClickable(false);
		new Get_MyWallet_Yue_Task().execute();
	}
	
	/**
	 * Finishing after starting the next screen removes the payment page from the back stack once a
	 * purchase succeeds.
	 */
	private void toDoQuestion(){
		Intent intent = new Intent(MyToPay_Activity.this,DoQuestion_Recommendation_Activity.class);
		startActivity(intent);
		this.finish();
	}
	
	/**
	 * The server's raw response is handed over as the url extra, and this screen closes.
	 */
	private void toWebView(String url){
		Intent intent = new Intent(MyToPay_Activity.this,ALiPay_WebView_Activity.class);
		intent.putExtra("url", url);
		startActivity(intent);
		this.finish();
	}
	
	
	
	/**
	 * 获取钱包余额
	 */
	class Get_MyWallet_Yue_Task extends AsyncTask<String, Integer, String>{

		@Override
		protected String doInBackground(String... params) {
			String result = null;
			String url = myslpg.getUrl_host()+"port&a=myAccountBalance&sid="+myslpg.getSessionid();
			try {
				result = HttpUtil.getData(MyToPay_Activity.this, url, null, HttpUtil.METHOD_GET);
			} catch (ConnectException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if(result != null){
				try {
					JSONObject jsonObject = new JSONObject(result);
					// money arrives as a string and is parsed to double. If it is missing or not
					// numeric, the exception is only printed, yue stays 0 and the confirm button
					// stays unclickable.
					yue = Double.parseDouble(jsonObject.getString("money"));
					TextView zhye = (TextView)findViewById(R.id.zhye);
					zhye.setText(Html.fromHtml("账户余额为 :  <font color='red'>"+yue+"元</font>"));
					qrfk.setClickable(true);
				} catch (JSONException | NumberFormatException e) {
					e.printStackTrace();
				}
			}else{
				toast.setText("数据错误,请稍后再试.");
				toast.show();
			}
		}
	}
	
	/**
	 * 账户余额支付
	 */
	class Pay_Balance_Task extends AsyncTask<String, Integer, String>{

		@Override
		protected String doInBackground(String... params) {
			// The amount is read from the intent again rather than taken from sum; both come from
			// the same pay_money extra.
			int pay_money = getIntent().getIntExtra("pay_money", 0);
			int selectnum = getIntent().getIntExtra("selectnum", 0);
			String result = null;
			// The val extra is joined directly after the action name, before pay_money and
			// selectnum. If the extra is absent, string concatenation inserts the text null.
			String url = myslpg.getUrl_host()+"port&a=pay_balance"+getIntent().getStringExtra("val")+"&pay_money="+pay_money+"&selectnum="+selectnum+"&sid="+myslpg.getSessionid();
			try {
				result = HttpUtil.getData(MyToPay_Activity.this, url, null, HttpUtil.METHOD_GET);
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
			if(result != null && !"".equals(result)){
				try {
					// The body must be a bare integer code. Non-numeric text falls into the catch
					// and shows the data-error toast, while an unlisted integer shows nothing.
					int r = Integer.parseInt(result);
					switch (r) {
					// Only code 1 leaves this screen; each negative code just shows a message and
					// keeps the user here.
					case 1:
						toast.setText("套餐余额购买成功.");
						toast.show();
						toDoQuestion();
						break;
					case -3:
						toast.setText("套餐分类不能为0,参数有问题.");
						toast.show();
						break;
					// Codes -1 and -2 both report that the session is no longer valid.
					case -2:
						toast.setText("用户信息失效,请重新登录.");
						toast.show();
						break;
					case -1:
						toast.setText("用户信息失效,请重新登录.");
						toast.show();
						break;
					case -4:
						toast.setText("金额不能为0.");
						toast.show();
						break;
					case -5:
						toast.setText("您个人账户金额不足，请充值后购买套餐，谢谢.");
						toast.show();
						break;
					case -6:
						toast.setText("套餐购买失败cookie.");
						toast.show();
						break;
					case -7:
						toast.setText("您已经购买过该套餐了.");
						toast.show();
						break;
					case -8:
						toast.setText("套餐购买失败.");
						toast.show();
						break;
					default:
						break;
					}
				} catch (Exception e) {
					toast.setText("数据错误,请稍后再试.");
					toast.show();
				}
			}
		}
	}
	
	class To_Alipay_Task extends AsyncTask<String, Integer, String>{

		@Override
		protected String doInBackground(String... params) {
			int pay_money = getIntent().getIntExtra("pay_money", 0);
			int selectnum = getIntent().getIntExtra("selectnum", 0);
			String result = null;
			String url = myslpg.getUrl_host()+"port&a=payBankGo"+getIntent().getStringExtra("val")+"&pay_money="+pay_money+"&selectnum="+selectnum+"&sid="+myslpg.getSessionid();
			try {
				result = HttpUtil.getData(MyToPay_Activity.this, url, null, HttpUtil.METHOD_GET);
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
			// The dialog is closed before the result is examined, so it is gone after every
			// outcome.
			progressDialog.dismiss();
			if(result != null && !"".equals(result)){
				// r starts at 1, so a body that is not a bare integer falls through to case 1 and
				// is opened as the web view's url. A listed negative integer shows its message,
				// and an unlisted integer does nothing.
				int r = 1;
				try {
					r = Integer.parseInt(result);
				} catch (Exception e) {
				}
		
				switch (r) {
				case -6:
					toast.setText("套餐添加失败,订单添加失败!");
					toast.show();
					break;
				case -5:
					toast.setText("套餐添加成功,订单添加失败!");
					toast.show();
					break;
				case -4:
					toast.setText("金额不能为0!");
					toast.show();
					break;
				case -3:
					toast.setText("套餐分类不能为0.参数错误.");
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
					toWebView(result);
					break;
				default:
					break;
				}
			}else{
				toast.setText("生成订单号失败.请稍后再试!");
				toast.show();	
			}
		}
	}
}
