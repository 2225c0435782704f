/*
 * Maps WebStatEntity objects to and from rows of the `web` table through Room, covering insert,
 * delete, update, a timestamp range query and a lookup by id. The constructor builds three
 * statement adapters whose bind methods share the same connection, coverage, bitmap and date
 * converters held as fields, so column encoding stays identical on every write path. Each write
 * runs inside its own transaction opened on the shared RoomDatabase, and the two reads bind their
 * arguments through the same date converter before turning each cursor row back into an entity
 * with one shared private row mapper.
 */
package com.zalrobex.sdk.stats.repository.database.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import com.zalrobex.sdk.stats.repository.database.converter.BitmapConverter;
import com.zalrobex.sdk.stats.repository.database.converter.ConnectionConverter;
import com.zalrobex.sdk.stats.repository.database.converter.CoverageStatConverter;
import com.zalrobex.sdk.stats.repository.database.converter.WeplanDateConverter;
import com.zalrobex.sdk.stats.repository.database.entity.WebStatEntity;
import com.zalrobex.utils.date.WeplanDate;

import java.util.ArrayList;
import java.util.List;

import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Implements WebDao with hand-written bindings: every column position in the SQL strings below
 * must line up with the bind index used for it, so adding or reordering a column means editing the
 * insert SQL, the update SQL, both bind methods and the row mapper together.
 */
@SuppressWarnings("unchecked")
public final class WebDao_Impl implements WebDao {
  /**
   * Database the adapters compile their statements against and on which every transaction and
   * query in this class runs.
   */
  private final RoomDatabase __db;

  /**
   * Compiles and binds the INSERT OR ABORT statement; used only by insert().
   */
  private final EntityInsertionAdapter __insertionAdapterOfWebStatEntity;

  /**
   * Binds only the id into a DELETE keyed on `_id`; used only by delete().
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfWebStatEntity;

  /**
   * Binds all 28 columns plus the id for the WHERE clause; used only by update().
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfWebStatEntity;

  /**
   * Converters are created once per DAO and reused; each from() turns an entity value into a
   * column value and each to() reverses it, so both directions must stay symmetric for rows to
   * round-trip.
   */
  private final ConnectionConverter __connectionConverter = new ConnectionConverter();

  private final CoverageStatConverter __coverageStatConverter = new CoverageStatConverter();

  private final BitmapConverter __bitmapConverter = new BitmapConverter();

  /**
   * Converts WeplanDate to and from a Long; used for three timestamp columns on write, for both
   * range arguments in getByDateInterval and for the same three columns on read.
   */
  private final WeplanDateConverter __weplanDateConverter = new WeplanDateConverter();

  /**
   * Builds the adapters eagerly so the SQL text and binding logic are fixed for the DAO's
   * lifetime; the anonymous classes capture the converter fields, which Java has already
   * initialised before this body runs.
   */
  public WebDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfWebStatEntity = new EntityInsertionAdapter<WebStatEntity>(__db) {
      @Override
      public String createQuery() {
        // The 28 placeholders bind in column order, so index 1 is `connection` and index 21 is
        // `_id`; nullif(?, 0) sends an id of 0 as NULL instead of 0, and OR ABORT makes a
        // constraint conflict throw rather than replace the existing row.
        return "INSERT OR ABORT INTO `web` (`connection`,`coverage`,`url`,`width`,`height`,`snapshot`,`error_code`,`error_description`,`redirect`,`app_cache`,`dns`,`tcp`,`request`,`response`,`unload`,`processing`,`dom_content_loaded`,`load`,`throughput`,`transfer_size_bytes`,`_id`,`date`,`timestamp`,`creation_date`,`update_date`,`creation_timestamp`,`update_timestamp`,`update_count`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,nullif(?, 0),?,?,?,?,?,?,?)";
      }

      // Each nullable value is checked first and bound with bindNull when absent, because the
      // typed bind calls take a non-null value.
      @Override
      public void bind(SupportSQLiteStatement stmt, WebStatEntity value) {
        // The converter's String result, not the raw object, decides between NULL and text, so a
        // converter returning null for a non-null connection still stores NULL.
        final String _tmp;
        _tmp = __connectionConverter.from(value.getLocalConnection());
        if (_tmp == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = __coverageStatConverter.from(value.getLocalCoverage());
        if (_tmp_1 == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp_1);
        }
        if (value.getLocalUrl() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getLocalUrl());
        }
        // Width and height are bound straight through with no null check, so these getters are
        // expected to yield a primitive value.
        stmt.bindLong(4, value.getLocalWidth());
        stmt.bindLong(5, value.getLocalHeight());
        final String _tmp_2;
        // The snapshot is stored as whatever string the bitmap converter produces, or NULL when it
        // returns null.
        _tmp_2 = __bitmapConverter.from(value.getLocalSnapshot());
        if (_tmp_2 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp_2);
        }
        // The error code is a boxed value that may be null; unboxing happens inside bindLong only
        // after the null check has passed.
        if (value.getLocalErrorCode() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getLocalErrorCode());
        }
        if (value.getLocalErrorDescription() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getLocalErrorDescription());
        }
        // The ten timing values in slots 9 to 18 all follow the same pattern: NULL when missing,
        // otherwise bound as a long.
        if (value.getDeltaRedirect() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getDeltaRedirect());
        }
        if (value.getDeltaAppCache() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getDeltaAppCache());
        }
        if (value.getDeltaDns() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.getDeltaDns());
        }
        if (value.getDeltaTcp() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.getDeltaTcp());
        }
        if (value.getDeltaRequest() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.getDeltaRequest());
        }
        if (value.getDeltaResponse() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, value.getDeltaResponse());
        }
        if (value.getDeltaUnload() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, value.getDeltaUnload());
        }
        if (value.getDeltaProcessing() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, value.getDeltaProcessing());
        }
        if (value.getDeltaDomContentLoaded() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, value.getDeltaDomContentLoaded());
        }
        if (value.getDeltaLoad() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindLong(18, value.getDeltaLoad());
        }
        // Throughput is written as a REAL and transfer size as an integer, both without null
        // checks.
        stmt.bindDouble(19, value.getLocalThroughput());
        stmt.bindLong(20, value.getLocalTransferSizeBytes());
        // This value is wrapped by nullif in the SQL, so an entity with id 5 is inserted with
        // `_id` 5 while an entity with id 0 gets NULL for `_id`.
        stmt.bindLong(21, value.getLocalId());
        if (value.getLocalDateReadable() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getLocalDateReadable());
        }
        final Long _tmp_3;
        // The `timestamp` column holds the converted local date; getByDateInterval filters on this
        // column, so it decides which rows a range query returns.
        _tmp_3 = __weplanDateConverter.from(value.getLocalDate());
        if (_tmp_3 == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindLong(23, _tmp_3);
        }
        if (value.getLocalCreationDateReadable() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getLocalCreationDateReadable());
        }
        if (value.getLocalUpdateDateReadable() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getLocalUpdateDateReadable());
        }
        final Long _tmp_4;
        _tmp_4 = __weplanDateConverter.from(value.getLocalCreationDate());
        if (_tmp_4 == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindLong(26, _tmp_4);
        }
        final Long _tmp_5;
        _tmp_5 = __weplanDateConverter.from(value.getLocalUpdateDate());
        if (_tmp_5 == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindLong(27, _tmp_5);
        }
        // Update count is bound last as a plain long and closes the 28-value list.
        stmt.bindLong(28, value.getLocalUpdateCount());
      }
    };
    // Deletion matches on `_id` alone, so the other fields of the passed entity play no part in
    // which row is removed.
    this.__deletionAdapterOfWebStatEntity = new EntityDeletionOrUpdateAdapter<WebStatEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `web` WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WebStatEntity value) {
        stmt.bindLong(1, value.getLocalId());
      }
    };
    // Update rewrites every column of the row whose `_id` equals the entity's id; OR ABORT throws
    // on a constraint conflict instead of resolving it.
    this.__updateAdapterOfWebStatEntity = new EntityDeletionOrUpdateAdapter<WebStatEntity>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `web` SET `connection` = ?,`coverage` = ?,`url` = ?,`width` = ?,`height` = ?,`snapshot` = ?,`error_code` = ?,`error_description` = ?,`redirect` = ?,`app_cache` = ?,`dns` = ?,`tcp` = ?,`request` = ?,`response` = ?,`unload` = ?,`processing` = ?,`dom_content_loaded` = ?,`load` = ?,`throughput` = ?,`transfer_size_bytes` = ?,`_id` = ?,`date` = ?,`timestamp` = ?,`creation_date` = ?,`update_date` = ?,`creation_timestamp` = ?,`update_timestamp` = ?,`update_count` = ? WHERE `_id` = ?";
      }

      // Binding order and null handling mirror the insert bind for slots 1 to 28; slot 29 feeds
      // the WHERE clause.
      @Override
      public void bind(SupportSQLiteStatement stmt, WebStatEntity value) {
        final String _tmp;
        _tmp = __connectionConverter.from(value.getLocalConnection());
        if (_tmp == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = __coverageStatConverter.from(value.getLocalCoverage());
        if (_tmp_1 == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp_1);
        }
        if (value.getLocalUrl() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getLocalUrl());
        }
        stmt.bindLong(4, value.getLocalWidth());
        stmt.bindLong(5, value.getLocalHeight());
        final String _tmp_2;
        _tmp_2 = __bitmapConverter.from(value.getLocalSnapshot());
        if (_tmp_2 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp_2);
        }
        if (value.getLocalErrorCode() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getLocalErrorCode());
        }
        if (value.getLocalErrorDescription() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getLocalErrorDescription());
        }
        if (value.getDeltaRedirect() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getDeltaRedirect());
        }
        if (value.getDeltaAppCache() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getDeltaAppCache());
        }
        if (value.getDeltaDns() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.getDeltaDns());
        }
        if (value.getDeltaTcp() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.getDeltaTcp());
        }
        if (value.getDeltaRequest() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.getDeltaRequest());
        }
        if (value.getDeltaResponse() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, value.getDeltaResponse());
        }
        if (value.getDeltaUnload() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, value.getDeltaUnload());
        }
        if (value.getDeltaProcessing() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, value.getDeltaProcessing());
        }
        if (value.getDeltaDomContentLoaded() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, value.getDeltaDomContentLoaded());
        }
        if (value.getDeltaLoad() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindLong(18, value.getDeltaLoad());
        }
        stmt.bindDouble(19, value.getLocalThroughput());
        stmt.bindLong(20, value.getLocalTransferSizeBytes());
        // Unlike insert, the id is bound as is here, so an id of 0 sets `_id` to 0 and targets a
        // row with `_id` 0.
        stmt.bindLong(21, value.getLocalId());
        if (value.getLocalDateReadable() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getLocalDateReadable());
        }
        final Long _tmp_3;
        _tmp_3 = __weplanDateConverter.from(value.getLocalDate());
        if (_tmp_3 == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindLong(23, _tmp_3);
        }
        if (value.getLocalCreationDateReadable() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getLocalCreationDateReadable());
        }
        if (value.getLocalUpdateDateReadable() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getLocalUpdateDateReadable());
        }
        final Long _tmp_4;
        _tmp_4 = __weplanDateConverter.from(value.getLocalCreationDate());
        if (_tmp_4 == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindLong(26, _tmp_4);
        }
        final Long _tmp_5;
        _tmp_5 = __weplanDateConverter.from(value.getLocalUpdateDate());
        if (_tmp_5 == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindLong(27, _tmp_5);
        }
        stmt.bindLong(28, value.getLocalUpdateCount());
        // Same id as slot 21, so the row keeps its key and only the row with that key is changed;
        // with no matching row nothing is written and no error is raised.
        stmt.bindLong(29, value.getLocalId());
      }
    };
  }

  /**
   * Wraps the single insert in a transaction so a failure leaves the table unchanged.
   */
  @Override
  public void insert(final WebStatEntity stats) {
    // Room check that rejects this blocking call when made from inside a coroutine-based
    // transaction on the same database.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If the insert throws, setTransactionSuccessful is skipped and endTransaction in the
      // finally block rolls the work back.
      __insertionAdapterOfWebStatEntity.insert(stats);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Removes the row whose `_id` matches the entity's id inside its own transaction.
   */
  @Override
  public void delete(final WebStatEntity webStatEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle() returns the number of affected rows, which is discarded, so deleting an entity
      // that is not stored passes silently.
      __deletionAdapterOfWebStatEntity.handle(webStatEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Replaces every stored column of the matching row inside its own transaction; the affected-row
   * count is discarded, so an unsaved entity is not reported.
   */
  @Override
  public void update(final WebStatEntity webStatEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfWebStatEntity.handle(webStatEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns every row whose `timestamp` lies in the closed range from start to end, in the order
   * SQLite returns them, since the query has no ORDER BY; an empty list is returned when nothing
   * matches.
   */
  @Override
  public List<WebStatEntity> getByDateInterval(WeplanDate start, WeplanDate end) {
    // BETWEEN includes both bounds, so start 100 and end 200 match timestamps 100, 150 and 200; if
    // start is greater than end no row matches.
    final String _sql = "SELECT * FROM web WHERE timestamp BETWEEN ? AND ?";
    // Takes a pooled query object sized for two arguments; it must be released once the cursor is
    // done, which the finally block below does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    final Long _tmp;
    _tmp = __weplanDateConverter.from(start);
    // A null converter result binds NULL, and a comparison with NULL is never true in SQL, so a
    // null bound yields an empty list.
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
    // Same coroutine-transaction guard as the write methods, checked after binding and before the
    // query runs.
    __db.assertNotSuspendingTransaction();
    // Runs the query with no cursor copy and no cancellation signal, returning a live cursor over
    // the matching rows.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The list is presized to the cursor's row count so it does not need to grow while rows are
      // added.
      final List<WebStatEntity> _result = new ArrayList<WebStatEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final WebStatEntity _item;
        _item = __entityCursorConverter_comZalrobexSdkStatsRepositoryDatabaseEntityWebStatEntity(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the pooled statement is released, and both happen in finally
      // so an exception while mapping rows still frees them.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Looks up one row by its `_id`; `==` is SQLite's equality operator, the same as `=`.
   */
  @Override
  public WebStatEntity getById(int i) {
    final String _sql = "SELECT * FROM web WHERE _id == ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, i);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final WebStatEntity _result;
      // Only the first row is mapped; when the cursor is empty the method returns null rather than
      // throwing.
      if(_cursor.moveToFirst()) {
        _result = __entityCursorConverter_comZalrobexSdkStatsRepositoryDatabaseEntityWebStatEntity(_cursor);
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
   * Builds one entity from the cursor's current row; the caller must already have positioned the
   * cursor, and this method does not move it.
   */
  private WebStatEntity __entityCursorConverter_comZalrobexSdkStatsRepositoryDatabaseEntityWebStatEntity(
      Cursor cursor) {
    // getColumnIndex returns -1 for a column absent from the result, and every setter below is
    // guarded by that check, so a missing column leaves the entity's default value in place.
    final int _cursorIndexOfLocalConnection = cursor.getColumnIndex("connection");
    final int _cursorIndexOfLocalCoverage = cursor.getColumnIndex("coverage");
    final int _cursorIndexOfLocalUrl = cursor.getColumnIndex("url");
    final int _cursorIndexOfLocalWidth = cursor.getColumnIndex("width");
    final int _cursorIndexOfLocalHeight = cursor.getColumnIndex("height");
    final int _cursorIndexOfLocalSnapshot = cursor.getColumnIndex("snapshot");
    final int _cursorIndexOfLocalErrorCode = cursor.getColumnIndex("error_code");
    final int _cursorIndexOfLocalErrorDescription = cursor.getColumnIndex("error_description");
    final int _cursorIndexOfDeltaRedirect = cursor.getColumnIndex("redirect");
    final int _cursorIndexOfDeltaAppCache = cursor.getColumnIndex("app_cache");
    final int _cursorIndexOfDeltaDns = cursor.getColumnIndex("dns");
    final int _cursorIndexOfDeltaTcp = cursor.getColumnIndex("tcp");
    final int _cursorIndexOfDeltaRequest = cursor.getColumnIndex("request");
    final int _cursorIndexOfDeltaResponse = cursor.getColumnIndex("response");
    final int _cursorIndexOfDeltaUnload = cursor.getColumnIndex("unload");
    final int _cursorIndexOfDeltaProcessing = cursor.getColumnIndex("processing");
    final int _cursorIndexOfDeltaDomContentLoaded = cursor.getColumnIndex("dom_content_loaded");
    final int _cursorIndexOfDeltaLoad = cursor.getColumnIndex("load");
    final int _cursorIndexOfLocalThroughput = cursor.getColumnIndex("throughput");
    final int _cursorIndexOfLocalTransferSizeBytes = cursor.getColumnIndex("transfer_size_bytes");
    final int _cursorIndexOfLocalId = cursor.getColumnIndex("_id");
    final int _cursorIndexOfLocalDateReadable = cursor.getColumnIndex("date");
    final int _cursorIndexOfDateLong = cursor.getColumnIndex("timestamp");
    final int _cursorIndexOfLocalCreationDateReadable = cursor.getColumnIndex("creation_date");
    final int _cursorIndexOfLocalUpdateDateReadable = cursor.getColumnIndex("update_date");
    final int _cursorIndexOfLocalCreationDateLong = cursor.getColumnIndex("creation_timestamp");
    final int _cursorIndexOfLocalUpdateDateLong = cursor.getColumnIndex("update_timestamp");
    final int _cursorIndexOfLocalUpdateCount = cursor.getColumnIndex("update_count");
    // Starts from the no-argument constructor, so any field not set below keeps whatever default
    // that constructor gives it.
    final WebStatEntity _item = new WebStatEntity();
    final String _tmpLocalConnection;
    if (_cursorIndexOfLocalConnection != -1) {
      _tmpLocalConnection = cursor.getString(_cursorIndexOfLocalConnection);
      // The stored text is turned back into a connection object by the converter's to(), the
      // inverse of the from() used when binding.
      _item.setLocalConnection(__connectionConverter.to(_tmpLocalConnection));
    }
    final String _tmpLocalCoverage;
    if (_cursorIndexOfLocalCoverage != -1) {
      _tmpLocalCoverage = cursor.getString(_cursorIndexOfLocalCoverage);
      _item.setLocalCoverage(__coverageStatConverter.to(_tmpLocalCoverage));
    }
    if (_cursorIndexOfLocalUrl != -1) {
      _item.setLocalUrl(cursor.getString(_cursorIndexOfLocalUrl));
    }
    if (_cursorIndexOfLocalWidth != -1) {
      // Width and height are read with getInt and no null check, so a NULL stored in either would
      // come back as 0 on a SQLite cursor.
      _item.setLocalWidth(cursor.getInt(_cursorIndexOfLocalWidth));
    }
    if (_cursorIndexOfLocalHeight != -1) {
      _item.setLocalHeight(cursor.getInt(_cursorIndexOfLocalHeight));
    }
    final String _tmpLocalSnapshot;
    if (_cursorIndexOfLocalSnapshot != -1) {
      _tmpLocalSnapshot = cursor.getString(_cursorIndexOfLocalSnapshot);
      _item.setLocalSnapshot(__bitmapConverter.to(_tmpLocalSnapshot));
    }
    if (_cursorIndexOfLocalErrorCode != -1) {
      // isNull is tested first because getInt on a NULL column yields 0, which would make a
      // missing error code look like a real code of 0.
      _item.setLocalErrorCode(cursor.isNull(_cursorIndexOfLocalErrorCode) ? null : cursor.getInt(_cursorIndexOfLocalErrorCode));
    }
    if (_cursorIndexOfLocalErrorDescription != -1) {
      _item.setLocalErrorDescription(cursor.getString(_cursorIndexOfLocalErrorDescription));
    }
    if (_cursorIndexOfDeltaRedirect != -1) {
      // The timing columns use the same isNull guard, so a stored NULL stays null in the entity
      // instead of becoming a zero duration.
      _item.setDeltaRedirect(cursor.isNull(_cursorIndexOfDeltaRedirect) ? null : cursor.getLong(_cursorIndexOfDeltaRedirect));
    }
    if (_cursorIndexOfDeltaAppCache != -1) {
      _item.setDeltaAppCache(cursor.isNull(_cursorIndexOfDeltaAppCache) ? null : cursor.getLong(_cursorIndexOfDeltaAppCache));
    }
    if (_cursorIndexOfDeltaDns != -1) {
      _item.setDeltaDns(cursor.isNull(_cursorIndexOfDeltaDns) ? null : cursor.getLong(_cursorIndexOfDeltaDns));
    }
    if (_cursorIndexOfDeltaTcp != -1) {
      _item.setDeltaTcp(cursor.isNull(_cursorIndexOfDeltaTcp) ? null : cursor.getLong(_cursorIndexOfDeltaTcp));
    }
    if (_cursorIndexOfDeltaRequest != -1) {
      _item.setDeltaRequest(cursor.isNull(_cursorIndexOfDeltaRequest) ? null : cursor.getLong(_cursorIndexOfDeltaRequest));
    }
    if (_cursorIndexOfDeltaResponse != -1) {
      _item.setDeltaResponse(cursor.isNull(_cursorIndexOfDeltaResponse) ? null : cursor.getLong(_cursorIndexOfDeltaResponse));
    }
    if (_cursorIndexOfDeltaUnload != -1) {
      _item.setDeltaUnload(cursor.isNull(_cursorIndexOfDeltaUnload) ? null : cursor.getLong(_cursorIndexOfDeltaUnload));
    }
    if (_cursorIndexOfDeltaProcessing != -1) {
      _item.setDeltaProcessing(cursor.isNull(_cursorIndexOfDeltaProcessing) ? null : cursor.getLong(_cursorIndexOfDeltaProcessing));
    }
    if (_cursorIndexOfDeltaDomContentLoaded != -1) {
      _item.setDeltaDomContentLoaded(cursor.isNull(_cursorIndexOfDeltaDomContentLoaded) ? null : cursor.getLong(_cursorIndexOfDeltaDomContentLoaded));
    }
    if (_cursorIndexOfDeltaLoad != -1) {
      _item.setDeltaLoad(cursor.isNull(_cursorIndexOfDeltaLoad) ? null : cursor.getLong(_cursorIndexOfDeltaLoad));
    }
    if (_cursorIndexOfLocalThroughput != -1) {
      // Throughput and transfer size are read without null checks, matching the unguarded binds
      // used on write.
      _item.setLocalThroughput(cursor.getDouble(_cursorIndexOfLocalThroughput));
    }
    if (_cursorIndexOfLocalTransferSizeBytes != -1) {
      _item.setLocalTransferSizeBytes(cursor.getLong(_cursorIndexOfLocalTransferSizeBytes));
    }
    if (_cursorIndexOfLocalId != -1) {
      // The id is read as an int, while the bind methods write it with bindLong.
      _item.setLocalId(cursor.getInt(_cursorIndexOfLocalId));
    }
    if (_cursorIndexOfLocalDateReadable != -1) {
      _item.setLocalDateReadable(cursor.getString(_cursorIndexOfLocalDateReadable));
    }
    if (_cursorIndexOfDateLong != -1) {
      final Long _tmpDateLong;
      // The nullable Long goes through the date converter's to(), so a NULL timestamp reaches the
      // converter as null and the converter decides what date, if any, the entity receives.
      _tmpDateLong = cursor.isNull(_cursorIndexOfDateLong) ? null : cursor.getLong(_cursorIndexOfDateLong);
      _item.setLocalDate(__weplanDateConverter.to(_tmpDateLong));
    }
    if (_cursorIndexOfLocalCreationDateReadable != -1) {
      _item.setLocalCreationDateReadable(cursor.getString(_cursorIndexOfLocalCreationDateReadable));
    }
    if (_cursorIndexOfLocalUpdateDateReadable != -1) {
      _item.setLocalUpdateDateReadable(cursor.getString(_cursorIndexOfLocalUpdateDateReadable));
    }
    if (_cursorIndexOfLocalCreationDateLong != -1) {
      final Long _tmpLocalCreationDateLong;
      _tmpLocalCreationDateLong = cursor.isNull(_cursorIndexOfLocalCreationDateLong) ? null : cursor.getLong(_cursorIndexOfLocalCreationDateLong);
      // Creation and update timestamps follow the same path as the main timestamp, each handed to
      // the shared date converter.
      _item.setLocalCreationDate(__weplanDateConverter.to(_tmpLocalCreationDateLong));
    }
    if (_cursorIndexOfLocalUpdateDateLong != -1) {
      final Long _tmpLocalUpdateDateLong;
      _tmpLocalUpdateDateLong = cursor.isNull(_cursorIndexOfLocalUpdateDateLong) ? null : cursor.getLong(_cursorIndexOfLocalUpdateDateLong);
      _item.setLocalUpdateDate(__weplanDateConverter.to(_tmpLocalUpdateDateLong));
    }
    if (_cursorIndexOfLocalUpdateCount != -1) {
      _item.setLocalUpdateCount(cursor.getInt(_cursorIndexOfLocalUpdateCount));
    }
    // Returns a fully built entity that does not depend on the cursor, so the cursor can be closed
    // right after this call.
    return _item;
  }
}
