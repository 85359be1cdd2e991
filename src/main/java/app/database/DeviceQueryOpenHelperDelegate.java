/*
 * Gives Room's open helper the schema of one table, RequestTargetData, at schema version 2. It
 * creates and drops the table and passes create, open and destructive-migration events on to the
 * database's registered callbacks. It also checks that the table on disk matches the expected
 * columns and index. Room calls these hooks itself, and the delegate decides only what each one
 * does. onOpen stores the connection on the database before the invalidation tracker is set up
 * from it.
 */
package app.database;

import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;

import com.sdk.deviceaccessoperator.query.db.DeviceQueryDatabase_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

import androidx.sqlite.db.SupportSQLiteDatabase;

public final class DeviceQueryOpenHelperDelegate extends RoomOpenHelper.Delegate {

    /**
     * The database whose connection, invalidation tracker and callback lists these hooks set or
     * read.
     */
    public final DeviceQueryDatabase_Impl database;

    public DeviceQueryOpenHelperDelegate(DeviceQueryDatabase_Impl database) {
        // 2 is the schema version this delegate describes; a change to the table also needs a
        // matching change to this number and to onValidateSchema.
        super(2);
        this.database = database;
    }

    @Override
    public final void createAllTables(SupportSQLiteDatabase sQLiteConnection) {
        // Column names, types and nullability must agree with onValidateSchema, or a freshly
        // created file fails validation; only id is the auto-increment primary key.
        sQLiteConnection.execSQL("CREATE TABLE IF NOT EXISTS `RequestTargetData` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `createTime` INTEGER NOT NULL, `userId` TEXT NOT NULL, `devId` TEXT NOT NULL, `index` TEXT NOT NULL, `backgroundPicDatas` TEXT, `isDelete` INTEGER NOT NULL, `similarity` TEXT NOT NULL, `picWidth` TEXT NOT NULL, `picHeight` TEXT NOT NULL, `ruleInfos` TEXT, `scaleWidth` TEXT NOT NULL, `scaleHeight` TEXT NOT NULL, `targetID` INTEGER NOT NULL, `targetType` TEXT NOT NULL, `eventType` TEXT NOT NULL, `timeStamp` INTEGER NOT NULL, `timeStampLocalStr` TEXT NOT NULL, `timeStampUtcStr` TEXT NOT NULL, `startTime` INTEGER NOT NULL, `startTimeLocalStr` TEXT NOT NULL, `startTimeUtcStr` TEXT NOT NULL, `endTime` INTEGER NOT NULL, `endTimeLocalStr` TEXT NOT NULL, `endTimeUtcStr` TEXT NOT NULL, `plateAttrInfo` TEXT, `vehicleAttrInfo` TEXT, `nonMotorVehicleAttrInfo` TEXT, `humanAttrInfo` TEXT, `ObjPic_picWidth` INTEGER, `ObjPic_picHeight` INTEGER, `ObjPic_userId` TEXT, `ObjPic_devId` TEXT, `ObjPic_index` TEXT, `Rect_left` INTEGER, `Rect_top` INTEGER, `Rect_right` INTEGER, `Rect_bottom` INTEGER)");
        // Unique over userId, devId and index together, so a second row with the same three values
        // conflicts and is handled by the insert's conflict rule.
        sQLiteConnection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_RequestTargetData_userId_devId_index` ON `RequestTargetData` (`userId`, `devId`, `index`)");
        // Room's bookkeeping table; the fixed row 42 holds the identity hash that Room compares
        // when opening, to catch a schema that changed without a version bump.
        sQLiteConnection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        sQLiteConnection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'b199bde9277f8014ea0c03c7509a11de')");
    }

    @Override
    public final void dropAllTables(SupportSQLiteDatabase sQLiteConnection) {
        sQLiteConnection.execSQL("DROP TABLE IF EXISTS `RequestTargetData`");
        // Callbacks are told only when the list from getCallbacksFirst is non-null; the count
        // comes from getCallbacksSecond and is read once, before the loop.
        if (DeviceQueryDatabase_Impl.getCallbacksFirst(this.database) != null) {
            int iSize = DeviceQueryDatabase_Impl.getCallbacksSecond(this.database).size();
            // Calls onDestructiveMigration on each callback from getCallbacksFourth, in list
            // order, after the table has already been dropped.
            for (int i = 0; i < iSize; i++) {
                ((RoomDatabase.Callback) DeviceQueryDatabase_Impl.getCallbacksFourth(this.database).get(i)).onDestructiveMigration(sQLiteConnection);
            }
        }
    }

    @Override
    public final void onCreate(SupportSQLiteDatabase sQLiteConnection) {
        // Room runs this for a newly created file; each callback's onCreate is called in list
        // order, and nothing runs when the list is null.
        if (DeviceQueryDatabase_Impl.getCallbacksFifth(this.database) != null) {
            int iSize = DeviceQueryDatabase_Impl.getCallbacksSixth(this.database).size();
            for (int i = 0; i < iSize; i++) {
                ((RoomDatabase.Callback) DeviceQueryDatabase_Impl.getCallbacksSeventh(this.database).get(i)).onCreate(sQLiteConnection);
            }
        }
    }

    @Override
    public final void onOpen(SupportSQLiteDatabase sQLiteConnection) {
        // The connection must be stored first, because the invalidation tracker is set up from it
        // and the onOpen callbacks may query through the database.
        DeviceQueryDatabase_Impl.setDatabase(this.database, sQLiteConnection);
        DeviceQueryDatabase_Impl.initInvalidationTracker(this.database, sQLiteConnection);
        // Same null guard as the other hooks; each callback's onOpen runs only after the tracker
        // is ready.
        if (DeviceQueryDatabase_Impl.getCallbacksEighth(this.database) != null) {
            int iSize = DeviceQueryDatabase_Impl.getCallbacksNinth(this.database).size();
            for (int i = 0; i < iSize; i++) {
                ((RoomDatabase.Callback) DeviceQueryDatabase_Impl.getCallbacksThird(this.database).get(i)).onOpen(sQLiteConnection);
            }
        }
    }

    @Override
    public final void onPostMigrate(SupportSQLiteDatabase sQLiteConnection) {
    }

    @Override
    public final void onPreMigrate(SupportSQLiteDatabase sQLiteConnection) {
        // Room's helper that removes its FTS content-sync triggers before a migration; this schema
        // declares no FTS table.
        DBUtil.dropFtsSyncTriggers(sQLiteConnection);
    }

    @Override
    public final RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase sQLiteConnection) {
        // The capacity of 38 equals the number of columns added below.
        HashMap map = new HashMap(38);
        // Arguments are the name, the type, notNull, the primary-key position (1 only for id, 0
        // for every other column), no default value, and 1 to mark a column declared by the
        // entity.
        map.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        map.put("createTime", new TableInfo.Column("createTime", "INTEGER", true, 0, null, 1));
        map.put("userId", new TableInfo.Column("userId", "TEXT", true, 0, null, 1));
        map.put("devId", new TableInfo.Column("devId", "TEXT", true, 0, null, 1));
        map.put("index", new TableInfo.Column("index", "TEXT", true, 0, null, 1));
        // false marks the column as nullable, matching the TEXT column without NOT NULL in the
        // CREATE statement.
        map.put("backgroundPicDatas", new TableInfo.Column("backgroundPicDatas", "TEXT", false, 0, null, 1));
        map.put("isDelete", new TableInfo.Column("isDelete", "INTEGER", true, 0, null, 1));
        map.put("similarity", new TableInfo.Column("similarity", "TEXT", true, 0, null, 1));
        map.put("picWidth", new TableInfo.Column("picWidth", "TEXT", true, 0, null, 1));
        map.put("picHeight", new TableInfo.Column("picHeight", "TEXT", true, 0, null, 1));
        map.put("ruleInfos", new TableInfo.Column("ruleInfos", "TEXT", false, 0, null, 1));
        map.put("scaleWidth", new TableInfo.Column("scaleWidth", "TEXT", true, 0, null, 1));
        map.put("scaleHeight", new TableInfo.Column("scaleHeight", "TEXT", true, 0, null, 1));
        map.put("targetID", new TableInfo.Column("targetID", "INTEGER", true, 0, null, 1));
        map.put("targetType", new TableInfo.Column("targetType", "TEXT", true, 0, null, 1));
        map.put("eventType", new TableInfo.Column("eventType", "TEXT", true, 0, null, 1));
        map.put("timeStamp", new TableInfo.Column("timeStamp", "INTEGER", true, 0, null, 1));
        map.put("timeStampLocalStr", new TableInfo.Column("timeStampLocalStr", "TEXT", true, 0, null, 1));
        map.put("timeStampUtcStr", new TableInfo.Column("timeStampUtcStr", "TEXT", true, 0, null, 1));
        map.put("startTime", new TableInfo.Column("startTime", "INTEGER", true, 0, null, 1));
        map.put("startTimeLocalStr", new TableInfo.Column("startTimeLocalStr", "TEXT", true, 0, null, 1));
        map.put("startTimeUtcStr", new TableInfo.Column("startTimeUtcStr", "TEXT", true, 0, null, 1));
        map.put("endTime", new TableInfo.Column("endTime", "INTEGER", true, 0, null, 1));
        map.put("endTimeLocalStr", new TableInfo.Column("endTimeLocalStr", "TEXT", true, 0, null, 1));
        map.put("endTimeUtcStr", new TableInfo.Column("endTimeUtcStr", "TEXT", true, 0, null, 1));
        map.put("plateAttrInfo", new TableInfo.Column("plateAttrInfo", "TEXT", false, 0, null, 1));
        map.put("vehicleAttrInfo", new TableInfo.Column("vehicleAttrInfo", "TEXT", false, 0, null, 1));
        map.put("nonMotorVehicleAttrInfo", new TableInfo.Column("nonMotorVehicleAttrInfo", "TEXT", false, 0, null, 1));
        map.put("humanAttrInfo", new TableInfo.Column("humanAttrInfo", "TEXT", false, 0, null, 1));
        // All ObjPic_ and Rect_ columns are nullable, as in the CREATE statement, so a row may
        // carry none of these values.
        map.put("ObjPic_picWidth", new TableInfo.Column("ObjPic_picWidth", "INTEGER", false, 0, null, 1));
        map.put("ObjPic_picHeight", new TableInfo.Column("ObjPic_picHeight", "INTEGER", false, 0, null, 1));
        map.put("ObjPic_userId", new TableInfo.Column("ObjPic_userId", "TEXT", false, 0, null, 1));
        map.put("ObjPic_devId", new TableInfo.Column("ObjPic_devId", "TEXT", false, 0, null, 1));
        map.put("ObjPic_index", new TableInfo.Column("ObjPic_index", "TEXT", false, 0, null, 1));
        map.put("Rect_left", new TableInfo.Column("Rect_left", "INTEGER", false, 0, null, 1));
        map.put("Rect_top", new TableInfo.Column("Rect_top", "INTEGER", false, 0, null, 1));
        map.put("Rect_right", new TableInfo.Column("Rect_right", "INTEGER", false, 0, null, 1));
        map.put("Rect_bottom", new TableInfo.Column("Rect_bottom", "INTEGER", false, 0, null, 1));
        // The empty set means the table declares no foreign keys.
        HashSet hashSet = new HashSet(0);
        HashSet hashSet2 = new HashSet(1);
        // Must mirror the unique index created above: the same name, the unique flag, the columns
        // in the same order, and ascending on each column.
        hashSet2.add(new TableInfo.Index("index_RequestTargetData_userId_devId_index", true, Arrays.asList("userId", "devId", "index"), Arrays.asList("ASC", "ASC", "ASC")));
        TableInfo tableInfo = new TableInfo("RequestTargetData", map, hashSet, hashSet2);
        // Reads the table's actual shape from the open file so it can be compared with the
        // expected one.
        TableInfo tableInfoRead = TableInfo.read(sQLiteConnection, "RequestTargetData");
        // Any difference fails the check; for example, if id on disk allowed NULL, its Column
        // would differ and validation would return false.
        if (tableInfo.equals(tableInfoRead)) {
            return new RoomOpenHelper.ValidationResult(true, null);
        }
        // On a mismatch, both shapes are written into the message, and Room raises it as an error
        // instead of opening the database.
        return new RoomOpenHelper.ValidationResult(false, "RequestTargetData(com.sdk.deviceaccessoperator.query.bean.RequestTargetData).\n Expected:\n" + tableInfo + "\n Found:\n" + tableInfoRead);
    }
}
