package com.telmera.ar.app;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import app.data.ConditionDao;
import app.data.RuleDao;
import app.data.VibrationDao;

/**
 * The database of the notification rules: tables `vibrations`, `rules` and `conditions`. The
 * screens query it on the main thread.
 */
public abstract class AppDatabase extends RoomDatabase {
    private static AppDatabase instance;

    public static synchronized AppDatabase getInstance() {
        if (instance == null) {
            instance = Room.databaseBuilder(ArApp.appContext, AppDatabase.class, "notice.db")
                    .allowMainThreadQueries()
                    .build();
        }
        return instance;
    }

    public abstract VibrationDao vibrationDao();

    public abstract RuleDao ruleDao();

    public abstract ConditionDao conditionDao();
}
