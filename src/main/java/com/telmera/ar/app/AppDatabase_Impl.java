/*
 * Builds the rules database in Room's generated form. createOpenHelper gives RoomOpenHelper a
 * version-1 delegate that creates the `vibrations`, `rules` and `conditions` tables plus Room's
 * master table, and passes "notice-1" as both hashes. On open it records the database and starts
 * invalidation tracking for the three tables. Each DAO getter builds its implementation on first
 * use and reuses it afterwards.
 */
package com.telmera.ar.app;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.data.ConditionDao;
import app.data.ConditionDaoImpl;
import app.data.RuleDao;
import app.data.RuleDaoImpl;
import app.data.VibrationDao;
import app.data.VibrationDaoImpl;

/**
 * Written in the form of Room's generated code (Rule and Condition carry no Room annotations, so
 * nothing is generated). The columns are those the DAOs' SQL uses.
 */
public final class AppDatabase_Impl extends AppDatabase {
  private volatile VibrationDao _vibrationDao;

  private volatile RuleDao _ruleDao;

  private volatile ConditionDao _conditionDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // `order` is quoted with backticks because ORDER is an SQL keyword; the same is done in
        // the other two tables.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `vibrations` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT, `vibeList` TEXT, `order` INTEGER NOT NULL)");
        // The yes/no settings are INTEGER NOT NULL columns, so inserts must give each of them a
        // value.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `rules` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `order` INTEGER NOT NULL, `title` TEXT, `ringName` TEXT, `ringType` INTEGER NOT NULL, `keyword` TEXT, `enabled` INTEGER NOT NULL, `vibrateWhenSilent` INTEGER NOT NULL, `ringWhenSilent` INTEGER NOT NULL, `cancelNotification` INTEGER NOT NULL, `noticeOnChatWindow` INTEGER NOT NULL, `vibration` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `conditions` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `order` INTEGER NOT NULL, `scope` INTEGER NOT NULL, `function` INTEGER NOT NULL, `keyword` TEXT, `software` INTEGER NOT NULL, `rule_id` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Must match the "notice-1" passed to RoomOpenHelper below, or Room refuses to open an
        // existing file.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'notice-1')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `vibrations`");
        _db.execSQL("DROP TABLE IF EXISTS `rules`");
        _db.execSQL("DROP TABLE IF EXISTS `conditions`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Always valid, so columns that differ from the DAOs' SQL surface only when a query fails.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "notice-1", "notice-1");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // A write to any of these three tables notifies observers of that table.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "vibrations","rules","conditions");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    // All three deletes share one transaction, so either every table is emptied or none is; no
    // foreign keys are declared, so their order does not matter.
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `vibrations`");
      _db.execSQL("DELETE FROM `rules`");
      _db.execSQL("DELETE FROM `conditions`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Each DAO implementation supplies its own list of required converters.
    _typeConvertersMap.put(VibrationDao.class, VibrationDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(RuleDao.class, RuleDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(ConditionDao.class, ConditionDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public VibrationDao vibrationDao() {
    // Same double-checked locking as the other getters; all three lock on this database, so they
    // share one lock.
    if (_vibrationDao != null) {
      return _vibrationDao;
    } else {
      synchronized(this) {
        if(_vibrationDao == null) {
          _vibrationDao = new VibrationDaoImpl(this);
        }
        return _vibrationDao;
      }
    }
  }

  @Override
  public RuleDao ruleDao() {
    if (_ruleDao != null) {
      return _ruleDao;
    } else {
      synchronized(this) {
        if(_ruleDao == null) {
          _ruleDao = new RuleDaoImpl(this);
        }
        return _ruleDao;
      }
    }
  }

  @Override
  public ConditionDao conditionDao() {
    if (_conditionDao != null) {
      return _conditionDao;
    } else {
      synchronized(this) {
        if(_conditionDao == null) {
          _conditionDao = new ConditionDaoImpl(this);
        }
        return _conditionDao;
      }
    }
  }
}
