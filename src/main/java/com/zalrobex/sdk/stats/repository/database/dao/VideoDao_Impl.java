/*
 * Persists video playback statistics in the `video` table and reads them back. Three statement
 * adapters built in the constructor turn a VideoStatEntity into bound parameters for insert,
 * delete and update. Each DAO method runs one of these adapters inside its own transaction.
 * Enum-like and date fields pass through shared converter instances to strings or longs on the way
 * in, and the same instances turn cursor values back on the way out. Reads go through
 * getByDateInterval, which filters on the `timestamp` column and hands each row to the private row
 * converter to rebuild the entity and its nested video-info part.
 */
package com.zalrobex.sdk.stats.repository.database.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.zalrobex.sdk.stats.repository.database.converter.CallStatusStatConverter;
import com.zalrobex.sdk.stats.repository.database.converter.ConnectionConverter;
import com.zalrobex.sdk.stats.repository.database.converter.CoverageStatConverter;
import com.zalrobex.sdk.stats.repository.database.converter.MobilityStatConverter;
import com.zalrobex.sdk.stats.repository.database.converter.ScreenStatConverter;
import com.zalrobex.sdk.stats.repository.database.converter.WeplanDateConverter;
import com.zalrobex.sdk.stats.repository.database.entity.VideoStatEntity;
import com.zalrobex.utils.date.WeplanDate;

import java.util.ArrayList;
import java.util.List;

import androidx.room.util.DBUtil;

@SuppressWarnings({"unchecked", "deprecation"})
public final class VideoDao_Impl implements VideoDao {
  // Database that owns the connection and the transactions; every adapter is bound to it, and
  // every DAO method opens its transaction on it.
  private final RoomDatabase __db;

  // Writes all 25 columns with a single INSERT; the placeholder order is fixed by createQuery
  // below.
  private final EntityInsertionAdapter __insertionAdapterOfVideoStatEntity;

  // Deletes by `_id` alone; every other field of the passed entity is ignored.
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfVideoStatEntity;

  // Rewrites all 25 columns of the row whose `_id` matches the entity.
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfVideoStatEntity;

  // The converters are shared by the write adapters and the row reader, so a value written through
  // one of them is read back through the same instance's to method.
  private final MobilityStatConverter __mobilityStatConverter = new MobilityStatConverter();

  private final ConnectionConverter __connectionConverter = new ConnectionConverter();

  private final CoverageStatConverter __coverageStatConverter = new CoverageStatConverter();

  private final ScreenStatConverter __screenStatConverter = new ScreenStatConverter();

  private final CallStatusStatConverter __callStatusStatConverter = new CallStatusStatConverter();

  // Serves three columns, `timestamp`, `creation_timestamp` and `update_timestamp`, and also
  // converts both query bounds in getByDateInterval.
  private final WeplanDateConverter __weplanDateConverter = new WeplanDateConverter();

  // Builds the adapters once; they hold the SQL and the binding code, and the DAO methods only
  // wrap them in transactions.
  public VideoDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfVideoStatEntity = new EntityInsertionAdapter<VideoStatEntity>(__db) {
      @Override
      public String createQuery() {
        // Placeholder positions 1 to 25 follow this column list exactly, so bind must use the same
        // order, and adding a column means changing both. OR ABORT makes a constraint conflict,
        // such as a duplicate `_id`, fail the statement with an exception, which the caller's
        // transaction then rolls back. nullif turns an id of 0 into NULL, so an entity that has
        // never been given an id is written with a NULL `_id` instead of 0.
        return "INSERT OR ABORT INTO `video` (`start_millis`,`buffering_millis`,`buffering_counter`,`playing_millis`,`load_bytes`,`load_millis`,`buffer_end_millis`,`dropped_frames`,`end_reason`,`mobility`,`connection`,`coverage`,`screen`,`call_status`,`_id`,`date`,`timestamp`,`creation_date`,`update_date`,`creation_timestamp`,`update_timestamp`,`update_count`,`media_uri`,`width`,`height`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VideoStatEntity value) {
        // Primitive counters and durations are always bound as longs and can never be NULL.
        stmt.bindLong(1, value.getLocalStartMillis());
        stmt.bindLong(2, value.getLocalBufferingMillis());
        stmt.bindLong(3, value.getLocalBufferingCounter());
        stmt.bindLong(4, value.getLocalPlayingMillis());
        stmt.bindLong(5, value.getLocalLoadBytes());
        stmt.bindLong(6, value.getLocalLoadMillis());
        stmt.bindLong(7, value.getLocalBufferEndMillis());
        stmt.bindLong(8, value.getLocalDroppedFrames());
        // The null branch binds SQL NULL explicitly rather than passing null to bindString.
        if (value.getLocalEndReason() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getLocalEndReason());
        }
        // Each converter returns a String or null; null becomes a NULL column, and on read the
        // stored value is handed back to the same converter's to method.
        final String _tmp = __mobilityStatConverter.from(value.getLocalMobility());
        if (_tmp == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp);
        }
        final String _tmp_1 = __connectionConverter.from(value.getLocalConnection());
        if (_tmp_1 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp_1);
        }
        final String _tmp_2 = __coverageStatConverter.from(value.getLocalCoverage());
        if (_tmp_2 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, _tmp_2);
        }
        final String _tmp_3 = __screenStatConverter.from(value.getLocalScreenStatus());
        if (_tmp_3 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, _tmp_3);
        }
        final String _tmp_4 = __callStatusStatConverter.from(value.getLocalCallStatus());
        if (_tmp_4 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, _tmp_4);
        }
        // This is the nullif placeholder, so an id of 0 lands as NULL, while any other id is
        // stored as given.
        stmt.bindLong(15, value.getLocalId());
        if (value.getLocalDateReadable() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getLocalDateReadable());
        }
        // Dates are stored twice: a readable string taken from the entity (positions 16, 18 and
        // 19) and a converter-produced long (positions 17, 20 and 21). The `timestamp` long is the
        // one getByDateInterval filters on.
        final Long _tmp_5 = __weplanDateConverter.from(value.getLocalDate());
        if (_tmp_5 == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, _tmp_5);
        }
        if (value.getLocalCreationDateReadable() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getLocalCreationDateReadable());
        }
        if (value.getLocalUpdateDateReadable() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getLocalUpdateDateReadable());
        }
        final Long _tmp_6 = __weplanDateConverter.from(value.getLocalCreationDate());
        if (_tmp_6 == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindLong(20, _tmp_6);
        }
        final Long _tmp_7 = __weplanDateConverter.from(value.getLocalUpdateDate());
        if (_tmp_7 == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindLong(21, _tmp_7);
        }
        stmt.bindLong(22, value.getLocalUpdateCount());
        // The nested video info is flattened into three columns. When it is null, all three are
        // written as NULL, which is the pattern the row reader uses to decide that no video info
        // exists.
        final VideoStatEntity.VideoInfoStatData _tmpLocalVideoInfo = value.getLocalVideoInfo();
        if (_tmpLocalVideoInfo != null) {
          if (_tmpLocalVideoInfo.getLocalMediaUri() == null) {
            stmt.bindNull(23);
          } else {
            stmt.bindString(23, _tmpLocalVideoInfo.getLocalMediaUri());
          }
          // Width and height are bound as plain numbers whenever the info object exists, so an
          // info with only a URI still writes its width and height values.
          stmt.bindLong(24, _tmpLocalVideoInfo.getLocalWidth());
          stmt.bindLong(25, _tmpLocalVideoInfo.getLocalHeight());
        } else {
          stmt.bindNull(23);
          stmt.bindNull(24);
          stmt.bindNull(25);
        }
      }
    };
    this.__deletionAdapterOfVideoStatEntity = new EntityDeletionOrUpdateAdapter<VideoStatEntity>(__db) {
      @Override
      public String createQuery() {
        // Only the id is bound; if no row has that id, nothing is deleted and no error is raised.
        return "DELETE FROM `video` WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VideoStatEntity value) {
        stmt.bindLong(1, value.getLocalId());
      }
    };
    this.__updateAdapterOfVideoStatEntity = new EntityDeletionOrUpdateAdapter<VideoStatEntity>(__db) {
      @Override
      public String createQuery() {
        // Positions 1 to 25 match the INSERT's order, and position 26 feeds the WHERE clause.
        // `_id` is set to the same id it is matched on, so an update never moves a row to a new
        // id. Unlike insert, an id of 0 is bound as 0 here and matches no row unless one was
        // stored with 0.
        return "UPDATE OR ABORT `video` SET `start_millis` = ?,`buffering_millis` = ?,`buffering_counter` = ?,`playing_millis` = ?,`load_bytes` = ?,`load_millis` = ?,`buffer_end_millis` = ?,`dropped_frames` = ?,`end_reason` = ?,`mobility` = ?,`connection` = ?,`coverage` = ?,`screen` = ?,`call_status` = ?,`_id` = ?,`date` = ?,`timestamp` = ?,`creation_date` = ?,`update_date` = ?,`creation_timestamp` = ?,`update_timestamp` = ?,`update_count` = ?,`media_uri` = ?,`width` = ?,`height` = ? WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VideoStatEntity value) {
        // Binding for positions 1 to 25 mirrors the insertion adapter's bind; keep the two in step
        // when columns change.
        stmt.bindLong(1, value.getLocalStartMillis());
        stmt.bindLong(2, value.getLocalBufferingMillis());
        stmt.bindLong(3, value.getLocalBufferingCounter());
        stmt.bindLong(4, value.getLocalPlayingMillis());
        stmt.bindLong(5, value.getLocalLoadBytes());
        stmt.bindLong(6, value.getLocalLoadMillis());
        stmt.bindLong(7, value.getLocalBufferEndMillis());
        stmt.bindLong(8, value.getLocalDroppedFrames());
        if (value.getLocalEndReason() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getLocalEndReason());
        }
        final String _tmp = __mobilityStatConverter.from(value.getLocalMobility());
        if (_tmp == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp);
        }
        final String _tmp_1 = __connectionConverter.from(value.getLocalConnection());
        if (_tmp_1 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp_1);
        }
        final String _tmp_2 = __coverageStatConverter.from(value.getLocalCoverage());
        if (_tmp_2 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, _tmp_2);
        }
        final String _tmp_3 = __screenStatConverter.from(value.getLocalScreenStatus());
        if (_tmp_3 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, _tmp_3);
        }
        final String _tmp_4 = __callStatusStatConverter.from(value.getLocalCallStatus());
        if (_tmp_4 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, _tmp_4);
        }
        stmt.bindLong(15, value.getLocalId());
        if (value.getLocalDateReadable() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getLocalDateReadable());
        }
        final Long _tmp_5 = __weplanDateConverter.from(value.getLocalDate());
        if (_tmp_5 == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, _tmp_5);
        }
        if (value.getLocalCreationDateReadable() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getLocalCreationDateReadable());
        }
        if (value.getLocalUpdateDateReadable() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getLocalUpdateDateReadable());
        }
        final Long _tmp_6 = __weplanDateConverter.from(value.getLocalCreationDate());
        if (_tmp_6 == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindLong(20, _tmp_6);
        }
        final Long _tmp_7 = __weplanDateConverter.from(value.getLocalUpdateDate());
        if (_tmp_7 == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindLong(21, _tmp_7);
        }
        stmt.bindLong(22, value.getLocalUpdateCount());
        final VideoStatEntity.VideoInfoStatData _tmpLocalVideoInfo = value.getLocalVideoInfo();
        if (_tmpLocalVideoInfo != null) {
          if (_tmpLocalVideoInfo.getLocalMediaUri() == null) {
            stmt.bindNull(23);
          } else {
            stmt.bindString(23, _tmpLocalVideoInfo.getLocalMediaUri());
          }
          stmt.bindLong(24, _tmpLocalVideoInfo.getLocalWidth());
          stmt.bindLong(25, _tmpLocalVideoInfo.getLocalHeight());
        } else {
          stmt.bindNull(23);
          stmt.bindNull(24);
          stmt.bindNull(25);
        }
        // Same id as position 15, used here to select the row to update.
        stmt.bindLong(26, value.getLocalId());
      }
    };
  }

  // Rebuilds one entity from the cursor's current row without moving the cursor. Columns are
  // looked up by name, so the method works for any projection. A column missing from the result
  // gives index -1, its setter is skipped, and the entity keeps its default value for that field.
  private VideoStatEntity __entityCursorConverter_comZalrobexSdkStatsRepositoryDatabaseEntityVideoStatEntity(
      Cursor cursor) {
    final int _cursorIndexOfLocalStartMillis = cursor.getColumnIndex("start_millis");
    final int _cursorIndexOfLocalBufferingMillis = cursor.getColumnIndex("buffering_millis");
    final int _cursorIndexOfLocalBufferingCounter = cursor.getColumnIndex("buffering_counter");
    final int _cursorIndexOfLocalPlayingMillis = cursor.getColumnIndex("playing_millis");
    final int _cursorIndexOfLocalLoadBytes = cursor.getColumnIndex("load_bytes");
    final int _cursorIndexOfLocalLoadMillis = cursor.getColumnIndex("load_millis");
    final int _cursorIndexOfLocalBufferEndMillis = cursor.getColumnIndex("buffer_end_millis");
    final int _cursorIndexOfLocalDroppedFrames = cursor.getColumnIndex("dropped_frames");
    final int _cursorIndexOfLocalEndReason = cursor.getColumnIndex("end_reason");
    final int _cursorIndexOfLocalMobility = cursor.getColumnIndex("mobility");
    final int _cursorIndexOfLocalConnection = cursor.getColumnIndex("connection");
    final int _cursorIndexOfLocalCoverage = cursor.getColumnIndex("coverage");
    final int _cursorIndexOfLocalScreenStatus = cursor.getColumnIndex("screen");
    final int _cursorIndexOfLocalCallStatus = cursor.getColumnIndex("call_status");
    final int _cursorIndexOfLocalId = cursor.getColumnIndex("_id");
    final int _cursorIndexOfLocalDateReadable = cursor.getColumnIndex("date");
    final int _cursorIndexOfLocalDate = cursor.getColumnIndex("timestamp");
    final int _cursorIndexOfLocalCreationDateReadable = cursor.getColumnIndex("creation_date");
    final int _cursorIndexOfLocalUpdateDateReadable = cursor.getColumnIndex("update_date");
    final int _cursorIndexOfLocalCreationDate = cursor.getColumnIndex("creation_timestamp");
    final int _cursorIndexOfLocalUpdateDate = cursor.getColumnIndex("update_timestamp");
    final int _cursorIndexOfLocalUpdateCount = cursor.getColumnIndex("update_count");
    final int _cursorIndexOfLocalMediaUri = cursor.getColumnIndex("media_uri");
    final int _cursorIndexOfLocalWidth = cursor.getColumnIndex("width");
    final int _cursorIndexOfLocalHeight = cursor.getColumnIndex("height");
    final com.zalrobex.sdk.stats.repository.database.entity.VideoStatEntity.VideoInfoStatData _tmpLocalVideoInfo;
    // Video info exists only when at least one of `media_uri`, `width` or `height` is present and
    // non-NULL. A row written with null info has all three NULL and so gets null back. Example:
    // uri NULL, width 640 and height 360 still yield an info object, with a null URI.
    _tmpLocalVideoInfo = (_cursorIndexOfLocalMediaUri != -1 && !cursor.isNull(_cursorIndexOfLocalMediaUri)) || (_cursorIndexOfLocalWidth != -1 && !cursor.isNull(_cursorIndexOfLocalWidth)) || (_cursorIndexOfLocalHeight != -1 && !cursor.isNull(_cursorIndexOfLocalHeight)) ? new com.zalrobex.sdk.stats.repository.database.entity.VideoStatEntity.VideoInfoStatData() : null;
    if (_tmpLocalVideoInfo != null) {
      if (_cursorIndexOfLocalMediaUri != -1) {
        _tmpLocalVideoInfo.setLocalMediaUri(cursor.getString(_cursorIndexOfLocalMediaUri));
      }
      if (_cursorIndexOfLocalWidth != -1) {
        _tmpLocalVideoInfo.setLocalWidth(cursor.getInt(_cursorIndexOfLocalWidth));
      }
      if (_cursorIndexOfLocalHeight != -1) {
        _tmpLocalVideoInfo.setLocalHeight(cursor.getInt(_cursorIndexOfLocalHeight));
      }
    }
    final com.zalrobex.sdk.stats.repository.database.entity.VideoStatEntity _entity;
    // Created with its no-argument constructor and filled through setters, so any field whose
    // column is absent keeps whatever that constructor sets.
    _entity = new com.zalrobex.sdk.stats.repository.database.entity.VideoStatEntity();
    if (_cursorIndexOfLocalStartMillis != -1) {
      final long _tmpLocalStartMillis;
      _tmpLocalStartMillis = cursor.getLong(_cursorIndexOfLocalStartMillis);
      _entity.setLocalStartMillis(_tmpLocalStartMillis);
    }
    if (_cursorIndexOfLocalBufferingMillis != -1) {
      final long _tmpLocalBufferingMillis;
      _tmpLocalBufferingMillis = cursor.getLong(_cursorIndexOfLocalBufferingMillis);
      _entity.setLocalBufferingMillis(_tmpLocalBufferingMillis);
    }
    if (_cursorIndexOfLocalBufferingCounter != -1) {
      final int _tmpLocalBufferingCounter;
      _tmpLocalBufferingCounter = cursor.getInt(_cursorIndexOfLocalBufferingCounter);
      _entity.setLocalBufferingCounter(_tmpLocalBufferingCounter);
    }
    if (_cursorIndexOfLocalPlayingMillis != -1) {
      final long _tmpLocalPlayingMillis;
      _tmpLocalPlayingMillis = cursor.getLong(_cursorIndexOfLocalPlayingMillis);
      _entity.setLocalPlayingMillis(_tmpLocalPlayingMillis);
    }
    if (_cursorIndexOfLocalLoadBytes != -1) {
      final long _tmpLocalLoadBytes;
      _tmpLocalLoadBytes = cursor.getLong(_cursorIndexOfLocalLoadBytes);
      _entity.setLocalLoadBytes(_tmpLocalLoadBytes);
    }
    if (_cursorIndexOfLocalLoadMillis != -1) {
      final long _tmpLocalLoadMillis;
      _tmpLocalLoadMillis = cursor.getLong(_cursorIndexOfLocalLoadMillis);
      _entity.setLocalLoadMillis(_tmpLocalLoadMillis);
    }
    if (_cursorIndexOfLocalBufferEndMillis != -1) {
      final long _tmpLocalBufferEndMillis;
      _tmpLocalBufferEndMillis = cursor.getLong(_cursorIndexOfLocalBufferEndMillis);
      _entity.setLocalBufferEndMillis(_tmpLocalBufferEndMillis);
    }
    if (_cursorIndexOfLocalDroppedFrames != -1) {
      final int _tmpLocalDroppedFrames;
      _tmpLocalDroppedFrames = cursor.getInt(_cursorIndexOfLocalDroppedFrames);
      _entity.setLocalDroppedFrames(_tmpLocalDroppedFrames);
    }
    if (_cursorIndexOfLocalEndReason != -1) {
      final java.lang.String _tmpLocalEndReason;
      _tmpLocalEndReason = cursor.getString(_cursorIndexOfLocalEndReason);
      _entity.setLocalEndReason(_tmpLocalEndReason);
    }
    // The stored string is handed to the same converter type that produced it on write, which
    // turns it back into the entity's value.
    if (_cursorIndexOfLocalMobility != -1) {
      final String _tmp;
      _tmp = cursor.getString(_cursorIndexOfLocalMobility);
      _entity.setLocalMobility(__mobilityStatConverter.to(_tmp));
    }
    if (_cursorIndexOfLocalConnection != -1) {
      final String _tmp_1;
      _tmp_1 = cursor.getString(_cursorIndexOfLocalConnection);
      _entity.setLocalConnection(__connectionConverter.to(_tmp_1));
    }
    if (_cursorIndexOfLocalCoverage != -1) {
      final String _tmp_2;
      _tmp_2 = cursor.getString(_cursorIndexOfLocalCoverage);
      _entity.setLocalCoverage(__coverageStatConverter.to(_tmp_2));
    }
    if (_cursorIndexOfLocalScreenStatus != -1) {
      final String _tmp_3;
      _tmp_3 = cursor.getString(_cursorIndexOfLocalScreenStatus);
      _entity.setLocalScreenStatus(__screenStatConverter.to(_tmp_3));
    }
    if (_cursorIndexOfLocalCallStatus != -1) {
      final String _tmp_4;
      _tmp_4 = cursor.getString(_cursorIndexOfLocalCallStatus);
      _entity.setLocalCallStatus(__callStatusStatConverter.to(_tmp_4));
    }
    // `_id` is read as an int, so the entity id is limited to the int range even though it is
    // bound as a long on write.
    if (_cursorIndexOfLocalId != -1) {
      final int _tmpLocalId;
      _tmpLocalId = cursor.getInt(_cursorIndexOfLocalId);
      _entity.setLocalId(_tmpLocalId);
    }
    if (_cursorIndexOfLocalDateReadable != -1) {
      final java.lang.String _tmpLocalDateReadable;
      _tmpLocalDateReadable = cursor.getString(_cursorIndexOfLocalDateReadable);
      _entity.setLocalDateReadable(_tmpLocalDateReadable);
    }
    if (_cursorIndexOfLocalDate != -1) {
      final Long _tmp_5;
      // isNull is checked first so that a NULL timestamp reaches the converter as null rather than
      // as a number.
      if (cursor.isNull(_cursorIndexOfLocalDate)) {
        _tmp_5 = null;
      } else {
        _tmp_5 = cursor.getLong(_cursorIndexOfLocalDate);
      }
      final com.zalrobex.utils.date.WeplanDate _tmpLocalDate;
      _tmpLocalDate = __weplanDateConverter.to(_tmp_5);
      _entity.setLocalDate(_tmpLocalDate);
    }
    if (_cursorIndexOfLocalCreationDateReadable != -1) {
      final java.lang.String _tmpLocalCreationDateReadable;
      _tmpLocalCreationDateReadable = cursor.getString(_cursorIndexOfLocalCreationDateReadable);
      _entity.setLocalCreationDateReadable(_tmpLocalCreationDateReadable);
    }
    if (_cursorIndexOfLocalUpdateDateReadable != -1) {
      final java.lang.String _tmpLocalUpdateDateReadable;
      _tmpLocalUpdateDateReadable = cursor.getString(_cursorIndexOfLocalUpdateDateReadable);
      _entity.setLocalUpdateDateReadable(_tmpLocalUpdateDateReadable);
    }
    if (_cursorIndexOfLocalCreationDate != -1) {
      final Long _tmp_6;
      if (cursor.isNull(_cursorIndexOfLocalCreationDate)) {
        _tmp_6 = null;
      } else {
        _tmp_6 = cursor.getLong(_cursorIndexOfLocalCreationDate);
      }
      final com.zalrobex.utils.date.WeplanDate _tmpLocalCreationDate;
      _tmpLocalCreationDate = __weplanDateConverter.to(_tmp_6);
      _entity.setLocalCreationDate(_tmpLocalCreationDate);
    }
    if (_cursorIndexOfLocalUpdateDate != -1) {
      final Long _tmp_7;
      if (cursor.isNull(_cursorIndexOfLocalUpdateDate)) {
        _tmp_7 = null;
      } else {
        _tmp_7 = cursor.getLong(_cursorIndexOfLocalUpdateDate);
      }
      final com.zalrobex.utils.date.WeplanDate _tmpLocalUpdateDate;
      _tmpLocalUpdateDate = __weplanDateConverter.to(_tmp_7);
      _entity.setLocalUpdateDate(_tmpLocalUpdateDate);
    }
    if (_cursorIndexOfLocalUpdateCount != -1) {
      final int _tmpLocalUpdateCount;
      _tmpLocalUpdateCount = cursor.getInt(_cursorIndexOfLocalUpdateCount);
      _entity.setLocalUpdateCount(_tmpLocalUpdateCount);
    }
    // Set last; it is null when none of the video-info columns held a value.
    _entity.setLocalVideoInfo(_tmpLocalVideoInfo);
    return _entity;
  }

  // Runs the INSERT in its own transaction. If the insert throws, setTransactionSuccessful is
  // skipped, endTransaction rolls the write back, and the exception reaches the caller.
  @Override
  public void insert(VideoStatEntity item) {
    // Rejects the call when the current thread is inside a suspending Room transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfVideoStatEntity.insert(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Removes the row matching the entity's id inside a transaction. The count returned by handle is
  // discarded, so callers cannot tell whether a row was removed.
  @Override
  public void delete(VideoStatEntity item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfVideoStatEntity.handle(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Same transaction pattern as delete. A missing row is a silent no-op, while a constraint
  // conflict aborts the statement and rolls back.
  @Override
  public void update(VideoStatEntity item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfVideoStatEntity.handle(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Returns every row whose `timestamp` lies between the converted bounds, inclusive at both ends,
  // in whatever order the database yields, since the query has no ORDER BY. Example: if the
  // converter gives 1000 and 2000, rows at 1000, 1500 and 2000 are all returned. A bound that
  // converts to null is bound as NULL, and BETWEEN with NULL matches nothing, so the list is
  // empty; the list is also empty when fromDate is after toDate.
  @Override
  public List<VideoStatEntity> getByDateInterval(WeplanDate fromDate, WeplanDate toDate) {
    final String _sql = "SELECT * FROM video WHERE timestamp BETWEEN ? AND ?";
    // The query object comes from a shared pool and must be released, which the finally block
    // does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    final Long _tmp = __weplanDateConverter.from(fromDate);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp);
    }
    _argIndex = 2;
    final Long _tmp_1 = __weplanDateConverter.from(toDate);
    if (_tmp_1 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp_1);
    }
    __db.assertNotSuspendingTransaction();
    // The read runs without a transaction of its own.
    final Cursor cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The list is sized to the row count up front; an empty result gives an empty list, never
      // null.
      final List<VideoStatEntity> _result = new ArrayList<VideoStatEntity>(cursor.getCount());
      while(cursor.moveToNext()) {
        final VideoStatEntity _item;
        _item = __entityCursorConverter_comZalrobexSdkStatsRepositoryDatabaseEntityVideoStatEntity(cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the statement released even if converting a row throws.
      cursor.close();
      _statement.release();
    }
  }
}
