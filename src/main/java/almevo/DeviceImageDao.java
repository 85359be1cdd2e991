/*
 * Reads and writes DeviceImageData rows through Room. insert and deleteExpiredImages each run one
 * prepared statement inside their own transaction. The two getters run raw SELECTs and rebuild
 * objects column by column. getImage rebuilds the full record and creates each nested part only
 * when its deciding column, or for vehicle and person data any of their columns, is non-null;
 * getImagesByExpTime fills only the picture location. Three helpers differ in how they treat NULL:
 * string gives an empty string, integer gives null, and number has no NULL check.
 */
package almevo;

import android.database.Cursor;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.sdk.deviceaccessoperator.deviceData.devPicture.bean.NonVehicleAttrData;
import com.sdk.deviceaccessoperator.deviceData.devPicture.bean.PersonAttrData;
import com.sdk.deviceaccessoperator.deviceData.devPicture.bean.PicData;
import com.sdk.deviceaccessoperator.deviceData.devPicture.bean.PlateAttrData;
import com.sdk.deviceaccessoperator.deviceData.devPicture.bean.RectData;
import com.sdk.deviceaccessoperator.deviceData.devPicture.bean.VehicleAttrData;
import java.util.ArrayList;
import java.util.List;

import app.database.DeviceImageInsertionAdapter;
import app.database.EntityDeleteUpdateAdapter;
import app.database.QueryStatement;

import com.sdk.deviceaccessoperator.deviceData.devPicture.bean.DeviceImageData;

public final class DeviceImageDao {
    public final RoomDatabase database;
    public final DeviceImageInsertionAdapter insertionAdapter;
    public final QueryStatement firstQueryStatement;
    /**
     * Statement run by deleteExpiredImages, with createTime bound to its only parameter.
     */
    public final QueryStatement secondQueryStatement;

    public DeviceImageDao(RoomDatabase roomDatabase) {
        this.database = roomDatabase;
        this.insertionAdapter = new DeviceImageInsertionAdapter(roomDatabase, 11);
        new EntityDeleteUpdateAdapter(roomDatabase, 2);
        this.firstQueryStatement = new QueryStatement(roomDatabase, 13);
        this.secondQueryStatement = new QueryStatement(roomDatabase, 14);
    }

    public final void insert(DeviceImageData deviceImageData) {
        DeviceImageInsertionAdapter deviceImageInsertionAdapter = this.insertionAdapter;
        RoomDatabase roomDatabase = this.database;
        // Throws if called inside a coroutine-based Room transaction, which this blocking call
        // must not join.
        roomDatabase.assertNotSuspendingTransaction();
        // If the adapter throws, endTransaction runs without setTransactionSuccessful and the
        // insert is rolled back. The row id returned by insertAndReturnId is discarded.
        roomDatabase.beginTransaction();
        try {
            deviceImageInsertionAdapter.insertAndReturnId(deviceImageData);
            roomDatabase.setTransactionSuccessful();
        } finally {
            roomDatabase.endTransaction();
        }
    }

    /** Images created at or before createTime, with just the picture that deletePicFile() removes. */
    public final List<DeviceImageData> getImagesByExpTime(long createTime) {
        // The cutoff is inclusive: with createTime 1000, rows created at 1000 are returned along
        // with older ones.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM DeviceImageData WHERE createTime <= ?", 1);
        query.bindLong(1, createTime);
        this.database.assertNotSuspendingTransaction();
        // false asks DBUtil not to copy the cursor, and null passes no cancellation signal, so the
        // cursor stays open until the finally block.
        Cursor cursor = DBUtil.query(this.database, query, false, null);
        try {
            List<DeviceImageData> list = new ArrayList<>();
            // Indexes are looked up once before the loop; getColumnIndexOrThrow throws if a column
            // is missing from the result.
            int devId = CursorUtil.getColumnIndexOrThrow(cursor, "Pic_picDevId");
            int infix = CursorUtil.getColumnIndexOrThrow(cursor, "Pic_pathInfix");
            while (cursor.moveToNext()) {
                DeviceImageData data = new DeviceImageData();
                // PicData is built when either column is set, and null parts become empty strings.
                // For example, Pic_picDevId NULL with Pic_pathInfix "a/b" gives "" and "a/b". A
                // row with both NULL is still added, without PicData.
                if (!cursor.isNull(devId) || !cursor.isNull(infix)) {
                    PicData picData = new PicData();
                    picData.setPicDevId(cursor.isNull(devId) ? "" : cursor.getString(devId));
                    picData.setPathInfix(cursor.isNull(infix) ? "" : cursor.getString(infix));
                    data.setPicData(picData);
                }
                list.add(data);
            }
            return list;
        } finally {
            cursor.close();
            // Hands the query object back to Room's pool; it must not be used after this.
            query.release();
        }
    }

    /** The saved picture of these six keys, or null. */
    public final DeviceImageData getImage(String devId, int chlIndex, int picId, String frameTime, int picType, int eventType) {
        // The WHERE clause matches the unique index columns, so at most one row comes back.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM DeviceImageData WHERE devId = ? AND chlIndex = ? AND picId = ? AND frameTime = ? AND picType = ? AND eventType = ?", 6);
        query.bindString(1, devId);
        query.bindLong(2, chlIndex);
        query.bindLong(3, picId);
        query.bindString(4, frameTime);
        query.bindLong(5, picType);
        query.bindLong(6, eventType);
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.database, query, false, null);
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            DeviceImageData data = new DeviceImageData();
            data.setId(cursor.getLong(CursorUtil.getColumnIndexOrThrow(cursor, "id")));
            data.setCreateTime(cursor.getLong(CursorUtil.getColumnIndexOrThrow(cursor, "createTime")));
            // Key fields come from the arguments, which the WHERE clause made equal to the row's
            // values, instead of being read back from the cursor.
            data.setDevId(devId);
            data.setChlIndex(chlIndex);
            data.setPicId(picId);
            data.setFrameTime(frameTime);
            data.setPicType(picType);
            data.setEventType(eventType);
            data.setScaleWidth(cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "scaleWidth")));
            data.setScaleHeight(cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "scaleHeight")));
            data.setTargetType(cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "targetType")));
            // Unlike getImagesByExpTime, only Pic_pathInfix decides here: a row with just
            // Pic_picDevId set gets no PicData.
            if (!cursor.isNull(CursorUtil.getColumnIndexOrThrow(cursor, "Pic_pathInfix"))) {
                PicData picData = new PicData();
                picData.setPicDevId(string(cursor, "Pic_picDevId"));
                picData.setPathInfix(string(cursor, "Pic_pathInfix"));
                // Width and height go through number(), which does not check for NULL.
                picData.setPicWidth(number(cursor, "Pic_picWidth"));
                picData.setPicHeight(number(cursor, "Pic_picHeight"));
                data.setPicData(picData);
            }
            // Rect_left alone decides whether a rectangle exists; the other three sides are read
            // without NULL checks.
            if (!cursor.isNull(CursorUtil.getColumnIndexOrThrow(cursor, "Rect_left"))) {
                data.setRectData(new RectData(number(cursor, "Rect_left"), number(cursor, "Rect_top"),
                        number(cursor, "Rect_right"), number(cursor, "Rect_bottom")));
            }
            // The plate number decides whether plate data exists; its four integer fields may
            // still be null.
            if (!cursor.isNull(CursorUtil.getColumnIndexOrThrow(cursor, "PlateAttr_plateNumber"))) {
                data.setPlateAttrData(new PlateAttrData(string(cursor, "PlateAttr_plateNumber"), integer(cursor, "PlateAttr_plateColor"),
                        integer(cursor, "PlateAttr_vehicleColor"), integer(cursor, "PlateAttr_vehicleType"), integer(cursor, "PlateAttr_vehicleBrand")));
            }
            // Vehicle data exists when any of the three columns is set, and the unset ones are
            // passed as null.
            if (!cursor.isNull(CursorUtil.getColumnIndexOrThrow(cursor, "VehicleAttr_vehicleColor"))
                    || !cursor.isNull(CursorUtil.getColumnIndexOrThrow(cursor, "VehicleAttr_vehicleType"))
                    || !cursor.isNull(CursorUtil.getColumnIndexOrThrow(cursor, "VehicleAttr_vehicleBrand"))) {
                data.setVehicleAttrData(new VehicleAttrData(integer(cursor, "VehicleAttr_vehicleColor"),
                        integer(cursor, "VehicleAttr_vehicleType"), integer(cursor, "VehicleAttr_vehicleBrand")));
            }
            if (!cursor.isNull(CursorUtil.getColumnIndexOrThrow(cursor, "NonVehicleAttrData_nonMotorizedVehicleType"))) {
                data.setNonVehicleAttrData(new NonVehicleAttrData(integer(cursor, "NonVehicleAttrData_nonMotorizedVehicleType")));
            }
            // attrs goes to the constructor by position in this order, so reordering these names
            // reorders the arguments.
            String[] person = {"gender", "age", "orient", "hat", "glasses", "backpack", "shoulderBag", "upperLength",
                    "lowerLength", "upperColor", "lowerColor", "skirt", "mask"};
            Integer[] attrs = new Integer[person.length];
            boolean hasPerson = false;
            for (int i = 0; i < person.length; i++) {
                attrs[i] = integer(cursor, "PersonAttrData_" + person[i]);
                // A single non-null column is enough: with only PersonAttrData_age = 30, attrs[1]
                // is 30, hasPerson is true and the other twelve values are null.
                hasPerson |= attrs[i] != null;
            }
            if (hasPerson) {
                data.setPersonAttrData(new PersonAttrData(attrs[0], attrs[1], attrs[2], attrs[3], attrs[4], attrs[5],
                        attrs[6], attrs[7], attrs[8], attrs[9], attrs[10], attrs[11], attrs[12]));
            }
            return data;
        } finally {
            cursor.close();
            query.release();
        }
    }

    /**
     * Reads a TEXT column and turns NULL into an empty string.
     */
    private static String string(Cursor cursor, String column) {
        int index = CursorUtil.getColumnIndexOrThrow(cursor, column);
        return cursor.isNull(index) ? "" : cursor.getString(index);
    }

    /**
     * Reads an int with no NULL check, so a NULL column yields whatever the cursor returns for
     * NULL.
     */
    private static int number(Cursor cursor, String column) {
        return cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, column));
    }

    /**
     * Boxed read that keeps NULL as null, so a missing value stays distinguishable from 0.
     */
    private static Integer integer(Cursor cursor, String column) {
        int index = CursorUtil.getColumnIndexOrThrow(cursor, column);
        return cursor.isNull(index) ? null : cursor.getInt(index);
    }

    /**
     * Runs secondQueryStatement inside a transaction, with createTime as its only parameter; the
     * affected-row count is discarded.
     */
    public final void deleteExpiredImages(long createTime) {
        this.database.assertNotSuspendingTransaction();
        // The statement is acquired before the transaction starts and released in finally after
        // endTransaction, so it is handed back even when execution throws.
        SupportSQLiteStatement statement = this.secondQueryStatement.acquire();
        statement.bindLong(1, createTime);
        this.database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.secondQueryStatement.release(statement);
        }
    }
}
