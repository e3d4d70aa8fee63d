/*
 * Fetches content over HTTP with the Apache client bundled on Android: a trimmed string body, a
 * bitmap decoded from a buffered entity, a buffered stream, or a response stream that is first
 * handed to File_Tool to be saved. Each method builds its own client on every call, so no
 * connection or state is shared between them. Every failure is caught and printed, then reported
 * as an empty string or null rather than thrown. Only readInputStreamFromInternet sets timeouts
 * and checks for status 200; the others accept whatever entity the server returns.
 */
package com.pelvavex.android.slpg.model;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.pelvavex.android.slpg.utils.File_Tool;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class HTTP_Tool {
	/**
	 * 获取URL地址下的内容
	 * 
	 * @param url
	 *            字符串格式的URL
	 * @return "" 为网络连接未成功
	 * */
	public static String getData(String url) {
		// Stays null when execute or the body read throws, and the return turns that into an empty
		// string.
		String result = null;
		try {
			HttpGet httpget = new HttpGet(url);
			HttpClient httpclient = new DefaultHttpClient();
			HttpResponse response = httpclient.execute(httpget);
			result = EntityUtils.toString(response.getEntity());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Trimming strips leading and trailing whitespace, so a body of " ok" plus a trailing
		// newline comes back as "ok"; callers detect failure by testing for "".
		return result == null ? "" : result.trim();
	}

	/**
	 * 获取网络文件流
	 * 
	 * @param url
	 *            文件地址
	 * */
	public InputStream readInputStreamFromInternet(String url, String filename) {
		HttpGet httpget = new HttpGet(url);// 建立HTTP GET联机
		try {
			// 超时设置
			HttpParams httpParams = new BasicHttpParams();
			// The connect timeout and the socket read timeout are both 15000 ms, so a stalled
			// server fails this call after 15 seconds in either phase instead of blocking.
			HttpConnectionParams.setConnectionTimeout(httpParams, 15000);
			HttpConnectionParams.setSoTimeout(httpParams, 15000);

			HttpClient httpClient = new DefaultHttpClient(httpParams);// 建立HTTP
																		// Client联机
			HttpResponse httpResponse = httpClient.execute(httpget);// 建立执行连接，透过HTTP
																	// Get
																	// 取得HTTP
																	// Response
			if (httpResponse.getStatusLine().getStatusCode() == 200) { // 判断连接状态
				File_Tool file = new File_Tool();
				InputStream inputStream = httpResponse.getEntity().getContent();
				// The response stream goes to File_Tool to be saved under filename, and the same
				// stream object is then returned to the caller.
				file.saveInputStreamImage(inputStream, filename);// 调用写文件方法，并将返回的流，作为方法返回值，输出
				return inputStream;
			}
		} catch (Exception e) {
			// Aborting the request releases the connection when execute or the save fails part way
			// through.
			httpget.abort();
			e.printStackTrace();
		}
		// Reached for any status other than 200 and for any exception.
		return null;
	}

	public Bitmap getBitmapData(String imgUrl) {
		Bitmap bmp = null;
		InputStream inpStream = null;
		try {
			HttpGet http = new HttpGet(imgUrl);
			// 建立HTTP Client联机
			HttpClient httpclient = new DefaultHttpClient();
			// 建立执行连接，透过HTTP Get
			// 取得HTTP Response
			HttpResponse response = httpclient.execute(http);
			// HTTP Response 设定缓冲
			HttpEntity entity = response.getEntity();
			// BufferedHttpEntity reads the whole body into memory first, so the decoder works on
			// an in-memory stream rather than the live connection.
			BufferedHttpEntity bufferedEntity = new BufferedHttpEntity(entity);
			// 取得InputStream
			inpStream = bufferedEntity.getContent();
			// decodeStream yields null for bytes it cannot decode, so a null result covers both
			// network and image-format failures.
			bmp = BitmapFactory.decodeStream(inpStream);

		} catch (Exception ex) {
			ex.printStackTrace();

		} finally {
			// The finally block closes the stream whether or not decoding succeeded; the Bitmap no
			// longer needs the stream once decoded.
			if (null != inpStream) {
				try {
					inpStream.close();
				} catch (IOException ex) {
					ex.printStackTrace();
				}
			}
		}
		return bmp;
	}

	public InputStream getInputStream(String urlStr) {
		InputStream inpStream = null;
		try {
			HttpGet http = new HttpGet(urlStr);
			// 建立HTTP Client联机
			HttpClient httpclient = new DefaultHttpClient();
			// 建立执行连接
			HttpResponse response = httpclient.execute(http);
			// HTTP Response 设定缓冲
			HttpEntity entity = response.getEntity();
			// As in getBitmapData, the body is fully buffered before a stream is taken from it.
			BufferedHttpEntity bufferedEntity = new BufferedHttpEntity(entity);
			// 取得InputStream
			inpStream = bufferedEntity.getContent();

		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (null != inpStream) {
				try {
					inpStream.close();
				} catch (IOException ex) {
					ex.printStackTrace();
				}
			}
		}

		return inpStream;
	}
}
