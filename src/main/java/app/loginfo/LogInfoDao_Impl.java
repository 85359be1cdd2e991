/*
 * Stores and reads LogInfo rows through Room. The constructor builds an insertion adapter whose
 * SQL and bind order follow the column list, insert runs that adapter inside a transaction, and
 * both reads go through query, which maps each cursor row back to a LogInfo. The entity's fileType
 * is stored in the status column and read back from it.
 */
package app.loginfo;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.sdk.bugreport.db.LogInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Room DAO for the LogInfo table; the queries are those that LogInfoDao declares.
 */
public final class LogInfoDao_Impl implements LogInfoDao {

    private final RoomDatabase database;

    private final EntityInsertionAdapter<LogInfo> insertionAdapter;

    public LogInfoDao_Impl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<LogInfo>(database) {
            @Override
            protected String createQuery() {
                // nullif(?, 0) binds NULL in place of an id of 0, which leaves the id to the
                // table; with OR REPLACE, any other id replaces the row it conflicts with.
                return "INSERT OR REPLACE INTO `LogInfo` (`id`,`logId`,`logTime`,`createTime`,`status`) VALUES (nullif(?, 0),?,?,?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, LogInfo entity) {
                // Indexes 1 to 5 must follow the column order in createQuery, or the values land
                // in the wrong columns.
                statement.bindLong(1, entity.getId());
                statement.bindString(2, entity.getLogId());
                statement.bindLong(3, entity.getLogTime());
                statement.bindLong(4, entity.getCreateTime());
                statement.bindLong(5, entity.getFileType());
            }
        };
    }

    @Override
    public void insert(LogInfo log) {
        database.assertNotSuspendingTransaction();
        // If insert throws, setTransactionSuccessful is skipped and endTransaction in finally
        // rolls the row back.
        database.beginTransaction();
        try {
            insertionAdapter.insert(log);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public List<LogInfo> getAll() {
        return query("SELECT * FROM LogInfo ORDER BY id DESC");
    }

    @Override
    public LogInfo getLatest() {
        // The newest row is returned only if its status is 2; otherwise the result is null even
        // when older rows have status 2.
        List<LogInfo> rows = query("SELECT *  FROM LogInfo WHERE  id = (SELECT  max(id)  FROM  LogInfo ) AND status = 2; ");
        return rows.isEmpty() ? null : rows.get(0);
    }

    private List<LogInfo> query(String sql) {
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 0);
        database.assertNotSuspendingTransaction();
        Cursor cursor = database.query(statement, null);
        try {
            List<LogInfo> rows = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                LogInfo row = new LogInfo();
                row.setId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
                row.setLogId(cursor.getString(cursor.getColumnIndexOrThrow("logId")));
                row.setLogTime(cursor.getLong(cursor.getColumnIndexOrThrow("logTime")));
                row.setCreateTime(cursor.getLong(cursor.getColumnIndexOrThrow("createTime")));
                row.setFileType(cursor.getInt(cursor.getColumnIndexOrThrow("status")));
                rows.add(row);
            }
            return rows;
        } finally {
            // The cursor and the pooled statement are both released even when reading a column
            // throws.
            cursor.close();
            statement.release();
        }
    }
}
