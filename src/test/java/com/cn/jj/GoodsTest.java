package com.cn.jj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.ActivityGroup;
import android.widget.RadioButton;

import com.cn.jj.activity.GoodsActivity;
import com.cn.jj.host.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GoodsTest {
    @Test
    public void explore() {
        String phone = Ui.newAccount("secret1");
        Ui.server().store.users.get(phone).info.put("regProv", "山东省");
        Ui.server().store.users.get(phone).info.put("regCity", "济南市");
        Activity home = Ui.loginFromStart(phone, "secret1");
        ((RadioButton) home.findViewById(R.id.tab_item_goods)).performClick();
        Ui.idle();
        Activity goods = ((ActivityGroup) home).getLocalActivityManager().getCurrentActivity();
        System.out.println("TAB " + goods.getClass());
        Ui.later(2000);
        System.out.println(Ui.screen(goods));
    }
}
