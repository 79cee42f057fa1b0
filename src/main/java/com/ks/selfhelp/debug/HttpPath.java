/*
 * Returns server base URLs chosen by the static debug switch. Each method reads debug at call
 * time, so changing it changes every later result. Branches that test only for 0 and 1 send every
 * other value, including 2, to the last branch.
 */
package com.ks.selfhelp.debug;

/**
* 接口url地址
*/
public class HttpPath {
	/**
	 * Holds the last result of httpPath(). It is null until that method has run once.
	 */
	public static String httpPath;
	public static String httpPath3; 
	public static String httpPath4; 
	public static String httpPath5;
	/**
	 * Set only by uploadPath(); the httpPath6() method never writes it.
	 */
	public static String httpPath6;
	public static Boolean isDebug = false;
	/**
	 *  接口地址
	 *  0-测试服
	 *  1-预发布服
	 *  2-正式服
	 */
	public static int debug = 2;
	
	/**
	 * Case 2 and default share one branch, so an out-of-range debug such as 5 gets the same base
	 * as 2.
	 */
	public static final String httpPath2(){
		switch(debug){
		case 0:
			return "https://testalipay.paysite.example/";
		case 1:
			return "https://prealipay.paysite.example/";
		case 2:
		default:
			return "https://alipay.paysite.example/";
		}
	} 
	/**
	 * Each returned string ends with an empty token query parameter, so callers append the token
	 * value straight after it.
	 */
	public static final String QRCodeHttp(){
		switch(debug){
		case 0:
			return "https://testalipay.paysite.example/index.php?g=Wap&m=Wxcard&a=recharges&token=";
		case 1:
			return "https://prealipay.paysite.example/index.php?g=Wap&m=Wxcard&a=recharges&token=";
		case 2:
		default:
			return "https://alipay.paysite.example/index.php?g=Wap&m=Wxcard&a=recharges&token=";
		}
	}
	/**
	 * Only 0 selects the first host; 1, 2 and any other value get the second.
	 */
	public static String httpPath() {
		if (debug == 0) {
			httpPath = "http://posptest.paysite.example/";
		}
		else {
			httpPath = "http://t.paysite.example/";
		}
		return httpPath;
	}

	/**
	 * Here 0 and 1 return the same host; only other values change the result.
	 */
	public static String httpPath3() { 
		if (debug == 0) {
			httpPath3 = "https://preapp.paysite.example/";
		} 
		else if (debug == 1) {
			httpPath3 = "https://preapp.paysite.example/";
		} else {
			httpPath3 = "https://app.paysite.example/";
		}
		return httpPath3;
	}
	

	/**
	 * Unlike httpPath(), each of the three debug values gets its own host here.
	 */
	public static String httpPath5() { 
		if (debug == 0) {
			httpPath5 = "https://test-b.paysite.example/";
		} 
		else if (debug == 1) {
			httpPath5 = "https://pre-b.paysite.example/";
		} else {
			httpPath5 = "https://b.paysite.example/";
		}
		return httpPath5;
	}
	
	/**
	 * Returns directly without storing into a static field.
	 */
	public static String httpPath6(){
		if (debug == 0) {
			return "https://premc.paysite.example/";
		} else if (debug == 1) {
			return "https://premc.paysite.example/";
		} else {
			return "https://mc.paysite.example/";
		}
	}
	
	// 上传地址
	public static String uploadPath() {
		// The result is cached in httpPath6, so reading that field after this call gives the
		// upload base, not httpPath6().
		if (debug == 0) {
			httpPath6 = "https://tapp.paysite.example/";
		} else if (debug == 1) {
			httpPath6 = "https://preapp.paysite.example/";
		} else {
			httpPath6 = "https://app.paysite.example/";
		}
		return httpPath6;
	}
	
	
	
}
