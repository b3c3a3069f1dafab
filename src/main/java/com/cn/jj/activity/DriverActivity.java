/*
 * Shows a paged list of drivers, filtered by area and by four skill checkboxes, under a strip of
 * advert texts that scrolls horizontally on a timer. onCreate registers with EventBus, builds
 * views and listeners, then initHttp fetches the advert texts and page 1 of the list. loadData
 * resets page to 1 and replaces the list contents, while loadMoreData appends the next page; both
 * send the shared page, size, province/city/county and skills fields. The area is set from
 * CityEvent posts handled in onEventMainThread. For the advert strip, a TimerTask lowers moveSum
 * off the main thread and MyHandler re-lays out the strip at that offset; onDestroy cancels the
 * timer.
 */
package com.cn.jj.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cn.jj.BaseActivity;
import com.cn.jj.R;
import com.cn.jj.activity.mine.AdvertWebActivity;
import com.cn.jj.activity.mine.DriverIntroducedApplyInfoActivity;
import com.cn.jj.adapter.mine.DriverListAdapter;
import com.cn.jj.bean.event.CityEvent;
import com.cn.jj.bean.mine.AdvertBean;
import com.cn.jj.bean.mine.DriverBean;
import com.cn.jj.common.common;
import com.cn.jj.utils.OtherUtil;
import com.cn.jj.utils.http.HttpUtilsAction;
import com.cn.jj.view.MyProgressDialog;
import com.cn.jj.view.listview.PullToRefreshListView;
import com.cn.wt.wtutils.log.LogUtils;
import com.cn.wt.wtutils.utils.JSONUtils;
import com.cn.wt.wtutils.utils.PreferencesUtils;
import com.cn.wt.wtutils.utils.ToastUtils;
import com.cn.wt.wtutils.utils.ViewHolder;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Lifecycle, list loading, area and skill filters, the publish popup and the advert marquee all
 * share this activity's fields, so changing one loader's use of page or the filters affects the
 * other.
 */
public class DriverActivity extends BaseActivity {
    private ImageView img_setting;
    private ImageView title_back;
    private TextView txt_title;
    private TextView tv_newMessage;
    private TextView txt_address;
    private PullToRefreshListView mListView;
    private DriverListAdapter mAdapter;
    private List<DriverBean> mList;
    private MyProgressDialog myProgressDialog;
    /**
     * One-based page number sent to the server; loadData forces it back to 1, and load-more moves
     * it forward or back.
     */
    private int page = 1;
    /**
     * Rows requested per page, sent unchanged by both loaders.
     */
    private int size = 10;
    private LinearLayout txt_driver_title;
    /**
     * Comma-joined skill tokens sent as the skills filter; empty when no checkbox is ticked.
     */
    private String skills = "";
    private LinearLayout ll_fx, ll_fx2;
    private HorizontalScrollView scrollView;

    /**
     * 跑马灯 开始
     */
    private static final int SPEED = 150;// 更新间隔，150毫秒
    /**
     * Pixels the strip moves left on each timer tick.
     */
    private int moveSpeed = 3;// 每次移动距离
    /**
     * Current left x of the advert strip in its parent; starts at the screen width and falls by
     * moveSpeed per tick.
     */
    private int moveSum = 0;// 移动距离总和
    private MyHandler handler;
    private Timer timer;
    /**
     * Screen width in pixels, read when the adverts arrive; also the position the strip jumps back
     * to after a full pass.
     */
    int displayWidth = 0;
    private int lineWidth = 0; // 宽度
    private int lineHeight = 0;// 高度
    /**
     * Most negative x allowed, -(lineWidth + displayWidth); once moveSum falls below it the cycle
     * restarts.
     */
    private int moveEnd = 0;// 移动结束后完全消失的位置
    /**
     * Running sum of the measured pixel widths of the advert texts added by setView.
     */
    private float allTextWidth = 0;

    /**
     * Appends one single-line TextView per advert to the given layout, in list order, and makes
     * each open AdvertWebActivity with that advert's href and description. An empty list adds
     * nothing, so the strip has no children.
     */
    public void setView(LinearLayout linear, final List<AdvertBean> list) {
        for (int i = 0; i < list.size(); i++) {
            TextView textView = new TextView(this);

            LinearLayout.LayoutParams params;
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);

            // Only the first text sits flush at the start; each later one gets a 20 px left gap
            // and 10 px top and bottom margins so the texts read as separate items.
            if (i != 0) {
                params.setMargins(20, 10, 0, 10);
                params.gravity = Gravity.CENTER_VERTICAL;
            }

            // Copied into a final local so each click listener reads its own list entry rather
            // than the loop's final value.
            final int index = i;

            textView.setId(index);
            textView.setTextSize(15);
            textView.setSingleLine();
            textView.setText(list.get(i).getAdDesc());
            linear.addView(textView, index, params);

            // Measured at the same 15 sp size the TextView uses, so the total matches the rendered
            // text.
            allTextWidth += getTextWidth(textView.getText().toString(), 15);

            textView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    Intent advertIntent = new Intent();
                    advertIntent.putExtra("url", list.get(index).getAdHref());
                    advertIntent.putExtra("title", list.get(index).getAdDesc());
                    advertIntent.setClass(getApplicationContext(), AdvertWebActivity.class);
                    startActivity(advertIntent);
                }
            });
        }

    }

    /**
     * The call order matters: initHandler runs before any request so failure callbacks have
     * myHandler to post to, and initView must create the list, adapter and views before initData
     * and initListener touch them. initHttp goes last so the requests start with listeners and the
     * progress dialog ready.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driver);
        initActivity(false);
        EventBus.getDefault().register(this);
        initHandler();
        initView();
        initData();
        initListener();
        initHttp();
    }

    /**
     * The adapter wraps mList itself; both loaders change that same list in place and then call
     * notifyDataSetChanged, so mList must not be replaced by another instance.
     */
    @Override
    public void initView() {
        mList = new ArrayList<>();
        mAdapter = new DriverListAdapter(this, mList);
        txt_title = (TextView) findViewById(R.id.title_title);
        txt_address = (TextView) findViewById(R.id.txt_address);
        tv_newMessage = (TextView) findViewById(R.id.tv_newMessage);
        img_setting = (ImageView) findViewById(R.id.img_setting);
        title_back = (ImageView) findViewById(R.id.title_back);

        scrollView = (HorizontalScrollView) findViewById(R.id.scrollview);
        txt_driver_title = (LinearLayout) findViewById(R.id.txt_driver_title);

        ll_fx = (LinearLayout) findViewById(R.id.ll_fx);
        ll_fx2 = (LinearLayout) findViewById(R.id.ll_fx2);
        rb_Select = (RadioGroup) findViewById(R.id.rb_Select);
        rb_select_one = (CheckBox) findViewById(R.id.rb_select_one);
        rb_select_two = (CheckBox) findViewById(R.id.rb_select_two);
        rb_select_three = (CheckBox) findViewById(R.id.rb_select_three);
        rb_select_four = (CheckBox) findViewById(R.id.rb_select_four);
        mListView = (PullToRefreshListView) findViewById(R.id.list_car_master);
        mListView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 开始跑马灯
     */

    private class MyTask extends TimerTask {

        /**
         * Runs on the Timer's own thread every 150 ms. Worked example: displayWidth 1080 and
         * lineWidth 600 give moveEnd -1680; from 1080 the strip reaches -1680 after 920 ticks, and
         * on tick 921 (-1683) it jumps back to 1080 with no redraw, so one pass takes about 138
         * seconds.
         */
        @Override
        public void run() {
            moveSum = moveSum - moveSpeed;

            if (moveSum < moveEnd) {
                moveSum = displayWidth;
            } else {
                handler.sendEmptyMessage(1);
            }
        }

    }

    /**
     * A plain Handler bound to the looper of the thread that creates it in loadText's callback.
     * Every message, whatever its code, places the strip at x = moveSum with its measured width
     * and height, so the view moves by direct layout.
     */
    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {

            txt_driver_title.layout(moveSum, 0, moveSum + lineWidth, lineHeight);
        }
    }

    /**
     * Turns on both pull-to-refresh and pull-to-load-more, and shows the new-message badge only
     * when the stored messageNum is above zero.
     */
    @Override
    public void initData() {
        txt_title.setText("司机");
        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(true);
        myProgressDialog = new MyProgressDialog(context);
        if (PreferencesUtils.getInt(context, "messageNum", 0) > 0) {
            tv_newMessage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initListener() {

        title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(DriverActivity.this, MeActivity.class);
                startActivity(intent);
            }
        });
        // Returning true consumes the touch events that reach the scroll view, so a drag does not
        // scroll it; only the timer moves the strip.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
        // CityActivity is started with type "selectAddress"; the chosen area comes back as a
        // CityEvent of that type, not as an activity result.
        txt_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myIntent = new Intent(context, CityActivity.class);
                myIntent.putExtra("type", "selectAddress");
                startActivity(myIntent);
            }
        });

        img_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupWindowAdd(v);
            }
        });
        // The four checkbox listeners work the same way. Each stores its checked flag, clears
        // skills because contactSkills only appends, rebuilds the token string from all four
        // flags, and reloads from page 1. Without the clear, tokens would pile up on every toggle.
        rb_select_one.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mOneChecked = isChecked;
                skills = "";
                contactSkills();
                loadData(10011, 10010, skills);
            }
        });
        rb_select_two.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mTwoChecked = isChecked;
                skills = "";
                contactSkills();
                loadData(10011, 10010, skills);
            }
        });
        rb_select_three.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mThreeChecked = isChecked;
                skills = "";
                contactSkills();
                loadData(10011, 10010, skills);
            }
        });
        rb_select_four.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mFourChecked = isChecked;
                skills = "";
                contactSkills();
                loadData(10011, 10010, skills);
            }
        });
        //     为下拉刷新控件设置监听器
        mListView.setXListViewListener(new PullToRefreshListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                page = 1;
                loadData(10011, 10010, skills);
            }

            @Override
            public void onLoadMore() {
                // The page is advanced before the request. loadMoreData steps it back when the
                // server returns no rows or the request fails, so the next load-more asks for the
                // same page again.
                page++;
                loadMoreData();
            }
        });
        // The two share buttons call different helpers in common, each anchored to the clicked
        // view.
        ll_fx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                common.showSysShare2(DriverActivity.this, v);
            }
        });
        ll_fx2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                common.showSysShare(DriverActivity.this, v);
            }
        });
    }

    /**
     * 显示发布信息按钮
     *
     * @param anchor
     */
    private void showPopupWindowAdd(View anchor) {

        // A new popup is inflated on each click. The fourth constructor argument makes it
        // focusable, so it takes key and outside-touch events, and the interceptor returns false
        // so touches inside reach its items as normal.
        View contentView = LayoutInflater.from(context).inflate(
                R.layout.item_pop_work_add, null);

        final PopupWindow popupWindowAdd = new PopupWindow(contentView, RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindowAdd.setTouchable(true);
        popupWindowAdd.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {


                return false;
            }
        });
        // On older Android releases a PopupWindow is dismissed by an outside touch only when it
        // has a background drawable, so this line also controls dismissal.
        popupWindowAdd.setBackgroundDrawable(getResources().getDrawable(R.drawable.amk));
        TextView txt_add_source = ViewHolder.get(contentView, R.id.txt_add_source);

        txt_add_source.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both publish entries open the same apply screen and differ only in the type
                // extra: 1 here and 2 for the car entry. The popup stays open after either one.
                myIntent = new Intent(DriverActivity.this, DriverIntroducedApplyInfoActivity.class);
                myIntent.putExtra("type", 1);
                startActivity(myIntent);
            }
        });
        TextView txt_add_car = ViewHolder.get(contentView, R.id.txt_add_car);

        txt_add_car.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myIntent = new Intent(DriverActivity.this, DriverIntroducedApplyInfoActivity.class);
                myIntent.putExtra("type", 2);
                startActivity(myIntent);
            }
        });
        TextView text_cancle = ViewHolder.get(contentView, R.id.txt_cancle);

        text_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindowAdd.dismiss();
            }
        });

        // Dropped below the anchor and shifted 140 px to the left, so it is not pinned to the
        // settings icon's left edge.
        popupWindowAdd.showAsDropDown(anchor, -140, 0);
    }


    /**
     * Fetches the current page with the same filters as loadData but without the progress dialog,
     * and appends the rows rather than replacing them. onLoad is called first in both callbacks so
     * the footer's loading state ends whatever the result. A network failure posts 10010, which
     * myHandler turns into the network toast.
     */
    private void loadMoreData() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("access_token", PreferencesUtils.getString(this, "access_token", ""));
        params.put("page", String.valueOf(page));
        params.put("size", String.valueOf(size));
        params.put("province", province);
        params.put("city", city);
        params.put("county", county);
        params.put("skills", skills);
        HttpUtilsAction.get_driver_list(params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String response = responseInfo.result;

                mListView.onLoad();
                int status = JSONUtils.getInt(response, "status", 0);
                if (status == 1) {
                    String data = JSONUtils.getString(response, "data", "{}");
                    List<DriverBean> driverBeanList = com.cn.wt.wtutils.json.JSONUtils.fromJson(data, new TypeToken<List<DriverBean>>() {
                    });

                    LogUtils.d("lqq--LOAD_SUCCESS_CODE--driverBeanList--->" + String.valueOf(driverBeanList));
                    // A null or empty parse result counts as having no more rows; the page is
                    // stepped back and existing rows are kept.
                    if (driverBeanList != null && driverBeanList.size() > 0) {
                        mList.addAll(driverBeanList);
                    }else {
                        page--;
                    }
                    mAdapter.notifyDataSetChanged();
                } else {
                    String info = JSONUtils.getString(response, "info",
                            "获取司机列表失败");
                    ToastUtils.show(DriverActivity.this, info);
                    page--;
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                mListView.onLoad();
                page--;
                myHandler.sendEmptyMessage(10010);
            }
        });

    }

    /**
     * Area filter, set only from selectAddress events. Until the first such event all three are
     * null, and they are put into the request map as null values.
     */
    private String province, city, county;

    /**
     * EventBus delivers this on the main thread, so it may touch views directly. Types other than
     * the three cases below are ignored.
     */
    public void onEventMainThread(CityEvent event) {
        String type = event.getType();
        switch (type) {
            case "selectAddress":
                txt_address.setText(event.getShi());

                // When the city part is empty, the province is shown as the label, but city is
                // still sent as that empty value.
                if (TextUtils.isEmpty(event.getShi())) {
                    txt_address.setText(event.getProvince());
                }
                province = event.getProvince();
                city = event.getShi();
                county = event.getQu();
                // "全部" for the district is sent as an empty county, the same as no district
                // filter.
                if (county.equals("全部")) {
                    county = "";
                }
                loadData(10011, 10010, skills);
                break;
            case "hasNewMessage":
                // For this event type the province field carries the flag: empty hides the badge
                // and anything else shows it.
                if (TextUtils.isEmpty(event.getProvince())) {
                    tv_newMessage.setVisibility(View.INVISIBLE);
                } else {
                    tv_newMessage.setVisibility(View.VISIBLE);
                }
                break;
            case "publishWork":
                loadData(10011, 10010, skills);
        }
    }

    @Override
    public boolean validate() {
        return false;
    }

    /**
     * All checkboxes start unchecked, so contactSkills leaves skills empty and the first list
     * request has no skill filter. The advert and list requests are started one after the other.
     */
    @Override
    public void initHttp() {
        loadText(10031, 10030);
        contactSkills();
        loadData(10011, 10010, skills);
    }



    /**
     * Converts sp to pixels with scaledDensity before measuring; at a scaledDensity of 3, a size
     * of 15 gives a 45 px paint size.
     */
    public float getTextWidth(String text, int textSize) {
        TextPaint paint = new TextPaint();
        paint.setTextSize(this.getResources().getDisplayMetrics().scaledDensity * textSize);
        return paint.measureText(text);
    }

    /**
     * Mirror of the checkbox states; contactSkills reads these flags, not the widgets.
     */
    private boolean mOneChecked, mTwoChecked, mThreeChecked, mFourChecked;
    private RadioGroup rb_Select;
    private CheckBox rb_select_one;
    private CheckBox rb_select_two;
    private CheckBox rb_select_three;
    private CheckBox rb_select_four;

    /**
     * Appends tokens in a fixed order, daoche, danche, bangua, xiaoche, whatever order the boxes
     * were ticked in. For example, boxes two and four give "danche,xiaoche", and none gives an
     * empty string. The caller must clear skills first, because existing content is kept and
     * extended.
     */
    private void contactSkills() {
        if (mOneChecked) {
            if (!TextUtils.isEmpty(skills)) {
                skills += ",";
            }
            skills += "daoche";
        }
        if (mTwoChecked) {
            if (!TextUtils.isEmpty(skills)) {
                skills += ",";
            }
            skills += "danche";
        }
        if (mThreeChecked) {
            if (!TextUtils.isEmpty(skills)) {
                skills += ",";
            }
            skills += "bangua";
        }
        if (mFourChecked) {
            if (!TextUtils.isEmpty(skills)) {
                skills += ",";
            }
            skills += "xiaoche";
        }
    }

    /**
     * Fetches the advert texts with type "1". On status 1 it fills the strip, measures it,
     * computes the start and end positions, and starts the marquee timer. On a non-1 status it
     * shows the server's info message. A network failure is ignored, so the strip stays empty and
     * no timer starts.
     */
    private void loadText(final int success_code, final int failure_code) {

        Map<String, String> params = new HashMap<String, String>();
        params.put("access_token", PreferencesUtils.getString(this, "access_token", ""));
        params.put("type", "1");
        HttpUtilsAction.get_driver_text(params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String response = responseInfo.result;
                int status = JSONUtils.getInt(response, "status", 0);
                if (status == 1) {
                    String data = JSONUtils.getString(response, "data", "{}");
                    List<AdvertBean> advertBeanList = com.cn.wt.wtutils.json.JSONUtils.fromJson(data, new TypeToken<List<AdvertBean>>() {
                    });

                    LogUtils.d("lqq--UPDATE_SUCCESS_CODE--advertBeanList--->"
                            + advertBeanList.toString());
                    setView(txt_driver_title, advertBeanList);
                    // The handler is created here, before the timer is scheduled, because MyTask
                    // posts to it from the first tick.
                    handler = new MyHandler();

                    txt_driver_title.measure(txt_driver_title.getMeasuredWidth(),
                            txt_driver_title.getMeasuredHeight());
                    displayWidth = getWindowManager().getDefaultDisplay().getWidth();// 获取屏幕宽度
                    lineWidth = txt_driver_title.getMeasuredWidth();// 获取跑马灯的宽度
                    lineHeight = txt_driver_title.getMeasuredHeight();// 获取跑马灯的高度
                    moveSum = displayWidth; // 设置第一目标位置
                    moveEnd = -(lineWidth + displayWidth);// 目标结束位置
                    MyTask myTask = new MyTask();
                    timer = new Timer();
                    // The first tick runs right away, then one every 150 ms. The field keeps this
                    // timer so onDestroy can cancel it.
                    timer.schedule(myTask, new Date(), SPEED);
                } else {
                    String info = JSONUtils.getString(response, "info", "获取广告失败");
                    ToastUtils.show(DriverActivity.this, info);

                }
            }

            @Override
            public void onFailure(HttpException e, String s) {

            }
        });


    }

    /**
     * Shared reload for filter changes, area changes, new posts, pull-down and the first load. The
     * skills parameter hides the field of the same name, and every caller passes the field. The
     * progress dialog is shown only if it is not already visible, so overlapping reloads reuse one
     * dialog.
     */
    private void loadData(final int success_code, final int failure_code, String skills) {
        page = 1; // every reload (filters, area, a new post, pull-down) starts again at page 1
        if (!myProgressDialog.isShowing()) {
            myProgressDialog.show();
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("access_token", PreferencesUtils.getString(this, "access_token", ""));
        params.put("page", String.valueOf(page));
        params.put("size", String.valueOf(size));
        params.put("province", province);
        params.put("city", city);
        params.put("county", county);
        params.put("skills", skills);
        HttpUtilsAction.get_driver_list(params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (myProgressDialog.isShowing()) {
                    myProgressDialog.dismiss();
                }
                String response = responseInfo.result;
                // The list is cleared before the status check, so a non-1 status shows an empty
                // list with the server's message. A network failure keeps the old rows.
                mList.clear();
                mListView.onLoad();
                int status = JSONUtils.getInt(response, "status", 0);
                if (status == 1) {
                    String data = JSONUtils.getString(response, "data", "{}");
                    List<DriverBean> driverBeanList = com.cn.wt.wtutils.json.JSONUtils.fromJson(data, new TypeToken<List<DriverBean>>() {
                    });

                    LogUtils.d("lqq--SUCCESS_CODE--driverBeanList--->" + String.valueOf(driverBeanList));
                    if (driverBeanList != null && driverBeanList.size() > 0) {
                        mList.addAll(driverBeanList);
                    }
                    mAdapter.notifyDataSetChanged();
                } else {
                    String info = JSONUtils.getString(response, "info",
                            "获取司机列表失败");
                    ToastUtils.show(DriverActivity.this, info);

                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                if (myProgressDialog.isShowing()) {
                    myProgressDialog.dismiss();
                }
                mListView.onLoad();
                // Every caller passes 10010 here, which myHandler maps to the network-failure
                // toast.
                myHandler.sendEmptyMessage(failure_code);
            }
        });

    }

    @Override
    protected void initHandler() {
        // Handles the failure codes posted by the loaders on the main thread: 10010 and 10030 both
        // show the network-failure toast, and any other code is ignored.
        myHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 10030:
                    case 10010:
                        ToastUtils.show(DriverActivity.this, "网络连接失败，请检查网络连接");
                        break;
                    default:
                        break;
                }
            }

            ;
        };
    }

    @Override
    public void initHttp(String url, Map<String, String> params,
                         int success_code, int failure_code) {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.driver, menu);
        return true;
    }

    @Override
    protected void onResume() {
        /**
         * 加载头像
         */
        super.onResume();
        // Reloaded on every resume, so a photo stored while another screen was on top appears on
        // return; a load error shows the default me icon in the back button.
        String UserSignedPhoto = PreferencesUtils.getString(context, "UserSignedPhoto");
        if (!TextUtils.isEmpty(UserSignedPhoto)) {
            Picasso.with(context).load(UserSignedPhoto).error(R.drawable.icon_me_selected).into(title_back);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Matches the register in onCreate, so events stop reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
        // timer is null if the adverts never loaded. Cancelling stops MyTask from posting layout
        // messages after the activity is gone.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back does not just finish this screen; it goes through the app-wide exit helper.
        OtherUtil.ExitApp(DriverActivity.this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Returning true without calling super consumes the key-down for BACK, so the default key
        // handling that would lead to onBackPressed does not run for the hardware key; the exit
        // helper is called here instead.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            OtherUtil.ExitApp(context);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
