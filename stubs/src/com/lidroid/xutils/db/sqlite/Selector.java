// Stand-in for xUtils 2.6 (com.lidroid.xutils) Selector: a query on one bean class; values become bound parameters.
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.List;

public class Selector {

    private final Class<?> entityType;
    private final StringBuilder where = new StringBuilder();
    private final List<Object> args = new ArrayList<Object>();
    private String orderBy;
    private int limit;

    protected Selector(Class<?> entityType) {
        this.entityType = entityType;
    }

    public static Selector from(Class<?> entityType) {
        return new Selector(entityType);
    }

    public Selector where(String columnName, String op, Object value) {
        where.setLength(0);
        args.clear();
        return and(columnName, op, value);
    }

    public Selector and(String columnName, String op, Object value) {
        where.append(where.length() > 0 ? " AND " : "").append(columnName).append(' ').append(op).append(" ?");
        args.add(value instanceof Boolean ? ((Boolean) value ? 1 : 0) : value);
        return this;
    }

    public Selector orderBy(String columnName) {
        return orderBy(columnName, false);
    }

    public Selector orderBy(String columnName, boolean desc) {
        orderBy = columnName + (desc ? " DESC" : "");
        return this;
    }

    public Selector limit(int limit) {
        this.limit = limit;
        return this;
    }

    public Class<?> getEntityType() {
        return entityType;
    }

    /** The SELECT on the given table. */
    public SqlInfo toSqlInfo(String table) {
        String[] values = new String[args.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = String.valueOf(args.get(i));
        }
        return new SqlInfo("SELECT * FROM " + table + (where.length() > 0 ? " WHERE " + where : "")
                + (orderBy != null ? " ORDER BY " + orderBy : "") + (limit > 0 ? " LIMIT " + limit : ""), (Object[]) values);
    }
}
