/*
 * Response holder that pairs an avatar string with the shared Result status block.
 */
package com.norterex.date.model;

public class Avatar {
	public String avatar;
	public Result result;
}
