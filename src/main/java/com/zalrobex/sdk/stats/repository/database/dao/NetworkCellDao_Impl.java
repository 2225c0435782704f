/*
 * Stores and reads network-cell snapshot rows in the `network_cell` SQLite table through Room. Writes
 * go through three adapters built once in the constructor. Each adapter flattens an entity into
 * bound statement parameters, using the converter fields to turn object fields into text or longs.
 * Each write runs in its own transaction. Reads bind their filters with the same converters, run
 * the SQL and rebuild entities row by row through one private cursor mapper, so a value written by
 * insert or update comes back through the matching `to` call of the same converter.
 */
package com.zalrobex.sdk.stats.repository.database.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.zalrobex.sdk.stats.repository.database.converter.CallStatusStatConverter;
import com.zalrobex.sdk.stats.repository.database.converter.CellStatConverter;
import com.zalrobex.sdk.stats.repository.database.converter.CellTypeStatConverter;
import com.zalrobex.sdk.stats.repository.database.converter.ConnectionConverter;
import com.zalrobex.sdk.stats.repository.database.converter.JsonModelConverter;
import com.zalrobex.sdk.stats.repository.database.converter.NetworkStatConverter;
import com.zalrobex.sdk.stats.repository.database.converter.TimeDurationConverter;
import com.zalrobex.sdk.stats.repository.database.converter.WeplanDateConverter;
import com.zalrobex.sdk.stats.repository.database.entity.NetworkCellStatsEntity;
import com.zalrobex.utils.date.WeplanDate;

import java.util.ArrayList;
import java.util.List;

public final class NetworkCellDao_Impl implements NetworkCellDao {
  /**
   * Database that every adapter and query is bound to; each write begins and ends a transaction on
   * it.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfNetworkCellStatsEntity;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfNetworkCellStatsEntity;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfNetworkCellStatsEntity;

  /**
   * Converter instances are shared by the write adapters, the cursor mapper and the query methods;
   * each converter's `from` and `to` must agree for a value to survive a write and a later read.
   */
  private final CellTypeStatConverter __cellTypeStatConverter = new CellTypeStatConverter();

  private final CellStatConverter __cellStatConverter = new CellStatConverter();

  private final NetworkStatConverter __networkStatConverter = new NetworkStatConverter();

  private final ConnectionConverter __connectionConverter = new ConnectionConverter();

  private final JsonModelConverter.LocationStatJson __locationStatJson = new JsonModelConverter.LocationStatJson();

  private final TimeDurationConverter __timeDurationConverter = new TimeDurationConverter();

  private final CallStatusStatConverter __callStatusStatConverter = new CallStatusStatConverter();

  /**
   * Serves three columns (`timestamp`, `creation_timestamp`, `update_timestamp`) and the timestamp
   * filters of both queries.
   */
  private final WeplanDateConverter __weplanDateConverter = new WeplanDateConverter();

  public NetworkCellDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Insertion adapter: the INSERT text is prepared once and each entity's fields are bound into
    // its 17 placeholders.
    this.__insertionAdapterOfNetworkCellStatsEntity = new EntityInsertionAdapter<NetworkCellStatsEntity>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation fail the statement with an exception instead of
        // replacing the existing row. `nullif(?, 0)` turns an id of 0 into NULL, so an entity
        // whose id is still 0 is inserted without an explicit key value; any other id is stored as
        // given.
        return "INSERT OR ABORT INTO `network_cell` (`cellId`,`cellType`,`cell`,`network`,`connection`,`location`,`duration`,`call_status`,`hint`,`_id`,`date`,`timestamp`,`creation_date`,`update_date`,`creation_timestamp`,`update_timestamp`,`update_count`) VALUES (?,?,?,?,?,?,?,?,?,nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NetworkCellStatsEntity value) {
        // cellId, the id and update_count are primitives and are bound directly, with no null
        // case.
        stmt.bindLong(1, value.getLocalCellId());
        final String tmp;
        tmp = __cellTypeStatConverter.from(value.getLocalCellType());
        if (tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, tmp);
        }
        final String tmp_1;
        tmp_1 = __cellStatConverter.from(value.getLocalCell());
        if (tmp_1 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, tmp_1);
        }
        final String tmp_2;
        tmp_2 = __networkStatConverter.from(value.getLocalNetwork());
        if (tmp_2 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, tmp_2);
        }
        final String tmp_3;
        tmp_3 = __connectionConverter.from(value.getLocalConnection());
        if (tmp_3 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, tmp_3);
        }
        final String tmp_4;
        tmp_4 = __locationStatJson.from(value.getLocalLocation());
        if (tmp_4 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, tmp_4);
        }
        final Long tmp_5;
        tmp_5 = __timeDurationConverter.from(value.getLocalDuration());
        if (tmp_5 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, tmp_5);
        }
        final String tmp_6;
        tmp_6 = __callStatusStatConverter.from(value.getLocalCallStatus());
        if (tmp_6 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, tmp_6);
        }
        // The hint and the readable date strings are stored as they are, without a converter.
        if (value.getLocalHint() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getLocalHint());
        }
        // Position 10 is the value that nullif compares against 0.
        stmt.bindLong(10, value.getLocalId());
        if (value.getLocalDateReadable() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getLocalDateReadable());
        }
        final Long tmp_7;
        // Each of the three date objects is stored as a long in a timestamp column, while its
        // readable string goes to `date`, `creation_date` or `update_date`.
        tmp_7 = __weplanDateConverter.from(value.getLocalDate());
        if (tmp_7 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, tmp_7);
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
        final Long tmp_8;
        tmp_8 = __weplanDateConverter.from(value.getLocalCreationDate());
        if (tmp_8 == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, tmp_8);
        }
        final Long tmp_9;
        tmp_9 = __weplanDateConverter.from(value.getLocalUpdateDate());
        if (tmp_9 == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, tmp_9);
        }
        stmt.bindLong(17, value.getLocalUpdateCount());
      }
    };
    // Deletes by `_id` only; no other field of the passed entity is read.
    this.__deletionAdapterOfNetworkCellStatsEntity = new EntityDeletionOrUpdateAdapter<NetworkCellStatsEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `network_cell` WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NetworkCellStatsEntity value) {
        stmt.bindLong(1, value.getLocalId());
      }
    };
    this.__updateAdapterOfNetworkCellStatsEntity = new EntityDeletionOrUpdateAdapter<NetworkCellStatsEntity>(__db) {
      @Override
      public String createQuery() {
        // Rewrites all 17 columns of the row whose `_id` matches, `_id` included, and OR ABORT
        // fails the statement on a constraint violation. If no row has that id, nothing is changed
        // and nothing is inserted.
        return "UPDATE OR ABORT `network_cell` SET `cellId` = ?,`cellType` = ?,`cell` = ?,`network` = ?,`connection` = ?,`location` = ?,`duration` = ?,`call_status` = ?,`hint` = ?,`_id` = ?,`date` = ?,`timestamp` = ?,`creation_date` = ?,`update_date` = ?,`creation_timestamp` = ?,`update_timestamp` = ?,`update_count` = ? WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NetworkCellStatsEntity value) {
        stmt.bindLong(1, value.getLocalCellId());
        final String tmp;
        tmp = __cellTypeStatConverter.from(value.getLocalCellType());
        if (tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, tmp);
        }
        final String tmp_1;
        tmp_1 = __cellStatConverter.from(value.getLocalCell());
        if (tmp_1 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, tmp_1);
        }
        final String tmp_2;
        tmp_2 = __networkStatConverter.from(value.getLocalNetwork());
        if (tmp_2 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, tmp_2);
        }
        final String tmp_3;
        tmp_3 = __connectionConverter.from(value.getLocalConnection());
        if (tmp_3 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, tmp_3);
        }
        final String tmp_4;
        tmp_4 = __locationStatJson.from(value.getLocalLocation());
        if (tmp_4 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, tmp_4);
        }
        final Long tmp_5;
        tmp_5 = __timeDurationConverter.from(value.getLocalDuration());
        if (tmp_5 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, tmp_5);
        }
        final String tmp_6;
        tmp_6 = __callStatusStatConverter.from(value.getLocalCallStatus());
        if (tmp_6 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, tmp_6);
        }
        if (value.getLocalHint() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getLocalHint());
        }
        stmt.bindLong(10, value.getLocalId());
        if (value.getLocalDateReadable() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getLocalDateReadable());
        }
        final Long tmp_7;
        tmp_7 = __weplanDateConverter.from(value.getLocalDate());
        if (tmp_7 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, tmp_7);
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
        final Long tmp_8;
        tmp_8 = __weplanDateConverter.from(value.getLocalCreationDate());
        if (tmp_8 == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, tmp_8);
        }
        final Long tmp_9;
        tmp_9 = __weplanDateConverter.from(value.getLocalUpdateDate());
        if (tmp_9 == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, tmp_9);
        }
        stmt.bindLong(17, value.getLocalUpdateCount());
        // Same id as position 10, so the row keeps its key.
        stmt.bindLong(18, value.getLocalId());
      }
    };
  }

  /**
   * The delete runs in its own transaction: if handle throws, setTransactionSuccessful is skipped
   * and endTransaction rolls the work back. assertNotSuspendingTransaction rejects a call made
   * from inside a coroutine-based transaction.
   */
  @Override
  public void delete(NetworkCellStatsEntity entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfNetworkCellStatsEntity.handle(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Same transaction pattern as delete; a constraint failure from INSERT OR ABORT propagates to
   * the caller and the transaction is rolled back.
   */
  @Override
  public void insert(NetworkCellStatsEntity entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfNetworkCellStatsEntity.insert(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Same transaction pattern; an entity whose id matches no row leaves the table unchanged and
   * raises no error here.
   */
  @Override
  public void update(NetworkCellStatsEntity entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfNetworkCellStatsEntity.handle(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Builds one entity from the cursor's current row, so the caller must already have moved the
   * cursor onto a row. getColumnIndex returns -1 for a column the query did not return, so each
   * field is set only when its column is present and otherwise keeps the entity's default value.
   */
  private NetworkCellStatsEntity __entityCursorConverter_comZalrobexSdkStatsRepositoryDatabaseEntityNetworkCellStatsEntity(
      Cursor cursor) {
    final int _cursorIndexOfLocalCellId = cursor.getColumnIndex("cellId");
    final int _cursorIndexOfLocalCellType = cursor.getColumnIndex("cellType");
    final int _cursorIndexOfLocalCell = cursor.getColumnIndex("cell");
    final int _cursorIndexOfLocalNetwork = cursor.getColumnIndex("network");
    final int _cursorIndexOfLocalConnection = cursor.getColumnIndex("connection");
    final int _cursorIndexOfLocalLocation = cursor.getColumnIndex("location");
    final int _cursorIndexOfLocalDuration = cursor.getColumnIndex("duration");
    final int _cursorIndexOfLocalCallStatus = cursor.getColumnIndex("call_status");
    final int _cursorIndexOfLocalHint = cursor.getColumnIndex("hint");
    final int _cursorIndexOfId = cursor.getColumnIndex("_id");
    final int _cursorIndexOfDate = cursor.getColumnIndex("date");
    // Column names and fields pair crosswise here: `date` holds the readable string and fills the
    // readable-date field, while `timestamp` holds the long that fills the date object. The
    // creation and update dates are split the same way.
    final int _cursorIndexOfLocalDate = cursor.getColumnIndex("timestamp");
    final int _cursorIndexOfCreationDate = cursor.getColumnIndex("creation_date");
    final int _cursorIndexOfUpdateDate = cursor.getColumnIndex("update_date");
    final int _cursorIndexOfLocalCreationDate = cursor.getColumnIndex("creation_timestamp");
    final int _cursorIndexOfLocalUpdateDate = cursor.getColumnIndex("update_timestamp");
    final int _cursorIndexOfLocalUpdateCount = cursor.getColumnIndex("update_count");
    final NetworkCellStatsEntity _result = new NetworkCellStatsEntity();
    if (_cursorIndexOfLocalCellId != -1) {
      _result.setLocalCellId(cursor.getLong(_cursorIndexOfLocalCellId));
    }
    if (_cursorIndexOfLocalCellType != -1) {
      final String _tmpLocalCellType;
      // getString yields null for a NULL cell, so the converter's `to` receives that null directly
      // and no isNull check is needed.
      _tmpLocalCellType = cursor.getString(_cursorIndexOfLocalCellType);
      _result.setLocalCellType(__cellTypeStatConverter.to(_tmpLocalCellType));
    }
    if (_cursorIndexOfLocalCell != -1) {
      final String _tmpLocalCell;
      _tmpLocalCell = cursor.getString(_cursorIndexOfLocalCell);
      _result.setLocalCell(__cellStatConverter.to(_tmpLocalCell));
    }
    if (_cursorIndexOfLocalNetwork != -1) {
      final String _tmpLocalNetwork;
      _tmpLocalNetwork = cursor.getString(_cursorIndexOfLocalNetwork);
      _result.setLocalNetwork(__networkStatConverter.to(_tmpLocalNetwork));
    }
    if (_cursorIndexOfLocalConnection != -1) {
      final String _tmpLocalConnection;
      _tmpLocalConnection = cursor.getString(_cursorIndexOfLocalConnection);
      _result.setLocalConnection(__connectionConverter.to(_tmpLocalConnection));
    }
    if (_cursorIndexOfLocalLocation != -1) {
      final String _tmpLocalLocation;
      _tmpLocalLocation = cursor.getString(_cursorIndexOfLocalLocation);
      _result.setLocalLocation(__locationStatJson.to(_tmpLocalLocation));
    }
    if (_cursorIndexOfLocalDuration != -1) {
      final Long _tmpLocalDuration;
      // Nullable numeric columns are tested with isNull first because getLong gives a number, not
      // null, for a NULL cell; this way a NULL duration reaches the converter as null rather than
      // as 0.
      if (!cursor.isNull(_cursorIndexOfLocalDuration)) {
        _tmpLocalDuration = cursor.getLong(_cursorIndexOfLocalDuration);
      } else {
        _tmpLocalDuration = null;
      }
      _result.setLocalDuration(__timeDurationConverter.to(_tmpLocalDuration));
    }
    if (_cursorIndexOfLocalCallStatus != -1) {
      final String _tmpLocalCallStatus;
      _tmpLocalCallStatus = cursor.getString(_cursorIndexOfLocalCallStatus);
      _result.setLocalCallStatus(__callStatusStatConverter.to(_tmpLocalCallStatus));
    }
    if (_cursorIndexOfLocalHint != -1) {
      final String _tmpLocalHint;
      _tmpLocalHint = cursor.getString(_cursorIndexOfLocalHint);
      _result.setLocalHint(_tmpLocalHint);
    }
    if (_cursorIndexOfId != -1) {
      _result.setLocalId(cursor.getInt(_cursorIndexOfId));
    }
    if (_cursorIndexOfDate != -1) {
      final String _tmpLocalDateReadable;
      _tmpLocalDateReadable = cursor.getString(_cursorIndexOfDate);
      _result.setLocalDateReadable(_tmpLocalDateReadable);
    }
    if (_cursorIndexOfLocalDate != -1) {
      final Long _tmpLocalDate;
      if (!cursor.isNull(_cursorIndexOfLocalDate)) {
        _tmpLocalDate = cursor.getLong(_cursorIndexOfLocalDate);
      } else {
        _tmpLocalDate = null;
      }
      _result.setLocalDate(__weplanDateConverter.to(_tmpLocalDate));
    }
    if (_cursorIndexOfCreationDate != -1) {
      final String _tmpLocalCreationDateReadable;
      _tmpLocalCreationDateReadable = cursor.getString(_cursorIndexOfCreationDate);
      _result.setLocalCreationDateReadable(_tmpLocalCreationDateReadable);
    }
    if (_cursorIndexOfUpdateDate != -1) {
      final String _tmpLocalUpdateDateReadable;
      _tmpLocalUpdateDateReadable = cursor.getString(_cursorIndexOfUpdateDate);
      _result.setLocalUpdateDateReadable(_tmpLocalUpdateDateReadable);
    }
    if (_cursorIndexOfLocalCreationDate != -1) {
      final Long _tmpLocalCreationDate;
      if (!cursor.isNull(_cursorIndexOfLocalCreationDate)) {
        _tmpLocalCreationDate = cursor.getLong(_cursorIndexOfLocalCreationDate);
      } else {
        _tmpLocalCreationDate = null;
      }
      _result.setLocalCreationDate(__weplanDateConverter.to(_tmpLocalCreationDate));
    }
    if (_cursorIndexOfLocalUpdateDate != -1) {
      final Long _tmpLocalUpdateDate;
      if (!cursor.isNull(_cursorIndexOfLocalUpdateDate)) {
        _tmpLocalUpdateDate = cursor.getLong(_cursorIndexOfLocalUpdateDate);
      } else {
        _tmpLocalUpdateDate = null;
      }
      _result.setLocalUpdateDate(__weplanDateConverter.to(_tmpLocalUpdateDate));
    }
    if (_cursorIndexOfLocalUpdateCount != -1) {
      _result.setLocalUpdateCount(cursor.getInt(_cursorIndexOfLocalUpdateCount));
    }
    return _result;
  }

  /**
   * Returns every row whose timestamp lies in the closed range, since BETWEEN includes both ends.
   * With bounds converting to 1000 and 2000, rows stamped 1000, 1500 and 2000 are returned, but
   * 2001 is not. If min is greater than max, or either bound converts to null, no row matches and
   * the result is an empty list, never null. Row order is whatever SQLite yields, as there is no
   * ORDER BY.
   */
  @Override
  public List<NetworkCellStatsEntity> getByDateInterval(WeplanDate minTimestamp,
      WeplanDate maxTimestamp) {
    final String _sql = "SELECT * FROM network_cell WHERE timestamp BETWEEN ? AND ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    final Long _tmp;
    _tmp = __weplanDateConverter.from(minTimestamp);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp);
    }
    _argIndex = 2;
    final Long _tmp_1;
    _tmp_1 = __weplanDateConverter.from(maxTimestamp);
    if (_tmp_1 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp_1);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The list is sized to the row count up front; each moveToNext advances one row, which the
      // mapper then reads.
      final List<NetworkCellStatsEntity> _result = new ArrayList<NetworkCellStatsEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final NetworkCellStatsEntity _item;
        _item = __entityCursorConverter_comZalrobexSdkStatsRepositoryDatabaseEntityNetworkCellStatsEntity(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
