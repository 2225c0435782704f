/*
 * Stores and reads the rows of the `test_data` table for `TestDataEntity` through Room. Inserts
 * replace any conflicting row, deletes match on `id` alone, and `clear` empties the table. Reads
 * come back either once, as suspending results, or as Flows that run their query again whenever
 * `test_data` changes. Each write runs in its own transaction through `CoroutinesRoom.execute`.
 * One shared `Converters` instance turns mode, connection type and dates into stored numbers and
 * turns mode and connection type back on read. One-shot queries release their pooled statement
 * right after use, while Flow queries keep theirs until their callable is finalized.
 */
package com.zalrobex.speedtest.data.database.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import androidx.sqlite.db.SupportSQLiteStatement;

import kotlinx.coroutines.flow.Flow;

import com.zalrobex.sdk.stats.resources.repository.ModeSdk;
import com.zalrobex.speedtest.common.enums.ConnectionType;
import com.zalrobex.speedtest.data.database.Converters;
import com.zalrobex.speedtest.data.entity.TestDataEntity;
import com.zalrobex.utils.date.WeplanDate;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

public final class TestDataDao_Impl implements TestDataDao {
  /**
   * Database that every statement here is compiled against and whose
   * `beginTransaction`/`endTransaction` pair wraps each write.
   */
  private final RoomDatabase __db;

  /**
   * Built once in the constructor and reused for every `insert` call; it holds both the SQL and
   * the field-to-parameter binding.
   */
  private final EntityInsertionAdapter<TestDataEntity> __insertionAdapterOfTestDataEntity;

  /**
   * Used only for deletion by primary key; its `bind` looks at nothing but the entity's id.
   */
  private final EntityDeletionOrUpdateAdapter<TestDataEntity> __deletionAdapterOfTestDataEntity;

  /**
   * Reusable statement for `clear`, handed out with `acquire` and given back with `release` on
   * each call.
   */
  private final SharedSQLiteStatement __preparedStmtOfClear;

  /**
   * The single converter instance that both the write binding and the read mapping use, so stored
   * integers round-trip through matching pairs such as `modeSdkToInt`/`intToModeSdk`.
   */
  private final Converters __converters = new Converters();

  /**
   * Returns an empty list, so the database builder is asked for no converter instances; this class
   * creates its own `Converters` in the field above.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  /**
   * Builds the insert, delete and clear statement holders once per DAO instance; every later
   * method call reuses them rather than building new SQL objects.
   */
  public TestDataDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTestDataEntity = new EntityInsertionAdapter<TestDataEntity>(__db) {
      @Override
      public String createQuery() {
        // `OR REPLACE` makes an insert that collides with an existing key overwrite that row
        // instead of failing. `nullif(?, 0)` stores an id of 0 as NULL, which for an integer
        // primary key lets SQLite pick a new key. An entity with id 0 therefore becomes a new row,
        // while one with id 5 overwrites row 5.
        return "INSERT OR REPLACE INTO `test_data` (`id`,`test_id`,`subscription_id`,`mode`,`connection_type`,`network_name`,`service_provider`,`timestamp`,`throughput_download`,`throughput_upload`,`ping_latency`,`ping_jitter`,`ping_packet_loss`,`web_browsing_total`,`web_browsing_request`,`web_browsing_response`,`web_browsing_processing`,`web_url`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement,
          final TestDataEntity entity) {
        // Parameter positions 1 to 18 must follow the column order in the INSERT above exactly.
        // Moving one column without renumbering would put every later value into the wrong column.
        statement.bindLong(1, entity.getId());
        // Each nullable field is checked first because `bindString`, `bindLong` and `bindDouble`
        // take non-null values, so a null has to go through `bindNull`.
        if (entity.getTestId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getTestId());
        }
        if (entity.getSubscriptionId() == null) {
          statement.bindNull(3);
        } else {
          statement.bindLong(3, entity.getSubscriptionId());
        }
        // Mode and connection type are bound without a null check, stored as the integers that the
        // converters return; how a null is treated depends only on those converter methods.
        statement.bindLong(4, __converters.modeSdkToInt(entity.getMode()));
        statement.bindLong(5, __converters.networkTypeToValue(entity.getConnectionType()));
        if (entity.getNetworkName() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getNetworkName());
        }
        if (entity.getServiceProvider() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getServiceProvider());
        }
        // The timestamp is a primitive long and is always bound. The range queries below compare
        // against this column.
        statement.bindLong(8, entity.getTimestamp());
        if (entity.getThroughputDownload() == null) {
          statement.bindNull(9);
        } else {
          statement.bindDouble(9, entity.getThroughputDownload());
        }
        if (entity.getThroughputUpload() == null) {
          statement.bindNull(10);
        } else {
          statement.bindDouble(10, entity.getThroughputUpload());
        }
        // The entity's performance latency, jitter and packet-loss values go into the `ping_*`
        // columns; the names differ here and the read code maps them back in the same order.
        if (entity.getPerformanceLatency() == null) {
          statement.bindNull(11);
        } else {
          statement.bindDouble(11, entity.getPerformanceLatency());
        }
        if (entity.getPerformanceJitter() == null) {
          statement.bindNull(12);
        } else {
          statement.bindDouble(12, entity.getPerformanceJitter());
        }
        if (entity.getPerformancePacketLoss() == null) {
          statement.bindNull(13);
        } else {
          statement.bindDouble(13, entity.getPerformancePacketLoss());
        }
        if (entity.getWebBrowsingTotal() == null) {
          statement.bindNull(14);
        } else {
          statement.bindDouble(14, entity.getWebBrowsingTotal());
        }
        if (entity.getWebBrowsingRequest() == null) {
          statement.bindNull(15);
        } else {
          statement.bindDouble(15, entity.getWebBrowsingRequest());
        }
        if (entity.getWebBrowsingResponse() == null) {
          statement.bindNull(16);
        } else {
          statement.bindDouble(16, entity.getWebBrowsingResponse());
        }
        if (entity.getWebBrowsingProcessing() == null) {
          statement.bindNull(17);
        } else {
          statement.bindDouble(17, entity.getWebBrowsingProcessing());
        }
        // The last parameter, 18, matches the last column, `web_url`, in the column list.
        if (entity.getWebUrl() == null) {
          statement.bindNull(18);
        } else {
          statement.bindString(18, entity.getWebUrl());
        }
      }
    };
    // The adapter reads only the id, so any other field values on the passed entity are ignored
    // when deleting.
    this.__deletionAdapterOfTestDataEntity = new EntityDeletionOrUpdateAdapter<TestDataEntity>(__db) {
      @Override
      public String createQuery() {
        // A row is removed only if its id matches exactly; an entity whose id is not stored
        // deletes nothing and raises no error.
        return "DELETE FROM `test_data` WHERE `id` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement,
          final TestDataEntity entity) {
        statement.bindLong(1, entity.getId());
      }
    };
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Has no WHERE clause, so every row in the table is removed.
        final String _query = "DELETE FROM test_data";
        return _query;
      }
    };
  }

  @Override
  public Object insert(final TestDataEntity model,
      final Continuation<? super Unit> continuation) throws Exception {
    // Runs the callable through Room's coroutine support and finishes when the continuation
    // resumes; `true` marks the work as a transaction.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() {
        // Begin, mark successful, then end in `finally`. If `insert` throws,
        // `setTransactionSuccessful` is skipped, so `endTransaction` rolls the change back.
        __db.beginTransaction();
        try {
          __insertionAdapterOfTestDataEntity.insert(model);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object delete(final TestDataEntity model,
      final Continuation<? super Unit> continuation) throws Exception {
    // Same transaction pattern as `insert`; a failure inside `handle` leaves the table unchanged.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() {
        __db.beginTransaction();
        try {
          // `handle` returns the number of rows deleted, but the count is dropped here and callers
          // get only `Unit`.
          __deletionAdapterOfTestDataEntity.handle(model);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object get(final long id, final Continuation<? super TestDataEntity> continuation) {
    // `LIMIT 1` stops after the first match. Since the lookup is by id, at most one row is
    // expected anyway.
    final String _sql = "SELECT * FROM test_data WHERE id = ? LIMIT 1";
    // Takes a pooled query object with one argument slot. The `finally` block below returns it to
    // the pool, so it must not be used after the callable ends.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // Cancelling the calling coroutine triggers this signal, which lets Room stop the running
    // query.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<TestDataEntity>() {
      @Override
      public TestDataEntity call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name because `SELECT *` leaves their order to the
          // table definition. A missing column throws here, before any row is read.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTestId = CursorUtil.getColumnIndexOrThrow(_cursor, "test_id");
          final int _cursorIndexOfSubscriptionId = CursorUtil.getColumnIndexOrThrow(_cursor, "subscription_id");
          final int _cursorIndexOfMode = CursorUtil.getColumnIndexOrThrow(_cursor, "mode");
          final int _cursorIndexOfConnectionType = CursorUtil.getColumnIndexOrThrow(_cursor, "connection_type");
          final int _cursorIndexOfNetworkName = CursorUtil.getColumnIndexOrThrow(_cursor, "network_name");
          final int _cursorIndexOfServiceProvider = CursorUtil.getColumnIndexOrThrow(_cursor, "service_provider");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final int _cursorIndexOfThroughputDownload = CursorUtil.getColumnIndexOrThrow(_cursor, "throughput_download");
          final int _cursorIndexOfThroughputUpload = CursorUtil.getColumnIndexOrThrow(_cursor, "throughput_upload");
          final int _cursorIndexOfPingLatency = CursorUtil.getColumnIndexOrThrow(_cursor, "ping_latency");
          final int _cursorIndexOfPingJitter = CursorUtil.getColumnIndexOrThrow(_cursor, "ping_jitter");
          final int _cursorIndexOfPingPacketLoss = CursorUtil.getColumnIndexOrThrow(_cursor, "ping_packet_loss");
          final int _cursorIndexOfWebBrowsingTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "web_browsing_total");
          final int _cursorIndexOfWebBrowsingRequest = CursorUtil.getColumnIndexOrThrow(_cursor, "web_browsing_request");
          final int _cursorIndexOfWebBrowsingResponse = CursorUtil.getColumnIndexOrThrow(_cursor, "web_browsing_response");
          final int _cursorIndexOfWebBrowsingProcessing = CursorUtil.getColumnIndexOrThrow(_cursor, "web_browsing_processing");
          final int _cursorIndexOfWebUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "web_url");
          final TestDataEntity _result;
          // No matching row means `moveToFirst` returns false, and the method then resolves to
          // null instead of throwing.
          if (_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpTestId;
            if (_cursor.isNull(_cursorIndexOfTestId)) {
              _tmpTestId = null;
            } else {
              _tmpTestId = _cursor.getString(_cursorIndexOfTestId);
            }
            final Integer _tmpSubscriptionId;
            if (_cursor.isNull(_cursorIndexOfSubscriptionId)) {
              _tmpSubscriptionId = null;
            } else {
              // `subscription_id` is read with `getInt` into an `Integer`, and stays null when the
              // column holds SQL NULL.
              _tmpSubscriptionId = _cursor.getInt(_cursorIndexOfSubscriptionId);
            }
            final ModeSdk _tmpMode;
            final int _tmp;
            // The stored integer goes back through `intToModeSdk`, the reverse of the
            // `modeSdkToInt` call used when inserting.
            _tmp = _cursor.getInt(_cursorIndexOfMode);
            _tmpMode = __converters.intToModeSdk(_tmp);
            final ConnectionType _tmpConnectionType;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfConnectionType);
            // Connection type is rebuilt with `valueToNetworkType`, paired with
            // `networkTypeToValue` in the insert binding.
            _tmpConnectionType = __converters.valueToNetworkType(_tmp_1);
            final String _tmpNetworkName;
            if (_cursor.isNull(_cursorIndexOfNetworkName)) {
              _tmpNetworkName = null;
            } else {
              _tmpNetworkName = _cursor.getString(_cursorIndexOfNetworkName);
            }
            final String _tmpServiceProvider;
            if (_cursor.isNull(_cursorIndexOfServiceProvider)) {
              _tmpServiceProvider = null;
            } else {
              _tmpServiceProvider = _cursor.getString(_cursorIndexOfServiceProvider);
            }
            final long _tmpTimestamp;
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            final Double _tmpThroughputDownload;
            if (_cursor.isNull(_cursorIndexOfThroughputDownload)) {
              _tmpThroughputDownload = null;
            } else {
              _tmpThroughputDownload = _cursor.getDouble(_cursorIndexOfThroughputDownload);
            }
            final Double _tmpThroughputUpload;
            if (_cursor.isNull(_cursorIndexOfThroughputUpload)) {
              _tmpThroughputUpload = null;
            } else {
              _tmpThroughputUpload = _cursor.getDouble(_cursorIndexOfThroughputUpload);
            }
            // The `ping_*` columns fill the constructor slots that the entity exposes as its
            // performance latency, jitter and packet loss.
            final Double _tmpPingLatency;
            if (_cursor.isNull(_cursorIndexOfPingLatency)) {
              _tmpPingLatency = null;
            } else {
              _tmpPingLatency = _cursor.getDouble(_cursorIndexOfPingLatency);
            }
            final Double _tmpPingJitter;
            if (_cursor.isNull(_cursorIndexOfPingJitter)) {
              _tmpPingJitter = null;
            } else {
              _tmpPingJitter = _cursor.getDouble(_cursorIndexOfPingJitter);
            }
            final Double _tmpPingPacketLoss;
            if (_cursor.isNull(_cursorIndexOfPingPacketLoss)) {
              _tmpPingPacketLoss = null;
            } else {
              _tmpPingPacketLoss = _cursor.getDouble(_cursorIndexOfPingPacketLoss);
            }
            final Double _tmpWebBrowsingTotal;
            if (_cursor.isNull(_cursorIndexOfWebBrowsingTotal)) {
              _tmpWebBrowsingTotal = null;
            } else {
              _tmpWebBrowsingTotal = _cursor.getDouble(_cursorIndexOfWebBrowsingTotal);
            }
            final Double _tmpWebBrowsingRequest;
            if (_cursor.isNull(_cursorIndexOfWebBrowsingRequest)) {
              _tmpWebBrowsingRequest = null;
            } else {
              _tmpWebBrowsingRequest = _cursor.getDouble(_cursorIndexOfWebBrowsingRequest);
            }
            final Double _tmpWebBrowsingResponse;
            if (_cursor.isNull(_cursorIndexOfWebBrowsingResponse)) {
              _tmpWebBrowsingResponse = null;
            } else {
              _tmpWebBrowsingResponse = _cursor.getDouble(_cursorIndexOfWebBrowsingResponse);
            }
            final Double _tmpWebBrowsingProcessing;
            if (_cursor.isNull(_cursorIndexOfWebBrowsingProcessing)) {
              _tmpWebBrowsingProcessing = null;
            } else {
              _tmpWebBrowsingProcessing = _cursor.getDouble(_cursorIndexOfWebBrowsingProcessing);
            }
            final String _tmpWebUrl;
            if (_cursor.isNull(_cursorIndexOfWebUrl)) {
              _tmpWebUrl = null;
            } else {
              _tmpWebUrl = _cursor.getString(_cursorIndexOfWebUrl);
            }
            // The constructor argument order must match the `TestDataEntity` constructor; several
            // neighbours share a type, so a swap would compile and quietly mix up values.
            _result = new TestDataEntity(_tmpId,_tmpTestId,_tmpSubscriptionId,_tmpMode,_tmpConnectionType,_tmpNetworkName,_tmpServiceProvider,_tmpTimestamp,_tmpThroughputDownload,_tmpThroughputUpload,_tmpPingLatency,_tmpPingJitter,_tmpPingPacketLoss,_tmpWebBrowsingTotal,_tmpWebBrowsingRequest,_tmpWebBrowsingResponse,_tmpWebBrowsingProcessing,_tmpWebUrl);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // The cursor is closed and the pooled statement released on every path, including when
          // reading a column throws.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Flow<List<TestDataEntity>> getBetweenTime(final WeplanDate minDate,
      final WeplanDate maxDate) {
    // `BETWEEN` includes both ends. With a min of 1000 and a max of 2000, rows stamped 1000, 1500
    // and 2000 all match, but 2001 does not.
    final String _sql = "SELECT * FROM test_data WHERE timestamp BETWEEN ? AND ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    final Long _tmp;
    // Dates become longs through `dateToTimestamp`. A null result is bound as SQL NULL, and a
    // comparison with NULL matches no row, so the Flow then emits empty lists.
    _tmp = __converters.dateToTimestamp(minDate);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp);
    }
    _argIndex = 2;
    final Long _tmp_1;
    _tmp_1 = __converters.dateToTimestamp(maxDate);
    if (_tmp_1 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp_1);
    }
    // The Flow observes `test_data`: any write to that table runs `call` again and emits a fresh
    // list. The bound statement is reused for each run, so it cannot be released inside `call`.
    return CoroutinesRoom.createFlow(__db, false, new String[]{"test_data"}, new Callable<List<TestDataEntity>>() {
      @Override
      public List<TestDataEntity> call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTestId = CursorUtil.getColumnIndexOrThrow(_cursor, "test_id");
          final int _cursorIndexOfSubscriptionId = CursorUtil.getColumnIndexOrThrow(_cursor, "subscription_id");
          final int _cursorIndexOfMode = CursorUtil.getColumnIndexOrThrow(_cursor, "mode");
          final int _cursorIndexOfConnectionType = CursorUtil.getColumnIndexOrThrow(_cursor, "connection_type");
          final int _cursorIndexOfNetworkName = CursorUtil.getColumnIndexOrThrow(_cursor, "network_name");
          final int _cursorIndexOfServiceProvider = CursorUtil.getColumnIndexOrThrow(_cursor, "service_provider");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final int _cursorIndexOfThroughputDownload = CursorUtil.getColumnIndexOrThrow(_cursor, "throughput_download");
          final int _cursorIndexOfThroughputUpload = CursorUtil.getColumnIndexOrThrow(_cursor, "throughput_upload");
          final int _cursorIndexOfPingLatency = CursorUtil.getColumnIndexOrThrow(_cursor, "ping_latency");
          final int _cursorIndexOfPingJitter = CursorUtil.getColumnIndexOrThrow(_cursor, "ping_jitter");
          final int _cursorIndexOfPingPacketLoss = CursorUtil.getColumnIndexOrThrow(_cursor, "ping_packet_loss");
          final int _cursorIndexOfWebBrowsingTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "web_browsing_total");
          final int _cursorIndexOfWebBrowsingRequest = CursorUtil.getColumnIndexOrThrow(_cursor, "web_browsing_request");
          final int _cursorIndexOfWebBrowsingResponse = CursorUtil.getColumnIndexOrThrow(_cursor, "web_browsing_response");
          final int _cursorIndexOfWebBrowsingProcessing = CursorUtil.getColumnIndexOrThrow(_cursor, "web_browsing_processing");
          final int _cursorIndexOfWebUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "web_url");
          // The list is sized from `getCount` to avoid growing while rows are added. With no
          // matching rows the loop never runs and an empty list is emitted, not null.
          final List<TestDataEntity> _result = new ArrayList<TestDataEntity>(_cursor.getCount());
          // `moveToNext` starts before the first row, so the first call lands on row 0 and the
          // loop ends after the last row.
          while (_cursor.moveToNext()) {
            final TestDataEntity _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpTestId;
            if (_cursor.isNull(_cursorIndexOfTestId)) {
              _tmpTestId = null;
            } else {
              _tmpTestId = _cursor.getString(_cursorIndexOfTestId);
            }
            final Integer _tmpSubscriptionId;
            if (_cursor.isNull(_cursorIndexOfSubscriptionId)) {
              _tmpSubscriptionId = null;
            } else {
              _tmpSubscriptionId = _cursor.getInt(_cursorIndexOfSubscriptionId);
            }
            final ModeSdk _tmpMode;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfMode);
            _tmpMode = __converters.intToModeSdk(_tmp_2);
            final ConnectionType _tmpConnectionType;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfConnectionType);
            _tmpConnectionType = __converters.valueToNetworkType(_tmp_3);
            final String _tmpNetworkName;
            if (_cursor.isNull(_cursorIndexOfNetworkName)) {
              _tmpNetworkName = null;
            } else {
              _tmpNetworkName = _cursor.getString(_cursorIndexOfNetworkName);
            }
            final String _tmpServiceProvider;
            if (_cursor.isNull(_cursorIndexOfServiceProvider)) {
              _tmpServiceProvider = null;
            } else {
              _tmpServiceProvider = _cursor.getString(_cursorIndexOfServiceProvider);
            }
            final long _tmpTimestamp;
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            final Double _tmpThroughputDownload;
            if (_cursor.isNull(_cursorIndexOfThroughputDownload)) {
              _tmpThroughputDownload = null;
            } else {
              _tmpThroughputDownload = _cursor.getDouble(_cursorIndexOfThroughputDownload);
            }
            final Double _tmpThroughputUpload;
            if (_cursor.isNull(_cursorIndexOfThroughputUpload)) {
              _tmpThroughputUpload = null;
            } else {
              _tmpThroughputUpload = _cursor.getDouble(_cursorIndexOfThroughputUpload);
            }
            final Double _tmpPingLatency;
            if (_cursor.isNull(_cursorIndexOfPingLatency)) {
              _tmpPingLatency = null;
            } else {
              _tmpPingLatency = _cursor.getDouble(_cursorIndexOfPingLatency);
            }
            final Double _tmpPingJitter;
            if (_cursor.isNull(_cursorIndexOfPingJitter)) {
              _tmpPingJitter = null;
            } else {
              _tmpPingJitter = _cursor.getDouble(_cursorIndexOfPingJitter);
            }
            final Double _tmpPingPacketLoss;
            if (_cursor.isNull(_cursorIndexOfPingPacketLoss)) {
              _tmpPingPacketLoss = null;
            } else {
              _tmpPingPacketLoss = _cursor.getDouble(_cursorIndexOfPingPacketLoss);
            }
            final Double _tmpWebBrowsingTotal;
            if (_cursor.isNull(_cursorIndexOfWebBrowsingTotal)) {
              _tmpWebBrowsingTotal = null;
            } else {
              _tmpWebBrowsingTotal = _cursor.getDouble(_cursorIndexOfWebBrowsingTotal);
            }
            final Double _tmpWebBrowsingRequest;
            if (_cursor.isNull(_cursorIndexOfWebBrowsingRequest)) {
              _tmpWebBrowsingRequest = null;
            } else {
              _tmpWebBrowsingRequest = _cursor.getDouble(_cursorIndexOfWebBrowsingRequest);
            }
            final Double _tmpWebBrowsingResponse;
            if (_cursor.isNull(_cursorIndexOfWebBrowsingResponse)) {
              _tmpWebBrowsingResponse = null;
            } else {
              _tmpWebBrowsingResponse = _cursor.getDouble(_cursorIndexOfWebBrowsingResponse);
            }
            final Double _tmpWebBrowsingProcessing;
            if (_cursor.isNull(_cursorIndexOfWebBrowsingProcessing)) {
              _tmpWebBrowsingProcessing = null;
            } else {
              _tmpWebBrowsingProcessing = _cursor.getDouble(_cursorIndexOfWebBrowsingProcessing);
            }
            final String _tmpWebUrl;
            if (_cursor.isNull(_cursorIndexOfWebUrl)) {
              _tmpWebUrl = null;
            } else {
              _tmpWebUrl = _cursor.getString(_cursorIndexOfWebUrl);
            }
            _item = new TestDataEntity(_tmpId,_tmpTestId,_tmpSubscriptionId,_tmpMode,_tmpConnectionType,_tmpNetworkName,_tmpServiceProvider,_tmpTimestamp,_tmpThroughputDownload,_tmpThroughputUpload,_tmpPingLatency,_tmpPingJitter,_tmpPingPacketLoss,_tmpWebBrowsingTotal,_tmpWebBrowsingRequest,_tmpWebBrowsingResponse,_tmpWebBrowsingProcessing,_tmpWebUrl);
            // Rows are added in cursor order. The query has no `ORDER BY`, so that order is
            // whatever SQLite returns.
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed after each run; the statement has to survive for later
          // emissions.
          _cursor.close();
        }
      }

      // The pooled statement is given back only when the Flow's callable is finalized, since every
      // emission reuses it.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Flow<List<TestDataEntity>> getAll() {
    // Each column is listed and aliased explicitly, which fixes their positions at 0 to 17. That
    // is why the mapping below reads by index without any name lookup. Reordering this SELECT
    // means renumbering every index below.
    final String _sql = "SELECT `test_data`.`id` AS `id`, `test_data`.`test_id` AS `test_id`, `test_data`.`subscription_id` AS `subscription_id`, `test_data`.`mode` AS `mode`, `test_data`.`connection_type` AS `connection_type`, `test_data`.`network_name` AS `network_name`, `test_data`.`service_provider` AS `service_provider`, `test_data`.`timestamp` AS `timestamp`, `test_data`.`throughput_download` AS `throughput_download`, `test_data`.`throughput_upload` AS `throughput_upload`, `test_data`.`ping_latency` AS `ping_latency`, `test_data`.`ping_jitter` AS `ping_jitter`, `test_data`.`ping_packet_loss` AS `ping_packet_loss`, `test_data`.`web_browsing_total` AS `web_browsing_total`, `test_data`.`web_browsing_request` AS `web_browsing_request`, `test_data`.`web_browsing_response` AS `web_browsing_response`, `test_data`.`web_browsing_processing` AS `web_browsing_processing`, `test_data`.`web_url` AS `web_url` FROM test_data";
    // Zero argument slots, because the query takes no parameters.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Observes `test_data` in the same way as `getBetweenTime`, emitting the whole table again
    // after each change to it.
    return CoroutinesRoom.createFlow(__db, false, new String[]{"test_data"}, new Callable<List<TestDataEntity>>() {
      @Override
      public List<TestDataEntity> call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<TestDataEntity> _result = new ArrayList<TestDataEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final TestDataEntity _item;
            final long _tmpId;
            // Index 0 is `id` because of the column order in the SELECT above; each later index
            // follows that list.
            _tmpId = _cursor.getLong(0);
            final String _tmpTestId;
            if (_cursor.isNull(1)) {
              _tmpTestId = null;
            } else {
              _tmpTestId = _cursor.getString(1);
            }
            final Integer _tmpSubscriptionId;
            if (_cursor.isNull(2)) {
              _tmpSubscriptionId = null;
            } else {
              _tmpSubscriptionId = _cursor.getInt(2);
            }
            final ModeSdk _tmpMode;
            final int _tmp;
            // Indexes 3 and 4 hold mode and connection type, decoded through the same converter
            // pair as the other reads.
            _tmp = _cursor.getInt(3);
            _tmpMode = __converters.intToModeSdk(_tmp);
            final ConnectionType _tmpConnectionType;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(4);
            _tmpConnectionType = __converters.valueToNetworkType(_tmp_1);
            final String _tmpNetworkName;
            if (_cursor.isNull(5)) {
              _tmpNetworkName = null;
            } else {
              _tmpNetworkName = _cursor.getString(5);
            }
            final String _tmpServiceProvider;
            if (_cursor.isNull(6)) {
              _tmpServiceProvider = null;
            } else {
              _tmpServiceProvider = _cursor.getString(6);
            }
            final long _tmpTimestamp;
            // Index 7 is the timestamp, read as a primitive long without a null check.
            _tmpTimestamp = _cursor.getLong(7);
            final Double _tmpThroughputDownload;
            if (_cursor.isNull(8)) {
              _tmpThroughputDownload = null;
            } else {
              _tmpThroughputDownload = _cursor.getDouble(8);
            }
            final Double _tmpThroughputUpload;
            if (_cursor.isNull(9)) {
              _tmpThroughputUpload = null;
            } else {
              _tmpThroughputUpload = _cursor.getDouble(9);
            }
            final Double _tmpPingLatency;
            if (_cursor.isNull(10)) {
              _tmpPingLatency = null;
            } else {
              _tmpPingLatency = _cursor.getDouble(10);
            }
            final Double _tmpPingJitter;
            if (_cursor.isNull(11)) {
              _tmpPingJitter = null;
            } else {
              _tmpPingJitter = _cursor.getDouble(11);
            }
            final Double _tmpPingPacketLoss;
            if (_cursor.isNull(12)) {
              _tmpPingPacketLoss = null;
            } else {
              _tmpPingPacketLoss = _cursor.getDouble(12);
            }
            final Double _tmpWebBrowsingTotal;
            if (_cursor.isNull(13)) {
              _tmpWebBrowsingTotal = null;
            } else {
              _tmpWebBrowsingTotal = _cursor.getDouble(13);
            }
            final Double _tmpWebBrowsingRequest;
            if (_cursor.isNull(14)) {
              _tmpWebBrowsingRequest = null;
            } else {
              _tmpWebBrowsingRequest = _cursor.getDouble(14);
            }
            final Double _tmpWebBrowsingResponse;
            if (_cursor.isNull(15)) {
              _tmpWebBrowsingResponse = null;
            } else {
              _tmpWebBrowsingResponse = _cursor.getDouble(15);
            }
            final Double _tmpWebBrowsingProcessing;
            if (_cursor.isNull(16)) {
              _tmpWebBrowsingProcessing = null;
            } else {
              _tmpWebBrowsingProcessing = _cursor.getDouble(16);
            }
            final String _tmpWebUrl;
            if (_cursor.isNull(17)) {
              _tmpWebUrl = null;
            } else {
              // Index 17, `web_url`, is the last column in the SELECT list.
              _tmpWebUrl = _cursor.getString(17);
            }
            _item = new TestDataEntity(_tmpId,_tmpTestId,_tmpSubscriptionId,_tmpMode,_tmpConnectionType,_tmpNetworkName,_tmpServiceProvider,_tmpTimestamp,_tmpThroughputDownload,_tmpThroughputUpload,_tmpPingLatency,_tmpPingJitter,_tmpPingPacketLoss,_tmpWebBrowsingTotal,_tmpWebBrowsingRequest,_tmpWebBrowsingResponse,_tmpWebBrowsingProcessing,_tmpWebUrl);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        // Releases the statement once the observing callable is finalized, as in `getBetweenTime`.
        _statement.release();
      }
    });
  }

  @Override
  public Object getBeforeCount(final WeplanDate timestamp,
      final Continuation<? super Integer> continuation) {
    // Strictly less than, so a row stamped exactly at the given time is not counted. With rows at
    // 100, 200 and 300 and a cutoff of 250, the result is 2.
    final String _sql = "SELECT COUNT(*) FROM test_data WHERE timestamp < ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final Long _tmp;
    // A null converted date is bound as NULL; `timestamp < NULL` is never true, so the count is
    // then 0.
    _tmp = __converters.dateToTimestamp(timestamp);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp);
    }
    // Lets cancellation of the calling coroutine stop the count query.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Integer>() {
      @Override
      public Integer call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          // The count sits in column 0 of the first row. If there is no row, or the value is NULL,
          // the method resolves to null rather than 0.
          if (_cursor.moveToFirst()) {
            final Integer _tmp_1;
            if (_cursor.isNull(0)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(0);
            }
            _result = _tmp_1;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          // One-shot query, so the statement goes back to the pool right after the cursor is
          // closed.
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object clear(final Continuation<? super Unit> continuation) throws Exception {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() {
        // The statement is acquired before the transaction starts, and the outer `finally` hands
        // it back even if the transaction code throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfClear.acquire();
        try {
          // The inner `try` ends the transaction before the outer `finally` releases the
          // statement, so the statement is never returned while still in use.
          __db.beginTransaction();
          try {
            // `executeUpdateDelete` returns the number of deleted rows; it is ignored, and an
            // empty table simply deletes nothing.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          // Returns the shared statement so the next `clear` call can reuse it.
          __preparedStmtOfClear.release(_stmt);
        }
      }
    }, continuation);
  }
}
