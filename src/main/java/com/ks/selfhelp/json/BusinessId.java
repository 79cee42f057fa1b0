package com.ks.selfhelp.json;

/**
 * 按名称查商户: same shape as the business list.
 */
public class BusinessId extends BusinessResult {
}
