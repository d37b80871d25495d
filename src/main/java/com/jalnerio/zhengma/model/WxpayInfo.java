/*
 * Declares a single private String field, appid, and no methods.
 */
package com.jalnerio.zhengma.model;

public class WxpayInfo {

	private String appid;

}
