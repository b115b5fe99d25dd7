package app.data;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import java.util.Collections;
import java.util.List;

import l0.f_2;
import l0.g_2;
import l0.l_2;

import n0.b_2;
import n0.c_2;

import p0.n_2;

/**
 * Data access for `vibrations`. vibeList is stored as text through LongArrayConverter, and each
 * write runs in its own transaction.
 */
public final class VibrationDaoImpl implements VibrationDao {
  private final RoomDatabase __db;

  private final Vibration.LongArrayConverter __longArray_LongArrayConverter = new Vibration.LongArrayConverter();

  private final g_2<Vibration> __insertionAdapterOfVibration;

  private final f_2<Vibration> __deletionAdapterOfVibration;

  private final f_2<Vibration> __updateAdapterOfVibration;

  public VibrationDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfVibration = new g_2<Vibration>(__db) {
      @Override
      public String d() {
        // An id of 0 becomes NULL so SQLite generates the key. Any other id is inserted as given
        // and aborts on a conflict.
        return "INSERT OR ABORT INTO `vibrations` (`id`,`title`,`vibeList`,`order`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void g(n_2 statement, Vibration entity) {
        statement.t(1, entity.id);
        if (entity.title == null) {
          statement.m(2);
        } else {
          statement.h(2, entity.title);
        }
        final String _tmp;
        // This stores the ", "-separated text built by join, for example "100, 200, ".
        _tmp = __longArray_LongArrayConverter.join(entity.vibeList);
        if (_tmp == null) {
          statement.m(3);
        } else {
          statement.h(3, _tmp);
        }
        statement.t(4, entity.order);
      }
    };
    this.__deletionAdapterOfVibration = new f_2<Vibration>(__db) {
      @Override
      public String d() {
        return "DELETE FROM `vibrations` WHERE `id` = ?";
      }

      @Override
      public void g(n_2 statement, Vibration entity) {
        statement.t(1, entity.id);
      }
    };
    this.__updateAdapterOfVibration = new f_2<Vibration>(__db) {
      @Override
      public String d() {
        return "UPDATE OR ABORT `vibrations` SET `id` = ?,`title` = ?,`vibeList` = ?,`order` = ? WHERE `id` = ?";
      }

      @Override
      public void g(n_2 statement, Vibration entity) {
        // The same id is bound here and in WHERE at position 5, so an update keeps the row's id.
        statement.t(1, entity.id);
        if (entity.title == null) {
          statement.m(2);
        } else {
          statement.h(2, entity.title);
        }
        final String _tmp;
        _tmp = __longArray_LongArrayConverter.join(entity.vibeList);
        if (_tmp == null) {
          statement.m(3);
        } else {
          statement.h(3, _tmp);
        }
        statement.t(4, entity.order);
        statement.t(5, entity.id);
      }
    };
  }

  @Override
  public long insert(final Vibration vibration) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfVibration.i(vibration);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Rows are matched by id alone.
   */
  @Override
  public void delete(final Vibration vibration) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfVibration.h(vibration);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * All given vibrations are written in one transaction, and a failure rolls back the whole batch.
   */
  @Override
  public void update(final Vibration... vibrations) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfVibration.j(vibrations);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Vibrations come back sorted by `order`, and equal values have no guaranteed relative order.
   */
  @Override
  public Vibration[] getAll() {
    final String _sql = "SELECT * FROM `vibrations` ORDER BY `order`";
    final l_2 _statement = l_2.e(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = c_2.b(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = b_2.e(_cursor, "id");
      final int _cursorIndexOfTitle = b_2.e(_cursor, "title");
      final int _cursorIndexOfVibeList = b_2.e(_cursor, "vibeList");
      final int _cursorIndexOfOrder = b_2.e(_cursor, "order");
      // The array is sized from the row count and filled in cursor order.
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
        // A stored empty string becomes an empty pattern.
        _tmpVibeList = __longArray_LongArrayConverter.split(_tmp);
        final int _tmpOrder;
        _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
        _item = new Vibration(_tmpId,_tmpOrder,_tmpTitle,_tmpVibeList);
        _result[_index] = _item;
        _index ++;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.p();
    }
  }

  @Override
  public Vibration getById(final long id) {
    final String _sql = "SELECT * FROM `vibrations` WHERE id = ?";
    // The statement takes one bound argument, the id at position 1.
    final l_2 _statement = l_2.e(_sql, 1);
    int _argIndex = 1;
    _statement.t(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = c_2.b(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = b_2.e(_cursor, "id");
      final int _cursorIndexOfTitle = b_2.e(_cursor, "title");
      final int _cursorIndexOfVibeList = b_2.e(_cursor, "vibeList");
      final int _cursorIndexOfOrder = b_2.e(_cursor, "order");
      final Vibration _result;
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
        // The result is null when no row has that id, which callers such as VibrationConverter
        // pass through.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.p();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
