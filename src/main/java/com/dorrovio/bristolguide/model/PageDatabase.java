/*
 * Gives the ORMLite DAO for Page rows by passing Page.class to Database.dao.
 */
package com.dorrovio.bristolguide.model;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

/**
 * The local table of Pages.
 */
public class PageDatabase {
    public static Dao<Page, Integer> dao(Context context) {
        return Database.dao(context, Page.class);
    }
}
