/*
 * Stores and reads the config_machines table through Room: each row holds an id, denomination and
 * image_url text, material and type numbers, and an optional material group text. Each write binds
 * entity fields into a reusable statement and runs in its own transaction. updateData runs the
 * inherited logic inside a single transaction. getMachines and the type-and-group read return
 * LiveData that requeries when config_machines changes. getMachineById is a blocking one-shot join
 * with config_types that fills a MachineWithType holder.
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

import com.cylerel.pla.models.database.entities.ConfigMachine;
import com.cylerel.pla.models.database.entities.MachineWithType;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public final class ConfigMachineDao_Impl extends ConfigMachineDao {
  private final RoomDatabase __db;

  /**
   * Writes each ConfigMachine it receives through the insert statement below, binding all six
   * columns.
   */
  private final EntityInsertionAdapter<ConfigMachine> __insertionAdapterOfConfigMachine;

  /**
   * Identifies rows by id only; other fields of the passed entity are ignored.
   */
  private final EntityDeletionOrUpdateAdapter<ConfigMachine> __deletionAdapterOfConfigMachine;

  /**
   * Compiled once and lent out by acquire; deleteAll returns it with release.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public ConfigMachineDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfConfigMachine = new EntityInsertionAdapter<ConfigMachine>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE lets an incoming row overwrite one it clashes with on a unique constraint
        // rather than failing.
        return "INSERT OR REPLACE INTO `config_machines` (`id`,`denomination`,`image_url`,`material`,`type_id`,`material_group_id`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ConfigMachine value) {
        stmt.bindLong(1, value.getId());
        if (value.getDenomination() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDenomination());
        }
        if (value.getImageUrl() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getImageUrl());
        }
        // material and type_id are primitive longs and always bound; the three text columns go
        // through the null checks around them.
        stmt.bindLong(4, value.getMaterial());
        stmt.bindLong(5, value.getTypeId());
        // The material group id is text, not a number, and becomes SQL NULL when absent, since
        // bindString does not accept null.
        if (value.getMaterialGroupId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getMaterialGroupId());
        }
      }
    };
    this.__deletionAdapterOfConfigMachine = new EntityDeletionOrUpdateAdapter<ConfigMachine>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `config_machines` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ConfigMachine value) {
        // A machine whose id matches no row deletes nothing and raises no error.
        stmt.bindLong(1, value.getId());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM config_machines";
        return _query;
      }
    };
  }

  @Override
  public void insert(ConfigMachine machine) {
    // Room check that rejects this blocking call from inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfConfigMachine.insert(machine);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(List<? extends ConfigMachine> machines) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All items are inserted in one transaction, so an exception mid-list rolls back the earlier
      // ones; an empty list changes nothing.
      __insertionAdapterOfConfigMachine.insert(machines);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(ConfigMachine machine) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfConfigMachine.handle(machine);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll(List<? extends ConfigMachine> machine) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Executes the id delete once per list item.
      __deletionAdapterOfConfigMachine.handleMultiple(machine);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateData(List<ConfigMachine> data) {
    __db.beginTransaction();
    try {
      // The inherited method runs inside this transaction, so its writes commit together only if
      // it returns normally.
      super.updateData(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Held from before the transaction until after it ends, so no other caller is given this
    // statement while it runs.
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
  public LiveData<List<ConfigMachine>> getMachines() {
    final String _sql = "SELECT * FROM config_machines";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The query reruns on each change to config_machines while observed; false means it is not
    // wrapped in a transaction. Changes to config_types do not trigger it.
    return __db.getInvalidationTracker().createLiveData(new String[]{"config_machines"}, false, new Callable<List<ConfigMachine>>() {
      @Override
      public List<ConfigMachine> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are found by name once per run; a renamed or missing column throws.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfDenomination = CursorUtil.getColumnIndexOrThrow(_cursor, "denomination");
          final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "image_url");
          final int _cursorIndexOfMaterial = CursorUtil.getColumnIndexOrThrow(_cursor, "material");
          final int _cursorIndexOfTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "type_id");
          final int _cursorIndexOfMaterialGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "material_group_id");
          final List<ConfigMachine> _result = new ArrayList<ConfigMachine>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ConfigMachine _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpDenomination;
            _tmpDenomination = _cursor.getString(_cursorIndexOfDenomination);
            final String _tmpImageUrl;
            _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
            final long _tmpMaterial;
            _tmpMaterial = _cursor.getLong(_cursorIndexOfMaterial);
            final long _tmpTypeId;
            _tmpTypeId = _cursor.getLong(_cursorIndexOfTypeId);
            final String _tmpMaterialGroupId;
            _tmpMaterialGroupId = _cursor.getString(_cursorIndexOfMaterialGroupId);
            // Constructor order follows the insert column order: id, denomination, image_url,
            // material, type_id, material_group_id. Text columns that hold NULL come back as null.
            _item = new ConfigMachine(_tmpId,_tmpDenomination,_tmpImageUrl,_tmpMaterial,_tmpTypeId,_tmpMaterialGroupId);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The bound query is kept for every rerun and returned to Room's pool only when this
        // callable is garbage collected.
        _statement.release();
      }
    });
  }

  @Override
  public MachineWithType getMachineById(long machineId) {
    // The aliases give the cursor the column names read below. Because this is an inner join, a
    // machine whose type_id has no matching config_types row produces no result.
    final String _sql = "SELECT t1.denomination AS machine_name, t1.image_url AS machine_image, t2.description AS machine_type FROM config_machines t1 INNER JOIN config_types t2 ON t1.type_id = t2.id WHERE t1.id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, machineId);
    // Unlike the LiveData reads, this one runs on the calling thread and blocks it until the
    // cursor is filled.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfMachineName = CursorUtil.getColumnIndexOrThrow(_cursor, "machine_name");
      final int _cursorIndexOfMachineImage = CursorUtil.getColumnIndexOrThrow(_cursor, "machine_image");
      final int _cursorIndexOfMachineType = CursorUtil.getColumnIndexOrThrow(_cursor, "machine_type");
      final MachineWithType _result;
      // Only the first row is read; if several rows match the id, the rest are ignored.
      if(_cursor.moveToFirst()) {
        _result = new MachineWithType();
        _result.machineName = _cursor.getString(_cursorIndexOfMachineName);
        _result.machineImage = _cursor.getString(_cursorIndexOfMachineImage);
        _result.machineType = _cursor.getString(_cursorIndexOfMachineType);
      } else {
        // No matching machine, or no matching type, gives null rather than an empty holder, so
        // callers must check.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Released right away because this query runs only once, unlike the LiveData queries that
      // keep theirs.
      _statement.release();
    }
  }

  @Override
  public LiveData<List<ConfigMachine>> getMachinesByTypeAndMaterialGroup(long typeId,
      String materialGroupId) {
    // Both filters must match. Example: typeId 3 and group "A" returns only rows with type_id 3
    // and material_group_id A.
    final String _sql = "SELECT * FROM config_machines WHERE type_id = ? AND material_group_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, typeId);
    _argIndex = 2;
    // A null group is bound as NULL; since an SQL comparison with NULL is never true, that call
    // yields an empty list.
    if (materialGroupId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, materialGroupId);
    }
    return __db.getInvalidationTracker().createLiveData(new String[]{"config_machines"}, false, new Callable<List<ConfigMachine>>() {
      @Override
      public List<ConfigMachine> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfDenomination = CursorUtil.getColumnIndexOrThrow(_cursor, "denomination");
          final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "image_url");
          final int _cursorIndexOfMaterial = CursorUtil.getColumnIndexOrThrow(_cursor, "material");
          final int _cursorIndexOfTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "type_id");
          final int _cursorIndexOfMaterialGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "material_group_id");
          // Presized from the row count; no match gives an empty list, not null.
          final List<ConfigMachine> _result = new ArrayList<ConfigMachine>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ConfigMachine _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpDenomination;
            _tmpDenomination = _cursor.getString(_cursorIndexOfDenomination);
            final String _tmpImageUrl;
            _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
            final long _tmpMaterial;
            _tmpMaterial = _cursor.getLong(_cursorIndexOfMaterial);
            final long _tmpTypeId;
            _tmpTypeId = _cursor.getLong(_cursorIndexOfTypeId);
            final String _tmpMaterialGroupId;
            _tmpMaterialGroupId = _cursor.getString(_cursorIndexOfMaterialGroupId);
            _item = new ConfigMachine(_tmpId,_tmpDenomination,_tmpImageUrl,_tmpMaterial,_tmpTypeId,_tmpMaterialGroupId);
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
