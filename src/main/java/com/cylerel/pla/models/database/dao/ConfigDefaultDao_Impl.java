/*
 * Stores and reads the config_defaults table through Room: each row holds an id, a material number
 * and two optional text columns. Each write binds entity fields into a reusable statement and runs
 * in its own transaction. The two bulk update methods run the inherited logic inside a single
 * transaction. The two reads return LiveData whose query reruns whenever the invalidation tracker
 * sees config_defaults change, rebuilding the whole list from a cursor each time.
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
import androidx.sqlite.db.SupportSQLiteStatement;

import com.cylerel.pla.models.database.entities.ConfigDefault;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public final class ConfigDefaultDao_Impl extends ConfigDefaultDao {
  /**
   * Database that every adapter and statement below is bound to; it supplies the transactions and
   * the invalidation tracker.
   */
  private final RoomDatabase __db;

  /**
   * Turns one ConfigDefault, or each item of a list, into an execution of the insert statement
   * below.
   */
  private final EntityInsertionAdapter<ConfigDefault> __insertionAdapterOfConfigDefault;

  /**
   * Deletes by id only; the other fields of the passed entity are never read.
   */
  private final EntityDeletionOrUpdateAdapter<ConfigDefault> __deletionAdapterOfConfigDefault;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Shared statements are compiled once and lent out by acquire, so each caller must release them
   * when done.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByMaterial;

  public ConfigDefaultDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfConfigDefault = new EntityInsertionAdapter<ConfigDefault>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes a row that clashes with an existing one on a unique constraint
        // overwrite it instead of failing the insert.
        return "INSERT OR REPLACE INTO `config_defaults` (`id`,`material`,`default_value`,`requirements`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ConfigDefault value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getMaterial());
        // Nullable text is bound as SQL NULL explicitly because bindString does not accept a null
        // value; placeholders count from 1.
        if (value.getDefaultValue() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDefaultValue());
        }
        if (value.getRequirements() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getRequirements());
        }
      }
    };
    this.__deletionAdapterOfConfigDefault = new EntityDeletionOrUpdateAdapter<ConfigDefault>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `config_defaults` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ConfigDefault value) {
        // Deleting an entity whose id matches no row removes nothing and does not fail.
        stmt.bindLong(1, value.getId());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM config_defaults";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByMaterial = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM config_defaults WHERE material = ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(ConfigDefault defaults) {
    // Room check that rejects this blocking call when it is made inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The write commits at endTransaction only if setTransactionSuccessful ran first; an
      // exception skips that call and the write is rolled back.
      __insertionAdapterOfConfigDefault.insert(defaults);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(List<? extends ConfigDefault> defaults) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Inserts the items one after another within the one transaction, so a failure part way
      // leaves none of the list stored; an empty list writes nothing.
      __insertionAdapterOfConfigDefault.insert(defaults);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(ConfigDefault defaults) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfConfigDefault.handle(defaults);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll(List<? extends ConfigDefault> defaults) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs the delete once per item, binding each id in turn.
      __deletionAdapterOfConfigDefault.handleMultiple(defaults);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateData(List<ConfigDefault> defaults) {
    // The inherited method runs inside this transaction, so every write it makes commits together
    // or, if it throws, none does.
    __db.beginTransaction();
    try {
      super.updateData(defaults);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateDataByMaterial(long material, List<ConfigDefault> defaults) {
    __db.beginTransaction();
    try {
      // Same wrapping as updateData, with the material passed through unchanged.
      super.updateDataByMaterial(material, defaults);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction begins and released only after it ends, so the shared
    // statement is not handed out again while it is still executing.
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
  public void deleteByMaterial(long material) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByMaterial.acquire();
    int _argIndex = 1;
    // Binding happens before the transaction; the material value goes to the single placeholder.
    _stmt.bindLong(_argIndex, material);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByMaterial.release(_stmt);
    }
  }

  @Override
  public LiveData<List<ConfigDefault>> getDefaults() {
    // Unfiltered read: an empty table yields an empty list, never null.
    final String _sql = "SELECT * FROM config_defaults";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The callable reruns on each change to config_defaults while the LiveData is observed; false
    // means the query is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"config_defaults"}, false, new Callable<List<ConfigDefault>>() {
      @Override
      public List<ConfigDefault> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name once per run; a missing column throws rather
          // than reading the wrong index.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfMaterial = CursorUtil.getColumnIndexOrThrow(_cursor, "material");
          final int _cursorIndexOfDefaultValue = CursorUtil.getColumnIndexOrThrow(_cursor, "default_value");
          final int _cursorIndexOfRequirements = CursorUtil.getColumnIndexOrThrow(_cursor, "requirements");
          // Sized from the row count so the list does not grow while it fills.
          final List<ConfigDefault> _result = new ArrayList<ConfigDefault>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ConfigDefault _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpMaterial;
            _tmpMaterial = _cursor.getLong(_cursorIndexOfMaterial);
            final String _tmpDefaultValue;
            // getString returns null for a NULL column, so the two text fields may be null in the
            // built entities.
            _tmpDefaultValue = _cursor.getString(_cursorIndexOfDefaultValue);
            final String _tmpRequirements;
            _tmpRequirements = _cursor.getString(_cursorIndexOfRequirements);
            _item = new ConfigDefault(_tmpId,_tmpMaterial,_tmpDefaultValue,_tmpRequirements);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The query object stays bound for every rerun and goes back to Room's pool only when this
        // callable is garbage collected.
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<List<ConfigDefault>> getDefaultsByMaterial(long material) {
    final String _sql = "SELECT * FROM config_defaults WHERE material= ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Bound once here, so each rerun of the LiveData query reuses this material value. For
    // material 7, only rows whose material is 7 are returned.
    _statement.bindLong(_argIndex, material);
    return __db.getInvalidationTracker().createLiveData(new String[]{"config_defaults"}, false, new Callable<List<ConfigDefault>>() {
      @Override
      public List<ConfigDefault> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfMaterial = CursorUtil.getColumnIndexOrThrow(_cursor, "material");
          final int _cursorIndexOfDefaultValue = CursorUtil.getColumnIndexOrThrow(_cursor, "default_value");
          final int _cursorIndexOfRequirements = CursorUtil.getColumnIndexOrThrow(_cursor, "requirements");
          final List<ConfigDefault> _result = new ArrayList<ConfigDefault>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ConfigDefault _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpMaterial;
            _tmpMaterial = _cursor.getLong(_cursorIndexOfMaterial);
            final String _tmpDefaultValue;
            _tmpDefaultValue = _cursor.getString(_cursorIndexOfDefaultValue);
            final String _tmpRequirements;
            _tmpRequirements = _cursor.getString(_cursorIndexOfRequirements);
            _item = new ConfigDefault(_tmpId,_tmpMaterial,_tmpDefaultValue,_tmpRequirements);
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
}
