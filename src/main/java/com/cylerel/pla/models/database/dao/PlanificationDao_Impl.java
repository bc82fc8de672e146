/*
 * Stores and reads planification rows in a Room database through SQLite statements, turning each
 * Planification into a row and back. Every write (insert, insertAll, delete, both deleteAll
 * overloads, deleteById, updateData) runs in its own begin, setTransactionSuccessful, end
 * sequence, so a failure partway through rolls back everything that call did. Reads either run at
 * once on the calling thread (getPlanificationById) or are wrapped in LiveData, which the
 * invalidation tracker re-runs whenever one of its listed tables changes. All bind and read paths
 * convert products and dates through one shared Converters instance. The three joined readers add
 * machine_name and lot_name from machines and lots; the async single-row reader reads
 * planifications alone.
 */
package com.cylerel.pla.models.database.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.cylerel.pla.managers.database.Converters;
import com.cylerel.pla.models.database.entities.Planification;
import com.cylerel.pla.models.database.entities.PlanificationWithRelations;
import com.cylerel.pla.models.database.entities.Product;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implements the abstract PlanificationDao over the RoomDatabase passed to the constructor. The
 * insertion and deletion adapters and the two shared statements are built once and reused by every
 * call, so their SQL is compiled once per statement rather than on every call.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class PlanificationDao_Impl extends PlanificationDao {
  // The single converter every bind and read here goes through. A value written by
  // productsToString or dateToTimestamp is read back by stringToProducts or dateFromTimestamp.
  // Changing one side of a pair without the other breaks the round trip for rows that are already
  // stored.
  private final Converters __converters = new Converters();

  // The database that runs every statement and whose transactions these methods open. Its
  // invalidation tracker also drives the LiveData readers.
  private final RoomDatabase __db;

  // Holds the INSERT OR REPLACE statement and binds one Planification per execution; insert and
  // insertAll share it.
  private final EntityInsertionAdapter<Planification> __insertionAdapterOfPlanification;

  // Removes one row per entity, keyed only by the entity's id; delete and the list overload of
  // deleteAll share it.
  private final EntityDeletionOrUpdateAdapter<Planification> __deletionAdapterOfPlanification;

  // Holds the compiled statement behind deleteById. A caller must pair acquire with release so
  // that later calls can reuse it.
  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  // Holds the compiled statement behind the no-argument deleteAll, with the same acquire and
  // release rule as the one above.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // Only creates the adapter and statement objects here. Their SQL comes from createQuery when a
  // statement is first acquired, so constructing the DAO does not touch the database.
  public PlanificationDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPlanification = new EntityInsertionAdapter<Planification>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes this an upsert: when the new row clashes with an existing row on a
        // uniqueness constraint, SQLite drops the old row and writes this one. The id is bound
        // exactly as given, so the caller decides it. The 28 column names must stay in the same
        // order as the bind indexes below; column 15 is named machine_peed, and every reader looks
        // it up under that name.
        return "INSERT OR REPLACE INTO `planifications` (`id`,`lot_id`,`machine_id`,`products`,`date_from`,`date_to`,`application_from`,`application_to`,`hectares`,`status`,`tank_size`,`work_width`,`distance_between_peaks`,`refill_time`,`machine_peed`,`has_insects`,`has_undergrowth`,`has_fungus`,`needs_nutrition`,`crop`,`drop`,`liters_per_hectare`,`water_hardness`,`min_temperature`,`max_temperature`,`wind`,`humidity`,`recipe_url`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Bind index n fills the n-th column in the list above. Nullable wrapper fields are checked
      // first because bindDouble and bindLong take primitives, and unboxing a null would throw.
      // id, lotId, machineId and status are primitives and are bound directly.
      @Override
      public void bind(SupportSQLiteStatement stmt, Planification value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getLotId());
        stmt.bindLong(3, value.getMachineId());
        // The whole product list becomes a single String column. If the converter returns null,
        // the column is stored as NULL instead of a string.
        final String _tmp = __converters.productsToString(value.getProducts());
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp);
        }

        // Each of the four dates in columns 5 to 8 becomes whatever Long the converter returns,
        // and a null return becomes NULL. The readers check these columns for NULL before calling
        // getLong, so a NULL comes back as a null Date input to the converter rather than as a
        // number.
        final Long _tmp_1 = __converters.dateToTimestamp(value.getFrom());
        if (_tmp_1 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, _tmp_1);
        }

        final Long _tmp_2 = __converters.dateToTimestamp(value.getTo());
        if (_tmp_2 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmp_2);
        }

        final Long _tmp_3 = __converters.dateToTimestamp(value.getApplicationFrom());
        if (_tmp_3 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, _tmp_3);
        }

        final Long _tmp_4 = __converters.dateToTimestamp(value.getApplicationTo());
        if (_tmp_4 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, _tmp_4);
        }

        // Float fields are widened to double for bindDouble and narrowed again by getFloat in the
        // readers. A float such as 2.5f is stored as 2.5 and comes back as exactly 2.5f.
        if (value.getHectares() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindDouble(9, value.getHectares());
        }

        // status is a primitive int and is never NULL on write. getPlanifications excludes rows
        // with status 3 or 4, and getFilteredPlanifications matches it against a caller-supplied
        // list.
        stmt.bindLong(10, value.getStatus());

        if (value.getTankSize() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindDouble(11, value.getTankSize());
        }

        if (value.getWorkWidth() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindDouble(12, value.getWorkWidth());
        }

        if (value.getDistanceBetweenPeaks() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindDouble(13, value.getDistanceBetweenPeaks());
        }

        if (value.getRefillTime() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindDouble(14, value.getRefillTime());
        }

        if (value.getMachineSpeed() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindDouble(15, value.getMachineSpeed());
        }

        // The four flags in columns 16 to 19 are stored as 1 or 0. The readers treat any nonzero
        // value as true, so a row written elsewhere with 2 in one of these columns reads back as
        // true.
        final int _tmp_5 = value.getHasInsects() ? 1 : 0;
        stmt.bindLong(16, _tmp_5);

        final int _tmp_6 = value.getHasUndergrowth() ? 1 : 0;
        stmt.bindLong(17, _tmp_6);

        final int _tmp_7 = value.getHasFungus() ? 1 : 0;
        stmt.bindLong(18, _tmp_7);

        final int _tmp_8 = value.getNeedsNutrition() ? 1 : 0;
        stmt.bindLong(19, _tmp_8);

        if (value.getCrop() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getCrop());
        }

        // drop is an Integer written as a long; the readers take it back with getInt, so a value
        // beyond the int range would not round-trip.
        if (value.getDrop() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindLong(21, value.getDrop());
        }

        if (value.getLitersPerHectare() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindDouble(22, value.getLitersPerHectare());
        }

        if (value.getWaterHardness() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindDouble(23, value.getWaterHardness());
        }

        if (value.getMinTemperature() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindDouble(24, value.getMinTemperature());
        }

        if (value.getMaxTemperature() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindDouble(25, value.getMaxTemperature());
        }

        if (value.getWind() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindDouble(26, value.getWind());
        }

        if (value.getHumidity() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindDouble(27, value.getHumidity());
        }

        // The recipe URL is stored as plain text, with NULL when absent; the readers return it
        // unchanged.
        if (value.getRecipeUrl() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getRecipeUrl());
        }
      }
    };
    // Only the id is bound, so every other field of the Planification passed in is ignored. An
    // entity whose id matches no row deletes nothing and raises no error.
    this.__deletionAdapterOfPlanification = new EntityDeletionOrUpdateAdapter<Planification>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `planifications` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Planification value) {
        stmt.bindLong(1, value.getId());
      }
    };
    // Has the same effect as the deletion adapter but takes a bare id, so the caller does not need
    // to load or build an entity.
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM planifications WHERE id = ?";
        return _query;
      }
    };
    // Has no WHERE clause: every row in planifications is removed. This is separate from the list
    // overload of deleteAll, which removes only the given entities.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM planifications";
        return _query;
      }
    };
  }

  // assertNotSuspendingTransaction throws if this thread is inside a Room suspending transaction,
  // where a blocking call could stall it. If the insert throws, setTransactionSuccessful is
  // skipped and endTransaction in finally rolls the write back.
  @Override
  public void insert(final Planification planification) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfPlanification.insert(planification);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Binds and executes once per element inside a single transaction, so either every element is
  // written or, on failure, none is. An empty list commits an empty transaction and changes
  // nothing.
  @Override
  public void insertAll(final List<? extends Planification> planifications) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfPlanification.insert(planifications);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // handle returns the number of rows removed, which this method discards, so the caller cannot
  // tell whether a row existed.
  @Override
  public void delete(final Planification planification) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfPlanification.handle(planification);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // All entities are removed in one transaction. If one delete fails, the ones before it in the
  // list are rolled back too.
  @Override
  public void deleteAll(final List<? extends Planification> planifications) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfPlanification.handleMultiple(planifications);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Runs the base class's updateData inside one transaction. Android nests transactions on the
  // same thread, so DAO methods it calls here join this outer transaction instead of committing on
  // their own. Nothing is committed until the endTransaction below, and if updateData throws, all
  // of its writes are rolled back.
  @Override
  public void updateData(final List<Planification> items) {
    __db.beginTransaction();
    try {
      super.updateData(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // acquire hands back the shared compiled statement, or a fresh one if another call is using it,
  // and binds id to its only placeholder. An id with no matching row deletes nothing.
  @Override
  public void deleteById(final long id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after endTransaction and inside finally, so the statement goes back to the pool
      // even when the delete throws.
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  // Clears the whole table in a single statement. Observers of the LiveData readers then receive
  // empty results, or null from getAsyncPlanificationById.
  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  // Because the joins are inner, a planification whose machine_id or lot_id has no matching row in
  // machines or lots is left out of the list. Rows with status 3 or 4 are excluded, and the list
  // is sorted by id from highest to lowest.
  @Override
  public LiveData<List<PlanificationWithRelations>> getPlanifications() {
    final String _sql = "\n"
            + "        SELECT p.*, m.description AS machine_name, l.name as lot_name FROM planifications p\n"
            + "        JOIN machines m ON p.machine_id = m.id\n"
            + "        JOIN lots l ON p.lot_id = l.id\n"
            + "        WHERE p.status != 3 AND p.status != 4\n"
            + "        ORDER BY p.id DESC\n"
            + "    ";
    // The query takes no arguments. It is acquired once here and reused by every re-run of the
    // callable below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // A write to any of the three tables makes the tracker run call() again and post a new list to
    // active observers. The false flag means each run is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"planifications","machines","lots"}, false, new Callable<List<PlanificationWithRelations>>() {
      @Override
      public List<PlanificationWithRelations> call() throws Exception {
        // maybeCopy is false and no cancellation signal is passed, so the query runs to completion
        // on the cursor returned. The finally block closes the cursor even if mapping a row
        // throws.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Each column index is looked up by name once, before the loop. getColumnIndexOrThrow
          // throws if a column is missing, which would happen if a table column were renamed
          // without this code changing to match.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfLotId = CursorUtil.getColumnIndexOrThrow(_cursor, "lot_id");
          final int _cursorIndexOfMachineId = CursorUtil.getColumnIndexOrThrow(_cursor, "machine_id");
          final int _cursorIndexOfProducts = CursorUtil.getColumnIndexOrThrow(_cursor, "products");
          final int _cursorIndexOfFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "date_from");
          final int _cursorIndexOfTo = CursorUtil.getColumnIndexOrThrow(_cursor, "date_to");
          final int _cursorIndexOfApplicationFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "application_from");
          final int _cursorIndexOfApplicationTo = CursorUtil.getColumnIndexOrThrow(_cursor, "application_to");
          final int _cursorIndexOfHectares = CursorUtil.getColumnIndexOrThrow(_cursor, "hectares");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfTankSize = CursorUtil.getColumnIndexOrThrow(_cursor, "tank_size");
          final int _cursorIndexOfWorkWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "work_width");
          final int _cursorIndexOfDistanceBetweenPeaks = CursorUtil.getColumnIndexOrThrow(_cursor, "distance_between_peaks");
          final int _cursorIndexOfRefillTime = CursorUtil.getColumnIndexOrThrow(_cursor, "refill_time");
          final int _cursorIndexOfMachineSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "machine_peed");
          final int _cursorIndexOfHasInsects = CursorUtil.getColumnIndexOrThrow(_cursor, "has_insects");
          final int _cursorIndexOfHasUndergrowth = CursorUtil.getColumnIndexOrThrow(_cursor, "has_undergrowth");
          final int _cursorIndexOfHasFungus = CursorUtil.getColumnIndexOrThrow(_cursor, "has_fungus");
          final int _cursorIndexOfNeedsNutrition = CursorUtil.getColumnIndexOrThrow(_cursor, "needs_nutrition");
          final int _cursorIndexOfCrop = CursorUtil.getColumnIndexOrThrow(_cursor, "crop");
          final int _cursorIndexOfDrop = CursorUtil.getColumnIndexOrThrow(_cursor, "drop");
          final int _cursorIndexOfLitersPerHectare = CursorUtil.getColumnIndexOrThrow(_cursor, "liters_per_hectare");
          final int _cursorIndexOfWaterHardness = CursorUtil.getColumnIndexOrThrow(_cursor, "water_hardness");
          final int _cursorIndexOfMinTemperature = CursorUtil.getColumnIndexOrThrow(_cursor, "min_temperature");
          final int _cursorIndexOfMaxTemperature = CursorUtil.getColumnIndexOrThrow(_cursor, "max_temperature");
          final int _cursorIndexOfWind = CursorUtil.getColumnIndexOrThrow(_cursor, "wind");
          final int _cursorIndexOfHumidity = CursorUtil.getColumnIndexOrThrow(_cursor, "humidity");
          final int _cursorIndexOfRecipeUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "recipe_url");
          final int _cursorIndexOfMachineName = CursorUtil.getColumnIndexOrThrow(_cursor, "machine_name");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "lot_name");
          // The list is sized to the cursor's row count. A query with no rows yields an empty
          // list, not null.
          final List<PlanificationWithRelations> _result = new ArrayList<PlanificationWithRelations>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final PlanificationWithRelations _item;
            final String _tmpMachineName;
            // machine_name and lot_name come from the aliases in the SELECT. They are read before
            // the entity so the wrapper has them even when the Planification part is null.
            _tmpMachineName = _cursor.getString(_cursorIndexOfMachineName);
            final String _tmpLotName;
            _tmpLotName = _cursor.getString(_cursorIndexOfName);
            final Planification _tmpPlanification;
            // The Planification is set to null only when every column of p.* is NULL. A single
            // non-null column is enough to build the full object.
            if (!(_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfLotId) && _cursor.isNull(_cursorIndexOfMachineId) && _cursor.isNull(_cursorIndexOfProducts) && _cursor.isNull(_cursorIndexOfFrom) && _cursor.isNull(_cursorIndexOfTo) && _cursor.isNull(_cursorIndexOfApplicationFrom) && _cursor.isNull(_cursorIndexOfApplicationTo) && _cursor.isNull(_cursorIndexOfHectares) && _cursor.isNull(_cursorIndexOfStatus) && _cursor.isNull(_cursorIndexOfTankSize) && _cursor.isNull(_cursorIndexOfWorkWidth) && _cursor.isNull(_cursorIndexOfDistanceBetweenPeaks) && _cursor.isNull(_cursorIndexOfRefillTime) && _cursor.isNull(_cursorIndexOfMachineSpeed) && _cursor.isNull(_cursorIndexOfHasInsects) && _cursor.isNull(_cursorIndexOfHasUndergrowth) && _cursor.isNull(_cursorIndexOfHasFungus) && _cursor.isNull(_cursorIndexOfNeedsNutrition) && _cursor.isNull(_cursorIndexOfCrop) && _cursor.isNull(_cursorIndexOfDrop) && _cursor.isNull(_cursorIndexOfLitersPerHectare) && _cursor.isNull(_cursorIndexOfWaterHardness) && _cursor.isNull(_cursorIndexOfMinTemperature) && _cursor.isNull(_cursorIndexOfMaxTemperature) && _cursor.isNull(_cursorIndexOfWind) && _cursor.isNull(_cursorIndexOfHumidity) && _cursor.isNull(_cursorIndexOfRecipeUrl))) {
              final long _tmpId;
              // The ids are primitive longs, read without any null check.
              _tmpId = _cursor.getLong(_cursorIndexOfId);
              final long _tmpLotId;
              _tmpLotId = _cursor.getLong(_cursorIndexOfLotId);
              final long _tmpMachineId;
              _tmpMachineId = _cursor.getLong(_cursorIndexOfMachineId);
              final ArrayList<Product> _tmpProducts;
              final String _tmp;
              _tmp = _cursor.getString(_cursorIndexOfProducts);
              // Whatever string the column holds, including null, goes straight to the converter,
              // which defines what an absent product list becomes.
              _tmpProducts = __converters.stringToProducts(_tmp);
              final Date _tmpFrom;
              final Long _tmp_1;
              // A NULL column becomes a null Long here rather than a number, so the converter can
              // tell a missing date from a stored one.
              if (_cursor.isNull(_cursorIndexOfFrom)) {
                _tmp_1 = null;
              } else {
                _tmp_1 = _cursor.getLong(_cursorIndexOfFrom);
              }
              _tmpFrom = __converters.dateFromTimestamp(_tmp_1);
              final Date _tmpTo;
              final Long _tmp_2;
              if (_cursor.isNull(_cursorIndexOfTo)) {
                _tmp_2 = null;
              } else {
                _tmp_2 = _cursor.getLong(_cursorIndexOfTo);
              }
              _tmpTo = __converters.dateFromTimestamp(_tmp_2);
              final Date _tmpApplicationFrom;
              final Long _tmp_3;
              if (_cursor.isNull(_cursorIndexOfApplicationFrom)) {
                _tmp_3 = null;
              } else {
                _tmp_3 = _cursor.getLong(_cursorIndexOfApplicationFrom);
              }
              _tmpApplicationFrom = __converters.dateFromTimestamp(_tmp_3);
              final Date _tmpApplicationTo;
              final Long _tmp_4;
              if (_cursor.isNull(_cursorIndexOfApplicationTo)) {
                _tmp_4 = null;
              } else {
                _tmp_4 = _cursor.getLong(_cursorIndexOfApplicationTo);
              }
              _tmpApplicationTo = __converters.dateFromTimestamp(_tmp_4);
              final Float _tmpHectares;
              if (_cursor.isNull(_cursorIndexOfHectares)) {
                _tmpHectares = null;
              } else {
                _tmpHectares = _cursor.getFloat(_cursorIndexOfHectares);
              }
              final int _tmpStatus;
              // status is read as a primitive with no null check, matching how it is written.
              _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
              final Float _tmpTankSize;
              if (_cursor.isNull(_cursorIndexOfTankSize)) {
                _tmpTankSize = null;
              } else {
                _tmpTankSize = _cursor.getFloat(_cursorIndexOfTankSize);
              }
              final Float _tmpWorkWidth;
              if (_cursor.isNull(_cursorIndexOfWorkWidth)) {
                _tmpWorkWidth = null;
              } else {
                _tmpWorkWidth = _cursor.getFloat(_cursorIndexOfWorkWidth);
              }
              final Float _tmpDistanceBetweenPeaks;
              if (_cursor.isNull(_cursorIndexOfDistanceBetweenPeaks)) {
                _tmpDistanceBetweenPeaks = null;
              } else {
                _tmpDistanceBetweenPeaks = _cursor.getFloat(_cursorIndexOfDistanceBetweenPeaks);
              }
              final Float _tmpRefillTime;
              if (_cursor.isNull(_cursorIndexOfRefillTime)) {
                _tmpRefillTime = null;
              } else {
                _tmpRefillTime = _cursor.getFloat(_cursorIndexOfRefillTime);
              }
              final Float _tmpMachineSpeed;
              if (_cursor.isNull(_cursorIndexOfMachineSpeed)) {
                _tmpMachineSpeed = null;
              } else {
                _tmpMachineSpeed = _cursor.getFloat(_cursorIndexOfMachineSpeed);
              }
              final boolean _tmpHasInsects;
              final int _tmp_5;
              _tmp_5 = _cursor.getInt(_cursorIndexOfHasInsects);
              // Any nonzero value counts as true, the reverse of the 1 or 0 mapping used when
              // binding.
              _tmpHasInsects = _tmp_5 != 0;
              final boolean _tmpHasUndergrowth;
              final int _tmp_6;
              _tmp_6 = _cursor.getInt(_cursorIndexOfHasUndergrowth);
              _tmpHasUndergrowth = _tmp_6 != 0;
              final boolean _tmpHasFungus;
              final int _tmp_7;
              _tmp_7 = _cursor.getInt(_cursorIndexOfHasFungus);
              _tmpHasFungus = _tmp_7 != 0;
              final boolean _tmpNeedsNutrition;
              final int _tmp_8;
              _tmp_8 = _cursor.getInt(_cursorIndexOfNeedsNutrition);
              _tmpNeedsNutrition = _tmp_8 != 0;
              final String _tmpCrop;
              // getString returns null for a NULL column, so crop can come back as null.
              _tmpCrop = _cursor.getString(_cursorIndexOfCrop);
              final Integer _tmpDrop;
              if (_cursor.isNull(_cursorIndexOfDrop)) {
                _tmpDrop = null;
              } else {
                _tmpDrop = _cursor.getInt(_cursorIndexOfDrop);
              }
              final Float _tmpLitersPerHectare;
              if (_cursor.isNull(_cursorIndexOfLitersPerHectare)) {
                _tmpLitersPerHectare = null;
              } else {
                _tmpLitersPerHectare = _cursor.getFloat(_cursorIndexOfLitersPerHectare);
              }
              final Float _tmpWaterHardness;
              if (_cursor.isNull(_cursorIndexOfWaterHardness)) {
                _tmpWaterHardness = null;
              } else {
                _tmpWaterHardness = _cursor.getFloat(_cursorIndexOfWaterHardness);
              }
              final Float _tmpMinTemperature;
              if (_cursor.isNull(_cursorIndexOfMinTemperature)) {
                _tmpMinTemperature = null;
              } else {
                _tmpMinTemperature = _cursor.getFloat(_cursorIndexOfMinTemperature);
              }
              final Float _tmpMaxTemperature;
              if (_cursor.isNull(_cursorIndexOfMaxTemperature)) {
                _tmpMaxTemperature = null;
              } else {
                _tmpMaxTemperature = _cursor.getFloat(_cursorIndexOfMaxTemperature);
              }
              final Float _tmpWind;
              if (_cursor.isNull(_cursorIndexOfWind)) {
                _tmpWind = null;
              } else {
                _tmpWind = _cursor.getFloat(_cursorIndexOfWind);
              }
              final Float _tmpHumidity;
              if (_cursor.isNull(_cursorIndexOfHumidity)) {
                _tmpHumidity = null;
              } else {
                _tmpHumidity = _cursor.getFloat(_cursorIndexOfHumidity);
              }
              final String _tmpRecipeUrl;
              _tmpRecipeUrl = _cursor.getString(_cursorIndexOfRecipeUrl);
              // The arguments are passed in the same order as the columns. Adding a column means
              // updating the insert SQL, bind, the index lookups and this call together.
              _tmpPlanification = new Planification(_tmpId,_tmpLotId,_tmpMachineId,_tmpProducts,_tmpFrom,_tmpTo,_tmpApplicationFrom,_tmpApplicationTo,_tmpHectares,_tmpStatus,_tmpTankSize,_tmpWorkWidth,_tmpDistanceBetweenPeaks,_tmpRefillTime,_tmpMachineSpeed,_tmpHasInsects,_tmpHasUndergrowth,_tmpHasFungus,_tmpNeedsNutrition,_tmpCrop,_tmpDrop,_tmpLitersPerHectare,_tmpWaterHardness,_tmpMinTemperature,_tmpMaxTemperature,_tmpWind,_tmpHumidity,_tmpRecipeUrl);
            } else  {
              _tmpPlanification = null;
            }
            // One wrapper is added per cursor row, even when its Planification part is null.
            _item = new PlanificationWithRelations(_tmpPlanification,_tmpMachineName,_tmpLotName);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The shared query is released only when this callable is garbage collected, which happens
      // after nothing holds the LiveData any more. Until then, every re-run reuses the same bound
      // statement.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // The SQL is built at call time because the length of the IN list depends on status.size(), so
  // status itself must not be null. date_from is compared against from and to with BETWEEN, which
  // includes both ends. lotName is used as a LIKE pattern exactly as given, so any % wildcards
  // must come from the caller. A null from, to or lotName is bound as NULL, which makes its
  // comparison NULL and removes every row.
  @Override
  public LiveData<List<PlanificationWithRelations>> getFilteredPlanifications(Date from, Date to,
      String lotName, List<Integer> status) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("");
    _stringBuilder.append("\n");
    _stringBuilder.append("        SELECT ");
    _stringBuilder.append("p.*");
    _stringBuilder.append(", m.description AS machine_name, l.name as lot_name FROM planifications p");
    _stringBuilder.append("\n");
    _stringBuilder.append("        JOIN machines m ON p.machine_id = m.id");
    _stringBuilder.append("\n");
    _stringBuilder.append("        JOIN lots l ON p.lot_id = l.id");
    _stringBuilder.append("\n");
    _stringBuilder.append("        WHERE p.status IN (");
    // appendPlaceholders writes one ? per element, separated by commas; for three statuses that is
    // "?,?,?". An empty list writes nothing, leaving "IN ()".
    final int _inputSize = status.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    _stringBuilder.append("\n");
    _stringBuilder.append("        AND p.date_from BETWEEN ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND ");
    _stringBuilder.append("?");
    _stringBuilder.append("\n");
    _stringBuilder.append("        AND l.name LIKE ");
    _stringBuilder.append("?");
    _stringBuilder.append("\n");
    _stringBuilder.append("        ORDER BY p.id DESC");
    _stringBuilder.append("\n");
    _stringBuilder.append("    ");
    final String _sql = _stringBuilder.toString();
    // The argument count is the status count plus three. For status [1, 2], five arguments are
    // bound: the statuses at indexes 1 and 2, from at 3, to at 4 and lotName at 5.
    final int _argCount = 1 + _inputSize + 1 + 1;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Statuses are bound in list order. A null element is bound as NULL, and an IN comparison with
    // NULL is never true, so that element matches no row.
    for (Integer _item : status) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    // The index is recomputed from the list size instead of read from the loop counter; both give
    // 1 plus size here.
    _argIndex = 1 + _inputSize;
    final Long _tmp;
    // The bound is converted with the same converter the insert uses, so BETWEEN compares values
    // in the same units as the stored date_from.
    _tmp = __converters.dateToTimestamp(from);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp);
    }
    _argIndex = 1 + _inputSize + 1;
    final Long _tmp_1;
    _tmp_1 = __converters.dateToTimestamp(to);
    if (_tmp_1 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp_1);
    }
    // lotName always takes the last index, after all the statuses and the two dates.
    _argIndex = 1 + _inputSize + 1 + 1;
    if (lotName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, lotName);
    }
    // Every argument is bound before the LiveData is created. Later changes to the caller's list,
    // dates or name do not affect this LiveData, so changing the filter needs a new call and a new
    // LiveData.
    return __db.getInvalidationTracker().createLiveData(new String[]{"planifications","machines","lots"}, false, new Callable<List<PlanificationWithRelations>>() {
      @Override
      public List<PlanificationWithRelations> call() throws Exception {
        // Each re-run executes the same statement with the arguments bound above, against the
        // current table contents.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // The same name-based index lookup as in getPlanifications; the filter changes which
          // rows come back, not which columns.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfLotId = CursorUtil.getColumnIndexOrThrow(_cursor, "lot_id");
          final int _cursorIndexOfMachineId = CursorUtil.getColumnIndexOrThrow(_cursor, "machine_id");
          final int _cursorIndexOfProducts = CursorUtil.getColumnIndexOrThrow(_cursor, "products");
          final int _cursorIndexOfFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "date_from");
          final int _cursorIndexOfTo = CursorUtil.getColumnIndexOrThrow(_cursor, "date_to");
          final int _cursorIndexOfApplicationFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "application_from");
          final int _cursorIndexOfApplicationTo = CursorUtil.getColumnIndexOrThrow(_cursor, "application_to");
          final int _cursorIndexOfHectares = CursorUtil.getColumnIndexOrThrow(_cursor, "hectares");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfTankSize = CursorUtil.getColumnIndexOrThrow(_cursor, "tank_size");
          final int _cursorIndexOfWorkWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "work_width");
          final int _cursorIndexOfDistanceBetweenPeaks = CursorUtil.getColumnIndexOrThrow(_cursor, "distance_between_peaks");
          final int _cursorIndexOfRefillTime = CursorUtil.getColumnIndexOrThrow(_cursor, "refill_time");
          final int _cursorIndexOfMachineSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "machine_peed");
          final int _cursorIndexOfHasInsects = CursorUtil.getColumnIndexOrThrow(_cursor, "has_insects");
          final int _cursorIndexOfHasUndergrowth = CursorUtil.getColumnIndexOrThrow(_cursor, "has_undergrowth");
          final int _cursorIndexOfHasFungus = CursorUtil.getColumnIndexOrThrow(_cursor, "has_fungus");
          final int _cursorIndexOfNeedsNutrition = CursorUtil.getColumnIndexOrThrow(_cursor, "needs_nutrition");
          final int _cursorIndexOfCrop = CursorUtil.getColumnIndexOrThrow(_cursor, "crop");
          final int _cursorIndexOfDrop = CursorUtil.getColumnIndexOrThrow(_cursor, "drop");
          final int _cursorIndexOfLitersPerHectare = CursorUtil.getColumnIndexOrThrow(_cursor, "liters_per_hectare");
          final int _cursorIndexOfWaterHardness = CursorUtil.getColumnIndexOrThrow(_cursor, "water_hardness");
          final int _cursorIndexOfMinTemperature = CursorUtil.getColumnIndexOrThrow(_cursor, "min_temperature");
          final int _cursorIndexOfMaxTemperature = CursorUtil.getColumnIndexOrThrow(_cursor, "max_temperature");
          final int _cursorIndexOfWind = CursorUtil.getColumnIndexOrThrow(_cursor, "wind");
          final int _cursorIndexOfHumidity = CursorUtil.getColumnIndexOrThrow(_cursor, "humidity");
          final int _cursorIndexOfRecipeUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "recipe_url");
          final int _cursorIndexOfMachineName = CursorUtil.getColumnIndexOrThrow(_cursor, "machine_name");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "lot_name");
          // If no row passes the filters, the result is an empty list, not null.
          final List<PlanificationWithRelations> _result = new ArrayList<PlanificationWithRelations>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final PlanificationWithRelations _item_1;
            final String _tmpMachineName;
            _tmpMachineName = _cursor.getString(_cursorIndexOfMachineName);
            final String _tmpLotName;
            _tmpLotName = _cursor.getString(_cursorIndexOfName);
            final Planification _tmpPlanification;
            // The Planification is null only when every column of p.* is NULL, the same rule as
            // the unfiltered reader.
            if (!(_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfLotId) && _cursor.isNull(_cursorIndexOfMachineId) && _cursor.isNull(_cursorIndexOfProducts) && _cursor.isNull(_cursorIndexOfFrom) && _cursor.isNull(_cursorIndexOfTo) && _cursor.isNull(_cursorIndexOfApplicationFrom) && _cursor.isNull(_cursorIndexOfApplicationTo) && _cursor.isNull(_cursorIndexOfHectares) && _cursor.isNull(_cursorIndexOfStatus) && _cursor.isNull(_cursorIndexOfTankSize) && _cursor.isNull(_cursorIndexOfWorkWidth) && _cursor.isNull(_cursorIndexOfDistanceBetweenPeaks) && _cursor.isNull(_cursorIndexOfRefillTime) && _cursor.isNull(_cursorIndexOfMachineSpeed) && _cursor.isNull(_cursorIndexOfHasInsects) && _cursor.isNull(_cursorIndexOfHasUndergrowth) && _cursor.isNull(_cursorIndexOfHasFungus) && _cursor.isNull(_cursorIndexOfNeedsNutrition) && _cursor.isNull(_cursorIndexOfCrop) && _cursor.isNull(_cursorIndexOfDrop) && _cursor.isNull(_cursorIndexOfLitersPerHectare) && _cursor.isNull(_cursorIndexOfWaterHardness) && _cursor.isNull(_cursorIndexOfMinTemperature) && _cursor.isNull(_cursorIndexOfMaxTemperature) && _cursor.isNull(_cursorIndexOfWind) && _cursor.isNull(_cursorIndexOfHumidity) && _cursor.isNull(_cursorIndexOfRecipeUrl))) {
              final long _tmpId;
              _tmpId = _cursor.getLong(_cursorIndexOfId);
              final long _tmpLotId;
              _tmpLotId = _cursor.getLong(_cursorIndexOfLotId);
              final long _tmpMachineId;
              _tmpMachineId = _cursor.getLong(_cursorIndexOfMachineId);
              final ArrayList<Product> _tmpProducts;
              final String _tmp_2;
              _tmp_2 = _cursor.getString(_cursorIndexOfProducts);
              // Products are decoded through the same converter used when the row was written.
              _tmpProducts = __converters.stringToProducts(_tmp_2);
              final Date _tmpFrom;
              final Long _tmp_3;
              if (_cursor.isNull(_cursorIndexOfFrom)) {
                _tmp_3 = null;
              } else {
                _tmp_3 = _cursor.getLong(_cursorIndexOfFrom);
              }
              _tmpFrom = __converters.dateFromTimestamp(_tmp_3);
              final Date _tmpTo;
              final Long _tmp_4;
              if (_cursor.isNull(_cursorIndexOfTo)) {
                _tmp_4 = null;
              } else {
                _tmp_4 = _cursor.getLong(_cursorIndexOfTo);
              }
              _tmpTo = __converters.dateFromTimestamp(_tmp_4);
              final Date _tmpApplicationFrom;
              final Long _tmp_5;
              if (_cursor.isNull(_cursorIndexOfApplicationFrom)) {
                _tmp_5 = null;
              } else {
                _tmp_5 = _cursor.getLong(_cursorIndexOfApplicationFrom);
              }
              _tmpApplicationFrom = __converters.dateFromTimestamp(_tmp_5);
              final Date _tmpApplicationTo;
              final Long _tmp_6;
              if (_cursor.isNull(_cursorIndexOfApplicationTo)) {
                _tmp_6 = null;
              } else {
                _tmp_6 = _cursor.getLong(_cursorIndexOfApplicationTo);
              }
              _tmpApplicationTo = __converters.dateFromTimestamp(_tmp_6);
              final Float _tmpHectares;
              if (_cursor.isNull(_cursorIndexOfHectares)) {
                _tmpHectares = null;
              } else {
                _tmpHectares = _cursor.getFloat(_cursorIndexOfHectares);
              }
              final int _tmpStatus;
              // status is read as an int, so a row reaching here has one of the values bound into
              // the IN list.
              _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
              final Float _tmpTankSize;
              if (_cursor.isNull(_cursorIndexOfTankSize)) {
                _tmpTankSize = null;
              } else {
                _tmpTankSize = _cursor.getFloat(_cursorIndexOfTankSize);
              }
              final Float _tmpWorkWidth;
              if (_cursor.isNull(_cursorIndexOfWorkWidth)) {
                _tmpWorkWidth = null;
              } else {
                _tmpWorkWidth = _cursor.getFloat(_cursorIndexOfWorkWidth);
              }
              final Float _tmpDistanceBetweenPeaks;
              if (_cursor.isNull(_cursorIndexOfDistanceBetweenPeaks)) {
                _tmpDistanceBetweenPeaks = null;
              } else {
                _tmpDistanceBetweenPeaks = _cursor.getFloat(_cursorIndexOfDistanceBetweenPeaks);
              }
              final Float _tmpRefillTime;
              if (_cursor.isNull(_cursorIndexOfRefillTime)) {
                _tmpRefillTime = null;
              } else {
                _tmpRefillTime = _cursor.getFloat(_cursorIndexOfRefillTime);
              }
              final Float _tmpMachineSpeed;
              if (_cursor.isNull(_cursorIndexOfMachineSpeed)) {
                _tmpMachineSpeed = null;
              } else {
                _tmpMachineSpeed = _cursor.getFloat(_cursorIndexOfMachineSpeed);
              }
              final boolean _tmpHasInsects;
              final int _tmp_7;
              _tmp_7 = _cursor.getInt(_cursorIndexOfHasInsects);
              // Any nonzero value counts as true for each of the four flags below.
              _tmpHasInsects = _tmp_7 != 0;
              final boolean _tmpHasUndergrowth;
              final int _tmp_8;
              _tmp_8 = _cursor.getInt(_cursorIndexOfHasUndergrowth);
              _tmpHasUndergrowth = _tmp_8 != 0;
              final boolean _tmpHasFungus;
              final int _tmp_9;
              _tmp_9 = _cursor.getInt(_cursorIndexOfHasFungus);
              _tmpHasFungus = _tmp_9 != 0;
              final boolean _tmpNeedsNutrition;
              final int _tmp_10;
              _tmp_10 = _cursor.getInt(_cursorIndexOfNeedsNutrition);
              _tmpNeedsNutrition = _tmp_10 != 0;
              final String _tmpCrop;
              _tmpCrop = _cursor.getString(_cursorIndexOfCrop);
              final Integer _tmpDrop;
              if (_cursor.isNull(_cursorIndexOfDrop)) {
                _tmpDrop = null;
              } else {
                _tmpDrop = _cursor.getInt(_cursorIndexOfDrop);
              }
              final Float _tmpLitersPerHectare;
              if (_cursor.isNull(_cursorIndexOfLitersPerHectare)) {
                _tmpLitersPerHectare = null;
              } else {
                _tmpLitersPerHectare = _cursor.getFloat(_cursorIndexOfLitersPerHectare);
              }
              final Float _tmpWaterHardness;
              if (_cursor.isNull(_cursorIndexOfWaterHardness)) {
                _tmpWaterHardness = null;
              } else {
                _tmpWaterHardness = _cursor.getFloat(_cursorIndexOfWaterHardness);
              }
              final Float _tmpMinTemperature;
              if (_cursor.isNull(_cursorIndexOfMinTemperature)) {
                _tmpMinTemperature = null;
              } else {
                _tmpMinTemperature = _cursor.getFloat(_cursorIndexOfMinTemperature);
              }
              final Float _tmpMaxTemperature;
              if (_cursor.isNull(_cursorIndexOfMaxTemperature)) {
                _tmpMaxTemperature = null;
              } else {
                _tmpMaxTemperature = _cursor.getFloat(_cursorIndexOfMaxTemperature);
              }
              final Float _tmpWind;
              if (_cursor.isNull(_cursorIndexOfWind)) {
                _tmpWind = null;
              } else {
                _tmpWind = _cursor.getFloat(_cursorIndexOfWind);
              }
              final Float _tmpHumidity;
              if (_cursor.isNull(_cursorIndexOfHumidity)) {
                _tmpHumidity = null;
              } else {
                _tmpHumidity = _cursor.getFloat(_cursorIndexOfHumidity);
              }
              final String _tmpRecipeUrl;
              _tmpRecipeUrl = _cursor.getString(_cursorIndexOfRecipeUrl);
              // Built from the row with its arguments in column order; any mismatch with the
              // constructor's parameter order would silently swap fields of the same type.
              _tmpPlanification = new Planification(_tmpId,_tmpLotId,_tmpMachineId,_tmpProducts,_tmpFrom,_tmpTo,_tmpApplicationFrom,_tmpApplicationTo,_tmpHectares,_tmpStatus,_tmpTankSize,_tmpWorkWidth,_tmpDistanceBetweenPeaks,_tmpRefillTime,_tmpMachineSpeed,_tmpHasInsects,_tmpHasUndergrowth,_tmpHasFungus,_tmpNeedsNutrition,_tmpCrop,_tmpDrop,_tmpLitersPerHectare,_tmpWaterHardness,_tmpMinTemperature,_tmpMaxTemperature,_tmpWind,_tmpHumidity,_tmpRecipeUrl);
            } else  {
              _tmpPlanification = null;
            }
            // Pairs the entity with the joined names in one wrapper per row.
            _item_1 = new PlanificationWithRelations(_tmpPlanification,_tmpMachineName,_tmpLotName);
            _result.add(_item_1);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Releases the bound query once the callable is collected; until then the filter values
      // bound at creation stay fixed.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Blocks the calling thread and returns a single wrapper, or null when no row matches. Room
  // rejects this query on the main thread unless the database was built to allow it. The inner
  // joins mean a planification whose machine or lot row is missing also returns null.
  @Override
  public PlanificationWithRelations getPlanificationById(long planificationId) {
    final String _sql = "\n"
            + "        SELECT p.*, m.description AS machine_name, l.name as lot_name FROM planifications p\n"
            + "        JOIN machines m ON p.machine_id = m.id\n"
            + "        JOIN lots l ON p.lot_id = l.id\n"
            + "        WHERE p.id = ?\n"
            + "    ";
    // One argument: the id is bound to the WHERE placeholder.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, planificationId);
    // Throws if called from inside a suspending transaction, as the write methods do.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The same column lookups as the list readers, since the SELECT list is identical.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfLotId = CursorUtil.getColumnIndexOrThrow(_cursor, "lot_id");
      final int _cursorIndexOfMachineId = CursorUtil.getColumnIndexOrThrow(_cursor, "machine_id");
      final int _cursorIndexOfProducts = CursorUtil.getColumnIndexOrThrow(_cursor, "products");
      final int _cursorIndexOfFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "date_from");
      final int _cursorIndexOfTo = CursorUtil.getColumnIndexOrThrow(_cursor, "date_to");
      final int _cursorIndexOfApplicationFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "application_from");
      final int _cursorIndexOfApplicationTo = CursorUtil.getColumnIndexOrThrow(_cursor, "application_to");
      final int _cursorIndexOfHectares = CursorUtil.getColumnIndexOrThrow(_cursor, "hectares");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfTankSize = CursorUtil.getColumnIndexOrThrow(_cursor, "tank_size");
      final int _cursorIndexOfWorkWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "work_width");
      final int _cursorIndexOfDistanceBetweenPeaks = CursorUtil.getColumnIndexOrThrow(_cursor, "distance_between_peaks");
      final int _cursorIndexOfRefillTime = CursorUtil.getColumnIndexOrThrow(_cursor, "refill_time");
      final int _cursorIndexOfMachineSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "machine_peed");
      final int _cursorIndexOfHasInsects = CursorUtil.getColumnIndexOrThrow(_cursor, "has_insects");
      final int _cursorIndexOfHasUndergrowth = CursorUtil.getColumnIndexOrThrow(_cursor, "has_undergrowth");
      final int _cursorIndexOfHasFungus = CursorUtil.getColumnIndexOrThrow(_cursor, "has_fungus");
      final int _cursorIndexOfNeedsNutrition = CursorUtil.getColumnIndexOrThrow(_cursor, "needs_nutrition");
      final int _cursorIndexOfCrop = CursorUtil.getColumnIndexOrThrow(_cursor, "crop");
      final int _cursorIndexOfDrop = CursorUtil.getColumnIndexOrThrow(_cursor, "drop");
      final int _cursorIndexOfLitersPerHectare = CursorUtil.getColumnIndexOrThrow(_cursor, "liters_per_hectare");
      final int _cursorIndexOfWaterHardness = CursorUtil.getColumnIndexOrThrow(_cursor, "water_hardness");
      final int _cursorIndexOfMinTemperature = CursorUtil.getColumnIndexOrThrow(_cursor, "min_temperature");
      final int _cursorIndexOfMaxTemperature = CursorUtil.getColumnIndexOrThrow(_cursor, "max_temperature");
      final int _cursorIndexOfWind = CursorUtil.getColumnIndexOrThrow(_cursor, "wind");
      final int _cursorIndexOfHumidity = CursorUtil.getColumnIndexOrThrow(_cursor, "humidity");
      final int _cursorIndexOfRecipeUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "recipe_url");
      final int _cursorIndexOfMachineName = CursorUtil.getColumnIndexOrThrow(_cursor, "machine_name");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "lot_name");
      final PlanificationWithRelations _result;
      // Only the first row is read. If the cursor is empty, the method returns null rather than a
      // wrapper holding a null Planification.
      if(_cursor.moveToFirst()) {
        final String _tmpMachineName;
        _tmpMachineName = _cursor.getString(_cursorIndexOfMachineName);
        final String _tmpLotName;
        _tmpLotName = _cursor.getString(_cursorIndexOfName);
        final Planification _tmpPlanification;
        // If every column of p.* is NULL, the wrapper is built around a null Planification.
        if (!(_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfLotId) && _cursor.isNull(_cursorIndexOfMachineId) && _cursor.isNull(_cursorIndexOfProducts) && _cursor.isNull(_cursorIndexOfFrom) && _cursor.isNull(_cursorIndexOfTo) && _cursor.isNull(_cursorIndexOfApplicationFrom) && _cursor.isNull(_cursorIndexOfApplicationTo) && _cursor.isNull(_cursorIndexOfHectares) && _cursor.isNull(_cursorIndexOfStatus) && _cursor.isNull(_cursorIndexOfTankSize) && _cursor.isNull(_cursorIndexOfWorkWidth) && _cursor.isNull(_cursorIndexOfDistanceBetweenPeaks) && _cursor.isNull(_cursorIndexOfRefillTime) && _cursor.isNull(_cursorIndexOfMachineSpeed) && _cursor.isNull(_cursorIndexOfHasInsects) && _cursor.isNull(_cursorIndexOfHasUndergrowth) && _cursor.isNull(_cursorIndexOfHasFungus) && _cursor.isNull(_cursorIndexOfNeedsNutrition) && _cursor.isNull(_cursorIndexOfCrop) && _cursor.isNull(_cursorIndexOfDrop) && _cursor.isNull(_cursorIndexOfLitersPerHectare) && _cursor.isNull(_cursorIndexOfWaterHardness) && _cursor.isNull(_cursorIndexOfMinTemperature) && _cursor.isNull(_cursorIndexOfMaxTemperature) && _cursor.isNull(_cursorIndexOfWind) && _cursor.isNull(_cursorIndexOfHumidity) && _cursor.isNull(_cursorIndexOfRecipeUrl))) {
          final long _tmpId;
          _tmpId = _cursor.getLong(_cursorIndexOfId);
          final long _tmpLotId;
          _tmpLotId = _cursor.getLong(_cursorIndexOfLotId);
          final long _tmpMachineId;
          _tmpMachineId = _cursor.getLong(_cursorIndexOfMachineId);
          final ArrayList<Product> _tmpProducts;
          final String _tmp;
          _tmp = _cursor.getString(_cursorIndexOfProducts);
          _tmpProducts = __converters.stringToProducts(_tmp);
          final Date _tmpFrom;
          final Long _tmp_1;
          if (_cursor.isNull(_cursorIndexOfFrom)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _cursor.getLong(_cursorIndexOfFrom);
          }
          _tmpFrom = __converters.dateFromTimestamp(_tmp_1);
          final Date _tmpTo;
          final Long _tmp_2;
          if (_cursor.isNull(_cursorIndexOfTo)) {
            _tmp_2 = null;
          } else {
            _tmp_2 = _cursor.getLong(_cursorIndexOfTo);
          }
          _tmpTo = __converters.dateFromTimestamp(_tmp_2);
          final Date _tmpApplicationFrom;
          final Long _tmp_3;
          if (_cursor.isNull(_cursorIndexOfApplicationFrom)) {
            _tmp_3 = null;
          } else {
            _tmp_3 = _cursor.getLong(_cursorIndexOfApplicationFrom);
          }
          _tmpApplicationFrom = __converters.dateFromTimestamp(_tmp_3);
          final Date _tmpApplicationTo;
          final Long _tmp_4;
          if (_cursor.isNull(_cursorIndexOfApplicationTo)) {
            _tmp_4 = null;
          } else {
            _tmp_4 = _cursor.getLong(_cursorIndexOfApplicationTo);
          }
          _tmpApplicationTo = __converters.dateFromTimestamp(_tmp_4);
          final Float _tmpHectares;
          if (_cursor.isNull(_cursorIndexOfHectares)) {
            _tmpHectares = null;
          } else {
            _tmpHectares = _cursor.getFloat(_cursorIndexOfHectares);
          }
          final int _tmpStatus;
          _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
          final Float _tmpTankSize;
          if (_cursor.isNull(_cursorIndexOfTankSize)) {
            _tmpTankSize = null;
          } else {
            _tmpTankSize = _cursor.getFloat(_cursorIndexOfTankSize);
          }
          final Float _tmpWorkWidth;
          if (_cursor.isNull(_cursorIndexOfWorkWidth)) {
            _tmpWorkWidth = null;
          } else {
            _tmpWorkWidth = _cursor.getFloat(_cursorIndexOfWorkWidth);
          }
          final Float _tmpDistanceBetweenPeaks;
          if (_cursor.isNull(_cursorIndexOfDistanceBetweenPeaks)) {
            _tmpDistanceBetweenPeaks = null;
          } else {
            _tmpDistanceBetweenPeaks = _cursor.getFloat(_cursorIndexOfDistanceBetweenPeaks);
          }
          final Float _tmpRefillTime;
          if (_cursor.isNull(_cursorIndexOfRefillTime)) {
            _tmpRefillTime = null;
          } else {
            _tmpRefillTime = _cursor.getFloat(_cursorIndexOfRefillTime);
          }
          final Float _tmpMachineSpeed;
          if (_cursor.isNull(_cursorIndexOfMachineSpeed)) {
            _tmpMachineSpeed = null;
          } else {
            _tmpMachineSpeed = _cursor.getFloat(_cursorIndexOfMachineSpeed);
          }
          final boolean _tmpHasInsects;
          final int _tmp_5;
          _tmp_5 = _cursor.getInt(_cursorIndexOfHasInsects);
          _tmpHasInsects = _tmp_5 != 0;
          final boolean _tmpHasUndergrowth;
          final int _tmp_6;
          _tmp_6 = _cursor.getInt(_cursorIndexOfHasUndergrowth);
          _tmpHasUndergrowth = _tmp_6 != 0;
          final boolean _tmpHasFungus;
          final int _tmp_7;
          _tmp_7 = _cursor.getInt(_cursorIndexOfHasFungus);
          _tmpHasFungus = _tmp_7 != 0;
          final boolean _tmpNeedsNutrition;
          final int _tmp_8;
          _tmp_8 = _cursor.getInt(_cursorIndexOfNeedsNutrition);
          _tmpNeedsNutrition = _tmp_8 != 0;
          final String _tmpCrop;
          _tmpCrop = _cursor.getString(_cursorIndexOfCrop);
          final Integer _tmpDrop;
          if (_cursor.isNull(_cursorIndexOfDrop)) {
            _tmpDrop = null;
          } else {
            _tmpDrop = _cursor.getInt(_cursorIndexOfDrop);
          }
          final Float _tmpLitersPerHectare;
          if (_cursor.isNull(_cursorIndexOfLitersPerHectare)) {
            _tmpLitersPerHectare = null;
          } else {
            _tmpLitersPerHectare = _cursor.getFloat(_cursorIndexOfLitersPerHectare);
          }
          final Float _tmpWaterHardness;
          if (_cursor.isNull(_cursorIndexOfWaterHardness)) {
            _tmpWaterHardness = null;
          } else {
            _tmpWaterHardness = _cursor.getFloat(_cursorIndexOfWaterHardness);
          }
          final Float _tmpMinTemperature;
          if (_cursor.isNull(_cursorIndexOfMinTemperature)) {
            _tmpMinTemperature = null;
          } else {
            _tmpMinTemperature = _cursor.getFloat(_cursorIndexOfMinTemperature);
          }
          final Float _tmpMaxTemperature;
          if (_cursor.isNull(_cursorIndexOfMaxTemperature)) {
            _tmpMaxTemperature = null;
          } else {
            _tmpMaxTemperature = _cursor.getFloat(_cursorIndexOfMaxTemperature);
          }
          final Float _tmpWind;
          if (_cursor.isNull(_cursorIndexOfWind)) {
            _tmpWind = null;
          } else {
            _tmpWind = _cursor.getFloat(_cursorIndexOfWind);
          }
          final Float _tmpHumidity;
          if (_cursor.isNull(_cursorIndexOfHumidity)) {
            _tmpHumidity = null;
          } else {
            _tmpHumidity = _cursor.getFloat(_cursorIndexOfHumidity);
          }
          final String _tmpRecipeUrl;
          _tmpRecipeUrl = _cursor.getString(_cursorIndexOfRecipeUrl);
          _tmpPlanification = new Planification(_tmpId,_tmpLotId,_tmpMachineId,_tmpProducts,_tmpFrom,_tmpTo,_tmpApplicationFrom,_tmpApplicationTo,_tmpHectares,_tmpStatus,_tmpTankSize,_tmpWorkWidth,_tmpDistanceBetweenPeaks,_tmpRefillTime,_tmpMachineSpeed,_tmpHasInsects,_tmpHasUndergrowth,_tmpHasFungus,_tmpNeedsNutrition,_tmpCrop,_tmpDrop,_tmpLitersPerHectare,_tmpWaterHardness,_tmpMinTemperature,_tmpMaxTemperature,_tmpWind,_tmpHumidity,_tmpRecipeUrl);
        } else  {
          _tmpPlanification = null;
        }
        // The joined machine and lot names are attached to the wrapper whether or not the
        // Planification part is null.
        _result = new PlanificationWithRelations(_tmpPlanification,_tmpMachineName,_tmpLotName);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed first. The query is then released at once, because unlike the
      // LiveData readers no callable keeps it for later runs.
      _cursor.close();
      _statement.release();
    }
  }

  // Unlike the other readers this one has no joins, so a planification whose machine or lot row is
  // missing is still returned. It observes only planifications, so changes to machines or lots do
  // not trigger a re-run. Once the row is deleted, observers receive null.
  @Override
  public LiveData<Planification> getAsyncPlanificationById(long planificationId) {
    final String _sql = "SELECT * FROM planifications WHERE id = ?";
    // The id is bound once; each re-run looks up the same id.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, planificationId);
    // Watching only planifications means the tracker re-runs this query after any write to that
    // table, even one that touches other rows.
    return __db.getInvalidationTracker().createLiveData(new String[]{"planifications"}, false, new Callable<Planification>() {
      @Override
      public Planification call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // There are no machine_name or lot_name lookups, because SELECT * here returns only the
          // table's own columns.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfLotId = CursorUtil.getColumnIndexOrThrow(_cursor, "lot_id");
          final int _cursorIndexOfMachineId = CursorUtil.getColumnIndexOrThrow(_cursor, "machine_id");
          final int _cursorIndexOfProducts = CursorUtil.getColumnIndexOrThrow(_cursor, "products");
          final int _cursorIndexOfFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "date_from");
          final int _cursorIndexOfTo = CursorUtil.getColumnIndexOrThrow(_cursor, "date_to");
          final int _cursorIndexOfApplicationFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "application_from");
          final int _cursorIndexOfApplicationTo = CursorUtil.getColumnIndexOrThrow(_cursor, "application_to");
          final int _cursorIndexOfHectares = CursorUtil.getColumnIndexOrThrow(_cursor, "hectares");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfTankSize = CursorUtil.getColumnIndexOrThrow(_cursor, "tank_size");
          final int _cursorIndexOfWorkWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "work_width");
          final int _cursorIndexOfDistanceBetweenPeaks = CursorUtil.getColumnIndexOrThrow(_cursor, "distance_between_peaks");
          final int _cursorIndexOfRefillTime = CursorUtil.getColumnIndexOrThrow(_cursor, "refill_time");
          final int _cursorIndexOfMachineSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "machine_peed");
          final int _cursorIndexOfHasInsects = CursorUtil.getColumnIndexOrThrow(_cursor, "has_insects");
          final int _cursorIndexOfHasUndergrowth = CursorUtil.getColumnIndexOrThrow(_cursor, "has_undergrowth");
          final int _cursorIndexOfHasFungus = CursorUtil.getColumnIndexOrThrow(_cursor, "has_fungus");
          final int _cursorIndexOfNeedsNutrition = CursorUtil.getColumnIndexOrThrow(_cursor, "needs_nutrition");
          final int _cursorIndexOfCrop = CursorUtil.getColumnIndexOrThrow(_cursor, "crop");
          final int _cursorIndexOfDrop = CursorUtil.getColumnIndexOrThrow(_cursor, "drop");
          final int _cursorIndexOfLitersPerHectare = CursorUtil.getColumnIndexOrThrow(_cursor, "liters_per_hectare");
          final int _cursorIndexOfWaterHardness = CursorUtil.getColumnIndexOrThrow(_cursor, "water_hardness");
          final int _cursorIndexOfMinTemperature = CursorUtil.getColumnIndexOrThrow(_cursor, "min_temperature");
          final int _cursorIndexOfMaxTemperature = CursorUtil.getColumnIndexOrThrow(_cursor, "max_temperature");
          final int _cursorIndexOfWind = CursorUtil.getColumnIndexOrThrow(_cursor, "wind");
          final int _cursorIndexOfHumidity = CursorUtil.getColumnIndexOrThrow(_cursor, "humidity");
          final int _cursorIndexOfRecipeUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "recipe_url");
          final Planification _result;
          // There is no all-NULL check: if a row exists, a Planification is built from it
          // directly, and otherwise null is returned.
          if(_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpLotId;
            _tmpLotId = _cursor.getLong(_cursorIndexOfLotId);
            final long _tmpMachineId;
            _tmpMachineId = _cursor.getLong(_cursorIndexOfMachineId);
            final ArrayList<Product> _tmpProducts;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfProducts);
            // Products pass through the same converter as in the joined readers, so both paths
            // decode a row identically.
            _tmpProducts = __converters.stringToProducts(_tmp);
            final Date _tmpFrom;
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfFrom)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfFrom);
            }
            _tmpFrom = __converters.dateFromTimestamp(_tmp_1);
            final Date _tmpTo;
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfTo)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfTo);
            }
            _tmpTo = __converters.dateFromTimestamp(_tmp_2);
            final Date _tmpApplicationFrom;
            final Long _tmp_3;
            if (_cursor.isNull(_cursorIndexOfApplicationFrom)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getLong(_cursorIndexOfApplicationFrom);
            }
            _tmpApplicationFrom = __converters.dateFromTimestamp(_tmp_3);
            final Date _tmpApplicationTo;
            final Long _tmp_4;
            if (_cursor.isNull(_cursorIndexOfApplicationTo)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getLong(_cursorIndexOfApplicationTo);
            }
            _tmpApplicationTo = __converters.dateFromTimestamp(_tmp_4);
            final Float _tmpHectares;
            if (_cursor.isNull(_cursorIndexOfHectares)) {
              _tmpHectares = null;
            } else {
              _tmpHectares = _cursor.getFloat(_cursorIndexOfHectares);
            }
            final int _tmpStatus;
            _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
            final Float _tmpTankSize;
            if (_cursor.isNull(_cursorIndexOfTankSize)) {
              _tmpTankSize = null;
            } else {
              _tmpTankSize = _cursor.getFloat(_cursorIndexOfTankSize);
            }
            final Float _tmpWorkWidth;
            if (_cursor.isNull(_cursorIndexOfWorkWidth)) {
              _tmpWorkWidth = null;
            } else {
              _tmpWorkWidth = _cursor.getFloat(_cursorIndexOfWorkWidth);
            }
            final Float _tmpDistanceBetweenPeaks;
            if (_cursor.isNull(_cursorIndexOfDistanceBetweenPeaks)) {
              _tmpDistanceBetweenPeaks = null;
            } else {
              _tmpDistanceBetweenPeaks = _cursor.getFloat(_cursorIndexOfDistanceBetweenPeaks);
            }
            final Float _tmpRefillTime;
            if (_cursor.isNull(_cursorIndexOfRefillTime)) {
              _tmpRefillTime = null;
            } else {
              _tmpRefillTime = _cursor.getFloat(_cursorIndexOfRefillTime);
            }
            final Float _tmpMachineSpeed;
            if (_cursor.isNull(_cursorIndexOfMachineSpeed)) {
              _tmpMachineSpeed = null;
            } else {
              _tmpMachineSpeed = _cursor.getFloat(_cursorIndexOfMachineSpeed);
            }
            final boolean _tmpHasInsects;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfHasInsects);
            _tmpHasInsects = _tmp_5 != 0;
            final boolean _tmpHasUndergrowth;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfHasUndergrowth);
            _tmpHasUndergrowth = _tmp_6 != 0;
            final boolean _tmpHasFungus;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfHasFungus);
            _tmpHasFungus = _tmp_7 != 0;
            final boolean _tmpNeedsNutrition;
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfNeedsNutrition);
            // Any nonzero value counts as true, as in the other readers.
            _tmpNeedsNutrition = _tmp_8 != 0;
            final String _tmpCrop;
            _tmpCrop = _cursor.getString(_cursorIndexOfCrop);
            final Integer _tmpDrop;
            if (_cursor.isNull(_cursorIndexOfDrop)) {
              _tmpDrop = null;
            } else {
              _tmpDrop = _cursor.getInt(_cursorIndexOfDrop);
            }
            final Float _tmpLitersPerHectare;
            if (_cursor.isNull(_cursorIndexOfLitersPerHectare)) {
              _tmpLitersPerHectare = null;
            } else {
              _tmpLitersPerHectare = _cursor.getFloat(_cursorIndexOfLitersPerHectare);
            }
            final Float _tmpWaterHardness;
            if (_cursor.isNull(_cursorIndexOfWaterHardness)) {
              _tmpWaterHardness = null;
            } else {
              _tmpWaterHardness = _cursor.getFloat(_cursorIndexOfWaterHardness);
            }
            final Float _tmpMinTemperature;
            if (_cursor.isNull(_cursorIndexOfMinTemperature)) {
              _tmpMinTemperature = null;
            } else {
              _tmpMinTemperature = _cursor.getFloat(_cursorIndexOfMinTemperature);
            }
            final Float _tmpMaxTemperature;
            if (_cursor.isNull(_cursorIndexOfMaxTemperature)) {
              _tmpMaxTemperature = null;
            } else {
              _tmpMaxTemperature = _cursor.getFloat(_cursorIndexOfMaxTemperature);
            }
            final Float _tmpWind;
            if (_cursor.isNull(_cursorIndexOfWind)) {
              _tmpWind = null;
            } else {
              _tmpWind = _cursor.getFloat(_cursorIndexOfWind);
            }
            final Float _tmpHumidity;
            if (_cursor.isNull(_cursorIndexOfHumidity)) {
              _tmpHumidity = null;
            } else {
              _tmpHumidity = _cursor.getFloat(_cursorIndexOfHumidity);
            }
            final String _tmpRecipeUrl;
            _tmpRecipeUrl = _cursor.getString(_cursorIndexOfRecipeUrl);
            // The constructor receives values in column order, the same as the other three
            // readers.
            _result = new Planification(_tmpId,_tmpLotId,_tmpMachineId,_tmpProducts,_tmpFrom,_tmpTo,_tmpApplicationFrom,_tmpApplicationTo,_tmpHectares,_tmpStatus,_tmpTankSize,_tmpWorkWidth,_tmpDistanceBetweenPeaks,_tmpRefillTime,_tmpMachineSpeed,_tmpHasInsects,_tmpHasUndergrowth,_tmpHasFungus,_tmpNeedsNutrition,_tmpCrop,_tmpDrop,_tmpLitersPerHectare,_tmpWaterHardness,_tmpMinTemperature,_tmpMaxTemperature,_tmpWind,_tmpHumidity,_tmpRecipeUrl);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The single-argument query is released only when this callable is collected, after the
      // LiveData is no longer referenced.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
