// Stand-in for the AMap search SDK's PoiSearch: keyword and nearby search over the stand-in's place table;
// the result (code 0 for success) reaches the listener later, on the main thread.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PlaceData;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PoiSearch {

    static final int SUCCESS = 0;
    static final int DEFAULT_PAGE_SIZE = 20;

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        /**
         * Never called in this stub, which has no detail search; the SDK calls it for its detail
         * lookups.
         */
        void onPoiItemDetailSearched(PoiItemDetail detail, int rCode);
    }

    /**
     * What to look for: words in the name, address or type; a category ("|" between several
     * types, each matched against the place type); a city ("" for any). Pages count from 0.
     */
    public static class Query {
        private final String keyword;
        private final String category;
        private final String city;
        private int pageNum;
        private int pageSize = DEFAULT_PAGE_SIZE;

        public Query(String keyword, String category, String city) {
            this.keyword = keyword == null ? "" : keyword.trim();
            this.category = category == null ? "" : category.trim();
            this.city = city == null ? "" : city.trim();
        }

        public void setPageNum(int pageNum) {
            this.pageNum = Math.max(0, pageNum);
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize > 0 ? pageSize : DEFAULT_PAGE_SIZE;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof Query)) {
                return false;
            }
            Query q = (Query) o;
            return keyword.equals(q.keyword) && category.equals(q.category) && city.equals(q.city)
                    && pageNum == q.pageNum && pageSize == q.pageSize;
        }

        @Override
        public int hashCode() {
            int h = keyword.hashCode();
            h = 31 * h + category.hashCode();
            h = 31 * h + city.hashCode();
            h = 31 * h + pageNum;
            return 31 * h + pageSize;
        }
    }

    /** A circle around a point: only places within radius metres, nearest first if asked. */
    public static class SearchBound {
        private final LatLonPoint center;
        private final int radius;
        private final boolean sortByDistance;

        public SearchBound(LatLonPoint center, int radiusInMeters, boolean isDistanceSort) {
            this.center = center;
            this.radius = radiusInMeters;
            this.sortByDistance = isDistanceSort;
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    /** Searches with the query's page as it is now; the page comes back posted to the listener. */
    public void searchPOIAsyn() {
        // The whole search runs on the calling thread, and only the callback is deferred. The SDK
        // instead runs the search itself off the calling thread.
        List<PlaceData.Place> found = find(query, bound);
        int pageSize = query.pageSize;
        int pageCount = (found.size() + pageSize - 1) / pageSize;
        ArrayList<PoiItem> page = new ArrayList<>();
        int from = query.pageNum * pageSize;
        for (int i = from; i < found.size() && i < from + pageSize; i++) {
            page.add(found.get(i).toPoiItem());
        }
        final PoiResult result = new PoiResult(query, pageCount, page);
        final OnPoiSearchListener target = listener;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (target != null) {
                    target.onPoiSearched(result, SUCCESS);
                }
            }
        });
    }

    /**
     * Matches against the bundled place table rather than the AMap online service, so which places
     * come back, and in what order, depends only on that table.
     */
    private static List<PlaceData.Place> find(Query query, SearchBound bound) {
        String[] words = query.keyword.length() == 0 ? new String[0] : query.keyword.split("\\s+");
        List<PlaceData.Place> found = new ArrayList<>();
        for (PlaceData.Place place : PlaceData.all()) {
            if (PlaceData.sameCity(query.city, place.city)
                    && hasType(query.category, place.type)
                    && hasWords(words, place)
                    && (bound == null || PlaceData.distance(bound.center, place.point) <= bound.radius)) {
                found.add(place);
            }
        }
        if (bound != null && bound.sortByDistance) {
            final LatLonPoint center = bound.center;
            Collections.sort(found, new Comparator<PlaceData.Place>() {
                @Override
                public int compare(PlaceData.Place a, PlaceData.Place b) {
                    return Double.compare(PlaceData.distance(center, a.point),
                            PlaceData.distance(center, b.point));
                }
            });
        } else if (query.keyword.length() > 0) {
            // Places named after the keyword come before those that only mention it.
            final String keyword = query.keyword;
            Collections.sort(found, new Comparator<PlaceData.Place>() {
                @Override
                public int compare(PlaceData.Place a, PlaceData.Place b) {
                    return Boolean.compare(!a.name.contains(keyword), !b.name.contains(keyword));
                }
            });
        }
        return found;
    }

    private static boolean hasType(String category, String type) {
        boolean any = false;
        for (String t : category.split("\\|")) {
            t = t.trim();
            if (t.length() > 0) {
                any = true;
                if (type.contains(t)) {
                    return true;
                }
            }
        }
        return !any;
    }

    private static boolean hasWords(String[] words, PlaceData.Place place) {
        for (String w : words) {
            String lower = w.toLowerCase();
            if (!place.name.toLowerCase().contains(lower)
                    && !place.address.toLowerCase().contains(lower)
                    && !place.type.contains(w)) {
                return false;
            }
        }
        return true;
    }
}
