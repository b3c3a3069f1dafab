package com.cn.jj;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.cn.jj.activity.MainActivity;
import com.cn.jj.host.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    @Test
    public void logsInFromTheStartToTheCarrierHome() {
        String phone = Ui.newAccount("secret1");
        Activity home = Ui.loginFromStart(phone, "secret1");
        assertEquals(MainActivity.class, home.getClass());
        Ui.later(1000);
        System.out.println(Ui.screen(home));
    }
}
