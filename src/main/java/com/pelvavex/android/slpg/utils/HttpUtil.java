package com.pelvavex.android.slpg.utils;

import android.content.Context;

import java.io.IOException;
import java.net.ConnectException;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * 网络请求: method 1 is a GET of the url, method 2 a form POST of params to it.
 */
public class HttpUtil {

	public static final int METHOD_GET = 1;
	public static final int METHOD_POST = 2;

	/**
	 * @return the body of the answer, trimmed
	 * @throws ConnectException when the server cannot be reached
	 * @throws IOException when the call fails or the server does not answer 200
	 */
	public static String getData(Context context, String url,
			ArrayList<NameValuePair> params, int method) throws ConnectException, IOException {
		HttpUriRequest request;
		if (method == METHOD_POST) {
			HttpPost post = new HttpPost(url);
			if (params != null) {
				post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			}
			request = post;
		} else {
			request = new HttpGet(url);
		}
		HttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, 15000);
		HttpConnectionParams.setSoTimeout(httpParams, 15000);
		HttpResponse response = new DefaultHttpClient(httpParams).execute(request);
		int status = response.getStatusLine().getStatusCode();
		if (status != 200) {
			throw new IOException("HTTP " + status + " for " + url);
		}
		return EntityUtils.toString(response.getEntity(), "UTF-8").trim();
	}
}
