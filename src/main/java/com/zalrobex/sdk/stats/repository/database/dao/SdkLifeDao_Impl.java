/*
 * Stores and reads SDK life rows in the `sdk_life` table through Room. The event is kept as its
 * enum name; dates are kept both as readable text and as epoch millis, and the date range query
 * filters on the millis in `timestamp`.
 */
package com.zalrobex.sdk.stats.repository.database.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.zalrobex.sdk.stats.domain.service.SdkEvent;
import com.zalrobex.sdk.stats.repository.database.converter.WeplanDateConverter;
import com.zalrobex.sdk.stats.repository.database.entity.SdkLifeStatEntity;
import com.zalrobex.utils.date.WeplanDate;

import java.lang.Class;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Each write wraps one adapter call in its own transaction, and the read binds its range, walks
 * the cursor and rebuilds one entity per row. The insert, the update and the read all use the same
 * nine columns in the same meaning, so a field added to the entity needs changing in all three
 * places.
 */
public final class SdkLifeDao_Impl implements SdkLifeDao {
  /**
   * The database every write and query here runs against; each transaction is begun and ended on
   * it.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<SdkLifeStatEntity> __insertionAdapterOfSdkLifeStatEntity;

  private final EntityDeletionOrUpdateAdapter<SdkLifeStatEntity> __deletionAdapterOfSdkLifeStatEntity;

  private final EntityDeletionOrUpdateAdapter<SdkLifeStatEntity> __updateAdapterOfSdkLifeStatEntity;

  /**
   * One converter instance is shared by the three adapters and the range query, turning a
   * WeplanDate into the Long kept in the timestamp columns and back; a null from it is bound as
   * SQL NULL.
   */
  private final WeplanDateConverter __weplanDateConverter = new WeplanDateConverter();

  /**
   * Builds the insert, delete and update adapters once; each holds its SQL text and a bind method
   * that fills the placeholders from an entity.
   */
  public SdkLifeDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSdkLifeStatEntity = new EntityInsertionAdapter<SdkLifeStatEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Placeholders follow the column list, so bind index 1 is event and 2 is _id. nullif turns
        // an id of 0 into NULL, letting SQLite pick the key when `_id` is an integer primary key;
        // an id of 7 is written as 7, and OR ABORT makes a clash with an existing row fail the
        // statement and throw.
        return "INSERT OR ABORT INTO `sdk_life` (`event`,`_id`,`date`,`timestamp`,`creation_date`,`update_date`,`creation_timestamp`,`update_timestamp`,`update_count`) VALUES (?,nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt, final SdkLifeStatEntity value) {
        stmt.bindString(1, __SdkEvent_enumToString(value.getLocalSdkEvent()));
        stmt.bindLong(2, value.getLocalId());
        if (value.getLocalDateReadable() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getLocalDateReadable());
        }
        // This value fills `timestamp`, the column the range query filters on; a null result
        // leaves it NULL, which keeps the row out of every range result.
        final Long _tmp = __weplanDateConverter.from(value.getLocalDate());
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, _tmp);
        }
        if (value.getLocalCreationDateReadable() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getLocalCreationDateReadable());
        }
        if (value.getLocalUpdateDateReadable() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getLocalUpdateDateReadable());
        }
        final Long _tmp_1 = __weplanDateConverter.from(value.getLocalCreationDate());
        if (_tmp_1 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, _tmp_1);
        }
        final Long _tmp_2 = __weplanDateConverter.from(value.getLocalUpdateDate());
        if (_tmp_2 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, _tmp_2);
        }
        stmt.bindLong(9, value.getLocalUpdateCount());
      }
    };
    this.__deletionAdapterOfSdkLifeStatEntity = new EntityDeletionOrUpdateAdapter<SdkLifeStatEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Rows are matched by `_id` alone, so only the entity's id matters here; an id with no row
        // deletes nothing and raises no error.
        return "DELETE FROM `sdk_life` WHERE `_id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt, final SdkLifeStatEntity value) {
        stmt.bindLong(1, value.getLocalId());
      }
    };
    this.__updateAdapterOfSdkLifeStatEntity = new EntityDeletionOrUpdateAdapter<SdkLifeStatEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // The SET list takes the same nine values as the insert at 1 to 9, and the tenth
        // placeholder is the WHERE id; both come from getLocalId, so the key is rewritten with
        // itself, and an id without a row updates nothing.
        return "UPDATE OR ABORT `sdk_life` SET `event` = ?,`_id` = ?,`date` = ?,`timestamp` = ?,`creation_date` = ?,`update_date` = ?,`creation_timestamp` = ?,`update_timestamp` = ?,`update_count` = ? WHERE `_id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt, final SdkLifeStatEntity value) {
        stmt.bindString(1, __SdkEvent_enumToString(value.getLocalSdkEvent()));
        stmt.bindLong(2, value.getLocalId());
        if (value.getLocalDateReadable() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getLocalDateReadable());
        }
        final Long _tmp = __weplanDateConverter.from(value.getLocalDate());
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, _tmp);
        }
        if (value.getLocalCreationDateReadable() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getLocalCreationDateReadable());
        }
        if (value.getLocalUpdateDateReadable() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getLocalUpdateDateReadable());
        }
        final Long _tmp_1 = __weplanDateConverter.from(value.getLocalCreationDate());
        if (_tmp_1 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, _tmp_1);
        }
        final Long _tmp_2 = __weplanDateConverter.from(value.getLocalUpdateDate());
        if (_tmp_2 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, _tmp_2);
        }
        stmt.bindLong(9, value.getLocalUpdateCount());
        stmt.bindLong(10, value.getLocalId());
      }
    };
  }

  @Override
  public void insert(final SdkLifeStatEntity model) {
    // Throws if the caller is inside a suspending Room transaction; the same check guards delete,
    // update and the range query.
    __db.assertNotSuspendingTransaction();
    // If the insert throws, for example on an OR ABORT clash, setTransactionSuccessful is skipped
    // and endTransaction in the finally block rolls the work back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfSdkLifeStatEntity.insert(model);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final SdkLifeStatEntity model) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of deleted rows, which is dropped here, so the caller cannot
      // tell whether a row matched.
      __deletionAdapterOfSdkLifeStatEntity.handle(model);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final SdkLifeStatEntity model) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // As with delete, the row count is dropped, and a throw inside rolls back through the
      // finally block.
      __updateAdapterOfSdkLifeStatEntity.handle(model);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<SdkLifeStatEntity> getByDateInterval(final WeplanDate start, final WeplanDate end) {
    // BETWEEN includes both ends: for converted bounds of 1000 and 2000, rows with timestamp 1000,
    // 1500 and 2000 all match. A start after the end, or a bound that converts to null, gives an
    // empty list.
    final String _sql = "SELECT * FROM sdk_life WHERE timestamp BETWEEN ? AND ?";
    // Takes a query object from Room's shared pool, sized for two arguments; it has to be released
    // once the cursor is done, which the finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    final Long _tmp = __weplanDateConverter.from(start);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp);
    }
    _argIndex = 2;
    final Long _tmp_1 = __weplanDateConverter.from(end);
    if (_tmp_1 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp_1);
    }
    __db.assertNotSuspendingTransaction();
    // false asks for no in-memory copy of the cursor and null passes no cancellation signal, so
    // rows are read straight from the live cursor.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
        // Column positions are looked up by name once, before the loop; a column missing from the
        // result throws IllegalArgumentException here, before any row is read.
        final int _cursorIndexOfLocalSdkEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "event");
        final int _cursorIndexOfLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
        final int _cursorIndexOfLocalDateReadable = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
        final int _cursorIndexOfLocalDate = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
        final int _cursorIndexOfLocalCreationDateReadable = CursorUtil.getColumnIndexOrThrow(_cursor, "creation_date");
        final int _cursorIndexOfLocalUpdateDateReadable = CursorUtil.getColumnIndexOrThrow(_cursor, "update_date");
        final int _cursorIndexOfLocalCreationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "creation_timestamp");
        final int _cursorIndexOfLocalUpdateDate = CursorUtil.getColumnIndexOrThrow(_cursor, "update_timestamp");
        final int _cursorIndexOfLocalUpdateCount = CursorUtil.getColumnIndexOrThrow(_cursor, "update_count");
        // Presized to the cursor's row count so the list does not grow while it fills.
        final List<SdkLifeStatEntity> _result = new ArrayList<SdkLifeStatEntity>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final SdkLifeStatEntity _item;
          _item = new SdkLifeStatEntity();
          // Stored event text that the reverse mapping does not know throws and aborts the whole
          // call; the finally block still closes the cursor.
          _item.setLocalSdkEvent(__SdkEvent_stringToEnum(_cursor.getString(_cursorIndexOfLocalSdkEvent)));
          _item.setLocalId(_cursor.getInt(_cursorIndexOfLocalId));
          if (_cursor.isNull(_cursorIndexOfLocalDateReadable)) {
            _item.setLocalDateReadable(null);
          } else {
            _item.setLocalDateReadable(_cursor.getString(_cursorIndexOfLocalDateReadable));
          }
          final Long _tmp_2;
          if (_cursor.isNull(_cursorIndexOfLocalDate)) {
            _tmp_2 = null;
          } else {
            _tmp_2 = _cursor.getLong(_cursorIndexOfLocalDate);
          }
          // A NULL timestamp stays null and goes to the converter as is; the creation and update
          // timestamps below are read the same way.
          _item.setLocalDate(__weplanDateConverter.to(_tmp_2));
          if (_cursor.isNull(_cursorIndexOfLocalCreationDateReadable)) {
            _item.setLocalCreationDateReadable(null);
          } else {
            _item.setLocalCreationDateReadable(_cursor.getString(_cursorIndexOfLocalCreationDateReadable));
          }
          if (_cursor.isNull(_cursorIndexOfLocalUpdateDateReadable)) {
            _item.setLocalUpdateDateReadable(null);
          } else {
            _item.setLocalUpdateDateReadable(_cursor.getString(_cursorIndexOfLocalUpdateDateReadable));
          }
          final Long _tmp_3;
          if (_cursor.isNull(_cursorIndexOfLocalCreationDate)) {
            _tmp_3 = null;
          } else {
            _tmp_3 = _cursor.getLong(_cursorIndexOfLocalCreationDate);
          }
          _item.setLocalCreationDate(__weplanDateConverter.to(_tmp_3));
          final Long _tmp_4;
          if (_cursor.isNull(_cursorIndexOfLocalUpdateDate)) {
            _tmp_4 = null;
          } else {
            _tmp_4 = _cursor.getLong(_cursorIndexOfLocalUpdateDate);
          }
          _item.setLocalUpdateDate(__weplanDateConverter.to(_tmp_4));
          _item.setLocalUpdateCount(_cursor.getInt(_cursorIndexOfLocalUpdateCount));
          _result.add(_item);
        }
        return _result;
    } finally {
      // Closing the cursor and returning the statement to the pool run both on success and on any
      // throw from the loop.
      _cursor.close();
      _statement.release();
    }
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // The list is empty because the date converter is created by this class itself, so the
    // database builder needs no converter instance handed in.
    return Collections.emptyList();
  }

  /**
   * Maps an SdkEvent to the text kept in `event`. Only None has a case, so any other constant
   * throws IllegalArgumentException and the write never reaches SQL.
   */
  private String __SdkEvent_enumToString(@NonNull final SdkEvent _value) {
    switch (_value) {
      case None: return "None";
      default: throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + _value);
    }
  }

  /**
   * This is the reverse of the mapping above: exactly the text "None" gives SdkEvent.None, and any
   * other text, including a different letter case, throws.
   */
  private SdkEvent __SdkEvent_stringToEnum(@NonNull final String _value) {
    switch (_value) {
      case "None": return SdkEvent.None;
      default: throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
    }
  }
}
