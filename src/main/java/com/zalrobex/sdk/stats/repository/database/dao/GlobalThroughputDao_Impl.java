/*
 * Stores GlobalThroughputStatsEntity rows in the global_throughput table through Room and reads
 * them back. The insert, delete and update adapters each compile a fixed SQL statement once and
 * bind an entity's fields into it by position. Non-primitive fields pass through the converter
 * instances held in fields: these turn them into strings or longs on the way in, and back into
 * objects in the shared cursor mapper on the way out. Both range queries bind their bounds with
 * the same converters, run SELECT *, and map each row with that private method, so column names
 * and converter formats must agree in all these places. Each write runs in its own transaction,
 * which commits only if the adapter call returns normally.
 */
package com.zalrobex.sdk.stats.repository.database.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.zalrobex.sdk.stats.domain.model.DataConsumption;
import com.zalrobex.sdk.stats.repository.database.converter.ConnectionConverter;
import com.zalrobex.sdk.stats.repository.database.converter.CoverageStatConverter;
import com.zalrobex.sdk.stats.repository.database.converter.DataConsumptionConverter;
import com.zalrobex.sdk.stats.repository.database.converter.JsonModelConverter;
import com.zalrobex.sdk.stats.repository.database.converter.MobilityStatConverter;
import com.zalrobex.sdk.stats.repository.database.converter.ThroughputTypeConverter;
import com.zalrobex.sdk.stats.repository.database.converter.TimeDurationConverter;
import com.zalrobex.sdk.stats.repository.database.converter.WeplanDateConverter;
import com.zalrobex.sdk.stats.repository.database.entity.GlobalThroughputStatsEntity;
import com.zalrobex.utils.date.WeplanDate;

import java.util.ArrayList;
import java.util.List;

/**
 * Every method is synchronous and runs its statement on the calling thread.
 */
public final class GlobalThroughputDao_Impl implements GlobalThroughputDao {
  /**
   * The database used for every transaction and query; all three adapters are built against it in
   * the constructor.
   */
  private final RoomDatabase __db;

  /**
   * The insert binder, the update binder and the row mapper all share one instance of each
   * converter, so each converter's from and to must invert each other for a row to read back as it
   * was written.
   */
  private final ConnectionConverter __connectionConverter = new ConnectionConverter();

  private final CoverageStatConverter __coverageStatConverter = new CoverageStatConverter();

  private final TimeDurationConverter __timeDurationConverter = new TimeDurationConverter();

  private final DataConsumptionConverter __dataConsumptionConverter = new DataConsumptionConverter();

  private final ThroughputTypeConverter __throughputTypeConverter = new ThroughputTypeConverter();

  private final MobilityStatConverter __mobilityStatConverter = new MobilityStatConverter();

  /**
   * Turns the session stats into a string for session_stats and back; a null result is stored as
   * SQL NULL.
   */
  private final JsonModelConverter.ThroughputSessionStatJson __throughputSessionStatJson = new JsonModelConverter.ThroughputSessionStatJson();

  private final WeplanDateConverter __weplanDateConverter = new WeplanDateConverter();

  /**
   * Built once in the constructor, so its compiled statement is reused across calls to insert.
   */
  private final EntityInsertionAdapter<GlobalThroughputStatsEntity> __insertionAdapterOfGlobalThroughputStatsEntity;

  /**
   * Deletes by key alone: only getLocalId is bound, so the entity's other fields have no effect.
   */
  private final EntityDeletionOrUpdateAdapter<GlobalThroughputStatsEntity> __deletionAdapterOfGlobalThroughputStatsEntity;

  /**
   * Rewrites every column of the row whose _id matches the entity's id.
   */
  private final EntityDeletionOrUpdateAdapter<GlobalThroughputStatsEntity> __updateAdapterOfGlobalThroughputStatsEntity;

  public GlobalThroughputDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfGlobalThroughputStatsEntity = new EntityInsertionAdapter<GlobalThroughputStatsEntity>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR ABORT makes a constraint conflict abort the statement and throw, which insert
        // turns into a rolled-back transaction. nullif(?, 0) on _id writes NULL into that column
        // for an entity whose id is 0; any other id is stored as given.
        return "INSERT OR ABORT INTO `global_throughput` (`foreground_package_name`,`throughput`,`connection`,`coverage`,`duration_millis`,`consumption_bytes`,`type`,`mobility`,`session_stats`,`wifi_available`,`cell_available`,`_id`,`date`,`timestamp`,`creation_date`,`update_date`,`creation_timestamp`,`update_timestamp`,`update_count`) VALUES (?,?,?,?,?,?,?,?,?,?,?,nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GlobalThroughputStatsEntity value) {
        // Placeholders are numbered from 1 in the column order of the INSERT text, and the value
        // bound at each index must match that list, so adding a column means changing the query
        // and every later index. Nullable fields bind NULL explicitly instead of passing null to
        // bindString.
        if (value.getRawPackageName() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getRawPackageName());
        }
        if (value.getLocalThroughput() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getLocalThroughput());
        }
        // A converter may return null, and then the column gets NULL; the same check repeats for
        // every converted field below.
        final String _tmp = __connectionConverter.from(value.getLocalConnection());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
        final String _tmp_1 = __coverageStatConverter.from(value.getLocalCoverage());
        if (_tmp_1 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp_1);
        }
        final Long _tmp_2 = __timeDurationConverter.from(value.getLocalDuration());
        if (_tmp_2 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, _tmp_2);
        }
        final Long _tmp_3 = __dataConsumptionConverter.from(value.getLocalConsumption());
        if (_tmp_3 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmp_3);
        }
        final String _tmp_4 = __throughputTypeConverter.from(value.getLocalType());
        if (_tmp_4 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_4);
        }
        final String _tmp_5 = __mobilityStatConverter.from(value.getLocalMobility());
        if (_tmp_5 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp_5);
        }
        final String _tmp_6 = __throughputSessionStatJson.from(value.getLocalStats());
        if (_tmp_6 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, _tmp_6);
        }
        // SQLite has no boolean type, so flags are stored as 1 or 0; the reader treats any nonzero
        // value as true.
        final int _tmp_7 = value.getLocalWifiAvailable() ? 1 : 0;
        stmt.bindLong(10, _tmp_7);
        final int _tmp_8 = value.getLocalCellAvailable() ? 1 : 0;
        stmt.bindLong(11, _tmp_8);
        // The id is always bound as a number; the nullif in the query turns 0 into NULL.
        stmt.bindLong(12, value.getLocalId());
        // Each date is stored twice: a readable string in date, creation_date or update_date, and
        // a number from the date converter in timestamp, creation_timestamp or update_timestamp.
        // getByDateInterval uses only the numeric timestamp column.
        if (value.getLocalDateReadable() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getLocalDateReadable());
        }
        final Long _tmp_9 = __weplanDateConverter.from(value.getLocalDate());
        if (_tmp_9 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, _tmp_9);
        }
        if (value.getLocalCreationDateReadable() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getLocalCreationDateReadable());
        }
        if (value.getLocalUpdateDateReadable() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getLocalUpdateDateReadable());
        }
        final Long _tmp_10 = __weplanDateConverter.from(value.getLocalCreationDate());
        if (_tmp_10 == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, _tmp_10);
        }
        final Long _tmp_11 = __weplanDateConverter.from(value.getLocalUpdateDate());
        if (_tmp_11 == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindLong(18, _tmp_11);
        }
        // The update count is a primitive, so it is never NULL.
        stmt.bindLong(19, value.getLocalUpdateCount());
      }
    };
    this.__deletionAdapterOfGlobalThroughputStatsEntity = new EntityDeletionOrUpdateAdapter<GlobalThroughputStatsEntity>(__db) {
      @Override
      public String createQuery() {
        // Matches on _id only; if no row has that id, nothing is deleted and no error is raised.
        return "DELETE FROM `global_throughput` WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GlobalThroughputStatsEntity value) {
        stmt.bindLong(1, value.getLocalId());
      }
    };
    this.__updateAdapterOfGlobalThroughputStatsEntity = new EntityDeletionOrUpdateAdapter<GlobalThroughputStatsEntity>(__db) {
      @Override
      public String createQuery() {
        // Sets all 19 columns, including _id to the same id, and binds the WHERE value last at
        // index 20. Unlike the insert, _id is not wrapped in nullif here, so an id of 0 is matched
        // as 0. UPDATE OR ABORT aborts and throws on a constraint conflict.
        return "UPDATE OR ABORT `global_throughput` SET `foreground_package_name` = ?,`throughput` = ?,`connection` = ?,`coverage` = ?,`duration_millis` = ?,`consumption_bytes` = ?,`type` = ?,`mobility` = ?,`session_stats` = ?,`wifi_available` = ?,`cell_available` = ?,`_id` = ?,`date` = ?,`timestamp` = ?,`creation_date` = ?,`update_date` = ?,`creation_timestamp` = ?,`update_timestamp` = ?,`update_count` = ? WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GlobalThroughputStatsEntity value) {
        // Indices 1 to 19 repeat the insert binder exactly, so a column change has to be made in
        // both binders.
        if (value.getRawPackageName() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getRawPackageName());
        }
        if (value.getLocalThroughput() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getLocalThroughput());
        }
        final String _tmp = __connectionConverter.from(value.getLocalConnection());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
        final String _tmp_1 = __coverageStatConverter.from(value.getLocalCoverage());
        if (_tmp_1 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp_1);
        }
        final Long _tmp_2 = __timeDurationConverter.from(value.getLocalDuration());
        if (_tmp_2 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, _tmp_2);
        }
        final Long _tmp_3 = __dataConsumptionConverter.from(value.getLocalConsumption());
        if (_tmp_3 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmp_3);
        }
        final String _tmp_4 = __throughputTypeConverter.from(value.getLocalType());
        if (_tmp_4 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_4);
        }
        final String _tmp_5 = __mobilityStatConverter.from(value.getLocalMobility());
        if (_tmp_5 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp_5);
        }
        final String _tmp_6 = __throughputSessionStatJson.from(value.getLocalStats());
        if (_tmp_6 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, _tmp_6);
        }
        final int _tmp_7 = value.getLocalWifiAvailable() ? 1 : 0;
        stmt.bindLong(10, _tmp_7);
        final int _tmp_8 = value.getLocalCellAvailable() ? 1 : 0;
        stmt.bindLong(11, _tmp_8);
        stmt.bindLong(12, value.getLocalId());
        if (value.getLocalDateReadable() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getLocalDateReadable());
        }
        final Long _tmp_9 = __weplanDateConverter.from(value.getLocalDate());
        if (_tmp_9 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, _tmp_9);
        }
        if (value.getLocalCreationDateReadable() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getLocalCreationDateReadable());
        }
        if (value.getLocalUpdateDateReadable() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getLocalUpdateDateReadable());
        }
        final Long _tmp_10 = __weplanDateConverter.from(value.getLocalCreationDate());
        if (_tmp_10 == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, _tmp_10);
        }
        final Long _tmp_11 = __weplanDateConverter.from(value.getLocalUpdateDate());
        if (_tmp_11 == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindLong(18, _tmp_11);
        }
        stmt.bindLong(19, value.getLocalUpdateCount());
        // Index 20 feeds the WHERE clause. It reads the same id as index 12, so an update never
        // changes a row's key.
        stmt.bindLong(20, value.getLocalId());
      }
    };
  }

  @Override
  public void insert(final GlobalThroughputStatsEntity value) {
    // Throws when called inside a suspending transaction, where this blocking call is not allowed.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfGlobalThroughputStatsEntity.insert(value);
      // Success is marked only after the adapter returns. An exception from the insert, such as an
      // aborted constraint conflict, skips this line, and endTransaction then rolls the write
      // back.
      __db.setTransactionSuccessful();
    } finally {
      // Placed in finally so the transaction is always closed, either committing or rolling back.
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final GlobalThroughputStatsEntity value) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the entity and runs the DELETE; the affected-row count it returns is
      // discarded here.
      __deletionAdapterOfGlobalThroughputStatsEntity.handle(value);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final GlobalThroughputStatsEntity value) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // As with delete, zero matching rows is not an error, so updating an entity that was never
      // inserted changes nothing and reports nothing.
      __updateAdapterOfGlobalThroughputStatsEntity.handle(value);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<GlobalThroughputStatsEntity> getByConsumption(final DataConsumption min,
      final DataConsumption max) {
    // BETWEEN is inclusive at both ends and compares the Long the converter produces. For example,
    // bounds 100 and 500 return rows whose consumption_bytes is 100, 500 or anything in between.
    // If min is greater than max, or either bound converts to null, no row matches and the list is
    // empty.
    final String _sql = "SELECT * FROM global_throughput WHERE consumption_bytes BETWEEN ? AND ?";
    // Taken from Room's statement pool with room for two arguments; it is released in the finally
    // below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    final Long _tmp = __dataConsumptionConverter.from(min);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp);
    }
    _argIndex = 2;
    final Long _tmp_1 = __dataConsumptionConverter.from(max);
    if (_tmp_1 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp_1);
    }
    __db.assertNotSuspendingTransaction();
    // false tells Room not to copy the cursor first, so rows are read straight from it.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Presized to the row count; with no matching rows the result is an empty list, never null.
      final List<GlobalThroughputStatsEntity> _result = new ArrayList<GlobalThroughputStatsEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final GlobalThroughputStatsEntity _item;
        _item = __entityCursorConverter_comZalrobexSdkStatsRepositoryDatabaseEntityGlobalThroughputStatsEntity(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the statement released even when mapping a row throws, so the
      // pooled statement is always returned.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<GlobalThroughputStatsEntity> getByDateInterval(final WeplanDate start,
      final WeplanDate end) {
    // Filters on the numeric timestamp column, not the readable date string. Both bounds are
    // inclusive, so a row stamped exactly at start or end is included; a null bound binds NULL and
    // matches nothing.
    final String _sql = "SELECT * FROM global_throughput WHERE timestamp BETWEEN ? AND ?";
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
      final List<GlobalThroughputStatsEntity> _result = new ArrayList<GlobalThroughputStatsEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final GlobalThroughputStatsEntity _item;
        _item = __entityCursorConverter_comZalrobexSdkStatsRepositoryDatabaseEntityGlobalThroughputStatsEntity(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Builds one entity from the cursor's current row; the caller moves the cursor, and this method
   * never advances it.
   */
  private GlobalThroughputStatsEntity __entityCursorConverter_comZalrobexSdkStatsRepositoryDatabaseEntityGlobalThroughputStatsEntity(
      final Cursor cursor) {
    final GlobalThroughputStatsEntity entity = new GlobalThroughputStatsEntity();
    // Looks up each column by name, so it works for SELECT * whatever the column order;
    // getColumnIndex returns -1 for an absent column.
    final int _cursorIndexOfRawPackageName = cursor.getColumnIndex("foreground_package_name");
    final int _cursorIndexOfLocalThroughput = cursor.getColumnIndex("throughput");
    final int _cursorIndexOfLocalConnection = cursor.getColumnIndex("connection");
    final int _cursorIndexOfLocalCoverage = cursor.getColumnIndex("coverage");
    final int _cursorIndexOfLocalDuration = cursor.getColumnIndex("duration_millis");
    final int _cursorIndexOfLocalConsumption = cursor.getColumnIndex("consumption_bytes");
    final int _cursorIndexOfLocalType = cursor.getColumnIndex("type");
    final int _cursorIndexOfLocalMobility = cursor.getColumnIndex("mobility");
    final int _cursorIndexOfLocalStats = cursor.getColumnIndex("session_stats");
    final int _cursorIndexOfLocalWifiAvailable = cursor.getColumnIndex("wifi_available");
    final int _cursorIndexOfLocalCellAvailable = cursor.getColumnIndex("cell_available");
    final int _cursorIndexOfLocalId = cursor.getColumnIndex("_id");
    final int _cursorIndexOfLocalDateReadable = cursor.getColumnIndex("date");
    final int _cursorIndexOfLocalDate = cursor.getColumnIndex("timestamp");
    final int _cursorIndexOfLocalCreationDateReadable = cursor.getColumnIndex("creation_date");
    final int _cursorIndexOfLocalUpdateDateReadable = cursor.getColumnIndex("update_date");
    final int _cursorIndexOfLocalCreationDate = cursor.getColumnIndex("creation_timestamp");
    final int _cursorIndexOfLocalUpdateDate = cursor.getColumnIndex("update_timestamp");
    final int _cursorIndexOfLocalUpdateCount = cursor.getColumnIndex("update_count");
    // A missing column leaves the field as the no-argument constructor set it, instead of failing.
    if (_cursorIndexOfRawPackageName != -1) {
      entity.setRawPackageName(cursor.getString(_cursorIndexOfRawPackageName));
    }
    if (_cursorIndexOfLocalThroughput != -1) {
      entity.setLocalThroughput(cursor.getString(_cursorIndexOfLocalThroughput));
    }
    // String columns are read with getString, which yields null for NULL, and the converter
    // decides what a null string becomes.
    if (_cursorIndexOfLocalConnection != -1) {
      final String _tmp;
      _tmp = cursor.getString(_cursorIndexOfLocalConnection);
      entity.setLocalConnection(__connectionConverter.to(_tmp));
    }
    if (_cursorIndexOfLocalCoverage != -1) {
      final String _tmp_1;
      _tmp_1 = cursor.getString(_cursorIndexOfLocalCoverage);
      entity.setLocalCoverage(__coverageStatConverter.to(_tmp_1));
    }
    // isNull is checked first because getLong cannot report NULL; this way a stored NULL reaches
    // the converter as null rather than as a number.
    if (_cursorIndexOfLocalDuration != -1) {
      final Long _tmp_2;
      if (cursor.isNull(_cursorIndexOfLocalDuration)) {
        _tmp_2 = null;
      } else {
        _tmp_2 = cursor.getLong(_cursorIndexOfLocalDuration);
      }
      entity.setLocalDuration(__timeDurationConverter.to(_tmp_2));
    }
    if (_cursorIndexOfLocalConsumption != -1) {
      final Long _tmp_3;
      if (cursor.isNull(_cursorIndexOfLocalConsumption)) {
        _tmp_3 = null;
      } else {
        _tmp_3 = cursor.getLong(_cursorIndexOfLocalConsumption);
      }
      entity.setLocalConsumption(__dataConsumptionConverter.to(_tmp_3));
    }
    if (_cursorIndexOfLocalType != -1) {
      final String _tmp_4;
      _tmp_4 = cursor.getString(_cursorIndexOfLocalType);
      entity.setLocalType(__throughputTypeConverter.to(_tmp_4));
    }
    if (_cursorIndexOfLocalMobility != -1) {
      final String _tmp_5;
      _tmp_5 = cursor.getString(_cursorIndexOfLocalMobility);
      entity.setLocalMobility(__mobilityStatConverter.to(_tmp_5));
    }
    if (_cursorIndexOfLocalStats != -1) {
      final String _tmp_6;
      _tmp_6 = cursor.getString(_cursorIndexOfLocalStats);
      entity.setLocalStats(__throughputSessionStatJson.to(_tmp_6));
    }
    if (_cursorIndexOfLocalWifiAvailable != -1) {
      final boolean _tmp_7;
      // Any nonzero integer reads as true, matching the 1 written for true.
      _tmp_7 = cursor.getInt(_cursorIndexOfLocalWifiAvailable) != 0;
      entity.setLocalWifiAvailable(_tmp_7);
    }
    if (_cursorIndexOfLocalCellAvailable != -1) {
      final boolean _tmp_8;
      _tmp_8 = cursor.getInt(_cursorIndexOfLocalCellAvailable) != 0;
      entity.setLocalCellAvailable(_tmp_8);
    }
    if (_cursorIndexOfLocalId != -1) {
      entity.setLocalId(cursor.getInt(_cursorIndexOfLocalId));
    }
    if (_cursorIndexOfLocalDateReadable != -1) {
      entity.setLocalDateReadable(cursor.getString(_cursorIndexOfLocalDateReadable));
    }
    // The timestamp column fills the entity's date field, and the date column fills its readable
    // string, so the names cross between table and entity.
    if (_cursorIndexOfLocalDate != -1) {
      final Long _tmp_9;
      if (cursor.isNull(_cursorIndexOfLocalDate)) {
        _tmp_9 = null;
      } else {
        _tmp_9 = cursor.getLong(_cursorIndexOfLocalDate);
      }
      entity.setLocalDate(__weplanDateConverter.to(_tmp_9));
    }
    if (_cursorIndexOfLocalCreationDateReadable != -1) {
      entity.setLocalCreationDateReadable(cursor.getString(_cursorIndexOfLocalCreationDateReadable));
    }
    if (_cursorIndexOfLocalUpdateDateReadable != -1) {
      entity.setLocalUpdateDateReadable(cursor.getString(_cursorIndexOfLocalUpdateDateReadable));
    }
    if (_cursorIndexOfLocalCreationDate != -1) {
      final Long _tmp_10;
      if (cursor.isNull(_cursorIndexOfLocalCreationDate)) {
        _tmp_10 = null;
      } else {
        _tmp_10 = cursor.getLong(_cursorIndexOfLocalCreationDate);
      }
      entity.setLocalCreationDate(__weplanDateConverter.to(_tmp_10));
    }
    if (_cursorIndexOfLocalUpdateDate != -1) {
      final Long _tmp_11;
      if (cursor.isNull(_cursorIndexOfLocalUpdateDate)) {
        _tmp_11 = null;
      } else {
        _tmp_11 = cursor.getLong(_cursorIndexOfLocalUpdateDate);
      }
      entity.setLocalUpdateDate(__weplanDateConverter.to(_tmp_11));
    }
    if (_cursorIndexOfLocalUpdateCount != -1) {
      entity.setLocalUpdateCount(cursor.getInt(_cursorIndexOfLocalUpdateCount));
    }
    // Every column present in the row has been copied; absent ones keep their defaults.
    return entity;
  }
}
