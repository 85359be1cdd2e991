/*
 * Supplies the Room open-helper hooks for schema version 3 of a database holding one table,
 * local_album_tb. Room calls createAllTables on a fresh file, dropAllTables on a destructive
 * migration, onValidateSchema to compare the stored layout with the expected one, and onOpen once
 * the file is ready. The lifecycle hooks forward each event to the callback lists kept on the
 * AlbumDatabase_Impl passed in. This class holds no state besides that reference.
 */
package album.schema;

import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.beldevo.albumsdk.db.AlbumDatabase_Impl;

import java.util.HashMap;
import java.util.HashSet;

public final class AlbumDatabaseDelegate extends RoomOpenHelper.Delegate {
    /**
     * The database whose callback lists and invalidation tracker the hooks below reach through
     * static accessors.
     */
    public final AlbumDatabase_Impl database;

    public AlbumDatabaseDelegate(AlbumDatabase_Impl albumDatabase) {
        // Room compares version 3 with the version stored in the file to decide whether migrations
        // must run.
        super(3);
        this.database = albumDatabase;
    }

    @Override
    public final void createAllTables(SupportSQLiteDatabase db) {
        // Types and nullability here must agree with the expected TableInfo in onValidateSchema.
        // Only the AlbumPic_ and AlbumVideo_ columns are nullable, so a row can leave either group
        // empty.
        db.execSQL("CREATE TABLE IF NOT EXISTS `local_album_tb` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `albumItemId` TEXT NOT NULL, `associatedId` TEXT NOT NULL, `albumType` TEXT NOT NULL, `createTime` INTEGER NOT NULL, `AlbumBasic_deviceSn` TEXT NOT NULL, `AlbumBasic_deviceName` TEXT NOT NULL, `AlbumBasic_channelIndex` INTEGER NOT NULL, `AlbumBasic_channelName` TEXT NOT NULL, `AlbumBasic_deviceId` TEXT NOT NULL, `AlbumDownload_downloadStatus` INTEGER NOT NULL, `AlbumDownload_downloadPercent` REAL NOT NULL, `AlbumPic_fileSize` INTEGER, `AlbumPic_duration` INTEGER, `AlbumPic_localPath` TEXT, `AlbumPic_startTime` INTEGER, `AlbumPic_endTime` INTEGER, `AlbumVideo_fileSize` INTEGER, `AlbumVideo_duration` INTEGER, `AlbumVideo_localPath` TEXT, `AlbumVideo_startTime` INTEGER, `AlbumVideo_endTime` INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The master row with fixed id 42 stores the schema identity hash, which Room checks on
        // later opens to detect a schema that changed without a version bump.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '84d3d864fc1589b8b14c9e366143540b')");
    }

    @Override
    public final void dropAllTables(SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `local_album_tb`");
        // The callback list may be null, so it is checked before its size is read. Each registered
        // callback is then told that stored data was discarded.
        if (AlbumDatabase_Impl.callbacksForDropCheck(this.database) != null) {
            int size = AlbumDatabase_Impl.callbacksForDropSize(this.database).size();
            for (int i = 0; i < size; i++) {
                ((RoomDatabase.Callback) AlbumDatabase_Impl.callbacksForDropItem(this.database).get(i)).onDestructiveMigration(db);
            }
        }
    }

    @Override
    public final void onCreate(SupportSQLiteDatabase db) {
        if (AlbumDatabase_Impl.callbacksForCreateCheck(this.database) != null) {
            int size = AlbumDatabase_Impl.callbacksForCreateSize(this.database).size();
            for (int i = 0; i < size; i++) {
                ((RoomDatabase.Callback) AlbumDatabase_Impl.callbacksForCreateItem(this.database).get(i)).onCreate(db);
            }
        }
    }

    @Override
    public final void onOpen(SupportSQLiteDatabase db) {
        // The connection is attached and the invalidation tracker set up before the loop, so both
        // are in place when user callbacks run.
        AlbumDatabase_Impl.attachDatabase(this.database, db);
        this.database.internalInitInvalidationTracker(db);
        if (AlbumDatabase_Impl.callbacksForOpenCheck(this.database) != null) {
            int size = AlbumDatabase_Impl.callbacksForOpenSize(this.database).size();
            for (int i = 0; i < size; i++) {
                ((RoomDatabase.Callback) AlbumDatabase_Impl.callbacksForOpenItem(this.database).get(i)).onOpen(db);
            }
        }
    }

    @Override
    public final void onPreMigrate(SupportSQLiteDatabase db) {
        // FTS sync triggers are removed before migrations run, so table changes made during
        // migration do not fire them.
        DBUtil.dropFtsSyncTriggers(db);
    }

    @Override
    public final void onPostMigrate(SupportSQLiteDatabase db) {
    }

    @Override
    public final RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        // Capacity 22 matches the number of columns put below.
        HashMap<String, TableInfo.Column> hashMap = new HashMap(22);
        // The arguments are name, type, not-null flag, primary-key position and default value.
        // Only id has position 1, which makes it the sole primary-key column.
        hashMap.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        hashMap.put("albumItemId", new TableInfo.Column("albumItemId", "TEXT", true, 0, null, 1));
        hashMap.put("associatedId", new TableInfo.Column("associatedId", "TEXT", true, 0, null, 1));
        hashMap.put("albumType", new TableInfo.Column("albumType", "TEXT", true, 0, null, 1));
        hashMap.put("createTime", new TableInfo.Column("createTime", "INTEGER", true, 0, null, 1));
        hashMap.put("AlbumBasic_deviceSn", new TableInfo.Column("AlbumBasic_deviceSn", "TEXT", true, 0, null, 1));
        hashMap.put("AlbumBasic_deviceName", new TableInfo.Column("AlbumBasic_deviceName", "TEXT", true, 0, null, 1));
        hashMap.put("AlbumBasic_channelIndex", new TableInfo.Column("AlbumBasic_channelIndex", "INTEGER", true, 0, null, 1));
        hashMap.put("AlbumBasic_channelName", new TableInfo.Column("AlbumBasic_channelName", "TEXT", true, 0, null, 1));
        hashMap.put("AlbumBasic_deviceId", new TableInfo.Column("AlbumBasic_deviceId", "TEXT", true, 0, null, 1));
        hashMap.put("AlbumDownload_downloadStatus", new TableInfo.Column("AlbumDownload_downloadStatus", "INTEGER", true, 0, null, 1));
        hashMap.put("AlbumDownload_downloadPercent", new TableInfo.Column("AlbumDownload_downloadPercent", "REAL", true, 0, null, 1));
        hashMap.put("AlbumPic_fileSize", new TableInfo.Column("AlbumPic_fileSize", "INTEGER", false, 0, null, 1));
        hashMap.put("AlbumPic_duration", new TableInfo.Column("AlbumPic_duration", "INTEGER", false, 0, null, 1));
        hashMap.put("AlbumPic_localPath", new TableInfo.Column("AlbumPic_localPath", "TEXT", false, 0, null, 1));
        hashMap.put("AlbumPic_startTime", new TableInfo.Column("AlbumPic_startTime", "INTEGER", false, 0, null, 1));
        hashMap.put("AlbumPic_endTime", new TableInfo.Column("AlbumPic_endTime", "INTEGER", false, 0, null, 1));
        hashMap.put("AlbumVideo_fileSize", new TableInfo.Column("AlbumVideo_fileSize", "INTEGER", false, 0, null, 1));
        hashMap.put("AlbumVideo_duration", new TableInfo.Column("AlbumVideo_duration", "INTEGER", false, 0, null, 1));
        hashMap.put("AlbumVideo_localPath", new TableInfo.Column("AlbumVideo_localPath", "TEXT", false, 0, null, 1));
        hashMap.put("AlbumVideo_startTime", new TableInfo.Column("AlbumVideo_startTime", "INTEGER", false, 0, null, 1));
        hashMap.put("AlbumVideo_endTime", new TableInfo.Column("AlbumVideo_endTime", "INTEGER", false, 0, null, 1));
        // The two empty sets mean the table is expected to have no foreign keys and no indices.
        TableInfo tableInfo = new TableInfo("local_album_tb", hashMap, new HashSet(0), new HashSet(0));
        TableInfo read = TableInfo.read(db, "local_album_tb");
        // Example: if an upgraded file declared AlbumPic_localPath NOT NULL, the read column's
        // not-null flag differs, equals fails and validation reports a mismatch.
        if (tableInfo.equals(read)) {
            return new RoomOpenHelper.ValidationResult(true, null);
        }
        // The failure message names the table and its entity class, then prints the expected and
        // found layouts side by side for diagnosis.
        return new RoomOpenHelper.ValidationResult(false, "local_album_tb(com.beldevo.albumsdk.data.AlbumItem).\n Expected:\n" + tableInfo + "\n Found:\n" + read);
    }
}
