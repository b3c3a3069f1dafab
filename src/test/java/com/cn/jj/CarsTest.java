package com.cn.jj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.cn.jj.host.Ui.pick;
import static com.cn.jj.host.Ui.pref;
import static com.cn.jj.host.Ui.tab;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.CheckBox;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cn.jj.activity.CarAddActivity;
import com.cn.jj.activity.CarInfoActivity;
import com.cn.jj.activity.CarWhereActivity;
import com.cn.jj.activity.CarsActivity;
import com.cn.jj.activity.CityActivity;
import com.cn.jj.activity.CityActivity1;
import com.cn.jj.activity.LoginActivity;
import com.cn.jj.activity.MainActivity;
import com.cn.jj.activity.MeActivity;
import com.cn.jj.activity.RoadAddActivityL;
import com.cn.jj.activity.chat.ChatActivity;
import com.cn.jj.activity.history.HistoryCarAddActivity;
import com.cn.jj.activity.history.HistoryCarAddActivityLC;
import com.cn.jj.activity.mine.CarMasterInfoShowActivity;
import com.cn.jj.host.Ui;
import com.cn.jj.utils.SysUtils;
import com.cn.wt.wtutils.utils.PreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The cold-chain vehicle jobs, from the program's start, against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class CarsTest {
    private static final String PWD = "secret1";

    /** A fresh account registered in 山东省 济南市; a member when vip. */
    private static String account(boolean vip) {
        String phone = Ui.newAccount(PWD);
        Map<String, Object> info = Ui.server().store.users.get(phone).info;
        info.put("regProv", "山东省");
        info.put("regCity", "济南市");
        if (vip) info.put("isvip", "1");
        return phone;
    }

    private static String token(String phone) {
        return Ui.post("/action/user/login/byPassword", Map.of("username", phone, "password", PWD)).get("access_token").getAsString();
    }

    /** Publishes as the app's form does: 山东省 济南市 → 广东省 广州市, 冷藏车, with the given changes. */
    private static void publish(String token, String note, String... kv) {
        Map<String, String> m = new HashMap<>(Map.of("access_token", token, "startProv", "山东省", "startCity", "济南市",
                "endProv", "广东省", "endCity", "广州市", "tType", "冷藏车", "cType", "冻肉", "note", note));
        for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        assertEquals(1, Ui.post("/action/user/vehicleInfo/fabu", m).get("status").getAsInt());
    }

    private static CarsActivity carsTab(String phone) {
        return (CarsActivity) tab(Ui.loginFromStart(phone, PWD), R.id.tab_item_cars);
    }

    /** The rows an adapter view shows (past the pull-to-refresh header), as views. */
    private static List<View> rowViews(ListView list) {
        List<View> out = new ArrayList<>();
        ListAdapter a = list.getAdapter() instanceof HeaderViewListAdapter
                ? ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() : list.getAdapter();
        if (a != null) for (int i = 0; i < a.getCount(); i++) out.add(a.getView(i, null, list));
        return out;
    }

    private static List<String> rows(Activity a, int list, int text) {
        List<String> out = new ArrayList<>();
        for (View v : rowViews(a.findViewById(list))) out.add(((TextView) v.findViewById(text)).getText().toString());
        return out;
    }

    private static List<String> cars(Activity a) {
        return rows(a, R.id.list_car, R.id.txt_info);
    }

    private static boolean shows(Activity a, String note) {
        for (String r : cars(a)) if (r.contains(note)) return true;
        return false;
    }

    /** Opens a popup menu (img_list / img_add) and taps one of its entries. */
    private static void menu(Activity a, int button, int entry) {
        Ui.click(a, button);
        shadowOf(Ui.app()).getLatestPopupWindow().getContentView().findViewById(entry).performClick();
        Ui.idle();
    }

    private static List<String> dialogNumbers() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        return rows(d.getWindow().getDecorView().findViewById(R.id.list));
    }

    private static List<String> rows(ListView list) {
        List<String> out = new ArrayList<>();
        for (View v : rowViews(list)) out.add(((TextView) v.findViewById(R.id.txt_tel)).getText().toString());
        return out;
    }

    @Test
    public void listFiltersByPlaceAndTypePagesAndClearsItsFilters() {
        String owner = token(account(true));
        for (int i = 1; i <= 21; i++) publish(owner, "南山冷车" + i + "号", "endCity", "深圳市", "endCounty", "南山区");
        publish(owner, "河北车", "startProv", "河北省", "startCity", "石家庄市");
        publish(owner, "保温车南山", "endCity", "深圳市", "endCounty", "南山区", "tType", "保温车");
        CarsActivity cars = carsTab(account(false));
        // the start defaults to the registered province, so the list loads at once
        assertEquals("山东省", ((TextView) cars.findViewById(R.id.txt_star)).getText().toString());
        Ui.waitUntil("the first page", () -> shows(cars, "保温车南山"));
        assertFalse(shows(cars, "河北车"));
        Ui.click(cars, R.id.txt_finish);
        pick(CityActivity.class, "广东省", "深圳市", "南山区");
        Ui.click(cars, R.id.txt_car_type);
        pick(CarWhereActivity.class, "冷藏车");
        Ui.waitUntil("the filtered page", () -> cars(cars).size() == 20 && !shows(cars, "保温车南山"));
        assertEquals("冷藏车", pref("car_car_type"));
        assertTrue(cars(cars).get(0).contains("南山冷车21号"));
        // the footer loads the next page, older than the last row
        cars.findViewById(R.id.pull_footer_text).performClick();
        Ui.waitUntil("the second page", () -> cars(cars).size() > 20);
        assertTrue(cars(cars).get(20).contains("南山冷车1号"));
        // the start from the province picker
        Ui.click(cars, R.id.txt_star);
        pick(CityActivity1.class, "河北省");
        Ui.waitUntil("the empty 河北省 list", () -> cars(cars).isEmpty());
        Ui.click(cars, R.id.txt_finish);
        pick(CityActivity.class, "广东省", "广州市", "天河区");
        Ui.settle(); // still empty: its reply lands before the next load is asked for
        Ui.click(cars, R.id.txt_finish);
        Ui.next(CityActivity.class).findViewById(R.id.title_setting).performClick();
        Ui.waitUntil("the 河北省 vehicle", () -> shows(cars, "河北车"));
        Ui.click(cars, R.id.txt_car_type);
        Ui.next(CarWhereActivity.class).findViewById(R.id.title_setting).performClick();
        Ui.waitUntil("the 河北省 list", () -> shows(cars, "河北车") && !shows(cars, "南山冷车"));
        // the clear-filter menu goes back to the registered city and drops the rest
        Ui.click(cars, R.id.txt_car_type);
        pick(CarWhereActivity.class, "冷藏车");
        Ui.settle(); // its reply lands before the next load is asked for
        assertTrue(shows(cars, "河北车"));
        publish(owner, "清空后的保温车", "tType", "保温车"); // the newest, whatever other tests have published
        menu(cars, R.id.img_list, R.id.lin_clearFilter);
        assertEquals("济南市", pref("car_start_city"));
        assertEquals("", pref("car_car_type") + pref("car_end_city") + pref("car_good_type") + pref("car_car_length"));
        Ui.waitUntil("the cleared list", () -> shows(cars, "清空后的保温车") && !shows(cars, "河北车"));
    }

    @Test
    public void aFilterThatMatchesNothingEmptiesTheListAndThePollStillAddsNewVehicles() {
        String owner = token(account(true));
        publish(owner, "未筛冷车");
        CarsActivity cars = carsTab(account(false));
        Ui.waitUntil("the list", () -> shows(cars, "未筛冷车"));
        Ui.click(cars, R.id.txt_good_type);
        pick(CarWhereActivity.class, "食品");
        Ui.waitUntil("the emptied list", () -> cars(cars).isEmpty());
        publish(owner, "食品冷车", "cType", "食品");
        Ui.later(10000);
        Ui.waitUntil("the polled vehicle", () -> shows(cars, "食品冷车"));
        assertFalse(shows(cars, "未筛冷车"));
    }

    @Test
    public void pollAddsNewVehiclesBehindTheBannerWithSoundAndTheBannerReloads() {
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(500, 0));
        String owner = token(account(true));
        publish(owner, "早先冷车");
        CarsActivity cars = carsTab(account(false));
        Ui.waitUntil("the first load", () -> shows(cars, "早先冷车"));
        Ui.click(cars, R.id.txt_car_type);
        pick(CarWhereActivity.class, "冷藏车");
        Ui.waitUntil("the list", () -> shows(cars, "早先冷车"));
        // list settings: auto refresh off keeps new rows behind the banner
        menu(cars, R.id.img_list, R.id.lin_auto);
        assertEquals(0, PreferencesUtils.getInt(cars, "carAutoRefresh", 1));
        publish(owner, "新冷车甲");
        publish(owner, "新冷车乙");
        publish(owner, "新保温车", "tType", "保温车");
        publish(owner, "河北新冷车", "startProv", "河北省", "startCity", "石家庄市");
        Ui.later(10000);
        TextView banner = cars.findViewById(R.id.txt_new_title);
        Ui.waitUntil("the banner", () -> cars.findViewById(R.id.rl_new).getVisibility() == View.VISIBLE);
        assertEquals("2 条新冷链", banner.getText().toString());
        assertFalse(shows(cars, "新冷车甲"));
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player()).getState());
        Ui.click(cars, R.id.rl_new);
        Ui.waitUntil("the reload", () -> shows(cars, "新冷车甲") && shows(cars, "新冷车乙"));
        assertEquals(View.GONE, cars.findViewById(R.id.rl_new).getVisibility());
        assertFalse(shows(cars, "新保温车") || shows(cars, "河北新冷车"));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static View row(Activity a, String note) {
        for (View v : rowViews(a.findViewById(R.id.list_car))) {
            if (((TextView) v.findViewById(R.id.txt_info)).getText().toString().contains(note)) return v;
        }
        throw new AssertionError("no row " + note);
    }

    private static List<Map<String, Object>> vehiclesOf(String phone) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> v : Ui.server().store.rows("vehicle")) if (phone.equals(v.get("username"))) out.add(v);
        return out;
    }

    private static Intent nextIntent(Class<? extends Activity> expected) {
        Intent i = shadowOf(Ui.app()).getNextStartedActivity();
        assertEquals(expected.getName(), i.getComponent().getClassName());
        return i;
    }

    @Test
    public void coldChainRoutesAreAddedEditedAndDeletedAndListTheirVehicles() {
        String owner = token(account(true));
        publish(owner, "天河线冷车", "endCounty", "天河区");
        publish(owner, "朝阳线冷车", "endProv", "北京", "endCity", "北京", "endCounty", "朝阳区");
        CarsActivity cars = carsTab(account(false));
        PreferencesUtils.putString(cars, "end_shi", "济南市"); // the goods tab's own end filter
        Ui.click(cars, R.id.txt_car_type);
        pick(CarWhereActivity.class, "冷藏车");
        // the tab switch clears the car filters, not the goods tab's
        Ui.click(cars, R.id.rb_dylx);
        assertEquals("", pref("car_car_type"));
        assertEquals("济南市", pref("end_shi"));
        Ui.click(cars, R.id.ln_add_road);
        RoadAddActivityL add = Ui.next(RoadAddActivityL.class);
        Ui.click(add, R.id.txt_star);
        pick(CityActivity1.class, "山东省");
        Ui.click(add, R.id.txt_end);
        pick(CityActivity.class, "广东省", "广州市", "天河区");
        Ui.click(add, R.id.txt_mid);
        pick(CityActivity1.class, "河北省");
        Ui.click(add, R.id.txt_upload);
        Ui.waitUntil("the new route", add::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        Ui.waitUntil("the route's vehicles", () -> shows(cars, "天河线冷车"));
        Ui.settle(); // and the route list, loaded beside them
        assertEquals(List.of("山东省,山东省→河北省,河北省→广东省,广州市,天河区"), rows(cars, R.id.list_road, R.id.tv_road));
        assertFalse(shows(cars, "朝阳线冷车"));
        Map<String, Object> route = Ui.server().store.rows("route").get(Ui.server().store.rows("route").size() - 1);
        assertEquals("2", route.get("cType"));
        rowViews(cars.findViewById(R.id.list_road)).get(0).findViewById(R.id.tv_road).performClick();
        RoadAddActivityL edit = Ui.next(RoadAddActivityL.class);
        Ui.click(edit, R.id.txt_end);
        pick(CityActivity.class, "北京", "北京", "朝阳区");
        Ui.click(edit, R.id.txt_upload);
        Ui.waitUntil("the edit", edit::isFinishing);
        Ui.waitUntil("the edited route's vehicles", () -> shows(cars, "朝阳线冷车") && !shows(cars, "天河线冷车"));
        Ui.settle();
        rowViews(cars.findViewById(R.id.list_road)).get(0).findViewById(R.id.tv_road).performClick();
        RoadAddActivityL del = Ui.next(RoadAddActivityL.class);
        Ui.click(del, R.id.txt_del);
        Ui.waitUntil("the delete", del::isFinishing);
        Ui.waitUntil("no routes", () -> rows(cars, R.id.list_road, R.id.tv_road).isEmpty() && cars(cars).isEmpty());
        assertFalse(Ui.server().store.rows("route").contains(route));
    }

    @Test
    public void memberPublishesAVehicleWithItsMidCityAndAnotherUserSeesIt() {
        String phone = account(true);
        CarsActivity cars = carsTab(phone);
        menu(cars, R.id.img_add, R.id.txt_add_car);
        CarAddActivity add = Ui.next(CarAddActivity.class);
        Ui.click(add, R.id.txt_star);
        pick(CityActivity.class, "山东省", "青岛市", "市南区");
        Ui.click(add, R.id.txt_end);
        pick(CityActivity.class, "广东省", "深圳市", "福田区");
        Ui.click(add, R.id.edit_car_type);
        pick(CarWhereActivity.class, "保温车");
        Ui.click(add, R.id.edit_huowu);
        pick(CarWhereActivity.class, "水产");
        Ui.click(add, R.id.edit_car_length);
        pick(CarWhereActivity.class, "9.6米");
        Ui.type(add, R.id.txt_midCity, "潍坊");
        Ui.type(add, R.id.edit_price, "4500");
        Ui.type(add, R.id.edit_msg, "福田保温专线");
        Ui.click(add, R.id.txt_upload);
        Ui.waitUntil("the publish", add::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        Map<String, Object> v = vehiclesOf(phone).get(0);
        assertEquals("潍坊", v.get("midCity"));
        assertEquals("市南区", v.get("startCounty"));
        assertEquals(phone, v.get("phone1"));
        Ui.click(cars, R.id.title_back);
        Ui.click(Ui.next(MeActivity.class), R.id.tv_exit);
        LoginActivity login = Ui.next(LoginActivity.class);
        Ui.type(login, R.id.edit_username, account(false));
        Ui.type(login, R.id.edit_userpassword, PWD);
        ((CheckBox) login.findViewById(R.id.cb_agree)).setChecked(true);
        Ui.click(login, R.id.btn_login);
        Ui.waitUntil("the other login", login::isFinishing);
        // the next start of the app logs the other user in by itself
        Ui.launch().findViewById(R.id.tv_enter).performClick();
        CarsActivity other = (CarsActivity) tab(Ui.next(MainActivity.class), R.id.tab_item_cars);
        Ui.waitUntil("the vehicle in another list", () -> shows(other, "福田保温专线"));
        assertTrue(cars(other).get(0).startsWith("山东省,青岛市,市南区→广东省,深圳市,福田区有水产求9.6米保温车价格:4500"));
    }

    @Test
    public void historyRefillsThePublishFormAndDeletesRows() {
        String phone = account(true);
        String t = token(phone);
        publish(t, "历史一", "midCity", "德州", "cWeight", "10吨", "tNum", "2辆", "tLength", "6.8米");
        publish(t, "历史二");
        CarsActivity cars = carsTab(phone);
        menu(cars, R.id.img_add, R.id.txt_add_car);
        CarAddActivity add = Ui.next(CarAddActivity.class);
        Ui.click(add, R.id.title_img);
        HistoryCarAddActivity his = Ui.next(HistoryCarAddActivity.class);
        Ui.waitUntil("the history", () -> rows(his, R.id.list_good, R.id.txt_info).size() == 2);
        ListView list = his.findViewById(R.id.list_good);
        list.performItemClick(rowViews(list).get(1), 2, 2);
        assertTrue(his.isFinishing());
        assertEquals("山东省,济南市", text(add, R.id.txt_star));
        assertEquals("广东省,广州市", text(add, R.id.txt_end));
        assertEquals("德州", text(add, R.id.txt_midCity));
        assertEquals("10吨 2辆 6.8米 冷藏车 历史一", text(add, R.id.edit_good_count) + text(add, R.id.edit_good_weight) + " "
                + text(add, R.id.edit_car_count) + "辆 " + text(add, R.id.edit_car_length) + " " + text(add, R.id.edit_car_type)
                + " " + text(add, R.id.edit_msg));
        Ui.click(add, R.id.title_img);
        HistoryCarAddActivity his2 = Ui.next(HistoryCarAddActivity.class);
        ListView list2 = his2.findViewById(R.id.list_good);
        Ui.waitUntil("the history", () -> rowViews(list2).size() == 2);
        list2.getOnItemLongClickListener().onItemLongClick(list2, rowViews(list2).get(0), 1, 1);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Ui.waitUntil("the delete", () -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, rowViews(list2).size());
        assertEquals("历史一", vehiclesOf(phone).get(0).get("note"));
        Ui.click(his2, R.id.title_setting);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Ui.waitUntil("the clearing", () -> "清空成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(vehiclesOf(phone).isEmpty() && rowViews(list2).isEmpty());
    }

    @Test
    public void myColdChainListOpensFromMe() {
        String phone = account(true);
        publish(token(phone), "我的冷链一", "midCity", "泰安");
        CarsActivity cars = carsTab(phone);
        Ui.click(cars, R.id.title_back);
        Ui.click(Ui.next(MeActivity.class), R.id.lin_my_introduced_car_source);
        HistoryCarAddActivityLC mine = Ui.next(HistoryCarAddActivityLC.class);
        Ui.waitUntil("my list", () -> !rows(mine, R.id.list_good, R.id.txt_info).isEmpty());
        assertEquals(1, rows(mine, R.id.list_good, R.id.txt_info).size());
        assertTrue(rows(mine, R.id.list_good, R.id.txt_info).get(0).startsWith("山东省,济南市→泰安→广东省,广州市"));
    }

    @Test
    public void detailShowsTheVehicleAndOwnerAndMembersGetThePhonesChatAndNavigation() {
        String owner = account(true);
        Map<String, Object> info = Ui.server().store.users.get(owner).info;
        info.put("name", "冷链张三");
        info.put("agentID", "1001");
        info.put("phone2", "13955556666");
        publish(token(owner), "详情冷车", "phone1", owner, "lat", "23.1", "lng", "113.3");
        CarsActivity cars = carsTab(account(true));
        Ui.waitUntil("the list and a location", () -> shows(cars, "详情冷车") && !pref("lat").isEmpty());
        row(cars, "详情冷车").findViewById(R.id.lin_info).performClick();
        CarInfoActivity detail = Ui.next(CarInfoActivity.class);
        Ui.waitUntil("the owner", () -> "冷链张三".equals(text(detail, R.id.txt_car)));
        assertEquals("山东省,济南市", text(detail, R.id.txt_star));
        assertEquals("广东省,广州市", text(detail, R.id.txt_end));
        // another agent's vehicle: the owner's phone1-4
        Ui.click(detail, R.id.ll_tel);
        assertEquals(List.of(owner, "13955556666"), dialogNumbers());
        ShadowDialog.getLatestDialog().dismiss();
        Ui.click(detail, R.id.ll_car_master_info);
        assertEquals(owner, nextIntent(CarMasterInfoShowActivity.class).getStringExtra("username"));
        Ui.click(detail, R.id.tv_chat);
        assertEquals("jjwl_" + owner, nextIntent(ChatActivity.class).getStringExtra("userId"));
        Ui.click(detail, R.id.tv_nav);
        assertEquals(23.1, nextIntent(com.cn.jj.activity.NavigationActivityV2.class).getDoubleExtra("endlat", 0), 0.001);
        // a user limited to the start city gets neither the owner page nor navigation
        PreferencesUtils.putString(cars, "limitCity", pref("star_shi"));
        row(cars, "详情冷车").findViewById(R.id.lin_info).performClick();
        CarInfoActivity limited = Ui.next(CarInfoActivity.class);
        Ui.waitUntil("the owner", () -> "冷链张三".equals(text(limited, R.id.txt_car)));
        Ui.click(limited, R.id.ll_car_master_info);
        Ui.click(limited, R.id.tv_nav);
        assertEquals("您没有权限", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(Ui.app()).getNextStartedActivity());
        // the list row's phone button (regular mode) asks the server for the vehicle's phones
        menu(cars, R.id.img_list, R.id.rb_changgui);
        assertEquals(2, PreferencesUtils.getInt(cars, "carrShowModel", 1));
        row(cars, "详情冷车").findViewById(R.id.img_tel).performClick();
        Ui.waitUntil("the phones", () -> ShadowDialog.getLatestDialog().isShowing());
        assertEquals(List.of(owner), dialogNumbers());
    }

    @Test
    public void nonMembersCanNeitherPublishNorSeeOwnersOrPhones() {
        String owner = account(true);
        publish(token(owner), "会员冷车", "phone1", owner);
        String id = (String) vehiclesOf(owner).get(0).get("trunkinfoid");
        CarsActivity cars = carsTab(account(false));
        menu(cars, R.id.img_add, R.id.txt_add_car);
        assertEquals("非云通正式会员，不能发布信息", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(Ui.app()).getNextStartedActivity());
        Ui.waitUntil("the list", () -> shows(cars, "会员冷车"));
        menu(cars, R.id.img_list, R.id.rb_changgui);
        row(cars, "会员冷车").findViewById(R.id.img_tel).performClick();
        assertEquals("非示例物流正式会员，不能查看电话", ShadowToast.getTextOfLatestToast());
        row(cars, "会员冷车").findViewById(R.id.lin_info).performClick();
        CarInfoActivity detail = Ui.next(CarInfoActivity.class);
        Ui.waitUntil("the owner", () -> "卡友会员".equals(text(detail, R.id.txt_car)));
        Ui.click(detail, R.id.ll_tel);
        assertEquals("非示例物流正式会员，不能查看电话", ShadowToast.getTextOfLatestToast());
        Ui.click(detail, R.id.ll_car_master_info);
        assertEquals("非示例物流正式会员，不能查看车主信息", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(Ui.app()).getNextStartedActivity());
        // the server holds the same line, and only owners delete
        String token = pref("access_token");
        assertEquals(0, Ui.post("/action/user/vehicleInfo/telCode/get", Map.of("access_token", token, "trunkinfoid", id)).get("status").getAsInt());
        assertEquals(0, Ui.post("/action/user/vehicleInfo/fabu", Map.of("access_token", token, "startCity", "济南市", "endCity", "广州市")).get("status").getAsInt());
        assertEquals(0, Ui.post("/action/user/vehicle/del", Map.of("access_token", token, "trunkinfoid", id, "delAll", "0")).get("status").getAsInt());
        assertEquals(1, vehiclesOf(owner).size());
    }

    @Test
    public void theFontSizeChangesAndIsTakenUpOnResumeBeforeAnyListHasLoaded() {
        // no registered city: neither tab has a start to load a list from
        Activity home = Ui.loginFromStart(Ui.newAccount(PWD), PWD);
        CarsActivity cars = (CarsActivity) tab(home, R.id.tab_item_cars);
        assertTrue(cars(cars).isEmpty());
        menu(cars, R.id.img_list, R.id.lin_increase_font);
        assertEquals("18", pref("goodTextSize"));
        // the cargo tab, then this one, take up a size saved elsewhere
        tab(home, R.id.tab_item_goods);
        PreferencesUtils.putString(Ui.app(), "goodTextSize", "22");
        assertEquals(cars, tab(home, R.id.tab_item_cars));
        menu(cars, R.id.img_list, R.id.lin_reduce_font);
        assertEquals("18", pref("goodTextSize"));
    }

    private static MediaPlayer player() {
        try {
            java.lang.reflect.Field f = SysUtils.class.getDeclaredField("mediaPlayer01");
            f.setAccessible(true);
            return (MediaPlayer) f.get(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
