/*
 * Implements VibrationDao for the vibrations table. Writes go through adapters built once in the
 * constructor, each inside its own transaction, and reads turn every cursor row into a Vibration
 * through its four-argument constructor. The vibeList column is converted between long arrays and
 * comma-separated text by one shared LongArrayConverter, and getById is the lookup
 * Rule.VibrationConverter uses to rebuild a rule's vibration.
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

public final class VibrationDaoImpl implements VibrationDao {
  private final RoomDatabase __db;

  /**
   * One converter shared by insert, update and both queries.
   */
  private final Vibration.LongArrayConverter __longArray_LongArrayConverter = new Vibration.LongArrayConverter();

  private final EntityInsertionAdapter<Vibration> __insertionAdapterOfVibration;

  private final EntityDeletionOrUpdateAdapter<Vibration> __deletionAdapterOfVibration;

  private final EntityDeletionOrUpdateAdapter<Vibration> __updateAdapterOfVibration;

  public VibrationDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfVibration = new EntityInsertionAdapter<Vibration>(__db) {
      @Override
      public String createQuery() {
        // Unlike the rules insert, id is the first column here; nullif(?, 0) turns id 0 into NULL
        // so the database assigns the key that insert returns.
        return "INSERT OR ABORT INTO `vibrations` (`id`,`title`,`vibeList`,`order`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, Vibration entity) {
        statement.bindLong(1, entity.id);
        if (entity.title == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.title);
        }
        final String _tmp;
        // The pattern is stored as text, so {100, 200} is bound as "100, 200, ".
        _tmp = __longArray_LongArrayConverter.join(entity.vibeList);
        if (_tmp == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, _tmp);
        }
        statement.bindLong(4, entity.order);
      }
    };
    this.__deletionAdapterOfVibration = new EntityDeletionOrUpdateAdapter<Vibration>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `vibrations` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, Vibration entity) {
        statement.bindLong(1, entity.id);
      }
    };
    this.__updateAdapterOfVibration = new EntityDeletionOrUpdateAdapter<Vibration>(__db) {
      @Override
      public String createQuery() {
        // The id is rewritten to itself and matched in WHERE, so updates keep the key; an id with
        // no row changes nothing.
        return "UPDATE OR ABORT `vibrations` SET `id` = ?,`title` = ?,`vibeList` = ?,`order` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, Vibration entity) {
        statement.bindLong(1, entity.id);
        if (entity.title == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.title);
        }
        final String _tmp;
        _tmp = __longArray_LongArrayConverter.join(entity.vibeList);
        if (_tmp == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, _tmp);
        }
        statement.bindLong(4, entity.order);
        // The fifth argument fills the WHERE clause with the same id.
        statement.bindLong(5, entity.id);
      }
    };
  }

  @Override
  public long insert(final Vibration vibration) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The new row id is returned after the transaction is marked successful; a thrown constraint
      // error rolls the insert back.
      final long _result = __insertionAdapterOfVibration.insertAndReturnId(vibration);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Vibration vibration) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfVibration.handle(vibration);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final Vibration... vibrations) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Every vibration in the array is updated within this one transaction, so one failure undoes
      // them all.
      __updateAdapterOfVibration.handleMultiple(vibrations);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Vibration[] getAll() {
    // Vibrations with equal order values have no defined ordering among themselves.
    final String _sql = "SELECT * FROM `vibrations` ORDER BY `order`";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfVibeList = CursorUtil.getColumnIndexOrThrow(_cursor, "vibeList");
      final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
      final Vibration[] _result = new Vibration[_cursor.getCount()];
      int _index = 0;
      while(_cursor.moveToNext()) {
        final Vibration _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfVibeList)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfVibeList);
        }
        final long[] _tmpVibeList;
        // Text is turned back into a long array: "100, 200, " gives {100, 200} and "" gives an
        // empty array.
        _tmpVibeList = __longArray_LongArrayConverter.split(_tmp);
        final int _tmpOrder;
        _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
        // Rows are built with the four-argument constructor, unlike Rule rows, which are filled
        // field by field.
        _item = new Vibration(_tmpId,_tmpOrder,_tmpTitle,_tmpVibeList);
        _result[_index] = _item;
        _index ++;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Vibration getById(final long id) {
    final String _sql = "SELECT * FROM `vibrations` WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The id is bound to the query's only placeholder.
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfVibeList = CursorUtil.getColumnIndexOrThrow(_cursor, "vibeList");
      final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
      final Vibration _result;
      // Only the first row is read; id is the primary key, so at most one row exists.
      if(_cursor.moveToFirst()) {
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfVibeList)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfVibeList);
        }
        final long[] _tmpVibeList;
        _tmpVibeList = __longArray_LongArrayConverter.split(_tmp);
        final int _tmpOrder;
        _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
        _result = new Vibration(_tmpId,_tmpOrder,_tmpTitle,_tmpVibeList);
      } else {
        // No row for the id gives null, which Rule.VibrationConverter passes on as a rule without
        // vibration.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns an empty list because the converter is created inside this class.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
