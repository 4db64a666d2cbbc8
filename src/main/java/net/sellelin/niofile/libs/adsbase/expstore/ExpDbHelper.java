/*
 * Creates and upgrades the SQLite database that ExpDao uses. The file name is Digest.hash of the
 * app id plus a fixed suffix, so each app id gets its own file. onCreate defines nine
 * single-letter columns with a as the primary key. onUpgrade drops the table and recreates it, so
 * raising DATABASE_VERSION discards every stored row.
 */
package net.sellelin.niofile.libs.adsbase.expstore;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import net.sellelin.niofile.libs.core.crypto.Digest;
import net.sellelin.niofile.libs.util.app.AppIdProvider;

/**
 * 该类负责管理数据库的创建/升级
 */
class ExpDbHelper extends SQLiteOpenHelper {


    /**
     * 数据库版本号
     */
    private static final int DATABASE_VERSION = 8;

    /**
     * Built by joining trimmed literals; ExpDao names the table only through this constant.
     */
    static final String TABLE_EXP_INFO = "d4".trim() + "fI".trim() + "98".trim() + "p";

    ExpDbHelper(Context ctx) {
        super(ctx, buildDbName(ctx), null, DATABASE_VERSION);
    }

    private static String buildDbName(Context ctx) {
        String suffix = "a3".trim() + "Gd".trim() + "7f".trim() + "se";
        return Digest.hash(AppIdProvider.getAppId(ctx) + suffix);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        StringBuilder crtDBSql = new StringBuilder();
        crtDBSql.append("create table if not exists ").append(TABLE_EXP_INFO)
                .append("(");
        // The primary key on a is what makes a second insert for the same encrypted package name
        // fail.
        crtDBSql.append("a").append(" varchar primary key, ");
        crtDBSql.append("b").append(" varchar, ");
        crtDBSql.append("c").append(" varchar, ");
        crtDBSql.append("d").append(" varchar, ");
        crtDBSql.append("e").append(" varchar, ");
        crtDBSql.append("f").append(" integer, ");
        crtDBSql.append("g").append(" integer, ");
        crtDBSql.append("h").append(" integer, ");
        crtDBSql.append("i").append(" varchar");
        crtDBSql.append(");");

        db.execSQL(crtDBSql.toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // No data is carried over on upgrade; the table starts empty again.
        db.execSQL("drop table if exists " + TABLE_EXP_INFO);
        onCreate(db);
    }

}
