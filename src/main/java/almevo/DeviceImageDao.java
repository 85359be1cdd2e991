package almevo;

import androidx.room.RoomDatabase;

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
}
