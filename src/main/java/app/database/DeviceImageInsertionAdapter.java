/*
 * Builds the INSERT OR REPLACE statement for one Room entity table and binds an entity's fields to
 * its placeholders. The variant chosen at construction drives both createQuery and bind, so each
 * bind branch must fill the columns in exactly the order its query lists them. Every query wraps
 * the id in nullif(?, 0), so an unsaved entity with id 0 gets a new id and an existing id replaces
 * its row. Nullable values go through the shared bind helper, which picks bindNull, bindString or
 * bindLong by runtime type.
 */
package app.database;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.sdk.covercacher.database.AudioFileModel;
import com.sdk.covercacher.database.CloudArchiveThumbnailInfo;
import com.sdk.covercacher.database.CloudThumbnailInfo;
import com.sdk.covercacher.database.ThumbnailInfo;
import com.sdk.deviceaccessoperator.deviceData.devPicture.bean.DeviceImageData;
import com.sdk.deviceaccessoperator.deviceData.devPicture.bean.NonVehicleAttrData;
import com.sdk.deviceaccessoperator.deviceData.devPicture.bean.PersonAttrData;
import com.sdk.deviceaccessoperator.deviceData.devPicture.bean.PicData;
import com.sdk.deviceaccessoperator.deviceData.devPicture.bean.PlateAttrData;
import com.sdk.deviceaccessoperator.deviceData.devPicture.bean.RectData;
import com.sdk.deviceaccessoperator.deviceData.devPicture.bean.VehicleAttrData;

/**
 * Room insertion adapter shared by several DAOs, the variant picking the entity. Variant 0 inserts
 * an AudioFileModel row for AudioFileDao, variant 11 a DeviceImageData row for DeviceImageDao, and
 * variants 1 to 3 the image.db rows of CloudArchiveThumbnailInfoDao, CloudThumbnailInfoDao and
 * ThumbnailInfoDao: CloudArchiveThumbnailInfo, CloudThumbnailInfo and ThumbnailInfo.
 */
public final class DeviceImageInsertionAdapter extends EntityInsertionAdapter<Object> {
    /**
     * Fixed at construction and read by both createQuery and bind, which keeps each query paired
     * with the binding for the same entity.
     */
    public final int variant;

    public DeviceImageInsertionAdapter(RoomDatabase roomDatabase, int variant) {
        super(roomDatabase);
        this.variant = variant;
    }

    /**
     * Room asks for this text when it prepares the insert statement, so the variant must already
     * be set, which the constructor does before anything else.
     */
    @Override
    public final String createQuery() {
        if (variant == 11) {
            // A picture fetched again (its file gone) replaces the row of the same six keys.
            return "INSERT OR REPLACE INTO `DeviceImageData` (`id`,`createTime`,`devId`,`chlIndex`,`picId`,`frameTime`,`picType`,`eventType`,`scaleWidth`,`scaleHeight`,`targetType`,`Pic_picDevId`,`Pic_pathInfix`,`Pic_picWidth`,`Pic_picHeight`,`Rect_left`,`Rect_top`,`Rect_right`,`Rect_bottom`,`PlateAttr_plateNumber`,`PlateAttr_plateColor`,`PlateAttr_vehicleColor`,`PlateAttr_vehicleType`,`PlateAttr_vehicleBrand`,`VehicleAttr_vehicleColor`,`VehicleAttr_vehicleType`,`VehicleAttr_vehicleBrand`,`NonVehicleAttrData_nonMotorizedVehicleType`,`PersonAttrData_gender`,`PersonAttrData_age`,`PersonAttrData_orient`,`PersonAttrData_hat`,`PersonAttrData_glasses`,`PersonAttrData_backpack`,`PersonAttrData_shoulderBag`,`PersonAttrData_upperLength`,`PersonAttrData_lowerLength`,`PersonAttrData_upperColor`,`PersonAttrData_lowerColor`,`PersonAttrData_skirt`,`PersonAttrData_mask`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
        }
        // Variants 1 and 2 share one four-column layout and differ only in the table name; for
        // example, variant 2 yields INSERT OR REPLACE INTO `CloudThumbnailInfo` with id, fileName,
        // filePath and fileCreateTime.
        if (variant == 1 || variant == 2) {
            return "INSERT OR REPLACE INTO `" + (variant == 1 ? "CloudArchiveThumbnailInfo" : "CloudThumbnailInfo")
                    + "` (`id`,`fileName`,`filePath`,`fileCreateTime`) VALUES (nullif(?, 0),?,?,?)";
        }
        if (variant == 3) {
            return "INSERT OR REPLACE INTO `ThumbnailInfo` (`id`,`startTime`,`createTime`,`deviceTime`,`relativeTime`,`devId`,`channelIndex`,`streamType`,`filePath`,`isCompress`,`deviceTimeFormat`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
        }
        // Only 0, 1, 2, 3 and 11 are known, so a variant such as 4 fails here when the query is
        // requested rather than producing a statement for no table.
        if (variant != 0) {
            throw new IllegalArgumentException("no insertion adapter variant " + variant);
        }
        // A clip saved again under the same user and create time replaces the earlier row.
        return "INSERT OR REPLACE INTO `AudioFileModel` (`id`,`userId`,`audioName`,`duration`,`audioFilePath`,`createTime`,`dbTime`,`encodeFormat`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
    }

    /**
     * Placeholder indexes start at 1 and follow the column list of the matching query, so adding a
     * column means changing both methods in step.
     */
    @Override
    public final void bind(SupportSQLiteStatement statement, Object entity) {
        if (variant == 11) {
            bindImage(statement, (DeviceImageData) entity);
            return;
        }
        // Both cloud thumbnail types are unpacked into the same four arguments so one helper binds
        // either table.
        if (variant == 1) {
            CloudArchiveThumbnailInfo info = (CloudArchiveThumbnailInfo) entity;
            bindCloudThumbnail(statement, info.id, info.fileName, info.filePath, info.fileCreateTime);
            return;
        }
        if (variant == 2) {
            CloudThumbnailInfo info = (CloudThumbnailInfo) entity;
            bindCloudThumbnail(statement, info.id, info.fileName, info.filePath, info.fileCreateTime);
            return;
        }
        if (variant == 3) {
            ThumbnailInfo info = (ThumbnailInfo) entity;
            // An id of 0 reaches SQLite as NULL through nullif, so a new thumbnail row gets an
            // assigned id.
            statement.bindLong(1, info.id);
            statement.bindLong(2, info.startTime);
            statement.bindLong(3, info.createTime);
            statement.bindLong(4, info.deviceTime);
            statement.bindLong(5, info.relativeTime);
            bind(statement, 6, info.devId);
            statement.bindLong(7, info.channelIndex);
            statement.bindLong(8, info.streamType);
            bind(statement, 9, info.filePath);
            // The boolean is stored as 1 or 0.
            statement.bindLong(10, info.isCompress ? 1L : 0L);
            statement.bindLong(11, info.deviceTimeFormat);
            return;
        }
        // Any variant not handled above falls through to here and is treated as an AudioFileModel.
        AudioFileModel audioFileModel = (AudioFileModel) entity;
        // An id of 0 is inserted as NULL, so SQLite assigns the next one.
        statement.bindLong(1, audioFileModel.id);
        // Null strings need bindNull because bindString takes no null value.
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

    /**
     * Binds the eleven plain DeviceImageData columns directly, then flattens the six optional
     * embedded objects into prefixed columns 12 to 41.
     */
    private static void bindImage(SupportSQLiteStatement statement, DeviceImageData image) {
        statement.bindLong(1, image.getId());
        statement.bindLong(2, image.getCreateTime());
        statement.bindString(3, image.getDevId());
        statement.bindLong(4, image.getChlIndex());
        statement.bindLong(5, image.getPicId());
        statement.bindString(6, image.getFrameTime());
        statement.bindLong(7, image.getPicType());
        statement.bindLong(8, image.getEventType());
        statement.bindLong(9, image.getScaleWidth());
        statement.bindLong(10, image.getScaleHeight());
        statement.bindString(11, image.getTargetType());
        // Each embedded object is read once, and a null one makes every column it owns null
        // instead of failing on a getter.
        PicData pic = image.getPicData();
        RectData rect = image.getRectData();
        PlateAttrData plate = image.getPlateAttrData();
        VehicleAttrData vehicle = image.getVehicleAttrData();
        NonVehicleAttrData nonVehicle = image.getNonVehicleAttrData();
        PersonAttrData person = image.getPersonAttrData();
        // An absent embedded object leaves all its columns null.
        bind(statement, 12, pic == null ? null : pic.getPicDevId());
        bind(statement, 13, pic == null ? null : pic.getPathInfix());
        bind(statement, 14, pic == null ? null : pic.getPicWidth());
        bind(statement, 15, pic == null ? null : pic.getPicHeight());
        bind(statement, 16, rect == null ? null : rect.getLeft());
        bind(statement, 17, rect == null ? null : rect.getTop());
        bind(statement, 18, rect == null ? null : rect.getRight());
        bind(statement, 19, rect == null ? null : rect.getBottom());
        bind(statement, 20, plate == null ? null : plate.getPlateNumber());
        bind(statement, 21, plate == null ? null : plate.getPlateColor());
        bind(statement, 22, plate == null ? null : plate.getVehicleColor());
        bind(statement, 23, plate == null ? null : plate.getVehicleType());
        bind(statement, 24, plate == null ? null : plate.getVehicleBrand());
        bind(statement, 25, vehicle == null ? null : vehicle.getVehicleColor());
        bind(statement, 26, vehicle == null ? null : vehicle.getVehicleType());
        bind(statement, 27, vehicle == null ? null : vehicle.getVehicleBrand());
        bind(statement, 28, nonVehicle == null ? null : nonVehicle.getNonMotorizedVehicleType());
        // The thirteen person attributes map to columns 29 to 41; with no person, an array of
        // thirteen nulls still makes the loop clear every one of those columns.
        Integer[] attrs = person == null ? new Integer[13] : new Integer[] {person.getGender(), person.getAge(),
                person.getOrient(), person.getHat(), person.getGlasses(), person.getBackpack(), person.getShoulderBag(),
                person.getUpperLength(), person.getLowerLength(), person.getUpperColor(), person.getLowerColor(),
                person.getSkirt(), person.getMask()};
        // Column index is 29 plus the position, so gender goes to 29 and mask, at position 12, to
        // 41.
        for (int i = 0; i < attrs.length; i++) {
            bind(statement, 29 + i, attrs[i]);
        }
    }

    /**
     * Fills the four placeholders shared by the CloudArchiveThumbnailInfo and CloudThumbnailInfo
     * queries; the id and time are primitives and never null.
     */
    private static void bindCloudThumbnail(SupportSQLiteStatement statement, long id, String fileName, String filePath,
            long fileCreateTime) {
        statement.bindLong(1, id);
        bind(statement, 2, fileName);
        bind(statement, 3, filePath);
        statement.bindLong(4, fileCreateTime);
    }

    /**
     * Chooses the binding from the runtime type: null binds NULL, a String binds text, and
     * anything else must be a Number and is bound as a long, so an Integer width of 1920 becomes
     * 1920L.
     */
    private static void bind(SupportSQLiteStatement statement, int index, Object value) {
        if (value == null) {
            statement.bindNull(index);
        } else if (value instanceof String) {
            statement.bindString(index, (String) value);
        } else {
            statement.bindLong(index, ((Number) value).longValue());
        }
    }
}
