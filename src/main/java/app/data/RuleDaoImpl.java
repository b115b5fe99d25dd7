/*
 * Maps Rule objects to the rules table with Room. Insert, batch update and delete each run in
 * their own transaction through statement adapters built once in the constructor, and the two
 * queries copy cursor columns into Rule fields. Strings may be NULL, booleans are stored as 1 or
 * 0, and the vibration column holds the id made by Rule.VibrationConverter, which on read fetches
 * the Vibration row again. Rules read here leave their filters null, so Rule.getFilters loads
 * conditions on first use.
 */
package app.data;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import java.util.Collections;
import java.util.List;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class RuleDaoImpl implements RuleDao {
  /**
   * Database shared by every adapter and query; it supplies the transactions and the statements.
   */
  private final RoomDatabase __db;

  /**
   * Converter instance held directly by this class; reading a row through it queries the
   * vibrations table.
   */
  private final Rule.VibrationConverter __vibration_VibrationConverter = new Rule.VibrationConverter();

  private final EntityInsertionAdapter<Rule> __insertionAdapterOfRule;

  private final EntityDeletionOrUpdateAdapter<Rule> __deletionAdapterOfRule;

  private final EntityDeletionOrUpdateAdapter<Rule> __updateAdapterOfRule;

  public RuleDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRule = new EntityInsertionAdapter<Rule>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) stores an id of 0 as NULL, so a new rule built with id 0 gets its key from
        // the database, which insertAndReturnId returns. OR ABORT makes a constraint failure throw
        // and undoes the statement.
        return "INSERT OR ABORT INTO `rules` (`order`,`title`,`ringName`,`ringType`,`keyword`,`enabled`,`vibrateWhenSilent`,`ringWhenSilent`,`id`,`cancelNotification`,`noticeOnChatWindow`,`vibration`) VALUES (?,?,?,?,?,?,?,?,nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, Rule entity) {
        // Bind indexes follow the column list in createQuery, where id sits ninth; reordering
        // either side shifts values into the wrong columns.
        statement.bindLong(1, entity.order);
        // A null string is bound as NULL and comes back as null when read, not as the empty
        // default set by Rule().
        if (entity.title == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.title);
        }
        if (entity.ringName == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.ringName);
        }
        statement.bindLong(4, entity.ringType);
        if (entity.keyword == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.keyword);
        }
        final int _tmp;
        // Booleans are stored as 1 or 0 and read back as true for any non-zero value.
        _tmp = entity.enabled ? 1 : 0;
        statement.bindLong(6, _tmp);
        final int _tmp_1;
        _tmp_1 = entity.vibrateWhenSilent ? 1 : 0;
        statement.bindLong(7, _tmp_1);
        final int _tmp_2;
        _tmp_2 = entity.ringWhenSilent ? 1 : 0;
        statement.bindLong(8, _tmp_2);
        statement.bindLong(9, entity.id);
        final int _tmp_3;
        _tmp_3 = entity.cancelNotification ? 1 : 0;
        statement.bindLong(10, _tmp_3);
        final int _tmp_4;
        _tmp_4 = entity.noticeOnChatWindow ? 1 : 0;
        statement.bindLong(11, _tmp_4);
        // A rule without vibration stores -1.
        statement.bindLong(12, __vibration_VibrationConverter.vibrationToId(entity.vibration));
      }
    };
    this.__deletionAdapterOfRule = new EntityDeletionOrUpdateAdapter<Rule>(__db) {
      @Override
      public String createQuery() {
        // Only the id identifies the row; other fields of the passed rule are ignored.
        return "DELETE FROM `rules` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, Rule entity) {
        statement.bindLong(1, entity.id);
      }
    };
    this.__updateAdapterOfRule = new EntityDeletionOrUpdateAdapter<Rule>(__db) {
      @Override
      public String createQuery() {
        // id is set to its own value and also used in WHERE, so the key never changes; a rule
        // whose id has no row updates nothing and raises no error.
        return "UPDATE OR ABORT `rules` SET `order` = ?,`title` = ?,`ringName` = ?,`ringType` = ?,`keyword` = ?,`enabled` = ?,`vibrateWhenSilent` = ?,`ringWhenSilent` = ?,`id` = ?,`cancelNotification` = ?,`noticeOnChatWindow` = ?,`vibration` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, Rule entity) {
        statement.bindLong(1, entity.order);
        if (entity.title == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.title);
        }
        if (entity.ringName == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.ringName);
        }
        statement.bindLong(4, entity.ringType);
        if (entity.keyword == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.keyword);
        }
        final int _tmp;
        _tmp = entity.enabled ? 1 : 0;
        statement.bindLong(6, _tmp);
        final int _tmp_1;
        _tmp_1 = entity.vibrateWhenSilent ? 1 : 0;
        statement.bindLong(7, _tmp_1);
        final int _tmp_2;
        _tmp_2 = entity.ringWhenSilent ? 1 : 0;
        statement.bindLong(8, _tmp_2);
        statement.bindLong(9, entity.id);
        final int _tmp_3;
        _tmp_3 = entity.cancelNotification ? 1 : 0;
        statement.bindLong(10, _tmp_3);
        final int _tmp_4;
        _tmp_4 = entity.noticeOnChatWindow ? 1 : 0;
        statement.bindLong(11, _tmp_4);
        statement.bindLong(12, __vibration_VibrationConverter.vibrationToId(entity.vibration));
        // The thirteenth argument fills the WHERE clause with the same id.
        statement.bindLong(13, entity.id);
      }
    };
  }

  @Override
  public long insertAndReturnId(final Rule rule) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfRule.insertAndReturnId(rule);
      // Marked successful only after the insert returns; if it throws, endTransaction rolls the
      // insert back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateAll(final Rule... rules) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All rules are updated in this one transaction, so a failure on any of them undoes the
      // whole batch.
      __updateAdapterOfRule.handleMultiple(rules);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Rule rule) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle reports how many rows were removed, but the count is dropped here.
      __deletionAdapterOfRule.handle(rule);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Rule[] getAll() {
    // Rules with equal order values come back in no fixed order among themselves.
    final String _sql = "SELECT * FROM rules ORDER BY `order`";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up by name once before the loop; a missing column throws instead
      // of reading the wrong data.
      final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfRingName = CursorUtil.getColumnIndexOrThrow(_cursor, "ringName");
      final int _cursorIndexOfRingType = CursorUtil.getColumnIndexOrThrow(_cursor, "ringType");
      final int _cursorIndexOfKeyword = CursorUtil.getColumnIndexOrThrow(_cursor, "keyword");
      final int _cursorIndexOfEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "enabled");
      final int _cursorIndexOfVibrateWhenSilent = CursorUtil.getColumnIndexOrThrow(_cursor, "vibrateWhenSilent");
      final int _cursorIndexOfRingWhenSilent = CursorUtil.getColumnIndexOrThrow(_cursor, "ringWhenSilent");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCancelNotification = CursorUtil.getColumnIndexOrThrow(_cursor, "cancelNotification");
      final int _cursorIndexOfNoticeOnChatWindow = CursorUtil.getColumnIndexOrThrow(_cursor, "noticeOnChatWindow");
      final int _cursorIndexOfVibration = CursorUtil.getColumnIndexOrThrow(_cursor, "vibration");
      // The array is sized from the row count first, and each row fills the next slot.
      final Rule[] _result = new Rule[_cursor.getCount()];
      int _index = 0;
      while(_cursor.moveToNext()) {
        final Rule _item;
        // The no-arg constructor leaves filters null, so conditions are not read here.
        _item = new Rule();
        _item.order = _cursor.getInt(_cursorIndexOfOrder);
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _item.title = null;
        } else {
          _item.title = _cursor.getString(_cursorIndexOfTitle);
        }
        if (_cursor.isNull(_cursorIndexOfRingName)) {
          _item.ringName = null;
        } else {
          _item.ringName = _cursor.getString(_cursorIndexOfRingName);
        }
        _item.ringType = _cursor.getInt(_cursorIndexOfRingType);
        if (_cursor.isNull(_cursorIndexOfKeyword)) {
          _item.keyword = null;
        } else {
          _item.keyword = _cursor.getString(_cursorIndexOfKeyword);
        }
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfEnabled);
        _item.enabled = _tmp != 0;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfVibrateWhenSilent);
        _item.vibrateWhenSilent = _tmp_1 != 0;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfRingWhenSilent);
        _item.ringWhenSilent = _tmp_2 != 0;
        _item.id = _cursor.getLong(_cursorIndexOfId);
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfCancelNotification);
        _item.cancelNotification = _tmp_3 != 0;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfNoticeOnChatWindow);
        _item.noticeOnChatWindow = _tmp_4 != 0;
        final long _tmp_5;
        _tmp_5 = _cursor.getLong(_cursorIndexOfVibration);
        // Issues a separate vibrations query for every row whose vibration id is not -1.
        _item.vibration = __vibration_VibrationConverter.idToVibration(_tmp_5);
        _result[_index] = _item;
        _index ++;
      }
      return _result;
    } finally {
      // Runs even when reading throws; release hands the query object back to its pool, so the
      // statement must not be used afterwards.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Rule getCurrent() {
    // Picks the single rule with the largest id.
    final String _sql = "SELECT * FROM rules ORDER BY `id` DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfRingName = CursorUtil.getColumnIndexOrThrow(_cursor, "ringName");
      final int _cursorIndexOfRingType = CursorUtil.getColumnIndexOrThrow(_cursor, "ringType");
      final int _cursorIndexOfKeyword = CursorUtil.getColumnIndexOrThrow(_cursor, "keyword");
      final int _cursorIndexOfEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "enabled");
      final int _cursorIndexOfVibrateWhenSilent = CursorUtil.getColumnIndexOrThrow(_cursor, "vibrateWhenSilent");
      final int _cursorIndexOfRingWhenSilent = CursorUtil.getColumnIndexOrThrow(_cursor, "ringWhenSilent");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCancelNotification = CursorUtil.getColumnIndexOrThrow(_cursor, "cancelNotification");
      final int _cursorIndexOfNoticeOnChatWindow = CursorUtil.getColumnIndexOrThrow(_cursor, "noticeOnChatWindow");
      final int _cursorIndexOfVibration = CursorUtil.getColumnIndexOrThrow(_cursor, "vibration");
      final Rule _result;
      if(_cursor.moveToFirst()) {
        _result = new Rule();
        _result.order = _cursor.getInt(_cursorIndexOfOrder);
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _result.title = null;
        } else {
          _result.title = _cursor.getString(_cursorIndexOfTitle);
        }
        if (_cursor.isNull(_cursorIndexOfRingName)) {
          _result.ringName = null;
        } else {
          _result.ringName = _cursor.getString(_cursorIndexOfRingName);
        }
        _result.ringType = _cursor.getInt(_cursorIndexOfRingType);
        if (_cursor.isNull(_cursorIndexOfKeyword)) {
          _result.keyword = null;
        } else {
          _result.keyword = _cursor.getString(_cursorIndexOfKeyword);
        }
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfEnabled);
        _result.enabled = _tmp != 0;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfVibrateWhenSilent);
        _result.vibrateWhenSilent = _tmp_1 != 0;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfRingWhenSilent);
        _result.ringWhenSilent = _tmp_2 != 0;
        _result.id = _cursor.getLong(_cursorIndexOfId);
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfCancelNotification);
        _result.cancelNotification = _tmp_3 != 0;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfNoticeOnChatWindow);
        _result.noticeOnChatWindow = _tmp_4 != 0;
        final long _tmp_5;
        _tmp_5 = _cursor.getLong(_cursorIndexOfVibration);
        _result.vibration = __vibration_VibrationConverter.idToVibration(_tmp_5);
      } else {
        // An empty table yields null, which callers must handle.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * No converter is supplied from outside; this class creates its own.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
