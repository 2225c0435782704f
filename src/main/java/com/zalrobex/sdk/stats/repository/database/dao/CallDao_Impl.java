/*
 * Stores call statistics in the `call` table of a Room database and reads them back. Each domain
 * field becomes a String or Long column through a converter owned by this object, and the same
 * converters turn columns back into fields when rows are read. Insert, update and delete each run
 * one prepared statement inside its own transaction. The date-range read binds two converted
 * timestamps and builds one entity per returned row. The constructor prepares the three statements
 * that every write goes through.
 */
package com.zalrobex.sdk.stats.repository.database.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.zalrobex.sdk.stats.repository.database.converter.CallStatTypeConverter;
import com.zalrobex.sdk.stats.repository.database.converter.CellStatConverter;
import com.zalrobex.sdk.stats.repository.database.converter.ConnectionConverter;
import com.zalrobex.sdk.stats.repository.database.converter.MobilityStatConverter;
import com.zalrobex.sdk.stats.repository.database.converter.NetworkStatConverter;
import com.zalrobex.sdk.stats.repository.database.converter.PhoneCallStatTypeConverter;
import com.zalrobex.sdk.stats.repository.database.converter.TimeDurationConverter;
import com.zalrobex.sdk.stats.repository.database.converter.WeplanDateConverter;
import com.zalrobex.sdk.stats.repository.database.entity.CallStatEntity;
import com.zalrobex.utils.date.WeplanDate;

import java.util.ArrayList;
import java.util.List;

public final class CallDao_Impl implements CallDao {
	/**
	 * Each converter is created once per DAO and shared by the insert, update and query paths, so
	 * a column is written and read back by the same converter type.
	 */
	private final ConnectionConverter __connectionConverter = new ConnectionConverter();

	private final PhoneCallStatTypeConverter __phoneCallStatTypeConverter = new PhoneCallStatTypeConverter();

	private final CallStatTypeConverter __callStatTypeConverter = new CallStatTypeConverter();

	private final TimeDurationConverter __timeDurationConverter = new TimeDurationConverter();

	private final MobilityStatConverter __mobilityStatConverter = new MobilityStatConverter();

	private final NetworkStatConverter __networkStatConverter = new NetworkStatConverter();

	private final CellStatConverter __cellStatConverter = new CellStatConverter();

	/**
	 * Turns dates into Long values for the three timestamp columns and for both bounds of the
	 * date-range query.
	 */
	private final WeplanDateConverter __weplanDateConverter = new WeplanDateConverter();

	private final RoomDatabase __db;

	private final EntityInsertionAdapter<CallStatEntity> __insertionAdapterOfCallStatEntity;

	/**
	 * Deletion matches rows only by `_id`; no other field of the entity is read.
	 */
	private final EntityDeletionOrUpdateAdapter<CallStatEntity> __deletionAdapterOfCallStatEntity;

	/**
	 * Update overwrites every column of the row whose `_id` equals the entity's id.
	 */
	private final EntityDeletionOrUpdateAdapter<CallStatEntity> __updateAdapterOfCallStatEntity;

	/**
	 * Each adapter pairs a SQL string with a bind method, and the placeholder positions in bind
	 * must follow that SQL's column order exactly.
	 */
	public CallDao_Impl(RoomDatabase db) {
		this.__db = db;
		// Positions 1 to 22 follow the column list in createQuery, so adding, removing or
		// reordering a column means changing both together.
		this.__insertionAdapterOfCallStatEntity = new EntityInsertionAdapter<CallStatEntity>(db) {
			@Override
			public void bind(SupportSQLiteStatement stmt, CallStatEntity value) {
				// When the converter yields null the column is bound as SQL NULL, because
				// bindString does not accept null.
				final String _tmp = __connectionConverter.from(value.getLocalConnectionStart());
				if (_tmp == null) {
					stmt.bindNull(1);
				} else {
					stmt.bindString(1, _tmp);
				}

				final String _tmp_1 = __connectionConverter.from(value.getLocalConnectionEnd());
				if (_tmp_1 == null) {
					stmt.bindNull(2);
				} else {
					stmt.bindString(2, _tmp_1);
				}

				final String _tmp_2 = __phoneCallStatTypeConverter.from(value.getLocalType());
				if (_tmp_2 == null) {
					stmt.bindNull(3);
				} else {
					stmt.bindString(3, _tmp_2);
				}

				final String _tmp_3 = __callStatTypeConverter.from(value.getLocalCallType());
				if (_tmp_3 == null) {
					stmt.bindNull(4);
				} else {
					stmt.bindString(4, _tmp_3);
				}

				// A null Long is bound as NULL, because bindLong takes a primitive and cannot
				// carry it.
				final Long _tmp_4 = __timeDurationConverter.from(value.getLocalDuration());
				if (_tmp_4 == null) {
					stmt.bindNull(5);
				} else {
					stmt.bindLong(5, _tmp_4);
				}

				// Booleans are stored as integers, true as 1 and false as 0; reads treat any
				// non-zero value as true.
				stmt.bindLong(6, value.getLocalCsfb() ? 1 : 0);
				final Long _tmp_5 = __timeDurationConverter.from(value.getLocalOffhookTime());
				if (_tmp_5 == null) {
					stmt.bindNull(7);
				} else {
					stmt.bindLong(7, _tmp_5);
				}

				final String _tmp_6 = __mobilityStatConverter.from(value.getLocalMobility());
				if (_tmp_6 == null) {
					stmt.bindNull(8);
				} else {
					stmt.bindString(8, _tmp_6);
				}

				// Start and end network share one converter, as do start and end cell; positions 9
				// to 12 alternate network and cell, so their order matters.
				final String _tmp_7 = __networkStatConverter.from(value.getLocalNetworkStart());
				if (_tmp_7 == null) {
					stmt.bindNull(9);
				} else {
					stmt.bindString(9, _tmp_7);
				}

				final String _tmp_8 = __cellStatConverter.from(value.getLocalCellStart());
				if (_tmp_8 == null) {
					stmt.bindNull(10);
				} else {
					stmt.bindString(10, _tmp_8);
				}

				final String _tmp_9 = __networkStatConverter.from(value.getLocalNetworkEnd());
				if (_tmp_9 == null) {
					stmt.bindNull(11);
				} else {
					stmt.bindString(11, _tmp_9);
				}

				final String _tmp_10 = __cellStatConverter.from(value.getLocalCellEnd());
				if (_tmp_10 == null) {
					stmt.bindNull(12);
				} else {
					stmt.bindString(12, _tmp_10);
				}

				stmt.bindLong(13, value.getLocalVoWifiStart() ? 1 : 0);
				stmt.bindLong(14, value.getLocalVoWifiEnd() ? 1 : 0);
				// The id is always bound, but the insert SQL wraps this position in nullif(?, 0),
				// so an entity whose id is still 0 stores NULL in `_id` instead of 0.
				stmt.bindLong(15, value.getLocalId());
				// Readable date strings are stored as they are, with no converter, unlike the
				// timestamp columns.
				if (value.getLocalDateReadable() == null) {
					stmt.bindNull(16);
				} else {
					stmt.bindString(16, value.getLocalDateReadable());
				}

				// The entity's main date goes to the `timestamp` column, the one getByDateInterval
				// filters on, while its readable form at position 16 goes to `date`.
				final Long _tmp_11 = __weplanDateConverter.from(value.getLocalDate());
				if (_tmp_11 == null) {
					stmt.bindNull(17);
				} else {
					stmt.bindLong(17, _tmp_11);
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

				// Creation and update dates go through the date converter, while their readable
				// strings at positions 18 and 19 are stored raw.
				final Long _tmp_12 = __weplanDateConverter.from(value.getLocalCreationDate());
				if (_tmp_12 == null) {
					stmt.bindNull(20);
				} else {
					stmt.bindLong(20, _tmp_12);
				}

				final Long _tmp_13 = __weplanDateConverter.from(value.getLocalUpdateDate());
				if (_tmp_13 == null) {
					stmt.bindNull(21);
				} else {
					stmt.bindLong(21, _tmp_13);
				}

				stmt.bindLong(22, value.getLocalUpdateCount());
			}

			@Override
			public String createQuery() {
				// INSERT OR ABORT fails on a constraint conflict instead of replacing the row; the
				// exception reaches insert, whose transaction then ends without being marked
				// successful.
				return "INSERT OR ABORT INTO `call` (`connection_start`,`connection_end`,`type`,`call_type`,`duration`,`csfb`,`offhook_time`,`mobility`,`network_start`,`cell_start`,`network_end`,`cell_end`,`vowifi_start`,`vowifi_end`,`_id`,`date`,`timestamp`,`creation_date`,`update_date`,`creation_timestamp`,`update_timestamp`,`update_count`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,nullif(?, 0),?,?,?,?,?,?,?)";
			}
		};
		this.__deletionAdapterOfCallStatEntity = new EntityDeletionOrUpdateAdapter<CallStatEntity>(db) {
			@Override
			public void bind(SupportSQLiteStatement stmt, CallStatEntity value) {
				// Only the id is bound, so deletion depends on the entity carrying the id of a
				// stored row.
				stmt.bindLong(1, value.getLocalId());
			}

			@Override
			public String createQuery() {
				return "DELETE FROM `call` WHERE `_id` = ?";
			}
		};
		this.__updateAdapterOfCallStatEntity = new EntityDeletionOrUpdateAdapter<CallStatEntity>(db) {
			@Override
			public void bind(SupportSQLiteStatement stmt, CallStatEntity value) {
				final String _tmp = __connectionConverter.from(value.getLocalConnectionStart());
				if (_tmp == null) {
					stmt.bindNull(1);
				} else {
					stmt.bindString(1, _tmp);
				}

				final String _tmp_1 = __connectionConverter.from(value.getLocalConnectionEnd());
				if (_tmp_1 == null) {
					stmt.bindNull(2);
				} else {
					stmt.bindString(2, _tmp_1);
				}

				final String _tmp_2 = __phoneCallStatTypeConverter.from(value.getLocalType());
				if (_tmp_2 == null) {
					stmt.bindNull(3);
				} else {
					stmt.bindString(3, _tmp_2);
				}

				final String _tmp_3 = __callStatTypeConverter.from(value.getLocalCallType());
				if (_tmp_3 == null) {
					stmt.bindNull(4);
				} else {
					stmt.bindString(4, _tmp_3);
				}

				final Long _tmp_4 = __timeDurationConverter.from(value.getLocalDuration());
				if (_tmp_4 == null) {
					stmt.bindNull(5);
				} else {
					stmt.bindLong(5, _tmp_4);
				}

				stmt.bindLong(6, value.getLocalCsfb() ? 1 : 0);
				final Long _tmp_5 = __timeDurationConverter.from(value.getLocalOffhookTime());
				if (_tmp_5 == null) {
					stmt.bindNull(7);
				} else {
					stmt.bindLong(7, _tmp_5);
				}

				final String _tmp_6 = __mobilityStatConverter.from(value.getLocalMobility());
				if (_tmp_6 == null) {
					stmt.bindNull(8);
				} else {
					stmt.bindString(8, _tmp_6);
				}

				final String _tmp_7 = __networkStatConverter.from(value.getLocalNetworkStart());
				if (_tmp_7 == null) {
					stmt.bindNull(9);
				} else {
					stmt.bindString(9, _tmp_7);
				}

				final String _tmp_8 = __cellStatConverter.from(value.getLocalCellStart());
				if (_tmp_8 == null) {
					stmt.bindNull(10);
				} else {
					stmt.bindString(10, _tmp_8);
				}

				final String _tmp_9 = __networkStatConverter.from(value.getLocalNetworkEnd());
				if (_tmp_9 == null) {
					stmt.bindNull(11);
				} else {
					stmt.bindString(11, _tmp_9);
				}

				final String _tmp_10 = __cellStatConverter.from(value.getLocalCellEnd());
				if (_tmp_10 == null) {
					stmt.bindNull(12);
				} else {
					stmt.bindString(12, _tmp_10);
				}

				stmt.bindLong(13, value.getLocalVoWifiStart() ? 1 : 0);
				stmt.bindLong(14, value.getLocalVoWifiEnd() ? 1 : 0);
				// The same id is written back to `_id` here and used at position 23 to find the
				// row, so an update never moves a row to a different id.
				stmt.bindLong(15, value.getLocalId());
				if (value.getLocalDateReadable() == null) {
					stmt.bindNull(16);
				} else {
					stmt.bindString(16, value.getLocalDateReadable());
				}

				final Long _tmp_11 = __weplanDateConverter.from(value.getLocalDate());
				if (_tmp_11 == null) {
					stmt.bindNull(17);
				} else {
					stmt.bindLong(17, _tmp_11);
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

				final Long _tmp_12 = __weplanDateConverter.from(value.getLocalCreationDate());
				if (_tmp_12 == null) {
					stmt.bindNull(20);
				} else {
					stmt.bindLong(20, _tmp_12);
				}

				final Long _tmp_13 = __weplanDateConverter.from(value.getLocalUpdateDate());
				if (_tmp_13 == null) {
					stmt.bindNull(21);
				} else {
					stmt.bindLong(21, _tmp_13);
				}

				stmt.bindLong(22, value.getLocalUpdateCount());
				// Position 23 fills the WHERE placeholder; an entity whose id matches no row
				// changes nothing.
				stmt.bindLong(23, value.getLocalId());
			}

			@Override
			public String createQuery() {
				// Unlike the insert, this SQL has no nullif around `_id`, so an id of 0 is written
				// and matched as the literal 0.
				return "UPDATE OR ABORT `call` SET `connection_start` = ?,`connection_end` = ?,`type` = ?,`call_type` = ?,`duration` = ?,`csfb` = ?,`offhook_time` = ?,`mobility` = ?,`network_start` = ?,`cell_start` = ?,`network_end` = ?,`cell_end` = ?,`vowifi_start` = ?,`vowifi_end` = ?,`_id` = ?,`date` = ?,`timestamp` = ?,`creation_date` = ?,`update_date` = ?,`creation_timestamp` = ?,`update_timestamp` = ?,`update_count` = ? WHERE `_id` = ?";
			}
		};
	}

	@Override
	public void delete(CallStatEntity t) {
		// Fails fast if a suspending transaction is active on this thread, since this method opens
		// a blocking one.
		__db.assertNotSuspendingTransaction();
		// setTransactionSuccessful is reached only if handle returns normally; endTransaction in
		// finally then commits, or rolls back after an exception.
		__db.beginTransaction();
		try {
			__deletionAdapterOfCallStatEntity.handle(t);
			__db.setTransactionSuccessful();
		}
		finally {
			__db.endTransaction();
		}
	}

	@Override
	public void insert(CallStatEntity t) {
		__db.assertNotSuspendingTransaction();
		// Same transaction pattern as delete; a conflict raised by INSERT OR ABORT propagates to
		// the caller after the rollback.
		__db.beginTransaction();
		try {
			__insertionAdapterOfCallStatEntity.insert(t);
			__db.setTransactionSuccessful();
		}
		finally {
			__db.endTransaction();
		}
	}

	@Override
	public void update(CallStatEntity t) {
		__db.assertNotSuspendingTransaction();
		__db.beginTransaction();
		try {
			// If no row has this id the statement affects nothing, and the empty transaction still
			// commits.
			__updateAdapterOfCallStatEntity.handle(t);
			__db.setTransactionSuccessful();
		}
		finally {
			__db.endTransaction();
		}
	}

	@Override
	public List<CallStatEntity> getByDateInterval(WeplanDate initialDate, WeplanDate finalDate) {
		String _sql = "SELECT * FROM call WHERE timestamp BETWEEN ? AND ?";
		// The query object comes from a pool and must be released after use, which the finally
		// block does.
		final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
		int _argIndex = 1;
		// Bounds go through the same converter that wrote `timestamp`, so both sides of the
		// comparison use the same units.
		final Long _tmp = __weplanDateConverter.from(initialDate);
		if (_tmp == null) {
			_statement.bindNull(_argIndex);
		} else {
			_statement.bindLong(_argIndex, _tmp);
		}

		_argIndex = 2;
		final Long _tmp_1 = __weplanDateConverter.from(finalDate);
		if (_tmp_1 == null) {
			_statement.bindNull(_argIndex);
		} else {
			_statement.bindLong(_argIndex, _tmp_1);
		}

		__db.assertNotSuspendingTransaction();
		// No cancellation signal is passed, so once started the query runs to completion.
		final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
		try {
			// Columns are found by name, not position; getColumnIndex gives -1 for a column
			// missing from the result, and that field then keeps the value the no-argument
			// constructor gave it.
			final int _cursorIndexOfConnectionStart = _cursor.getColumnIndex("connection_start");
			final int _cursorIndexOfConnectionEnd = _cursor.getColumnIndex("connection_end");
			final int _cursorIndexOfType = _cursor.getColumnIndex("type");
			final int _cursorIndexOfCallType = _cursor.getColumnIndex("call_type");
			final int _cursorIndexOfDuration = _cursor.getColumnIndex("duration");
			final int _cursorIndexOfCsfb = _cursor.getColumnIndex("csfb");
			final int _cursorIndexOfOffhookTime = _cursor.getColumnIndex("offhook_time");
			final int _cursorIndexOfMobility = _cursor.getColumnIndex("mobility");
			final int _cursorIndexOfNetworkStart = _cursor.getColumnIndex("network_start");
			final int _cursorIndexOfCellStart = _cursor.getColumnIndex("cell_start");
			final int _cursorIndexOfNetworkEnd = _cursor.getColumnIndex("network_end");
			final int _cursorIndexOfCellEnd = _cursor.getColumnIndex("cell_end");
			final int _cursorIndexOfVoWifiStart = _cursor.getColumnIndex("vowifi_start");
			final int _cursorIndexOfVoWifiEnd = _cursor.getColumnIndex("vowifi_end");
			final int _cursorIndexOfId = _cursor.getColumnIndex("_id");
			final int _cursorIndexOfDateReadable = _cursor.getColumnIndex("date");
			final int _cursorIndexOfDate = _cursor.getColumnIndex("timestamp");
			final int _cursorIndexOfCreationDateReadable = _cursor.getColumnIndex("creation_date");
			final int _cursorIndexOfUpdateDateReadable = _cursor.getColumnIndex("update_date");
			final int _cursorIndexOfCreationDate = _cursor.getColumnIndex("creation_timestamp");
			final int _cursorIndexOfUpdateDate = _cursor.getColumnIndex("update_timestamp");
			final int _cursorIndexOfUpdateCount = _cursor.getColumnIndex("update_count");
			// Capacity is preset to the row count, so the list does not grow while it is filled.
			final List<CallStatEntity> _result = new ArrayList<CallStatEntity>(_cursor.getCount());
			while (_cursor.moveToNext()) {
				final CallStatEntity _item;
				_item = new CallStatEntity();
				if (_cursorIndexOfConnectionStart != -1) {
					final String _tmp_2;
					// A NULL column yields null from getString, and that null is passed to the
					// converter unchanged.
					_tmp_2 = _cursor.getString(_cursorIndexOfConnectionStart);
					_item.setLocalConnectionStart(__connectionConverter.to(_tmp_2));
				}
				if (_cursorIndexOfConnectionEnd != -1) {
					final String _tmp_3;
					_tmp_3 = _cursor.getString(_cursorIndexOfConnectionEnd);
					_item.setLocalConnectionEnd(__connectionConverter.to(_tmp_3));
				}
				if (_cursorIndexOfType != -1) {
					final String _tmp_4;
					_tmp_4 = _cursor.getString(_cursorIndexOfType);
					_item.setLocalType(__phoneCallStatTypeConverter.to(_tmp_4));
				}
				if (_cursorIndexOfCallType != -1) {
					final String _tmp_5;
					_tmp_5 = _cursor.getString(_cursorIndexOfCallType);
					_item.setLocalCallType(__callStatTypeConverter.to(_tmp_5));
				}
				if (_cursorIndexOfDuration != -1) {
					final Long _tmp_6;
					// NULL has to be tested first because getLong cannot return null; without the
					// check, a missing duration would come back as a number instead of null.
					if (_cursor.isNull(_cursorIndexOfDuration)) {
						_tmp_6 = null;
					} else {
						_tmp_6 = _cursor.getLong(_cursorIndexOfDuration);
					}
					_item.setLocalDuration(__timeDurationConverter.to(_tmp_6));
				}
				if (_cursorIndexOfCsfb != -1) {
					final int _tmp_7;
					// Any non-zero integer reads as true, matching the 1 and 0 the adapters write.
					_tmp_7 = _cursor.getInt(_cursorIndexOfCsfb);
					_item.setLocalCsfb(_tmp_7 != 0);
				}
				if (_cursorIndexOfOffhookTime != -1) {
					final Long _tmp_8;
					if (_cursor.isNull(_cursorIndexOfOffhookTime)) {
						_tmp_8 = null;
					} else {
						_tmp_8 = _cursor.getLong(_cursorIndexOfOffhookTime);
					}
					_item.setLocalOffhookTime(__timeDurationConverter.to(_tmp_8));
				}
				if (_cursorIndexOfMobility != -1) {
					final String _tmp_9;
					_tmp_9 = _cursor.getString(_cursorIndexOfMobility);
					_item.setLocalMobility(__mobilityStatConverter.to(_tmp_9));
				}
				if (_cursorIndexOfNetworkStart != -1) {
					final String _tmp_10;
					_tmp_10 = _cursor.getString(_cursorIndexOfNetworkStart);
					_item.setLocalNetworkStart(__networkStatConverter.to(_tmp_10));
				}
				if (_cursorIndexOfCellStart != -1) {
					final String _tmp_11;
					_tmp_11 = _cursor.getString(_cursorIndexOfCellStart);
					_item.setLocalCellStart(__cellStatConverter.to(_tmp_11));
				}
				if (_cursorIndexOfNetworkEnd != -1) {
					final String _tmp_12;
					_tmp_12 = _cursor.getString(_cursorIndexOfNetworkEnd);
					_item.setLocalNetworkEnd(__networkStatConverter.to(_tmp_12));
				}
				if (_cursorIndexOfCellEnd != -1) {
					final String _tmp_13;
					_tmp_13 = _cursor.getString(_cursorIndexOfCellEnd);
					_item.setLocalCellEnd(__cellStatConverter.to(_tmp_13));
				}
				if (_cursorIndexOfVoWifiStart != -1) {
					final int _tmp_14;
					_tmp_14 = _cursor.getInt(_cursorIndexOfVoWifiStart);
					_item.setLocalVoWifiStart(_tmp_14 != 0);
				}
				if (_cursorIndexOfVoWifiEnd != -1) {
					final int _tmp_15;
					_tmp_15 = _cursor.getInt(_cursorIndexOfVoWifiEnd);
					_item.setLocalVoWifiEnd(_tmp_15 != 0);
				}
				if (_cursorIndexOfId != -1) {
					// The id is read back, so returned entities can go straight to update or
					// delete, which both match on it.
					_item.setLocalId(_cursor.getInt(_cursorIndexOfId));
				}
				if (_cursorIndexOfDateReadable != -1) {
					_item.setLocalDateReadable(_cursor.getString(_cursorIndexOfDateReadable));
				}
				// The `timestamp` column feeds setLocalDate, the reverse of the write mapping,
				// while `date` above feeds the readable string.
				if (_cursorIndexOfDate != -1) {
					final Long _tmp_16;
					if (_cursor.isNull(_cursorIndexOfDate)) {
						_tmp_16 = null;
					} else {
						_tmp_16 = _cursor.getLong(_cursorIndexOfDate);
					}
					_item.setLocalDate(__weplanDateConverter.to(_tmp_16));
				}
				if (_cursorIndexOfCreationDateReadable != -1) {
					_item.setLocalCreationDateReadable(_cursor.getString(_cursorIndexOfCreationDateReadable));
				}
				if (_cursorIndexOfUpdateDateReadable != -1) {
					_item.setLocalUpdateDateReadable(_cursor.getString(_cursorIndexOfUpdateDateReadable));
				}
				if (_cursorIndexOfCreationDate != -1) {
					final Long _tmp_17;
					if (_cursor.isNull(_cursorIndexOfCreationDate)) {
						_tmp_17 = null;
					} else {
						_tmp_17 = _cursor.getLong(_cursorIndexOfCreationDate);
					}
					_item.setLocalCreationDate(__weplanDateConverter.to(_tmp_17));
				}
				if (_cursorIndexOfUpdateDate != -1) {
					final Long _tmp_18;
					if (_cursor.isNull(_cursorIndexOfUpdateDate)) {
						_tmp_18 = null;
					} else {
						_tmp_18 = _cursor.getLong(_cursorIndexOfUpdateDate);
					}
					_item.setLocalUpdateDate(__weplanDateConverter.to(_tmp_18));
				}
				if (_cursorIndexOfUpdateCount != -1) {
					_item.setLocalUpdateCount(_cursor.getInt(_cursorIndexOfUpdateCount));
				}
				_result.add(_item);
			}
			return _result;
		}
		finally {
			// The cursor is closed and the pooled query released even when reading a row throws,
			// so neither is left open.
			_cursor.close();
			_statement.release();
		}
	}
}
