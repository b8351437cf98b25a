/*
 * SQLite store of saved logins in one user_info table. insert adds or replaces a row by username
 * and getLastLoginUserInfo reads the newest one back; each call opens the database through the
 * helper, and callers close it with closeDataBase when done.
 */
package com.belnotra.sysdk.database

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.belnotra.sysdk.entity.UserInfoDaoEntity

class UserInfoDao(context: Context) : SQLiteOpenHelper(context, "mw_user_info.db", null, 1) {

    override fun onCreate(db: SQLiteDatabase) {
        // username is UNIQUE, so INSERT OR REPLACE on a saved name deletes the old row and inserts
        // a new one with a higher id.
        db.execSQL("CREATE TABLE user_info (id INTEGER PRIMARY KEY AUTOINCREMENT, uid TEXT, username TEXT UNIQUE, pwd TEXT)")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
    }

    fun insert(entity: UserInfoDaoEntity) {
        val sql = "INSERT OR REPLACE INTO user_info (uid, username, pwd) VALUES (?, ?, ?)"
        writableDatabase.execSQL(sql, arrayOf(entity.uid, entity.username, entity.pwd))
    }

    /**
     * Highest id is the latest insert: saving a, then b, then a again makes a the result. An empty
     * table gives null.
     */
    fun getLastLoginUserInfo(): UserInfoDaoEntity? =
        readableDatabase.rawQuery("SELECT uid, username, pwd FROM user_info ORDER BY id DESC LIMIT 1", null).use {
            if (it.moveToFirst()) UserInfoDaoEntity(it.getString(0), it.getString(1), it.getString(2)) else null
        }

    fun closeDataBase() = close()
}
