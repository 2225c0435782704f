/*
 * Room database implementation for the single test_data table. createOpenHelper builds a
 * RoomOpenHelper whose delegate creates, drops, validates and opens the schema, then hands that
 * callback to the configured SQLite helper factory. The InvalidationTracker watches test_data, and
 * clearAllTables empties it. testDataDao lazily creates one shared TestDataDao_Impl. The SQL in
 * createAllTables and the columns in onValidateSchema must describe the same table, or opening the
 * database fails validation.
 */
package com.zalrobex.speedtest.data.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.zalrobex.speedtest.data.database.dao.TestDataDao;
import com.zalrobex.speedtest.data.database.dao.TestDataDao_Impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class AppDatabase_Impl extends AppDatabase {
  /**
   * Volatile so that a DAO set under the lock in testDataDao is seen by threads that read it
   * without locking.
   */
  private volatile TestDataDao _testDataDao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration config) {
    // Delegate(1) sets the schema version to 1; RoomOpenHelper compares it with the stored version
    // to decide whether to create, migrate or, if allowed, drop and recreate.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(final SupportSQLiteDatabase db) {
        // Each column's type and nullability must match its TableInfo column in onValidateSchema.
        // For example, subscription_id is a nullable INTEGER in both, and test_id is TEXT NOT NULL
        // in both.
        db.execSQL("CREATE TABLE IF NOT EXISTS `test_data` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `test_id` TEXT NOT NULL, `subscription_id` INTEGER, `mode` INTEGER NOT NULL, `connection_type` INTEGER NOT NULL, `network_name` TEXT NOT NULL, `service_provider` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `throughput_download` REAL, `throughput_upload` REAL, `ping_latency` REAL, `ping_jitter` REAL, `ping_packet_loss` REAL, `web_browsing_total` REAL, `web_browsing_request` REAL, `web_browsing_response` REAL, `web_browsing_processing` REAL, `web_url` TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Stores the same string that is passed to RoomOpenHelper as its hash argument. Room
        // compares the two on open, so they must be changed together.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '6c92b0ce685c266d8b1345d7b5e478b2')");
      }

      @Override
      public void dropAllTables(final SupportSQLiteDatabase db) {
        // Runs on destructive recreation; registered callbacks are notified only after the table
        // is gone, and the null check skips them when mCallbacks is null.
        db.execSQL("DROP TABLE IF EXISTS `test_data`");
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(final SupportSQLiteDatabase db) {
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(final SupportSQLiteDatabase db) {
        // Keeps the opened connection as the current one and starts invalidation tracking on it
        // before any onOpen callback runs.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(final SupportSQLiteDatabase db) {
        // Clears full-text-search sync triggers before any migration steps run.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(final SupportSQLiteDatabase db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(
          final SupportSQLiteDatabase db) {
        // Expected shape of test_data: 18 columns, with id as the only primary-key column
        // (position 1), no foreign keys and no indices.
        final HashMap<String, TableInfo.Column> _columnsTestData = new HashMap<String, TableInfo.Column>(18);
        _columnsTestData.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTestData.put("test_id", new TableInfo.Column("test_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTestData.put("subscription_id", new TableInfo.Column("subscription_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTestData.put("mode", new TableInfo.Column("mode", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTestData.put("connection_type", new TableInfo.Column("connection_type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTestData.put("network_name", new TableInfo.Column("network_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTestData.put("service_provider", new TableInfo.Column("service_provider", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTestData.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTestData.put("throughput_download", new TableInfo.Column("throughput_download", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTestData.put("throughput_upload", new TableInfo.Column("throughput_upload", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTestData.put("ping_latency", new TableInfo.Column("ping_latency", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTestData.put("ping_jitter", new TableInfo.Column("ping_jitter", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTestData.put("ping_packet_loss", new TableInfo.Column("ping_packet_loss", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTestData.put("web_browsing_total", new TableInfo.Column("web_browsing_total", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTestData.put("web_browsing_request", new TableInfo.Column("web_browsing_request", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTestData.put("web_browsing_response", new TableInfo.Column("web_browsing_response", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTestData.put("web_browsing_processing", new TableInfo.Column("web_browsing_processing", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTestData.put("web_url", new TableInfo.Column("web_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTestData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTestData = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTestData = new TableInfo("test_data", _columnsTestData, _foreignKeysTestData, _indicesTestData);
        // Reads the table's real shape from the open database. Any difference in columns, foreign
        // keys or indices fails validation, and the message shows both descriptions.
        final TableInfo _existingTestData = TableInfo.read(db, "test_data");
        if (!_infoTestData.equals(_existingTestData)) {
          return new RoomOpenHelper.ValidationResult(false, "test_data(com.zalrobex.speedtest.data.entity.TestDataEntity).\n"
                  + " Expected:\n" + _infoTestData + "\n"
                  + " Found:\n" + _existingTestData);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "6c92b0ce685c266d8b1345d7b5e478b2", "c54497a74c0db52041ef59736fcdcbcf");
    // The connection is named after config.name, and the factory from the Room configuration
    // builds the actual helper.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // There are no shadow tables and no views, so the tracker watches only test_data.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "test_data");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread unless the configuration allows main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The delete is committed only if execSQL returns. If it throws, the transaction ends
      // without a commit and the error propagates.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `test_data`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, a full WAL checkpoint moves pending changes into the main
      // database file.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM is skipped while a transaction is still open, for example when the caller is inside
      // an outer transaction, because SQLite rejects VACUUM there.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Maps TestDataDao to the type converters its implementation declares, so Room can check that
    // they were supplied.
    _typeConvertersMap.put(TestDataDao.class, TestDataDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // This set and the auto-migration list below are both returned empty, because no
    // auto-migrations are declared.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  @Override
  public TestDataDao testDataDao() {
    // The unlocked read returns a cached DAO quickly. The re-check inside synchronized(this)
    // ensures that only one TestDataDao_Impl is built and that all callers share it.
    if (_testDataDao != null) {
      return _testDataDao;
    } else {
      synchronized(this) {
        if(_testDataDao == null) {
          _testDataDao = new TestDataDao_Impl(this);
        }
        return _testDataDao;
      }
    }
  }
}
