package com.cn.jj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.cn.jj.host.Ui.pref;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.os.PowerManager;
import android.os.Vibrator;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.Utils;
import com.cn.jj.activity.CarAddActivity;
import com.cn.jj.activity.CarsActivity;
import com.cn.jj.activity.ChangeIdentityActivity;
import com.cn.jj.activity.DriverActivity;
import com.cn.jj.activity.GoodsActivity;
import com.cn.jj.activity.LoginActivity;
import com.cn.jj.activity.MainActivity;
import com.cn.jj.activity.MainDriverActivity;
import com.cn.jj.activity.MainGoodActivity;
import com.cn.jj.activity.NearListActivity;
import com.cn.jj.activity.SecondHandCarActivity;
import com.cn.jj.activity.WebViewActivityV2;
import com.cn.jj.bean.CityBean;
import com.cn.jj.bean.CityCountiesBean;
import com.cn.jj.bean.CityProvinceBean;
import com.cn.jj.bean.event.CommonEvent;
import com.cn.jj.common.SysDBUtils;
import com.cn.jj.host.Ui;
import com.cn.jj.jPush.MyWakedResultReceiver;
import com.cn.jj.service.CityService;
import com.cn.jj.service.MJCommonService;
import com.cn.jj.service.SOSJobService;
import com.cn.jj.service.SOSService;
import com.cn.wt.wtutils.DbUtils;
import com.cn.wt.wtutils.db.sqlite.Selector;
import com.cn.wt.wtutils.utils.PreferencesUtils;
import com.google.gson.JsonObject;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

import de.greenrobot.event.EventBus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import server.HomeApi;
import server.Store;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private static final String PWD = "secret1";
    private final List<ShadowMediaPlayer> players = new ArrayList<>();

    /**
     * The host's part: blankj's utils know this test's Application (its provider, which does that at a process start, is
     * not merged); sounds play (a media info for every source); a launcher is the home and takes badge counts.
     */
    @Before
    public void device() {
        Utils.init(Ui.app());
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        shadowOf(Ui.app().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), launcher("Launcher"));
        shadowOf(Ui.app().getPackageManager()).addResolveInfoForIntent(
                new Intent("android.intent.action.BADGE_COUNT_UPDATE"), launcher("BadgeReceiver"));
    }

    private static ResolveInfo launcher(String component) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.example.launcher";
        info.activityInfo.name = "com.example.launcher." + component;
        return info;
    }

    private boolean played(int raw) {
        for (ShadowMediaPlayer p : players) {
            if (p.getSourceResId() == raw && p.getState() != ShadowMediaPlayer.State.PREPARED) return true;
        }
        return false;
    }

    private static int badge() {
        int n = -1;
        for (Intent i : shadowOf(Ui.app()).getBroadcastIntents()) {
            if ("android.intent.action.BADGE_COUNT_UPDATE".equals(i.getAction())) n = i.getIntExtra("badge_count", -1);
        }
        return n;
    }

    private static Activity tab(Activity home) {
        return ((ActivityGroup) home).getLocalActivityManager().getCurrentActivity();
    }

    private static Class<?> clickTab(Activity home, int radio) {
        Ui.click(home, radio);
        return tab(home).getClass();
    }

    /** The home's own unread dot (beside the radio buttons; the tabs have their own). */
    private static View dot(Activity home) {
        return ((View) home.findViewById(R.id.radgp_menu).getParent()).findViewById(R.id.tv_newMessage);
    }

    /** The shown PopWindow/PopSOS dialog with this title, or null. */
    private static Dialog popup(String title) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            TextView t = d.isShowing() ? (TextView) d.findViewById(R.id.pop_title) : null;
            if (t != null && title.equals(t.getText().toString())) return d;
        }
        return null;
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    /** The last activity started since the previous call (taking them all), or null. */
    private static Intent lastStarted() {
        Intent last = null;
        for (Intent i; (i = shadowOf(Ui.app()).getNextStartedActivity()) != null; ) last = i;
        return last;
    }

    private static Store.User user(String phone) {
        return Ui.server().store.users.get(phone);
    }

    /** The app started again on the same device: the splash logs in by itself, its enter button opens the home. */
    private static Activity restart() {
        lastStarted();
        Ui.launch().findViewById(R.id.tv_enter).performClick();
        Ui.idle();
        Intent home = shadowOf(Ui.app()).getNextStartedActivity();
        return Ui.start(Ui.classOf(home), home);
    }

    /** The token of a login of this account on another phone. */
    private static String tokenOf(String phone) {
        return Ui.post("/action/user/login/byPassword", Map.of("username", phone, "password", PWD)).get("access_token").getAsString();
    }

    private static JsonObject sos(String token, String driver, String msg, String lat, String lng, String phone) {
        return Ui.post("/action/user/driver/sos", Map.of("access_token", token, "driverName", driver, "rescueMsg", msg,
                "lat", lat, "lng", lng, "phone1", phone));
    }

    @Test
    public void carrierHomeOpensItsTabsAndTheShop() {
        Activity home = Ui.loginFromStart(Ui.newAccount(PWD), PWD);
        assertEquals(MainActivity.class, home.getClass());
        assertEquals(NearListActivity.class, tab(home).getClass());
        assertEquals(GoodsActivity.class, clickTab(home, R.id.tab_item_goods));
        assertEquals(CarsActivity.class, clickTab(home, R.id.tab_item_cars));
        assertEquals(DriverActivity.class, clickTab(home, R.id.tab_item_driver));
        lastStarted();
        Ui.click(home, R.id.tab_item_me);
        Intent shop = lastStarted();
        assertEquals(WebViewActivityV2.class, Ui.classOf(shop));
        assertNull(shop.getStringExtra("url"));
        assertEquals(DriverActivity.class, tab(home).getClass());
    }

    @Test
    public void updateMainPageSwitchesTheTabAndBackTwiceLeavesTheApp() {
        Activity home = Ui.loginFromStart(Ui.newAccount(PWD), PWD);
        EventBus.getDefault().post(new CommonEvent("updateMainPage", "0"));
        assertEquals(GoodsActivity.class, tab(home).getClass());
        assertTrue(((android.widget.RadioButton) home.findViewById(R.id.tab_item_goods)).isChecked());
        lastStarted();
        home.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertNull(lastStarted());
        home.onBackPressed();
        assertTrue(lastStarted().hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void shipperAndDriverHomesOpenTheirTabs() {
        Ui.loginFromStart(Ui.newAccount(PWD), PWD);
        lastStarted();
        Ui.click(Ui.start(ChangeIdentityActivity.class, new Intent()), R.id.btn_good);
        Activity good = Ui.next(MainGoodActivity.class);
        assertEquals("good", pref("Identity"));
        assertEquals(CarsActivity.class, tab(good).getClass());
        assertEquals(DriverActivity.class, clickTab(good, R.id.tab_item_agency));
        assertEquals(CarAddActivity.class, clickTab(good, R.id.tab_item_new));
        assertEquals(NearListActivity.class, clickTab(good, R.id.tab_item_near));
        assertEquals(SecondHandCarActivity.class, clickTab(good, R.id.tab_item_me));
        assertEquals(CarsActivity.class, clickTab(good, R.id.tab_item_car));

        lastStarted();
        Ui.click(Ui.start(ChangeIdentityActivity.class, new Intent()), R.id.btn_driver);
        Activity driver = Ui.next(MainDriverActivity.class);
        assertEquals(DriverActivity.class, tab(driver).getClass());
        assertEquals(GoodsActivity.class, clickTab(driver, R.id.tab_item_goods));
        assertEquals(CarsActivity.class, clickTab(driver, R.id.tab_item_cars));
        assertEquals(CarAddActivity.class, clickTab(driver, R.id.tab_item_new));
        assertEquals(NearListActivity.class, clickTab(driver, R.id.tab_item_near));
    }

    @Test
    public void adPopupOpensTheAdvertOnceADayOrAtEveryLogin() {
        JsonObject advert = Ui.server().store.data.getAsJsonObject("advert");
        Ui.loginFromStart(Ui.newAccount(PWD), PWD);
        Dialog ad = popup("冷链专线");
        assertNotNull(ad);
        assertEquals("全国冷链专线招商", text(ad, R.id.pop_content));
        lastStarted();
        ad.findViewById(R.id.pop_sure).performClick();
        Intent page = lastStarted();
        assertEquals(WebViewActivityV2.class, Ui.classOf(page));
        assertEquals(advert.get("adHref").getAsString(), page.getStringExtra("url"));
        assertEquals("冷链专线", page.getStringExtra("title"));

        restart();
        assertNull("shown once a day", popup("冷链专线"));
        try {
            synchronized (Ui.server().store) {
                advert.addProperty("everyLoginShow", 1);
            }
            restart();
            assertNotNull("shown at every login", popup("冷链专线"));
        } finally {
            synchronized (Ui.server().store) {
                advert.addProperty("everyLoginShow", 0);
            }
        }
    }

    @Test
    public void expiryReminderShowsWhen25DaysOrFewerRemain() {
        String phone = Ui.newAccount(PWD);
        user(phone).info.put("expireDat", System.currentTimeMillis() + 10 * 86400000L);
        Ui.loginFromStart(phone, PWD);
        Dialog reminder = popup("到期提醒");
        assertNotNull(reminder);
        assertTrue(text(reminder, R.id.pop_content), text(reminder, R.id.pop_content).contains("还剩10天，到期后将关闭发布功能"));
    }

    @Test
    public void expiryReminderStaysQuietWithMoreDays() {
        String phone = Ui.newAccount(PWD);
        user(phone).info.put("expireDat", System.currentTimeMillis() + 26 * 86400000L);
        Ui.loginFromStart(phone, PWD);
        assertNull(popup("到期提醒"));
    }

    @Test
    public void homeRenewsTheTokenAtStartAndOnANotLoginReply() {
        String phone = Ui.newAccount(PWD);
        Ui.launch().findViewById(R.id.tv_enter).performClick();
        LoginActivity login = Ui.next(LoginActivity.class);
        Ui.type(login, R.id.edit_username, phone);
        Ui.type(login, R.id.edit_userpassword, PWD);
        ((CheckBox) login.findViewById(R.id.cb_agree)).setChecked(true);
        Ui.click(login, R.id.btn_login);
        Ui.waitUntil("the login", () -> shadowOf(Ui.app()).peekNextStartedActivity() != null);
        String first = pref("access_token");
        Ui.next(MainActivity.class);
        Ui.waitUntil("the start's re-login", () -> !pref("access_token").equals(first) && pref("access_token").equals(user(phone).token));
        Ui.later(1000);
        String ended = pref("access_token");
        user(phone).tokens.clear(); // the server ends the account's sessions
        Ui.waitUntil("the re-login after notLogin", () -> !pref("access_token").equals(ended)
                && pref("access_token").equals(user(phone).token));
    }

    @Test
    public void sosFromAnotherUserPopsUpWithItsDistanceAndADialButton() {
        String other = Ui.newAccount(PWD);
        Ui.loginFromStart(Ui.newAccount(PWD), PWD);
        Ui.waitUntil("the fix", () -> pref("lat").equals("36.6617"));
        assertEquals(1, sos(tokenOf(other), "王师傅", "车坏了", "36.6717", "117.0214", "13800000001").get("status").getAsInt());
        Ui.waitUntil("the SOS popup", () -> popup("求援信息") != null);
        Dialog d = popup("求援信息");
        assertEquals("求援人：王师傅\n求援内容：车坏了\n距离您：1.11km\n电话：13800000001", text(d, R.id.pop_content));
        lastStarted();
        d.findViewById(R.id.pop_sure).performClick();
        Intent dial = lastStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000001", dial.getDataString());
    }

    @Test
    public void sosSentBeforeTheStartIsNotShownAndOwnSosIsMarkedMine() {
        String other = Ui.newAccount(PWD);
        sos(tokenOf(other), "李师傅", "旧的求援", "36.6617", "117.0214", "13800000002");
        Ui.loginFromStart(Ui.newAccount(PWD), PWD);
        sos(pref("access_token"), "我", "爆胎", "36.6617", "117.0214", "13800000003");
        Ui.waitUntil("my SOS popup", () -> popup("我的求援信息") != null);
        assertTrue(text(popup("我的求援信息"), R.id.pop_content).contains("距离您：0.0m"));
        assertNull(popup("求援信息"));
    }

    @Test
    public void locationFixIsSavedUploadedAndOffersToSwitchTheStartCity() {
        String phone = Ui.newAccount(PWD);
        Activity home = Ui.loginFromStart(phone, PWD);
        Ui.waitUntil("the fix", () -> pref("city").equals("济南"));
        assertEquals("山东", pref("province"));
        assertEquals("36.6617", pref("lat"));
        assertEquals("117.0214", pref("lng"));
        assertEquals("山东省济南市历下区泺源大街泉城广场", pref("address"));
        user(phone).info.remove("lat");
        Ui.waitUntil("the upload", () -> "36.6617".equals(user(phone).info.get("lat")));
        assertEquals("117.0214", user(phone).info.get("lng"));

        clickTab(home, R.id.tab_item_goods);
        Ui.waitUntil("the city prompt", () -> popup("切换城市") != null);
        Dialog prompt = popup("切换城市");
        assertEquals("您当前城市为济南，是否切换？", text(prompt, R.id.pop_content));
        prompt.findViewById(R.id.pop_sure).performClick();
        assertEquals("济南", pref("star_shi"));
        assertEquals("山东", pref("star_sheng"));
    }

    @Test
    public void aHomeWithNothingUnreadPutsNoCountOnTheBadge() {
        Ui.loginFromStart(Ui.newAccount(PWD), PWD);
        Ui.settle();
        for (Intent i : shadowOf(Ui.app()).getBroadcastIntents()) { // no count was ever shown
            if ("android.intent.action.BADGE_COUNT_UPDATE".equals(i.getAction())) assertEquals(0, i.getIntExtra("badge_count", -1));
        }
    }

    @Test
    public void newNoticesAreSavedCountedShownOnTheBadgeAndRing() {
        String phone = Ui.newAccount(PWD);
        HomeApi.notice(Ui.server().store, phone, "系统通知", "欢迎使用");
        Activity home = Ui.loginFromStart(phone, PWD);
        Ui.waitUntil("the first poll", () -> PreferencesUtils.getInt(Ui.app(), "messageNum", 0) == 1);
        assertEquals(View.VISIBLE, dot(home).getVisibility());
        assertEquals(1, badge());
        assertEquals("欢迎使用", SysDBUtils.getInstance().getDBMessageList(phone).get(0).getComment());
        clickTab(home, R.id.tab_item_goods);
        assertEquals(View.VISIBLE, tab(home).findViewById(R.id.tv_newMessage).getVisibility());

        Activity again = restart();
        HomeApi.notice(Ui.server().store, phone, "系统通知", "新的货源");
        Ui.waitUntil("the new notice", () -> PreferencesUtils.getInt(Ui.app(), "messageNum", 0) == 2);
        assertTrue(played(R.raw.ding));
        Vibrator vibrator = (Vibrator) Ui.app().getSystemService(Context.VIBRATOR_SERVICE);
        assertEquals(4, shadowOf(vibrator).getPattern().length);
        assertEquals(2, badge());
        assertEquals(View.VISIBLE, dot(again).getVisibility());
    }

    @Test
    public void chatLogsInAtStartAndNewChatMessagesRaiseTheUnreadCount() {
        Activity home = Ui.loginFromStart(Ui.newAccount(PWD), PWD);
        String me = pref("hxAccount");
        Ui.waitUntil("the chat login", () -> me.equals(EMClient.getInstance().getCurrentUser()));
        EMMessage hello = EMMessage.createTxtSendMessage("你好，有车吗", me);
        hello.setFrom("jjwl_13000000000");
        EMClient.getInstance().chatManager().sendMessage(hello);
        Ui.waitUntil("the unread count", () -> PreferencesUtils.getInt(Ui.app(), "messageNum", 0) == 1);
        assertEquals(View.VISIBLE, dot(home).getVisibility());
    }

    @Test
    public void sosServiceRunsInTheForegroundAndTurnsAnSosIntoANotification() {
        String other = Ui.newAccount(PWD);
        Ui.loginFromStart(Ui.newAccount(PWD), PWD);
        SOSService service = Robolectric.buildService(SOSService.class).create().get();
        assertEquals(1000, shadowOf(service).getLastForegroundNotificationId());
        sos(tokenOf(other), "赵师傅", "侧翻求助", "36.6717", "117.0214", "13800000004");
        NotificationManager nm = (NotificationManager) Ui.app().getSystemService(Context.NOTIFICATION_SERVICE);
        Ui.waitUntil("the SOS notification", () -> notified(nm).contains("侧翻求助"));
        assertTrue(notified(nm).contains("求援信息"));
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        lastStarted();
        Ui.app().sendBroadcast(new Intent("com.cn.jj.service.click.notify"));
        Ui.idle();
        assertEquals(MainActivity.class, Ui.classOf(lastStarted()));
        assertTrue(notified(nm).contains("为您服务中..."));
    }

    /** The texts of notification 1000's view, as the status bar shows it. */
    private static List<String> notified(NotificationManager nm) {
        Notification n = shadowOf(nm).getNotification(1000);
        List<String> out = new ArrayList<>();
        if (n != null) Ui.texts(n.contentView.apply(Ui.app(), new FrameLayout(Ui.app())), out);
        return out;
    }

    @Test
    public void sosJobPollsWakesTheScreenForAnSosAndStartsTheService() {
        String other = Ui.newAccount(PWD);
        Ui.loginFromStart(Ui.newAccount(PWD), PWD);
        SOSJobService job = Robolectric.buildService(SOSJobService.class).create().get();
        sos(tokenOf(other), "钱师傅", "没油了", "36.6717", "117.0214", "13800000005");
        assertTrue(job.onStartJob(null));
        assertEquals(SOSService.class.getName(), shadowOf(Ui.app()).getNextStartedService().getComponent().getClassName());
        Ui.waitUntil("the job's end", () -> shadowOf(job).getIsJobFinished());
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(lock != null && lock.isHeld());
    }

    @Test
    public void pushReceiverRingsOnArrivalAndOpensTheHomeWhenTapped() {
        Ui.launch();
        Ui.app().sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_RECEIVED").putExtra("title", "求援"));
        Ui.idle();
        assertTrue(played(R.raw.dingsos));
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        lastStarted();
        Ui.app().sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED"));
        Ui.idle();
        Intent home = lastStarted();
        assertEquals(MainActivity.class, Ui.classOf(home));
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, home.getFlags());
    }

    @Test
    public void jpushCommonServiceAndWakeReceiverRunAsDeclared() {
        Ui.launch();
        assertNull(Robolectric.buildService(MJCommonService.class).create().startCommand(0, 1).get().onBind(new Intent()));
        Intent wake = new Intent().setClassName(Ui.app(), MyWakedResultReceiver.class.getName()).putExtra("type", 1);
        assertEquals(1, Ui.app().getPackageManager().queryBroadcastReceivers(wake, 0).size());
        Ui.app().sendBroadcast(wake);
        Ui.idle();
    }

    @Test
    public void cityServiceReadsTheCityAssetIntoTheDatabase() throws Exception {
        Ui.launch();
        Robolectric.buildService(CityService.class).create();
        DbUtils db = DbUtils.create(Ui.app(), Environment.getExternalStorageDirectory() + "/jj5688/5688.db", false);
        Ui.waitUntil("the import", () -> count(db, CityCountiesBean.class) == 24);
        assertEquals(4, count(db, CityProvinceBean.class));
        assertEquals(8, count(db, CityBean.class));
        List<CityBean> cities = db.findAll(Selector.from(CityBean.class));
        assertTrue(cities.stream().anyMatch(c -> "济南市".equals(c.getCity()) && "3".equals(c.getId())));
    }

    private static int count(DbUtils db, Class<?> type) {
        try {
            List<?> all = db.findAll(Selector.from(type));
            return all == null ? 0 : all.size();
        } catch (Exception e) {
            return 0;
        }
    }
}
