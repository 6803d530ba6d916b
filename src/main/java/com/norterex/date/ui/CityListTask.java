package com.norterex.date.ui;

import com.norterex.date.api.ApiClient;
import com.norterex.date.async.ExecutableTask;
import com.norterex.date.model.NearCityList;

/**
 * Fills the city picker of the near list: "全国" first, then the cities that have activities.
 * Until the answer comes (or when it fails) the picker offers "全国" and the chosen city.
 */
class CityListTask extends ExecutableTask<Void, Void, NearCityList> {

	static final String ALL_CITIES = "全国";

	final NearListActivity activity;

	CityListTask(NearListActivity activity) {
		this.activity = activity;
	}

	void start() {
		executeParallel();
	}

	@Override
	protected void onPreExecute() {
		if (activity.cityNames.isEmpty()) {
			addCity(ALL_CITIES);
			addCity(activity.city);
		}
	}

	@Override
	protected NearCityList doInBackground(Void... params) {
		try {
			return ApiClient.getInstance().getService().getNearCityList();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(NearCityList result) {
		if (result == null || result.result == null || !result.result.isOk() || result.cities == null) {
			return;
		}
		// The list object stays the same: the picker tells city choices apart by it.
		activity.cityNames.clear();
		addCity(ALL_CITIES);
		for (String city : result.cities) {
			addCity(city);
		}
		addCity(activity.city);
	}

	private void addCity(String city) {
		if (city != null && city.length() > 0 && !activity.cityNames.contains(city)) {
			activity.cityNames.add(city);
		}
	}
}
