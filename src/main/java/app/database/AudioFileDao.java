/*
 * Pairs a Room database with the statement adapters built on it, so a caller such as
 * AudioFileRepository can take __db and an adapter and run the statement inside its own
 * transaction.
 */
package app.database;

import androidx.room.RoomDatabase;

public final class AudioFileDao {
    public final RoomDatabase __db;
    public final DeviceImageInsertionAdapter __insertionAdapterOfDeviceImageData;
    public final EntityDeleteUpdateAdapter __deletionAdapterOfAudioFileModel;
    public final EntityDeleteUpdateAdapter __updateAdapterOfAudioFileModel;

    public AudioFileDao(RoomDatabase roomDatabase) {
        this.__db = roomDatabase;
        this.__insertionAdapterOfDeviceImageData = new DeviceImageInsertionAdapter(roomDatabase, 0);
        // Variant 0 is the delete-by-id statement and variant 1 the full-row update, both for
        // AudioFileModel rows.
        this.__deletionAdapterOfAudioFileModel = new EntityDeleteUpdateAdapter(roomDatabase, 0);
        this.__updateAdapterOfAudioFileModel = new EntityDeleteUpdateAdapter(roomDatabase, 1);
    }
}
