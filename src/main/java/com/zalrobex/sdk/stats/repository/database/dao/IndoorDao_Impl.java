/*
 * Stores and reads indoor rows in the `indoor` table through Room. Each state goes through its
 * converter as text, the location as JSON, the ringer mode as its enum name and the two
 * availability flags as 0 or 1; the date range query filters on the millis in `timestamp`.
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

import com.zalrobex.sdk.stats.domain.model.RingerModeStat;
import com.zalrobex.sdk.stats.repository.database.converter.ConnectionConverter;
import com.zalrobex.sdk.stats.repository.database.converter.CoverageStatConverter;
import com.zalrobex.sdk.stats.repository.database.converter.JsonModelConverter;
import com.zalrobex.sdk.stats.repository.database.converter.MobilityStatConverter;
import com.zalrobex.sdk.stats.repository.database.converter.ScreenStatConverter;
import com.zalrobex.sdk.stats.repository.database.converter.WeplanDateConverter;
import com.zalrobex.sdk.stats.repository.database.entity.IndoorStatEntity;
import com.zalrobex.utils.date.WeplanDate;

import java.lang.Class;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The three statement adapters are built once in the constructor and reused by every call. The
 * converter fields are shared by those adapters and by the date range query, so a value written
 * through a converter's from is read back through the same instance's to.
 */
public final class IndoorDao_Impl implements IndoorDao {
  /**
   * Database that every adapter and query is bound to. Each write method begins and ends its own
   * transaction on it.
   */
  private final RoomDatabase __db;

  /**
   * Fills the 16 placeholders of the INSERT text from one entity per call.
   */
  private final EntityInsertionAdapter<IndoorStatEntity> __insertionAdapterOfIndoorStatEntity;

  /**
   * Keys the delete on `_id` alone, so no other field of the passed entity matters.
   */
  private final EntityDeletionOrUpdateAdapter<IndoorStatEntity> __deletionAdapterOfIndoorStatEntity;

  /**
   * Fills 17 placeholders: the 16 column values plus the `_id` used in the WHERE clause.
   */
  private final EntityDeletionOrUpdateAdapter<IndoorStatEntity> __updateAdapterOfIndoorStatEntity;

  /**
   * Converter instances shared by insert, update and the query. Each converter's from and to must
   * agree for a value to survive a write and a later read.
   */
  private final ConnectionConverter __connectionConverter = new ConnectionConverter();

  private final CoverageStatConverter __coverageStatConverter = new CoverageStatConverter();

  private final ScreenStatConverter __screenStatConverter = new ScreenStatConverter();

  private final MobilityStatConverter __mobilityStatConverter = new MobilityStatConverter();

  private final JsonModelConverter.LocationStatJson __locationStatJson = new JsonModelConverter.LocationStatJson();

  /**
   * Serves the `timestamp`, `creation_timestamp` and `update_timestamp` columns and both bounds of
   * the date range query. A null date becomes NULL rather than a default, because this converter
   * passes null straight through.
   */
  private final WeplanDateConverter __weplanDateConverter = new WeplanDateConverter();

  public IndoorDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfIndoorStatEntity = new EntityInsertionAdapter<IndoorStatEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // OR ABORT makes a constraint violation throw instead of replacing a row. nullif turns an
        // id of 0 into NULL, so an entity whose id is still 0 is inserted without an explicit key,
        // while any other id is stored as given.
        return "INSERT OR ABORT INTO `indoor` (`connection`,`coverage`,`screen`,`mobility`,`location`,`wifi_available`,`cell_available`,`ringer_mode`,`_id`,`date`,`timestamp`,`creation_date`,`update_date`,`creation_timestamp`,`update_timestamp`,`update_count`) VALUES (?,?,?,?,?,?,?,?,nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt, final IndoorStatEntity value) {
        // A state converter returns null only for a null state, and that null is bound as NULL
        // instead of a string.
        final String _tmp = __connectionConverter.from(value.getLocalConnection());
        if (_tmp == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, _tmp);
        }
        final String _tmp_1 = __coverageStatConverter.from(value.getLocalCoverage());
        if (_tmp_1 == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp_1);
        }
        final String _tmp_2 = __screenStatConverter.from(value.getLocalScreenStat());
        if (_tmp_2 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp_2);
        }
        final String _tmp_3 = __mobilityStatConverter.from(value.getLocalMobility());
        if (_tmp_3 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp_3);
        }
        final String _tmp_4 = __locationStatJson.from(value.getLocalLocation());
        if (_tmp_4 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp_4);
        }
        // The two flags are primitives, so there is no null case: true is bound as 1 and false as
        // 0.
        final int _tmp_5 = value.getLocalWifiAvailable() ? 1 : 0;
        stmt.bindLong(6, _tmp_5);
        final int _tmp_6 = value.getLocalCellAvailable() ? 1 : 0;
        stmt.bindLong(7, _tmp_6);
        // The ringer mode is bound with no null check. The helper switches on it, and a Java
        // switch on a null enum throws NullPointerException, so this field must be set before
        // insert.
        stmt.bindString(8, __RingerModeStat_enumToString(value.getLocalRingerMode()));
        // Position 9 is the value nullif compares against 0.
        stmt.bindLong(9, value.getLocalId());
        // The readable date strings are stored as they are, with no converter, in `date`,
        // `creation_date` and `update_date`.
        if (value.getLocalDateReadable() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getLocalDateReadable());
        }
        // The date object goes to `timestamp` as millis. This is the column getByDateInterval
        // filters on, so a null date makes the row unreachable by that query.
        final Long _tmp_7 = __weplanDateConverter.from(value.getLocalDate());
        if (_tmp_7 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, _tmp_7);
        }
        if (value.getLocalCreationDateReadable() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getLocalCreationDateReadable());
        }
        if (value.getLocalUpdateDateReadable() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getLocalUpdateDateReadable());
        }
        final Long _tmp_8 = __weplanDateConverter.from(value.getLocalCreationDate());
        if (_tmp_8 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, _tmp_8);
        }
        final Long _tmp_9 = __weplanDateConverter.from(value.getLocalUpdateDate());
        if (_tmp_9 == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, _tmp_9);
        }
        stmt.bindLong(16, value.getLocalUpdateCount());
      }
    };
    this.__deletionAdapterOfIndoorStatEntity = new EntityDeletionOrUpdateAdapter<IndoorStatEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "DELETE FROM `indoor` WHERE `_id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt, final IndoorStatEntity value) {
        stmt.bindLong(1, value.getLocalId());
      }
    };
    this.__updateAdapterOfIndoorStatEntity = new EntityDeletionOrUpdateAdapter<IndoorStatEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Rewrites all 16 columns of the row whose `_id` matches, `_id` included. If no row has
        // that id, nothing is changed and nothing is inserted.
        return "UPDATE OR ABORT `indoor` SET `connection` = ?,`coverage` = ?,`screen` = ?,`mobility` = ?,`location` = ?,`wifi_available` = ?,`cell_available` = ?,`ringer_mode` = ?,`_id` = ?,`date` = ?,`timestamp` = ?,`creation_date` = ?,`update_date` = ?,`creation_timestamp` = ?,`update_timestamp` = ?,`update_count` = ? WHERE `_id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt, final IndoorStatEntity value) {
        // Positions 1 to 16 are bound exactly as in the insertion adapter, so both writes store a
        // field in the same form.
        final String _tmp = __connectionConverter.from(value.getLocalConnection());
        if (_tmp == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, _tmp);
        }
        final String _tmp_1 = __coverageStatConverter.from(value.getLocalCoverage());
        if (_tmp_1 == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp_1);
        }
        final String _tmp_2 = __screenStatConverter.from(value.getLocalScreenStat());
        if (_tmp_2 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp_2);
        }
        final String _tmp_3 = __mobilityStatConverter.from(value.getLocalMobility());
        if (_tmp_3 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp_3);
        }
        final String _tmp_4 = __locationStatJson.from(value.getLocalLocation());
        if (_tmp_4 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp_4);
        }
        final int _tmp_5 = value.getLocalWifiAvailable() ? 1 : 0;
        stmt.bindLong(6, _tmp_5);
        final int _tmp_6 = value.getLocalCellAvailable() ? 1 : 0;
        stmt.bindLong(7, _tmp_6);
        stmt.bindString(8, __RingerModeStat_enumToString(value.getLocalRingerMode()));
        stmt.bindLong(9, value.getLocalId());
        if (value.getLocalDateReadable() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getLocalDateReadable());
        }
        final Long _tmp_7 = __weplanDateConverter.from(value.getLocalDate());
        if (_tmp_7 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, _tmp_7);
        }
        if (value.getLocalCreationDateReadable() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getLocalCreationDateReadable());
        }
        if (value.getLocalUpdateDateReadable() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getLocalUpdateDateReadable());
        }
        final Long _tmp_8 = __weplanDateConverter.from(value.getLocalCreationDate());
        if (_tmp_8 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, _tmp_8);
        }
        final Long _tmp_9 = __weplanDateConverter.from(value.getLocalUpdateDate());
        if (_tmp_9 == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, _tmp_9);
        }
        stmt.bindLong(16, value.getLocalUpdateCount());
        // Same id as position 9, so the row keeps its key.
        stmt.bindLong(17, value.getLocalId());
      }
    };
  }

  /**
   * assertNotSuspendingTransaction rejects a call made from inside a coroutine-based transaction.
   * If the adapter throws, setTransactionSuccessful is skipped and endTransaction in the finally
   * block rolls the work back, so the exception reaches the caller with nothing written.
   */
  @Override
  public void insert(final IndoorStatEntity model) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfIndoorStatEntity.insert(model);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Same transaction pattern as insert. An entity whose id matches no row deletes nothing and
   * raises no error here.
   */
  @Override
  public void delete(final IndoorStatEntity model) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfIndoorStatEntity.handle(model);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Same transaction pattern. A failure under UPDATE OR ABORT propagates and rolls back the
   * transaction.
   */
  @Override
  public void update(final IndoorStatEntity model) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfIndoorStatEntity.handle(model);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * BETWEEN includes both ends. With bounds converting to 1000 and 2000, rows stamped 1000, 1500
   * and 2000 are returned, but 2001 is not. If start is later than end, or either bound is null
   * and so binds NULL, no row matches and an empty list comes back. Row order is whatever SQLite
   * yields, as there is no ORDER BY.
   */
  @Override
  public List<IndoorStatEntity> getByDateInterval(final WeplanDate start, final WeplanDate end) {
    final String _sql = "SELECT * FROM indoor WHERE timestamp BETWEEN ? AND ?";
    // Takes a statement with two argument slots. It is released in the finally block below whether
    // or not the query succeeds.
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
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
        // Column positions are looked up by name once, before the loop, so the order of columns in
        // SELECT * does not matter. Each lookup throws if its column is missing from the result.
        final int _cursorIndexOfLocalConnection = CursorUtil.getColumnIndexOrThrow(_cursor, "connection");
        final int _cursorIndexOfLocalCoverage = CursorUtil.getColumnIndexOrThrow(_cursor, "coverage");
        final int _cursorIndexOfLocalScreenStat = CursorUtil.getColumnIndexOrThrow(_cursor, "screen");
        final int _cursorIndexOfLocalMobility = CursorUtil.getColumnIndexOrThrow(_cursor, "mobility");
        final int _cursorIndexOfLocalLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
        final int _cursorIndexOfLocalWifiAvailable = CursorUtil.getColumnIndexOrThrow(_cursor, "wifi_available");
        final int _cursorIndexOfLocalCellAvailable = CursorUtil.getColumnIndexOrThrow(_cursor, "cell_available");
        final int _cursorIndexOfLocalRingerMode = CursorUtil.getColumnIndexOrThrow(_cursor, "ringer_mode");
        final int _cursorIndexOfLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
        final int _cursorIndexOfLocalDateReadable = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
        final int _cursorIndexOfLocalDate = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
        final int _cursorIndexOfLocalCreationDateReadable = CursorUtil.getColumnIndexOrThrow(_cursor, "creation_date");
        final int _cursorIndexOfLocalUpdateDateReadable = CursorUtil.getColumnIndexOrThrow(_cursor, "update_date");
        final int _cursorIndexOfLocalCreationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "creation_timestamp");
        final int _cursorIndexOfLocalUpdateDate = CursorUtil.getColumnIndexOrThrow(_cursor, "update_timestamp");
        final int _cursorIndexOfLocalUpdateCount = CursorUtil.getColumnIndexOrThrow(_cursor, "update_count");
        // Sized to the row count up front. The list is empty, never null, when no row matches.
        final List<IndoorStatEntity> _result = new ArrayList<IndoorStatEntity>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final IndoorStatEntity _item;
          _item = new IndoorStatEntity();
          final String _tmp_2;
          // The isNull check hands a NULL column to the converter as null. The converter then
          // yields its fallback state, for example ConnectionStat.UNKNOWN here, with
          // COVERAGE_UNKNOWN, ScreenStat.Unknown and MobilityStat.UNKNOWN for the next three
          // columns.
          if (_cursor.isNull(_cursorIndexOfLocalConnection)) {
            _tmp_2 = null;
          } else {
            _tmp_2 = _cursor.getString(_cursorIndexOfLocalConnection);
          }
          _item.setLocalConnection(__connectionConverter.to(_tmp_2));
          final String _tmp_3;
          if (_cursor.isNull(_cursorIndexOfLocalCoverage)) {
            _tmp_3 = null;
          } else {
            _tmp_3 = _cursor.getString(_cursorIndexOfLocalCoverage);
          }
          _item.setLocalCoverage(__coverageStatConverter.to(_tmp_3));
          final String _tmp_4;
          if (_cursor.isNull(_cursorIndexOfLocalScreenStat)) {
            _tmp_4 = null;
          } else {
            _tmp_4 = _cursor.getString(_cursorIndexOfLocalScreenStat);
          }
          _item.setLocalScreenStat(__screenStatConverter.to(_tmp_4));
          final String _tmp_5;
          if (_cursor.isNull(_cursorIndexOfLocalMobility)) {
            _tmp_5 = null;
          } else {
            _tmp_5 = _cursor.getString(_cursorIndexOfLocalMobility);
          }
          _item.setLocalMobility(__mobilityStatConverter.to(_tmp_5));
          final String _tmp_6;
          if (_cursor.isNull(_cursorIndexOfLocalLocation)) {
            _tmp_6 = null;
          } else {
            _tmp_6 = _cursor.getString(_cursorIndexOfLocalLocation);
          }
          _item.setLocalLocation(__locationStatJson.to(_tmp_6));
          final int _tmp_7;
          // Any nonzero value reads as true, so a stored 1 becomes true and 0 becomes false.
          _tmp_7 = _cursor.getInt(_cursorIndexOfLocalWifiAvailable);
          _item.setLocalWifiAvailable(_tmp_7 != 0);
          final int _tmp_8;
          _tmp_8 = _cursor.getInt(_cursorIndexOfLocalCellAvailable);
          _item.setLocalCellAvailable(_tmp_8 != 0);
          // The text goes straight to the string-to-enum helper. Text outside the four accepted
          // names throws there, which aborts the whole query rather than skipping the row.
          _item.setLocalRingerMode(__RingerModeStat_stringToEnum(_cursor.getString(_cursorIndexOfLocalRingerMode)));
          _item.setLocalId(_cursor.getInt(_cursorIndexOfLocalId));
          if (_cursor.isNull(_cursorIndexOfLocalDateReadable)) {
            _item.setLocalDateReadable(null);
          } else {
            _item.setLocalDateReadable(_cursor.getString(_cursorIndexOfLocalDateReadable));
          }
          final Long _tmp_9;
          // getLong gives a number, not null, for a NULL cell, so isNull is tested first. This way
          // a NULL timestamp reaches the converter as null and the entity gets a null date rather
          // than one at 0 millis.
          if (_cursor.isNull(_cursorIndexOfLocalDate)) {
            _tmp_9 = null;
          } else {
            _tmp_9 = _cursor.getLong(_cursorIndexOfLocalDate);
          }
          _item.setLocalDate(__weplanDateConverter.to(_tmp_9));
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
          final Long _tmp_10;
          if (_cursor.isNull(_cursorIndexOfLocalCreationDate)) {
            _tmp_10 = null;
          } else {
            _tmp_10 = _cursor.getLong(_cursorIndexOfLocalCreationDate);
          }
          _item.setLocalCreationDate(__weplanDateConverter.to(_tmp_10));
          final Long _tmp_11;
          if (_cursor.isNull(_cursorIndexOfLocalUpdateDate)) {
            _tmp_11 = null;
          } else {
            _tmp_11 = _cursor.getLong(_cursorIndexOfLocalUpdateDate);
          }
          _item.setLocalUpdateDate(__weplanDateConverter.to(_tmp_11));
          // update_count is read back as stored, and neither the read path nor the update adapter
          // changes it.
          _item.setLocalUpdateCount(_cursor.getInt(_cursorIndexOfLocalUpdateCount));
          _result.add(_item);
        }
        return _result;
    } finally {
      // Both run in finally, so an exception in the mapping loop still closes the cursor. release
      // gives the statement back to the pool that acquire took it from.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns no classes, because this DAO creates every converter it uses as a field and none has
   * to be supplied from outside.
   */
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  /**
   * Writes the exact constant name, which the string-to-enum helper below matches back. A constant
   * added to RingerModeStat without a case here reaches the default and throws on insert or
   * update.
   */
  private String __RingerModeStat_enumToString(@NonNull final RingerModeStat _value) {
    switch (_value) {
      case Unknown: return "Unknown";
      case Normal: return "Normal";
      case Silent: return "Silent";
      case Vibrate: return "Vibrate";
      default: throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + _value);
    }
  }

  /**
   * The match is exact and case-sensitive, so "normal" throws IllegalArgumentException. A null
   * string throws too, because a Java switch on a null String raises NullPointerException.
   */
  private RingerModeStat __RingerModeStat_stringToEnum(@NonNull final String _value) {
    switch (_value) {
      case "Unknown": return RingerModeStat.Unknown;
      case "Normal": return RingerModeStat.Normal;
      case "Silent": return RingerModeStat.Silent;
      case "Vibrate": return RingerModeStat.Vibrate;
      default: throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
    }
  }
}
