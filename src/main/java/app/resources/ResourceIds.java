/*
 * Holds two kinds of fixed int data: position constants with values from 0 to 73, and int arrays
 * of ids. A position only picks an entry when it is used as a subscript into one of the arrays,
 * and the class itself never ties a constant to an array, so that pairing is made wherever the
 * values are read. The constants are filled in by the static block and the arrays by their own
 * initializers, each once, when the class is initialized and in source order. There are no methods
 * and no instance state; the public static arrays are the only state, and every reader sees the
 * same array objects.
 */
package app.resources;

/**
 * Attribute id sets and the positions of single attributes within those sets.
 */
public final class ResourceIds {

    /**
     * Each index field is a blank final, so the static block must assign it exactly once; a
     * missing or a second assignment is a compile error. Several fields share a number, for
     * example INDEX_0_1 and INDEX_0_2 are both 0, so a value alone does not identify a field.
     */
    public static final int INDEX_24_1;
    public static final int INDEX_2_1;
    public static final int INDEX_3_1;
    public static final int INDEX_31_1;
    public static final int INDEX_26_1;
    /**
     * Holds 0, the first slot of any array with at least one entry. Against the empty ATTRS_4 or
     * ATTRS_14, even slot 0 throws ArrayIndexOutOfBoundsException.
     */
    public static final int INDEX_0_1;
    public static final int INDEX_25_1;
    /**
     * Same value as INDEX_0_1, so for a given array both reach the same slot, and using one in
     * place of the other changes nothing at run time.
     */
    public static final int INDEX_0_2;
    public static final int INDEX_32_1;
    public static final int INDEX_27_1;
    public static final int INDEX_1_1;
    public static final int INDEX_26_2;
    public static final int INDEX_1_2;
    public static final int INDEX_1_3;
    public static final int INDEX_33_1;
    public static final int INDEX_28_1;
    public static final int INDEX_2_2;
    public static final int INDEX_27_2;
    public static final int INDEX_2_3;
    public static final int INDEX_2_4;
    /**
     * Holds 34. ATTRS_29 has 42 entries, so 34 lands inside it, while the 30-entry ATTRS_134 only
     * accepts 0 to 29 and would throw for it.
     */
    public static final int INDEX_34_1;
    public static final int INDEX_29_1;
    public static final int INDEX_3_2;
    public static final int INDEX_28_2;
    public static final int INDEX_3_3;
    public static final int INDEX_35_1;
    public static final int INDEX_30_1;
    public static final int INDEX_4_1;
    public static final int INDEX_29_2;
    public static final int INDEX_4_2;
    public static final int INDEX_31_2;
    public static final int INDEX_5_1;
    public static final int INDEX_30_2;
    public static final int INDEX_5_2;
    public static final int INDEX_0_3;
    public static final int INDEX_32_2;
    public static final int INDEX_6_1;
    public static final int INDEX_31_3;
    public static final int INDEX_7_1;
    public static final int INDEX_1_4;
    public static final int INDEX_33_2;
    public static final int INDEX_7_2;
    public static final int INDEX_32_3;
    public static final int INDEX_8_1;
    public static final int INDEX_2_5;
    public static final int INDEX_34_2;
    public static final int INDEX_8_2;
    public static final int INDEX_33_3;
    public static final int INDEX_9_1;
    public static final int INDEX_3_4;
    public static final int INDEX_35_2;
    public static final int INDEX_9_2;
    public static final int INDEX_34_3;
    public static final int INDEX_10_1;
    public static final int INDEX_4_3;
    public static final int INDEX_0_4;
    /**
     * Holds 36, one past the last slot of the 36-entry ATTRS_101 (slots 0 to 35). It is in range
     * only for arrays of 37 or more entries.
     */
    public static final int INDEX_36_1;
    public static final int INDEX_10_2;
    public static final int INDEX_35_3;
    public static final int INDEX_0_5;
    public static final int INDEX_1_5;
    public static final int INDEX_37_1;
    public static final int INDEX_11_1;
    public static final int INDEX_36_2;
    public static final int INDEX_0_6;
    public static final int INDEX_2_6;
    public static final int INDEX_38_1;
    public static final int INDEX_12_1;
    public static final int INDEX_37_2;
    public static final int INDEX_1_6;
    public static final int INDEX_3_5;
    public static final int INDEX_39_1;
    public static final int INDEX_13_1;
    public static final int INDEX_39_2;
    public static final int INDEX_2_7;
    public static final int INDEX_4_4;
    public static final int INDEX_40_1;
    public static final int INDEX_14_1;
    public static final int INDEX_40_2;
    public static final int INDEX_3_6;
    public static final int INDEX_5_3;
    public static final int INDEX_41_1;
    public static final int INDEX_15_1;
    public static final int INDEX_41_2;
    public static final int INDEX_4_5;
    public static final int INDEX_0_7;
    public static final int INDEX_6_2;
    public static final int INDEX_42_1;
    public static final int INDEX_16_1;
    public static final int INDEX_5_4;
    public static final int INDEX_7_3;
    public static final int INDEX_43_1;
    public static final int INDEX_17_1;
    public static final int INDEX_6_3;
    public static final int INDEX_0_8;
    public static final int INDEX_8_3;
    public static final int INDEX_44_1;
    public static final int INDEX_18_1;
    public static final int INDEX_7_4;
    public static final int INDEX_9_3;
    public static final int INDEX_45_1;
    public static final int INDEX_19_1;
    public static final int INDEX_0_9;
    public static final int INDEX_0_10;
    public static final int INDEX_8_4;
    public static final int INDEX_10_3;
    public static final int INDEX_46_1;
    public static final int INDEX_20_1;
    public static final int INDEX_1_7;
    public static final int INDEX_1_8;
    public static final int INDEX_9_4;
    public static final int INDEX_12_2;
    public static final int INDEX_47_1;
    public static final int INDEX_21_1;
    public static final int INDEX_2_8;
    public static final int INDEX_0_11;
    public static final int INDEX_14_2;
    public static final int INDEX_48_1;
    /**
     * Holds 23, the last slot of both the 24-entry ATTRS_24 and the 24-entry ATTRS_34. A value one
     * higher would pass their end.
     */
    public static final int INDEX_23_1;
    public static final int INDEX_0_12;
    public static final int INDEX_3_7;
    public static final int INDEX_1_9;
    public static final int INDEX_49_1;
    public static final int INDEX_1_10;
    public static final int INDEX_4_6;
    public static final int INDEX_0_13;
    public static final int INDEX_1_11;
    public static final int INDEX_2_9;
    public static final int INDEX_0_14;
    /**
     * Holds 50. Of the arrays below, only ATTRS_19, ATTRS_38, ATTRS_39, ATTRS_41, ATTRS_66 and
     * ATTRS_132 have more than 50 entries, so slot 50 exists only in those six.
     */
    public static final int INDEX_50_1;
    public static final int INDEX_2_10;
    public static final int INDEX_5_5;
    public static final int INDEX_1_12;
    public static final int INDEX_2_11;
    public static final int INDEX_3_8;
    public static final int INDEX_51_1;
    public static final int INDEX_6_4;
    public static final int INDEX_2_12;
    public static final int INDEX_3_9;
    public static final int INDEX_4_7;
    public static final int INDEX_0_15;
    public static final int INDEX_52_1;
    public static final int INDEX_3_10;
    public static final int INDEX_4_8;
    public static final int INDEX_5_6;
    public static final int INDEX_1_13;
    public static final int INDEX_53_1;
    public static final int INDEX_0_16;
    public static final int INDEX_4_9;
    public static final int INDEX_5_7;
    public static final int INDEX_6_5;
    public static final int INDEX_2_13;
    public static final int INDEX_54_1;
    public static final int INDEX_0_17;
    public static final int INDEX_1_14;
    public static final int INDEX_6_6;
    public static final int INDEX_6_7;
    public static final int INDEX_7_5;
    public static final int INDEX_3_11;
    public static final int INDEX_55_1;
    public static final int INDEX_1_15;
    public static final int INDEX_2_14;
    public static final int INDEX_7_6;
    public static final int INDEX_7_7;
    public static final int INDEX_8_5;
    public static final int INDEX_4_10;
    public static final int INDEX_56_1;
    public static final int INDEX_3_12;
    public static final int INDEX_3_13;
    public static final int INDEX_8_6;
    public static final int INDEX_8_7;
    public static final int INDEX_9_5;
    public static final int INDEX_5_8;
    public static final int INDEX_57_1;
    public static final int INDEX_4_11;
    public static final int INDEX_4_12;
    public static final int INDEX_9_6;
    public static final int INDEX_9_7;
    public static final int INDEX_6_8;
    public static final int INDEX_58_1;
    public static final int INDEX_5_9;
    public static final int INDEX_5_10;
    public static final int INDEX_10_4;
    public static final int INDEX_10_5;
    public static final int INDEX_7_8;
    public static final int INDEX_59_1;
    public static final int INDEX_6_9;
    public static final int INDEX_6_10;
    public static final int INDEX_11_2;
    public static final int INDEX_2_15;
    public static final int INDEX_8_8;
    public static final int INDEX_60_1;
    public static final int INDEX_7_9;
    public static final int INDEX_7_10;
    public static final int INDEX_12_3;
    public static final int INDEX_3_14;
    public static final int INDEX_9_8;
    public static final int INDEX_61_1;
    public static final int INDEX_8_9;
    public static final int INDEX_8_10;
    public static final int INDEX_0_18;
    public static final int INDEX_13_2;
    public static final int INDEX_4_13;
    public static final int INDEX_10_6;
    public static final int INDEX_64_1;
    public static final int INDEX_9_9;
    public static final int INDEX_9_10;
    public static final int INDEX_1_16;
    public static final int INDEX_14_3;
    public static final int INDEX_5_11;
    public static final int INDEX_11_3;
    public static final int INDEX_65_1;
    public static final int INDEX_10_7;
    public static final int INDEX_10_8;
    public static final int INDEX_2_16;
    public static final int INDEX_15_2;
    public static final int INDEX_6_11;
    public static final int INDEX_12_4;
    public static final int INDEX_66_1;
    public static final int INDEX_0_19;
    public static final int INDEX_11_4;
    public static final int INDEX_11_5;
    public static final int INDEX_3_15;
    public static final int INDEX_16_2;
    public static final int INDEX_13_3;
    public static final int INDEX_67_1;
    public static final int INDEX_1_17;
    public static final int INDEX_12_5;
    public static final int INDEX_12_6;
    public static final int INDEX_4_14;
    public static final int INDEX_17_2;
    public static final int INDEX_14_4;
    public static final int INDEX_68_1;
    public static final int INDEX_2_17;
    public static final int INDEX_13_4;
    public static final int INDEX_0_20;
    public static final int INDEX_13_5;
    public static final int INDEX_18_2;
    public static final int INDEX_15_3;
    public static final int INDEX_69_1;
    public static final int INDEX_14_5;
    public static final int INDEX_1_18;
    public static final int INDEX_14_6;
    public static final int INDEX_0_21;
    public static final int INDEX_19_2;
    public static final int INDEX_0_22;
    public static final int INDEX_16_3;
    public static final int INDEX_70_1;
    public static final int INDEX_15_4;
    public static final int INDEX_15_5;
    public static final int INDEX_1_19;
    public static final int INDEX_20_2;
    public static final int INDEX_1_20;
    public static final int INDEX_17_3;
    public static final int INDEX_71_1;
    public static final int INDEX_16_4;
    public static final int INDEX_16_5;
    public static final int INDEX_21_2;
    public static final int INDEX_2_18;
    public static final int INDEX_18_3;
    public static final int INDEX_72_1;
    public static final int INDEX_17_4;
    public static final int INDEX_0_23;
    public static final int INDEX_19_3;
    public static final int INDEX_0_24;
    public static final int INDEX_22_1;
    public static final int INDEX_3_16;
    public static final int INDEX_19_4;
    /**
     * Holds 73, the largest value among these fields, so it needs an array of at least 74 entries.
     * ATTRS_132 has exactly 74, making 73 its last slot; ATTRS_19 (127 entries) and ATTRS_66 (76
     * entries) also reach it, and any shorter array throws.
     */
    public static final int INDEX_73_1;
    public static final int INDEX_18_4;
    public static final int INDEX_20_3;
    public static final int INDEX_1_21;
    public static final int INDEX_23_2;
    public static final int INDEX_4_15;
    public static final int INDEX_20_4;
    public static final int INDEX_19_5;
    public static final int INDEX_21_3;
    public static final int INDEX_24_2;
    public static final int INDEX_5_12;
    public static final int INDEX_21_4;
    public static final int INDEX_0_25;
    public static final int INDEX_20_5;
    public static final int INDEX_25_2;
    public static final int INDEX_6_12;
    public static final int INDEX_22_2;
    public static final int INDEX_1_22;
    public static final int INDEX_21_5;
    public static final int INDEX_0_26;
    public static final int INDEX_0_27;
    public static final int INDEX_26_3;
    public static final int INDEX_7_11;
    public static final int INDEX_23_3;
    public static final int INDEX_2_19;
    public static final int INDEX_22_3;
    public static final int INDEX_0_28;
    public static final int INDEX_1_23;
    public static final int INDEX_1_24;
    public static final int INDEX_27_3;
    public static final int INDEX_8_11;
    public static final int INDEX_24_3;
    public static final int INDEX_23_4;
    public static final int INDEX_1_25;
    public static final int INDEX_2_20;
    public static final int INDEX_2_21;
    public static final int INDEX_28_3;
    public static final int INDEX_9_11;
    /**
     * Holds 25. In the 29-entry ATTRS_1 that is the fourth slot from the end, and it is past the
     * end of 24-entry arrays such as ATTRS_24 and ATTRS_34.
     */
    public static final int INDEX_25_3;

    // Assigned here rather than as constant initializers, so they are not inlined at compile time.
    static {
        // Static initializers run in source order, so this block finishes before any array below
        // is built. No array initializer reads these fields and this block reads no array, so the
        // relative order affects no value.
        INDEX_24_1 = 24;
        INDEX_2_1 = 2;
        INDEX_3_1 = 3;
        INDEX_31_1 = 31;
        INDEX_26_1 = 26;
        INDEX_0_1 = 0;
        INDEX_25_1 = 25;
        INDEX_0_2 = 0;
        INDEX_32_1 = 32;
        INDEX_27_1 = 27;
        INDEX_1_1 = 1;
        INDEX_26_2 = 26;
        INDEX_1_2 = 1;
        INDEX_1_3 = 1;
        INDEX_33_1 = 33;
        INDEX_28_1 = 28;
        INDEX_2_2 = 2;
        INDEX_27_2 = 27;
        INDEX_2_3 = 2;
        INDEX_2_4 = 2;
        INDEX_34_1 = 34;
        INDEX_29_1 = 29;
        INDEX_3_2 = 3;
        INDEX_28_2 = 28;
        INDEX_3_3 = 3;
        INDEX_35_1 = 35;
        INDEX_30_1 = 30;
        INDEX_4_1 = 4;
        INDEX_29_2 = 29;
        INDEX_4_2 = 4;
        INDEX_31_2 = 31;
        INDEX_5_1 = 5;
        INDEX_30_2 = 30;
        INDEX_5_2 = 5;
        INDEX_0_3 = 0;
        INDEX_32_2 = 32;
        INDEX_6_1 = 6;
        INDEX_31_3 = 31;
        INDEX_7_1 = 7;
        INDEX_1_4 = 1;
        INDEX_33_2 = 33;
        INDEX_7_2 = 7;
        INDEX_32_3 = 32;
        INDEX_8_1 = 8;
        INDEX_2_5 = 2;
        INDEX_34_2 = 34;
        INDEX_8_2 = 8;
        INDEX_33_3 = 33;
        INDEX_9_1 = 9;
        INDEX_3_4 = 3;
        INDEX_35_2 = 35;
        INDEX_9_2 = 9;
        INDEX_34_3 = 34;
        INDEX_10_1 = 10;
        INDEX_4_3 = 4;
        INDEX_0_4 = 0;
        INDEX_36_1 = 36;
        INDEX_10_2 = 10;
        INDEX_35_3 = 35;
        INDEX_0_5 = 0;
        INDEX_1_5 = 1;
        INDEX_37_1 = 37;
        INDEX_11_1 = 11;
        INDEX_36_2 = 36;
        INDEX_0_6 = 0;
        INDEX_2_6 = 2;
        INDEX_38_1 = 38;
        INDEX_12_1 = 12;
        INDEX_37_2 = 37;
        INDEX_1_6 = 1;
        INDEX_3_5 = 3;
        INDEX_39_1 = 39;
        INDEX_13_1 = 13;
        INDEX_39_2 = 39;
        INDEX_2_7 = 2;
        INDEX_4_4 = 4;
        INDEX_40_1 = 40;
        INDEX_14_1 = 14;
        INDEX_40_2 = 40;
        INDEX_3_6 = 3;
        INDEX_5_3 = 5;
        INDEX_41_1 = 41;
        INDEX_15_1 = 15;
        INDEX_41_2 = 41;
        INDEX_4_5 = 4;
        INDEX_0_7 = 0;
        INDEX_6_2 = 6;
        INDEX_42_1 = 42;
        INDEX_16_1 = 16;
        INDEX_5_4 = 5;
        INDEX_7_3 = 7;
        INDEX_43_1 = 43;
        INDEX_17_1 = 17;
        INDEX_6_3 = 6;
        INDEX_0_8 = 0;
        INDEX_8_3 = 8;
        INDEX_44_1 = 44;
        INDEX_18_1 = 18;
        INDEX_7_4 = 7;
        INDEX_9_3 = 9;
        INDEX_45_1 = 45;
        INDEX_19_1 = 19;
        INDEX_0_9 = 0;
        INDEX_0_10 = 0;
        INDEX_8_4 = 8;
        INDEX_10_3 = 10;
        INDEX_46_1 = 46;
        INDEX_20_1 = 20;
        INDEX_1_7 = 1;
        INDEX_1_8 = 1;
        INDEX_9_4 = 9;
        INDEX_12_2 = 12;
        INDEX_47_1 = 47;
        INDEX_21_1 = 21;
        INDEX_2_8 = 2;
        INDEX_0_11 = 0;
        INDEX_14_2 = 14;
        INDEX_48_1 = 48;
        INDEX_23_1 = 23;
        INDEX_0_12 = 0;
        INDEX_3_7 = 3;
        INDEX_1_9 = 1;
        INDEX_49_1 = 49;
        INDEX_1_10 = 1;
        INDEX_4_6 = 4;
        INDEX_0_13 = 0;
        INDEX_1_11 = 1;
        INDEX_2_9 = 2;
        INDEX_0_14 = 0;
        INDEX_50_1 = 50;
        INDEX_2_10 = 2;
        INDEX_5_5 = 5;
        INDEX_1_12 = 1;
        INDEX_2_11 = 2;
        INDEX_3_8 = 3;
        INDEX_51_1 = 51;
        INDEX_6_4 = 6;
        INDEX_2_12 = 2;
        INDEX_3_9 = 3;
        INDEX_4_7 = 4;
        INDEX_0_15 = 0;
        INDEX_52_1 = 52;
        INDEX_3_10 = 3;
        INDEX_4_8 = 4;
        INDEX_5_6 = 5;
        INDEX_1_13 = 1;
        INDEX_53_1 = 53;
        INDEX_0_16 = 0;
        INDEX_4_9 = 4;
        INDEX_5_7 = 5;
        INDEX_6_5 = 6;
        INDEX_2_13 = 2;
        INDEX_54_1 = 54;
        INDEX_0_17 = 0;
        INDEX_1_14 = 1;
        INDEX_6_6 = 6;
        INDEX_6_7 = 6;
        INDEX_7_5 = 7;
        INDEX_3_11 = 3;
        INDEX_55_1 = 55;
        INDEX_1_15 = 1;
        INDEX_2_14 = 2;
        INDEX_7_6 = 7;
        INDEX_7_7 = 7;
        INDEX_8_5 = 8;
        INDEX_4_10 = 4;
        INDEX_56_1 = 56;
        INDEX_3_12 = 3;
        INDEX_3_13 = 3;
        INDEX_8_6 = 8;
        INDEX_8_7 = 8;
        INDEX_9_5 = 9;
        INDEX_5_8 = 5;
        INDEX_57_1 = 57;
        INDEX_4_11 = 4;
        INDEX_4_12 = 4;
        INDEX_9_6 = 9;
        INDEX_9_7 = 9;
        INDEX_6_8 = 6;
        INDEX_58_1 = 58;
        INDEX_5_9 = 5;
        INDEX_5_10 = 5;
        INDEX_10_4 = 10;
        INDEX_10_5 = 10;
        INDEX_7_8 = 7;
        INDEX_59_1 = 59;
        INDEX_6_9 = 6;
        INDEX_6_10 = 6;
        INDEX_11_2 = 11;
        INDEX_2_15 = 2;
        INDEX_8_8 = 8;
        INDEX_60_1 = 60;
        INDEX_7_9 = 7;
        INDEX_7_10 = 7;
        INDEX_12_3 = 12;
        INDEX_3_14 = 3;
        INDEX_9_8 = 9;
        INDEX_61_1 = 61;
        INDEX_8_9 = 8;
        INDEX_8_10 = 8;
        INDEX_0_18 = 0;
        INDEX_13_2 = 13;
        INDEX_4_13 = 4;
        INDEX_10_6 = 10;
        INDEX_64_1 = 64;
        INDEX_9_9 = 9;
        INDEX_9_10 = 9;
        INDEX_1_16 = 1;
        INDEX_14_3 = 14;
        INDEX_5_11 = 5;
        INDEX_11_3 = 11;
        INDEX_65_1 = 65;
        INDEX_10_7 = 10;
        INDEX_10_8 = 10;
        INDEX_2_16 = 2;
        INDEX_15_2 = 15;
        INDEX_6_11 = 6;
        INDEX_12_4 = 12;
        INDEX_66_1 = 66;
        INDEX_0_19 = 0;
        INDEX_11_4 = 11;
        INDEX_11_5 = 11;
        INDEX_3_15 = 3;
        INDEX_16_2 = 16;
        INDEX_13_3 = 13;
        INDEX_67_1 = 67;
        INDEX_1_17 = 1;
        INDEX_12_5 = 12;
        INDEX_12_6 = 12;
        INDEX_4_14 = 4;
        INDEX_17_2 = 17;
        INDEX_14_4 = 14;
        INDEX_68_1 = 68;
        INDEX_2_17 = 2;
        INDEX_13_4 = 13;
        INDEX_0_20 = 0;
        INDEX_13_5 = 13;
        INDEX_18_2 = 18;
        INDEX_15_3 = 15;
        INDEX_69_1 = 69;
        INDEX_14_5 = 14;
        INDEX_1_18 = 1;
        INDEX_14_6 = 14;
        INDEX_0_21 = 0;
        INDEX_19_2 = 19;
        INDEX_0_22 = 0;
        INDEX_16_3 = 16;
        INDEX_70_1 = 70;
        INDEX_15_4 = 15;
        INDEX_15_5 = 15;
        INDEX_1_19 = 1;
        INDEX_20_2 = 20;
        INDEX_1_20 = 1;
        INDEX_17_3 = 17;
        INDEX_71_1 = 71;
        INDEX_16_4 = 16;
        INDEX_16_5 = 16;
        INDEX_21_2 = 21;
        INDEX_2_18 = 2;
        INDEX_18_3 = 18;
        INDEX_72_1 = 72;
        INDEX_17_4 = 17;
        INDEX_0_23 = 0;
        INDEX_19_3 = 19;
        INDEX_0_24 = 0;
        INDEX_22_1 = 22;
        INDEX_3_16 = 3;
        INDEX_19_4 = 19;
        INDEX_73_1 = 73;
        INDEX_18_4 = 18;
        INDEX_20_3 = 20;
        INDEX_1_21 = 1;
        INDEX_23_2 = 23;
        INDEX_4_15 = 4;
        INDEX_20_4 = 20;
        INDEX_19_5 = 19;
        INDEX_21_3 = 21;
        INDEX_24_2 = 24;
        INDEX_5_12 = 5;
        INDEX_21_4 = 21;
        INDEX_0_25 = 0;
        INDEX_20_5 = 20;
        INDEX_25_2 = 25;
        INDEX_6_12 = 6;
        INDEX_22_2 = 22;
        INDEX_1_22 = 1;
        INDEX_21_5 = 21;
        INDEX_0_26 = 0;
        INDEX_0_27 = 0;
        INDEX_26_3 = 26;
        INDEX_7_11 = 7;
        INDEX_23_3 = 23;
        INDEX_2_19 = 2;
        INDEX_22_3 = 22;
        INDEX_0_28 = 0;
        INDEX_1_23 = 1;
        INDEX_1_24 = 1;
        INDEX_27_3 = 27;
        INDEX_8_11 = 8;
        INDEX_24_3 = 24;
        INDEX_23_4 = 23;
        INDEX_1_25 = 1;
        INDEX_2_20 = 2;
        INDEX_2_21 = 2;
        INDEX_28_3 = 28;
        INDEX_9_11 = 9;
        INDEX_25_3 = 25;
    }

    /**
     * 29 ids, slots 0 to 28. The final modifier fixes only the reference: an element can still be
     * overwritten, and that write is seen by every reader of ATTRS_1. An id's slot depends on the
     * array it is in; 2130969024 is slot 12 here, slot 3 in ATTRS_11 and slot 0 in ATTRS_46.
     */
    public static final int ATTRS_1[] = {
            2130968653, 2130968660, 2130968661, 2130968901, 2130968902, 2130968903, 2130968904, 2130968905,
            2130968906, 2130968967, 2130968990, 2130968991, 2130969024, 2130969143, 2130969151, 2130969159,
            2130969160, 2130969164, 2130969184, 2130969208, 2130969334, 2130969467, 2130969524, 2130969531,
            2130969532, 2130969703, 2130969707, 2130969842, 2130969856
    };

    /**
     * Single id, so only slot 0 exists. The same id, 16842931, is also slot 0 of ATTRS_43,
     * ATTRS_68 and ATTRS_101, so slot 0 reads the same value from all four arrays.
     */
    public static final int ATTRS_2[] = {
            16842931
    };

    /**
     * Single id. 16843071 is slot 0 here and slot 0 of ATTRS_27, but slot 11 of ATTRS_38.
     */
    public static final int ATTRS_3[] = {
            16843071
    };

    /**
     * Empty array of length 0: a loop over it runs zero times, and any subscript, 0 included,
     * throws. It is a separate object from the also-empty ATTRS_14, so comparing the two with ==
     * gives false even though Arrays.equals gives true.
     */
    public static final int ATTRS_4[] = {
    };

    /**
     * Six ids. The first two match slots 0 and 1 of ATTRS_1, and after that the arrays drift
     * apart: 2130969143 is slot 3 here and slot 13 there, and 2130969856 is slot 5 here and slot
     * 28 there.
     */
    public static final int ATTRS_5[] = {
            2130968653, 2130968660, 2130968816, 2130969143, 2130969707, 2130969856
    };

    public static final int ATTRS_6[] = {
            2130969051, 2130969191
    };

    /**
     * Eight ids, slots 0 to 7. 16842994 is slot 0 here but slot 1 in both ATTRS_128 and ATTRS_142.
     */
    public static final int ATTRS_7[] = {
            16842994, 2130968731, 2130968734, 2130969323, 2130969324, 2130969463, 2130969634, 2130969652
    };

    /**
     * Holds the same six ids in the same order as ATTRS_123, yet it is a distinct array object.
     * Writing an element of one leaves the other unchanged, and == between them is false.
     */
    public static final int ATTRS_8[] = {
            16843036, 16843156, 16843157, 16843158, 16843532, 16843533
    };

    /**
     * Two ids. 16843161 sits at slot 1 here and at slot 0 in ATTRS_10 and ATTRS_124, so a slot
     * number chosen for one of these arrays gives a different id in another.
     */
    public static final int ATTRS_9[] = {
            16842960, 16843161
    };

    /**
     * Four ids. Slot 0 matches the single entry of ATTRS_124, while slots 1 to 3 hold ids found in
     * neither ATTRS_9 nor ATTRS_124.
     */
    public static final int ATTRS_10[] = {
            16843161, 16843849, 16843850, 16843851
    };

    /**
     * Nine ids, slots 0 to 8. Three smaller ids come first, so 2130969024 lands at slot 3 here
     * rather than at slot 0 as in ATTRS_46.
     */
    public static final int ATTRS_11[] = {
            16842964, 16843919, 16844096, 2130969024, 2130969052, 2130969312, 2130969313, 2130969314,
            2130969692
    };

    /**
     * Four ids in two adjacent pairs, 2130969683 to 2130969684 and 2130969688 to 2130969689.
     * Because of the gap, slot 2 holds 2130969688, not 2130969685.
     */
    public static final int ATTRS_12[] = {
            2130969683, 2130969684, 2130969688, 2130969689
    };

    public static final int ATTRS_13[] = {
            2130969308, 2130969309, 2130969310
    };

    /**
     * Length 0 like ATTRS_4, but a separate object. The smallest index value, 0, is already out of
     * range here, so every index field is too.
     */
    public static final int ATTRS_14[] = {
    };

    /**
     * Four ids: one smaller id at slot 0, then three larger ones. ATTRS_16 has the same shape, so
     * slot 0 holds the smaller id in both, though the values differ.
     */
    public static final int ATTRS_15[] = {
            16843033, 2130969671, 2130969839, 2130969840
    };

    public static final int ATTRS_16[] = {
            16843074, 2130969832, 2130969833, 2130969834
    };

    /**
     * Seven ids, all below 16,850,000. 16842804 at slot 0 is also slot 0 of ATTRS_18, ATTRS_29,
     * ATTRS_86, ATTRS_113, ATTRS_114, ATTRS_133 and ATTRS_135.
     */
    public static final int ATTRS_17[] = {
            16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667
    };

    /**
     * 22 ids, slots 0 to 21. Four of them, 2130969121, 2130969130, 2130969750 and 2130969805, are
     * also the last four entries of ATTRS_130, but at other slots: 2130969750 is slot 20 here and
     * slot 14 there.
     */
    public static final int ATTRS_18[] = {
            16842804, 2130968645, 2130968646, 2130968647, 2130968648, 2130968649, 2130969004, 2130969005,
            2130969006, 2130969007, 2130969009, 2130969010, 2130969011, 2130969012, 2130969028, 2130969085,
            2130969121, 2130969130, 2130969237, 2130969316, 2130969750, 2130969805
    };

    /**
     * 127 ids, slots 0 to 126, the longest array in the class, so every index field, up to the
     * largest value of 73, falls inside it. It opens with two smaller ids, so its larger ids start
     * at slot 2.
     */
    public static final int ATTRS_19[] = {
            16842839, 16842926, 2130968578, 2130968579, 2130968580, 2130968581, 2130968582, 2130968583,
            2130968584, 2130968585, 2130968586, 2130968587, 2130968588, 2130968589, 2130968590, 2130968592,
            2130968593, 2130968594, 2130968595, 2130968596, 2130968597, 2130968598, 2130968599, 2130968600,
            2130968601, 2130968602, 2130968603, 2130968604, 2130968605, 2130968606, 2130968607, 2130968608,
            2130968609, 2130968610, 2130968615, 2130968619, 2130968620, 2130968621, 2130968622, 2130968643,
            2130968703, 2130968723, 2130968724, 2130968725, 2130968726, 2130968727, 2130968736, 2130968737,
            2130968763, 2130968774, 2130968829, 2130968830, 2130968831, 2130968833, 2130968834, 2130968835,
            2130968836, 2130968861, 2130968863, 2130968885, 2130968917, 2130968987, 2130968988, 2130968989,
            2130968993, 2130968998, 2130969017, 2130969018, 2130969021, 2130969022, 2130969023, 2130969159,
            2130969177, 2130969319, 2130969320, 2130969321, 2130969322, 2130969325, 2130969326, 2130969327,
            2130969328, 2130969329, 2130969330, 2130969331, 2130969332, 2130969333, 2130969495, 2130969496,
            2130969497, 2130969523, 2130969525, 2130969539, 2130969541, 2130969542, 2130969543, 2130969580,
            2130969586, 2130969587, 2130969588, 2130969663, 2130969664, 2130969715, 2130969773, 2130969775,
            2130969776, 2130969777, 2130969779, 2130969780, 2130969781, 2130969782, 2130969793, 2130969794,
            2130969860, 2130969861, 2130969863, 2130969864, 2130969922, 2130969936, 2130969937, 2130969938,
            2130969939, 2130969940, 2130969941, 2130969942, 2130969943, 2130969944, 2130969945
    };

    /**
     * 27 ids, slots 0 to 26, none of them below 2,130,000,000. Any index field above 26 would pass
     * its end.
     */
    public static final int ATTRS_20[] = {
            2130968641, 2130968654, 2130968664, 2130968665, 2130968666, 2130968667, 2130968668, 2130968670,
            2130968671, 2130968672, 2130968673, 2130968674, 2130968675, 2130968676, 2130968677, 2130968678,
            2130968679, 2130968680, 2130969161, 2130969162, 2130969236, 2130969392, 2130969396, 2130969474,
            2130969476, 2130969920, 2130969921
    };

    /**
     * Nine ids. 2130969887 at slot 6 is also in ATTRS_118, at slot 21 there.
     */
    public static final int ATTRS_21[] = {
            16843065, 2130969148, 2130969186, 2130969407, 2130969627, 2130969629, 2130969887, 2130969890,
            2130969895
    };

    /**
     * 17 ids, slots 0 to 16. The consecutive ids 2130969070 to 2130969076 fill slots 3 to 9.
     */
    public static final int ATTRS_22[] = {
            2130968618, 2130968662, 2130969024, 2130969070, 2130969071, 2130969072, 2130969073, 2130969074,
            2130969075, 2130969076, 2130969152, 2130969403, 2130969466, 2130969487, 2130969489, 2130969490,
            2130969553
    };

    /**
     * Five ids. The pair 2130969594 and 2130969602 fills slots 3 and 4 here, slots 0 and 1 in
     * ATTRS_83, and slots 29 and 30 in ATTRS_101.
     */
    public static final int ATTRS_23[] = {
            16843072, 2130968891, 2130969202, 2130969594, 2130969602
    };

    /**
     * 24 ids, slots 0 to 23. The first five entries match the first five of ATTRS_117, and then
     * they differ: slot 5 is 2130968690 here and 2130968920 there.
     */
    public static final int ATTRS_24[] = {
            16843039, 16843040, 16843840, 2130968662, 2130968689, 2130968690, 2130968691, 2130968692,
            2130968693, 2130968695, 2130968696, 2130968697, 2130968698, 2130969137, 2130969339, 2130969340,
            2130969341, 2130969487, 2130969489, 2130969490, 2130969494, 2130969594, 2130969602, 2130969626
    };

    public static final int ATTRS_25[] = {
            2130968624
    };

    public static final int ATTRS_26[] = {
            2130969538, 2130969625
    };

    /**
     * 13 ids. Its run from 2130968907 to 2130968913 skips 2130968909 and 2130968912, which
     * ATTRS_116 includes, so 2130968910 is slot 10 here but slot 3 there.
     */
    public static final int ATTRS_27[] = {
            16843071, 16843072, 2130968740, 2130968741, 2130968742, 2130968744, 2130968745, 2130968746,
            2130968907, 2130968908, 2130968910, 2130968911, 2130968913
    };

    public static final int ATTRS_28[] = {
            16843016, 2130968760, 2130968761, 2130968762
    };

    /**
     * 42 ids, slots 0 to 41. Seven smaller ids come first, so 2130968766 is slot 7 here. ATTRS_78
     * begins with only one smaller id and then 2130968743, so it holds 2130968766 at slot 2.
     */
    public static final int ATTRS_29[] = {
            16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968766, 2130968767,
            2130968771, 2130968772, 2130968775, 2130968776, 2130968777, 2130968779, 2130968780, 2130968781,
            2130968782, 2130968783, 2130968784, 2130968785, 2130968790, 2130968791, 2130968792, 2130968794,
            2130968809, 2130968810, 2130968811, 2130968812, 2130968813, 2130968814, 2130968815, 2130969040,
            2130969149, 2130969165, 2130969169, 2130969557, 2130969594, 2130969602, 2130969631, 2130969795,
            2130969810
    };

    /**
     * Seven ids. 2130969589 and 2130969654 are slots 4 and 6 here, while in ATTRS_75 the same ids
     * are slots 2 and 3.
     */
    public static final int ATTRS_30[] = {
            2130968765, 2130968786, 2130968787, 2130968788, 2130969589, 2130969653, 2130969654
    };

    public static final int ATTRS_31[] = {
            2130969187, 2130969189, 2130969190
    };

    public static final int ATTRS_32[] = {
            2130968805, 2130968808
    };

    /**
     * Three ids. 2130969370 is slot 1 here and the only entry, slot 0, of ATTRS_107.
     */
    public static final int ATTRS_33[] = {
            2130968806, 2130969370, 2130969590
    };

    public static final int ATTRS_34[] = {
            2130968820, 2130968821, 2130968822, 2130968915, 2130969054, 2130969055, 2130969056, 2130969057,
            2130969058, 2130969059, 2130969060, 2130969061, 2130969069, 2130969132, 2130969395, 2130969567,
            2130969569, 2130969693, 2130969842, 2130969844, 2130969845, 2130969852, 2130969855, 2130969859
    };

    public static final int ATTRS_35[] = {
            2130969246, 2130969247
    };

    /**
     * Five ids. 16843173 at slot 0 also opens ATTRS_58, but it is slot 2 of ATTRS_98.
     */
    public static final int ATTRS_36[] = {
            16843173, 16843551, 16844359, 2130968625, 2130969232
    };

    /**
     * Four ids that share slots 0 and 1 with ATTRS_79. 2130968738 is slot 2 here but slot 5 there,
     * because ATTRS_79 places three other ids before it.
     */
    public static final int ATTRS_37[] = {
            16843015, 2130968728, 2130968738, 2130968739
    };

    /**
     * Over 100 ids. Slots 0 to 12 match those of ATTRS_41; then ATTRS_41 inserts 16843189 and
     * 16843190, so 16843551 is slot 13 here and slot 15 there. Past that point, one slot number no
     * longer reaches the same id in both arrays.
     */
    public static final int ATTRS_38[] = {
            16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
            16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556,
            16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968628, 2130968631,
            2130968684, 2130968685, 2130968686, 2130968759, 2130968896, 2130968897, 2130969003, 2130969101,
            2130969102, 2130969103, 2130969104, 2130969105, 2130969106, 2130969107, 2130969108, 2130969109,
            2130969110, 2130969111, 2130969112, 2130969113, 2130969115, 2130969116, 2130969117, 2130969118,
            2130969119, 2130969139, 2130969248, 2130969249, 2130969250, 2130969251, 2130969252, 2130969253,
            2130969254, 2130969255, 2130969256, 2130969257, 2130969258, 2130969259, 2130969260, 2130969261,
            2130969262, 2130969263, 2130969264, 2130969265, 2130969266, 2130969267, 2130969268, 2130969269,
            2130969270, 2130969271, 2130969272, 2130969273, 2130969274, 2130969275, 2130969276, 2130969277,
            2130969278, 2130969279, 2130969280, 2130969281, 2130969282, 2130969283, 2130969284, 2130969285,
            2130969286, 2130969287, 2130969288, 2130969289, 2130969290, 2130969291, 2130969292, 2130969293,
            2130969295, 2130969296, 2130969297, 2130969298, 2130969299, 2130969300, 2130969301, 2130969302,
            2130969303, 2130969306, 2130969311, 2130969457, 2130969458, 2130969505, 2130969513, 2130969521,
            2130969533, 2130969534, 2130969535, 2130969898, 2130969900, 2130969902, 2130969927
    };

    /**
     * Over 100 ids. It shares slot 0 (16842948) with ATTRS_38 and ATTRS_41 but differs at slot 1,
     * where it holds 16842965 and they hold 16842960.
     */
    public static final int ATTRS_39[] = {
            16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16842996, 16842997,
            16842998, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843699,
            16843700, 16843701, 16843702, 16843840, 16844091, 16844092, 2130968684, 2130968685, 2130968686,
            2130968759, 2130968798, 2130968799, 2130968800, 2130968801, 2130968802, 2130968893, 2130968896,
            2130968897, 2130969101, 2130969102, 2130969103, 2130969104, 2130969105, 2130969106, 2130969107,
            2130969108, 2130969109, 2130969110, 2130969111, 2130969112, 2130969113, 2130969115, 2130969116,
            2130969117, 2130969118, 2130969119, 2130969139, 2130969240, 2130969248, 2130969249, 2130969250,
            2130969251, 2130969252, 2130969253, 2130969254, 2130969255, 2130969256, 2130969257, 2130969258,
            2130969259, 2130969260, 2130969261, 2130969262, 2130969263, 2130969264, 2130969265, 2130969266,
            2130969267, 2130969268, 2130969269, 2130969270, 2130969271, 2130969272, 2130969273, 2130969274,
            2130969275, 2130969276, 2130969277, 2130969278, 2130969279, 2130969280, 2130969281, 2130969282,
            2130969283, 2130969284, 2130969285, 2130969286, 2130969287, 2130969288, 2130969289, 2130969290,
            2130969291, 2130969292, 2130969293, 2130969295, 2130969296, 2130969297, 2130969298, 2130969299,
            2130969300, 2130969301, 2130969302, 2130969303, 2130969306, 2130969307, 2130969311
    };

    public static final int ATTRS_40[] = {
            2130968899, 2130969517
    };

    /**
     * Over 100 ids. Besides the two extra ids near its start, it leaves out 2130969266 and
     * 2130969289, which ATTRS_38 includes, so the offset between matching ids in the two arrays
     * changes along their length.
     */
    public static final int ATTRS_41[] = {
            16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
            16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552, 16843553, 16843554,
            16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840,
            2130968628, 2130968631, 2130968684, 2130968685, 2130968686, 2130968759, 2130968892, 2130968896,
            2130968897, 2130968986, 2130969003, 2130969101, 2130969102, 2130969103, 2130969104, 2130969105,
            2130969106, 2130969107, 2130969108, 2130969109, 2130969110, 2130969111, 2130969112, 2130969113,
            2130969115, 2130969116, 2130969117, 2130969118, 2130969119, 2130969139, 2130969248, 2130969249,
            2130969250, 2130969251, 2130969252, 2130969253, 2130969254, 2130969255, 2130969256, 2130969257,
            2130969258, 2130969259, 2130969260, 2130969261, 2130969262, 2130969263, 2130969264, 2130969265,
            2130969267, 2130969268, 2130969269, 2130969270, 2130969271, 2130969272, 2130969273, 2130969274,
            2130969275, 2130969276, 2130969277, 2130969278, 2130969279, 2130969280, 2130969281, 2130969282,
            2130969283, 2130969284, 2130969285, 2130969286, 2130969287, 2130969288, 2130969290, 2130969291,
            2130969292, 2130969293, 2130969295, 2130969296, 2130969297, 2130969298, 2130969299, 2130969300,
            2130969301, 2130969302, 2130969303, 2130969306, 2130969311, 2130969457, 2130969458, 2130969505,
            2130969513, 2130969521, 2130969535, 2130969900, 2130969902
    };

    public static final int ATTRS_42[] = {
            2130969231, 2130969691
    };

    public static final int ATTRS_43[] = {
            16842931, 2130969243, 2130969244, 2130969245, 2130969294, 2130969304, 2130969305
    };

    /**
     * 11 ids. 2130968961 to 2130968966 fill slots 1 to 6; 2130968967 is then skipped, so slot 7
     * holds 2130968968.
     */
    public static final int ATTRS_44[] = {
            2130968640, 2130968961, 2130968962, 2130968963, 2130968964, 2130968965, 2130968966, 2130968968,
            2130968969, 2130968970, 2130969405
    };

    public static final int ATTRS_45[] = {
            2130968637, 2130968638, 2130968681, 2130968828, 2130969008, 2130969136, 2130969662, 2130969816
    };

    /**
     * A single id at slot 0. The same id sits deeper in other arrays, for example at slot 1 of
     * ATTRS_47 and slot 4 of ATTRS_49.
     */
    public static final int ATTRS_46[] = {
            2130969024
    };

    public static final int ATTRS_47[] = {
            2130968819, 2130969024, 2130969062, 2130969063, 2130969149, 2130969631, 2130969644
    };

    /**
     * Two ids. ATTRS_50 holds only the first of them, so slot 0 agrees between the two arrays,
     * while slot 1 exists only here.
     */
    public static final int ATTRS_48[] = {
            2130968687, 2130968688
    };

    public static final int ATTRS_49[] = {
            16842766, 2130968662, 2130968663, 2130968702, 2130969024, 2130969040, 2130969077, 2130969078,
            2130969149, 2130969163, 2130969394, 2130969530, 2130969557, 2130969594, 2130969602, 2130969631,
            2130969911
    };

    public static final int ATTRS_50[] = {
            2130968687
    };

    public static final int ATTRS_51[] = {
            2130969219, 2130969317
    };

    /**
     * Seven consecutive ids, 2130969122 to 2130969128, with slot 6 the last. The id at slot n
     * equals 2130969122 + n only because the run has no gap.
     */
    public static final int ATTRS_52[] = {
            2130969122, 2130969123, 2130969124, 2130969125, 2130969126, 2130969127, 2130969128
    };

    /**
     * Ten ids. Five smaller ids fill slots 0 to 4, so the larger ids start with 2130969120 at slot
     * 5.
     */
    public static final int ATTRS_53[] = {
            16844082, 16844083, 16844095, 16844143, 16844144, 2130969120, 2130969129, 2130969130, 2130969131,
            2130969908
    };

    public static final int ATTRS_54[] = {
            16843017, 16843264, 2130969134
    };

    /**
     * Three ids. ATTRS_56 drops the middle one, 16842960, so 16842961 moves from slot 2 here to
     * slot 1 there, while 16842755 stays at slot 0.
     */
    public static final int ATTRS_55[] = {
            16842755, 16842960, 16842961
    };

    public static final int ATTRS_56[] = {
            16842755, 16842961
    };

    public static final int ATTRS_57[] = {
            16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048,
            16844049, 16844050, 16844051
    };

    public static final int ATTRS_58[] = {
            16843173, 16844052
    };

    /**
     * 14 ids. The consecutive ids 2130969178 to 2130969181 fill slots 5 to 8.
     */
    public static final int ATTRS_59[] = {
            2130968627, 2130968699, 2130968721, 2130968916, 2130968956, 2130969178, 2130969179, 2130969180,
            2130969181, 2130969485, 2130969559, 2130969560, 2130969561, 2130969929
    };

    /**
     * Eight ids. Its first three, 2130969339 to 2130969341, also fill slots 14 to 16 of ATTRS_24.
     */
    public static final int ATTRS_60[] = {
            2130969339, 2130969340, 2130969341, 2130969487, 2130969489, 2130969490, 2130969492, 2130969494
    };

    /**
     * 19 ids. Slots 0 to 11 hold smaller ids, so 2130968960 is slot 12 here. In ATTRS_62, which
     * lacks 16843552 and 16843553, the same id is slot 10.
     */
    public static final int ATTRS_61[] = {
            16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559,
            16843560, 16843770, 16843840, 2130968960, 2130969135, 2130969457, 2130969459, 2130969898, 2130969900,
            2130969902
    };

    /**
     * 21 ids. Slots 0 to 15 match ATTRS_64 exactly, then the tails differ: 2130969931 to
     * 2130969935 here against 2130969930 to 2130969934 there. As a result, 2130969931 is slot 16
     * here and slot 17 in ATTRS_64.
     */
    public static final int ATTRS_62[] = {
            16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
            16843840, 2130968960, 2130969135, 2130969457, 2130969459, 2130969900, 2130969902, 2130969931,
            2130969932, 2130969933, 2130969934, 2130969935
    };

    public static final int ATTRS_63[] = {
            2130968960, 2130969003, 2130969135, 2130969229, 2130969459, 2130969505, 2130969508, 2130969509,
            2130969510, 2130969511, 2130969655, 2130969900
    };

    /**
     * 21 ids, the same length as ATTRS_62, so slot 20 is valid in both, though it reads 2130969934
     * here and 2130969935 there.
     */
    public static final int ATTRS_64[] = {
            16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
            16843840, 2130968960, 2130969135, 2130969457, 2130969459, 2130969900, 2130969902, 2130969930,
            2130969931, 2130969932, 2130969933, 2130969934
    };

    public static final int ATTRS_65[] = {
            2130969135, 2130969459, 2130969460, 2130969461, 2130969477, 2130969479, 2130969480, 2130969904,
            2130969905, 2130969906, 2130969924, 2130969925, 2130969926
    };

    /**
     * 76 ids, slots 0 to 75, one of the few arrays long enough for the index value 73. It starts
     * with nine smaller ids, so 2130968684 is slot 9 here.
     */
    public static final int ATTRS_66[] = {
            16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843701, 16843702,
            2130968684, 2130968685, 2130968686, 2130968759, 2130968896, 2130968897, 2130969139, 2130969248,
            2130969249, 2130969250, 2130969251, 2130969252, 2130969253, 2130969254, 2130969255, 2130969256,
            2130969257, 2130969258, 2130969259, 2130969260, 2130969261, 2130969262, 2130969263, 2130969264,
            2130969265, 2130969266, 2130969267, 2130969268, 2130969269, 2130969270, 2130969271, 2130969272,
            2130969273, 2130969274, 2130969275, 2130969276, 2130969277, 2130969278, 2130969279, 2130969280,
            2130969281, 2130969283, 2130969284, 2130969285, 2130969286, 2130969287, 2130969288, 2130969289,
            2130969290, 2130969291, 2130969292, 2130969293, 2130969295, 2130969296, 2130969297, 2130969298,
            2130969299, 2130969300, 2130969301, 2130969302, 2130969303, 2130969306, 2130969311, 2130969393,
            2130969400, 2130969406, 2130969410
    };

    /**
     * Nine ids. 16842948, which opens ATTRS_38, ATTRS_39, ATTRS_41, ATTRS_66 and ATTRS_110, is
     * slot 1 here.
     */
    public static final int ATTRS_67[] = {
            16842927, 16842948, 16843046, 16843047, 16843048, 2130968991, 2130968996, 2130969401, 2130969630
    };

    public static final int ATTRS_68[] = {
            16842931, 16842996, 16842997, 16843137
    };

    public static final int ATTRS_69[] = {
            2130969183, 2130969188
    };

    public static final int ATTRS_70[] = {
            16843436, 16843437
    };

    public static final int ATTRS_71[] = {
            2130968655, 2130968656, 2130968657, 2130968658, 2130968662
    };

    /**
     * Six consecutive ids, 2130969342 to 2130969347, so slot 3 holds 2130969345 and slot 5 is the
     * last.
     */
    public static final int ATTRS_72[] = {
            2130969342, 2130969343, 2130969344, 2130969345, 2130969346, 2130969347
    };

    /**
     * Seven ids. 16843296 at slot 0 is slot 5 in ATTRS_114.
     */
    public static final int ATTRS_73[] = {
            16843296, 16843916, 2130969016, 2130969648, 2130969649, 2130969650, 2130969651
    };

    /**
     * 22 ids. Slots 1 to 4 hold 16843191 to 16843194, the same four ids that open ATTRS_77 at
     * slots 0 to 3.
     */
    public static final int ATTRS_74[] = {
            16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968662, 2130968663, 2130968926,
            2130969024, 2130969164, 2130969166, 2130969167, 2130969168, 2130969170, 2130969171, 2130969557,
            2130969594, 2130969602, 2130969694, 2130969695, 2130969858
    };

    public static final int ATTRS_75[] = {
            16842766, 2130968764, 2130969589, 2130969654
    };

    /**
     * 11 ids. Its last entry, 2130969948, is 16,513,699 below Integer.MAX_VALUE (2,147,483,647),
     * so ids of this size still fit an int literal without overflow.
     */
    public static final int ATTRS_76[] = {
            16843277, 2130968662, 2130968971, 2130968972, 2130968973, 2130968974, 2130969472, 2130969540,
            2130969946, 2130969947, 2130969948
    };

    public static final int ATTRS_77[] = {
            16843191, 16843192, 16843193, 16843194, 2130969200, 2130969212, 2130969213, 2130969220,
            2130969221, 2130969226
    };

    public static final int ATTRS_78[] = {
            16843237, 2130968743, 2130968766, 2130968768, 2130968769, 2130968770, 2130968771, 2130969557,
            2130969594, 2130969602, 2130969685, 2130969694, 2130969695
    };

    /**
     * 11 ids. Its last entry, 2130969913 at slot 10, is slot 1 of ATTRS_82 and the only entry of
     * ATTRS_127.
     */
    public static final int ATTRS_79[] = {
            16843015, 2130968728, 2130968730, 2130968732, 2130968733, 2130968738, 2130968758, 2130968773,
            2130969041, 2130969048, 2130969913
    };

    public static final int ATTRS_80[] = {
            2130969686, 2130969687
    };

    public static final int ATTRS_81[] = {
            2130968992, 2130968994, 2130968995, 2130968997, 2130969238
    };

    /**
     * Two ids, the same values that sit at slots 5 and 10 of ATTRS_79; here they are slots 0 and
     * 1.
     */
    public static final int ATTRS_82[] = {
            2130968738, 2130969913
    };

    /**
     * Only the pair 2130969594 and 2130969602. The same two ids also appear side by side in
     * ATTRS_29, ATTRS_49, ATTRS_74 and ATTRS_116, each time at other slots.
     */
    public static final int ATTRS_83[] = {
            2130969594, 2130969602
    };

    public static final int ATTRS_84[] = {
            2130969819, 2130969820, 2130969821, 2130969822, 2130969891, 2130969892, 2130969893
    };

    /**
     * Three ids that differ from ATTRS_86 only at slot 0 (16843958 here, 16842804 there). Slots 1
     * and 2 read the same ids in both arrays.
     */
    public static final int ATTRS_85[] = {
            16843958, 16844159, 2130969316
    };

    public static final int ATTRS_86[] = {
            16842804, 16844159, 2130969316
    };

    public static final int ATTRS_87[] = {
            2130968662, 2130968807, 2130969230
    };

    public static final int ATTRS_88[] = {
            2130969335, 2130969337, 2130969466, 2130969704, 2130969843
    };

    /**
     * Six ids. ATTRS_90 puts 16842754 in front, so 16842766 is slot 0 here but slot 1 there, and
     * 16843156 is slot 2 here but slot 4 there.
     */
    public static final int ATTRS_89[] = {
            16842766, 16842960, 16843156, 16843230, 16843231, 16843232
    };

    /**
     * 23 ids, slots 0 to 22. After 16843231 it skips 16843232, the id that ends ATTRS_89, and
     * continues at 16843233.
     */
    public static final int ATTRS_90[] = {
            16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234,
            16843235, 16843236, 16843237, 16843375, 2130968591, 2130968611, 2130968613, 2130968626, 2130968900,
            2130969170, 2130969171, 2130969475, 2130969628, 2130969866
    };

    /**
     * Nine ids. 16843052 to 16843057 are consecutive and fill slots 1 to 6.
     */
    public static final int ATTRS_91[] = {
            16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969529, 2130969696
    };

    /**
     * Six consecutive ids, 2130969411 to 2130969416, at slots 0 to 5.
     */
    public static final int ATTRS_92[] = {
            2130969411, 2130969412, 2130969413, 2130969414, 2130969415, 2130969416
    };

    public static final int ATTRS_93[] = {
            2130968628, 2130968631, 2130969003, 2130969456, 2130969458, 2130969505, 2130969533, 2130969534,
            2130969535, 2130969900
    };

    public static final int ATTRS_94[] = {
            2130969478, 2130969481
    };

    public static final int ATTRS_95[] = {
            2130968635, 2130968957, 2130969240, 2130969417, 2130969457, 2130969632
    };

    public static final int ATTRS_96[] = {
            2130968975, 2130969241
    };

    public static final int ATTRS_97[] = {
            2130969747, 2130969748, 2130969749
    };

    public static final int ATTRS_98[] = {
            16843093, 16843097, 16843173, 2130969338, 2130969594
    };

    public static final int ATTRS_99[] = {
            2130968614, 2130968662, 2130969024, 2130969198, 2130969199, 2130969204, 2130969205, 2130969209,
            2130969210, 2130969211, 2130969223, 2130969224, 2130969225, 2130969226, 2130969235, 2130969402
    };

    public static final int ATTRS_100[] = {
            2130969142, 2130969207, 2130969404, 2130969487, 2130969492, 2130969494, 2130969594, 2130969602
    };

    /**
     * 36 ids, slots 0 to 35, so any index field of 36 or more runs past its end. 2130969024, slot
     * 0 of ATTRS_46, is slot 8 here.
     */
    public static final int ATTRS_101[] = {
            16842931, 16842964, 16842973, 16843039, 2130968705, 2130968994, 2130968995, 2130969014,
            2130969024, 2130969142, 2130969199, 2130969201, 2130969203, 2130969204, 2130969205, 2130969206,
            2130969211, 2130969212, 2130969213, 2130969214, 2130969215, 2130969216, 2130969217, 2130969218,
            2130969222, 2130969224, 2130969226, 2130969227, 2130969402, 2130969594, 2130969602, 2130969697,
            2130969698, 2130969699, 2130969700, 2130969867
    };

    public static final int ATTRS_102[] = {
            2130968804, 2130969746
    };

    /**
     * 19 ids. 2130969666 to 2130969670 fill slots 11 to 15, and 2130969868 to 2130969870 fill
     * slots 16 to 18.
     */
    public static final int ATTRS_103[] = {
            2130968642, 2130969000, 2130969001, 2130969002, 2130969315, 2130969389, 2130969399, 2130969462,
            2130969470, 2130969483, 2130969558, 2130969666, 2130969667, 2130969668, 2130969669, 2130969670,
            2130969868, 2130969869, 2130969870
    };

    /**
     * Three ids. 16843126 is slot 0 here and slot 1 of ATTRS_121.
     */
    public static final int ATTRS_104[] = {
            16843126, 16843465, 2130969484
    };

    public static final int ATTRS_105[] = {
            2130969682
    };

    public static final int ATTRS_106[] = {
            16842972, 16843551, 2130969282, 2130969457, 2130969927
    };

    public static final int ATTRS_107[] = {
            2130969370
    };

    public static final int ATTRS_108[] = {
            2130969408, 2130969919
    };

    public static final int ATTRS_109[] = {
            2130969486, 2130969493
    };

    /**
     * 12 ids. The consecutive ids 2130969079 to 2130969083 fill slots 3 to 7.
     */
    public static final int ATTRS_110[] = {
            16842948, 16842987, 16842993, 2130969079, 2130969080, 2130969081, 2130969082, 2130969083,
            2130969242, 2130969556, 2130969661, 2130969672
    };

    public static final int ATTRS_111[] = {
            2130969193
    };

    public static final int ATTRS_112[] = {
            2130968694
    };

    public static final int ATTRS_113[] = {
            16842804, 16843087, 16843088, 2130968662, 2130968979, 2130968981, 2130969024, 2130969133,
            2130969150, 2130969466, 2130969694, 2130969695, 2130969841
    };

    /**
     * 29 ids, slots 0 to 28, the same length as ATTRS_1. The two arrays accept exactly the same
     * index range, though their ids differ.
     */
    public static final int ATTRS_114[] = {
            16842804, 16842970, 16843039, 16843087, 16843088, 16843296, 16843364, 2130968629, 2130968630,
            2130968644, 2130968652, 2130968662, 2130968809, 2130968890, 2130968980, 2130969138, 2130969142,
            2130969150, 2130969172, 2130969239, 2130969536, 2130969537, 2130969576, 2130969577, 2130969579,
            2130969701, 2130969711, 2130969912, 2130969928
    };

    /**
     * Ten ids from 2130968921 to 2130968931 with 2130968926 left out, so slot 5 holds 2130968927.
     */
    public static final int ATTRS_115[] = {
            2130968921, 2130968922, 2130968923, 2130968924, 2130968925, 2130968927, 2130968928, 2130968929,
            2130968930, 2130968931
    };

    /**
     * 11 ids. Its seven consecutive ids, 2130968907 to 2130968913, fill slots 0 to 6.
     */
    public static final int ATTRS_116[] = {
            2130968907, 2130968908, 2130968909, 2130968910, 2130968911, 2130968912, 2130968913, 2130969594,
            2130969602, 2130969694, 2130969695
    };

    public static final int ATTRS_117[] = {
            16843039, 16843040, 16843840, 2130968662, 2130968689, 2130968920, 2130969594, 2130969602
    };

    public static final int ATTRS_118[] = {
            16842766, 16842788, 16843078, 16843486, 16843487, 2130969140, 2130969141, 2130969233, 2130969234,
            2130969409, 2130969817, 2130969818, 2130969823, 2130969824, 2130969825, 2130969829, 2130969830,
            2130969831, 2130969835, 2130969836, 2130969837, 2130969887, 2130969888, 2130969889, 2130969894
    };

    public static final int ATTRS_119[] = {
            2130969657, 2130969658, 2130969659
    };

    public static final int ATTRS_120[] = {
            16843039, 2130968612, 2130968632, 2130968659, 2130968662, 2130968663, 2130969024, 2130969390,
            2130969594, 2130969602
    };

    public static final int ATTRS_121[] = {
            16842930, 16843126, 16843131, 16843362, 2130969524
    };

    public static final int ATTRS_122[] = {
            16842960, 2130968898
    };

    /**
     * A second copy of ATTRS_8's six ids. The two stay equal only as long as no element of either
     * array is written.
     */
    public static final int ATTRS_123[] = {
            16843036, 16843156, 16843157, 16843158, 16843532, 16843533
    };

    /**
     * Single id, so only slot 0 exists, and every index field except the 0-valued ones is past its
     * end.
     */
    public static final int ATTRS_124[] = {
            16843161
    };

    public static final int ATTRS_125[] = {
            2130968982
    };

    /**
     * 14 ids. 16843074, slot 0 of ATTRS_16, is slot 2 here.
     */
    public static final int ATTRS_126[] = {
            16843044, 16843045, 16843074, 2130969633, 2130969665, 2130969713, 2130969714, 2130969716,
            2130969826, 2130969827, 2130969828, 2130969886, 2130969896, 2130969897
    };

    public static final int ATTRS_127[] = {
            2130969913
    };

    public static final int ATTRS_128[] = {
            16842754, 16842994, 16843087
    };

    /**
     * 27 ids from 2130969717 to 2130969745, with 2130969739 and 2130969742 absent. Slots 0 to 21
     * hold 2130969717 plus the slot number, while slot 22 holds 2130969740.
     */
    public static final int ATTRS_129[] = {
            2130969717, 2130969718, 2130969719, 2130969720, 2130969721, 2130969722, 2130969723, 2130969724,
            2130969725, 2130969726, 2130969727, 2130969728, 2130969729, 2130969730, 2130969731, 2130969732,
            2130969733, 2130969734, 2130969735, 2130969736, 2130969737, 2130969738, 2130969740, 2130969741,
            2130969743, 2130969744, 2130969745
    };

    /**
     * 16 ids, slots 0 to 15. Twelve smaller ids come before the four larger ones it shares with
     * ATTRS_18.
     */
    public static final int ATTRS_130[] = {
            16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107,
            16843108, 16843692, 16844165, 2130969121, 2130969130, 2130969750, 2130969805
    };

    public static final int ATTRS_131[] = {
            2130969800
    };

    /**
     * 74 ids, slots 0 to 73, so the largest index value, 73, reads its last entry, 2130969710. It
     * opens with seven smaller ids.
     */
    public static final int ATTRS_132[] = {
            16842766, 16842906, 16843039, 16843071, 16843088, 16843095, 16843098, 2130968710, 2130968711,
            2130968712, 2130968713, 2130968714, 2130968715, 2130968716, 2130968717, 2130968718, 2130968719,
            2130968720, 2130968934, 2130968935, 2130968936, 2130968937, 2130968938, 2130968939, 2130968958,
            2130968959, 2130969030, 2130969031, 2130969032, 2130969033, 2130969034, 2130969035, 2130969036,
            2130969037, 2130969042, 2130969043, 2130969044, 2130969045, 2130969046, 2130969047, 2130969049,
            2130969050, 2130969053, 2130969144, 2130969145, 2130969146, 2130969147, 2130969155, 2130969156,
            2130969157, 2130969158, 2130969500, 2130969501, 2130969502, 2130969503, 2130969504, 2130969514,
            2130969515, 2130969516, 2130969526, 2130969527, 2130969528, 2130969594, 2130969602, 2130969674,
            2130969675, 2130969676, 2130969677, 2130969678, 2130969679, 2130969680, 2130969708, 2130969709,
            2130969710
    };

    public static final int ATTRS_133[] = {
            16842804, 2130969038, 2130969039
    };

    /**
     * 30 ids, slots 0 to 29. 2130968901 to 2130968906 fill slots 5 to 10 here and slots 3 to 8 of
     * ATTRS_1.
     */
    public static final int ATTRS_134[] = {
            16842927, 16843072, 2130968729, 2130968817, 2130968818, 2130968901, 2130968902, 2130968903,
            2130968904, 2130968905, 2130968906, 2130969334, 2130969336, 2130969391, 2130969402, 2130969464,
            2130969465, 2130969524, 2130969703, 2130969705, 2130969706, 2130969842, 2130969846, 2130969847,
            2130969848, 2130969849, 2130969850, 2130969851, 2130969853, 2130969854
    };

    /**
     * Eight ids, seven of them smaller ones, so its only larger id, 2130968662, is at the last
     * slot, 7.
     */
    public static final int ATTRS_135[] = {
            16842804, 16842904, 16842965, 16842998, 16843071, 16843072, 16843087, 2130968662
    };

    /**
     * 12 ids, with 16843552 at slot 0. ATTRS_61 holds the same id at slot 1, one later, because it
     * starts with 16843551.
     */
    public static final int ATTRS_136[] = {
            16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560,
            16843770, 16843840, 2130969898
    };

    public static final int ATTRS_137[] = {
            16842960, 2130968650, 2130968894, 2130968895, 2130969019, 2130969241, 2130969454, 2130969505,
            2130969673, 2130969899, 2130969901
    };

    public static final int ATTRS_138[] = {
            2130968898, 2130969549, 2130969550, 2130969551, 2130969552
    };

    public static final int ATTRS_139[] = {
            16842752, 16842970, 2130969488, 2130969491, 2130969815
    };

    public static final int ATTRS_140[] = {
            16842964, 2130968662, 2130968663
    };

    public static final int ATTRS_141[] = {
            16842948
    };

    /**
     * Three ids, the last array in the class. 16842960 is slot 0 here and in ATTRS_9, ATTRS_122
     * and ATTRS_137, but slot 1 in ATTRS_55 and ATTRS_89.
     */
    public static final int ATTRS_142[] = {
            16842960, 16842994, 16842995
    };
}
