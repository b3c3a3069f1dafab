package com.cn.jj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.cn.jj.activity.LoginActivity;
import com.cn.jj.activity.MeActivity;
import com.cn.jj.activity.MessagesActivity;
import com.cn.jj.activity.SearchUserActivity;
import com.cn.jj.activity.WebViewActivityV2;
import com.cn.jj.activity.chat.ChatActivity;
import com.cn.jj.activity.mine.CertificationActivity;
import com.cn.jj.activity.mine.SystemMessagesActivity;
import com.cn.jj.bean.event.CommonEvent;
import com.cn.jj.host.Ui;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;
import server.HomeApi;

/** Messages, system notices, chat through the Easemob stand-in, and finding a contact. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    private static String account(String name) {
        String phone = Ui.newAccount("secret1");
        Ui.server().store.users.get(phone).info.put("name", name);
        return phone;
    }

    private static Activity tab(Activity home) {
        return ((ActivityGroup) home).getLocalActivityManager().getCurrentActivity();
    }

    /** The next activity that the app started (skipping permission requests), launched as Android would. */
    private static <T extends Activity> ActivityController<T> open(Class<T> cls) {
        Intent i;
        do {
            i = shadowOf(Ui.app()).getNextStartedActivity();
        } while (i != null && i.getComponent() == null);
        if (i == null || !cls.getName().equals(i.getComponent().getClassName())) {
            throw new AssertionError("expected " + cls.getSimpleName() + " to start, got " + i);
        }
        return Robolectric.buildActivity(cls, i).setup();
    }

    /** The activity that `from` started: `from` is paused, then stopped, as Android does. */
    private static <T extends Activity> ActivityController<T> open(Class<T> cls, ActivityController<?> from) {
        from.pause();
        ActivityController<T> c = open(cls);
        from.stop();
        return c;
    }

    /** Leaves `top` (finished and destroyed); `under`, when given, comes back to the front. */
    private static void back(ActivityController<?> top, ActivityController<?> under) {
        top.get().finish();
        top.pause();
        if (under != null) under.restart().resume();
        top.stop().destroy();
        Ui.idle();
    }

    private static ActivityController<MessagesActivity> messagesFromNear(Activity home) {
        Ui.click(tab(home), R.id.tv_dh);
        return open(MessagesActivity.class);
    }

    /** The rows of a list with their visible texts, one line each, e.g. "[1, 今天 18:12, 张三, 你好]". */
    private static String rows(ListView list) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            List<String> t = new ArrayList<>();
            Ui.texts(list.getChildAt(i), t);
            out.append(t).append('\n');
        }
        return out.toString();
    }

    private static View row(ListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            List<String> t = new ArrayList<>();
            Ui.texts(list.getChildAt(i), t);
            if (t.contains(text)) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + text + " in\n" + rows(list));
    }

    private static ListView list(Activity a, int id) {
        return a.findViewById(id);
    }

    private static ChatActivity send(ChatActivity chat, String text) {
        Ui.type(chat, R.id.et_chat_content, text);
        Ui.click(chat, R.id.btn_chat_send);
        return chat;
    }

    private static ActivityController<MeActivity> me(Activity home) {
        Ui.click(home, R.id.tab_item_goods);
        Ui.click(tab(home), R.id.title_me);
        return open(MeActivity.class);
    }

    /** Me -> 退出 -> LoginActivity: logs in as another account and comes back to the home screen's near tab. */
    private static void switchAccount(Activity home, String phone) {
        ActivityController<MeActivity> me = me(home);
        Ui.click(me.get(), R.id.tv_exit);
        ActivityController<LoginActivity> c = open(LoginActivity.class, me);
        LoginActivity login = c.get();
        Ui.type(login, R.id.edit_username, phone);
        Ui.type(login, R.id.edit_userpassword, "secret1");
        ((CheckBox) login.findViewById(R.id.cb_agree)).setChecked(true);
        Ui.click(login, R.id.btn_login);
        Ui.waitUntil("the login", login::isFinishing);
        back(c, me);
        back(me, null);
        Ui.click(home, R.id.tab_item_near);
    }

    /** Another phone: the account `from` sends a text to `to` through the chat stand-in, then logs out. */
    private static void sendAs(String from, String to, String text) {
        EMClient.getInstance().login("jjwl_" + from, Ui.server().store.users.get(from).hxPassword, new EMCallBack() {
            public void onSuccess() {
            }

            public void onError(int code, String error) {
                throw new AssertionError(error);
            }

            public void onProgress(int progress, String status) {
            }
        });
        Ui.idle();
        EMClient.getInstance().chatManager().sendMessage(EMMessage.createTxtSendMessage(text, "jjwl_" + to));
        EMClient.getInstance().logout(true);
    }

    private static boolean badge(Activity home) {
        return home.findViewById(R.id.tv_newMessage).getVisibility() == View.VISIBLE;
    }

    @Test
    public void twoAccountsExchangeMessages() {
        String a = account("张三"), b = account("李四");
        Activity home = Ui.loginFromStart(a, "secret1");
        ActivityController<MessagesActivity> messages = messagesFromNear(home);
        Ui.click(messages.get(), R.id.title_setting);
        ActivityController<SearchUserActivity> search = open(SearchUserActivity.class, messages);
        Ui.type(search.get(), R.id.edit_username, b);
        Ui.click(search.get(), R.id.btn_login);
        ListView users = list(search.get(), R.id.ll_user);
        Ui.waitUntil("the contact", () -> users.getChildCount() > 0);
        row(users, "李四").findViewById(R.id.tv_road).performClick();
        ActivityController<ChatActivity> chat = open(ChatActivity.class, search);
        send(chat.get(), "你好，有车吗");
        assertTrue(Ui.texts(chat.get()).containsAll(List.of("李四", "你好，有车吗")));
        back(chat, search);
        back(search, messages);
        ListView mine = list(messages.get(), R.id.list_message);
        Ui.waitUntil("A's conversation row", () -> rows(mine).contains("李四, 你好，有车吗]"));
        back(messages, null);

        switchAccount(home, b);
        Ui.waitUntil("the unread badge", () -> badge(home));
        ActivityController<MessagesActivity> theirs = messagesFromNear(home);
        ListView list = list(theirs.get(), R.id.list_message);
        Ui.waitUntil("B's conversation row", () -> rows(list).contains("张三, 你好，有车吗]"));
        assertTrue(rows(list), rows(list).contains("[1, "));
        row(list, "张三").performClick();
        ActivityController<ChatActivity> reply = open(ChatActivity.class, theirs);
        assertTrue(Ui.texts(reply.get()).containsAll(List.of("张三", "你好，有车吗")));
        send(reply.get(), "有，明天到");
        back(reply, theirs);
        Ui.waitUntil("B's row read", () -> rows(list).contains("张三, 有，明天到]"));
        assertFalse(rows(list), rows(list).contains("[1, "));
        assertFalse(badge(home));
        back(theirs, null);

        switchAccount(home, a);
        Ui.waitUntil("the unread badge", () -> badge(home));
        ListView again = list(messagesFromNear(home).get(), R.id.list_message);
        Ui.waitUntil("A's row with the reply", () -> rows(again).contains("李四, 有，明天到]"));
        assertTrue(rows(again), rows(again).contains("[1, "));
    }

    @Test
    public void noticesAreReadAndCleared() {
        String a = account("王五");
        Map<String, Object> notice = HomeApi.notice(Ui.server().store, a, "审核通知", "您的认证已通过");
        Activity home = Ui.loginFromStart(a, "secret1");
        Ui.waitUntil("the unread badge", () -> badge(home));
        ActivityController<MessagesActivity> messages = messagesFromNear(home);
        ListView list = list(messages.get(), R.id.list_message);
        assertTrue(rows(list), rows(list).contains("[1, "));
        row(list, "审核通知").performClick();
        ActivityController<SystemMessagesActivity> system = open(SystemMessagesActivity.class, messages);
        assertTrue(Ui.texts(system.get()).containsAll(List.of("系统通知", "审核通知", "您的认证已通过")));
        Ui.waitUntil("the server told", () -> Integer.valueOf(1).equals(notice.get("status")));
        back(system, messages);
        assertTrue(rows(list), rows(list).contains("审核通知") && !rows(list).contains("[1, "));
        assertFalse(badge(home));

        row(list, "审核通知").performClick();
        system = open(SystemMessagesActivity.class, messages);
        Ui.click(system.get(), R.id.title_setting);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Ui.idle();
        assertFalse(Ui.texts(system.get()).contains("审核通知"));
        back(system, messages);
        assertFalse(rows(list), rows(list).contains("审核通知"));
        Ui.later(10000); // the next poll brings the notice again: it stays deleted and read
        Ui.settle();
        assertFalse(rows(list), rows(list).contains("审核通知"));
        assertFalse(badge(home));
    }

    @Test
    public void withoutANameMessagesAskForCertification() {
        String phone = Ui.newAccount("secret1");
        Ui.server().store.users.get(phone).info.put("name", ""); // a name cleared on the profile
        Activity home = Ui.loginFromStart(phone, "secret1");
        ActivityController<MessagesActivity> messages = messagesFromNear(home);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("请完善姓名实名认证", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Ui.idle();
        assertTrue(messages.get().isFinishing());
        open(CertificationActivity.class);
    }

    @Test
    public void customerServiceEntriesOpenTheirChats() {
        Activity home = Ui.loginFromStart(account("赵六"), "secret1");
        ActivityController<MeActivity> me = me(home);
        Ui.click(me.get(), R.id.lin_feedback);
        ActivityController<ChatActivity> kefu = open(ChatActivity.class, me);
        assertEquals("kefu_10000000000", kefu.get().getIntent().getStringExtra("userId"));
        send(kefu.get(), "怎么认证");
        assertTrue(Ui.texts(kefu.get()).containsAll(List.of("客服", "怎么认证")));
        back(kefu, me);

        Ui.click(me.get(), R.id.ll_ad);
        ActivityController<WebViewActivityV2> web = open(WebViewActivityV2.class, me);
        Ui.click(web.get(), R.id.img_contactKf);
        ActivityController<ChatActivity> service = open(ChatActivity.class, web);
        assertEquals("service_account_01", service.get().getIntent().getStringExtra("userId"));
        back(service, web);
        // the page asks (JS bridge, code 12) for a chat that starts with its prepared message
        WebView page = web.get().findViewById(R.id.wv_ad);
        ((WebViewActivityV2.JYJSInterface) shadowOf(page).getJavascriptInterface("JYJSInterface"))
                .openNewNativePage(12, "客服", "[\"咨询：济南到青岛冷藏车\"]");
        ActivityController<ChatActivity> auto = open(ChatActivity.class, web);
        assertTrue(Ui.texts(auto.get()).contains("咨询：济南到青岛冷藏车"));
        EMConversation c = EMClient.getInstance().chatManager().getConversation("service_account_01");
        assertEquals("咨询：济南到青岛冷藏车", ((EMTextMessageBody) c.getLastMessage().getBody()).getMessage());
        back(auto, web);
        back(web, me);
        back(me, null);
        Ui.click(home, R.id.tab_item_near);
        ListView list = list(messagesFromNear(home).get(), R.id.list_message);
        Ui.waitUntil("both service chats named", () -> rows(list).split("客服").length == 3);
    }

    /** Collects the CommonEvents posted while registered. */
    public static class Events {
        final List<CommonEvent> got = new ArrayList<>();

        public void onEvent(CommonEvent e) {
            got.add(e);
        }
    }

    @Test
    public void findingAContactByPhone() {
        String a = account("钱一"), b = account("孙二");
        Activity home = Ui.loginFromStart(a, "secret1");
        ActivityController<MessagesActivity> messages = messagesFromNear(home);
        Ui.click(messages.get(), R.id.title_setting);
        SearchUserActivity search = open(SearchUserActivity.class, messages).get();
        Ui.type(search, R.id.edit_username, "1390000");
        Ui.click(search, R.id.btn_login);
        assertEquals("请填写手机号", ShadowToast.getTextOfLatestToast());
        EditText phone = search.findViewById(R.id.edit_username);
        phone.setText("");
        for (char ch : "130 0000 0000".toCharArray()) phone.append(String.valueOf(ch)); // keyed in with spaces
        Ui.click(search, R.id.btn_login);
        Ui.waitUntil("not found", () -> "未找到对方，请检查对方手机号".equals(ShadowToast.getTextOfLatestToast()));

        // type 1: the contact is handed to a group screen as CommonEvent "addGroup"
        Events events = new Events();
        EventBus.getDefault().register(events);
        SearchUserActivity group = Ui.start(SearchUserActivity.class,
                new Intent(Ui.app(), SearchUserActivity.class).putExtra(SearchUserActivity.EXTRAS.TYPE, 1));
        Ui.type(group, R.id.edit_username, b);
        Ui.click(group, R.id.btn_login);
        ListView users = list(group, R.id.ll_user);
        Ui.waitUntil("the contact", () -> users.getChildCount() > 0);
        row(users, "孙二").findViewById(R.id.tv_road).performClick();
        EventBus.getDefault().unregister(events);
        assertEquals("addGroup", events.got.get(0).getKey());
        assertEquals("jjwl_" + b, events.got.get(0).getValue());

        // type 2: the shared message is forwarded to the contact
        EMMessage shared = EMMessage.createTxtSendMessage("冷藏车 济南到青岛", "jjwl_" + a);
        SearchUserActivity forward = Ui.start(SearchUserActivity.class, new Intent(Ui.app(), SearchUserActivity.class)
                .putExtra(SearchUserActivity.EXTRAS.TYPE, 2).putExtra(SearchUserActivity.EXTRAS.SHAREMSG, shared));
        Ui.type(forward, R.id.edit_username, b);
        Ui.click(forward, R.id.btn_login);
        ListView users2 = list(forward, R.id.ll_user);
        Ui.waitUntil("the contact", () -> users2.getChildCount() > 0);
        row(users2, "孙二").findViewById(R.id.tv_road).performClick();
        Ui.idle();
        List<String> toast = new ArrayList<>();
        Ui.texts(ShadowToast.getLatestToast().getView(), toast); // blankj's toast: a view with the text
        assertEquals(List.of("转发成功"), toast);
        EMMessage sent = EMClient.getInstance().chatManager().getConversation("jjwl_" + b).getLastMessage();
        assertEquals("冷藏车 济南到青岛", ((EMTextMessageBody) sent.getBody()).getMessage());
        assertEquals("jjwl_" + a, sent.getFrom());
    }

    /** MessagesActivity:342-345 looked the names up once per conversation: one lookup now asks for all the new ones. */
    @Test
    public void conversationNamesAreLookedUpOncePerRefresh() {
        String a = account("冯三"), b = account("陈四"), c = account("褚五");
        sendAs(b, a, "在吗");
        sendAs(c, a, "有货");
        Activity home = Ui.loginFromStart(a, "secret1");
        ListView list = list(messagesFromNear(home).get(), R.id.list_message);
        Ui.waitUntil("both names", () -> rows(list).contains("陈四, 在吗]") && rows(list).contains("褚五, 有货]"));
        Ui.later(3000); // three more refreshes
        List<String> lookups = new ArrayList<>();
        for (ShadowLog.LogItem l : ShadowLog.getLogsForTag("jj5688")) {
            if (l.msg.startsWith("根据环信账号获取系统用户信息")) lookups.add(l.msg);
        }
        assertEquals(lookups.toString(), 1, lookups.size());
        assertTrue(lookups.get(0), lookups.get(0).contains("jjwl_" + b) && lookups.get(0).contains("jjwl_" + c));
    }

    /** MessagesActivity:218 and :224 added the notice row twice; the chat rows hid it unless chat was logged out. */
    @Test
    public void theNoticeRowShowsOnceAfterLogout() {
        String a = account("卫六");
        HomeApi.notice(Ui.server().store, a, "系统通知", "欢迎使用");
        Activity home = Ui.loginFromStart(a, "secret1");
        Ui.waitUntil("the unread badge", () -> badge(home));
        ActivityController<MeActivity> me = me(home);
        Ui.click(me.get(), R.id.tv_exit);
        ActivityController<LoginActivity> login = open(LoginActivity.class, me);
        Ui.click(login.get(), R.id.title_back);
        back(login, me);
        back(me, null);
        Ui.click(home, R.id.tab_item_near);
        ListView list = list(messagesFromNear(home).get(), R.id.list_message);
        assertEquals(rows(list), 2, rows(list).split("欢迎使用").length);
    }
}
