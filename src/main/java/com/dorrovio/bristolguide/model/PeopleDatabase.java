/*
 * Gives the ORMLite DAO for Person rows, keyed by Integer, through Database.dao with Person.class.
 */
package com.dorrovio.bristolguide.model;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

/**
 * The local table of Persons.
 */
public class PeopleDatabase {
    public static Dao<Person, Integer> dao(Context context) {
        return Database.dao(context, Person.class);
    }
}
