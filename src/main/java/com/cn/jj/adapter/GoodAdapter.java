/*
 * Builds the rows of a cargo list from GoodListBean entries, in one of two layouts chosen by
 * showModel. Mode 1 shows a time and a one-paragraph summary for each item, or a time separator
 * row, and mode 2 shows a fuller card with route, goods fields, price, avatar and rating. getView
 * first assembles the route and summary strings and masks phone digits for non-VIP users whose
 * saved start city matches a fixed name. It then fills a newly inflated row and recolors the text
 * through highlightKeyword or ownHighlightKeyword, which both call getSpannableEndStr and
 * setTimeColor. Values read at construction and values changed by the setters take effect on the
 * next getView call.
 */
package com.cn.jj.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.cn.jj.R;
import com.cn.jj.activity.GoodInfoActivity;
import com.cn.jj.bean.GoodListBean;
import com.cn.jj.utils.DateTimeUtils;
import com.cn.jj.utils.SysCommon;
import com.cn.wt.wtutils.utils.PreferencesUtils;
import com.cn.wt.wtutils.utils.StringUtils;
import com.cn.wt.wtutils.utils.TimeUtil;
import com.cn.wt.wtutils.utils.ViewHolder;
import com.squareup.picasso.Picasso;

import java.io.Serializable;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GoodAdapter extends BaseAdapter {
    /**
     * Layout selector read by getView, either 1 or 2. It starts at 0, and for any other value
     * getView returns convertView unchanged.
     */
    private int showModel;
    /**
     * Size in sp applied to the summary or note view; a value of 0 or less leaves the size from
     * the layout.
     */
    private int textSize = 14;
    private boolean isSearch = false;//是否是搜索结果
    private String searchText = "";//搜索关键字
    private Context context;
    private List<GoodListBean> list;
    private LayoutInflater inflater;
    private Intent myIntent;
    /**
     * Compared with "1" ignoring case; any other value, including null, counts as a non-member for
     * phone masking.
     */
    private String isVip = "0";
    /**
     * Start city saved in preferences under "star_shi"; together with isVip it decides whether
     * phone digits are masked.
     */
    private String startShi = "";
    private String limitShi = "";

    /**
     * @param isSearch true：是搜索结果
     * @param isVip 1是会员
     */
    public GoodAdapter(Context context, List<GoodListBean> list, int textSize, boolean isSearch,String searchText,String isVip) {
        this.context = context;
        this.list = list;
        this.textSize = textSize;
        this.isSearch = isSearch;
        this.searchText = searchText;
        this.isVip = isVip;
        this.inflater = LayoutInflater.from(context);
        //用户地址
        this.startShi = PreferencesUtils.getString(context, "star_shi");
        this.limitShi = PreferencesUtils.getString(context,"limitCity");
    }

    /**
     * @param isVip 1是会员
     */
    public GoodAdapter(Context context, List<GoodListBean> list, int textSize,String searchText, String isVip) {
        // Unlike the other constructor, this one leaves isSearch at its default of false.
        this.context = context;
        this.list = list;
        this.textSize =textSize;
        this.searchText = searchText;
        this.isVip = isVip;
        this.inflater = LayoutInflater.from(context);
        this.startShi = PreferencesUtils.getString(context,"star_shi");//用户地址
        this.limitShi = PreferencesUtils.getString(context,"limitCity");
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Starts as convertView but is replaced by a newly inflated layout in both display modes,
        // so recycled rows are never reused.
        View view = convertView;

        //isFromSource：0货源信息，1货单信息
        boolean isFromSource = false;
        // A fromSource value of 1 marks a source-style entry; any exception thrown while reading
        // it leaves the flag false.
        try {
            if(list.get(position).getFromSource() == 1){
                isFromSource = true;
            }
        }catch (Exception e){

        }

        /**
         * 起始城市,
         * 结束城市,
         * 荷载,
         * 货物类型,
         * 需求车长,
         * 需求车型,
         * 询价
         * 备注
         * 发布时间
         * 电话
         */
        String startProv = list.get(position).getStartProv();//起始省
        String startCity = list.get(position).getStartCity();//起始市
        String startCounty = list.get(position).getStartCounty();//起始区县
        String endProv = list.get(position).getEndProv();//结束省
        String endCity = list.get(position).getEndCity();//结束市
        String endCounty = list.get(position).getEndCounty();//结束区县
        String msgInfo = list.get(position).getNote();//备注信息

        String phone = "";
        try {
            phone = list.get(position).getShortPhone();
        }catch (Exception e) {

        }
        //非vip且起始市为聊城时隐藏电话
        if (!"1".equalsIgnoreCase(this.isVip) && "聊城".equalsIgnoreCase(this.startShi)) {

            // The masked value holds no digits, so the "移动1" and "移动6" patterns in
            // getSpannableEndStr never match it and no red tail is drawn.
            phone = "*******";
        }

        //获取拼接后的起始市，结束市
        String str1 = "";
        String str2 = "";
        String endHtml = "";//带颜色的结束城市
        String info = "";//摘要信息
        // Source entries show only the start place with a departure suffix and use the note alone
        // as the summary; other entries add an arrow and end place and build a composed summary.
        if(isFromSource){
            str2 = startProv + "," +startCity;
            if (!StringUtils.isEmpty(startCounty))
                str2 = str2 + "," + startCounty;
            str2 += "出发 ";

            str1 = " ";
            info = msgInfo;
        }else {
            str2 = startProv + "," +startCity;
            if (!StringUtils.isEmpty(startCounty)) {
                str2 = str2 + "," + startCounty;
            }

            String end = endProv + "," + endCity;
            if (!StringUtils.isEmpty(endCounty)){
                end = end + "," + endCounty;
            }
            str1 = "→" + end;
            // End place wrapped in a font tag for Html.fromHtml, e.g. end "X,Y" gives "→<font
            // color='#333333'>X,Y</font>  "; unlike info, neither this nor str2 is HTML-escaped.
            endHtml = "→<font color='#333333'>" + end + "</font>  ";
            String price = list.get(position).getPrice();
            // A non-empty price gets a label and a trailing comma so it joins the summary text; an
            // empty one adds nothing.
            if (!StringUtils.isEmpty(price)){
                price = "价格：" + price + ",";
            }

            // The summary joins weight and goods type, then truck count, length and type, with no
            // separator between the fields inside each group.
            info = "有" + list.get(position).getcWeight() + list.get(position).getcType()+ ",需" + list.get(position).gettNum()
                        + list.get(position).gettLength() + list.get(position).gettType() + ","+ price+ msgInfo;

            if (!TextUtils.isEmpty(phone)) {
                // The phone follows a fixed prefix; when it starts with 1 or 6, the prefix plus
                // that digit matches a pattern in getSpannableEndStr and the tail is colored red.
                info += "移动" + phone;
            }

        }
        //显示方式：1时间和摘要，2货单信息
        if (showModel == 1) {
            //普通货源项，否则为时间分隔项
            if (!list.get(position).isShowTypeState()) {
                //隔行交替布局
                if(position % 2 == 0)
                    view = inflater.inflate(R.layout.item_good_normal, null);
                else
                    view = inflater.inflate(R.layout.item_good_select, null);

                // createTim is expected in the "yyyy-MM-dd HH:mm:ss" form, where characters 11 to
                // 18 are the HH:mm:ss part; a shorter value makes substring throw, which is
                // swallowed and leaves the time as inflated.
                try {
                    if(!list.get(position).getCreateTim().equals("") && !list.get(position).getCreateTim().equals("null")
                            && list.get(position).getCreateTim() != null){
                        ((TextView)ViewHolder.get(view,R.id.tv_time)).setText(list.get(position).getCreateTim().substring(11, 19));//时间
                    }else {
                        ((TextView)ViewHolder.get(view,R.id.tv_time)).setText("");
                    }
                }catch (Exception e){

                }

                try {
                    // Drops the last character of trustLevel and parses the rest as a float, e.g.
                    // "4.5" plus one trailing character gives a rating of 4.5; a parse failure is
                    // logged and the stars stay as inflated.
                    if (list.get(position).getTrustLevel() != null ){
                        ((RatingBar)ViewHolder.get(view,R.id.rb_xingxing)).setRating(Float.parseFloat(list.get(position).getTrustLevel().substring(0,list.get(position).getTrustLevel().length() -1)));//星星
                    }
                }catch (Exception e){
                    SysCommon.print("货源列表，星级出错：" + e.getMessage());
                }

                if (!"1".equalsIgnoreCase(this.isVip) && "聊城".equalsIgnoreCase(this.startShi)) {

                    // Runs of 5 to 11 digits become five asterisks, e.g. a 7-digit number turns
                    // into "*****"; in a 12-digit run the greedy match takes 11 digits and the
                    // last one stays visible.
                    info = info.replaceAll("\\d{5,11}", "*****");//电话替换
                }

                // info is escaped before HTML parsing in both branches, so markup characters in the
                // note are shown literally.
                if(isFromSource){
                    ((TextView)ViewHolder.get(view,R.id.txt_info)).setText(Html.fromHtml(TextUtils.htmlEncode(info)));//摘要信息
                }else {
                    ((TextView)ViewHolder.get(view,R.id.txt_info)).setText(Html.fromHtml(str2+endHtml + TextUtils.htmlEncode(info)));//摘要信息
                }
                //点击进入详情
                ViewHolder.get(view,R.id.txt_info).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The intent is stored in the shared myIntent field. The bean travels as a
                        // Serializable extra, so GoodListBean must implement Serializable or the
                        // cast throws on click. position is final so the listener keeps this row's
                        // index.
                        myIntent = new Intent(context, GoodInfoActivity.class);
                        myIntent.putExtra("id",list.get(position).getCargoinfoid());
                        myIntent.putExtra("goodListBean",(Serializable) list.get(position));
                        myIntent.putExtra("isShowNav",true);
                        context.startActivity(myIntent);
                    }
                });

                //设置字号
                if(textSize > 0){
                    try{
                        ((TextView)ViewHolder.get(view,R.id.txt_info)).setTextSize(textSize);
                    }catch (Exception e){

                    }
                }


                //是搜索结果，需要高亮显示搜索关键字
                if (!TextUtils.isEmpty(searchText)) {
                    // Each comma-separated piece is matched as literal text.
                    String[] keyword = searchText.split(",");
                    // Highlighting reads the text already set on the view, so it must run after
                    // setText; keyword spans are added first, then phone tails, then the bracketed
                    // time.
                    highlightKeyword(keyword, (TextView)ViewHolder.get(view,R.id.txt_info));
                }else{
                    ownHighlightKeyword((TextView)ViewHolder.get(view,R.id.txt_info));
                }
            } else {
                // Separator rows reuse the txt_info view to show the group's time text.
                view = inflater.inflate(R.layout.item_good_time, null);
                ((TextView)ViewHolder.get(view,R.id.txt_info)).setText(list.get(position).getShowTypeTime());
            }
        } else if (showModel == 2) {
            //显示货单信息
            if (!list.get(position).isShowTypeState()) {
                // Full card layout; the start and end strings built above go into separate views.
                view = inflater.inflate(R.layout.item_good, null);

                ((TextView)ViewHolder.get(view,R.id.txt_star)).setText(str2);//起始城市
                ((TextView)ViewHolder.get(view,R.id.txt_end)).setText(str1);//结束城市

                //时间
                try {
                    // The creation time is parsed with the pattern given, turned into a difference
                    // by DateTimeUtils and formatted by TimeUtil; any failure is logged together
                    // with the raw value.
                    if (!list.get(position).getCreateTim().equals("") && !list.get(position).getCreateTim().equals("null") && list.get(position).getCreateTim() != null)
                        ((TextView) ViewHolder.get(view, R.id.txt_time)).setText(TimeUtil.getChatTime(DateTimeUtils.getDiff(DateTimeUtils.zhuanDate(list.get(position).getCreateTim() , "yyyy-MM-dd HH:mm:ss"))));
                    else
                        ((TextView) ViewHolder.get(view, R.id.txt_time)).setText("");
                } catch (Exception e) {
                    SysCommon.print("货源日期转化出错：" + e.getMessage() + list.get(position).getCreateTim());
                }

                String cType = list.get(position).getcType();
                if(!TextUtils.isEmpty(cType)){
                    // Each optional field is made visible only when it is non-empty; otherwise the
                    // view keeps the visibility set in the layout.
                    ViewHolder.get(view, R.id.txt_cType).setVisibility(View.VISIBLE);
                    ((TextView)ViewHolder.get(view,R.id.txt_cType)).setText(cType);//货物类型
                }
                String cWeight = list.get(position).getcWeight();
                if(!TextUtils.isEmpty(cWeight)){
                    ViewHolder.get(view, R.id.txt_cWeight).setVisibility(View.VISIBLE);
                    ((TextView)ViewHolder.get(view,R.id.txt_cWeight)).setText(cWeight);//荷载
                }
                String tLength = list.get(position).gettLength();
                if(!TextUtils.isEmpty(tLength)){
                    ViewHolder.get(view, R.id.txt_tLength).setVisibility(View.VISIBLE);
                    ((TextView)ViewHolder.get(view,R.id.txt_tLength)).setText(tLength);//车长
                }
                String tType = list.get(position).gettType();
                if(!TextUtils.isEmpty(tType)){
                    ViewHolder.get(view, R.id.txt_tType).setVisibility(View.VISIBLE);
                    ((TextView)ViewHolder.get(view,R.id.txt_tType)).setText(tType);//车型
                }

                if (!"1".equalsIgnoreCase(this.isVip) && "聊城".equalsIgnoreCase(this.startShi)) {

                    // The same digit masking as the summary, applied here to the note shown in its
                    // own view.
                    msgInfo = msgInfo.replaceAll("\\d{5,11}", "*****");//电话替换
                }
                if(TextUtils.isEmpty(msgInfo)){
                    // An empty note hides its view completely instead of leaving a blank line.
                    ViewHolder.get(view, R.id.txt_msg).setVisibility(View.GONE);
                }else {
                    ((TextView) ViewHolder.get(view, R.id.txt_msg)).setText(msgInfo);//备注信息
                }

                String price = list.get(position).getPrice();
                if (!StringUtils.isEmpty(price)){
                    price = "￥" + price;

                    ((TextView) ViewHolder.get(view, R.id.txt_price)).setText(price);//价格
                }else{
                    // Without a price the price view is hidden; with one it is shown with a
                    // currency sign in front.
                    ViewHolder.get(view, R.id.txt_price).setVisibility(View.GONE);
                }


                //发货
                ((TextView) ViewHolder.get(view, R.id.txt_fahuo)).setText("发货:" + list.get(position).getTotalSends());

                //头像
                try{
                    // Picasso loads the avatar asynchronously into img_head and falls back to the
                    // launcher icon on error; an exception from the photo getter is only logged.
                    if(!list.get(position).getSignedPhoto().equals("")){
                        Picasso.with(context)
                                .load(list.get(position).getSignedPhoto())
                                .error(R.drawable.ic_launcher)
                                .into((ImageView)ViewHolder.get(view,R.id.img_head));
                        SysCommon.print(list.get(position).getSignedPhoto());
                    }
                }catch (Exception e){
                    SysCommon.print("货源列表，头像出错：" + e.getMessage());
                }

                //星星
                try {
                    if (list.get(position).getTrustLevel() != null ){
                        ((RatingBar)ViewHolder.get(view,R.id.rb_xingxing)).setRating(Float.parseFloat(list.get(position).getTrustLevel().substring(0,list.get(position).getTrustLevel().length() -1)));//星星
                    }
                }catch (Exception e){
                    SysCommon.print("货源列表，星级出错：" + e.getMessage());
                }
                //点击进入详情
                ViewHolder.get(view,R.id.lin_info).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        myIntent = new Intent(context, GoodInfoActivity.class);
                        myIntent.putExtra("id",list.get(position).getCargoinfoid());
                        myIntent.putExtra("goodListBean",(Serializable) list.get(position));
                        myIntent.putExtra("isShowNav",true);
                        context.startActivity(myIntent);
                    }
                });

                try{
                    // An isClick of "1" or "3" selects the source_icon_qiang_normal drawable; any
                    // other value, including null, selects source_icon_yqiang.
                    if ("1".equalsIgnoreCase(list.get(position).getIsClick()) || "3".equalsIgnoreCase(list.get(position).getIsClick())) {
                        ((ImageView) ViewHolder.get(view, R.id.iv_qiang)).setImageDrawable(context.getResources().getDrawable(R.drawable.source_icon_qiang_normal));

                    } else {
                        ((ImageView) ViewHolder.get(view, R.id.iv_qiang)).setImageDrawable(context.getResources().getDrawable(R.drawable.source_icon_yqiang));
                    }
                }catch (Exception e){

                }

                //设置字号
                if(textSize > 0){
                    try{
                        ((TextView)ViewHolder.get(view,R.id.txt_msg)).setTextSize(textSize);
                    }catch (Exception e){

                    }
                }

                //是搜索结果，需要高亮显示搜索关键字
                if (!TextUtils.isEmpty(searchText)) {
                    String[] keyword = searchText.split(",");
                    // Mode 2 highlights the note view, whereas mode 1 highlights the summary view.
                    highlightKeyword(keyword, (TextView) ViewHolder.get(view,R.id.txt_msg));
                }else{
                    ownHighlightKeyword((TextView) ViewHolder.get(view,R.id.txt_msg));
                }
            }
        }
        return view;
    }

    /**
     * Changes the masking condition only for rows built after the call; rows already on screen
     * keep their text until they are redrawn.
     */
    public void setStartShi(String startShi){
        this.startShi = startShi;
    }


    //搜索设置高亮
    private void highlightKeyword(String[] ss, TextView mainTV) {
        try {
            SpannableString ss1;
            // Works on the plain text of the view and collects spans on a new SpannableString that
            // is set back at the end, so nothing changes if the text is empty or any step throws.
            String content1 = mainTV.getText().toString();
            ss1 = new SpannableString(content1);
            if (TextUtils.isEmpty(content1)) {
                return;
            }
            if (ss != null && ss.length > 0) {
                for (int i = 0; i < ss.length; i++) {
                    Pattern p;
                    Matcher m;
                    // Each keyword is matched as literal text.
                    p = Pattern.compile(Pattern.quote(ss[i]));
                    m = p.matcher(content1);
                    while (m.find()) {
                        int start = m.start();
                        int end = m.end();

                        //高亮显示
                        ss1.setSpan(new ForegroundColorSpan(Color.parseColor("#ff3300")), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }

            //设置电话
            getSpannableEndStr(ss1, content1, "电话0");
            // The six prefixes are applied in turn, and each one colors from its match to the last
            // "[" as done in getSpannableEndStr.
            getSpannableEndStr(ss1, content1, "电话1");
            getSpannableEndStr(ss1, content1, "移动1");
            getSpannableEndStr(ss1, content1, "移动6");
            getSpannableEndStr(ss1, content1, "手机");
            getSpannableEndStr(ss1, content1, "电信");

            //设置时间颜色
            setTimeColor(ss1,content1);

            mainTV.setText(ss1);

        } catch (Exception e) {

        }
    }

    //设置高亮
    private void ownHighlightKeyword(TextView mainTV) {
        // Applies the same phone and time coloring as highlightKeyword but adds no keyword spans;
        // it is used when no search text is set.
        try {
            SpannableString ss1;
            String content1 = mainTV.getText().toString();
            ss1 = new SpannableString(content1);
            if (TextUtils.isEmpty(content1)) {
                return;
            }
            //设置电话
            getSpannableEndStr(ss1, content1, "电话0");
            getSpannableEndStr(ss1, content1, "电话1");
            getSpannableEndStr(ss1, content1, "移动1");
            getSpannableEndStr(ss1, content1, "移动6");
            getSpannableEndStr(ss1, content1, "手机");
            getSpannableEndStr(ss1, content1, "电信");

            //设置时间颜色
            setTimeColor(ss1,content1);

            mainTV.setText(ss1);

        } catch (Exception e) {

        }
    }


    /**
     * 颜色设置：从匹配处到最后一个"["（或结尾）标红
     */
    private void getSpannableEndStr(SpannableString ss,String str,String str1){
        try{
            SpannableString ss1;
            String content1 = str;
            ss1 = ss;
            Pattern p;
            // str1 is compiled as a regex; the prefixes passed in contain no metacharacters, so
            // they match literally.
            p = Pattern.compile(str1);
            Matcher m = p.matcher(content1);
            while (m.find()) {
                int start = m.start();
                int lastindex = content1.lastIndexOf("[");
                // The red span runs from each match to the last "[", or to the end when there is
                // none or it is at index 0; e.g. in "x手机1[t]" a match at 1 with "[" at 4 colors
                // "手机1".
                if(lastindex  <= 0){
                    lastindex = content1.length();
                }
                //红色高亮显示
                ss1.setSpan(new ForegroundColorSpan(Color.parseColor("#ff0000")), start, lastindex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            }
        } catch(Exception e){

        }
    }

    /**
     * 时间颜色
     */
    private void setTimeColor(SpannableString ss,String str){
        try{
            SpannableString ss1;
            String content1 = str;
            ss1 = ss;
            // Grays the text from the last "[" to the end, since the loop only moves end up to
            // content1.length(); e.g. "x手机1[t]" gets span 4 to 7, and a "[" at index 0 or no "["
            // leaves the text uncolored.
            int lastindex = content1.lastIndexOf("[");
            if(lastindex  > 0){
                int end=lastindex+1;
                while(end<content1.length()){
                    end++;
                }
                //灰色
                ss1.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), lastindex, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } catch(Exception e){

        }
    }

    /**
     * 显示模式 1：时间和摘要，2：货单信息
     * @param showModel
     */
    public void setShowModel(int showModel) {
        // Must be set before the list is drawn; otherwise showModel stays 0 and getView builds no
        // row.
        this.showModel = showModel;
    }

    public int getTextSize() {
        return textSize;
    }

    /**
     * 设置文字大小
     * @param textSize
     */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    /**
     * 设置高亮的搜索关键字
     * @param searchText
     */
    public void setSearchText(String searchText) {
        // The next getView splits this value on commas for highlighting; an empty or null value
        // switches to ownHighlightKeyword instead.
        this.searchText = searchText;
    }
}
