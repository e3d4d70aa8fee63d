/*
 * Holds app-wide constants: file names and paths on external storage, preference keys, message
 * codes, action strings, intent extra keys, page sizes and the base URLs for the course store,
 * bookstore, daily practice and version check. Most are final, but several public static fields,
 * such as to_which_activity, the invalidate_ and gwcShouldUpdate_ flags, isOrderPaid and
 * MD5_STRINTG, are mutable and act as process-wide state that any class can read or change. The
 * two storage paths are computed once, when the class is first loaded.
 */
package com.pelvavex.android.slpg.utils;

import android.os.Environment;

public class Consts {
	/**
	 * Resolved when Consts is first loaded, so a later change of storage location is not picked
	 * up; both files sit in the same SampleEdu folder that BitmapCachePathUtils uses for its Image
	 * subfolder.
	 */
	public static final String FILE_CLASS_ZONE_TYPES = Environment
			.getExternalStorageDirectory() + "/SampleEdu/classZoneType.off";
	public static final String FILE_CLASS_ADVERT_CACH = Environment
			.getExternalStorageDirectory() + "/SampleEdu/classAdvertCach.off";
	/**
	 * Has the same file name as FILE_CLASS_ZONE_TYPES, but no directory.
	 */
	public static final String FILE_CLASS_ZONE_TYPES_FROM_ASSETS = "classZoneType.off";
	public static final String FILE_CLASS_CART_NUM = "classCartNum.off";
	public static final String FILE_BOOKSTORE_PREF = "bookSid";
	public static final String FILE_CLASS_SESSIONID = "xxbbSid.off";

	/**
	 * Base for the signed version request; CheckUpdataUtils appends the app, request_type, s and
	 * sign parameters to it.
	 */
	public static final String URL_SUGESSION = "https://app.sample-edu.example/phone_api/return_url2.php";

	public static final int COLOSE_LEFT_MEUN = 0x00;
	public static final String PREF_NAME = "online";
	public static final String PREF_KEY_NIGHT_MODE = "night";
	/**
	 * Kept final, while MD5_STRINTG beside it is mutable and starts empty.
	 */
	public static final String MD5_KEY = "YOUR_MD5_KEY";
	public static String MD5_STRINTG = "";

	/**
	 * 60000 sits far above the 10000-range result codes, so the two cannot collide.
	 */
	public static final int MSG_CURRENT_POSITION = 60000;

	// 各种消息结果
	public static final int MSG_OK = 10000;
	/**
	 * The result codes run consecutively from 10000 to 10007, so the next free value in this range
	 * is 10008.
	 */
	public static final int MSG_FAIL = 10001;
	public static final int MSG_TO_INFO_ACITVITY_OK = 10002;
	public static final int MSG_TO_INFO_ACITVITY_FAIL = 10003;
	public static final int MSG_INIT_ZE_OK = 10004;
	public static final int MSG_YOUHUI_CODE = 10005;
	public static final int MSG_CLASS_DINGDAN_OK = 10006;
	public static final int MSG_CLASS_DINGDAN_FAIL = 10007;

	public static final int SYSTEM_OUT_TIME = 20;

	/**
	 * 10 and the 11 below are small message codes that overlap neither each other nor the
	 * 10000-range results.
	 */
	public static final int MSG_CURRENT_PRODUCT_CHANGED = 10;
	/**
	 * ACTION_CART_NUM_ADD's value is this value with "_add" appended, so code that matches on a
	 * prefix would not tell the two apart.
	 */
	public static final String ACTION_CHANGE_CART_NUM = "action_change_cart_num";// 减数量
	public static final String ACTION_CART_NUM_ADD = "action_change_cart_num_add";// 加数量
	public static final String ACTION_INFO_CART_CHANGED = "action_info_cart_change";

	// 当前选择的地区
	public static final int MSG_CURRENT_AREA_CODE_CHANGED = 11;

	/**
	 * These bookstore action values differ from the course-cart actions above, so notifications
	 * for the two carts stay separate.
	 */
	public static final String ACTION_BOOKSTORE_CHANGE_CART_NUM = "action_bookstore_change_cart_num";// 更改界面上购物车数字
	public static final String ACTION_BOOKSTORE_CART_NUM_ADD = "action_bookstore_change_cart_num_add";// 更改界面上购物车数字以及从界面上添加到购物车的数量

	// 产品列表一页显示多少内容
	public static final int PAGE_SIZE_COURSEA = 10;

	/**
	 * Both listings page ten items at a time; changing one leaves the other unchanged.
	 */
	public static final int PAGE_SIZE_BOOKSTORE = 10;

	public static final String EXTRA_CART_NEW_NUM = "extra_cart_new_num";// intent数量变化值

	// 产品URL
	public static final String URL_COMMON_PRODUCT_BASE = "http://m.kc.sample-edu.example/api.php?route=app/cart/add";
	/**
	 * Same value as URL_COMMON_PRODUCT_BASE, so both constants reach the same cart add route.
	 */
	public static final String URL_SUIT_PRODUCT_BASE = "http://m.kc.sample-edu.example/api.php?route=app/cart/add";
	public static final String URL_CSCN_PRODUCT_BASE = "http://m.kc.sample-edu.example/api.php?route=app/cart";
	public static final String URL_SEARCH_XXBBINFO_BASE = "http://m.kc.sample-edu.example/api.php?route=app/app/info";
	public static final String XXBB_SESSIONID_URL = "http://my.sample-edu.example/index.php/Apps/getSession";

	public static final String URL_CLASSES_BASE = "http://m.kc.sample-edu.example/api.php?route=app/app";
	/**
	 * Mutable and starting at 0; being static and non-final, it keeps whatever value a class sets
	 * until it is set again or the process ends.
	 */
	public static int to_which_activity = 0;
	public static final String URL_GET_ZONE_TYPE = "http://m.kc.sample-edu.example/api.php?route=app/app/classify&bbh=1";
	public static final String EXTRA_COURSEA_SUITS = "suits";
	public static final String EXTRA_COURSEA_CATEGORIES = "categories";
	public static final String EXTRA_COURSEA_info_href = "href";
	public static final String EXTRA_COURSEA_ITEM = "xxbbinfo";

	public static final String URL_CHECK_USER_BASE = "http://m.kc.sample-edu.example/api.php?route=app/checkout/updateaddress";
	public static final String URL_DELETE_CART_BASE = "http://m.kc.sample-edu.example/api.php?route=app/cart/delete";
	public static final String URL_UPDATE_CART_NUM_BASE = "http://m.kc.sample-edu.example/api.php?route=app/cart/update";
	public static final String URL_CLASS_ORDER_BASE = "http://m.kc.sample-edu.example/api.php?route=app/checkout";
	public static final String URL_CLASS_YOUHUI_BASE = "http://m.kc.sample-edu.example/api.php?route=app/checkout/coupon";
	public static final String URL_YOUHUI_BASE = "http://m.kc.sample-edu.example/api.php?route=app/app/valuepack";

	public static final String EXTRA_COURSEA_TO_LOGIN = "extra_to_login_activity";
	public static final String EXTRA_VALUE_COURSEA_LOGIN = "ok";
	public static final String ZHU_SU = "zhusu";
	public static final String DING_JIN = "dingjin";
	public static final String CAN_FEI = "canfei";

	/**
	 * The advert image base ends in a slash, so a relative file name can be concatenated onto it
	 * directly.
	 */
	public static final String URL_CLASS_ADVERT = "http://m.kc.sample-edu.example/api.php?route=app/app/appGg";
	public static final String URL_CLASS_ADVERT_IMAGE_BASE = "http://kc.sample-edu.example/image/";

	public static final String URL_CLASS_ADD_ORDER = "http://m.kc.sample-edu.example/api.php?route=app/checkout/addorder";

	/**
	 * Bookstore counterpart of to_which_activity, starting at 0 and shared the same way.
	 */
	public static int to_which_activity_bookstore = 0;
	public static final String URL_BOOKSTORE_BOOK_CATEGORY = "http://m.tushu.sample-edu.example/api.php?route=app/category/getList";
	public static final String URL_BOOKSTORE_SCAN_CART_BASE = "http://m.tushu.sample-edu.example/api.php?route=app/cart";
	public static final String URL_BOOKSTORE_COREBOOKS = "http://m.tushu.sample-edu.example/api.php?route=app/app";
	public static final String URL_BOOKSTORE_COREBOOK_ADVERT = "http://m.tushu.sample-edu.example/api.php?route=app/app/appGg";
	/**
	 * Both picture bases end in a slash, ready for a file name to be appended.
	 */
	public static final String URL_BOOKSTORE_COREBOOK_PIC_BASE = "http://sl.sample-edu.example/data/upload/teacher/";
	public static final String URL_BOOKSTORE_ADVERT_PIC_BASE = "http://tushu.sample-edu.example/image/";
	public static final String URL_BOOKSTORE_INFO_BASE = "http://m.tushu.sample-edu.example/api.php?route=app/app/info";
	public static final String URL_BOOKSTORE_FENLEI_BASE = "http://m.tushu.sample-edu.example/index.php?route=app/category";
	/**
	 * Ends with the tname parameter, so the search term is concatenated right after it.
	 */
	public static final String URL_BOOKSTORE_SEARCH_BASE = "http://sl.sample-edu.example/admin?g=admin&m=port&a=getTuandui&tname=";
	public static final String URL_BOOKSTORE_COREBOOK = "http://sl.sample-edu.example/admin?g=admin";
	public static final String URL_BOOKSTORE_ADVERT = "http://m.tushu.sample-edu.example/api.php?route=app/app/appGg";
	public static final String URL_BOOKSTORE_ADD_TO_CART_BASE = "http://m.tushu.sample-edu.example/api.php?route=app/cart/add";
	public static final String URL_BOOKSTORE_CHECKOUT = "http://m.tushu.sample-edu.example/alipayjs/alipayto.php";
	/**
	 * Ends with order_no=, so the order number is appended directly.
	 */
	public static final String URL_BOOKSTORE_TMAIL_PAY = "http://m.tushu.sample-edu.example/checkout/paying/getPaying?order_no=";

	public static final String URL_BOOKSTORE_ADD_ADDRESS = "http://m.tushu.sample-edu.example/api.php?route=app/shipping_address/update";
	/**
	 * Ends with total=, so the amount is appended directly.
	 */
	public static final String URL_BOOKSTORE_SHIPPING_METHOD = "http://m.tushu.sample-edu.example/api.php?route=app/shipping_method&total=";
	public static final String URL_ALL_ADDRESS_INFO = "http://m.tushu.sample-edu.example/api.php?route=app/shipping_address/getAddress";

	public static final String URL_BOOKSTORE_DELETE_ADDRESS = "http://m.tushu.sample-edu.example/api.php?route=app/shipping_address/delete";
	public static final String URL_BOOKSTORE_GET_ALL_USER_ADDRESS = "http://m.tushu.sample-edu.example/api.php?route=app/shipping_address";
	public static final String URL_BOOKSTORE_SHOW_ADVERT_BOOKS = "http://m.tushu.sample-edu.example/api.php?route=app/app/showGglist";
	public static final String URL_BOOKSTORE_SUBMIT_ORDER = "http://m.tushu.sample-edu.example/api.php?route=app/order";
	public static final String URL_BOOKSTORE_ORDER_WZF = "http://m.tushu.sample-edu.example/api.php?route=app/order/getOrderwzf";
	public static final String URL_BOOKSTORE_ORDER_YZF = "http://m.tushu.sample-edu.example/api.php?route=app/order/getOrderyzf";
	public static final String URL_DELETE_BOOKSTORE_CART_NUM_BASE = "http://m.tushu.sample-edu.example/api.php?route=app/cart";
	public static final String URL_BOOKSTORE_DINGDAN_DETAIL_BASE = "http://m.tushu.sample-edu.example/api.php?route=app/order/info";
	public static final String URL_UPDATE_BOOKSTORE_CART_NUM_BASE = "http://m.tushu.sample-edu.example/api.php?route=app/cart/update";

	/**
	 * Both start false; being public and non-final, any class can set them, and they keep that
	 * value until reset or until the process ends.
	 */
	public static boolean invalidate_myorder = false;
	public static boolean invalidate_myorder_bookstore = false;

	// 每日一练
	public static final String URL_DAILY_EXAM = "http://ti.sample-edu.example:7777/lianxi.php/mryl/index";
	/**
	 * Ends with id/, so a question id is appended as the last path segment.
	 */
	public static final String URL_DAILY_QUESTION = "http://ti.sample-edu.example:7777/lianxi.php/mryl/DoAnswer/id/";

	public static final int PAY_MODE = 1;
	/**
	 * Separate flags for the course cart and the bookstore cart, each starting false and shared
	 * process-wide like the flags above.
	 */
	public static boolean gwcShouldUpdate_class = false;
	public static boolean gwcShouldUpdate_bookstore = false;
	/**
	 * Final and false, so every branch that tests it has a fixed outcome; unlike the flags around
	 * it, it cannot be changed at run time.
	 */
	public static final boolean isOneYuan = false;
	public static boolean isClassStoreOrderPaid = false;
	public static boolean isOrderPaid = false;
	/**
	 * Ends with "?", so query parameters are appended directly.
	 */
	public static final String URL_CLASS_TMAIL_PAY = "http://m.kc.sample-edu.example/checkout/paying/?";
}
