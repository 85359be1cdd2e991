/*
 * Builds and tears down the schema-version-1 LogInfo store for Room. createAllTables writes the
 * table and the master row, and dropAllTables removes LogInfo and reports a destructive migration.
 * onOpen wires the opened handle into the database object before the registered callbacks run.
 * Each lifecycle hook reaches the callback list through static accessors of LogInfoDatabase_Impl
 * on the database the delegate was built with.
 */
package app.loginfo;

import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.sdk.bugreport.db.LogInfoDatabase_Impl;

import java.util.List;

/**
 * Room open-helper delegate for schema version 1: creates and drops the LogInfo table and
 * forwards lifecycle events to registered callbacks.
 */
public final class LogInfoOpenHelperDelegate extends RoomOpenHelper.Delegate {

    public final LogInfoDatabase_Impl database;

    public LogInfoOpenHelperDelegate(LogInfoDatabase_Impl database) {
        // Version 1 is the schema version that RoomOpenHelper compares against the version stored
        // in the database file.
        super(1);
        this.database = database;
    }

    @Override
    public final void createAllTables(SupportSQLiteDatabase db) {
        // AUTOINCREMENT keeps row ids from being reused after deletes; the four other columns are
        // NOT NULL, so every insert must supply all of them.
        db.execSQL("CREATE TABLE IF NOT EXISTS `LogInfo` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `logId` TEXT NOT NULL, `logTime` INTEGER NOT NULL, `createTime` INTEGER NOT NULL, `status` INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row 42 holds the identity hash that Room reads back on later opens to check the schema;
        // OR REPLACE keeps it a single row.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '01edae43372f904768781d7666da3d10')");
    }

    @Override
    public final void dropAllTables(SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `LogInfo`");
        List callbacks = LogInfoDatabase_Impl.getCallbacks(this.database);
        // With a null list no callback runs.
        if (callbacks != null) {
            // The list is raw, so each element is cast to RoomDatabase.Callback; any other element
            // type throws ClassCastException.
            for (Object callback : callbacks) {
                ((RoomDatabase.Callback) callback).onDestructiveMigration(db);
            }
        }
    }

    @Override
    public final void onCreate(SupportSQLiteDatabase db) {
        List callbacks = LogInfoDatabase_Impl.callbacks(this.database);
        if (callbacks != null) {
            for (Object callback : callbacks) {
                ((RoomDatabase.Callback) callback).onCreate(db);
            }
        }
    }

    @Override
    public final void onOpen(SupportSQLiteDatabase db) {
        // The handle is stored and invalidation tracking started before any callback's onOpen, so
        // the callbacks run against an attached database.
        LogInfoDatabase_Impl.setDatabase(this.database, db);
        LogInfoDatabase_Impl.initInvalidationTracker(this.database, db);
        List callbacks = LogInfoDatabase_Impl.callbacksOf(this.database);
        if (callbacks != null) {
            for (Object callback : callbacks) {
                ((RoomDatabase.Callback) callback).onOpen(db);
            }
        }
    }

    @Override
    public final RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        // Always reports the schema as valid, without reading the table's columns.
        return new RoomOpenHelper.ValidationResult(true, null);
    }
}
