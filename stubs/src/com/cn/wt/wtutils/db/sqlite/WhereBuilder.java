// Stand-in for wtutils' WhereBuilder (outside library): conditions joined with AND.
package com.cn.wt.wtutils.db.sqlite;

import java.util.ArrayList;
import java.util.List;

public class WhereBuilder {

    final List<Object[]> conditions = new ArrayList<Object[]>();

    public static WhereBuilder b(String columnName, String op, Object value) {
        return new WhereBuilder().append(columnName, op, value);
    }

    public WhereBuilder append(String columnName, String op, Object value) {
        conditions.add(new Object[]{columnName, op, value});
        return this;
    }
}
