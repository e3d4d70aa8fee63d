/*
 * Shows a payment page in a WebView for the order number passed in the "url" extra, which is
 * appended to the application's host address. The header back image closes the screen, and the
 * right-hand header text closes it and opens StudentsCenter_Activity. Links tapped inside the page
 * load in the same WebView. The hardware back key steps back through the page history before it
 * closes the activity.
 */
package com.pelvavex.android.slpg;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

public class ALiPay_WebView_Activity extends BaseActivity {

	private WebView webView;
	private MySLPG_Date_Application myslpg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);

		myslpg = (MySLPG_Date_Application) getApplication();

		setContentView(R.layout.alipay_webview);
		init_View();
	}

	private void init_View() {
		ImageView back = (ImageView) findViewById(R.id.head_back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		TextView title = (TextView) findViewById(R.id.head_title);
		title.setText("我要支付");

		TextView toStudentsCenter = (TextView) findViewById(R.id.head_right_tv);
		toStudentsCenter.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

				Intent intent = new Intent(ALiPay_WebView_Activity.this,
						StudentsCenter_Activity.class);
				startActivity(intent);
			}
		});

		webView = (WebView) findViewById(R.id.webview);
		// The extra holds only the order number, and the host supplies the rest of the address. If
		// the extra is absent, string concatenation appends the text "null".
		String url = myslpg.getUrl_host() + "paywap&a=getPayinfo&order_no="
				+ getIntent().getStringExtra("url");
		webView.loadUrl(url);
		
		webView.setWebViewClient(new WebViewClient() {
			// Loading the URL here and returning true keeps every navigation inside this WebView.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 返回值是true的时候控制去WebView打开，为false调用系统浏览器或第三方浏览器
				view.loadUrl(url);
				return true;
			}
		});
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebChromeClient(new WebChromeClient());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;
		// A back press walks the WebView history first, and both back branches return true so the
		// key is consumed. Every other key goes to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

}
