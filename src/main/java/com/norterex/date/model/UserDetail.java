/*
 * User profile response that adds a Result and the chat password.
 */
package com.norterex.date.model;

public class UserDetail extends User {
	public Result result;
	public String easemobPwd;
}
