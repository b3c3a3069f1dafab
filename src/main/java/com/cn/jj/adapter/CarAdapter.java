/*
 * Builds list rows for carrier listings held in CarBean items, using a compact layout when
 * showModel is 1 and a detailed layout for any other value. Each row's text is put together from
 * route, cargo, truck, price, note and phone fields, then coloured with spans for search keywords,
 * phone markers and a trailing bracketed section. In the detailed layout a phone icon sends a
 * request, but only for VIP users and only when no other request is still pending (isSuccess). A
 * successful reply opens popTel's dialog, which picks numbers by comparing the stored agentID with
 * goodsAgentId, the value the click just captured.
 */
package com.cn.jj.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.cn.jj.R;
import com.cn.jj.activity.CarInfoActivity;
import com.cn.jj.adapter.mine.ServiceAdapter;
import com.cn.jj.bean.CarBean;
import com.cn.jj.bean.GoodTelBean;
import com.cn.jj.bean.mine.ServiceBean;
import com.cn.jj.utils.DateTimeUtils;
import com.cn.jj.utils.SysCommon;
import com.cn.jj.utils.http.HttpUtilsAction;
import com.cn.wt.wtutils.http.test.MygetWebInfo;
import com.cn.wt.wtutils.utils.JSONUtils;
import com.cn.wt.wtutils.utils.PreferencesUtils;
import com.cn.wt.wtutils.utils.StringUtils;
import com.cn.wt.wtutils.utils.TimeUtil;
import com.cn.wt.wtutils.utils.ToastUtils;
import com.cn.wt.wtutils.utils.ViewHolder;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Every row shares the fields below, so the phone-request guard, the captured agent ID and the
 * dialog apply to the whole list rather than to one row.
 */
public class CarAdapter extends BaseAdapter {
    private Context context;
    private List<CarBean> list;
    private LayoutInflater inflater;
    private Handler myHandler;
    private AlertDialog.Builder builder;
    private AlertDialog dialog;
    private Intent myIntent;
    private MygetWebInfo mygetWebInfo;
    private int textSize;
    /**
     * 1 selects item_car_jianjie, where the route goes into txt_info; any other value selects
     * item_car, which has separate start and end fields.
     */
    private int showModel = 1;
    private String searchText = "";
    /**
     * Set to false when a phone request starts and back to true in both the success and failure
     * callbacks, so taps on any row are ignored while a request is in flight.
     */
    private boolean isSuccess = true;
    /**
     * Compared case-insensitively against "1"; any other value, including null, counts as non-VIP
     * for phone masking and the phone button.
     */
    private String isVip = "0";
    /**
     * Written by the phone click just before the request and read later by popTel, so it always
     * refers to the most recently tapped row.
     */
    private String goodsAgentId = "";

    private String startShi = ""; //开通的城市
    private String limitShi = ""; //限制的城市

    /**
     * Leaves searchText empty, so getView ends with ownHighlightKeyword rather than keyword
     * highlighting; both city values are read once here from preferences.
     */
    public CarAdapter(Context context, Handler myHandler, List<CarBean> list, int textSize, String isVip) {
        this.context = context;
        this.list = list;
        this.myHandler = myHandler;
        this.textSize = textSize;
        this.isVip = isVip;
        inflater = LayoutInflater.from(context);
        builder = new AlertDialog.Builder(context);
        startShi = PreferencesUtils.getString(context, "star_shi");
        limitShi = PreferencesUtils.getString(context, "limitCity");
    }

    /**
     * searchText holds comma-separated keywords, split at the end of getView and matched literally
     * in txt_info.
     */
    public CarAdapter(Context context, Handler myHandler, List<CarBean> list, int textSize, String isVip, String searchText) {
        this.context = context;
        this.list = list;
        this.myHandler = myHandler;
        this.textSize = textSize;
        this.isVip = isVip;
        this.searchText = searchText;
        inflater = LayoutInflater.from(context);
        builder = new AlertDialog.Builder(context);
        startShi = PreferencesUtils.getString(context, "star_shi");
        limitShi = PreferencesUtils.getString(context, "limitCity");
    }


    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, final View convertView, ViewGroup parent) {
        String startProv = list.get(position).getStartProv();
        String startCity = list.get(position).getStartCity();
        String startCounty = list.get(position).getStartCounty();
        String endProv = list.get(position).getEndProv();
        String endCity = list.get(position).getEndCity();
        String endCounty = list.get(position).getEndCounty();
        // Drops the end county when it repeats the end province text, so the destination is not
        // printed twice.
        if (TextUtils.equals(endProv, endCounty))
            endCounty = "";


        // Route strings have the form "prov,city" with ",county" added only when the county is
        // non-empty; for example provinces A and city B with no county give "A,B".
        StringBuilder builder1 = new StringBuilder();
        builder1.append(startProv).append(",").append(startCity);
        if (!StringUtils.isEmpty(startCounty)) {
            builder1.append(",").append(startCounty);
        }
        StringBuilder builder2 = new StringBuilder();
        builder2.append(endProv).append(",").append(endCity);
        if (!StringUtils.isEmpty(endCounty)) {
            builder2.append(",").append(endCounty);
        }

        View view;
        if (showModel == 1) {
            view = inflater.inflate(R.layout.item_car_jianjie, null);

        } else {
            view = inflater.inflate(R.layout.item_car, null);
            ((TextView) ViewHolder.get(view, R.id.txt_star)).setText(builder1.toString() + "→");
            ((TextView) ViewHolder.get(view, R.id.txt_end)).setText(builder2.toString());
        }


        // A parse or diff failure is only logged, and txt_time keeps whatever the layout gave it.
        try {
            ((TextView) ViewHolder.get(view, R.id.txt_time)).setText(TimeUtil.getChatTime(DateTimeUtils.getDiff(DateTimeUtils.zhuanDate(list.get(position).getCreateTim(), "yyyy-MM-dd HH:mm:ss"))));

        } catch (Exception e) {
            SysCommon.print("车源获取出错 CreateTim:" + e.getMessage());
        }

        String note = "";
        String tel;
        try {
            // A literal "null" note becomes empty; any exception here leaves note as "" and sets
            // tel to "".
            if (list.get(position).getNote().equals("null"))
                note = "";
            else
                note = list.get(position).getNote();
            tel = list.get(position).getShortPhone();
        } catch (Exception e) {
            SysCommon.print("车源备注出错：" + e.getMessage() + ",备注为" + list.get(position).getNote());
            tel = "";
        }

        // Non-VIP users whose stored start city equals this value see a masked number instead of
        // the short phone.
        if(!"1".equalsIgnoreCase(isVip) && "聊城".equalsIgnoreCase(startShi)){
            tel = "*******" ;
        }

        // A non-empty midCity gets a "电话" label in front; an empty one becomes a single space so
        // the later concatenation still separates parts.
        String midCity = list.get(position).getMidCity();
        if (!StringUtils.isEmpty(midCity)) {
            midCity = "电话" + midCity;
        } else {
            midCity = " ";
        }


        // An empty tel leaves note as it is, a tel equal to the bare label appends only midCity,
        // and anything else appends midCity plus "电话" plus tel; for example an empty midCity and
        // tel "123" append " 电话123".
        if (!StringUtils.isEmpty(tel)) {
            if (tel.equals("电话")) {
                note += midCity;
            } else {
                note += midCity + "电话" + tel;
            }
        }

        String sPriceStr = "";
        String price = list.get(position).getPrice();
        if (!StringUtils.isEmpty(price)) {
            sPriceStr = "价格:" + price;
        }

        String goodsStr = "";
        // Weight and cargo type are concatenated directly; for example "5" and "X" give "有5X".
        String goodsTypCth = list.get(position).getcWeight() + list.get(position).getcType();
        if (!StringUtils.isEmpty(goodsTypCth)) {
            goodsStr = "有" + goodsTypCth;
        }


        String truckGoods = "";
        // Truck count, length and type are joined without separators under the "求" prefix.
        String goodsType = list.get(position).gettNum() + list.get(position).gettLength() + list.get(position).gettType();
        if (!StringUtils.isEmpty(goodsType)) {
            truckGoods = "求" + goodsType;
        }


        if (showModel == 1) {
            ((TextView) ViewHolder.get(view, R.id.txt_msg)).setText(note);
            // For this one username the route and truck parts are left out of txt_info.
            if ((!TextUtils.isEmpty(list.get(position).getUsername()) && list.get(position).getUsername().equals("19900000000"))) {
                ((TextView) ViewHolder.get(view, R.id.txt_info)).setText(goodsStr + sPriceStr + note);
            } else {
                ((TextView) ViewHolder.get(view, R.id.txt_info)).setText(builder1.toString() + "→" + builder2.toString() + goodsStr + truckGoods + sPriceStr + note);
            }
            // Phone-marker spans are applied to the text just set; the same TextView is
            // highlighted again at the end of getView.
            ownHighlightKeyword(((TextView) ViewHolder.get(view, R.id.txt_info)));
            try {
                ((TextView) ViewHolder.get(view, R.id.txt_fahuo)).setText(TimeUtil.getChatTime(DateTimeUtils.getDiff(DateTimeUtils.zhuanDate(list.get(position).getCreateTim(), "yyyy-MM-dd HH:mm:ss"))));
            } catch (Exception e) {
                SysCommon.print("车源获取出错 CreateTim:" + e.getMessage());
            }
        } else {
            ((TextView) ViewHolder.get(view, R.id.txt_msg)).setText(note);
            ((TextView) ViewHolder.get(view, R.id.txt_info)).setText(goodsStr + truckGoods + sPriceStr + " " + note);

            ((TextView) ViewHolder.get(view, R.id.txt_fahuo)).setText("承运:");
            // Picasso loads the signed photo into img_head and falls back to the default head
            // drawable if loading fails.
            try {
                Picasso.with(context)
                        .load(list.get(position).getSignedPhoto()).error(R.drawable.source_icon_head)
                        .into(((ImageView) ViewHolder.get(view, R.id.img_head)));
                SysCommon.print(list.get(position).getSignedPhoto());
            } catch (Exception e) {
                SysCommon.print("认证头像错误: " + e.getMessage());
            }

            ViewHolder.get(view, R.id.img_tel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Non-VIP users get a toast and no request is sent; the pending flag is not
                    // touched.
                    if (!"1".equalsIgnoreCase(isVip)) {
                        ToastUtils.show(context, "非示例物流正式会员，不能查看电话");
                        return;
                    }
                    // Drops the tap while another phone request is pending.
                    if (!isSuccess)
                        return;

                    isSuccess = false;
                    try {
                        // Captured before the request so popTel can tell whether the listing
                        // belongs to the current user's agent.
                        goodsAgentId = list.get(position).getAgentID();
                    } catch (Exception e) {
                        goodsAgentId = "";
                    }

                    Map<String, String> params = new HashMap<>();
                    params.put("access_token", PreferencesUtils.getString(context, "access_token", ""));
                    params.put("trunkinfoid", list.get(position).getTrunkinfoid());

                    // The request carries the saved access token and the row's trunkinfoid; both
                    // callbacks clear the pending flag.
                    HttpUtilsAction.get_car_info_tel(params, new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            isSuccess = true;
                            String result = responseInfo.result;
                            SysCommon.print("dev:电话" + result);
                            // Status 1 parses "info" into a GoodTelBean and shows the dialog; any
                            // other status shows "info", or a default network message when it is
                            // absent.
                            int status = JSONUtils.getInt(result, "status", 0);
                            String info;
                            if (status == 1) {
                                info = JSONUtils.getString(result, "info", "{}");
                                GoodTelBean goodTelBean = com.cn.wt.wtutils.json.JSONUtils.fromJson(info, new TypeToken<GoodTelBean>() {
                                });
                                if (goodTelBean != null) {
                                    popTel(goodTelBean);
                                }


                            } else {
                                info = JSONUtils.getString(result, "info", "网络异常，请重试");
                                ToastUtils.show(context, info);
                            }
                        }

                        @Override
                        public void onFailure(HttpException e, String s) {
                            isSuccess = true;
                        }
                    });
                }
            });

        }

        // Drops the last character of trustLevel and parses the rest, so "4.5x" gives a rating of
        // 4.5; any failure leaves the layout's rating.
        try {
            ((RatingBar) ViewHolder.get(view, R.id.rb_xingxing)).setRating(Float.parseFloat(list.get(position).getTrustLevel().substring(0, list.get(position).getTrustLevel().length() - 1)));
        } catch (Exception e) {
        }

        try {
            // An isAuth of "1" shows the verified icon; any other value, including null, shows the
            // disabled one.
            Picasso.with(context)
                    .load("1".equals(list.get(position).getIsAuth()) ? R.drawable.findcar_icon_shi : R.drawable.icon_shi_unenable)
                    .into(((ImageView) ViewHolder.get(view, R.id.img_xinyong)));
        } catch (Exception e) {
        }
        // Tapping the info area opens the detail screen for this row's trunkinfoid with navigation
        // shown.
        ViewHolder.get(view, R.id.lin_info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                myIntent = new Intent(context, CarInfoActivity.class);
                myIntent.putExtra("id", list.get(position).getTrunkinfoid());
                myIntent.putExtra("isShowNav", true);
                context.startActivity(myIntent);
            }
        });


		// A textSize of 0 or less keeps the layout's sizes; a positive value also sets txt_star
		// and txt_end, which only the detailed layout fills with text.
		if (textSize > 0) {
            ((TextView) ViewHolder.get(view, R.id.txt_info)).setTextSize(textSize);
            ((TextView) ViewHolder.get(view, R.id.txt_fahuo)).setTextSize(textSize);
            ((TextView) ViewHolder.get(view, R.id.txt_star)).setTextSize(textSize);
            ((TextView) ViewHolder.get(view, R.id.txt_end)).setTextSize(textSize);
            ((TextView) ViewHolder.get(view, R.id.txt_time)).setTextSize(textSize);
        }

        // Runs last so spans are built on the final txt_info text. Each comma part of searchText
        // is matched as literal text.
        if (!TextUtils.isEmpty(searchText)) {
            highlightKeyword(searchText.split(","), ((TextView) ViewHolder.get(view, R.id.txt_info)));
        } else {
            // With no search text only the phone markers are coloured, and no keyword or bracket
            // spans are added.
            ownHighlightKeyword(((TextView) ViewHolder.get(view, R.id.txt_info)));
        }
        return view;
    }

    /**
     * Returns early while a previous dialog is still showing, so repeated successful replies do
     * not stack dialogs.
     */
    private void popTel(GoodTelBean goodTelBean) {
        if (dialog != null && dialog.isShowing()) {
            return;
        }

        LayoutInflater inflater = LayoutInflater.from(context);
        builder = new AlertDialog.Builder(context);
        View view = inflater.inflate(R.layout.alertdialog, null);
        ((TextView) ViewHolder.get(view, R.id.title)).setText("拨打电话");
        List<ServiceBean> list = new ArrayList<>();
        ServiceBean bean;
        Map<String, String> maps = new HashMap<>();


        // If either agent ID is empty the list stays empty; a different agent lists phone1 to
        // phone4, and the same agent lists only shortPhone.
        String agentID = PreferencesUtils.getString(context, "agentID", "");
        if (!TextUtils.isEmpty(agentID) && !TextUtils.isEmpty(goodsAgentId)) {
            if (!agentID.equalsIgnoreCase(goodsAgentId)) {
                String phone1 = goodTelBean.getPhone1();
                // maps removes duplicates across the four numbers; for example, if phone1 and
                // phone3 are both "123", only one entry is added.
                if (!StringUtils.isEmpty(phone1) && !maps.containsKey(phone1)) {
                    bean = new ServiceBean();
                    bean.setContact(phone1);
                    list.add(bean);
                    maps.put(phone1, phone1);
                }
                String phone2 = goodTelBean.getPhone2();
                if (!StringUtils.isEmpty(phone2) && !maps.containsKey(phone2)) {
                    bean = new ServiceBean();
                    bean.setContact(phone2);
                    list.add(bean);
                    maps.put(phone2, phone2);
                }
                String phone3 = goodTelBean.getPhone3();
                if (!StringUtils.isEmpty(phone3) && !maps.containsKey(phone3)) {
                    bean = new ServiceBean();
                    bean.setContact(phone3);
                    list.add(bean);
                    maps.put(phone3, phone3);
                }
                String phone4 = goodTelBean.getPhone4();
                if (!StringUtils.isEmpty(phone4) && !maps.containsKey(phone4)) {
                    bean = new ServiceBean();
                    bean.setContact(phone4);
                    list.add(bean);
                    maps.put(phone4, phone4);
                }
            } else {
                String shortPhone = goodTelBean.getShortPhone();
                if (!StringUtils.isEmpty(shortPhone) && !maps.containsKey(shortPhone)) {
                    bean = new ServiceBean();
                    bean.setContact(shortPhone);
                    list.add(bean);
                    maps.put(shortPhone, shortPhone);
                }
            }
        }


        // The ListView height is set to the sum of measured row heights plus the dividers between
        // them, so all numbers show without scrolling; three rows of 40 with a divider of 1 give
        // 40×3 + 1×2 = 122.
        if (list.size() > 0) {
            ServiceAdapter adapter = new ServiceAdapter(context, list);
            ListView mList = (ListView) ViewHolder.get(view, R.id.list);
            mList.setAdapter(adapter);

            int totalHeight = 0;
            int itemCount = adapter.getCount();
            for (int i = 0; i < itemCount; i++) {
                View item = adapter.getView(i, null, mList);
                item.measure(0, 0);
                totalHeight += item.getMeasuredHeight();
            }

            ViewGroup.LayoutParams params = mList.getLayoutParams();
            // The cast requires the list's layout params to be MarginLayoutParams.
            params.height = totalHeight + (mList.getDividerHeight() * (itemCount - 1));
                ((ViewGroup.MarginLayoutParams) params).setMargins(10,10,10,10);

            mList.setLayoutParams(params);
        }
        // The custom view is set on the window after show, replacing the builder's empty content.
        dialog = builder.create();
        if (!dialog.isShowing())
            dialog.show();
        dialog.getWindow().setContentView(view);
    }

    /**
     * Changes the city used for phone masking; rows already built keep their text until getView
     * runs again.
     */
    public void setStartShi(String startShi) {
        this.startShi = startShi;
    }

    /**
     * 高亮显示关键词
     */
    private void highlightKeyword(String[] keys, TextView highlightTxt) {
        try {
            String searchKeyString = highlightTxt.getText().toString();
            SpannableString searchSp = new SpannableString(searchKeyString);
            // 若为空直接返回
            if (TextUtils.isEmpty(searchKeyString)) {
                return;
            }
            if (keys != null && keys.length > 0) {

                for (int i = 0; i < keys.length; i++) {
                    // Pattern.quote makes keys containing regex characters match as plain text; an
                    // empty key from a doubled comma would match empty ranges.
                    Pattern p = Pattern.compile(Pattern.quote(keys[i]));
                    Matcher m = p.matcher(searchKeyString);
                    while (m.find()) {
                        int start = m.start();
                        int end = m.end();
                        // 匹配到几次相同的关键词，对每个关键词相应的位置都加颜色
                        searchSp.setSpan(
                                new ForegroundColorSpan(Color.parseColor("#ff3300")),
                                start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                }
            }


            // Each marker is coloured from where it appears up to the last "[" or the end of the
            // text; unlike ownHighlightKeyword this set has no "电话6".
            getSpannableEndStr(searchSp, searchKeyString, "电话0");
            getSpannableEndStr(searchSp, searchKeyString, "电话1");
            getSpannableEndStr(searchSp, searchKeyString, "移动1");
            getSpannableEndStr(searchSp, searchKeyString, "移动6");
            getSpannableEndStr(searchSp, searchKeyString, "手机");
            getSpannableEndStr(searchSp, searchKeyString, "电信");

            // Greys the part from the last "[" onward; it runs after the red spans, so both kinds
            // of span can cover the same characters.
            setTimeColor(searchSp, searchKeyString);
            highlightTxt.setText(searchSp);

        } catch (Exception e) {

        }
    }

    /**
     * Colours phone markers only, with no keyword or bracket spans; any exception is swallowed and
     * the text is left unstyled.
     */
    private void ownHighlightKeyword(TextView highlightTxt) {
        try {
            String searchKeyString = highlightTxt.getText().toString();
            SpannableString searchSp = new SpannableString(searchKeyString);
            // 若为空直接返回
            if (TextUtils.isEmpty(searchKeyString)) {
                return;
            }
            getSpannableEndStr(searchSp, searchKeyString, "电话0");
            getSpannableEndStr(searchSp, searchKeyString, "电话1");
            getSpannableEndStr(searchSp, searchKeyString, "电话6");
            getSpannableEndStr(searchSp, searchKeyString, "移动1");
            getSpannableEndStr(searchSp, searchKeyString, "移动6");
            getSpannableEndStr(searchSp, searchKeyString, "手机");
            getSpannableEndStr(searchSp, searchKeyString, "电信");

            highlightTxt.setText(searchSp);

        } catch (Exception e) {

        }
    }


    /**
     * text is compiled as a regular expression; the markers passed in contain no metacharacters,
     * so they match literally.
     */
    private void getSpannableEndStr(SpannableString searchSp, String searchKeyString, String text) {
        try {
            Pattern p = Pattern.compile(text);
            Matcher m = p.matcher(searchKeyString);
            while (m.find()) {
                int start = m.start();
                // For example, in "A电话123[x]" the match of "电话1" starts at 1 and the last "[" is
                // at 6, so "电话123" is coloured; with no "[" or one at index 0, the span runs to
                // the end.
                int end = searchKeyString.lastIndexOf("[");
                if (end <= 0)
                    end = searchKeyString.length();
                searchSp.setSpan(
                        new ForegroundColorSpan(Color.parseColor("#ff0000")),
                        start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } catch (Exception e) {

        }
    }

    private void setTimeColor(SpannableString searchSp, String searchKeyString) {
        try {

            int start = searchKeyString.lastIndexOf("[");
            int end;
            // A "[" at index 0 or no "[" at all adds no grey span.
            if (start > 0) {
                end = searchKeyString.length();
                searchSp.setSpan(
                        new ForegroundColorSpan(Color.parseColor("#999999")),
                        start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Affects only rows built afterwards, so the list must be redrawn for the change to show.
     */
    public void setShowModel(int showModel) {
        this.showModel = showModel;
    }

    public int getTextSize() {
        return textSize;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }
}
