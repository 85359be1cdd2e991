/*
 * Pairs a Room database with a DeviceImageInsertionAdapter in mode 3, exposed through public final
 * fields.
 */
package app.database;

import androidx.room.RoomDatabase;

public final class ThumbnailInfoDao {
    public final RoomDatabase database;
    public final DeviceImageInsertionAdapter statement;

    public ThumbnailInfoDao(RoomDatabase database) {


        this.database = database;
        this.statement = new DeviceImageInsertionAdapter(database, 3);
    }
}
