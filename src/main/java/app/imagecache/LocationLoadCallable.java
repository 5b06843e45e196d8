/*
 * Reads location rows from the Room database held by CacheQueries and turns each row into a
 * DLocationData. call() picks a branch from queryType. Branches 0 and 1 read columns by fixed
 * position 0 to 23, so the SELECT behind them must list the columns in exactly that order. The
 * default branch looks each column up by name and reads only the first row. Every branch closes
 * the cursor and releases the RoomSQLiteQuery in a finally block, so one instance serves one
 * call().
 */
package app.imagecache;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import app.location.DLocationData;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * Runs one query on cacheQueries.database and maps the result to DLocationData. queryType 0 or 1
 * returns a list of every row, and any other value returns exactly one object.
 */
public final class LocationLoadCallable implements Callable {
    /**
     * Chooses the branch in call(): 0 and 1 map every row by column position, and any other value
     * maps one row by column name.
     */
    public final int queryType;
    /**
     * Source of the RoomDatabase that every branch queries through cacheQueries.database.
     */
    public final CacheQueries dao;
    /**
     * Owned by this callable: each branch releases it once the cursor is closed, whether or not
     * mapping succeeds.
     */
    public final RoomSQLiteQuery query;

    /**
     * The branch selector comes last in the argument list but is stored first; the order of
     * assignment has no effect.
     */
    public LocationLoadCallable(CacheQueries cacheQueries, RoomSQLiteQuery sqlQuery, int i) {
        this.queryType = i;
        this.dao = cacheQueries;
        this.query = sqlQuery;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        // Cached in locals so every branch and its finally block work on the same query and DAO
        // references.
        RoomSQLiteQuery sqlQuery = this.query;
        CacheQueries cacheQueries = this.dao;
        // Cases 0 and 1 have the same body and differ only in their local names, so a change to
        // the column mapping must be made in both.
        switch (this.queryType) {
            case 0: {
                // Passing false asks DBUtil not to copy the cursor into memory first, and null
                // means no cancellation signal is supplied.
                Cursor matrixCursor = DBUtil.query(cacheQueries.database, sqlQuery, false, null);
                ArrayList arrayList;
                try {
                    // The cursor's row count sizes the list, so an empty result gives an empty
                    // list rather than null.
                    arrayList = new ArrayList(matrixCursor.getCount());
                    // The cursor starts before the first row, so each moveToNext() both advances
                    // and tells whether another row exists.
                    while (matrixCursor.moveToNext()) {
                        // Columns 0, 6 to 10 and 19 are read without an isNull check, so the code
                        // treats them as always present; all other columns map SQL NULL to a Java
                        // null.
                        String id = matrixCursor.getString(0);
                        String name = matrixCursor.isNull(1) ? null : matrixCursor.getString(1);
                        String photoPath = matrixCursor.isNull(2) ? null : matrixCursor.getString(2);
                        String cloudPhotoName = matrixCursor.isNull(3) ? null : matrixCursor.getString(3);
                        String clearPhotoPath = matrixCursor.isNull(4) ? null : matrixCursor.getString(4);
                        String cloudClearPhotoName = matrixCursor.isNull(5) ? null : matrixCursor.getString(5);
                        // Any non-zero integer counts as synced: a stored 1 or 2 gives true, and
                        // only 0 gives false.
                        boolean synced = matrixCursor.getInt(6) != 0;
                        double latitude = matrixCursor.getDouble(7);
                        double longitude = matrixCursor.getDouble(8);
                        long saveDate = matrixCursor.getLong(9);
                        long locationReadDate = matrixCursor.getLong(10);
                        // Boxing keeps SQL NULL apart from a real zero, so a missing altitude
                        // stays null instead of becoming 0.0.
                        Double altitude = matrixCursor.isNull(11) ? null : Double.valueOf(matrixCursor.getDouble(11));
                        Double altitudeAccuracy = matrixCursor.isNull(12) ? null : Double.valueOf(matrixCursor.getDouble(12));
                        Double altitudeApi = matrixCursor.isNull(13) ? null : Double.valueOf(matrixCursor.getDouble(13));
                        Double horizontalAccuracy = matrixCursor.isNull(14) ? null : Double.valueOf(matrixCursor.getDouble(14));
                        String cityPostcode = matrixCursor.isNull(15) ? null : matrixCursor.getString(15);
                        String state = matrixCursor.isNull(16) ? null : matrixCursor.getString(16);
                        String country = matrixCursor.isNull(17) ? null : matrixCursor.getString(17);
                        String street = matrixCursor.isNull(18) ? null : matrixCursor.getString(18);
                        String rawProvider = matrixCursor.getString(19);
                        Integer satellites = matrixCursor.isNull(20) ? null : Integer.valueOf(matrixCursor.getInt(20));
                        Integer usedSatellites = matrixCursor.isNull(21) ? null : Integer.valueOf(matrixCursor.getInt(21));
                        String tags = matrixCursor.isNull(22) ? null : matrixCursor.getString(22);
                        Double notificationRadius = matrixCursor.isNull(23) ? null : Double.valueOf(matrixCursor.getDouble(23));
                        // Arguments follow the column positions 0 to 23 in order, so reordering
                        // the constructor or the SELECT without the other silently mixes up the
                        // fields.
                        arrayList.add(new DLocationData(id, name, photoPath, cloudPhotoName, clearPhotoPath, cloudClearPhotoName, synced, latitude, longitude, saveDate, locationReadDate, altitude, altitudeAccuracy, altitudeApi, horizontalAccuracy, cityPostcode, state, country, street, rawProvider, satellites, usedSatellites, tags, notificationRadius));
                    }
                } finally {
                    // Runs even if a column read or the constructor throws, so the cursor is never
                    // left open.
                    matrixCursor.close();
                    // The query is released only after its cursor is closed.
                    sqlQuery.release();
                }
                return arrayList;
            }
            // Same positional mapping as case 0, producing a full list of rows.
            case 1: {
                Cursor matrixCursor2 = DBUtil.query(cacheQueries.database, sqlQuery, false, null);
                ArrayList arrayList2;
                try {
                    // An empty result again yields an empty list rather than null.
                    arrayList2 = new ArrayList(matrixCursor2.getCount());
                    while (matrixCursor2.moveToNext()) {
                        String id = matrixCursor2.getString(0);
                        String name = matrixCursor2.isNull(1) ? null : matrixCursor2.getString(1);
                        String photoPath = matrixCursor2.isNull(2) ? null : matrixCursor2.getString(2);
                        String cloudPhotoName = matrixCursor2.isNull(3) ? null : matrixCursor2.getString(3);
                        String clearPhotoPath = matrixCursor2.isNull(4) ? null : matrixCursor2.getString(4);
                        String cloudClearPhotoName = matrixCursor2.isNull(5) ? null : matrixCursor2.getString(5);
                        boolean synced = matrixCursor2.getInt(6) != 0;
                        double latitude = matrixCursor2.getDouble(7);
                        double longitude = matrixCursor2.getDouble(8);
                        long saveDate = matrixCursor2.getLong(9);
                        long locationReadDate = matrixCursor2.getLong(10);
                        Double altitude = matrixCursor2.isNull(11) ? null : Double.valueOf(matrixCursor2.getDouble(11));
                        Double altitudeAccuracy = matrixCursor2.isNull(12) ? null : Double.valueOf(matrixCursor2.getDouble(12));
                        Double altitudeApi = matrixCursor2.isNull(13) ? null : Double.valueOf(matrixCursor2.getDouble(13));
                        Double horizontalAccuracy = matrixCursor2.isNull(14) ? null : Double.valueOf(matrixCursor2.getDouble(14));
                        String cityPostcode = matrixCursor2.isNull(15) ? null : matrixCursor2.getString(15);
                        String state = matrixCursor2.isNull(16) ? null : matrixCursor2.getString(16);
                        String country = matrixCursor2.isNull(17) ? null : matrixCursor2.getString(17);
                        String street = matrixCursor2.isNull(18) ? null : matrixCursor2.getString(18);
                        String rawProvider = matrixCursor2.getString(19);
                        Integer satellites = matrixCursor2.isNull(20) ? null : Integer.valueOf(matrixCursor2.getInt(20));
                        Integer usedSatellites = matrixCursor2.isNull(21) ? null : Integer.valueOf(matrixCursor2.getInt(21));
                        String tags = matrixCursor2.isNull(22) ? null : matrixCursor2.getString(22);
                        Double notificationRadius = matrixCursor2.isNull(23) ? null : Double.valueOf(matrixCursor2.getDouble(23));
                        // Column order here must match the one in case 0 and the DLocationData
                        // constructor.
                        arrayList2.add(new DLocationData(id, name, photoPath, cloudPhotoName, clearPhotoPath, cloudClearPhotoName, synced, latitude, longitude, saveDate, locationReadDate, altitude, altitudeAccuracy, altitudeApi, horizontalAccuracy, cityPostcode, state, country, street, rawProvider, satellites, usedSatellites, tags, notificationRadius));
                    }
                } finally {
                    // Cursor and query are cleaned up on both success and failure, as in case 0.
                    matrixCursor2.close();
                    sqlQuery.release();
                }
                return arrayList2;
            }
            // Any queryType other than 0 or 1 lands here, including negative values.
            default: {
                // The same non-copying query call as the list branches.
                Cursor matrixCursor3 = DBUtil.query(cacheQueries.database, sqlQuery, false, null);
                try {
                    // Name lookup makes this branch independent of column order, but a result that
                    // lacks any of these 24 columns fails here before any row is read.
                    int idIndex = CursorUtil.getColumnIndexOrThrow(matrixCursor3, "id");
                    int nameIndex = CursorUtil.getColumnIndexOrThrow(matrixCursor3, "name");
                    int photoPathIndex = CursorUtil.getColumnIndexOrThrow(matrixCursor3, "photo_path");
                    int cloudPhotoNameIndex = CursorUtil.getColumnIndexOrThrow(matrixCursor3, "cloud_photo_name");
                    int clearPhotoPathIndex = CursorUtil.getColumnIndexOrThrow(matrixCursor3, "clear_photo_path");
                    int cloudClearPhotoNameIndex = CursorUtil.getColumnIndexOrThrow(matrixCursor3, "cloud_clear_photo_name");
                    int syncedIndex = CursorUtil.getColumnIndexOrThrow(matrixCursor3, "synced");
                    int latitudeIndex = CursorUtil.getColumnIndexOrThrow(matrixCursor3, "latitude");
                    int longitudeIndex = CursorUtil.getColumnIndexOrThrow(matrixCursor3, "longitude");
                    int saveDateIndex = CursorUtil.getColumnIndexOrThrow(matrixCursor3, "save_date");
                    int locationReadDateIndex = CursorUtil.getColumnIndexOrThrow(matrixCursor3, "location_read_date");
                    int altitudeIndex = CursorUtil.getColumnIndexOrThrow(matrixCursor3, "altitude");
                    int altitudeAccuracyIndex = CursorUtil.getColumnIndexOrThrow(matrixCursor3, "altitude_accuracy");
                    int altitudeApiIndex = CursorUtil.getColumnIndexOrThrow(matrixCursor3, "altitude_api");
                    int horizontalAccuracyIndex = CursorUtil.getColumnIndexOrThrow(matrixCursor3, "horizontal_accuracy");
                    int cityPostcodeIndex = CursorUtil.getColumnIndexOrThrow(matrixCursor3, "city_postcode");
                    int stateIndex = CursorUtil.getColumnIndexOrThrow(matrixCursor3, "state");
                    int countryIndex = CursorUtil.getColumnIndexOrThrow(matrixCursor3, "country");
                    // The column is street_with_building_number, although the value passed on is
                    // named street.
                    int streetIndex = CursorUtil.getColumnIndexOrThrow(matrixCursor3, "street_with_building_number");
                    int rawProviderIndex = CursorUtil.getColumnIndexOrThrow(matrixCursor3, "raw_provider");
                    int satellitesIndex = CursorUtil.getColumnIndexOrThrow(matrixCursor3, "number_of_satellites");
                    int usedSatellitesIndex = CursorUtil.getColumnIndexOrThrow(matrixCursor3, "number_of_used_satellites");
                    int tagsIndex = CursorUtil.getColumnIndexOrThrow(matrixCursor3, "tags");
                    int notificationRadiusIndex = CursorUtil.getColumnIndexOrThrow(matrixCursor3, "notification_radius");
                    // With no rows the branch throws IllegalStateException instead of returning
                    // null; with several rows only the first is mapped and the rest are ignored.
                    if (!matrixCursor3.moveToFirst()) {
                        throw new IllegalStateException("The query result was empty, but expected a single row to return a NON-NULL object of type <com.melralor.gps.location.model.`data`.DLocationData>.");
                    }
                    // id, the synced flag, coordinates, both dates and raw_provider are read
                    // without a null check, the same columns the list branches treat as always
                    // present.
                    String id = matrixCursor3.getString(idIndex);
                    String name = matrixCursor3.isNull(nameIndex) ? null : matrixCursor3.getString(nameIndex);
                    String photoPath = matrixCursor3.isNull(photoPathIndex) ? null : matrixCursor3.getString(photoPathIndex);
                    String cloudPhotoName = matrixCursor3.isNull(cloudPhotoNameIndex) ? null : matrixCursor3.getString(cloudPhotoNameIndex);
                    String clearPhotoPath = matrixCursor3.isNull(clearPhotoPathIndex) ? null : matrixCursor3.getString(clearPhotoPathIndex);
                    String cloudClearPhotoName = matrixCursor3.isNull(cloudClearPhotoNameIndex) ? null : matrixCursor3.getString(cloudClearPhotoNameIndex);
                    boolean synced = matrixCursor3.getInt(syncedIndex) != 0;
                    double latitude = matrixCursor3.getDouble(latitudeIndex);
                    double longitude = matrixCursor3.getDouble(longitudeIndex);
                    long saveDate = matrixCursor3.getLong(saveDateIndex);
                    long locationReadDate = matrixCursor3.getLong(locationReadDateIndex);
                    Double altitude = matrixCursor3.isNull(altitudeIndex) ? null : Double.valueOf(matrixCursor3.getDouble(altitudeIndex));
                    Double altitudeAccuracy = matrixCursor3.isNull(altitudeAccuracyIndex) ? null : Double.valueOf(matrixCursor3.getDouble(altitudeAccuracyIndex));
                    // The nullable columns from here on use if/else, but each has the same
                    // null-to-null mapping as the ternaries above.
                    Double altitudeApi;
                    if (matrixCursor3.isNull(altitudeApiIndex)) {
                        altitudeApi = null;
                    } else {
                        altitudeApi = Double.valueOf(matrixCursor3.getDouble(altitudeApiIndex));
                    }
                    Double horizontalAccuracy;
                    if (matrixCursor3.isNull(horizontalAccuracyIndex)) {
                        horizontalAccuracy = null;
                    } else {
                        horizontalAccuracy = Double.valueOf(matrixCursor3.getDouble(horizontalAccuracyIndex));
                    }
                    String cityPostcode;
                    if (matrixCursor3.isNull(cityPostcodeIndex)) {
                        cityPostcode = null;
                    } else {
                        cityPostcode = matrixCursor3.getString(cityPostcodeIndex);
                    }
                    String state;
                    if (matrixCursor3.isNull(stateIndex)) {
                        state = null;
                    } else {
                        state = matrixCursor3.getString(stateIndex);
                    }
                    String country;
                    if (matrixCursor3.isNull(countryIndex)) {
                        country = null;
                    } else {
                        country = matrixCursor3.getString(countryIndex);
                    }
                    String street;
                    if (matrixCursor3.isNull(streetIndex)) {
                        street = null;
                    } else {
                        street = matrixCursor3.getString(streetIndex);
                    }
                    // raw_provider is read directly, like the other columns that have no null
                    // check.
                    String rawProvider = matrixCursor3.getString(rawProviderIndex);
                    Integer satellites;
                    if (matrixCursor3.isNull(satellitesIndex)) {
                        satellites = null;
                    } else {
                        satellites = Integer.valueOf(matrixCursor3.getInt(satellitesIndex));
                    }
                    Integer usedSatellites;
                    if (matrixCursor3.isNull(usedSatellitesIndex)) {
                        usedSatellites = null;
                    } else {
                        usedSatellites = Integer.valueOf(matrixCursor3.getInt(usedSatellitesIndex));
                    }
                    String tags = matrixCursor3.isNull(tagsIndex) ? null : matrixCursor3.getString(tagsIndex);
                    Double notificationRadius = matrixCursor3.isNull(notificationRadiusIndex) ? null : Double.valueOf(matrixCursor3.getDouble(notificationRadiusIndex));
                    // The return inside try still runs the finally block, so the cursor is closed
                    // and the query released after the object is built.
                    return new DLocationData(id, name, photoPath, cloudPhotoName, clearPhotoPath, cloudClearPhotoName, synced, latitude, longitude, saveDate, locationReadDate, altitude, altitudeAccuracy, altitudeApi, horizontalAccuracy, cityPostcode, state, country, street, rawProvider, satellites, usedSatellites, tags, notificationRadius);
                } finally {
                    matrixCursor3.close();
                    // Released last, after the cursor that was reading from it has been closed.
                    sqlQuery.release();
                }
            }
        }
    }
}
