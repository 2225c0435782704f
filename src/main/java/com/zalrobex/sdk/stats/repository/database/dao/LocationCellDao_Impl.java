/*
 * Persists location-cell statistic rows in the location_cell table through Room. Each entity's
 * nested stats are turned into text by the converter fields before binding, and turned back when a
 * cursor row is read. The constructor builds three statement adapters that insert, delete and
 * update reuse. Each write runs alone in its own transaction, which rolls back if the adapter
 * throws. Reads go through getByDateInterval, which binds two dates as longs and hands each row to
 * the private cursor converter to build one entity.
 */
package com.zalrobex.sdk.stats.repository.database.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import com.zalrobex.sdk.stats.repository.database.converter.CallStatusStatConverter;
import com.zalrobex.sdk.stats.repository.database.converter.CellStatConverter;
import com.zalrobex.sdk.stats.repository.database.converter.JsonModelConverter;
import com.zalrobex.sdk.stats.repository.database.converter.MobilityStatConverter;
import com.zalrobex.sdk.stats.repository.database.converter.ScreenStatConverter;
import com.zalrobex.sdk.stats.repository.database.converter.WeplanDateConverter;
import com.zalrobex.sdk.stats.repository.database.entity.LocationCellStatsEntity;
import com.zalrobex.utils.date.WeplanDate;

import java.util.ArrayList;
import java.util.List;

import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.util.DBUtil;

public final class LocationCellDao_Impl implements LocationCellDao {
   /**
    * Database that every statement and transaction runs on; all three adapters are bound to it in
    * the constructor.
    */
   private final RoomDatabase __db;
   private final EntityInsertionAdapter __insertionAdapterOfLocationCellStatsEntity;
   private final EntityDeletionOrUpdateAdapter __deletionAdapterOfLocationCellStatsEntity;
   /**
    * The converter instances are shared by the write adapters and the cursor reader, so each
    * column's from and to must stay inverse of each other or saved rows will not read back the
    * same.
    */
   private final JsonModelConverter.LocationStatJson __locationStatJson = new JsonModelConverter.LocationStatJson();
   private final CellStatConverter __cellStatConverter = new CellStatConverter();
   private final ScreenStatConverter __screenStatConverter = new ScreenStatConverter();
   private final MobilityStatConverter __mobilityStatConverter = new MobilityStatConverter();
   private final CallStatusStatConverter __callStatusStatConverter = new CallStatusStatConverter();
   private final JsonModelConverter.ServiceStateStatJson __serviceStateStatJson = new JsonModelConverter.ServiceStateStatJson();
   private final JsonModelConverter.SimConnectionStatJson __simConnectionStatJson = new JsonModelConverter.SimConnectionStatJson();
   /**
    * One date converter serves the timestamp, creation_timestamp and update_timestamp columns as
    * well as both query bounds.
    */
   private final WeplanDateConverter __weplanDateConverter = new WeplanDateConverter();
   /**
    * Unlike the delete adapter, this one binds every column, then binds the id again for the WHERE
    * clause.
    */
   private final EntityDeletionOrUpdateAdapter __updateAdapterOfLocationCellStatsEntity;

   public LocationCellDao_Impl(RoomDatabase __db) {
      this.__db = __db;
      this.__insertionAdapterOfLocationCellStatsEntity = new EntityInsertionAdapter<LocationCellStatsEntity>(__db) {
         public String createQuery() {
            // The column list fixes parameter positions 1 to 15 used by bind. nullif turns an id
            // of 0 into NULL, which for an integer row key lets SQLite assign a fresh id: an
            // entity with id 0 gets the next free id, while id 7 is written as 7. OR ABORT makes a
            // key clash throw rather than replace the row.
            return "INSERT OR ABORT INTO `location_cell` (`location`,`cell`,`screen`,`mobility`,`call`,`service_state`,`sim_connection`,`_id`,`date`,`timestamp`,`creation_date`,`update_date`,`creation_timestamp`,`update_timestamp`,`update_count`) VALUES (?,?,?,?,?,?,?,nullif(?, 0),?,?,?,?,?,?,?)";
         }

         // Fills the fifteen parameters in column order. Every nullable value, including a
         // converter result of null, is bound explicitly as NULL so the column stores NULL.
         public void bind(SupportSQLiteStatement stmt, LocationCellStatsEntity value) {
            String _tmp = LocationCellDao_Impl.this.__locationStatJson.from(value.getLocalLocation());
            if (_tmp == null) {
               stmt.bindNull(1);
            } else {
               stmt.bindString(1, _tmp);
            }

            String _tmp_1 = LocationCellDao_Impl.this.__cellStatConverter.from(value.getLocalCell());
            if (_tmp_1 == null) {
               stmt.bindNull(2);
            } else {
               stmt.bindString(2, _tmp_1);
            }

            String _tmp_2 = LocationCellDao_Impl.this.__screenStatConverter.from(value.getLocalScreen());
            if (_tmp_2 == null) {
               stmt.bindNull(3);
            } else {
               stmt.bindString(3, _tmp_2);
            }

            String _tmp_3 = LocationCellDao_Impl.this.__mobilityStatConverter.from(value.getLocalMobility());
            if (_tmp_3 == null) {
               stmt.bindNull(4);
            } else {
               stmt.bindString(4, _tmp_3);
            }

            String _tmp_4 = LocationCellDao_Impl.this.__callStatusStatConverter.from(value.getLocalCallStatus());
            if (_tmp_4 == null) {
               stmt.bindNull(5);
            } else {
               stmt.bindString(5, _tmp_4);
            }

            String _tmp_5 = LocationCellDao_Impl.this.__serviceStateStatJson.from(value.getLocalServiceState());
            if (_tmp_5 == null) {
               stmt.bindNull(6);
            } else {
               stmt.bindString(6, _tmp_5);
            }

            String _tmp_6 = LocationCellDao_Impl.this.__simConnectionStatJson.from(value.getLocalSimConnection());
            if (_tmp_6 == null) {
               stmt.bindNull(7);
            } else {
               stmt.bindString(7, _tmp_6);
            }

            // The id is always bound, even when it is 0; the nullif in the SQL decides whether it
            // is kept.
            stmt.bindLong(8, (long)value.getLocalId());
            // The readable string goes to the date column while the converted long goes to
            // timestamp; the creation and update pairs are split the same way.
            if (value.getLocalDateReadable() == null) {
               stmt.bindNull(9);
            } else {
               stmt.bindString(9, value.getLocalDateReadable());
            }

            Long _tmp_7 = LocationCellDao_Impl.this.__weplanDateConverter.from(value.getLocalDate());
            if (_tmp_7 == null) {
               stmt.bindNull(10);
            } else {
               stmt.bindLong(10, _tmp_7);
            }

            if (value.getLocalCreationDateReadable() == null) {
               stmt.bindNull(11);
            } else {
               stmt.bindString(11, value.getLocalCreationDateReadable());
            }

            if (value.getLocalUpdateDateReadable() == null) {
               stmt.bindNull(12);
            } else {
               stmt.bindString(12, value.getLocalUpdateDateReadable());
            }

            Long _tmp_8 = LocationCellDao_Impl.this.__weplanDateConverter.from(value.getLocalCreationDate());
            if (_tmp_8 == null) {
               stmt.bindNull(13);
            } else {
               stmt.bindLong(13, _tmp_8);
            }

            Long _tmp_9 = LocationCellDao_Impl.this.__weplanDateConverter.from(value.getLocalUpdateDate());
            if (_tmp_9 == null) {
               stmt.bindNull(14);
            } else {
               stmt.bindLong(14, _tmp_9);
            }

            // update_count is written exactly as the entity holds it; nothing here increments it.
            stmt.bindLong(15, (long)value.getLocalUpdateCount());
         }
      };
      this.__deletionAdapterOfLocationCellStatsEntity = new EntityDeletionOrUpdateAdapter<LocationCellStatsEntity>(__db) {
         public String createQuery() {
            // Matches on _id alone, so only getLocalId of the passed entity matters; an id with no
            // row deletes nothing.
            return "DELETE FROM `location_cell` WHERE `_id` = ?";
         }

         public void bind(SupportSQLiteStatement stmt, LocationCellStatsEntity value) {
            stmt.bindLong(1, (long)value.getLocalId());
         }
      };
      this.__updateAdapterOfLocationCellStatsEntity = new EntityDeletionOrUpdateAdapter<LocationCellStatsEntity>(__db) {
         public String createQuery() {
            // _id appears in both SET and WHERE. bind writes the same id at positions 8 and 16, so
            // the key never changes: id 7 yields SET _id = 7 WHERE _id = 7. OR ABORT makes a
            // constraint clash throw.
            return "UPDATE OR ABORT `location_cell` SET `location` = ?,`cell` = ?,`screen` = ?,`mobility` = ?,`call` = ?,`service_state` = ?,`sim_connection` = ?,`_id` = ?,`date` = ?,`timestamp` = ?,`creation_date` = ?,`update_date` = ?,`creation_timestamp` = ?,`update_timestamp` = ?,`update_count` = ? WHERE `_id` = ?";
         }

         // Same fifteen bindings as the insert adapter, in the same order, plus the WHERE id at
         // position 16; a change to one bind must be mirrored in the other.
         public void bind(SupportSQLiteStatement stmt, LocationCellStatsEntity value) {
            String _tmp = LocationCellDao_Impl.this.__locationStatJson.from(value.getLocalLocation());
            if (_tmp == null) {
               stmt.bindNull(1);
            } else {
               stmt.bindString(1, _tmp);
            }

            String _tmp_1 = LocationCellDao_Impl.this.__cellStatConverter.from(value.getLocalCell());
            if (_tmp_1 == null) {
               stmt.bindNull(2);
            } else {
               stmt.bindString(2, _tmp_1);
            }

            String _tmp_2 = LocationCellDao_Impl.this.__screenStatConverter.from(value.getLocalScreen());
            if (_tmp_2 == null) {
               stmt.bindNull(3);
            } else {
               stmt.bindString(3, _tmp_2);
            }

            String _tmp_3 = LocationCellDao_Impl.this.__mobilityStatConverter.from(value.getLocalMobility());
            if (_tmp_3 == null) {
               stmt.bindNull(4);
            } else {
               stmt.bindString(4, _tmp_3);
            }

            String _tmp_4 = LocationCellDao_Impl.this.__callStatusStatConverter.from(value.getLocalCallStatus());
            if (_tmp_4 == null) {
               stmt.bindNull(5);
            } else {
               stmt.bindString(5, _tmp_4);
            }

            String _tmp_5 = LocationCellDao_Impl.this.__serviceStateStatJson.from(value.getLocalServiceState());
            if (_tmp_5 == null) {
               stmt.bindNull(6);
            } else {
               stmt.bindString(6, _tmp_5);
            }

            String _tmp_6 = LocationCellDao_Impl.this.__simConnectionStatJson.from(value.getLocalSimConnection());
            if (_tmp_6 == null) {
               stmt.bindNull(7);
            } else {
               stmt.bindString(7, _tmp_6);
            }

            stmt.bindLong(8, (long)value.getLocalId());
            if (value.getLocalDateReadable() == null) {
               stmt.bindNull(9);
            } else {
               stmt.bindString(9, value.getLocalDateReadable());
            }

            Long _tmp_7 = LocationCellDao_Impl.this.__weplanDateConverter.from(value.getLocalDate());
            if (_tmp_7 == null) {
               stmt.bindNull(10);
            } else {
               stmt.bindLong(10, _tmp_7);
            }

            if (value.getLocalCreationDateReadable() == null) {
               stmt.bindNull(11);
            } else {
               stmt.bindString(11, value.getLocalCreationDateReadable());
            }

            if (value.getLocalUpdateDateReadable() == null) {
               stmt.bindNull(12);
            } else {
               stmt.bindString(12, value.getLocalUpdateDateReadable());
            }

            Long _tmp_8 = LocationCellDao_Impl.this.__weplanDateConverter.from(value.getLocalCreationDate());
            if (_tmp_8 == null) {
               stmt.bindNull(13);
            } else {
               stmt.bindLong(13, _tmp_8);
            }

            Long _tmp_9 = LocationCellDao_Impl.this.__weplanDateConverter.from(value.getLocalUpdateDate());
            if (_tmp_9 == null) {
               stmt.bindNull(14);
            } else {
               stmt.bindLong(14, _tmp_9);
            }

            stmt.bindLong(15, (long)value.getLocalUpdateCount());
            stmt.bindLong(16, (long)value.getLocalId());
         }
      };
   }

   /**
    * setTransactionSuccessful is reached only if the adapter returns, so a thrown abort leaves
    * endTransaction to roll back.
    */
   public void insert(LocationCellStatsEntity entity) {
      // Room check against running this blocking call inside a suspending transaction.
      this.__db.assertNotSuspendingTransaction();
      this.__db.beginTransaction();

      try {
         this.__insertionAdapterOfLocationCellStatsEntity.insert(entity);
         this.__db.setTransactionSuccessful();
      } finally {
         this.__db.endTransaction();
      }

   }

   /**
    * Uses the same transaction pattern as insert. The affected-row count from handle is discarded,
    * so callers cannot tell whether a row existed.
    */
   public void delete(LocationCellStatsEntity entity) {
      this.__db.assertNotSuspendingTransaction();
      this.__db.beginTransaction();

      try {
         this.__deletionAdapterOfLocationCellStatsEntity.handle(entity);
         this.__db.setTransactionSuccessful();
      } finally {
         this.__db.endTransaction();
      }

   }

   /**
    * Updates the row whose _id matches the entity; if no row matches, nothing changes and no error
    * is raised.
    */
   public void update(LocationCellStatsEntity entity) {
      __db.assertNotSuspendingTransaction();
      __db.beginTransaction();
      try {
         __updateAdapterOfLocationCellStatsEntity.handle(entity);
         __db.setTransactionSuccessful();
      } finally {
         __db.endTransaction();
      }
   }

   /**
    * Builds an entity from the cursor's current row and looks each column up by name.
    * getColumnIndex returns -1 for a name absent from the projection, and that field then keeps
    * whatever the no-arg constructor set.
    */
   private LocationCellStatsEntity __entityCursorConverter_comZalrobexSdkStatsRepositoryDatabaseEntityLocationCellStatsEntity(
      Cursor cursor) {
      final int _cursorIndexOfLocalLocation = cursor.getColumnIndex("location");
      final int _cursorIndexOfLocalCell = cursor.getColumnIndex("cell");
      final int _cursorIndexOfLocalScreen = cursor.getColumnIndex("screen");
      final int _cursorIndexOfLocalMobility = cursor.getColumnIndex("mobility");
      final int _cursorIndexOfLocalCallStatus = cursor.getColumnIndex("call");
      final int _cursorIndexOfLocalServiceState = cursor.getColumnIndex("service_state");
      final int _cursorIndexOfLocalSimConnection = cursor.getColumnIndex("sim_connection");
      final int _cursorIndexOfLocalId = cursor.getColumnIndex("_id");
      final int _cursorIndexOfLocalDateReadable = cursor.getColumnIndex("date");
      final int _cursorIndexOfLocalDate = cursor.getColumnIndex("timestamp");
      final int _cursorIndexOfLocalCreationDateReadable = cursor.getColumnIndex("creation_date");
      final int _cursorIndexOfLocalUpdateDateReadable = cursor.getColumnIndex("update_date");
      final int _cursorIndexOfLocalCreationDate = cursor.getColumnIndex("creation_timestamp");
      final int _cursorIndexOfLocalUpdateDate = cursor.getColumnIndex("update_timestamp");
      final int _cursorIndexOfLocalUpdateCount = cursor.getColumnIndex("update_count");
      LocationCellStatsEntity result = new LocationCellStatsEntity();
      String _tmp;
      if (_cursorIndexOfLocalLocation != -1) {
         // getString yields null for a NULL column, and that null is passed on to the converter's
         // to.
         _tmp = cursor.getString(_cursorIndexOfLocalLocation);
         result.setLocalLocation(this.__locationStatJson.to(_tmp));
      }

      if (_cursorIndexOfLocalCell != -1) {
         _tmp = cursor.getString(_cursorIndexOfLocalCell);
         result.setLocalCell(this.__cellStatConverter.to(_tmp));
      }

      if (_cursorIndexOfLocalScreen != -1) {
         _tmp = cursor.getString(_cursorIndexOfLocalScreen);
         result.setLocalScreen(this.__screenStatConverter.to(_tmp));
      }

      if (_cursorIndexOfLocalMobility != -1) {
         _tmp = cursor.getString(_cursorIndexOfLocalMobility);
         result.setLocalMobility(this.__mobilityStatConverter.to(_tmp));
      }

      if (_cursorIndexOfLocalCallStatus != -1) {
         _tmp = cursor.getString(_cursorIndexOfLocalCallStatus);
         result.setLocalCallStatus(this.__callStatusStatConverter.to(_tmp));
      }

      if (_cursorIndexOfLocalServiceState != -1) {
         _tmp = cursor.getString(_cursorIndexOfLocalServiceState);
         result.setLocalServiceState(this.__serviceStateStatJson.to(_tmp));
      }

      if (_cursorIndexOfLocalSimConnection != -1) {
         _tmp = cursor.getString(_cursorIndexOfLocalSimConnection);
         result.setLocalSimConnection(this.__simConnectionStatJson.to(_tmp));
      }

      if (_cursorIndexOfLocalId != -1) {
         // Read as an int, matching the int id bound on write.
         result.setLocalId(cursor.getInt(_cursorIndexOfLocalId));
      }

      if (_cursorIndexOfLocalDateReadable != -1) {
         result.setLocalDateReadable(cursor.getString(_cursorIndexOfLocalDateReadable));
      }

      // These two locals are reused for all three long date columns and are reassigned in each
      // branch before use.
      Long _tmpLocalDate;
      Long _tmp_1;
      if (_cursorIndexOfLocalDate != -1) {
         // isNull is checked first because getLong would return 0 for NULL and turn a missing date
         // into a real one. A NULL timestamp therefore reaches the converter as null, not 0L.
         if (cursor.isNull(_cursorIndexOfLocalDate)) {
            _tmp_1 = null;
         } else {
            _tmp_1 = cursor.getLong(_cursorIndexOfLocalDate);
         }

         _tmpLocalDate = _tmp_1;
         result.setLocalDate(this.__weplanDateConverter.to(_tmpLocalDate));
      }

      if (_cursorIndexOfLocalCreationDateReadable != -1) {
         result.setLocalCreationDateReadable(cursor.getString(_cursorIndexOfLocalCreationDateReadable));
      }

      if (_cursorIndexOfLocalUpdateDateReadable != -1) {
         result.setLocalUpdateDateReadable(cursor.getString(_cursorIndexOfLocalUpdateDateReadable));
      }

      if (_cursorIndexOfLocalCreationDate != -1) {
         if (cursor.isNull(_cursorIndexOfLocalCreationDate)) {
            _tmp_1 = null;
         } else {
            _tmp_1 = cursor.getLong(_cursorIndexOfLocalCreationDate);
         }

         _tmpLocalDate = _tmp_1;
         result.setLocalCreationDate(this.__weplanDateConverter.to(_tmpLocalDate));
      }

      if (_cursorIndexOfLocalUpdateDate != -1) {
         if (cursor.isNull(_cursorIndexOfLocalUpdateDate)) {
            _tmp_1 = null;
         } else {
            _tmp_1 = cursor.getLong(_cursorIndexOfLocalUpdateDate);
         }

         _tmpLocalDate = _tmp_1;
         result.setLocalUpdateDate(this.__weplanDateConverter.to(_tmpLocalDate));
      }

      if (_cursorIndexOfLocalUpdateCount != -1) {
         result.setLocalUpdateCount(cursor.getInt(_cursorIndexOfLocalUpdateCount));
      }

      return result;
   }

   /**
    * Matches rows whose timestamp lies within both bounds inclusive. If the converter yields 1000
    * and 2000, rows at 1000, 1500 and 2000 match but 2001 does not. A start after end gives an
    * empty list.
    */
   public List<LocationCellStatsEntity> getByDateInterval(WeplanDate start, WeplanDate end) {
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM location_cell WHERE timestamp BETWEEN ? AND ?", 2);
      Long _tmp = this.__weplanDateConverter.from(start);
      // A null bound is bound as NULL. BETWEEN with a NULL operand is never true, so the result is
      // then empty.
      if (_tmp == null) {
         _statement.bindNull(1);
      } else {
         _statement.bindLong(1, (long)_tmp);
      }

      _tmp = this.__weplanDateConverter.from(end);
      if (_tmp == null) {
         _statement.bindNull(2);
      } else {
         _statement.bindLong(2, (long)_tmp);
      }

      this.__db.assertNotSuspendingTransaction();
      // false tells DBUtil not to copy the cursor, and null means no cancellation signal; all rows
      // are read eagerly below.
      Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);

      List _result;
      try {
         // The list is presized to the row count. Rows come in cursor order unsorted, since the
         // query has no ORDER BY.
         _result = new ArrayList(_cursor.getCount());

         while(_cursor.moveToNext()) {
            LocationCellStatsEntity _item;
            _item = this.__entityCursorConverter_comZalrobexSdkStatsRepositoryDatabaseEntityLocationCellStatsEntity(_cursor);
            _result.add(_item);
         }
      } finally {
         // The cursor is closed and the pooled statement released even if reading a row throws;
         // the statement must not be used after release.
         _cursor.close();
         _statement.release();
      }

      return _result;
   }
}
