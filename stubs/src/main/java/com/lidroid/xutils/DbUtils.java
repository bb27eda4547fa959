// Stand-in for xUtils' DbUtils, which no registry here serves: a small object store over
// SQLiteDatabase. Each entity class maps by reflection to one table (name from @Table or the
// class name), one column per non-static, non-transient int, long or String field (the types
// the app's entities hold; name from @Column or the field name), primary key from @Id or a
// field named "id"/"_id"; int and long ids are auto-incremented. Tables are created on first
// use; values are bound as ? parameters.
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fields of other types, such as boolean, double or Date, are skipped in this stub and never
 * stored, unlike xUtils, which keeps them in columns through its converters.
 */
public class DbUtils {

    public static class DaoConfig {
        private final Context context;
        private String dbName = "app.db";
        private int dbVersion = 1;

        public DaoConfig(Context context) {
            this.context = context.getApplicationContext();
        }

        public void setDbName(String dbName) {
            this.dbName = dbName;
        }

        public void setDbVersion(int dbVersion) {
            this.dbVersion = dbVersion;
        }
    }

    private final SQLiteOpenHelper helper;
    private final Map<Class<?>, Mapping> mappings = new HashMap<Class<?>, Mapping>();

    private DbUtils(DaoConfig config) {
        helper = new SQLiteOpenHelper(config.context, config.dbName, null, config.dbVersion) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // Tables are created when an entity class is first used.
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                // Existing tables and rows are kept; missing tables are created on first use.
            }
        };
    }

    /**
     * Each call builds a new instance here, while xUtils keeps one DbUtils per database name and
     * hands it back on later calls.
     */
    public static DbUtils create(DaoConfig config) {
        return new DbUtils(config);
    }

    public void save(Object entity) throws DbException {
        Mapping m = mapping(entity.getClass());
        try {
            boolean newId = m.autoId && m.idIsUnset(entity);
            long rowId = db().insertOrThrow(m.table, null, m.values(entity, !newId));
            if (newId) {
                m.setId(entity, rowId);
            }
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    public void saveOrUpdate(Object entity) throws DbException {
        Mapping m = mapping(entity.getClass());
        try {
            if (m.idField == null || (m.autoId && m.idIsUnset(entity))) {
                save(entity);
                return;
            }
            long rowId = db().insertWithOnConflict(m.table, null, m.values(entity, true),
                    SQLiteDatabase.CONFLICT_REPLACE);
            if (rowId == -1) {
                throw new DbException("could not save into " + m.table);
            }
        } catch (DbException e) {
            throw e;
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    public void update(Object entity) throws DbException {
        Mapping m = mapping(entity.getClass());
        m.requireId();
        try {
            Object id = m.idField.get(entity);
            db().update(m.table, m.values(entity, false), m.idWhere(), new String[]{String.valueOf(id)});
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    public void delete(Object entity) throws DbException {
        Mapping m = mapping(entity.getClass());
        m.requireId();
        Object id;
        try {
            id = m.idField.get(entity);
        } catch (IllegalAccessException e) {
            throw new DbException(e);
        }
        deleteById(entity.getClass(), id);
    }

    public void deleteById(Class<?> entityType, Object id) throws DbException {
        Mapping m = mapping(entityType);
        m.requireId();
        try {
            db().delete(m.table, m.idWhere(), new String[]{String.valueOf(id)});
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    public void deleteAll(Class<?> entityType) throws DbException {
        Mapping m = mapping(entityType);
        try {
            db().delete(m.table, null, null);
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    public long count(Class<?> entityType) throws DbException {
        Mapping m = mapping(entityType);
        try {
            return DatabaseUtils.queryNumEntries(db(), m.table);
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    public <T> T findFirst(Selector selector) throws DbException {
        List<T> found = query(selector, "1");
        return found.isEmpty() ? null : found.get(0);
    }

    /**
     * With no matching rows this gives an empty list, and mapping() creates the table first if
     * needed, whereas xUtils' findAll returns null when the entity's table does not exist yet.
     */
    public <T> List<T> findAll(Selector selector) throws DbException {
        return query(selector, null);
    }

    @SuppressWarnings("unchecked")
    private <T> List<T> query(Selector selector, String limit) throws DbException {
        Mapping m = mapping(selector.getEntityType());
        List<T> result = new ArrayList<T>();
        Cursor cursor = null;
        try {
            cursor = db().query(m.table, null, selector.getSelection(), selector.getSelectionArgs(),
                    null, null, selector.getOrderBy(), limit);
            while (cursor.moveToNext()) {
                result.add((T) m.read(cursor));
            }
        } catch (Exception e) {
            throw new DbException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    private SQLiteDatabase db() {
        return helper.getWritableDatabase();
    }

    private synchronized Mapping mapping(Class<?> entityType) throws DbException {
        Mapping m = mappings.get(entityType);
        if (m == null) {
            m = new Mapping(entityType);
            try {
                db().execSQL(m.createSql());
            } catch (RuntimeException e) {
                throw new DbException(e);
            }
            mappings.put(entityType, m);
        }
        return m;
    }

    /** SQLite column type for a field type, or null when such a field is not stored. */
    private static String sqlType(Class<?> t) {
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class) {
            return "INTEGER";
        }
        if (t == String.class) {
            return "TEXT";
        }
        return null;
    }

    /** How one entity class is laid out in its table. */
    private static final class Mapping {
        final Class<?> type;
        final String table;
        final List<Field> fields = new ArrayList<Field>();
        final List<String> columns = new ArrayList<String>();
        Field idField;
        String idColumn;
        boolean autoId;

        Mapping(Class<?> type) {
            this.type = type;
            Table tableAnnotation = type.getAnnotation(Table.class);
            table = tableAnnotation != null && tableAnnotation.name().length() > 0
                    ? tableAnnotation.name() : type.getName().replace('.', '_');
            Field namedId = null;
            String namedIdColumn = null;
            for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    int mod = f.getModifiers();
                    if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic()
                            || sqlType(f.getType()) == null) {
                        continue;
                    }
                    Column column = f.getAnnotation(Column.class);
                    String name = column != null && column.column().length() > 0 ? column.column() : f.getName();
                    f.setAccessible(true);
                    if (idField == null && f.isAnnotationPresent(Id.class)) {
                        idField = f;
                        idColumn = name;
                    } else if (namedId == null && ("id".equals(f.getName()) || "_id".equals(f.getName()))) {
                        namedId = f;
                        namedIdColumn = name;
                    }
                    fields.add(f);
                    columns.add(name);
                }
            }
            if (idField == null) {
                idField = namedId;
                idColumn = namedIdColumn;
            }
            if (idField != null) {
                Class<?> t = idField.getType();
                autoId = t == int.class || t == Integer.class || t == long.class || t == Long.class;
            }
        }

        String createSql() {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(table).append("\" (");
            for (int i = 0; i < fields.size(); i++) {
                Field f = fields.get(i);
                if (i > 0) {
                    sql.append(", ");
                }
                sql.append('"').append(columns.get(i)).append("\" ").append(sqlType(f.getType()));
                if (f == idField) {
                    sql.append(autoId ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
                }
            }
            return sql.append(')').toString();
        }

        void requireId() throws DbException {
            if (idField == null) {
                throw new DbException(type.getName() + " has no id field");
            }
        }

        String idWhere() {
            return "\"" + idColumn + "\" = ?";
        }

        boolean idIsUnset(Object entity) throws IllegalAccessException {
            Object id = idField.get(entity);
            return id == null || ((Number) id).longValue() == 0;
        }

        void setId(Object entity, long rowId) throws IllegalAccessException {
            Class<?> t = idField.getType();
            if (t == int.class || t == Integer.class) {
                idField.set(entity, (int) rowId);
            } else {
                idField.set(entity, rowId);
            }
        }

        ContentValues values(Object entity, boolean withId) throws IllegalAccessException {
            ContentValues values = new ContentValues();
            for (int i = 0; i < fields.size(); i++) {
                Field f = fields.get(i);
                if (f == idField && !withId) {
                    continue;
                }
                String key = columns.get(i);
                Object v = f.get(entity);
                if (v == null) {
                    values.putNull(key);
                } else if (v instanceof Number) {
                    values.put(key, ((Number) v).longValue());
                } else {
                    values.put(key, (String) v);
                }
            }
            return values;
        }

        Object read(Cursor cursor) throws Exception {
            Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            Object entity = constructor.newInstance();
            for (int i = 0; i < fields.size(); i++) {
                int index = cursor.getColumnIndex(columns.get(i));
                if (index < 0 || cursor.isNull(index)) {
                    continue;
                }
                Field f = fields.get(i);
                Class<?> t = f.getType();
                Object v;
                if (t == int.class || t == Integer.class) {
                    v = cursor.getInt(index);
                } else if (t == long.class || t == Long.class) {
                    v = cursor.getLong(index);
                } else {
                    v = cursor.getString(index);
                }
                f.set(entity, v);
            }
            return entity;
        }
    }
}
