package com.cn.jj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.cn.jj.activity.CarWhereActivity;
import com.cn.jj.activity.CityActivity;
import com.cn.jj.activity.GoodAddActivity;
import com.cn.jj.activity.GoodInfoActivity;
import com.cn.jj.activity.GoodsActivity;
import com.cn.jj.activity.NavigationActivityV2;
import com.cn.jj.activity.RoadAddActivity;
import com.cn.jj.activity.SearchGoodActivity;
import com.cn.jj.activity.chat.ChatActivity;
import com.cn.jj.activity.history.HistoryGoodAddActivity;
import com.cn.jj.activity.mine.CarMasterInfoShowActivity;
import com.cn.jj.bean.event.CityEvent;
import com.cn.jj.host.Ui;
import com.cn.wt.wtutils.utils.PreferencesUtils;
import com.google.gson.JsonObject;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import server.Store;

/** The cargo jobs: list and filters, paging, list settings, live poll, routes, publish, history, detail, search, pickers. */
@RunWith(RobolectricTestRunner.class)
public class GoodsTest {
    static final String PWD = "secret1";
    private static final Map<String, String> TOKENS = new HashMap<>();

    static Store.User user(String phone) {
        return Ui.server().store.users.get(phone);
    }

    /** A fresh account registered in the given province and city (the list's default start). */
    static String account(String prov, String city) {
        String phone = Ui.newAccount(PWD);
        user(phone).info.put("regProv", prov);
        user(phone).info.put("regCity", city);
        return phone;
    }

    /** A member with unlimited publishing, to seed cargo through the server's own fabu. */
    static String owner() {
        String phone = account("", "");
        user(phone).info.put("isvip", "1");
        user(phone).info.put("ySearchCnt", -99);
        return phone;
    }

    static String token(String phone) {
        return TOKENS.computeIfAbsent(phone, p -> Ui.post("/action/user/login/byPassword",
                Map.of("username", p, "password", PWD)).get("access_token").getAsString());
    }

    /** Publishes as the owner: start and end are "prov,city[,county]"; the rest are field/value pairs. */
    static JsonObject publish(String owner, String start, String end, String... kv) {
        Map<String, String> p = new HashMap<>();
        p.put("access_token", token(owner));
        String[] s = (start + ",,").split(",", -1), e = (end + ",,").split(",", -1);
        p.putAll(Map.of("startProv", s[0], "startCity", s[1], "startCounty", s[2], "endProv", e[0], "endCity", e[1], "endCounty", e[2]));
        for (int i = 0; i < kv.length; i += 2) p.put(kv[i], kv[i + 1]);
        JsonObject r = Ui.post("/action/user/cargoInfo/fabu", p);
        assertEquals(r.toString(), 1, r.get("status").getAsInt());
        user(owner).info.remove("nextFabuTime");
        return r;
    }

    static String tag(String prefix) {
        StringBuilder b = new StringBuilder(prefix);
        for (long n = System.nanoTime(); b.length() < prefix.length() + 5; n /= 26) b.append((char) ('a' + n % 26));
        return b.toString();
    }

    /** Logs in from the start and opens the goods tab the way a user does. */
    static GoodsActivity goodsTab(String phone) {
        Activity home = Ui.loginFromStart(phone, PWD);
        ((RadioButton) home.findViewById(R.id.tab_item_goods)).performClick();
        Ui.idle();
        return (GoodsActivity) ((ActivityGroup) home).getLocalActivityManager().getCurrentActivity();
    }

    /** The rows the list shows, each as the texts of its rendered row view. */
    static List<String> rows(ListView list) {
        List<String> out = new ArrayList<>();
        ListAdapter a = list.getAdapter();
        Adapter rows = a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
        for (int i = 0; rows != null && i < rows.getCount(); i++) {
            List<String> t = new ArrayList<>();
            Ui.texts(rows.getView(i, null, list), t);
            out.add(String.join(" ", t));
        }
        return out;
    }

    static List<String> rows(Activity a, int listId) {
        return rows((ListView) a.findViewById(listId));
    }

    static boolean shows(Activity a, int listId, String text) {
        for (String r : rows(a, listId)) if (r.contains(text)) return true;
        return false;
    }

    /** Taps the grid cells with these names in turn (CityActivity levels, CarWhereActivity items). */
    static void pick(Activity a, String... names) {
        AdapterView<?> grid = a.findViewById(R.id.gv_city);
        for (String name : names) {
            int[] at = {-1};
            Ui.waitUntil("the choice " + name, () -> {
                Adapter ad = grid.getAdapter();
                for (int i = 0; ad != null && i < ad.getCount(); i++) {
                    if (name.equals(((TextView) ad.getView(i, null, grid).findViewById(R.id.txt_name)).getText().toString())) at[0] = i;
                }
                return at[0] >= 0;
            });
            grid.performItemClick(grid.getAdapter().getView(at[0], null, grid), at[0], at[0]);
            Ui.idle();
        }
    }

    /** Clicks a view that opens a picker, then picks there. */
    static void choose(Activity a, int id, Class<? extends Activity> picker, String... names) {
        Ui.click(a, id);
        pick(Ui.next(picker), names);
    }

    /** The parts of a row's text that the adapter marks as matching the filter words. */
    static List<String> highlighted(TextView v) {
        List<String> out = new ArrayList<>();
        Spanned text = (Spanned) v.getText();
        for (ForegroundColorSpan c : text.getSpans(0, text.length(), ForegroundColorSpan.class)) {
            if (c.getForegroundColor() == 0xffff3300) out.add(text.subSequence(text.getSpanStart(c), text.getSpanEnd(c)).toString());
        }
        return out;
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static PopupWindow menu(Activity a, int id) {
        Ui.click(a, id);
        return shadowOf(Ui.app()).getLatestPopupWindow();
    }

    static void tap(PopupWindow menu, int id) {
        menu.getContentView().findViewById(id).performClick();
        Ui.idle();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void listFollowsStartEndTypeFiltersAndClearFilterResetsThem() {
        String owner = owner(), t = tag("甲");
        publish(owner, "山东省,济南市,历下区", "北京,北京,朝阳区", "cType", "普货", "tType", "厢式", "tLength", "9.6米", "note", t + "一");
        publish(owner, "山东省,济南市,市中区", "河北省,石家庄市", "cType", "建材", "tType", "平板", "note", t + "二");
        publish(owner, "山东省,青岛市,市南区", "北京,北京", "note", t + "青");
        GoodsActivity goods = goodsTab(account("山东省", "青岛市"));
        assertEquals("青岛市", text(goods, R.id.txt_star));
        Ui.waitUntil("the Qingdao row", () -> shows(goods, R.id.list_good, t + "青"));
        assertFalse(shows(goods, R.id.list_good, t + "一"));

        choose(goods, R.id.txt_star, CityActivity.class, "山东省", "济南市", "全部");
        Ui.waitUntil("both Jinan rows", () -> shows(goods, R.id.list_good, t + "一") && shows(goods, R.id.list_good, t + "二"));
        assertFalse(shows(goods, R.id.list_good, t + "青"));
        choose(goods, R.id.txt_finish, CityActivity.class, "北京", "北京", "全部");
        Ui.waitUntil("only the Beijing row", () -> !shows(goods, R.id.list_good, t + "二"));
        assertTrue(shows(goods, R.id.list_good, t + "一"));
        ListView list = goods.findViewById(R.id.list_good);
        assertEquals(List.of("北京", "北京"), highlighted(list.getAdapter().getView(1, null, list).findViewById(R.id.txt_info)));
        choose(goods, R.id.txt_good_type, CarWhereActivity.class, "建材");
        Ui.waitUntil("no building-material cargo to Beijing", () -> !shows(goods, R.id.list_good, t));
        choose(goods, R.id.txt_good_type, CarWhereActivity.class, "普货");
        choose(goods, R.id.txt_car_length, CarWhereActivity.class, "9.6米");
        Ui.waitUntil("the 9.6 m general cargo", () -> shows(goods, R.id.list_good, t + "一"));
        assertEquals("9.6米", text(goods, R.id.txt_car_length));
        Ui.settle(); // a poll sent while the list was empty asks for the whole first page of the filter it was sent with

        tap(menu(goods, R.id.img_list), R.id.lin_clearFilter);
        assertEquals("青岛市", text(goods, R.id.txt_star));
        assertEquals("", text(goods, R.id.txt_finish) + text(goods, R.id.txt_good_type) + text(goods, R.id.txt_car_length));
        Ui.waitUntil("the Qingdao list again", () -> shows(goods, R.id.list_good, t + "青") && !shows(goods, R.id.list_good, t + "一"));
    }

    @Test
    public void pullUpLoadsTheNextPageUntilNothingIsLeft() {
        String owner = owner(), t = tag("页");
        for (int i = 0; i < 21; i++) publish(owner, "广东省,深圳市,南山区", "北京,北京", "note", t + i + "号");
        GoodsActivity goods = goodsTab(account("广东省", "深圳市"));
        Ui.waitUntil("the first page", () -> rows(goods, R.id.list_good).size() == 20);
        assertFalse(shows(goods, R.id.list_good, t + "0号"));
        View more = goods.findViewById(R.id.pull_footer_text);
        more.performClick();
        Ui.waitUntil("the second page", () -> rows(goods, R.id.list_good).size() == 21);
        assertTrue(shows(goods, R.id.list_good, t + "0号"));
        more.performClick();
        Ui.waitUntil("the empty page", () -> "没有更多".equals(toast()));
        assertEquals(21, rows(goods, R.id.list_good).size());
    }

    @Test
    public void listSettingsAreKeptAndTheListFollowsThem() {
        String t = tag("设");
        publish(owner(), "河北省,保定市", "北京,北京", "note", t);
        GoodsActivity goods = goodsTab(account("河北省", "保定市"));
        Ui.waitUntil("the row", () -> shows(goods, R.id.list_good, t));
        ListView list = goods.findViewById(R.id.list_good);
        assertNull("简洁 rows", list.getAdapter().getView(1, null, list).findViewById(R.id.txt_star));

        tap(menu(goods, R.id.img_list), R.id.lin_auto);
        tap(menu(goods, R.id.img_list), R.id.lin_sound);
        PopupWindow m = menu(goods, R.id.img_list);
        ((RadioButton) m.getContentView().findViewById(R.id.rb_changgui)).performClick();
        tap(menu(goods, R.id.img_list), R.id.lin_increase_font);

        assertEquals(0, PreferencesUtils.getInt(goods, "goodAutoRefresh", 1));
        assertEquals(0, PreferencesUtils.getInt(goods, "goodSound", 1));
        assertEquals(2, PreferencesUtils.getInt(goods, "gooShowModel", 1));
        assertEquals("18", PreferencesUtils.getString(goods, "goodTextSize", "14"));
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("河北省,保定市", ((TextView) row.findViewById(R.id.txt_star)).getText().toString());
        assertEquals(18f * goods.getResources().getDisplayMetrics().scaledDensity,
                ((TextView) row.findViewById(R.id.txt_msg)).getTextSize(), 0.01f);
    }

    @Test
    public void pollAddsNewCargoOrCountsItOnTheBannerWhenAutoRefreshIsOff() {
        String owner = owner(), t = tag("轮");
        publish(owner, "河北省,保定市,竞秀区", "北京,北京", "note", t + "旧");
        GoodsActivity goods = goodsTab(account("河北省", "保定市"));
        Ui.waitUntil("the first load", () -> shows(goods, R.id.list_good, t + "旧"));
        publish(owner, "河北省,保定市,莲池区", "北京,北京", "note", t + "新");
        Ui.waitUntil("the polled row", () -> shows(goods, R.id.list_good, t + "新"));

        tap(menu(goods, R.id.img_list), R.id.lin_auto);
        publish(owner, "河北省,保定市", "北京,北京", "note", t + "后");
        Ui.waitUntil("the banner", () -> goods.findViewById(R.id.rl_new).getVisibility() == View.VISIBLE);
        assertEquals("1 条新货源", text(goods, R.id.txt_new_title));
        assertFalse(shows(goods, R.id.list_good, t + "后"));
        Ui.click(goods, R.id.rl_new);
        assertTrue(shows(goods, R.id.list_good, t + "后"));
    }

    @Test
    public void publishMenuTurnsAwayPlainUsers() {
        GoodsActivity goods = goodsTab(account("山东省", "青岛市"));
        tap(menu(goods, R.id.img_add), R.id.txt_add_source);
        assertEquals("非云途物流正式会员，不能发布信息", toast());
        assertNull(shadowOf(Ui.app()).getNextStartedActivity());
    }

    @Test
    public void publishMenuLetsSearchUsersInAndAnEmptyFormGetsTheDefaults() {
        String searcher = account("山东省", "青岛市");
        user(searcher).info.putAll(Map.of("isSearch", 2, "ySearchCnt", 1));
        GoodAddActivity add = publishScreen(searcher);
        Ui.waitUntil("the quota", () -> "您可发布货源1次".equals(text(add, R.id.txt_ySearchCnt)));
        choose(add, R.id.txt_end, CityActivity.class, "北京", "北京", "全部");
        Ui.click(add, R.id.txt_upload);
        Ui.waitUntil("the publish", () -> "发布成功，您可发布货源0次".equals(toast()));
        Map<String, Object> c = Ui.server().store.rows("cargo").stream().filter(r -> searcher.equals(r.get("username"))).findFirst().get();
        assertEquals(List.of("普货", "货车", "", "", "0", "1"), List.of(c.get("cType"), c.get("tType"), c.get("cWeight"), c.get("tNum"),
                c.get("interval"), c.get("repeatCount")));
    }

    @Test
    public void routesAreAddedAndTheRouteTabShowsOnlyTheirActiveCargo() {
        String owner = owner(), t = tag("线");
        publish(owner, "河北省,石家庄市,长安区", "北京,北京", "note", t + "京");
        publish(owner, "河北省,石家庄市,桥西区", "广东省,广州市", "note", t + "穗");
        GoodsActivity goods = goodsTab(account("河北省", "石家庄市"));
        goods.findViewById(R.id.rb_dylx).performClick();
        Ui.idle();
        addRoute(goods, new String[]{"河北省", "石家庄市", "全部"}, new String[]{"北京", "北京", "全部"}, 1);
        Ui.waitUntil("the route and its cargo", () -> shows(goods, R.id.list_good, t + "京"));
        assertEquals(1, rows(goods, R.id.list_road).size());
        assertTrue(rows(goods, R.id.list_road).get(0).startsWith("河北省,石家庄市→北京,北京"));
        assertFalse(shows(goods, R.id.list_good, t + "穗"));
        addRoute(goods, new String[]{"河北省", "石家庄市", "全部"}, new String[]{"广东省", "广州市", "全部"}, 2);
        Ui.waitUntil("the second route's cargo", () -> shows(goods, R.id.list_good, t + "穗"));

        ListView routes = goods.findViewById(R.id.list_road);
        routes.getAdapter().getView(1, null, routes).findViewById(R.id.tb_autoref).performClick();
        publish(owner, "河北省,石家庄市", "广东省,广州市", "note", t + "关");
        publish(owner, "河北省,石家庄市", "北京,北京", "note", t + "开");
        Ui.waitUntil("the active route's new cargo", () -> shows(goods, R.id.list_good, t + "开"));
        assertFalse(shows(goods, R.id.list_good, t + "关"));
    }

    @Test
    public void routesAreEditedAndDeletedOnRoadAddActivity() {
        String me = account("河北省", "石家庄市");
        JsonObject added = Ui.post("/action/userRoute/cargo/add", Map.of("access_token", token(me), "startProv", "河北省",
                "startCity", "石家庄市", "startCounty", "", "endProv", "北京", "endCity", "北京", "endCounty", "", "midCity", ""));
        assertEquals(1, added.get("status").getAsInt());
        GoodsActivity goods = goodsTab(me);
        goods.findViewById(R.id.rb_dylx).performClick();
        Ui.waitUntil("the route", () -> rows(goods, R.id.list_road).size() == 1);
        ListView routes = goods.findViewById(R.id.list_road);
        routes.getAdapter().getView(0, null, routes).findViewById(R.id.tv_road).performClick();
        RoadAddActivity edit = Ui.next(RoadAddActivity.class);
        assertEquals("修改线路", text(edit, R.id.txt_upload));
        choose(edit, R.id.txt_end, CityActivity.class, "广东省", "深圳市", "全部");
        Ui.click(edit, R.id.txt_upload);
        Ui.waitUntil("the route changed", () -> rows(goods, R.id.list_road).get(0).startsWith("河北省,石家庄市→广东省,深圳市"));
        assertEquals("修改成功", toast());

        routes.getAdapter().getView(0, null, routes).findViewById(R.id.tv_road).performClick();
        RoadAddActivity del = Ui.next(RoadAddActivity.class);
        Ui.click(del, R.id.txt_del);
        Ui.waitUntil("the route gone", () -> rows(goods, R.id.list_road).isEmpty());
        assertEquals("删除成功", toast());
        assertTrue(Ui.server().store.rows("route").stream().noneMatch(r -> me.equals(r.get("username"))));
    }

    @Test
    public void aRouteWithNoCargoShowsAnEmptyListAndThePollAddsOnlyItsNewCargo() {
        String owner = owner(), t = tag("空");
        for (String n : new String[]{"一", "二", "三"}) publish(owner, "河北省,石家庄市,长安区", "北京,北京", "note", t + n);
        GoodsActivity goods = goodsTab(account("广东省", "广州市"));
        goods.findViewById(R.id.rb_dylx).performClick();
        Ui.idle();
        addRoute(goods, new String[]{"河北省", "石家庄市", "全部"}, new String[]{"北京", "北京", "全部"}, 1);
        Ui.waitUntil("the first route's cargo", () -> shows(goods, R.id.list_good, t + "三"));
        ListView routes = goods.findViewById(R.id.list_road);
        routes.getAdapter().getView(0, null, routes).findViewById(R.id.tv_road).performClick();
        Ui.click(Ui.next(RoadAddActivity.class), R.id.txt_del);
        Ui.waitUntil("the route gone", () -> rows(goods, R.id.list_road).isEmpty());
        addRoute(goods, new String[]{"广东省", "广州市", "全部"}, new String[]{"广东省", "深圳市", "南山区"}, 1);
        Ui.settle();
        assertEquals(List.of(), rows(goods, R.id.list_good));

        publish(owner, "广东省,广州市,天河区", "广东省,深圳市,南山区", "note", t + "新");
        Ui.waitUntil("the polled row", () -> !rows(goods, R.id.list_good).isEmpty());
        assertEquals(1, rows(goods, R.id.list_good).size());
        assertTrue(shows(goods, R.id.list_good, t + "新"));
    }

    /** Opens GoodAddActivity from the goods tab's publish menu. */
    static GoodAddActivity publishScreen(String me) {
        tap(menu(goodsTab(me), R.id.img_add), R.id.txt_add_source);
        return Ui.next(GoodAddActivity.class);
    }

    static Map<String, Object> cargoWith(String note) {
        for (Map<String, Object> c : Ui.server().store.rows("cargo")) if (String.valueOf(c.get("note")).contains(note)) return c;
        return null;
    }

    @Test
    public void publishSendsTheFormUsesTheQuotaAndStartsTheCountdown() {
        String me = account("山东省", "青岛市"), t = tag("发");
        user(me).info.put("regCounty", "市南区");
        user(me).info.putAll(Map.of("isvip", "1", "ySearchCnt", 2, "reapeatGap", "5;10", "reapeatcnt", "3;2"));
        GoodAddActivity add = publishScreen(me);
        Ui.waitUntil("the quota", () -> "您可发布货源2次".equals(text(add, R.id.txt_ySearchCnt)));
        assertEquals("山东省,青岛市,市南区", text(add, R.id.txt_star));
        choose(add, R.id.txt_end, CityActivity.class, "北京", "北京", "朝阳区");
        assertEquals("北京,朝阳区", text(add, R.id.txt_end));
        choose(add, R.id.edit_huowu, CarWhereActivity.class, "设备");
        choose(add, R.id.edit_car_type, CarWhereActivity.class, "高栏");
        choose(add, R.id.edit_car_length, CarWhereActivity.class, "13米");
        choose(add, R.id.edit_good_weight, CarWhereActivity.class, "吨");
        choose(add, R.id.btn_price, CarWhereActivity.class, "面议");
        choose(add, R.id.btn_msg, CarWhereActivity.class, "急走");
        Ui.type(add, R.id.edit_msg, text(add, R.id.edit_msg) + t);
        Ui.type(add, R.id.edit_good_count, "30");
        Ui.type(add, R.id.edit_car_count, "2");
        Ui.click(add, R.id.cs_jiange);
        shadowOf(Ui.app()).getLatestListPopupWindow().performItemClick(2);
        Ui.click(add, R.id.cs_count);
        shadowOf(Ui.app()).getLatestListPopupWindow().performItemClick(1);
        assertEquals("10", text(add, R.id.cs_jiange));
        assertEquals("2", text(add, R.id.cs_count));

        Ui.click(add, R.id.txt_upload);
        Ui.waitUntil("the publish", () -> toast() != null && toast().startsWith("发布成功"));
        assertEquals("发布成功，您可发布货源1次", toast());
        assertTrue(text(add, R.id.txt_upload), text(add, R.id.txt_upload).matches("还剩(29|30)秒"));
        assertEquals(user(me).info.get("nextFabuTime"), PreferencesUtils.getLong(add, "nextPublicGoodsTimestamp", 0L));
        assertEquals(1, user(me).info.get("ySearchCnt"));
        Map<String, Object> c = cargoWith(t);
        assertEquals(List.of("山东省", "青岛市", "市南区", "北京", "北京", "朝阳区", "设备", "30吨", "2辆", "高栏", "13米", "面议", "急走" + t, "10", "2"),
                List.of(c.get("startProv"), c.get("startCity"), c.get("startCounty"), c.get("endProv"), c.get("endCity"),
                        c.get("endCounty"), c.get("cType"), c.get("cWeight"), c.get("tNum"), c.get("tType"), c.get("tLength"),
                        c.get("price"), c.get("note"), c.get("interval"), c.get("repeatCount")));

        String other = account("", "");
        JsonObject list = Ui.post("/action/user/cargo/list", Map.of("access_token", token(other), "timestamped", "0",
                "startProv", "山东省", "startCity", "青岛市", "startCounty", ""));
        assertTrue(list.get("data").toString().contains(t));
    }

    @Test
    public void aRepeatIntervalWithoutACountIsRefusedAndTheProgressDialogCloses() {
        String me = account("山东省", "青岛市");
        user(me).info.putAll(Map.of("isvip", "1", "reapeatGap", "5;10", "reapeatcnt", "3;2"));
        GoodAddActivity add = publishScreen(me);
        Ui.waitUntil("the quota", () -> text(add, R.id.txt_ySearchCnt).startsWith("您可发布货源"));
        choose(add, R.id.txt_end, CityActivity.class, "北京", "北京", "全部");
        Ui.click(add, R.id.cs_jiange);
        shadowOf(Ui.app()).getLatestListPopupWindow().performItemClick(2);
        Ui.click(add, R.id.txt_upload);
        assertEquals("请选择重发次数", toast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void publishIsRefusedWithoutQuotaOrBeforeTheNextPublishTime() {
        String me = account("山东省", "青岛市");
        user(me).info.putAll(Map.of("isvip", "1", "ySearchCnt", 1));
        GoodAddActivity add = publishScreen(me);
        Ui.waitUntil("the quota", () -> "您可发布货源1次".equals(text(add, R.id.txt_ySearchCnt)));
        user(me).info.put("ySearchCnt", 0);
        choose(add, R.id.txt_end, CityActivity.class, "北京", "北京", "全部");
        Ui.click(add, R.id.txt_upload);
        Ui.waitUntil("the refusal", () -> "您的发布次数已用完，请充值".equals(toast()));

        user(me).info.put("ySearchCnt", -99);
        user(me).info.put("nextFabuTime", System.currentTimeMillis() + 20000);
        Ui.click(add, R.id.txt_upload);
        Ui.waitUntil("the wait", () -> toast().startsWith("发布过于频繁"));
        assertTrue(Ui.server().store.rows("cargo").stream().noneMatch(c -> me.equals(c.get("username"))));
    }

    @Test
    public void historyRefillsTheFormAndDeletesOneOrAll() {
        String me = account("山东省", "济南市"), t = tag("史");
        user(me).info.putAll(Map.of("isvip", "1", "ySearchCnt", -99));
        publish(me, "山东省,济南市,历下区", "北京,北京,朝阳区", "cType", "设备", "cWeight", "30吨", "tNum", "2辆", "tType", "高栏",
                "tLength", "13米", "price", "面议", "note", t + "一", "delyAddress", "泉城路1号");
        publish(me, "山东省,济南市", "河北省,保定市", "note", t + "二");
        GoodAddActivity add = publishScreen(me);
        Ui.click(add, R.id.title_img);
        Activity his = Ui.next(HistoryGoodAddActivity.class);
        ListView list = his.findViewById(R.id.list_good);
        Ui.waitUntil("the history", () -> rows(list).size() == 2);
        list.performItemClick(null, 2, 2);
        assertTrue(his.isFinishing());
        assertEquals(List.of("山东省,济南市,历下区", "北京,朝阳区", "设备", "高栏", "13米", "30", "吨", "2", "面议", t + "一", "泉城路1号"),
                List.of(text(add, R.id.txt_star), text(add, R.id.txt_end), text(add, R.id.edit_huowu), text(add, R.id.edit_car_type),
                        text(add, R.id.edit_car_length), text(add, R.id.edit_good_count), text(add, R.id.edit_good_weight),
                        text(add, R.id.edit_car_count), text(add, R.id.edit_price), text(add, R.id.edit_msg), text(add, R.id.txt_jiehuo)));

        Ui.click(add, R.id.title_img);
        Activity his2 = Ui.next(HistoryGoodAddActivity.class);
        ListView list2 = his2.findViewById(R.id.list_good);
        Ui.waitUntil("the history", () -> rows(list2).size() == 2);
        list2.getOnItemLongClickListener().onItemLongClick(list2, null, 1, 1);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Ui.waitUntil("one deleted", () -> rows(list2).size() == 1);
        assertEquals("删除成功", toast());
        assertTrue(rows(list2).get(0).contains(t + "一") || cargoWith(t + "二") == null);
        assertNull(cargoWith(t + "二"));
        Ui.click(his2, R.id.title_setting);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Ui.waitUntil("all deleted", () -> rows(list2).isEmpty());
        assertEquals("清空成功", toast());
        assertNull(cargoWith(t + "一"));
    }

    /** Taps the list row that shows this text and opens the cargo detail it starts. */
    static GoodInfoActivity openRow(GoodsActivity goods, String text) {
        Ui.waitUntil("the row " + text, () -> shows(goods, R.id.list_good, text));
        ListView list = goods.findViewById(R.id.list_good);
        List<String> rows = rows(list);
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).contains(text)) list.getAdapter().getView(i + 1, null, list).findViewById(R.id.txt_info).performClick();
        }
        return Ui.next(GoodInfoActivity.class);
    }

    static Intent started() {
        return shadowOf(Ui.app()).getNextStartedActivity();
    }

    @Test
    public void detailShowsTheRowAndOwnerAndLetsMembersGetPhonesBidChatAndNavigate() {
        String owner = owner(), t = tag("详");
        user(owner).info.putAll(Map.of("agentID", "1001", "name", "王货主"));
        publish(owner, "山东省,青岛市,黄岛区", "北京,北京", "note", t, "price", "3000元", "phone1", "13700000001",
                "shortPhone", "6001", "lat", "39.9", "lng", "116.4");
        String me = account("山东省", "青岛市");
        user(me).info.put("isvip", "1");
        GoodInfoActivity info = openRow(goodsTab(me), t);
        assertEquals(List.of("山东省,青岛市,黄岛区", "北京,北京", "3000元", t + "移动6001"), List.of(text(info, R.id.txt_star),
                text(info, R.id.txt_end), text(info, R.id.txt_price), text(info, R.id.txt_msg)));
        Ui.waitUntil("the owner", () -> "王货主".equals(text(info, R.id.txt_car)));

        Ui.click(info, R.id.txt_get_tel);
        Ui.waitUntil("the phones", () -> info.findViewById(R.id.lin_tel).getVisibility() == View.VISIBLE);
        assertEquals("13700000001", text(info, R.id.txt_tel));

        Ui.click(info, R.id.lin_car);
        Intent i = started();
        assertEquals(CarMasterInfoShowActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(owner, i.getStringExtra("username"));
        Ui.click(info, R.id.tv_chat);
        i = started();
        assertEquals(ChatActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(user(owner).info.get("hxAccount"), i.getStringExtra("userId"));
        Ui.click(info, R.id.tv_nav);
        i = started();
        assertEquals(NavigationActivityV2.class.getName(), i.getComponent().getClassName());
        assertEquals(39.9, i.getDoubleExtra("endlat", 0), 1e-9);

        Ui.type(info, R.id.edit_price, "2800");
        Ui.click(info, R.id.txt_jingjia);
        Ui.waitUntil("the bid", () -> "竞价已提交".equals(toast()));
        assertTrue(info.isFinishing());
        Map<String, Object> c = cargoWith(t);
        assertEquals("1", c.get("totalAuction"));
        assertEquals("2800", ((Map<?, ?>) ((List<?>) c.get("auction")).get(0)).get("bisPrice"));
    }

    @Test
    public void detailKeepsPhonesOwnerAndBiddingFromNonMembers() {
        String t = tag("非");
        publish(owner(), "山东省,青岛市", "北京,北京", "note", t, "phone1", "13700000002");
        GoodInfoActivity info = openRow(goodsTab(account("山东省", "青岛市")), t);
        Ui.waitUntil("the owner", () -> "卡友会员".equals(text(info, R.id.txt_car)));
        Ui.click(info, R.id.txt_get_tel);
        assertEquals("非顺达168正式会员，不能查看电话", toast());
        assertEquals(View.GONE, info.findViewById(R.id.lin_tel).getVisibility());
        Ui.type(info, R.id.edit_price, "2800");
        Ui.click(info, R.id.txt_jingjia);
        assertEquals("非顺达168正式会员，不能参与竞价", toast());
        Ui.click(info, R.id.lin_car);
        assertEquals("非顺达168正式会员，不能查看货主信息", toast());
        Ui.settle();
        assertNull(started());
        assertEquals("0", cargoWith(t).get("totalAuction"));
    }

    static SearchGoodActivity searchScreen(String me) {
        Ui.click(goodsTab(me), R.id.img_search);
        return Ui.next(SearchGoodActivity.class);
    }

    /** Types the words and taps search, then waits for its reply (a result list or the "nothing found" toast). */
    static void search(SearchGoodActivity search, String words) {
        int toasts = ShadowToast.shownToastCount();
        Ui.type(search, R.id.title_title, words);
        Ui.click(search, R.id.title_setting);
        Ui.waitUntil("the search", () -> ShadowToast.shownToastCount() > toasts || search.findViewById(R.id.list_good).getVisibility() == View.VISIBLE);
    }

    @Test
    public void keywordSearchFindsCargoPickersAddWordsAndThePollAddsNewMatches() {
        String owner = owner(), t = tag("搜");
        publish(owner, "广东省,广州市,天河区", "北京,北京", "cType", "普货", "note", t + "甲");
        publish(owner, "广东省,广州市,越秀区", "广东省,深圳市", "cType", "化工", "note", "危品");
        SearchGoodActivity search = searchScreen(account("广东省", "广州市"));
        search(search, t);
        Ui.waitUntil("the match", () -> shows(search, R.id.list_good, t + "甲"));
        assertEquals(1, rows(search, R.id.list_good).size());

        Ui.click(search, R.id.txt_good_type);
        CarWhereActivity where = Ui.next(CarWhereActivity.class);
        AdapterView<?> types = where.findViewById(R.id.gv_city);
        Ui.waitUntil("the goods types", () -> types.getAdapter() != null && types.getAdapter().getCount() > 0);
        ((CheckBox) where.findViewById(R.id.cb_mulSel)).setChecked(true);
        pick(where, "化工");
        Ui.click(where, R.id.tv_done);
        assertEquals(t + " 化工 ", text(search, R.id.title_title));
        Ui.waitUntil("the added type's cargo", () -> shows(search, R.id.list_good, "危品"));
        assertTrue(shows(search, R.id.list_good, t + "甲"));

        publish(owner, "广东省,广州市", "北京,北京", "note", t + "乙");
        publish(owner, "广东省,广州市", "北京,北京", "note", t + "丙");
        Ui.waitUntil("the polled matches", () -> shows(search, R.id.list_good, t + "丙"));
        List<String> rows = rows(search, R.id.list_good); // one poll's batch keeps its newest first
        assertTrue(rows.toString(), rows.get(0).contains(t + "丙") && rows.get(1).contains(t + "乙"));
    }

    @Test
    public void searchHistoryShowsTheLastTenAndDeletesOne() {
        SearchGoodActivity search = searchScreen(account("广东省", "广州市"));
        for (int i = 1; i <= 11; i++) search(search, "词" + i);
        Ui.type(search, R.id.title_title, "");
        ListView his = search.findViewById(R.id.lv_his);
        assertEquals(View.VISIBLE, his.getVisibility());
        List<String> shown = rows(his);
        assertEquals(10, shown.size());
        assertEquals("词11", shown.get(0));
        assertFalse(shown.contains("词1"));
        his.getAdapter().getView(0, null, his).findViewById(R.id.iv_del).performClick();
        assertEquals(9, rows(his).size());
        Ui.type(search, R.id.title_title, "词");
        Ui.type(search, R.id.title_title, "");
        shown = rows(search.findViewById(R.id.lv_his));
        assertEquals(10, shown.size());
        assertFalse(shown.contains("词11"));
        assertTrue(shown.contains("词1"));
    }

    @Test
    public void carSearchFindsColdChainVehiclesFromTheCarsTab() {
        String owner = owner(), t = tag("冷");
        JsonObject r = Ui.post("/action/user/vehicleInfo/fabu", Map.of("access_token", token(owner), "startProv", "山东省",
                "startCity", "济南市", "startCounty", "", "endProv", "北京", "endCity", "北京", "endCounty", "", "note", t));
        assertEquals(r.toString(), 1, r.get("status").getAsInt());
        Activity home = Ui.loginFromStart(account("山东省", "济南市"), PWD);
        ((RadioButton) home.findViewById(R.id.tab_item_cars)).performClick();
        Ui.idle();
        Ui.click(((ActivityGroup) home).getLocalActivityManager().getCurrentActivity(), R.id.img_search);
        SearchGoodActivity search = Ui.next(SearchGoodActivity.class);
        search(search, t);
        Ui.waitUntil("the vehicle", () -> shows(search, R.id.list_good, t));
    }

    /** Collects the picks that CarWhereActivity posts. */
    public static class Picks {
        final List<String> got = new ArrayList<>();

        public void onEventMainThread(CityEvent e) {
            got.add(e.getType() + ":" + e.getShi());
        }
    }

    @Test
    public void dictionaryPickerServesEveryCallerType() {
        Picks picks = new Picks();
        EventBus.getDefault().register(picks);
        try {
            String[][] types = {{"good_type", "search_good_type", "add_good_type", "car_good_type", "sign_good_type", "普货"},
                    {"add_lcgood_type", "冻肉"}, {"car_type", "search_car_type", "add_car_type", "car_car_type", "select_car_type", "平板"},
                    {"add_lccar_type", "冷藏车"}, {"car_length", "car_length_second", "search_car_length", "add_car_length",
                    "car_car_length", "select_car_length", "4.2米"}, {"good_add_unit", "car_add_unit", "吨"},
                    {"good_add_note", "car_add_note", "急走"}, {"good_add_price", "car_add_price", "面议"}};
            for (String[] group : types) {
                String first = group[group.length - 1];
                for (int k = 0; k < group.length - 1; k++) {
                    String type = group[k];
                    CarWhereActivity where = Ui.start(CarWhereActivity.class, new Intent(Ui.app(), CarWhereActivity.class).putExtra("type", type));
                    assertTrue(type, text(where, R.id.title_title).startsWith("选择"));
                    if (type.startsWith("search_")) {
                        assertEquals(View.VISIBLE, where.findViewById(R.id.rl_sel).getVisibility());
                        pick(where, first);
                        Ui.click(where, R.id.tv_selAll);
                        Ui.click(where, R.id.tv_done);
                        String all = picks.got.get(picks.got.size() - 1);
                        assertTrue(all, all.startsWith(type + ":") && all.contains(first) && all.split(" ").length > 2);
                    } else {
                        pick(where, first);
                        assertEquals(type + ":" + first, picks.got.get(picks.got.size() - 1));
                    }
                    assertTrue(where.isFinishing());
                }
            }
            CarWhereActivity where = Ui.start(CarWhereActivity.class, new Intent(Ui.app(), CarWhereActivity.class).putExtra("type", "car_type"));
            Ui.click(where, R.id.title_setting);
            assertEquals("car_type:", picks.got.get(picks.got.size() - 1));
        } finally {
            EventBus.getDefault().unregister(picks);
        }
    }

    /** Adds a route on RoadAddActivity and waits until the tab lists it; its cargo is asked for after that. */
    static void addRoute(GoodsActivity goods, String[] start, String[] end, int routes) {
        Ui.click(goods, R.id.ln_add_road);
        RoadAddActivity add = Ui.next(RoadAddActivity.class);
        choose(add, R.id.txt_star, CityActivity.class, start);
        choose(add, R.id.txt_end, CityActivity.class, end);
        Ui.click(add, R.id.txt_upload);
        Ui.waitUntil("the route saved", () -> "添加成功".equals(toast()));
        Ui.waitUntil("the route listed", () -> rows(goods, R.id.list_road).size() == routes);
    }
}
