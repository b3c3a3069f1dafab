/*
 * Lists locally stored system messages for the saved username, marks them read in the local
 * database and reports the still-unread ones to the server. initData loads rows from SysDBUtils,
 * keeps those not flagged deleted, binds MessageAdapter to messageBeans, refreshes MessageUtils'
 * map and calls setReaded. The "清空" button asks for confirmation, then deletes the shown rows from
 * the database and empties the list. initHttp and the handler's 10051 path fetch messages from the
 * server: show(1) rebinds the adapter to messageBeans, and show(2) appends to it.
 */
package com.cn.jj.activity.mine;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.cn.jj.BaseActivity;
import com.cn.jj.R;
import com.cn.jj.adapter.MessageAdapter;
import com.cn.jj.bean.MessageBean;
import com.cn.jj.common.SysDBUtils;
import com.cn.jj.data.MyUrls;
import com.cn.jj.utils.SysCommon;
import com.cn.jj.utils.http.HttpUtilsAction;
import com.cn.jj.utils.message.MessageUtils;
import com.cn.wt.wtutils.http.RequestParams;
import com.cn.wt.wtutils.http.test.MygetWebInfo;
import com.cn.wt.wtutils.utils.JSONUtils;
import com.cn.wt.wtutils.utils.PreferencesUtils;
import com.cn.wt.wtutils.utils.StringUtils;
import com.cn.wt.wtutils.utils.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *    Description:系统消息展示界面
 */

public class SystemMessagesActivity extends BaseActivity {
     private Button title_back,title_setting;
     private TextView title_title;
     private ListView list_message;

     private MessageAdapter messageAdapter;
     /**
      * The adapter is built on this list. initHttp reassigns the field to a freshly parsed list,
      * after which show(1) builds a new adapter on it.
      */
     private List<MessageBean> messageBeans;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_messages);
        initActivity(true);
        initHandler();
        initView();
        initData();
        initListener();
    }


    @Override
    public void initView() {
        title_back=(Button)findViewById(R.id.title_back);
        title_setting=(Button)findViewById(R.id.title_setting);
        list_message=(ListView)findViewById(R.id.list_message);
        title_title=(TextView)findViewById(R.id.title_title);
    }

    @Override
    public void initData() {
        String title = getIntent().getStringExtra("title");
        title_title.setText(title);

        title_setting.setText("清空");
        // Clearing is guarded by an AlertDialog, and only the positive button deletes anything.
        title_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(SystemMessagesActivity.this);
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        }
                    });
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // messageBeans stays null when no username is saved, because initData then
                        // skips the local load, so confirming deletes nothing.
                        if(messageBeans!=null) {
                            // The shown rows are deleted from the database first, and
                            // MessageUtils' map is then reloaded from it. The in-memory list is
                            // emptied and handed back to the adapter last, so the screen matches
                            // the stored state.
                            SysDBUtils.getInstance().deleteAllMessage(messageBeans);
                            MessageUtils.reloadMessageMap();
                            messageBeans.clear();
                            messageAdapter.setList(messageBeans);
                            messageAdapter.notifyDataSetChanged();
                        }
                        }
                    });
                    builder.setTitle("提示");
                    builder.setMessage("确定清空所有系统消息吗?");
                    builder.create().show();
            }
        });

        //本地数据加载
        String username= PreferencesUtils.getString(context, "username","");
            // With an empty username nothing is read, no adapter is attached and setReaded is
            // never called.
            if(!StringUtils.isEmpty(username)){
                // The read flag is written before the rows are fetched, so the loaded rows already
                // carry the local read state.
                SysDBUtils.getInstance().setMessageRead(username);//设置已读
                List<MessageBean> list = SysDBUtils.getInstance().getDBMessageList(username);
                if (messageBeans == null) {
                    messageBeans = new ArrayList<>();
                }
                for (MessageBean msgBean : list) {
                    // Null rows and rows whose delete flag is not 0 are skipped. For example, rows
                    // with delete flags 0, 1 and 0 put two messages on screen.
                    if (msgBean != null&&msgBean.getDelete()==0) {
                        messageBeans.add(msgBean);
                    }
                }
                messageAdapter=new MessageAdapter(context,messageBeans);
                list_message.setAdapter(messageAdapter);
                messageAdapter.notifyDataSetChanged();
                // The map is reloaded after the read flag changes, so other code that uses
                // MessageUtils sees the updated state.
                MessageUtils.reloadMessageMap();
                setReaded(messageBeans);
            }
    }

    @Override
    public void initListener() {
        title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }


    @Override
    public void initHttp(){
        // createTim is "0" and refreshType is "down", so this requests the newest messages rather
        // than a page after a given time.
        Map params = new HashMap();
        String access_token=PreferencesUtils.getString(context, "access_token","");
        params.put("access_token", access_token);
        params.put("createTim","0");
        params.put("refreshType","down");
        HttpUtilsAction.getNoticeList(params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result=responseInfo.result;
                int status= JSONUtils.getInt(result,"status",0);
                if(status==1){
                    String strData = JSONUtils.getString(result, "data", "[]");
                        // A status-1 response replaces the field with the parsed "data" list.
                        // show(1) runs only when that list has at least one row.
                        messageBeans= com.cn.wt.wtutils.json.JSONUtils.fromJson(strData, new TypeToken<List<MessageBean>>(){});
                    if (messageBeans != null&&messageBeans.size()>0) {
                        show(1,messageBeans);
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {

            }
        });
    }
    //获取消息
    @Override
    public void initHttp(String s, Map<String, String> params, int i1,int i2){
        // Only the "up" value posts to /action/user/message/list; the result comes back through
        // myHandler. Any exception thrown while building the request is caught and printed, not
        // rethrown.
        try{
            if(s.equalsIgnoreCase("up")){
                 mygetWebInfo = new MygetWebInfo(myHandler, context,
                        MyUrls.HOST + "/action/user/message/list",
                        false, true, "获取消息列表");

                RequestParams param = new RequestParams();
                param.put("params", new Gson().toJson(params));
                mygetWebInfo.initPost(param, i1, i2);
            }
        }catch (Exception e){
            SysCommon.print("请求网络出错 initpost:"+e.getMessage());
        }
    }

    // type 为 1 时重新设置列表，为 2 时追加数据
    private void show(int type,List<MessageBean> list){

           // For type 1 the list argument is ignored and messageBeans is bound. For type 2 each
           // row is added to messageBeans, the list the current adapter was built on, and the
           // adapter is told to redraw.
           if(type==1){
               messageAdapter=new MessageAdapter(context,messageBeans);
               list_message.setAdapter(messageAdapter);
           }else if(type==2){
              for(MessageBean msgBean:list){
                  messageBeans.add(msgBean);
              }
               messageAdapter.notifyDataSetChanged();
           }
    }

    //将未读消息提交为已读
    private void setReaded(final List<MessageBean> messageReadArr){

        // A null or empty list sends nothing.
        if(messageReadArr!=null&&messageReadArr.size()>0){
            StringBuilder sb=new StringBuilder();
           // Ids of rows with status 0 (unread on the server) are joined with commas. For rows 5, 9
           // and 12 that qualify, msgeIds is "5,9,12".
           for(int i=0;i<messageReadArr.size();i++){
               //只提交 status 为 0 的消息（本地已读标记在加载前已全部设置）
               if(messageReadArr.get(i).getStatus()==0){
                   if(sb.length()>0){
                       sb.append(",");
                   }
                   sb.append(messageReadArr.get(i).getId());
               }
            }

            // The request is made only if at least one id was collected, so a list with no
            // status-0 rows sends nothing.
            if(sb.length()>0){
                Map params=new HashMap<String,String>();
                String access_token= PreferencesUtils.getString(context, "access_token","");
                params.put("access_token", access_token);
                params.put("msgeIds",sb.toString());
                // The ids go through the same getNoticeList call as initHttp, with msgeIds in
                // place of the paging fields. A failure is ignored.
                HttpUtilsAction.getNoticeList(params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                           String result=responseInfo.result;
                        int status= JSONUtils.getInt(result, "status", 0);
                        if(status==1){
                          SysCommon.print("所有消息已设置为已读");
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {

                    }
                });
            }
        }
    }

    @Override
    protected void initHandler() {
        myHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Message 10051 carries a JSON response in obj. With status 1 its "data" rows are
                // appended through show(2); an empty result changes nothing.
                if(msg.what==10051){
                    if(JSONUtils.getInt(String.valueOf(msg.obj),"status",0)==1){
                        String strData = JSONUtils.getString(String.valueOf(msg.obj), "data", "[]");
                        List<MessageBean> list= com.cn.wt.wtutils.json.JSONUtils.fromJson(strData, new TypeToken<List<MessageBean>>(){});
                        if(list!=null&&list.size()>0){
                            show(2, list);
                        }
                    }
                }else{
                    // Any other message code apart from 10010 is ignored.
                    if(10010 == msg.what) {
                        ToastUtils.show(context, "网络连接失败，请检查网络连接");
                    }
                }
            }
        };
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public boolean validate() {
        return false;
    }
}
