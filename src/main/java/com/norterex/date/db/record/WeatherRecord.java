/*
 * Persists daily weather forecasts from WeatherList.WeathersEntity into a local table and reads
 * one back by its timeTimestamp string. saveAndUpdate copies a subset of the entity's fields into
 * a new row, and get looks up a row by the same timestamp value.
 */
package com.norterex.date.db.record;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;
import com.norterex.date.model.WeatherList;

@Table(name = "WeatherRecord")
public class WeatherRecord extends Model {
    /**
     * This is the lookup key used by get. It is stored as a string, so callers must pass exactly
     * the same text that was saved.
     */
    @Column(name = "timeTimestamp")
    public String timeTimestamp;
    @Column(name = "timeStr")
    public String timeStr;
    @Column(name = "cityInChinese")
    public String cityInChinese;
    @Column(name = "weatherNameInDay")
    public String weatherNameInDay;
    @Column(name = "weatherNameInNight")
    public String weatherNameInNight;
    @Column(name = "temperatureInDay")
    public String temperatureInDay;
    @Column(name = "temperatureNight")
    public String temperatureNight;
    @Column(name = "windDirectionNameInDay")
    public String windDirectionNameInDay;
    @Column(name = "windDirectionNameInNight")
    public String windDirectionNameInNight;
    @Column(name = "windPowerNameInDay")
    public String windPowerNameInDay;
    @Column(name = "windPowerNameInNight")
    public String windPowerNameInNight;
    /**
     * saveAndUpdate fills only the wind direction num pair of the num columns. Wind power num,
     * weather num, sunrise, sunset, areaid and every English and province column stay null on the
     * rows it writes.
     */
    @Column(name = "windPowerNumInDay")
    public String windPowerNumInDay;
    @Column(name = "windPowerNumInNight")
    public String windPowerNumInNight;
    @Column(name = "windDirectionNumInDay")
    public String windDirectionNumInDay;
    @Column(name = "windDirectionNumInNight")
    public String windDirectionNumInNight;
    @Column(name = "weatherNumInDay")
    public String weatherNumInDay;
    @Column(name = "weatherNumInNight")
    public String weatherNumInNight;
    @Column(name = "cityInEnglish")
    public String cityInEnglish;
    @Column(name = "weatherNameInDayEnglish")
    public String weatherNameInDayEnglish;
    @Column(name = "weatherNameInNightEnglish")
    public String weatherNameInNightEnglish;
    @Column(name = "windDirectionNameInDayEnglish")
    public String windDirectionNameInDayEnglish;
    @Column(name = "windDirectionNameInNightEnglish")
    public String windDirectionNameInNightEnglish;
    @Column(name = "windPowerNameInDayEnglish")
    public String windPowerNameInDayEnglish;
    @Column(name = "windPowerNameInNightEnglish")
    public String windPowerNameInNightEnglish;
    @Column(name = "sunrise")
    public String sunrise;
    @Column(name = "sunset")
    public String sunset;
    @Column(name = "areaid")
    public String areaid;
    @Column(name = "provinceInChinese")
    public String provinceInChinese;
    @Column(name = "provinceInEnglish")
    public String provinceInEnglish;

    public static void saveAndUpdate(WeatherList.WeathersEntity weathersEntity) {

        // Always builds a fresh record instead of loading one by timeTimestamp, so each call
        // inserts a new row; saving the same day twice leaves two rows with that timestamp.
        WeatherRecord weatherRecord = new WeatherRecord();
        weatherRecord.timeTimestamp  =  weathersEntity.timeTimestamp  ;
        weatherRecord.timeStr  =  weathersEntity.timeStr  ;
        weatherRecord.cityInChinese  =  weathersEntity.cityInChinese  ;
        weatherRecord.weatherNameInDay  =  weathersEntity.weatherNameInDay  ;
        weatherRecord.weatherNameInNight  =  weathersEntity.weatherNameInNight  ;
        weatherRecord.temperatureInDay  =  weathersEntity.temperatureInDay  ;
        weatherRecord.temperatureNight  =  weathersEntity.temperatureNight  ;
        weatherRecord.windDirectionNameInDay  =  weathersEntity.windDirectionNameInDay  ;
        weatherRecord.windDirectionNameInNight  =  weathersEntity.windDirectionNameInNight  ;
        weatherRecord.windDirectionNumInDay  =  weathersEntity.windDirectionNumInDay  ;
        weatherRecord.windDirectionNumInNight  =  weathersEntity.windDirectionNumInNight  ;
        weatherRecord.windPowerNameInDay  =  weathersEntity.windPowerNameInDay  ;
        weatherRecord.windPowerNameInNight  =  weathersEntity.windPowerNameInNight  ;
        // Rows are only ever added here; no method in this class deletes or replaces them.
        weatherRecord.save();

    }

    /**
     * Returns one row whose timeTimestamp matches, or null when none does. If saveAndUpdate stored
     * the same timestamp more than once, only one of those rows comes back.
     */
    public static WeatherRecord get(String timeTimestamp) {
        return new Select()
                .from(WeatherRecord.class).where("timeTimestamp = ?",timeTimestamp).executeSingle();

    }
}
