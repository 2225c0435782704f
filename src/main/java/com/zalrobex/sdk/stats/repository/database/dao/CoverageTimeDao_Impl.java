/*
 * Stores coverage-time statistic rows in the SQLite table coverage_time through Room and reads
 * them back. The constructor builds three statement adapters: insert, delete by _id, and full-row
 * update by _id. Each adapter flattens an entity into positional parameters, using the converter
 * fields for the domain types and dates. insert, delete and update each run one adapter inside a
 * transaction on the shared RoomDatabase. The two queries bind their filters through the same
 * converters and turn each cursor row back into an entity with one private mapper. Column names
 * and parameter positions must stay aligned across the SQL strings, the bind methods and the
 * mapper.
 */
package com.zalrobex.sdk.stats.repository.database.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.zalrobex.sdk.stats.domain.model.CallStatusStat;
import com.zalrobex.sdk.stats.domain.model.CoverageStat;
import com.zalrobex.sdk.stats.domain.model.NrStateStat;
import com.zalrobex.sdk.stats.repository.database.converter.CallStatusStatConverter;
import com.zalrobex.sdk.stats.repository.database.converter.CoverageStatConverter;
import com.zalrobex.sdk.stats.repository.database.converter.NrStateConverter;
import com.zalrobex.sdk.stats.repository.database.converter.TimeDurationConverter;
import com.zalrobex.sdk.stats.repository.database.converter.WeplanDateConverter;
import com.zalrobex.sdk.stats.repository.database.entity.CoverageTimeStatsEntity;
import com.zalrobex.utils.date.WeplanDate;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class CoverageTimeDao_Impl implements CoverageTimeDao {
  /**
   * Every adapter, transaction and cursor goes through this database.
   */
  private final RoomDatabase __db;

  /**
   * Reusable insert statement whose bind fills 13 parameters in the column order of its SQL.
   */
  private final EntityInsertionAdapter __insertionAdapterOfCoverageTimeStatsEntity;

  /**
   * Matches rows on _id alone, so the other fields of the passed entity play no part in a delete.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfCoverageTimeStatsEntity;

  /**
   * Overwrites every column, _id included, of the row whose _id matches.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfCoverageTimeStatsEntity;

  /**
   * One instance of each converter serves the adapters, the row mapper and the query binders, so
   * writing and reading use the same mapping.
   */
  private final CoverageStatConverter __coverageStatConverter = new CoverageStatConverter();

  private final TimeDurationConverter __timeDurationConverter = new TimeDurationConverter();

  private final CallStatusStatConverter __callStatusStatConverter = new CallStatusStatConverter();

  private final NrStateConverter __nrStateConverter = new NrStateConverter();

  private final WeplanDateConverter __weplanDateConverter = new WeplanDateConverter();

  public CoverageTimeDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCoverageTimeStatsEntity = new EntityInsertionAdapter<CoverageTimeStatsEntity>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint conflict fail the statement instead of replacing a row.
        // nullif(?, 0) writes an id of 0 as NULL rather than 0, which leaves the choice of key to
        // SQLite.
        return "INSERT OR ABORT INTO `coverage_time` (`coverage`,`duration_millis`,`duration`,`call_status`,`nr_state`,`_id`,`date`,`timestamp`,`creation_date`,`update_date`,`creation_timestamp`,`update_timestamp`,`update_count`) VALUES (?,?,?,?,?,nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CoverageTimeStatsEntity value) {
        // Parameter indexes are 1-based and follow the column list of createQuery. A null
        // converter result is bound as SQL NULL and is never skipped, which keeps every later
        // index in place.
        final String _tmp;
        _tmp = __coverageStatConverter.from(value.getLocalCoverage());
        if (_tmp == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, _tmp);
        }
        final Long _tmp_1;
        _tmp_1 = __timeDurationConverter.from(value.getLocalDuration());
        if (_tmp_1 == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, _tmp_1);
        }
        if (value.getLocalDurationReadable() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getLocalDurationReadable());
        }
        final String _tmp_2;
        _tmp_2 = __callStatusStatConverter.from(value.getLocalCallStatus());
        if (_tmp_2 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp_2);
        }
        final String _tmp_3;
        _tmp_3 = __nrStateConverter.from(value.getLocalNrState());
        if (_tmp_3 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp_3);
        }
        // _id and update_count come from primitive getters, so they need no null check. An id of 0
        // still becomes NULL through nullif in the SQL.
        stmt.bindLong(6, value.getLocalId());
        if (value.getLocalDateReadable() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getLocalDateReadable());
        }
        final Long _tmp_4;
        // The timestamp column gets the WeplanDate converted to a Long. The readable date strings
        // go to separate columns exactly as the entity holds them and are not derived here.
        _tmp_4 = __weplanDateConverter.from(value.getLocalDate());
        if (_tmp_4 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, _tmp_4);
        }
        if (value.getLocalCreationDateReadable() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getLocalCreationDateReadable());
        }
        if (value.getLocalUpdateDateReadable() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getLocalUpdateDateReadable());
        }
        final Long _tmp_5;
        _tmp_5 = __weplanDateConverter.from(value.getLocalCreationDate());
        if (_tmp_5 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, _tmp_5);
        }
        final Long _tmp_6;
        _tmp_6 = __weplanDateConverter.from(value.getLocalUpdateDate());
        if (_tmp_6 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, _tmp_6);
        }
        // update_count is written as given; nothing here increments it.
        stmt.bindLong(13, value.getLocalUpdateCount());
      }
    };
    this.__deletionAdapterOfCoverageTimeStatsEntity = new EntityDeletionOrUpdateAdapter<CoverageTimeStatsEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `coverage_time` WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CoverageTimeStatsEntity value) {
        // The entity's id is the only parameter of the DELETE.
        stmt.bindLong(1, value.getLocalId());
      }
    };
    this.__updateAdapterOfCoverageTimeStatsEntity = new EntityDeletionOrUpdateAdapter<CoverageTimeStatsEntity>(__db) {
      @Override
      public String createQuery() {
        // Parameters 1 to 13 repeat the insert's column order, and parameter 14 is the _id in the
        // WHERE clause. OR ABORT fails the statement on a constraint conflict.
        return "UPDATE OR ABORT `coverage_time` SET `coverage` = ?,`duration_millis` = ?,`duration` = ?,`call_status` = ?,`nr_state` = ?,`_id` = ?,`date` = ?,`timestamp` = ?,`creation_date` = ?,`update_date` = ?,`creation_timestamp` = ?,`update_timestamp` = ?,`update_count` = ? WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CoverageTimeStatsEntity value) {
        final String _tmp;
        _tmp = __coverageStatConverter.from(value.getLocalCoverage());
        if (_tmp == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, _tmp);
        }
        final Long _tmp_1;
        _tmp_1 = __timeDurationConverter.from(value.getLocalDuration());
        if (_tmp_1 == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, _tmp_1);
        }
        if (value.getLocalDurationReadable() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getLocalDurationReadable());
        }
        final String _tmp_2;
        _tmp_2 = __callStatusStatConverter.from(value.getLocalCallStatus());
        if (_tmp_2 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp_2);
        }
        final String _tmp_3;
        _tmp_3 = __nrStateConverter.from(value.getLocalNrState());
        if (_tmp_3 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp_3);
        }
        // The same id is bound here at 6 and again at 14 for the WHERE, so the matched row keeps
        // its id.
        stmt.bindLong(6, value.getLocalId());
        if (value.getLocalDateReadable() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getLocalDateReadable());
        }
        final Long _tmp_4;
        _tmp_4 = __weplanDateConverter.from(value.getLocalDate());
        if (_tmp_4 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, _tmp_4);
        }
        if (value.getLocalCreationDateReadable() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getLocalCreationDateReadable());
        }
        if (value.getLocalUpdateDateReadable() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getLocalUpdateDateReadable());
        }
        final Long _tmp_5;
        _tmp_5 = __weplanDateConverter.from(value.getLocalCreationDate());
        if (_tmp_5 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, _tmp_5);
        }
        final Long _tmp_6;
        _tmp_6 = __weplanDateConverter.from(value.getLocalUpdateDate());
        if (_tmp_6 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, _tmp_6);
        }
        stmt.bindLong(13, value.getLocalUpdateCount());
        // Picks the row to overwrite; if no row has this id, nothing changes and no error is
        // raised.
        stmt.bindLong(14, value.getLocalId());
      }
    };
  }

  @Override
  public void insert(CoverageTimeStatsEntity coverageTimeStats) {
    // Throws if called inside a suspending transaction. The row is committed only when the adapter
    // returns normally, because setTransactionSuccessful is skipped on an exception and
    // endTransaction in finally then rolls back.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfCoverageTimeStatsEntity.insert(coverageTimeStats);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(CoverageTimeStatsEntity coverageTimeStats) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds this entity and executes the DELETE once; a missing row is not an error.
      __deletionAdapterOfCoverageTimeStatsEntity.handle(coverageTimeStats);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(CoverageTimeStatsEntity coverageTimeStats) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Same transaction pattern as insert; a conflict under OR ABORT throws and the finally block
      // rolls back.
      __updateAdapterOfCoverageTimeStatsEntity.handle(coverageTimeStats);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Reads the row where the cursor already stands, so the caller must position it first.
   * getColumnIndex gives -1 for a column the result lacks, and that field then keeps the entity's
   * default value instead of causing a failure.
   */
  private CoverageTimeStatsEntity __entityCursorConverter_comZalrobexSdkStatsRepositoryDatabaseEntityCoverageTimeStatsEntity(
      Cursor cursor) {
    final int _cursorIndexOfLocalCoverage = cursor.getColumnIndex("coverage");
    final int _cursorIndexOfLocalDuration = cursor.getColumnIndex("duration_millis");
    final int _cursorIndexOfLocalDurationReadable = cursor.getColumnIndex("duration");
    final int _cursorIndexOfLocalCallStatus = cursor.getColumnIndex("call_status");
    final int _cursorIndexOfLocalNrState = cursor.getColumnIndex("nr_state");
    final int _cursorIndexOfLocalId = cursor.getColumnIndex("_id");
    final int _cursorIndexOfLocalDateReadable = cursor.getColumnIndex("date");
    final int _cursorIndexOfLocalDate = cursor.getColumnIndex("timestamp");
    final int _cursorIndexOfLocalCreationDateReadable = cursor.getColumnIndex("creation_date");
    final int _cursorIndexOfLocalUpdateDateReadable = cursor.getColumnIndex("update_date");
    final int _cursorIndexOfLocalCreationDate = cursor.getColumnIndex("creation_timestamp");
    final int _cursorIndexOfLocalUpdateDate = cursor.getColumnIndex("update_timestamp");
    final int _cursorIndexOfLocalUpdateCount = cursor.getColumnIndex("update_count");
    final CoverageTimeStatsEntity _result = new CoverageTimeStatsEntity();
    if (_cursorIndexOfLocalCoverage != -1) {
      final String _tmp;
      // A NULL cell comes back as a null string, and the converter receives it unchanged.
      _tmp = cursor.getString(_cursorIndexOfLocalCoverage);
      _result.setLocalCoverage(__coverageStatConverter.to(_tmp));
    }
    if (_cursorIndexOfLocalDuration != -1) {
      final Long _tmp_1;
      // The isNull check keeps SQL NULL apart from 0 and passes null to the converter, because
      // getLong cannot return null.
      if (cursor.isNull(_cursorIndexOfLocalDuration)) {
        _tmp_1 = null;
      } else {
        _tmp_1 = cursor.getLong(_cursorIndexOfLocalDuration);
      }
      _result.setLocalDuration(__timeDurationConverter.to(_tmp_1));
    }
    if (_cursorIndexOfLocalDurationReadable != -1) {
      final String _tmp_2;
      _tmp_2 = cursor.getString(_cursorIndexOfLocalDurationReadable);
      _result.setLocalDurationReadable(_tmp_2);
    }
    if (_cursorIndexOfLocalCallStatus != -1) {
      final String _tmp_3;
      _tmp_3 = cursor.getString(_cursorIndexOfLocalCallStatus);
      _result.setLocalCallStatus(__callStatusStatConverter.to(_tmp_3));
    }
    if (_cursorIndexOfLocalNrState != -1) {
      final String _tmp_4;
      _tmp_4 = cursor.getString(_cursorIndexOfLocalNrState);
      _result.setLocalNrState(__nrStateConverter.to(_tmp_4));
    }
    if (_cursorIndexOfLocalId != -1) {
      final int _tmp_5;
      // _id is read as an int because setLocalId takes an int.
      _tmp_5 = cursor.getInt(_cursorIndexOfLocalId);
      _result.setLocalId(_tmp_5);
    }
    if (_cursorIndexOfLocalDateReadable != -1) {
      final String _tmp_6;
      _tmp_6 = cursor.getString(_cursorIndexOfLocalDateReadable);
      _result.setLocalDateReadable(_tmp_6);
    }
    if (_cursorIndexOfLocalDate != -1) {
      final Long _tmp_7;
      // Same NULL handling as the duration column, applied to the stored timestamp before it
      // becomes a WeplanDate.
      if (cursor.isNull(_cursorIndexOfLocalDate)) {
        _tmp_7 = null;
      } else {
        _tmp_7 = cursor.getLong(_cursorIndexOfLocalDate);
      }
      _result.setLocalDate(__weplanDateConverter.to(_tmp_7));
    }
    if (_cursorIndexOfLocalCreationDateReadable != -1) {
      final String _tmp_8;
      _tmp_8 = cursor.getString(_cursorIndexOfLocalCreationDateReadable);
      _result.setLocalCreationDateReadable(_tmp_8);
    }
    if (_cursorIndexOfLocalUpdateDateReadable != -1) {
      final String _tmp_9;
      _tmp_9 = cursor.getString(_cursorIndexOfLocalUpdateDateReadable);
      _result.setLocalUpdateDateReadable(_tmp_9);
    }
    if (_cursorIndexOfLocalCreationDate != -1) {
      final Long _tmp_10;
      if (cursor.isNull(_cursorIndexOfLocalCreationDate)) {
        _tmp_10 = null;
      } else {
        _tmp_10 = cursor.getLong(_cursorIndexOfLocalCreationDate);
      }
      _result.setLocalCreationDate(__weplanDateConverter.to(_tmp_10));
    }
    if (_cursorIndexOfLocalUpdateDate != -1) {
      final Long _tmp_11;
      if (cursor.isNull(_cursorIndexOfLocalUpdateDate)) {
        _tmp_11 = null;
      } else {
        _tmp_11 = cursor.getLong(_cursorIndexOfLocalUpdateDate);
      }
      _result.setLocalUpdateDate(__weplanDateConverter.to(_tmp_11));
    }
    if (_cursorIndexOfLocalUpdateCount != -1) {
      final int _tmp_12;
      _tmp_12 = cursor.getInt(_cursorIndexOfLocalUpdateCount);
      _result.setLocalUpdateCount(_tmp_12);
    }
    return _result;
  }

  /**
   * Finds the row whose timestamp, coverage, call status and NR state all match, or returns null.
   * A null argument is bound as NULL, and since = NULL is never true in SQL, such a key matches
   * nothing. If several rows match, only the first one the cursor yields is returned.
   */
  @Override
  public CoverageTimeStatsEntity get(WeplanDate timestamp, CoverageStat coverage,
      CallStatusStat callStatus, NrStateStat nrState) {
    final String _sql = "SELECT * FROM coverage_time WHERE timestamp = ? AND coverage = ? AND call_status = ? AND nr_state = ?";
    // The statement comes from Room's pool, and release in finally gives it back, so it must not
    // be used after this method returns.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    final Long _tmp;
    _tmp = __weplanDateConverter.from(timestamp);
    if (_tmp == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindLong(1, _tmp);
    }
    final String _tmp_1;
    _tmp_1 = __coverageStatConverter.from(coverage);
    if (_tmp_1 == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindString(2, _tmp_1);
    }
    final String _tmp_2;
    _tmp_2 = __callStatusStatConverter.from(callStatus);
    if (_tmp_2 == null) {
      _statement.bindNull(3);
    } else {
      _statement.bindString(3, _tmp_2);
    }
    final String _tmp_3;
    _tmp_3 = __nrStateConverter.from(nrState);
    if (_tmp_3 == null) {
      _statement.bindNull(4);
    } else {
      _statement.bindString(4, _tmp_3);
    }
    __db.assertNotSuspendingTransaction();
    // The finally block closes the cursor and releases the statement even when mapping a row
    // throws.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final CoverageTimeStatsEntity _result;
      // moveToFirst is false for an empty result, which gives the null return.
      if(_cursor.moveToFirst()) {
        _result = __entityCursorConverter_comZalrobexSdkStatsRepositoryDatabaseEntityCoverageTimeStatsEntity(_cursor);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * BETWEEN includes both ends. For example, bounds that convert to 1000 and 2000 return rows with
   * timestamp 1000, 1500 and 2000. If start converts to a value above end, or either bound is
   * null, the list is empty. The method never returns null.
   */
  @Override
  public List<CoverageTimeStatsEntity> getByDateInterval(WeplanDate start, WeplanDate end) {
    final String _sql = "SELECT * FROM coverage_time WHERE timestamp BETWEEN ? AND ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    final Long _tmp;
    _tmp = __weplanDateConverter.from(start);
    if (_tmp == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindLong(1, _tmp);
    }
    final Long _tmp_1;
    _tmp_1 = __weplanDateConverter.from(end);
    if (_tmp_1 == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindLong(2, _tmp_1);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Capacity is set from the row count. moveToNext starts before the first row, so every row
      // is mapped exactly once.
      final List<CoverageTimeStatsEntity> _result = new ArrayList<CoverageTimeStatsEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CoverageTimeStatsEntity _item;
        _item = __entityCursorConverter_comZalrobexSdkStatsRepositoryDatabaseEntityCoverageTimeStatsEntity(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
