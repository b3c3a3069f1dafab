/*
 * Keeps a per-user, per-type search history as HistorySearchBean rows in a DbUtils supplied by the
 * caller, and logs and swallows each DbException. Saving stamps the current time and then deletes
 * the other rows with the same type, user and text, so a repeated search leaves a single row.
 * Reading returns at most 10 rows, ordered by that timestamp.
 */
package com.cn.jj.utils;

import com.cn.jj.bean.history.HistorySearchBean;
import com.cn.wt.wtutils.DbUtils;
import com.cn.wt.wtutils.db.sqlite.Selector;
import com.cn.wt.wtutils.db.sqlite.SqlInfo;
import com.cn.wt.wtutils.db.sqlite.WhereBuilder;
import com.cn.wt.wtutils.exception.DbException;

import java.util.List;

/** 系统数据库方法 **/
public class SysDBUtils {

    /** 获取历史搜索 **/
    public static List<HistorySearchBean> getHistorySearch(DbUtils db, int type, String username) {
        // Stays null, rather than becoming an empty list, when the query fails.
        List<HistorySearchBean> list = null;
        try {
            list = db.findAll(Selector.from(HistorySearchBean.class).where(WhereBuilder.b("type", "=", type).append("username", "=", username))
                    .orderBy("createOrUpdateTime", true).limit(10));
        } catch (DbException e) {
            SysCommon.print(e.toString());
        }
        return list;
    }

    /** 保存或添加历史搜索 **/
    public static void saveOrUpdateHistorySearch(DbUtils db, int type, String text, String username) {
        // 当前时间戳
        long createOrUpdateTime = SysCommon.getTimeStamp();
        // 保存当前的搜索数据
        try {
            HistorySearchBean hsb = new HistorySearchBean();
            hsb.setText(text);
            hsb.setType(type);
            hsb.setCreateOrUpdateTime(createOrUpdateTime);
            hsb.setUsername(username);
            db.saveOrUpdate(hsb);

        } catch (DbException e) {
            SysCommon.print(e.toString());
        }
        // 删除重复的历史搜索
        try {
            // Keeps only the row just saved: after searching "a" at T1 and again at T2, the T1 row
            // is deleted. Rows sharing the exact same timestamp would all be kept.
            db.execNonQuery(new SqlInfo("delete from HistorySearchBean where type = ? and username = ? and text = ?"
                    + " and createOrUpdateTime != ?", type, username, text, createOrUpdateTime));
        } catch (DbException e) {
            SysCommon.print(e.toString());
        }
    }

    /** 删除历史搜索 **/
    public static void delHistorySearch(DbUtils db, int type, String text, String username) {
        try {
            // Removes every row for this text, type and user, whatever its timestamp.
            db.execNonQuery(new SqlInfo("delete from HistorySearchBean where type = ? and username = ? and text = ?",
                    type, username, text));
        } catch (DbException e) {
            SysCommon.print(e.toString());
        }
    }

}
