package com.norterex.date.model;

import java.util.List;

/**
 * Cities that have nearby activities (command near_city_list). Gets its Result from ResultRoot.
 */
public class NearCityList extends ResultRoot {
	public List<String> cities;
}
