/*
 * Response holder that pairs a WeChat nickname string with the shared Result status.
 */
package com.norterex.date.model;

public class BindWechatRoot {
	public String wechatUserNick;
	public Result result;
}
