/*
 * Response holder with just a Result, extended by responses such as WeatherList.
 */
package com.norterex.date.model;

public class ResultRoot {
	public Result result;
}
