package com.cn.jj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cn.jj.activity.CarWhereActivity;
import com.cn.jj.activity.CityActivity;
import com.cn.jj.activity.LoginActivity;
import com.cn.jj.activity.MeActivity;
import com.cn.jj.activity.mine.CarMasterInfoShowActivity;
import com.cn.jj.activity.mine.MyIntroducedGoodsSourceActivity;
import com.cn.jj.activity.mine.MyJoinGoodsSourceActivity;
import com.cn.jj.activity.mine.MyOrderListActivity;
import com.cn.jj.activity.mine.SignContractActivity;
import com.cn.jj.host.Ui;
import com.cn.wt.wtutils.utils.PreferencesUtils;
import com.google.gson.JsonObject;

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

/** Published cargo with its bids, joined cargo, both sides' orders and the contract life cycle between two accounts. */
@RunWith(RobolectricTestRunner.class)
public class ContractTest {
    private static final String PWD = "secret1";

    static Store.User user(String phone) {
        return Ui.server().store.users.get(phone);
    }

    /** A fresh account registered in 山东省济南市 (the goods tab's default start), with this profile. */
    static String account(String... profile) {
        String phone = Ui.newAccount(PWD);
        user(phone).info.putAll(Map.of("regProv", "山东省", "regCity", "济南市"));
        ok(post(phone, "/action/user/info/update", profile));
        return phone;
    }

    /** The account's current token: the app's own once it logged in, otherwise a login through the server. */
    static String token(String phone) {
        String t = user(phone).token;
        return t != null ? t : Ui.post("/action/user/login/byPassword", Map.of("username", phone, "password", PWD))
                .get("access_token").getAsString();
    }

    /** Posts as the account. */
    static JsonObject post(String phone, String path, String... kv) {
        Map<String, String> p = new HashMap<>();
        p.put("access_token", token(phone));
        for (int i = 0; i < kv.length; i += 2) p.put(kv[i], kv[i + 1]);
        return Ui.post(path, p);
    }

    static JsonObject ok(JsonObject r) {
        assertEquals(r.toString(), 1, r.get("status").getAsInt());
        return r;
    }

    /** A shipper (member, with a name and company) and a carrier who bid on each of n cargo; returns {shipper, carrier}. */
    static String[] bidOn(int n) {
        String shipper = account("name", "王货主", "depart", "顺达物流", "idCard", "370102198001011234");
        String carrier = account("name", "李车主", "phone2", "13911112222");
        user(shipper).info.put("isvip", "1");
        user(shipper).info.put("ySearchCnt", -99);
        for (int i = 0; i < n; i++) {
            user(shipper).info.remove("nextFabuTime");
            ok(post(shipper, "/action/user/cargoInfo/fabu", "startProv", "山东省", "startCity", "济南市", "startCounty", "历下区",
                    "endProv", "河北省", "endCity", "石家庄市", "endCounty", "长安区", "cType", "钢材", "cWeight", "30吨",
                    "tNum", "1", "tType", "平板", "price", "5000"));
            ok(post(carrier, "/action/user/cargo/auction", "cargoinfoid", cargoIds(shipper).get(0), "bisPrice", "4800", "phone1", carrier));
        }
        return new String[]{shipper, carrier};
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** The texts of each row that the list's adapter renders. */
    static List<String> rows(ListView list) {
        List<String> out = new ArrayList<>();
        Adapter a = list.getAdapter() instanceof HeaderViewListAdapter
                ? ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() : list.getAdapter();
        for (int i = 0; i < a.getCount(); i++) {
            List<String> t = new ArrayList<>();
            Ui.texts(a.getView(i, null, list), t);
            out.add(String.join(" ", t));
        }
        return out;
    }

    /** Taps the grid cells with these names in turn (CityActivity levels, CarWhereActivity items). */
    static void pick(Activity a, String... names) {
        AdapterView<?> grid = a.findViewById(R.id.gv_city);
        for (String name : names) {
            int[] at = {-1};
            Ui.waitUntil("the choice " + name, () -> {
                for (int i = 0; grid.getAdapter() != null && i < grid.getAdapter().getCount(); i++) {
                    if (name.equals(text(grid.getAdapter().getView(i, null, grid), R.id.txt_name))) at[0] = i;
                }
                return at[0] >= 0;
            });
            grid.performItemClick(grid.getAdapter().getView(at[0], null, grid), at[0], at[0]);
            Ui.idle();
        }
    }

    /** The shipper's cargo ids, newest first. */
    static List<String> cargoIds(String shipper) {
        List<String> ids = new ArrayList<>();
        for (Map<String, Object> c : Ui.server().store.rows("cargo")) if (shipper.equals(c.get("username"))) ids.add(0, (String) c.get("cargoinfoid"));
        return ids;
    }

    static Map<String, Object> contract(String cargoId) {
        for (Map<String, Object> c : Ui.server().store.rows("contract")) if (cargoId.equals(c.get("cargoinfoid"))) return c;
        return null;
    }

    static String sponsor(String shipper, String carrier, String cargoId) {
        return ok(post(shipper, "/action/user/sponContract", "cargoinfoid", cargoId, "usernameB", carrier, "totalPrice", "4800",
                "nameA", "王货主", "departA", "顺达物流", "phoneA", shipper, "idCardA", "1", "cWeight", "30吨", "cType", "钢材"))
                .get("contractCode").getAsString();
    }

    /** From the home screen's goods tab (its title_me) to MeActivity; waits for the profile that it caches. */
    static MeActivity me(Activity home) {
        Ui.click(home, R.id.tab_item_goods);
        Ui.click(((ActivityGroup) home).getLocalActivityManager().getCurrentActivity(), R.id.title_me);
        MeActivity me = Ui.next(MeActivity.class);
        Ui.waitUntil("the profile", () -> !text(me, R.id.txt_name).isEmpty());
        return me;
    }

    /** Logs out through MeActivity and logs in there as the other account (named name). */
    static void switchTo(MeActivity me, String phone, String name) {
        Ui.click(me, R.id.tv_exit);
        LoginActivity login = Ui.next(LoginActivity.class);
        Ui.type(login, R.id.edit_username, phone);
        Ui.type(login, R.id.edit_userpassword, PWD);
        ((CheckBox) login.findViewById(R.id.cb_agree)).setChecked(true);
        Ui.click(login, R.id.btn_login);
        Ui.waitUntil("the login", () -> login.isFinishing() && text(me, R.id.txt_name).equals(name));
    }

    static <T extends Activity> T open(MeActivity me, int entry, Class<T> screen) {
        Ui.click(me, entry);
        return Ui.next(screen);
    }

    /** The rendered row of the list showing text (waits for it). */
    static View row(Activity a, int listId, String text) {
        return Ui.row(a.findViewById(listId), text);
    }

    static String rowsText(Activity a, int listId) {
        return String.join(" | ", rows((ListView) a.findViewById(listId)));
    }

    /** Taps the order row with this text and waits for the contract it opens. */
    static SignContractActivity contractOf(Activity list, int listId, String text) {
        row(list, listId, text).findViewById(R.id.rl_good_order).performClick();
        SignContractActivity c = Ui.next(SignContractActivity.class);
        Ui.waitUntil("the contract", () -> !text(c, R.id.tvCarSourcePersonNameOrCompany).isEmpty());
        return c;
    }

    /** Presses the contract's button with this text; returns the toast. */
    static String press(SignContractActivity c, int button, String label) {
        assertEquals(View.VISIBLE, c.findViewById(button).getVisibility());
        assertEquals(label, text(c, button));
        return reply(c.findViewById(button));
    }

    static String reply(View v) {
        return reply(v, 1);
    }

    /** Clicks the view and waits for its n-th toast (the popup menu toasts its item first, then the reply). */
    static String reply(View v, int n) {
        int before = ShadowToast.shownToastCount();
        v.performClick();
        Ui.waitUntil("the reply", () -> ShadowToast.shownToastCount() >= before + n);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Types the reason into the reason dialog and sends it. */
    static String reason(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        ((TextView) d.findViewById(R.id.txt_content)).setText(text);
        return reply(d.findViewById(R.id.btn_do));
    }

    /** The carrier's step on the one open order that shows statusName. */
    static void carrierStep(MeActivity me, String statusName, String label, String toast) {
        MyOrderListActivity orders = open(me, R.id.lin_order_list, MyOrderListActivity.class);
        SignContractActivity c = contractOf(orders, R.id.list_order_uncomplete, statusName);
        assertEquals(toast, press(c, R.id.btnSubmitSignContract, label));
        assertTrue(c.isFinishing());
    }

    @Test
    public void contractGoesFromDraftToFinishedBetweenShipperAndCarrier() {
        String[] p = bidOn(1);
        String cargoId = cargoIds(p[0]).get(0);
        MeActivity me = me(Ui.loginFromStart(p[0], PWD));
        MyIntroducedGoodsSourceActivity mine = open(me, R.id.lin_my_introduced_goods_source, MyIntroducedGoodsSourceActivity.class);
        row(mine, R.id.list_publish_goods_source, "￥4800").findViewById(R.id.learGoodsSourceSeal).performClick();
        SignContractActivity draft = Ui.next(SignContractActivity.class);
        Ui.waitUntil("the draft", () -> text(draft, R.id.tvSourcePersonNameOrCompany).equals("王货主"));
        assertEquals("李车主", text(draft, R.id.tvCarSourcePersonNameOrCompany));
        assertEquals("4800", text(draft, R.id.edtTransferPrice));
        assertEquals("山东省济南市历下区", text(draft, R.id.tvStartPlace));
        Ui.type(draft, R.id.edtGoodsResponsePersonName, "王经理");
        Ui.click(draft, R.id.linearGoodsContactPhone);
        AlertDialog phones = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(p[0], phones.getListView().getAdapter().getItem(0));
        shadowOf(phones).clickOnItem(0);
        Ui.click(draft, R.id.linearEndPlace);
        pick(Ui.next(CityActivity.class), "北京", "北京", "海淀区");
        Ui.click(draft, R.id.linearGoodsName);
        pick(Ui.next(CarWhereActivity.class), "设备");
        Ui.type(draft, R.id.edtGoodsWeight, "28");
        Ui.type(draft, R.id.edtTransferPrice, "4600");
        Ui.type(draft, R.id.edtContractOppointoint, "三日内送达");
        assertEquals("签订成功", press(draft, R.id.btnSubmitSignContract, "签订合同"));
        Map<String, Object> c = contract(cargoId);
        assertEquals(1, c.get("status"));
        assertEquals("王经理 顺达物流 " + p[0] + " 北京北京海淀区 设备 28 4600 三日内送达", String.join(" ", (String) c.get("nameA"),
                (String) c.get("departA"), (String) c.get("phoneA"), c.get("endProv") + "" + c.get("endCity") + c.get("endCounty"),
                (String) c.get("cType"), (String) c.get("cWeight"), (String) c.get("totalPrice"), (String) c.get("note")));

        switchTo(me, p[1], "李车主");
        MyOrderListActivity orders = open(me, R.id.lin_order_list, MyOrderListActivity.class);
        SignContractActivity confirm = contractOf(orders, R.id.list_order_uncomplete, "待车主确认");
        assertEquals("王经理", text(confirm, R.id.edtGoodsResponsePersonName));
        Ui.type(confirm, R.id.tvAcceptCarriageNumber, "鲁A12345");
        Ui.type(confirm, R.id.tvAcceptCarriageCarMaster, "赵司机");
        Ui.type(confirm, R.id.tvAcceptCarriageCarMasterPhone, "13822223333");
        Ui.click(confirm, R.id.linearCarContactPhone);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("13911112222", text(confirm, R.id.tvCarContactPhone));
        assertEquals("确认合同成功", press(confirm, R.id.btnSubmitSignContract, "确认合同"));
        assertEquals("鲁A12345 赵司机 13822223333 13911112222", c.get("licNumberB") + " " + c.get("driveNameB") + " "
                + c.get("driverphoneB") + " " + c.get("phoneB"));
        carrierStep(me, "已签约", "执行合同", "执行合同成功");
        carrierStep(me, "执行中", "申请完成", "申请完成成功");

        switchTo(me, p[0], "王货主");
        mine = open(me, R.id.lin_my_introduced_goods_source, MyIntroducedGoodsSourceActivity.class);
        Ui.click(mine, R.id.tv_order_ing);
        SignContractActivity finish = contractOf(mine, R.id.list_order_uncomplete, "申请完成");
        assertEquals("该合同已成功完成", press(finish, R.id.btnSubmitSignContract, "完成合同"));
        mine = open(me, R.id.lin_my_introduced_goods_source, MyIntroducedGoodsSourceActivity.class);
        Ui.click(mine, R.id.tv_order_complete);
        row(mine, R.id.list_order_complete, "已完成");

        switchTo(me, p[1], "李车主");
        orders = open(me, R.id.lin_order_list, MyOrderListActivity.class);
        Ui.click(orders, R.id.tv_order_complete);
        row(orders, R.id.list_order_complete, "已完成");
        Ui.settle(); // the unfinished list's reply too
        assertEquals("", rowsText(orders, R.id.list_order_uncomplete));
    }

    @Test
    public void shipperAsksToCancelAndTheCarrierAgreesOrRefusesWithAReason() {
        String[] p = bidOn(2);
        List<String> ids = cargoIds(p[0]);
        String agreed = sponsor(p[0], p[1], ids.get(0)), refused = sponsor(p[0], p[1], ids.get(1));
        MeActivity me = me(Ui.loginFromStart(p[0], PWD));
        for (String code : new String[]{agreed, refused}) {
            MyIntroducedGoodsSourceActivity mine = open(me, R.id.lin_my_introduced_goods_source, MyIntroducedGoodsSourceActivity.class);
            SignContractActivity c = contractOf(mine, R.id.list_order_uncomplete, code);
            Ui.click(c, R.id.btnCancelSignContract);
            assertEquals("取消合同成功", reason("车坏了"));
        }
        assertEquals(-3, contract(ids.get(0)).get("status"));

        switchTo(me, p[1], "李车主");
        MyOrderListActivity orders = open(me, R.id.lin_order_list, MyOrderListActivity.class);
        SignContractActivity c = contractOf(orders, R.id.list_order_uncomplete, agreed);
        assertEquals("车坏了", text(c, R.id.cancel_reason));
        assertEquals("已成功取消合同", press(c, R.id.btnSubmitSignContract, "同意取消"));
        orders = open(me, R.id.lin_order_list, MyOrderListActivity.class);
        c = contractOf(orders, R.id.list_order_uncomplete, refused);
        assertEquals("拒绝取消", text(c, R.id.btnCancelSignContract));
        Ui.click(c, R.id.btnCancelSignContract);
        assertEquals("拒绝成功", reason("已装货"));
        assertEquals(-5, contract(ids.get(1)).get("status"));

        switchTo(me, p[0], "王货主");
        MyIntroducedGoodsSourceActivity mine = open(me, R.id.lin_my_introduced_goods_source, MyIntroducedGoodsSourceActivity.class);
        c = contractOf(mine, R.id.list_order_uncomplete, refused);
        assertEquals(View.VISIBLE, c.findViewById(R.id.lin_refuse_reason).getVisibility());
        assertEquals("已装货", text(c, R.id.refuse_reason));
        Ui.click(mine, R.id.tv_order_complete);
        assertTrue(row(mine, R.id.list_order_complete, agreed) != null);
        assertTrue(rowsText(mine, R.id.list_order_complete).contains("已取消"));
    }

    @Test
    public void publishedCargoShowsItsBidsAndItsMenuResendsAndCloses() {
        String[] p = bidOn(1);
        String cargoId = cargoIds(p[0]).get(0);
        MeActivity me = me(Ui.loginFromStart(p[0], PWD));
        MyIntroducedGoodsSourceActivity mine = open(me, R.id.lin_my_introduced_goods_source, MyIntroducedGoodsSourceActivity.class);
        View cargoRow = row(mine, R.id.list_publish_goods_source, "￥4800");
        assertTrue(rowsText(mine, R.id.list_publish_goods_source).contains("山东省,济南市,历下区→河北省,石家庄市,长安区 有30吨钢材"));
        View bid = ((ListView) cargoRow.findViewById(R.id.goods_source_listview)).getChildAt(0);
        bid.findViewById(R.id.learGoodsSourceCall).performClick();
        ListView phones = ShadowDialog.getLatestDialog().findViewById(R.id.list);
        assertEquals(1, phones.getAdapter().getCount());
        assertTrue(rows(phones).get(0).contains(p[1]));
        bid.performClick();
        Intent profile = shadowOf(Ui.app()).getNextStartedActivity();
        assertEquals(CarMasterInfoShowActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(p[1], profile.getStringExtra("username"));

        ListView list = mine.findViewById(R.id.list_publish_goods_source);
        list.performItemClick(cargoRow, 1, 1);
        PopupWindow menu = shadowOf(Ui.app()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        Map<String, Object> cargo = Ui.server().store.rows("cargo").stream().filter(c -> cargoId.equals(c.get("cargoinfoid"))).findFirst().get();
        Object before = cargo.get("timestamped");
        user(p[0]).info.remove("nextFabuTime");
        Object shown = list.getItemAtPosition(1);
        assertEquals("资源重新发送成功", reply(menu.getContentView().findViewById(R.id.tvPopWindowSend), 2));
        Ui.waitUntil("the reload after resending", () -> list.getItemAtPosition(1) != shown);
        assertNotEquals(before, cargo.get("timestamped"));
        assertEquals(user(p[0]).info.get("nextFabuTime"), PreferencesUtils.getLong(mine, "nextPublicGoodsTimestamp", 0));
        list.performItemClick(row(mine, R.id.list_publish_goods_source, "￥4800"), 1, 1);
        assertEquals("关闭资源成功", reply(shadowOf(Ui.app()).getLatestPopupWindow().getContentView().findViewById(R.id.tvPopWindowClose), 2));
        row(mine, R.id.list_publish_goods_source, "已关闭");
        assertEquals(null, mine.findViewById(R.id.learGoodsSourceSeal));
        assertEquals(9, cargo.get("status"));
    }

    @Test
    public void carrierSeesTheCargoItBidOnWithoutTheOwnersActions() {
        String[] p = bidOn(1);
        MeActivity me = me(Ui.loginFromStart(p[1], PWD));
        MyJoinGoodsSourceActivity joined = open(me, R.id.lin_my_join_goods_source, MyJoinGoodsSourceActivity.class);
        View row = row(joined, R.id.list_publish_goods_source, "￥4800");
        assertTrue(rowsText(joined, R.id.list_publish_goods_source).contains("有30吨钢材"));
        assertEquals(View.GONE, row.findViewById(R.id.learGoodsSourceSeal).getVisibility());
        ((ListView) joined.findViewById(R.id.list_publish_goods_source)).performItemClick(row, 1, 1);
        PopupWindow menu = shadowOf(Ui.app()).getLatestPopupWindow();
        assertTrue(menu == null || !menu.isShowing());
    }

    @Test
    public void aSubmitWithARequiredFieldEmptyGetsItsMessage() {
        String[] p = bidOn(1);
        ok(post(p[0], "/action/user/info/update", "depart", ""));
        MeActivity me = me(Ui.loginFromStart(p[0], PWD));
        MyIntroducedGoodsSourceActivity mine = open(me, R.id.lin_my_introduced_goods_source, MyIntroducedGoodsSourceActivity.class);
        row(mine, R.id.list_publish_goods_source, "￥4800").findViewById(R.id.learGoodsSourceSeal).performClick();
        SignContractActivity draft = Ui.next(SignContractActivity.class);
        Ui.waitUntil("the draft", () -> text(draft, R.id.edtTransferPrice).equals("4800"));
        Ui.type(draft, R.id.edtTransferPrice, "");
        assertEquals("总价格不能为空", press(draft, R.id.btnSubmitSignContract, "签订合同"));
        Ui.type(draft, R.id.edtTransferPrice, "4800");
        assertEquals("甲方企业代号不能为空", press(draft, R.id.btnSubmitSignContract, "签订合同"));
        assertEquals(null, contract(cargoIds(p[0]).get(0)));

        sponsor(p[0], p[1], cargoIds(p[0]).get(0));
        switchTo(me, p[1], "李车主");
        SignContractActivity c = contractOf(open(me, R.id.lin_order_list, MyOrderListActivity.class), R.id.list_order_uncomplete, "待车主确认");
        assertEquals("承运车牌号不能为空", press(c, R.id.btnSubmitSignContract, "确认合同"));
        Ui.type(c, R.id.tvAcceptCarriageNumber, "鲁A12345");
        assertEquals("承运司机不能为空", press(c, R.id.btnSubmitSignContract, "确认合同"));
        assertEquals(1, contract(cargoIds(p[0]).get(0)).get("status"));
    }

    static void refused(JsonObject r, String info) {
        assertEquals(r.toString(), 0, r.get("status").getAsInt());
        assertTrue(r.toString(), r.get("info").getAsString().contains(info));
    }

    @Test
    public void eachStepBelongsToOneSideAndToTheStatusesWhereTheScreenOffersIt() {
        String[] p = bidOn(2);
        String other = account(), open = cargoIds(p[0]).get(0), closed = cargoIds(p[0]).get(1);
        String code = sponsor(p[0], p[1], open);
        refused(post(p[1], "/action/user/sponContract/getInfo", "cargoinfoid", open, "usernameB", p[1]), "不存在");
        refused(post(p[0], "/action/user/sponContract/getInfo", "cargoinfoid", closed, "usernameB", other), "未参与竞价");
        refused(post(p[0], "/action/user/sponContract", "cargoinfoid", open, "usernameB", p[1]), "已与该车主签订合同");
        refused(post(other, "/action/user/contractInfo/get", "contractCode", code), "合同不存在");
        refused(post(p[0], "/action/user/contract/confirm", "contractCode", code), "无权操作");
        refused(post(p[1], "/action/user/contract/excetuing", "contractCode", code), "待车主确认");
        refused(post(p[1], "/action/user/contract/cancle/argee", "contractCode", code), "待车主确认");
        refused(post(p[0], "/action/user/contract/finish", "contractCode", code), "待车主确认");
        refused(post(p[1], "/action/user/cargo/close", "cargoinfoid", closed), "不存在");
        refused(post(p[0], "/action/user/cargo/repest", "cargoinfoid", closed), "发布过于频繁");
        ok(post(p[0], "/action/user/cargo/close", "cargoinfoid", closed));
        refused(post(p[0], "/action/user/sponContract/getInfo", "cargoinfoid", closed, "usernameB", p[1]), "已关闭");
        refused(post(other, "/action/user/cargo/auction", "cargoinfoid", closed, "bisPrice", "1"), "已关闭");
        assertEquals(0, post(other, "/action/user/cargo/list", "startProv", "山东省", "startCity", "济南市")
                .get("data").toString().split("\"cargoinfoid\":\"" + closed + "\"").length - 1);
        ok(post(p[0], "/action/user/contract/cancle", "contractCode", code, "cancleReason", "改期"));
        refused(post(p[0], "/action/user/contract/cancle", "contractCode", code, "cancleReason", "改期"), "申请取消");
        ok(post(p[1], "/action/user/contract/cancle/argee", "contractCode", code));
        refused(post(p[1], "/action/user/contract/refuse", "contractCode", code, "noCancleReason", "不"), "已取消");
        assertEquals(code, ok(post(p[0], "/action/user/finish/contract/list")).get("data").getAsJsonArray()
                .get(0).getAsJsonObject().get("contractCode").getAsString());
        assertTrue(sponsor(p[0], p[1], open).startsWith("HT"));
    }

    /** The list shows its first page of 10; its footer loads the 11th row into the list. */
    static void loadsMore(Activity a, int listId) {
        ListView list = a.findViewById(listId);
        Ui.waitUntil("the first page", () -> list.getCount() == 12);
        Ui.settle(); // a screen may load its first page twice (create and resume)
        assertEquals(12, list.getCount());
        list.findViewById(R.id.pull_footer_text).performClick();
        Ui.waitUntil("the second page", () -> list.getCount() == 13);
    }

    @Test
    public void eachListLoadsItsNextPage() {
        String[] p = bidOn(11);
        for (String id : cargoIds(p[0])) sponsor(p[0], p[1], id);
        MeActivity me = me(Ui.loginFromStart(p[0], PWD));
        loadsMore(open(me, R.id.lin_my_introduced_goods_source, MyIntroducedGoodsSourceActivity.class), R.id.list_order_uncomplete);
        switchTo(me, p[1], "李车主");
        loadsMore(open(me, R.id.lin_my_join_goods_source, MyJoinGoodsSourceActivity.class), R.id.list_publish_goods_source);
        loadsMore(open(me, R.id.lin_order_list, MyOrderListActivity.class), R.id.list_order_uncomplete);
        for (Map<String, Object> c : Ui.server().store.rows("contract")) {
            if (!p[0].equals(c.get("usernameA"))) continue;
            ok(post(p[0], "/action/user/contract/cancle", "contractCode", (String) c.get("contractCode"), "cancleReason", "改期"));
            ok(post(p[1], "/action/user/contract/cancle/argee", "contractCode", (String) c.get("contractCode")));
        }
        MyOrderListActivity orders = open(me, R.id.lin_order_list, MyOrderListActivity.class);
        Ui.click(orders, R.id.tv_order_complete);
        loadsMore(orders, R.id.list_order_complete);
        switchTo(me, p[0], "王货主");
        MyIntroducedGoodsSourceActivity mine = open(me, R.id.lin_my_introduced_goods_source, MyIntroducedGoodsSourceActivity.class);
        Ui.click(mine, R.id.tv_order_complete);
        loadsMore(mine, R.id.list_order_complete);
    }
}
