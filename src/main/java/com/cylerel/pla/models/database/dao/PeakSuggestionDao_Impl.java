/*
 * Stores and reads peak suggestions in the peak_suggestions table through Room's SQLite wrappers,
 * and deletes match each row on its planification_id and peak_id. Each row holds the suggestion's
 * own speed and pressure ranges and favourite flag, plus a flattened copy of its Peak written into
 * extra columns on insert. Every write method runs its adapter or shared statement inside a
 * transaction on the same database. The read method returns LiveData that reruns a join with the
 * peaks table whenever either table changes. updateData runs the parent class's logic inside one
 * transaction, so its writes commit or roll back together.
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

import com.cylerel.pla.models.database.entities.Peak;
import com.cylerel.pla.models.database.entities.PeakSuggestion;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class PeakSuggestionDao_Impl extends PeakSuggestionDao {
  // Database that every adapter and shared statement below is bound to; all transactions in this
  // class begin and end on it.
  private final RoomDatabase __db;

  // Upserts a whole suggestion, embedded peak included; with INSERT OR REPLACE, a row that clashes
  // on a unique or primary key is replaced instead of raising a constraint error.
  private final EntityInsertionAdapter<PeakSuggestion> __insertionAdapterOfPeakSuggestion;

  // Matches only on planification_id and peak_id, so the other fields of the object passed in play
  // no part in which row is deleted.
  private final EntityDeletionOrUpdateAdapter<PeakSuggestion> __deletionAdapterOfPeakSuggestion;

  // Compiled once and reused; each acquire must be paired with a release so the cached statement
  // can be handed out again.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllFromPlanification;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public PeakSuggestionDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPeakSuggestion = new EntityInsertionAdapter<PeakSuggestion>(__db) {
      @Override
      public String createQuery() {
        // Nineteen placeholders: the first seven come from the suggestion itself and 8 to 19 from
        // its embedded Peak. The peak's pressure columns carry a trailing underscore so they don't
        // clash with the suggestion's own min_pressure and max_pressure.
        return "INSERT OR REPLACE INTO `peak_suggestions` (`planification_id`,`peak_id`,`min_speed`,`max_speed`,`min_pressure`,`max_pressure`,`is_favourite`,`id`,`model`,`description`,`brand`,`color_code_template`,`min_pressure_`,`max_pressure_`,`jet_type_id`,`jet_type`,`color`,`color_code`,`favourite`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PeakSuggestion value) {
        // Binding positions must follow the column order in createQuery; shifting one would store
        // every later value in the wrong column.
        stmt.bindLong(1, value.getPlanificationId());
        stmt.bindLong(2, value.getPeakId());
        stmt.bindDouble(3, value.getMinSpeed());
        stmt.bindDouble(4, value.getMaxSpeed());
        stmt.bindDouble(5, value.getMinPressure());
        stmt.bindDouble(6, value.getMaxPressure());
        final int _tmp;
        // SQLite has no boolean type, so the flag is stored as 1 for true and 0 for false.
        _tmp = value.is_favourite() ? 1 : 0;
        stmt.bindLong(7, _tmp);
        // When the suggestion has no peak, the else branch binds NULL to all twelve peak columns,
        // 8 through 19, so no stale peak data is written.
        final Peak _tmpPeak = value.getPeak();
        if (_tmpPeak != null) {
          stmt.bindLong(8, _tmpPeak.getId());
          if (_tmpPeak.getModel() == null) {
            stmt.bindNull(9);
          } else {
            stmt.bindString(9, _tmpPeak.getModel());
          }
          if (_tmpPeak.getDescription() == null) {
            stmt.bindNull(10);
          } else {
            stmt.bindString(10, _tmpPeak.getDescription());
          }
          if (_tmpPeak.getBrand() == null) {
            stmt.bindNull(11);
          } else {
            stmt.bindString(11, _tmpPeak.getBrand());
          }
          if (_tmpPeak.getColorCodeTemplate() == null) {
            stmt.bindNull(12);
          } else {
            stmt.bindString(12, _tmpPeak.getColorCodeTemplate());
          }
          stmt.bindDouble(13, _tmpPeak.getMinPressure());
          stmt.bindDouble(14, _tmpPeak.getMaxPressure());
          stmt.bindLong(15, _tmpPeak.getJetTypeId());
          if (_tmpPeak.getJetType() == null) {
            stmt.bindNull(16);
          } else {
            stmt.bindString(16, _tmpPeak.getJetType());
          }
          if (_tmpPeak.getColor() == null) {
            stmt.bindNull(17);
          } else {
            stmt.bindString(17, _tmpPeak.getColor());
          }
          if (_tmpPeak.getColorCode() == null) {
            stmt.bindNull(18);
          } else {
            stmt.bindString(18, _tmpPeak.getColorCode());
          }
          // The peak's favourite is a nullable Boolean, so three stored states exist: Boolean.TRUE
          // binds 1, Boolean.FALSE binds 0 and null binds NULL.
          final Integer _tmp_1;
          if (_tmpPeak.getFavourite() == null) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _tmpPeak.getFavourite() ? 1 : 0;
          }
          if (_tmp_1 == null) {
            stmt.bindNull(19);
          } else {
            stmt.bindLong(19, _tmp_1);
          }
        } else {
          stmt.bindNull(8);
          stmt.bindNull(9);
          stmt.bindNull(10);
          stmt.bindNull(11);
          stmt.bindNull(12);
          stmt.bindNull(13);
          stmt.bindNull(14);
          stmt.bindNull(15);
          stmt.bindNull(16);
          stmt.bindNull(17);
          stmt.bindNull(18);
          stmt.bindNull(19);
        }
      }
    };
    this.__deletionAdapterOfPeakSuggestion = new EntityDeletionOrUpdateAdapter<PeakSuggestion>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `peak_suggestions` WHERE `planification_id` = ? AND `peak_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PeakSuggestion value) {
        stmt.bindLong(1, value.getPlanificationId());
        stmt.bindLong(2, value.getPeakId());
      }
    };
    this.__preparedStmtOfDeleteAllFromPlanification = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM peak_suggestions WHERE planification_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM peak_suggestions";
        return _query;
      }
    };
  }

  @Override
  public void insert(final PeakSuggestion item) {
    // Room throws here if a suspending transaction is active, so this blocking call cannot run
    // inside one.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfPeakSuggestion.insert(item);
      // Marked successful only after the insert returns; if it throws, endTransaction in finally
      // rolls the insert back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(final List<? extends PeakSuggestion> items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All items go through one transaction, so an exception partway through leaves none of the
      // list stored; an empty list commits nothing.
      __insertionAdapterOfPeakSuggestion.insert(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final PeakSuggestion item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfPeakSuggestion.handle(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll(final List<? extends PeakSuggestion> items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The DELETE runs once per item inside the single transaction; an item with no matching row
      // affects zero rows and raises no error.
      __deletionAdapterOfPeakSuggestion.handleMultiple(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateData(final long planificationId, final List<PeakSuggestion> peakSuggestions) {
    __db.beginTransaction();
    try {
      super.updateData(planificationId, peakSuggestions);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllFromPlanification(final long planificationId) {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired and bound before the transaction opens and is released in finally
    // after it ends, so it goes back to the cache even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllFromPlanification.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, planificationId);
    __db.beginTransaction();
    try {
      // Removes every row with the matching planification_id; zero matching rows is not an error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllFromPlanification.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Same acquire, execute and release pattern as above, with nothing to bind; one statement
    // empties the whole table.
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
  public LiveData<List<PeakSuggestion>> getSuggestionsFromPlanificationId(
      final long planificationId) {
    // The inner join keeps only suggestions whose peak_id is found in peaks. Rows come back with
    // favourite peaks first: DESC puts 1 before 0, and SQLite sorts NULL lowest, so a NULL
    // favourite comes last. Ties are then broken by lower min_speed, then by higher max_speed.
    // Example: two non-favourite rows, both with min_speed 2 and with max_speed 5 and 8, come out
    // as 8 then 5.
    final String _sql = "\n"
            + "        SELECT * FROM peak_suggestions ps \n"
            + "        INNER JOIN peaks p ON ps.peak_id = p.id \n"
            + "        WHERE ps.planification_id = ? \n"
            + "        ORDER BY p.favourite DESC, ps.min_speed, ps.max_speed DESC\n"
            + "        ";
    // One argument slot is bound once here; the same query object is reused by every rerun of
    // call() below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, planificationId);
    // Watching both tables means a change to peaks, not just to suggestions, refreshes the list;
    // false means the query does not run inside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"peak_suggestions","peaks"}, false, new Callable<List<PeakSuggestion>>() {
      @Override
      public List<PeakSuggestion> call() throws Exception {
        // Runs each time the LiveData becomes active or a watched table is invalidated; the cursor
        // is closed in finally, so a mapping error does not leak it.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are resolved by name once per run; a name missing from the result
          // throws instead of reading a wrong column.
          final int _cursorIndexOfPlanificationId = CursorUtil.getColumnIndexOrThrow(_cursor, "planification_id");
          final int _cursorIndexOfPeakId = CursorUtil.getColumnIndexOrThrow(_cursor, "peak_id");
          final int _cursorIndexOfMinSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "min_speed");
          final int _cursorIndexOfMaxSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "max_speed");
          final int _cursorIndexOfMinPressure = CursorUtil.getColumnIndexOrThrow(_cursor, "min_pressure");
          final int _cursorIndexOfMaxPressure = CursorUtil.getColumnIndexOrThrow(_cursor, "max_pressure");
          final int _cursorIndexOfIsFavourite = CursorUtil.getColumnIndexOrThrow(_cursor, "is_favourite");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfModel = CursorUtil.getColumnIndexOrThrow(_cursor, "model");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfBrand = CursorUtil.getColumnIndexOrThrow(_cursor, "brand");
          final int _cursorIndexOfColorCodeTemplate = CursorUtil.getColumnIndexOrThrow(_cursor, "color_code_template");
          final int _cursorIndexOfMinPressure_ = CursorUtil.getColumnIndexOrThrow(_cursor, "min_pressure_");
          final int _cursorIndexOfMaxPressure_ = CursorUtil.getColumnIndexOrThrow(_cursor, "max_pressure_");
          final int _cursorIndexOfJetTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "jet_type_id");
          final int _cursorIndexOfJetType = CursorUtil.getColumnIndexOrThrow(_cursor, "jet_type");
          final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
          final int _cursorIndexOfColorCode = CursorUtil.getColumnIndexOrThrow(_cursor, "color_code");
          final int _cursorIndexOfFavourite = CursorUtil.getColumnIndexOrThrow(_cursor, "favourite");
          // The joined peak columns are looked up a second time; the names resolve to the same indices.
          final int _cursorIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfModel_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "model");
          final int _cursorIndexOfDescription_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfBrand_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "brand");
          final int _cursorIndexOfColorCodeTemplate_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "color_code_template");
          final int _cursorIndexOfMinPressure_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "min_pressure_");
          final int _cursorIndexOfMaxPressure_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "max_pressure_");
          final int _cursorIndexOfJetTypeId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "jet_type_id");
          final int _cursorIndexOfJetType_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "jet_type");
          final int _cursorIndexOfColor_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
          final int _cursorIndexOfColorCode_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "color_code");
          final int _cursorIndexOfFavourite_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "favourite");
          // Capacity is preset to the row count; no matching rows gives an empty list, never null.
          final List<PeakSuggestion> _result = new ArrayList<PeakSuggestion>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final PeakSuggestion _item;
            final long _tmpPlanificationId;
            _tmpPlanificationId = _cursor.getLong(_cursorIndexOfPlanificationId);
            final long _tmpPeakId;
            _tmpPeakId = _cursor.getLong(_cursorIndexOfPeakId);
            final float _tmpMinSpeed;
            _tmpMinSpeed = _cursor.getFloat(_cursorIndexOfMinSpeed);
            final float _tmpMaxSpeed;
            _tmpMaxSpeed = _cursor.getFloat(_cursorIndexOfMaxSpeed);
            final float _tmpMinPressure;
            _tmpMinPressure = _cursor.getFloat(_cursorIndexOfMinPressure);
            final float _tmpMaxPressure;
            _tmpMaxPressure = _cursor.getFloat(_cursorIndexOfMaxPressure);
            final boolean _tmpIs_favourite;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsFavourite);
            // Any non-zero stored value reads as true, so both 1 and 2 mark the suggestion as a
            // favourite.
            _tmpIs_favourite = _tmp != 0;
            // The suggestion is built from its seven own columns first; its peak is attached
            // afterwards through setPeak.
            _item = new PeakSuggestion(_tmpPlanificationId,_tmpPeakId,_tmpMinSpeed,_tmpMaxSpeed,_tmpMinPressure,_tmpMaxPressure,_tmpIs_favourite);
            final Peak _tmpPeak;
            // A Peak is built unless every looked-up peak column is NULL in this row. One non-null
            // column, such as id, is enough. Missing text values then come back as null, and
            // Android's cursor reads NULL numeric columns as 0.
            if (!(_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfModel) && _cursor.isNull(_cursorIndexOfDescription) && _cursor.isNull(_cursorIndexOfBrand) && _cursor.isNull(_cursorIndexOfColorCodeTemplate) && _cursor.isNull(_cursorIndexOfMinPressure_) && _cursor.isNull(_cursorIndexOfMaxPressure_) && _cursor.isNull(_cursorIndexOfJetTypeId) && _cursor.isNull(_cursorIndexOfJetType) && _cursor.isNull(_cursorIndexOfColor) && _cursor.isNull(_cursorIndexOfColorCode) && _cursor.isNull(_cursorIndexOfFavourite) && _cursor.isNull(_cursorIndexOfId_1) && _cursor.isNull(_cursorIndexOfModel_1) && _cursor.isNull(_cursorIndexOfDescription_1) && _cursor.isNull(_cursorIndexOfBrand_1) && _cursor.isNull(_cursorIndexOfColorCodeTemplate_1) && _cursor.isNull(_cursorIndexOfMinPressure_1) && _cursor.isNull(_cursorIndexOfMaxPressure_1) && _cursor.isNull(_cursorIndexOfJetTypeId_1) && _cursor.isNull(_cursorIndexOfJetType_1) && _cursor.isNull(_cursorIndexOfColor_1) && _cursor.isNull(_cursorIndexOfColorCode_1) && _cursor.isNull(_cursorIndexOfFavourite_1))) {
              final long _tmpId;
              _tmpId = _cursor.getLong(_cursorIndexOfId);
              final String _tmpModel;
              if (_cursor.isNull(_cursorIndexOfModel)) {
                _tmpModel = null;
              } else {
                _tmpModel = _cursor.getString(_cursorIndexOfModel);
              }
              final String _tmpDescription;
              if (_cursor.isNull(_cursorIndexOfDescription)) {
                _tmpDescription = null;
              } else {
                _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
              }
              final String _tmpBrand;
              if (_cursor.isNull(_cursorIndexOfBrand)) {
                _tmpBrand = null;
              } else {
                _tmpBrand = _cursor.getString(_cursorIndexOfBrand);
              }
              final String _tmpColorCodeTemplate;
              if (_cursor.isNull(_cursorIndexOfColorCodeTemplate)) {
                _tmpColorCodeTemplate = null;
              } else {
                _tmpColorCodeTemplate = _cursor.getString(_cursorIndexOfColorCodeTemplate);
              }
              final double _tmpMinPressure_;
              _tmpMinPressure_ = _cursor.getDouble(_cursorIndexOfMinPressure_);
              final double _tmpMaxPressure_;
              _tmpMaxPressure_ = _cursor.getDouble(_cursorIndexOfMaxPressure_);
              final long _tmpJetTypeId;
              _tmpJetTypeId = _cursor.getLong(_cursorIndexOfJetTypeId);
              final String _tmpJetType;
              if (_cursor.isNull(_cursorIndexOfJetType)) {
                _tmpJetType = null;
              } else {
                _tmpJetType = _cursor.getString(_cursorIndexOfJetType);
              }
              final String _tmpColor;
              if (_cursor.isNull(_cursorIndexOfColor)) {
                _tmpColor = null;
              } else {
                _tmpColor = _cursor.getString(_cursorIndexOfColor);
              }
              final String _tmpColorCode;
              if (_cursor.isNull(_cursorIndexOfColorCode)) {
                _tmpColorCode = null;
              } else {
                _tmpColorCode = _cursor.getString(_cursorIndexOfColorCode);
              }
              final Boolean _tmpFavourite;
              final Integer _tmp_1;
              if (_cursor.isNull(_cursorIndexOfFavourite)) {
                _tmp_1 = null;
              } else {
                _tmp_1 = _cursor.getInt(_cursorIndexOfFavourite);
              }
              // Keeps the three states: NULL stays null, 0 gives false, any other number gives
              // true.
              _tmpFavourite = _tmp_1 == null ? null : _tmp_1 != 0;
              final Peak _tmpPeak_1;
              final long _tmpId_1;
              _tmpId_1 = _cursor.getLong(_cursorIndexOfId_1);
              final String _tmpModel_1;
              if (_cursor.isNull(_cursorIndexOfModel_1)) {
                _tmpModel_1 = null;
              } else {
                _tmpModel_1 = _cursor.getString(_cursorIndexOfModel_1);
              }
              final String _tmpDescription_1;
              if (_cursor.isNull(_cursorIndexOfDescription_1)) {
                _tmpDescription_1 = null;
              } else {
                _tmpDescription_1 = _cursor.getString(_cursorIndexOfDescription_1);
              }
              final String _tmpBrand_1;
              if (_cursor.isNull(_cursorIndexOfBrand_1)) {
                _tmpBrand_1 = null;
              } else {
                _tmpBrand_1 = _cursor.getString(_cursorIndexOfBrand_1);
              }
              final String _tmpColorCodeTemplate_1;
              if (_cursor.isNull(_cursorIndexOfColorCodeTemplate_1)) {
                _tmpColorCodeTemplate_1 = null;
              } else {
                _tmpColorCodeTemplate_1 = _cursor.getString(_cursorIndexOfColorCodeTemplate_1);
              }
              final double _tmpMinPressure_1;
              _tmpMinPressure_1 = _cursor.getDouble(_cursorIndexOfMinPressure_1);
              final double _tmpMaxPressure_1;
              _tmpMaxPressure_1 = _cursor.getDouble(_cursorIndexOfMaxPressure_1);
              final long _tmpJetTypeId_1;
              _tmpJetTypeId_1 = _cursor.getLong(_cursorIndexOfJetTypeId_1);
              final String _tmpJetType_1;
              if (_cursor.isNull(_cursorIndexOfJetType_1)) {
                _tmpJetType_1 = null;
              } else {
                _tmpJetType_1 = _cursor.getString(_cursorIndexOfJetType_1);
              }
              final String _tmpColor_1;
              if (_cursor.isNull(_cursorIndexOfColor_1)) {
                _tmpColor_1 = null;
              } else {
                _tmpColor_1 = _cursor.getString(_cursorIndexOfColor_1);
              }
              final String _tmpColorCode_1;
              if (_cursor.isNull(_cursorIndexOfColorCode_1)) {
                _tmpColorCode_1 = null;
              } else {
                _tmpColorCode_1 = _cursor.getString(_cursorIndexOfColorCode_1);
              }
              final Boolean _tmpFavourite_1;
              final Integer _tmp_2;
              if (_cursor.isNull(_cursorIndexOfFavourite_1)) {
                _tmp_2 = null;
              } else {
                _tmp_2 = _cursor.getInt(_cursorIndexOfFavourite_1);
              }
              _tmpFavourite_1 = _tmp_2 == null ? null : _tmp_2 != 0;
              // Argument order must follow the Peak constructor: id, model, description, brand,
              // template, the two pressures, jet type id and name, color, color code and
              // favourite.
              _tmpPeak_1 = new Peak(_tmpId,_tmpModel,_tmpDescription,_tmpBrand,_tmpColorCodeTemplate,_tmpMinPressure_,_tmpMaxPressure_,_tmpJetTypeId,_tmpJetType,_tmpColor,_tmpColorCode,_tmpFavourite);
              _tmpPeak = _tmpPeak_1;
            } else {
              _tmpPeak = null;
            }
            // Set on every row, so a suggestion whose peak columns were all NULL gets an explicit
            // null peak.
            _item.setPeak(_tmpPeak);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Returns the pooled query only when this callable is garbage collected, because every
        // rerun of call() reuses the same bound statement.
        _statement.release();
      }
    });
  }
}
