/*
 * Feeds a list of strings into item_city rows and highlights chosen rows in one of two modes
 * picked by multiSel. In single mode the row whose index equals selectPosition is drawn green on
 * the select border. In multi mode every index held as a key in selMap is drawn that way. Callers
 * change the selection through the toggle, add, remove and select-all methods, then read the
 * chosen strings back from getSel. Nothing here calls notifyDataSetChanged, so the caller must
 * trigger a redraw for colors to change.
 */
package com.cn.jj.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cn.jj.R;
import com.cn.wt.wtutils.utils.ViewHolder;

import java.util.HashMap;
import java.util.List;

public class CityQuAdapter extends BaseAdapter {
    private Context context;
    private List<String> list;
    private LayoutInflater inflater;
    private Intent myIntent;
    /**
     * Index highlighted in single mode; it starts at 0, so the first row shows as selected until
     * setSelectPosition is called.
     */
    private int selectPosition;
    /**
     * Multi-select state: the key is the row index as a decimal string (index 3 gives "3"), and
     * the value is the list string at that index when it was added.
     */
    private HashMap<String, String> selMap = new HashMap<>();
    private boolean multiSel = false;   //    是否可以多选
    private boolean isSelAll = false;

    public CityQuAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    public CityQuAdapter(Context context, List<String> list, boolean multiSel) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
        this.multiSel = multiSel;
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
    public View getView(final int position, View view, ViewGroup parent) {
        // A fresh row is inflated on every call, so each row starts from the layout defaults
        // before the styling below.
        view = inflater.inflate(R.layout.item_city, null);
        ((TextView) ViewHolder.get(view, R.id.txt_name)).setText(list.get(position));
        // Only one selection source counts at a time: selMap membership here, selectPosition in
        // the else branch.
        if (multiSel) {
            if (selMap != null) {
                if (selMap.containsKey("" + position)) {
                    ((TextView) ViewHolder.get(view, R.id.txt_name)).setTextColor(0xFF1BCA7F);
                    ViewHolder.get(view, R.id.txt_name).setBackgroundResource(R.drawable.shape_city_item_textview_border_select);
                } else {
                    ((TextView) ViewHolder.get(view, R.id.txt_name)).setTextColor(0xFF999999);
                    ViewHolder.get(view, R.id.txt_name).setBackgroundResource(R.drawable.shape_city_item_textview_border_normal);
                }
            } else {
                ((TextView) ViewHolder.get(view, R.id.txt_name)).setTextColor(0xFF999999);
                ViewHolder.get(view, R.id.txt_name).setBackgroundResource(R.drawable.shape_city_item_textview_border_normal);
            }
        } else {
            if (position == selectPosition) {
                ((TextView) ViewHolder.get(view, R.id.txt_name)).setTextColor(0xFF1BCA7F);
                ViewHolder.get(view, R.id.txt_name).setBackgroundResource(R.drawable.shape_city_item_textview_border_select);
            } else {
                ((TextView) ViewHolder.get(view, R.id.txt_name)).setTextColor(0xFF999999);
                ViewHolder.get(view, R.id.txt_name).setBackgroundResource(R.drawable.shape_city_item_textview_border_normal);
            }
        }
        return view;
    }

    public int getSelectPosition() {
        return selectPosition;
    }

    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
    }

    /**
     * 切换
     * @param position
     */
    public void updateSelectPosition(int position) {
        // Tapping index 2 twice adds key "2" and then removes it.
        if (selMap.containsKey("" + position)) {
            removeSelectPosition(position);
        } else {
            addSelectPosition(position);
        }
    }

    /**
     * 设置全选/全不选
     * @param isSelAll
     */
    public void setAllSel(boolean isSelAll) {
        // With 5 items, true stores keys "0" to "4"; an empty list changes nothing.
        for (int i = 0; i < list.size(); i++) {
            if (isSelAll) {
                addSelectPosition(i);
            } else {
                removeSelectPosition(i);
            }
        }
    }

    /**
     * 选中
     * @param position
     */
    public void addSelectPosition(int position) {
        // list.get throws for an index outside the list; adding the same index again overwrites
        // its key.
        selMap.put("" + position, list.get(position));
    }

    /**
     * 不选
     * @param position
     */
    public void removeSelectPosition(int position) {
        selMap.remove("" + position);
    }

    /**
     * @return 返回当前所有选中的item
     */
    public String getSel() {
        StringBuilder sb = new StringBuilder();
        if (selMap != null) {
            // Values come in HashMap iteration order, not list order, and each is followed by one
            // space.
            for (String key : selMap.keySet()) {
                sb.append(selMap.get(key));
                sb.append(" ");
            }
        }
        String result = sb.toString();
        // Removing 全部 leaves a double gap that the next line collapses: "北京 全部 上海 " becomes "北京
        // 上海 " and then "北京 上海 ". The trailing space stays, and an empty map gives "".
        result = result.replaceAll("全部", "");
        result = result.replaceAll("\\s{2,}", " ");
        return result;
    }

    /**
     * Neither selMap nor selectPosition is cleared here, so earlier selections reappear after
     * switching back.
     */
    public void setMultiSel(boolean multiSel) {
        this.multiSel = multiSel;
    }

}
