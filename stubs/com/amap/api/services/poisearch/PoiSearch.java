// Stand-in for the AMap search SDK's PoiSearch (com.amap.api.services.poisearch, not served and
// keyed to AMap's cloud, which no run may call). It searches a small table of places it holds
// (central Beijing, city code "010"): a place matches when the keyword is empty or found in its
// name, address or type, and when it lies inside the search bound (nearest first), or, with no
// bound, in the query's city. The page asked for is answered on the main thread with rCode 1000.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class PoiSearch {
    /** AMap's code for a search that went through. */
    private static final int CODE_SUCCESS = 1000;

    /** {id, name, address, type, city, city code, latitude, longitude} */
    private static final String[][] PLACES = {
            {"P01", "天安门广场", "东城区东长安街", "风景名胜", "北京市", "010", "39.905530", "116.397720"},
            {"P02", "故宫博物院", "东城区景山前街4号", "风景名胜;博物馆", "北京市", "010", "39.916345", "116.397155"},
            {"P03", "中国国家博物馆", "东城区东长安街16号", "科教文化服务;博物馆", "北京市", "010", "39.905130", "116.401190"},
            {"P04", "人民大会堂", "西城区西长安街", "政府机构", "北京市", "010", "39.903180", "116.393020"},
            {"P05", "中山公园", "东城区中华路4号", "风景名胜;公园", "北京市", "010", "39.909830", "116.391980"},
            {"P06", "劳动人民文化宫", "东城区天安门东侧", "风景名胜;公园", "北京市", "010", "39.910960", "116.401960"},
            {"P07", "前门大街", "东城区前门大街", "购物服务;步行街", "北京市", "010", "39.896870", "116.398090"},
            {"P08", "王府井步行街", "东城区王府井大街", "购物服务;步行街", "北京市", "010", "39.913950", "116.410560"},
            {"P09", "北京站", "东城区毛家湾胡同甲13号", "交通设施服务;火车站", "北京市", "010", "39.902840", "116.427060"},
            {"P10", "景山公园", "西城区景山西街44号", "风景名胜;公园", "北京市", "010", "39.925160", "116.396530"},
            {"P11", "北海公园", "西城区文津街1号", "风景名胜;公园", "北京市", "010", "39.924970", "116.389800"},
            {"P12", "西单大悦城", "西城区西单北大街131号", "购物服务;商场", "北京市", "010", "39.910750", "116.373240"},
    };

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

    public void searchPOIAsyn() {
        final PoiResult result = new PoiResult(search());
        final OnPoiSearchListener l = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (l != null) {
                    l.onPoiSearched(result, CODE_SUCCESS);
                }
            }
        });
    }

    private List<PoiItem> search() {
        String keyword = query.keyword == null ? "" : query.keyword.trim().toLowerCase(Locale.ROOT);
        String city = query.city == null ? "" : query.city.trim();
        final List<PoiItem> found = new ArrayList<>();
        final List<Double> distances = new ArrayList<>();
        for (String[] place : PLACES) {
            if (!keyword.isEmpty() && !(place[1] + " " + place[2] + " " + place[3]).toLowerCase(Locale.ROOT).contains(keyword)) {
                continue;
            }
            if (query.type != null && !query.type.isEmpty() && !place[3].contains(query.type)) {
                continue;
            }
            LatLonPoint point = new LatLonPoint(Double.parseDouble(place[6]), Double.parseDouble(place[7]));
            double distance = 0;
            if (bound != null) {
                distance = distanceMeters(bound.center, point);
                if (distance > bound.radiusMeters) {
                    continue;
                }
            } else if (!city.isEmpty() && !city.equals(place[5]) && !place[4].startsWith(city)) {
                continue;
            }
            PoiItem item = new PoiItem(place[0], point, place[1], place[2]);
            int at = 0;
            while (at < distances.size() && distances.get(at) <= distance) {
                at++;
            }
            found.add(at, item);
            distances.add(at, distance);
        }
        int size = query.pageSize > 0 ? query.pageSize : 20;
        int from = Math.max(query.pageNum, 1) - 1;
        from *= size;
        if (from >= found.size()) {
            return Collections.emptyList();
        }
        return found.subList(from, Math.min(found.size(), from + size));
    }

    /** Great-circle distance. */
    private static double distanceMeters(LatLonPoint a, LatLonPoint b) {
        double lat1 = Math.toRadians(a.getLatitude());
        double lat2 = Math.toRadians(b.getLatitude());
        double dLat = lat2 - lat1;
        double dLon = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * 6371000.0 * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    /** What to look for: a keyword, a place type and a city (name or city code). */
    public static class Query {
        private final String keyword;
        private final String type;
        private final String city;
        private int pageSize = 20;
        private int pageNum;

        public Query(String keyword, String type, String city) {
            this.keyword = keyword;
            this.type = type;
            this.city = city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        /** Pages count from 1; 0 is taken as the first page too. */
        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }

    /** A circle around a point. */
    public static class SearchBound {
        private final LatLonPoint center;
        private final int radiusMeters;

        public SearchBound(LatLonPoint center, int radiusMeters) {
            this.center = center;
            this.radiusMeters = radiusMeters;
        }
    }
}
