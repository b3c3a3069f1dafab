/*
 * Shows the user's message list: a summary row for system notices from the local database, then
 * one row per Hyphenate chat conversation, newest first. onCreate logs in to the chat service,
 * wires the views and registers for EventBus events. Each onResume clears the list, rebuilds the
 * system row and the conversation rows, and starts a one-second poll that repeats the conversation
 * rebuild until onDestroy. Senders missing from userMap are fetched from the server in one batched
 * request, and the reply renames matching rows in place. messageBeans is the single list shared by
 * every builder and backs the adapter.
 */
package com.cn.jj.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cn.jj.BaseActivity;
import com.cn.jj.R;
import com.cn.jj.activity.chat.ChatFragment;
import com.cn.jj.activity.mine.CertificationActivity;
import com.cn.jj.adapter.mine.MessageListAdapter;
import com.cn.jj.bean.MessageBean;
import com.cn.jj.bean.event.HxEvent;
import com.cn.jj.bean.mine.UserInfoForHx;
import com.cn.jj.common.SysDBUtils;
import com.cn.jj.utils.DBMessageHelper;
import com.cn.jj.utils.SysCommon;
import com.cn.jj.utils.http.HttpUtilsAction;
import com.cn.jj.view.listview.PullToRefreshListView;
import com.cn.wt.wtutils.utils.JSONUtils;
import com.cn.wt.wtutils.utils.PreferencesUtils;
import com.cn.wt.wtutils.utils.ToastUtils;
import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.hyphenate.exceptions.HyphenateException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Message-list screen; conversation rows carry messageType 1, and a row at index 0 with
 * messageType 0 is kept as the system entry when conversations are rebuilt.
 */
public class MessagesActivity extends BaseActivity {
    private Button title_back;
    private Button title_setting;
    private PullToRefreshListView list_message;
    private MessageListAdapter messageAdapter;
    /**
     * The adapter holds this same instance, so in-place edits appear after notifyDataSetChanged;
     * the system summary, when present, sits at index 0.
     */
    private List<MessageBean> messageBeans = new ArrayList<>();
    private TextView title_title;
    /**
     * Accumulates every notice bean returned by the notice list requests, appended across calls.
     */
    private List<MessageBean> searchMessageBeans = new ArrayList<>();
    private String newTime;
    /**
     * Account key passed to the local database queries for notices.
     */
    private String userName;
    /**
     * Set in onPause so the next onResume repeats the chat login; a successful login clears it.
     * Starts false, so the onResume right after onCreate does not log in a second time.
     */
    private boolean isNeedLogin = false;
    /**
     * Profiles keyed by chat username, filled by getJJuser and read by getHxConnection so known
     * senders are not requested again.
     */
    private HashMap<String, UserInfoForHx> userMap = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_messages);
        initActivity(false);
        // Runs before the other setup steps so that myHandler exists before anything can post to
        // it.
        initHandler();
        initView();
        // Login is asynchronous; the list built later in onResume may read conversations before it
        // completes.
        loginHX();
        initData();
        initListener();
        requestPermission();
        // Needed for onEventMainThread to receive HxEvent posts; balanced by unregister in
        // onDestroy.
        EventBus.getDefault().register(this);
        //判断是否输入用户名
        String userNameTxt = PreferencesUtils.getString(context, "UserNameTxt", "");
        // An empty stored name, or one equal to this fixed string, counts as not entered, and the
        // user is sent to CertificationActivity.
        if (TextUtils.isEmpty(userNameTxt) || userNameTxt.equals("顺达")) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
            alertDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                    Intent intent = new Intent(MessagesActivity.this, CertificationActivity.class);
                    startActivity(intent);
                    // Closing this screen after starting certification means the user does not
                    // return to an unverified message list.
                    finish();
                }
            });
            AlertDialog alertDialog1 = alertDialog.create();
            alertDialog1.setTitle("提示");
            alertDialog1.setMessage("请完善姓名实名认证");
            // Together with setCancelable(false), this blocks dismissal by an outside tap or the
            // back key, so the only way out is the button.
            alertDialog1.setCanceledOnTouchOutside(false);
            alertDialog1.setCancelable(false);
            alertDialog1.show();
        }
    }

    /**
     * Storage, camera and microphone permissions, requested once from onCreate.
     */
    private static final String[] mPermissions = {        Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
    };


    @Override
    public boolean validate() {
        return true;
    }

    private void requestPermission() {
        // Both callbacks are empty, so the result of the request has no effect on this screen.
        PermissionsUtil.requestPermission(this, new PermissionListener() {
            @Override
            public void permissionGranted(String[] permissions) {
                //权限通过
            }

            @Override
            public void permissionDenied(String[] permissions) {
            }
        }, mPermissions);
    }

    private void loginHX() {
        // Credentials come from preferences and fall back to empty strings when absent.
        String hxAccount = PreferencesUtils.getString(MessagesActivity.this, "hxAccount", "");
        String hxPassword = PreferencesUtils.getString(MessagesActivity.this, "hxPassword", "");
        // onError leaves isNeedLogin unchanged, so a failed login is tried again on the next
        // resume only if a pause happened in between.
        EMClient.getInstance().login(hxAccount, hxPassword, new EMCallBack() {//回调
            @Override
            public void onSuccess() {
                isNeedLogin = false;
            }

            @Override
            public void onProgress(int progress, String status) {
            }

            @Override
            public void onError(int code, String message) {

            }
        });
    }

    @Override
    public void initView() {
        title_back = (Button) findViewById(R.id.title_back);
        title_setting = (Button) findViewById(R.id.title_setting);
        list_message = (PullToRefreshListView) findViewById(R.id.list_message);
        title_title = (TextView) findViewById(R.id.title_title);
    }

    @Override
    public void initData() {
        title_title.setText("我的消息");
        title_setting.setText("查找");
        title_setting.setVisibility(View.VISIBLE);
        // Both gestures are wired in initListener; refresh rebuilds conversations, load-more only
        // ends the loading state.
        list_message.setPullLoadEnable(true);//上拉可加载
        list_message.setPullRefreshEnable(true);//下拉可刷新
        userName = PreferencesUtils.getString(context, "username", "");
        // Stored with a default of "0" when no value is saved.
        newTime = PreferencesUtils.getString(context, "newtime", "0");
        messageAdapter = new MessageListAdapter(context, messageBeans);
        list_message.setAdapter(messageAdapter);

        // Copies the token into static fields so chat-related views can use it without reading
        // preferences themselves.
        EaseUserUtils.access_token = PreferencesUtils.getString(context, "access_token", "");
        ChatFragment.access_token = PreferencesUtils.getString(context, "access_token", "");
    }

    /**
     * Order matters: the list is cleared, the system row is placed at index 0, then conversation
     * rows are built after it, and one final notify redraws everything.
     */
    private void initMessageList() {
        messageBeans.clear();
        //用数据库数据拼装
        loadSystemMessageList();
        //把系统消息拼装
        try {
            initHxChat();
        } catch (HyphenateException e) {
            e.printStackTrace();
        }
        messageAdapter.notifyDataSetChanged();
    }

    private void loadSystemMessageList() {
        // The latest stored notice becomes the summary row, and its count is replaced with the
        // number of unread notices for this user.
        MessageBean systemBean = SysDBUtils.getInstance().getLastMessage(userName);
        int num = SysDBUtils.getInstance().getDBUnReadMessageCount(userName);
        if (systemBean != null) {
            systemBean.setNum(num);
            if (messageBeans != null && messageBeans.size() > 0) {
                for (int i = messageBeans.size() - 1; i >= 0; i++) {
                    if (messageBeans.get(i) != null && 1 != messageBeans.get(i).getMessageType()) {
                        messageBeans.remove(i);
                    }
                }
            }

            // Index 0 is where getHxConnection looks for the system row it must keep.
            messageBeans.add(0, systemBean);
            messageAdapter.notifyDataSetChanged();
        }
    }


    private void initHxChat() throws HyphenateException {
        String hxAccount = PreferencesUtils.getString(MessagesActivity.this, "hxAccount", "");
        String hxPassword = PreferencesUtils.getString(MessagesActivity.this, "hxPassword", "");
        // Without both credentials, neither conversation rows nor polling start.
        if (!TextUtils.isEmpty(hxAccount) && !TextUtils.isEmpty(hxPassword)) {
            getHxConnection();
            // startAuto cancels any pending tick first, so calling it on every resume leaves only
            // one poll running.
            startAuto();
        }
    }

    /**
     * Reads all local conversations, sorts them by last-message time, rebuilds the conversation
     * rows and requests names for unknown senders. Called on resume, on pull-to-refresh and on
     * every poll tick.
     */
    private void getHxConnection() {
        //获取所有会话
        Map<String, EMConversation> conversations = EMClient.getInstance().chatManager().getAllConversations();
        List<Pair<Long, EMConversation>> sortList = new ArrayList<Pair<Long, EMConversation>>();
        // Holds the map's lock while iterating so the SDK cannot change it mid-loop.
        synchronized (conversations) {
            for (EMConversation conversation : conversations.values()) {
                // Empty conversations are skipped because the pair key and the row both need
                // getLastMessage().
                if (conversation.getAllMessages().size() != 0) {
                    sortList.add(new Pair<Long, EMConversation>(conversation.getLastMessage().getMsgTime(), conversation));
                }
            }
        }
        try {
            sortConversationByLastChatTime(sortList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Drops the previous conversation rows but keeps index 0 if it is the system row
        // (messageType 0); otherwise the whole list is cleared.
        if (messageBeans != null && messageBeans.size() > 0) {
            if (0 == messageBeans.get(0).getMessageType()) { //系统消息
                MessageBean xitong = messageBeans.get(0);
                messageBeans.clear();
                messageBeans.add(xitong);
            } else {
                messageBeans.clear();
            }

        }
        // Collects unknown senders as "name," pieces; for example, senders a and b give "a,b,"
        // which is trimmed to "a,b" before the request. A sender appearing in several
        // conversations is appended once per conversation.
        StringBuilder huanxinName = new StringBuilder();
        for (Pair<Long, EMConversation> m : sortList) {
            EMMessage.Type type = m.second.getLastMessage().getType();
            String userName = m.second.getLastMessage().getUserName();

            MessageBean messageBean = new MessageBean();
            messageBean.setNum(m.second.getUnreadMsgCount());
            messageBean.setFromUser(userName);
            messageBean.setFromUsername("");
            messageBean.setCreateTim(m.second.getLastMessage().getMsgTime() + "");

            if (m.second.getType() == EMConversation.EMConversationType.GroupChat) {

                messageBean.setHmessageType(2); //群组
            }
            if (m.second.getType() == EMConversation.EMConversationType.Chat) {
                messageBean.setHmessageType(1); //单聊
            }
            messageBean.setHuannameId(m.second.conversationId());
            // Known senders get their display name and photo from the cache; unknown ones keep an
            // empty display name until getJJuser fills it.
            if (!(userMap.containsKey(m.second.getLastMessage().getUserName()))) { //需要到后台获取这个环信ID的用户信息
                huanxinName.append(userName + ",");
            } else {
                UserInfoForHx retUserBean = userMap.get(userName);
                messageBean.setFromUser(userName);
                messageBean.setFromUsername(retUserBean.getName());
                messageBean.setImgUrl(retUserBean.getSignedPhoto());
            }
            messageBean.setMessageType(1); //标签 0 系统消息  1环信
            // Text messages show their body; other media types show a fixed label, and any
            // unlisted type leaves the comment unset.
            switch (type) {
                case TXT:
                    String txt = ((EMTextMessageBody) m.second.getLastMessage().getBody()).getMessage();
                    messageBean.setComment(txt);
                    break;
                case IMAGE:
                    messageBean.setComment("[图片消息]");
                    break;
                case VIDEO:
                    messageBean.setComment("[视频消息]");
                    break;
                case LOCATION:
                    messageBean.setComment("[位置消息]");
                    break;
                case VOICE:
                    messageBean.setComment("[语音消息]");
                    break;
                case FILE:
                    messageBean.setComment("[文件消息]");
                    break;
                default:
                    break;
            }
            // For group conversations the group name replaces any sender name set above, if the
            // SDK knows the group.
            if (m.second.isGroup()) {
                EMGroup emGroup = EMClient.getInstance().groupManager().getGroup(m.second.conversationId());
                if (emGroup != null) {
                    messageBean.setFromUsername(emGroup.getGroupName());
                }
            }
            messageBeans.add(messageBean);
            messageAdapter.notifyDataSetChanged();
        }
        // Requires a comma past index 0, so a lone empty sender name producing just "," sends no
        // request.
        if (huanxinName.lastIndexOf(",") > 0) {
            SysCommon.print("根据环信账号获取系统用户信息请求成功返回数据" + huanxinName.substring(0, huanxinName.length() - 1).toString());
            getJJuser(huanxinName.substring(0, huanxinName.length() - 1).toString());
        }
    }

    /**
     * Appends one row per incoming message to the end of the list; rebuilds later replace these
     * rows with conversation rows.
     */
    private void showHxChatMessage(List<EMMessage> messageList) {
        if (messageList.size() > 0) {
            int i = 0;
            while (i < messageList.size()) {
                EMMessage emMessage = messageList.get(i);
                // Assumes every incoming message has a text body.
                String txt = ((EMTextMessageBody) emMessage.getBody()).getMessage();
                SysCommon.print("获取到消息2：" + emMessage.getMsgTime() + ":" + emMessage.getChatType() + ":" + txt);
                MessageBean messageBean = new MessageBean();
                messageBean.setFromUser(emMessage.getFrom());
                messageBean.setFromUsername(emMessage.getFrom());
                messageBean.setCreateTim(emMessage.getMsgTime() + "");
                messageBean.setMessageType(1);
                messageBean.setComment(txt);
                // Group rows are keyed by the recipient (the group id), single-chat rows by the
                // sender, matching how conversation ids are used in getHxConnection.
                if (emMessage.getChatType() == EMMessage.ChatType.GroupChat) {
                    messageBean.setHmessageType(2); //群组
                    messageBean.setHuannameId(emMessage.getTo());
                }
                if (emMessage.getChatType() == EMMessage.ChatType.Chat) {
                    messageBean.setHmessageType(1); //单聊
                    messageBean.setHuannameId(emMessage.getFrom());
                }
                messageBeans.add(messageBean);
                messageAdapter.notifyDataSetChanged();
                i++;
            }
        }
    }


    //根据最后一条消息的time的聊天记录排序
    private void sortConversationByLastChatTime(List<Pair<Long, EMConversation>> conversationList) {
        // Sorts newest first: with times 100 and 200, compare returns 1, so the pair with 200 is
        // placed before the one with 100.
        Collections.sort(conversationList, new Comparator<Pair<Long, EMConversation>>() {
            @Override
            public int compare(final Pair<Long, EMConversation> con1, final Pair<Long, EMConversation> con2) {
                if (con1.first.equals(con2.first)) {
                    return 0;
                } else if (con2.first > con1.first) {
                    return 1;
                } else {
                    return -1;
                }
            }
        });
    }

    @Override
    public void initListener() {
        title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        list_message.setXListViewListener(new PullToRefreshListView.IXListViewListener() {
            @Override
            public void onRefresh() {

                // Pull-to-refresh rebuilds conversation rows synchronously, then ends the refresh
                // state.
                getHxConnection();
                list_message.onLoad();
            }

            @Override
            public void onLoadMore() {
                // Load-more only ends the loading state; no older data is fetched.
                list_message.onLoad();
            }
        });

        title_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myIntent = new Intent(MessagesActivity.this, SearchUserActivity.class);
                startActivity(myIntent);
            }
        });
    }

    @Override
    protected void initHandler() {
        myHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // 10010 is the only message code handled, and it shows a network-failure toast.
                if (10010 == msg.what) {
                    ToastUtils.show(context, "网络连接失败，请检查网络连接");
                }
            }
        };
    }

    @Override
    public void initHttp() {
    }

    @Override
    public void initHttp(String url, Map<String, String> body, int index, int loading) {

    }

    /**
     * EventBus delivers HxEvent posts here on the main thread, so list changes happen on the UI
     * thread; keys other than the one below are ignored.
     */
    public void onEventMainThread(HxEvent event) {
        String msg = event.getKey();
        switch (msg) {
            case "hasNewHxMessageList": //获取到环信消息
                List<EMMessage> messageList = event.getEmMessageList();
                if (messageList != null && messageList.size() > 0) {
                    showHxChatMessage(messageList);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Removes the pending poll tick; stopAuto repeats the same removal.
        handler.removeCallbacks(runnable);
        stopAuto();
    }

    /**
     * Sends the comma-joined chat usernames with the access token and caches each returned profile
     * by its chat username. It then sets the display name on any row whose sender is now cached.
     */
    private void getJJuser(String username) {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", PreferencesUtils.getString(context, "access_token", ""));
        params.put("hxUsernames", username);
        HttpUtilsAction.getUserInfoForHx(params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String jsonObject = responseInfo.result;
                int status = JSONUtils.getInt(jsonObject, "status", 0);
                // Only status 1 is handled; any other status or a network failure leaves the rows
                // without names.
                if (status == 1) {
                    String data = JSONUtils.getString(jsonObject, "data", "[]");
                    List<UserInfoForHx> retDataBeans = com.cn.wt.wtutils.json.JSONUtils.fromJson(data, new TypeToken<List<UserInfoForHx>>() {
                    });
                    for (int i = 0; i < retDataBeans.size(); i++) {
                        UserInfoForHx retDataBean = retDataBeans.get(i);
                        // A repeated username in the reply overwrites the earlier entry.
                        userMap.put(retDataBean.getHxUsername(), retDataBean);
                    }
                    if (userMap != null && userMap.size() > 0) {
                        if (messageBeans != null && messageBeans.size() > 0) {
                            for (int i = 0; i < messageBeans.size(); i++) {
                                MessageBean messageBean = messageBeans.get(i);
                                if (messageBean != null) {
                                    if (userMap.containsKey(messageBean.getFromUser())) {
                                        // Updates rows already in the list; rows built later read
                                        // the same cache in getHxConnection.
                                        messageBeans.get(i).setFromUsername(userMap.get(messageBean.getFromUser()).getName());
                                    }
                                }

                            }
                            messageAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isNeedLogin) {
            loginHX();
        }
        // Asks other listeners to refresh their message counts each time this screen returns.
        EventBus.getDefault().post(new HxEvent("updateMainMessageCount"));
        // Rebuilds the whole list on every resume, so changes made while the screen was away are
        // shown.
        initMessageList();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Forces a fresh chat login on the next resume.
        isNeedLogin = true;
    }

    private Handler handler = new Handler();
    /**
     * Each tick rebuilds conversation rows and reschedules itself one second later, so polling
     * runs until its callbacks are removed.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            autoRefresh();
            handler.postDelayed(this, 1000);
        }
    };

    private void startAuto() {
        handler.removeCallbacks(runnable);
        // First tick runs one second after the call.
        handler.postDelayed(runnable, 1000);
        SysCommon.print("开启消息轮询");
    }

    private void stopAuto() {
        handler.removeCallbacks(runnable);
    }

    private void autoRefresh() {
        getHxConnection();
    }

    /**
     * Requests notices from the start (createTim "0", refreshType "down"), stores each returned
     * bean in the local database for this user, then starts polling on status 1.
     */
    private void getNoticeList() {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", PreferencesUtils.getString(context, "access_token", ""));
        params.put("createTim", "0");
        params.put("refreshType", "down");
        HttpUtilsAction.getNoticeList(params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String jsonObject = responseInfo.result;
                SysCommon.print("获取系统消息：" + jsonObject);
                int status = JSONUtils.getInt(jsonObject, "status", 0);
                if (status == 1) {
                    String data = JSONUtils.getString(jsonObject, "data", "[]");
                    List<MessageBean> retDataBeans = com.cn.wt.wtutils.json.JSONUtils.fromJson(data, new TypeToken<List<MessageBean>>() {
                    });
                    if (searchMessageBeans == null) {
                        searchMessageBeans = new ArrayList<>();
                    }
                    searchMessageBeans.addAll(retDataBeans);
                    if (retDataBeans != null && retDataBeans.size() > 0) {
                        for (MessageBean messageBean : retDataBeans) {
                            DBMessageHelper.insertData(messageBean, userName);
                        }
                    }
                    startAuto();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {

            }
        });
    }

    /**
     * Same request with caller-supplied parameters; after storing the notices it rebuilds the
     * system summary row with updateMsgNum.
     */
    private void getLoopNoticeList(Map<String, String> params) {
        HttpUtilsAction.getNoticeList(params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String jsonObject = responseInfo.result;
                SysCommon.print("message 获取到系统消息" + jsonObject);
                int status = JSONUtils.getInt(jsonObject, "status", 0);
                if (status == 1) {
                    String data = JSONUtils.getString(jsonObject, "data", "[]");
                    List<MessageBean> retDataBeans = com.cn.wt.wtutils.json.JSONUtils.fromJson(data, new TypeToken<List<MessageBean>>() {
                    });
                    if (searchMessageBeans == null) {
                        searchMessageBeans = new ArrayList<>();
                    }
                    searchMessageBeans.addAll(retDataBeans);
                    if (retDataBeans != null && retDataBeans.size() > 0) {
                        for (MessageBean messageBean : retDataBeans) {
                            DBMessageHelper.insertData(messageBean, userName);
                        }
                    }
                    updateMsgNum();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {

            }
        });
    }

    /**
     * Rebuilds the system summary from unread notices in the database, falling back to all stored
     * notices. The summary takes its image, text, type and time from the first returned row.
     */
    private void updateMsgNum() {
        List<MessageBean> datas = DBMessageHelper.loadAllNoReadData(userName);
        if (datas != null) {
            if (messageBeans != null && messageBeans.size() > 0) {
                // Replaces an existing system row at index 0 instead of adding a second one;
                // conversation rows (type 1) are left in place.
                if (1 != messageBeans.get(0).getMessageType()) {
                    messageBeans.remove(0);
                }
            }
            MessageBean messageBean = new MessageBean();
            messageBean.setNum(datas.size());
            if (datas.size() > 0) {
                messageBean.setImgUrl(datas.get(0).getImgUrl());
                messageBean.setComment(datas.get(0).getComment());
                messageBean.setType(datas.get(0).getType());
                messageBean.setCreateTim(datas.get(0).getCreateTim());
                // Replaces the unread total set a few lines above with the count stored on that
                // first row.
                messageBean.setNum(datas.get(0).getNum());

                messageBeans.add(0, messageBean);
                messageAdapter.notifyDataSetChanged();
            } else {
                // With no unread notices, the latest stored notice is shown instead; if there are
                // none at all, no summary row is added.
                List<MessageBean> datas1 = DBMessageHelper.loadAllData(userName);
                if (datas1.size() > 0) {
                    messageBean.setImgUrl(datas1.get(0).getImgUrl());
                    messageBean.setComment(datas1.get(0).getComment());
                    messageBean.setType(datas1.get(0).getType());
                    messageBean.setCreateTim(datas1.get(0).getCreateTim());
                    messageBean.setNum(datas1.get(0).getNum());

                    messageBeans.add(0, messageBean);
                    messageAdapter.notifyDataSetChanged();
                }
            }
        }
    }
}
