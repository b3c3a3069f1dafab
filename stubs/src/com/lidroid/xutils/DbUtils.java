// Stand-in for xUtils 2.6 (com.lidroid.xutils) DbUtils: beans stored in SQLite tables made from their fields on first use.
package com.lidroid.xutils;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;
import android.util.Log;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.SqlInfo;
import com.lidroid.xutils.exception.DbException;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Table: @Table name, else the simple class name. Columns: the String, number and boolean fields (other
 * fields are not stored), named after the field or its @Id column. Key: the @Id field, else a field
 * "id" or "_id"; an int/long key that is 0 is filled by SQLite on insert. The com.cn.wt.wtutils
 * annotations count the same.
 */
public class DbUtils {

    private static final Map<String, DbUtils> DAO_MAP = new HashMap<String, DbUtils>();
    private static final List<Class<?>> COLUMN_TYPES = Arrays.<Class<?>>asList(String.class, int.class, Integer.class,
            long.class, Long.class, boolean.class, Boolean.class, double.class, Double.class, float.class, Float.class,
            short.class, Short.class, byte.class, Byte.class);

    private final SQLiteDatabase database;
    private final Set<String> createdTables = new HashSet<String>();
    private boolean allowTransaction;
    private boolean debug;

    private DbUtils(SQLiteDatabase database) {
        this.database = database;
    }

    /** dbName is a file name in the app's database folder, or an absolute path. One instance per file. */
    public static synchronized DbUtils create(Context context, String dbName) {
        File file = dbName.startsWith(File.separator) ? new File(dbName) : context.getDatabasePath(dbName);
        DbUtils dao = DAO_MAP.get(file.getPath());
        if (dao == null || !dao.database.isOpen()) {
            file.getParentFile().mkdirs();
            dao = new DbUtils(SQLiteDatabase.openOrCreateDatabase(file, null));
            DAO_MAP.put(file.getPath(), dao);
        }
        return dao;
    }

    /** saveOrUpdateAll then runs in one transaction. */
    public DbUtils configAllowTransaction(boolean allowTransaction) {
        this.allowTransaction = allowTransaction;
        return this;
    }

    /** Logs each statement. */
    public DbUtils configDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public void saveOrUpdate(Object entity) throws DbException {
        try {
            Class<?> type = entity.getClass();
            String table = createTableIfNotExist(type);
            Field id = idField(type);
            Number key = isAutoId(id) ? (Number) id.get(entity) : null;
            boolean autoId = isAutoId(id) && (key == null || key.longValue() == 0);
            List<String> names = new ArrayList<String>();
            List<Object> values = new ArrayList<Object>();
            StringBuilder marks = new StringBuilder();
            for (Field f : columnFields(type)) {
                if (!(autoId && f.equals(id))) {
                    names.add(columnName(f));
                    values.add(f.get(entity));
                    marks.append(marks.length() > 0 ? ",?" : "?");
                }
            }
            SQLiteStatement st = database.compileStatement(log("INSERT OR REPLACE INTO " + table + " ("
                    + TextUtils.join(",", names) + ") VALUES (" + marks + ")"));
            for (int i = 0; i < values.size(); i++) {
                DatabaseUtils.bindObjectToProgram(st, i + 1, values.get(i));
            }
            long rowId = st.executeInsert();
            st.close();
            if (autoId) {
                id.set(entity, id.getType() == int.class || id.getType() == Integer.class ? (Object) (int) rowId : rowId);
            }
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    public void saveOrUpdateAll(List<?> entities) throws DbException {
        if (allowTransaction) {
            database.beginTransaction();
        }
        try {
            for (Object entity : entities) {
                saveOrUpdate(entity);
            }
            if (allowTransaction) {
                database.setTransactionSuccessful();
            }
        } finally {
            if (allowTransaction) {
                database.endTransaction();
            }
        }
    }

    @SuppressWarnings("unchecked")
    public <T> List<T> findAll(Selector selector) throws DbException {
        Class<?> type = selector.getEntityType();
        List<T> list = new ArrayList<T>();
        Cursor cursor = null;
        try {
            SqlInfo sql = selector.toSqlInfo(createTableIfNotExist(type));
            cursor = database.rawQuery(log(sql.getSql()), (String[]) sql.getBindArgs());
            Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            List<Field> fields = columnFields(type);
            while (cursor.moveToNext()) {
                Object entity = constructor.newInstance();
                for (Field f : fields) {
                    int i = cursor.getColumnIndex(columnName(f));
                    if (i >= 0 && !cursor.isNull(i)) {
                        f.set(entity, read(cursor, i, f.getType()));
                    }
                }
                list.add((T) entity);
            }
        } catch (Exception e) {
            throw new DbException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    public <T> T findFirst(Selector selector) throws DbException {
        List<T> list = findAll(selector.limit(1));
        return list.isEmpty() ? null : list.get(0);
    }

    public void execNonQuery(SqlInfo sqlInfo) throws DbException {
        try {
            database.execSQL(log(sqlInfo.getSql()), sqlInfo.getBindArgs());
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    public void deleteAll(Class<?> entityType) throws DbException {
        try {
            database.execSQL(log("DELETE FROM " + createTableIfNotExist(entityType)));
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    public void dropTable(Class<?> entityType) throws DbException {
        try {
            String table = tableName(entityType);
            database.execSQL(log("DROP TABLE IF EXISTS " + table));
            synchronized (createdTables) {
                createdTables.remove(table);
            }
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    private String createTableIfNotExist(Class<?> type) {
        String table = tableName(type);
        synchronized (createdTables) {
            if (!createdTables.contains(table)) {
                Field id = idField(type);
                StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + table + " (");
                for (Field f : columnFields(type)) {
                    Class<?> t = f.getType();
                    sql.append(sql.charAt(sql.length() - 1) == '(' ? "" : ", ").append(columnName(f)).append(
                            t == String.class ? " TEXT" : t == double.class || t == Double.class || t == float.class
                                    || t == Float.class ? " REAL" : " INTEGER");
                    if (f.equals(id)) {
                        sql.append(isAutoId(id) ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
                    }
                }
                database.execSQL(log(sql.append(")").toString()));
                createdTables.add(table);
            }
        }
        return table;
    }

    private String log(String sql) {
        if (debug) {
            Log.d("DbUtils", sql);
        }
        return sql;
    }

    private static String tableName(Class<?> type) {
        Table table = type.getAnnotation(Table.class);
        com.cn.wt.wtutils.db.annotation.Table wtTable = type.getAnnotation(com.cn.wt.wtutils.db.annotation.Table.class);
        String name = table != null ? table.name() : wtTable != null ? wtTable.name() : "";
        return name.length() > 0 ? name : type.getSimpleName();
    }

    private static List<Field> columnFields(Class<?> type) {
        List<Field> fields = new ArrayList<Field>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (!Modifier.isStatic(f.getModifiers()) && !Modifier.isTransient(f.getModifiers())
                        && COLUMN_TYPES.contains(f.getType())) {
                    f.setAccessible(true);
                    fields.add(f);
                }
            }
        }
        return fields;
    }

    private static Field idField(Class<?> type) {
        Field named = null;
        for (Field f : columnFields(type)) {
            if (f.isAnnotationPresent(Id.class) || f.isAnnotationPresent(com.cn.wt.wtutils.db.annotation.Id.class)) {
                return f;
            } else if (named == null && (f.getName().equals("id") || f.getName().equals("_id"))) {
                named = f;
            }
        }
        return named;
    }

    private static String columnName(Field f) {
        Id id = f.getAnnotation(Id.class);
        com.cn.wt.wtutils.db.annotation.Id wtId = f.getAnnotation(com.cn.wt.wtutils.db.annotation.Id.class);
        String name = id != null ? id.column() : wtId != null ? wtId.column() : "";
        return name.length() > 0 ? name : f.getName();
    }

    private static boolean isAutoId(Field id) {
        return id != null && Arrays.<Class<?>>asList(int.class, Integer.class, long.class, Long.class).contains(id.getType());
    }

    private static Object read(Cursor cursor, int i, Class<?> t) {
        if (t == String.class) {
            return cursor.getString(i);
        } else if (t == int.class || t == Integer.class) {
            return cursor.getInt(i);
        } else if (t == long.class || t == Long.class) {
            return cursor.getLong(i);
        } else if (t == boolean.class || t == Boolean.class) {
            return cursor.getInt(i) != 0;
        } else if (t == double.class || t == Double.class) {
            return cursor.getDouble(i);
        } else if (t == float.class || t == Float.class) {
            return cursor.getFloat(i);
        } else if (t == short.class || t == Short.class) {
            return cursor.getShort(i);
        }
        return (byte) cursor.getInt(i);
    }
}
