// Part of the AMap search SDK stand-in (no such class in the SDK): the place table behind place search
// and reverse geocoding, read once from the class-path resource /amap-places.tsv.
package com.amap.api.services.core;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class PlaceData {

    private static final String RESOURCE = "/amap-places.tsv";
    private static final double EARTH_RADIUS = 6371000.0;
    private static List<Place> places;

    /**
     * One row: id, name, address, province, city, type ("category;subcategory;kind"), latitude,
     * longitude.
     */
    public static final class Place {
        public final String id;
        public final String name;
        public final String address;
        public final String province;
        public final String city;
        public final String type;
        public final LatLonPoint point;

        Place(String[] cols) {
            id = cols[0];
            name = cols[1];
            address = cols[2];
            province = cols[3];
            city = cols[4];
            type = cols[5];
            point = new LatLonPoint(Double.parseDouble(cols[6]), Double.parseDouble(cols[7]));
        }

        public PoiItem toPoiItem() {
            return new PoiItem(id, point, name, address, province, city);
        }

        /** Province (left out when it is the city itself), city, then street address. */
        public String formatAddress() {
            return (province.equals(city) ? "" : province) + city + address;
        }
    }

    private PlaceData() {
    }

    public static synchronized List<Place> all() {
        if (places == null) {
            places = Collections.unmodifiableList(load());
        }
        return places;
    }

    private static List<Place> load() {
        InputStream in = PlaceData.class.getResourceAsStream(RESOURCE);
        if (in == null) {
            throw new IllegalStateException("place table " + RESOURCE + " is not on the class path");
        }
        List<Place> rows = new ArrayList<>();
        try {
            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(in, Charset.forName("UTF-8")));
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.trim().length() == 0 || line.startsWith("#")) {
                    continue;
                }
                String[] cols = line.split("\t");
                if (cols.length != 8) {
                    throw new IllegalStateException("bad place row: " + line);
                }
                rows.add(new Place(cols));
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + RESOURCE, e);
        } finally {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
        return rows;
    }

    /** Great-circle distance in metres. */
    public static double distance(LatLonPoint a, LatLonPoint b) {
        double lat1 = Math.toRadians(a.getLatitude());
        double lat2 = Math.toRadians(b.getLatitude());
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    /** A city matches when either name starts with the other ("北京" and "北京市"); empty matches all. */
    public static boolean sameCity(String wanted, String city) {
        if (wanted == null || wanted.trim().length() == 0) {
            return true;
        }
        String w = wanted.trim();
        return city.startsWith(w) || w.startsWith(city);
    }
}
