/*
 * Turns in-memory records into rows for two SQLite tables through Room's insertion machinery.
 * createQuery supplies the INSERT text that Room compiles into a statement, and bind fills that
 * statement's numbered parameters from one entity before the insert runs. The kind value fixed at
 * construction picks both the table and the binding branch. The owner DAO supplies the conversions
 * that turn enum and list fields into strings. The two methods must agree: every position bind
 * writes corresponds to the column at the same place in the matching query's column list.
 */
package album.schema;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;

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

import app.database.RequestTargetDataDao;

import java.util.List;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class DataInsertionAdapter extends EntityInsertionAdapter {
    // 0 inserts AlbumItem rows, any other value inserts RequestTargetData rows
    public final int kind;
    // the DAO owning this adapter: AlbumDao for kind 0, RequestTargetDataDao otherwise
    public final Object owner;

    /**
     * Nothing here checks that owner and kind belong together; the casts in bind choose the
     * owner's type from kind, so an AlbumDao paired with a nonzero kind, or the reverse, fails
     * with ClassCastException on the first insert rather than at construction.
     */
    public DataInsertionAdapter(Object owner, RoomDatabase database, int kind) {
        super(database);
        this.kind = kind;
        this.owner = owner;
    }

    /**
     * Called once for each entity being inserted; entity must be an AlbumItem when kind is 0 and a
     * RequestTargetData otherwise, or the cast throws ClassCastException. On every path, each
     * position from 1 up to the column count is handled, either with a value or with the null
     * branch.
     */
    @Override
    public final void bind(SupportSQLiteStatement statement, Object entity) {
        BasicInfo basicInfo;
        switch(this.kind) {
            case 0:
                AlbumItem item = (AlbumItem)entity;
                // Slot 1 feeds nullif(?, 0) in the query, so an id of 0 reaches the table as NULL:
                // a new AlbumItem whose id is still 0 is inserted with a NULL id, while an id of
                // 15 is stored as 15.
                statement.bindLong(1, item.getId());
                if (item.getAlbumItemId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, item.getAlbumItemId());
                }

                if (item.getAssociatedId() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, item.getAssociatedId());
                }

                if (item.getAlbumType() == null) {
                    statement.bindNull(4);
                } else {
                    // The enum is turned into text by the owning AlbumDao's albumTypeToString,
                    // which is why owner must be that DAO for kind 0; a null type skips the
                    // converter and stores NULL.
                    statement.bindString(4, AlbumDao.albumTypeToString((AlbumDao)this.owner, item.getAlbumType()));
                }

                statement.bindLong(5, item.getCreateTime());
                // The embedded BasicInfo fills slots 6 to 10; when the whole object is null, the
                // else branch still covers every one of those slots, so a row with no basic info
                // keeps the same column layout.
                basicInfo = item.getBasicInfo();
                if (basicInfo != null) {
                    if (basicInfo.getDeviceSn() == null) {
                        statement.bindNull(6);
                    } else {
                        statement.bindString(6, basicInfo.getDeviceSn());
                    }

                    if (basicInfo.getDeviceName() == null) {
                        statement.bindNull(7);
                    } else {
                        statement.bindString(7, basicInfo.getDeviceName());
                    }

                    statement.bindLong(8, basicInfo.getChannelIndex());
                    if (basicInfo.getChannelName() == null) {
                        statement.bindNull(9);
                    } else {
                        statement.bindString(9, basicInfo.getChannelName());
                    }

                    if (basicInfo.getDeviceId() == null) {
                        statement.bindNull(10);
                    } else {
                        statement.bindString(10, basicInfo.getDeviceId());
                    }
                } else {
                    // Slots 6 through 9 are handed to StartupUtils.bindNullArgs and slot 10 is set
                    // to NULL here, together covering the five BasicInfo columns.
                    StartupUtils.bindNullArgs(statement, 6, 7, 8, 9);
                    statement.bindNull(10);
                }

                // Download status and percent come from one embedded object, so they are written
                // or nulled as a pair in slots 11 and 12; the percent goes in as a double.
                DownloadInfo downloadInfo = item.getDownloadInfo();
                if (downloadInfo != null) {
                    statement.bindLong(11, downloadInfo.getDownloadStatus());
                    statement.bindDouble(12, downloadInfo.getDownloadPercent());
                } else {
                    statement.bindNull(11);
                    statement.bindNull(12);
                }

                // Picture and video media use the same five-column layout, picture in slots 13 to
                // 17 and video in 18 to 22, each video slot offset by 5; the mediaInfo variable is
                // reused for the video pass.
                MediaInfo mediaInfo = item.getPictureInfo();
                if (mediaInfo != null) {
                    statement.bindLong(13, mediaInfo.getFileSize());
                    // Duration is a nullable boxed value, checked before the cast so a missing
                    // duration becomes NULL instead of throwing during unboxing.
                    if (mediaInfo.getDuration() == null) {
                        statement.bindNull(14);
                    } else {
                        statement.bindLong(14, (long)mediaInfo.getDuration());
                    }

                    if (mediaInfo.getLocalPath() == null) {
                        statement.bindNull(15);
                    } else {
                        statement.bindString(15, mediaInfo.getLocalPath());
                    }

                    statement.bindLong(16, mediaInfo.getStartTime());
                    statement.bindLong(17, mediaInfo.getEndTime());
                } else {
                    StartupUtils.bindNullArgs(statement, 13, 14, 15, 16);
                    statement.bindNull(17);
                }

                mediaInfo = item.getVideoInfo();
                if (mediaInfo != null) {
                    statement.bindLong(18, mediaInfo.getFileSize());
                    if (mediaInfo.getDuration() == null) {
                        statement.bindNull(19);
                    } else {
                        statement.bindLong(19, (long)mediaInfo.getDuration());
                    }

                    if (mediaInfo.getLocalPath() == null) {
                        statement.bindNull(20);
                    } else {
                        statement.bindString(20, mediaInfo.getLocalPath());
                    }

                    statement.bindLong(21, mediaInfo.getStartTime());
                    statement.bindLong(22, mediaInfo.getEndTime());
                    // Returning here skips the null-binding tail below, which runs only when the
                    // video info is absent.
                    return;
                }

                StartupUtils.bindNullArgs(statement, 18, 19, 20, 21);
                statement.bindNull(22);
                return;
            default:
                // Every kind other than 0 lands here, so the entity must be a RequestTargetData
                // and owner a RequestTargetDataDao.
                RequestTargetData data = (RequestTargetData)entity;
                RequestTargetDataDao dao = (RequestTargetDataDao)this.owner;
                statement.bindLong(1, data.getId());
                statement.bindLong(2, data.getCreateTime());
                if (data.getUserId() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, data.getUserId());
                }

                if (data.getDevId() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, data.getDevId());
                }

                if (data.getIndex() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, data.getIndex());
                }

                // List-valued fields have no matching SQLite column type, so the DAO's converters
                // turn them into a string; a null result from the converter is stored as NULL
                // instead of being passed to bindString.
                String converted = dao.converters.fromBackgroundPicDatas(data.getBackgroundPicDatas());
                if (converted == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, converted);
                }

                // The boolean is stored as an integer: true binds 1, false binds 0.
                statement.bindLong(7, (long)(data.isDelete() ? 1 : 0));
                if (data.getSimilarity() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, data.getSimilarity());
                }

                if (data.getPicWidth() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, data.getPicWidth());
                }

                if (data.getPicHeight() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, data.getPicHeight());
                }

                List<RuleInfoDataRes> ruleInfos = data.getRuleInfos();
                // The converters object is kept in a local and reused for the rule list and the
                // four attribute-info fields that follow.
                RequestTargetDataConverters converters = dao.converters;
                converted = converters.fromRuleInfoDataRes(ruleInfos);
                if (converted == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, converted);
                }

                if (data.getScaleWidth() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, data.getScaleWidth());
                }

                if (data.getScaleHeight() == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindString(13, data.getScaleHeight());
                }

                // targetID, timeStamp, startTime and endTime are primitives, so they are bound
                // without a null check.
                statement.bindLong(14, data.getTargetID());
                if (data.getTargetType() == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindString(15, data.getTargetType());
                }

                if (data.getEventType() == null) {
                    statement.bindNull(16);
                } else {
                    statement.bindString(16, data.getEventType());
                }

                statement.bindLong(17, data.getTimeStamp());
                if (data.getTimeStampLocalStr() == null) {
                    statement.bindNull(18);
                } else {
                    statement.bindString(18, data.getTimeStampLocalStr());
                }

                if (data.getTimeStampUtcStr() == null) {
                    statement.bindNull(19);
                } else {
                    statement.bindString(19, data.getTimeStampUtcStr());
                }

                statement.bindLong(20, data.getStartTime());
                if (data.getStartTimeLocalStr() == null) {
                    statement.bindNull(21);
                } else {
                    statement.bindString(21, data.getStartTimeLocalStr());
                }

                if (data.getStartTimeUtcStr() == null) {
                    statement.bindNull(22);
                } else {
                    statement.bindString(22, data.getStartTimeUtcStr());
                }

                statement.bindLong(23, data.getEndTime());
                if (data.getEndTimeLocalStr() == null) {
                    statement.bindNull(24);
                } else {
                    statement.bindString(24, data.getEndTimeLocalStr());
                }

                if (data.getEndTimeUtcStr() == null) {
                    statement.bindNull(25);
                } else {
                    statement.bindString(25, data.getEndTimeUtcStr());
                }

                converted = converters.fromPlateAttrInfo(data.getPlateAttrInfo());
                if (converted == null) {
                    statement.bindNull(26);
                } else {
                    statement.bindString(26, converted);
                }

                converted = converters.fromVehicleAttrInfo(data.getVehicleAttrInfo());
                if (converted == null) {
                    statement.bindNull(27);
                } else {
                    statement.bindString(27, converted);
                }

                converted = converters.fromNonMotorVehicleAttrInfo(data.getNonMotorVehicleAttrInfo());
                if (converted == null) {
                    statement.bindNull(28);
                } else {
                    statement.bindString(28, converted);
                }

                converted = converters.fromHumanAttrInfo(data.getHumanAttrInfo());
                if (converted == null) {
                    statement.bindNull(29);
                } else {
                    statement.bindString(29, converted);
                }

                // ObjPicData fills slots 30 to 34, with width and height as integers and the three
                // identifiers as nullable strings; when the object is missing, the else branch
                // covers all five slots.
                ObjPicData objPicData = data.getObjPicData();
                if (objPicData != null) {
                    statement.bindLong(30, objPicData.getPicWidth());
                    statement.bindLong(31, objPicData.getPicHeight());
                    if (objPicData.getUserId() == null) {
                        statement.bindNull(32);
                    } else {
                        statement.bindString(32, objPicData.getUserId());
                    }

                    if (objPicData.getDevId() == null) {
                        statement.bindNull(33);
                    } else {
                        statement.bindString(33, objPicData.getDevId());
                    }

                    if (objPicData.getIndex() == null) {
                        statement.bindNull(34);
                    } else {
                        statement.bindString(34, objPicData.getIndex());
                    }
                } else {
                    // bindNullArgs takes slots 30 to 33, and slot 34 is set to NULL directly.
                    StartupUtils.bindNullArgs(statement, 30, 31, 32, 33);
                    statement.bindNull(34);
                }

                // The rectangle's four edges go to slots 35 to 38 in left, top, right, bottom
                // order, matching the Rect_ columns at the end of the query.
                RectData rectData = data.getRectData();
                if (rectData != null) {
                    statement.bindLong(35, rectData.getLeft());
                    statement.bindLong(36, rectData.getTop());
                    statement.bindLong(37, rectData.getRight());
                    statement.bindLong(38, rectData.getBottom());
                    return;
                }

                // With no rectangle, its four slots go through bindNullArgs, which ends the bind
                // at the table's 38th column.
                StartupUtils.bindNullArgs(statement, 35, 36, 37, 38);
                return;
        }
    }

    /**
     * Room compiles the returned text into the statement that bind fills. INSERT OR IGNORE makes
     * SQLite skip a row that would break a uniqueness or primary-key constraint instead of failing
     * the call.
     */
    @Override
    public final String createQuery() {
        switch(this.kind) {
            case 0:
                // The album query lists 22 columns, one for each slot bound in the kind-0 branch,
                // starting with the id wrapped in nullif.
                return "INSERT OR IGNORE INTO `local_album_tb` (`id`,`albumItemId`,`associatedId`,`albumType`,`createTime`,`AlbumBasic_deviceSn`,`AlbumBasic_deviceName`,`AlbumBasic_channelIndex`,`AlbumBasic_channelName`,`AlbumBasic_deviceId`,`AlbumDownload_downloadStatus`,`AlbumDownload_downloadPercent`,`AlbumPic_fileSize`,`AlbumPic_duration`,`AlbumPic_localPath`,`AlbumPic_startTime`,`AlbumPic_endTime`,`AlbumVideo_fileSize`,`AlbumVideo_duration`,`AlbumVideo_localPath`,`AlbumVideo_startTime`,`AlbumVideo_endTime`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            default:
                // The target query lists 38 columns in the order the default branch binds them, so
                // adding or moving a field means editing both places together.
                return "INSERT OR IGNORE INTO `RequestTargetData` (`id`,`createTime`,`userId`,`devId`,`index`,`backgroundPicDatas`,`isDelete`,`similarity`,`picWidth`,`picHeight`,`ruleInfos`,`scaleWidth`,`scaleHeight`,`targetID`,`targetType`,`eventType`,`timeStamp`,`timeStampLocalStr`,`timeStampUtcStr`,`startTime`,`startTimeLocalStr`,`startTimeUtcStr`,`endTime`,`endTimeLocalStr`,`endTimeUtcStr`,`plateAttrInfo`,`vehicleAttrInfo`,`nonMotorVehicleAttrInfo`,`humanAttrInfo`,`ObjPic_picWidth`,`ObjPic_picHeight`,`ObjPic_userId`,`ObjPic_devId`,`ObjPic_index`,`Rect_left`,`Rect_top`,`Rect_right`,`Rect_bottom`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
        }
    }
}
