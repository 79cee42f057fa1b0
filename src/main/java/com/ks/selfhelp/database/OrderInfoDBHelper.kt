/*
 * Keeps ad records in one SQLite table through a single shared Anko ManagedSQLiteOpenHelper. Every
 * read and write runs inside use, which hands its block the open database. Inserting works as an
 * upsert keyed on id: it first calls query to look for an existing row, then calls update when one
 * is found and otherwise does a plain insert. Queries take a caller-written WHERE fragment that
 * goes into the SQL text as is, so callers must quote values themselves the way the helpers here
 * do.
 */
package com.ks.selfhelp.database

import android.content.ContentValues
import android.content.Context
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import android.util.Log

import org.jetbrains.anko.db.ManagedSQLiteOpenHelper

/**
 * 广告信息表
 */
class OrderInfoDBHelper @JvmOverloads constructor(context: Context, version: Int = CURRENT_VERSION) : ManagedSQLiteOpenHelper(context, DB_NAME, null, version) {
    var context: Context = context
    private var dbVersion: Int = version

    companion object {
        @JvmField
        var TAG = "AdsInfoDBHelper"
        var DB_NAME = "AdsInfo.db"
        var TABLE_NAME = "AdsInfo"
        var CURRENT_VERSION = 1

        /**
         * Shared helper that getInstance builds once and then returns on every later call.
         */
        private var instance: OrderInfoDBHelper? = null

        /**
         * Whichever call comes first fixes the version: version 0 or less falls back to
         * CURRENT_VERSION, and later calls ignore both ctx and version. The application context is
         * stored, not the caller's own context.
         */
        @Synchronized
        fun getInstance(ctx: Context, version: Int = 0): OrderInfoDBHelper {
            if (instance == null) {
                instance = if (version > 0) {
                    OrderInfoDBHelper(ctx.getApplicationContext(), version)
                } else {
                    OrderInfoDBHelper(ctx.getApplicationContext())
                }
            }
            return instance!!
        }
    }

    override fun onCreate(db: SQLiteDatabase) {
        Log.d(TAG, "onCreate");
        // Every column is VARCHAR NOT NULL, so an AdsInfo with any null field makes the insert
        // below return -1.
        val drop_sql = "DROP TABLE IF EXISTS " + TABLE_NAME + ";"
        Log.d(TAG, "drop_sql:" + drop_sql);
        db.execSQL(drop_sql);

        val create_sql = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME +
                " (SN VARCHAR NOT NULL," +
                  "merchant_name VARCHAR NOT NULL," +
                  "URL VARCHAR NOT NULL," +
                  "MD5 VARCHAR NOT NULL," +
                  "image_size VARCHAR NOT NULL," +
                  "startDate VARCHAR NOT NULL," +
                  "endDate VARCHAR NOT NULL," +
                  "impression VARCHAR NOT NULL," +
                  "state VARCHAR NOT NULL," +
                  "id VARCHAR NOT NULL," +
                  "title VARCHAR NOT NULL," +
                  "shualian_type VARCHAR NOT NULL," +
                  "oss_path VARCHAR NOT NULL," +
                  "filecrc VARCHAR NOT NULL," +
                  "atype VARCHAR NOT NULL" + ");"

        Log.d(TAG, "create_sql:" + create_sql);
        db.execSQL(create_sql);
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        // Only logs, so raising the version leaves the existing table and its rows unchanged.
        Log.d(TAG, "onUpgrade oldVersion=" + oldVersion + ", newVersion=" + newVersion);
    }

    /* 删除表中记录
       * @param condition
       *            条件
       * @return
       */
    fun delete(condition: String): Int {
        var nRet = 0
        // Returns the number of rows the condition matched and removed; the condition has no bound
        // arguments.
        use { nRet = delete(TABLE_NAME, condition, null) }
        return nRet
    }

    /* 插入表记录
       * @param info
       *            记录内容
       * @return
       */
    fun insert(info: AdsInfo): Long {
        return insert(mutableListOf(info))
    }

    /* 插入表记录
   * @param infoArray
   *            记录内容数组
   * @return
   */
    fun insert(infoArray: List<AdsInfo>): Long {
        // Returns the rowid of the last item handled. For example, if item "a" exists and item "b"
        // is new, "a" is updated, then "b" is inserted and its new rowid is returned. An empty
        // list returns -1.
        var result: Long = -1
        for (i in 0 until infoArray.size) {
            val item = infoArray[i]
            // Items with an empty id skip the lookup and are always inserted as new rows, so
            // repeats of them pile up.
            if (item.id.length > 0) {
                // Doubles single quotes so the id stays one SQL literal: O'Neil becomes
                // id='O''Neil'.
                val condition = "id='" + item.id.replace("'", "''") + "'"
                val retInfo = query(condition)
                if (retInfo.size > 0) {
                    update(item, condition);
                    // The rowid lookup binds the raw id as an argument, so it needs no quote
                    // doubling.
                    use { result = DatabaseUtils.longForQuery(this, "select rowid from " + TABLE_NAME + " where id=?", arrayOf(item.id)) }
                    continue;
                }
            }
            val cv = ContentValues();
            cv.put("SN", item.SN);
            cv.put("merchant_name", item.merchant_name);
            cv.put("URL", item.URL);
            cv.put("MD5", item.MD5);
            cv.put("image_size", item.image_size);
            cv.put("startDate", item.startDate);
            cv.put("endDate", item.endDate);
            cv.put("impression", item.impression);
            cv.put("state", item.state);
            cv.put("id", item.id);
            cv.put("title", item.title);
            cv.put("shualian_type", item.shualian_type);
            cv.put("oss_path", item.oss_path);
            cv.put("filecrc", item.filecrc);
            cv.put("atype", item.atype);
            use { result = insert(TABLE_NAME, "", cv); }
            // Stops at the first failed insert. Rows written earlier in the loop stay, because
            // nothing wraps the loop in a transaction.
            if (result == -1L) return result; //插入失败
        }
        return result;
    }

    /**
     * 更新数据
     *
     * @param info  记录内容
     * @param condition  条件
     * @return 返回修改的条数
     */
    @JvmOverloads
    fun update(info: AdsInfo, condition: String = "id='" + info.id.replace("'", "''") + "'"): Int {
        // Overwrites all fifteen columns, id included, on every row the condition matches, and
        // returns how many rows changed. By default it matches on the item's own id.
        val cv = ContentValues();
        cv.put("SN", info.SN);
        cv.put("merchant_name", info.merchant_name);
        cv.put("URL", info.URL);
        cv.put("MD5", info.MD5);
        cv.put("image_size", info.image_size);
        cv.put("startDate", info.startDate);
        cv.put("endDate", info.endDate);
        cv.put("impression", info.impression);
        cv.put("state", info.state);
        cv.put("id", info.id);
        cv.put("title", info.title);
        cv.put("shualian_type", info.shualian_type);
        cv.put("oss_path", info.oss_path);
        cv.put("filecrc", info.filecrc);
        cv.put("atype", info.atype);
        var nRet = 0;
        use {
            nRet = update(TABLE_NAME, cv, condition, null)
        }
        return nRet;
    }

    /**
     * 查询记录
     *
     * @param condition
     *            条件
     * @return
     */
    fun query(condition: String): MutableList<AdsInfo> {
        // The column order here fixes the cursor indexes 0 to 14 read below; both must change
        // together.
        val sql = "select SN,merchant_name,URL,MD5,image_size,startDate,endDate,impression,state,id,title,shualian_type,oss_path,filecrc,atype from " + TABLE_NAME + " where " + condition + ";";
        Log.d(TAG, "query sql: " + sql);
        val arrValue = ArrayList<AdsInfo>()
        use {
            val cur = rawQuery(sql, null);
            // An empty result skips the loop and returns an empty list. Otherwise each row is
            // copied until isLast is reached.
            if (cur.moveToFirst()) {
                while (true) {
                    val item = AdsInfo();
                    item.SN = cur.getString(0);
                    item.merchant_name = cur.getString(1);
                    item.URL = cur.getString(2);
                    item.MD5 = cur.getString(3);
                    item.image_size = cur.getString(4);
                    item.startDate = cur.getString(5);
                    item.endDate = cur.getString(6);
                    item.impression = cur.getString(7);
                    item.state = cur.getString(8);
                    item.id = cur.getString(9);
                    item.title = cur.getString(10);
                    item.shualian_type = cur.getString(11);
                    item.oss_path = cur.getString(12);
                    item.filecrc = cur.getString(13);
                    item.atype = cur.getString(14);

                    arrValue.add(item);

                    if (cur.isLast()) break; //最后一个,退出
                    cur.moveToNext()
                }
            }
            cur.close();
        }
        return arrValue;
    }
    /**
     * 查询记录
     *
     * @param filecrc
     *            关键字
     * @return
     */
    fun queryByFilecrc(filecrc: String): AdsInfo {
        // Returns the first match, or a new blank AdsInfo when none exists, never null. With no
        // ORDER BY, "first" among duplicates follows SQLite's scan order.
        var condition = "filecrc='" + filecrc.replace("'", "''") + "'";
        val arrValue = query(condition);
        if (arrValue.size > 0) return arrValue[0];
        return AdsInfo();
    }

    /**
     * 删除广告信息表中所有记录
     *
     * @return 返回修改的条数
     */
    fun deleteAll(): Int {
        // "1=1" is true for every row, so the whole table is cleared.
        return delete("1=1");
    }

    /**
     * 查询广告信息表中所有记录
     *
     * @return
     */
    fun queryAll(): MutableList<AdsInfo> {
        // Uses the same always-true condition to read every row.
        return query("1=1");
    }
}
