/*
 * Stores, updates, deletes and reads album items in the local_album_tb table through Room. Writes
 * go through an insertion adapter, the shared DataUpdateAdapter (both built here with mode 0 and
 * this DAO as owner) and a pooled delete statement, and each write runs in its own database
 * transaction. Reads run one SELECT ordered by createTime descending. Each row is rebuilt into an
 * AlbumItem, including its nullable BasicInfo, DownloadInfo and picture and video MediaInfo parts,
 * from the flat prefixed columns. toAlbumType and albumTypeToString translate the enum to and from
 * the text in the albumType column, and the update adapter calls albumTypeToString while binding.
 */
package album.schema;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.beldevo.albumsdk.data.AlbumItem;
import com.beldevo.albumsdk.data.AlbumType;
import com.beldevo.albumsdk.data.BasicInfo;
import com.beldevo.albumsdk.data.DownloadInfo;
import com.beldevo.albumsdk.data.MediaInfo;

import java.util.ArrayList;

import app.database.QueryStatement;

public final class AlbumDao {
    /**
     * The Room database behind every read and write here; each of those methods calls
     * assertNotSuspendingTransaction on it before touching data.
     */
    public final RoomDatabase database;
    /**
     * Built with mode 0 and this DAO as owner; insertItem and insertAll both go through it.
     */
    public final DataInsertionAdapter insertAdapter;
    /**
     * Mode 0 makes the adapter bind AlbumItem fields into the local_album_tb UPDATE, and passing
     * this DAO as owner satisfies the AlbumDao cast it performs while binding.
     */
    public final DataUpdateAdapter updateAdapter;
    /**
     * Used only by deleteById, which treats it as a SharedSQLiteStatement: one compiled statement
     * is handed out by acquire and must be given back by release after each call.
     */
    public final QueryStatement deleteStatement;

    public AlbumDao(RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new DataInsertionAdapter(this, database, 0);
        this.updateAdapter = new DataUpdateAdapter(this, database, 0) ;
        deleteStatement = new QueryStatement(database, 17) ;
        new QueryStatement(database, 18) ;
    }

    /**
     * Returns the id reported by insertAdapter.insertAndReturnId. The transaction is committed
     * only if that call returns normally; if it throws, endTransaction rolls the insert back and
     * the exception leaves this method.
     */
    public final long insertItem(AlbumItem albumItem) {

        long aftId = 0 ;

        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            aftId = insertAdapter.insertAndReturnId(albumItem);

            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        return aftId ;
    }

    /**
     * Updates the row whose id equals the item's id and returns how many rows changed, so 0 means
     * no row had that id. handle binds the item through DataUpdateAdapter and runs UPDATE OR
     * ABORT; a constraint failure throws before setTransactionSuccessful, and endTransaction then
     * rolls back.
     */
    public final int updateItem(AlbumItem albumItem) {
        int cnt = 0 ;
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            cnt  = updateAdapter.handle(albumItem) ;
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        return cnt ;
    }

    /**
     * Runs the shared delete statement with id as its only parameter and returns the row count
     * reported by executeUpdateDelete.
     */
    public final int deleteById( String id ) {
        final RoomDatabase _db = database;
        _db.assertNotSuspendingTransaction();
        final SharedSQLiteStatement _shared = deleteStatement;
        // The finally block must release this statement even when the delete throws, so the next
        // acquire can hand the same compiled statement out again.
        final SupportSQLiteStatement _stmt = _shared.acquire();
        // A null id is bound as SQL NULL rather than as a string.
        if (id == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, id);
        }
        // Binding happens before the transaction begins; only the execution runs inside it.
        _db.beginTransaction();
        final int _count;
        try {
            _count = _stmt.executeUpdateDelete();
            _db.setTransactionSuccessful();
        } finally {
            _db.endTransaction();
            _shared.release(_stmt);
        }
        return _count;
    }

    /**
     * Reads every row of local_album_tb, newest createTime first, into a list presized to the
     * cursor's row count. Column positions are looked up once by name before the loop, and
     * getColumnIndexOrThrow throws if an expected column is absent. An empty table yields an empty
     * list, not null. Rows with equal createTime come back in whatever order SQLite picks.
     */
    public final ArrayList<AlbumItem> getAllAlbumItems() {
        String _sql = "SELECT * FROM local_album_tb ORDER BY createTime desc" ;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final RoomDatabase _db = this.database;
        _db.assertNotSuspendingTransaction();
        // The false and null arguments ask DBUtil.query for a cursor without copying and without a
        // cancellation signal. The cursor and the acquired query are both released in finally,
        // also when building an item throws.
        final Cursor _cursor = DBUtil.query(_db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfAlbumItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "albumItemId");
            final int _cursorIndexOfAssociatedId = CursorUtil.getColumnIndexOrThrow(_cursor, "associatedId");
            final int _cursorIndexOfAlbumType = CursorUtil.getColumnIndexOrThrow(_cursor, "albumType");
            final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
            final int _cursorIndexOfAlbumBasicDeviceSn = CursorUtil.getColumnIndexOrThrow(_cursor, "AlbumBasic_deviceSn");
            final int _cursorIndexOfAlbumBasicDeviceName = CursorUtil.getColumnIndexOrThrow(_cursor, "AlbumBasic_deviceName");
            final int _cursorIndexOfAlbumBasicChannelIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "AlbumBasic_channelIndex");
            final int _cursorIndexOfAlbumBasicChannelName = CursorUtil.getColumnIndexOrThrow(_cursor, "AlbumBasic_channelName");
            final int _cursorIndexOfAlbumBasicDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "AlbumBasic_deviceId");
            final int _cursorIndexOfAlbumDownloadDownloadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "AlbumDownload_downloadStatus");
            final int _cursorIndexOfAlbumDownloadDownloadPercent = CursorUtil.getColumnIndexOrThrow(_cursor, "AlbumDownload_downloadPercent");
            final int _cursorIndexOfAlbumPicFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "AlbumPic_fileSize");
            final int _cursorIndexOfAlbumPicDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "AlbumPic_duration");
            final int _cursorIndexOfAlbumPicLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "AlbumPic_localPath");
            final int _cursorIndexOfAlbumPicStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "AlbumPic_startTime");
            final int _cursorIndexOfAlbumPicEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "AlbumPic_endTime");
            final int _cursorIndexOfAlbumVideoFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "AlbumVideo_fileSize");
            final int _cursorIndexOfAlbumVideoDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "AlbumVideo_duration");
            final int _cursorIndexOfAlbumVideoLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "AlbumVideo_localPath");
            final int _cursorIndexOfAlbumVideoStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "AlbumVideo_startTime");
            final int _cursorIndexOfAlbumVideoEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "AlbumVideo_endTime");
            final ArrayList<AlbumItem> _result = new ArrayList<AlbumItem>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final AlbumItem _item ;
                final long _tmpId;
                // id and createTime are read with getLong without any null check.
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                final String _tmpAlbumItemId;
                if (_cursor.isNull(_cursorIndexOfAlbumItemId)) {
                    _tmpAlbumItemId = null;
                } else {
                    _tmpAlbumItemId = _cursor.getString(_cursorIndexOfAlbumItemId);
                }
                final String _tmpAssociatedId;
                if (_cursor.isNull(_cursorIndexOfAssociatedId)) {
                    _tmpAssociatedId = null;
                } else {
                    _tmpAssociatedId = _cursor.getString(_cursorIndexOfAssociatedId);
                }
                final AlbumType _tmpAlbumType;
                // A null albumType column becomes a null AlbumType. Any text other than UNKNOWN,
                // IMAGE or VIDEO makes toAlbumType throw, which aborts the whole read.
                _tmpAlbumType = toAlbumType(_cursor.getString(_cursorIndexOfAlbumType));
                final long _tmpCreateTime;
                _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
                final BasicInfo _tmpAlbumBasic;
                // BasicInfo is rebuilt only when at least one of its five columns is non-null. If
                // all five are null, the item gets a null BasicInfo.
                if (!(_cursor.isNull(_cursorIndexOfAlbumBasicDeviceSn) && _cursor.isNull(_cursorIndexOfAlbumBasicDeviceName) && _cursor.isNull(_cursorIndexOfAlbumBasicChannelIndex) && _cursor.isNull(_cursorIndexOfAlbumBasicChannelName) && _cursor.isNull(_cursorIndexOfAlbumBasicDeviceId))) {
                    final String _tmpDeviceSn;
                    if (_cursor.isNull(_cursorIndexOfAlbumBasicDeviceSn)) {
                        _tmpDeviceSn = null;
                    } else {
                        _tmpDeviceSn = _cursor.getString(_cursorIndexOfAlbumBasicDeviceSn);
                    }
                    final String _tmpDeviceName;
                    if (_cursor.isNull(_cursorIndexOfAlbumBasicDeviceName)) {
                        _tmpDeviceName = null;
                    } else {
                        _tmpDeviceName = _cursor.getString(_cursorIndexOfAlbumBasicDeviceName);
                    }
                    final int _tmpChannelIndex;
                    // channelIndex is read with getInt without a null check. A row with only, for
                    // example, a device name set still gets whatever int the cursor returns for
                    // the null column.
                    _tmpChannelIndex = _cursor.getInt(_cursorIndexOfAlbumBasicChannelIndex);
                    final String _tmpChannelName;
                    if (_cursor.isNull(_cursorIndexOfAlbumBasicChannelName)) {
                        _tmpChannelName = null;
                    } else {
                        _tmpChannelName = _cursor.getString(_cursorIndexOfAlbumBasicChannelName);
                    }
                    final String _tmpDeviceId;
                    if (_cursor.isNull(_cursorIndexOfAlbumBasicDeviceId)) {
                        _tmpDeviceId = null;
                    } else {
                        _tmpDeviceId = _cursor.getString(_cursorIndexOfAlbumBasicDeviceId);
                    }
                    _tmpAlbumBasic = new BasicInfo(_tmpDeviceSn,_tmpDeviceName,_tmpChannelIndex,_tmpChannelName,_tmpDeviceId);
                } else {
                    _tmpAlbumBasic = null;
                }
                final DownloadInfo _tmpAlbumDownload;
                // DownloadInfo follows the same all-null rule. If only downloadStatus is set, the
                // percent is still read with getDouble from its null column.
                if (!(_cursor.isNull(_cursorIndexOfAlbumDownloadDownloadStatus) && _cursor.isNull(_cursorIndexOfAlbumDownloadDownloadPercent))) {
                    final int _tmpDownloadStatus;
                    _tmpDownloadStatus = _cursor.getInt(_cursorIndexOfAlbumDownloadDownloadStatus);
                    final double _tmpDownloadPercent;
                    _tmpDownloadPercent = _cursor.getDouble(_cursorIndexOfAlbumDownloadDownloadPercent);
                    _tmpAlbumDownload = new DownloadInfo(_tmpDownloadStatus,_tmpDownloadPercent);
                } else {
                    _tmpAlbumDownload = null;
                }
                final MediaInfo _tmpAlbumPic;
                // Picture info uses the same rule. duration and localPath keep their nulls, while
                // fileSize, startTime and endTime are primitives read without null checks.
                if (!(_cursor.isNull(_cursorIndexOfAlbumPicFileSize) && _cursor.isNull(_cursorIndexOfAlbumPicDuration) && _cursor.isNull(_cursorIndexOfAlbumPicLocalPath) && _cursor.isNull(_cursorIndexOfAlbumPicStartTime) && _cursor.isNull(_cursorIndexOfAlbumPicEndTime))) {
                    final long _tmpFileSize;
                    _tmpFileSize = _cursor.getLong(_cursorIndexOfAlbumPicFileSize);
                    final Integer _tmpDuration;
                    if (_cursor.isNull(_cursorIndexOfAlbumPicDuration)) {
                        _tmpDuration = null;
                    } else {
                        _tmpDuration = _cursor.getInt(_cursorIndexOfAlbumPicDuration);
                    }
                    final String _tmpLocalPath;
                    if (_cursor.isNull(_cursorIndexOfAlbumPicLocalPath)) {
                        _tmpLocalPath = null;
                    } else {
                        _tmpLocalPath = _cursor.getString(_cursorIndexOfAlbumPicLocalPath);
                    }
                    final long _tmpStartTime;
                    _tmpStartTime = _cursor.getLong(_cursorIndexOfAlbumPicStartTime);
                    final long _tmpEndTime;
                    _tmpEndTime = _cursor.getLong(_cursorIndexOfAlbumPicEndTime);
                    _tmpAlbumPic = new MediaInfo(_tmpFileSize,_tmpDuration,_tmpLocalPath,_tmpStartTime,_tmpEndTime);
                } else {
                    _tmpAlbumPic = null;
                }
                final MediaInfo _tmpAlbumVideo;
                // Video info repeats the picture logic against the AlbumVideo_ columns, so a row
                // can carry a picture part, a video part, both or neither.
                if (!(_cursor.isNull(_cursorIndexOfAlbumVideoFileSize) && _cursor.isNull(_cursorIndexOfAlbumVideoDuration) && _cursor.isNull(_cursorIndexOfAlbumVideoLocalPath) && _cursor.isNull(_cursorIndexOfAlbumVideoStartTime) && _cursor.isNull(_cursorIndexOfAlbumVideoEndTime))) {
                    final long _tmpFileSize_1;
                    _tmpFileSize_1 = _cursor.getLong(_cursorIndexOfAlbumVideoFileSize);
                    final Integer _tmpDuration_1;
                    if (_cursor.isNull(_cursorIndexOfAlbumVideoDuration)) {
                        _tmpDuration_1 = null;
                    } else {
                        _tmpDuration_1 = _cursor.getInt(_cursorIndexOfAlbumVideoDuration);
                    }
                    final String _tmpLocalPath_1;
                    if (_cursor.isNull(_cursorIndexOfAlbumVideoLocalPath)) {
                        _tmpLocalPath_1 = null;
                    } else {
                        _tmpLocalPath_1 = _cursor.getString(_cursorIndexOfAlbumVideoLocalPath);
                    }
                    final long _tmpStartTime_1;
                    _tmpStartTime_1 = _cursor.getLong(_cursorIndexOfAlbumVideoStartTime);
                    final long _tmpEndTime_1;
                    _tmpEndTime_1 = _cursor.getLong(_cursorIndexOfAlbumVideoEndTime);
                    _tmpAlbumVideo = new MediaInfo(_tmpFileSize_1,_tmpDuration_1,_tmpLocalPath_1,_tmpStartTime_1,_tmpEndTime_1);
                } else {
                    _tmpAlbumVideo = null;
                }
                _item = new AlbumItem(_tmpId,_tmpAlbumItemId,_tmpAssociatedId,_tmpAlbumType,_tmpCreateTime,_tmpAlbumBasic,_tmpAlbumDownload,_tmpAlbumPic,_tmpAlbumVideo);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /** Every row, newest first: the list that moves to another user's database. */
    public final java.util.List<AlbumItem> getAll() {
        return getAllAlbumItems();
    }

    /** The row with the latest createTime, or null when the table is empty. */
    public final AlbumItem getNewestAlbumItem() {
        // Builds the full list and takes index 0, relying on the descending createTime order of
        // getAllAlbumItems. When several rows share the newest time, which of them is returned is
        // not fixed.
        ArrayList<AlbumItem> items = getAllAlbumItems();
        return items.isEmpty() ? null : items.get(0);
    }

    /** Inserts all items in one transaction; rows whose id is taken are left as they are. */
    public final void insertAll(AlbumItem... items) {
        database.assertNotSuspendingTransaction();
        // An empty call still opens and commits a transaction that writes nothing. If any item
        // fails, endTransaction rolls back the items already inserted in this call.
        database.beginTransaction();
        try {
            insertAdapter.insert(items);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Maps stored text back to AlbumType by exact, case-sensitive match, so "image" or "Image"
     * throws IllegalArgumentException, and null maps to null. It is the inverse of
     * albumTypeToString, and the two lists of cases must stay in step.
     */
    public static AlbumType toAlbumType(String value) {
        if (value == null) {
            return null;
        } else {
            switch(value) {
                case "UNKNOWN": {
                    return AlbumType.UNKNOWN;
                }
                case "IMAGE": {
                    return AlbumType.IMAGE;
                }
                case "VIDEO": {
                    return AlbumType.VIDEO;
                }
                default: {
                    throw new IllegalArgumentException(("Can\'t convert value to enum, unknown value: " + value));
                }
            }
        }
    }

    /**
     * Produces the text written into the albumType column, the constant's name for each of the
     * three handled values. null gives null, which DataUpdateAdapter binds as SQL NULL. Any other
     * AlbumType constant reaches default and throws, failing the bind.
     */
    static public String albumTypeToString( final AlbumDao obj, AlbumType value )  {
        if (value == null) {
            return null;
        } else {
            switch(value) {
                case UNKNOWN: {
                    return "UNKNOWN";
                }
                case IMAGE: {
                    return "IMAGE";
                }
                case VIDEO: {
                    return "VIDEO";
                }
                default: {
                    throw new IllegalArgumentException(("Can\'t convert enum to string, unknown enum value: " + value));
                }
            }
        }
    }

}
