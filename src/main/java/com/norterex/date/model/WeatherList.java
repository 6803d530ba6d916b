/*
 * Weather response that extends ResultRoot with a list of per-day entries. Each entry holds day
 * and night weather, wind, temperature and sun times, with Chinese and English name fields.
 */
package com.norterex.date.model;

import java.util.List;

public class WeatherList extends ResultRoot {
	public List<WeathersEntity> weathers;
	
	/**
	 * Every field here, including timeTimestamp and the temperatures, is a String, so numeric use
	 * requires parsing and handling of null or malformed text.
	 */
	public static class WeathersEntity {
		public String timeTimestamp;
		public String weatherNameInDay;
		public String timeStr;
		public String cityInEnglish;
		public String windDirectionNumInDay;
		public String sunrise;
		public String temperatureNight;
		public String weatherNameInNightEnglish;
		public String weatherNumInNight;
		public String windPowerNumInNight;
		public String windPowerNumInDay;
		public String windDirectionNameInNight;
		public String provinceInEnglish;
		public String windDirectionNameInNightEnglish;
		public String areaid;
		public String cityInChinese;
		public String temperatureInDay;
		public String windDirectionNumInNight;
		public String windDirectionNameInDayEnglish;
		public String windDirectionNameInDay;
		public String weatherNameInDayEnglish;
		public String sunset;
		public String weatherNameInNight;
		public String windPowerNameInNightEnglish;
		public String windPowerNameInDay;
		public String windPowerNameInNight;
		public String windPowerNameInDayEnglish;
		public String provinceInChinese;
		public String weatherNumInDay;
	}
}
