// Backend stand-in (for the app's own backend server): the places commands (nearby activities and the
// cities that have them).
package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * Each answer has the shape of the app's model class named in the comment. The nearby activities
 * are a fixed set of public activities in three cities, dated around the moment the store was made,
 * so every time filter finds some.
 */
public final class PlaceCommands {

    /** City value meaning "any city". */
    static final String ALL_CITIES = "全国";
    static final int PAGE_SIZE = 10;

    static final String BY_PUBLISH = "发布时间";
    static final String BY_START = "活动时间";
    static final String TODAY = "今天";
    static final String THIS_WEEK = "本周";

    private PlaceCommands() {
    }

    public static void register(BackendServer server) {
        server.register("near_event_list", PlaceCommands::nearEventList);
        server.register("near_city_list", PlaceCommands::nearCityList);
    }

    /**
     * city ("全国" or empty: any), tid (category, 0 or empty: any), dateFilter ("发布时间" newest
     * published first, the default; "活动时间" upcoming ones, soonest first; "今天" and "本周" those
     * starting today or by the end of this week, soonest first), page (from 1) → NearActivityList:
     * pageCount and the page's shares.
     */
    static Object nearEventList(Request req) throws ApiError {
        NearEvents near = req.store().part(NearEvents.class);
        String city = req.get("city", "").trim();
        int tid = req.getInt("tid", 0);
        String filter = req.get("dateFilter", BY_PUBLISH).trim();
        int page = req.getInt("page", 1);
        if (page < 1) {
            throw ApiError.failed("页码错误");
        }
        List<NearEvents.Activity> found = near.find(city, tid, filter, System.currentTimeMillis());
        int pageCount = (found.size() + PAGE_SIZE - 1) / PAGE_SIZE;
        List<Map<String, Object>> shares = new ArrayList<Map<String, Object>>();
        for (int i = (page - 1) * PAGE_SIZE; i < found.size() && i < page * PAGE_SIZE; i++) {
            shares.add(found.get(i).fields());
        }
        Map<String, Object> m = Json.ok("");
        m.put("pageCount", pageCount);
        m.put("shares", shares);
        return m;
    }

    /** → NearCityList: the cities that have activities, in the order first seen. */
    static Object nearCityList(Request req) {
        Map<String, Object> m = Json.ok("");
        m.put("cities", req.store().part(NearEvents.class).cities());
        return m;
    }

    /** The activities shared for people nearby; one per Store. */
    static final class NearEvents {

        static final long HOUR = 60 * 60 * 1000L;
        static final long DAY = 24 * HOUR;

        static final class Activity {
            final String id;
            final String title;
            final String content;
            final long start;
            final long created;
            final String address;
            final String gpsName;
            final String gps;
            final String city;
            final int tid;
            final String userNick;

            Activity(String id, String title, String content, long start, long created, String address,
                    String gpsName, String gps, String city, int tid, String userNick) {
                this.id = id;
                this.title = title;
                this.content = content;
                this.start = start;
                this.created = created;
                this.address = address;
                this.gpsName = gpsName;
                this.gps = gps;
                this.city = city;
                this.tid = tid;
                this.userNick = userNick;
            }

            Map<String, Object> fields() {
                Map<String, Object> m = new LinkedHashMap<String, Object>();
                m.put("shareId", id);
                m.put("title", title);
                m.put("content", content);
                m.put("startTime", format(start));
                m.put("createTime", format(created));
                m.put("address", address);
                m.put("gpsName", gpsName);
                m.put("gps", gps);
                m.put("city", city);
                m.put("tid", String.valueOf(tid));
                m.put("userNick", userNick);
                m.put("avatar", "");
                return m;
            }
        }

        private final List<Activity> activities = new ArrayList<Activity>();

        NearEvents(Store store) {
            long now = System.currentTimeMillis();
            long today = startOfDay(now);
            // title, content, start (days from today, hour), created (hours ago), address, place,
            // "lng,lat", city, category (1 运动, 2 聚会, 3 学习, 4 户外), who.
            Object[][] rows = {
                {"天安门升旗", "一起早起看升旗", 1, 6, 30, "东城区东长安街", "天安门", "116.397499,39.908722", "北京市", 4, "小林"},
                {"故宫半日游", "午门集合，讲解员带队", 0, 20, 2, "东城区景山前街4号", "故宫博物院", "116.397000,39.916200", "北京市", 4, "王老师"},
                {"前门小吃聚会", "尝遍前门大街", 2, 18, 5, "东城区前门大街", "前门大街", "116.397900,39.895800", "北京市", 2, "阿杰"},
                {"天坛晨跑", "五公里，配速六分", 3, 7, 10, "东城区天坛路甲1号", "天坛公园", "116.406600,39.882200", "北京市", 1, "跑者老周"},
                {"798看展", "当代艺术联展", 5, 14, 26, "朝阳区酒仙桥路4号", "798艺术区", "116.497000,39.984200", "北京市", 3, "Mia"},
                {"南锣鼓巷拍照", "胡同扫街摄影", 4, 15, 40, "东城区南锣鼓巷", "南锣鼓巷", "116.403200,39.937200", "北京市", 3, "摄影小组"},
                {"王府井逛街", "周末一起购物", 6, 13, 8, "东城区王府井大街", "王府井步行街", "116.411400,39.914300", "北京市", 2, "小美"},
                {"中山公园羽毛球", "新手友好，自带球拍", 0, 21, 1, "西城区中华路4号", "中山公园", "116.393700,39.910300", "北京市", 1, "球友会"},
                {"国家博物馆讲座", "古代中国展导览", 8, 10, 50, "东城区东长安街16号", "中国国家博物馆", "116.401710,39.904930", "北京市", 3, "文博爱好者"},
                {"劳动人民文化宫读书会", "本月共读一本书", 10, 19, 72, "东城区天安门东侧", "劳动人民文化宫", "116.400900,39.910600", "北京市", 3, "读书会"},
                {"全聚德烤鸭局", "四人成桌", 1, 18, 3, "东城区前门大街30号", "全聚德(前门店)", "116.398000,39.897200", "北京市", 2, "吃货团"},
                {"外滩夜景散步", "从外白渡桥走到十六铺", 0, 22, 4, "黄浦区中山东一路", "外滩", "121.490500,31.240300", "上海市", 4, "阿May"},
                {"南京路逛吃", "老字号一路吃过去", 2, 14, 12, "黄浦区南京东路", "南京路步行街", "121.482000,31.236500", "上海市", 2, "上海小囡"},
                {"上海中心登高", "观光厅看日落", 3, 17, 20, "浦东新区银城中路501号", "上海中心大厦", "121.505700,31.233500", "上海市", 4, "旅行家"},
                {"城市夜跑", "沿江十公里", 5, 20, 30, "黄浦区中山东一路", "外滩", "121.490500,31.240300", "上海市", 1, "夜跑团"},
                {"周末读书会", "咖啡馆共读", 9, 15, 60, "静安区秣陵路303号", "上海站", "121.455900,31.249600", "上海市", 3, "书虫"},
                {"白云山徒步", "山顶集合看日出", 1, 6, 9, "白云区广园中路801号", "白云山", "113.300100,23.176600", "广州市", 4, "徒步俱乐部"},
                {"花城广场跳舞", "广场舞新人欢迎", 0, 19, 6, "天河区珠江新城花城大道", "花城广场", "113.324200,23.115800", "广州市", 1, "阿姨团"},
                {"陈家祠看岭南建筑", "讲解岭南木雕", 4, 10, 15, "荔湾区中山七路恩龙里34号", "陈家祠", "113.245700,23.125700", "广州市", 3, "建筑迷"},
                {"早茶聚会", "一盅两件", 2, 9, 7, "天河区珠江新城花城大道", "花城广场", "113.324200,23.115800", "广州市", 2, "广州仔"},
                {"羽毛球双打", "中级水平", 7, 19, 33, "天河区珠江新城花城大道", "花城广场", "113.324200,23.115800", "广州市", 1, "球友会"},
                {"上周的故宫讲座", "已经结束的活动", -3, 14, 120, "东城区景山前街4号", "故宫博物院", "116.397000,39.916200", "北京市", 3, "王老师"},
            };
            int n = 0;
            for (Object[] r : rows) {
                long start = today + ((Integer) r[2]) * DAY + ((Integer) r[3]) * HOUR;
                long created = now - ((Integer) r[4]) * HOUR;
                activities.add(new Activity(String.valueOf(900001 + n++), (String) r[0], (String) r[1], start,
                        created, (String) r[5], (String) r[6], (String) r[7], (String) r[8], (Integer) r[9],
                        (String) r[10]));
            }
        }

        synchronized List<String> cities() {
            List<String> cities = new ArrayList<String>();
            for (Activity a : activities) {
                if (!cities.contains(a.city)) {
                    cities.add(a.city);
                }
            }
            return cities;
        }

        synchronized List<Activity> find(String city, int tid, String filter, long now) {
            long today = startOfDay(now);
            long from = Long.MIN_VALUE;
            long to = Long.MAX_VALUE;
            boolean byStart = true;
            if (TODAY.equals(filter)) {
                from = today;
                to = today + DAY;
            } else if (THIS_WEEK.equals(filter)) {
                from = today;
                to = endOfWeek(now);
            } else if (BY_START.equals(filter)) {
                from = now;
            } else {
                byStart = false;
            }
            List<Activity> found = new ArrayList<Activity>();
            for (Activity a : activities) {
                if (sameCity(city, a.city) && (tid == 0 || tid == a.tid) && a.start >= from && a.start < to) {
                    found.add(a);
                }
            }
            final boolean soonestFirst = byStart;
            Collections.sort(found, new Comparator<Activity>() {
                @Override
                public int compare(Activity x, Activity y) {
                    return soonestFirst ? Long.compare(x.start, y.start) : Long.compare(y.created, x.created);
                }
            });
            return found;
        }

        /** "北京" matches "北京市"; empty and "全国" match every city. */
        static boolean sameCity(String wanted, String city) {
            if (wanted == null || wanted.isEmpty() || ALL_CITIES.equals(wanted)) {
                return true;
            }
            return city.startsWith(wanted) || wanted.startsWith(city);
        }

        static Calendar calendar(long time) {
            Calendar c = Calendar.getInstance(TimeZone.getTimeZone("Asia/Shanghai"));
            c.setTimeInMillis(time);
            return c;
        }

        static long startOfDay(long time) {
            Calendar c = calendar(time);
            c.set(Calendar.HOUR_OF_DAY, 0);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
            return c.getTimeInMillis();
        }

        /** Monday 00:00 after this week's Sunday (weeks start on Monday). */
        static long endOfWeek(long time) {
            Calendar c = calendar(startOfDay(time));
            int daysFromMonday = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7;
            return c.getTimeInMillis() + (7 - daysFromMonday) * DAY;
        }

        static String format(long time) {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            f.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
            return f.format(new Date(time));
        }
    }
}
