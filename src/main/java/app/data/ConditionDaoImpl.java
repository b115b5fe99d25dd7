/*
 * Stores Condition rows in the conditions table through Room. The constructor builds prepared
 * insert, delete and update adapters that bind a Condition's fields, converting its enums to
 * ordinals with Condition.Converters. Each write method runs its adapter inside its own
 * transaction, and getConditionsByRuleId reads rows back into Condition objects sorted by their
 * order column. The converter field is ready before any bind runs, because field initializers
 * execute before the constructor body creates the adapters.
 */
package app.data;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class ConditionDaoImpl implements ConditionDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Condition> __insertionAdapterOfCondition;

  private final Condition.Converters converter = new Condition.Converters();

  private final EntityDeletionOrUpdateAdapter<Condition> __deletionAdapterOfCondition;

  private final EntityDeletionOrUpdateAdapter<Condition> __updateAdapterOfCondition;

  public ConditionDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCondition = new EntityInsertionAdapter<Condition>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns the default id 0 of a not-yet-stored Condition into NULL instead of
        // storing 0. Bind indices 1 to 7 follow the column list in this order.
        return "INSERT OR ABORT INTO `conditions` (`id`,`order`,`scope`,`function`,`keyword`,`software`,`rule_id`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Condition value) {
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.order);
        stmt.bindLong(3, converter.scopeToOrdinal(value.scope));
        stmt.bindLong(4, converter.functionToOrdinal(value.function));
        // A null keyword is stored as SQL NULL, and getConditionsByRuleId turns NULL back into
        // null.
        if (value.keyword == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.keyword);
        }
        stmt.bindLong(6, converter.softwareToOrdinal(value.software));
        stmt.bindLong(7, value.ruleId);
      }
    };
    this.__deletionAdapterOfCondition = new EntityDeletionOrUpdateAdapter<Condition>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `conditions` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Condition value) {
        stmt.bindLong(1, value.id);
      }
    };
    this.__updateAdapterOfCondition = new EntityDeletionOrUpdateAdapter<Condition>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched by id through parameter 8, which gets the same id as parameter 1. An
        // update therefore rewrites every other column but never moves a row to a new id.
        return "UPDATE OR ABORT `conditions` SET `id` = ?,`order` = ?,`scope` = ?,`function` = ?,`keyword` = ?,`software` = ?,`rule_id` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Condition value) {
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.order);
        stmt.bindLong(3, converter.scopeToOrdinal(value.scope));
        stmt.bindLong(4, converter.functionToOrdinal(value.function));
        if (value.keyword == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.keyword);
        }
        stmt.bindLong(6, converter.softwareToOrdinal(value.software));
        stmt.bindLong(7, value.ruleId);
        stmt.bindLong(8, value.id);
      }
    };
  }

  @Override
  public long insertAndReturnId(Condition condition) {
    // If the insert throws, for example on a conflict under OR ABORT, setTransactionSuccessful is
    // skipped and endTransaction rolls the insert back.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfCondition.insertAndReturnId(condition);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(Condition condition) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfCondition.handle(condition);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Condition[] getConditionsByRuleId(long ruleId) {
    // Rows with equal order come back in no guaranteed sequence, and with no rows the method
    // returns an empty array.
    final String _sql = "SELECT * FROM conditions WHERE rule_id = ? ORDER BY `order`";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, ruleId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are located by name, so the SELECT * column order does not matter, but a missing
      // column throws.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
      final int _cursorIndexOfScope = CursorUtil.getColumnIndexOrThrow(_cursor, "scope");
      final int _cursorIndexOfFunction = CursorUtil.getColumnIndexOrThrow(_cursor, "function");
      final int _cursorIndexOfKeyword = CursorUtil.getColumnIndexOrThrow(_cursor, "keyword");
      final int _cursorIndexOfSoftware = CursorUtil.getColumnIndexOrThrow(_cursor, "software");
      final int _cursorIndexOfRuleId = CursorUtil.getColumnIndexOrThrow(_cursor, "rule_id");
      // The array is sized from the row count up front and filled in cursor order.
      final Condition[] _result = new Condition[_cursor.getCount()];
      int _index = 0;
      while (_cursor.moveToNext()) {
        final Condition _item;
        _item = new Condition();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        _item.order = _cursor.getInt(_cursorIndexOfOrder);
        final int _tmp1;
        _tmp1 = _cursor.getInt(_cursorIndexOfScope);
        _item.scope = converter.ordinalToScope(_tmp1);
        final int _tmp2;
        _tmp2 = _cursor.getInt(_cursorIndexOfFunction);
        _item.function = converter.ordinalToFunction(_tmp2);
        if (_cursor.isNull(_cursorIndexOfKeyword)) {
          _item.keyword = null;
        } else {
          _item.keyword = _cursor.getString(_cursorIndexOfKeyword);
        }
        final int _tmp4;
        _tmp4 = _cursor.getInt(_cursorIndexOfSoftware);
        _item.software = converter.ordinalToSoftware(_tmp4);
        _item.ruleId = _cursor.getLong(_cursorIndexOfRuleId);
        _result[_index] = _item;
        _index ++;
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released on every path, including exceptions.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void updateAll(ArrayList<Condition> conditions) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All updates share one transaction, so either every condition is written or, if one throws,
      // none are.
      __updateAdapterOfCondition.handleMultiple(conditions);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns no converter classes, because Condition.Converters is used directly through the
   * converter field.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
