/*
 * Supplies the SQLite side of a Room database whose schema is thirteen statistics tables, from
 * coverage_time to speedtest. Room calls createOpenHelper and createInvalidationTracker while it
 * sets the database up. The open helper's delegate creates, drops and validates the tables, and on
 * open it stores the connection in mDatabase before it prepares change tracking. createAllTables,
 * dropAllTables, createInvalidationTracker and clearAllTables each name the same thirteen tables,
 * and a table left out of one list is skipped by that operation. Each DAO getter builds its DAO
 * lazily under a lock on this object and returns the cached instance after that.
 */
package com.zalrobex.sdk.stats.repository.database;

import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;

import com.zalrobex.sdk.stats.repository.database.dao.CallDao;
import com.zalrobex.sdk.stats.repository.database.dao.CallDao_Impl;
import com.zalrobex.sdk.stats.repository.database.dao.CellDataDao;
import com.zalrobex.sdk.stats.repository.database.dao.CellDataDao_Impl;
import com.zalrobex.sdk.stats.repository.database.dao.CoverageTimeDao;
import com.zalrobex.sdk.stats.repository.database.dao.CoverageTimeDao_Impl;
import com.zalrobex.sdk.stats.repository.database.dao.GlobalDataUsageDao;
import com.zalrobex.sdk.stats.repository.database.dao.GlobalDataUsageDao_Impl;
import com.zalrobex.sdk.stats.repository.database.dao.GlobalThroughputDao;
import com.zalrobex.sdk.stats.repository.database.dao.GlobalThroughputDao_Impl;
import com.zalrobex.sdk.stats.repository.database.dao.IndoorDao;
import com.zalrobex.sdk.stats.repository.database.dao.IndoorDao_Impl;
import com.zalrobex.sdk.stats.repository.database.dao.LocationCellDao;
import com.zalrobex.sdk.stats.repository.database.dao.LocationCellDao_Impl;
import com.zalrobex.sdk.stats.repository.database.dao.NetworkCellDao;
import com.zalrobex.sdk.stats.repository.database.dao.NetworkCellDao_Impl;
import com.zalrobex.sdk.stats.repository.database.dao.PingDao;
import com.zalrobex.sdk.stats.repository.database.dao.PingDao_Impl;
import com.zalrobex.sdk.stats.repository.database.dao.SdkLifeDao;
import com.zalrobex.sdk.stats.repository.database.dao.SdkLifeDao_Impl;
import com.zalrobex.sdk.stats.repository.database.dao.SpeedTestDao;
import com.zalrobex.sdk.stats.repository.database.dao.SpeedTestDao_Impl;
import com.zalrobex.sdk.stats.repository.database.dao.VideoDao;
import com.zalrobex.sdk.stats.repository.database.dao.VideoDao_Impl;
import com.zalrobex.sdk.stats.repository.database.dao.WebDao;
import com.zalrobex.sdk.stats.repository.database.dao.WebDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Implements the schema hooks and the DAO getters that SdkStatsRoomDatabase declares. One instance
 * owns its open helper, its invalidation tracker and up to thirteen DAO objects.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class SdkStatsRoomDatabase_Impl extends SdkStatsRoomDatabase {
  // Each of these thirteen fields caches one DAO for the life of this database object and stays
  // null until its getter first runs. Marking it volatile lets the unlocked first check in a
  // getter safely see an object that another thread built inside the lock.
  private volatile CoverageTimeDao _coverageTimeDao;

  private volatile GlobalThroughputDao _globalThroughputDao;

  private volatile PingDao _pingDao;

  private volatile CallDao _callDao;

  private volatile SdkLifeDao _sdkLifeDao;

  private volatile NetworkCellDao _networkCellDao;

  private volatile CellDataDao _cellDataDao;

  private volatile IndoorDao _indoorDao;

  private volatile LocationCellDao _locationCellDao;

  private volatile VideoDao _videoDao;

  private volatile GlobalDataUsageDao _globalDataUsageDao;

  private volatile WebDao _webDao;

  private volatile SpeedTestDao _speedTestDao;

  // Builds a RoomOpenHelper around the delegate below and then asks the configured factory for a
  // SupportSQLiteOpenHelper that uses it as its callback. No database file is opened here: the
  // delegate hooks run later, the first time a readable or writable database is requested from the
  // returned helper.
  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 25 given to the delegate is the schema version that is handed on to the SQLite open
    // helper. When a stored file reports a lower version, RoomOpenHelper looks for migrations in
    // the configuration. If destructive migration is allowed, it can instead fall back to
    // dropAllTables followed by createAllTables.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(25) {
      // Runs for a new database file and after a destructive drop. IF NOT EXISTS stops a second
      // run from failing on tables that are already there, but any existing table keeps its old
      // columns and is not altered.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Every CREATE statement in this method carries the same eight bookkeeping columns: _id
        // INTEGER PRIMARY KEY AUTOINCREMENT plus date, timestamp, creation_date, update_date,
        // creation_timestamp, update_timestamp and update_count. With AUTOINCREMENT, SQLite keeps
        // the largest id in sqlite_sequence and does not reuse the ids of deleted rows.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `coverage_time` (`coverage` TEXT NOT NULL, `duration_millis` INTEGER NOT NULL, `duration` TEXT, `call_status` TEXT NOT NULL, `nr_state` TEXT NOT NULL, `_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `date` TEXT, `timestamp` INTEGER NOT NULL, `creation_date` TEXT, `update_date` TEXT, `creation_timestamp` INTEGER NOT NULL, `update_timestamp` INTEGER NOT NULL, `update_count` INTEGER NOT NULL)");
        // In global_throughput, throughput and session_stats are the only nullable columns apart
        // from the shared date columns. No column has a DEFAULT clause, so an insert must bind
        // every NOT NULL column, such as wifi_available and cell_available, or SQLite rejects the
        // row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `global_throughput` (`foreground_package_name` TEXT NOT NULL, `throughput` TEXT, `connection` TEXT NOT NULL, `coverage` TEXT NOT NULL, `duration_millis` INTEGER NOT NULL, `consumption_bytes` INTEGER NOT NULL, `type` TEXT NOT NULL, `mobility` TEXT NOT NULL, `session_stats` TEXT, `wifi_available` INTEGER NOT NULL, `cell_available` INTEGER NOT NULL, `_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `date` TEXT, `timestamp` INTEGER NOT NULL, `creation_date` TEXT, `update_date` TEXT, `creation_timestamp` INTEGER NOT NULL, `update_timestamp` INTEGER NOT NULL, `update_count` INTEGER NOT NULL)");
        // In ping the shared bookkeeping columns sit between error and the packet, latency and
        // jitter columns. The validation below compares columns by name through a map, so this
        // position does not matter to it. packet_loss and the six latency and jitter columns are
        // REAL NOT NULL, and error is the only nullable column outside the shared ones.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ping` (`url` TEXT NOT NULL, `ip` TEXT NOT NULL, `ip_version` INTEGER NOT NULL, `interval` INTEGER NOT NULL, `count` INTEGER NOT NULL, `connection` TEXT NOT NULL, `coverage` TEXT NOT NULL, `screen` TEXT NOT NULL, `call_status` TEXT NOT NULL, `mobility` TEXT NOT NULL, `exit_value` INTEGER NOT NULL, `error` TEXT, `_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `date` TEXT, `timestamp` INTEGER NOT NULL, `creation_date` TEXT, `update_date` TEXT, `creation_timestamp` INTEGER NOT NULL, `update_timestamp` INTEGER NOT NULL, `update_count` INTEGER NOT NULL, `packet_transmitted` INTEGER NOT NULL, `packet_received` INTEGER NOT NULL, `packet_loss` REAL NOT NULL, `packet_time` INTEGER NOT NULL, `latency_min` REAL NOT NULL, `latency_max` REAL NOT NULL, `latency_avg` REAL NOT NULL, `latency_mdev` REAL NOT NULL, `jitter_min` REAL NOT NULL, `jitter_max` REAL NOT NULL, `jitter_avg` REAL NOT NULL)");
        // All fourteen of the call table's own columns are NOT NULL, including the INTEGER columns
        // csfb, offhook_time, vowifi_start and vowifi_end.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `call` (`connection_start` TEXT NOT NULL, `connection_end` TEXT NOT NULL, `type` TEXT NOT NULL, `call_type` TEXT NOT NULL, `duration` INTEGER NOT NULL, `csfb` INTEGER NOT NULL, `offhook_time` INTEGER NOT NULL, `mobility` TEXT NOT NULL, `network_start` TEXT NOT NULL, `cell_start` TEXT NOT NULL, `network_end` TEXT NOT NULL, `cell_end` TEXT NOT NULL, `vowifi_start` INTEGER NOT NULL, `vowifi_end` INTEGER NOT NULL, `_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `date` TEXT, `timestamp` INTEGER NOT NULL, `creation_date` TEXT, `update_date` TEXT, `creation_timestamp` INTEGER NOT NULL, `update_timestamp` INTEGER NOT NULL, `update_count` INTEGER NOT NULL)");
        // sdk_life adds only event to the shared eight, which gives nine columns, the same number
        // its validation map holds further down.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `sdk_life` (`event` TEXT NOT NULL, `_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `date` TEXT, `timestamp` INTEGER NOT NULL, `creation_date` TEXT, `update_date` TEXT, `creation_timestamp` INTEGER NOT NULL, `update_timestamp` INTEGER NOT NULL, `update_count` INTEGER NOT NULL)");
        // network_cell and the cell_data table below declare identical columns, types and
        // nullability, with location and hint as the only nullable ones of their own. Nothing here
        // ties the two together, so a change to one statement is not carried over to the other.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `network_cell` (`cellId` INTEGER NOT NULL, `cellType` TEXT NOT NULL, `cell` TEXT NOT NULL, `network` TEXT NOT NULL, `connection` TEXT NOT NULL, `location` TEXT, `duration` INTEGER NOT NULL, `call_status` TEXT NOT NULL, `hint` TEXT, `_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `date` TEXT, `timestamp` INTEGER NOT NULL, `creation_date` TEXT, `update_date` TEXT, `creation_timestamp` INTEGER NOT NULL, `update_timestamp` INTEGER NOT NULL, `update_count` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `cell_data` (`cellId` INTEGER NOT NULL, `cellType` TEXT NOT NULL, `cell` TEXT NOT NULL, `network` TEXT NOT NULL, `connection` TEXT NOT NULL, `location` TEXT, `duration` INTEGER NOT NULL, `call_status` TEXT NOT NULL, `hint` TEXT, `_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `date` TEXT, `timestamp` INTEGER NOT NULL, `creation_date` TEXT, `update_date` TEXT, `creation_timestamp` INTEGER NOT NULL, `update_timestamp` INTEGER NOT NULL, `update_count` INTEGER NOT NULL)");
        // In indoor, location is the only nullable column of its own. ringer_mode and the two
        // INTEGER availability columns must be supplied on insert.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `indoor` (`connection` TEXT NOT NULL, `coverage` TEXT NOT NULL, `screen` TEXT NOT NULL, `mobility` TEXT NOT NULL, `location` TEXT, `wifi_available` INTEGER NOT NULL, `cell_available` INTEGER NOT NULL, `ringer_mode` TEXT NOT NULL, `_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `date` TEXT, `timestamp` INTEGER NOT NULL, `creation_date` TEXT, `update_date` TEXT, `creation_timestamp` INTEGER NOT NULL, `update_timestamp` INTEGER NOT NULL, `update_count` INTEGER NOT NULL)");
        // location_cell reverses the nullability of network_cell: here location is NOT NULL and
        // cell may be NULL. Its call column is TEXT and is unrelated to the call table as far as
        // this schema shows, since no foreign key is declared.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `location_cell` (`location` TEXT NOT NULL, `cell` TEXT, `screen` TEXT NOT NULL, `mobility` TEXT NOT NULL, `call` TEXT NOT NULL, `service_state` TEXT NOT NULL, `sim_connection` TEXT NOT NULL, `_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `date` TEXT, `timestamp` INTEGER NOT NULL, `creation_date` TEXT, `update_date` TEXT, `creation_timestamp` INTEGER NOT NULL, `update_timestamp` INTEGER NOT NULL, `update_count` INTEGER NOT NULL)");
        // In video, media_uri, width and height come after the shared columns and are NOT NULL
        // like the rest of the table's own columns, for twenty-five columns in all.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `video` (`start_millis` INTEGER NOT NULL, `buffering_millis` INTEGER NOT NULL, `buffering_counter` INTEGER NOT NULL, `playing_millis` INTEGER NOT NULL, `load_bytes` INTEGER NOT NULL, `load_millis` INTEGER NOT NULL, `buffer_end_millis` INTEGER NOT NULL, `dropped_frames` INTEGER NOT NULL, `end_reason` TEXT NOT NULL, `mobility` TEXT NOT NULL, `connection` TEXT NOT NULL, `coverage` TEXT NOT NULL, `screen` TEXT NOT NULL, `call_status` TEXT NOT NULL, `_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `date` TEXT, `timestamp` INTEGER NOT NULL, `creation_date` TEXT, `update_date` TEXT, `creation_timestamp` INTEGER NOT NULL, `update_timestamp` INTEGER NOT NULL, `update_count` INTEGER NOT NULL, `media_uri` TEXT NOT NULL, `width` INTEGER NOT NULL, `height` INTEGER NOT NULL)");
        // In global_data_usage, upload and download are INTEGER NOT NULL, while speedtest below
        // declares columns with the same names as nullable REAL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `global_data_usage` (`cell_identity` TEXT NOT NULL, `duration` INTEGER NOT NULL, `connection` TEXT NOT NULL, `network` TEXT NOT NULL, `upload` INTEGER NOT NULL, `download` INTEGER NOT NULL, `_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `date` TEXT, `timestamp` INTEGER NOT NULL, `creation_date` TEXT, `update_date` TEXT, `creation_timestamp` INTEGER NOT NULL, `update_timestamp` INTEGER NOT NULL, `update_count` INTEGER NOT NULL)");
        // In web, the eleven INTEGER columns from error_code through load have no NOT NULL, so
        // each can hold NULL. snapshot and error_description are nullable TEXT, while throughput
        // and transfer_size_bytes must be supplied.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `web` (`connection` TEXT NOT NULL, `coverage` TEXT NOT NULL, `url` TEXT NOT NULL, `width` INTEGER NOT NULL, `height` INTEGER NOT NULL, `snapshot` TEXT, `error_code` INTEGER, `error_description` TEXT, `redirect` INTEGER, `app_cache` INTEGER, `dns` INTEGER, `tcp` INTEGER, `request` INTEGER, `response` INTEGER, `unload` INTEGER, `processing` INTEGER, `dom_content_loaded` INTEGER, `load` INTEGER, `throughput` REAL NOT NULL, `transfer_size_bytes` INTEGER NOT NULL, `_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `date` TEXT, `timestamp` INTEGER NOT NULL, `creation_date` TEXT, `update_date` TEXT, `creation_timestamp` INTEGER NOT NULL, `update_timestamp` INTEGER NOT NULL, `update_count` INTEGER NOT NULL)");
        // In speedtest, latency, jitter, download and upload are nullable REAL, so a row can hold
        // NULL there, which reads back differently from 0.0. ping_success and ping_total are
        // required INTEGER values.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `speedtest` (`connection` TEXT NOT NULL, `coverage` TEXT NOT NULL, `server` TEXT NOT NULL, `latency` REAL, `jitter` REAL, `ping_success` INTEGER NOT NULL, `ping_total` INTEGER NOT NULL, `download` REAL, `upload` REAL, `_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `date` TEXT, `timestamp` INTEGER NOT NULL, `creation_date` TEXT, `update_date` TEXT, `creation_timestamp` INTEGER NOT NULL, `update_timestamp` INTEGER NOT NULL, `update_count` INTEGER NOT NULL)");
        // room_master_table is not one of the thirteen entity tables. dropAllTables,
        // createInvalidationTracker and clearAllTables do not list it, so clearing or tracking
        // data leaves it untouched.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on a fixed primary key keeps one row, which is overwritten on each run
        // instead of adding another. The stored string equals the first hash string passed to
        // RoomOpenHelper at the end of this delegate, and RoomOpenHelper compares the two when the
        // database opens and stops the open on a mismatch.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '49c74eeaefb6259ff7a68f836f6bee43')");
      }

      // Used for destructive migration. It drops only the thirteen entity tables and then tells
      // the callbacks, after which RoomOpenHelper rebuilds the schema through createAllTables. IF
      // EXISTS lets it succeed on a file where some of these tables were never created.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `coverage_time`");
        _db.execSQL("DROP TABLE IF EXISTS `global_throughput`");
        _db.execSQL("DROP TABLE IF EXISTS `ping`");
        _db.execSQL("DROP TABLE IF EXISTS `call`");
        _db.execSQL("DROP TABLE IF EXISTS `sdk_life`");
        _db.execSQL("DROP TABLE IF EXISTS `network_cell`");
        _db.execSQL("DROP TABLE IF EXISTS `cell_data`");
        _db.execSQL("DROP TABLE IF EXISTS `indoor`");
        _db.execSQL("DROP TABLE IF EXISTS `location_cell`");
        _db.execSQL("DROP TABLE IF EXISTS `video`");
        _db.execSQL("DROP TABLE IF EXISTS `global_data_usage`");
        _db.execSQL("DROP TABLE IF EXISTS `web`");
        _db.execSQL("DROP TABLE IF EXISTS `speedtest`");
        // mCallbacks is null when no callback was registered, and then the loop is skipped. The
        // size is read once before the indexed loop starts.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            // Callbacks get the database after the tables are gone and before createAllTables
            // recreates them.
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Only forwards to the registered callbacks. RoomOpenHelper calls it for a new file after
      // createAllTables has run, so callbacks see the full schema.
      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The connection is stored before the tracker is set up and before the callbacks run, so
        // work they start through this database finds it open.
        mDatabase = _db;
        // Prepares the invalidation tracker on this connection, using the table names from
        // createInvalidationTracker. It comes before the user callbacks so that they find change
        // tracking ready.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes any FTS content-sync triggers left in the file before migrations run. The tables
        // created here declare no FTS tables, so this only affects triggers that an existing file
        // already holds.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // No work is needed after a migration. The schema check happens separately in
      // onValidateSchema.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // For each table in creation order, builds the expected TableInfo, reads the real one from
      // the file and compares the two. It returns at the first mismatch, so the message names at
      // most one table even when several differ. If all thirteen match, the last statement reports
      // success.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // The capacity argument equals the number of columns put in for this table, 13 here. It is
        // a sizing hint and does not limit the map.
        final HashMap<String, TableInfo.Column> _columnsCoverageTime = new HashMap<String, TableInfo.Column>(13);
        // The Column arguments are the name, the declared type, a not-null flag, the position in
        // the primary key (0 when the column is not part of it) and a default value, where null
        // means no DEFAULT clause.
        _columnsCoverageTime.put("coverage", new TableInfo.Column("coverage", "TEXT", true, 0, null, 1));
        _columnsCoverageTime.put("duration_millis", new TableInfo.Column("duration_millis", "INTEGER", true, 0, null, 1));
        // The false flag matches duration TEXT in the CREATE statement, which has no NOT NULL.
        // Changing only one of the two makes this table fail the check on the next migration.
        _columnsCoverageTime.put("duration", new TableInfo.Column("duration", "TEXT", false, 0, null, 1));
        _columnsCoverageTime.put("call_status", new TableInfo.Column("call_status", "TEXT", true, 0, null, 1));
        _columnsCoverageTime.put("nr_state", new TableInfo.Column("nr_state", "TEXT", true, 0, null, 1));
        // In every table _id is the only column with primary key position 1, so each key is _id
        // alone.
        _columnsCoverageTime.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
        _columnsCoverageTime.put("date", new TableInfo.Column("date", "TEXT", false, 0, null, 1));
        _columnsCoverageTime.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, 1));
        _columnsCoverageTime.put("creation_date", new TableInfo.Column("creation_date", "TEXT", false, 0, null, 1));
        _columnsCoverageTime.put("update_date", new TableInfo.Column("update_date", "TEXT", false, 0, null, 1));
        _columnsCoverageTime.put("creation_timestamp", new TableInfo.Column("creation_timestamp", "INTEGER", true, 0, null, 1));
        _columnsCoverageTime.put("update_timestamp", new TableInfo.Column("update_timestamp", "INTEGER", true, 0, null, 1));
        _columnsCoverageTime.put("update_count", new TableInfo.Column("update_count", "INTEGER", true, 0, null, 1));
        // An empty foreign-key set means the table read from the file must also have none for
        // equals to hold.
        final HashSet _foreignKeysCoverageTime = new HashSet(0);
        // Likewise, an index that the existing table has but this empty set lacks makes the
        // comparison fail.
        final HashSet _indicesCoverageTime = new HashSet(0);
        // The table name in the TableInfo must match the name read on the next line, or equals
        // fails even when the columns agree.
        final TableInfo _infoCoverageTime = new TableInfo("coverage_time", _columnsCoverageTime, _foreignKeysCoverageTime, _indicesCoverageTime);
        final TableInfo _existingCoverageTime = TableInfo.read(_db, "coverage_time");
        // equals compares the name, the column map, the foreign keys and the indices. An extra
        // column in the file counts as a mismatch just like a missing one.
        if (!_infoCoverageTime.equals(_existingCoverageTime)) {
          // Example message: "coverage_time(<entity class>).\n Expected:\n<expected info>\n
          // Found:\n<found info>". The entity class name only labels the text, and a false result
          // makes the open fail with it.
          return new RoomOpenHelper.ValidationResult(false, "coverage_time(com.zalrobex.sdk.stats.repository.database.entity.CoverageTimeStatsEntity).\n"
                  + " Expected:\n" + _infoCoverageTime + "\n"
                  + " Found:\n" + _existingCoverageTime);
        }
        // global_throughput expects 19 columns, the 11 of its own plus the shared 8, matching its
        // CREATE statement above.
        final HashMap<String, TableInfo.Column> _columnsGlobalThroughput = new HashMap<String, TableInfo.Column>(19);
        _columnsGlobalThroughput.put("foreground_package_name", new TableInfo.Column("foreground_package_name", "TEXT", true, 0, null, 1));
        _columnsGlobalThroughput.put("throughput", new TableInfo.Column("throughput", "TEXT", false, 0, null, 1));
        _columnsGlobalThroughput.put("connection", new TableInfo.Column("connection", "TEXT", true, 0, null, 1));
        _columnsGlobalThroughput.put("coverage", new TableInfo.Column("coverage", "TEXT", true, 0, null, 1));
        _columnsGlobalThroughput.put("duration_millis", new TableInfo.Column("duration_millis", "INTEGER", true, 0, null, 1));
        _columnsGlobalThroughput.put("consumption_bytes", new TableInfo.Column("consumption_bytes", "INTEGER", true, 0, null, 1));
        _columnsGlobalThroughput.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, 1));
        _columnsGlobalThroughput.put("mobility", new TableInfo.Column("mobility", "TEXT", true, 0, null, 1));
        _columnsGlobalThroughput.put("session_stats", new TableInfo.Column("session_stats", "TEXT", false, 0, null, 1));
        _columnsGlobalThroughput.put("wifi_available", new TableInfo.Column("wifi_available", "INTEGER", true, 0, null, 1));
        _columnsGlobalThroughput.put("cell_available", new TableInfo.Column("cell_available", "INTEGER", true, 0, null, 1));
        // As in every table, _id is both NOT NULL and key position 1. Declaring any other column
        // with a nonzero position would describe a composite key that the CREATE statement does
        // not have.
        _columnsGlobalThroughput.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
        _columnsGlobalThroughput.put("date", new TableInfo.Column("date", "TEXT", false, 0, null, 1));
        _columnsGlobalThroughput.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, 1));
        _columnsGlobalThroughput.put("creation_date", new TableInfo.Column("creation_date", "TEXT", false, 0, null, 1));
        _columnsGlobalThroughput.put("update_date", new TableInfo.Column("update_date", "TEXT", false, 0, null, 1));
        _columnsGlobalThroughput.put("creation_timestamp", new TableInfo.Column("creation_timestamp", "INTEGER", true, 0, null, 1));
        _columnsGlobalThroughput.put("update_timestamp", new TableInfo.Column("update_timestamp", "INTEGER", true, 0, null, 1));
        _columnsGlobalThroughput.put("update_count", new TableInfo.Column("update_count", "INTEGER", true, 0, null, 1));
        final HashSet _foreignKeysGlobalThroughput = new HashSet(0);
        final HashSet _indicesGlobalThroughput = new HashSet(0);
        final TableInfo _infoGlobalThroughput = new TableInfo("global_throughput", _columnsGlobalThroughput, _foreignKeysGlobalThroughput, _indicesGlobalThroughput);
        final TableInfo _existingGlobalThroughput = TableInfo.read(_db, "global_throughput");
        // This point is reached only when coverage_time matched, which is why a failure reports
        // the first differing table in creation order.
        if (!_infoGlobalThroughput.equals(_existingGlobalThroughput)) {
          return new RoomOpenHelper.ValidationResult(false, "global_throughput(com.zalrobex.sdk.stats.repository.database.entity.GlobalThroughputStatsEntity).\n"
                  + " Expected:\n" + _infoGlobalThroughput + "\n"
                  + " Found:\n" + _existingGlobalThroughput);
        }
        // ping has the largest map, 31 columns: 12 of its own before the shared 8 and 11 packet,
        // latency and jitter columns after them.
        final HashMap<String, TableInfo.Column> _columnsPing = new HashMap<String, TableInfo.Column>(31);
        _columnsPing.put("url", new TableInfo.Column("url", "TEXT", true, 0, null, 1));
        _columnsPing.put("ip", new TableInfo.Column("ip", "TEXT", true, 0, null, 1));
        _columnsPing.put("ip_version", new TableInfo.Column("ip_version", "INTEGER", true, 0, null, 1));
        _columnsPing.put("interval", new TableInfo.Column("interval", "INTEGER", true, 0, null, 1));
        _columnsPing.put("count", new TableInfo.Column("count", "INTEGER", true, 0, null, 1));
        _columnsPing.put("connection", new TableInfo.Column("connection", "TEXT", true, 0, null, 1));
        _columnsPing.put("coverage", new TableInfo.Column("coverage", "TEXT", true, 0, null, 1));
        _columnsPing.put("screen", new TableInfo.Column("screen", "TEXT", true, 0, null, 1));
        _columnsPing.put("call_status", new TableInfo.Column("call_status", "TEXT", true, 0, null, 1));
        _columnsPing.put("mobility", new TableInfo.Column("mobility", "TEXT", true, 0, null, 1));
        _columnsPing.put("exit_value", new TableInfo.Column("exit_value", "INTEGER", true, 0, null, 1));
        _columnsPing.put("error", new TableInfo.Column("error", "TEXT", false, 0, null, 1));
        _columnsPing.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
        _columnsPing.put("date", new TableInfo.Column("date", "TEXT", false, 0, null, 1));
        _columnsPing.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, 1));
        _columnsPing.put("creation_date", new TableInfo.Column("creation_date", "TEXT", false, 0, null, 1));
        _columnsPing.put("update_date", new TableInfo.Column("update_date", "TEXT", false, 0, null, 1));
        _columnsPing.put("creation_timestamp", new TableInfo.Column("creation_timestamp", "INTEGER", true, 0, null, 1));
        _columnsPing.put("update_timestamp", new TableInfo.Column("update_timestamp", "INTEGER", true, 0, null, 1));
        _columnsPing.put("update_count", new TableInfo.Column("update_count", "INTEGER", true, 0, null, 1));
        _columnsPing.put("packet_transmitted", new TableInfo.Column("packet_transmitted", "INTEGER", true, 0, null, 1));
        _columnsPing.put("packet_received", new TableInfo.Column("packet_received", "INTEGER", true, 0, null, 1));
        // The true flag on REAL columns such as packet_loss mirrors REAL NOT NULL in the CREATE
        // statement, so a NULL value in an existing file's definition would fail the check.
        _columnsPing.put("packet_loss", new TableInfo.Column("packet_loss", "REAL", true, 0, null, 1));
        _columnsPing.put("packet_time", new TableInfo.Column("packet_time", "INTEGER", true, 0, null, 1));
        _columnsPing.put("latency_min", new TableInfo.Column("latency_min", "REAL", true, 0, null, 1));
        _columnsPing.put("latency_max", new TableInfo.Column("latency_max", "REAL", true, 0, null, 1));
        _columnsPing.put("latency_avg", new TableInfo.Column("latency_avg", "REAL", true, 0, null, 1));
        _columnsPing.put("latency_mdev", new TableInfo.Column("latency_mdev", "REAL", true, 0, null, 1));
        _columnsPing.put("jitter_min", new TableInfo.Column("jitter_min", "REAL", true, 0, null, 1));
        _columnsPing.put("jitter_max", new TableInfo.Column("jitter_max", "REAL", true, 0, null, 1));
        _columnsPing.put("jitter_avg", new TableInfo.Column("jitter_avg", "REAL", true, 0, null, 1));
        final HashSet _foreignKeysPing = new HashSet(0);
        final HashSet _indicesPing = new HashSet(0);
        final TableInfo _infoPing = new TableInfo("ping", _columnsPing, _foreignKeysPing, _indicesPing);
        final TableInfo _existingPing = TableInfo.read(_db, "ping");
        // A ping table built from an older, shorter column list fails here, because the extra
        // expected columns are not found.
        if (!_infoPing.equals(_existingPing)) {
          return new RoomOpenHelper.ValidationResult(false, "ping(com.zalrobex.sdk.stats.repository.database.entity.PingStatEntity).\n"
                  + " Expected:\n" + _infoPing + "\n"
                  + " Found:\n" + _existingPing);
        }
        // The call table expects 22 columns, 14 of its own NOT NULL columns plus the shared 8.
        final HashMap<String, TableInfo.Column> _columnsCall = new HashMap<String, TableInfo.Column>(22);
        _columnsCall.put("connection_start", new TableInfo.Column("connection_start", "TEXT", true, 0, null, 1));
        _columnsCall.put("connection_end", new TableInfo.Column("connection_end", "TEXT", true, 0, null, 1));
        _columnsCall.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, 1));
        _columnsCall.put("call_type", new TableInfo.Column("call_type", "TEXT", true, 0, null, 1));
        _columnsCall.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, null, 1));
        _columnsCall.put("csfb", new TableInfo.Column("csfb", "INTEGER", true, 0, null, 1));
        _columnsCall.put("offhook_time", new TableInfo.Column("offhook_time", "INTEGER", true, 0, null, 1));
        _columnsCall.put("mobility", new TableInfo.Column("mobility", "TEXT", true, 0, null, 1));
        _columnsCall.put("network_start", new TableInfo.Column("network_start", "TEXT", true, 0, null, 1));
        _columnsCall.put("cell_start", new TableInfo.Column("cell_start", "TEXT", true, 0, null, 1));
        _columnsCall.put("network_end", new TableInfo.Column("network_end", "TEXT", true, 0, null, 1));
        _columnsCall.put("cell_end", new TableInfo.Column("cell_end", "TEXT", true, 0, null, 1));
        _columnsCall.put("vowifi_start", new TableInfo.Column("vowifi_start", "INTEGER", true, 0, null, 1));
        _columnsCall.put("vowifi_end", new TableInfo.Column("vowifi_end", "INTEGER", true, 0, null, 1));
        _columnsCall.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
        _columnsCall.put("date", new TableInfo.Column("date", "TEXT", false, 0, null, 1));
        _columnsCall.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, 1));
        _columnsCall.put("creation_date", new TableInfo.Column("creation_date", "TEXT", false, 0, null, 1));
        _columnsCall.put("update_date", new TableInfo.Column("update_date", "TEXT", false, 0, null, 1));
        _columnsCall.put("creation_timestamp", new TableInfo.Column("creation_timestamp", "INTEGER", true, 0, null, 1));
        _columnsCall.put("update_timestamp", new TableInfo.Column("update_timestamp", "INTEGER", true, 0, null, 1));
        _columnsCall.put("update_count", new TableInfo.Column("update_count", "INTEGER", true, 0, null, 1));
        final HashSet _foreignKeysCall = new HashSet(0);
        final HashSet _indicesCall = new HashSet(0);
        // The table is named call, which the CREATE and DROP statements quote with backticks. Here
        // it is passed as a plain string to TableInfo.
        final TableInfo _infoCall = new TableInfo("call", _columnsCall, _foreignKeysCall, _indicesCall);
        final TableInfo _existingCall = TableInfo.read(_db, "call");
        if (!_infoCall.equals(_existingCall)) {
          return new RoomOpenHelper.ValidationResult(false, "call(com.zalrobex.sdk.stats.repository.database.entity.CallStatEntity).\n"
                  + " Expected:\n" + _infoCall + "\n"
                  + " Found:\n" + _existingCall);
        }
        // sdk_life is the smallest table, 9 columns, with event as its only column of its own.
        final HashMap<String, TableInfo.Column> _columnsSdkLife = new HashMap<String, TableInfo.Column>(9);
        _columnsSdkLife.put("event", new TableInfo.Column("event", "TEXT", true, 0, null, 1));
        _columnsSdkLife.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
        _columnsSdkLife.put("date", new TableInfo.Column("date", "TEXT", false, 0, null, 1));
        _columnsSdkLife.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, 1));
        _columnsSdkLife.put("creation_date", new TableInfo.Column("creation_date", "TEXT", false, 0, null, 1));
        _columnsSdkLife.put("update_date", new TableInfo.Column("update_date", "TEXT", false, 0, null, 1));
        _columnsSdkLife.put("creation_timestamp", new TableInfo.Column("creation_timestamp", "INTEGER", true, 0, null, 1));
        _columnsSdkLife.put("update_timestamp", new TableInfo.Column("update_timestamp", "INTEGER", true, 0, null, 1));
        _columnsSdkLife.put("update_count", new TableInfo.Column("update_count", "INTEGER", true, 0, null, 1));
        final HashSet _foreignKeysSdkLife = new HashSet(0);
        final HashSet _indicesSdkLife = new HashSet(0);
        final TableInfo _infoSdkLife = new TableInfo("sdk_life", _columnsSdkLife, _foreignKeysSdkLife, _indicesSdkLife);
        final TableInfo _existingSdkLife = TableInfo.read(_db, "sdk_life");
        if (!_infoSdkLife.equals(_existingSdkLife)) {
          return new RoomOpenHelper.ValidationResult(false, "sdk_life(com.zalrobex.sdk.stats.repository.database.entity.SdkLifeStatEntity).\n"
                  + " Expected:\n" + _infoSdkLife + "\n"
                  + " Found:\n" + _existingSdkLife);
        }
        // network_cell expects 17 columns. The cell_data check that follows builds the same 17
        // entries into its own separate map.
        final HashMap<String, TableInfo.Column> _columnsNetworkCell = new HashMap<String, TableInfo.Column>(17);
        _columnsNetworkCell.put("cellId", new TableInfo.Column("cellId", "INTEGER", true, 0, null, 1));
        _columnsNetworkCell.put("cellType", new TableInfo.Column("cellType", "TEXT", true, 0, null, 1));
        _columnsNetworkCell.put("cell", new TableInfo.Column("cell", "TEXT", true, 0, null, 1));
        _columnsNetworkCell.put("network", new TableInfo.Column("network", "TEXT", true, 0, null, 1));
        _columnsNetworkCell.put("connection", new TableInfo.Column("connection", "TEXT", true, 0, null, 1));
        _columnsNetworkCell.put("location", new TableInfo.Column("location", "TEXT", false, 0, null, 1));
        _columnsNetworkCell.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, null, 1));
        _columnsNetworkCell.put("call_status", new TableInfo.Column("call_status", "TEXT", true, 0, null, 1));
        // hint is nullable (false) here and also in cell_data, matching the TEXT declarations
        // without NOT NULL in both CREATE statements.
        _columnsNetworkCell.put("hint", new TableInfo.Column("hint", "TEXT", false, 0, null, 1));
        _columnsNetworkCell.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
        _columnsNetworkCell.put("date", new TableInfo.Column("date", "TEXT", false, 0, null, 1));
        _columnsNetworkCell.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, 1));
        _columnsNetworkCell.put("creation_date", new TableInfo.Column("creation_date", "TEXT", false, 0, null, 1));
        _columnsNetworkCell.put("update_date", new TableInfo.Column("update_date", "TEXT", false, 0, null, 1));
        _columnsNetworkCell.put("creation_timestamp", new TableInfo.Column("creation_timestamp", "INTEGER", true, 0, null, 1));
        _columnsNetworkCell.put("update_timestamp", new TableInfo.Column("update_timestamp", "INTEGER", true, 0, null, 1));
        _columnsNetworkCell.put("update_count", new TableInfo.Column("update_count", "INTEGER", true, 0, null, 1));
        final HashSet _foreignKeysNetworkCell = new HashSet(0);
        final HashSet _indicesNetworkCell = new HashSet(0);
        final TableInfo _infoNetworkCell = new TableInfo("network_cell", _columnsNetworkCell, _foreignKeysNetworkCell, _indicesNetworkCell);
        final TableInfo _existingNetworkCell = TableInfo.read(_db, "network_cell");
        if (!_infoNetworkCell.equals(_existingNetworkCell)) {
          return new RoomOpenHelper.ValidationResult(false, "network_cell(com.zalrobex.sdk.stats.repository.database.entity.NetworkCellStatsEntity).\n"
                  + " Expected:\n" + _infoNetworkCell + "\n"
                  + " Found:\n" + _existingNetworkCell);
        }
        // The cell_data map duplicates network_cell column for column. Because the two maps are
        // built separately, an edit to one table's schema must be repeated here to keep its check
        // in step.
        final HashMap<String, TableInfo.Column> _columnsCellData = new HashMap<String, TableInfo.Column>(17);
        _columnsCellData.put("cellId", new TableInfo.Column("cellId", "INTEGER", true, 0, null, 1));
        _columnsCellData.put("cellType", new TableInfo.Column("cellType", "TEXT", true, 0, null, 1));
        _columnsCellData.put("cell", new TableInfo.Column("cell", "TEXT", true, 0, null, 1));
        _columnsCellData.put("network", new TableInfo.Column("network", "TEXT", true, 0, null, 1));
        _columnsCellData.put("connection", new TableInfo.Column("connection", "TEXT", true, 0, null, 1));
        _columnsCellData.put("location", new TableInfo.Column("location", "TEXT", false, 0, null, 1));
        _columnsCellData.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, null, 1));
        _columnsCellData.put("call_status", new TableInfo.Column("call_status", "TEXT", true, 0, null, 1));
        _columnsCellData.put("hint", new TableInfo.Column("hint", "TEXT", false, 0, null, 1));
        _columnsCellData.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
        _columnsCellData.put("date", new TableInfo.Column("date", "TEXT", false, 0, null, 1));
        _columnsCellData.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, 1));
        _columnsCellData.put("creation_date", new TableInfo.Column("creation_date", "TEXT", false, 0, null, 1));
        _columnsCellData.put("update_date", new TableInfo.Column("update_date", "TEXT", false, 0, null, 1));
        _columnsCellData.put("creation_timestamp", new TableInfo.Column("creation_timestamp", "INTEGER", true, 0, null, 1));
        _columnsCellData.put("update_timestamp", new TableInfo.Column("update_timestamp", "INTEGER", true, 0, null, 1));
        _columnsCellData.put("update_count", new TableInfo.Column("update_count", "INTEGER", true, 0, null, 1));
        final HashSet _foreignKeysCellData = new HashSet(0);
        final HashSet _indicesCellData = new HashSet(0);
        final TableInfo _infoCellData = new TableInfo("cell_data", _columnsCellData, _foreignKeysCellData, _indicesCellData);
        final TableInfo _existingCellData = TableInfo.read(_db, "cell_data");
        // A passing network_cell check says nothing about cell_data, since each compares against
        // the table it reads itself.
        if (!_infoCellData.equals(_existingCellData)) {
          return new RoomOpenHelper.ValidationResult(false, "cell_data(com.zalrobex.sdk.stats.repository.database.entity.CellDataStatsEntity).\n"
                  + " Expected:\n" + _infoCellData + "\n"
                  + " Found:\n" + _existingCellData);
        }
        // indoor expects 16 columns, 8 of its own plus the shared 8.
        final HashMap<String, TableInfo.Column> _columnsIndoor = new HashMap<String, TableInfo.Column>(16);
        _columnsIndoor.put("connection", new TableInfo.Column("connection", "TEXT", true, 0, null, 1));
        _columnsIndoor.put("coverage", new TableInfo.Column("coverage", "TEXT", true, 0, null, 1));
        _columnsIndoor.put("screen", new TableInfo.Column("screen", "TEXT", true, 0, null, 1));
        _columnsIndoor.put("mobility", new TableInfo.Column("mobility", "TEXT", true, 0, null, 1));
        _columnsIndoor.put("location", new TableInfo.Column("location", "TEXT", false, 0, null, 1));
        _columnsIndoor.put("wifi_available", new TableInfo.Column("wifi_available", "INTEGER", true, 0, null, 1));
        _columnsIndoor.put("cell_available", new TableInfo.Column("cell_available", "INTEGER", true, 0, null, 1));
        // ringer_mode is required (true), matching TEXT NOT NULL in its CREATE statement.
        _columnsIndoor.put("ringer_mode", new TableInfo.Column("ringer_mode", "TEXT", true, 0, null, 1));
        _columnsIndoor.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
        _columnsIndoor.put("date", new TableInfo.Column("date", "TEXT", false, 0, null, 1));
        _columnsIndoor.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, 1));
        _columnsIndoor.put("creation_date", new TableInfo.Column("creation_date", "TEXT", false, 0, null, 1));
        _columnsIndoor.put("update_date", new TableInfo.Column("update_date", "TEXT", false, 0, null, 1));
        _columnsIndoor.put("creation_timestamp", new TableInfo.Column("creation_timestamp", "INTEGER", true, 0, null, 1));
        _columnsIndoor.put("update_timestamp", new TableInfo.Column("update_timestamp", "INTEGER", true, 0, null, 1));
        _columnsIndoor.put("update_count", new TableInfo.Column("update_count", "INTEGER", true, 0, null, 1));
        final HashSet _foreignKeysIndoor = new HashSet(0);
        final HashSet _indicesIndoor = new HashSet(0);
        final TableInfo _infoIndoor = new TableInfo("indoor", _columnsIndoor, _foreignKeysIndoor, _indicesIndoor);
        final TableInfo _existingIndoor = TableInfo.read(_db, "indoor");
        if (!_infoIndoor.equals(_existingIndoor)) {
          return new RoomOpenHelper.ValidationResult(false, "indoor(com.zalrobex.sdk.stats.repository.database.entity.IndoorStatEntity).\n"
                  + " Expected:\n" + _infoIndoor + "\n"
                  + " Found:\n" + _existingIndoor);
        }
        // location_cell expects 15 columns.
        final HashMap<String, TableInfo.Column> _columnsLocationCell = new HashMap<String, TableInfo.Column>(15);
        // location is NOT NULL here, unlike in network_cell and cell_data.
        _columnsLocationCell.put("location", new TableInfo.Column("location", "TEXT", true, 0, null, 1));
        // cell is nullable here, the reverse of the two cell tables.
        _columnsLocationCell.put("cell", new TableInfo.Column("cell", "TEXT", false, 0, null, 1));
        _columnsLocationCell.put("screen", new TableInfo.Column("screen", "TEXT", true, 0, null, 1));
        _columnsLocationCell.put("mobility", new TableInfo.Column("mobility", "TEXT", true, 0, null, 1));
        _columnsLocationCell.put("call", new TableInfo.Column("call", "TEXT", true, 0, null, 1));
        _columnsLocationCell.put("service_state", new TableInfo.Column("service_state", "TEXT", true, 0, null, 1));
        _columnsLocationCell.put("sim_connection", new TableInfo.Column("sim_connection", "TEXT", true, 0, null, 1));
        _columnsLocationCell.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
        _columnsLocationCell.put("date", new TableInfo.Column("date", "TEXT", false, 0, null, 1));
        _columnsLocationCell.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, 1));
        _columnsLocationCell.put("creation_date", new TableInfo.Column("creation_date", "TEXT", false, 0, null, 1));
        _columnsLocationCell.put("update_date", new TableInfo.Column("update_date", "TEXT", false, 0, null, 1));
        _columnsLocationCell.put("creation_timestamp", new TableInfo.Column("creation_timestamp", "INTEGER", true, 0, null, 1));
        _columnsLocationCell.put("update_timestamp", new TableInfo.Column("update_timestamp", "INTEGER", true, 0, null, 1));
        _columnsLocationCell.put("update_count", new TableInfo.Column("update_count", "INTEGER", true, 0, null, 1));
        final HashSet _foreignKeysLocationCell = new HashSet(0);
        final HashSet _indicesLocationCell = new HashSet(0);
        final TableInfo _infoLocationCell = new TableInfo("location_cell", _columnsLocationCell, _foreignKeysLocationCell, _indicesLocationCell);
        final TableInfo _existingLocationCell = TableInfo.read(_db, "location_cell");
        if (!_infoLocationCell.equals(_existingLocationCell)) {
          return new RoomOpenHelper.ValidationResult(false, "location_cell(com.zalrobex.sdk.stats.repository.database.entity.LocationCellStatsEntity).\n"
                  + " Expected:\n" + _infoLocationCell + "\n"
                  + " Found:\n" + _existingLocationCell);
        }
        // video expects 25 columns, 14 of its own before the shared 8 and 3 after them.
        final HashMap<String, TableInfo.Column> _columnsVideo = new HashMap<String, TableInfo.Column>(25);
        _columnsVideo.put("start_millis", new TableInfo.Column("start_millis", "INTEGER", true, 0, null, 1));
        _columnsVideo.put("buffering_millis", new TableInfo.Column("buffering_millis", "INTEGER", true, 0, null, 1));
        _columnsVideo.put("buffering_counter", new TableInfo.Column("buffering_counter", "INTEGER", true, 0, null, 1));
        _columnsVideo.put("playing_millis", new TableInfo.Column("playing_millis", "INTEGER", true, 0, null, 1));
        _columnsVideo.put("load_bytes", new TableInfo.Column("load_bytes", "INTEGER", true, 0, null, 1));
        _columnsVideo.put("load_millis", new TableInfo.Column("load_millis", "INTEGER", true, 0, null, 1));
        _columnsVideo.put("buffer_end_millis", new TableInfo.Column("buffer_end_millis", "INTEGER", true, 0, null, 1));
        _columnsVideo.put("dropped_frames", new TableInfo.Column("dropped_frames", "INTEGER", true, 0, null, 1));
        _columnsVideo.put("end_reason", new TableInfo.Column("end_reason", "TEXT", true, 0, null, 1));
        _columnsVideo.put("mobility", new TableInfo.Column("mobility", "TEXT", true, 0, null, 1));
        _columnsVideo.put("connection", new TableInfo.Column("connection", "TEXT", true, 0, null, 1));
        _columnsVideo.put("coverage", new TableInfo.Column("coverage", "TEXT", true, 0, null, 1));
        _columnsVideo.put("screen", new TableInfo.Column("screen", "TEXT", true, 0, null, 1));
        _columnsVideo.put("call_status", new TableInfo.Column("call_status", "TEXT", true, 0, null, 1));
        _columnsVideo.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
        _columnsVideo.put("date", new TableInfo.Column("date", "TEXT", false, 0, null, 1));
        _columnsVideo.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, 1));
        _columnsVideo.put("creation_date", new TableInfo.Column("creation_date", "TEXT", false, 0, null, 1));
        _columnsVideo.put("update_date", new TableInfo.Column("update_date", "TEXT", false, 0, null, 1));
        _columnsVideo.put("creation_timestamp", new TableInfo.Column("creation_timestamp", "INTEGER", true, 0, null, 1));
        _columnsVideo.put("update_timestamp", new TableInfo.Column("update_timestamp", "INTEGER", true, 0, null, 1));
        _columnsVideo.put("update_count", new TableInfo.Column("update_count", "INTEGER", true, 0, null, 1));
        // media_uri, width and height are required. They follow the shared columns in the CREATE
        // statement, but the map keys make their order irrelevant to the check.
        _columnsVideo.put("media_uri", new TableInfo.Column("media_uri", "TEXT", true, 0, null, 1));
        _columnsVideo.put("width", new TableInfo.Column("width", "INTEGER", true, 0, null, 1));
        _columnsVideo.put("height", new TableInfo.Column("height", "INTEGER", true, 0, null, 1));
        final HashSet _foreignKeysVideo = new HashSet(0);
        final HashSet _indicesVideo = new HashSet(0);
        final TableInfo _infoVideo = new TableInfo("video", _columnsVideo, _foreignKeysVideo, _indicesVideo);
        final TableInfo _existingVideo = TableInfo.read(_db, "video");
        if (!_infoVideo.equals(_existingVideo)) {
          return new RoomOpenHelper.ValidationResult(false, "video(com.zalrobex.sdk.stats.repository.database.entity.VideoStatEntity).\n"
                  + " Expected:\n" + _infoVideo + "\n"
                  + " Found:\n" + _existingVideo);
        }
        // global_data_usage expects 14 columns.
        final HashMap<String, TableInfo.Column> _columnsGlobalDataUsage = new HashMap<String, TableInfo.Column>(14);
        _columnsGlobalDataUsage.put("cell_identity", new TableInfo.Column("cell_identity", "TEXT", true, 0, null, 1));
        _columnsGlobalDataUsage.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, null, 1));
        _columnsGlobalDataUsage.put("connection", new TableInfo.Column("connection", "TEXT", true, 0, null, 1));
        _columnsGlobalDataUsage.put("network", new TableInfo.Column("network", "TEXT", true, 0, null, 1));
        // upload and download are checked as required INTEGER here, while speedtest checks its own
        // upload and download as nullable REAL. Each table is validated on its own terms.
        _columnsGlobalDataUsage.put("upload", new TableInfo.Column("upload", "INTEGER", true, 0, null, 1));
        _columnsGlobalDataUsage.put("download", new TableInfo.Column("download", "INTEGER", true, 0, null, 1));
        _columnsGlobalDataUsage.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
        _columnsGlobalDataUsage.put("date", new TableInfo.Column("date", "TEXT", false, 0, null, 1));
        _columnsGlobalDataUsage.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, 1));
        _columnsGlobalDataUsage.put("creation_date", new TableInfo.Column("creation_date", "TEXT", false, 0, null, 1));
        _columnsGlobalDataUsage.put("update_date", new TableInfo.Column("update_date", "TEXT", false, 0, null, 1));
        _columnsGlobalDataUsage.put("creation_timestamp", new TableInfo.Column("creation_timestamp", "INTEGER", true, 0, null, 1));
        _columnsGlobalDataUsage.put("update_timestamp", new TableInfo.Column("update_timestamp", "INTEGER", true, 0, null, 1));
        _columnsGlobalDataUsage.put("update_count", new TableInfo.Column("update_count", "INTEGER", true, 0, null, 1));
        final HashSet _foreignKeysGlobalDataUsage = new HashSet(0);
        final HashSet _indicesGlobalDataUsage = new HashSet(0);
        final TableInfo _infoGlobalDataUsage = new TableInfo("global_data_usage", _columnsGlobalDataUsage, _foreignKeysGlobalDataUsage, _indicesGlobalDataUsage);
        final TableInfo _existingGlobalDataUsage = TableInfo.read(_db, "global_data_usage");
        if (!_infoGlobalDataUsage.equals(_existingGlobalDataUsage)) {
          return new RoomOpenHelper.ValidationResult(false, "global_data_usage(com.zalrobex.sdk.stats.repository.database.entity.GlobalDataUsageStatsEntity).\n"
                  + " Expected:\n" + _infoGlobalDataUsage + "\n"
                  + " Found:\n" + _existingGlobalDataUsage);
        }
        // web expects 28 columns, the 20 of its own plus the shared 8.
        final HashMap<String, TableInfo.Column> _columnsWeb = new HashMap<String, TableInfo.Column>(28);
        _columnsWeb.put("connection", new TableInfo.Column("connection", "TEXT", true, 0, null, 1));
        _columnsWeb.put("coverage", new TableInfo.Column("coverage", "TEXT", true, 0, null, 1));
        _columnsWeb.put("url", new TableInfo.Column("url", "TEXT", true, 0, null, 1));
        _columnsWeb.put("width", new TableInfo.Column("width", "INTEGER", true, 0, null, 1));
        _columnsWeb.put("height", new TableInfo.Column("height", "INTEGER", true, 0, null, 1));
        _columnsWeb.put("snapshot", new TableInfo.Column("snapshot", "TEXT", false, 0, null, 1));
        // error_code is an INTEGER that may be NULL (false), as are the ten timing columns that
        // follow it through load.
        _columnsWeb.put("error_code", new TableInfo.Column("error_code", "INTEGER", false, 0, null, 1));
        _columnsWeb.put("error_description", new TableInfo.Column("error_description", "TEXT", false, 0, null, 1));
        _columnsWeb.put("redirect", new TableInfo.Column("redirect", "INTEGER", false, 0, null, 1));
        _columnsWeb.put("app_cache", new TableInfo.Column("app_cache", "INTEGER", false, 0, null, 1));
        _columnsWeb.put("dns", new TableInfo.Column("dns", "INTEGER", false, 0, null, 1));
        _columnsWeb.put("tcp", new TableInfo.Column("tcp", "INTEGER", false, 0, null, 1));
        _columnsWeb.put("request", new TableInfo.Column("request", "INTEGER", false, 0, null, 1));
        _columnsWeb.put("response", new TableInfo.Column("response", "INTEGER", false, 0, null, 1));
        _columnsWeb.put("unload", new TableInfo.Column("unload", "INTEGER", false, 0, null, 1));
        _columnsWeb.put("processing", new TableInfo.Column("processing", "INTEGER", false, 0, null, 1));
        _columnsWeb.put("dom_content_loaded", new TableInfo.Column("dom_content_loaded", "INTEGER", false, 0, null, 1));
        _columnsWeb.put("load", new TableInfo.Column("load", "INTEGER", false, 0, null, 1));
        // throughput is required REAL in web, whereas global_throughput stores a nullable TEXT
        // column with the same name.
        _columnsWeb.put("throughput", new TableInfo.Column("throughput", "REAL", true, 0, null, 1));
        _columnsWeb.put("transfer_size_bytes", new TableInfo.Column("transfer_size_bytes", "INTEGER", true, 0, null, 1));
        _columnsWeb.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
        _columnsWeb.put("date", new TableInfo.Column("date", "TEXT", false, 0, null, 1));
        _columnsWeb.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, 1));
        _columnsWeb.put("creation_date", new TableInfo.Column("creation_date", "TEXT", false, 0, null, 1));
        _columnsWeb.put("update_date", new TableInfo.Column("update_date", "TEXT", false, 0, null, 1));
        _columnsWeb.put("creation_timestamp", new TableInfo.Column("creation_timestamp", "INTEGER", true, 0, null, 1));
        _columnsWeb.put("update_timestamp", new TableInfo.Column("update_timestamp", "INTEGER", true, 0, null, 1));
        _columnsWeb.put("update_count", new TableInfo.Column("update_count", "INTEGER", true, 0, null, 1));
        final HashSet _foreignKeysWeb = new HashSet(0);
        final HashSet _indicesWeb = new HashSet(0);
        final TableInfo _infoWeb = new TableInfo("web", _columnsWeb, _foreignKeysWeb, _indicesWeb);
        final TableInfo _existingWeb = TableInfo.read(_db, "web");
        if (!_infoWeb.equals(_existingWeb)) {
          return new RoomOpenHelper.ValidationResult(false, "web(com.zalrobex.sdk.stats.repository.database.entity.WebStatEntity).\n"
                  + " Expected:\n" + _infoWeb + "\n"
                  + " Found:\n" + _existingWeb);
        }
        // speedtest is checked last. Reaching it means the other twelve tables already matched.
        final HashMap<String, TableInfo.Column> _columnsSpeedtest = new HashMap<String, TableInfo.Column>(17);
        _columnsSpeedtest.put("connection", new TableInfo.Column("connection", "TEXT", true, 0, null, 1));
        _columnsSpeedtest.put("coverage", new TableInfo.Column("coverage", "TEXT", true, 0, null, 1));
        _columnsSpeedtest.put("server", new TableInfo.Column("server", "TEXT", true, 0, null, 1));
        // latency, jitter, download and upload are checked as nullable REAL, matching their CREATE
        // declarations without NOT NULL.
        _columnsSpeedtest.put("latency", new TableInfo.Column("latency", "REAL", false, 0, null, 1));
        _columnsSpeedtest.put("jitter", new TableInfo.Column("jitter", "REAL", false, 0, null, 1));
        _columnsSpeedtest.put("ping_success", new TableInfo.Column("ping_success", "INTEGER", true, 0, null, 1));
        _columnsSpeedtest.put("ping_total", new TableInfo.Column("ping_total", "INTEGER", true, 0, null, 1));
        _columnsSpeedtest.put("download", new TableInfo.Column("download", "REAL", false, 0, null, 1));
        _columnsSpeedtest.put("upload", new TableInfo.Column("upload", "REAL", false, 0, null, 1));
        _columnsSpeedtest.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
        _columnsSpeedtest.put("date", new TableInfo.Column("date", "TEXT", false, 0, null, 1));
        _columnsSpeedtest.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, 1));
        _columnsSpeedtest.put("creation_date", new TableInfo.Column("creation_date", "TEXT", false, 0, null, 1));
        _columnsSpeedtest.put("update_date", new TableInfo.Column("update_date", "TEXT", false, 0, null, 1));
        _columnsSpeedtest.put("creation_timestamp", new TableInfo.Column("creation_timestamp", "INTEGER", true, 0, null, 1));
        _columnsSpeedtest.put("update_timestamp", new TableInfo.Column("update_timestamp", "INTEGER", true, 0, null, 1));
        _columnsSpeedtest.put("update_count", new TableInfo.Column("update_count", "INTEGER", true, 0, null, 1));
        final HashSet _foreignKeysSpeedtest = new HashSet(0);
        final HashSet _indicesSpeedtest = new HashSet(0);
        final TableInfo _infoSpeedtest = new TableInfo("speedtest", _columnsSpeedtest, _foreignKeysSpeedtest, _indicesSpeedtest);
        final TableInfo _existingSpeedtest = TableInfo.read(_db, "speedtest");
        // A mismatch here is the only failure that can still occur once the loop of checks has got
        // this far.
        if (!_infoSpeedtest.equals(_existingSpeedtest)) {
          return new RoomOpenHelper.ValidationResult(false, "speedtest(com.zalrobex.sdk.stats.repository.database.entity.SpeedTestStatsEntity).\n"
                  + " Expected:\n" + _infoSpeedtest + "\n"
                  + " Found:\n" + _existingSpeedtest);
        }
        // Reached only when all thirteen tables matched. No message is needed, so null is passed.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "49c74eeaefb6259ff7a68f836f6bee43", "85b182f4b87aed99be2a42ee31767540");
    // A null configuration.name gives an in-memory database under SupportSQLiteOpenHelper.
    // Otherwise it names the database file.
    final SupportSQLiteOpenHelper.Configuration _sqliteBuilder = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory from the configuration chooses the SQLite implementation. The helper it returns
    // opens the file lazily, on first use.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteBuilder);
    return _helper;
  }

  // Room calls this while it sets the database up, and onOpen later initialises the tracker on the
  // connection.
  @Override
  public InvalidationTracker createInvalidationTracker() {
    // The shadow-table map is empty because no FTS tables are declared.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    // The view map is empty because the schema declares no views.
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only these thirteen names can be observed for changes, and room_master_table is not among
    // them. A table added to the schema but not to this list gets no change notifications.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "coverage_time","global_throughput","ping","call","sdk_life","network_cell","cell_data","indoor","location_cell","video","global_data_usage","web","speedtest");
  }

  // Empties the thirteen entity tables in one transaction and then compacts the file. The table
  // structure and room_master_table are kept.
  @Override
  public void clearAllTables() {
    // Throws when called on the main thread unless the configuration allows main-thread queries.
    super.assertNotMainThread();
    // Getting the writable database may open the file first, which can run the create or migration
    // hooks above before any row is deleted.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Using the RoomDatabase transaction methods instead of the connection's own lets the
      // invalidation tracker sync around the transaction.
      super.beginTransaction();
      // A DELETE without WHERE removes all rows, and with no foreign keys declared the order of
      // these statements is free. sqlite_sequence is not reset, so a table whose largest id was
      // 500 gives 501 to its next insert.
      _db.execSQL("DELETE FROM `coverage_time`");
      _db.execSQL("DELETE FROM `global_throughput`");
      _db.execSQL("DELETE FROM `ping`");
      _db.execSQL("DELETE FROM `call`");
      _db.execSQL("DELETE FROM `sdk_life`");
      _db.execSQL("DELETE FROM `network_cell`");
      _db.execSQL("DELETE FROM `cell_data`");
      _db.execSQL("DELETE FROM `indoor`");
      _db.execSQL("DELETE FROM `location_cell`");
      _db.execSQL("DELETE FROM `video`");
      _db.execSQL("DELETE FROM `global_data_usage`");
      _db.execSQL("DELETE FROM `web`");
      _db.execSQL("DELETE FROM `speedtest`");
      // If any DELETE throws, this line is skipped and endTransaction rolls everything back, so
      // either all thirteen tables are emptied or none is.
      super.setTransactionSuccessful();
    } finally {
      // Runs on success and on failure alike. After a commit, ending the transaction through
      // RoomDatabase lets the tracker notify observers of these tables.
      super.endTransaction();
      // The checkpoint and the possible VACUUM run after the transaction has ended. The
      // checkpoint's result is closed at once, because only its effect is wanted. VACUUM is
      // skipped while the database is in a transaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM rebuilds the file to hand back freed pages, and on a large database this can take
      // noticeable time on the calling thread.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Double-checked lazy creation. When two threads call at once and both see null, only one builds
  // the DAO inside the lock, and the other enters afterwards, finds the field set and returns the
  // same object.
  @Override
  public CoverageTimeDao getCoverageTimeDao() {
    // Fast path: once the field is set, callers return without taking the lock.
    if (_coverageTimeDao != null) {
      return _coverageTimeDao;
    } else {
      // All thirteen getters lock the same object, so two different DAOs are never constructed at
      // the same moment.
      synchronized(this) {
        // The second check inside the lock stops a thread that waited here from building a second
        // instance.
        if(_coverageTimeDao == null) {
          _coverageTimeDao = new CoverageTimeDao_Impl(this);
        }
        // The return stays inside the lock, so the value returned is the one this thread saw while
        // holding the monitor.
        return _coverageTimeDao;
      }
    }
  }

  // Same pattern as getCoverageTimeDao. The DAO receives this database object and is kept for as
  // long as this object lives.
  @Override
  public GlobalThroughputDao getGlobalThroughputDao() {
    if (_globalThroughputDao != null) {
      return _globalThroughputDao;
    } else {
      synchronized(this) {
        if(_globalThroughputDao == null) {
          _globalThroughputDao = new GlobalThroughputDao_Impl(this);
        }
        return _globalThroughputDao;
      }
    }
  }

  // Repeated calls return one PingDao object. A new one appears only when a new database object is
  // created.
  @Override
  public PingDao getPingDao() {
    if (_pingDao != null) {
      return _pingDao;
    } else {
      synchronized(this) {
        if(_pingDao == null) {
          _pingDao = new PingDao_Impl(this);
        }
        return _pingDao;
      }
    }
  }

  // Getter call order does not matter, because each cache field is independent of the others.
  @Override
  public CallDao getCallDao() {
    if (_callDao != null) {
      return _callDao;
    } else {
      synchronized(this) {
        if(_callDao == null) {
          _callDao = new CallDao_Impl(this);
        }
        return _callDao;
      }
    }
  }

  // If the SdkLifeDao_Impl constructor throws, the field is never assigned, so the next call tries
  // again.
  @Override
  public SdkLifeDao getSdkLifeDao() {
    if (_sdkLifeDao != null) {
      return _sdkLifeDao;
    } else {
      synchronized(this) {
        if(_sdkLifeDao == null) {
          _sdkLifeDao = new SdkLifeDao_Impl(this);
        }
        return _sdkLifeDao;
      }
    }
  }

  // Because the field is volatile, a thread that reads a non-null value at the top also sees the
  // fully constructed object.
  @Override
  public NetworkCellDao getNetworkCellDao() {
    if (_networkCellDao != null) {
      return _networkCellDao;
    } else {
      synchronized(this) {
        if(_networkCellDao == null) {
          _networkCellDao = new NetworkCellDao_Impl(this);
        }
        return _networkCellDao;
      }
    }
  }

  // After the first build, callers only take the unlocked branch, so the lock is contended only
  // while DAOs are first being created.
  @Override
  public CellDataDao getCellDataDao() {
    if (_cellDataDao != null) {
      return _cellDataDao;
    } else {
      synchronized(this) {
        if(_cellDataDao == null) {
          _cellDataDao = new CellDataDao_Impl(this);
        }
        return _cellDataDao;
      }
    }
  }

  // Same lazy pattern. The field is written only inside the synchronized block.
  @Override
  public IndoorDao getIndoorDao() {
    if (_indoorDao != null) {
      return _indoorDao;
    } else {
      synchronized(this) {
        if(_indoorDao == null) {
          _indoorDao = new IndoorDao_Impl(this);
        }
        return _indoorDao;
      }
    }
  }

  // The check and the assignment happen under one monitor, so at most one LocationCellDao_Impl is
  // ever built for this object.
  @Override
  public LocationCellDao getLocationCellDao() {
    if (_locationCellDao != null) {
      return _locationCellDao;
    } else {
      synchronized(this) {
        if(_locationCellDao == null) {
          _locationCellDao = new LocationCellDao_Impl(this);
        }
        return _locationCellDao;
      }
    }
  }

  // Same lazy pattern as the getters above. The DAO is built with this database as its argument.
  @Override
  public VideoDao getVideoDao() {
    if (_videoDao != null) {
      return _videoDao;
    } else {
      synchronized(this) {
        if(_videoDao == null) {
          _videoDao = new VideoDao_Impl(this);
        }
        return _videoDao;
      }
    }
  }

  // A caller blocked here while another thread builds a different DAO waits only for that
  // constructor to finish.
  @Override
  public GlobalDataUsageDao getGlobalDataUsageDao() {
    if (_globalDataUsageDao != null) {
      return _globalDataUsageDao;
    } else {
      synchronized(this) {
        if(_globalDataUsageDao == null) {
          _globalDataUsageDao = new GlobalDataUsageDao_Impl(this);
        }
        return _globalDataUsageDao;
      }
    }
  }

  // Same lazy pattern. The cached WebDao is returned unchanged on every later call.
  @Override
  public WebDao getWebDao() {
    if (_webDao != null) {
      return _webDao;
    } else {
      synchronized(this) {
        if(_webDao == null) {
          _webDao = new WebDao_Impl(this);
        }
        return _webDao;
      }
    }
  }

  // Last of the thirteen getters, matching the thirteen cache fields declared at the top of the
  // class.
  @Override
  public SpeedTestDao getSpeedTestDao() {
    // Most calls end here without locking.
    if (_speedTestDao != null) {
      return _speedTestDao;
    } else {
      synchronized(this) {
        if(_speedTestDao == null) {
          // Only the first caller that finds the field still null under the lock reaches this
          // constructor.
          _speedTestDao = new SpeedTestDao_Impl(this);
        }
        return _speedTestDao;
      }
    }
  }
}
