package com.cn.jj.bean.history;

import com.cn.wt.wtutils.db.annotation.Id;
import com.cn.wt.wtutils.db.annotation.Table;

/**
 * 历史搜索记录，本地表 HistorySearchBean(utils/SysDBUtils)，按 type、username 区分，
 * createOrUpdateTime 为最后一次搜索的时间戳
 */
@Table(name = "HistorySearchBean")
public class HistorySearchBean {

    @Id(column = "id")
    private int id; // 自增主键
    private String text;
    private int type;
    private String username;
    private long createOrUpdateTime;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setCreateOrUpdateTime(long createOrUpdateTime) {
        this.createOrUpdateTime = createOrUpdateTime;
    }
}
