package com.cn.jj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityGroup;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.cn.jj.activity.CarWhereActivity;
import com.cn.jj.activity.ChangeIdentityActivity;
import com.cn.jj.activity.CityActivity;
import com.cn.jj.activity.DepositActivity;
import com.cn.jj.activity.MeActivity;
import com.cn.jj.activity.MessagesActivity;
import com.cn.jj.activity.WalletActivity;
import com.cn.jj.activity.WebViewActivityV2;
import com.cn.jj.activity.chat.ChatActivity;
import com.cn.jj.activity.history.HistoryCarAddActivityLC;
import com.cn.jj.activity.mine.CarManagerActivity;
import com.cn.jj.activity.mine.CarManagerToAddOrEditCarActivity;
import com.cn.jj.activity.mine.CarMasterInfoShowActivity;
import com.cn.jj.activity.mine.CertificationActivity;
import com.cn.jj.activity.mine.MyIntroducedGoodsSourceActivity;
import com.cn.jj.activity.mine.MyJoinGoodsSourceActivity;
import com.cn.jj.activity.mine.MyOrderListActivity;
import com.cn.jj.activity.mine.MySecondHandCarActivity;
import com.cn.jj.activity.mine.MyWorkInfoListActivity;
import com.cn.jj.host.Ui;
import com.cn.wt.wtutils.utils.PreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MeTest {

    @Before
    public void freshProcess() throws Exception {
        // A new process has no FileProvider roots cached; each test has its own files directory.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /** Logs in from the start, opens the goods tab and its title_me: the app's way to MeActivity. */
    static MeActivity openMe(String phone) {
        Activity home = Ui.loginFromStart(phone, "secret1");
        Ui.click(home, R.id.tab_item_goods);
        Activity tab = ((ActivityGroup) home).getLocalActivityManager().getCurrentActivity();
        Ui.click(tab, R.id.title_me);
        MeActivity me = Ui.next(MeActivity.class);
        Ui.waitUntil("the balance", () -> text(me, R.id.txt_money).startsWith("￥"));
        Ui.settle(); // its other loads (the service numbers)
        return me;
    }

    /** The account's session token (a new login through the server only when it has none, so the app stays logged in). */
    static String token(String phone) {
        String t = Ui.server().store.users.get(phone).token;
        return t != null ? t : Ui.post("/action/user/login/byPassword", Map.of("username", phone, "password", "secret1")).get("access_token").getAsString();
    }

    /** Posts to the server with the account's token; asserts success. */
    static void send(String phone, String path, String... kv) {
        Map<String, String> p = new HashMap<>();
        p.put("access_token", token(phone));
        for (int i = 0; i < kv.length; i += 2) p.put(kv[i], kv[i + 1]);
        com.google.gson.JsonObject reply = Ui.post(path, p);
        assertEquals(reply.toString(), 1, reply.get("status").getAsInt());
    }

    static Map<String, Object> info(String phone) {
        return Ui.server().store.users.get(phone).info;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static Intent started() {
        return shadowOf(Ui.app()).getNextStartedActivity();
    }

    /** Taps the row of a list or grid whose texts include the given one. */
    static void pick(AdapterView<ListAdapter> list, String name) {
        Ui.waitUntil("a list with " + name, () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            List<String> texts = new ArrayList<>();
            Ui.texts(row, texts);
            if (texts.contains(name)) {
                list.performItemClick(row, i, i);
                Ui.idle();
                return;
            }
        }
        throw new AssertionError("no row " + name);
    }

    @SuppressWarnings("unchecked")
    static AdapterView<ListAdapter> grid(Activity a) {
        return (AdapterView<ListAdapter>) a.findViewById(R.id.gv_city);
    }

    static Uri photo() throws Exception {
        File f = File.createTempFile("pick", ".jpg", Ui.app().getCacheDir());
        Bitmap b = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return Uri.fromFile(f);
    }

    /** Taps a photo slot, chooses the album in the popup, answers the album with an image and the crop with OK. */
    static void pickPhoto(Activity a, int slot) throws Exception {
        a.findViewById(slot).performClick();
        PopupWindow pop = shadowOf(Ui.app()).getLatestPopupWindow();
        pop.getContentView().findViewById(R.id.pop_head_album).performClick();
        ShadowActivity s = shadowOf(a);
        Intent album = s.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, album.getAction());
        s.receiveResult(album, Activity.RESULT_OK, new Intent().setData(photo()));
        Intent crop = s.getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        s.receiveResult(crop, Activity.RESULT_OK, null);
        while (started() != null) ;
        Ui.idle();
    }

    /** The list of the latest dialog whose content is the app's alertdialog layout. */
    static ListView dialogList() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        return d.findViewById(R.id.list);
    }

    /** Rows of a list without its header and footer views. */
    static int rows(ListView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** A finger dragged down from the top of a pull-to-refresh list. */
    static void pullDown(ListView list) {
        long t = android.os.SystemClock.uptimeMillis();
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 40}, {MotionEvent.ACTION_MOVE, 440},
                {MotionEvent.ACTION_UP, 440}}) {
            MotionEvent ev = MotionEvent.obtain(t, t, e[0], 10, e[1], 0);
            list.dispatchTouchEvent(ev);
            ev.recycle();
        }
        Ui.idle();
    }

    static void back(Activity to) {
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(to);
        Ui.idle();
    }

    @Test
    public void profileShowsNameTelAuthBalanceAndSupportNumbers() {
        String phone = Ui.newAccount("secret1");
        send(phone, "/action/user/info/update", "name", "张三");
        MeActivity me = openMe(phone);
        assertEquals("张三", text(me, R.id.txt_name));
        assertEquals(phone, text(me, R.id.txt_tel));
        assertEquals("未认证", text(me, R.id.txt_renzheng));
        assertEquals("￥0.0", text(me, R.id.txt_money));
        Ui.click(me, R.id.lin_service);
        ListView list = dialogList();
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("0531-88880001", text(row, R.id.txt_tel));
        row.findViewById(R.id.txt_tel).performClick();
        Intent dial = started();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0531-88880001", dial.getDataString());
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void aReviewedAccountShowsAsCertified() {
        String phone = Ui.newAccount("secret1");
        info(phone).put("isAuth", "1");
        assertEquals("已认证", text(openMe(phone), R.id.txt_renzheng));
    }

    @Test
    public void theLinksOpenTheirScreens() {
        MeActivity me = openMe(Ui.newAccount("secret1"));
        Object[][] links = {{R.id.lin_message, MessagesActivity.class}, {R.id.lin_car_manage, CarManagerActivity.class},
                {R.id.lin_my_introduced_goods_source, MyIntroducedGoodsSourceActivity.class},
                {R.id.lin_my_introduced_car_source, HistoryCarAddActivityLC.class}, {R.id.lin_my_work_list, MyWorkInfoListActivity.class},
                {R.id.txt_money, WalletActivity.class}, {R.id.lin_chongzhi, DepositActivity.class},
                {R.id.txt_shenfen, ChangeIdentityActivity.class}, {R.id.lin_order_list, MyOrderListActivity.class},
                {R.id.lin_my_join_goods_source, MyJoinGoodsSourceActivity.class}, {R.id.lin_my_car, MySecondHandCarActivity.class}};
        for (Object[] link : links) {
            Ui.click(me, (Integer) link[0]);
            assertEquals(((Class<?>) link[1]).getName(), started().getComponent().getClassName());
        }
        Ui.click(me, R.id.lin_feedback);
        Intent chat = started();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("kefu_10000000000", chat.getStringExtra("userId"));
    }

    @Test
    public void webLinksOpenTheWebScreenAndShareGoesToWeChat() {
        MeActivity me = openMe(Ui.newAccount("secret1"));
        Object[][] links = {{R.id.ll_yinsi, "《隐私政策》"}, {R.id.ll_yonghu, "《用户协议》"}, {R.id.ll_law, "法律顾问"},
                {R.id.ll_ad, "卡友地带"}, {R.id.ll_car_loc, "车辆定位查询"}};
        for (Object[] link : links) {
            Ui.click(me, (Integer) link[0]);
            Intent web = started();
            assertEquals(WebViewActivityV2.class.getName(), web.getComponent().getClassName());
            assertEquals(link[1], web.getStringExtra("title"));
            assertEquals(1, web.getIntExtra("isNet", 0));
            if (link[1].equals("车辆定位查询")) {
                assertTrue(web.getStringExtra("url").endsWith("token=" + PreferencesUtils.getString(Ui.app(), "access_token", "")));
                assertEquals("车辆定位查询", text(Ui.start(WebViewActivityV2.class, web), R.id.title_title));
            }
        }
        Ui.click(me, R.id.lin_share);
        PopupWindow share = shadowOf(Ui.app()).getLatestPopupWindow();
        assertTrue(share.isShowing());
        share.getContentView().findViewById(R.id.tv_my_camera).performClick();
        assertFalse(share.isShowing());
    }

    @Test
    public void walletShowsTheBalanceAndARechargeEndsUnpaid() {
        String phone = Ui.newAccount("secret1");
        MeActivity me = openMe(phone);
        Ui.click(me, R.id.txt_money);
        WalletActivity wallet = Ui.next(WalletActivity.class);
        Ui.waitUntil("the wallet balance", () -> text(wallet, R.id.tv_balance).equals("0.00"));
        Ui.click(wallet, R.id.ln_in);
        DepositActivity deposit = Ui.next(DepositActivity.class);
        ListView amounts = deposit.findViewById(R.id.list_charge);
        Ui.waitUntil("the amounts", () -> amounts.getAdapter() != null && amounts.getAdapter().getCount() == 2);
        assertEquals("充值100元  ￥100.0  赠送10元", amounts.getAdapter().getItem(1));
        Ui.click(deposit, R.id.btn_pay);
        assertEquals("请选择充值金额", toast());
        amounts.setItemChecked(1, true);
        Ui.click(deposit, R.id.btn_pay);
        Ui.waitUntil("the pay hand-over", () -> "未能打开微信支付，订单未支付".equals(toast()));
        List<Map<String, Object>> orders = Ui.server().store.rows("chargeOrder");
        Map<String, Object> order = orders.get(orders.size() - 1);
        assertEquals(phone, order.get("username"));
        assertEquals(100.0, order.get("orderMoney"));
        assertEquals(0, order.get("orderState"));
        assertEquals(0.0, Ui.server().store.users.get(phone).balance, 0);
    }

    @Test
    public void certificationUploadsFivePhotosPicksAndSubmits() throws Exception {
        String phone = Ui.newAccount("secret1");
        MeActivity me = openMe(phone);
        Ui.waitUntil("the profile", () -> text(me, R.id.txt_renzheng).equals("未认证"));
        Ui.click(me, R.id.txt_renzheng);
        CertificationActivity c = Ui.next(CertificationActivity.class);
        Ui.waitUntil("the profile", () -> text(c, R.id.et_username).equals(phone));
        // A user who has granted the camera and storage earlier: the slots open the picker at once.
        shadowOf(Ui.app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        int[] slots = {R.id.img_person_icon, R.id.img_id_card_icon, R.id.img_company_business_licence, R.id.img_driver_licence,
                R.id.img_driving_licence};
        String[] fields = {"signedPhoto", "idCardPhoto", "zhizhaoPhoto", "driveLicencePhoto", "drivingLicencePhoto"};
        for (int i = 0; i < slots.length; i++) {
            pickPhoto(c, slots[i]);
            String field = fields[i];
            Ui.waitUntil(field, () -> String.valueOf(info(phone).get(field)).startsWith("http://server.example:81/files/"));
        }
        Ui.click(c, R.id.rl_area);
        CityActivity city = Ui.next(CityActivity.class);
        assertEquals("select", city.getIntent().getStringExtra("type"));
        pick(grid(city), "山东省");
        pick(grid(city), "济南市");
        pick(grid(city), "历下区");
        assertEquals("山东省济南市历下区", text(c, R.id.txt_area));
        // The driver rows sit in ll_some_show, which the screen hides for every identity: reached by their listeners.
        Ui.click(c, R.id.rl_drive_area);
        CityActivity area = Ui.next(CityActivity.class);
        assertEquals("selectDriveArea", area.getIntent().getStringExtra("type"));
        pick(grid(area), "河北省");
        pick(grid(area), "保定市");
        pick(grid(area), "莲池区");
        assertEquals("山东省济南市历下区", text(c, R.id.txt_area));
        Object[][] pickers = {{R.id.rl_ttype, "B2", R.id.txt_ttype}, {R.id.rl_health, "良好", R.id.txt_health},
                {R.id.rl_drive_valid, "临时", R.id.txt_drive_valid}};
        for (Object[] p : pickers) {
            Ui.click(c, (Integer) p[0]);
            pick(dialogItems(), (String) p[1]);
            assertEquals(p[1], text(c, (Integer) p[2]));
        }
        Ui.type(c, R.id.et_username, "李四明");
        Ui.type(c, R.id.et_phone, "13800000001");
        Ui.type(c, R.id.et_id_card, "370102199001011234");
        Ui.click(c, R.id.btn_commit);
        Ui.waitUntil("the submit", c::isFinishing);
        assertTrue(ShadowToast.showedToast("提交认证成功"));
        Map<String, Object> info = info(phone);
        assertEquals("李四明", info.get("name"));
        assertEquals("13800000001", info.get("phone1"));
        assertEquals("370102199001011234", info.get("idCard"));
        assertEquals(List.of("山东省", "济南市", "历下区"), List.of(info.get("regProv"), info.get("regCity"), info.get("regCounty")));
        Map<String, Object> driver = Ui.server().store.users.get(phone).driverInfo;
        assertEquals(List.of("B2", "良好", "临时", "河北省保定市莲池区"),
                List.of(driver.get("tType"), driver.get("health"), driver.get("drvValid"), driver.get("driveArea")));
        Ui.waitUntil("the new name on the profile", () -> text(me, R.id.txt_name).equals("李四明"));
    }

    /** The items of the latest list dialog (the support library's AlertDialog). */
    @SuppressWarnings("unchecked")
    static AdapterView<ListAdapter> dialogItems() {
        return (AdapterView<ListAdapter>) (AdapterView<?>) ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
    }

    @Test
    public void certificationWantsANameThenARegion() {
        String phone = Ui.newAccount("secret1");
        openMe(phone);
        send(phone, "/action/user/info/update", "name", "王五");
        CertificationActivity c = Ui.start(CertificationActivity.class, new Intent(Ui.app(), CertificationActivity.class));
        Ui.waitUntil("the profile", () -> text(c, R.id.et_username).equals("王五"));
        Ui.type(c, R.id.et_username, "");
        Ui.click(c, R.id.btn_commit);
        assertEquals("请输入姓名", toast());
        Ui.type(c, R.id.et_username, "王五");
        Ui.click(c, R.id.btn_commit);
        assertEquals("请选择地区", toast());
        assertFalse(c.isFinishing());
    }

    @Test
    public void carLibraryAddsEditsAndDeletesACar() throws Exception {
        String phone = Ui.newAccount("secret1");
        MeActivity me = openMe(phone);
        Ui.click(me, R.id.lin_car_manage);
        CarManagerActivity cars = Ui.next(CarManagerActivity.class);
        ListView list = cars.findViewById(R.id.list_cars);
        Ui.click(cars, R.id.rl_add_car);
        CarManagerToAddOrEditCarActivity add = Ui.next(CarManagerToAddOrEditCarActivity.class);
        Ui.click(add, R.id.btn_commit);
        assertEquals("请选择车辆照片", toast());
        pickPhoto(add, R.id.img_car_icon);
        pickPhoto(add, R.id.img_driver_licence);
        pickPhoto(add, R.id.img_driving_licence);
        int[] ids = {R.id.et_driver_licence, R.id.et_driving_licence, R.id.et_car_no, R.id.et_username, R.id.et_phone,
                R.id.et_car_weight, R.id.et_car_line, R.id.et_note};
        String[] values = {"370101199001011234", "LSVAB123", "鲁A12345", "王师傅", "13700000000", "10", "济南-北京", "冷藏"};
        for (int i = 0; i < ids.length; i++) Ui.type(add, ids[i], values[i]);
        Ui.click(add, R.id.rl_line_car_type);
        pick(grid(Ui.next(CarWhereActivity.class)), "厢式");
        Ui.click(add, R.id.rl_line_car_length);
        pick(grid(Ui.next(CarWhereActivity.class)), "9.6米");
        Ui.click(add, R.id.btn_commit);
        Ui.waitUntil("the add", add::isFinishing);
        Map<String, Object> car = Ui.server().store.rows("car").stream().filter(m -> phone.equals(m.get("username"))).findFirst().get();
        assertEquals(List.of("鲁A12345", "厢式", "9.6米", "10", "王师傅"),
                List.of(car.get("licNumber"), car.get("carType"), car.get("carLength"), car.get("carTons"), car.get("driverName")));
        for (String k : new String[]{"vehiclePhoto", "drivePhoto", "drivingPhoto"}) assertTrue(k, ((String) car.get(k)).startsWith("http"));

        back(cars);
        Ui.waitUntil("the car row", () -> list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("车牌号：鲁A12345", text(row, R.id.txt_item_car_no));
        row.performClick();
        CarManagerToAddOrEditCarActivity edit = Ui.next(CarManagerToAddOrEditCarActivity.class);
        assertEquals("编辑车辆", text(edit, R.id.title_title));
        String oldPhoto = (String) car.get("vehiclePhoto");
        pickPhoto(edit, R.id.img_car_icon);
        Ui.waitUntil("the new car photo", () -> !oldPhoto.equals(car.get("vehiclePhoto")));
        Ui.type(edit, R.id.et_car_weight, "12");
        Ui.click(edit, R.id.btn_commit);
        Ui.waitUntil("the update", edit::isFinishing);
        assertEquals("12", car.get("carTons"));

        back(cars);
        Ui.waitUntil("the edited row", () -> text(list.getAdapter().getView(0, null, list), R.id.txt_item_car_load).equals("载重：12"));
        list.getAdapter().getView(0, null, list).performClick();
        CarManagerToAddOrEditCarActivity del = Ui.next(CarManagerToAddOrEditCarActivity.class);
        Ui.click(del, R.id.title_setting);
        Ui.waitUntil("the delete", del::isFinishing);
        assertTrue(ShadowToast.showedToast("删除车辆成功"));
        back(cars);
        Ui.waitUntil("the empty list", () -> list.getAdapter().getCount() == 0);
        Ui.later(100);
        assertEquals(0, list.getChildCount());
    }

    /** A shipper (publishing on trial, or a member) sees the bid of a carrier with vehicle sources, and opens his profile. */
    static CarMasterInfoShowActivity bidderProfile(boolean memberViewer, String bidder) {
        String shipper = Ui.newAccount("secret1");
        info(shipper).put(memberViewer ? "isvip" : "isSearch", memberViewer ? "1" : "2");
        info(shipper).put("ySearchCnt", 5);
        send(shipper, "/action/user/cargoInfo/fabu", "startProv", "山东省", "startCity", "济南市", "endProv", "北京",
                "endCity", "北京", "cType", "普货", "cWeight", "20吨");
        String cargo = (String) Ui.server().store.rows("cargo").stream().filter(m -> shipper.equals(m.get("username")))
                .findFirst().get().get("cargoinfoid");
        send(bidder, "/action/user/cargo/auction", "cargoinfoid", cargo, "bisPrice", "3000");
        MeActivity me = openMe(shipper);
        Ui.click(me, R.id.lin_my_introduced_goods_source);
        MyIntroducedGoodsSourceActivity mine = Ui.next(MyIntroducedGoodsSourceActivity.class);
        ListView published = mine.findViewById(R.id.list_publish_goods_source);
        Ui.waitUntil("the published cargo", () -> rows(published) == 1);
        View row = published.getAdapter().getView(1, null, published);
        ListView bids = row.findViewById(R.id.goods_source_listview);
        bids.getAdapter().getView(0, null, bids).performClick();
        Intent open = started();
        assertEquals(bidder, open.getStringExtra("username"));
        CarMasterInfoShowActivity profile = Ui.start(CarMasterInfoShowActivity.class, open);
        Ui.waitUntil("the profile", () -> text(profile, R.id.txt_company_name).equals("赵六-赵六冷链"));
        return profile;
    }

    static String bidder() {
        String bidder = Ui.newAccount("secret1");
        send(bidder, "/action/user/info/update", "name", "赵六", "depart", "赵六冷链", "shortphone", "661234");
        info(bidder).put("isSearch", "2");
        send(bidder, "/action/user/vehicleInfo/fabu", "startProv", "山东省", "startCity", "青岛市", "endProv", "广东省",
                "endCity", "广州市", "tNum", "1", "tLength", "9.6米", "tType", "厢式", "price", "5000");
        return bidder;
    }

    @Test
    public void ownerProfileShowsVehicleSourcesPhonesForMembersAndChat() {
        String bidder = bidder();
        CarMasterInfoShowActivity profile = bidderProfile(true, bidder);
        ListView sources = profile.findViewById(R.id.list_cars);
        Ui.waitUntil("the vehicle sources", () -> rows(sources) == 1);
        View source = sources.getAdapter().getView(1, null, sources);
        assertEquals("青岛市", text(source, R.id.txt_item_route_start));
        assertTrue(text(source, R.id.txt_item_route_start_content).startsWith("有19.6米厢式"));
        String trunk = (String) Ui.server().store.rows("vehicle").stream().filter(m -> bidder.equals(m.get("username")))
                .findFirst().get().get("trunkinfoid");
        send(bidder, "/action/user/vehicle/del", "trunkinfoid", trunk);
        Ui.later(100);
        assertTrue(Ui.texts(profile).contains("青岛市"));
        pullDown(sources);
        Ui.waitUntil("the emptied sources", () -> rows(sources) == 0);
        Ui.later(100);
        assertFalse(Ui.texts(profile).contains("青岛市"));
        Ui.click(profile, R.id.ll_call);
        ListView phones = dialogList();
        View phoneRow = phones.getAdapter().getView(0, null, phones);
        assertEquals("661234", text(phoneRow, R.id.txt_tel));
        phoneRow.findViewById(R.id.txt_tel).performClick();
        assertEquals("tel:661234", started().getDataString());
        Ui.click(profile, R.id.lin_chat);
        Intent chat = started();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("jjwl_" + bidder, chat.getStringExtra("userId"));
        assertEquals("赵六", chat.getStringExtra("hxUserNickName"));
    }

    @Test
    public void ownerPhonesStayHiddenFromANonMember() {
        CarMasterInfoShowActivity profile = bidderProfile(false, bidder());
        Ui.click(profile, R.id.ll_call);
        assertEquals("非顺达168正式会员，不能查看电话", toast());
        assertEquals("", profile.mCarUserBean.getShortPhone());
    }
}
