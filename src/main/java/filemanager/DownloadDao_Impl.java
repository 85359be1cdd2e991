/*
 * Stores and reads download tasks in the DownloadInfo table through Room. Inserts run through an
 * insertion adapter inside a transaction. The full update and the finish mark are plain SQL with
 * bound arguments on the writable database, and deletes by status go through a held statement. The
 * history query maps each cursor row back into a DownloadInfo. The optional part-download data
 * sits in two flattened columns that are both NULL when a task has none. Each method asserts it is
 * not inside a suspending transaction before it touches the database.
 */
package filemanager;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.database.QueryStatement;

import com.sdk.deviceaccessoperator.download.bean.DownloadInfo;
import com.sdk.deviceaccessoperator.download.bean.PartDownloadExtension;

import java.util.ArrayList;
import java.util.List;

/**
 * Room DAO for the DownloadInfo table; deletes by status go through the first commit's
 * QueryStatement 16.
 */
public final class DownloadDao_Impl implements DownloadDao {

    private final RoomDatabase database;

    /**
     * Built once around its INSERT OR REPLACE statement. insertAndReturnId binds each entity
     * through bind below and gives back the row id.
     */
    private final EntityInsertionAdapter<DownloadInfo> insertionAdapter;

    /**
     * Holds the prepared delete statement that deleteWithStatus acquires and hands back on each
     * call; its single parameter is the status.
     */
    private final QueryStatement deleteWithStatusStatement;

    public DownloadDao_Impl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<DownloadInfo>(database) {
            @Override
            protected String createQuery() {
                // nullif(?, 0) turns an id of 0 into NULL, so an entity with id 0 is inserted
                // without a key and SQLite chooses one. A nonzero id replaces the row with that id
                // under OR REPLACE. The 23 placeholders match the bind indexes below one for one.
                return "INSERT OR REPLACE INTO `DownloadInfo` (`id`,`downloadStatus`,`progress`,`downloadUUID`,`devId`,`devSn`,`deviceTimeFormat`,`devName`,`chIndex`,`streamType`,`recordType`,`recordStartTime`,`recordEndTime`,`userId`,`chlName`,`videoCoverPath`,`taskName`,`taskCreateTime`,`downloadType`,`errorCode`,`extension`,`PartData_partDownloadUUID`,`PartData_partIndex`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, DownloadInfo e) {
                // Indexes follow the column list of createQuery in order. Moving a column in one
                // place without the other stores values in the wrong columns.
                statement.bindLong(1, e.getId());
                statement.bindLong(2, e.getDownloadStatus());
                statement.bindLong(3, e.getProgress());
                // bindString throws on a null value, so every string getter bound this way must
                // return a non-null value.
                statement.bindString(4, e.getDownloadUUID());
                statement.bindString(5, e.getDevId());
                statement.bindString(6, e.getDevSn());
                statement.bindLong(7, e.getDeviceTimeFormat());
                statement.bindString(8, e.getDevName());
                statement.bindLong(9, e.getChIndex());
                statement.bindLong(10, e.getStreamType());
                statement.bindLong(11, e.getRecordType());
                statement.bindLong(12, e.getRecordStartTime());
                statement.bindLong(13, e.getRecordEndTime());
                statement.bindString(14, e.getUserId());
                statement.bindString(15, e.getChlName());
                statement.bindString(16, e.getVideoCoverPath());
                statement.bindString(17, e.getTaskName());
                statement.bindLong(18, e.getTaskCreateTime());
                statement.bindLong(19, e.getDownloadType());
                statement.bindLong(20, e.getErrorCode());
                statement.bindString(21, e.getExtension());
                PartDownloadExtension part = e.getPartDownloadData();
                // With no part data both flattened columns are stored as NULL. The read path in
                // getDownloadHistoryByUserId checks the UUID column for exactly this to leave
                // partDownloadData unset.
                if (part == null) {
                    statement.bindNull(22);
                    statement.bindNull(23);
                } else {
                    statement.bindString(22, part.getPartDownloadUUID());
                    statement.bindLong(23, part.getPartIndex());
                }
            }
        };
        this.deleteWithStatusStatement = new QueryStatement(database, 16);
    }

    @Override
    public long insertDownloadInfo(DownloadInfo e) {
        // Room throws here if a suspending transaction is open on this thread, so this blocking
        // call cannot run inside one.
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // Gives the row id of the inserted or replacing row. The transaction commits only if
            // setTransactionSuccessful is reached, so an exception rolls the insert back.
            long id = insertionAdapter.insertAndReturnId(e);
            database.setTransactionSuccessful();
            return id;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void update(DownloadInfo e) {
        database.assertNotSuspendingTransaction();
        PartDownloadExtension part = e.getPartDownloadData();
        // Writes every column except id from the entity and matches the row by id, which is the
        // last argument. There is no transaction and no changed-row count, so an id with no row
        // changes nothing and reports nothing. Missing part data binds as NULL through the Object
        // array.
        database.getOpenHelper().getWritableDatabase().execSQL(
                "UPDATE OR ABORT `DownloadInfo` SET `downloadStatus` = ?,`progress` = ?,`downloadUUID` = ?,`devId` = ?,`devSn` = ?,`deviceTimeFormat` = ?,`devName` = ?,`chIndex` = ?,`streamType` = ?,`recordType` = ?,`recordStartTime` = ?,`recordEndTime` = ?,`userId` = ?,`chlName` = ?,`videoCoverPath` = ?,`taskName` = ?,`taskCreateTime` = ?,`downloadType` = ?,`errorCode` = ?,`extension` = ?,`PartData_partDownloadUUID` = ?,`PartData_partIndex` = ? WHERE `id` = ?",
                new Object[]{e.getDownloadStatus(), e.getProgress(), e.getDownloadUUID(), e.getDevId(), e.getDevSn(),
                        e.getDeviceTimeFormat(), e.getDevName(), e.getChIndex(), e.getStreamType(), e.getRecordType(),
                        e.getRecordStartTime(), e.getRecordEndTime(), e.getUserId(), e.getChlName(), e.getVideoCoverPath(),
                        e.getTaskName(), e.getTaskCreateTime(), e.getDownloadType(), e.getErrorCode(), e.getExtension(),
                        part == null ? null : part.getPartDownloadUUID(), part == null ? null : part.getPartIndex(), e.getId()});
    }

    @Override
    public void deleteWithStatus(int status) {
        database.assertNotSuspendingTransaction();
        // The acquired statement goes back through release in the finally block on every path,
        // including when the delete throws.
        SupportSQLiteStatement statement = deleteWithStatusStatement.acquire();
        statement.bindLong(1, status);
        database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteWithStatusStatement.release(statement);
        }
    }

    @Override
    public void markFinished(long id) {
        database.assertNotSuspendingTransaction();
        // Sets the finished state directly, status 4 and progress 100, for the row with this id;
        // an id with no row changes nothing.
        database.getOpenHelper().getWritableDatabase().execSQL(
                "UPDATE DownloadInfo SET downloadStatus = 4, progress = 100 WHERE id = ?", new Object[]{id});
    }

    @Override
    public List<DownloadInfo> getDownloadHistoryByUserId(String userId) {
        // The pooled query is released in the finally block after the cursor is closed, on success
        // and on failure.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM DownloadInfo WHERE userId = ?", 1);
        query.bindString(1, userId);
        database.assertNotSuspendingTransaction();
        Cursor cursor = database.query(query, null);
        try {
            // Sized from getCount. An empty result gives an empty list, never null.
            List<DownloadInfo> rows = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                DownloadInfo row = new DownloadInfo();
                // getColumnIndexOrThrow throws IllegalArgumentException when a column is missing
                // from the result set.
                row.setId(cursor.getLong(cursor.getColumnIndexOrThrow("id")));
                row.setDownloadStatus(cursor.getInt(cursor.getColumnIndexOrThrow("downloadStatus")));
                row.setProgress(cursor.getInt(cursor.getColumnIndexOrThrow("progress")));
                row.setDownloadUUID(cursor.getString(cursor.getColumnIndexOrThrow("downloadUUID")));
                row.setDevId(cursor.getString(cursor.getColumnIndexOrThrow("devId")));
                row.setDevSn(cursor.getString(cursor.getColumnIndexOrThrow("devSn")));
                row.setDeviceTimeFormat(cursor.getInt(cursor.getColumnIndexOrThrow("deviceTimeFormat")));
                row.setDevName(cursor.getString(cursor.getColumnIndexOrThrow("devName")));
                row.setChIndex(cursor.getInt(cursor.getColumnIndexOrThrow("chIndex")));
                row.setStreamType(cursor.getInt(cursor.getColumnIndexOrThrow("streamType")));
                row.setRecordType(cursor.getInt(cursor.getColumnIndexOrThrow("recordType")));
                row.setRecordStartTime(cursor.getInt(cursor.getColumnIndexOrThrow("recordStartTime")));
                row.setRecordEndTime(cursor.getInt(cursor.getColumnIndexOrThrow("recordEndTime")));
                row.setUserId(cursor.getString(cursor.getColumnIndexOrThrow("userId")));
                row.setChlName(cursor.getString(cursor.getColumnIndexOrThrow("chlName")));
                row.setVideoCoverPath(cursor.getString(cursor.getColumnIndexOrThrow("videoCoverPath")));
                row.setTaskName(cursor.getString(cursor.getColumnIndexOrThrow("taskName")));
                row.setTaskCreateTime(cursor.getLong(cursor.getColumnIndexOrThrow("taskCreateTime")));
                row.setDownloadType(cursor.getInt(cursor.getColumnIndexOrThrow("downloadType")));
                row.setErrorCode(cursor.getInt(cursor.getColumnIndexOrThrow("errorCode")));
                row.setExtension(cursor.getString(cursor.getColumnIndexOrThrow("extension")));
                // A NULL UUID column means no part data was stored, so the row keeps
                // partDownloadData unset. partIndex is read only when the UUID is present.
                int partUuid = cursor.getColumnIndexOrThrow("PartData_partDownloadUUID");
                if (!cursor.isNull(partUuid)) {
                    row.setPartDownloadData(new PartDownloadExtension(cursor.getString(partUuid),
                            cursor.getInt(cursor.getColumnIndexOrThrow("PartData_partIndex"))));
                }
                rows.add(row);
            }
            return rows;
        } finally {
            cursor.close();
            query.release();
        }
    }
}
