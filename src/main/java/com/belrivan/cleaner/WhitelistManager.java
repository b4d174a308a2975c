/*
 * Singleton that keeps package whitelist state both in memory and in SQLite, and serves it over
 * EventBus. The constructor loads built-in, known and user-installed package sets, plus the user's
 * allowed and blocked sets. Allow and block events write a row and keep the two sets disjoint,
 * patch events write junkwhitelist rows, and query events post a QueryResultEvent. Data methods
 * are synchronized on the instance, so async handlers running on EventBus threads do not
 * interleave their updates. register must be called before any event is delivered.
 */
package com.belrivan.cleaner;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pelraren.goingg.wiss.swee.common.util.AppPackageUtil;
import com.pelraren.goingg.wiss.swee.common.util.DatabaseManager;
import com.pelraren.goingg.wiss.swee.inside.pb.bean.ProcessScanner;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WhitelistManager {
    private SQLiteDatabase cacheDatabase = null;
    private SQLiteDatabase database = null;
    private Set<String> systemList = new HashSet<>();
    private Set<String> extraList = new HashSet<>();
    private Set<String> defaultList = new HashSet<>();
    private Set<String> allowedSet = new HashSet<>();
    private Set<String> blockedSet = new HashSet<>();
    private Cursor cursor = null;
    /**
     * Field initializers run inside the constructor and read the static appContext, so it must be
     * set before any instance is built, as getInstance does.
     */
    private DbHelper dbHelper = new DbHelper(appContext);
    private static Context appContext = null;
    private static WhitelistManager instance = null;
    public void register() {
        // This guard avoids registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }
    public void unregister() {
        // Clearing the singleton makes the next getInstance build a fresh manager, which reloads
        // every set from the databases.
        instance = null;
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
    public WhitelistManager() {
        cacheDatabase = dbHelper.openDatabase(StringDecoder.decode(""));
        database = DatabaseManager.getInstance(appContext).getDatabase(StringDecoder.decode(""));
        // Known packages, plus the package ProcessScanner reports as default; that one is skipped
        // when it returns null.
        defaultList = AppPackageUtil.getKnownPackages();

        String defaultPackage = ProcessScanner.getDefaultPackage(appContext);
        if (defaultPackage != null) {
            defaultList.add(defaultPackage);
        }
        systemList = BuiltInWhitelist.buildPackageSet();
        extraList = AppPackageUtil.getUserInstalledPackages(appContext);
        // Both loaders run after database is assigned, because each returns an empty set while
        // database is null.
        allowedSet = loadAllowedSet();
        blockedSet = loadBlockedSet();
    }

    public synchronized static WhitelistManager getInstance(Context context) {
        if (instance == null) {
            // The context is stored before construction because the constructor and the field
            // initializers read appContext.
            appContext = context;
            instance = new WhitelistManager();
        }
        return instance;
    }

    public final synchronized Set<String> loadAllowedSet() {
        Set<String> mSet = new HashSet<String>();
        try {
            if (database != null) {
                Cursor cursor = database.rawQuery(StringDecoder.decode(""), new String[]{StringDecoder.decode("")});
                // Collects the first column of each row. An exception partway through returns the
                // rows read so far.
                while (cursor.moveToNext()) {
                    mSet.add(cursor.getString(0));
                }
                cursor.close();
            }
        } catch (Exception e) {
        }
        return mSet;
    }
    public final synchronized Set<String> loadBlockedSet() {
        Set<String> mSet = new HashSet<String>();
        try {
            if (database != null) {
                Cursor cursor = database.rawQuery(StringDecoder.decode(""), new String[]{StringDecoder.decode("")});
                while (cursor.moveToNext()) {
                mSet.add(cursor.getString(0));
            }
                cursor.close();
        }
        } catch (Exception e) {
        }
        return mSet;
    }


    // state 1 marks a package the user allowed
    private final synchronized void allowPackage(String packageName) {
        try {
            if ((database != null) && (packageName != null)) {
                database.execSQL("insert or replace into userigorelist(pkgname,state) values(?,1);commit;",
                        new Object[]{packageName});

                // The sets change only after execSQL returns, so a failed write leaves memory
                // unchanged. Removing the package from blockedSet keeps it out of both sets at
                // once.
                allowedSet.add(packageName);
                blockedSet.remove(packageName);
            }
        } catch (Exception e) {
        }
    }

    // state 2 marks a package the user blocked
    private final synchronized void blockPackage(String packageName) {
        try {
            if ((database != null) && (packageName != null)) {
                database.execSQL("insert or replace into userigorelist(pkgname,state) values(?,2);commit;",
                        new Object[]{packageName});

                // Mirror of allowPackage: the package leaves allowedSet and joins blockedSet only
                // after the write returns.
                allowedSet.remove(packageName);
                blockedSet.add(packageName);
            }
        } catch (Exception e) {
        }
    }

    public final synchronized List<String> getWhitelist() {
        List<String> packages = new ArrayList<String>();
        try {
            // The union of allowed, built-in and user-installed packages, minus blocked ones, so a
            // block overrides even a built-in entry. Duplicates remain: allowed {a}, built-in
            // {a,b}, blocked {b} gives [a, a] plus any user-installed packages.
            packages.addAll(allowedSet);

            packages.addAll(systemList);
            packages.addAll(extraList);
            packages.removeAll(blockedSet);
        } catch (Exception ex) {
        }
        return packages;
    }

    private final synchronized void addPatchEntry(String ruleText) {
        try {
            if (database != null) {
                // Deleting the matching type-1 row first keeps a single row per patch text when
                // the same patch arrives twice.
                database.execSQL("delete from  junkwhitelist where patch=? and type=1;",
                        new Object[]{ruleText});
                database.execSQL("insert into junkwhitelist(patch,type) values(?,1);commit;",
                        new Object[]{ruleText});
            }
        } catch (Exception e) {
        }
    }
    private final synchronized void saveTypedPatch(String ruleText, String pkg, String label) {
        try {
            if (database != null) {
                // Delete-then-insert on patch plus package keeps one type-3 row per pair, while
                // refreshing its description.
                database.execSQL("delete from  junkwhitelist where patch=? and package=? and type=3;",
                        new Object[]{ruleText, pkg});
                database.execSQL("insert into junkwhitelist(patch,package,descript,type) values(?,?,?,3);commit;",
                        new Object[]{ruleText, pkg, label});
            }
        } catch (Exception e) {
        }
    }
    private final synchronized void savePackagePatch(String ruleText, String pkg, String label) {
        try {
            if (database != null) {
                // Same replace pattern as saveTypedPatch, for type-2 rows.
                database.execSQL("delete from  junkwhitelist where patch=? and package=? and type=2;",
                        new Object[]{ruleText, pkg});
                database.execSQL("insert into junkwhitelist(patch,package,descript,type) values(?,?,?,2);commit;",
                        new Object[]{ruleText, pkg, label});
            }
        } catch (Exception e) {
        }
    }
    public final synchronized List<String> queryFilteredNames() {
        List<String> labels = new ArrayList<String>();
        try {
            String tableName = StringDecoder.decode("");
            if (database != null) {
                // This uses the shared cursor field rather than a local one; synchronized keeps
                // the two methods that assign it from overlapping.
                cursor = database.query(tableName, new String[]{
                                StringDecoder.decode("")},
                        StringDecoder.decode(""),
                        new String[]{
                                StringDecoder.decode("")},
                        null, null, null, null);
                while (cursor.moveToNext()) {
                    // Reads the value by column name rather than by position.
                    labels.add(cursor.getString(cursor
                            .getColumnIndex(StringDecoder.decode(""))));
                }
                cursor.close();
            }
        } catch (Exception e) {
        }
        return labels;
    }
    public final synchronized List<String> queryNames() {
        List<String> labels = new ArrayList<String>();
        try {
            if (database != null) {
                cursor = database.rawQuery(StringDecoder.decode(""), null);
                while (cursor.moveToNext()) {
                    labels.add(cursor.getString(cursor
                            .getColumnIndex(StringDecoder.decode(""))));
                }
                cursor.close();
            }
        } catch (Exception e) {
        }
        return labels;
    }
    public final synchronized List<String> queryListEntries() {
        List<String> entries = new ArrayList<String>();
        try {
            if (database != null) {
                // Returns an empty list while database is null, and the rows read so far if the
                // query throws partway.
                Cursor cursor = database.rawQuery(StringDecoder.decode(""), new String[]{StringDecoder.decode("")});
                while (cursor.moveToNext()) {
                    entries.add(cursor.getString(0));
                }
                cursor.close();
            }
        } catch (Exception e) {
        }
        return entries;
    }

    public final synchronized List<String> queryPatches() {
        List<String> results = new ArrayList<String>();
        try {
            if (database != null) {
                Cursor cursor = database.rawQuery(StringDecoder.decode(""), new String[]{StringDecoder.decode("")});
                while (cursor.moveToNext()) {
                    results.add(cursor.getString(0));
                }
                cursor.close();
            }
        } catch (Exception e) {
        }
        return results;
    }

    /**
     * ASYNC delivery runs each handler on an EventBus background thread, never on the posting
     * thread. The simple type is written only when cacheDatabase is non-null. The other two types
     * depend only on the database check inside their writers.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventAsync(PatchEvent event) {
        if (PatchEvent.TYPE_SIMPLE == event.getType()) {
            if (cacheDatabase != null) {
                addPatchEntry(event.getPatch());
            }
        }
        if (PatchEvent.TYPE_PATCH_TWO == event.getType()) {
            savePackagePatch(event.getPatch(), event.getPackageName(), event.getDescription());
        }

        if (PatchEvent.TYPE_PATCH_THREE == event.getType()) {
           saveTypedPatch(event.getPatch(), event.getPackageName(), event.getDescription());
        }
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventAsync(BlockEvent event) {
        try {
            // Exceptions are swallowed here too. A null package name is ignored inside
            // blockPackage.
            blockPackage(event.getPackageName());
        } catch (Exception e) {
        }
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventAsync(AllowEvent event) {
        try {
            allowPackage(event.getPackageName());
        } catch (Exception e) {
        }
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventAsync(QueryEvent event) {
        // getMode is static, so the mode comes from QueryEvent's class state rather than from this
        // event object.
        if (QueryEvent.getMode() == QueryEvent.MODE_ONE) {
            // The result carries the computed whitelist, the extraList field itself and the
            // list-entry rows, tagged STATE_ONE. It is posted from this background thread.
            EventBus.getDefault().post(new QueryResultEvent(getWhitelist(),extraList,queryListEntries(), QueryResultEvent.STATE_ONE));
        }
        if (QueryEvent.getMode() == QueryEvent.MODE_TWO) {
            // Same result shape, but carrying patch rows instead, tagged STATE_TWO.
            EventBus.getDefault().post(new QueryResultEvent(getWhitelist(),extraList,queryPatches(),QueryResultEvent.STATE_TWO));
        }
    }
}
