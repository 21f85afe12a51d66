/*
 * Keeps one ORMLite open helper per application context and hands out typed DAOs from it. The
 * Category, Page and People DAO classes all go through dao(), which builds the helper lazily.
 * SQLite calls onCreate only when the database file is first made.
 */
package com.dorrovio.bristolguide.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * The local SQLite database that holds the category, page and person tables. One helper is kept
 * per application and its tables are created on first use.
 */
class Database extends OrmLiteSqliteOpenHelper {
    private static final String NAME = "bristolguide.db";
    private static final int VERSION = 1;
    private static Database instance;

    private final Context application;

    private Database(Context application) {
        super(application, NAME, null, VERSION);
        this.application = application;
    }

    /**
     * Unchecked, because callers use it outside try blocks.
     */
    static synchronized <T> Dao<T, Integer> dao(Context context, Class<T> type) {
        Context application = context.getApplicationContext();
        // A different application context replaces the cached helper, so the cache never holds a
        // helper bound to an older application. Because the method is synchronized, two callers
        // cannot build two helpers.
        if (instance == null || instance.application != application) {
            instance = new Database(application);
        }
        try {
            return instance.getDao(type);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, Category.class);
            TableUtils.createTable(connectionSource, Page.class);
            TableUtils.createTable(connectionSource, Person.class);
        } catch (SQLException e) {
            // A failing table creation is rethrown unchecked, so opening the database fails
            // instead of carrying on with tables missing.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
    }
}
