// Backend stand-in (for the app's own backend server): the weather command (a small table of
// cities; each day's weather is worked out from the city's climate and the date).
package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * weather_list answers in the shape of the app's model.WeatherList: one entry per day from
 * yesterday to six days ahead, timeTimestamp being the start of the day in ms (the app looks a
 * day's weather up by the start of that day: CalendarFragment.showWeatherInfo). Days are in the
 * zone of EventCommands.zone(). The weather of a day is the same on every call: it follows from
 * the city's monthly temperatures and a number mixed from the city and the date.
 */
public final class WeatherCommands {

    static final int DAYS_BEFORE = 1;
    static final int DAYS_AFTER = 6;

    /** A city: names, area id, province, monthly mean highs (Jan..Dec, °C), wetness 0..9. */
    static final class City {
        final String name;
        final String english;
        final String areaId;
        final String province;
        final String provinceEnglish;
        final int[] highs;
        final int wetness;
        final int spread;
        final String sunrise;
        final String sunset;

        City(String name, String english, String areaId, String province, String provinceEnglish, int[] highs,
             int wetness, int spread, String sunrise, String sunset) {
            this.name = name;
            this.english = english;
            this.areaId = areaId;
            this.province = province;
            this.provinceEnglish = provinceEnglish;
            this.highs = highs;
            this.wetness = wetness;
            this.spread = spread;
            this.sunrise = sunrise;
            this.sunset = sunset;
        }
    }

    static final City[] CITIES = {
        new City("北京市", "Beijing", "101010100", "北京", "Beijing",
                new int[] {2, 5, 12, 20, 27, 30, 31, 30, 26, 19, 10, 3}, 3, 11, "07:02", "17:12"),
        new City("上海市", "Shanghai", "101020100", "上海", "Shanghai",
                new int[] {8, 10, 14, 20, 25, 28, 32, 32, 28, 23, 17, 11}, 6, 7, "06:40", "17:05"),
        new City("广州市", "Guangzhou", "101280101", "广东", "Guangdong",
                new int[] {18, 19, 22, 26, 30, 32, 33, 33, 32, 29, 25, 20}, 7, 7, "06:58", "17:52"),
        new City("深圳市", "Shenzhen", "101280601", "广东", "Guangdong",
                new int[] {20, 21, 23, 27, 30, 31, 32, 32, 31, 29, 25, 21}, 7, 6, "06:55", "17:50"),
        new City("杭州市", "Hangzhou", "101210101", "浙江", "Zhejiang",
                new int[] {8, 11, 15, 22, 27, 29, 34, 33, 28, 23, 17, 11}, 6, 8, "06:45", "17:08"),
        new City("成都市", "Chengdu", "101270101", "四川", "Sichuan",
                new int[] {10, 12, 17, 23, 26, 28, 30, 30, 26, 21, 16, 11}, 6, 6, "07:55", "18:10"),
    };

    /** Weather names, their English names and numbers (the usual weather codes). */
    static final String[][] KINDS = {
        {"晴", "Sunny", "0"},
        {"多云", "Cloudy", "1"},
        {"阴", "Overcast", "2"},
        {"阵雨", "Shower", "3"},
        {"小雨", "Light rain", "7"},
        {"中雨", "Moderate rain", "8"},
        {"小雪", "Light snow", "14"},
    };

    static final String[][] WIND_DIRECTIONS = {
        {"北风", "North", "8"}, {"东北风", "Northeast", "1"}, {"东风", "East", "2"}, {"东南风", "Southeast", "3"},
        {"南风", "South", "4"}, {"西南风", "Southwest", "5"}, {"西风", "West", "6"}, {"西北风", "Northwest", "7"},
    };

    static final String[][] WIND_POWERS = {
        {"微风", "Breeze", "0"}, {"3-4级", "Force 3-4", "1"}, {"4-5级", "Force 4-5", "2"},
    };

    private WeatherCommands() {
    }

    public static void register(BackendServer server) {
        server.register("weather_list", WeatherCommands::weatherList);
    }

    /**
     * Signed in; city (a city name, the app sends at most its first three characters, e.g.
     * "北京市" or "北京") → WeatherList of that city; a city not in the table answers status "1".
     */
    static Object weatherList(Request req) throws ApiError {
        req.requireUser();
        City city = city(req.require("city", "缺少城市"));
        if (city == null) {
            throw ApiError.failed("暂无该城市的天气");
        }
        Calendar day = Calendar.getInstance(EventCommands.zone());
        day.setTimeInMillis(EventCommands.dayStart(System.currentTimeMillis()));
        day.add(Calendar.DATE, -DAYS_BEFORE);
        SimpleDateFormat dayFormat = EventCommands.format("yyyy-MM-dd");
        List<Object> weathers = new ArrayList<Object>();
        for (int i = 0; i <= DAYS_BEFORE + DAYS_AFTER; i++) {
            weathers.add(dayWeather(city, day, dayFormat));
            day.add(Calendar.DATE, 1);
        }
        Map<String, Object> m = Json.ok("");
        m.put("weathers", weathers);
        return m;
    }

    /** The table's city whose name starts with the given one ("北京" finds "北京市"), or null. */
    static City city(String name) {
        String n = name.trim();
        if (n.isEmpty()) {
            return null;
        }
        for (City c : CITIES) {
            if (c.name.equals(n) || c.name.startsWith(n) || n.startsWith(c.name)
                    || c.english.equalsIgnoreCase(n)) {
                return c;
            }
        }
        return null;
    }

    private static Map<String, Object> dayWeather(City c, Calendar day, SimpleDateFormat dayFormat) {
        int year = day.get(Calendar.YEAR);
        int month = day.get(Calendar.MONTH);
        int dom = day.get(Calendar.DAY_OF_MONTH);
        int daysInMonth = day.getActualMaximum(Calendar.DAY_OF_MONTH);
        // Mean high between this month's and the next one's, by the day of the month.
        int next = c.highs[(month + 1) % 12];
        double mean = c.highs[month] + (next - c.highs[month]) * (dom - 1) / (double) daysInMonth;
        long seed = mix(c.areaId.hashCode() * 1000003L + year * 400L + month * 32L + dom);
        int high = (int) Math.round(mean + ((seed & 0xff) % 7) - 3);
        int low = high - c.spread + (int) ((seed >>> 8) % 4);
        String[] dayKind = kind(c, (int) ((seed >>> 16) % 10), low);
        String[] nightKind = kind(c, (int) ((seed >>> 24) % 10), low);
        String[] dirDay = WIND_DIRECTIONS[(int) ((seed >>> 32) % WIND_DIRECTIONS.length)];
        String[] dirNight = WIND_DIRECTIONS[(int) ((seed >>> 36) % WIND_DIRECTIONS.length)];
        String[] powerDay = WIND_POWERS[(int) ((seed >>> 40) % WIND_POWERS.length)];
        String[] powerNight = WIND_POWERS[(int) ((seed >>> 44) % WIND_POWERS.length)];

        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("timeTimestamp", String.valueOf(day.getTimeInMillis()));
        m.put("timeStr", dayFormat.format(new Date(day.getTimeInMillis())));
        m.put("cityInChinese", c.name);
        m.put("cityInEnglish", c.english);
        m.put("provinceInChinese", c.province);
        m.put("provinceInEnglish", c.provinceEnglish);
        m.put("areaid", c.areaId);
        m.put("weatherNameInDay", dayKind[0]);
        m.put("weatherNameInDayEnglish", dayKind[1]);
        m.put("weatherNumInDay", dayKind[2]);
        m.put("weatherNameInNight", nightKind[0]);
        m.put("weatherNameInNightEnglish", nightKind[1]);
        m.put("weatherNumInNight", nightKind[2]);
        m.put("temperatureInDay", String.valueOf(high));
        m.put("temperatureNight", String.valueOf(low));
        m.put("windDirectionNameInDay", dirDay[0]);
        m.put("windDirectionNameInDayEnglish", dirDay[1]);
        m.put("windDirectionNumInDay", dirDay[2]);
        m.put("windDirectionNameInNight", dirNight[0]);
        m.put("windDirectionNameInNightEnglish", dirNight[1]);
        m.put("windDirectionNumInNight", dirNight[2]);
        m.put("windPowerNameInDay", powerDay[0]);
        m.put("windPowerNameInDayEnglish", powerDay[1]);
        m.put("windPowerNumInDay", powerDay[2]);
        m.put("windPowerNameInNight", powerNight[0]);
        m.put("windPowerNameInNightEnglish", powerNight[1]);
        m.put("windPowerNumInNight", powerNight[2]);
        m.put("sunrise", c.sunrise);
        m.put("sunset", c.sunset);
        return m;
    }

    /** Dry cities are mostly clear; wet ones rain more; below freezing rain is snow. */
    private static String[] kind(City c, int roll, int low) {
        String[] k;
        if (roll < 6 - c.wetness / 2) {
            k = KINDS[0];
        } else if (roll < 8 - c.wetness / 4) {
            k = KINDS[1];
        } else if (roll < 9) {
            k = KINDS[2 + roll % 2];
        } else {
            k = KINDS[4 + c.wetness % 2];
        }
        if (low <= 0 && (k == KINDS[3] || k == KINDS[4] || k == KINDS[5])) {
            k = KINDS[6];
        }
        return k;
    }

    /** A 64-bit mix of a number (splitmix64's finaliser), non-negative. */
    private static long mix(long z) {
        z = (z ^ (z >>> 30)) * 0xbf58476d1ce4e5b9L;
        z = (z ^ (z >>> 27)) * 0x94d049bb133111ebL;
        return (z ^ (z >>> 31)) & Long.MAX_VALUE;
    }
}
