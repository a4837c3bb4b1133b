/*
 * Saves recently searched cities as one string of up to six area names joined by "#". It turns
 * such a string back into AreaEntry objects by looking each name up in the area database.
 */
package com.gl365.android.sale.cache;

import com.gl365.android.sale.cache.base.Cache;
import com.gl365.android.sale.cache.base.HandleCache;
import com.gl365.android.sale.cache.base.SPCache;
import com.gl365.android.sale.db.DatabaseHelper;
import com.gl365.android.sale.entity.AreaEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择城市的缓存
 */
public class SelectCityCache extends HandleCache {

    private static final String RECENT_SEARCH_CITY_KEY = "RECENT_SEARCH_CITY_KEY";

    public static RecentSearchCityCache RECENT_SEARCH_CITY_CACHE = new RecentSearchCityCache();

    private static class RecentSearchCityCache extends SPCache<List<AreaEntry>> {
        /**
         * Taken from MemberSession when the static cache instance is built at class load.
         */
        DatabaseHelper databaseHelper = MemberSession.getSession().getDatabaseHelper();
        @Override
        protected String getKey() {
            return RECENT_SEARCH_CITY_KEY;
        }

        @Override
        public List<AreaEntry> parse(String content) {
            List<AreaEntry> list = new ArrayList<>();
            // Each piece is resolved with findAreaByAreaName, which returns null when no
            // city-level area matches, so the list can hold nulls; empty content splits into one
            // empty name.
            String[] cities = content.split("#");
            for (String s : cities){
                list.add(databaseHelper.findAreaByAreaName(s));
            }
            return list;
        }
    }

    public static void storeCache(Cache cache, List<AreaEntry> list) {
        cache.store(convert(list));
    }

    private static String convert(List<AreaEntry> list) {
        StringBuilder sb = new StringBuilder();
        // Only the first six entries are written: eight cities A to H give "A#B#C#D#E#F".
        for (int i = 0; i < list.size(); i ++) {
            if (i < 6) {
                sb.append(list.get(i).getAreaName());
                sb.append("#");
            }
        }
        // Removes the trailing "#"; an empty list yields "".
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

}
