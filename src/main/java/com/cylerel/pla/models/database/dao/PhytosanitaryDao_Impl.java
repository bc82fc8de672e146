/*
 * Stores and lists phytosanitary product names in the phytosanitary table, where the single name
 * column is both the value inserted and the key that deletes match on. Inserts and deletes each
 * run inside a transaction on the shared database. getPhytosanitaries returns LiveData that
 * rereads all names whenever the table changes.
 */
package com.cylerel.pla.models.database.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.cylerel.pla.models.database.entities.Phytosanitary;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class PhytosanitaryDao_Impl extends PhytosanitaryDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Phytosanitary> __insertionAdapterOfPhytosanitary;

  private final EntityDeletionOrUpdateAdapter<Phytosanitary> __deletionAdapterOfPhytosanitary;

  public PhytosanitaryDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPhytosanitary = new EntityInsertionAdapter<Phytosanitary>(__db) {
      @Override
      public String createQuery() {
        // With INSERT OR REPLACE, a name that clashes with a unique or primary key replaces the
        // existing row instead of raising a constraint error.
        return "INSERT OR REPLACE INTO `phytosanitary` (`name`) VALUES (?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Phytosanitary value) {
        // A null name binds SQL NULL rather than failing.
        if (value.getName() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getName());
        }
      }
    };
    this.__deletionAdapterOfPhytosanitary = new EntityDeletionOrUpdateAdapter<Phytosanitary>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `phytosanitary` WHERE `name` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Phytosanitary value) {
        // In SQL, name = NULL is never true, so deleting an item whose name is null removes no
        // row.
        if (value.getName() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getName());
        }
      }
    };
  }

  @Override
  public void insert(final Phytosanitary item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfPhytosanitary.insert(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(final List<? extends Phytosanitary> items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list goes in under one transaction; if any insert throws, endTransaction rolls
      // back the ones before it.
      __insertionAdapterOfPhytosanitary.insert(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Phytosanitary item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfPhytosanitary.handle(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll(final List<? extends Phytosanitary> items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Each item's DELETE runs inside the single transaction; names with no matching row are
      // passed over without error.
      __deletionAdapterOfPhytosanitary.handleMultiple(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<List<String>> getPhytosanitaries() {
    // There is no ORDER BY, so names come back in whatever order SQLite returns them.
    final String _sql = "SELECT name FROM phytosanitary";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Reruns the query whenever a write through this database invalidates the phytosanitary table.
    return __db.getInvalidationTracker().createLiveData(new String[]{"phytosanitary"}, false, new Callable<List<String>>() {
      @Override
      public List<String> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<String> _result = new ArrayList<String>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final String _item;
            // Index 0 is the only selected column, name; a NULL stored name becomes a null list
            // entry instead of being skipped.
            if (_cursor.isNull(0)) {
              _item = null;
            } else {
              _item = _cursor.getString(0);
            }
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Releases the pooled query only when the callable is garbage collected, because each
        // rerun reuses it.
        _statement.release();
      }
    });
  }
}
