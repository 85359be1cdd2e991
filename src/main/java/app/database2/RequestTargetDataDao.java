package app.database2;

import androidx.room.RoomDatabase;

import album.schema.DataInsertionAdapter;
import album.schema.DataUpdateAdapter;

import com.sdk.deviceaccessoperator.query.bean.RequestTargetData;
import com.sdk.deviceaccessoperator.query.bean.RequestTargetDataConverters;

import app.database.QueryStatement;

/**
 * Writes RequestTargetData rows through Room inside a transaction.
 */
public final class RequestTargetDataDao {

    public final RoomDatabase database;
    public final DataInsertionAdapter insertionAdapter;
    public final QueryStatement queryAdapter;
    public final QueryStatement deleteAdapter;
    public final RequestTargetDataConverters converters = new RequestTargetDataConverters();

    public RequestTargetDataDao(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new DataInsertionAdapter(this, database, 1);
        new DataUpdateAdapter(this, database, 1);
        this.queryAdapter = new QueryStatement(database, 19);
        this.deleteAdapter = new QueryStatement(database, 20);
    }

    public final void insert(RequestTargetData requestTargetData) {
        // Fails fast when called from within a suspending transaction.
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // The generated row id is discarded.
            this.insertionAdapter.insertAndReturnId(requestTargetData);
            // Only reached if the insert returned normally; otherwise endTransaction rolls back.
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }
}
