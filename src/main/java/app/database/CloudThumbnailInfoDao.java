/*
 * Pairs a Room database with a mode-2 DeviceImageInsertionAdapter and a statement that deletes
 * CloudThumbnailInfo rows older than a bound fileCreateTime.
 */
package app.database;

import androidx.room.RoomDatabase;

public final class CloudThumbnailInfoDao {
    public final RoomDatabase database;
    public final DeviceImageInsertionAdapter statement;
    public final QueryStatement deleteStatement;

    public CloudThumbnailInfoDao(RoomDatabase database) {

        this.database = database;
        this.statement = new DeviceImageInsertionAdapter(database, 2);
        this.deleteStatement = new QueryStatement(database, 1);
    }
}
