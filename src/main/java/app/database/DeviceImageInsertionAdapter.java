package app.database;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.sdk.covercacher.database.AudioFileModel;

/**
 * Room insertion adapter shared by several DAOs, the variant picking the entity. Variant 0 inserts
 * an AudioFileModel row for AudioFileDao; the device image variants (1 to 3, used by
 * ImageStatementsA/B/C) are not written yet and are refused.
 */
public final class DeviceImageInsertionAdapter extends EntityInsertionAdapter<Object> {
    public final int variant;

    public DeviceImageInsertionAdapter(RoomDatabase roomDatabase, int variant) {
        super(roomDatabase);
        this.variant = variant;
    }

    @Override
    public final String createQuery() {
        if (variant != 0) {
            throw new IllegalArgumentException("no insertion adapter variant " + variant);
        }
        // A clip saved again under the same user and create time replaces the earlier row.
        return "INSERT OR REPLACE INTO `AudioFileModel` (`id`,`userId`,`audioName`,`duration`,`audioFilePath`,`createTime`,`dbTime`,`encodeFormat`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object entity) {
        AudioFileModel audioFileModel = (AudioFileModel) entity;
        // An id of 0 is inserted as NULL, so SQLite assigns the next one.
        statement.bindLong(1, audioFileModel.id);
        if (audioFileModel.userId == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, audioFileModel.userId);
        }
        if (audioFileModel.audioName == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, audioFileModel.audioName);
        }
        statement.bindLong(4, audioFileModel.duration);
        if (audioFileModel.audioFilePath == null) {
            statement.bindNull(5);
        } else {
            statement.bindString(5, audioFileModel.audioFilePath);
        }
        statement.bindLong(6, audioFileModel.createTime);
        statement.bindLong(7, audioFileModel.dbTime);
        statement.bindLong(8, audioFileModel.encodeFormat);
    }
}
