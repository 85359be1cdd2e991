/*
 * Defines, checks and maintains the SQLite schema of the DeviceImageData table for Room's open
 * helper, which calls these hooks for schema version 3. createAllTables builds the table, its
 * six-column unique index and Room's master row holding the schema identity hash. dropAllTables
 * removes the table and then tells the callbacks about a destructive migration. onCreate and
 * onOpen pass lifecycle events to the callbacks held by the database object given to the
 * constructor; onOpen first attaches the session to that object and sets up its invalidation
 * tracker. onValidateSchema compares an expected table description with the one read from the
 * file, so its column list must stay in step with the CREATE TABLE text.
 */
package almevo;

import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;

import com.sdk.deviceaccessoperator.deviceData.devPicture.db.AlmeVoDatabase_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

import androidx.sqlite.db.SupportSQLiteDatabase;

public final class AlmeVoOpenHelperDelegate extends RoomOpenHelper.Delegate {
    /**
     * Database object that owns the callback list and receives the opened session; dropAllTables,
     * onCreate and onOpen all reach the callbacks through it.
     */
    public final AlmeVoDatabase_Impl database;

    public AlmeVoOpenHelperDelegate(AlmeVoDatabase_Impl almeVoDatabase_Impl) {
        // Schema version 3, which Room compares with the version stored in the database file to
        // choose between creating, opening and migrating.
        super(3);
        this.database = almeVoDatabase_Impl;
    }

    @Override // androidx.room.RoomOpenHelper.Delegate
    public final void createAllTables(SupportSQLiteDatabase sqliteSession) {
        // The first eleven columns are NOT NULL, and the prefixed nullable columns after them hold
        // the parts that DeviceImageDao rebuilds into nested objects. Any change here must be
        // mirrored in onValidateSchema, or validation fails.
        sqliteSession.execSQL("CREATE TABLE IF NOT EXISTS `DeviceImageData` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `createTime` INTEGER NOT NULL, `devId` TEXT NOT NULL, `chlIndex` INTEGER NOT NULL, `picId` INTEGER NOT NULL, `frameTime` TEXT NOT NULL, `picType` INTEGER NOT NULL, `eventType` INTEGER NOT NULL, `scaleWidth` INTEGER NOT NULL, `scaleHeight` INTEGER NOT NULL, `targetType` TEXT NOT NULL, `Pic_picDevId` TEXT, `Pic_pathInfix` TEXT, `Pic_picWidth` INTEGER, `Pic_picHeight` INTEGER, `Rect_left` INTEGER, `Rect_top` INTEGER, `Rect_right` INTEGER, `Rect_bottom` INTEGER, `PlateAttr_plateNumber` TEXT, `PlateAttr_plateColor` INTEGER, `PlateAttr_vehicleColor` INTEGER, `PlateAttr_vehicleType` INTEGER, `PlateAttr_vehicleBrand` INTEGER, `VehicleAttr_vehicleColor` INTEGER, `VehicleAttr_vehicleType` INTEGER, `VehicleAttr_vehicleBrand` INTEGER, `NonVehicleAttrData_nonMotorizedVehicleType` INTEGER, `PersonAttrData_gender` INTEGER, `PersonAttrData_age` INTEGER, `PersonAttrData_orient` INTEGER, `PersonAttrData_hat` INTEGER, `PersonAttrData_glasses` INTEGER, `PersonAttrData_backpack` INTEGER, `PersonAttrData_shoulderBag` INTEGER, `PersonAttrData_upperLength` INTEGER, `PersonAttrData_lowerLength` INTEGER, `PersonAttrData_upperColor` INTEGER, `PersonAttrData_lowerColor` INTEGER, `PersonAttrData_skirt` INTEGER, `PersonAttrData_mask` INTEGER)");
        // Unique across the six lookup keys, so a second row with the same devId, chlIndex, picId,
        // frameTime, picType and eventType violates the constraint, and a lookup on all six
        // returns at most one row.
        sqliteSession.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_DeviceImageData_devId_chlIndex_picId_frameTime_picType_eventType` ON `DeviceImageData` (`devId`, `chlIndex`, `picId`, `frameTime`, `picType`, `eventType`)");
        // IF NOT EXISTS lets this statement run without error on a file where Room's bookkeeping
        // table already exists.
        sqliteSession.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on the fixed id keeps a single row, so running creation again
        // overwrites the stored identity hash instead of adding a second row. The hash must match
        // the one Room expects for this schema.
        sqliteSession.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '36c0ff95508e3918997f79776b948d79')");
    }

    @Override // androidx.room.RoomOpenHelper.Delegate
    public final void dropAllTables(SupportSQLiteDatabase sqliteSession) {
        // Drops only DeviceImageData and leaves the master table in place; the callbacks below are
        // told afterwards, so they see the schema already emptied.
        sqliteSession.execSQL("DROP TABLE IF EXISTS `DeviceImageData`");
        AlmeVoDatabase_Impl almeVoDatabase_Impl = this.database;
        // The null check goes through getCallbacks1, while the loop reads through getCallbacks2
        // and getCallbacks4. The size is taken once before the loop, and callbacks run in list
        // order.
        if (AlmeVoDatabase_Impl.getCallbacks1(almeVoDatabase_Impl) != null) {
            int size = AlmeVoDatabase_Impl.getCallbacks2(almeVoDatabase_Impl).size();
            for (int i = 0; i < size; i++) {
                ((RoomDatabase.Callback) AlmeVoDatabase_Impl.getCallbacks4(almeVoDatabase_Impl).get(i)).onDestructiveMigration(sqliteSession);
            }
        }
    }

    @Override // androidx.room.RoomOpenHelper.Delegate
    public final void onCreate(SupportSQLiteDatabase sqliteSession) {
        AlmeVoDatabase_Impl almeVoDatabase_Impl = this.database;
        // Same pattern as dropAllTables, using the getCallbacks5, 6 and 7 accessors; nothing
        // happens when the list is null.
        if (AlmeVoDatabase_Impl.getCallbacks5(almeVoDatabase_Impl) != null) {
            int size = AlmeVoDatabase_Impl.getCallbacks6(almeVoDatabase_Impl).size();
            for (int i = 0; i < size; i++) {
                ((RoomDatabase.Callback) AlmeVoDatabase_Impl.getCallbacks7(almeVoDatabase_Impl).get(i)).onCreate(sqliteSession);
            }
        }
    }

    @Override // androidx.room.RoomOpenHelper.Delegate
    public final void onOpen(SupportSQLiteDatabase sqliteSession) {
        AlmeVoDatabase_Impl almeVoDatabase_Impl = this.database;
        // The session is attached and invalidation tracking is set up before any onOpen callback
        // runs; keep this order when adding steps.
        AlmeVoDatabase_Impl.setDatabase(almeVoDatabase_Impl, sqliteSession);
        AlmeVoDatabase_Impl.initInvalidationTracker(almeVoDatabase_Impl, sqliteSession);
        // The null check goes through getCallbacks8, and the loop reads through getCallbacks9 and
        // getCallbacks3.
        if (AlmeVoDatabase_Impl.getCallbacks8(almeVoDatabase_Impl) != null) {
            int size = AlmeVoDatabase_Impl.getCallbacks9(almeVoDatabase_Impl).size();
            for (int i = 0; i < size; i++) {
                ((RoomDatabase.Callback) AlmeVoDatabase_Impl.getCallbacks3(almeVoDatabase_Impl).get(i)).onOpen(sqliteSession);
            }
        }
    }

    /**
     * Left empty: the schema created here has no FTS tables whose triggers would need recreating
     * after a migration.
     */
    @Override // androidx.room.RoomOpenHelper.Delegate
    public final void onPostMigrate(SupportSQLiteDatabase sqliteSession) {
    }

    @Override // androidx.room.RoomOpenHelper.Delegate
    public final void onPreMigrate(SupportSQLiteDatabase sqliteSession) {
        // Removes any FTS sync triggers Room left in the file before migration statements run;
        // with no FTS table in this schema there may be none to drop.
        DBUtil.dropFtsSyncTriggers(sqliteSession);
    }

    @Override // androidx.room.RoomOpenHelper.Delegate
    public final RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase sqliteSession) {
        // Expected columns keyed by name. Each entry gives the SQL type, the NOT NULL flag and the
        // primary-key position: id is position 1 and every other column is 0, meaning it is not
        // part of the key.
        HashMap hashMap = new HashMap(41);
        hashMap.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        hashMap.put("createTime", new TableInfo.Column("createTime", "INTEGER", true, 0, null, 1));
        hashMap.put("devId", new TableInfo.Column("devId", "TEXT", true, 0, null, 1));
        hashMap.put("chlIndex", new TableInfo.Column("chlIndex", "INTEGER", true, 0, null, 1));
        hashMap.put("picId", new TableInfo.Column("picId", "INTEGER", true, 0, null, 1));
        hashMap.put("frameTime", new TableInfo.Column("frameTime", "TEXT", true, 0, null, 1));
        hashMap.put("picType", new TableInfo.Column("picType", "INTEGER", true, 0, null, 1));
        hashMap.put("eventType", new TableInfo.Column("eventType", "INTEGER", true, 0, null, 1));
        hashMap.put("scaleWidth", new TableInfo.Column("scaleWidth", "INTEGER", true, 0, null, 1));
        hashMap.put("scaleHeight", new TableInfo.Column("scaleHeight", "INTEGER", true, 0, null, 1));
        hashMap.put("targetType", new TableInfo.Column("targetType", "TEXT", true, 0, null, 1));
        // From here on notNull is false, matching the nullable prefixed columns in the CREATE
        // TABLE statement.
        hashMap.put("Pic_picDevId", new TableInfo.Column("Pic_picDevId", "TEXT", false, 0, null, 1));
        hashMap.put("Pic_pathInfix", new TableInfo.Column("Pic_pathInfix", "TEXT", false, 0, null, 1));
        hashMap.put("Pic_picWidth", new TableInfo.Column("Pic_picWidth", "INTEGER", false, 0, null, 1));
        hashMap.put("Pic_picHeight", new TableInfo.Column("Pic_picHeight", "INTEGER", false, 0, null, 1));
        hashMap.put("Rect_left", new TableInfo.Column("Rect_left", "INTEGER", false, 0, null, 1));
        hashMap.put("Rect_top", new TableInfo.Column("Rect_top", "INTEGER", false, 0, null, 1));
        hashMap.put("Rect_right", new TableInfo.Column("Rect_right", "INTEGER", false, 0, null, 1));
        hashMap.put("Rect_bottom", new TableInfo.Column("Rect_bottom", "INTEGER", false, 0, null, 1));
        hashMap.put("PlateAttr_plateNumber", new TableInfo.Column("PlateAttr_plateNumber", "TEXT", false, 0, null, 1));
        hashMap.put("PlateAttr_plateColor", new TableInfo.Column("PlateAttr_plateColor", "INTEGER", false, 0, null, 1));
        hashMap.put("PlateAttr_vehicleColor", new TableInfo.Column("PlateAttr_vehicleColor", "INTEGER", false, 0, null, 1));
        hashMap.put("PlateAttr_vehicleType", new TableInfo.Column("PlateAttr_vehicleType", "INTEGER", false, 0, null, 1));
        hashMap.put("PlateAttr_vehicleBrand", new TableInfo.Column("PlateAttr_vehicleBrand", "INTEGER", false, 0, null, 1));
        hashMap.put("VehicleAttr_vehicleColor", new TableInfo.Column("VehicleAttr_vehicleColor", "INTEGER", false, 0, null, 1));
        hashMap.put("VehicleAttr_vehicleType", new TableInfo.Column("VehicleAttr_vehicleType", "INTEGER", false, 0, null, 1));
        hashMap.put("VehicleAttr_vehicleBrand", new TableInfo.Column("VehicleAttr_vehicleBrand", "INTEGER", false, 0, null, 1));
        hashMap.put("NonVehicleAttrData_nonMotorizedVehicleType", new TableInfo.Column("NonVehicleAttrData_nonMotorizedVehicleType", "INTEGER", false, 0, null, 1));
        hashMap.put("PersonAttrData_gender", new TableInfo.Column("PersonAttrData_gender", "INTEGER", false, 0, null, 1));
        hashMap.put("PersonAttrData_age", new TableInfo.Column("PersonAttrData_age", "INTEGER", false, 0, null, 1));
        hashMap.put("PersonAttrData_orient", new TableInfo.Column("PersonAttrData_orient", "INTEGER", false, 0, null, 1));
        hashMap.put("PersonAttrData_hat", new TableInfo.Column("PersonAttrData_hat", "INTEGER", false, 0, null, 1));
        hashMap.put("PersonAttrData_glasses", new TableInfo.Column("PersonAttrData_glasses", "INTEGER", false, 0, null, 1));
        hashMap.put("PersonAttrData_backpack", new TableInfo.Column("PersonAttrData_backpack", "INTEGER", false, 0, null, 1));
        hashMap.put("PersonAttrData_shoulderBag", new TableInfo.Column("PersonAttrData_shoulderBag", "INTEGER", false, 0, null, 1));
        hashMap.put("PersonAttrData_upperLength", new TableInfo.Column("PersonAttrData_upperLength", "INTEGER", false, 0, null, 1));
        hashMap.put("PersonAttrData_lowerLength", new TableInfo.Column("PersonAttrData_lowerLength", "INTEGER", false, 0, null, 1));
        hashMap.put("PersonAttrData_upperColor", new TableInfo.Column("PersonAttrData_upperColor", "INTEGER", false, 0, null, 1));
        hashMap.put("PersonAttrData_lowerColor", new TableInfo.Column("PersonAttrData_lowerColor", "INTEGER", false, 0, null, 1));
        hashMap.put("PersonAttrData_skirt", new TableInfo.Column("PersonAttrData_skirt", "INTEGER", false, 0, null, 1));
        hashMap.put("PersonAttrData_mask", new TableInfo.Column("PersonAttrData_mask", "INTEGER", false, 0, null, 1));
        // The table has no foreign keys, so an empty set is expected.
        HashSet hashSet = new HashSet(0);
        HashSet hashSet2 = new HashSet(1);
        // The file's index must match this one in name, uniqueness, column order and ASC ordering,
        // as created in createAllTables.
        hashSet2.add(new TableInfo.Index("index_DeviceImageData_devId_chlIndex_picId_frameTime_picType_eventType", true, Arrays.asList("devId", "chlIndex", "picId", "frameTime", "picType", "eventType"), Arrays.asList("ASC", "ASC", "ASC", "ASC", "ASC", "ASC")));
        TableInfo tableInfo = new TableInfo("DeviceImageData", hashMap, hashSet, hashSet2);
        // Reads the columns, foreign keys and indices of the table as they exist in the file.
        TableInfo read = TableInfo.read(sqliteSession, "DeviceImageData");
        // Equality compares all expected parts at once, so a single differing column type,
        // nullability or index column order fails validation.
        if (tableInfo.equals(read)) {
            return new RoomOpenHelper.ValidationResult(true, null);
        }
        // The message holds both descriptions, so a mismatch can be found by comparing Expected
        // with Found.
        return new RoomOpenHelper.ValidationResult(false, "DeviceImageData(com.sdk.deviceaccessoperator.deviceData.devPicture.bean.DeviceImageData).\n Expected:\n" + tableInfo + "\n Found:\n" + read);
    }
}
