/*
 * Stores and reads Push1Info records in the SQLite table push1_info_tb through Room, moving each
 * of the table's 23 columns between a Push1Info getter on write and its setter on read. Each
 * interface method without the Inner suffix hands this instance and its arguments to
 * Push1InfoDao.DefaultImpls, while the matching Inner methods do the database work. Writes and
 * deletes wrap their statement in beginTransaction, setTransactionSuccessful and endTransaction.
 * Reads run a pooled query, turn cursor rows into new Push1Info objects, and close the cursor and
 * release the query in finally. Time filters and ordering parse the text columns pushMsgTime and
 * pushMsgDevTime with strftime('%s', ...), so their bounds are Unix seconds.
 */
package com.zalvolio.module.pushsdk.manager.db.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.zalvolio.module.pushsdk.manager.bean.Push1Info;
import com.zalvolio.module.pushsdk.manager.bean.Push1InfoConverter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Holds one RoomDatabase plus the adapters, shared statements and converter built for it in the
 * constructor, so an instance is bound to the database it was created with and reuses those
 * objects on every later call.
 */
public final class Push1InfoDao_Impl implements Push1InfoDao {
  /**
   * Database that every statement here runs against; its transaction methods bracket each write
   * and delete, and it is passed to DBUtil.query for the three reads.
   */
  private final RoomDatabase __db;

  /**
   * Prepared INSERT OR IGNORE used by both insertInner overloads; it binds all 23 columns from a
   * Push1Info.
   */
  private final EntityInsertionAdapter<Push1Info> __insertionAdapterOfPush1Info;

  /**
   * Prepared DELETE keyed only on uid, used by deleteAllInner; every other field of the passed
   * objects is ignored.
   */
  private final EntityDeletionOrUpdateAdapter<Push1Info> __deletionAdapterOfPush1Info;

  /**
   * Prepared full-row UPDATE keyed on uid, used by updatePush1InfoInner.
   */
  private final EntityDeletionOrUpdateAdapter<Push1Info> __updateAdapterOfPush1Info;

  /**
   * Reusable DELETE by pdId for deleteInner; it has to be released after each acquire so the next
   * call can reuse the same compiled statement.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteInner;

  /**
   * Reusable DELETE of rows whose parsed pushMsgTime is at or before a bound, used by
   * deleteOverTimeInner.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteOverTimeInner;

  /**
   * Turns relationVideoChannels into a String before binding and back after reading; it is shared
   * by the insert and update binds and by all three read methods.
   */
  private final Push1InfoConverter __push1InfoConverter = new Push1InfoConverter();

  /**
   * Only builds the adapters and statements; no SQL runs here, because Room calls createQuery when
   * a statement is first acquired, not at construction.
   */
  public Push1InfoDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPush1Info = new EntityInsertionAdapter<Push1Info>(__db) {
      @Override
      public String createQuery() {
        // The column list and the 23 placeholders must stay in the same order as the bind
        // positions below. OR IGNORE makes a row that breaks a uniqueness, NOT NULL or CHECK
        // constraint be skipped without an exception. nullif(?, 0) sends a uid of 0 as NULL,
        // which, with uid as an integer primary key, lets SQLite assign the next rowid; a uid of
        // 42 is inserted as 42, and if 42 is already taken the row is skipped.
        return "INSERT OR IGNORE INTO `push1_info_tb` (`uid`,`pdId`,`isDeletedMsg`,`msgId`,`devId`,`devName`,`devSN`,`devMD5SN`,`devType`,`devProductType`,`channelID`,`channelIndex`,`channelName`,`pushMsgType`,`pushMsgSubType`,`pushMsgDes`,`pushMsgDevTime`,`pushMsgTime`,`pushMsgTimeDes`,`isOfflineMsg`,`isRead`,`relationVideoChannels`,`transData`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Push1Info value) {
        stmt.bindLong(1, value.getUid());
        if (value.getPdId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPdId());
        }
        // Booleans are stored as integers, true as 1 and false as 0; the read methods treat any
        // nonzero value as true.
        final int _tmp = value.isDeletedMsg() ? 1 : 0;
        stmt.bindLong(3, _tmp);
        if (value.getMsgId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getMsgId());
        }
        if (value.getDevId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDevId());
        }
        if (value.getDevName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getDevName());
        }
        if (value.getDevSN() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getDevSN());
        }
        if (value.getDevMD5SN() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getDevMD5SN());
        }
        if (value.getDevType() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getDevType());
        }
        if (value.getDevProductType() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getDevProductType());
        }
        if (value.getChannelID() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getChannelID());
        }
        // channelIndex comes from a primitive int, so it is bound directly with no null branch.
        stmt.bindLong(12, value.getChannelIndex());
        if (value.getChannelName() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getChannelName());
        }
        if (value.getPushMsgType() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getPushMsgType());
        }
        if (value.getPushMsgSubType() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getPushMsgSubType());
        }
        if (value.getPushMsgDes() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getPushMsgDes());
        }
        if (value.getPushMsgDevTime() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getPushMsgDevTime());
        }
        if (value.getPushMsgTime() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getPushMsgTime());
        }
        if (value.getPushMsgTimeDes() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getPushMsgTimeDes());
        }
        final int _tmp_1 = value.isOfflineMsg() ? 1 : 0;
        stmt.bindLong(20, _tmp_1);
        final int _tmp_2 = value.isRead() ? 1 : 0;
        stmt.bindLong(21, _tmp_2);
        // relationVideoChannels is stored in the converter's String form; if the converter returns
        // null, the column gets SQL NULL.
        final String _tmp_3 = __push1InfoConverter.objToString(value.getRelationVideoChannels());
        if (_tmp_3 == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, _tmp_3);
        }
        if (value.getTransData() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getTransData());
        }
      }
    };
    this.__deletionAdapterOfPush1Info = new EntityDeletionOrUpdateAdapter<Push1Info>(__db) {
      @Override
      public String createQuery() {
        // Only uid identifies the row, so a Push1Info whose uid is not in the table deletes
        // nothing.
        return "DELETE FROM `push1_info_tb` WHERE `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Push1Info value) {
        stmt.bindLong(1, value.getUid());
      }
    };
    this.__updateAdapterOfPush1Info = new EntityDeletionOrUpdateAdapter<Push1Info>(__db) {
      @Override
      public String createQuery() {
        // Writes every column, including uid, from the same object; because the WHERE value at
        // position 24 is that same uid, the key itself never changes. OR ABORT turns a constraint
        // violation into an exception, which leaves the batch in updatePush1InfoInner unmarked and
        // so rolled back.
        return "UPDATE OR ABORT `push1_info_tb` SET `uid` = ?,`pdId` = ?,`isDeletedMsg` = ?,`msgId` = ?,`devId` = ?,`devName` = ?,`devSN` = ?,`devMD5SN` = ?,`devType` = ?,`devProductType` = ?,`channelID` = ?,`channelIndex` = ?,`channelName` = ?,`pushMsgType` = ?,`pushMsgSubType` = ?,`pushMsgDes` = ?,`pushMsgDevTime` = ?,`pushMsgTime` = ?,`pushMsgTimeDes` = ?,`isOfflineMsg` = ?,`isRead` = ?,`relationVideoChannels` = ?,`transData` = ? WHERE `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Push1Info value) {
        stmt.bindLong(1, value.getUid());
        if (value.getPdId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPdId());
        }
        final int _tmp = value.isDeletedMsg() ? 1 : 0;
        stmt.bindLong(3, _tmp);
        if (value.getMsgId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getMsgId());
        }
        if (value.getDevId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDevId());
        }
        if (value.getDevName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getDevName());
        }
        if (value.getDevSN() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getDevSN());
        }
        if (value.getDevMD5SN() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getDevMD5SN());
        }
        if (value.getDevType() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getDevType());
        }
        if (value.getDevProductType() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getDevProductType());
        }
        if (value.getChannelID() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getChannelID());
        }
        stmt.bindLong(12, value.getChannelIndex());
        if (value.getChannelName() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getChannelName());
        }
        if (value.getPushMsgType() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getPushMsgType());
        }
        if (value.getPushMsgSubType() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getPushMsgSubType());
        }
        if (value.getPushMsgDes() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getPushMsgDes());
        }
        if (value.getPushMsgDevTime() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getPushMsgDevTime());
        }
        if (value.getPushMsgTime() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getPushMsgTime());
        }
        if (value.getPushMsgTimeDes() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getPushMsgTimeDes());
        }
        final int _tmp_1 = value.isOfflineMsg() ? 1 : 0;
        stmt.bindLong(20, _tmp_1);
        final int _tmp_2 = value.isRead() ? 1 : 0;
        stmt.bindLong(21, _tmp_2);
        final String _tmp_3 = __push1InfoConverter.objToString(value.getRelationVideoChannels());
        if (_tmp_3 == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, _tmp_3);
        }
        if (value.getTransData() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getTransData());
        }
        // Position 24 is the WHERE uid; an object whose uid has no row matches nothing and adds 0
        // to the update count.
        stmt.bindLong(24, value.getUid());
      }
    };
    this.__preparedStmtOfDeleteInner = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every row whose pdId equals the argument, whatever its isDeletedMsg flag, so the
        // rows really leave the table, unlike the isDeletedMsg filter that the list queries apply.
        final String _query = "DELETE FROM push1_info_tb WHERE pdId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteOverTimeInner = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // strftime('%s', ...) parses the text pushMsgTime into Unix seconds, and the type name
        // Long gets NUMERIC affinity under SQLite's rules, so the result compares as a number.
        // With a bound of 500, rows at 300 and 500 seconds are deleted and a row at 501 stays. A
        // pushMsgTime that strftime cannot parse gives NULL, the comparison is then not true, and
        // that row is kept.
        final String _query = "DELETE FROM push1_info_tb WHERE cast(strftime('%s',pushMsgTime) as Long) <=?";
        return _query;
      }
    };
  }

  /**
   * No type converters have to be supplied to the database for this DAO; the only one it uses is
   * created in its own field.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // The public entry points delegate to the interface's default implementations.
  @Override
  public void insert(final Push1Info push1Info) {
    Push1InfoDao.DefaultImpls.insert(this, push1Info);
  }

  @Override
  public long insertInner(final Push1Info push1Info) {
    // Room's check against running this blocking call inside a suspending transaction; if the
    // check fails it throws before any statement runs.
    __db.assertNotSuspendingTransaction();
    // Begin, mark successful, end: if insertAndReturnId throws, setTransactionSuccessful is
    // skipped and endTransaction in finally rolls the insert back instead of committing it.
    __db.beginTransaction();
    try {
      // Returns the new rowid, or -1 when OR IGNORE skipped the row, so callers can tell a
      // conflicting row from a fresh insert.
      final long _result = __insertionAdapterOfPush1Info.insertAndReturnId(push1Info);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final List<Push1Info> push1Info) {
    Push1InfoDao.DefaultImpls.insert(this, push1Info);
  }

  @Override
  public void insertInner(final List<Push1Info> push1Info) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs the one prepared insert for each list element inside a single transaction; a row
      // skipped by OR IGNORE does not stop the rest, but an exception rolls back the whole list.
      // This overload returns no ids.
      __insertionAdapterOfPush1Info.insert(push1Info);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Push1Info> queryAll() {
    return Push1InfoDao.DefaultImpls.queryAll(this);
  }

  @Override
  public List<Push1Info> queryAllInner() {
    // Leaves out rows whose isDeletedMsg is nonzero and sorts the newest pushMsgTime first. A
    // pushMsgTime that cannot be parsed sorts as NULL, which SQLite places last in DESC order, and
    // rows with equal times have no fixed order.
    final String _sql = "SELECT * FROM push1_info_tb WHERE isDeletedMsg = 0 ORDER BY cast(strftime('%s',pushMsgTime) as Long) DESC";
    // Takes a pooled query object with zero bind slots; it must be released after the cursor is
    // closed, which the finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false asks for the cursor as returned instead of a copied one, and null means no
    // cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are found by name in the SELECT * result; if the table lacks any of these names,
      // getColumnIndexOrThrow throws before a row is read.
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfPdId = CursorUtil.getColumnIndexOrThrow(_cursor, "pdId");
      final int _cursorIndexOfIsDeletedMsg = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeletedMsg");
      final int _cursorIndexOfMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "msgId");
      final int _cursorIndexOfDevId = CursorUtil.getColumnIndexOrThrow(_cursor, "devId");
      final int _cursorIndexOfDevName = CursorUtil.getColumnIndexOrThrow(_cursor, "devName");
      final int _cursorIndexOfDevSN = CursorUtil.getColumnIndexOrThrow(_cursor, "devSN");
      final int _cursorIndexOfDevMD5SN = CursorUtil.getColumnIndexOrThrow(_cursor, "devMD5SN");
      final int _cursorIndexOfDevType = CursorUtil.getColumnIndexOrThrow(_cursor, "devType");
      final int _cursorIndexOfDevProductType = CursorUtil.getColumnIndexOrThrow(_cursor, "devProductType");
      final int _cursorIndexOfChannelID = CursorUtil.getColumnIndexOrThrow(_cursor, "channelID");
      final int _cursorIndexOfChannelIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "channelIndex");
      final int _cursorIndexOfChannelName = CursorUtil.getColumnIndexOrThrow(_cursor, "channelName");
      final int _cursorIndexOfPushMsgType = CursorUtil.getColumnIndexOrThrow(_cursor, "pushMsgType");
      final int _cursorIndexOfPushMsgSubType = CursorUtil.getColumnIndexOrThrow(_cursor, "pushMsgSubType");
      final int _cursorIndexOfPushMsgDes = CursorUtil.getColumnIndexOrThrow(_cursor, "pushMsgDes");
      final int _cursorIndexOfPushMsgDevTime = CursorUtil.getColumnIndexOrThrow(_cursor, "pushMsgDevTime");
      final int _cursorIndexOfPushMsgTime = CursorUtil.getColumnIndexOrThrow(_cursor, "pushMsgTime");
      final int _cursorIndexOfPushMsgTimeDes = CursorUtil.getColumnIndexOrThrow(_cursor, "pushMsgTimeDes");
      final int _cursorIndexOfIsOfflineMsg = CursorUtil.getColumnIndexOrThrow(_cursor, "isOfflineMsg");
      final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isRead");
      final int _cursorIndexOfRelationVideoChannels = CursorUtil.getColumnIndexOrThrow(_cursor, "relationVideoChannels");
      final int _cursorIndexOfTransData = CursorUtil.getColumnIndexOrThrow(_cursor, "transData");
      // Sized to the row count up front; with no matching rows the loop never runs and an empty
      // list, not null, is returned.
      final List<Push1Info> _result = new ArrayList<Push1Info>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Push1Info _item;
        // A new Push1Info per row, filled only through setters, so each result is independent of
        // the cursor once it closes.
        _item = new Push1Info();
        final long _tmpUid;
        // uid is read as a long with no null check, mirroring the primitive getUid bound when
        // writing.
        _tmpUid = _cursor.getLong(_cursorIndexOfUid);
        _item.setUid(_tmpUid);
        final String _tmpPdId;
        // Each nullable text column is tested with isNull first so SQL NULL maps to null; the same
        // pattern repeats for every String column below.
        if (_cursor.isNull(_cursorIndexOfPdId)) {
          _tmpPdId = null;
        } else {
          _tmpPdId = _cursor.getString(_cursorIndexOfPdId);
        }
        _item.setPdId(_tmpPdId);
        final boolean _tmpIsDeletedMsg;
        final int _tmp;
        // isDeletedMsg is an integer flag: 0 maps to false and any other value, not only 1, maps
        // to true.
        _tmp = _cursor.getInt(_cursorIndexOfIsDeletedMsg);
        _tmpIsDeletedMsg = _tmp != 0;
        _item.setDeletedMsg(_tmpIsDeletedMsg);
        final String _tmpMsgId;
        if (_cursor.isNull(_cursorIndexOfMsgId)) {
          _tmpMsgId = null;
        } else {
          _tmpMsgId = _cursor.getString(_cursorIndexOfMsgId);
        }
        _item.setMsgId(_tmpMsgId);
        final String _tmpDevId;
        if (_cursor.isNull(_cursorIndexOfDevId)) {
          _tmpDevId = null;
        } else {
          _tmpDevId = _cursor.getString(_cursorIndexOfDevId);
        }
        _item.setDevId(_tmpDevId);
        final String _tmpDevName;
        if (_cursor.isNull(_cursorIndexOfDevName)) {
          _tmpDevName = null;
        } else {
          _tmpDevName = _cursor.getString(_cursorIndexOfDevName);
        }
        _item.setDevName(_tmpDevName);
        final String _tmpDevSN;
        if (_cursor.isNull(_cursorIndexOfDevSN)) {
          _tmpDevSN = null;
        } else {
          _tmpDevSN = _cursor.getString(_cursorIndexOfDevSN);
        }
        _item.setDevSN(_tmpDevSN);
        final String _tmpDevMD5SN;
        if (_cursor.isNull(_cursorIndexOfDevMD5SN)) {
          _tmpDevMD5SN = null;
        } else {
          _tmpDevMD5SN = _cursor.getString(_cursorIndexOfDevMD5SN);
        }
        _item.setDevMD5SN(_tmpDevMD5SN);
        final String _tmpDevType;
        if (_cursor.isNull(_cursorIndexOfDevType)) {
          _tmpDevType = null;
        } else {
          _tmpDevType = _cursor.getString(_cursorIndexOfDevType);
        }
        _item.setDevType(_tmpDevType);
        final String _tmpDevProductType;
        if (_cursor.isNull(_cursorIndexOfDevProductType)) {
          _tmpDevProductType = null;
        } else {
          _tmpDevProductType = _cursor.getString(_cursorIndexOfDevProductType);
        }
        _item.setDevProductType(_tmpDevProductType);
        final String _tmpChannelID;
        if (_cursor.isNull(_cursorIndexOfChannelID)) {
          _tmpChannelID = null;
        } else {
          _tmpChannelID = _cursor.getString(_cursorIndexOfChannelID);
        }
        _item.setChannelID(_tmpChannelID);
        final int _tmpChannelIndex;
        // channelIndex is read straight into the primitive setter, mirroring the bindLong used on
        // write.
        _tmpChannelIndex = _cursor.getInt(_cursorIndexOfChannelIndex);
        _item.setChannelIndex(_tmpChannelIndex);
        final String _tmpChannelName;
        if (_cursor.isNull(_cursorIndexOfChannelName)) {
          _tmpChannelName = null;
        } else {
          _tmpChannelName = _cursor.getString(_cursorIndexOfChannelName);
        }
        _item.setChannelName(_tmpChannelName);
        final String _tmpPushMsgType;
        if (_cursor.isNull(_cursorIndexOfPushMsgType)) {
          _tmpPushMsgType = null;
        } else {
          _tmpPushMsgType = _cursor.getString(_cursorIndexOfPushMsgType);
        }
        _item.setPushMsgType(_tmpPushMsgType);
        final String _tmpPushMsgSubType;
        if (_cursor.isNull(_cursorIndexOfPushMsgSubType)) {
          _tmpPushMsgSubType = null;
        } else {
          _tmpPushMsgSubType = _cursor.getString(_cursorIndexOfPushMsgSubType);
        }
        _item.setPushMsgSubType(_tmpPushMsgSubType);
        final String _tmpPushMsgDes;
        if (_cursor.isNull(_cursorIndexOfPushMsgDes)) {
          _tmpPushMsgDes = null;
        } else {
          _tmpPushMsgDes = _cursor.getString(_cursorIndexOfPushMsgDes);
        }
        _item.setPushMsgDes(_tmpPushMsgDes);
        final String _tmpPushMsgDevTime;
        if (_cursor.isNull(_cursorIndexOfPushMsgDevTime)) {
          _tmpPushMsgDevTime = null;
        } else {
          _tmpPushMsgDevTime = _cursor.getString(_cursorIndexOfPushMsgDevTime);
        }
        _item.setPushMsgDevTime(_tmpPushMsgDevTime);
        final String _tmpPushMsgTime;
        if (_cursor.isNull(_cursorIndexOfPushMsgTime)) {
          _tmpPushMsgTime = null;
        } else {
          _tmpPushMsgTime = _cursor.getString(_cursorIndexOfPushMsgTime);
        }
        _item.setPushMsgTime(_tmpPushMsgTime);
        final String _tmpPushMsgTimeDes;
        if (_cursor.isNull(_cursorIndexOfPushMsgTimeDes)) {
          _tmpPushMsgTimeDes = null;
        } else {
          _tmpPushMsgTimeDes = _cursor.getString(_cursorIndexOfPushMsgTimeDes);
        }
        _item.setPushMsgTimeDes(_tmpPushMsgTimeDes);
        final boolean _tmpIsOfflineMsg;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsOfflineMsg);
        _tmpIsOfflineMsg = _tmp_1 != 0;
        _item.setOfflineMsg(_tmpIsOfflineMsg);
        final boolean _tmpIsRead;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsRead);
        _tmpIsRead = _tmp_2 != 0;
        _item.setRead(_tmpIsRead);
        final String _tmp_3;
        if (_cursor.isNull(_cursorIndexOfRelationVideoChannels)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getString(_cursorIndexOfRelationVideoChannels);
        }
        // stringToObj is called even when the column is NULL, so in that case the converter
        // receives null as input.
        _item.setRelationVideoChannels(__push1InfoConverter.stringToObj(_tmp_3));
        final String _tmpTransData;
        if (_cursor.isNull(_cursorIndexOfTransData)) {
          _tmpTransData = null;
        } else {
          _tmpTransData = _cursor.getString(_cursorIndexOfTransData);
        }
        _item.setTransData(_tmpTransData);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the pooled query is released, on normal return and on
      // exception alike.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int updatePush1Info(final Push1Info... push1Info) {
    return Push1InfoDao.DefaultImpls.updatePush1Info(this, push1Info);
  }

  @Override
  public int updatePush1InfoInner(final Push1Info... push1Info) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple runs the UPDATE once per argument and returns the sum of rows changed; with
      // three objects of which one has an unknown uid, the result is 2. An empty array gives 0.
      final int _result = __updateAdapterOfPush1Info.handleMultiple(push1Info);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // If OR ABORT throws on any element, the transaction was never marked successful, so updates
      // made for earlier elements are rolled back here.
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll(final Push1Info... push1Info) {
    Push1InfoDao.DefaultImpls.deleteAll(this, push1Info);
  }

  @Override
  public void deleteAllInner(final Push1Info... push1Info) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Deletes by uid for each argument; the count handleMultiple returns is dropped, so the
      // caller cannot learn whether any row existed.
      __deletionAdapterOfPush1Info.handleMultiple(push1Info);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final String pushMsgId) {
    Push1InfoDao.DefaultImpls.delete(this, pushMsgId);
  }

  /**
   * The argument is compared with the pdId column; msgId plays no part in this delete.
   */
  @Override
  public void deleteInner(final String pushMsgId) {
    __db.assertNotSuspendingTransaction();
    // Takes the shared compiled DELETE; binding happens before the transaction begins, and the
    // statement is handed back in finally after endTransaction.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteInner.acquire();
    int _argIndex = 1;
    // A null argument binds NULL, and pdId = NULL is never true in SQL, so nothing is deleted.
    if (pushMsgId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, pushMsgId);
    }
    __db.beginTransaction();
    try {
      // The number of deleted rows is discarded; zero matches is not an error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Releasing lets the next deleteInner reuse this statement; without it, each later acquire
      // would have to prepare a new one.
      __preparedStmtOfDeleteInner.release(_stmt);
    }
  }

  @Override
  public void deleteOverTime(final long pushMsgTimeStart) {
    Push1InfoDao.DefaultImpls.deleteOverTime(this, pushMsgTimeStart);
  }

  @Override
  public void deleteOverTimeInner(final long pushMsgTimeStart) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteOverTimeInner.acquire();
    int _argIndex = 1;
    // The bound is compared with strftime('%s', ...) output, so it must be Unix seconds; a
    // millisecond timestamp is a thousand times larger and would put the cutoff far in the future,
    // deleting every row whose time parses.
    _stmt.bindLong(_argIndex, pushMsgTimeStart);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteOverTimeInner.release(_stmt);
    }
  }

  @Override
  public List<Push1Info> queryAllByParam(final long pushMsgTimeStart,
      final long pushMsgTimeEnd, final long pushMsgDevTimeStart, final long pushMsgDevTimeEnd) {
    return Push1InfoDao.DefaultImpls.queryAllByParam(this, pushMsgTimeStart, pushMsgTimeEnd,
        pushMsgDevTimeStart, pushMsgDevTimeEnd);
  }

  // A negative end time means the range has no upper bound.
  @Override
  public List<Push1Info> queryAllByParamInner(final long pushMsgTimeStart,
      final long pushMsgTimeEnd, final long pushMsgDevTimeStart, final long pushMsgDevTimeEnd) {
    // A row is returned only when isDeletedMsg is 0 and one branch matches. An empty
    // pushMsgDevTime uses the pushMsgTime range, and a non-empty one uses the pushMsgDevTime range
    // instead. A NULL pushMsgDevTime satisfies neither = '' nor != '' and is never returned.
    // Results are ordered by pushMsgTime even when the dev time did the filtering.
    final String _sql = "SELECT * FROM push1_info_tb WHERE isDeletedMsg = 0 AND ((pushMsgDevTime = '' AND cast(strftime('%s',pushMsgTime) as Long) >=? AND (? < 0 OR cast(strftime('%s',pushMsgTime) as Long) <=?)) OR (pushMsgDevTime != '' AND cast(strftime('%s',pushMsgDevTime) as Long) >=? AND (? < 0 OR cast(strftime('%s',pushMsgDevTime) as Long) <=?))) ORDER BY cast(strftime('%s',pushMsgTime) as Long) DESC";
    // Six slots for six placeholders, because each end bound appears twice: once in the ? < 0 test
    // and once as the limit.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 6);
    int _argIndex = 1;
    // Placeholder order: 1 is the start, 2 and 3 the end of the pushMsgTime range; 4 is the start,
    // 5 and 6 the end of the pushMsgDevTime range.
    _statement.bindLong(_argIndex, pushMsgTimeStart);
    _argIndex = 2;
    _statement.bindLong(_argIndex, pushMsgTimeEnd);
    _argIndex = 3;
    // The same end value again: with pushMsgTimeStart 100 and pushMsgTimeEnd -1, slot 2 makes ? <
    // 0 true and slot 3 never limits, so any parsed time from 100 upward matches; with an end of
    // 200, only times from 100 to 200 match.
    _statement.bindLong(_argIndex, pushMsgTimeEnd);
    _argIndex = 4;
    // The start bounds have no negative escape: a start of -1 admits any parsed time at or after
    // -1 second, which covers every non-negative Unix time.
    _statement.bindLong(_argIndex, pushMsgDevTimeStart);
    _argIndex = 5;
    _statement.bindLong(_argIndex, pushMsgDevTimeEnd);
    _argIndex = 6;
    _statement.bindLong(_argIndex, pushMsgDevTimeEnd);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfPdId = CursorUtil.getColumnIndexOrThrow(_cursor, "pdId");
      final int _cursorIndexOfIsDeletedMsg = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeletedMsg");
      final int _cursorIndexOfMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "msgId");
      final int _cursorIndexOfDevId = CursorUtil.getColumnIndexOrThrow(_cursor, "devId");
      final int _cursorIndexOfDevName = CursorUtil.getColumnIndexOrThrow(_cursor, "devName");
      final int _cursorIndexOfDevSN = CursorUtil.getColumnIndexOrThrow(_cursor, "devSN");
      final int _cursorIndexOfDevMD5SN = CursorUtil.getColumnIndexOrThrow(_cursor, "devMD5SN");
      final int _cursorIndexOfDevType = CursorUtil.getColumnIndexOrThrow(_cursor, "devType");
      final int _cursorIndexOfDevProductType = CursorUtil.getColumnIndexOrThrow(_cursor, "devProductType");
      final int _cursorIndexOfChannelID = CursorUtil.getColumnIndexOrThrow(_cursor, "channelID");
      final int _cursorIndexOfChannelIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "channelIndex");
      final int _cursorIndexOfChannelName = CursorUtil.getColumnIndexOrThrow(_cursor, "channelName");
      final int _cursorIndexOfPushMsgType = CursorUtil.getColumnIndexOrThrow(_cursor, "pushMsgType");
      final int _cursorIndexOfPushMsgSubType = CursorUtil.getColumnIndexOrThrow(_cursor, "pushMsgSubType");
      final int _cursorIndexOfPushMsgDes = CursorUtil.getColumnIndexOrThrow(_cursor, "pushMsgDes");
      final int _cursorIndexOfPushMsgDevTime = CursorUtil.getColumnIndexOrThrow(_cursor, "pushMsgDevTime");
      final int _cursorIndexOfPushMsgTime = CursorUtil.getColumnIndexOrThrow(_cursor, "pushMsgTime");
      final int _cursorIndexOfPushMsgTimeDes = CursorUtil.getColumnIndexOrThrow(_cursor, "pushMsgTimeDes");
      final int _cursorIndexOfIsOfflineMsg = CursorUtil.getColumnIndexOrThrow(_cursor, "isOfflineMsg");
      final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isRead");
      final int _cursorIndexOfRelationVideoChannels = CursorUtil.getColumnIndexOrThrow(_cursor, "relationVideoChannels");
      final int _cursorIndexOfTransData = CursorUtil.getColumnIndexOrThrow(_cursor, "transData");
      final List<Push1Info> _result = new ArrayList<Push1Info>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Push1Info _item;
        // The row mapping is the same as in queryAllInner, so a column added to the table needs
        // the same change in all three read methods and in both bind methods.
        _item = new Push1Info();
        final long _tmpUid;
        _tmpUid = _cursor.getLong(_cursorIndexOfUid);
        _item.setUid(_tmpUid);
        final String _tmpPdId;
        if (_cursor.isNull(_cursorIndexOfPdId)) {
          _tmpPdId = null;
        } else {
          _tmpPdId = _cursor.getString(_cursorIndexOfPdId);
        }
        _item.setPdId(_tmpPdId);
        final boolean _tmpIsDeletedMsg;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsDeletedMsg);
        _tmpIsDeletedMsg = _tmp != 0;
        _item.setDeletedMsg(_tmpIsDeletedMsg);
        final String _tmpMsgId;
        if (_cursor.isNull(_cursorIndexOfMsgId)) {
          _tmpMsgId = null;
        } else {
          _tmpMsgId = _cursor.getString(_cursorIndexOfMsgId);
        }
        _item.setMsgId(_tmpMsgId);
        final String _tmpDevId;
        if (_cursor.isNull(_cursorIndexOfDevId)) {
          _tmpDevId = null;
        } else {
          _tmpDevId = _cursor.getString(_cursorIndexOfDevId);
        }
        _item.setDevId(_tmpDevId);
        final String _tmpDevName;
        if (_cursor.isNull(_cursorIndexOfDevName)) {
          _tmpDevName = null;
        } else {
          _tmpDevName = _cursor.getString(_cursorIndexOfDevName);
        }
        _item.setDevName(_tmpDevName);
        final String _tmpDevSN;
        if (_cursor.isNull(_cursorIndexOfDevSN)) {
          _tmpDevSN = null;
        } else {
          _tmpDevSN = _cursor.getString(_cursorIndexOfDevSN);
        }
        _item.setDevSN(_tmpDevSN);
        final String _tmpDevMD5SN;
        if (_cursor.isNull(_cursorIndexOfDevMD5SN)) {
          _tmpDevMD5SN = null;
        } else {
          _tmpDevMD5SN = _cursor.getString(_cursorIndexOfDevMD5SN);
        }
        _item.setDevMD5SN(_tmpDevMD5SN);
        final String _tmpDevType;
        if (_cursor.isNull(_cursorIndexOfDevType)) {
          _tmpDevType = null;
        } else {
          _tmpDevType = _cursor.getString(_cursorIndexOfDevType);
        }
        _item.setDevType(_tmpDevType);
        final String _tmpDevProductType;
        if (_cursor.isNull(_cursorIndexOfDevProductType)) {
          _tmpDevProductType = null;
        } else {
          _tmpDevProductType = _cursor.getString(_cursorIndexOfDevProductType);
        }
        _item.setDevProductType(_tmpDevProductType);
        final String _tmpChannelID;
        if (_cursor.isNull(_cursorIndexOfChannelID)) {
          _tmpChannelID = null;
        } else {
          _tmpChannelID = _cursor.getString(_cursorIndexOfChannelID);
        }
        _item.setChannelID(_tmpChannelID);
        final int _tmpChannelIndex;
        _tmpChannelIndex = _cursor.getInt(_cursorIndexOfChannelIndex);
        _item.setChannelIndex(_tmpChannelIndex);
        final String _tmpChannelName;
        if (_cursor.isNull(_cursorIndexOfChannelName)) {
          _tmpChannelName = null;
        } else {
          _tmpChannelName = _cursor.getString(_cursorIndexOfChannelName);
        }
        _item.setChannelName(_tmpChannelName);
        final String _tmpPushMsgType;
        if (_cursor.isNull(_cursorIndexOfPushMsgType)) {
          _tmpPushMsgType = null;
        } else {
          _tmpPushMsgType = _cursor.getString(_cursorIndexOfPushMsgType);
        }
        _item.setPushMsgType(_tmpPushMsgType);
        final String _tmpPushMsgSubType;
        if (_cursor.isNull(_cursorIndexOfPushMsgSubType)) {
          _tmpPushMsgSubType = null;
        } else {
          _tmpPushMsgSubType = _cursor.getString(_cursorIndexOfPushMsgSubType);
        }
        _item.setPushMsgSubType(_tmpPushMsgSubType);
        final String _tmpPushMsgDes;
        if (_cursor.isNull(_cursorIndexOfPushMsgDes)) {
          _tmpPushMsgDes = null;
        } else {
          _tmpPushMsgDes = _cursor.getString(_cursorIndexOfPushMsgDes);
        }
        _item.setPushMsgDes(_tmpPushMsgDes);
        final String _tmpPushMsgDevTime;
        if (_cursor.isNull(_cursorIndexOfPushMsgDevTime)) {
          _tmpPushMsgDevTime = null;
        } else {
          _tmpPushMsgDevTime = _cursor.getString(_cursorIndexOfPushMsgDevTime);
        }
        _item.setPushMsgDevTime(_tmpPushMsgDevTime);
        final String _tmpPushMsgTime;
        if (_cursor.isNull(_cursorIndexOfPushMsgTime)) {
          _tmpPushMsgTime = null;
        } else {
          _tmpPushMsgTime = _cursor.getString(_cursorIndexOfPushMsgTime);
        }
        _item.setPushMsgTime(_tmpPushMsgTime);
        final String _tmpPushMsgTimeDes;
        if (_cursor.isNull(_cursorIndexOfPushMsgTimeDes)) {
          _tmpPushMsgTimeDes = null;
        } else {
          _tmpPushMsgTimeDes = _cursor.getString(_cursorIndexOfPushMsgTimeDes);
        }
        _item.setPushMsgTimeDes(_tmpPushMsgTimeDes);
        final boolean _tmpIsOfflineMsg;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsOfflineMsg);
        _tmpIsOfflineMsg = _tmp_1 != 0;
        _item.setOfflineMsg(_tmpIsOfflineMsg);
        final boolean _tmpIsRead;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsRead);
        _tmpIsRead = _tmp_2 != 0;
        _item.setRead(_tmpIsRead);
        final String _tmp_3;
        if (_cursor.isNull(_cursorIndexOfRelationVideoChannels)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getString(_cursorIndexOfRelationVideoChannels);
        }
        // As in the other reads, a NULL relationVideoChannels column reaches stringToObj as null.
        _item.setRelationVideoChannels(__push1InfoConverter.stringToObj(_tmp_3));
        final String _tmpTransData;
        if (_cursor.isNull(_cursorIndexOfTransData)) {
          _tmpTransData = null;
        } else {
          _tmpTransData = _cursor.getString(_cursorIndexOfTransData);
        }
        _item.setTransData(_tmpTransData);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Push1Info queryInfo(final String pushMsgId) {
    return Push1InfoDao.DefaultImpls.queryInfo(this, pushMsgId);
  }

  /**
   * The argument is compared with the pdId column, not msgId.
   */
  @Override
  public Push1Info queryInfoInner(final String pushMsgId) {
    // Matches on pdId only, without the isDeletedMsg filter of the list queries, so a row with
    // that flag set can still be returned here.
    final String _sql = "SELECT * FROM push1_info_tb WHERE pdId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null argument binds NULL, which never equals any pdId, so the method then returns null.
    if (pushMsgId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, pushMsgId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfPdId = CursorUtil.getColumnIndexOrThrow(_cursor, "pdId");
      final int _cursorIndexOfIsDeletedMsg = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeletedMsg");
      final int _cursorIndexOfMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "msgId");
      final int _cursorIndexOfDevId = CursorUtil.getColumnIndexOrThrow(_cursor, "devId");
      final int _cursorIndexOfDevName = CursorUtil.getColumnIndexOrThrow(_cursor, "devName");
      final int _cursorIndexOfDevSN = CursorUtil.getColumnIndexOrThrow(_cursor, "devSN");
      final int _cursorIndexOfDevMD5SN = CursorUtil.getColumnIndexOrThrow(_cursor, "devMD5SN");
      final int _cursorIndexOfDevType = CursorUtil.getColumnIndexOrThrow(_cursor, "devType");
      final int _cursorIndexOfDevProductType = CursorUtil.getColumnIndexOrThrow(_cursor, "devProductType");
      final int _cursorIndexOfChannelID = CursorUtil.getColumnIndexOrThrow(_cursor, "channelID");
      final int _cursorIndexOfChannelIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "channelIndex");
      final int _cursorIndexOfChannelName = CursorUtil.getColumnIndexOrThrow(_cursor, "channelName");
      final int _cursorIndexOfPushMsgType = CursorUtil.getColumnIndexOrThrow(_cursor, "pushMsgType");
      final int _cursorIndexOfPushMsgSubType = CursorUtil.getColumnIndexOrThrow(_cursor, "pushMsgSubType");
      final int _cursorIndexOfPushMsgDes = CursorUtil.getColumnIndexOrThrow(_cursor, "pushMsgDes");
      final int _cursorIndexOfPushMsgDevTime = CursorUtil.getColumnIndexOrThrow(_cursor, "pushMsgDevTime");
      final int _cursorIndexOfPushMsgTime = CursorUtil.getColumnIndexOrThrow(_cursor, "pushMsgTime");
      final int _cursorIndexOfPushMsgTimeDes = CursorUtil.getColumnIndexOrThrow(_cursor, "pushMsgTimeDes");
      final int _cursorIndexOfIsOfflineMsg = CursorUtil.getColumnIndexOrThrow(_cursor, "isOfflineMsg");
      final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isRead");
      final int _cursorIndexOfRelationVideoChannels = CursorUtil.getColumnIndexOrThrow(_cursor, "relationVideoChannels");
      final int _cursorIndexOfTransData = CursorUtil.getColumnIndexOrThrow(_cursor, "transData");
      final Push1Info _result;
      // Only the first row is mapped; if several rows share the pdId, which one comes first is not
      // fixed, because the query has no ORDER BY.
      if(_cursor.moveToFirst()) {
        _result = new Push1Info();
        final long _tmpUid;
        _tmpUid = _cursor.getLong(_cursorIndexOfUid);
        _result.setUid(_tmpUid);
        final String _tmpPdId;
        if (_cursor.isNull(_cursorIndexOfPdId)) {
          _tmpPdId = null;
        } else {
          _tmpPdId = _cursor.getString(_cursorIndexOfPdId);
        }
        _result.setPdId(_tmpPdId);
        final boolean _tmpIsDeletedMsg;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsDeletedMsg);
        _tmpIsDeletedMsg = _tmp != 0;
        _result.setDeletedMsg(_tmpIsDeletedMsg);
        final String _tmpMsgId;
        if (_cursor.isNull(_cursorIndexOfMsgId)) {
          _tmpMsgId = null;
        } else {
          _tmpMsgId = _cursor.getString(_cursorIndexOfMsgId);
        }
        _result.setMsgId(_tmpMsgId);
        final String _tmpDevId;
        if (_cursor.isNull(_cursorIndexOfDevId)) {
          _tmpDevId = null;
        } else {
          _tmpDevId = _cursor.getString(_cursorIndexOfDevId);
        }
        _result.setDevId(_tmpDevId);
        final String _tmpDevName;
        if (_cursor.isNull(_cursorIndexOfDevName)) {
          _tmpDevName = null;
        } else {
          _tmpDevName = _cursor.getString(_cursorIndexOfDevName);
        }
        _result.setDevName(_tmpDevName);
        final String _tmpDevSN;
        if (_cursor.isNull(_cursorIndexOfDevSN)) {
          _tmpDevSN = null;
        } else {
          _tmpDevSN = _cursor.getString(_cursorIndexOfDevSN);
        }
        _result.setDevSN(_tmpDevSN);
        final String _tmpDevMD5SN;
        if (_cursor.isNull(_cursorIndexOfDevMD5SN)) {
          _tmpDevMD5SN = null;
        } else {
          _tmpDevMD5SN = _cursor.getString(_cursorIndexOfDevMD5SN);
        }
        _result.setDevMD5SN(_tmpDevMD5SN);
        final String _tmpDevType;
        if (_cursor.isNull(_cursorIndexOfDevType)) {
          _tmpDevType = null;
        } else {
          _tmpDevType = _cursor.getString(_cursorIndexOfDevType);
        }
        _result.setDevType(_tmpDevType);
        final String _tmpDevProductType;
        if (_cursor.isNull(_cursorIndexOfDevProductType)) {
          _tmpDevProductType = null;
        } else {
          _tmpDevProductType = _cursor.getString(_cursorIndexOfDevProductType);
        }
        _result.setDevProductType(_tmpDevProductType);
        final String _tmpChannelID;
        if (_cursor.isNull(_cursorIndexOfChannelID)) {
          _tmpChannelID = null;
        } else {
          _tmpChannelID = _cursor.getString(_cursorIndexOfChannelID);
        }
        _result.setChannelID(_tmpChannelID);
        final int _tmpChannelIndex;
        _tmpChannelIndex = _cursor.getInt(_cursorIndexOfChannelIndex);
        _result.setChannelIndex(_tmpChannelIndex);
        final String _tmpChannelName;
        if (_cursor.isNull(_cursorIndexOfChannelName)) {
          _tmpChannelName = null;
        } else {
          _tmpChannelName = _cursor.getString(_cursorIndexOfChannelName);
        }
        _result.setChannelName(_tmpChannelName);
        final String _tmpPushMsgType;
        if (_cursor.isNull(_cursorIndexOfPushMsgType)) {
          _tmpPushMsgType = null;
        } else {
          _tmpPushMsgType = _cursor.getString(_cursorIndexOfPushMsgType);
        }
        _result.setPushMsgType(_tmpPushMsgType);
        final String _tmpPushMsgSubType;
        if (_cursor.isNull(_cursorIndexOfPushMsgSubType)) {
          _tmpPushMsgSubType = null;
        } else {
          _tmpPushMsgSubType = _cursor.getString(_cursorIndexOfPushMsgSubType);
        }
        _result.setPushMsgSubType(_tmpPushMsgSubType);
        final String _tmpPushMsgDes;
        if (_cursor.isNull(_cursorIndexOfPushMsgDes)) {
          _tmpPushMsgDes = null;
        } else {
          _tmpPushMsgDes = _cursor.getString(_cursorIndexOfPushMsgDes);
        }
        _result.setPushMsgDes(_tmpPushMsgDes);
        final String _tmpPushMsgDevTime;
        if (_cursor.isNull(_cursorIndexOfPushMsgDevTime)) {
          _tmpPushMsgDevTime = null;
        } else {
          _tmpPushMsgDevTime = _cursor.getString(_cursorIndexOfPushMsgDevTime);
        }
        _result.setPushMsgDevTime(_tmpPushMsgDevTime);
        final String _tmpPushMsgTime;
        if (_cursor.isNull(_cursorIndexOfPushMsgTime)) {
          _tmpPushMsgTime = null;
        } else {
          _tmpPushMsgTime = _cursor.getString(_cursorIndexOfPushMsgTime);
        }
        _result.setPushMsgTime(_tmpPushMsgTime);
        final String _tmpPushMsgTimeDes;
        if (_cursor.isNull(_cursorIndexOfPushMsgTimeDes)) {
          _tmpPushMsgTimeDes = null;
        } else {
          _tmpPushMsgTimeDes = _cursor.getString(_cursorIndexOfPushMsgTimeDes);
        }
        _result.setPushMsgTimeDes(_tmpPushMsgTimeDes);
        final boolean _tmpIsOfflineMsg;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsOfflineMsg);
        _tmpIsOfflineMsg = _tmp_1 != 0;
        _result.setOfflineMsg(_tmpIsOfflineMsg);
        final boolean _tmpIsRead;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsRead);
        _tmpIsRead = _tmp_2 != 0;
        _result.setRead(_tmpIsRead);
        final String _tmp_3;
        if (_cursor.isNull(_cursorIndexOfRelationVideoChannels)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getString(_cursorIndexOfRelationVideoChannels);
        }
        _result.setRelationVideoChannels(__push1InfoConverter.stringToObj(_tmp_3));
        final String _tmpTransData;
        if (_cursor.isNull(_cursorIndexOfTransData)) {
          _tmpTransData = null;
        } else {
          _tmpTransData = _cursor.getString(_cursorIndexOfTransData);
        }
        _result.setTransData(_tmpTransData);
      } else {
        // No matching row yields null rather than an exception, so callers have to check for it.
        _result = null;
      }
      return _result;
    } finally {
      // Same cleanup order as the list queries: close the cursor, then return the pooled query,
      // whether a row was found or not.
      _cursor.close();
      _statement.release();
    }
  }
}
