package com.cn.jj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.cn.jj.host.Ui.row;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cn.jj.activity.ChangeIdentityActivity;
import com.cn.jj.activity.CityActivity;
import com.cn.jj.activity.DriverActivity;
import com.cn.jj.activity.MainGoodActivity;
import com.cn.jj.activity.MeActivity;
import com.cn.jj.activity.mine.AdvertWebActivity;
import com.cn.jj.activity.mine.DriverIntroducedApplyInfoActivity;
import com.cn.jj.activity.mine.MyWorkInfoListActivity;
import com.cn.jj.host.Ui;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The driver-jobs tab (adverts, list, filters, paging), posting a job, and the user's own posts. */
@RunWith(RobolectricTestRunner.class)
public class DriverTest {
    private static final String PWD = "secret1";

    /** Logs in from the start as a carrier and opens the driver tab the way a user does. */
    static DriverActivity driverTab(String phone) {
        Activity home = Ui.loginFromStart(phone, PWD);
        Ui.click(home, R.id.tab_item_driver);
        return (DriverActivity) ((ActivityGroup) home).getLocalActivityManager().getCurrentActivity();
    }

    /** As a shipper: from the carrier's driver tab to 我的, 身份 货主, then the shipper home's agency tab. */
    static DriverActivity agencyTab(String phone) {
        Ui.click(driverTab(phone), R.id.title_back);
        Ui.click(Ui.next(MeActivity.class), R.id.txt_shenfen);
        Ui.click(Ui.next(ChangeIdentityActivity.class), R.id.btn_good);
        Activity home = Ui.next(MainGoodActivity.class);
        Ui.click(home, R.id.tab_item_agency);
        return (DriverActivity) ((ActivityGroup) home).getLocalActivityManager().getCurrentActivity();
    }

    /** A post made through the server with the account's current token: area "prov,city,county", skill codes. */
    static void seed(String phone, String msg, String skills, String area) {
        String token = GoodsTest.user(phone).token;
        String[] a = area.split(",");
        Map<String, String> p = new HashMap<>(Map.of("access_token", token != null ? token : GoodsTest.token(phone),
                "skills", skills, "province", a[0], "city", a[1], "county", a[2], "msg", msg, "choiceCla", "1",
                "drvValid", "2", "tType", "A2", "age", "40"));
        p.putAll(Map.of("phone", phone, "minzu", "汉族", "driveAge", "12", "health", "良好", "idCard", idCard("37010219800101001")));
        JsonObject r = Ui.post("/action/user/driverJob/add", p);
        assertEquals(r.toString(), 1, r.get("status").getAsInt());
    }

    /** An 18-digit ID number with its check character. */
    static String idCard(String first17) {
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (first17.charAt(i) - '0') * w[i];
        return first17 + Character.toLowerCase("10X98765432".charAt(sum % 11));
    }

    static Map<String, Object> stored(String msg) {
        for (Map<String, Object> job : Ui.server().store.rows("driverJob")) if (msg.equals(job.get("msg"))) return job;
        return null;
    }

    /** The texts of the list's rows, in order. */
    static List<String> shown(ListView list) {
        return GoodsTest.rows(list);
    }

    static boolean shows(ListView list, String text) {
        for (String row : shown(list)) if (row.contains(text)) return true;
        return false;
    }

    /** A finger dragged down from the top of the list: the list takes the gesture from the row under it, then opens. */
    static void pullDown(ListView list) {
        long t = android.os.SystemClock.uptimeMillis();
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 40}, {MotionEvent.ACTION_MOVE, 240},
                {MotionEvent.ACTION_MOVE, 440}, {MotionEvent.ACTION_UP, 440}}) {
            MotionEvent ev = MotionEvent.obtain(t, t, e[0], 10, e[1], 0);
            list.dispatchTouchEvent(ev);
            ev.recycle();
        }
        Ui.idle();
    }

    /** Opens one of the form's list dialogs and taps the item. */
    static void choice(Activity a, int id, String item) {
        Ui.click(a, id);
        ListView items = ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (item.equals(String.valueOf(items.getAdapter().getItem(i)))) {
                items.performItemClick(items.getAdapter().getView(i, null, items), i, i);
                Ui.idle();
                return;
            }
        }
        throw new AssertionError("no item " + item);
    }

    /** Fills the post form: 半挂倒车, B2, 长期, 济南市历下区, 健康, long term; then the ID, phone and message. */
    static void fill(DriverIntroducedApplyInfoActivity f, String id, String phone, String msg) {
        Ui.click(f, R.id.rb_type_four);
        choice(f, R.id.linearCarGrade, "B2");
        Ui.type(f, R.id.edtAge, "35");
        Ui.type(f, R.id.edtNation, "汉族");
        Ui.type(f, R.id.edtAgeCar, "8");
        choice(f, R.id.linearTimeApply, "长期");
        GoodsTest.choose(f, R.id.linearAddressRandApply, CityActivity.class, "山东省", "济南市", "历下区");
        choice(f, R.id.linearHealthApply, "健康");
        Ui.click(f, R.id.rb_type_long);
        Ui.type(f, R.id.edtIDCard, id);
        Ui.type(f, R.id.edtTel, phone);
        Ui.type(f, R.id.edtMsg, msg);
    }

    static DriverIntroducedApplyInfoActivity fromPlusMenu(DriverActivity driver, int item) {
        GoodsTest.tap(GoodsTest.menu(driver, R.id.img_setting), item);
        return Ui.next(DriverIntroducedApplyInfoActivity.class);
    }

    static MyWorkInfoListActivity myPosts(DriverActivity driver) {
        Ui.click(driver, R.id.title_back);
        Ui.click(Ui.next(MeActivity.class), R.id.lin_my_work_list);
        return Ui.next(MyWorkInfoListActivity.class);
    }

    @Test
    public void theTabShowsTheAdvertsAndTheJobsAndARowOpensThePostToView() {
        String t = GoodsTest.tag("看");
        seed(Ui.newAccount(PWD), t, "daoche,danche", "山东省,济南市,历下区");
        DriverActivity driver = driverTab(Ui.newAccount(PWD));
        LinearLayout ads = driver.findViewById(R.id.txt_driver_title);
        Ui.waitUntil("the adverts", () -> ads.getChildCount() == 2);
        assertEquals("招聘冷链司机", ((TextView) ads.getChildAt(0)).getText().toString());
        ads.getChildAt(1).performClick();
        AdvertWebActivity web = Ui.next(AdvertWebActivity.class);
        assertEquals("冷库出租", GoodsTest.text(web, R.id.title_title));
        assertEquals("http://server.example:81/files/ad2.html", shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());

        ListView list = driver.findViewById(R.id.list_car_master);
        View post = row(list, t);
        String first = shown(list).get(0);
        assertTrue(first, first.contains(t) && first.contains("半挂倒车") && first.contains("单车"));
        post.findViewById(R.id.rl_item_content).performClick();
        DriverIntroducedApplyInfoActivity view = Ui.next(DriverIntroducedApplyInfoActivity.class);
        assertEquals("查看信息", GoodsTest.text(view, R.id.title_title));
        assertEquals("山东省济南市历下区", GoodsTest.text(view, R.id.tvAddressRandApply));
        assertTrue(((CheckBox) view.findViewById(R.id.rb_type_four)).isChecked());
        assertTrue(((CheckBox) view.findViewById(R.id.rb_type_two)).isChecked());
        assertEquals("临时", GoodsTest.text(view, R.id.tvTimeApply));
        assertEquals(View.GONE, view.findViewById(R.id.btnPublishInfo).getVisibility());
        assertFalse(view.findViewById(R.id.edtMsg).isEnabled());
    }

    @Test
    public void filtersStartAgainFromPageOneAndPullingDownReloads() {
        String poster = Ui.newAccount(PWD), t = GoodsTest.tag("筛");
        seed(poster, t + "冀", "bangua", "河北省,保定市,竞秀区");
        for (int i = 0; i < 10; i++) seed(poster, t + i + "号", "danche", "北京,北京,朝阳区");
        DriverActivity driver = driverTab(Ui.newAccount(PWD));
        ListView list = driver.findViewById(R.id.list_car_master);
        Ui.waitUntil("the first page", () -> shows(list, t + "9号"));
        assertFalse(shows(list, t + "冀"));
        driver.findViewById(R.id.pull_footer_text).performClick();
        Ui.waitUntil("the second page", () -> shows(list, t + "冀"));

        Ui.click(driver, R.id.rb_select_three);
        Ui.waitUntil("only 半挂 posts", () -> !shows(list, t + "9号"));
        assertTrue(shows(list, t + "冀"));
        GoodsTest.choose(driver, R.id.txt_address, CityActivity.class, "北京", "北京", "全部");
        Ui.waitUntil("no 半挂 post in Beijing", () -> !shows(list, t));
        assertEquals("北京", GoodsTest.text(driver, R.id.txt_address));
        Ui.click(driver, R.id.rb_select_three);
        Ui.waitUntil("the Beijing posts", () -> shows(list, t + "0号"));
        assertFalse(shows(list, t + "冀"));

        seed(poster, t + "新", "xiaoche", "北京,北京,海淀区");
        pullDown(list);
        Ui.waitUntil("the new post on top", () -> shown(list).get(0).contains(t + "新"));
    }

    @Test
    public void aPostFromThePlusMenuIsListedAndFoundByItsSkill() {
        String phone = Ui.newAccount(PWD), t = GoodsTest.tag("发");
        DriverActivity driver = driverTab(phone);
        DriverIntroducedApplyInfoActivity form = fromPlusMenu(driver, R.id.txt_add_source);
        assertEquals("发布求职信息", GoodsTest.text(form, R.id.title_title));
        fill(form, "11010519491231002X", phone, t + "倒"); // a check character X, as printed on the card
        Ui.click(form, R.id.btnPublishInfo);
        Ui.waitUntil("the post sent", form::isFinishing);
        assertEquals("发布成功", GoodsTest.toast());
        Map<String, Object> job = stored(t + "倒");
        assertEquals("半挂倒车|B2|山东省济南市历下区|1|1", job.get("skills") + "|" + job.get("tType") + "|" + job.get("province")
                + job.get("city") + job.get("county") + "|" + job.get("drvValid") + "|" + job.get("choiceCla"));

        ListView list = driver.findViewById(R.id.list_car_master);
        Ui.waitUntil("the post listed", () -> shows(list, t + "倒"));
        seed(Ui.newAccount(PWD), t + "半", "bangua", "山东省,济南市,历下区");
        pullDown(list);
        Ui.waitUntil("both posts", () -> shows(list, t + "半"));
        Ui.click(driver, R.id.rb_select_one);
        assertEquals("半挂倒车", ((CheckBox) driver.findViewById(R.id.rb_select_one)).getText().toString());
        Ui.waitUntil("only the 半挂倒车 post", () -> !shows(list, t + "半"));
        assertTrue(shows(list, t + "倒"));
        Ui.click(driver, R.id.rb_select_one);
        Ui.waitUntil("both again", () -> shows(list, t + "半"));
        Ui.click(driver, R.id.rb_select_three);
        Ui.waitUntil("only the 半挂 post", () -> !shows(list, t + "倒"));
        assertTrue(shows(list, t + "半"));
    }

    @Test
    public void aBadIdNumberOrPhoneGetsItsMessageAndNothingIsSent() {
        String phone = Ui.newAccount(PWD), t = GoodsTest.tag("错");
        DriverIntroducedApplyInfoActivity form = fromPlusMenu(agencyTab(phone), R.id.txt_add_car);
        assertEquals("发布招聘信息", GoodsTest.text(form, R.id.title_title));
        String good = idCard("11010519900307123");
        fill(form, good.substring(0, 17) + (good.charAt(17) == '1' ? '2' : '1'), phone, t);
        Ui.click(form, R.id.btnPublishInfo);
        assertEquals("请输入正确的身份证号", GoodsTest.toast());
        Ui.type(form, R.id.edtIDCard, "3701021980");
        Ui.click(form, R.id.btnPublishInfo);
        assertEquals("身份证号不规则", GoodsTest.toast());
        Ui.type(form, R.id.edtIDCard, good);
        Ui.type(form, R.id.edtTel, "12345678901");
        Ui.click(form, R.id.btnPublishInfo);
        assertEquals("手机号格式不对", GoodsTest.toast());
        Ui.later(300);
        assertFalse(form.isFinishing());
        assertNull(stored(t));
    }

    @Test
    public void myPostsResendMovesUpAndDeleteRemoves() {
        String me = Ui.newAccount(PWD), t = GoodsTest.tag("我");
        seed(me, t + "旧", "danche", "山东省,青岛市,市南区");
        seed(me, t + "新", "xiaoche", "北京,北京,海淀区");
        seed(Ui.newAccount(PWD), t + "他人", "danche", "北京,北京,海淀区");
        MyWorkInfoListActivity mine = myPosts(driverTab(me));
        ListView list = mine.findViewById(R.id.list_work);
        Ui.waitUntil("my two posts", () -> shown(list).size() == 2);
        assertTrue(shown(list).get(0).contains(t + "新"));

        row(list, t + "旧").findViewById(R.id.tvagainsend).performClick();
        Ui.waitUntil("the resent post on top", () -> shown(list).get(0).contains(t + "旧"));
        assertEquals("求职信息重新发送成功", GoodsTest.toast());

        row(list, t + "新").findViewById(R.id.tvmore).performClick();
        Ui.idle();
        GoodsTest.tap(shadowOf(Ui.app()).getLatestPopupWindow(), R.id.tvPopWindowDelete);
        Ui.waitUntil("the post deleted", () -> shown(list).size() == 1);
        assertEquals("求职信息删除成功", GoodsTest.toast());
        assertNull(stored(t + "新"));
    }

    @Test
    public void editingKeepsTheAreaAndTheListFollowsAnEditAndAPublish() {
        String me = Ui.newAccount(PWD), t = GoodsTest.tag("改");
        for (int i = 0; i < 20; i++) seed(me, GoodsTest.tag("填"), "danche", "河北省,保定市,莲池区");
        seed(me, t, "xiaoche", "北京,北京,海淀区");
        MyWorkInfoListActivity mine = myPosts(driverTab(me));
        ListView list = mine.findViewById(R.id.list_work);
        Ui.waitUntil("the first page", () -> shown(list).size() == 20);
        mine.findViewById(R.id.pull_footer_text).performClick();
        Ui.waitUntil("the second page", () -> shown(list).size() == 21);
        row(list, t).findViewById(R.id.tvmore).performClick();
        Ui.idle();
        GoodsTest.tap(shadowOf(Ui.app()).getLatestPopupWindow(), R.id.tvPopWindowEdit);
        DriverIntroducedApplyInfoActivity edit = Ui.next(DriverIntroducedApplyInfoActivity.class);
        assertEquals("编辑信息", GoodsTest.text(edit, R.id.title_title));
        Ui.type(edit, R.id.edtMsg, t + "后");
        Ui.click(edit, R.id.btnPublishInfo);
        Ui.waitUntil("the edit sent", edit::isFinishing);
        assertEquals("修改成功", GoodsTest.toast());
        Map<String, Object> job = stored(t + "后");
        assertEquals("北京|北京|海淀区|小车", job.get("province") + "|" + job.get("city") + "|" + job.get("county") + "|" + job.get("skills"));
        Ui.waitUntil("page one again, with the edit", () -> shown(list).size() == 20 && shown(list).get(0).contains(t + "后"));

        Ui.click(mine, R.id.title_setting);
        DriverIntroducedApplyInfoActivity form = Ui.next(DriverIntroducedApplyInfoActivity.class);
        assertEquals("发布求职信息", GoodsTest.text(form, R.id.title_title));
        fill(form, idCard("11010519900307123"), me, t + "二");
        Ui.click(form, R.id.btnPublishInfo);
        Ui.waitUntil("the new post listed first", () -> shown(list).size() == 20 && shown(list).get(0).contains(t + "二"));
    }
}
