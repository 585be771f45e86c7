/*
 * Static settings shared app-wide: server URLs, runtime values written by other code, and paging
 * and key values.
 */
package com.valvadex.CrabPrince.config;

public class AppConfig {

	// 服务器地址：一处设置，各URL都由它得来（运行或测试时用 -Dcrabprince.server=... 指向别的服务器）
	public static final String SERVER_URL = System.getProperty("crabprince.server", "http://203.0.113.10/crab1021/");

	/**
	 * Every URL field below is computed from SERVER_URL once, at class load. Reassigning one of
	 * them later does not change the others.
	 */
	public static String asyncUrl = SERVER_URL + "async/";
	public static String baseUrl = SERVER_URL;
	public static String BASE_URL = SERVER_URL;
	public static String apiBaseUrl = SERVER_URL;
	public static String apiUrl = SERVER_URL;
	public static String serverUrl = SERVER_URL;

	// 七牛图片域名与上传凭证（user/upload-token 返回）
	public static String imageBaseUrl = "";
	/**
	 * Empty until assigned at runtime.
	 */
	public static String uploadToken = "";

	// 本地存储目录（主页 home_html、安装包），图片缓存目录：由 MyApplication.onCreate 设置
	public static String storagePath;
	/**
	 * Both paths are null until set.
	 */
	public static String cachePath;

	// 每页条数
	public static int pageSize = 10;
	public static int pageSizeUnit = 1;

	// 购物模式：normal 买蟹 / gift 送礼
	public static String orderMode = "normal";
	// 选择的地区（省市区）
	public static String selectedArea = "";
	// 订金比例（%）
	public static int depositRatio;
	/**
	 * Starts false; nothing in this class changes it.
	 */
	public static boolean mainReady = false;

	public static String smsAppKey = "crabprince-sms-key";
	public static String smsAppSecret = "crabprince-sms-secret";
	public static String shareAppKey = "crabprince-share-key";
	public static String buglyAppId = "crabprince-bugly-id";
}
