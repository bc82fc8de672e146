/*
 * Reads and writes the lots table of a Room database and maps each row to a Lot, with the client
 * field stored in the referencia column and the polygon stored as text through Converters. Each
 * write runs in its own transaction, using either an entity adapter or a reusable compiled
 * statement that is borrowed and then handed back. Reads come in two kinds. Some run at once on
 * the calling thread and return plain objects. Others return LiveData whose query runs again
 * whenever an observed table changes. The relation read first collects the lot ids from a cursor
 * pass, then fetches matching planifications in batches into per-id lists, and then makes a second
 * pass to pair each lot with its list.
 */
package com.cylerel.pla.models.database.dao;

import android.database.Cursor;

import androidx.collection.LongSparseArray;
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
import com.cylerel.pla.models.database.entities.Lot;
import com.cylerel.pla.models.database.entities.LotWithPlanifications;
import com.cylerel.pla.models.database.entities.Planification;
import com.cylerel.pla.models.database.entities.Product;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Extends the abstract LotDao, so concrete methods there, such as updateData, can be wrapped in a
 * transaction here while the abstract queries are implemented below.
 */
public final class LotDao_Impl extends LotDao {
  /**
   * Every statement, transaction and invalidation-tracker call goes through this database, which
   * the constructor receives once.
   */
  private final RoomDatabase __db;
  /**
   * One converter instance is shared by the insert binding and every read path. It turns the
   * polygon, the product list and the timestamps into column values and back.
   */
  private final Converters __converters = new Converters();

  /**
   * Writes one or many Lot rows with INSERT OR REPLACE. It binds each entity into the same
   * statement in turn.
   */
  private final EntityInsertionAdapter<Lot> __insertionAdapterOfLot;

  /**
   * Deletes by the id column only, so the other field values of the passed Lot have no effect.
   */
  private final EntityDeletionOrUpdateAdapter<Lot> __deletionAdapterOfLot;

  /**
   * The cached statement is lent out with acquire and must be handed back with release. If it is
   * already lent out, acquire gives a fresh one instead.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Builds all four statement holders against the same database; every write method depends on
   * them existing.
   */
  public LotDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLot = new EntityInsertionAdapter<Lot>(__db) {
      @Override
      public String createQuery() {
        // With OR REPLACE, a Lot that conflicts with an existing row on a unique constraint causes
        // the old row to be removed and the new one written, instead of the insert throwing.
        return "INSERT OR REPLACE INTO `lots` (`id`,`name`,`referencia`,`area`,`user_area`,`mpoly`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Lot value) {
        // Placeholders 1 to 6 follow the column list in the query above, and the client field goes
        // into the referencia column. Reordering one side without the other would store values in
        // the wrong columns.
        stmt.bindLong(1, value.id);
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.client == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.client);
        }
        if (value.area == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.area);
        }
        if (value.userArea == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.userArea);
        }
        // The polygon is serialised to text first. If the converter yields null, the column is
        // stored as NULL.
        final String _tmp = __converters.jsonToString(value.polygon);
        if (_tmp == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp);
        }
      }
    };
    this.__deletionAdapterOfLot = new EntityDeletionOrUpdateAdapter<Lot>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `lots` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Lot value) {
        stmt.bindLong(1, value.id);
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Backs deleteById. Unlike the delete adapter, this statement's row count is returned to
        // the caller.
        final String _query = "DELETE FROM lots WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every row in one statement without loading any entities.
        final String _query = "DELETE FROM lots";
        return _query;
      }
    };
  }

  @Override
  public void insert(Lot lot) {
    // Asserts the call is not inside a coroutine-based transaction, then opens its own
    // transaction. setTransactionSuccessful is reached only if insert does not throw, so a failure
    // rolls the write back.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfLot.insert(lot);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(List<? extends Lot> lots) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All lots are written in one transaction, so a failure on any element also rolls back the
      // elements written before it. An empty list commits with no rows written.
      __insertionAdapterOfLot.insert(lots);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(Lot lot) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The deleted-row count that handle returns is discarded here. A Lot whose id has no row is
      // quietly a no-op.
      __deletionAdapterOfLot.handle(lot);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll(List<? extends Lot> lots) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Every deletion in the list commits together or not at all; ids with no matching row simply
      // remove nothing.
      __deletionAdapterOfLot.handleMultiple(lots);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateData(List<? extends Lot> lots) {
    // Wraps the parent's updateData in one transaction so all its steps commit together or not at
    // all. Unlike the other writes, it does not assert that it is outside a suspending
    // transaction.
    __db.beginTransaction();
    try {
      super.updateData(lots);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteById(long id) {
    __db.assertNotSuspendingTransaction();
    // The id is bound before the transaction opens. The release in the finally block returns the
    // statement even when execution throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      // The number of rows removed, which is 0 when no row has this id.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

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

  @Override
  public LiveData<List<Lot>> getLots() {
    // Sorts by the referencia column, which holds the client field, in descending text order; for
    // example, client "B" comes before "A".
    final String _sql = "SELECT * FROM lots ORDER BY referencia DESC";
    // This query object is reused each time the LiveData runs again, so it is released only in
    // finalize below, not after each run.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The callable runs again whenever a write invalidates the lots table. The false flag means it
    // does not run inside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"lots"}, false, new Callable<List<Lot>>() {
      @Override
      public List<Lot> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indexes are looked up by name on each run. getColumnIndexOrThrow throws if any
          // of the six columns is missing from the table.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfClient = CursorUtil.getColumnIndexOrThrow(_cursor, "referencia");
          final int _cursorIndexOfArea = CursorUtil.getColumnIndexOrThrow(_cursor, "area");
          final int _cursorIndexOfUserArea = CursorUtil.getColumnIndexOrThrow(_cursor, "user_area");
          final int _cursorIndexOfPolygon = CursorUtil.getColumnIndexOrThrow(_cursor, "mpoly");
          // Presized to the row count. An empty table gives an empty list, never null.
          final List<Lot> _result = new ArrayList<Lot>(_cursor.getCount());
          // The cursor starts before the first row, so moveToNext visits each row once, in ORDER
          // BY order.
          while (_cursor.moveToNext()) {
            final Lot _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpClient;
            _tmpClient = _cursor.getString(_cursorIndexOfClient);
            final String _tmpArea;
            _tmpArea = _cursor.getString(_cursorIndexOfArea);
            final String _tmpUserArea;
            _tmpUserArea = _cursor.getString(_cursorIndexOfUserArea);
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfPolygon);
            _item = new Lot();
            _item.id = _tmpId;
            _item.setName(_tmpName);
            // The referencia column is read back into client, mirroring how insert writes it.
            _item.client = _tmpClient;
            _item.area = _tmpArea;
            _item.userArea = _tmpUserArea;
            // The polygon text is parsed back through the converter. A NULL column passes null to
            // it.
            _item.polygon = __converters.jsonFromString(_tmp);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The shared query is handed back only when this callable is garbage collected, because
        // every invalidation calls call() again with the same statement.
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<List<LotWithPlanifications>> getLotsWithDonePlanifications() {
    // Runs the same lot query as getLots, with no condition on planification status: every
    // planification whose lot_id matches a listed lot is attached.
    final String _sql = "SELECT * FROM lots ORDER BY referencia DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Observes both tables, so a write to either lots or planifications runs the query again. The
    // true flag marks the work as transactional, and call() also opens a transaction, so the lot
    // rows and every planification batch are read from one consistent state.
    return __db.getInvalidationTracker().createLiveData(new String[] {"planifications","lots"}, true, new Callable<List<LotWithPlanifications>>() {
      @Override
      public List<LotWithPlanifications> call() throws Exception {
        __db.beginTransaction();
        try {
          // The same cursor is read twice inside this transaction: once to collect ids and once to
          // build the results.
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfClient = CursorUtil.getColumnIndexOrThrow(_cursor, "referencia");
            final int _cursorIndexOfArea = CursorUtil.getColumnIndexOrThrow(_cursor, "area");
            final int _cursorIndexOfUserArea = CursorUtil.getColumnIndexOrThrow(_cursor, "user_area");
            final int _cursorIndexOfPolygon = CursorUtil.getColumnIndexOrThrow(_cursor, "mpoly");
            // First pass: each distinct lot id becomes a key mapped to an empty list. Repeated ids
            // find the existing list, so the map holds one entry per id.
            final LongSparseArray<ArrayList<Planification>> _collectionPlanifications = new LongSparseArray<ArrayList<Planification>>();
            while (_cursor.moveToNext()) {
              final long _tmpKey;
              _tmpKey = _cursor.getLong(_cursorIndexOfId);
              ArrayList<Planification> _tmpPlanificationsCollection = _collectionPlanifications.get(_tmpKey);
              if (_tmpPlanificationsCollection == null) {
                _tmpPlanificationsCollection = new ArrayList<Planification>();
                _collectionPlanifications.put(_tmpKey, _tmpPlanificationsCollection);
              }
            }
            // Rewinds to before the first row, so the second loop's moveToNext starts at row one
            // again. Without this, the second pass would see no rows.
            _cursor.moveToPosition(-1);
            // Fills each list in the map in place with the planifications whose lot_id equals its
            // key.
            __fetchRelationshipplanificationsAscomCylerelPlaModelsDatabaseEntitiesPlanification(_collectionPlanifications);
            final List<LotWithPlanifications> _result = new ArrayList<LotWithPlanifications>(_cursor.getCount());
            while (_cursor.moveToNext()) {
              final LotWithPlanifications _item;
              final Lot _tmpLot;
              // A Lot is built unless every one of the six columns in the row is NULL; in that
              // case the item carries a null lot.
              if (! (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfClient) && _cursor.isNull(_cursorIndexOfArea) && _cursor.isNull(_cursorIndexOfUserArea) && _cursor.isNull(_cursorIndexOfPolygon))) {
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                final String _tmpClient;
                _tmpClient = _cursor.getString(_cursorIndexOfClient);
                final String _tmpArea;
                _tmpArea = _cursor.getString(_cursorIndexOfArea);
                final String _tmpUserArea;
                _tmpUserArea = _cursor.getString(_cursorIndexOfUserArea);
                final String _tmp;
                _tmp = _cursor.getString(_cursorIndexOfPolygon);
                _tmpLot = new Lot();
                _tmpLot.id = _tmpId;
                _tmpLot.setName(_tmpName);
                _tmpLot.client = _tmpClient;
                _tmpLot.area = _tmpArea;
                _tmpLot.userArea = _tmpUserArea;
                _tmpLot.polygon = __converters.jsonFromString(_tmp);
              }  else  {
                _tmpLot = null;
              }
              // Uses the list that the relation fetch filled. The new empty list is only a
              // fallback for an id that has no entry in the map.
              ArrayList<Planification> _tmpPlanificationsCollection_1 = _collectionPlanifications.get(_cursor.getLong(_cursorIndexOfId));
              if (_tmpPlanificationsCollection_1 == null) {
                _tmpPlanificationsCollection_1 = new ArrayList<Planification>();
              }
              // Rows with the same id share one list object, because both look up the same map
              // entry.
              _item = new LotWithPlanifications(_tmpLot);
              _item.setPlanifications(_tmpPlanificationsCollection_1);
              _result.add(_item);
            }
            // Marked successful only after every row is mapped. An exception skips this line, and
            // the transaction ends as failed.
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public List<String> getClients() {
    // GROUP BY returns each distinct referencia value once, and all NULLs fold into a single null
    // entry. For example, rows A, B, A and NULL yield three strings: A, B and null. The query
    // fixes no order for them.
    final String _sql = "SELECT referencia FROM lots GROUP BY referencia";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Runs synchronously on the caller's thread. The query is used once, so it is released in
    // finally along with the cursor.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final String _item;
        // Index 0 is the only selected column. A NULL referencia comes back as null here.
        _item = _cursor.getString(0);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Lot getLotById(long id) {
    final String _sql = "SELECT * FROM lots WHERE id = ?";
    // The query is used once and holds a single bound argument, the id. It is released in finally
    // after the cursor closes.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfClient = CursorUtil.getColumnIndexOrThrow(_cursor, "referencia");
      final int _cursorIndexOfArea = CursorUtil.getColumnIndexOrThrow(_cursor, "area");
      final int _cursorIndexOfUserArea = CursorUtil.getColumnIndexOrThrow(_cursor, "user_area");
      final int _cursorIndexOfPolygon = CursorUtil.getColumnIndexOrThrow(_cursor, "mpoly");
      final Lot _result;
      // Only the first row is read. When no row has this id, the method returns null rather than
      // throwing.
      if(_cursor.moveToFirst()) {
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpClient;
        _tmpClient = _cursor.getString(_cursorIndexOfClient);
        final String _tmpArea;
        _tmpArea = _cursor.getString(_cursorIndexOfArea);
        final String _tmpUserArea;
        _tmpUserArea = _cursor.getString(_cursorIndexOfUserArea);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfPolygon);
        _result = new Lot();
        _result.id = _tmpId;
        _result.setName(_tmpName);
        _result.client = _tmpClient;
        _result.area = _tmpArea;
        _result.userArea = _tmpUserArea;
        _result.polygon = __converters.jsonFromString(_tmp);
      }  else  {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<Lot> getAsyncLotById(long id) {
    // Maps rows the same way as getLotById but is observed. It runs again after any change to the
    // lots table, even a change to other rows, and emits null while the lot is absent, including
    // after it is deleted.
    final String _sql = "SELECT * FROM lots WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    return __db.getInvalidationTracker().createLiveData(new String[]{"lots"}, false, new Callable<Lot>() {
      @Override
      public Lot call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfClient = CursorUtil.getColumnIndexOrThrow(_cursor, "referencia");
          final int _cursorIndexOfArea = CursorUtil.getColumnIndexOrThrow(_cursor, "area");
          final int _cursorIndexOfUserArea = CursorUtil.getColumnIndexOrThrow(_cursor, "user_area");
          final int _cursorIndexOfPolygon = CursorUtil.getColumnIndexOrThrow(_cursor, "mpoly");
          final Lot _result;
          if(_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpClient;
            _tmpClient = _cursor.getString(_cursorIndexOfClient);
            final String _tmpArea;
            _tmpArea = _cursor.getString(_cursorIndexOfArea);
            final String _tmpUserArea;
            _tmpUserArea = _cursor.getString(_cursorIndexOfUserArea);
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfPolygon);
            _result = new Lot();
            _result.id = _tmpId;
            _result.setName(_tmpName);
            _result.client = _tmpClient;
            _result.area = _tmpArea;
            _result.userArea = _tmpUserArea;
            _result.polygon = __converters.jsonFromString(_tmp);
          }  else  {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<List<Lot>> getLotsByName(String name) {
    // The argument is used as a raw LIKE pattern, so callers supply the wildcards. "%oak%" matches
    // any name containing oak, while "oak" matches only a name equal to it, ignoring ASCII case as
    // SQLite's LIKE does by default.
    final String _sql = "SELECT * FROM lots WHERE name LIKE ? ORDER BY referencia DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null name binds NULL. Because name LIKE NULL is never true, the LiveData then emits an
    // empty list.
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    // Re-queried on every lots write with the same bound pattern. Results keep the descending
    // referencia order.
    return __db.getInvalidationTracker().createLiveData(new String[]{"lots"}, false, new Callable<List<Lot>>() {
      @Override
      public List<Lot> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfClient = CursorUtil.getColumnIndexOrThrow(_cursor, "referencia");
          final int _cursorIndexOfArea = CursorUtil.getColumnIndexOrThrow(_cursor, "area");
          final int _cursorIndexOfUserArea = CursorUtil.getColumnIndexOrThrow(_cursor, "user_area");
          final int _cursorIndexOfPolygon = CursorUtil.getColumnIndexOrThrow(_cursor, "mpoly");
          final List<Lot> _result = new ArrayList<Lot>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Lot _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpClient;
            _tmpClient = _cursor.getString(_cursorIndexOfClient);
            final String _tmpArea;
            _tmpArea = _cursor.getString(_cursorIndexOfArea);
            final String _tmpUserArea;
            _tmpUserArea = _cursor.getString(_cursorIndexOfUserArea);
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfPolygon);
            _item = new Lot();
            _item.id = _tmpId;
            _item.setName(_tmpName);
            _item.client = _tmpClient;
            _item.area = _tmpArea;
            _item.userArea = _tmpUserArea;
            _item.polygon = __converters.jsonFromString(_tmp);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Fills the lists in _map in place with planifications whose lot_id matches the list's key, and
   * returns nothing. An empty map returns at once without touching the database.
   */
  private void __fetchRelationshipplanificationsAscomCylerelPlaModelsDatabaseEntitiesPlanification(
      final LongSparseArray<ArrayList<Planification>> _map) {
    if (_map.isEmpty()) {
      return;
    }
    // Query in batches that stay within SQLite's bind parameter limit
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // When there are more ids than the allowed bind parameters, the keys are copied in order
      // into chunks of that size, and each chunk is handled by a recursive call. With the limit at
      // 999, 2500 ids run as 999, 999 and a final 502. The chunks hold the same list objects, so
      // the results still reach the caller's map.
      LongSparseArray<ArrayList<Planification>> _tmpInnerMap = new LongSparseArray<ArrayList<Planification>>(androidx.room.RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshipplanificationsAscomCylerelPlaModelsDatabaseEntitiesPlanification(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<ArrayList<Planification>>(androidx.room.RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      // Sends the last partial chunk. It is skipped when the key count is an exact multiple of the
      // limit, because the loop has already sent every chunk.
      if(_tmpIndex > 0) {
        __fetchRelationshipplanificationsAscomCylerelPlaModelsDatabaseEntitiesPlanification(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `id`,`lot_id`,`machine_id`,`products`,`date_from`,`date_to`,`application_from`,`application_to`,`hectares`,`status`,`tank_size`,`work_width`,`distance_between_peaks`,`refill_time`,`machine_peed`,`has_insects`,`has_undergrowth`,`has_fungus`,`needs_nutrition`,`crop`,`drop`,`liters_per_hectare`,`water_hardness`,`min_temperature`,`max_temperature`,`wind`,`humidity`,`recipe_url` FROM `planifications` WHERE `lot_id` IN (");
    final int _inputSize = _map.size();
    // Writes one comma-separated placeholder per key; for example, three ids produce IN (?,?,?).
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Binds the keys in the map's ascending key order, starting at placeholder position 1, so
    // there is exactly one argument per placeholder.
    for (int i = 0; i < _map.size(); i++) {
      long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // Without a lot_id column, no row can be matched to a list, so the lists are left as they
      // are.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "lot_id");
      if (_itemKeyIndex == -1) {
        return;
      }
      // Each column index may come back as -1 when the column is absent. The matching field then
      // falls back to 0, false or null below.
      final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "id");
      final int _cursorIndexOfLotId = CursorUtil.getColumnIndex(_cursor, "lot_id");
      final int _cursorIndexOfMachineId = CursorUtil.getColumnIndex(_cursor, "machine_id");
      final int _cursorIndexOfProducts = CursorUtil.getColumnIndex(_cursor, "products");
      final int _cursorIndexOfDateFrom = CursorUtil.getColumnIndex(_cursor, "date_from");
      final int _cursorIndexOfDateTo = CursorUtil.getColumnIndex(_cursor, "date_to");
      final int _cursorIndexOfApplicationFrom = CursorUtil.getColumnIndex(_cursor, "application_from");
      final int _cursorIndexOfApplicationTo = CursorUtil.getColumnIndex(_cursor, "application_to");
      final int _cursorIndexOfHectares = CursorUtil.getColumnIndex(_cursor, "hectares");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndex(_cursor, "status");
      final int _cursorIndexOfTankSize = CursorUtil.getColumnIndex(_cursor, "tank_size");
      final int _cursorIndexOfWorkWidth = CursorUtil.getColumnIndex(_cursor, "work_width");
      final int _cursorIndexOfDistanceBetweenPeaks = CursorUtil.getColumnIndex(_cursor, "distance_between_peaks");
      final int _cursorIndexOfRefillTime = CursorUtil.getColumnIndex(_cursor, "refill_time");
      final int _cursorIndexOfMachinePeed = CursorUtil.getColumnIndex(_cursor, "machine_peed");
      final int _cursorIndexOfHasInsects = CursorUtil.getColumnIndex(_cursor, "has_insects");
      final int _cursorIndexOfHasUndergrowth = CursorUtil.getColumnIndex(_cursor, "has_undergrowth");
      final int _cursorIndexOfHasFungus = CursorUtil.getColumnIndex(_cursor, "has_fungus");
      final int _cursorIndexOfNeedsNutrition = CursorUtil.getColumnIndex(_cursor, "needs_nutrition");
      final int _cursorIndexOfCrop = CursorUtil.getColumnIndex(_cursor, "crop");
      final int _cursorIndexOfDrop = CursorUtil.getColumnIndex(_cursor, "drop");
      final int _cursorIndexOfLitersPerHectare = CursorUtil.getColumnIndex(_cursor, "liters_per_hectare");
      final int _cursorIndexOfWaterHardness = CursorUtil.getColumnIndex(_cursor, "water_hardness");
      final int _cursorIndexOfMinTemperature = CursorUtil.getColumnIndex(_cursor, "min_temperature");
      final int _cursorIndexOfMaxTemperature = CursorUtil.getColumnIndex(_cursor, "max_temperature");
      final int _cursorIndexOfWind = CursorUtil.getColumnIndex(_cursor, "wind");
      final int _cursorIndexOfHumidity = CursorUtil.getColumnIndex(_cursor, "humidity");
      final int _cursorIndexOfRecipeUrl = CursorUtil.getColumnIndex(_cursor, "recipe_url");
      while(_cursor.moveToNext()) {
        final long _tmpKey;
        _tmpKey = _cursor.getLong(_itemKeyIndex);
        // Skips rows whose lot_id is not a key in this chunk.
        final ArrayList<Planification> _tmpRelation = _map.get(_tmpKey);
        if (_tmpRelation != null) {
          final Planification _item_1;
          final long _tmpId;
          if (_cursorIndexOfId == -1) {
            _tmpId = 0;
          } else {
            _tmpId = _cursor.getLong(_cursorIndexOfId);
          }
          final long _tmpLotId;
          if (_cursorIndexOfLotId == -1) {
            _tmpLotId = 0;
          } else {
            _tmpLotId = _cursor.getLong(_cursorIndexOfLotId);
          }
          final long _tmpMachineId;
          if (_cursorIndexOfMachineId == -1) {
            _tmpMachineId = 0;
          } else {
            _tmpMachineId = _cursor.getLong(_cursorIndexOfMachineId);
          }
          final ArrayList<Product> _tmpProducts;
          if (_cursorIndexOfProducts == -1) {
            _tmpProducts = null;
          } else {
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfProducts);
            // The converter turns the products text into a list.
            _tmpProducts = __converters.stringToProducts(_tmp);
          }
          final Date _tmpDateFrom;
          if (_cursorIndexOfDateFrom == -1) {
            _tmpDateFrom = null;
          } else {
            final Long _tmp_1;
            // A NULL timestamp is kept as a null Long, so the converter receives null instead of
            // the 0 that getLong would give.
            if (_cursor.isNull(_cursorIndexOfDateFrom)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfDateFrom);
            }
            _tmpDateFrom = __converters.dateFromTimestamp(_tmp_1);
          }
          final Date _tmpDateTo;
          if (_cursorIndexOfDateTo == -1) {
            _tmpDateTo = null;
          } else {
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfDateTo)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfDateTo);
            }
            _tmpDateTo = __converters.dateFromTimestamp(_tmp_2);
          }
          final Date _tmpApplicationFrom;
          if (_cursorIndexOfApplicationFrom == -1) {
            _tmpApplicationFrom = null;
          } else {
            final Long _tmp_3;
            if (_cursor.isNull(_cursorIndexOfApplicationFrom)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getLong(_cursorIndexOfApplicationFrom);
            }
            _tmpApplicationFrom = __converters.dateFromTimestamp(_tmp_3);
          }
          final Date _tmpApplicationTo;
          if (_cursorIndexOfApplicationTo == -1) {
            _tmpApplicationTo = null;
          } else {
            final Long _tmp_4;
            if (_cursor.isNull(_cursorIndexOfApplicationTo)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getLong(_cursorIndexOfApplicationTo);
            }
            _tmpApplicationTo = __converters.dateFromTimestamp(_tmp_4);
          }
          final Float _tmpHectares;
          if (_cursorIndexOfHectares == -1) {
            _tmpHectares = null;
          } else {
            // Nullable numeric fields check isNull first, so a NULL column becomes null rather
            // than 0.0.
            if (_cursor.isNull(_cursorIndexOfHectares)) {
              _tmpHectares = null;
            } else {
              _tmpHectares = _cursor.getFloat(_cursorIndexOfHectares);
            }
          }
          final int _tmpStatus;
          if (_cursorIndexOfStatus == -1) {
            // status is a plain int, so an absent column defaults to 0 and is never null.
            _tmpStatus = 0;
          } else {
            _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
          }
          final Float _tmpTankSize;
          if (_cursorIndexOfTankSize == -1) {
            _tmpTankSize = null;
          } else {
            if (_cursor.isNull(_cursorIndexOfTankSize)) {
              _tmpTankSize = null;
            } else {
              _tmpTankSize = _cursor.getFloat(_cursorIndexOfTankSize);
            }
          }
          final Float _tmpWorkWidth;
          if (_cursorIndexOfWorkWidth == -1) {
            _tmpWorkWidth = null;
          } else {
            if (_cursor.isNull(_cursorIndexOfWorkWidth)) {
              _tmpWorkWidth = null;
            } else {
              _tmpWorkWidth = _cursor.getFloat(_cursorIndexOfWorkWidth);
            }
          }
          final Float _tmpDistanceBetweenPeaks;
          if (_cursorIndexOfDistanceBetweenPeaks == -1) {
            _tmpDistanceBetweenPeaks = null;
          } else {
            if (_cursor.isNull(_cursorIndexOfDistanceBetweenPeaks)) {
              _tmpDistanceBetweenPeaks = null;
            } else {
              _tmpDistanceBetweenPeaks = _cursor.getFloat(_cursorIndexOfDistanceBetweenPeaks);
            }
          }
          final Float _tmpRefillTime;
          if (_cursorIndexOfRefillTime == -1) {
            _tmpRefillTime = null;
          } else {
            if (_cursor.isNull(_cursorIndexOfRefillTime)) {
              _tmpRefillTime = null;
            } else {
              _tmpRefillTime = _cursor.getFloat(_cursorIndexOfRefillTime);
            }
          }
          final Float _tmpMachinePeed;
          if (_cursorIndexOfMachinePeed == -1) {
            _tmpMachinePeed = null;
          } else {
            if (_cursor.isNull(_cursorIndexOfMachinePeed)) {
              _tmpMachinePeed = null;
            } else {
              _tmpMachinePeed = _cursor.getFloat(_cursorIndexOfMachinePeed);
            }
          }
          final boolean _tmpHasInsects;
          if (_cursorIndexOfHasInsects == -1) {
            _tmpHasInsects = false;
          } else {
            final int _tmp_5;
            // Booleans are stored as integers, and any nonzero value reads as true; for example, 2
            // becomes true and 0 becomes false.
            _tmp_5 = _cursor.getInt(_cursorIndexOfHasInsects);
            _tmpHasInsects = _tmp_5 != 0;
          }
          final boolean _tmpHasUndergrowth;
          if (_cursorIndexOfHasUndergrowth == -1) {
            _tmpHasUndergrowth = false;
          } else {
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfHasUndergrowth);
            _tmpHasUndergrowth = _tmp_6 != 0;
          }
          final boolean _tmpHasFungus;
          if (_cursorIndexOfHasFungus == -1) {
            _tmpHasFungus = false;
          } else {
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfHasFungus);
            _tmpHasFungus = _tmp_7 != 0;
          }
          final boolean _tmpNeedsNutrition;
          if (_cursorIndexOfNeedsNutrition == -1) {
            _tmpNeedsNutrition = false;
          } else {
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfNeedsNutrition);
            _tmpNeedsNutrition = _tmp_8 != 0;
          }
          final String _tmpCrop;
          if (_cursorIndexOfCrop == -1) {
            _tmpCrop = null;
          } else {
            _tmpCrop = _cursor.getString(_cursorIndexOfCrop);
          }
          final Integer _tmpDrop;
          if (_cursorIndexOfDrop == -1) {
            _tmpDrop = null;
          } else {
            if (_cursor.isNull(_cursorIndexOfDrop)) {
              _tmpDrop = null;
            } else {
              // drop is a nullable Integer, so a NULL column stays null instead of becoming 0.
              _tmpDrop = _cursor.getInt(_cursorIndexOfDrop);
            }
          }
          final Float _tmpLitersPerHectare;
          if (_cursorIndexOfLitersPerHectare == -1) {
            _tmpLitersPerHectare = null;
          } else {
            if (_cursor.isNull(_cursorIndexOfLitersPerHectare)) {
              _tmpLitersPerHectare = null;
            } else {
              _tmpLitersPerHectare = _cursor.getFloat(_cursorIndexOfLitersPerHectare);
            }
          }
          final Float _tmpWaterHardness;
          if (_cursorIndexOfWaterHardness == -1) {
            _tmpWaterHardness = null;
          } else {
            if (_cursor.isNull(_cursorIndexOfWaterHardness)) {
              _tmpWaterHardness = null;
            } else {
              _tmpWaterHardness = _cursor.getFloat(_cursorIndexOfWaterHardness);
            }
          }
          final Float _tmpMinTemperature;
          if (_cursorIndexOfMinTemperature == -1) {
            _tmpMinTemperature = null;
          } else {
            if (_cursor.isNull(_cursorIndexOfMinTemperature)) {
              _tmpMinTemperature = null;
            } else {
              _tmpMinTemperature = _cursor.getFloat(_cursorIndexOfMinTemperature);
            }
          }
          final Float _tmpMaxTemperature;
          if (_cursorIndexOfMaxTemperature == -1) {
            _tmpMaxTemperature = null;
          } else {
            if (_cursor.isNull(_cursorIndexOfMaxTemperature)) {
              _tmpMaxTemperature = null;
            } else {
              _tmpMaxTemperature = _cursor.getFloat(_cursorIndexOfMaxTemperature);
            }
          }
          final Float _tmpWind;
          if (_cursorIndexOfWind == -1) {
            _tmpWind = null;
          } else {
            if (_cursor.isNull(_cursorIndexOfWind)) {
              _tmpWind = null;
            } else {
              _tmpWind = _cursor.getFloat(_cursorIndexOfWind);
            }
          }
          final Float _tmpHumidity;
          if (_cursorIndexOfHumidity == -1) {
            _tmpHumidity = null;
          } else {
            if (_cursor.isNull(_cursorIndexOfHumidity)) {
              _tmpHumidity = null;
            } else {
              _tmpHumidity = _cursor.getFloat(_cursorIndexOfHumidity);
            }
          }
          final String _tmpRecipeUrl;
          if (_cursorIndexOfRecipeUrl == -1) {
            _tmpRecipeUrl = null;
          } else {
            _tmpRecipeUrl = _cursor.getString(_cursorIndexOfRecipeUrl);
          }
          // The arguments follow the Planification constructor's parameter order. Adding or moving
          // a column means changing both together.
          _item_1 = new Planification(_tmpId,_tmpLotId,_tmpMachineId,_tmpProducts,_tmpDateFrom,_tmpDateTo,_tmpApplicationFrom,_tmpApplicationTo,_tmpHectares,_tmpStatus,_tmpTankSize,_tmpWorkWidth,_tmpDistanceBetweenPeaks,_tmpRefillTime,_tmpMachinePeed,_tmpHasInsects,_tmpHasUndergrowth,_tmpHasFungus,_tmpNeedsNutrition,_tmpCrop,_tmpDrop,_tmpLitersPerHectare,_tmpWaterHardness,_tmpMinTemperature,_tmpMaxTemperature,_tmpWind,_tmpHumidity,_tmpRecipeUrl);
          // Appending to the shared list is the only way results reach the caller.
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      // The cursor closes even if a converter throws partway through a row. Planifications added
      // before the failure stay in their lists.
      _cursor.close();
    }
  }
}
