/*
 * Room database base type that hands out CacheQueries through locationDao and keeps a public
 * static instance slot that any caller can assign.
 */
package com.melralor.gps.location.model.database;

import androidx.room.RoomDatabase;

import app.imagecache.CacheQueries;

public abstract class LocationDatabase extends RoomDatabase {

    public static LocationDatabase instance;

    public abstract CacheQueries locationDao();
}
