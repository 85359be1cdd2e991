/*
 * Tells Room how to create, open, migrate and check the version-2 schema of the AudioFileModel
 * database. createAllTables builds the table, its unique index and Room's master table; onOpen
 * stores the open connection on the database object before any callback runs; onValidateSchema
 * compares the table on disk with the expected shape. The lifecycle hooks forward to whatever
 * callbacks are registered on the database, skipping them when the list is null.
 */
package app.database;

import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;

import com.sdk.covercacher.database.AudioFileModelDatabase_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

import androidx.sqlite.db.SupportSQLiteDatabase;

public final class AudioFileSchemaDelegate extends RoomOpenHelper.Delegate {
    public final AudioFileModelDatabase_Impl database;

    public AudioFileSchemaDelegate(AudioFileModelDatabase_Impl audioFileModelDatabase_Impl) {
        // Version 2 is the end version of the 1-to-2 migration registered in AudioFileRepository.
        super(2);
        this.database = audioFileModelDatabase_Impl;
    }

    @Override // androidx.room.RoomOpenHelper.Delegate
    public final void createAllTables(SupportSQLiteDatabase db) {
        // Column types and nullability here must stay identical to the expected TableInfo in
        // onValidateSchema, or validation fails.
        db.execSQL("CREATE TABLE IF NOT EXISTS `AudioFileModel` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `userId` TEXT, `audioName` TEXT, `duration` INTEGER NOT NULL, `audioFilePath` TEXT, `createTime` INTEGER NOT NULL, `dbTime` INTEGER NOT NULL, `encodeFormat` INTEGER NOT NULL)");
        // Unique over the pair: two rows may share userId or createTime but not both, so an insert
        // or update that repeats a pair violates the constraint.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_AudioFileModel_userId_createTime` ON `AudioFileModel` (`userId`, `createTime`)");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Room keeps its schema identity hash in the single row with id 42 and compares it on open
        // to notice a schema change.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '76271084737374e72fee3bede1b38513')");
    }

    /**
     * Drops only the entity table, then reports the destructive migration to each registered
     * callback; the callback list comes from a static accessor and may be null.
     */
    @Override // androidx.room.RoomOpenHelper.Delegate
    public final void dropAllTables(SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `AudioFileModel`");
        AudioFileModelDatabase_Impl audioFileModelDatabase_Impl = this.database;
        if (AudioFileModelDatabase_Impl.getCallbacks(audioFileModelDatabase_Impl) != null) {
            int size = AudioFileModelDatabase_Impl.getCallbacks(audioFileModelDatabase_Impl).size();
            for (int i = 0; i < size; i++) {
                ((RoomDatabase.Callback) AudioFileModelDatabase_Impl.getCallbacks(audioFileModelDatabase_Impl).get(i)).onDestructiveMigration(db);
            }
        }
    }

    @Override // androidx.room.RoomOpenHelper.Delegate
    public final void onCreate(SupportSQLiteDatabase db) {
        AudioFileModelDatabase_Impl audioFileModelDatabase_Impl = this.database;
        if (AudioFileModelDatabase_Impl.getCallbacks(audioFileModelDatabase_Impl) != null) {
            int size = AudioFileModelDatabase_Impl.getCallbacks(audioFileModelDatabase_Impl).size();
            for (int i = 0; i < size; i++) {
                ((RoomDatabase.Callback) AudioFileModelDatabase_Impl.getCallbacks(audioFileModelDatabase_Impl).get(i)).onCreate(db);
            }
        }
    }

    /**
     * The connection is stored and the invalidation tracker set up before callbacks run, so a
     * callback's onOpen already sees a usable database.
     */
    @Override // androidx.room.RoomOpenHelper.Delegate
    public final void onOpen(SupportSQLiteDatabase db) {
        AudioFileModelDatabase_Impl audioFileModelDatabase_Impl = this.database;
        AudioFileModelDatabase_Impl.setDatabase(audioFileModelDatabase_Impl, db);
        audioFileModelDatabase_Impl.internalInitInvalidationTracker(db);
        if (AudioFileModelDatabase_Impl.getCallbacks(audioFileModelDatabase_Impl) != null) {
            int size = AudioFileModelDatabase_Impl.getCallbacks(audioFileModelDatabase_Impl).size();
            for (int i = 0; i < size; i++) {
                ((RoomDatabase.Callback) AudioFileModelDatabase_Impl.getCallbacks(audioFileModelDatabase_Impl).get(i)).onOpen(db);
            }
        }
    }

    @Override // androidx.room.RoomOpenHelper.Delegate
    public final void onPostMigrate(SupportSQLiteDatabase db) {
    }

    /**
     * Before migrations run, Room's helper drops any FTS sync triggers it finds.
     */
    @Override // androidx.room.RoomOpenHelper.Delegate
    public final void onPreMigrate(SupportSQLiteDatabase db) {
        DBUtil.dropFtsSyncTriggers(db);
    }

    /**
     * Builds the expected table from the entity definition and compares it with what
     * TableInfo.read finds on disk; on a mismatch the result carries both descriptions and Room
     * treats it as a failed validation.
     */
    @Override // androidx.room.RoomOpenHelper.Delegate
    public final RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        HashMap map = new HashMap(8);
        // Column arguments are name, SQL type, NOT NULL, primary-key position (1 only for id, 0
        // elsewhere), default value (none) and created-from (1 for each here).
        map.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        map.put("userId", new TableInfo.Column("userId", "TEXT", false, 0, null, 1));
        map.put("audioName", new TableInfo.Column("audioName", "TEXT", false, 0, null, 1));
        map.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, null, 1));
        map.put("audioFilePath", new TableInfo.Column("audioFilePath", "TEXT", false, 0, null, 1));
        map.put("createTime", new TableInfo.Column("createTime", "INTEGER", true, 0, null, 1));
        map.put("dbTime", new TableInfo.Column("dbTime", "INTEGER", true, 0, null, 1));
        map.put("encodeFormat", new TableInfo.Column("encodeFormat", "INTEGER", true, 0, null, 1));
        // No foreign keys, and one index set holding the unique ascending index on (userId,
        // createTime).
        HashSet hashSet = new HashSet(0);
        HashSet hashSet2 = new HashSet(1);
        hashSet2.add(new TableInfo.Index("index_AudioFileModel_userId_createTime", true, Arrays.asList("userId", "createTime"), Arrays.asList("ASC", "ASC")));
        TableInfo tableInfo = new TableInfo("AudioFileModel", map, hashSet, hashSet2);
        TableInfo tableInfoRead = TableInfo.read(db, "AudioFileModel");
        if (tableInfo.equals(tableInfoRead)) {
            return new RoomOpenHelper.ValidationResult(true, null);
        }
        return new RoomOpenHelper.ValidationResult(false, "AudioFileModel(com.sdk.covercacher.database.AudioFileModel).\n Expected:\n" + tableInfo + "\n Found:\n" + tableInfoRead);
    }
}
