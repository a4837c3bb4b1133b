/*
 * Checks the bridge calls the page makes for location, the map place chooser, the recent-city
 * cache and lookups in the area table. Tests extend AppTest, whose host sets a position and its
 * address data, places a bridge call, answers any permission prompt and returns the call's reply
 * by id. Replies are parsed as JSON, and the assertions check the fields the app copies from the
 * address data and the area ids it adds.
 */
package com.gl365.android.sale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.gl365.android.sale.cache.SelectCityCache;
import com.gl365.android.sale.cache.base.Cache;
import com.gl365.android.sale.cache.MemberSession;
import com.gl365.android.sale.entity.AreaEntry;
import com.gl365.android.sale.placechoose.MapPlaceChooseActivity;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;

/** Location, place picking, the area table and recent cities. */
public class LocationTest extends AppTest {
    /**
     * Address data for the position in the first test; the reply copies city and district from it
     * and adds the cityId that the test expects for that city.
     */
    private static final String XUANWU = "{\"country\": \"中国\", \"province\": \"江苏省\", \"city\": \"南京市\", \"district\": \"玄武区\","
            + " \"street\": \"中山路\", \"streetNumber\": \"1号\", \"address\": \"江苏省南京市玄武区中山路1号\"}";

    @Test
    public void locationAnswersTheAddressWithItsCityId() throws Exception {
        host.location(32.06, 118.80, XUANWU);
        String id = host.call("location", "[]");
        // Grants the permission request that the call raised; the reply only exists once the
        // request is answered.
        host.answer(true);
        JSONObject json = new JSONObject(host.result(id));
        assertEquals("南京市", json.getString("city"));
        assertEquals("玄武区", json.getString("district"));
        assertEquals(32.06, json.getDouble("latitude"), 1e-9);
        assertEquals(320100, json.getInt("cityId"));
    }

    @Test
    public void aRefusedPermissionAnswersAnError() {
        // Refusing the prompt turns the call into an error reply that carries the refusal text.
        String id = host.call("location", "[]");
        host.answer(false);
        assertEquals("ERROR 定位拒绝", host.result(id));
    }

    @Test
    public void aPositionWithoutACityAsksToTurnLocationOn() throws Exception {
        // Permissions are granted beforehand, so no prompt is raised. A zero position with no
        // address makes the app show the turn-on-location dialog and reply with an empty cityId.
        host.grant("android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION", "android.permission.WRITE_EXTERNAL_STORAGE");
        host.location(0, 0, null);
        String id = host.call("location", "[]");
        assertTrue(host.out.toString(), printed("dialog AlertDialog [打开定位功能"));
        assertEquals("", new JSONObject(host.result(id)).getString("cityId"));
        // button1 is the dialog's positive button, and it starts the system location settings.
        host.tap("button1", null);
        assertEquals("android.settings.LOCATION_SOURCE_SETTINGS", lastStarted().getAction());
    }

    @Test
    public void mapLocationOpensTheChooserOnceAllowedAndAnswersTheTappedPlace() throws Exception {
        // Two candidate places, and only the second carries its own lat and lng. The tap below
        // picks index 1, so the reply's latitude is that entry's 22.5445, returned as a string.
        host.location(22.54, 114.05, "[{\"name\": \"市民中心\", \"province\": \"广东省\", \"city\": \"深圳市\", \"district\": \"福田区\", \"address\": \"福中三路\"},"
                + " {\"name\": \"图书馆\", \"province\": \"广东省\", \"city\": \"深圳市\", \"district\": \"福田区\", \"address\": \"福中一路2001号\", \"lat\": 22.5445, \"lng\": 114.056}]");
        String id = host.call("mapLocation", "[]");
        host.answer(true);
        assertEquals(MapPlaceChooseActivity.class.getName(), lastStarted().getComponent().getClassName());
        host.tap("place_list", "1");
        JSONObject json = new JSONObject(host.result(id));
        assertEquals("福中一路2001号", json.getString("address"));
        assertEquals("福田区", json.getString("area"));
        assertEquals("22.5445", json.getString("latitude"));
    }

    @Test
    public void recentCitiesAreStoredAsNamesAndReadBackAsAreas() {
        // The entries carry names only. Reading the cache back yields entries with area ids, so
        // the ids must come from a lookup by name.
        List<AreaEntry> areas = Arrays.asList(area("杭州市"), area("成都市"));
        SelectCityCache.storeCache(SelectCityCache.RECENT_SEARCH_CITY_CACHE, areas);
        Cache<?> cache = SelectCityCache.RECENT_SEARCH_CITY_CACHE;
        List<?> read = (List<?>) cache.read();
        assertEquals(330100, ((AreaEntry) read.get(0)).getAreaId());
        assertEquals(510100, ((AreaEntry) read.get(1)).getAreaId());
    }

    @Test
    public void onlyCitiesMatchAName() {
        // A short city name matches a city row, but a province name matches nothing; queryArea(2,
        // 440000) is expected to return 21 rows.
        assertEquals(110100, MemberSession.getSession().getDatabaseHelper().findAreaByAreaName("北京").getAreaId());
        assertNull(MemberSession.getSession().getDatabaseHelper().findAreaByAreaName("广东"));
        assertEquals(21, MemberSession.getSession().getDatabaseHelper().queryArea(2, 440000).size());
    }

    /**
     * Builds an entry with a name and no id, so any id seen after the cache read came from the
     * lookup.
     */
    private static AreaEntry area(String name) {
        AreaEntry entry = new AreaEntry();
        entry.setAreaName(name);
        return entry;
    }
}
