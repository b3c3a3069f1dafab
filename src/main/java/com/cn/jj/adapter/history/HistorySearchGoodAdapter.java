/*
 * Shows saved search-history entries as rows of HTML-styled text, each with a delete icon. The
 * constructor takes the entry list, a DbUtils handle and a searchType. getView builds each row,
 * and its delete handler first removes the record through SysDBUtils.delHistorySearch. Only then
 * does it remove the entry from the shared list and redraw.
 */
package com.cn.jj.adapter.history;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cn.jj.R;
import com.cn.jj.bean.history.HistorySearchBean;
import com.cn.jj.utils.SysDBUtils;
import com.cn.wt.wtutils.DbUtils;
import com.cn.wt.wtutils.utils.PreferencesUtils;
import com.cn.wt.wtutils.utils.ViewHolder;

import java.util.List;

public class HistorySearchGoodAdapter extends BaseAdapter {

    /**
     * Held by reference, so removals made by the delete handler also change the list the caller
     * passed in.
     */
    private List<HistorySearchBean> list;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Passed unchanged to SysDBUtils.delHistorySearch along with the entry text and user name.
     */
    private int searchType = 0;
    private DbUtils myDbUtils;

    public HistorySearchGoodAdapter(Context ctx, List<HistorySearchBean> lists, DbUtils myDbUtils,
                                    int searchType) {
        context = ctx;
        list = lists;
        inflater = LayoutInflater.from(context);
        this.myDbUtils = myDbUtils;
        this.searchType = searchType;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call, so nothing bound for an earlier position carries
        // over.
        convertView = inflater.inflate(R.layout.item_history_good_serach, null);
        ((TextView) ViewHolder.get(convertView, R.id.txt_info)).setText(Html.fromHtml(list
                .get(position).getText()));
        ViewHolder.get(convertView, R.id.iv_del).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // If the database delete throws, the catch skips the list removal, so the row
                // stays visible.
                try {
                    // 先删数据库记录，再同步删列表
                    SysDBUtils.delHistorySearch(myDbUtils, searchType,
                            list.get(position).getText().toString(),
                            PreferencesUtils.getString(context, "username", ""));
                    list.remove(position);
                    // The adapter re-reads getCount and rebuilds rows, so each row's click handler
                    // captures its updated position.
                    notifyDataSetChanged();
                } catch (Exception e) {
                }
            }
        });
        return convertView;
    }
}
