/*
 * Implements Room's open-helper delegate for a database of three thumbnail tables. Room calls
 * createAllTables on a fresh file and then onCreate. On every open it calls onOpen, which binds
 * the connection to the ImageDatabase_Impl and starts invalidation tracking before user callbacks
 * run. Around migrations Room calls onPreMigrate and onPostMigrate, and onValidateSchema compares
 * each live table with the expected layout. dropAllTables runs on a destructive reset and notifies
 * the callbacks afterwards.
 */
package app.database;

import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;

import com.sdk.covercacher.database.ImageDatabase_Impl;

import java.util.HashMap;
import java.util.HashSet;

import androidx.sqlite.db.SupportSQLiteDatabase;

public final class ImageDatabaseOpenDelegate extends RoomOpenHelper.Delegate {
    public final ImageDatabase_Impl database;

    public ImageDatabaseOpenDelegate(ImageDatabase_Impl database) {
        // Declares schema version 6 to Room; the CREATE statements, the validation maps and the
        // identity hash below must all describe this same schema.
        super(6);
        this.database = database;
    }

    @Override
    public void createAllTables(SupportSQLiteDatabase db) {
        // Each column list must match its TableInfo map in onValidateSchema exactly: INTEGER NOT
        // NULL columns map to notNull true, TEXT columns are nullable, and id is the only primary
        // key.
        db.execSQL("CREATE TABLE IF NOT EXISTS `ThumbnailInfo` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `startTime` INTEGER NOT NULL, `createTime` INTEGER NOT NULL, `deviceTime` INTEGER NOT NULL, `relativeTime` INTEGER NOT NULL, `devId` TEXT, `channelIndex` INTEGER NOT NULL, `streamType` INTEGER NOT NULL, `filePath` TEXT, `isCompress` INTEGER NOT NULL, `deviceTimeFormat` INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `CloudThumbnailInfo` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `fileName` TEXT, `filePath` TEXT, `fileCreateTime` INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `CloudArchiveThumbnailInfo` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `fileName` TEXT, `filePath` TEXT, `fileCreateTime` INTEGER NOT NULL)");
        // Room keeps the schema identity hash in row 42 of room_master_table and checks it on
        // later opens to detect a schema mismatch; INSERT OR REPLACE keeps that to a single row.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '600a9da066ef83b97c816a862dd4c407')");
    }

    @Override
    public void dropAllTables(SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `ThumbnailInfo`");
        db.execSQL("DROP TABLE IF EXISTS `CloudThumbnailInfo`");
        db.execSQL("DROP TABLE IF EXISTS `CloudArchiveThumbnailInfo`");
        // Callbacks hear of the destructive migration only after all three tables are gone; the
        // null check skips notification when no callback list is set.
        if (ImageDatabase_Impl.getCallbacks(this.database) != null) {
            int size = ImageDatabase_Impl.getCallbacks(this.database).size();
            for (int i = 0; i < size; i++) {
                ((RoomDatabase.Callback) ImageDatabase_Impl.getCallbacks(this.database).get(i)).onDestructiveMigration(db);
            }
        }
    }

    @Override
    public void onCreate(SupportSQLiteDatabase db) {
        if (ImageDatabase_Impl.getCallbacks(this.database) != null) {
            int size = ImageDatabase_Impl.getCallbacks(this.database).size();
            for (int i = 0; i < size; i++) {
                ((RoomDatabase.Callback) ImageDatabase_Impl.getCallbacks(this.database).get(i)).onCreate(db);
            }
        }
    }

    @Override
    public void onOpen(SupportSQLiteDatabase db) {
        // The connection is stored before invalidation tracking starts and before any callback's
        // onOpen, so both run against the connection just opened.
        ImageDatabase_Impl.setDatabase(this.database, db);
        this.database.internalInitInvalidationTracker(db);
        if (ImageDatabase_Impl.getCallbacks(this.database) != null) {
            int size = ImageDatabase_Impl.getCallbacks(this.database).size();
            for (int i = 0; i < size; i++) {
                ((RoomDatabase.Callback) ImageDatabase_Impl.getCallbacks(this.database).get(i)).onOpen(db);
            }
        }
    }

    @Override
    public void onPostMigrate(SupportSQLiteDatabase db) {
    }

    @Override
    public void onPreMigrate(SupportSQLiteDatabase db) {
        // Drops any FTS synchronisation triggers ahead of a migration, which is the pre-migrate
        // step Room performs.
        DBUtil.dropFtsSyncTriggers(db);
    }

    @Override
    public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        // Column arguments are name, SQL type, not-null flag, primary-key position (1 for id, 0
        // otherwise), default value and a source flag; a capacity of 11 fits the 11 columns.
        HashMap hashMap = new HashMap(11);
        hashMap.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        hashMap.put("startTime", new TableInfo.Column("startTime", "INTEGER", true, 0, null, 1));
        hashMap.put("createTime", new TableInfo.Column("createTime", "INTEGER", true, 0, null, 1));
        hashMap.put("deviceTime", new TableInfo.Column("deviceTime", "INTEGER", true, 0, null, 1));
        hashMap.put("relativeTime", new TableInfo.Column("relativeTime", "INTEGER", true, 0, null, 1));
        hashMap.put("devId", new TableInfo.Column("devId", "TEXT", false, 0, null, 1));
        hashMap.put("channelIndex", new TableInfo.Column("channelIndex", "INTEGER", true, 0, null, 1));
        hashMap.put("streamType", new TableInfo.Column("streamType", "INTEGER", true, 0, null, 1));
        hashMap.put("filePath", new TableInfo.Column("filePath", "TEXT", false, 0, null, 1));
        hashMap.put("isCompress", new TableInfo.Column("isCompress", "INTEGER", true, 0, null, 1));
        hashMap.put("deviceTimeFormat", new TableInfo.Column("deviceTimeFormat", "INTEGER", true, 0, null, 1));
        // The two empty sets are the expected foreign keys and indices, so any index added to the
        // live table makes validation fail.
        TableInfo tableInfo = new TableInfo("ThumbnailInfo", hashMap, new HashSet(0), new HashSet(0));
        // TableInfo.read loads the live layout; equals compares name, columns, foreign keys and
        // indices, and the first mismatch returns a failure whose message shows both layouts.
        TableInfo read = TableInfo.read(db, "ThumbnailInfo");
        if (!tableInfo.equals(read)) {
            return new RoomOpenHelper.ValidationResult(false, "ThumbnailInfo(com.sdk.covercacher.database.ThumbnailInfo).\n Expected:\n" + tableInfo + "\n Found:\n" + read);
        }
        HashMap hashMap2 = new HashMap(4);
        hashMap2.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        hashMap2.put("fileName", new TableInfo.Column("fileName", "TEXT", false, 0, null, 1));
        hashMap2.put("filePath", new TableInfo.Column("filePath", "TEXT", false, 0, null, 1));
        hashMap2.put("fileCreateTime", new TableInfo.Column("fileCreateTime", "INTEGER", true, 0, null, 1));
        TableInfo tableInfo2 = new TableInfo("CloudThumbnailInfo", hashMap2, new HashSet(0), new HashSet(0));
        TableInfo read2 = TableInfo.read(db, "CloudThumbnailInfo");
        if (!tableInfo2.equals(read2)) {
            return new RoomOpenHelper.ValidationResult(false, "CloudThumbnailInfo(com.sdk.covercacher.database.CloudThumbnailInfo).\n Expected:\n" + tableInfo2 + "\n Found:\n" + read2);
        }
        HashMap hashMap3 = new HashMap(4);
        hashMap3.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        hashMap3.put("fileName", new TableInfo.Column("fileName", "TEXT", false, 0, null, 1));
        hashMap3.put("filePath", new TableInfo.Column("filePath", "TEXT", false, 0, null, 1));
        hashMap3.put("fileCreateTime", new TableInfo.Column("fileCreateTime", "INTEGER", true, 0, null, 1));
        TableInfo tableInfo3 = new TableInfo("CloudArchiveThumbnailInfo", hashMap3, new HashSet(0), new HashSet(0));
        TableInfo read3 = TableInfo.read(db, "CloudArchiveThumbnailInfo");
        // This check inverts the earlier pattern: a match here means all three tables passed, so
        // only this branch returns success.
        if (tableInfo3.equals(read3)) {
            return new RoomOpenHelper.ValidationResult(true, null);
        }
        return new RoomOpenHelper.ValidationResult(false, "CloudArchiveThumbnailInfo(com.sdk.covercacher.database.CloudArchiveThumbnailInfo).\n Expected:\n" + tableInfo3 + "\n Found:\n" + read3);
    }
}
