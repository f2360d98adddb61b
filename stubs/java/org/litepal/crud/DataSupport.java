// Stand-in for LitePal 1.x org.litepal.crud.DataSupport: the base class of stored models. A model's table
// is its simple class name lower-cased, with an "id" integer primary key and one column per field (name
// lower-cased), created or extended on first use in LitePal's current database.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;

import org.litepal.LitePal;
import org.litepal.annotation.Column;
import org.litepal.annotation.Encrypt;
import org.litepal.crud.async.FindMultiExecutor;
import org.litepal.crud.async.UpdateOrDeleteExecutor;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class DataSupport {
    private static final Set<String> checkedTables = new HashSet<>();

    public static ClusterQuery where(String... conditions) {
        return new ClusterQuery(conditions);
    }

    public static FindMultiExecutor findAllAsync(final Class<?> modelClass, final long... ids) {
        return new FindMultiExecutor(new Callable<List<?>>() {
            @Override
            public List<?> call() {
                if (ids.length == 0) return query(modelClass, null, null);
                StringBuilder in = new StringBuilder("id in (");
                String[] args = new String[ids.length];
                for (int i = 0; i < ids.length; i++) {
                    in.append(i == 0 ? "?" : ",?");
                    args[i] = String.valueOf(ids[i]);
                }
                return query(modelClass, in.append(")").toString(), args);
            }
        });
    }

    public static UpdateOrDeleteExecutor updateAllAsync(final Class<?> modelClass, final ContentValues values,
                                                        final String... conditions) {
        return new UpdateOrDeleteExecutor(new Callable<Integer>() {
            @Override
            public Integer call() {
                return database(modelClass).update(table(modelClass), values,
                        conditions.length == 0 ? null : conditions[0],
                        conditions.length > 1 ? Arrays.copyOfRange(conditions, 1, conditions.length) : null);
            }
        });
    }

    public static Cursor findBySQL(String... sql) {
        return LitePal.getDatabase().rawQuery(sql[0], Arrays.copyOfRange(sql, 1, sql.length));
    }

    /** Writes the fields that don't hold their default value (null, 0, false) into the row with this id. */
    public int update(long id) {
        // There is no setToDefault, which LitePal provides so that update writes a default value,
        // so here update can never set a field back to 0, false or null.
        ContentValues values = new ContentValues();
        try {
            for (Field f : fields(getClass())) {
                Object v = f.get(this);
                if (v == null || (f.getType().isPrimitive() && (Boolean.FALSE.equals(v) || Character.valueOf('\0').equals(v)
                        || (v instanceof Number && ((Number) v).doubleValue() == 0)))) {
                    continue;
                }
                put(values, f, v);
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        if (values.size() == 0) return 0;
        return database(getClass()).update(table(getClass()), values, "id = ?", new String[]{String.valueOf(id)});
    }

    static String table(Class<?> modelClass) {
        return modelClass.getSimpleName().toLowerCase();
    }

    /** The stored fields of a model: its and its superclasses' fields below DataSupport, but not id. */
    static List<Field> fields(Class<?> modelClass) {
        // Fields of other model or list types get no column here, so associations are not stored,
        // unlike LitePal, which maps them with foreign keys or join tables.
        List<Field> list = new ArrayList<>();
        for (Class<?> c = modelClass; c != null && c != DataSupport.class && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic()
                        || f.getName().equalsIgnoreCase("id") || sqlType(f.getType()) == null) {
                    continue;
                }
                f.setAccessible(true);
                list.add(f);
            }
        }
        return list;
    }

    private static String sqlType(Class<?> t) {
        if (t == String.class || t == char.class || t == Character.class) return "text";
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) return "real";
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class || t == short.class
                || t == Short.class || t == byte.class || t == Byte.class || t == boolean.class
                || t == Boolean.class || t == Date.class) return "integer";
        return null;
    }

    /** The current database, with the model's table created, or its missing columns added. */
    static SQLiteDatabase database(Class<?> modelClass) {
        // Tables are created or widened from the model class on first use and columns are never
        // dropped, whereas LitePal 1.x builds tables from the litepal.xml mapping and alters them
        // only when its version number rises.
        SQLiteDatabase db = LitePal.getDatabase();
        String table = table(modelClass);
        synchronized (checkedTables) {
            if (checkedTables.add(db.getPath() + "/" + table)) {
                Set<String> columns = new HashSet<>();
                Cursor c = db.rawQuery("pragma table_info(" + table + ")", null);
                while (c.moveToNext()) columns.add(c.getString(c.getColumnIndex("name")).toLowerCase());
                c.close();
                if (columns.isEmpty()) {
                    StringBuilder sql = new StringBuilder("create table " + table + " (id integer primary key autoincrement");
                    for (Field f : fields(modelClass)) {
                        Column col = f.getAnnotation(Column.class);
                        sql.append(", ").append(f.getName().toLowerCase()).append(' ').append(sqlType(f.getType()))
                                .append(col != null && col.unique() ? " unique" : "");
                    }
                    db.execSQL(sql.append(")").toString());
                } else {
                    for (Field f : fields(modelClass)) {
                        if (!columns.contains(f.getName().toLowerCase())) {
                            db.execSQL("alter table " + table + " add column " + f.getName().toLowerCase() + " " + sqlType(f.getType()));
                        }
                    }
                }
            }
        }
        return db;
    }

    static List<Object> query(Class<?> modelClass, String selection, String[] args) {
        List<Object> rows = new ArrayList<>();
        Cursor c = database(modelClass).query(table(modelClass), null, selection, args, null, null, null);
        try {
            Constructor<?> ctor = modelClass.getDeclaredConstructor();
            ctor.setAccessible(true);
            List<Field> fields = new ArrayList<>(fields(modelClass));
            for (Class<?> k = modelClass; k != null && k != DataSupport.class; k = k.getSuperclass()) {
                for (Field f : k.getDeclaredFields()) {
                    if (f.getName().equalsIgnoreCase("id") && !Modifier.isStatic(f.getModifiers())) {
                        f.setAccessible(true);
                        fields.add(f);
                    }
                }
            }
            while (c.moveToNext()) {
                Object row = ctor.newInstance();
                for (Field f : fields) {
                    int i = c.getColumnIndex(f.getName().toLowerCase());
                    if (i >= 0 && !c.isNull(i)) f.set(row, read(c, i, f));
                }
                rows.add(row);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        } finally {
            c.close();
        }
        return rows;
    }

    private static Object read(Cursor c, int i, Field f) {
        Class<?> t = f.getType();
        if (t == String.class) {
            Encrypt e = f.getAnnotation(Encrypt.class);
            return e != null && "AES".equalsIgnoreCase(e.algorithm()) ? aes(c.getString(i), false) : c.getString(i);
        }
        if (t == char.class || t == Character.class) return c.getString(i).charAt(0);
        if (t == int.class || t == Integer.class) return c.getInt(i);
        if (t == long.class || t == Long.class) return c.getLong(i);
        if (t == short.class || t == Short.class) return c.getShort(i);
        if (t == byte.class || t == Byte.class) return (byte) c.getInt(i);
        if (t == float.class || t == Float.class) return c.getFloat(i);
        if (t == double.class || t == Double.class) return c.getDouble(i);
        if (t == boolean.class || t == Boolean.class) return c.getInt(i) != 0;
        return new Date(c.getLong(i));
    }

    private static void put(ContentValues values, Field f, Object v) {
        String key = f.getName().toLowerCase();
        Encrypt e = f.getAnnotation(Encrypt.class);
        if (v instanceof String && e != null && "AES".equalsIgnoreCase(e.algorithm())) values.put(key, aes((String) v, true));
        else if (v instanceof Boolean) values.put(key, (Boolean) v ? 1 : 0);
        else if (v instanceof Date) values.put(key, ((Date) v).getTime());
        else if (v instanceof Float || v instanceof Double) values.put(key, ((Number) v).doubleValue());
        else if (v instanceof Number) values.put(key, ((Number) v).longValue());
        else values.put(key, v.toString());
    }

    /** AES/CBC with a zero IV and the SHA-256 of LitePal's aesKey as key; Base64 text. */
    private static String aes(String value, boolean encrypt) {
        try {
            byte[] key = MessageDigest.getInstance("SHA-256").digest(LitePal.getAesKey().getBytes("UTF-8"));
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"),
                    new IvParameterSpec(new byte[16]));
            if (encrypt) return Base64.encodeToString(cipher.doFinal(value.getBytes("UTF-8")), Base64.NO_WRAP);
            return new String(cipher.doFinal(Base64.decode(value, Base64.NO_WRAP)), "UTF-8");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
