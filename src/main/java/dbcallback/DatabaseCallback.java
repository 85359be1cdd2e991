/*
 * Room drives this delegate. On a fresh database it calls createAllTables, and on each open it
 * calls onOpen, which hands the connection to PushMsgDatabase. The identity hash written to
 * room_master_table is what Room compares to tell whether the stored schema matches.
 * onValidateSchema reports every schema as valid.
 */
package dbcallback;

import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.zalvolio.module.pushsdk.manager.db.PushMsgDatabase;

/**
 * Room open-helper delegate of the push message database (schema version 5): creates and drops
 * push1_info_tb and attaches the opened connection to the database.
 */
public final class DatabaseCallback extends RoomOpenHelper.Delegate {

    public static final String CREATE_PUSH1_INFO = "CREATE TABLE IF NOT EXISTS `push1_info_tb` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `pdId` TEXT, `isDeletedMsg` INTEGER NOT NULL, `msgId` TEXT, `devId` TEXT, `devName` TEXT, `devSN` TEXT, `devMD5SN` TEXT, `devType` TEXT, `devProductType` TEXT, `channelID` TEXT, `channelIndex` INTEGER NOT NULL, `channelName` TEXT, `pushMsgType` TEXT, `pushMsgSubType` TEXT, `pushMsgDes` TEXT, `pushMsgDevTime` TEXT, `pushMsgTime` TEXT, `pushMsgTimeDes` TEXT, `isOfflineMsg` INTEGER NOT NULL, `isRead` INTEGER NOT NULL, `relationVideoChannels` TEXT, `transData` TEXT)";

    public static final String DROP_PUSH1_INFO = "DROP TABLE IF EXISTS `push1_info_tb`";

    private final PushMsgDatabase database;

    public DatabaseCallback(PushMsgDatabase database) {
        // The schema version, 5; Room compares it with the stored version to decide on migration.
        super(5);
        this.database = database;
    }

    @Override
    public void createAllTables(SupportSQLiteDatabase db) {
        // IF NOT EXISTS keeps a repeated create from failing on an existing table.
        db.execSQL(CREATE_PUSH1_INFO);
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row id 42 holds the identity hash that Room reads back on later opens.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '8dcadd39aefcd751b7ce4cc2e3b1b346')");
    }

    @Override
    public void dropAllTables(SupportSQLiteDatabase db) {
        // Drops only push1_info_tb; room_master_table is left in place.
        db.execSQL(DROP_PUSH1_INFO);
    }

    @Override
    public void onCreate(SupportSQLiteDatabase db) {
    }

    @Override
    public void onOpen(SupportSQLiteDatabase db) {
        database.attach(db);
    }

    @Override
    public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        return new RoomOpenHelper.ValidationResult(true, null);
    }
}
