package com.cn.jj;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.cn.jj.host.Ui.pref;
import static com.cn.jj.host.Ui.tab;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.cn.jj.activity.ChangeIdentityActivity;
import com.cn.jj.activity.LoginActivity;
import com.cn.jj.activity.MainActivity;
import com.cn.jj.activity.MainGoodActivity;
import com.cn.jj.activity.MeActivity;
import com.cn.jj.activity.RegisterActivity;
import com.cn.jj.activity.StartActivity;
import com.cn.jj.activity.start.AgentSelectActivity;
import com.cn.jj.host.Ui;
import com.cn.wt.wtutils.utils.PreferencesUtils;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.List;

/** The splash and the account jobs, from the program's start, against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Test
    public void firstRunConsentSyncsRegionsAndAdvertThenLeadsToLogin() {
        StartActivity start = Ui.launch();
        assertTrue(PreferencesUtils.getBoolean(start, "isInstall"));
        assertTrue(AppContext.getApp_city_map().get("山东省").containsKey("济南市"));
        assertEquals("冷链专线", pref("adName"));
        start.findViewById(R.id.tv_enter).performClick();
        assertEquals("2", Ui.next(LoginActivity.class).getIntent().getStringExtra("from"));
    }

    @Test
    public void cancellingTheConsentCloses() {
        Ui.server();
        Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        assertTrue(start.isFinishing());
        assertFalse(PreferencesUtils.getBoolean(start, "isInstall"));
    }

    @Test
    public void aNewerVersionOffersTheUpdateWithoutCancelWhenForced() {
        JsonObject version = Ui.server().store.data.getAsJsonObject("version");
        try {
            version.addProperty("current", "9.0.0");
            Ui.launch();
            Dialog offer = ShadowDialog.getLatestDialog();
            assertTrue(offer.isShowing());
            assertEquals(View.VISIBLE, offer.findViewById(R.id.pop_cancel).getVisibility());
            version.addProperty("forceBelow", "8.0.0");
            Robolectric.buildActivity(StartActivity.class).setup();
            Ui.waitUntil("the forced offer", () -> ShadowDialog.getLatestDialog() != offer);
            assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.pop_cancel).getVisibility());
        } finally {
            version.addProperty("current", "1.1.62");
            version.addProperty("forceBelow", "1.0.0");
        }
    }

    @Test
    public void confirmingTheUpdateDownloadsTheServersFileAndInstallsIt() throws Exception {
        JsonObject version = Ui.server().store.data.getAsJsonObject("version");
        try {
            version.addProperty("current", "9.0.0");
            Ui.launch();
            Dialog offer = ShadowDialog.getLatestDialog();
            offer.findViewById(R.id.pop_sure).performClick();
            Intent[] install = {null};
            Ui.waitUntil("the install", () -> {
                for (Intent i; (i = shadowOf(Ui.app()).getNextStartedActivity()) != null; ) {
                    if ("application/vnd.android.package-archive".equals(i.getType())) install[0] = i;
                }
                return install[0] != null;
            });
            assertTrue(ShadowToast.showedToast("下载完成"));
            assertFalse(offer.isShowing());
            assertEquals(Intent.ACTION_VIEW, install[0].getAction());
            assertEquals("com.cn.jj.updateFileProvider", install[0].getData().getAuthority());
            File apk = new File(Ui.app().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "jj5688/" + install[0].getData().getLastPathSegment());
            try (InputStream served = AccountTest.class.getResourceAsStream("/jj.apk")) {
                assertArrayEquals(served.readAllBytes(), Files.readAllBytes(apk.toPath()));
            }
        } finally {
            version.addProperty("current", "1.1.62");
        }
    }

    @Test
    public void loginSavesThePrefsAndTheNextStartLogsInToTheChosenIdentity() {
        String phone = Ui.newAccount("secret1");
        Activity home = Ui.loginFromStart(phone, "secret1");
        assertEquals(MainActivity.class, home.getClass());
        assertEquals(phone, pref("username"));
        assertFalse(pref("access_token").isEmpty());
        assertEquals("jjwl_" + phone, pref("hxAccount"));
        // switch identity: me -> 身份 -> 货主
        tab(home, R.id.tab_item_goods).findViewById(R.id.title_me).performClick();
        MeActivity me = Ui.next(MeActivity.class);
        me.findViewById(R.id.txt_shenfen).performClick();
        Ui.next(ChangeIdentityActivity.class).findViewById(R.id.btn_good).performClick();
        assertEquals(MainGoodActivity.class, Ui.next(MainGoodActivity.class).getClass());
        assertEquals("good", pref("Identity"));
        // the next start logs in by itself and opens the shipper's home
        Ui.launch().findViewById(R.id.tv_enter).performClick();
        Ui.next(MainGoodActivity.class);
    }

    @Test
    public void loginErrorsShowTheServersAnswer() {
        String phone = Ui.newAccount("secret1");
        Ui.launch().findViewById(R.id.tv_enter).performClick();
        LoginActivity login = Ui.next(LoginActivity.class);
        Ui.type(login, R.id.edit_username, phone);
        Ui.type(login, R.id.edit_userpassword, "wrong");
        Ui.click(login, R.id.btn_login);
        assertNull(shadowOf(Ui.app()).peekNextStartedActivity(), "nothing is sent before the terms are agreed");
        ((android.widget.CheckBox) login.findViewById(R.id.cb_agree)).setChecked(true);
        Ui.click(login, R.id.btn_login);
        Ui.waitUntil("the refusal", () -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        Ui.type(login, R.id.edit_username, "13000000000");
        Ui.click(login, R.id.btn_login);
        Ui.waitUntil("the register screen", () -> shadowOf(Ui.app()).peekNextStartedActivity() != null);
        assertEquals("13000000000", Ui.next(RegisterActivity.class).getIntent().getStringExtra("username"));
    }

    private static void assertNull(Object o, String why) {
        assertTrue(why, o == null);
    }

    @Test
    public void registerWithAgentAndSmsCodeThenLogIn() {
        Ui.launch().findViewById(R.id.tv_enter).performClick();
        LoginActivity login = Ui.next(LoginActivity.class);
        Ui.click(login, R.id.title_setting);
        RegisterActivity reg = Ui.next(RegisterActivity.class);
        TextView city = reg.findViewById(R.id.tv_city);
        Ui.waitUntil("the agents", () -> "运营总部".equals(city.getText().toString()));
        Ui.click(reg, R.id.ll_city);
        AgentSelectActivity agents = Ui.next(AgentSelectActivity.class);
        Ui.waitUntil("the agent list", () -> Ui.texts(agents).contains("青岛市"));
        clickText(agents, "青岛市");
        assertEquals("青岛市", city.getText().toString());
        String phone = "137" + (10000000 + (System.nanoTime() / 1000) % 89999999);
        Ui.type(reg, R.id.edit_username, phone);
        Ui.type(reg, R.id.edit_userpassword, "pass123");
        Ui.click(reg, R.id.txt_code);
        TextView code = reg.findViewById(R.id.edit_code);
        Ui.waitUntil("the sms code", () -> code.getText().length() == 6);
        assertEquals("还剩60秒", ((TextView) reg.findViewById(R.id.txt_code)).getText().toString());
        ((android.widget.CheckBox) reg.findViewById(R.id.cb_agree)).setChecked(true);
        Ui.click(reg, R.id.btn_login);
        Ui.waitUntil("the registration", reg::isFinishing);
        assertEquals("1002", Ui.server().store.users.get(phone).info.get("agentID"));
        assertEquals(MainActivity.class, Ui.login(login, phone, "pass123").getClass());
    }

    static void clickText(Activity a, String text) {
        List<View> found = new java.util.ArrayList<>();
        a.getWindow().getDecorView().findViewsWithText((java.util.ArrayList<View>) found, text, View.FIND_VIEWS_WITH_TEXT);
        assertFalse("no view shows " + text, found.isEmpty());
        View v = found.get(0);
        while (!v.isClickable() && v.getParent() instanceof View && !(v.getParent() instanceof android.widget.AdapterView)) {
            v = (View) v.getParent();
        }
        if (v.getParent() instanceof android.widget.AdapterView) {
            android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) v.getParent();
            int pos = list.getPositionForView(v);
            list.performItemClick(v, pos, list.getItemIdAtPosition(pos));
        } else {
            v.performClick();
        }
        Ui.idle();
    }

    @Test
    public void resetPasswordReplacesTheOldOne() {
        String phone = Ui.newAccount("oldpass");
        Ui.launch().findViewById(R.id.tv_enter).performClick();
        LoginActivity login = Ui.next(LoginActivity.class);
        Ui.type(login, R.id.edit_username, phone);
        Ui.click(login, R.id.btn_password);
        RegisterActivity find = Ui.next(RegisterActivity.class);
        assertEquals("找回密码", ((TextView) find.findViewById(R.id.title_title)).getText().toString());
        Ui.type(find, R.id.edit_userpassword, "newpass");
        Ui.click(find, R.id.txt_code);
        Ui.waitUntil("the sms code", () -> ((TextView) find.findViewById(R.id.edit_code)).getText().length() == 6);
        Ui.click(find, R.id.btn_login);
        Ui.waitUntil("the reset", find::isFinishing);
        assertEquals(1, Ui.post("/action/user/login/byPassword", java.util.Map.of("username", phone, "password", "newpass")).get("status").getAsInt());
        assertEquals(0, Ui.post("/action/user/login/byPassword", java.util.Map.of("username", phone, "password", "oldpass")).get("status").getAsInt());
    }

    @Test
    public void logOutClearsTheLoginAndDeactivationRefusesTheNextLogin() {
        String phone = Ui.newAccount("secret1");
        Activity home = Ui.loginFromStart(phone, "secret1");
        tab(home, R.id.tab_item_goods).findViewById(R.id.title_me).performClick();
        MeActivity me = Ui.next(MeActivity.class);
        Ui.click(me, R.id.tv_exit);
        assertEquals("", pref("access_token"));
        assertEquals("", pref("userpassword"));
        LoginActivity login = Ui.next(LoginActivity.class);
        Ui.type(login, R.id.edit_userpassword, "secret1");
        ((android.widget.CheckBox) login.findViewById(R.id.cb_agree)).setChecked(true);
        Ui.click(login, R.id.btn_login);
        Ui.waitUntil("the login", login::isFinishing);
        assertFalse(pref("access_token").isEmpty());
        Ui.click(me, R.id.ll_zhuxiao);
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        Ui.waitUntil("the deactivation", () -> "writeoff".equals(Ui.server().store.users.get(phone).info.get("address"))
                && pref("access_token").isEmpty());
        Ui.launch().findViewById(R.id.tv_enter).performClick();
        login = Ui.next(LoginActivity.class);
        Ui.type(login, R.id.edit_username, phone);
        Ui.type(login, R.id.edit_userpassword, "secret1");
        ((android.widget.CheckBox) login.findViewById(R.id.cb_agree)).setChecked(true);
        Ui.click(login, R.id.btn_login);
        Ui.waitUntil("the refusal dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("账号已注销"));
    }
}
