package com.cn.jj.adapter.history;

import android.content.Context;

import com.cn.jj.bean.history.HistoryCarAddBean;

import java.util.List;

/**
 * 历史冷链车源列表，行的内容与历史车源相同
 */
public class HistoryCarAddAdapterLC extends HistoryCarAddAdapter {

    public HistoryCarAddAdapterLC(Context context, List<HistoryCarAddBean.DataBean> list) {
        super(context, list);
    }
}
