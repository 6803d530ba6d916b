/*
 * Token refresh response holding a Result, a user id, a session id and token strings.
 */
package com.norterex.date.model;

public class RefreshSessionToken {
	public Result result;
	public String uid;
	public String sessionId;
	public String accessToken;
	public String refreshToken;
	public String expiresIn;
	public String createTime;

}
