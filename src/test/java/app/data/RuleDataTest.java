/*
 * Checks that the rule model survives the two ways it leaves memory: the converters that store a
 * vibration pattern as text and enum constants as ordinals, and Parcel round trips of Vibration,
 * Condition and Rule through their CREATORs. roundTrip is the shared helper, and each test
 * compares the copy field by field.
 */
package app.data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;
import android.os.Parcelable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class RuleDataTest {

    /**
     * Writes the value into a fresh Parcel and rewinds to position 0 so the creator reads from the
     * start. Without the rewind the read would begin past the written data. The parcel is recycled
     * once the copy is built.
     */
    private static <T extends Parcelable> T roundTrip(T value, Parcelable.Creator<T> creator) {
        Parcel p = Parcel.obtain();
        value.writeToParcel(p, 0);
        p.setDataPosition(0);
        T back = creator.createFromParcel(p);
        p.recycle();
        return back;
    }

    @Test
    public void longArrayConverterRoundTripsAndReadsEmptyText() {
        Vibration.LongArrayConverter c = new Vibration.LongArrayConverter();
        long[] pattern = {0, 80, 10, 15};
        // join puts ", " after every number, the last one included, so four values give four
        // separators; split must accept that trailing separator.
        assertEquals("0, 80, 10, 15, ", c.join(pattern));
        assertArrayEquals(pattern, c.split(c.join(pattern)));
        // An empty array joins to empty text, and empty text splits back to an empty array rather
        // than failing on a blank number.
        assertArrayEquals(new long[0], c.split(""));
        assertEquals("", c.join(new long[0]));
    }

    @Test
    public void ordinalConvertersRoundTripEveryConstant() {
        Condition.Converters c = new Condition.Converters();
        // Stored values are ordinals, so each pair must be an exact inverse for every constant;
        // adding or reordering constants changes what stored ordinals decode to.
        for (Condition.Scope s : Condition.Scope.values()) assertEquals(s, c.ordinalToScope(c.scopeToOrdinal(s)));
        for (Condition.Function f : Condition.Function.values()) assertEquals(f, c.ordinalToFunction(c.functionToOrdinal(f)));
        for (Condition.Software s : Condition.Software.values()) assertEquals(s, c.ordinalToSoftware(c.softwareToOrdinal(s)));
        // the labels the editor's pickers show follow the ordinals
        assertEquals("群昵称", Condition.Scope.getLabels()[Condition.Scope.NickName.ordinal()]);
        // One past the last ordinal must fail with ArrayIndexOutOfBoundsException, not map to null
        // or to some default constant.
        try {
            c.ordinalToFunction(Condition.Function.values().length);
            throw new AssertionError("an unknown ordinal must throw");
        } catch (ArrayIndexOutOfBoundsException expected) {
        }
    }

    @Test
    public void ruleConditionAndVibrationSurviveParcels() {
        // The four arguments are read back below as id, order, title and pattern.
        Vibration v = new Vibration(7, 3, "短震", new long[]{0, 100});
        Vibration v2 = roundTrip(v, Vibration.CREATOR);
        assertEquals(7, v2.id);
        assertEquals(3, v2.order);
        assertEquals("短震", v2.title);
        assertArrayEquals(new long[]{0, 100}, v2.vibeList);

        Condition c = new Condition(5, 9, 2, Condition.Software.QQ, Condition.Scope.NickName, Condition.Function.endsWith, "尾");
        Condition c2 = roundTrip(c, Condition.CREATOR);
        assertEquals(Arrays.asList(5L, 9L, 2, Condition.Software.QQ, Condition.Scope.NickName, Condition.Function.endsWith, "尾"),
                Arrays.asList(c2.id, c2.ruleId, c2.order, c2.software, c2.scope, c2.function, c2.keyword));

        ArrayList<Condition> filters = new ArrayList<>();
        filters.add(c);
        // The flags mix true and false, so a reader that takes them in another order than the
        // writer will in most cases fail the comparison below.
        Rule r = new Rule(9, 4, "规则", "_dingdong.mp3", 2, "关键词", true, false, true, true, false, v, filters);
        Rule r2 = roundTrip(r, Rule.CREATOR);
        assertEquals(Arrays.asList(9L, 4, "规则", "_dingdong.mp3", 2, "关键词", true, false, true, true, false),
                Arrays.asList(r2.id, r2.order, r2.title, r2.ringName, r2.ringType, r2.keyword, r2.enabled,
                        r2.vibrateWhenSilent, r2.ringWhenSilent, r2.noticeOnChatWindow, r2.cancelNotification));
        // The nested Vibration and the Condition list travel inside the Rule's own parcel.
        assertEquals("短震", r2.vibration.title);
        assertEquals(1, r2.filters.size());
        assertEquals("尾", r2.filters.get(0).keyword);
        // An enum constant read back is the single instance of that constant, so == holds.
        assertTrue(r2.filters.get(0).function == Condition.Function.endsWith);
        // conditions not loaded yet are still loaded by id after the trip
        assertNull(roundTrip(new Rule(), Rule.CREATOR).filters);
    }
}
