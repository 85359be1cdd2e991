/*
 * Binds entity fields into one of four prepared SQL statements run through Room's
 * EntityDeletionOrUpdateAdapter: a delete of AudioFileModel by id, or a whole-row update of
 * AudioFileModel, DeviceImageData or DownloadInfo. createQuery supplies the SQL for the variant
 * chosen at construction and bind fills its ? positions from one entity, so both switches must
 * agree on the variant numbers and on the order of placeholders. Embedded objects are stored
 * flattened into prefixed columns, and each update binds the row's id a second time as its last
 * value for the WHERE clause.
 */
package app.database;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;

import com.sdk.covercacher.database.AudioFileModel;
import com.sdk.deviceaccessoperator.deviceData.devPicture.bean.DeviceImageData;
import com.sdk.deviceaccessoperator.deviceData.devPicture.bean.NonVehicleAttrData;
import com.sdk.deviceaccessoperator.deviceData.devPicture.bean.PersonAttrData;
import com.sdk.deviceaccessoperator.deviceData.devPicture.bean.PicData;
import com.sdk.deviceaccessoperator.deviceData.devPicture.bean.PlateAttrData;
import com.sdk.deviceaccessoperator.deviceData.devPicture.bean.RectData;
import com.sdk.deviceaccessoperator.deviceData.devPicture.bean.VehicleAttrData;
import com.sdk.deviceaccessoperator.download.bean.DownloadInfo;
import com.sdk.deviceaccessoperator.download.bean.PartDownloadExtension;

import com.beldevo.superlive2.sartuptask.StartupUtils;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class EntityDeleteUpdateAdapter extends EntityDeletionOrUpdateAdapter {

    // Selects the entity and statement: 0 deletes an AudioFileModel, 1 updates it,
    // 2 updates a DeviceImageData, anything else updates a DownloadInfo.
    public final int variant;

    /**
     * The variant never changes after construction; Room's shared statement compiles createQuery
     * once and reuses it for each entity passed to bind.
     */
    public EntityDeleteUpdateAdapter(RoomDatabase roomDatabase, int variant) {
        super(roomDatabase);
        this.variant = variant;
    }

    /**
     * Positions are 1-based and must match the ? order in createQuery. The object must be of the
     * type the variant expects, or the cast throws ClassCastException. Strings and boxed Integers
     * are checked for null so NULL is bound instead, and Integer values are widened to long.
     */
    @Override
    public final void bind(SupportSQLiteStatement sqliteStatement, Object obj) {
        switch (this.variant) {
            // Case numbers match those in createQuery; adding or renumbering a variant means
            // changing both switches.
            case 0:
                // The DELETE has one placeholder, so only the id matters and every other field is
                // ignored.
                sqliteStatement.bindLong(1, ((AudioFileModel) obj).id);
                return;
            case 1:
                // Nine placeholders: eight SET values, then the WHERE id. For a model with id 5
                // and userId null, positions 1 and 9 get 5 and position 2 gets NULL, giving WHERE
                // id = 5.
                AudioFileModel audioFileModel = (AudioFileModel) obj;
                sqliteStatement.bindLong(1, audioFileModel.id);
                String userId = audioFileModel.userId;
                if (userId == null) {
                    sqliteStatement.bindNull(2);
                } else {
                    sqliteStatement.bindString(2, userId);
                }
                String audioName = audioFileModel.audioName;
                if (audioName == null) {
                    sqliteStatement.bindNull(3);
                } else {
                    sqliteStatement.bindString(3, audioName);
                }
                // duration and encodeFormat are ints widened to long; createTime and dbTime are
                // bound as longs without any null check.
                sqliteStatement.bindLong(4, audioFileModel.duration);
                String audioFilePath = audioFileModel.audioFilePath;
                if (audioFilePath == null) {
                    sqliteStatement.bindNull(5);
                } else {
                    sqliteStatement.bindString(5, audioFilePath);
                }
                sqliteStatement.bindLong(6, audioFileModel.createTime);
                sqliteStatement.bindLong(7, audioFileModel.dbTime);
                sqliteStatement.bindLong(8, audioFileModel.encodeFormat);
                // id is bound again for WHERE, and setting id to its own value leaves the key
                // unchanged. If the new userId and createTime pair already belongs to another row,
                // UPDATE OR ABORT fails with a constraint error.
                sqliteStatement.bindLong(9, audioFileModel.id);
                return;
            case 2:
                // 42 placeholders: 1 to 11 come from DeviceImageData itself, 12 to 41 from its six
                // embedded objects in column order, and 42 is the WHERE id.
                DeviceImageData deviceImageData = (DeviceImageData) obj;
                sqliteStatement.bindLong(1, deviceImageData.getId());
                sqliteStatement.bindLong(2, deviceImageData.getCreateTime());
                if (deviceImageData.getDevId() == null) {
                    sqliteStatement.bindNull(3);
                } else {
                    sqliteStatement.bindString(3, deviceImageData.getDevId());
                }
                sqliteStatement.bindLong(4, deviceImageData.getChlIndex());
                sqliteStatement.bindLong(5, deviceImageData.getPicId());
                // frameTime is a String bound as text, unlike the numeric fields around it.
                if (deviceImageData.getFrameTime() == null) {
                    sqliteStatement.bindNull(6);
                } else {
                    sqliteStatement.bindString(6, deviceImageData.getFrameTime());
                }
                sqliteStatement.bindLong(7, deviceImageData.getPicType());
                sqliteStatement.bindLong(8, deviceImageData.getEventType());
                sqliteStatement.bindLong(9, deviceImageData.getScaleWidth());
                sqliteStatement.bindLong(10, deviceImageData.getScaleHeight());
                if (deviceImageData.getTargetType() == null) {
                    sqliteStatement.bindNull(11);
                } else {
                    sqliteStatement.bindString(11, deviceImageData.getTargetType());
                }
                // Pic occupies 12 to 15; when PicData is null those four positions go to
                // StartupUtils.bindNullArgs instead.
                PicData picData = deviceImageData.getPicData();
                if (picData != null) {
                    if (picData.getPicDevId() == null) {
                        sqliteStatement.bindNull(12);
                    } else {
                        sqliteStatement.bindString(12, picData.getPicDevId());
                    }
                    if (picData.getPathInfix() == null) {
                        sqliteStatement.bindNull(13);
                    } else {
                        sqliteStatement.bindString(13, picData.getPathInfix());
                    }
                    sqliteStatement.bindLong(14, picData.getPicWidth());
                    sqliteStatement.bindLong(15, picData.getPicHeight());
                } else {
                    StartupUtils.bindNullArgs(sqliteStatement, 12, 13, 14, 15);
                }
                // Rect occupies 16 to 19, its four coordinates bound as longs.
                RectData rectData = deviceImageData.getRectData();
                if (rectData != null) {
                    sqliteStatement.bindLong(16, rectData.getLeft());
                    sqliteStatement.bindLong(17, rectData.getTop());
                    sqliteStatement.bindLong(18, rectData.getRight());
                    sqliteStatement.bindLong(19, rectData.getBottom());
                } else {
                    StartupUtils.bindNullArgs(sqliteStatement, 16, 17, 18, 19);
                }
                // PlateAttr occupies 20 to 24: the plate number as text, then four nullable
                // Integer codes.
                PlateAttrData plateAttrData = deviceImageData.getPlateAttrData();
                if (plateAttrData != null) {
                    if (plateAttrData.getPlateNumber() == null) {
                        sqliteStatement.bindNull(20);
                    } else {
                        sqliteStatement.bindString(20, plateAttrData.getPlateNumber());
                    }
                    if (plateAttrData.getPlateColor() == null) {
                        sqliteStatement.bindNull(21);
                    } else {
                        // intValue() is reached only after the null check, so a null Integer is
                        // never unboxed.
                        sqliteStatement.bindLong(21, plateAttrData.getPlateColor().intValue());
                    }
                    if (plateAttrData.getVehicleColor() == null) {
                        sqliteStatement.bindNull(22);
                    } else {
                        sqliteStatement.bindLong(22, plateAttrData.getVehicleColor().intValue());
                    }
                    if (plateAttrData.getVehicleType() == null) {
                        sqliteStatement.bindNull(23);
                    } else {
                        sqliteStatement.bindLong(23, plateAttrData.getVehicleType().intValue());
                    }
                    if (plateAttrData.getVehicleBrand() == null) {
                        sqliteStatement.bindNull(24);
                    } else {
                        sqliteStatement.bindLong(24, plateAttrData.getVehicleBrand().intValue());
                    }
                } else {
                    // The helper takes four positions, so the fifth PlateAttr column, 24, is
                    // nulled on its own.
                    StartupUtils.bindNullArgs(sqliteStatement, 20, 21, 22, 23);
                    sqliteStatement.bindNull(24);
                }
                // VehicleAttr occupies 25 to 27 and NonVehicleAttrData only 28; both bind NULL
                // directly when the object is absent.
                VehicleAttrData vehicleAttrData = deviceImageData.getVehicleAttrData();
                if (vehicleAttrData != null) {
                    if (vehicleAttrData.getVehicleColor() == null) {
                        sqliteStatement.bindNull(25);
                    } else {
                        sqliteStatement.bindLong(25, vehicleAttrData.getVehicleColor().intValue());
                    }
                    if (vehicleAttrData.getVehicleType() == null) {
                        sqliteStatement.bindNull(26);
                    } else {
                        sqliteStatement.bindLong(26, vehicleAttrData.getVehicleType().intValue());
                    }
                    if (vehicleAttrData.getVehicleBrand() == null) {
                        sqliteStatement.bindNull(27);
                    } else {
                        sqliteStatement.bindLong(27, vehicleAttrData.getVehicleBrand().intValue());
                    }
                } else {
                    sqliteStatement.bindNull(25);
                    sqliteStatement.bindNull(26);
                    sqliteStatement.bindNull(27);
                }
                NonVehicleAttrData nonVehicleAttrData = deviceImageData.getNonVehicleAttrData();
                if (nonVehicleAttrData != null) {
                    if (nonVehicleAttrData.getNonMotorizedVehicleType() == null) {
                        sqliteStatement.bindNull(28);
                    } else {
                        sqliteStatement.bindLong(28, nonVehicleAttrData.getNonMotorizedVehicleType().intValue());
                    }
                } else {
                    sqliteStatement.bindNull(28);
                }
                // PersonAttrData occupies 29 to 41, thirteen nullable Integer attributes in SET
                // order.
                PersonAttrData personAttrData = deviceImageData.getPersonAttrData();
                if (personAttrData != null) {
                    if (personAttrData.getGender() == null) {
                        sqliteStatement.bindNull(29);
                    } else {
                        sqliteStatement.bindLong(29, personAttrData.getGender().intValue());
                    }
                    if (personAttrData.getAge() == null) {
                        sqliteStatement.bindNull(30);
                    } else {
                        sqliteStatement.bindLong(30, personAttrData.getAge().intValue());
                    }
                    if (personAttrData.getOrient() == null) {
                        sqliteStatement.bindNull(31);
                    } else {
                        sqliteStatement.bindLong(31, personAttrData.getOrient().intValue());
                    }
                    if (personAttrData.getHat() == null) {
                        sqliteStatement.bindNull(32);
                    } else {
                        sqliteStatement.bindLong(32, personAttrData.getHat().intValue());
                    }
                    if (personAttrData.getGlasses() == null) {
                        sqliteStatement.bindNull(33);
                    } else {
                        sqliteStatement.bindLong(33, personAttrData.getGlasses().intValue());
                    }
                    if (personAttrData.getBackpack() == null) {
                        sqliteStatement.bindNull(34);
                    } else {
                        sqliteStatement.bindLong(34, personAttrData.getBackpack().intValue());
                    }
                    if (personAttrData.getShoulderBag() == null) {
                        sqliteStatement.bindNull(35);
                    } else {
                        sqliteStatement.bindLong(35, personAttrData.getShoulderBag().intValue());
                    }
                    if (personAttrData.getUpperLength() == null) {
                        sqliteStatement.bindNull(36);
                    } else {
                        sqliteStatement.bindLong(36, personAttrData.getUpperLength().intValue());
                    }
                    if (personAttrData.getLowerLength() == null) {
                        sqliteStatement.bindNull(37);
                    } else {
                        sqliteStatement.bindLong(37, personAttrData.getLowerLength().intValue());
                    }
                    if (personAttrData.getUpperColor() == null) {
                        sqliteStatement.bindNull(38);
                    } else {
                        sqliteStatement.bindLong(38, personAttrData.getUpperColor().intValue());
                    }
                    if (personAttrData.getLowerColor() == null) {
                        sqliteStatement.bindNull(39);
                    } else {
                        sqliteStatement.bindLong(39, personAttrData.getLowerColor().intValue());
                    }
                    if (personAttrData.getSkirt() == null) {
                        sqliteStatement.bindNull(40);
                    } else {
                        sqliteStatement.bindLong(40, personAttrData.getSkirt().intValue());
                    }
                    if (personAttrData.getMask() == null) {
                        sqliteStatement.bindNull(41);
                    } else {
                        sqliteStatement.bindLong(41, personAttrData.getMask().intValue());
                    }
                } else {
                    // Thirteen positions are handled as three groups of four through the helper,
                    // plus 41 alone.
                    StartupUtils.bindNullArgs(sqliteStatement, 29, 30, 31, 32);
                    StartupUtils.bindNullArgs(sqliteStatement, 33, 34, 35, 36);
                    StartupUtils.bindNullArgs(sqliteStatement, 37, 38, 39, 40);
                    sqliteStatement.bindNull(41);
                }
                // Must stay the last index: a column added to the SET list moves this position up
                // by one.
                sqliteStatement.bindLong(42, deviceImageData.getId());
                return;
            default:
                // 24 placeholders: 23 SET values and the WHERE id at 24. Every variant other than
                // 0, 1 or 2 ends up here, so any other number selects the DownloadInfo statement.
                DownloadInfo downloadInfo = (DownloadInfo) obj;
                sqliteStatement.bindLong(1, downloadInfo.getId());
                sqliteStatement.bindLong(2, downloadInfo.getDownloadStatus());
                sqliteStatement.bindLong(3, downloadInfo.getProgress());
                // downloadUUID, devId and devSn are strings at 4 to 6, each NULL when absent.
                if (downloadInfo.getDownloadUUID() == null) {
                    sqliteStatement.bindNull(4);
                } else {
                    sqliteStatement.bindString(4, downloadInfo.getDownloadUUID());
                }
                if (downloadInfo.getDevId() == null) {
                    sqliteStatement.bindNull(5);
                } else {
                    sqliteStatement.bindString(5, downloadInfo.getDevId());
                }
                if (downloadInfo.getDevSn() == null) {
                    sqliteStatement.bindNull(6);
                } else {
                    sqliteStatement.bindString(6, downloadInfo.getDevSn());
                }
                // deviceTimeFormat, chIndex, streamType and recordType come from numeric getters
                // and are bound as longs without null checks.
                sqliteStatement.bindLong(7, downloadInfo.getDeviceTimeFormat());
                if (downloadInfo.getDevName() == null) {
                    sqliteStatement.bindNull(8);
                } else {
                    sqliteStatement.bindString(8, downloadInfo.getDevName());
                }
                sqliteStatement.bindLong(9, downloadInfo.getChIndex());
                sqliteStatement.bindLong(10, downloadInfo.getStreamType());
                sqliteStatement.bindLong(11, downloadInfo.getRecordType());
                // Record start and end times fill positions 12 and 13 in that order.
                sqliteStatement.bindLong(12, downloadInfo.getRecordStartTime());
                sqliteStatement.bindLong(13, downloadInfo.getRecordEndTime());
                if (downloadInfo.getUserId() == null) {
                    sqliteStatement.bindNull(14);
                } else {
                    sqliteStatement.bindString(14, downloadInfo.getUserId());
                }
                if (downloadInfo.getChlName() == null) {
                    sqliteStatement.bindNull(15);
                } else {
                    sqliteStatement.bindString(15, downloadInfo.getChlName());
                }
                if (downloadInfo.getVideoCoverPath() == null) {
                    sqliteStatement.bindNull(16);
                } else {
                    sqliteStatement.bindString(16, downloadInfo.getVideoCoverPath());
                }
                if (downloadInfo.getTaskName() == null) {
                    sqliteStatement.bindNull(17);
                } else {
                    sqliteStatement.bindString(17, downloadInfo.getTaskName());
                }
                // taskCreateTime, downloadType and errorCode fill 18 to 20, again without null
                // checks.
                sqliteStatement.bindLong(18, downloadInfo.getTaskCreateTime());
                sqliteStatement.bindLong(19, downloadInfo.getDownloadType());
                sqliteStatement.bindLong(20, downloadInfo.getErrorCode());
                if (downloadInfo.getExtension() == null) {
                    sqliteStatement.bindNull(21);
                } else {
                    sqliteStatement.bindString(21, downloadInfo.getExtension());
                }
                // PartData occupies 22 and 23; with no PartDownloadExtension both are NULL,
                // otherwise partIndex is bound as a long with no null check.
                PartDownloadExtension partDownloadData = downloadInfo.getPartDownloadData();
                if (partDownloadData != null) {
                    if (partDownloadData.getPartDownloadUUID() == null) {
                        sqliteStatement.bindNull(22);
                    } else {
                        sqliteStatement.bindString(22, partDownloadData.getPartDownloadUUID());
                    }
                    sqliteStatement.bindLong(23, partDownloadData.getPartIndex());
                } else {
                    sqliteStatement.bindNull(22);
                    sqliteStatement.bindNull(23);
                }
                sqliteStatement.bindLong(24, downloadInfo.getId());
                return;
        }
    }

    /**
     * Returns the SQL for the variant through the same switch as bind. An id with no matching row
     * changes nothing and raises no error; the adapter's handle methods report the affected row
     * count.
     */
    @Override
    public final String createQuery() {
        switch (this.variant) {
            case 0:
                // Deletes by primary key only; a model whose id is not in the table leaves the
                // table unchanged.
                return "DELETE FROM `AudioFileModel` WHERE `id` = ?";
            case 1:
                // On a constraint violation such as a repeated (userId, createTime) pair, OR ABORT
                // undoes this statement and throws, while earlier statements in the same
                // transaction keep their changes.
                return "UPDATE OR ABORT `AudioFileModel` SET `id` = ?,`userId` = ?,`audioName` = ?,`duration` = ?,`audioFilePath` = ?,`createTime` = ?,`dbTime` = ?,`encodeFormat` = ? WHERE `id` = ?";
            case 2:
                // Embedded fields appear as prefixed columns (Pic_, Rect_, PlateAttr_,
                // VehicleAttr_, NonVehicleAttrData_, PersonAttrData_) in the same order bind fills
                // them.
                return "UPDATE OR ABORT `DeviceImageData` SET `id` = ?,`createTime` = ?,`devId` = ?,`chlIndex` = ?,`picId` = ?,`frameTime` = ?,`picType` = ?,`eventType` = ?,`scaleWidth` = ?,`scaleHeight` = ?,`targetType` = ?,`Pic_picDevId` = ?,`Pic_pathInfix` = ?,`Pic_picWidth` = ?,`Pic_picHeight` = ?,`Rect_left` = ?,`Rect_top` = ?,`Rect_right` = ?,`Rect_bottom` = ?,`PlateAttr_plateNumber` = ?,`PlateAttr_plateColor` = ?,`PlateAttr_vehicleColor` = ?,`PlateAttr_vehicleType` = ?,`PlateAttr_vehicleBrand` = ?,`VehicleAttr_vehicleColor` = ?,`VehicleAttr_vehicleType` = ?,`VehicleAttr_vehicleBrand` = ?,`NonVehicleAttrData_nonMotorizedVehicleType` = ?,`PersonAttrData_gender` = ?,`PersonAttrData_age` = ?,`PersonAttrData_orient` = ?,`PersonAttrData_hat` = ?,`PersonAttrData_glasses` = ?,`PersonAttrData_backpack` = ?,`PersonAttrData_shoulderBag` = ?,`PersonAttrData_upperLength` = ?,`PersonAttrData_lowerLength` = ?,`PersonAttrData_upperColor` = ?,`PersonAttrData_lowerColor` = ?,`PersonAttrData_skirt` = ?,`PersonAttrData_mask` = ? WHERE `id` = ?";
            default:
                // The PartData_ columns close the SET list, just before the WHERE id at position
                // 24.
                return "UPDATE OR ABORT `DownloadInfo` SET `id` = ?,`downloadStatus` = ?,`progress` = ?,`downloadUUID` = ?,`devId` = ?,`devSn` = ?,`deviceTimeFormat` = ?,`devName` = ?,`chIndex` = ?,`streamType` = ?,`recordType` = ?,`recordStartTime` = ?,`recordEndTime` = ?,`userId` = ?,`chlName` = ?,`videoCoverPath` = ?,`taskName` = ?,`taskCreateTime` = ?,`downloadType` = ?,`errorCode` = ?,`extension` = ?,`PartData_partDownloadUUID` = ?,`PartData_partIndex` = ? WHERE `id` = ?";
        }
    }
}
