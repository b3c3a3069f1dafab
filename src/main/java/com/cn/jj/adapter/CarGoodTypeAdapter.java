/*
 * Shows DictBean entries as text chips that can be selected one at a time or several at a time. In
 * single mode the chip at selectPosition (0 by default) is highlighted; in multi mode every chip
 * whose position key is in selMap is highlighted. selMap maps a position, written as a decimal
 * string, to that entry's strValue, and the toggle, add, remove and select-all methods keep it up
 * to date. None of these methods refresh the list, so chips change only when getView runs again.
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
import com.cn.jj.bean.DictBean;
import com.cn.wt.wtutils.utils.ViewHolder;

import java.util.HashMap;
import java.util.List;

public class CarGoodTypeAdapter extends BaseAdapter {
    private Context context;
    private List<DictBean> list;
    private LayoutInflater inflater;
    private Intent myIntent;
    private int selectPosition;
    private boolean multiSelect = false;
    /**
     * Keys are positions as strings, so position 3 is stored under "3"; replacing the map with
     * setSelMap(null) makes getView and getSel treat nothing as selected.
     */
    private HashMap<String,String> selMap = new HashMap<>();
    private boolean isSelAll = false;

    public CarGoodTypeAdapter(Context context, List<DictBean> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    public CarGoodTypeAdapter(Context context, List<DictBean> list,boolean  multiSelect) {
        this.context = context;
        this.list = list;
        this.multiSelect = multiSelect;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position){
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new view is inflated for every position, and its colour and background are always set
        // from the current selection state.
        View view = inflater.inflate(R.layout.item_city, null);
        ((TextView) ViewHolder.get(view, R.id.txt_name)).setText(list.get(position).getDisplayText());

        // In multi mode selectPosition is ignored, and only selMap decides the highlight.
        if(multiSelect == true) {
            if(selMap != null ) {
                if (selMap.containsKey(position+"")) {
                    ((TextView) ViewHolder.get(view, R.id.txt_name)).setTextColor(0xFF1BCA7F);
                    ViewHolder.get(view, R.id.txt_name).setBackgroundResource(R.drawable.shape_city_item_textview_border_select);
                } else {
                    ((TextView) ViewHolder.get(view, R.id.txt_name)).setTextColor(0xFF999999);
                    ViewHolder.get(view, R.id.txt_name).setBackgroundResource(R.drawable.shape_city_item_textview_border_normal);
                }
            }else{
                ((TextView) ViewHolder.get(view, R.id.txt_name)).setTextColor(0xFF999999);
                ViewHolder.get(view, R.id.txt_name).setBackgroundResource(R.drawable.shape_city_item_textview_border_normal);
            }
        }else{
            if(position == selectPosition) {
                ((TextView) ViewHolder.get(view, R.id.txt_name)).setTextColor(0xFF1BCA7F);
                ViewHolder.get(view, R.id.txt_name).setBackgroundResource(R.drawable.shape_city_item_textview_border_select);
            }else{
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

    public HashMap<String, String> getSelMap() {
        return selMap;
    }

    public void setSelMap(HashMap<String, String> selMap) {
        this.selMap = selMap;
    }

    /**
     * Toggles a position: a key that is present is removed, and a missing one is added with its
     * strValue.
     */
    public void updateSelectPosition(int _selectPosition){
        if(selMap.containsKey(_selectPosition+"")) {
            removeSelectPosition(_selectPosition);
        }else{
            addSelectPosition(_selectPosition);
        }
    }


    /**
     * true selects every position and false clears each one; entries whose keys fall outside the
     * list's range are left in the map.
     */
    public void setAllSel(boolean isNew) {
        for (int i = 0; i < list.size(); i++) {
            if (isNew)
                addSelectPosition(i);
            else
                removeSelectPosition(i);

        }
    }

    /**
     * The position must be a valid index into list, because its strValue is read at once.
     */
    public void addSelectPosition(int _selMapPosition){
        selMap.put(_selMapPosition+"",list.get(_selMapPosition).getStrValue());
    }

    public void removeSelectPosition(int _selMapPosition){
        selMap.remove(_selMapPosition+"");
    }

    /**
     * Joins the values in HashMap iteration order rather than selection order, then collapses runs
     * of two or more whitespace characters into one; for example, values "a" and "" give "a  ",
     * which becomes "a ", with the trailing space kept.
     */
    public String getSel(){
        StringBuilder sb = new StringBuilder();
        if(selMap!= null)
        for(String key : selMap.keySet()){
            sb.append(selMap.get(key)).append(" ");
        }
        return sb.toString().replaceAll("\\s{2,}", " ");
    }

    public void setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
    }
}
