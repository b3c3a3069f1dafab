package com.cn.jj;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.Dialog;
import android.content.Intent;

import com.cn.jj.activity.LoginActivity;
import com.cn.jj.host.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The start: runs the app in Robolectric, its host here, as Android would (the manifest's Application, then the launcher
 * activity) against the server replacement, and prints each screen it reaches. The person at the screen consents on the
 * first run; with -Djj.user and -Djj.password they also log in (the account is registered first if the server lacks it).
 * Run: mvn -q test -Dtest=Launch -Djj.user=13900000001 -Djj.password=123456
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void start() {
        Ui.server();
        Intent launch = Ui.app().getPackageManager().getLaunchIntentForPackage(Ui.app().getPackageName());
        Activity screen = Robolectric.buildActivity(Ui.classOf(launch), launch).setup().get();
        print(screen);
        Dialog consent = ShadowDialog.getLatestDialog();
        if (consent != null && consent.findViewById(R.id.tv_sure) != null) {
            System.out.println("  (the person consents)");
            consent.findViewById(R.id.tv_sure).performClick();
        }
        Activity next = follow(screen, 40);
        String user = System.getProperty("jj.user");
        if (next instanceof LoginActivity && user != null) {
            String password = System.getProperty("jj.password", "123456");
            if (!Ui.server().store.users.containsKey(user)) Ui.newAccount(user, password);
            print(next = Ui.login((LoginActivity) next, user, password));
            Ui.later(3000);
            if (next instanceof ActivityGroup) print(((ActivityGroup) next).getLocalActivityManager().getCurrentActivity());
        }
        System.out.flush();
    }

    /** Lets time pass, a second at a time, launching each activity the app starts. */
    private static Activity follow(Activity current, int seconds) {
        for (int i = 0; i < seconds && !(current instanceof LoginActivity); i++) {
            try {
                Thread.sleep(100); // the server's replies come back in real time
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            Ui.later(1000);
            Intent started;
            while ((started = shadowOf(Ui.app()).getNextStartedActivity()) != null) {
                current = Robolectric.buildActivity(Ui.classOf(started), started).setup().get();
                print(current);
            }
        }
        return current;
    }

    private static void print(Activity a) {
        System.out.println("SCREEN " + Ui.screen(a));
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.getWindow() != null) {
                List<String> texts = new ArrayList<>();
                Ui.texts(d.getWindow().getDecorView(), texts);
                System.out.println("  DIALOG " + texts);
            }
        }
    }
}
