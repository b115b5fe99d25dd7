package app.util;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.telmera.ar.app.ArApp;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

/**
 * Static helpers over the default SharedPreferences and over serialized lists in the files dir;
 * every key and file name is a string resource id resolved through the app context.
 */
public class PrefsStore {

    /**
     * A missing file, an I/O error or an unknown class all yield an empty list, so callers never
     * get null.
     */
    @SuppressWarnings("unchecked")
    public static ArrayList<?> readList(int name_res) {
        ArrayList list = new ArrayList();
        try {
            File file = new File(ArApp.appContext.getFilesDir(), ArApp.appContext.getString(name_res));
            if(!file.exists()){
                return list;
            }
            try (FileInputStream in = new FileInputStream(file); ObjectInputStream ois = new ObjectInputStream(in)) {
                list = (ArrayList) ois.readObject();
            }
        } catch (ClassNotFoundException | IOException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Any old file is deleted first so the file holds only this list; write errors are logged, not
     * thrown, and the stream is closed either way.
     */
    public static void writeList(int name_res, ArrayList<Object> list) {
        ObjectOutputStream oos = null;
        try {
            File file = new File(ArApp.appContext.getFilesDir(), ArApp.appContext.getString(name_res));
            Logger.error(file);
            if(file.exists()) {
                file.delete();
            }
            oos = new ObjectOutputStream(new FileOutputStream(file));
            oos.writeObject(list);
        } catch (IOException e) {
            e.printStackTrace();
        }finally {
            try {
                if (oos != null) {
                    oos.close();
                }
            }catch (IOException e){
                e.printStackTrace();
            }
        }
    }

    public static boolean getBoolean(int key, boolean def) {
        return defaultPrefs().getBoolean(ArApp.appContext.getString(key), def);
    }

    public static int getInt(int key, int def) {
        return defaultPrefs().getInt(ArApp.appContext.getString(key), def);
    }

    public static long getLong(int key, long def) {
        return defaultPrefs().getLong(ArApp.appContext.getString(key), def);
    }

    public static SharedPreferences defaultPrefs() {
        return PreferenceManager.getDefaultSharedPreferences(ArApp.appContext);
    }

    public static String getString(int key, String def) {
        return defaultPrefs().getString(ArApp.appContext.getString(key), def);
    }

    /**
     * The put methods use apply(), so the write reaches disk asynchronously and failures are not
     * reported to the caller.
     */
    public static void putBoolean(int key, boolean value) {
        defaultPrefs().edit().putBoolean(ArApp.appContext.getString(key), value).apply();
    }

    public static void putInt(int key, int value) {
        defaultPrefs().edit().putInt(ArApp.appContext.getString(key), value).apply();
    }

    public static void putLong(int key, long value) {
        defaultPrefs().edit().putLong(ArApp.appContext.getString(key), value).apply();
    }

    public static void putString(int key, String value) {
        defaultPrefs().edit().putString(ArApp.appContext.getString(key), value).apply();
    }
}
