/*
 * Opens the Room database file audio_file.db and offers two operations on its AudioFileModel
 * table: inserting a model and fetching one by createTime. Both go through the AudioFileDao of
 * that database and run on the calling thread, since the builder permits main-thread queries. With
 * a null Context the database stays null, and then insert does nothing and the query returns null.
 */
package app.database;

import android.content.Context;
import android.database.Cursor;

import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import migration.DatabaseMigration;

import com.sdk.covercacher.database.AudioFileModel;
import com.sdk.covercacher.database.AudioFileModelDatabase;

public final class AudioFileRepository {
    /**
     * Null only when the constructor was given a null Context, so both methods check it before
     * use.
     */
    public final AudioFileModelDatabase database;

    public AudioFileRepository(Context context) {
        AudioFileModelDatabase audioFileModelDatabase;
        // Registered on the builder so a file still at version 1 can be upgraded to version 2
        // instead of failing to open for lack of a migration path.
        DatabaseMigration MIGRATION_1_2 = new DatabaseMigration(1, 2, 16);
        if (context != null) {
            // The application context is used so the long-lived database does not keep a
            // shorter-lived context reachable.
            Context applicationContext = context.getApplicationContext();
            RoomDatabase.Builder addMigrations = Room.databaseBuilder(applicationContext, AudioFileModelDatabase.class, "audio_file.db").allowMainThreadQueries().addMigrations(MIGRATION_1_2);
            audioFileModelDatabase = (AudioFileModelDatabase) addMigrations.build();
        } else {
            audioFileModelDatabase = null;
        }
        this.database = audioFileModelDatabase;
    }

    /**
     * Writes one row in an explicit transaction; if insertAndReturnId throws,
     * setTransactionSuccessful is never reached and endTransaction in finally rolls the write back
     * before the exception propagates. The returned row id is not used.
     */
    public final void insert(AudioFileModel audioFile) {
        AudioFileDao audioFileDao;
        AudioFileModelDatabase audioFileModelDatabase = this.database;
        if (audioFileModelDatabase == null || (audioFileDao = audioFileModelDatabase.audioFileDao()) == null) {
            return;
        }
        RoomDatabase roomDatabase = audioFileDao.__db;
        roomDatabase.assertNotSuspendingTransaction();
        roomDatabase.beginTransaction();
        try {
            audioFileDao.__insertionAdapterOfDeviceImageData.insertAndReturnId(audioFile);
            roomDatabase.setTransactionSuccessful();
        } finally {
            roomDatabase.endTransaction();
        }
    }

    /**
     * Returns the row whose createTime equals the argument, or null when none matches or there is
     * no database. The unique index covers the pair (userId, createTime), so rows of different
     * users may share a createTime, and without ORDER BY SQLite decides which one LIMIT 1 yields.
     */
    public final AudioFileModel queryByCreateTime(long createTime) {
        AudioFileModel audioFileModel;
        AudioFileDao audioFileDao;
        AudioFileModelDatabase audioFileModelDatabase = this.database;
        if (audioFileModelDatabase == null || (audioFileDao = audioFileModelDatabase.audioFileDao()) == null) {
            return null;
        }
        // The query is taken from Room's pool with one argument slot, and the release in finally
        // returns it.
        RoomSQLiteQuery roomSQLiteQueryAcquire2 = RoomSQLiteQuery.acquire("SELECT * FROM AudioFileModel WHERE createTime = ? LIMIT 1", 1);
        roomSQLiteQueryAcquire2.bindLong(1, createTime);
        RoomDatabase roomDatabase = audioFileDao.__db;
        roomDatabase.assertNotSuspendingTransaction();
        Cursor cursorQuery = DBUtil.query(roomDatabase, roomSQLiteQueryAcquire2, false, null);
        try {
            // Each lookup throws if the column is absent, so the result set must contain all eight
            // entity columns.
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(cursorQuery, "id");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "userId");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "audioName");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "duration");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "audioFilePath");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "createTime");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "dbTime");
            int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "encodeFormat");
            if (cursorQuery.moveToFirst()) {
                audioFileModel = new AudioFileModel();
                audioFileModel.id = cursorQuery.getLong(columnIndexOrThrow);
                // Nullable TEXT columns are checked with isNull so NULL stays null, while the NOT
                // NULL integer columns are read directly.
                audioFileModel.userId = cursorQuery.isNull(columnIndexOrThrow2) ? null : cursorQuery.getString(columnIndexOrThrow2);
                audioFileModel.audioName = cursorQuery.isNull(columnIndexOrThrow3) ? null : cursorQuery.getString(columnIndexOrThrow3);
                audioFileModel.duration = cursorQuery.getInt(columnIndexOrThrow4);
                audioFileModel.audioFilePath = cursorQuery.isNull(columnIndexOrThrow5) ? null : cursorQuery.getString(columnIndexOrThrow5);
                audioFileModel.createTime = cursorQuery.getLong(columnIndexOrThrow6);
                audioFileModel.dbTime = cursorQuery.getLong(columnIndexOrThrow7);
                audioFileModel.encodeFormat = cursorQuery.getInt(columnIndexOrThrow8);
            } else {
                audioFileModel = null;
            }
            return audioFileModel;
        } finally {
            cursorQuery.close();
            roomSQLiteQueryAcquire2.release();
        }
    }
}
