package com.cn.jj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.cn.jj.host.Ui.pick;
import static com.cn.jj.host.Ui.pref;
import static com.cn.jj.host.Ui.tab;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cn.jj.activity.AgencyActivity;
import com.cn.jj.activity.CarWhereActivity;
import com.cn.jj.activity.ChangeIdentityActivity;
import com.cn.jj.activity.CityActivity;
import com.cn.jj.activity.DriverActivity;
import com.cn.jj.activity.GoodsActivity;
import com.cn.jj.activity.LoginActivity;
import com.cn.jj.activity.MainActivity;
import com.cn.jj.activity.MainGoodActivity;
import com.cn.jj.activity.MapMarkerActivity;
import com.cn.jj.activity.MeActivity;
import com.cn.jj.activity.PayMentActivity;
import com.cn.jj.activity.RoadAddActivity;
import com.cn.jj.activity.SecondHandCarActivity;
import com.cn.jj.activity.WebViewActivityV2;
import com.cn.jj.activity.chat.ChatActivity;
import com.cn.jj.activity.chat.chatDemo;
import com.cn.jj.activity.history.HistoryRoadAddActivity;
import com.cn.jj.activity.mine.EditInfoActivity;
import com.cn.jj.activity.mine.Feedback;
import com.cn.jj.activity.mine.MySecondHandCarActivity;
import com.cn.jj.activity.secondCar.SecondCarAddActivity;
import com.cn.jj.bean.mine.InputContentBean;
import com.cn.jj.host.Ui;
import com.cn.jj.mulitiPic.SelectPicActivity;
import com.cn.wt.wtutils.utils.PreferencesUtils;
import com.google.gson.JsonObject;

import de.greenrobot.event.EventBus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;


/** Used cars, the shop and H5 pages with their bridges, sharing, and the screens that nothing in the app opens. */
@RunWith(RobolectricTestRunner.class)
public class SecondCarTest {
    private static final String PWD = "secret1";
    private static final String PAGE = "file:///android_asset/secondHandCar/index.html?access_token=";
    private static final String SHOP = "http://shop.example/h5/o2o_singleshop_uniapp/#/?username=";

    /** The phone's photo album (MediaStore images) as the picker reads it: path and name, newest first. */
    public static class Album extends ContentProvider {
        static final List<String> PATHS = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(columns);
            for (int i = PATHS.size() - 1; i >= 0; i--) c.addRow(new Object[]{PATHS.get(i), new File(PATHS.get(i)).getName(), 0});
            return c;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            String path = values.getAsString(MediaStore.Images.Media.DATA);
            if (!PATHS.contains(path)) PATHS.add(path);
            return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, PATHS.indexOf(path) + 1);
        }

        /** MediaStore.scanFile: the file joins the album; answers its content Uri. */
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            ContentValues v = new ContentValues();
            v.put(MediaStore.Images.Media.DATA, arg);
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v));
            return out;
        }

        static String path(Uri uri) {
            return "file".equals(uri.getScheme()) ? uri.getPath() : PATHS.get(Integer.parseInt(uri.getLastPathSegment()) - 1);
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public int delete(Uri uri, String where, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String where, String[] args) {
            return 0;
        }
    }

    /** Catches what EditInfoActivity posts. */
    public static class Inputs {
        final List<InputContentBean> got = new ArrayList<>();

        public void onEvent(InputContentBean b) {
            got.add(b);
        }
    }

    @Before
    public void freshProcess() {
        // A new process starts with the publish screen's shared photo lists unset and an empty album.
        SecondCarAddActivity.selectPhoto = null;
        SecondCarAddActivity.imageData = null;
        Album.PATHS.clear();
        Robolectric.setupContentProvider(Album.class, "media");
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static boolean shown(Activity a, int id) {
        return a.findViewById(id).isShown();
    }

    private static MeActivity me(Activity carHome) {
        tab(carHome, R.id.tab_item_goods).findViewById(R.id.title_me).performClick();
        return Ui.next(MeActivity.class);
    }

    /** Logs in and takes the shipper's identity the app's way (me -> 身份 -> 货主); returns MainGoodActivity. */
    private static Activity goodHome(String phone) {
        me(Ui.loginFromStart(phone, PWD)).findViewById(R.id.txt_shenfen).performClick();
        Ui.next(ChangeIdentityActivity.class).findViewById(R.id.btn_good).performClick();
        return Ui.next(MainGoodActivity.class);
    }

    /** The used-car page with a session's token (a background re-login may have renewed the one in the prefs since). */
    private static boolean withToken(String url) {
        return url.startsWith(PAGE) && url.length() > PAGE.length() && !pref("access_token").isEmpty();
    }

    private static String lastUrl(Activity a, int webView) {
        return shadowOf((WebView) a.findViewById(webView)).getLastLoadedUrl();
    }

    /** Robolectric runs no script: this sets what WebView.getTitle() answers, i.e. the page's document.title. */
    private static void pageTitle(Activity a, String title) {
        ReflectionHelpers.setField(Shadow.extract(a.findViewById(R.id.wv_ad)), "originalUrl", title);
    }

    private static Object bridge(Activity a, String name) {
        return shadowOf((WebView) a.findViewById(R.id.wv_ad)).getJavascriptInterface(name);
    }

    /** Calls a bridge method as a page's script does: on the WebView's "JavaBridge" looper thread; then the main looper runs. */
    private static void js(Runnable call) {
        HandlerThread t = new HandlerThread("JavaBridge");
        t.start();
        FutureTask<Void> f = new FutureTask<>(call, null);
        new Handler(t.getLooper()).post(f);
        try {
            f.get(5, TimeUnit.SECONDS);
        } catch (ExecutionException e) {
            throw new AssertionError(e.getCause());
        } catch (Exception e) {
            throw new AssertionError(e);
        } finally {
            t.quitSafely();
        }
        Ui.idle();
    }

    /** The next activity the app started, as a controller; `from` (when given) is paused and stopped as Android does. */
    private static <T extends Activity> ActivityController<T> open(Class<T> cls, ActivityController<?> from) {
        if (from != null) from.pause();
        Intent i = shadowOf(Ui.app()).getNextStartedActivity();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        ActivityController<T> c = Robolectric.buildActivity(cls, i).setup();
        if (from != null) from.stop();
        return c;
    }

    /** `top` has finished: it is destroyed and `under` comes back to the front. */
    private static void back(ActivityController<?> top, ActivityController<?> under) {
        assertTrue(top.get().isFinishing());
        top.pause();
        under.restart().resume();
        top.stop().destroy();
        Ui.idle();
    }


    /** Photos taken earlier, in the album. */
    private static void album(int n) {
        for (int i = 0; i < n; i++) Album.PATHS.add(jpeg(new File(Environment.getExternalStorageDirectory(), "DCIM/car" + i + ".jpg")));
    }

    private static String jpeg(File f) {
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return f.getAbsolutePath();
    }

    private static View cell(Activity add, int i) {
        GridView grid = add.findViewById(R.id.gv_pic);
        return grid.getAdapter().getView(i, null, grid);
    }

    /** The publish grid: the photos, then "+" when the add tile ends it. */
    private static String grid(Activity add) {
        GridView grid = add.findViewById(R.id.gv_pic);
        int n = grid.getAdapter().getCount();
        boolean tile = cell(add, n - 1).findViewById(R.id.ib_item_publish_del).getVisibility() != View.VISIBLE;
        return (tile ? n - 1 : n) + (tile ? "+" : "");
    }

    /** Taps the add tile and waits for the picker's album. */
    private static ActivityController<SelectPicActivity> picker(ActivityController<SecondCarAddActivity> add) {
        GridView grid = add.get().findViewById(R.id.gv_pic);
        cell(add.get(), grid.getAdapter().getCount() - 1).findViewById(R.id.iv_item_photo).performClick();
        ActivityController<SelectPicActivity> pic = open(SelectPicActivity.class, add);
        GridView album = pic.get().findViewById(R.id.photo_gridview);
        Ui.waitUntil("the album", () -> album.getAdapter() != null);
        return pic;
    }

    private static void tapAlbum(SelectPicActivity pic, int i) {
        GridView album = pic.findViewById(R.id.photo_gridview);
        album.performItemClick(album.getAdapter().getView(i, null, album), i, i);
    }

    /** The camera tile: the camera app writes its photo where asked and answers OK. */
    private static void takePhoto(SelectPicActivity pic) {
        tapAlbum(pic, 0);
        Intent camera = shadowOf(Ui.app()).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        jpeg(new File(Album.path(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT))));
        shadowOf(pic).receiveResult(camera, Activity.RESULT_OK, null);
        Ui.idle();
    }

    private static List<Map<String, Object>> carsOf(String phone) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> m : Ui.server().store.rows("secondCar")) if (phone.equals(m.get("username"))) out.add(m);
        return out;
    }

    private static int weChatRefusals() {
        int n = 0;
        for (ShadowLog.LogItem l : ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10")) {
            if (l.msg.equals("sendReq failed for wechat app signature check failed")) n++;
        }
        return n;
    }

    private static WebViewActivityV2 shop(Activity carHome) {
        carHome.findViewById(R.id.tab_item_me).performClick();
        Ui.idle();
        return Ui.next(WebViewActivityV2.class);
    }

    // ---- 1. the used-car tab ----

    @Test
    public void usedCarTabLoadsThePageWithTheTokenAndItsBridgeDrivesTheHeader() {
        SecondHandCarActivity car = (SecondHandCarActivity) tab(goodHome(Ui.newAccount(PWD)), R.id.tab_item_me);
        WebView wv = car.findViewById(R.id.wv_ad);
        assertTrue(withToken(shadowOf(wv).getLastLoadedUrl()));
        Dialog loading = ReflectionHelpers.getField(car, "myProgressDialog");
        assertTrue(loading.isShowing());
        shadowOf(wv).getWebViewClient().onPageFinished(wv, shadowOf(wv).getLastLoadedUrl());
        assertFalse(loading.isShowing());
        // the page loads its list behind the progress dialog
        SecondHandCarActivity.JsInteration control = (SecondHandCarActivity.JsInteration) bridge(car, "control");
        js(control::showProgressDialog);
        assertTrue(loading.isShowing());
        js(control::hideProgressDialog);
        assertFalse(loading.isShowing());
        // the page shows a car: the header follows its title into back mode
        pageTitle(car, "车辆详情");
        Ui.later(400);
        assertEquals("车辆详情", text(car, R.id.title_title));
        assertTrue(shown(car, R.id.title_back));
        assertFalse(shown(car, R.id.title_me) || shown(car, R.id.title_setting));
        js(() -> control.toastMessage("已收藏"));
        assertTrue(ShadowToast.showedToast("已收藏"));
        js(() -> control.setHeadTitle("解放J6 详情"));
        assertEquals("解放J6 详情", text(car, R.id.title_title));
        // back returns the page to its list
        Ui.click(car, R.id.title_back);
        assertEquals("javascript:showMain();", shadowOf(wv).getLastLoadedUrl());
        assertEquals("二手车", text(car, R.id.title_title));
        assertTrue(shown(car, R.id.title_me) && shown(car, R.id.title_setting));
        pageTitle(car, "二手车");
        Ui.click(car, R.id.title_me);
        Ui.next(MeActivity.class);
        Ui.click(car, R.id.title_setting);
        Ui.next(SecondCarAddActivity.class);
    }

    @Test
    public void logoutAndLoginReachThePage() {
        String phone = Ui.newAccount(PWD);
        SecondHandCarActivity car = (SecondHandCarActivity) tab(goodHome(phone), R.id.tab_item_me);
        pageTitle(car, "二手车");
        Ui.click(car, R.id.title_me);
        Ui.click(Ui.next(MeActivity.class), R.id.tv_exit);
        assertEquals(PAGE, lastUrl(car, R.id.wv_ad));
        LoginActivity login = Ui.next(LoginActivity.class);
        // logged out, 发布 asks for a login first
        Ui.click(car, R.id.title_setting);
        assertEquals("3", Ui.next(LoginActivity.class).getIntent().getStringExtra("from"));
        Ui.type(login, R.id.edit_username, phone);
        Ui.type(login, R.id.edit_userpassword, PWD);
        ((android.widget.CheckBox) login.findViewById(R.id.cb_agree)).setChecked(true);
        Ui.click(login, R.id.btn_login);
        // the page gets the token of the new session
        Ui.waitUntil("a token in the page", () -> withToken(lastUrl(car, R.id.wv_ad)));
    }

    // ---- 2. publishing a used car ----

    @Test
    public void publishUsedCarWithPhotosFromTheAlbumAndTheCamera() throws Exception {
        String phone = Ui.newAccount(PWD);
        MeActivity me = me(Ui.loginFromStart(phone, PWD));
        Ui.click(me, R.id.lin_my_car);
        MySecondHandCarActivity mine = Ui.next(MySecondHandCarActivity.class);
        assertTrue(withToken(lastUrl(mine, R.id.wv_my_car)));
        Ui.click(mine, R.id.title_setting);
        ActivityController<SecondCarAddActivity> add = open(SecondCarAddActivity.class, null);
        SecondCarAddActivity a = add.get();
        Ui.click(a, R.id.tv_city);
        pick(CityActivity.class, "山东省", "济南市", "历下区");
        Ui.click(a, R.id.tv_car_length);
        pick(CarWhereActivity.class, "9.6米");
        Ui.click(a, R.id.tv_time);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(2020, 4, 6);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Ui.idle();
        Ui.type(a, R.id.et_name, "解放J6 牵引车");
        Ui.type(a, R.id.et_licheng, "12");
        Ui.type(a, R.id.et_note, "一手车 无事故");
        Ui.type(a, R.id.et_id_card, "370102199001011234");
        Ui.type(a, R.id.et_phone, phone);
        Ui.type(a, R.id.et_price, "12.5");
        Ui.type(a, R.id.et_mali, "420");
        assertEquals("山东省济南市历下区", text(a, R.id.tv_city));
        assertEquals("9.6米", text(a, R.id.tv_car_length));
        assertEquals("2020/5/6", text(a, R.id.tv_time));
        // seven photos from the album, then one from the camera
        album(7);
        ActivityController<SelectPicActivity> pic = picker(add);
        for (int i = 1; i <= 7; i++) tapAlbum(pic.get(), i);
        assertEquals("(7)确定", text(pic.get(), R.id.title_setting));
        Ui.click(pic.get(), R.id.title_setting);
        back(pic, add);
        assertEquals("7+", grid(a));
        pic = picker(add);
        takePhoto(pic.get());
        back(pic, add);
        assertEquals("8", grid(a));
        Ui.click(a, R.id.btn_commit);
        Ui.waitUntil("the reply", () -> ShadowToast.showedToast("发布成功"));
        assertTrue(a.isFinishing());
        // the next car starts with no photos
        Ui.click(mine, R.id.title_setting);
        assertEquals("0+", grid(Ui.next(SecondCarAddActivity.class)));
        Map<String, Object> car = carsOf(phone).get(0);
        assertEquals(Arrays.asList("山东省", "济南市", "历下区", "解放J6 牵引车", "12", "9.6米", "125000", "420", phone),
                Arrays.asList(car.get("province"), car.get("city"), car.get("county"), car.get("cTitle"), car.get("licheng"),
                        car.get("cLength"), car.get("price"), car.get("horsePower"), car.get("phone1")));
        assertEquals(String.valueOf(new SimpleDateFormat("yyyy/MM/dd").parse("2020/5/6").getTime()), car.get("numberTime"));
        assertEquals(8, ((List<?>) car.get("photos")).size());
    }

    @Test
    public void emptyRequiredFieldsGetTheirMessagesInFormOrder() {
        String phone = Ui.newAccount(PWD);
        Ui.loginFromStart(phone, PWD);
        SecondCarAddActivity a = Ui.start(SecondCarAddActivity.class, new Intent(Ui.app(), SecondCarAddActivity.class));
        String[][] steps = {{"请选择城市", ""}, {"请输入车辆名称", "" + R.id.et_name}, {"请选择上牌时间", ""},
                {"请输入里程", "" + R.id.et_licheng}, {"请选择车长", ""}, {"请输入车辆描述", "" + R.id.et_note},
                {"请输入身份证号", "" + R.id.et_id_card}, {"请输入手机号", "" + R.id.et_phone}, {"请输入价格", "" + R.id.et_price},
                {"请填写正确的价格", "" + R.id.et_price}, {"请输入马力", "" + R.id.et_mali}};
        for (String[] step : steps) {
            Ui.click(a, R.id.btn_commit);
            assertTrue(ShadowToast.showedToast(step[0]));
            switch (step[0]) {
                case "请选择城市":
                    Ui.click(a, R.id.tv_city);
                    pick(CityActivity.class, "河北省", "保定市", "全部");
                    break;
                case "请选择上牌时间":
                    Ui.click(a, R.id.tv_time);
                    ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                    Ui.idle();
                    break;
                case "请选择车长":
                    Ui.click(a, R.id.tv_car_length);
                    pick(CarWhereActivity.class, "4.2米");
                    break;
                default:
                    Ui.type(a, Integer.parseInt(step[1]), step[0].equals("请输入价格") ? "十万" : "8");
            }
        }
        assertEquals("河北省保定市", text(a, R.id.tv_city));
        Ui.type(a, R.id.et_price, "0.57"); // 0.57 × 10000 is 5699.99… in binary floating point
        Ui.click(a, R.id.btn_commit);
        Ui.waitUntil("the reply", () -> ShadowToast.showedToast("发布成功"));
        Map<String, Object> car = carsOf(phone).get(0);
        assertEquals("", car.get("county"));
        assertEquals("5700", car.get("price"));
        assertEquals(0, ((List<?>) car.get("photos")).size());
    }

    @Test
    public void thePickerStopsAtEightAndDeletingOneBringsTheAddTileBack() {
        Ui.loginFromStart(Ui.newAccount(PWD), PWD);
        ActivityController<SecondCarAddActivity> add = Robolectric.buildActivity(SecondCarAddActivity.class).setup();
        album(9);
        ActivityController<SelectPicActivity> pic = picker(add);
        for (int i = 1; i <= 9; i++) tapAlbum(pic.get(), i);
        assertTrue(ShadowToast.showedToast("您最多可同时选择八张图片"));
        assertEquals("(8)确定", text(pic.get(), R.id.title_setting));
        tapAlbum(pic.get(), 0);
        assertEquals(null, shadowOf(Ui.app()).peekNextStartedActivity());
        tapAlbum(pic.get(), 8);
        assertEquals("(7)确定", text(pic.get(), R.id.title_setting));
        tapAlbum(pic.get(), 9);
        Ui.click(pic.get(), R.id.title_setting);
        back(pic, add);
        assertEquals("8", grid(add.get()));
        // full: no add tile; deleting a photo brings it back, and the picker starts from the seven left
        cell(add.get(), 0).findViewById(R.id.ib_item_publish_del).performClick();
        assertEquals("7+", grid(add.get()));
        pic = picker(add);
        assertEquals("(7)确定", text(pic.get(), R.id.title_setting));
        Ui.click(pic.get(), R.id.title_setting);
        back(pic, add);
        assertEquals("7+", grid(add.get()));
    }

    // ---- 3. the shop and H5 pages ----

    @Test
    public void meTabOpensTheShopForTheUserWithItsOrdersButton() {
        String phone = Ui.newAccount(PWD);
        WebViewActivityV2 shop = shop(Ui.loginFromStart(phone, PWD));
        assertEquals(SHOP + phone, lastUrl(shop, R.id.wv_ad));
        assertFalse(shown(shop, R.id.ll_title) || shown(shop, R.id.img_contactKf));
        assertTrue(shown(shop, R.id.title_setting));
        assertEquals("我的订单", text(shop, R.id.title_setting));
        Ui.click(shop, R.id.title_setting);
        WebViewActivityV2 orders = Ui.next(WebViewActivityV2.class);
        assertTrue(lastUrl(orders, R.id.wv_ad).startsWith("http://shop.example/h5/o2o_singleShop_h5/v1/orderList.html?"));
        assertTrue(lastUrl(orders, R.id.wv_ad).endsWith("&username=" + phone));
        assertEquals("我的订单", text(orders, R.id.title_title));
        assertTrue(shown(orders, R.id.title_me) && shown(orders, R.id.img_contactKf));
        Ui.click(orders, R.id.title_me);
        assertTrue(orders.isFinishing());
    }

    @Test
    public void aPageDrivesItsScreenThroughTheBridge() {
        WebViewActivityV2 shop = shop(Ui.loginFromStart(Ui.newAccount(PWD), PWD));
        WebViewActivityV2.JYJSInterface fromShop = (WebViewActivityV2.JYJSInterface) bridge(shop, "JYJSInterface");
        js(() -> fromShop.openNewPage("活动", 1, 1, "http://shop.example/h5/act.html", 0, "{\"id\":7}", "act"));
        Intent i = shadowOf(Ui.app()).peekNextStartedActivity();
        assertEquals("{\"id\":7}", i.getStringExtra("data"));
        assertEquals("act", i.getStringExtra("type"));
        WebViewActivityV2 page = Ui.next(WebViewActivityV2.class);
        assertEquals("http://shop.example/h5/act.html", lastUrl(page, R.id.wv_ad));
        assertEquals("活动", text(page, R.id.title_title));
        assertTrue(shown(page, R.id.title_me) && shown(page, R.id.img_contactKf));
        WebViewActivityV2.JYJSInterface p = (WebViewActivityV2.JYJSInterface) bridge(page, "JYJSInterface");
        js(() -> p.changeTitle("活动详情"));
        assertEquals("活动详情", text(page, R.id.title_title));
        js(p::hideLeftBackButton);
        assertFalse(shown(page, R.id.title_me));
        js(p::showLeftBackButton);
        assertTrue(shown(page, R.id.title_me));
        js(p::showTitle);
        assertTrue(shown(page, R.id.title_title));
        js(() -> p.passThrough("onLogin", "it's 1"));
        assertEquals("javascript:onLogin('it\\'s 1');", lastUrl(page, R.id.wv_ad));
        assertEquals("javascript:onLogin('it\\'s 1');", lastUrl(shop, R.id.wv_ad));
        js(() -> p.closePage("shuaxin"));
        assertEquals("http://shop.example/h5/act.html", lastUrl(page, R.id.wv_ad));
        js(() -> p.closePage("refresh"));
        assertTrue(page.isFinishing());
        assertTrue(lastUrl(shop, R.id.wv_ad).startsWith(SHOP));
        js(() -> fromShop.closePage(1, "home"));
        assertEquals(MainActivity.class.getName(), shadowOf(Ui.app()).getNextStartedActivity().getComponent().getClassName());
        js(() -> fromShop.openNewPage("附近", 1, 1, "http://shop.example/h5/near.html", 1)); // a page that needs the location
        assertEquals("http://shop.example/h5/near.html", lastUrl(Ui.next(WebViewActivityV2.class), R.id.wv_ad));
        js(() -> fromShop.closePage(""));
        assertTrue(shop.isFinishing());
    }

    @Test
    public void nativePagesAndCustomerServiceFromAPage() {
        WebViewActivityV2 shop = shop(Ui.loginFromStart(Ui.newAccount(PWD), PWD));
        WebViewActivityV2.JYJSInterface jy = (WebViewActivityV2.JYJSInterface) bridge(shop, "JYJSInterface");
        js(() -> jy.openNewNativePage(10, "map", ""));
        assertEquals(MapMarkerActivity.class.getName(), shadowOf(Ui.app()).getNextStartedActivity().getComponent().getClassName());
        js(() -> jy.openNewNativePage(11, "secondCar", ""));
        SecondHandCarActivity car = Ui.next(SecondHandCarActivity.class);
        assertTrue(shown(car, R.id.title_back) && !shown(car, R.id.title_me));
        Ui.click(car, R.id.title_back);
        assertTrue(car.isFinishing());
        js(() -> jy.openNewNativePage(12, "kf", "[\"订单123\",\"请尽快发货\"]"));
        Intent chat = shadowOf(Ui.app()).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("service_account_01", chat.getStringExtra("userId"));
        assertEquals(Arrays.asList("订单123", "请尽快发货"), chat.getStringArrayListExtra("auto_send_message"));
        // the customer-service icon of a titled page
        Intent titled = new Intent(Ui.app(), WebViewActivityV2.class).putExtra("url", "http://shop.example/h5/help.html")
                .putExtra("title", "帮助").putExtra("isNet", 1).putExtra("isShowBack", 1).putExtra("needLocation", 0);
        WebViewActivityV2 help = Ui.start(WebViewActivityV2.class, titled);
        Ui.click(help, R.id.img_contactKf);
        assertEquals("客服", shadowOf(Ui.app()).getNextStartedActivity().getStringExtra("hxUserNickName"));
        // with no chat account the app says so
        PreferencesUtils.putString(Ui.app(), "hxPassword", "");
        Ui.click(help, R.id.img_contactKf);
        assertTrue(ShadowToast.showedToast("您未获取对话权限，请联系管理员"));
        js(() -> jy.openNewNativePage(12, "kf", "你好"));
        assertEquals(null, shadowOf(Ui.app()).getNextStartedActivity());
    }

    @Test
    public void thePayPageEndsUnpaidWithoutWeChat() {
        String phone = Ui.newAccount(PWD);
        // an unpaid order of this user, made before the app logs in (each login gives a new token)
        String mine = Ui.post("/action/user/login/byPassword", Map.of("username", phone, "password", PWD)).get("access_token").getAsString();
        JsonObject order = Ui.post("/action/order/charge/get", Map.of("access_token", mine, "id", "1")).getAsJsonObject("info");
        String orderNo = order.get("orderNo").getAsString();
        WebViewActivityV2 shop = shop(Ui.loginFromStart(phone, PWD));
        String token = pref("access_token");
        WebViewActivityV2.JYJSInterface jy = (WebViewActivityV2.JYJSInterface) bridge(shop, "JYJSInterface");
        js(() -> jy.openPayPage("wx", orderNo, "50", token));
        PayMentActivity pay = Ui.next(PayMentActivity.class);
        assertTrue(Ui.texts(pay).containsAll(Arrays.asList("订单号：" + orderNo, "支付金额：￥50")));
        Ui.click(pay, R.id.btn_pay);
        Ui.waitUntil("the answer", () -> ShadowToast.showedToast("未能打开微信支付，订单未支付"));
        for (Map<String, Object> o : Ui.server().store.rows("chargeOrder")) {
            if (orderNo.equals(o.get("orderNo"))) assertEquals(0, o.get("orderState"));
        }
        js(() -> jy.openPayPage("wx", "NO-SUCH", "9", token));
        Ui.click(Ui.next(PayMentActivity.class), R.id.btn_pay);
        Ui.waitUntil("the refusal", () -> ShadowToast.showedToast("订单不存在"));
    }

    // ---- 4. sharing ----

    @Test
    public void shareHandsTheRequestToWeChatWhichCannotSendHere() {
        Activity home = Ui.loginFromStart(Ui.newAccount(PWD), PWD);
        int refused = weChatRefusals();
        // the advert popup's share sheet (common.showSysShareReal, timeline)
        Dialog ad = ShadowDialog.getLatestDialog();
        ad.findViewById(R.id.pop_share).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.tv_my_album).performClick();
        assertFalse(sheet.isShowing());
        assertEquals(++refused, weChatRefusals());
        // the driver tab's two shares: showSysShare2 (the advert) and showSysShare (the app link)
        DriverActivity driver = (DriverActivity) tab(home, R.id.tab_item_driver);
        Ui.click(driver, R.id.ll_fx);
        PopupWindow popup = shadowOf(Ui.app()).getLatestPopupWindow();
        assertEquals(0.5f, driver.getWindow().getAttributes().alpha, 0);
        popup.getContentView().findViewById(R.id.tv_my_camera).performClick();
        assertFalse(popup.isShowing());
        assertEquals(1f, driver.getWindow().getAttributes().alpha, 0);
        assertEquals(++refused, weChatRefusals());
        Ui.click(driver, R.id.ll_fx2);
        popup = shadowOf(Ui.app()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.tv_my_album).performClick();
        assertEquals(++refused, weChatRefusals());
        popup.getContentView().findViewById(R.id.tv_my_cancel).performClick();
        assertFalse(popup.isShowing());
        // me -> 分享
        MeActivity me = me(home);
        Ui.click(me, R.id.lin_share);
        shadowOf(Ui.app()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_my_camera).performClick();
        assertEquals(++refused, weChatRefusals());
        assertEquals(null, shadowOf(Ui.app()).getNextStartedActivity());
    }

    // ---- 5. the screens that nothing opens ----

    @Test
    public void agencyFeedbackAndEditInfoOpenWhenStarted() {
        Ui.loginFromStart(Ui.newAccount(PWD), PWD);
        assertEquals("中介", text(Ui.start(AgencyActivity.class, new Intent(Ui.app(), AgencyActivity.class)), R.id.title_title));
        Feedback fb = Ui.start(Feedback.class, new Intent(Ui.app(), Feedback.class));
        assertEquals(pref("username"), text(fb, R.id.edit_phone));
        Ui.click(fb, R.id.btn_do);
        assertTrue(ShadowToast.showedToast("请输入建议"));
        Ui.type(fb, R.id.txt_content, "希望增加冷藏车筛选");
        Ui.click(fb, R.id.btn_do);
        assertTrue(ShadowToast.showedToast("提交成功"));
        assertTrue(fb.isFinishing());
        Inputs inputs = new Inputs();
        EventBus.getDefault().register(inputs);
        try {
            EditInfoActivity edit = Ui.start(EditInfoActivity.class,
                    new Intent(Ui.app(), EditInfoActivity.class).putExtra("title", "备注").putExtra("fromId", 3));
            assertEquals("备注", text(edit, R.id.title_title));
            Ui.type(edit, R.id.et_content, "  需要尾板 ");
            Ui.click(edit, R.id.title_setting);
            assertEquals(1, inputs.got.size());
            assertTrue(edit.isFinishing());
        } finally {
            EventBus.getDefault().unregister(inputs);
        }
    }

    @Test
    public void chatDemoSendsAndShowsItsHistory() {
        Ui.loginFromStart(Ui.newAccount(PWD), PWD);
        chatDemo demo = Ui.start(chatDemo.class, new Intent(Ui.app(), chatDemo.class));
        Ui.idle();
        Ui.type(demo, R.id.tv_content, "你好");
        Ui.click(demo, R.id.tx_send);
        Ui.click(demo, R.id.tx_his);
        assertTrue(ShadowToast.showedToast("你好"));
        assertTrue(text(demo, R.id.tv_content).startsWith("你好") && text(demo, R.id.tv_content).endsWith("你好\n"));
    }

    @Test
    public void aPickedHistoryRouteFillsTheNewRoute() {
        String phone = Ui.newAccount(PWD);
        Ui.server().store.users.get(phone).info.put("isvip", "1");
        String token = Ui.post("/action/user/login/byPassword", Map.of("username", phone, "password", PWD)).get("access_token").getAsString();
        Map<String, String> car = new java.util.HashMap<>(Map.of("access_token", token, "startProv", "山东省",
                "startCity", "济南市", "startCounty", "历下区", "endProv", "河北省", "endCity", "保定市", "endCounty", "全部",
                "tType", "冷藏车", "note", "回程车"));
        assertEquals(1, Ui.post("/action/user/vehicleInfo/fabu", car).get("status").getAsInt());
        Activity home = Ui.loginFromStart(phone, PWD);
        GoodsActivity goods = (GoodsActivity) tab(home, R.id.tab_item_goods);
        Ui.click(goods, R.id.ln_add_road);
        RoadAddActivity road = Ui.next(RoadAddActivity.class);
        HistoryRoadAddActivity his = Ui.start(HistoryRoadAddActivity.class, new Intent(Ui.app(), HistoryRoadAddActivity.class));
        AdapterView<?> list = his.findViewById(R.id.list_good);
        Ui.waitUntil("the history", () -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        Ui.idle();
        assertTrue(his.isFinishing());
        assertEquals("山东省,济南市,历下区", text(road, R.id.txt_star));
        assertEquals("河北省,保定市", text(road, R.id.txt_end));
    }
}
