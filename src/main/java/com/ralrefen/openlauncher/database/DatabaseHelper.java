/*
 * Manages a prebuilt SQLite database that ships in the assets and is copied into the app's
 * database directory, then opened directly into the db field that every query method uses. The
 * SQLiteOpenHelper callbacks do nothing; instead the constructor compares a "version" value in
 * SharedPreferences against 17 to decide, once, whether initDatabase should copy the assets file
 * over an existing database. Callers construct the helper, call initDatabase, and then call
 * openDatabase (initDatabase opens the database itself only on the recopy path). The rest reads
 * and writes control center tiles, slide menu entries, saved weather locations and a log of app
 * launches, catching most exceptions and returning empty lists, null-free defaults or 0 instead.
 */
package com.ralrefen.openlauncher.database;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.widget.Toast;

import com.ralrefen.openlauncher.model.ControlCenterItem;
import com.ralrefen.openlauncher.model.LocationWeather;
import com.ralrefen.openlauncher.model.SlideMenuItem;

import app.support.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;

public class DatabaseHelper extends SQLiteOpenHelper {

    //The Android's default system path of your application database.
    private String DB_PATH = "";

    /**
     * Serves both as the asset file name to copy from and as the name of the file in the database
     * directory.
     */
    private static final String DB_NAME = "vmblauncher.db";

    private String tableRecent = "recent_app";
    private String columnPackageRecent = "packagename";
    private String columnTimeRecent = "time";
    /**
     * Opened by openDatabase on the copied file, apart from the connection that
     * getReadableDatabase manages; it stays null until openDatabase succeeds.
     */
    private SQLiteDatabase db;
    private final Context context;
    /**
     * Set only in the constructor; when true, initDatabase copies the assets file over an existing
     * database.
     */
    private boolean needUpdate;

    private String tableControlCenter = "control_center";

    private String columnControlCenterId = "id";
    private String columnControlCenterName = "name";
    private String columnControlCenterPosition = "position";
    private String columnControlCenterStatus = "status";

    private String tableSlideMenu = "slide_menu";
    private String columnSlideMenuId = "id";
    private String columnSlideMenuPosition = "position";
    private String columnSlideMenuStatus = "status";

    private SharedPreferences preferences;

    private String columnStatusRecent = "status";

    private String tableLocation = "location";
    private String columnIdLocation = "id";
    private String columnNameLocation = "name";
    private String columnLatitude = "latitude";
    private String columnLongitude = "longitude";
    private String columnAddressLocation = "address";

    /**
     * Constructor Takes and keeps a reference of the passed context in order to access to the application assets and resources.
     */
    public DatabaseHelper(Context context) {

        // The schema version given to the helper is not used, since onCreate and onUpgrade are
        // empty; the schema comes from the copied assets file.
        super(context, DB_NAME, null, 11);
        // The parent folder of the path Android reports for the database, with a trailing slash,
        // so DB_PATH + DB_NAME is the full file path.
        DB_PATH = context.getDatabasePath(DB_NAME).getParent() + "/";
        this.context = context;
        preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        // The stored value is raised to 17 at once with a synchronous commit, so only the first
        // construction after a stored value below 17 sets needUpdate; a fresh install reads 0 and
        // sets it.
        if (preferences.getInt("version", 0) < 17) {
            needUpdate = true;
            SharedPreferences.Editor prefsEditor = preferences.edit();
            prefsEditor.putInt("version", 17);
            prefsEditor.commit();
        }


    }

    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Check if the database already exist to avoid re-copying the file each time you open the application.
     *
     * @return true if it exists, false if it doesn't
     */
    private boolean isDatabaseExisting() {
        // Existence is tested by actually opening the file: any failure to open counts as absent,
        // and a successful handle is closed again at once.
        SQLiteDatabase checkDB = null;
        try {
            String myPath = DB_PATH + DB_NAME;
            checkDB = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
        } catch (Exception e) {
            // No thing to do.
        }
        if (checkDB != null) {
            checkDB.close();
        }
        return checkDB != null;
    }

    /**
     * Copies your database from your local assets-folder to the just
     * created empty database in the system folder, from where it can be accessed and handled. This is done by transferring bytestream.
     */
    private void copyDatabaseFromAssets() {
        try {
            // The target file is overwritten whole, so on the update path any rows saved since
            // install (locations, recent apps, tile order) are replaced by the shipped contents.
            InputStream myInput = context.getAssets().open(DB_NAME);
            String outFileName = DB_PATH + DB_NAME;
            File folder = new File(DB_PATH);
            if (!folder.exists()) {
                folder.mkdirs();
            }
            OutputStream myOutput = new FileOutputStream(outFileName);
            // Copies in 1024-byte chunks until read returns a count of 0 or less.
            byte[] buffer = new byte[1024];
            int length;
            while ((length = myInput.read(buffer)) > 0) {
                myOutput.write(buffer, 0, length);
            }

            myOutput.flush();
            myOutput.close();
            myInput.close();
        } catch (Exception e) {
            Logger.logException("copy db", e);
            // A failed copy is only logged and shown as a toast; the caller goes on and may then
            // open a missing or partial file.
            Toast.makeText(context, "Có lỗi copy dữ liệu!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public synchronized void close() {
        // Closes the directly opened db and then the helper-managed connection; db itself is not
        // set to null here.
        if (db != null) {
            db.close();
        }
        super.close();
    }

    public ArrayList<ControlCenterItem> getEnabledControlCenterItems() {
        ArrayList<ControlCenterItem> arr = new ArrayList<>();
        try {
            // Columns are read by index as 0 id, 1 name, 2 position, 3 status.
            String sql = "SELECT * FROM " + tableControlCenter + " WHERE " + columnControlCenterStatus + " = 1 order by " + columnControlCenterPosition + " asc";

            Cursor cursor = db.rawQuery(sql, null);
            if (cursor != null) {
                if (cursor.moveToFirst())
                do {
                    // The do-while checks the cap only after each add, so with 20 enabled rows the
                    // loop stops at 13 items, not 12.
                    arr.add(new ControlCenterItem(cursor.getInt(0), cursor.getInt(2), cursor.getInt(3), cursor.getString(1)));
                } while (cursor.moveToNext() && arr.size() <= 12);
                cursor.close();

            }
        } catch (Exception ignored) {
        }
        return arr;
    }

    public ArrayList<ControlCenterItem> getDisabledControlCenterItems() {

        ArrayList<ControlCenterItem> arr = new ArrayList<>();
        try {
            // Same column order as the enabled query, but with no cap on the number of rows.
            String sql = "SELECT * FROM " + tableControlCenter + " WHERE " + columnControlCenterStatus + " = 0 order by " + columnControlCenterPosition + " asc";

            Cursor cursor = db.rawQuery(sql, null);
            if (cursor != null) {
                if (cursor.moveToFirst())
                do {
                    arr.add(new ControlCenterItem(cursor.getInt(0), cursor.getInt(2), cursor.getInt(3), cursor.getString(1)));
                } while (cursor.moveToNext());
                cursor.close();
            }

        } catch (Exception ignored) {
        }

        return arr;
    }

    /**
     * Builds up to 8 package names: first up to 4 used often in the last week at about this hour,
     * then fills up with the most recent packages not already listed.
     */
    public ArrayList<String> getRecentApps(long timeCurrent) {
        Calendar calendarCurrent = Calendar.getInstance();
        calendarCurrent.setTimeInMillis(timeCurrent);
        // A window of one hour either side; at 14:30 it is 13 to 15. It does not wrap, so at hour
        // 0 the lower bound is -1 and at hour 23 the upper bound is 24.
        int hourCurrMin = calendarCurrent.get(Calendar.HOUR_OF_DAY) - 1;
        int hourCurrMax = calendarCurrent.get(Calendar.HOUR_OF_DAY) + 1;

        ArrayList<String> recentApps = new ArrayList<>();
        try {

            // Seven days is 604,800,000 ms, which still fits in an int, so the product does not
            // overflow before it is subtracted.
            long startTime = System.currentTimeMillis() - 7 * 24 * 60 * 60 * 1000;
            // Rows are grouped per package and ranked by launch count; the bare columns read below
            // come from one row of each group as SQLite picks it, with column 1 the package and
            // column 2 the time.
            String sql = "select *, count(*) from " + tableRecent + " where " + columnTimeRecent + " >= " + startTime + " group by " + columnPackageRecent + " order by count(*) desc";
            Cursor cursor = db.rawQuery(sql, null);
            if (cursor == null) {
                Toast.makeText(context, "Lỗi đọc dữ liệu", Toast.LENGTH_SHORT).show();
            } else {
                if (cursor.moveToFirst()) {
                    do {
                        Calendar calendarData = Calendar.getInstance();
                        calendarData.setTimeInMillis(cursor.getLong(2));
                        int hourData = calendarData.get(Calendar.HOUR_OF_DAY);
                        if (hourData >= hourCurrMin && hourData <= hourCurrMax) {
                            if (recentApps.indexOf(cursor.getString(1)) == -1)
                                recentApps.add(cursor.getString(1));
                        }
                    } while (cursor.moveToNext() && recentApps.size() < 4);
                }
                cursor.close();
            }
        } catch (Exception e) {
            Logger.logException("getListRecentTime 1", e);
        }
        try {
            // Ordering a grouped query by the bare time column ranks packages by the time value of
            // the row SQLite returns for each group.
            String sql = "select " + columnPackageRecent + " from " + tableRecent + " GROUP BY " + columnPackageRecent + " order by " + columnTimeRecent + " desc";
            Cursor cursor = db.rawQuery(sql, null);

            if (cursor == null) {
                Toast.makeText(context, "Lỗi đọc dữ liệu", Toast.LENGTH_SHORT).show();
                return recentApps;
            }

            if (cursor.moveToFirst()) {
                do {
                    if (recentApps.indexOf(cursor.getString(0)) == -1)
                        recentApps.add(cursor.getString(0));
                } while (cursor.moveToNext() && recentApps.size() < 8);
            }
            cursor.close();
        } catch (Exception e) {
            Logger.logException("getListRecentTime 2", e);
        }
        return recentApps;
    }

    public ArrayList<SlideMenuItem> getEnabledSlideMenuItems(boolean position) {
        ArrayList<SlideMenuItem> slideMenuItems = new ArrayList<>();
        try {
            // true sorts by position ascending and false descending.
            String sql = "SELECT * FROM " + tableSlideMenu + " WHERE " + columnSlideMenuStatus + " = 1 order by " + columnSlideMenuPosition + (position ? " asc" : " desc");

            Cursor cursor = db.rawQuery(sql, null);
            if (cursor != null) {
                if (cursor.moveToFirst())
                do {
                    // Columns 0 to 3 are passed in order as int, string, int, int.
                    slideMenuItems.add(new SlideMenuItem(cursor.getInt(0), cursor.getString(1), cursor.getInt(2), cursor.getInt(3)));
                } while (cursor.moveToNext());
                cursor.close();
            }

        } catch (Exception ignored) {
        }

        return slideMenuItems;
    }

    public ArrayList<SlideMenuItem> getDisabledSlideMenuItems() {
        ArrayList<SlideMenuItem> slideMenuItems = new ArrayList<>();
        try {
            String sql = "SELECT * FROM " + tableSlideMenu + " WHERE " + columnSlideMenuStatus + " = 0 order by " + columnSlideMenuPosition + " asc";

            Cursor cursor = db.rawQuery(sql, null);
            if (cursor != null) {
                if (cursor.moveToFirst())
                do {
                    slideMenuItems.add(new SlideMenuItem(cursor.getInt(0), cursor.getString(1), cursor.getInt(2), cursor.getInt(3)));
                } while (cursor.moveToNext());
                cursor.close();
            }

        } catch (Exception ignored) {
        }

        return slideMenuItems;
    }

    public void updateSlideMenuItems(ArrayList<SlideMenuItem> arr) {
        for (SlideMenuItem item : arr) {
            ContentValues args = new ContentValues();
            // The new position is the item's index in the list, found by indexOf, so [a, b, c]
            // stores 0, 1, 2; items equal to an earlier one get that earlier index.
            args.put(columnSlideMenuPosition, arr.indexOf(item));
            args.put(columnSlideMenuStatus, item.getStatus());
            // Rows are matched by id; an id not in the table changes nothing, and a null db skips
            // the write without notice. Each item is updated on its own, with no transaction
            // around the loop.
            if (db != null) db.update(tableSlideMenu, args, columnSlideMenuId + "=" + item.getId(), null);
        }
    }

    public void updateControlCenterItems(ArrayList<ControlCenterItem> arr) {
        for (ControlCenterItem item : arr) {
            ContentValues args = new ContentValues();
            args.put(columnControlCenterName, item.getName());
            args.put(columnControlCenterPosition, arr.indexOf(item));
            args.put(columnControlCenterStatus, item.getStatus());
            // Also writes the name, unlike the slide menu update; positions come from list order
            // in the same way.
            if (db != null) db.update(tableControlCenter, args, columnControlCenterId + "=" + item.getId(), null);
        }
    }

    /**
     * Existing file with needUpdate: recopy and open. Existing file without it: only a helper open
     * and close. Missing file: the helper creates it, then the assets copy overwrites it, but it
     * is not opened.
     */
    public void initDatabase() {
        boolean dbExist = isDatabaseExisting();
        if (dbExist) {
            if (needUpdate) {
                Logger.logDebug("--------------- UPDATE DB");
                // The helper open and close come before the copy, so no helper connection is
                // holding the file while it is overwritten.
                getReadableDatabase();
                close();
                copyDatabaseFromAssets();
                openDatabase();
            } else {
                getReadableDatabase();
                close();
            }
        } else {
            getReadableDatabase();
            close();
            copyDatabaseFromAssets();
        }
    }

    public void openDatabase() {
        String dbPath = DB_PATH + DB_NAME;
        try {
            // Only SQLException is caught and logged; db keeps its previous value when the open
            // fails.
            db = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
        } catch (SQLException e) {
            Logger.logException("open db", e);
        }
    }


    /**
     * insert data to line
     */
    public void insertData(String table, ContentValues args) {
        try {
            if (db != null) {
                db.insert(table, null, args);
            } else {
                Toast.makeText(context, "Lỗi thêm dữ liệu", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e1) {
            Logger.logException("error insert data sql", e1);
        }
    }

    public void updateData(String table, ContentValues args, String whereClause) {
        try {
            if (db != null) {
                // whereClause is used as given, with no bound arguments, so callers must escape
                // values themselves, as saveLocationWeather does.
                db.update(table, args, whereClause, null);
            } else {
                Toast.makeText(context, "Lỗi cập nhật dữ liệu", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e1) {
            Logger.logException("error update data sql: ", e1);
        }
    }

    public void clearRecentApps() {
        try {
            if (db != null) {
                // An empty where clause deletes every row of the recent apps table.
                db.delete(tableRecent, "", null);
            }
        } catch (Exception e1) {
            Logger.logException("error delete data sql", e1);
        }
    }


    /**
     * Puts the shipped database back: default tiles and menu sections, no saved places and no
     * recent apps.
     */
    public void clearAll() {
        if (db != null) {
            // db is closed and cleared before the copy so that the file is not overwritten while
            // this connection has it open.
            db.close();
            db = null;
        }
        copyDatabaseFromAssets();
        openDatabase();
    }

    public LocationWeather getLocationWeather(String id) {
        LocationWeather locationWeather = null;
        try {
            // The id is escaped as a quoted SQL literal; a null id becomes the text "null".
            String sql = "SELECT * FROM " + tableLocation + " WHERE " + columnIdLocation + " = " + DatabaseUtils.sqlEscapeString(String.valueOf(id));

            Cursor cursor = db.rawQuery(sql, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    // Columns 0 to 4 are passed in table order: id, name, latitude, longitude,
                    // address.
                    locationWeather = new LocationWeather(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4));
                }
                cursor.close();
            }

        } catch (Exception ignored) {
        }
        if (locationWeather == null) {
            // A missing row or any error gives a new entry with id "1" instead of null, so callers
            // never get null here.
            locationWeather = new LocationWeather("1");
        }
        return locationWeather;
    }

    public void deleteLocationWeather(LocationWeather locationWeather) {
        try {
            // Deletes by id through a bound argument; a null location or a closed db throws, and
            // the exception is ignored.
            db.delete(tableLocation, columnIdLocation + " = ?", new String[]{String.valueOf(locationWeather.getId())});
        } catch (Exception ignored) {
        }
    }

    public ArrayList<LocationWeather> getAllLocationWeathers() {
        ArrayList<LocationWeather> locationWeathers = new ArrayList<>();
        try {
            // No ORDER BY, so the rows come back in whatever order SQLite returns them.
            String sql = "SELECT * FROM " + tableLocation;

            Cursor cursor = db.rawQuery(sql, null);
            if (cursor != null) {
                // An empty table skips the loop, and an empty list is returned.
                if (cursor.moveToFirst())
                do {
                    LocationWeather locationWeather = new LocationWeather(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4));
                    locationWeathers.add(locationWeather);
                } while (cursor.moveToNext());
                cursor.close();
            }

        } catch (Exception ignored) {
        }

        return locationWeathers;
    }

    public void saveLocationWeather(LocationWeather weather) {
        try {
            // An upsert: this lookup by id decides between an update of the four data columns and
            // an insert that also writes the id.
            String sql = "SELECT * FROM " + tableLocation + " WHERE " + columnIdLocation + " = " + DatabaseUtils.sqlEscapeString(String.valueOf(weather.getId()));

            Cursor cursor = db.rawQuery(sql, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    ContentValues args = new ContentValues();
                    args.put(columnNameLocation, weather.getName());
                    args.put(columnLatitude, weather.getLatitude());
                    args.put(columnLongitude, weather.getLongitude());
                    args.put(columnAddressLocation, weather.getAddress());
                    updateData(tableLocation, args, columnIdLocation + " = " + DatabaseUtils.sqlEscapeString(String.valueOf(weather.getId())));
                    cursor.close();
                } else {
                    ContentValues args = new ContentValues();
                    args.put(columnIdLocation, weather.getId());
                    args.put(columnNameLocation, weather.getName());
                    args.put(columnLatitude, weather.getLatitude());
                    args.put(columnLongitude, weather.getLongitude());
                    args.put(columnAddressLocation, weather.getAddress());
                    insertData(tableLocation, args);
                    cursor.close();
                }
            }

        } catch (Exception e) {
            Logger.logException("addLocationWeather", e);
        }
    }

    public long getRecentTime(String appName) {
        long result = 0;
        try {
            if (db == null)
                return result;
            // Newest first, so the first row is the latest launch time; no rows or a null db gives
            // 0.
            String sql = "select " + columnTimeRecent + " from " + tableRecent + " WHERE " + columnPackageRecent + " = " + DatabaseUtils.sqlEscapeString(String.valueOf(appName)) + " order by " + columnTimeRecent + " desc";
            Cursor cursor = db.rawQuery(sql, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    result = cursor.getLong(0);
                }
                cursor.close();
            }

        } catch (Exception e) {
            Logger.logException("getTimeRecent", e);
        }

        return result;
    }

    /**
     * How often the package was launched: its rows in the recent apps, or 0 while db is not open.
     */
    public long getLaunchCount(String packageName) {
        if (db == null) return 0;
        // Counts through a bound argument, so package names are not escaped by hand.
        return DatabaseUtils.queryNumEntries(db, tableRecent, columnPackageRecent + " = ?", new String[]{packageName});
    }

    /**
     * One row per launch, stamped with the current time; the counts in getRecentApps and
     * getLaunchCount rely on this.
     */
    public void addRecentApp(String packageName) {
        try {
            ContentValues args = new ContentValues();
            args.put(columnPackageRecent, packageName);
            args.put(columnTimeRecent, System.currentTimeMillis());
            args.put(columnStatusRecent, "0");
            insertData(tableRecent, args);
        } catch (Exception e) {
            Logger.logException("error add recent: ", e);
        }
    }
}
