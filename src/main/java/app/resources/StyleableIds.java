/*
 * Holds a fixed set of public int arrays that the class's static initializer fills once and then
 * leaves for other code to read. Every array except MY_SWITCH_COMPAT is written out as literal
 * values. Each non-empty literal array lists its values in strictly ascending order with no
 * repeats. MY_SWITCH_COMPAT instead takes the array held by R.styleable.MySwitchCompat. No field
 * is computed from another, so each can be read on its own. The only shared state is the arrays
 * themselves: final fixes only the references, so any caller can overwrite an element and every
 * other reader then sees the change.
 */
package app.resources;

/**
 * The class is final and has only a private constructor, so it can be neither subclassed nor
 * instantiated from outside. Arrays are not compile-time constants, so reads of these fields are
 * not inlined into callers. Every access therefore goes through this class, and the first one runs
 * the static block below.
 */
public final class StyleableIds {
    /**
     * Each attrGroup field is a blank final, so the static block must assign it exactly once;
     * deleting its assignment or adding a second one fails compilation. Inserting or removing a
     * value in a literal moves every later element to a new index, which changes what any
     * index-based read returns.
     */
    public final static int[] attrGroup1;
    public final static int[] attrGroup2;
    public final static int[] attrGroup3;
    public final static int[] attrGroup4;
    public final static int[] attrGroup5;
    public final static int[] attrGroup6;
    public final static int[] attrGroup7;
    public final static int[] attrGroup8;
    public final static int[] attrGroup9;
    public final static int[] attrGroup10;
    public final static int[] attrGroup11;
    public final static int[] attrGroup12;
    public final static int[] attrGroup13;
    public final static int[] attrGroup14;
    public final static int[] attrGroup15;
    public final static int[] attrGroup16;
    public final static int[] attrGroup17;
    public final static int[] attrGroup18;
    public final static int[] attrGroup19;
    public final static int[] attrGroup20;
    public final static int[] attrGroup21;
    public final static int[] attrGroup22;
    public final static int[] attrGroup23;
    public final static int[] attrGroup24;
    public final static int[] attrGroup25;
    public final static int[] attrGroup26;
    public final static int[] attrGroup27;
    public final static int[] attrGroup28;
    public final static int[] attrGroup29;
    public final static int[] attrGroup30;
    public final static int[] attrGroup31;
    public final static int[] attrGroup32;
    public final static int[] attrGroup33;
    public final static int[] attrGroup34;
    public final static int[] attrGroup35;
    public final static int[] attrGroup36;
    public final static int[] attrGroup37;
    public final static int[] attrGroup38;
    public final static int[] attrGroup39;
    public final static int[] attrGroup40;
    public final static int[] attrGroup41;
    public final static int[] attrGroup42;
    public final static int[] attrGroup43;
    public final static int[] attrGroup44;
    public final static int[] attrGroup45;
    public final static int[] attrGroup46;
    public final static int[] attrGroup47;
    public final static int[] attrGroup48;
    public final static int[] attrGroup49;
    public final static int[] attrGroup50;
    public final static int[] attrGroup51;
    public final static int[] attrGroup52;
    public final static int[] attrGroup53;
    public final static int[] attrGroup54;
    public final static int[] attrGroup55;
    public final static int[] attrGroup56;
    public final static int[] attrGroup57;
    public final static int[] attrGroup58;
    public final static int[] attrGroup59;
    public final static int[] attrGroup60;
    public final static int[] attrGroup61;
    public final static int[] attrGroup62;
    public final static int[] attrGroup63;
    public final static int[] attrGroup64;
    public final static int[] attrGroup65;
    public final static int[] attrGroup66;
    public final static int[] attrGroup67;
    public final static int[] attrGroup68;
    public final static int[] attrGroup69;
    public final static int[] attrGroup70;
    public final static int[] attrGroup71;
    public final static int[] attrGroup72;
    public final static int[] attrGroup73;
    public final static int[] attrGroup74;
    public final static int[] attrGroup75;
    public final static int[] attrGroup76;
    public final static int[] attrGroup77;
    public final static int[] attrGroup78;
    public final static int[] attrGroup79;
    public final static int[] attrGroup80;
    public final static int[] attrGroup81;
    public final static int[] attrGroup82;
    public final static int[] attrGroup83;
    public final static int[] attrGroup84;
    public final static int[] attrGroup85;
    public final static int[] attrGroup86;
    public final static int[] attrGroup87;
    public final static int[] attrGroup88;
    public final static int[] attrGroup89;
    public final static int[] attrGroup90;
    public final static int[] attrGroup91;
    public final static int[] attrGroup92;
    public final static int[] attrGroup93;
    public final static int[] attrGroup94;
    public final static int[] attrGroup95;
    public final static int[] attrGroup96;
    public final static int[] attrGroup97;
    public final static int[] attrGroup98;
    public final static int[] attrGroup99;
    public final static int[] attrGroup100;
    public final static int[] attrGroup101;
    public final static int[] attrGroup102;
    public final static int[] attrGroup103;
    public final static int[] attrGroup104;
    public final static int[] attrGroup105;
    public final static int[] attrGroup106;
    public final static int[] attrGroup107;
    public final static int[] attrGroup108;
    public final static int[] attrGroup109;
    public final static int[] attrGroup110;
    public final static int[] attrGroup111;
    public final static int[] attrGroup112;
    public final static int[] attrGroup113;
    public final static int[] attrGroup114;
    public final static int[] attrGroup115;
    public final static int[] attrGroup116;
    public final static int[] attrGroup117;
    public final static int[] attrGroup118;
    public final static int[] attrGroup119;
    public final static int[] attrGroup120;
    public final static int[] attrGroup121;
    public final static int[] attrGroup122;
    public final static int[] attrGroup123;
    public final static int[] attrGroup124;
    public final static int[] attrGroup125;
    public final static int[] attrGroup126;
    public final static int[] attrGroup127;
    public final static int[] attrGroup128;
    public final static int[] attrGroup129;
    public final static int[] attrGroup130;
    public final static int[] attrGroup131;
    public final static int[] attrGroup132;
    public final static int[] attrGroup133;
    public final static int[] attrGroup134;
    public final static int[] attrGroup135;
    public final static int[] attrGroup136;
    public final static int[] attrGroup137;
    public final static int[] attrGroup138;
    public final static int[] attrGroup139;
    public final static int[] attrGroup140;
    public final static int[] attrGroup141;
    public final static int[] attrGroup142;
    public final static int[] attrGroup143;
    public final static int[] attrGroup144;
    public final static int[] attrGroup145;
    public final static int[] attrGroup146;
    public final static int[] attrGroup147;
    public final static int[] attrGroup148;
    public final static int[] attrGroup149;
    public final static int[] attrGroup150;
    public final static int[] attrGroup151;
    public final static int[] attrGroup152;
    public final static int[] attrGroup153;
    public final static int[] attrGroup154;
    public final static int[] attrGroup155;
    public final static int[] attrGroup156;
    public final static int[] attrGroup157;
    public final static int[] attrGroup158;
    public final static int[] attrGroup159;
    public final static int[] attrGroup160;
    /**
     * The numbering runs from attrGroup1 to attrGroup161 without gaps, and each of the 161 fields
     * has exactly one assignment below.
     */
    public final static int[] attrGroup161;
    /**
     * MySwitchCompat's attributes (res/values/attrs.xml): index 0 the default state, index 1 the
     * preference key.
     */
    public final static int[] MY_SWITCH_COMPAT;

    static {
        // The static block runs once per class loader, when the class is first initialized, and
        // assigns the fields top to bottom. No assignment reads another field, so the order
        // matters only in that MY_SWITCH_COMPAT comes last. attrGroup1 holds 29 values, indices 0
        // to 28.
        attrGroup1 = new int[] {
                0x7f030045, 0x7f03004d, 0x7f03004e, 0x7f03013d, 0x7f03013e, 0x7f03013f, 0x7f030140, 0x7f030141,
                0x7f030142, 0x7f030168, 0x7f030179, 0x7f03017a, 0x7f03019b, 0x7f03020e, 0x7f030216, 0x7f03021c,
                0x7f03021d, 0x7f030221, 0x7f030239, 0x7f030250, 0x7f0302cb, 0x7f030348, 0x7f03038e, 0x7f030396,
                0x7f030397, 0x7f03040c, 0x7f030410, 0x7f030492, 0x7f0304a0
        };
        // Holds one value, so only index 0 is valid. The same value opens attrGroup48, attrGroup78
        // and attrGroup115, but each of those is a separate array.
        attrGroup2 = new int[] {
                0x010100b3
        };
        // Holds one value, 0x0101013f, which also appears inside larger arrays such as attrGroup28
        // and attrGroup41. Sharing a value shares nothing else, because each literal builds its
        // own array.
        attrGroup3 = new int[] {
                0x0101013f
        };
        // Empty, with length 0: any indexed read throws ArrayIndexOutOfBoundsException and a loop
        // over it runs zero times. It is still a non-null array and a different object from the
        // other empty ones: attrGroup14, attrGroup70, attrGroup71 and attrGroup72.
        attrGroup4 = new int[] {
        };
        // Holds six values, indices 0 to 5. Every value except 0x7f0300fe also appears in
        // attrGroup1, but at other positions. For example, 0x7f03020e is index 3 here and index 13
        // in attrGroup1, and index 2 holds 0x7f0300fe here but 0x7f03004e there.
        attrGroup5 = new int[] {
                0x7f030045, 0x7f03004d, 0x7f0300fe, 0x7f03020e, 0x7f030410, 0x7f0304a0
        };
        attrGroup6 = new int[] {
                0x7f0301b4, 0x7f03023f
        };
        // Holds eight values, indices 0 to 7; the single value below 0x7f030000 comes first
        // because the literal is sorted.
        attrGroup7 = new int[] {
                0x010100f2, 0x7f0300a8, 0x7f0300ab, 0x7f0302c0, 0x7f0302c1, 0x7f030344, 0x7f0303d4, 0x7f0303db
        };
        // Holds six values that match attrGroup136 element for element, yet the two literals
        // create distinct arrays. attrGroup8 == attrGroup136 is false while Arrays.equals on them
        // is true, and a write to one leaves the other unchanged.
        attrGroup8 = new int[] {
                0x0101011c, 0x01010194, 0x01010195, 0x01010196, 0x0101030c, 0x0101030d
        };
        // Holds two values. Its last value, 0x01010199, is also the first of attrGroup10 and the
        // only one of attrGroup137.
        attrGroup9 = new int[] {
                0x010100d0, 0x01010199
        };
        attrGroup10 = new int[] {
                0x01010199, 0x01010449, 0x0101044a, 0x0101044b
        };
        // Holds eight values; the first three are below 0x7f030000, so the first 0x7f03 value,
        // 0x7f03019b, sits at index 3.
        attrGroup11 = new int[] {
                0x010100d4, 0x0101048f, 0x01010540, 0x7f03019b, 0x7f0301b5, 0x7f0302b6, 0x7f0302b7, 0x7f030402
        };
        // Holds four values with a gap: 0x7f0303fb to 0x7f0303fd are not listed. The array
        // therefore cannot be rebuilt from a start value and a length.
        attrGroup12 = new int[] {
                0x7f0303f9, 0x7f0303fa, 0x7f0303fe, 0x7f0303ff
        };
        // Holds three consecutive values, so element i equals 0x7f0302b1 + i; for example, index 2
        // gives 0x7f0302b3.
        attrGroup13 = new int[] {
                0x7f0302b1, 0x7f0302b2, 0x7f0302b3
        };
        // A second empty array, following the same zero-length rules as attrGroup4.
        attrGroup14 = new int[] {
        };
        attrGroup15 = new int[] {
                0x01010119, 0x7f0303f0, 0x7f030490, 0x7f030491
        };
        attrGroup16 = new int[] {
                0x01010142, 0x7f03048c, 0x7f03048d, 0x7f03048e
        };
        // Holds seven values, indices 0 to 6; none reaches 0x7f030000.
        attrGroup17 = new int[] {
                0x01010034, 0x0101016d, 0x0101016e, 0x0101016f, 0x01010170, 0x01010392, 0x01010393
        };
        // Holds 22 values. Its first element, 0x01010034, also opens attrGroup17, attrGroup31,
        // attrGroup96, attrGroup149 and attrGroup151.
        attrGroup18 = new int[] {
                0x01010034, 0x7f03003e, 0x7f03003f, 0x7f030040, 0x7f030041, 0x7f030042, 0x7f030187, 0x7f030188,
                0x7f030189, 0x7f03018a, 0x7f03018c, 0x7f03018d, 0x7f03018e, 0x7f03018f, 0x7f03019f, 0x7f0301d5,
                0x7f0301f9, 0x7f030202, 0x7f03026a, 0x7f0302b9, 0x7f03043a, 0x7f030471
        };
        // The longest array here, at 127 values with indices 0 to 126: sixteen rows of eight minus
        // one. The two values below 0x7f030000 take indices 0 and 1, so the first 0x7f03 value,
        // 0x7f030002, sits at index 2.
        attrGroup19 = new int[] {
                0x01010057, 0x010100ae, 0x7f030002, 0x7f030003, 0x7f030004, 0x7f030005, 0x7f030006, 0x7f030007,
                0x7f030008, 0x7f030009, 0x7f03000a, 0x7f03000b, 0x7f03000c, 0x7f03000d, 0x7f03000e, 0x7f030010,
                0x7f030011, 0x7f030012, 0x7f030013, 0x7f030014, 0x7f030015, 0x7f030016, 0x7f030017, 0x7f030018,
                0x7f030019, 0x7f03001a, 0x7f03001b, 0x7f03001c, 0x7f03001d, 0x7f03001e, 0x7f03001f, 0x7f030020,
                0x7f030021, 0x7f030022, 0x7f030026, 0x7f030028, 0x7f030029, 0x7f03002a, 0x7f03002b, 0x7f03003d,
                0x7f03006a, 0x7f0300a0, 0x7f0300a1, 0x7f0300a2, 0x7f0300a3, 0x7f0300a4, 0x7f0300ac, 0x7f0300ad,
                0x7f0300c8, 0x7f0300d4, 0x7f03010b, 0x7f03010c, 0x7f03010d, 0x7f03010f, 0x7f030110, 0x7f030111,
                0x7f030112, 0x7f030124, 0x7f030126, 0x7f030130, 0x7f03014c, 0x7f030176, 0x7f030177, 0x7f030178,
                0x7f03017c, 0x7f030181, 0x7f030194, 0x7f030195, 0x7f030198, 0x7f030199, 0x7f03019a, 0x7f03021c,
                0x7f030233, 0x7f0302bc, 0x7f0302bd, 0x7f0302be, 0x7f0302bf, 0x7f0302c2, 0x7f0302c3, 0x7f0302c4,
                0x7f0302c5, 0x7f0302c6, 0x7f0302c7, 0x7f0302c8, 0x7f0302c9, 0x7f0302ca, 0x7f030376, 0x7f030377,
                0x7f030378, 0x7f03038c, 0x7f03038f, 0x7f03039e, 0x7f0303a0, 0x7f0303a1, 0x7f0303a2, 0x7f0303ba,
                0x7f0303bb, 0x7f0303bc, 0x7f0303bd, 0x7f0303e5, 0x7f0303e6, 0x7f030418, 0x7f030451, 0x7f030453,
                0x7f030454, 0x7f030455, 0x7f030457, 0x7f030458, 0x7f030459, 0x7f03045a, 0x7f030465, 0x7f030466,
                0x7f0304a3, 0x7f0304a4, 0x7f0304a6, 0x7f0304a7, 0x7f0304cb, 0x7f0304d9, 0x7f0304da, 0x7f0304db,
                0x7f0304dc, 0x7f0304dd, 0x7f0304de, 0x7f0304df, 0x7f0304e0, 0x7f0304e1, 0x7f0304e2
        };
        // Holds twelve values, all at or above 0x7f030000, indices 0 to 11.
        attrGroup20 = new int[] {
                0x7f030046, 0x7f030051, 0x7f030052, 0x7f030054, 0x7f030055, 0x7f030056, 0x7f03021e, 0x7f03021f,
                0x7f030300, 0x7f030363, 0x7f0304c9, 0x7f0304ca
        };
        attrGroup21 = new int[] {
                0x01010139, 0x7f030213, 0x7f03023a, 0x7f03030c, 0x7f0303cd, 0x7f0303cf, 0x7f0304b0, 0x7f0304b3,
                0x7f0304b8
        };
        // Holds 16 values; 0x7f0301c6 to 0x7f0301cc fill indices 2 to 8 without a gap.
        attrGroup22 = new int[] {
                0x7f03004f, 0x7f03019b, 0x7f0301c6, 0x7f0301c7, 0x7f0301c8, 0x7f0301c9, 0x7f0301ca, 0x7f0301cb,
                0x7f0301cc, 0x7f030217, 0x7f030308, 0x7f030347, 0x7f03036f, 0x7f030371, 0x7f030372, 0x7f0303ac
        };
        attrGroup23 = new int[] {
                0x01010140, 0x7f03024a
        };
        // Holds 22 values, the first three below 0x7f030000. It ends with 0x7f0303c1 and
        // 0x7f0303c9, the pair that makes up all of attrGroup93.
        attrGroup24 = new int[] {
                0x0101011f, 0x01010120, 0x01010440, 0x7f03004f, 0x7f03005d, 0x7f03005e, 0x7f03005f, 0x7f030060,
                0x7f030061, 0x7f030063, 0x7f030064, 0x7f030065, 0x7f030208, 0x7f0302d0, 0x7f0302d1, 0x7f0302d2,
                0x7f03036f, 0x7f030371, 0x7f030372, 0x7f030375, 0x7f0303c1, 0x7f0303c9
        };
        // Holds 34 consecutive values from 0x7f03007e to 0x7f03009f, so element i is 0x7f03007e +
        // i. For example, index 10 gives 0x7f030088, and the count is 0x9f − 0x7e + 1 = 34. Adding
        // or dropping a value inside the run breaks that formula for every later index.
        attrGroup25 = new int[] {
                0x7f03007e, 0x7f03007f, 0x7f030080, 0x7f030081, 0x7f030082, 0x7f030083, 0x7f030084, 0x7f030085,
                0x7f030086, 0x7f030087, 0x7f030088, 0x7f030089, 0x7f03008a, 0x7f03008b, 0x7f03008c, 0x7f03008d,
                0x7f03008e, 0x7f03008f, 0x7f030090, 0x7f030091, 0x7f030092, 0x7f030093, 0x7f030094, 0x7f030095,
                0x7f030096, 0x7f030097, 0x7f030098, 0x7f030099, 0x7f03009a, 0x7f03009b, 0x7f03009c, 0x7f03009d,
                0x7f03009e, 0x7f03009f
        };
        // Holds a single value, so only index 0 is valid.
        attrGroup26 = new int[] {
                0x7f03002c
        };
        attrGroup27 = new int[] {
                0x7f03039d, 0x7f0303cc
        };
        // Holds 13 values. It includes 0x7f030143, 0x7f030144, 0x7f030146, 0x7f030147 and
        // 0x7f030149 but skips 0x7f030145 and 0x7f030148, both of which attrGroup130 includes.
        attrGroup28 = new int[] {
                0x0101013f, 0x01010140, 0x7f0300b1, 0x7f0300b2, 0x7f0300b3, 0x7f0300b5, 0x7f0300b6, 0x7f0300b7,
                0x7f030143, 0x7f030144, 0x7f030146, 0x7f030147, 0x7f030149
        };
        // Holds ten consecutive values, 0x7f0300b9 through 0x7f0300c2, so element i is 0x7f0300b9
        // + i; the last one, index 9, is 0x7f0300c2.
        attrGroup29 = new int[] {
                0x7f0300b9, 0x7f0300ba, 0x7f0300bb, 0x7f0300bc, 0x7f0300bd, 0x7f0300be, 0x7f0300bf, 0x7f0300c0,
                0x7f0300c1, 0x7f0300c2
        };
        // Holds four values; one sits below 0x7f030000 at index 0 and three are consecutive from
        // 0x7f0300c5.
        attrGroup30 = new int[] {
                0x01010108, 0x7f0300c5, 0x7f0300c6, 0x7f0300c7
        };
        // Holds 42 values, indices 0 to 41. The first seven are below 0x7f030000, so the first
        // 0x7f03 value, 0x7f0300cc, sits at index 7.
        attrGroup31 = new int[] {
                0x01010034, 0x01010095, 0x01010098, 0x010100ab, 0x0101011f, 0x0101014f, 0x010101e5, 0x7f0300cc,
                0x7f0300cd, 0x7f0300d1, 0x7f0300d2, 0x7f0300d5, 0x7f0300d6, 0x7f0300d7, 0x7f0300d9, 0x7f0300da,
                0x7f0300db, 0x7f0300dc, 0x7f0300dd, 0x7f0300de, 0x7f0300df, 0x7f0300e4, 0x7f0300e5, 0x7f0300e6,
                0x7f0300e8, 0x7f0300f7, 0x7f0300f8, 0x7f0300f9, 0x7f0300fa, 0x7f0300fb, 0x7f0300fc, 0x7f0300fd,
                0x7f0301a9, 0x7f030215, 0x7f030222, 0x7f030226, 0x7f0303af, 0x7f0303c1, 0x7f0303c9, 0x7f0303d1,
                0x7f030467, 0x7f030476
        };
        attrGroup32 = new int[] {
                0x7f0300cb, 0x7f0300e0, 0x7f0300e1, 0x7f0300e2, 0x7f0303be, 0x7f0303dc, 0x7f0303dd
        };
        attrGroup33 = new int[] {
                0x7f0301d4, 0x7f030240, 0x7f0303e7, 0x7f0303e8, 0x7f0303e9
        };
        attrGroup34 = new int[] {
                0x7f03023b, 0x7f03023d, 0x7f03023e
        };
        attrGroup35 = new int[] {
                0x7f0300f3, 0x7f0300f6
        };
        attrGroup36 = new int[] {
                0x7f0300f4, 0x7f0302ef, 0x7f0303bf
        };
        // Holds 24 values in three rows of eight, indices 0 to 23.
        attrGroup37 = new int[] {
                0x7f030102, 0x7f030103, 0x7f030104, 0x7f03014a, 0x7f0301b7, 0x7f0301b8, 0x7f0301b9, 0x7f0301ba,
                0x7f0301bb, 0x7f0301bc, 0x7f0301bd, 0x7f0301be, 0x7f0301c5, 0x7f030204, 0x7f030303, 0x7f0303b5,
                0x7f0303b7, 0x7f030403, 0x7f030492, 0x7f030494, 0x7f030495, 0x7f03049c, 0x7f03049f, 0x7f0304a2
        };
        attrGroup38 = new int[] {
                0x7f030273, 0x7f030274
        };
        attrGroup39 = new int[] {
                0x010101a5, 0x0101031f, 0x01010647, 0x7f03002d, 0x7f030266
        };
        attrGroup40 = new int[] {
                0x01010107, 0x7f0300a5, 0x7f0300ae, 0x7f0300af
        };
        // Holds 124 values: fifteen rows of eight plus four. It agrees with attrGroup45 at indices
        // 0 to 33 and first differs at 34, which holds 0x7f030139 here and 0x7f030186 there. A
        // shared index past 33 therefore does not give the same value in both arrays.
        attrGroup41 = new int[] {
                0x010100c4, 0x010100d0, 0x010100dc, 0x010100f4, 0x010100f5, 0x010100f7, 0x010100f8, 0x010100f9,
                0x010100fa, 0x0101011f, 0x01010120, 0x0101013f, 0x01010140, 0x0101031f, 0x01010320, 0x01010321,
                0x01010322, 0x01010323, 0x01010324, 0x01010325, 0x01010326, 0x01010327, 0x01010328, 0x010103b5,
                0x010103b6, 0x010103fa, 0x01010440, 0x7f030030, 0x7f030031, 0x7f030058, 0x7f030059, 0x7f03005a,
                0x7f0300c4, 0x7f030138, 0x7f030139, 0x7f030186, 0x7f0301e5, 0x7f0301e6, 0x7f0301e7, 0x7f0301e8,
                0x7f0301e9, 0x7f0301ea, 0x7f0301eb, 0x7f0301ec, 0x7f0301ed, 0x7f0301ee, 0x7f0301ef, 0x7f0301f0,
                0x7f0301f1, 0x7f0301f3, 0x7f0301f4, 0x7f0301f5, 0x7f0301f6, 0x7f0301f7, 0x7f03020a, 0x7f030275,
                0x7f030276, 0x7f030277, 0x7f030278, 0x7f030279, 0x7f03027a, 0x7f03027b, 0x7f03027c, 0x7f03027d,
                0x7f03027e, 0x7f03027f, 0x7f030280, 0x7f030281, 0x7f030282, 0x7f030283, 0x7f030284, 0x7f030285,
                0x7f030286, 0x7f030287, 0x7f030288, 0x7f030289, 0x7f03028a, 0x7f03028b, 0x7f03028c, 0x7f03028d,
                0x7f03028e, 0x7f03028f, 0x7f030290, 0x7f030291, 0x7f030292, 0x7f030293, 0x7f030294, 0x7f030295,
                0x7f030296, 0x7f030297, 0x7f030298, 0x7f030299, 0x7f03029a, 0x7f03029b, 0x7f03029c, 0x7f03029d,
                0x7f03029e, 0x7f03029f, 0x7f0302a0, 0x7f0302a1, 0x7f0302a2, 0x7f0302a4, 0x7f0302a5, 0x7f0302a6,
                0x7f0302a7, 0x7f0302a8, 0x7f0302a9, 0x7f0302aa, 0x7f0302ab, 0x7f0302ac, 0x7f0302af, 0x7f0302b4,
                0x7f03033e, 0x7f03033f, 0x7f03037e, 0x7f030385, 0x7f03038a, 0x7f030398, 0x7f030399, 0x7f03039a,
                0x7f0304bb, 0x7f0304bd, 0x7f0304bf, 0x7f0304d0
        };
        // Holds 115 values: fourteen rows of eight plus three, indices 0 to 114.
        attrGroup42 = new int[] {
                0x010100c4, 0x010100d5, 0x010100d6, 0x010100d7, 0x010100d8, 0x010100d9, 0x010100dc, 0x010100f4,
                0x010100f5, 0x010100f6, 0x010100f7, 0x010100f8, 0x010100f9, 0x010100fa, 0x0101011f, 0x01010120,
                0x0101013f, 0x01010140, 0x010103b3, 0x010103b4, 0x010103b5, 0x010103b6, 0x01010440, 0x0101053b,
                0x0101053c, 0x7f030058, 0x7f030059, 0x7f03005a, 0x7f0300c4, 0x7f0300eb, 0x7f0300ec, 0x7f0300ed,
                0x7f0300ee, 0x7f0300ef, 0x7f030135, 0x7f030138, 0x7f030139, 0x7f0301e5, 0x7f0301e6, 0x7f0301e7,
                0x7f0301e8, 0x7f0301e9, 0x7f0301ea, 0x7f0301eb, 0x7f0301ec, 0x7f0301ed, 0x7f0301ee, 0x7f0301ef,
                0x7f0301f0, 0x7f0301f1, 0x7f0301f3, 0x7f0301f4, 0x7f0301f5, 0x7f0301f6, 0x7f0301f7, 0x7f03020a,
                0x7f03026d, 0x7f030275, 0x7f030276, 0x7f030277, 0x7f030278, 0x7f030279, 0x7f03027a, 0x7f03027b,
                0x7f03027c, 0x7f03027d, 0x7f03027e, 0x7f03027f, 0x7f030280, 0x7f030281, 0x7f030282, 0x7f030283,
                0x7f030284, 0x7f030285, 0x7f030286, 0x7f030287, 0x7f030288, 0x7f030289, 0x7f03028a, 0x7f03028b,
                0x7f03028c, 0x7f03028d, 0x7f03028e, 0x7f03028f, 0x7f030290, 0x7f030291, 0x7f030292, 0x7f030293,
                0x7f030294, 0x7f030295, 0x7f030296, 0x7f030297, 0x7f030298, 0x7f030299, 0x7f03029a, 0x7f03029b,
                0x7f03029c, 0x7f03029d, 0x7f03029e, 0x7f03029f, 0x7f0302a0, 0x7f0302a1, 0x7f0302a2, 0x7f0302a4,
                0x7f0302a5, 0x7f0302a6, 0x7f0302a7, 0x7f0302a8, 0x7f0302a9, 0x7f0302aa, 0x7f0302ab, 0x7f0302ac,
                0x7f0302af, 0x7f0302b0, 0x7f0302b4
        };
        // Holds four consecutive values, 0x7f0303a3 to 0x7f0303a6.
        attrGroup43 = new int[] {
                0x7f0303a3, 0x7f0303a4, 0x7f0303a5, 0x7f0303a6
        };
        attrGroup44 = new int[] {
                0x7f03013b, 0x7f030389
        };
        // Holds 108 values: thirteen rows of eight plus four. It shares its first 34 elements with
        // attrGroup41 and then omits values that array has, so from index 34 on the positions of
        // the two arrays drift apart.
        attrGroup45 = new int[] {
                0x010100c4, 0x010100d0, 0x010100dc, 0x010100f4, 0x010100f5, 0x010100f7, 0x010100f8, 0x010100f9,
                0x010100fa, 0x0101011f, 0x01010120, 0x0101013f, 0x01010140, 0x0101031f, 0x01010320, 0x01010321,
                0x01010322, 0x01010323, 0x01010324, 0x01010325, 0x01010326, 0x01010327, 0x01010328, 0x010103b5,
                0x010103b6, 0x010103fa, 0x01010440, 0x7f030030, 0x7f030031, 0x7f030058, 0x7f030059, 0x7f03005a,
                0x7f0300c4, 0x7f030138, 0x7f030186, 0x7f0301e5, 0x7f0301e6, 0x7f0301e7, 0x7f0301e8, 0x7f0301e9,
                0x7f0301ea, 0x7f0301eb, 0x7f0301ec, 0x7f0301ed, 0x7f0301ee, 0x7f0301ef, 0x7f0301f0, 0x7f0301f1,
                0x7f0301f3, 0x7f0301f4, 0x7f0301f5, 0x7f0301f6, 0x7f0301f7, 0x7f03020a, 0x7f030275, 0x7f030276,
                0x7f030277, 0x7f03027b, 0x7f03027f, 0x7f030280, 0x7f030281, 0x7f030284, 0x7f030285, 0x7f030286,
                0x7f030287, 0x7f030288, 0x7f030289, 0x7f03028a, 0x7f03028b, 0x7f03028c, 0x7f03028d, 0x7f03028e,
                0x7f03028f, 0x7f030292, 0x7f030297, 0x7f030298, 0x7f03029b, 0x7f03029c, 0x7f03029d, 0x7f03029e,
                0x7f03029f, 0x7f0302a0, 0x7f0302a1, 0x7f0302a2, 0x7f0302a4, 0x7f0302a5, 0x7f0302a6, 0x7f0302a7,
                0x7f0302a8, 0x7f0302a9, 0x7f0302aa, 0x7f0302ab, 0x7f0302ac, 0x7f0302af, 0x7f0302b4, 0x7f03033e,
                0x7f03033f, 0x7f030340, 0x7f03037e, 0x7f030385, 0x7f03038a, 0x7f030398, 0x7f030399, 0x7f03039a,
                0x7f0304bb, 0x7f0304bd, 0x7f0304bf, 0x7f0304d0
        };
        // Holds 122 values. It agrees with attrGroup41 only at indices 0 to 12, because 0x010101b5
        // and 0x010101b6 sit at 13 and 14. That pushes each later shared value two places on:
        // 0x0101031f is index 13 in attrGroup41 and index 15 here.
        attrGroup46 = new int[] {
                0x010100c4, 0x010100d0, 0x010100dc, 0x010100f4, 0x010100f5, 0x010100f7, 0x010100f8, 0x010100f9,
                0x010100fa, 0x0101011f, 0x01010120, 0x0101013f, 0x01010140, 0x010101b5, 0x010101b6, 0x0101031f,
                0x01010320, 0x01010321, 0x01010322, 0x01010323, 0x01010324, 0x01010325, 0x01010326, 0x01010327,
                0x01010328, 0x010103b5, 0x010103b6, 0x010103fa, 0x01010440, 0x7f030030, 0x7f030031, 0x7f030058,
                0x7f030059, 0x7f03005a, 0x7f0300c4, 0x7f030134, 0x7f030138, 0x7f030139, 0x7f030175, 0x7f030186,
                0x7f0301e5, 0x7f0301e6, 0x7f0301e7, 0x7f0301e8, 0x7f0301e9, 0x7f0301ea, 0x7f0301eb, 0x7f0301ec,
                0x7f0301ed, 0x7f0301ee, 0x7f0301ef, 0x7f0301f0, 0x7f0301f1, 0x7f0301f3, 0x7f0301f4, 0x7f0301f5,
                0x7f0301f6, 0x7f0301f7, 0x7f03020a, 0x7f030275, 0x7f030276, 0x7f030277, 0x7f030278, 0x7f030279,
                0x7f03027a, 0x7f03027b, 0x7f03027c, 0x7f03027d, 0x7f03027e, 0x7f03027f, 0x7f030280, 0x7f030281,
                0x7f030282, 0x7f030283, 0x7f030284, 0x7f030285, 0x7f030286, 0x7f030288, 0x7f030289, 0x7f03028a,
                0x7f03028b, 0x7f03028c, 0x7f03028d, 0x7f03028e, 0x7f03028f, 0x7f030290, 0x7f030291, 0x7f030292,
                0x7f030293, 0x7f030294, 0x7f030295, 0x7f030296, 0x7f030297, 0x7f030298, 0x7f030299, 0x7f03029a,
                0x7f03029b, 0x7f03029c, 0x7f03029d, 0x7f03029f, 0x7f0302a0, 0x7f0302a1, 0x7f0302a2, 0x7f0302a4,
                0x7f0302a5, 0x7f0302a6, 0x7f0302a7, 0x7f0302a8, 0x7f0302a9, 0x7f0302aa, 0x7f0302ab, 0x7f0302ac,
                0x7f0302af, 0x7f0302b4, 0x7f03033e, 0x7f03033f, 0x7f03037e, 0x7f030385, 0x7f03038a, 0x7f03039a,
                0x7f0304bd, 0x7f0304bf
        };
        attrGroup47 = new int[] {
                0x7f030265, 0x7f030401
        };
        // Holds seven values, with the single value below 0x7f030000 at index 0.
        attrGroup48 = new int[] {
                0x010100b3, 0x7f030270, 0x7f030271, 0x7f030272, 0x7f0302a3, 0x7f0302ad, 0x7f0302ae
        };
        // Holds eleven values. 0x7f030162 to 0x7f030167 are followed by 0x7f030169, so 0x7f030168,
        // which attrGroup1 holds, is absent here and index 7 is 0x7f030169.
        attrGroup49 = new int[] {
                0x7f03003b, 0x7f030162, 0x7f030163, 0x7f030164, 0x7f030165, 0x7f030166, 0x7f030167, 0x7f030169,
                0x7f03016a, 0x7f03016b, 0x7f03030a
        };
        attrGroup50 = new int[] {
                0x7f030038, 0x7f030039, 0x7f030057, 0x7f03010a, 0x7f03018b, 0x7f030207, 0x7f0303e4, 0x7f03047d
        };
        // Holds the single value 0x7f03019b, which also appears in attrGroup1, 11, 22, 52, 54, 84,
        // 112, 115 and 133.
        attrGroup51 = new int[] {
                0x7f03019b
        };
        attrGroup52 = new int[] {
                0x7f030101, 0x7f03019b, 0x7f0301bf, 0x7f030215, 0x7f0303d1, 0x7f0303d6
        };
        attrGroup53 = new int[] {
                0x7f03005b, 0x7f03005c
        };
        // Holds 17 values, indices 0 to 16, with one value below 0x7f030000 at index 0.
        attrGroup54 = new int[] {
                0x0101000e, 0x7f03004f, 0x7f030050, 0x7f030069, 0x7f03019b, 0x7f0301a9, 0x7f0301cd, 0x7f0301ce,
                0x7f030215, 0x7f030220, 0x7f030302, 0x7f030395, 0x7f0303af, 0x7f0303c1, 0x7f0303c9, 0x7f0303d1,
                0x7f0304c6
        };
        // Holds only 0x7f03005b, the first element of attrGroup53. Index 0 therefore reads the
        // same in both arrays, while this one has no index 1.
        attrGroup55 = new int[] {
                0x7f03005b
        };
        attrGroup56 = new int[] {
                0x7f03025b, 0x7f0302ba
        };
        attrGroup57 = new int[] {
                0x7f030027, 0x7f030032, 0x7f030044, 0x7f0300b0
        };
        // Holds seven consecutive values, 0x7f0301fa to 0x7f030200, so element i is 0x7f0301fa +
        // i.
        attrGroup58 = new int[] {
                0x7f0301fa, 0x7f0301fb, 0x7f0301fc, 0x7f0301fd, 0x7f0301fe, 0x7f0301ff, 0x7f030200
        };
        // Holds ten values; five are below 0x7f030000 and take indices 0 to 4.
        attrGroup59 = new int[] {
                0x01010532, 0x01010533, 0x0101053f, 0x0101056f, 0x01010570, 0x7f0301f8, 0x7f030201, 0x7f030202,
                0x7f030203, 0x7f0304c4
        };
        attrGroup60 = new int[] {
                0x01010109, 0x01010200, 0x7f030205
        };
        attrGroup61 = new int[] {
                0x01010003, 0x010100d0, 0x010100d1
        };
        // Equals attrGroup61 without its middle value 0x010100d0. Index 1 therefore holds
        // 0x010100d1 here but 0x010100d0 in attrGroup61.
        attrGroup62 = new int[] {
                0x01010003, 0x010100d1
        };
        // Holds twelve values, none reaching 0x7f030000, indices 0 to 11.
        attrGroup63 = new int[] {
                0x0101019d, 0x0101019e, 0x010101a1, 0x010101a2, 0x010101a3, 0x010101a4, 0x01010201, 0x0101020b,
                0x01010510, 0x01010511, 0x01010512, 0x01010513
        };
        attrGroup64 = new int[] {
                0x010101a5, 0x01010514
        };
        // Holds seven consecutive values, 0x7f03022a to 0x7f030230. attrGroup155 repeats them
        // value for value as a separate array.
        attrGroup65 = new int[] {
                0x7f03022a, 0x7f03022b, 0x7f03022c, 0x7f03022d, 0x7f03022e, 0x7f03022f, 0x7f030230
        };
        attrGroup66 = new int[] {
                0x7f03002f, 0x7f030066, 0x7f03007d, 0x7f03014b, 0x7f03015f, 0x7f030234, 0x7f030235, 0x7f030236,
                0x7f030237, 0x7f03036d, 0x7f0303b1, 0x7f0303b2, 0x7f0303b3, 0x7f0304d2
        };
        attrGroup67 = new int[] {
                0x7f0302d0, 0x7f0302d1, 0x7f0302d2, 0x7f03036f, 0x7f030371, 0x7f030372, 0x7f030375
        };
        // Holds 19 values. It contains every value of attrGroup152, in the same relative order,
        // plus others.
        attrGroup68 = new int[] {
                0x0101031f, 0x01010320, 0x01010321, 0x01010322, 0x01010323, 0x01010324, 0x01010325, 0x01010326,
                0x01010327, 0x01010328, 0x010103fa, 0x01010440, 0x7f030161, 0x7f030206, 0x7f03033e, 0x7f030340,
                0x7f0304bb, 0x7f0304bd, 0x7f0304bf
        };
        // Holds 21 values. Indices 0 to 15 match attrGroup74 exactly. After that, this array runs
        // 0x7f0304d4 to 0x7f0304d8 while attrGroup74 runs 0x7f0304d3 to 0x7f0304d7. So index 16
        // holds 0x7f0304d4 here and 0x7f0304d3 there, and index 20 holds 0x7f0304d8 here and
        // 0x7f0304d7 there.
        attrGroup69 = new int[] {
                0x0101031f, 0x01010322, 0x01010323, 0x01010324, 0x01010325, 0x01010326, 0x01010327, 0x01010328,
                0x010103fa, 0x01010440, 0x7f030161, 0x7f030206, 0x7f03033e, 0x7f030340, 0x7f0304bd, 0x7f0304bf,
                0x7f0304d4, 0x7f0304d5, 0x7f0304d6, 0x7f0304d7, 0x7f0304d8
        };
        // Starts three empty arrays in a row. Each has length 0 and is its own object, so two of
        // them never compare equal with ==.
        attrGroup70 = new int[] {
        };
        attrGroup71 = new int[] {
        };
        attrGroup72 = new int[] {
        };
        // Holds twelve values; 0x7f030380 to 0x7f030383 fill indices 6 to 9.
        attrGroup73 = new int[] {
                0x7f030161, 0x7f030186, 0x7f030206, 0x7f030263, 0x7f030340, 0x7f03037e, 0x7f030380, 0x7f030381,
                0x7f030382, 0x7f030383, 0x7f0303de, 0x7f0304bd
        };
        // Also holds 21 values. 0x7f0304d3 at index 16 is the one value it has that attrGroup69
        // lacks.
        attrGroup74 = new int[] {
                0x0101031f, 0x01010322, 0x01010323, 0x01010324, 0x01010325, 0x01010326, 0x01010327, 0x01010328,
                0x010103fa, 0x01010440, 0x7f030161, 0x7f030206, 0x7f03033e, 0x7f030340, 0x7f0304bd, 0x7f0304bf,
                0x7f0304d3, 0x7f0304d4, 0x7f0304d5, 0x7f0304d6, 0x7f0304d7
        };
        // Holds 13 values, all at or above 0x7f030000.
        attrGroup75 = new int[] {
                0x7f030206, 0x7f030340, 0x7f030341, 0x7f030342, 0x7f030365, 0x7f030367, 0x7f030368, 0x7f0304c1,
                0x7f0304c2, 0x7f0304c3, 0x7f0304cd, 0x7f0304ce, 0x7f0304cf
        };
        // Holds 76 values: nine rows of eight plus four. It shares long runs of values with
        // attrGroup41 but differs from it already at index 1.
        attrGroup76 = new int[] {
                0x010100c4, 0x010100f4, 0x010100f5, 0x010100f7, 0x010100f8, 0x010100f9, 0x010100fa, 0x010103b5,
                0x010103b6, 0x7f030058, 0x7f030059, 0x7f03005a, 0x7f0300c4, 0x7f030138, 0x7f030139, 0x7f03020a,
                0x7f030275, 0x7f030276, 0x7f030277, 0x7f030278, 0x7f030279, 0x7f03027a, 0x7f03027b, 0x7f03027c,
                0x7f03027d, 0x7f03027e, 0x7f03027f, 0x7f030280, 0x7f030281, 0x7f030282, 0x7f030283, 0x7f030284,
                0x7f030285, 0x7f030286, 0x7f030287, 0x7f030288, 0x7f030289, 0x7f03028a, 0x7f03028b, 0x7f03028c,
                0x7f03028d, 0x7f03028e, 0x7f03028f, 0x7f030290, 0x7f030291, 0x7f030292, 0x7f030293, 0x7f030294,
                0x7f030295, 0x7f030296, 0x7f030298, 0x7f030299, 0x7f03029a, 0x7f03029b, 0x7f03029c, 0x7f03029d,
                0x7f03029e, 0x7f03029f, 0x7f0302a0, 0x7f0302a1, 0x7f0302a2, 0x7f0302a4, 0x7f0302a5, 0x7f0302a6,
                0x7f0302a7, 0x7f0302a8, 0x7f0302a9, 0x7f0302aa, 0x7f0302ab, 0x7f0302ac, 0x7f0302af, 0x7f0302b4,
                0x7f030301, 0x7f030305, 0x7f03030b, 0x7f03030f
        };
        // Holds nine values; five are below 0x7f030000 and take indices 0 to 4.
        attrGroup77 = new int[] {
                0x010100af, 0x010100c4, 0x01010126, 0x01010127, 0x01010128, 0x7f03017a, 0x7f03017f, 0x7f030306,
                0x7f0303d0
        };
        // Holds four values, all below 0x7f030000.
        attrGroup78 = new int[] {
                0x010100b3, 0x010100f4, 0x010100f5, 0x01010181
        };
        attrGroup79 = new int[] {
                0x7f030238, 0x7f03023c
        };
        attrGroup80 = new int[] {
                0x010102ac, 0x010102ad
        };
        // Holds four consecutive values, 0x7f030047 to 0x7f03004a.
        attrGroup81 = new int[] {
                0x7f030047, 0x7f030048, 0x7f030049, 0x7f03004a
        };
        // Holds six consecutive values, 0x7f0302d3 to 0x7f0302d8.
        attrGroup82 = new int[] {
                0x7f0302d3, 0x7f0302d4, 0x7f0302d5, 0x7f0302d6, 0x7f0302d7, 0x7f0302d8
        };
        attrGroup83 = new int[] {
                0x01010220, 0x0101048c, 0x7f0303d7, 0x7f0303d8, 0x7f0303d9, 0x7f0303da
        };
        // Holds 22 values; the six below 0x7f030000 take indices 0 to 5.
        attrGroup84 = new int[] {
                0x010100d4, 0x010101b7, 0x010101b8, 0x010101b9, 0x010101ba, 0x010101e5, 0x7f03004f, 0x7f030050,
                0x7f030153, 0x7f03019b, 0x7f030221, 0x7f030223, 0x7f030224, 0x7f030225, 0x7f030227, 0x7f030228,
                0x7f0303af, 0x7f0303c1, 0x7f0303c9, 0x7f030404, 0x7f030405, 0x7f0304a1
        };
        attrGroup85 = new int[] {
                0x7f0300ca, 0x7f0303be, 0x7f0303dd
        };
        attrGroup86 = new int[] {
                0x0101020d, 0x7f03016c, 0x7f03016d, 0x7f03016e, 0x7f03016f, 0x7f03034d, 0x7f03039f, 0x7f0304e3,
                0x7f0304e4, 0x7f0304e5
        };
        attrGroup87 = new int[] {
                0x010101b7, 0x010101b8, 0x010101b9, 0x010101ba, 0x7f030248, 0x7f030254, 0x7f030255, 0x7f03025c,
                0x7f03025d, 0x7f030261
        };
        attrGroup88 = new int[] {
                0x010101e5, 0x7f0300b4, 0x7f0300cc, 0x7f0300ce, 0x7f0300cf, 0x7f0300d0, 0x7f0300d1, 0x7f0303af,
                0x7f0303c1, 0x7f0303c9, 0x7f0303fb, 0x7f030404, 0x7f030405
        };
        // Holds eleven values. It ends with 0x7f0304c7, which is also the last value of
        // attrGroup92 and the only value of attrGroup142.
        attrGroup89 = new int[] {
                0x01010107, 0x7f0300a5, 0x7f0300a7, 0x7f0300a9, 0x7f0300aa, 0x7f0300ae, 0x7f0300c3, 0x7f0300d3,
                0x7f0301ab, 0x7f0301b1, 0x7f0304c7
        };
        attrGroup90 = new int[] {
                0x7f0303fc, 0x7f0303fd
        };
        attrGroup91 = new int[] {
                0x7f03017b, 0x7f03017d, 0x7f03017e, 0x7f030180, 0x7f03026b
        };
        attrGroup92 = new int[] {
                0x7f0300ae, 0x7f0304c7
        };
        // Holds just the pair 0x7f0303c1 and 0x7f0303c9. The pair also appears as adjacent
        // elements in attrGroup24, 31, 54, 84, 88, 115, 130, 133 and 148. An index into this array
        // says nothing about where the pair sits in those.
        attrGroup93 = new int[] {
                0x7f0303c1, 0x7f0303c9
        };
        attrGroup94 = new int[] {
                0x7f030480, 0x7f030481, 0x7f030482, 0x7f0304b4, 0x7f0304b5, 0x7f0304b6
        };
        // attrGroup95 and attrGroup96 differ only at index 0; indices 1 and 2 hold the same two
        // values in both.
        attrGroup95 = new int[] {
                0x010104b6, 0x0101057f, 0x7f0302b9
        };
        attrGroup96 = new int[] {
                0x01010034, 0x0101057f, 0x7f0302b9
        };
        attrGroup97 = new int[] {
                0x7f0300f5, 0x7f030264
        };
        attrGroup98 = new int[] {
                0x7f0302cc, 0x7f0302ce, 0x7f030347, 0x7f03040d, 0x7f030493
        };
        attrGroup99 = new int[] {
                0x0101000e, 0x010100d0, 0x01010194, 0x010101de, 0x010101df, 0x010101e0
        };
        // Holds 23 values; thirteen are below 0x7f030000, so the first 0x7f03 value, 0x7f03000f,
        // sits at index 13.
        attrGroup100 = new int[] {
                0x01010002, 0x0101000e, 0x010100d0, 0x01010106, 0x01010194, 0x010101de, 0x010101df, 0x010101e1,
                0x010101e2, 0x010101e3, 0x010101e4, 0x010101e5, 0x0101026f, 0x7f03000f, 0x7f030023, 0x7f030025,
                0x7f03002e, 0x7f03013c, 0x7f030227, 0x7f030228, 0x7f030364, 0x7f0303ce, 0x7f0304a9
        };
        attrGroup101 = new int[] {
                0x010100ae, 0x0101012c, 0x0101012d, 0x0101012e, 0x0101012f, 0x01010130, 0x01010131, 0x7f030394,
                0x7f030406
        };
        // Holds six consecutive values, 0x7f030310 to 0x7f030315.
        attrGroup102 = new int[] {
                0x7f030310, 0x7f030311, 0x7f030312, 0x7f030313, 0x7f030314, 0x7f030315
        };
        attrGroup103 = new int[] {
                0x7f030030, 0x7f030031, 0x7f030186, 0x7f03033d, 0x7f03033f, 0x7f03037e, 0x7f030398, 0x7f030399,
                0x7f03039a, 0x7f0304bd
        };
        // Holds eight consecutive values, 0x7f030333 to 0x7f03033a; the last one is index 7.
        attrGroup104 = new int[] {
                0x7f030333, 0x7f030334, 0x7f030335, 0x7f030336, 0x7f030337, 0x7f030338, 0x7f030339, 0x7f03033a
        };
        attrGroup105 = new int[] {
                0x7f030366, 0x7f030369
        };
        // Holds 25 values: three rows of eight plus one, indices 0 to 24.
        attrGroup106 = new int[] {
                0x01010095, 0x01010096, 0x01010097, 0x01010098, 0x010100af, 0x0101014f, 0x01010164, 0x010103ac,
                0x01010535, 0x7f030067, 0x7f030068, 0x7f0303b4, 0x7f030460, 0x7f030461, 0x7f030462, 0x7f030463,
                0x7f030464, 0x7f030472, 0x7f030473, 0x7f030474, 0x7f030475, 0x7f030478, 0x7f030479, 0x7f03047a,
                0x7f03047b
        };
        attrGroup107 = new int[] {
                0x7f030035, 0x7f030160, 0x7f03026d, 0x7f030316, 0x7f03033e, 0x7f0303d2
        };
        attrGroup108 = new int[] {
                0x7f030170, 0x7f03026e
        };
        attrGroup109 = new int[] {
                0x7f030437, 0x7f030438, 0x7f030439
        };
        attrGroup110 = new int[] {
                0x7f0300c9, 0x7f030390
        };
        attrGroup111 = new int[] {
                0x01010155, 0x01010159, 0x010101a5, 0x7f0302cf, 0x7f0303c1
        };
        attrGroup112 = new int[] {
                0x7f03004f, 0x7f03019b, 0x7f030246, 0x7f030247, 0x7f03024c, 0x7f03024d, 0x7f030251, 0x7f030252,
                0x7f030253, 0x7f03025f, 0x7f030260, 0x7f030261, 0x7f030269, 0x7f030307
        };
        attrGroup113 = new int[] {
                0x7f03020d, 0x7f03024f, 0x7f030309, 0x7f03036f, 0x7f030375
        };
        // Holds 21 consecutive values, 0x7f03034e through 0x7f030362, so element i is 0x7f03034e +
        // i. For example, index 8 gives 0x7f030356, the start of the second row, and 0x362 − 0x34e
        // + 1 = 21.
        attrGroup114 = new int[] {
                0x7f03034e, 0x7f03034f, 0x7f030350, 0x7f030351, 0x7f030352, 0x7f030353, 0x7f030354, 0x7f030355,
                0x7f030356, 0x7f030357, 0x7f030358, 0x7f030359, 0x7f03035a, 0x7f03035b, 0x7f03035c, 0x7f03035d,
                0x7f03035e, 0x7f03035f, 0x7f030360, 0x7f030361, 0x7f030362
        };
        // Holds 35 values: four rows of eight plus three, indices 0 to 34.
        attrGroup115 = new int[] {
                0x010100b3, 0x010100d4, 0x010100dd, 0x0101011f, 0x7f03006d, 0x7f03017d, 0x7f03017e, 0x7f030191,
                0x7f03019b, 0x7f03020d, 0x7f030247, 0x7f030249, 0x7f03024b, 0x7f03024c, 0x7f03024d, 0x7f03024e,
                0x7f030253, 0x7f030254, 0x7f030255, 0x7f030256, 0x7f030257, 0x7f030258, 0x7f030259, 0x7f03025a,
                0x7f03025e, 0x7f030261, 0x7f030262, 0x7f030307, 0x7f0303c1, 0x7f0303c9, 0x7f030407, 0x7f030408,
                0x7f030409, 0x7f03040a, 0x7f0304ab
        };
        attrGroup116 = new int[] {
                0x7f030037, 0x7f03003a, 0x7f03004c, 0x7f030193, 0x7f0301aa, 0x7f030214, 0x7f03038d, 0x7f030477
        };
        attrGroup117 = new int[] {
                0x7f0300f1, 0x7f030436
        };
        attrGroup118 = new int[] {
                0x7f03003c, 0x7f030182, 0x7f030183, 0x7f030184, 0x7f0302b8, 0x7f0302fd, 0x7f030304, 0x7f030343,
                0x7f03034b, 0x7f03036b, 0x7f0303b0, 0x7f0303eb, 0x7f0303ec, 0x7f0303ed, 0x7f0303ee, 0x7f0303ef,
                0x7f0304ac, 0x7f0304ad, 0x7f0304ae
        };
        attrGroup119 = new int[] {
                0x01010176, 0x010102c9, 0x7f03036c
        };
        attrGroup120 = new int[] {
                0x7f0303f8
        };
        attrGroup121 = new int[] {
                0x010100dc, 0x0101031f, 0x7f030297, 0x7f03033e, 0x7f0304d0
        };
        attrGroup122 = new int[] {
                0x7f0302ef
        };
        attrGroup123 = new int[] {
                0x7f03030d, 0x7f0304c8
        };
        attrGroup124 = new int[] {
                0x7f03036e, 0x7f030374
        };
        attrGroup125 = new int[] {
                0x010100c4, 0x010100eb, 0x010100f1, 0x7f0301cf, 0x7f0301d0, 0x7f0301d1, 0x7f0301d2, 0x7f0301d3,
                0x7f03026f, 0x7f0303ad, 0x7f0303e3, 0x7f0303f1
        };
        attrGroup126 = new int[] {
                0x7f030241
        };
        attrGroup127 = new int[] {
                0x7f030062
        };
        // Holds 17 values; four are below 0x7f030000 and take indices 0 to 3.
        attrGroup128 = new int[] {
                0x010100da, 0x0101011f, 0x01010220, 0x01010264, 0x7f0300f7, 0x7f030133, 0x7f030171, 0x7f030209,
                0x7f030229, 0x7f03026c, 0x7f03039b, 0x7f03039c, 0x7f0303b8, 0x7f0303b9, 0x7f03040b, 0x7f030414,
                0x7f0304d1
        };
        // Holds ten values, 0x7f03014e to 0x7f030158 with 0x7f030153 left out. Because of that
        // gap, index 5 holds 0x7f030154, not 0x7f030153.
        attrGroup129 = new int[] {
                0x7f03014e, 0x7f03014f, 0x7f030150, 0x7f030151, 0x7f030152, 0x7f030154, 0x7f030155, 0x7f030156,
                0x7f030157, 0x7f030158
        };
        // Holds eleven values. The seven consecutive values 0x7f030143 to 0x7f030149 sit at
        // indices 0 to 6, so element i is 0x7f030143 + i only for i up to 6.
        attrGroup130 = new int[] {
                0x7f030143, 0x7f030144, 0x7f030145, 0x7f030146, 0x7f030147, 0x7f030148, 0x7f030149, 0x7f0303c1,
                0x7f0303c9, 0x7f030404, 0x7f030405
        };
        attrGroup131 = new int[] {
                0x0101000e, 0x01010024, 0x01010146, 0x010102de, 0x010102df, 0x7f03020b, 0x7f03020c, 0x7f030267,
                0x7f030268, 0x7f03047e, 0x7f03047f, 0x7f030483, 0x7f030484, 0x7f030485, 0x7f030489, 0x7f03048a,
                0x7f03048b, 0x7f03048f, 0x7f0304b0, 0x7f0304b1, 0x7f0304b2, 0x7f0304b7
        };
        // Holds three consecutive values, 0x7f0303e0 to 0x7f0303e2.
        attrGroup132 = new int[] {
                0x7f0303e0, 0x7f0303e1, 0x7f0303e2
        };
        attrGroup133 = new int[] {
                0x0101011f, 0x7f030024, 0x7f030033, 0x7f03004b, 0x7f03004f, 0x7f030050, 0x7f03019b, 0x7f0302fe,
                0x7f0303c1, 0x7f0303c9
        };
        attrGroup134 = new int[] {
                0x010100b2, 0x01010176, 0x0101017b, 0x01010262, 0x7f03038e
        };
        attrGroup135 = new int[] {
                0x010100d0, 0x7f03013a
        };
        // Holds the same six values as attrGroup8, in the same order. It is a separate array
        // object, so identity checks tell the two apart and a write to one stays local to it.
        attrGroup136 = new int[] {
                0x0101011c, 0x01010194, 0x01010195, 0x01010196, 0x0101030c, 0x0101030d
        };
        attrGroup137 = new int[] {
                0x01010199
        };
        attrGroup138 = new int[] {
                0x7f030172
        };
        attrGroup139 = new int[] {
                0x7f03006c, 0x7f0300f2, 0x7f030185, 0x7f0302b5, 0x7f0303ae, 0x7f0303d5, 0x7f0304aa
        };
        attrGroup140 = new int[] {
                0x7f030415
        };
        attrGroup141 = new int[] {
                0x01010124, 0x01010125, 0x01010142, 0x7f0303d3, 0x7f0303ea, 0x7f030416, 0x7f030417, 0x7f030419,
                0x7f030486, 0x7f030487, 0x7f030488, 0x7f0304af, 0x7f0304b9, 0x7f0304ba
        };
        // Holds only 0x7f0304c7, the last value of attrGroup89 and of attrGroup92.
        attrGroup142 = new int[] {
                0x7f0304c7
        };
        attrGroup143 = new int[] {
                0x01010002, 0x010100f2, 0x0101014f
        };
        // Holds 26 values. 0x7f03041a through 0x7f03042f run without a gap at indices 0 to 21.
        // After that, 0x7f030430 and 0x7f030432 are skipped, so index 22 holds 0x7f030431.
        attrGroup144 = new int[] {
                0x7f03041a, 0x7f03041b, 0x7f03041c, 0x7f03041d, 0x7f03041e, 0x7f03041f, 0x7f030420, 0x7f030421,
                0x7f030422, 0x7f030423, 0x7f030424, 0x7f030425, 0x7f030426, 0x7f030427, 0x7f030428, 0x7f030429,
                0x7f03042a, 0x7f03042b, 0x7f03042c, 0x7f03042d, 0x7f03042e, 0x7f03042f, 0x7f030431, 0x7f030433,
                0x7f030434, 0x7f030435
        };
        attrGroup145 = new int[] {
                0x01010095, 0x01010096, 0x01010097, 0x01010098, 0x0101009a, 0x0101009b, 0x01010161, 0x01010162,
                0x01010163, 0x01010164, 0x010103ac, 0x01010585, 0x7f0301f9, 0x7f030202, 0x7f03043a, 0x7f030471
        };
        attrGroup146 = new int[] {
                0x01010095, 0x01010096, 0x01010097, 0x0101014f, 0x01010161, 0x01010162, 0x01010163, 0x01010164,
                0x010103ac, 0x7f030067, 0x7f030068, 0x7f030468, 0x7f030472, 0x7f030473
        };
        attrGroup147 = new int[] {
                0x7f03046c
        };
        // Holds 67 values: eight rows of eight plus three. The seven values below 0x7f030000 take
        // indices 0 to 6.
        attrGroup148 = new int[] {
                0x0101000e, 0x0101009a, 0x0101011f, 0x0101013f, 0x01010150, 0x01010157, 0x0101015a, 0x7f030072,
                0x7f030073, 0x7f030074, 0x7f030075, 0x7f030076, 0x7f030077, 0x7f030078, 0x7f030079, 0x7f03007a,
                0x7f03007b, 0x7f03007c, 0x7f030159, 0x7f03015a, 0x7f03015b, 0x7f03015c, 0x7f03015d, 0x7f03015e,
                0x7f0301a1, 0x7f0301a2, 0x7f0301a3, 0x7f0301a4, 0x7f0301a5, 0x7f0301a6, 0x7f0301ac, 0x7f0301ad,
                0x7f0301ae, 0x7f0301af, 0x7f0301b0, 0x7f0301b2, 0x7f0301b3, 0x7f0301b6, 0x7f03020f, 0x7f030210,
                0x7f030211, 0x7f030212, 0x7f030218, 0x7f030219, 0x7f03021a, 0x7f03021b, 0x7f030379, 0x7f03037a,
                0x7f03037b, 0x7f03037c, 0x7f03037d, 0x7f030386, 0x7f030387, 0x7f030388, 0x7f030391, 0x7f030392,
                0x7f030393, 0x7f0303c1, 0x7f0303c9, 0x7f0303f3, 0x7f0303f4, 0x7f0303f5, 0x7f0303f6, 0x7f0303f7,
                0x7f030411, 0x7f030412, 0x7f030413
        };
        attrGroup149 = new int[] {
                0x01010034, 0x7f0301a7, 0x7f0301a8
        };
        // Holds 30 values; 0x7f03013d to 0x7f030142 fill indices 5 to 10.
        attrGroup150 = new int[] {
                0x010100af, 0x01010140, 0x7f0300a6, 0x7f0300ff, 0x7f030100, 0x7f03013d, 0x7f03013e, 0x7f03013f,
                0x7f030140, 0x7f030141, 0x7f030142, 0x7f0302cb, 0x7f0302cd, 0x7f0302ff, 0x7f030307, 0x7f030345,
                0x7f030346, 0x7f03038e, 0x7f03040c, 0x7f03040e, 0x7f03040f, 0x7f030492, 0x7f030496, 0x7f030497,
                0x7f030498, 0x7f030499, 0x7f03049a, 0x7f03049b, 0x7f03049d, 0x7f03049e
        };
        attrGroup151 = new int[] {
                0x01010034, 0x01010098, 0x010100d5, 0x010100f6, 0x0101013f, 0x01010140, 0x0101014f, 0x7f03004f
        };
        // Holds twelve values, all contained in attrGroup68 in the same relative order.
        attrGroup152 = new int[] {
                0x01010320, 0x01010321, 0x01010322, 0x01010323, 0x01010324, 0x01010325, 0x01010326, 0x01010327,
                0x01010328, 0x010103fa, 0x01010440, 0x7f0304bb
        };
        attrGroup153 = new int[] {
                0x010100d0, 0x7f030043, 0x7f030136, 0x7f030137, 0x7f030196, 0x7f03026e, 0x7f03033b, 0x7f03037e,
                0x7f0303f2, 0x7f0304bc, 0x7f0304be
        };
        attrGroup154 = new int[] {
                0x7f03013a, 0x7f0303a8, 0x7f0303a9, 0x7f0303aa, 0x7f0303ab
        };
        // Holds the same seven consecutive values as attrGroup65, built as a separate array.
        attrGroup155 = new int[] {
                0x7f03022a, 0x7f03022b, 0x7f03022c, 0x7f03022d, 0x7f03022e, 0x7f03022f, 0x7f030230
        };
        attrGroup156 = new int[] {
                0x01010000, 0x010100da, 0x7f030370, 0x7f030373, 0x7f03047c
        };
        attrGroup157 = new int[] {
                0x010100d4, 0x7f03004f, 0x7f030050
        };
        // Holds the single value 0x010100c4, which is the first element of attrGroup41, 42, 45,
        // 46, 76 and 125.
        attrGroup158 = new int[] {
                0x010100c4
        };
        attrGroup159 = new int[] {
                0x010100d0, 0x010100f2, 0x010100f3
        };
        // Holds 15 values, with the one value below 0x7f030000 at index 0.
        attrGroup160 = new int[] {
                0x010100d0, 0x7f030000, 0x7f030001, 0x7f0300f0, 0x7f030196, 0x7f030231, 0x7f030232, 0x7f03033b,
                0x7f030340, 0x7f03036a, 0x7f03037e, 0x7f0303c0, 0x7f0304bc, 0x7f0304c5, 0x7f0304cc
        };
        // Holds the single value 0x7f030135, which also appears in attrGroup42.
        attrGroup161 = new int[] {
                0x7f030135
        };
        // Unlike the other fields, this one reads an existing array instead of listing values, so
        // it and R.styleable.MySwitchCompat name the same array object. A write through either is
        // visible through the other, and its length and contents are whatever that class holds.
        // The read also initializes R.styleable if that has not happened yet. If that throws, the
        // failure surfaces as ExceptionInInitializerError from this class, and later uses of this
        // class throw NoClassDefFoundError.
        MY_SWITCH_COMPAT = com.telmera.ar.R.styleable.MySwitchCompat;
    }

    /**
     * Nothing in the class calls this constructor. Because it is the only one, the compiler adds
     * no public default constructor, so code outside the class cannot create an instance.
     */
    private StyleableIds() {
    }
}
