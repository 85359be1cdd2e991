/*
 * Stores and trims RequestTargetData rows through a RoomDatabase. insert hands a bean to the
 * insertion adapter inside a transaction. getExpiredTargetData runs a SELECT with a createTime
 * cutoff and builds partly filled beans from the cursor. deleteExpiredTargetData binds a cutoff to
 * a pooled statement and runs it in its own transaction. All three share the one database handle
 * and refuse to run inside a suspending transaction.
 */
package app.database;

import androidx.room.RoomDatabase;

import album.schema.DataInsertionAdapter;
import album.schema.DataUpdateAdapter;

import com.sdk.deviceaccessoperator.query.bean.RequestTargetData;
import com.sdk.deviceaccessoperator.query.bean.RequestTargetDataConverters;

import android.database.Cursor;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.sdk.deviceaccessoperator.query.bean.ObjPicData;
import java.util.ArrayList;
import java.util.List;

/**
 * Writes RequestTargetData rows through Room inside a transaction.
 */
public final class RequestTargetDataDao {

    public final RoomDatabase db;
    public final DataInsertionAdapter insertionAdapter;
    public final QueryStatement deleteByIdStatement;
    public final QueryStatement deleteAdapter;
    /**
     * Turns the backgroundPicDatas column text into the bean's value when rows are read.
     */
    public final RequestTargetDataConverters converters = new RequestTargetDataConverters();

    public RequestTargetDataDao(RoomDatabase database) {
        this.db = database;
        this.insertionAdapter = new DataInsertionAdapter(this, database, 1);
        new DataUpdateAdapter(this, database, 1);
        this.deleteByIdStatement = new QueryStatement(database, 19);
        this.deleteAdapter = new QueryStatement(database, 20);
    }

    public final void insert(RequestTargetData requestTargetData) {
        // Fails fast when called from within a suspending transaction.
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();
        try {
            // The generated row id is discarded.
            this.insertionAdapter.insertAndReturnId(requestTargetData);
            // Only reached if the insert returned normally; otherwise endTransaction rolls back.
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
    }

    /** Rows created at or before createTime, with just the pictures that RequestTargetData.delete() removes. */
    public final List<RequestTargetData> getExpiredTargetData(long createTime) {
        // The single placeholder is bound below. A row whose createTime equals the cutoff is
        // included, so a cutoff of 100 returns rows at 100 and 99 but not 101.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM RequestTargetData WHERE createTime <= ?", 1);
        query.bindLong(1, createTime);
        this.db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.db, query, false, null);
        try {
            List<RequestTargetData> list = new ArrayList<>();
            // Both indices are looked up once, before the loop, and throw if the column is absent.
            int bg = CursorUtil.getColumnIndexOrThrow(cursor, "backgroundPicDatas");
            int objIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ObjPic_index");
            while (cursor.moveToNext()) {
                RequestTargetData data = new RequestTargetData();
                data.setBackgroundPicDatas(this.converters.toBackgroundPicDatas(cursor.isNull(bg) ? null : cursor.getString(bg)));
                // A NULL ObjPic_index marks a row with no object picture; objPicData then stays
                // unset and only the background data is filled.
                if (!cursor.isNull(objIndex)) {
                    ObjPicData objPicData = new ObjPicData();
                    objPicData.setUserId(cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "ObjPic_userId")));
                    objPicData.setDevId(cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "ObjPic_devId")));
                    objPicData.setIndex(cursor.getString(objIndex));
                    data.setObjPicData(objPicData);
                }
                list.add(data);
            }
            return list;
        } finally {
            // Runs on every exit, including a converter exception, so the cursor is closed and the
            // query goes back to its pool.
            cursor.close();
            query.release();
        }
    }

    public final void deleteExpiredTargetData(long createTime) {
        this.db.assertNotSuspendingTransaction();
        // The statement is taken before the transaction and given back in the finally block after
        // endTransaction, so it is returned even when the update fails.
        SupportSQLiteStatement statement = this.deleteAdapter.acquire();
        statement.bindLong(1, createTime);
        this.db.beginTransaction();
        try {
            // The count of affected rows is ignored.
            statement.executeUpdateDelete();
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
            this.deleteAdapter.release(statement);
        }
    }
}
