/*
 * Reads and writes task records in one SQLite table, one row per package name, through a single
 * process-wide instance returned by getInstance. Package name, wadid, app name and tips text go
 * through encryptField before they are stored and through decryptField in cursorToModel when read.
 * Lookups by package therefore compare column a with encryptField of the given name, the same
 * transform insert applied. Each method that opens the database locks the same string literal,
 * opens a handle from the shared ExpDbHelper and closes it in a finally block, so no connection is
 * kept between calls. Errors are swallowed and reported as false, null or a silent return.
 */
package net.sellelin.niofile.libs.adsbase.expstore;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import net.sellelin.niofile.libs.core.util.StringUtils;
import net.sellelin.niofile.libs.core.codec.StringBytes;
import net.sellelin.niofile.libs.util.crypto.Decryptor;

/**
 * 任务记录表的数据存取层(即Data Access Object)
 */
public class ExpDao {
    /**
     * Set once by getInstance and never cleared, so the instance lives for the whole process.
     */
    private static ExpDao mInstance = null;
    /**
     * Static but assigned only in the constructor, which getInstance runs once, so every call
     * shares this one helper.
     */
    private static ExpDbHelper mDbHelper = null;

    /**
     * Builds the helper on the application context, so the helper never keeps the component that
     * was passed in.
     */
    private ExpDao(Context ctx) {
        if (null == ctx) {
            throw new NullPointerException("Context must not be null");
        }

        mDbHelper = new ExpDbHelper(ctx.getApplicationContext());
    }

    /**
     * Creates the instance lazily under the class lock. Only the first call's context is used;
     * contexts passed on later calls are ignored.
     */
    public synchronized static ExpDao getInstance(Context ctx) {
        if (null == mInstance) {
            mInstance = new ExpDao(ctx);
        }
        return mInstance;
    }

    /**
     * Null-safe check used before every read or write and before closing, so a missing or already
     * closed handle gives a normal false or null result instead of an exception.
     */
    private boolean isDatabaseOpen(SQLiteDatabase db) {
        if (null == db) {
            return false;
        }
        return db.isOpen();
    }

    /**
     * Swallows every Throwable so that a failing close inside a finally block cannot replace the
     * value the caller is about to return.
     */
    private void closeCursor(Cursor c) {
        try {
            if (null != c) {
                c.close();
            }
        } catch (Throwable e) {
        }
    }

    private void closeDatabase(SQLiteDatabase db) {
        try {
            if (isDatabaseOpen(db)) {
                db.close();
            }
        } catch (Throwable e) {
        }
    }

    /**
     * 将源字符串加密后返回。 如果加密过程中出现编码异常,则返回经StringUtils处理的源字符串。
     *
     * @param origin 待加密的源字符串
     * @return origin对应的加密结果;如果加密过程中出现编码异常,则返回经StringUtils处理的origin字符串。
     */
    private String encryptField(String origin) {
        try {
            // decryptField uses the same StringBytes.encode step and the same literal second
            // argument.
            return Decryptor.encrypt(StringBytes.encode(origin),
                    "android");
        } catch (UnsupportedEncodingException e) {
            return StringUtils.toSafeString(origin);
        }
    }

    /**
     * 将源字符串解密后返回。 如果解密过程中出现编码异常,则返回经StringUtils处理的源字符串。
     *
     * @param origin 待解密的源字符串
     * @return origin对应的解密结果;如果解密过程中出现编码异常,则返回经StringUtils处理的origin字符串。
     */
    private String decryptField(String origin) {
        try {
            // Mirrors encryptField, with the same encode step and the same literal second
            // argument.
            return Decryptor.decrypt(StringBytes.encode(origin), "android");
        } catch (UnsupportedEncodingException e) {
            return StringUtils.toSafeString(origin);
        }
    }

    /*
     * 数据存取API
     */

    public boolean insert(ExpModel model) {
        // Column a is the primary key, so a null model or an empty package name returns false
        // before the database is opened.
        if (null == model || StringUtils.isEmpty(model.getPackageName())) {
            return false;
        }

        // Every data method locks on this same literal. Java interns string literals, so all of
        // them share one monitor and their opens and closes never interleave.
        synchronized ("lock") {
            SQLiteDatabase db = null;
            try {
                db = mDbHelper.getWritableDatabase();
                if (!isDatabaseOpen(db)) {
                    return false;
                }

                // 构造待插入的数据记录
                ContentValues values = new ContentValues();

                // 加密包名/wadid/app名/提示语字段
                values.put("a",
                        encryptField(model.getPackageName()));
                // Only the four text fields are passed through encryptField; times, status, exp
                // time and sign-in mode are stored as they are.
                values.put("c", encryptField(model.getWadid()));
                values.put("b",
                        encryptField(model.getAppName()));
                // Times go into the varchar columns d and e as decimal strings, and cursorToModel
                // parses them back with Long.valueOf; for example 1500 is stored as "1500".
                values.put("d",
                        String.valueOf(model.getInstalledTime()));
                values.put("e",
                        String.valueOf(model.getLastOpenTime()));
                values.put("f",
                        model.getRunningStatus());
                values.put("g", model.getExpTime());
                values.put("i",
                        encryptField(model.getExpNotEnoughTips()));
                // 签到模式字段
                values.put("h",
                        model.getSigninAction());

                // rowId starts at -1, so a failed insertOrThrow returns false. This includes a
                // second insert for a package already present, which breaks the primary key on a.
                long rowId = -1;
                try {
                    rowId = db.insertOrThrow(ExpDbHelper.TABLE_EXP_INFO, null,
                            values);
                } catch (Throwable ignore) {
                }

                return ((-1 == rowId) ? false : true);
            } catch (Throwable e) {
            } finally {
                // Each insert opens and closes its own connection, so the handle never outlives
                // the lock.
                closeDatabase(db);
            }

            return false;
        }
    }

    /**
     * A partial update keyed by package name. Zero times, a zero exp time, an empty tips string
     * and a sign-in mode other than 1 all count as "unchanged" and are left out. Running status is
     * always written. Wadid and app name are never changed here. Returns false when no row matches
     * or any step throws.
     */
    public boolean update(ExpModel model) {
        if (null == model || StringUtils.isEmpty(model.getPackageName())) {
            return false;
        }

        synchronized ("lock") {
            SQLiteDatabase db = null;
            try {
                db = mDbHelper.getWritableDatabase();
                if (!isDatabaseOpen(db)) {
                    return false;
                }

                // 构造更新数据记录
                ContentValues values = new ContentValues();

                // For example, a model whose installedTime is 0 leaves column d as it is, so
                // update can never reset a stored time to 0.
                if (0 != model.getInstalledTime()) {
                    values.put("d",
                            String.valueOf(model.getInstalledTime()));
                }
                if (0 != model.getLastOpenTime()) {
                    values.put("e",
                            String.valueOf(model.getLastOpenTime()));
                }
                // 签到模式字段仅在值为1时更新
                if (1 == model.getSigninAction()) {
                    // A value of 0 is never written, so once h is 1 this method cannot turn it
                    // back to 0.
                    values.put("h",
                            model.getSigninAction());
                }
                if (0 != model.getExpTime()) {
                    values.put("g", model.getExpTime());
                }
                if (!StringUtils.isEmpty(model.getExpNotEnoughTips())) {
                    values.put("i",
                            encryptField(model.getExpNotEnoughTips()));
                }
                // Written in every case, so the model's status, including 0, always overwrites the
                // stored one.
                values.put("f",
                        model.getRunningStatus());

                // 更新记录
                int rc = db.update(ExpDbHelper.TABLE_EXP_INFO, values,
                        "a=?",
                        new String[]{encryptField(model.getPackageName())});
                // rc counts the rows changed; 0 means no row holds that encrypted package name.
                return (0 == rc) ? false : true;
            } catch (Throwable e) {
            } finally {
                closeDatabase(db);
            }

            return false;
        }
    }

    /**
     * Sets running status f to 0 on every row, which leaves queryActive finding nothing. Errors
     * and an empty table both end silently, with no result reported.
     */
    public void clear() {
        synchronized ("lock") {
            SQLiteDatabase db = null;
            try {
                db = mDbHelper.getWritableDatabase();
                if (!isDatabaseOpen(db)) {
                    return;
                }

                // 构造更新数据记录
                ContentValues values = new ContentValues();
                // With no where clause the update touches all rows at once.
                values.put("f", 0);
                // 更新记录
                int rc = db.update(ExpDbHelper.TABLE_EXP_INFO, values, null,
                        null);
                if (0 == rc) {
                    return;
                }
            } catch (Throwable e) {
            } finally {
                closeDatabase(db);
            }
        }

        return;
    }

    /**
     * 按model的包名查询是否存在对应的记录
     */
    public boolean contains(ExpModel model) {
        // Delegates to queryByPackage, which takes the lock. A row that exists but that
        // cursorToModel cannot parse also reads as absent, because cursorToModel then returns
        // null.
        if (null == model) {
            return false;
        }
        return null != queryByPackage(model.getPackageName());
    }

    /**
     * Returns true only when at least one row was deleted. Only SQLException is caught here, so
     * any other runtime exception leaves the method after the finally block has closed the handle.
     */
    public boolean deleteByPackage(String packageName) {
        if (StringUtils.isEmpty(packageName)) {
            return false;
        }

        synchronized ("lock") {
            SQLiteDatabase db = null;
            try {
                db = mDbHelper.getWritableDatabase();
                if (!isDatabaseOpen(db)) {
                    return false;
                }

                // 删除符合条件的数据记录
                int rc = db.delete(ExpDbHelper.TABLE_EXP_INFO,
                        "a=?",
                        new String[]{encryptField(packageName)});

                return (0 == rc) ? false : true;
            } catch (SQLException e) {
            } finally {
                closeDatabase(db);
            }

            return false;
        }
    }

    /**
     * Returns false for a table that was already empty, because rc counts deleted rows.
     */
    public boolean deleteAll() {
        synchronized ("lock") {
            SQLiteDatabase db = null;
            try {
                db = mDbHelper.getWritableDatabase();
                if (!isDatabaseOpen(db)) {
                    return false;
                }

                // 删除符合条件的数据记录
                int rc = db.delete(ExpDbHelper.TABLE_EXP_INFO, null, null);

                return (0 == rc) ? false : true;
            } catch (SQLException e) {
            } finally {
                closeDatabase(db);
            }

            return false;
        }
    }

    /**
     * Returns a raw List of ExpModel, or null rather than an empty list when the table is empty,
     * the database cannot be opened or the query throws.
     */
    public List queryAll() {
        synchronized ("lock") {
            List listResult = null;
            SQLiteDatabase db = null;
            Cursor cursor = null;
            try {
                db = mDbHelper.getReadableDatabase();
                if (!isDatabaseOpen(db)) {
                    return null;
                }

                String sql = "select * from " + ExpDbHelper.TABLE_EXP_INFO;
                cursor = db.rawQuery(sql, null);

                // 查询结果的游标不能为Null,也不能为0
                if (null != cursor && 0 != cursor.getCount()) {
                    // 对查询到的数据记录进行解析后返回
                    listResult = new ArrayList();
                    // cursorToModel returns null instead of throwing when it cannot parse a row,
                    // so such a row becomes a null entry in the list; callers must skip nulls.
                    while (cursor.moveToNext()) {
                        try {
                            listResult.add(cursorToModel(cursor));
                        } catch (Throwable e) {
                        }
                    }
                }

                return listResult;
            } catch (Exception ignore) {
            } finally {
                closeCursor(cursor);
                closeDatabase(db);
            }

            return null;
        }
    }

    /**
     * 查询在包名为packageName在表中对应的数据
     *
     * @param packageName 要查询的包名
     * @return 表中包名=packageName的记录
     */

    public ExpModel queryByPackage(String packageName) {
        // Returns the parsed row for the encrypted package name, or null when there is no such
        // row, the row cannot be parsed or the query fails.
        synchronized ("lock") {
            ExpModel model = null;
            SQLiteDatabase db = null;
            Cursor cursor = null;
            try {
                db = mDbHelper.getReadableDatabase();
                if (!isDatabaseOpen(db)) {
                    return null;
                }

                cursor = db.query(ExpDbHelper.TABLE_EXP_INFO, null,
                        "a=?",
                        new String[]{encryptField(packageName)}, null, null,
                        null, null);

                // 对查询到的数据记录进行解析后返回
                if (0 != cursor.getCount() && cursor.moveToNext()) {
                    // moveToNext moves from before the first row onto the first row; because a is
                    // the primary key, at most one row can match.
                    model = cursorToModel(cursor);
                }

                return model;
            } catch (Exception ignore) {
            } finally {
                closeCursor(cursor);
                closeDatabase(db);
            }

            return null;
        }
    }

    /**
     * 查询表中运行状态为1的记录
     *
     * @return 第一条运行状态为1的记录;未查询到时返回null
     */

    public ExpModel queryActive() {
        // Returns the first row with f equal to 1, in the order the query yields rows. If several
        // rows are active, the others are ignored.
        SQLiteDatabase db = null;
        Cursor cursor = null;

        synchronized ("lock") {
            try {
                db = mDbHelper.getReadableDatabase();
                if (!isDatabaseOpen(db)) {
                    return null;
                }

                // The argument is bound as the string "1". Column f has integer affinity, so
                // SQLite converts the bound text before comparing, and stored 1 values match.
                cursor = db.query(ExpDbHelper.TABLE_EXP_INFO, null,
                        "f=?",
                        new String[]{"1"}, null, null, null, null);

                if ((0 != cursor.getCount()) && cursor.moveToNext()) {
                    return cursorToModel(cursor);
                }
            } catch (Exception e) {
            } finally {
                // close the cursor
                closeCursor(cursor);
                closeDatabase(db);
            }

            return null;
        }
    }

    /**
     * Builds a model from the cursor's current row. Any failure, such as a null time string that
     * makes Long.valueOf throw, returns null instead of propagating.
     */
    private ExpModel cursorToModel(Cursor cursor) {
        if (null == cursor) {
            return null;
        }

        try {
            // 使用从cursor中解析出来的内容来构造一个实例
            ExpModel model = new ExpModel();

            // 解密包名/wadid/app名/提示语字段
            model.setPackageName(decryptField(cursor.getString(cursor
                    .getColumnIndex("a"))));
            model.setWadid(decryptField(cursor.getString(cursor
                    .getColumnIndex("c"))));
            model.setAppName(decryptField(cursor.getString(cursor
                    .getColumnIndex("b"))));
            // d and e are read back as strings and parsed, matching how insert wrote them; for
            // example "1500" becomes 1500L.
            model.setInstalledTime(Long.valueOf(cursor.getString(cursor
                    .getColumnIndex("d"))));
            model.setLastOpenTime(Long.valueOf(cursor.getString(cursor
                    .getColumnIndex("e"))));
            // f, g and h are read with getInt or getLong, since insert stored them as numbers.
            model.setRunningStatus(cursor.getInt(cursor
                    .getColumnIndex("f")));
            model.setExpTime(cursor.getLong(cursor
                    .getColumnIndex("g")));
            model.setExpNotEnoughTips(decryptField(cursor.getString(cursor
                    .getColumnIndex("i"))));
            // 签到模式字段
            model.setSigninAction(cursor.getInt(cursor
                    .getColumnIndex("h")));

            return model;
        } catch (Throwable e) {
            return null;
        }
    }

}
