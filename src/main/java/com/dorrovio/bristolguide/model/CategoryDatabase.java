/*
 * Hands out the shared ORMLite DAO for categories, keyed by integer id, through Database.
 */
package com.dorrovio.bristolguide.model;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

/**
 * The local table of Categorys.
 */
public class CategoryDatabase {
    public static Dao<Category, Integer> dao(Context context) {
        return Database.dao(context, Category.class);
    }
}
