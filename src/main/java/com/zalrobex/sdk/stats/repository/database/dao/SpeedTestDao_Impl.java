/*
 * Stores and reads SpeedTestStatsEntity rows in the `speedtest` table through Room. The
 * constructor builds three statement adapters once: insert, delete and update. Each adapter pairs
 * a fixed SQL string with a bind method that fills its `?` slots by position. The public write
 * methods each run one adapter call inside its own transaction. getByDateInterval binds two
 * converted dates, runs a range query, and rebuilds each row through the private cursor reader.
 * All writes and reads share the three converter fields, so values are encoded and decoded by the
 * same objects.
 */
package com.zalrobex.sdk.stats.repository.database.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.zalrobex.sdk.stats.repository.database.converter.ConnectionConverter;
import com.zalrobex.sdk.stats.repository.database.converter.CoverageStatConverter;
import com.zalrobex.sdk.stats.repository.database.converter.WeplanDateConverter;
import com.zalrobex.sdk.stats.repository.database.entity.SpeedTestStatsEntity;
import com.zalrobex.utils.date.WeplanDate;

import java.util.ArrayList;
import java.util.List;

import androidx.room.util.DBUtil;

public final class SpeedTestDao_Impl implements SpeedTestDao {
  /**
   * The three converters are shared by both bind methods and the cursor reader. Their `from` and
   * `to` directions must stay inverse, or a stored row will not read back as the entity that was
   * written.
   */
  private final ConnectionConverter __connectionConverter = new ConnectionConverter();

  private final CoverageStatConverter __coverageStatConverter = new CoverageStatConverter();

  private final WeplanDateConverter __weplanDateConverter = new WeplanDateConverter();

  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfSpeedTestStatsEntity;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfSpeedTestStatsEntity;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfSpeedTestStatsEntity;

  public SpeedTestDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // INSERT OR ABORT makes a constraint conflict, such as an existing `_id`, fail the statement
    // instead of replacing the row. The column list fixes bind indices 1 to 17, and `nullif(?, 0)`
    // writes NULL to `_id` when the entity's id is 0.
    this.__insertionAdapterOfSpeedTestStatsEntity = new EntityInsertionAdapter<SpeedTestStatsEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `speedtest` (`connection`,`coverage`,`server`,`latency`,`jitter`,`ping_success`,`ping_total`,`download`,`upload`,`_id`,`date`,`timestamp`,`creation_date`,`update_date`,`creation_timestamp`,`update_timestamp`,`update_count`) VALUES (?,?,?,?,?,?,?,?,?,nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SpeedTestStatsEntity value) {
        // Fields that can be null (converted strings, server, Double metrics, readable dates,
        // converted timestamps) bind NULL when absent. Ping counts, id and update count are bound
        // with bindLong and no null check.
        String _tmp;
        _tmp = __connectionConverter.from(value.getLocalConnection());
        if (_tmp == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, _tmp);
        }
        String _tmp_1;
        _tmp_1 = __coverageStatConverter.from(value.getLocalCoverage());
        if (_tmp_1 == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp_1);
        }
        if (value.getLocalServer() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getLocalServer());
        }
        if (value.getLocalLatency() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindDouble(4, value.getLocalLatency());
        }
        if (value.getLocalJitter() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindDouble(5, value.getLocalJitter());
        }
        stmt.bindLong(6, value.getLocalPingSuccess());
        stmt.bindLong(7, value.getLocalPingTotal());
        if (value.getLocalDownload() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindDouble(8, value.getLocalDownload());
        }
        if (value.getLocalUpload() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindDouble(9, value.getLocalUpload());
        }
        // Slot 10 passes through `nullif` in the SQL, so an id of 0 bound here is stored as NULL.
        stmt.bindLong(10, value.getLocalId());
        if (value.getLocalDateReadable() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getLocalDateReadable());
        }
        // Each date is stored twice: as a readable string (slots 11, 13, 14) and as a long from
        // the date converter (slots 12, 15, 16). The `timestamp` column is the one
        // getByDateInterval filters on, so it must use the same converter as the query bounds.
        Long _tmp_2;
        _tmp_2 = __weplanDateConverter.from(value.getLocalDate());
        if (_tmp_2 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, _tmp_2);
        }
        if (value.getLocalCreationDateReadable() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getLocalCreationDateReadable());
        }
        if (value.getLocalUpdateDateReadable() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getLocalUpdateDateReadable());
        }
        Long _tmp_3;
        _tmp_3 = __weplanDateConverter.from(value.getLocalCreationDate());
        if (_tmp_3 == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, _tmp_3);
        }
        Long _tmp_4;
        _tmp_4 = __weplanDateConverter.from(value.getLocalUpdateDate());
        if (_tmp_4 == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, _tmp_4);
        }
        stmt.bindLong(17, value.getLocalUpdateCount());
      }
    };
    // Deletion matches on `_id` alone and ignores every other field of the item. An entity whose
    // id is not in the table deletes nothing.
    this.__deletionAdapterOfSpeedTestStatsEntity = new EntityDeletionOrUpdateAdapter<SpeedTestStatsEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `speedtest` WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SpeedTestStatsEntity value) {
        stmt.bindLong(1, value.getLocalId());
      }
    };
    // UPDATE OR ABORT rewrites all 17 columns, `_id` included, for the row whose `_id` equals the
    // entity's id. The id is therefore bound twice, as the new value and as the key.
    this.__updateAdapterOfSpeedTestStatsEntity = new EntityDeletionOrUpdateAdapter<SpeedTestStatsEntity>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `speedtest` SET `connection` = ?,`coverage` = ?,`server` = ?,`latency` = ?,`jitter` = ?,`ping_success` = ?,`ping_total` = ?,`download` = ?,`upload` = ?,`_id` = ?,`date` = ?,`timestamp` = ?,`creation_date` = ?,`update_date` = ?,`creation_timestamp` = ?,`update_timestamp` = ?,`update_count` = ? WHERE `_id` = ?";
      }

      // Slots 1 to 17 mirror the insert binding exactly, so both adapters must change together
      // when a column is added or reordered.
      @Override
      public void bind(SupportSQLiteStatement stmt, SpeedTestStatsEntity value) {
        String _tmp;
        _tmp = __connectionConverter.from(value.getLocalConnection());
        if (_tmp == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, _tmp);
        }
        String _tmp_1;
        _tmp_1 = __coverageStatConverter.from(value.getLocalCoverage());
        if (_tmp_1 == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp_1);
        }
        if (value.getLocalServer() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getLocalServer());
        }
        if (value.getLocalLatency() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindDouble(4, value.getLocalLatency());
        }
        if (value.getLocalJitter() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindDouble(5, value.getLocalJitter());
        }
        stmt.bindLong(6, value.getLocalPingSuccess());
        stmt.bindLong(7, value.getLocalPingTotal());
        if (value.getLocalDownload() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindDouble(8, value.getLocalDownload());
        }
        if (value.getLocalUpload() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindDouble(9, value.getLocalUpload());
        }
        stmt.bindLong(10, value.getLocalId());
        if (value.getLocalDateReadable() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getLocalDateReadable());
        }
        Long _tmp_2;
        _tmp_2 = __weplanDateConverter.from(value.getLocalDate());
        if (_tmp_2 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, _tmp_2);
        }
        if (value.getLocalCreationDateReadable() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getLocalCreationDateReadable());
        }
        if (value.getLocalUpdateDateReadable() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getLocalUpdateDateReadable());
        }
        Long _tmp_3;
        _tmp_3 = __weplanDateConverter.from(value.getLocalCreationDate());
        if (_tmp_3 == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, _tmp_3);
        }
        Long _tmp_4;
        _tmp_4 = __weplanDateConverter.from(value.getLocalUpdateDate());
        if (_tmp_4 == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, _tmp_4);
        }
        stmt.bindLong(17, value.getLocalUpdateCount());
        // Slot 18 is the WHERE key. If it is left unbound, SQLite treats it as NULL, and `_id =
        // NULL` matches no row, so the update silently does nothing.
        stmt.bindLong(18, value.getLocalId());
      }
    };
  }

  @Override
  public void delete(final SpeedTestStatsEntity item) {
    // Blocking calls are refused inside a suspending transaction. setTransactionSuccessful is
    // reached only if the adapter call returns normally. If it throws, endTransaction in the
    // finally block rolls the work back.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfSpeedTestStatsEntity.handle(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final SpeedTestStatsEntity item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // An ABORT from a conflicting insert surfaces as an exception here. Because
      // setTransactionSuccessful is then skipped, nothing is committed.
      __insertionAdapterOfSpeedTestStatsEntity.insert(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final SpeedTestStatsEntity item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Same transaction pattern as delete. Updating an entity whose id has no row changes nothing
      // and raises no error.
      __updateAdapterOfSpeedTestStatsEntity.handle(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<SpeedTestStatsEntity> getByDateInterval(final WeplanDate min,
      final WeplanDate max) {
    // BETWEEN includes both ends. With min 1000 and max 2000, rows whose timestamp is 1000, 1500
    // or 2000 are returned. If min is greater than max, no rows are returned.
    final String _sql = "SELECT * FROM speedtest WHERE timestamp BETWEEN ? AND ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    Long _tmp;
    _tmp = __weplanDateConverter.from(min);
    // If the converter yields null, a NULL bound, and a comparison with NULL is never true, so the
    // query then returns an empty list.
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp);
    }
    _argIndex = 2;
    Long _tmp_1;
    _tmp_1 = __weplanDateConverter.from(max);
    if (_tmp_1 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp_1);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The list is sized from the cursor's row count. A query with no matching rows gives an
      // empty list, never null.
      final List<SpeedTestStatsEntity> _result = new ArrayList<SpeedTestStatsEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final SpeedTestStatsEntity _item;
        _item = __entityCursorConverter_comZalrobexSdkStatsRepositoryDatabaseEntitySpeedTestStatsEntity(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Builds one entity from the cursor's current row, looking columns up by name rather than by
   * position. This works for `SELECT *` in any column order. A column absent from the cursor
   * yields index -1, and its setter is skipped, so that field keeps whatever the no-argument
   * constructor gave it.
   */
  private SpeedTestStatsEntity __entityCursorConverter_comZalrobexSdkStatsRepositoryDatabaseEntitySpeedTestStatsEntity(
      Cursor cursor) {
    final int _cursorIndexOfLocalConnection = cursor.getColumnIndex("connection");
    final int _cursorIndexOfLocalCoverage = cursor.getColumnIndex("coverage");
    final int _cursorIndexOfLocalServer = cursor.getColumnIndex("server");
    final int _cursorIndexOfLocalLatency = cursor.getColumnIndex("latency");
    final int _cursorIndexOfLocalJitter = cursor.getColumnIndex("jitter");
    final int _cursorIndexOfLocalPingSuccess = cursor.getColumnIndex("ping_success");
    final int _cursorIndexOfLocalPingTotal = cursor.getColumnIndex("ping_total");
    final int _cursorIndexOfLocalDownload = cursor.getColumnIndex("download");
    final int _cursorIndexOfLocalUpload = cursor.getColumnIndex("upload");
    final int _cursorIndexOfLocalId = cursor.getColumnIndex("_id");
    // The `date` column holds the readable string, while `timestamp` holds the converted long that
    // becomes the entity's date. The creation and update pairs follow the same split.
    final int _cursorIndexOfLocalDateReadable = cursor.getColumnIndex("date");
    final int _cursorIndexOfLocalDate = cursor.getColumnIndex("timestamp");
    final int _cursorIndexOfLocalCreationDateReadable = cursor.getColumnIndex("creation_date");
    final int _cursorIndexOfLocalUpdateDateReadable = cursor.getColumnIndex("update_date");
    final int _cursorIndexOfLocalCreationDate = cursor.getColumnIndex("creation_timestamp");
    final int _cursorIndexOfLocalUpdateDate = cursor.getColumnIndex("update_timestamp");
    final int _cursorIndexOfLocalUpdateCount = cursor.getColumnIndex("update_count");
    final SpeedTestStatsEntity _entity;
    _entity = new SpeedTestStatsEntity();
    if (_cursorIndexOfLocalConnection != -1) {
      final String _tmp;
      // getString returns null for a NULL cell, so the converter's `to` receives null when nothing
      // was stored.
      _tmp = cursor.getString(_cursorIndexOfLocalConnection);
      _entity.setLocalConnection(__connectionConverter.to(_tmp));
    }
    if (_cursorIndexOfLocalCoverage != -1) {
      final String _tmp_1;
      _tmp_1 = cursor.getString(_cursorIndexOfLocalCoverage);
      _entity.setLocalCoverage(__coverageStatConverter.to(_tmp_1));
    }
    if (_cursorIndexOfLocalServer != -1) {
      final String _tmp_2;
      _tmp_2 = cursor.getString(_cursorIndexOfLocalServer);
      _entity.setLocalServer(_tmp_2);
    }
    if (_cursorIndexOfLocalLatency != -1) {
      final Double _tmp_3;
      // Nullable numeric columns are checked with isNull first. This keeps a stored NULL as null
      // instead of reading it as a number.
      if (cursor.isNull(_cursorIndexOfLocalLatency)) {
        _tmp_3 = null;
      } else {
        _tmp_3 = cursor.getDouble(_cursorIndexOfLocalLatency);
      }
      _entity.setLocalLatency(_tmp_3);
    }
    if (_cursorIndexOfLocalJitter != -1) {
      final Double _tmp_4;
      if (cursor.isNull(_cursorIndexOfLocalJitter)) {
        _tmp_4 = null;
      } else {
        _tmp_4 = cursor.getDouble(_cursorIndexOfLocalJitter);
      }
      _entity.setLocalJitter(_tmp_4);
    }
    if (_cursorIndexOfLocalPingSuccess != -1) {
      final int _tmp_5;
      // Ping counts, id and update count are read with getInt and set as ints, with no null check.
      _tmp_5 = cursor.getInt(_cursorIndexOfLocalPingSuccess);
      _entity.setLocalPingSuccess(_tmp_5);
    }
    if (_cursorIndexOfLocalPingTotal != -1) {
      final int _tmp_6;
      _tmp_6 = cursor.getInt(_cursorIndexOfLocalPingTotal);
      _entity.setLocalPingTotal(_tmp_6);
    }
    if (_cursorIndexOfLocalDownload != -1) {
      final Double _tmp_7;
      if (cursor.isNull(_cursorIndexOfLocalDownload)) {
        _tmp_7 = null;
      } else {
        _tmp_7 = cursor.getDouble(_cursorIndexOfLocalDownload);
      }
      _entity.setLocalDownload(_tmp_7);
    }
    if (_cursorIndexOfLocalUpload != -1) {
      final Double _tmp_8;
      if (cursor.isNull(_cursorIndexOfLocalUpload)) {
        _tmp_8 = null;
      } else {
        _tmp_8 = cursor.getDouble(_cursorIndexOfLocalUpload);
      }
      _entity.setLocalUpload(_tmp_8);
    }
    if (_cursorIndexOfLocalId != -1) {
      final int _tmp_9;
      _tmp_9 = cursor.getInt(_cursorIndexOfLocalId);
      _entity.setLocalId(_tmp_9);
    }
    if (_cursorIndexOfLocalDateReadable != -1) {
      final String _tmp_10;
      _tmp_10 = cursor.getString(_cursorIndexOfLocalDateReadable);
      _entity.setLocalDateReadable(_tmp_10);
    }
    if (_cursorIndexOfLocalDate != -1) {
      final Long _tmp_11;
      // A NULL timestamp reaches the date converter as null, matching the null the write path
      // binds for a missing date.
      if (cursor.isNull(_cursorIndexOfLocalDate)) {
        _tmp_11 = null;
      } else {
        _tmp_11 = cursor.getLong(_cursorIndexOfLocalDate);
      }
      _entity.setLocalDate(__weplanDateConverter.to(_tmp_11));
    }
    if (_cursorIndexOfLocalCreationDateReadable != -1) {
      final String _tmp_12;
      _tmp_12 = cursor.getString(_cursorIndexOfLocalCreationDateReadable);
      _entity.setLocalCreationDateReadable(_tmp_12);
    }
    if (_cursorIndexOfLocalUpdateDateReadable != -1) {
      final String _tmp_13;
      _tmp_13 = cursor.getString(_cursorIndexOfLocalUpdateDateReadable);
      _entity.setLocalUpdateDateReadable(_tmp_13);
    }
    if (_cursorIndexOfLocalCreationDate != -1) {
      final Long _tmp_14;
      if (cursor.isNull(_cursorIndexOfLocalCreationDate)) {
        _tmp_14 = null;
      } else {
        _tmp_14 = cursor.getLong(_cursorIndexOfLocalCreationDate);
      }
      _entity.setLocalCreationDate(__weplanDateConverter.to(_tmp_14));
    }
    if (_cursorIndexOfLocalUpdateDate != -1) {
      final Long _tmp_15;
      if (cursor.isNull(_cursorIndexOfLocalUpdateDate)) {
        _tmp_15 = null;
      } else {
        _tmp_15 = cursor.getLong(_cursorIndexOfLocalUpdateDate);
      }
      _entity.setLocalUpdateDate(__weplanDateConverter.to(_tmp_15));
    }
    if (_cursorIndexOfLocalUpdateCount != -1) {
      final int _tmp_16;
      _tmp_16 = cursor.getInt(_cursorIndexOfLocalUpdateCount);
      _entity.setLocalUpdateCount(_tmp_16);
    }
    return _entity;
  }
}
