// Stand-in for wtutils' SqlInfo (outside library): one SQL statement with its bound values.
package com.cn.wt.wtutils.db.sqlite;

public class SqlInfo extends com.lidroid.xutils.db.sqlite.SqlInfo {

    public SqlInfo(String sql, Object... bindArgs) {
        super(sql, bindArgs);
    }
}
