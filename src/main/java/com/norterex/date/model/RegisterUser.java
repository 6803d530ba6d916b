/*
 * Sign-in response that extends User with a Result, a token, a chat password and a nickname; type
 * distinguishes login from register.
 */
package com.norterex.date.model;

public class RegisterUser extends User {

	public Result result;
	public Token token;
	public String easemobPwd;
	public String wechatUserNick;
	public String type; // register OR login
	
	public boolean isLogin () {
		// A null or unrecognized type makes both isLogin and isRegister return false.
		return "login".equals(type);
	}
	
	public boolean isRegister() {
		return "register".equals(type);
	}
	
	public static class Token {
		public String sessionId;
		public String accessToken;
		public String refreshToken;
		public String expiresIn;
		public long createTime;
	}

}
