/*
 * Holds one alert rule: its ordering, title, ring settings, keyword, on/off flags, an optional
 * Vibration and a lazily loaded list of Condition filters. matches accepts a message when the rule
 * is enabled, the sender name is not the fixed string it checks, and at least one filter accepts
 * it. getFilters fills the list from the database by rule id the first time it is null. The rule
 * can travel through a Parcel, and VibrationConverter stores its vibration as a row id, with -1
 * for none, which RuleDaoImpl uses when reading and writing the rules table.
 */
package app.data;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.VibrationEffect;
import android.os.Vibrator;

import androidx.room.Ignore;
import androidx.room.TypeConverter;

import com.telmera.ar.app.AppDatabase;

import chat.message.ChatMessage;

import java.util.ArrayList;
import java.util.Arrays;

public class Rule implements Parcelable {

    /**
     * Row key; 0 marks a rule not yet stored, because the insert turns 0 into NULL and lets the
     * database assign it.
     */
    public long id;
    public int order;
    public String title;
    public String ringName;
    public int ringType;
    public String keyword;
    public boolean enabled;
    public boolean vibrateWhenSilent;
    public boolean ringWhenSilent;  // 在静音模式下也响铃
    public boolean cancelNotification;
    public boolean noticeOnChatWindow;

    /**
     * Stored as the vibration row id through VibrationConverter; null is written as -1.
     */
    public Vibration vibration;

    /**
     * Not a column; null until getFilters loads it, and cached after that.
     */
    @Ignore
    public ArrayList<Condition> filters;

    /**
     * Defaults that the DAO overwrites column by column when reading; id stays 0 and filters null,
     * so conditions are loaded only on first use.
     */
    public Rule() {
        order = 127;
        title = "未命名";
        ringName = "";
        ringType = AudioManager.STREAM_MUSIC;
        keyword = "";
    }

    public Rule(int order, String title, String ringName, int ringType, String keyword,
                boolean enabled, boolean vibrateWhenSilent, boolean ringWhenSilent, boolean noticeOnChatWindow,
                boolean cancelNotification, Vibration vibration, ArrayList<Condition> filters) {
        // Passes id 0 so that inserting this rule lets the database pick the key.
        this(0, order, title, ringName, ringType, keyword,
                enabled, vibrateWhenSilent, ringWhenSilent,
                noticeOnChatWindow, cancelNotification, vibration, filters);
    }

    public Rule(long id, int order, String title, String ringName, int ringType, String keyword,
                boolean enabled, boolean vibrateWhenSilent, boolean ringWhenSilent, boolean noticeOnChatWindow,
                boolean cancelNotification, Vibration vibration, ArrayList<Condition> filters) {
        this.id = id;
        this.order = order;
        this.title = title;
        this.ringName = ringName;
        this.ringType = ringType;
        this.keyword = keyword;
        this.enabled = enabled;
        this.vibrateWhenSilent = vibrateWhenSilent;
        this.ringWhenSilent = ringWhenSilent;
        this.noticeOnChatWindow = noticeOnChatWindow;
        this.cancelNotification = cancelNotification;
        this.vibration = vibration;
        // A null list stays null, so getFilters loads the conditions by id, as for a rule read
        // back from a Parcel before its conditions were loaded.
        this.filters = filters;
    }

    /**
     * Short form that rings on the music stream and turns all five flags off, including enabled,
     * so such a rule matches nothing until enabled is set.
     */
    public Rule(int order, String title, Vibration vibration, String ringName, String keyword,
                ArrayList<Condition> filters) {
        this(order, title, ringName, AudioManager.STREAM_MUSIC, keyword,
                false, false, false, false,
                false, vibration, filters);
    }


    /**
     * Conditions are OR-ed: the first one that accepts cm and prev, both handed over unchanged,
     * returns true, and an empty filter list yields false. Messages whose name equals the fixed
     * string are never matched.
     */
    public boolean matches(ChatMessage cm, ChatMessage prev) {
        if (!enabled) return false;
        if (cm.getName().equals("我")) return false;
        for (Condition con : getFilters()) {
            if (con.matchesMessage(cm, prev)) return true;
        }

        return false;
    }

    public ArrayList<Condition> getFilters() {
        if (filters != null)
            return filters;

        // Reached only while filters is null; the result is cached even when empty, so conditions
        // added to the database later are not seen until filters is reset to null.
        Condition[] conditions =
                AppDatabase.getInstance()
                        .conditionDao()
                        .getConditionsByRuleId(id);

        return filters = new ArrayList<>(Arrays.asList(conditions));
    }

    /**
     * 震动提醒
     *
     * @param context Context
     */
    public void vibrate(Context context) {
        // 获取振动器
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator == null) return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { // for 8.0 or above
            // Repeat index -1 plays the pattern once; vibeList alternates wait and vibrate
            // durations in milliseconds, starting with a wait.
            vibrator.vibrate(VibrationEffect.createWaveform(vibration.vibeList, -1));
        } else { // for 8.0 below
            vibrator.vibrate(vibration.vibeList, -1);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the read order in CREATOR, including noticeOnChatWindow before
        // cancelNotification.
        dest.writeLong(this.id);
        dest.writeInt(this.order);
        dest.writeString(this.title);
        dest.writeString(this.ringName);
        dest.writeInt(this.ringType);
        dest.writeString(this.keyword);
        dest.writeByte((byte) (enabled ? 1 : 0));
        dest.writeByte((byte) (vibrateWhenSilent ? 1 : 0));
        dest.writeByte((byte) (ringWhenSilent ? 1 : 0));
        dest.writeByte((byte) (noticeOnChatWindow ? 1 : 0));
        dest.writeByte((byte) (cancelNotification ? 1 : 0));
        dest.writeParcelable(this.vibration, 0);
        dest.writeList(this.filters);
    }

    @Ignore
    public static final Creator<Rule> CREATOR = new Creator<Rule>() {
        @Override
        public Rule createFromParcel(Parcel source) {
            // Java evaluates these arguments left to right, so each read lines up with the
            // matching write in writeToParcel and with this constructor's parameter order.
            return new Rule(source.readLong(), source.readInt(), source.readString(), source.readString(),
                    source.readInt(), source.readString(), source.readByte() != 0, source.readByte() != 0,
                    source.readByte() != 0, source.readByte() != 0, source.readByte() != 0,
                    (Vibration) source.readParcelable(Vibration.class.getClassLoader()),
                    source.readArrayList(Condition.class.getClassLoader()));
        }

        @Override
        public Rule[] newArray(int size) {
            return new Rule[size];
        }
    };

    public static class VibrationConverter {

        // -1 stands for a rule without vibration
        @TypeConverter
        public long vibrationToId(Vibration vibration) {
            if (vibration == null) {
                return -1;
            } else {
                return vibration.id;
            }
        }

        @TypeConverter
        public Vibration idToVibration(long id) {
            if (id == -1) {
                return null;
            } else {
                // Runs one vibrations query for each converted row; an id with no matching row
                // also gives null.
                return AppDatabase.getInstance()
                        .vibrationDao().getById(id);
            }
        }
    }

}
