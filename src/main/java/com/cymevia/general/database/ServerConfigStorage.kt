/*
 * Persists the bidder page link through SQLiteOpenHelper, which opens the database on the first
 * writableDatabase or readableDatabase access and runs onCreate then. Saving and loading both
 * address only the row whose id is 1. The companion functions are @Synchronized, so init and
 * getInstance do not interleave.
 */
package com.cymevia.general.database

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

import com.cymevia.general.utils.KPLogger
import com.cymevia.sdk.extensions.toJsonString

/**
 * Keeps the app properties that the API server sends (one row) in the SDK's SQLite database.
 */
class ServerConfigStorage private constructor(private val appContext: Context) :
    SQLiteOpenHelper(appContext, DATABASE_NAME, null, 1) {

    class AppProperties(val rtbBidderHtmlLink: String?)

    override fun onCreate(db: SQLiteDatabase) {
        /**
         * id is the primary key, which lets insertWithOnConflict replace row 1 in place.
         */
        db.execSQL("CREATE TABLE $TABLE (id INTEGER PRIMARY KEY, $COLUMN_BIDDER_LINK TEXT)")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) = Unit

    fun saveAppProperties(properties: AppProperties) {
        val values = ContentValues().apply {
            put("id", 1)
            put(COLUMN_BIDDER_LINK, properties.rtbBidderHtmlLink)
        }
        // CONFLICT_REPLACE rewrites an existing row 1, so a second save overwrites the first
        // instead of failing on the key.
        writableDatabase.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE)
        KPLogger.d(TAG, "Saved app properties ${values.toJsonString()}")
    }

    /**
     * The stored properties; before any were saved, a link of null.
     */
    fun loadAppProperties(): AppProperties =
        readableDatabase.query(TABLE, arrayOf(COLUMN_BIDDER_LINK), "id = ?", arrayOf("1"), null, null, null).use {
            // With no row yet the link is null; getString also gives null when a null link was
            // saved.
            AppProperties(if (it.moveToFirst()) it.getString(0) else null)
        }

    companion object {
        private const val TAG = "ServerConfigStorage"
        private const val DATABASE_NAME = "cymevia_server_config.db"
        private const val TABLE = "app_properties"
        private const val COLUMN_BIDDER_LINK = "rtb_bidder_html_link"
        private var instance: ServerConfigStorage? = null

        /**
         * Opens the storage for the app of [context]; [getInstance] needs it done first.
         */
        @JvmStatic
        @Synchronized
        fun init(context: Context) {
            val appContext = context.applicationContext
            // Compares by identity: calling again with the same application context keeps the open
            // instance, while a different one replaces it.
            if (instance?.appContext !== appContext) instance = ServerConfigStorage(appContext)
        }

        @JvmStatic
        @Synchronized
        fun getInstance(): ServerConfigStorage =
            instance ?: throw IllegalStateException("ServerConfigStorage is not initialized")
    }
}
