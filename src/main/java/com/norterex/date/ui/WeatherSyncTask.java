/*
 * Downloads a weather list from the URL given as the first parameter and replaces the stored
 * weather records with it. A missing reply or result shows a network-failure toast. An ok reply
 * with a weather list clears the table and saves each entry. Otherwise nothing changes.
 */
package com.norterex.date.ui;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.norterex.date.R;
import com.norterex.date.async.ExecutableTask;
import com.norterex.date.db.record.WeatherRecord;
import com.norterex.date.model.WeatherList;
import com.norterex.date.util.ToastUtil;

import java.io.IOException;

class WeatherSyncTask extends ExecutableTask<String, Void, WeatherList> {
    final MainActivity activity;

    WeatherSyncTask(MainActivity activity) {
        this.activity = activity;
    }

    protected WeatherList fetchWeather(String... urls) {
        WeatherList weatherList = null;
        try {
            // Only urls[0] is used, so at least one parameter is needed.
            weatherList = this.activity.apiClient.getService().getWeatherList(urls[0]);
        } catch (IOException e) {
            // An IO failure leaves the list null, which onWeatherFetched reports as a network
            // failure.
            e.printStackTrace();
        }
        return weatherList;
    }

    protected void onWeatherFetched(WeatherList result) {
        // Calls the base onPostExecute directly, since this class's override would loop back here.
        super.onPostExecute(result);
        if (result == null || result.result == null) {
            ToastUtil.showToast(R.string.network_failure);
        } else if (result.result.isOk() && result.weathers != null) {
            // The Select only checks that at least one row exists, and the Delete then removes
            // every row. Old and new weather never mix.
            if (((WeatherRecord) new Select().from(WeatherRecord.class).executeSingle()) != null) {
                new Delete().from(WeatherRecord.class).execute();
            }
            // The weathers list is non-null here, as the condition above ensures; an empty list
            // leaves the table empty.
            for (WeatherList.WeathersEntity e : result.weathers) {
                WeatherRecord.saveAndUpdate(e);
            }
        }
    }

    @Override
    protected WeatherList doInBackground(String... params) {
        return fetchWeather(params);
    }

    @Override
    protected void onPostExecute(WeatherList result) {
        onWeatherFetched(result);
    }
}
