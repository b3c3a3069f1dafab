// Stand-in for wtutils' DbUtils (outside library, an older xUtils DB API), run by the xUtils 2.6 stand-in on SQLite.
package com.cn.wt.wtutils;

import android.content.Context;

import com.cn.wt.wtutils.db.sqlite.Selector;
import com.cn.wt.wtutils.db.sqlite.SqlInfo;
import com.cn.wt.wtutils.exception.DbException;

import java.util.List;

public class DbUtils {

    private final com.lidroid.xutils.DbUtils db;

    private DbUtils(com.lidroid.xutils.DbUtils db) {
        this.db = db;
    }

    /** dbPath is an absolute path or a name in the database folder; debug logs each statement. */
    public static DbUtils create(Context context, String dbPath, boolean debug) {
        return new DbUtils(com.lidroid.xutils.DbUtils.create(context, dbPath).configDebug(debug));
    }

    public void saveOrUpdate(Object entity) throws DbException {
        try {
            db.saveOrUpdate(entity);
        } catch (com.lidroid.xutils.exception.DbException e) {
            throw new DbException(e.getCause());
        }
    }

    public void deleteAll(Class<?> entityType) throws DbException {
        try {
            db.deleteAll(entityType);
        } catch (com.lidroid.xutils.exception.DbException e) {
            throw new DbException(e.getCause());
        }
    }

    public <T> List<T> findAll(Selector selector) throws DbException {
        try {
            return db.findAll(selector);
        } catch (com.lidroid.xutils.exception.DbException e) {
            throw new DbException(e.getCause());
        }
    }

    public void execNonQuery(SqlInfo sqlInfo) throws DbException {
        try {
            db.execNonQuery(sqlInfo);
        } catch (com.lidroid.xutils.exception.DbException e) {
            throw new DbException(e.getCause());
        }
    }
}
