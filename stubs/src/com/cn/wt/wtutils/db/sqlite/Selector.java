// Stand-in for wtutils' Selector (outside library): the xUtils query with a WhereBuilder condition.
package com.cn.wt.wtutils.db.sqlite;

public class Selector extends com.lidroid.xutils.db.sqlite.Selector {

    private Selector(Class<?> entityType) {
        super(entityType);
    }

    public static Selector from(Class<?> entityType) {
        return new Selector(entityType);
    }

    public Selector where(WhereBuilder whereBuilder) {
        for (Object[] c : whereBuilder.conditions) {
            and((String) c[0], (String) c[1], c[2]);
        }
        return this;
    }

    @Override
    public Selector orderBy(String columnName) {
        super.orderBy(columnName);
        return this;
    }

    @Override
    public Selector orderBy(String columnName, boolean desc) {
        super.orderBy(columnName, desc);
        return this;
    }

    @Override
    public Selector limit(int limit) {
        super.limit(limit);
        return this;
    }
}
