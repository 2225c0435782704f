/*
 * Stores ping measurement records in the `ping` SQLite table through Room, mapping each
 * PingStatEntity to 31 columns and back. The constructor builds three statement adapters: insert,
 * delete by `_id` and update by `_id`. All of them share the converter fields, and each write
 * method runs its adapter inside its own transaction. getByDateInterval encodes its two dates with
 * the same date converter used for writing, runs a range query on `timestamp` and turns each row
 * back into an entity with the private cursor converter. The column order in the SQL strings, the
 * bind indexes and the column names read back must all stay in step; changing one without the
 * others misplaces values.
 */
package com.zalrobex.sdk.stats.repository.database.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import com.zalrobex.sdk.stats.repository.database.converter.CallStatusStatConverter;
import com.zalrobex.sdk.stats.repository.database.converter.ConnectionConverter;
import com.zalrobex.sdk.stats.repository.database.converter.CoverageStatConverter;
import com.zalrobex.sdk.stats.repository.database.converter.MobilityStatConverter;
import com.zalrobex.sdk.stats.repository.database.converter.ScreenStatConverter;
import com.zalrobex.sdk.stats.repository.database.converter.TimeDurationConverter;
import com.zalrobex.sdk.stats.repository.database.converter.WeplanDateConverter;
import com.zalrobex.sdk.stats.repository.database.entity.PingStatEntity;
import com.zalrobex.utils.date.WeplanDate;

import java.util.ArrayList;
import java.util.List;

import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.util.DBUtil;

public final class PingDao_Impl implements PingDao {
  /**
   * Every adapter and query runs against this database, which also supplies the transactions that
   * wrap each write.
   */
  private final RoomDatabase __db;

  /**
   * Inserts one entity per call, using the statement text from createQuery with its placeholders
   * filled by bind.
   */
  private final EntityInsertionAdapter __insertionAdapterOfPingStatEntity;

  /**
   * Each converter both encodes values for binding (from) and decodes them when reading (to), so
   * whatever from writes must be accepted by to or stored records won't read back.
   */
  private final TimeDurationConverter __timeDurationConverter = new TimeDurationConverter();

  private final ConnectionConverter __connectionConverter = new ConnectionConverter();

  private final CoverageStatConverter __coverageStatConverter = new CoverageStatConverter();

  private final ScreenStatConverter __screenStatConverter = new ScreenStatConverter();

  private final CallStatusStatConverter __callStatusStatConverter = new CallStatusStatConverter();

  private final MobilityStatConverter __mobilityStatConverter = new MobilityStatConverter();

  /**
   * Encodes the entity's three dates and both query bounds, so stored timestamps and query bounds
   * share one encoding, and the BETWEEN range comparison depends on that.
   */
  private final WeplanDateConverter __weplanDateConverter = new WeplanDateConverter();

  /**
   * Deletes rows by `_id` alone.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfPingStatEntity;

  /**
   * Rewrites every column of the row whose `_id` matches the entity's id.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfPingStatEntity;

  public PingDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPingStatEntity = new EntityInsertionAdapter<PingStatEntity>(__db) {
      @Override
      public String createQuery() {
        // Placeholder n takes bind index n in this column order, so moving a column here without
        // changing bind writes values into the wrong columns. OR ABORT makes a constraint conflict
        // fail the statement with an exception instead of replacing the row. nullif(?, 0) sends a
        // local id of 0 as NULL, so an entity that has no id yet is not inserted with a literal 0
        // key.
        return "INSERT OR ABORT INTO `ping` (`url`,`ip`,`ip_version`,`interval`,`count`,`connection`,`coverage`,`screen`,`call_status`,`mobility`,`exit_value`,`error`,`_id`,`date`,`timestamp`,`creation_date`,`update_date`,`creation_timestamp`,`update_timestamp`,`update_count`,`packet_transmitted`,`packet_received`,`packet_loss`,`packet_time`,`latency_min`,`latency_max`,`latency_avg`,`latency_mdev`,`jitter_min`,`jitter_max`,`jitter_avg`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PingStatEntity value) {
        if (value.getLocalUrl() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getLocalUrl());
        }
        if (value.getLocalIp() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getLocalIp());
        }
        // Primitive fields (ip version, count, exit value, id, update count) can't be null and are
        // always bound as numbers.
        stmt.bindLong(3, value.getLocalIpVersion());
        final Long _tmp;
        // The converter can return null, and then column 4 is stored as NULL instead of a number;
        // the same pattern follows for the other converted fields.
        _tmp = __timeDurationConverter.from(value.getLocalInterval());
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, _tmp);
        }
        stmt.bindLong(5, value.getLocalCount());
        final String _tmp_1;
        _tmp_1 = __connectionConverter.from(value.getLocalConnection());
        if (_tmp_1 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp_1);
        }
        final String _tmp_2;
        _tmp_2 = __coverageStatConverter.from(value.getLocalCoverage());
        if (_tmp_2 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_2);
        }
        final String _tmp_3;
        _tmp_3 = __screenStatConverter.from(value.getLocalScreenStatus());
        if (_tmp_3 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp_3);
        }
        final String _tmp_4;
        _tmp_4 = __callStatusStatConverter.from(value.getLocalCallStatus());
        if (_tmp_4 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, _tmp_4);
        }
        final String _tmp_5;
        _tmp_5 = __mobilityStatConverter.from(value.getLocalMobility());
        if (_tmp_5 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp_5);
        }
        stmt.bindLong(11, value.getLocalExitValue());
        if (value.getLocalError() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getLocalError());
        }
        stmt.bindLong(13, value.getLocalId());
        if (value.getLocalDateReadable() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getLocalDateReadable());
        }
        final Long _tmp_6;
        _tmp_6 = __weplanDateConverter.from(value.getLocalDate());
        if (_tmp_6 == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, _tmp_6);
        }
        if (value.getLocalCreationDateReadable() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getLocalCreationDateReadable());
        }
        if (value.getLocalUpdateDateReadable() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getLocalUpdateDateReadable());
        }
        final Long _tmp_7;
        _tmp_7 = __weplanDateConverter.from(value.getLocalCreationDate());
        if (_tmp_7 == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindLong(18, _tmp_7);
        }
        final Long _tmp_8;
        _tmp_8 = __weplanDateConverter.from(value.getLocalUpdateDate());
        if (_tmp_8 == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindLong(19, _tmp_8);
        }
        stmt.bindLong(20, value.getLocalUpdateCount());
        // Each embedded stat group is written all-or-nothing. A null PacketStat puts NULL into all
        // four columns 21–24, and on read four NULLs give back a null PacketStat, so its absence
        // survives the round trip. Loss is bound as a double, while the counts and time are bound
        // as longs.
        final PingStatEntity.PacketStat _tmpLocalPacketStat = value.getLocalPacketStat();
        if (_tmpLocalPacketStat != null) {
          stmt.bindLong(21, _tmpLocalPacketStat.getLocalTransmitted());
          stmt.bindLong(22, _tmpLocalPacketStat.getLocalReceived());
          stmt.bindDouble(23, _tmpLocalPacketStat.getLocalLoss());
          stmt.bindLong(24, _tmpLocalPacketStat.getLocalTime());
        } else {
          stmt.bindNull(21);
          stmt.bindNull(22);
          stmt.bindNull(23);
          stmt.bindNull(24);
        }
        // Latency uses the same all-or-nothing rule over columns 25–28, and all four of its values
        // are bound as doubles.
        final PingStatEntity.LatencyStat _tmpLocalLatencyStat = value.getLocalLatencyStat();
        if (_tmpLocalLatencyStat != null) {
          stmt.bindDouble(25, _tmpLocalLatencyStat.getLocalMin());
          stmt.bindDouble(26, _tmpLocalLatencyStat.getLocalMax());
          stmt.bindDouble(27, _tmpLocalLatencyStat.getLocalAvg());
          stmt.bindDouble(28, _tmpLocalLatencyStat.getLocalMDev());
        } else {
          stmt.bindNull(25);
          stmt.bindNull(26);
          stmt.bindNull(27);
          stmt.bindNull(28);
        }
        // Jitter has only three columns (29–31), with no mdev value, so its null branch also
        // clears just three.
        final PingStatEntity.JitterStat _tmpLocalJitterStat = value.getLocalJitterStat();
        if (_tmpLocalJitterStat != null) {
          stmt.bindDouble(29, _tmpLocalJitterStat.getLocalMin());
          stmt.bindDouble(30, _tmpLocalJitterStat.getLocalMax());
          stmt.bindDouble(31, _tmpLocalJitterStat.getLocalAvg());
        } else {
          stmt.bindNull(29);
          stmt.bindNull(30);
          stmt.bindNull(31);
        }
      }
    };
    this.__deletionAdapterOfPingStatEntity = new EntityDeletionOrUpdateAdapter<PingStatEntity>(__db) {
      @Override
      public String createQuery() {
        // Only the id is bound, so the other fields of the passed entity play no part. An id that
        // matches no row deletes nothing and raises no error.
        return "DELETE FROM `ping` WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PingStatEntity value) {
        stmt.bindLong(1, value.getLocalId());
      }
    };
    this.__updateAdapterOfPingStatEntity = new EntityDeletionOrUpdateAdapter<PingStatEntity>(__db) {
      @Override
      public String createQuery() {
        // Uses the same 31 columns in the same order as the insert, plus a 32nd placeholder for
        // the WHERE clause. There is no nullif here, so an entity with id 0 matches only a row
        // whose `_id` is actually 0.
        return "UPDATE OR ABORT `ping` SET `url` = ?,`ip` = ?,`ip_version` = ?,`interval` = ?,`count` = ?,`connection` = ?,`coverage` = ?,`screen` = ?,`call_status` = ?,`mobility` = ?,`exit_value` = ?,`error` = ?,`_id` = ?,`date` = ?,`timestamp` = ?,`creation_date` = ?,`update_date` = ?,`creation_timestamp` = ?,`update_timestamp` = ?,`update_count` = ?,`packet_transmitted` = ?,`packet_received` = ?,`packet_loss` = ?,`packet_time` = ?,`latency_min` = ?,`latency_max` = ?,`latency_avg` = ?,`latency_mdev` = ?,`jitter_min` = ?,`jitter_max` = ?,`jitter_avg` = ? WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PingStatEntity value) {
        if (value.getLocalUrl() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getLocalUrl());
        }
        if (value.getLocalIp() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getLocalIp());
        }
        stmt.bindLong(3, value.getLocalIpVersion());
        final Long _tmp;
        _tmp = __timeDurationConverter.from(value.getLocalInterval());
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, _tmp);
        }
        stmt.bindLong(5, value.getLocalCount());
        final String _tmp_1;
        _tmp_1 = __connectionConverter.from(value.getLocalConnection());
        if (_tmp_1 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp_1);
        }
        final String _tmp_2;
        _tmp_2 = __coverageStatConverter.from(value.getLocalCoverage());
        if (_tmp_2 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_2);
        }
        final String _tmp_3;
        _tmp_3 = __screenStatConverter.from(value.getLocalScreenStatus());
        if (_tmp_3 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp_3);
        }
        final String _tmp_4;
        _tmp_4 = __callStatusStatConverter.from(value.getLocalCallStatus());
        if (_tmp_4 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, _tmp_4);
        }
        final String _tmp_5;
        _tmp_5 = __mobilityStatConverter.from(value.getLocalMobility());
        if (_tmp_5 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp_5);
        }
        stmt.bindLong(11, value.getLocalExitValue());
        if (value.getLocalError() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getLocalError());
        }
        // Column 13 writes `_id` with the same value that index 32 uses to find the row, so the
        // row keeps its key.
        stmt.bindLong(13, value.getLocalId());
        if (value.getLocalDateReadable() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getLocalDateReadable());
        }
        final Long _tmp_6;
        _tmp_6 = __weplanDateConverter.from(value.getLocalDate());
        if (_tmp_6 == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, _tmp_6);
        }
        if (value.getLocalCreationDateReadable() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getLocalCreationDateReadable());
        }
        if (value.getLocalUpdateDateReadable() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getLocalUpdateDateReadable());
        }
        final Long _tmp_7;
        _tmp_7 = __weplanDateConverter.from(value.getLocalCreationDate());
        if (_tmp_7 == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindLong(18, _tmp_7);
        }
        final Long _tmp_8;
        _tmp_8 = __weplanDateConverter.from(value.getLocalUpdateDate());
        if (_tmp_8 == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindLong(19, _tmp_8);
        }
        stmt.bindLong(20, value.getLocalUpdateCount());
        final PingStatEntity.PacketStat _tmpLocalPacketStat = value.getLocalPacketStat();
        if (_tmpLocalPacketStat != null) {
          stmt.bindLong(21, _tmpLocalPacketStat.getLocalTransmitted());
          stmt.bindLong(22, _tmpLocalPacketStat.getLocalReceived());
          stmt.bindDouble(23, _tmpLocalPacketStat.getLocalLoss());
          stmt.bindLong(24, _tmpLocalPacketStat.getLocalTime());
        } else {
          stmt.bindNull(21);
          stmt.bindNull(22);
          stmt.bindNull(23);
          stmt.bindNull(24);
        }
        final PingStatEntity.LatencyStat _tmpLocalLatencyStat = value.getLocalLatencyStat();
        if (_tmpLocalLatencyStat != null) {
          stmt.bindDouble(25, _tmpLocalLatencyStat.getLocalMin());
          stmt.bindDouble(26, _tmpLocalLatencyStat.getLocalMax());
          stmt.bindDouble(27, _tmpLocalLatencyStat.getLocalAvg());
          stmt.bindDouble(28, _tmpLocalLatencyStat.getLocalMDev());
        } else {
          stmt.bindNull(25);
          stmt.bindNull(26);
          stmt.bindNull(27);
          stmt.bindNull(28);
        }
        final PingStatEntity.JitterStat _tmpLocalJitterStat = value.getLocalJitterStat();
        if (_tmpLocalJitterStat != null) {
          stmt.bindDouble(29, _tmpLocalJitterStat.getLocalMin());
          stmt.bindDouble(30, _tmpLocalJitterStat.getLocalMax());
          stmt.bindDouble(31, _tmpLocalJitterStat.getLocalAvg());
        } else {
          stmt.bindNull(29);
          stmt.bindNull(30);
          stmt.bindNull(31);
        }
        // Selects the row to update; it must equal the value bound at index 13, and both come from
        // getLocalId.
        stmt.bindLong(32, value.getLocalId());
      }
    };
  }

  @Override
  public void insert(final PingStatEntity localStat) {
    // This check in Room rejects this blocking call when it is made inside a suspending
    // transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfPingStatEntity.insert(localStat);
      // The transaction is marked successful only after the insert returns. A failed insert, such
      // as an OR ABORT conflict, throws past this line, and endTransaction in the finally block
      // then rolls back while the exception still reaches the caller.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final PingStatEntity localStat) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of rows removed, but the count is dropped here, so a caller
      // can't tell whether any row matched.
      __deletionAdapterOfPingStatEntity.handle(localStat);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final PingStatEntity webStat) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The affected row count is dropped here too, so updating an entity whose id is not stored
      // changes nothing and reports nothing.
      __updateAdapterOfPingStatEntity.handle(webStat);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<PingStatEntity> getByDateInterval(WeplanDate start, WeplanDate end) {
    // BETWEEN includes both ends. If the bounds encode to 1000 and 2000, rows with timestamp 1000,
    // 1500 and 2000 are returned, and a start that encodes above the end yields an empty list. The
    // 2 is the placeholder count.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM ping WHERE timestamp BETWEEN ? AND ?", 2);
    int _argIndex = 1;
    final Long _tmp;
    _tmp = __weplanDateConverter.from(start);
    // A bound that converts to null is bound as NULL. BETWEEN with a NULL bound is never true, so
    // the result is then empty.
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp);
    }
    _argIndex = 2;
    final Long _tmp_1;
    _tmp_1 = __weplanDateConverter.from(end);
    if (_tmp_1 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp_1);
    }
    // Unlike the write methods, this read runs without an explicit transaction of its own.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The list is sized to the row count before filling. A query with no matching rows returns
      // an empty list, never null.
      final List<PingStatEntity> _result = new ArrayList<PingStatEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PingStatEntity _item;
        // Each row is converted at the cursor's current position, so this call must happen after
        // moveToNext has returned true.
        _item = __entityCursorConverter_comZalrobexSdkStatsRepositoryDatabaseEntityPingStatEntity(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled statement released even if a row conversion throws.
      // The statement must not be used after release.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Finds each column by name, so it works for any projection. getColumnIndex gives -1 for a
   * column that is absent; the matching setter is then skipped and the entity keeps its default.
   * The embedded stats are built first and attached at the end.
   */
  private PingStatEntity __entityCursorConverter_comZalrobexSdkStatsRepositoryDatabaseEntityPingStatEntity(
      Cursor cursor) {
    final int _cursorIndexOfUrl = cursor.getColumnIndex("url");
    final int _cursorIndexOfIp = cursor.getColumnIndex("ip");
    final int _cursorIndexOfIpVersion = cursor.getColumnIndex("ip_version");
    final int _cursorIndexOfInterval = cursor.getColumnIndex("interval");
    final int _cursorIndexOfCount = cursor.getColumnIndex("count");
    final int _cursorIndexOfConnection = cursor.getColumnIndex("connection");
    final int _cursorIndexOfCoverage = cursor.getColumnIndex("coverage");
    final int _cursorIndexOfScreenStatus = cursor.getColumnIndex("screen");
    final int _cursorIndexOfCallStatus = cursor.getColumnIndex("call_status");
    final int _cursorIndexOfMobility = cursor.getColumnIndex("mobility");
    final int _cursorIndexOfExitValue = cursor.getColumnIndex("exit_value");
    final int _cursorIndexOfError = cursor.getColumnIndex("error");
    final int _cursorIndexOfId = cursor.getColumnIndex("_id");
    final int _cursorIndexOfDateReadable = cursor.getColumnIndex("date");
    final int _cursorIndexOfDate = cursor.getColumnIndex("timestamp");
    final int _cursorIndexOfCreationDateReadable = cursor.getColumnIndex("creation_date");
    final int _cursorIndexOfUpdateDateReadable = cursor.getColumnIndex("update_date");
    final int _cursorIndexOfCreationDate = cursor.getColumnIndex("creation_timestamp");
    final int _cursorIndexOfUpdateDate = cursor.getColumnIndex("update_timestamp");
    final int _cursorIndexOfUpdateCount = cursor.getColumnIndex("update_count");
    final int _cursorIndexOfPacketStatTransmitted = cursor.getColumnIndex("packet_transmitted");
    final int _cursorIndexOfPacketStatReceived = cursor.getColumnIndex("packet_received");
    final int _cursorIndexOfPacketStatLoss = cursor.getColumnIndex("packet_loss");
    final int _cursorIndexOfPacketStatTime = cursor.getColumnIndex("packet_time");
    final int _cursorIndexOfLatencyStatMin = cursor.getColumnIndex("latency_min");
    final int _cursorIndexOfLatencyStatMax = cursor.getColumnIndex("latency_max");
    final int _cursorIndexOfLatencyStatAvg = cursor.getColumnIndex("latency_avg");
    final int _cursorIndexOfLatencyStatMdev = cursor.getColumnIndex("latency_mdev");
    final int _cursorIndexOfJitterStatMin = cursor.getColumnIndex("jitter_min");
    final int _cursorIndexOfJitterStatMax = cursor.getColumnIndex("jitter_max");
    final int _cursorIndexOfJitterStatAvg = cursor.getColumnIndex("jitter_avg");
    // Each embedded stat is built only when at least one of its columns is present and not null.
    final PingStatEntity.PacketStat _tmpPacketStat;
    // If, for example, only packet_loss holds a value and the other three packet columns are NULL,
    // a PacketStat is still created, and the NULL columns are read with getInt rather than
    // skipped.
    if ((_cursorIndexOfPacketStatTransmitted != -1 && !cursor.isNull(_cursorIndexOfPacketStatTransmitted))||(_cursorIndexOfPacketStatReceived != -1 && !cursor.isNull(_cursorIndexOfPacketStatReceived))||(_cursorIndexOfPacketStatLoss != -1 && !cursor.isNull(_cursorIndexOfPacketStatLoss))||(_cursorIndexOfPacketStatTime != -1 && !cursor.isNull(_cursorIndexOfPacketStatTime))) {
      _tmpPacketStat = new PingStatEntity.PacketStat();
      if (_cursorIndexOfPacketStatTransmitted != -1) {
        final int _tmpLocalTransmitted;
        _tmpLocalTransmitted = cursor.getInt(_cursorIndexOfPacketStatTransmitted);
        _tmpPacketStat.setLocalTransmitted(_tmpLocalTransmitted);
      }
      if (_cursorIndexOfPacketStatReceived != -1) {
        final int _tmpLocalReceived;
        _tmpLocalReceived = cursor.getInt(_cursorIndexOfPacketStatReceived);
        _tmpPacketStat.setLocalReceived(_tmpLocalReceived);
      }
      if (_cursorIndexOfPacketStatLoss != -1) {
        final double _tmpLocalLoss;
        _tmpLocalLoss = cursor.getDouble(_cursorIndexOfPacketStatLoss);
        _tmpPacketStat.setLocalLoss(_tmpLocalLoss);
      }
      if (_cursorIndexOfPacketStatTime != -1) {
        final int _tmpLocalTime;
        _tmpLocalTime = cursor.getInt(_cursorIndexOfPacketStatTime);
        _tmpPacketStat.setLocalTime(_tmpLocalTime);
      }
    } else  {
      _tmpPacketStat = null;
    }
    final PingStatEntity.LatencyStat _tmpLatencyStat;
    // Latency follows the same rule across its four columns, and all of them are read as doubles.
    if ((_cursorIndexOfLatencyStatMin != -1 && !cursor.isNull(_cursorIndexOfLatencyStatMin))||(_cursorIndexOfLatencyStatMax != -1 && !cursor.isNull(_cursorIndexOfLatencyStatMax))||(_cursorIndexOfLatencyStatAvg != -1 && !cursor.isNull(_cursorIndexOfLatencyStatAvg))||(_cursorIndexOfLatencyStatMdev != -1 && !cursor.isNull(_cursorIndexOfLatencyStatMdev))) {
      _tmpLatencyStat = new PingStatEntity.LatencyStat();
      if (_cursorIndexOfLatencyStatMin != -1) {
        final double _tmpLocalMin;
        _tmpLocalMin = cursor.getDouble(_cursorIndexOfLatencyStatMin);
        _tmpLatencyStat.setLocalMin(_tmpLocalMin);
      }
      if (_cursorIndexOfLatencyStatMax != -1) {
        final double _tmpLocalMax;
        _tmpLocalMax = cursor.getDouble(_cursorIndexOfLatencyStatMax);
        _tmpLatencyStat.setLocalMax(_tmpLocalMax);
      }
      if (_cursorIndexOfLatencyStatAvg != -1) {
        final double _tmpLocalAvg;
        _tmpLocalAvg = cursor.getDouble(_cursorIndexOfLatencyStatAvg);
        _tmpLatencyStat.setLocalAvg(_tmpLocalAvg);
      }
      if (_cursorIndexOfLatencyStatMdev != -1) {
        final double _tmpLocalMDev;
        _tmpLocalMDev = cursor.getDouble(_cursorIndexOfLatencyStatMdev);
        _tmpLatencyStat.setLocalMDev(_tmpLocalMDev);
      }
    } else  {
      _tmpLatencyStat = null;
    }
    final PingStatEntity.JitterStat _tmpJitterStat;
    // Jitter checks only its three columns, the same ones the insert binds.
    if ((_cursorIndexOfJitterStatMin != -1 && !cursor.isNull(_cursorIndexOfJitterStatMin))||(_cursorIndexOfJitterStatMax != -1 && !cursor.isNull(_cursorIndexOfJitterStatMax))||(_cursorIndexOfJitterStatAvg != -1 && !cursor.isNull(_cursorIndexOfJitterStatAvg))) {
      _tmpJitterStat = new PingStatEntity.JitterStat();
      if (_cursorIndexOfJitterStatMin != -1) {
        final double _tmpLocalMin;
        _tmpLocalMin = cursor.getDouble(_cursorIndexOfJitterStatMin);
        _tmpJitterStat.setLocalMin(_tmpLocalMin);
      }
      if (_cursorIndexOfJitterStatMax != -1) {
        final double _tmpLocalMax;
        _tmpLocalMax = cursor.getDouble(_cursorIndexOfJitterStatMax);
        _tmpJitterStat.setLocalMax(_tmpLocalMax);
      }
      if (_cursorIndexOfJitterStatAvg != -1) {
        final double _tmpLocalAvg;
        _tmpLocalAvg = cursor.getDouble(_cursorIndexOfJitterStatAvg);
        _tmpJitterStat.setLocalAvg(_tmpLocalAvg);
      }
    } else  {
      _tmpJitterStat = null;
    }
    // The entity is built with its no-argument constructor and then filled field by field, so any
    // column that is absent leaves its field at the default.
    final PingStatEntity _result = new PingStatEntity();
    if (_cursorIndexOfUrl != -1) {
      final String _tmpLocalUrl;
      _tmpLocalUrl = cursor.getString(_cursorIndexOfUrl);
      _result.setLocalUrl(_tmpLocalUrl);
    }
    if (_cursorIndexOfIp != -1) {
      final String _tmpLocalIp;
      _tmpLocalIp = cursor.getString(_cursorIndexOfIp);
      _result.setLocalIp(_tmpLocalIp);
    }
    if (_cursorIndexOfIpVersion != -1) {
      final int _tmpLocalIpVersion;
      _tmpLocalIpVersion = cursor.getInt(_cursorIndexOfIpVersion);
      _result.setLocalIpVersion(_tmpLocalIpVersion);
    }
    if (_cursorIndexOfInterval != -1) {
      final Long _tmp;
      // Long-backed columns are checked with isNull before getLong, so the converter receives null
      // for a stored NULL instead of a number.
      if (cursor.isNull(_cursorIndexOfInterval)) {
        _tmp = null;
      } else {
        _tmp = cursor.getLong(_cursorIndexOfInterval);
      }
      _result.setLocalInterval(__timeDurationConverter.to(_tmp));
    }
    if (_cursorIndexOfCount != -1) {
      final int _tmpLocalCount;
      _tmpLocalCount = cursor.getInt(_cursorIndexOfCount);
      _result.setLocalCount(_tmpLocalCount);
    }
    if (_cursorIndexOfConnection != -1) {
      final String _tmp_1;
      _tmp_1 = cursor.getString(_cursorIndexOfConnection);
      _result.setLocalConnection(__connectionConverter.to(_tmp_1));
    }
    if (_cursorIndexOfCoverage != -1) {
      final String _tmp_2;
      _tmp_2 = cursor.getString(_cursorIndexOfCoverage);
      _result.setLocalCoverage(__coverageStatConverter.to(_tmp_2));
    }
    if (_cursorIndexOfScreenStatus != -1) {
      final String _tmp_3;
      _tmp_3 = cursor.getString(_cursorIndexOfScreenStatus);
      _result.setLocalScreenStatus(__screenStatConverter.to(_tmp_3));
    }
    if (_cursorIndexOfCallStatus != -1) {
      final String _tmp_4;
      _tmp_4 = cursor.getString(_cursorIndexOfCallStatus);
      _result.setLocalCallStatus(__callStatusStatConverter.to(_tmp_4));
    }
    if (_cursorIndexOfMobility != -1) {
      final String _tmp_5;
      _tmp_5 = cursor.getString(_cursorIndexOfMobility);
      _result.setLocalMobility(__mobilityStatConverter.to(_tmp_5));
    }
    if (_cursorIndexOfExitValue != -1) {
      final int _tmpLocalExitValue;
      _tmpLocalExitValue = cursor.getInt(_cursorIndexOfExitValue);
      _result.setLocalExitValue(_tmpLocalExitValue);
    }
    if (_cursorIndexOfError != -1) {
      final String _tmpLocalError;
      _tmpLocalError = cursor.getString(_cursorIndexOfError);
      _result.setLocalError(_tmpLocalError);
    }
    // The id is read as an int, while the insert binds it through bindLong.
    if (_cursorIndexOfId != -1) {
      final int _tmpLocalId;
      _tmpLocalId = cursor.getInt(_cursorIndexOfId);
      _result.setLocalId(_tmpLocalId);
    }
    if (_cursorIndexOfDateReadable != -1) {
      final String _tmpLocalDateReadable;
      _tmpLocalDateReadable = cursor.getString(_cursorIndexOfDateReadable);
      _result.setLocalDateReadable(_tmpLocalDateReadable);
    }
    // The `timestamp` column is decoded into the entity's date, whereas the `date` column holds
    // the readable string. Creation and update dates are split between two columns in the same
    // way.
    if (_cursorIndexOfDate != -1) {
      final Long _tmp_6;
      if (cursor.isNull(_cursorIndexOfDate)) {
        _tmp_6 = null;
      } else {
        _tmp_6 = cursor.getLong(_cursorIndexOfDate);
      }
      final WeplanDate _tmpLocalDate;
      _tmpLocalDate = __weplanDateConverter.to(_tmp_6);
      _result.setLocalDate(_tmpLocalDate);
    }
    if (_cursorIndexOfCreationDateReadable != -1) {
      final String _tmpLocalCreationDateReadable;
      _tmpLocalCreationDateReadable = cursor.getString(_cursorIndexOfCreationDateReadable);
      _result.setLocalCreationDateReadable(_tmpLocalCreationDateReadable);
    }
    if (_cursorIndexOfUpdateDateReadable != -1) {
      final String _tmpLocalUpdateDateReadable;
      _tmpLocalUpdateDateReadable = cursor.getString(_cursorIndexOfUpdateDateReadable);
      _result.setLocalUpdateDateReadable(_tmpLocalUpdateDateReadable);
    }
    if (_cursorIndexOfCreationDate != -1) {
      final Long _tmp_7;
      if (cursor.isNull(_cursorIndexOfCreationDate)) {
        _tmp_7 = null;
      } else {
        _tmp_7 = cursor.getLong(_cursorIndexOfCreationDate);
      }
      final WeplanDate _tmpLocalCreationDate;
      _tmpLocalCreationDate = __weplanDateConverter.to(_tmp_7);
      _result.setLocalCreationDate(_tmpLocalCreationDate);
    }
    if (_cursorIndexOfUpdateDate != -1) {
      final Long _tmp_8;
      if (cursor.isNull(_cursorIndexOfUpdateDate)) {
        _tmp_8 = null;
      } else {
        _tmp_8 = cursor.getLong(_cursorIndexOfUpdateDate);
      }
      final WeplanDate _tmpLocalUpdateDate;
      _tmpLocalUpdateDate = __weplanDateConverter.to(_tmp_8);
      _result.setLocalUpdateDate(_tmpLocalUpdateDate);
    }
    if (_cursorIndexOfUpdateCount != -1) {
      final int _tmpLocalUpdateCount;
      _tmpLocalUpdateCount = cursor.getInt(_cursorIndexOfUpdateCount);
      _result.setLocalUpdateCount(_tmpLocalUpdateCount);
    }
    // The stats are attached last, and each may be null under the rules applied above.
    _result.setLocalPacketStat(_tmpPacketStat);
    _result.setLocalLatencyStat(_tmpLatencyStat);
    _result.setLocalJitterStat(_tmpJitterStat);
    return _result;
  }
}
