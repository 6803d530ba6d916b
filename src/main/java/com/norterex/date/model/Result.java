/*
 * Status block shared by responses; isOk treats only status "0" as success, and a null status
 * fails.
 */
package com.norterex.date.model;

import java.io.Serializable;

public class Result implements Serializable {

	private static final long serialVersionUID = -5891329375567248686L;

	public String status;
	public String msg;
	private String err_reason;

	public boolean isOk() {
		return "0".equals(status);
	}
}
