package almevo;

import android.database.Cursor;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.sdk.deviceaccessoperator.deviceData.devPicture.bean.PicData;
import java.util.ArrayList;
import java.util.List;

import app.database.DeviceImageInsertionAdapter;
import app.database.EntityDeleteUpdateAdapter;
import app.database.QueryStatement;

import com.sdk.deviceaccessoperator.deviceData.devPicture.bean.DeviceImageData;

/**
 * Writes to one DeviceImageData table through the given RoomDatabase. Each insert runs in its own
 * transaction.
 */
public final class DeviceImageDao {
    public final RoomDatabase database;
    public final DeviceImageInsertionAdapter insertionAdapter;
    public final QueryStatement firstQueryStatement;
    public final QueryStatement secondQueryStatement;

    public DeviceImageDao(RoomDatabase roomDatabase) {
        this.database = roomDatabase;
        this.insertionAdapter = new DeviceImageInsertionAdapter(roomDatabase, 11);
        new EntityDeleteUpdateAdapter(roomDatabase, 2);
        this.firstQueryStatement = new QueryStatement(roomDatabase, 13);
        this.secondQueryStatement = new QueryStatement(roomDatabase, 14);
    }

    public final void insert(DeviceImageData deviceImageData) {
        DeviceImageInsertionAdapter deviceImageInsertionAdapter = this.insertionAdapter;
        RoomDatabase roomDatabase = this.database;
        // Room throws here if this blocking write is called from inside a suspending transaction.
        roomDatabase.assertNotSuspendingTransaction();
        roomDatabase.beginTransaction();
        try {
            deviceImageInsertionAdapter.insertAndReturnId(deviceImageData);
            // An exception from the insert skips this line, so endTransaction rolls the row back.
            // The generated id is discarded.
            roomDatabase.setTransactionSuccessful();
        } finally {
            roomDatabase.endTransaction();
        }
    }

    /** Images created at or before createTime, with just the picture that deletePicFile() removes. */
    public final List<DeviceImageData> getImagesByExpTime(long createTime) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM DeviceImageData WHERE createTime <= ?", 1);
        query.bindLong(1, createTime);
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.database, query, false, null);
        try {
            List<DeviceImageData> list = new ArrayList<>();
            int devId = CursorUtil.getColumnIndexOrThrow(cursor, "Pic_picDevId");
            int infix = CursorUtil.getColumnIndexOrThrow(cursor, "Pic_pathInfix");
            while (cursor.moveToNext()) {
                DeviceImageData data = new DeviceImageData();
                if (!cursor.isNull(devId) || !cursor.isNull(infix)) {
                    PicData picData = new PicData();
                    picData.setPicDevId(cursor.isNull(devId) ? "" : cursor.getString(devId));
                    picData.setPathInfix(cursor.isNull(infix) ? "" : cursor.getString(infix));
                    data.setPicData(picData);
                }
                list.add(data);
            }
            return list;
        } finally {
            cursor.close();
            query.release();
        }
    }

    public final void deleteExpiredImages(long createTime) {
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = this.secondQueryStatement.acquire();
        statement.bindLong(1, createTime);
        this.database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.secondQueryStatement.release(statement);
        }
    }
}
