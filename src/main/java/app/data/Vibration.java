/*
 * Defines the vibrations table entity: a titled, ordered pattern of durations kept as one text
 * column through LongArrayConverter. The static vibrate plays a pattern once on the device
 * vibrator and returns its total length, and the Parcelable methods let a Vibration travel inside
 * a Rule's Parcel.
 */
package app.data;

import android.content.Context;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.VibrationEffect;
import android.os.Vibrator;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverter;
import androidx.room.TypeConverters;

@Entity(tableName = "vibrations")
public class Vibration implements Parcelable {

    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    public long id;

    @ColumnInfo(name = "title")
    public String title;

    @ColumnInfo(name = "order")
    public int order;  // 显示顺序

    @ColumnInfo(name = "vibeList")
    @TypeConverters(Vibration.LongArrayConverter.class)
    public long[] vibeList;  // 振动间隔

    /**
     * Leaves id at 0, so inserting the vibration lets the database assign the key.
     */
    public Vibration(int order, String title, long[] vibeList) {
        this.title = title;
        this.order = order;
        this.vibeList = vibeList;
    }

    public Vibration(long id, int order, String title, long[] vibeList) {
        this.id = id;
        this.title = title;
        this.order = order;
        this.vibeList = vibeList;
    }

    /**
     * Ignored by Room; used by CREATOR, which sets vibeList afterwards.
     */
    @Ignore
    public Vibration(long id, int order, String title) {
        this.id = id;
        this.title = title;
        this.order = order;
    }

    /**
     * Returns the sum of all entries, e.g. {0, 200, 100, 300} gives 600. Empty or all-zero
     * patterns return 0 without touching the vibrator, and a missing vibrator still returns the
     * sum.
     */
    public static long vibrate(Context context, long[] vibeList) {
        if (vibeList.length == 0) return 0;
        long sum = 0;
        for (long i : vibeList) sum += i;
        if (sum == 0) return 0;
        // 获取振动器
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator == null) return sum;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { // for 8.0 or above
            vibrator.vibrate(VibrationEffect.createWaveform(vibeList, -1));
        } else { // for 8.0 below
            vibrator.vibrate(vibeList, -1);
        }
        return sum;
    }

    @Override
    public String toString() {
        return title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeInt(this.order);
        dest.writeString(this.title);
        dest.writeLongArray(this.vibeList);
    }

    @Ignore
    public static final Creator<Vibration> CREATOR = new Creator<Vibration>() {
        @Override
        public Vibration createFromParcel(Parcel source) {
            Vibration vibration = new Vibration(source.readLong(), source.readInt(), source.readString());
            // A null array written by writeLongArray reads back as null.
            vibration.vibeList = source.createLongArray();
            return vibration;
        }

        @Override
        public Vibration[] newArray(int size) {
            return new Vibration[size];
        }
    };

    public static class LongArrayConverter {

        @TypeConverter
        public long[] split(String str) {
            // Needed because "" would otherwise split into one empty piece that Long.valueOf
            // cannot parse.
            if (str.length() == 0) {
                return new long[0];
            }
            // String.split drops trailing empty pieces, so "100, 200, " from join yields {100,
            // 200}.
            String[] strings = str.split(", ");
            long[] nums = new long[strings.length];
            for (int i = 0; i < strings.length; i++) {
                nums[i] = Long.valueOf(strings[i]);
            }
            return nums;
        }

        @TypeConverter
        public String join(long[] nums) {
            StringBuilder sb = new StringBuilder();
            // Every value is followed by ", ", so {100, 200} becomes "100, 200, " and an empty
            // array becomes "".
            for (long num : nums) {
                sb.append(num);
                sb.append(", ");
            }
            return sb.toString();
        }
    }
}
