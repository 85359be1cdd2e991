/*
 * Binds entity fields into a Room UPDATE statement for one of two tables, picked by the mode fixed
 * at construction. createQuery returns the UPDATE OR ABORT text, and bind fills its placeholders
 * in the same column order. The inherited handle method pairs the two for each entity and returns
 * the number of rows changed. Mode 0 writes AlbumItem rows into local_album_tb with an AlbumDao
 * owner; other modes write RequestTargetData rows and borrow the owner's converters to turn list
 * and attribute objects into text columns. Embedded objects are flattened into prefixed columns.
 */
package album.schema;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.sdk.deviceaccess.devapi.result.RuleInfoDataRes;
import com.sdk.deviceaccessoperator.query.bean.ObjPicData;
import com.sdk.deviceaccessoperator.query.bean.RectData;
import com.sdk.deviceaccessoperator.query.bean.RequestTargetData;
import com.sdk.deviceaccessoperator.query.bean.RequestTargetDataConverters;
import com.beldevo.albumsdk.data.AlbumItem;
import com.beldevo.albumsdk.data.BasicInfo;
import com.beldevo.albumsdk.data.DownloadInfo;
import com.beldevo.albumsdk.data.MediaInfo;
import com.beldevo.superlive2.sartuptask.StartupUtils;

import java.util.List;

import app.database.RequestTargetDataDao;

/**
 * Update adapter shared by two DAOs: mode 0 updates album items, any other mode updates request target data.
 */
final public class DataUpdateAdapter extends EntityDeletionOrUpdateAdapter {
    /**
     * Chooses both the SQL and the binding branch. Because it is final, the query text the
     * statement compiles always agrees with the way bind casts its entity.
     */
    final public int mode ;
    /**
     * Must be an AlbumDao in mode 0 and a RequestTargetDataDao in any other mode, because bind
     * casts it to that type. A mismatch throws ClassCastException at bind time.
     */
    final public Object owner ;

    public DataUpdateAdapter(Object obj, RoomDatabase db, int mode ) {
        super(db);
        this.mode = mode ;
        this.owner = obj ;
    }

    @Override
    public final String createQuery() {
        String query = "" ;
        switch( mode ) {
            case 0 :
                // UPDATE OR ABORT stops the statement on a constraint violation and surfaces it as
                // an exception out of handle, leaving the caller's transaction uncommitted.
                query = "UPDATE OR ABORT `local_album_tb` SET `id` = ?,`albumItemId` = ?,`associatedId` = ?,`albumType` = ?,`createTime` = ?,`AlbumBasic_deviceSn` = ?,`AlbumBasic_deviceName` = ?,`AlbumBasic_channelIndex` = ?,`AlbumBasic_channelName` = ?,`AlbumBasic_deviceId` = ?,`AlbumDownload_downloadStatus` = ?,`AlbumDownload_downloadPercent` = ?,`AlbumPic_fileSize` = ?,`AlbumPic_duration` = ?,`AlbumPic_localPath` = ?,`AlbumPic_startTime` = ?,`AlbumPic_endTime` = ?,`AlbumVideo_fileSize` = ?,`AlbumVideo_duration` = ?,`AlbumVideo_localPath` = ?,`AlbumVideo_startTime` = ?,`AlbumVideo_endTime` = ? WHERE `id` = ?" ;
                break ;
            default :
                query = "UPDATE OR ABORT `RequestTargetData` SET `id` = ?,`createTime` = ?,`userId` = ?,`devId` = ?,`index` = ?,`backgroundPicDatas` = ?,`isDelete` = ?,`similarity` = ?,`picWidth` = ?,`picHeight` = ?,`ruleInfos` = ?,`scaleWidth` = ?,`scaleHeight` = ?,`targetID` = ?,`targetType` = ?,`eventType` = ?,`timeStamp` = ?,`timeStampLocalStr` = ?,`timeStampUtcStr` = ?,`startTime` = ?,`startTimeLocalStr` = ?,`startTimeUtcStr` = ?,`endTime` = ?,`endTimeLocalStr` = ?,`endTimeUtcStr` = ?,`plateAttrInfo` = ?,`vehicleAttrInfo` = ?,`nonMotorVehicleAttrInfo` = ?,`humanAttrInfo` = ?,`ObjPic_picWidth` = ?,`ObjPic_picHeight` = ?,`ObjPic_userId` = ?,`ObjPic_devId` = ?,`ObjPic_index` = ?,`Rect_left` = ?,`Rect_top` = ?,`Rect_right` = ?,`Rect_bottom` = ? WHERE `id` = ?" ;
        }
        return query;
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object obj) {

        switch( mode ) {
            case 0 :
                AlbumItem entity = (AlbumItem) obj;
                // id is bound twice, here as the SET value and at index 23 as the WHERE key, so
                // the update never changes a row's id. An item whose id matches no row updates
                // nothing.
                statement.bindLong(1, entity.getId());
                if (entity.getAlbumItemId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getAlbumItemId());
                }
                if (entity.getAssociatedId() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getAssociatedId());
                }
                // The enum is stored as text through AlbumDao's converter, using the same names
                // AlbumDao.toAlbumType reads back; a null type is stored as NULL.
                String tmp = AlbumDao.albumTypeToString((AlbumDao) owner, entity.getAlbumType());
                if (tmp == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, tmp);
                }
                statement.bindLong(5, entity.getCreateTime());
                BasicInfo tmpAlbumBasic = entity.getBasicInfo();
                // BasicInfo occupies columns 6 to 10. channelIndex is bound with bindLong and
                // never as NULL, so a present BasicInfo never leaves all five columns NULL.
                if (tmpAlbumBasic != null) {
                    if (tmpAlbumBasic.getDeviceSn() == null) {
                        statement.bindNull(6);
                    } else {
                        statement.bindString(6, tmpAlbumBasic.getDeviceSn());
                    }
                    if (tmpAlbumBasic.getDeviceName() == null) {
                        statement.bindNull(7);
                    } else {
                        statement.bindString(7, tmpAlbumBasic.getDeviceName());
                    }
                    statement.bindLong(8, tmpAlbumBasic.getChannelIndex());
                    if (tmpAlbumBasic.getChannelName() == null) {
                        statement.bindNull(9);
                    } else {
                        statement.bindString(9, tmpAlbumBasic.getChannelName());
                    }
                    if (tmpAlbumBasic.getDeviceId() == null) {
                        statement.bindNull(10);
                    } else {
                        statement.bindString(10, tmpAlbumBasic.getDeviceId());
                    }
                } else {
                    // With no BasicInfo, 6 to 9 go to StartupUtils.bindNullArgs and 10 is nulled
                    // directly. AlbumDao reads a null BasicInfo back only when all five columns
                    // are NULL.
                    StartupUtils.bindNullArgs(statement, 6, 7, 8, 9);
                    statement.bindNull(10);
                }
                DownloadInfo tmpAlbumDownload = entity.getDownloadInfo();
                // Download status and percent go to 11 and 12. Both are bound whenever a
                // DownloadInfo exists and both are NULL when it does not.
                if (tmpAlbumDownload != null) {
                    statement.bindLong(11, tmpAlbumDownload.getDownloadStatus());
                    statement.bindDouble(12, tmpAlbumDownload.getDownloadPercent());
                } else {
                    statement.bindNull(11);
                    statement.bindNull(12);
                }
                MediaInfo tmpAlbumPic = entity.getPictureInfo();
                // Picture columns run from 13 to 17. fileSize, startTime and endTime are always
                // bound when the picture exists; duration and localPath may be NULL.
                if (tmpAlbumPic != null) {
                    statement.bindLong(13, tmpAlbumPic.getFileSize());
                    if (tmpAlbumPic.getDuration() == null) {
                        statement.bindNull(14);
                    } else {
                        // The null check above keeps the unboxing cast of the Integer duration
                        // from throwing NullPointerException.
                        statement.bindLong(14, (long)(tmpAlbumPic.getDuration()));
                    }
                    if (tmpAlbumPic.getLocalPath() == null) {
                        statement.bindNull(15);
                    } else {
                        statement.bindString(15, tmpAlbumPic.getLocalPath());
                    }
                    statement.bindLong(16, tmpAlbumPic.getStartTime());
                    statement.bindLong(17, tmpAlbumPic.getEndTime());
                } else {
                    StartupUtils.bindNullArgs(statement, 13, 14, 15, 16);
                    statement.bindNull(17);
                }
                MediaInfo tmpAlbumVideo = entity.getVideoInfo();
                // Video columns 18 to 22 mirror the picture layout, and index 23 after them is the
                // WHERE id.
                if (tmpAlbumVideo != null) {
                    statement.bindLong(18, tmpAlbumVideo.getFileSize());
                    if (tmpAlbumVideo.getDuration() == null) {
                        statement.bindNull(19);
                    } else {
                        statement.bindLong(19, (long)(tmpAlbumVideo.getDuration()));
                    }
                    if (tmpAlbumVideo.getLocalPath() == null) {
                        statement.bindNull(20);
                    } else {
                        statement.bindString(20, tmpAlbumVideo.getLocalPath());
                    }
                    statement.bindLong(21, tmpAlbumVideo.getStartTime());
                    statement.bindLong(22, tmpAlbumVideo.getEndTime());
                } else {
                    StartupUtils.bindNullArgs(statement, 18, 19, 20, 21) ;
                    statement.bindNull(22);
                }
                statement.bindLong(23, entity.getId());
                break ;
            default :
                // Any non-zero mode treats obj as RequestTargetData. Placeholders 1 to 38 follow
                // the SET order, and 39 is the WHERE id.
                RequestTargetData reqEntity = (RequestTargetData) obj;
                statement.bindLong(1, reqEntity.getId());
                statement.bindLong(2, reqEntity.getCreateTime());
                if (reqEntity.getUserId() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, reqEntity.getUserId());
                }
                if (reqEntity.getDevId() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, reqEntity.getDevId());
                }
                if (reqEntity.getIndex() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, reqEntity.getIndex());
                }
                // Background picture data is turned into text by the owner's converters. The
                // returned string is stored as it is, and a null result is stored as NULL.
                String __backgroundPicDatas = ((RequestTargetDataDao) owner).converters.fromBackgroundPicDatas(reqEntity.getBackgroundPicDatas());
                if (__backgroundPicDatas == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, __backgroundPicDatas);
                }
                // The boolean is stored as the integer 1 for true and 0 for false.
                statement.bindLong(7, reqEntity.isDelete() ? 1L : 0L);
                if (reqEntity.getSimilarity() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, reqEntity.getSimilarity());
                }
                if (reqEntity.getPicWidth() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, reqEntity.getPicWidth());
                }
                if (reqEntity.getPicHeight() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, reqEntity.getPicHeight());
                }
                List<RuleInfoDataRes> ruleInfos = reqEntity.getRuleInfos() ;
                // The converters are taken from the owner once here and reused for the rule infos
                // and the four attribute conversions below.
                RequestTargetDataConverters converters = ((RequestTargetDataDao) owner).converters;
                String __ruleInfos = converters.fromRuleInfoDataRes(ruleInfos);
                if (__ruleInfos == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, __ruleInfos);
                }
                if (reqEntity.getScaleWidth() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, reqEntity.getScaleWidth());
                }
                if (reqEntity.getScaleHeight() == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindString(13, reqEntity.getScaleHeight());
                }
                // targetID, timeStamp, startTime and endTime are bound with bindLong and never as
                // NULL, unlike the null-checked string fields around them.
                statement.bindLong(14, reqEntity.getTargetID());
                if (reqEntity.getTargetType() == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindString(15, reqEntity.getTargetType());
                }
                if (reqEntity.getEventType() == null) {
                    statement.bindNull(16);
                } else {
                    statement.bindString(16, reqEntity.getEventType());
                }
                statement.bindLong(17, reqEntity.getTimeStamp());
                if (reqEntity.getTimeStampLocalStr() == null) {
                    statement.bindNull(18);
                } else {
                    statement.bindString(18, reqEntity.getTimeStampLocalStr());
                }
                if (reqEntity.getTimeStampUtcStr() == null) {
                    statement.bindNull(19);
                } else {
                    statement.bindString(19, reqEntity.getTimeStampUtcStr());
                }
                statement.bindLong(20, reqEntity.getStartTime());
                if (reqEntity.getStartTimeLocalStr() == null) {
                    statement.bindNull(21);
                } else {
                    statement.bindString(21, reqEntity.getStartTimeLocalStr());
                }
                if (reqEntity.getStartTimeUtcStr() == null) {
                    statement.bindNull(22);
                } else {
                    statement.bindString(22, reqEntity.getStartTimeUtcStr());
                }
                statement.bindLong(23, reqEntity.getEndTime());
                if (reqEntity.getEndTimeLocalStr() == null) {
                    statement.bindNull(24);
                } else {
                    statement.bindString(24, reqEntity.getEndTimeLocalStr());
                }
                if (reqEntity.getEndTimeUtcStr() == null) {
                    statement.bindNull(25);
                } else {
                    statement.bindString(25, reqEntity.getEndTimeUtcStr());
                }

                // Plate, vehicle, non-motor vehicle and human attributes go to 26 through 29, each
                // converted to text or stored as NULL.
                String valPlateAttr = converters.fromPlateAttrInfo(reqEntity.getPlateAttrInfo());
                if (valPlateAttr == null) {
                    statement.bindNull(26);
                } else {
                    statement.bindString(26, valPlateAttr);
                }

                String valVehicleAttr = converters.fromVehicleAttrInfo(reqEntity.getVehicleAttrInfo());
                if (valVehicleAttr == null) {
                    statement.bindNull(27);
                } else {
                    statement.bindString(27, valVehicleAttr);
                }
                String valNonVehicle = converters.fromNonMotorVehicleAttrInfo(reqEntity.getNonMotorVehicleAttrInfo());
                if (valNonVehicle == null) {
                    statement.bindNull(28);
                } else {
                    statement.bindString(28, valNonVehicle);
                }
                String valHumanAttr = converters.fromHumanAttrInfo(reqEntity.getHumanAttrInfo());
                if (valHumanAttr == null) {
                    statement.bindNull(29);
                } else {
                    statement.bindString(29, valHumanAttr);
                }
                // ObjPic columns run from 30 to 34. Width and height are bound with bindLong
                // whenever the object exists, while userId, devId and index may be NULL.
                ObjPicData tmpObjPic = reqEntity.getObjPicData();
                if (tmpObjPic != null) {
                    statement.bindLong(30, tmpObjPic.getPicWidth());
                    statement.bindLong(31, tmpObjPic.getPicHeight());
                    if (tmpObjPic.getUserId() == null) {
                        statement.bindNull(32);
                    } else {
                        statement.bindString(32, tmpObjPic.getUserId());
                    }
                    if (tmpObjPic.getDevId() == null) {
                        statement.bindNull(33);
                    } else {
                        statement.bindString(33, tmpObjPic.getDevId());
                    }
                    if (tmpObjPic.getIndex() == null) {
                        statement.bindNull(34);
                    } else {
                        statement.bindString(34, tmpObjPic.getIndex());
                    }
                } else {
                    // With no ObjPicData, 30 to 33 go to StartupUtils.bindNullArgs and 34 is
                    // nulled directly.
                    StartupUtils.bindNullArgs(statement, 30, 31, 32, 33) ;
                    statement.bindNull(34);
                }
                RectData tmpRect = reqEntity.getRectData();
                // Rect columns 35 to 38 take the four edges with bindLong. With no RectData, all
                // four are passed to StartupUtils.bindNullArgs.
                if (tmpRect != null) {
                    statement.bindLong(35, tmpRect.getLeft());
                    statement.bindLong(36, tmpRect.getTop());
                    statement.bindLong(37, tmpRect.getRight());
                    statement.bindLong(38, tmpRect.getBottom());
                } else {

                    StartupUtils.bindNullArgs(statement, 35, 36, 37, 38) ;
                }
                // This is the same id bound at index 1, so the row is matched by its id and keeps
                // that id.
                statement.bindLong(39, reqEntity.getId());
        }
    }
}
