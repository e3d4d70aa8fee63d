package com.pelvavex.android.slpg.model;

import com.pelvavex.android.slpg.utils.Consts;

import java.security.MessageDigest;
import java.util.ArrayList;

/**
 * 接口签名: the MD5 (lower-case hex) of the signed values, joined in parameter-name order,
 * followed by Consts.MD5_KEY.
 */
public class Sign_Tool {

	public String getSign(ArrayList<String> values) {
		StringBuilder sb = new StringBuilder();
		for (String value : values) {
			sb.append(value);
		}
		sb.append(Consts.MD5_KEY);
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			StringBuilder hex = new StringBuilder();
			for (byte b : md5.digest(sb.toString().getBytes("UTF-8"))) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
