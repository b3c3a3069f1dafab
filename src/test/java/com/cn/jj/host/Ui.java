package com.cn.jj.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.Application;
import android.content.Intent;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.cn.jj.R;
import com.cn.jj.activity.LoginActivity;
import com.cn.jj.activity.StartActivity;
import com.cn.wt.wtutils.utils.PreferencesUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import de.greenrobot.event.EventBus;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.BooleanSupplier;

import server.StubServer;

/** Test support: the server replacement, waiting on the paused main looper, and reading a screen as a user sees it. */
public final class Ui {
    private static final AtomicLong PHONES = new AtomicLong(13900000000L + System.currentTimeMillis() % 90000000L);

    private Ui() {
    }

    private static Application lastApp;

    /** The server replacement; the first call in a test also gives this test's app a new process's EventBus. */
    public static StubServer server() {
        if (lastApp != app()) {
            lastApp = app();
            ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        }
        return StubServer.start();
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets time pass on the main looper (timers, delayed posts). */
    public static void later(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Waits in small steps (the main looper's clock moving with them) for background replies to reach the screen. */
    public static void waitUntil(String what, BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20000;
        idle();
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            later(20);
        }
    }

    /** Waits until no request of the app is on the wire and the replies have reached the screen. */
    public static void settle() {
        waitUntil("the replies", () -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().equals("xUtils http")));
        idle();
    }

    /** Starts the app as Android does (the Application, then the launcher activity); a first run consents. */
    public static StartActivity launch() {
        server();
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        StartActivity start = Robolectric.buildActivity(StartActivity.class, launch).setup().get();
        Dialog consent = ShadowDialog.getLatestDialog();
        if (consent != null && consent.isShowing() && consent.findViewById(R.id.tv_sure) != null) {
            consent.findViewById(R.id.tv_sure).performClick();
        }
        View enter = start.findViewById(R.id.tv_enter);
        waitUntil("the enter button", () -> enter.getVisibility() == View.VISIBLE);
        settle(); // the advert and the regions, which the splash doesn't show
        return start;
    }

    /** From the start to LoginActivity (the splash's enter button), then logs in; returns the home screen. */
    public static Activity loginFromStart(String phone, String password) {
        StartActivity start = launch();
        start.findViewById(R.id.tv_enter).performClick();
        LoginActivity login = next(LoginActivity.class);
        return login(login, phone, password);
    }

    public static Activity login(LoginActivity login, String phone, String password) {
        type(login, R.id.edit_username, phone);
        type(login, R.id.edit_userpassword, password);
        ((CheckBox) login.findViewById(R.id.cb_agree)).setChecked(true);
        click(login, R.id.btn_login);
        waitUntil("the home screen", () -> shadowOf(app()).peekNextStartedActivity() != null);
        Intent home = shadowOf(app()).getNextStartedActivity();
        return Robolectric.buildActivity(classOf(home), home).setup().get();
    }

    @SuppressWarnings("unchecked")
    public static Class<? extends Activity> classOf(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The next activity the app started, launched as Android would, or null. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Class<T> expected) {
        Intent intent = shadowOf(app()).getNextStartedActivity();
        if (intent == null) throw new AssertionError("no activity started; expected " + expected.getSimpleName());
        if (!intent.getComponent().getClassName().equals(expected.getName())) {
            throw new AssertionError("started " + intent.getComponent().getClassName() + ", expected " + expected.getName());
        }
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    public static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    public static void texts(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.toString().trim().length() > 0) out.add(t.toString().trim());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) texts(g.getChildAt(i), out);
        }
    }

    public static List<String> texts(Activity a) {
        List<String> out = new ArrayList<>();
        texts(a.getWindow().getDecorView(), out);
        return out;
    }

    public static String screen(Activity a) {
        return a.getClass().getSimpleName() + " " + texts(a);
    }

    public static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    public static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    public static String pref(String key) {
        return PreferencesUtils.getString(app(), key, "");
    }

    /** Clicks a tab of the home screen and returns the activity it shows. */
    public static Activity tab(Activity home, int radio) {
        home.findViewById(radio).performClick();
        idle();
        return ((ActivityGroup) home).getLocalActivityManager().getCurrentActivity();
    }

    /** Taps the grid entries of a picker (CityActivity, CityActivity1, CarWhereActivity) one level after another. */
    public static void pick(Class<? extends Activity> picker, String... names) {
        Activity a = next(picker);
        AdapterView<?> grid = a.findViewById(R.id.gv_city);
        for (String name : names) {
            waitUntil(name + " in " + picker.getSimpleName(), () -> position(grid, name) >= 0);
            int i = position(grid, name);
            grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
            idle();
        }
    }

    private static int position(AdapterView<?> grid, String name) {
        if (grid.getAdapter() == null) return -1;
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            TextView t = grid.getAdapter().getView(i, null, grid).findViewById(R.id.txt_name);
            if (name.equals(t.getText().toString())) return i;
        }
        return -1;
    }

    /** The laid-out row view showing text (waits for it). */
    public static View row(ListView list, String text) {
        View[] found = {null};
        waitUntil("a row with " + text, () -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                List<String> t = new ArrayList<>();
                texts(list.getChildAt(i), t);
                if (String.join(" ", t).contains(text)) found[0] = list.getChildAt(i);
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** POSTs to the server replacement as the app does: one form field "params" with the JSON. */
    public static JsonObject post(String path, Map<String, String> params) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://server.example:81/app" + path).openConnection();
            c.setDoOutput(true);
            try (OutputStream os = c.getOutputStream()) {
                os.write(("params=" + URLEncoder.encode(new Gson().toJson(params), "UTF-8")).getBytes(StandardCharsets.UTF_8));
            }
            return new Gson().fromJson(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8), JsonObject.class);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** A fresh account, registered through the server's own endpoints; returns its phone (the username). */
    public static String newAccount(String password) {
        return newAccount(String.valueOf(PHONES.incrementAndGet()), password);
    }

    public static String newAccount(String phone, String password) {
        server();
        String code = post("/action/user/reg/getCode", Map.of("username", phone)).get("telCode").getAsString();
        JsonObject r = post("/action/user/reg", Map.of("username", phone, "password", password, "telCode", code, "agentId", "9999"));
        if (r.get("status").getAsInt() != 1) throw new AssertionError(r.toString());
        return phone;
    }
}
