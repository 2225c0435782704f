/*
 * Stores and reads GlobalDataUsageStatsEntity rows in the global_data_usage table through Room's
 * RoomDatabase. The constructor builds three statement adapters once, for INSERT, DELETE and
 * UPDATE. The insert, delete and update methods each run one adapter inside a transaction that
 * commits only if the adapter call returns normally. Six converter instances translate entity
 * field types to and from the strings and longs kept in columns; the write binders and the private
 * cursor reader share them. getByDateInterval binds two converted dates into a range query and
 * turns each result row back into an entity through that cursor reader.
 */
package com.zalrobex.sdk.stats.repository.database.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.zalrobex.sdk.stats.repository.database.converter.CellStatConverter;
import com.zalrobex.sdk.stats.repository.database.converter.ConnectionConverter;
import com.zalrobex.sdk.stats.repository.database.converter.DataConsumptionConverter;
import com.zalrobex.sdk.stats.repository.database.converter.NetworkStatConverter;
import com.zalrobex.sdk.stats.repository.database.converter.TimeDurationConverter;
import com.zalrobex.sdk.stats.repository.database.converter.WeplanDateConverter;
import com.zalrobex.sdk.stats.repository.database.entity.GlobalDataUsageStatsEntity;
import com.zalrobex.utils.date.WeplanDate;

import java.util.ArrayList;
import java.util.List;

public final class GlobalDataUsageDao_Impl implements GlobalDataUsageDao {
    /**
     * Each converter is created once per DAO and reused by every bind and read. The same
     * WeplanDateConverter encodes timestamp, creation_timestamp, update_timestamp and the query
     * bounds, so changing its encoding changes stored rows and the range filter together.
     */
    private final CellStatConverter __cellStatConverter = new CellStatConverter();
    private final TimeDurationConverter __timeDurationConverter = new TimeDurationConverter();
    private final ConnectionConverter __connectionConverter = new ConnectionConverter();
    private final NetworkStatConverter __networkStatConverter = new NetworkStatConverter();
    private final DataConsumptionConverter __dataConsumptionConverter = new DataConsumptionConverter();
    private final WeplanDateConverter __weplanDateConverter = new WeplanDateConverter();
    /**
     * Every public method first calls assertNotSuspendingTransaction on this database before it
     * runs its statement.
     */
    private final RoomDatabase __db;
    private final EntityDeletionOrUpdateAdapter __deletionAdapterOfGlobalDataUsageStatsEntity;
    private final EntityInsertionAdapter __insertionAdapterOfGlobalDataUsageStatsEntity;
    private final EntityDeletionOrUpdateAdapter __updateAdapterOfGlobalDataUsageStatsEntity;

    public GlobalDataUsageDao_Impl(RoomDatabase roomDatabase) {
        this.__db = roomDatabase;
        // The adapter's insert compiles createQuery and calls bind with the entity before it runs
        // the statement.
        this.__insertionAdapterOfGlobalDataUsageStatsEntity = new EntityInsertionAdapter<GlobalDataUsageStatsEntity>(roomDatabase) {
            @Override
            public String createQuery() {
                // INSERT OR ABORT makes a clash with an existing _id fail the statement instead of
                // replacing the row. nullif(?, 0) writes a NULL _id when localId is 0, while any
                // other id, such as 42, is stored as given.
                return "INSERT OR ABORT INTO `global_data_usage` (`cell_identity`,`duration`,`connection`,`network`,`upload`,`download`,`_id`,`date`,`timestamp`,`creation_date`,`update_date`,`creation_timestamp`,`update_timestamp`,`update_count`) VALUES (?,?,?,?,?,?,nullif(?, 0),?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, GlobalDataUsageStatsEntity globalDataUsageStatsEntity) {
                GlobalDataUsageStatsEntity entity = globalDataUsageStatsEntity;
                String cellIdentity = GlobalDataUsageDao_Impl.this.__cellStatConverter.from(entity.getLocalCellStat());
                if (cellIdentity == null) {
                    supportSQLiteStatement.bindNull(1);
                } else {
                    supportSQLiteStatement.bindString(1, cellIdentity);
                }
                Long duration = GlobalDataUsageDao_Impl.this.__timeDurationConverter.from(entity.getLocalDuration());
                if (duration == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindLong(2, duration.longValue());
                }
                String connection = GlobalDataUsageDao_Impl.this.__connectionConverter.from(entity.getLocalConnection());
                if (connection == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindString(3, connection);
                }
                String network = GlobalDataUsageDao_Impl.this.__networkStatConverter.from(entity.getLocalNetwork());
                if (network == null) {
                    supportSQLiteStatement.bindNull(4);
                } else {
                    supportSQLiteStatement.bindString(4, network);
                }
                Long upload = GlobalDataUsageDao_Impl.this.__dataConsumptionConverter.from(entity.getLocalUpload());
                if (upload == null) {
                    supportSQLiteStatement.bindNull(5);
                } else {
                    supportSQLiteStatement.bindLong(5, upload.longValue());
                }
                Long download = GlobalDataUsageDao_Impl.this.__dataConsumptionConverter.from(entity.getLocalDownload());
                if (download == null) {
                    supportSQLiteStatement.bindNull(6);
                } else {
                    supportSQLiteStatement.bindLong(6, download.longValue());
                }
                // localId is a primitive int widened to long and is always bound. Only the nullif
                // in the SQL can turn it into NULL.
                supportSQLiteStatement.bindLong(7, (long) entity.getLocalId());
                // The readable date string goes into the date column and the converted WeplanDate
                // goes into timestamp. Each comes from its own getter, so this code does not tie
                // the two together.
                if (entity.getLocalDateReadable() == null) {
                    supportSQLiteStatement.bindNull(8);
                } else {
                    supportSQLiteStatement.bindString(8, entity.getLocalDateReadable());
                }
                Long date = GlobalDataUsageDao_Impl.this.__weplanDateConverter.from(entity.getLocalDate());
                if (date == null) {
                    supportSQLiteStatement.bindNull(9);
                } else {
                    supportSQLiteStatement.bindLong(9, date.longValue());
                }
                // Creation and update follow the same split: the readable strings go into
                // placeholders 10 and 11, and the converted dates go into 12 and 13.
                if (entity.getLocalCreationDateReadable() == null) {
                    supportSQLiteStatement.bindNull(10);
                } else {
                    supportSQLiteStatement.bindString(10, entity.getLocalCreationDateReadable());
                }
                if (entity.getLocalUpdateDateReadable() == null) {
                    supportSQLiteStatement.bindNull(11);
                } else {
                    supportSQLiteStatement.bindString(11, entity.getLocalUpdateDateReadable());
                }
                Long creationDate = GlobalDataUsageDao_Impl.this.__weplanDateConverter.from(entity.getLocalCreationDate());
                if (creationDate == null) {
                    supportSQLiteStatement.bindNull(12);
                } else {
                    supportSQLiteStatement.bindLong(12, creationDate.longValue());
                }
                Long updateDate = GlobalDataUsageDao_Impl.this.__weplanDateConverter.from(entity.getLocalUpdateDate());
                if (updateDate == null) {
                    supportSQLiteStatement.bindNull(13);
                } else {
                    supportSQLiteStatement.bindLong(13, updateDate.longValue());
                }
                // The update count is a primitive int, so it is never bound as NULL.
                supportSQLiteStatement.bindLong(14, (long) entity.getLocalUpdateCount());
            }
        };
        // Deletion matches on _id alone and ignores every other field. An entity whose localId
        // matches no row deletes nothing.
        this.__deletionAdapterOfGlobalDataUsageStatsEntity = new EntityDeletionOrUpdateAdapter<GlobalDataUsageStatsEntity>(roomDatabase) {
            @Override
            public String createQuery() {
                return "DELETE FROM `global_data_usage` WHERE `_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, GlobalDataUsageStatsEntity globalDataUsageStatsEntity) {
                supportSQLiteStatement.bindLong(1, (long) globalDataUsageStatsEntity.getLocalId());
            }
        };
        this.__updateAdapterOfGlobalDataUsageStatsEntity = new EntityDeletionOrUpdateAdapter<GlobalDataUsageStatsEntity>(roomDatabase) {
            @Override
            public String createQuery() {
                // UPDATE OR ABORT sets every column, _id included, and then selects the row by
                // _id. The same id is bound to both places, so the key is rewritten to its own
                // value.
                return "UPDATE OR ABORT `global_data_usage` SET `cell_identity` = ?,`duration` = ?,`connection` = ?,`network` = ?,`upload` = ?,`download` = ?,`_id` = ?,`date` = ?,`timestamp` = ?,`creation_date` = ?,`update_date` = ?,`creation_timestamp` = ?,`update_timestamp` = ?,`update_count` = ? WHERE `_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, GlobalDataUsageStatsEntity globalDataUsageStatsEntity) {
                // Placeholders 1 to 14 are bound in the same order as the insert binder. Any
                // change to the column list has to be made in both binders and in the cursor
                // reader.
                GlobalDataUsageStatsEntity entity = globalDataUsageStatsEntity;
                String cellIdentity = GlobalDataUsageDao_Impl.this.__cellStatConverter.from(entity.getLocalCellStat());
                if (cellIdentity == null) {
                    supportSQLiteStatement.bindNull(1);
                } else {
                    supportSQLiteStatement.bindString(1, cellIdentity);
                }
                Long duration = GlobalDataUsageDao_Impl.this.__timeDurationConverter.from(entity.getLocalDuration());
                if (duration == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindLong(2, duration.longValue());
                }
                String connection = GlobalDataUsageDao_Impl.this.__connectionConverter.from(entity.getLocalConnection());
                if (connection == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindString(3, connection);
                }
                String network = GlobalDataUsageDao_Impl.this.__networkStatConverter.from(entity.getLocalNetwork());
                if (network == null) {
                    supportSQLiteStatement.bindNull(4);
                } else {
                    supportSQLiteStatement.bindString(4, network);
                }
                Long upload = GlobalDataUsageDao_Impl.this.__dataConsumptionConverter.from(entity.getLocalUpload());
                if (upload == null) {
                    supportSQLiteStatement.bindNull(5);
                } else {
                    supportSQLiteStatement.bindLong(5, upload.longValue());
                }
                Long download = GlobalDataUsageDao_Impl.this.__dataConsumptionConverter.from(entity.getLocalDownload());
                if (download == null) {
                    supportSQLiteStatement.bindNull(6);
                } else {
                    supportSQLiteStatement.bindLong(6, download.longValue());
                }
                supportSQLiteStatement.bindLong(7, (long) entity.getLocalId());
                if (entity.getLocalDateReadable() == null) {
                    supportSQLiteStatement.bindNull(8);
                } else {
                    supportSQLiteStatement.bindString(8, entity.getLocalDateReadable());
                }
                Long date = GlobalDataUsageDao_Impl.this.__weplanDateConverter.from(entity.getLocalDate());
                if (date == null) {
                    supportSQLiteStatement.bindNull(9);
                } else {
                    supportSQLiteStatement.bindLong(9, date.longValue());
                }
                if (entity.getLocalCreationDateReadable() == null) {
                    supportSQLiteStatement.bindNull(10);
                } else {
                    supportSQLiteStatement.bindString(10, entity.getLocalCreationDateReadable());
                }
                if (entity.getLocalUpdateDateReadable() == null) {
                    supportSQLiteStatement.bindNull(11);
                } else {
                    supportSQLiteStatement.bindString(11, entity.getLocalUpdateDateReadable());
                }
                Long creationDate = GlobalDataUsageDao_Impl.this.__weplanDateConverter.from(entity.getLocalCreationDate());
                if (creationDate == null) {
                    supportSQLiteStatement.bindNull(12);
                } else {
                    supportSQLiteStatement.bindLong(12, creationDate.longValue());
                }
                Long updateDate = GlobalDataUsageDao_Impl.this.__weplanDateConverter.from(entity.getLocalUpdateDate());
                if (updateDate == null) {
                    supportSQLiteStatement.bindNull(13);
                } else {
                    supportSQLiteStatement.bindLong(13, updateDate.longValue());
                }
                supportSQLiteStatement.bindLong(14, (long) entity.getLocalUpdateCount());
                // Placeholder 15 is the WHERE key and gets the same localId as placeholder 7. An
                // entity with no matching row updates nothing.
                supportSQLiteStatement.bindLong(15, (long) entity.getLocalId());
            }
        };
    }

    @Override
    public void insert(GlobalDataUsageStatsEntity globalDataUsageStatsEntity) {
        // Room throws here if this blocking call is made inside a suspending transaction.
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // If the insert throws, for example when the abort fires on a duplicate _id, the
            // successful flag is never set. endTransaction in the finally block then rolls back
            // instead of committing.
            this.__insertionAdapterOfGlobalDataUsageStatsEntity.insert(globalDataUsageStatsEntity);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void delete(GlobalDataUsageStatsEntity globalDataUsageStatsEntity) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // handle returns the number of affected rows, and this method discards it.
            this.__deletionAdapterOfGlobalDataUsageStatsEntity.handle(globalDataUsageStatsEntity);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void update(GlobalDataUsageStatsEntity globalDataUsageStatsEntity) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // Uses the same commit-or-rollback pattern as insert. A row missing by _id is not an
            // error.
            this.__updateAdapterOfGlobalDataUsageStatsEntity.handle(globalDataUsageStatsEntity);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public List<GlobalDataUsageStatsEntity> getByDateInterval(WeplanDate startDate, WeplanDate endDate) {
        // BETWEEN includes both ends and compares the numeric timestamp column, not the readable
        // date column. For example, bounds 1000 and 2000 return rows whose timestamp is 1000, 1500
        // or 2000. The 2 passed to acquire is the number of placeholders.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM global_data_usage WHERE timestamp BETWEEN ? AND ?", 2);
        Long startTimestamp = this.__weplanDateConverter.from(startDate);
        // If the converter returns null for a bound, NULL is bound there. A BETWEEN against NULL
        // is never true, so the result is an empty list.
        if (startTimestamp == null) {
            query.bindNull(1);
        } else {
            query.bindLong(1, startTimestamp.longValue());
        }
        Long endTimestamp = this.__weplanDateConverter.from(endDate);
        if (endTimestamp == null) {
            query.bindNull(2);
        } else {
            query.bindLong(2, endTimestamp.longValue());
        }
        this.__db.assertNotSuspendingTransaction();
        // The false argument reads the cursor directly without copying it, and the null means no
        // cancellation signal.
        Cursor cursor = DBUtil.query(this.__db, query, false, null);
        try {
            // The list is sized from the row count. With no matching rows, the method returns an
            // empty list, never null.
            List<GlobalDataUsageStatsEntity> arrayList = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                arrayList.add(__entityCursorConverter_comZalrobexSdkStatsRepositoryDatabaseEntityGlobalDataUsageStatsEntity(cursor));
            }
            return arrayList;
        } finally {
            // Both calls sit in the finally block, so they run even if mapping a row throws.
            // release hands the query object back to Room's pool, so it must not be touched
            // afterwards.
            cursor.close();
            query.release();
        }
    }

    /**
     * Maps the cursor's current row without moving the cursor. Each column is looked up by name,
     * and any column the cursor lacks (index -1) is skipped, so that field keeps whatever the
     * no-argument constructor left in it.
     */
    private GlobalDataUsageStatsEntity __entityCursorConverter_comZalrobexSdkStatsRepositoryDatabaseEntityGlobalDataUsageStatsEntity(Cursor cursor) {
        Long updateTimestamp;
        Cursor resultCursor = cursor;
        int columnIndex = resultCursor.getColumnIndex("cell_identity");
        int columnIndex2 = resultCursor.getColumnIndex("duration");
        int columnIndex3 = resultCursor.getColumnIndex("connection");
        int columnIndex4 = resultCursor.getColumnIndex("network");
        int columnIndex5 = resultCursor.getColumnIndex("upload");
        int columnIndex6 = resultCursor.getColumnIndex("download");
        int columnIndex7 = resultCursor.getColumnIndex("_id");
        int columnIndex8 = resultCursor.getColumnIndex("date");
        int columnIndex9 = resultCursor.getColumnIndex("timestamp");
        int columnIndex10 = resultCursor.getColumnIndex("creation_date");
        int columnIndex11 = resultCursor.getColumnIndex("update_date");
        int columnIndex12 = resultCursor.getColumnIndex("creation_timestamp");
        int columnIndex13 = resultCursor.getColumnIndex("update_timestamp");
        int columnIndex14 = resultCursor.getColumnIndex("update_count");
        GlobalDataUsageStatsEntity globalDataUsageStatsEntity = new GlobalDataUsageStatsEntity();
        if (columnIndex != -1) {
            globalDataUsageStatsEntity.setLocalCellStat(this.__cellStatConverter.to(resultCursor.getString(columnIndex)));
        }
        if (columnIndex2 != -1) {
            // Numeric columns are checked with isNull first, so an SQL NULL reaches the converter
            // as null and not as a number read from the cell.
            globalDataUsageStatsEntity.setLocalDuration(this.__timeDurationConverter.to(resultCursor.isNull(columnIndex2) ? null : Long.valueOf(resultCursor.getLong(columnIndex2))));
        }
        if (columnIndex3 != -1) {
            globalDataUsageStatsEntity.setLocalConnection(this.__connectionConverter.to(resultCursor.getString(columnIndex3)));
        }
        if (columnIndex4 != -1) {
            globalDataUsageStatsEntity.setLocalNetwork(this.__networkStatConverter.to(resultCursor.getString(columnIndex4)));
        }
        if (columnIndex5 != -1) {
            globalDataUsageStatsEntity.setLocalUpload(this.__dataConsumptionConverter.to(resultCursor.isNull(columnIndex5) ? null : Long.valueOf(resultCursor.getLong(columnIndex5))));
        }
        if (columnIndex6 != -1) {
            globalDataUsageStatsEntity.setLocalDownload(this.__dataConsumptionConverter.to(resultCursor.isNull(columnIndex6) ? null : Long.valueOf(resultCursor.getLong(columnIndex6))));
        }
        if (columnIndex7 != -1) {
            // _id is read as an int to match the int localId that the binders write.
            globalDataUsageStatsEntity.setLocalId(resultCursor.getInt(columnIndex7));
        }
        if (columnIndex8 != -1) {
            globalDataUsageStatsEntity.setLocalDateReadable(resultCursor.getString(columnIndex8));
        }
        if (columnIndex9 != -1) {
            // The timestamp column feeds setLocalDate, reversing the write, where localDate went
            // to timestamp and the readable string went to date.
            globalDataUsageStatsEntity.setLocalDate(this.__weplanDateConverter.to(resultCursor.isNull(columnIndex9) ? null : Long.valueOf(resultCursor.getLong(columnIndex9))));
        }
        if (columnIndex10 != -1) {
            globalDataUsageStatsEntity.setLocalCreationDateReadable(resultCursor.getString(columnIndex10));
        }
        if (columnIndex11 != -1) {
            globalDataUsageStatsEntity.setLocalUpdateDateReadable(resultCursor.getString(columnIndex11));
        }
        if (columnIndex12 != -1) {
            // creation_timestamp feeds localCreationDate, and update_timestamp below feeds
            // localUpdateDate. Both go through the same null check and date converter.
            globalDataUsageStatsEntity.setLocalCreationDate(this.__weplanDateConverter.to(resultCursor.isNull(columnIndex12) ? null : Long.valueOf(resultCursor.getLong(columnIndex12))));
        }
        if (columnIndex13 != -1) {
            // Uses the same null handling as the other numeric columns, only written with an
            // explicit branch.
            if (resultCursor.isNull(columnIndex13)) {
                updateTimestamp = null;
            } else {
                updateTimestamp = Long.valueOf(resultCursor.getLong(columnIndex13));
            }
            globalDataUsageStatsEntity.setLocalUpdateDate(this.__weplanDateConverter.to(updateTimestamp));
        }
        if (columnIndex14 != -1) {
            globalDataUsageStatsEntity.setLocalUpdateCount(resultCursor.getInt(columnIndex14));
        }
        return globalDataUsageStatsEntity;
    }
}
