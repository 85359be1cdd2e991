/*
 * Pairs a Room database with a DeviceImageInsertionAdapter in mode 1, both kept in public final
 * fields for callers.
 */
package app.database;

import androidx.room.RoomDatabase;

public final class CloudArchiveThumbnailInfoDao {
    public final RoomDatabase database;
    public final DeviceImageInsertionAdapter statement;

    public CloudArchiveThumbnailInfoDao(RoomDatabase database) {

        this.database = database;
        this.statement = new DeviceImageInsertionAdapter(database, 1);
        new QueryStatement(database, 0);
    }
}
