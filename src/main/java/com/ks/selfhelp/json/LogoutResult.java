package com.ks.selfhelp.json;

/**
 * 退出登录返回: {success, msg}
 */
public class LogoutResult extends ResultData2 {
}
