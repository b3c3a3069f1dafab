package com.cn.jj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static com.cn.jj.host.Ui.pref;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.cn.jj.activity.CarInfoActivity;
import com.cn.jj.activity.GoodInfoActivity;
import com.cn.jj.activity.HelpAddActivity;
import com.cn.jj.activity.LocationAddressActivity;
import com.cn.jj.activity.MapMarkerActivity;
import com.cn.jj.activity.MessagesActivity;
import com.cn.jj.activity.NavigationActivityV2;
import com.cn.jj.activity.NearMapActivity;
import com.cn.jj.activity.WebViewActivityV2;
import com.cn.jj.host.Ui;
import com.cn.wt.wtutils.utils.PreferencesUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The near tab (list, place, map, SOS publishing) and the maps: the H5 shop's address picker and the navigation. */
@RunWith(RobolectricTestRunner.class)
public class NearTest {
    private static final String PWD = "secret1";

    private static String token(String phone) {
        return Ui.post("/action/user/login/byPassword", Map.of("username", phone, "password", PWD)).get("access_token").getAsString();
    }

    /** A member with unlimited publishing, logged in elsewhere; returns its token. */
    private static String member() {
        String phone = Ui.newAccount(PWD);
        Ui.server().store.users.get(phone).info.put("isvip", "1");
        Ui.server().store.users.get(phone).info.put("ySearchCnt", -99);
        return token(phone);
    }

    private static JsonObject publish(String kind, String token, String note, String lat, String lng) {
        Map<String, String> p = new HashMap<>(Map.of("access_token", token, "startProv", "山东省", "startCity", "济南市",
                "endProv", "山东省", "endCity", "青岛市", "cType", "普货", "tType", "货车", "note", note, "lat", lat, "lng", lng));
        return Ui.post("/action/user/" + kind + "Info/fabu", p);
    }

    private static JsonObject sos(String token, String driver, String msg, String lat, String lng) {
        return Ui.post("/action/user/driver/sos", Map.of("access_token", token, "driverName", driver, "rescueMsg", msg,
                "lat", lat, "lng", lng, "phone1", "13800000001"));
    }

    /** Logs in from the start and waits for the position fix; returns the home (the near tab opens first). */
    private static Activity home(String phone) {
        Activity home = Ui.loginFromStart(phone, PWD);
        Ui.waitUntil("the fix", () -> pref("lat").equals("36.6617"));
        return home;
    }

    private static Activity tab(Activity home) {
        return ((ActivityGroup) home).getLocalActivityManager().getCurrentActivity();
    }

    /** The rows of a list (the pull list's header and footer left out), each built by its adapter as the list shows it. */
    private static List<View> rows(Activity a, int list) {
        ListView lv = a.findViewById(list);
        List<View> out = new ArrayList<>();
        if (lv.getAdapter() == null) return out;
        for (int i = lv.getHeaderViewsCount(); i < lv.getCount() - lv.getFooterViewsCount(); i++) {
            View r = lv.getAdapter().getView(i, null, lv);
            r.setTag(R.id.list, i);
            out.add(r);
        }
        return out;
    }

    private static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        Ui.texts(v, out);
        return out;
    }

    private static View row(Activity a, int list, String text) {
        for (View r : rows(a, list)) if (texts(r).contains(text)) return r;
        return null;
    }

    private static void waitRow(Activity a, int list, String text) {
        Ui.waitUntil("the row " + text, () -> row(a, list, text) != null);
    }

    /** Taps a list row as a user does (through the list's item click). */
    private static void tapRow(Activity a, int list, String text) {
        ListView lv = a.findViewById(list);
        View r = row(a, list, text);
        int pos = (Integer) r.getTag(R.id.list);
        lv.performItemClick(r, pos, lv.getItemIdAtPosition(pos));
        Ui.idle();
    }

    private static boolean shown(View row, int id) {
        return row.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static Intent nextStarted() {
        Intent last = null;
        for (Intent i; (i = shadowOf(Ui.app()).getNextStartedActivity()) != null; ) last = i;
        return last;
    }

    private static List<String> markers(Activity a) {
        List<String> out = new ArrayList<>();
        for (Marker m : ((MapView) a.findViewById(R.id.map)).getMap().getMapScreenMarkers()) out.add(m.getTitle());
        return out;
    }

    /** Waits for the second to change, so that the next publish has a later createTim ("yyyy-MM-dd HH:mm:ss"). */
    private static void nextSecond() {
        long s = System.currentTimeMillis() / 1000;
        while (System.currentTimeMillis() / 1000 == s) Thread.yield();
    }

    @Test
    public void nearbyListFiltersByTypeSortsNewestFirstAndOpensEachKind() {
        String owner = member();
        publish("cargo", owner, "近处的货", "36.6617", "117.0214");
        publish("cargo", owner, "北京的货", "39.9087", "116.3975");
        publish("vehicle", owner, "近处的车", "36.6617", "117.0214");
        nextSecond();
        sos(token(Ui.newAccount(PWD)), "王师傅", "近处求援", "36.6717", "117.0214");
        Activity near = tab(home(Ui.newAccount(PWD)));

        Ui.click(near, R.id.rb_hy);
        waitRow(near, R.id.near_list, "近处的货");
        for (View r : rows(near, R.id.near_list)) assertTrue(shown(r, R.id.img_good));
        assertNull(row(near, R.id.near_list, "北京的货"));
        Ui.click(near, R.id.rb_cy);
        waitRow(near, R.id.near_list, "近处的车");
        for (View r : rows(near, R.id.near_list)) assertTrue(shown(r, R.id.img_car));
        Ui.click(near, R.id.rb_qy);
        waitRow(near, R.id.near_list, "近处求援");
        for (View r : rows(near, R.id.near_list)) assertTrue(shown(r, R.id.img_sos));
        Ui.click(near, R.id.rb_all);
        waitRow(near, R.id.near_list, "近处的车");
        assertTrue((Integer) row(near, R.id.near_list, "近处求援").getTag(R.id.list) < (Integer) row(near, R.id.near_list, "近处的货").getTag(R.id.list));
        assertTrue(texts(row(near, R.id.near_list, "近处求援")).containsAll(List.of("卡友会员", "1.11km")));

        row(near, R.id.near_list, "近处求援").performClick();
        Dialog pop = ShadowDialog.getLatestDialog();
        assertEquals("求援人：王师傅\n求援内容：近处求援\n距离您：1.11km\n电话：13800000001",
                ((TextView) pop.findViewById(R.id.pop_content)).getText().toString());
        nextStarted();
        row(near, R.id.near_list, "近处的货").performClick();
        GoodInfoActivity cargo = Ui.next(GoodInfoActivity.class);
        assertTrue(Ui.texts(cargo).contains("近处的货"));
        row(near, R.id.near_list, "近处的车").performClick();
        CarInfoActivity car = Ui.next(CarInfoActivity.class);
        Ui.waitUntil("the vehicle", () -> Ui.texts(car).contains("近处的车"));
        Ui.click(near, R.id.tv_dh);
        assertEquals(MessagesActivity.class, Ui.classOf(nextStarted()));
    }

    @Test
    public void nearbyUsersAreOthersWithAPositionAndTheServerNeedsAPlace() {
        String close = Ui.newAccount(PWD), far = Ui.newAccount(PWD);
        Ui.server().store.users.get(close).info.put("signedNatrue", "附近的卡友");
        Ui.server().store.users.get(far).info.put("signedNatrue", "远方的卡友");
        Ui.post("/action/user/addr/up", Map.of("access_token", token(close), "lat", "36.6700", "lng", "117.0300"));
        Ui.post("/action/user/addr/up", Map.of("access_token", token(far), "lat", "31.2304", "lng", "121.4737"));
        String me = Ui.newAccount(PWD);
        Ui.server().store.users.get(me).info.put("signedNatrue", "我自己");
        Activity near = tab(home(me));
        Ui.click(near, R.id.rb_near);
        waitRow(near, R.id.near_list, "附近的卡友");
        assertNull(row(near, R.id.near_list, "远方的卡友"));
        assertNull(row(near, R.id.near_list, "我自己"));

        JsonObject noPlace = Ui.post("/action/user/mine/around/list", Map.of("access_token", token(Ui.newAccount(PWD)), "type", "all"));
        assertEquals(0, noPlace.get("status").getAsInt());
        assertEquals("请先选择位置", noPlace.get("info").getAsString());
    }

    @Test
    public void pickingAPlaceByCategoryRetitlesAndReloadsTheNearbyList() {
        String owner = member();
        Activity near = tab(home(Ui.newAccount(PWD)));
        Ui.click(near, R.id.title_title);
        LocationAddressActivity places = Ui.next(LocationAddressActivity.class);
        waitRow(places, R.id.list, "泉城广场");
        Ui.click(places, R.id.rb_xzl);
        Ui.waitUntil("the office buildings", () -> row(places, R.id.list, "泉城广场") == null);
        List<String> titles = new ArrayList<>();
        for (View r : rows(places, R.id.list)) titles.add(((TextView) r.findViewById(R.id.txt_title)).getText().toString());
        assertEquals(List.of("泉城中心写字楼", "经十路商务写字楼"), titles);

        publish("cargo", owner, "刚到的货", "36.6617", "117.0214");
        assertNull(row(near, R.id.near_list, "刚到的货"));
        tapRow(places, R.id.list, "泉城中心写字楼");
        assertTrue(places.isFinishing());
        assertEquals("泉城中心写字楼", pref("address"));
        assertEquals("36.6617", pref("lat"));
        assertEquals("泉城中心写字楼", ((TextView) near.findViewById(R.id.title_title)).getText().toString());
        waitRow(near, R.id.near_list, "刚到的货");
    }

    @Test
    public void theMapShowsMyPlaceAndTheNearbyItems() {
        publish("cargo", member(), "地图上的货", "36.6650", "117.0300");
        Activity near = tab(home(Ui.newAccount(PWD)));
        Ui.click(near, R.id.title_setting);
        NearMapActivity map = Ui.next(NearMapActivity.class);
        Ui.waitUntil("the markers", () -> markers(map).contains("货源：济南市-青岛市"));
        assertTrue(markers(map).contains("我的位置"));
        assertEquals(36.6617, ((MapView) map.findViewById(R.id.map)).getMap().getCameraPosition().target.latitude, 1e-9);
    }

    @Test
    public void anSosPublishedWithMyCheckedPhoneReachesOthersPolls() {
        String me = Ui.newAccount(PWD);
        Activity near = tab(home(me));
        String since = String.valueOf(System.currentTimeMillis() - 1);
        Ui.click(near, R.id.tv_sos);
        HelpAddActivity help = Ui.next(HelpAddActivity.class);
        CheckBox phone = help.findViewById(R.id.cb_tel1);
        Ui.waitUntil("my phones", () -> phone.getVisibility() == View.VISIBLE);
        assertEquals(me, phone.getText().toString());
        assertEquals(View.GONE, help.findViewById(R.id.cb_tel0).getVisibility());

        Ui.click(help, R.id.txt_ok);
        assertEquals("请先填写求援信息", ShadowToast.getTextOfLatestToast());
        Ui.type(help, R.id.edit_info, "爆胎了，请求帮助");
        phone.setChecked(true);
        Ui.click(help, R.id.txt_ok);
        Ui.waitUntil("the publish", () -> "发布成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(help.isFinishing());

        JsonArray polled = Ui.post("/action/user/loop/sos", Map.of("access_token", token(Ui.newAccount(PWD)), "timestamped", since))
                .getAsJsonArray("data");
        JsonObject mine = null;
        for (JsonElement e : polled) if (me.equals(e.getAsJsonObject().get("username").getAsString())) mine = e.getAsJsonObject();
        assertNotNull(mine);
        assertEquals("爆胎了，请求帮助", mine.get("rescueMsg").getAsString());
        assertEquals(me, mine.get("phone1").getAsString());
        assertEquals(36.6617, mine.get("lat").getAsDouble(), 1e-9);
        Ui.click(near, R.id.rb_qy);
        waitRow(near, R.id.near_list, "爆胎了，请求帮助");
    }

    @Test
    public void theSosScreenStopsUpdatingThePositionWhenClosed() {
        Ui.launch();
        ActivityController<HelpAddActivity> help = Robolectric.buildActivity(HelpAddActivity.class).setup();
        Ui.waitUntil("the position", () -> pref("lat").equals("36.6617"));
        help.pause().stop().destroy();
        PreferencesUtils.putString(Ui.app(), "lat", "1");
        Ui.later(3000);
        assertEquals("1", pref("lat"));
    }

    @Test
    public void thePlacePickerKeepsItsMapCameraAcrossARecreate() {
        Ui.launch();
        ActivityController<LocationAddressActivity> places = Robolectric.buildActivity(LocationAddressActivity.class).setup();
        Ui.waitUntil("the map on my place", () -> camera(places.get()) == 36.6617);
        places.recreate();
        assertEquals(36.6617, camera(places.get()), 1e-9);
    }

    private static double camera(Activity a) {
        return ((MapView) a.findViewById(R.id.map)).getMap().getCameraPosition().target.latitude;
    }

    @Test
    public void theAddressPickerStopsItsSearchLoopWhenClosed() {
        Ui.launch();
        ActivityController<MapMarkerActivity> picker = Robolectric.buildActivity(MapMarkerActivity.class).setup();
        ListView list = picker.get().findViewById(R.id.list);
        Ui.waitUntil("the places", () -> list.getAdapter() != null);
        picker.pause().stop().destroy();
        Object shown = list.getAdapter();
        Ui.later(3000);
        assertSame(shown, list.getAdapter());
    }

    /** The shop (the "me" button of the home) asks for the native address picker (page code 10). */
    private static WebViewActivityV2 shopOpensThePicker(Activity home) throws Exception {
        nextStarted();
        Ui.click(home, R.id.tab_item_me);
        WebViewActivityV2 shop = Ui.start(WebViewActivityV2.class, nextStarted());
        Object js = shadowOf((android.webkit.WebView) shop.findViewById(R.id.wv_ad)).getJavascriptInterface("JYJSInterface");
        Method open = js.getClass().getMethod("openNewNativePage", int.class, String.class, String.class);
        open.setAccessible(true);
        open.invoke(js, 10, "地图选点", "");
        return shop;
    }

    private static String modifyToAddr(WebViewActivityV2 shop) {
        String url = shadowOf((android.webkit.WebView) shop.findViewById(R.id.wv_ad)).getLastLoadedUrl();
        return url != null && url.startsWith("javascript:modifyToAddr('") ? url : null;
    }

    @Test
    public void theShopsAddressPickerSendsATappedPlaceToThePage() throws Exception {
        WebViewActivityV2 shop = shopOpensThePicker(home(Ui.newAccount(PWD)));
        MapMarkerActivity picker = Ui.next(MapMarkerActivity.class);
        waitRow(picker, R.id.list, "趵突泉公园");
        assertNull(modifyToAddr(shop));
        tapRow(picker, R.id.list, "趵突泉公园");
        assertTrue(picker.isFinishing());
        String url = modifyToAddr(shop);
        assertNotNull(url);
        JsonObject site = new com.google.gson.Gson().fromJson(url.substring(25, url.length() - 3), JsonObject.class);
        assertEquals("趵突泉公园", site.get("name").getAsString());
        assertEquals("济南", site.get("city").getAsString());
        assertEquals("山东", site.get("province").getAsString());
        assertEquals("历下区", site.get("county").getAsString());
        assertEquals(36.6611, site.get("lat").getAsDouble(), 1e-9);
    }

    @Test
    public void typingInThePickerOffersTipsAndATipIsReverseGeocoded() throws Exception {
        WebViewActivityV2 shop = shopOpensThePicker(home(Ui.newAccount(PWD)));
        MapMarkerActivity picker = Ui.next(MapMarkerActivity.class);
        Ui.type(picker, R.id.et_search, "山东大学");
        waitRow(picker, R.id.lv_city, "山东大学(中心校区)");
        assertEquals(View.GONE, picker.findViewById(R.id.ll_content).getVisibility());
        assertEquals(1, rows(picker, R.id.lv_city).size());
        tapRow(picker, R.id.lv_city, "山东大学(中心校区)");
        Ui.waitUntil("the address sent to the page", () -> modifyToAddr(shop) != null);
        String url = modifyToAddr(shop);
        JsonObject site = new com.google.gson.Gson().fromJson(url.substring(25, url.length() - 3), JsonObject.class);
        assertEquals("济南", site.get("city").getAsString());
        assertEquals("历城区", site.get("county").getAsString());
        assertEquals("山东省济南市历城区山大南路27号", site.get("adress").getAsString());
        assertTrue(picker.isFinishing());
    }

    @Test
    public void navigationFromANearbyCargoShowsBothEnds() {
        publish("cargo", member(), "要导航的货", "36.7617", "117.0214");
        Activity near = tab(home(Ui.newAccount(PWD)));
        Ui.click(near, R.id.rb_hy);
        waitRow(near, R.id.near_list, "要导航的货");
        nextStarted();
        row(near, R.id.near_list, "要导航的货").performClick();
        GoodInfoActivity cargo = Ui.next(GoodInfoActivity.class);
        Ui.click(cargo, R.id.tv_nav);
        NavigationActivityV2 nav = Ui.next(NavigationActivityV2.class);
        assertEquals(List.of("起点", "终点"), markers(nav));
        assertEquals("直线距离：11.12公里", ((TextView) nav.findViewById(R.id.tv_distance)).getText().toString());
        List<Marker> ends = ((MapView) nav.findViewById(R.id.map)).getMap().getMapScreenMarkers();
        assertEquals(36.6617, ends.get(0).getPosition().latitude, 1e-9);
        assertEquals(36.7617, ends.get(1).getPosition().latitude, 1e-9);
    }
}
