/*
 * Holds fixed tables of integer attribute ids, each a public int array, plus integer positions
 * that name single slots inside particular tables; the class has no methods and is purely shared
 * state. Every field is a blank final that the static initializer assigns exactly once when the
 * class is first initialized, so readers only see filled values. A position constant pairs with
 * the array its name begins with, so ATTRS_X[ATTRS_X_INDEX_n] reads slot n of ATTRS_X. The same id
 * can sit at different slots in different tables, so a position constant means something only
 * against its own array.
 */
package app.resource.ids;

/**
 * Attribute id arrays for styled views and the positions of single attributes within them.
 * Each array is named after its first attribute id and its length; each index constant
 * after the array it points into and the position it holds.
 */
public final class StyleableIds {

	/**
	 * This constant is final but has no initializer and is assigned only in the static block, so
	 * it is not a compile-time constant. Other classes read it at run time instead of inlining 23,
	 * and it cannot be used as a case label in a switch. The value picks slot 23 of
	 * ATTRS_01010034_42, whose 42 slots run from 0 to 41; slot 23 holds 2130968762.
	 */
	public static final int ATTRS_01010034_42_INDEX_23;
	/**
	 * Slot 3 of ATTRS_010101B7_10. That array's first four slots hold 16843191 to 16843194 in
	 * order, so this position reads 16843194. Constants are declared for all ten of its positions,
	 * 0 through 9.
	 */
	public static final int ATTRS_010101B7_10_INDEX_3;
	/**
	 * Slot 20 of ATTRS_7F040332_26, which holds 2130969414. That array rises by one from
	 * 2130969394 up to slot 22, then skips 2130969417. From slot 23 on, a position is no longer
	 * the id minus 2130969394, so rely on the constant rather than on arithmetic.
	 */
	public static final int ATTRS_7F040332_26_INDEX_20;
	/**
	 * Slot 29 of ATTRS_0101000E_63, holding 2130968918. That array has constants for positions 0
	 * to 52 and 55 to 62. Slots 53 and 54, which hold 2130969331 and 2130969334, have no named
	 * position in this class.
	 */
	public static final int ATTRS_0101000E_63_INDEX_29;
	public static final int ATTRS_01010034_42_INDEX_24;
	/**
	 * ATTRS_7F0401F0_2 has two slots, so this constant and INDEX_1 cover both of its positions: 0
	 * reads 2130969072 and 1 reads 2130969073.
	 */
	public static final int ATTRS_7F0401F0_2_INDEX_0;
	public static final int ATTRS_010101B7_10_INDEX_4;
	/**
	 * Position 0 of ATTRS_7F040101_10, whose ten ids are not contiguous. Slot 4 holds 2130968837
	 * and slot 5 holds 2130968839, so the id minus the first id equals the position only up to
	 * slot 4.
	 */
	public static final int ATTRS_7F040101_10_INDEX_0;
	public static final int ATTRS_7F040332_26_INDEX_21;
	public static final int ATTRS_0101000E_63_INDEX_30;
	public static final int ATTRS_01010034_42_INDEX_25;
	public static final int ATTRS_7F0401F0_2_INDEX_1;
	public static final int ATTRS_010101B7_10_INDEX_5;
	public static final int ATTRS_7F040101_10_INDEX_1;
	public static final int ATTRS_7F040332_26_INDEX_22;
	public static final int ATTRS_0101000E_63_INDEX_31;
	/**
	 * Position 0 of ATTRS_7F040040_7; together with INDEX_1 to INDEX_6 it names all seven slots.
	 * As a worked read, ATTRS_7F040040_7[ATTRS_7F040040_7_INDEX_2] yields 2130968653, the third id
	 * in that array.
	 */
	public static final int ATTRS_7F040040_7_INDEX_0;
	public static final int ATTRS_01010034_42_INDEX_26;
	public static final int ATTRS_010101B7_10_INDEX_6;
	public static final int ATTRS_7F040101_10_INDEX_2;
	public static final int ATTRS_7F040332_26_INDEX_23;
	public static final int ATTRS_0101000E_63_INDEX_32;
	public static final int ATTRS_7F040040_7_INDEX_1;
	public static final int ATTRS_01010034_42_INDEX_27;
	public static final int ATTRS_010101B7_10_INDEX_7;
	public static final int ATTRS_7F040101_10_INDEX_3;
	public static final int ATTRS_7F040332_26_INDEX_24;
	public static final int ATTRS_0101000E_63_INDEX_33;
	public static final int ATTRS_7F040040_7_INDEX_2;
	public static final int ATTRS_01010034_42_INDEX_28;
	public static final int ATTRS_010101B7_10_INDEX_8;
	public static final int ATTRS_7F040101_10_INDEX_4;
	public static final int ATTRS_7F040332_26_INDEX_25;
	public static final int ATTRS_0101000E_63_INDEX_34;
	public static final int ATTRS_7F040040_7_INDEX_3;
	public static final int ATTRS_01010034_42_INDEX_29;
	public static final int ATTRS_010101B7_10_INDEX_9;
	public static final int ATTRS_7F040101_10_INDEX_5;
	public static final int ATTRS_0101000E_63_INDEX_35;
	public static final int ATTRS_7F040040_7_INDEX_4;
	public static final int ATTRS_01010034_42_INDEX_30;
	public static final int ATTRS_7F040101_10_INDEX_6;
	/**
	 * Position 0 of ATTRS_01010095_16. That array's named positions are 0 through 10, then 12 and
	 * 14. Slots 11, 13 and 15, which hold 16844165, 2130968981 and 2130969453, have no constant.
	 */
	public static final int ATTRS_01010095_16_INDEX_0;
	public static final int ATTRS_0101000E_63_INDEX_36;
	public static final int ATTRS_7F040040_7_INDEX_5;
	public static final int ATTRS_01010034_42_INDEX_31;
	public static final int ATTRS_7F040101_10_INDEX_7;
	public static final int ATTRS_01010095_16_INDEX_1;
	public static final int ATTRS_0101000E_63_INDEX_37;
	public static final int ATTRS_7F040040_7_INDEX_6;
	public static final int ATTRS_01010034_42_INDEX_32;
	/**
	 * ATTRS_7F040094_2 and ATTRS_7F040094_2_COPY hold the same two ids but are distinct array
	 * objects, and each has its own pair of position constants. The values match, 0 and 1, and
	 * reading either array at a position gives the same id as long as neither array is written to.
	 */
	public static final int ATTRS_7F040094_2_INDEX_0;
	public static final int ATTRS_7F040101_10_INDEX_8;
	public static final int ATTRS_01010095_16_INDEX_2;
	public static final int ATTRS_0101000E_63_INDEX_38;
	public static final int ATTRS_01010034_42_INDEX_33;
	public static final int ATTRS_7F040094_2_INDEX_1;
	public static final int ATTRS_7F040101_10_INDEX_9;
	public static final int ATTRS_01010095_16_INDEX_3;
	public static final int ATTRS_0101000E_63_INDEX_39;
	public static final int ATTRS_01010034_42_INDEX_34;
	public static final int ATTRS_01010095_16_INDEX_4;
	public static final int ATTRS_0101000E_63_INDEX_40;
	public static final int ATTRS_01010034_42_INDEX_35;
	/**
	 * Pairs with ATTRS_7F040094_2_COPY. Position 0 reads 2130968724 from either that array or
	 * ATTRS_7F040094_2, but comparing the two array references with == gives false.
	 */
	public static final int ATTRS_7F040094_2_COPY_INDEX_0;
	public static final int ATTRS_01010095_16_INDEX_5;
	public static final int ATTRS_0101000E_63_INDEX_41;
	public static final int ATTRS_01010034_42_INDEX_36;
	public static final int ATTRS_7F040094_2_COPY_INDEX_1;
	public static final int ATTRS_01010095_16_INDEX_6;
	public static final int ATTRS_0101000E_63_INDEX_42;
	/**
	 * Position 0 of ATTRS_01010440_13, which holds 16843840. Constants exist for positions 0
	 * through 11 of this 13-slot array; the last slot, 12, holds 2130969334 and has none.
	 */
	public static final int ATTRS_01010440_13_INDEX_0;
	public static final int ATTRS_01010034_42_INDEX_37;
	/**
	 * Position 0 of ATTRS_7F0400CE_6. That array's named positions are 0, 2, 3, 4 and 5. Slot 1,
	 * holding 2130968903, has no constant, so INDEX_2 reads 2130968932 and not the second id.
	 */
	public static final int ATTRS_7F0400CE_6_INDEX_0;
	/**
	 * ATTRS_01010220_1 has a single slot, so 0 is its only valid position; any other index into it
	 * throws ArrayIndexOutOfBoundsException.
	 */
	public static final int ATTRS_01010220_1_INDEX_0;
	public static final int ATTRS_01010095_16_INDEX_7;
	public static final int ATTRS_0101000E_63_INDEX_43;
	public static final int ATTRS_01010440_13_INDEX_1;
	public static final int ATTRS_01010034_42_INDEX_39;
	public static final int ATTRS_7F0400CE_6_INDEX_2;
	/**
	 * ATTRS_7F0402F3_2 holds 2130969331 and 2130969334. The same ids sit at slots 37 and 38 of
	 * ATTRS_01010034_42 and at slots 53 and 54 of ATTRS_0101000E_63. These constants, 0 and 1, are
	 * valid only against the two-slot array.
	 */
	public static final int ATTRS_7F0402F3_2_INDEX_0;
	public static final int ATTRS_0101011F_8_INDEX_0;
	public static final int ATTRS_01010095_16_INDEX_8;
	public static final int ATTRS_0101000E_63_INDEX_44;
	public static final int ATTRS_01010440_13_INDEX_2;
	public static final int ATTRS_01010034_42_INDEX_40;
	public static final int ATTRS_7F0400CE_6_INDEX_3;
	/**
	 * Position 0 of ATTRS_010100D4_21. Three other arrays also start with 16842964
	 * (ATTRS_010100D4_8, _23 and _3), so the count in the name is what separates them. Slot 3 here
	 * holds 16843193, while ATTRS_010100D4_8_INDEX_3 reads 2130968903 from the 8-slot array.
	 */
	public static final int ATTRS_010100D4_21_INDEX_0;
	public static final int ATTRS_7F0402F3_2_INDEX_1;
	public static final int ATTRS_0101011F_8_INDEX_1;
	public static final int ATTRS_01010095_16_INDEX_9;
	public static final int ATTRS_0101000E_63_INDEX_45;
	public static final int ATTRS_01010440_13_INDEX_3;
	public static final int ATTRS_01010034_42_INDEX_41;
	public static final int ATTRS_7F0400CE_6_INDEX_4;
	public static final int ATTRS_010100D4_21_INDEX_1;
	public static final int ATTRS_0101011F_8_INDEX_2;
	public static final int ATTRS_01010095_16_INDEX_10;
	public static final int ATTRS_0101000E_63_INDEX_46;
	public static final int ATTRS_01010440_13_INDEX_4;
	public static final int ATTRS_7F0400CE_6_INDEX_5;
	public static final int ATTRS_010100D4_21_INDEX_2;
	/**
	 * ATTRS_010104B6_3 shares its last two ids, 16844159 and 2130969142, with
	 * ATTRS_01010034_3_7F040236 but starts with a different id. Positions 1 and 2 therefore read
	 * the same values from both arrays, and position 0 does not.
	 */
	public static final int ATTRS_010104B6_3_INDEX_0;
	public static final int ATTRS_0101011F_8_INDEX_3;
	public static final int ATTRS_01010095_16_INDEX_12;
	public static final int ATTRS_0101000E_63_INDEX_47;
	public static final int ATTRS_01010440_13_INDEX_5;
	/**
	 * All positions 0 through 6 of ATTRS_7F0400A1_7 are named. Slot 0 holds 2130968737, which is
	 * 0x7F0400A1 in decimal: 2130968576 plus 161.
	 */
	public static final int ATTRS_7F0400A1_7_INDEX_0;
	public static final int ATTRS_010100D4_21_INDEX_3;
	public static final int ATTRS_010104B6_3_INDEX_1;
	public static final int ATTRS_0101011F_8_INDEX_4;
	public static final int ATTRS_01010095_16_INDEX_14;
	public static final int ATTRS_0101000E_63_INDEX_48;
	public static final int ATTRS_01010440_13_INDEX_6;
	public static final int ATTRS_7F0400A1_7_INDEX_1;
	/**
	 * ATTRS_7F040068_2 and ATTRS_7F040068_1 both begin with 2130968680, so both INDEX_0 constants
	 * are 0 and read the same id. Only the two-slot array accepts position 1, which reads
	 * 2130968681.
	 */
	public static final int ATTRS_7F040068_2_INDEX_0;
	public static final int ATTRS_010100D4_21_INDEX_4;
	public static final int ATTRS_010104B6_3_INDEX_2;
	public static final int ATTRS_0101011F_8_INDEX_5;
	public static final int ATTRS_0101000E_63_INDEX_49;
	public static final int ATTRS_01010440_13_INDEX_7;
	public static final int ATTRS_7F0400A1_7_INDEX_2;
	public static final int ATTRS_7F040068_2_INDEX_1;
	public static final int ATTRS_010100D4_21_INDEX_5;
	public static final int ATTRS_0101011F_8_INDEX_6;
	/**
	 * ATTRS_7F04036B_1 holds one id, 2130969451, so this 0 is its only valid position.
	 */
	public static final int ATTRS_7F04036B_1_INDEX_0;
	public static final int ATTRS_0101000E_63_INDEX_50;
	public static final int ATTRS_01010440_13_INDEX_8;
	public static final int ATTRS_7F0400A1_7_INDEX_3;
	public static final int ATTRS_010100D4_21_INDEX_6;
	/**
	 * ATTRS_01010034_3_7F040236 and ATTRS_01010034_3_7F040151 both start with 16842804 and both
	 * have three slots. To keep the names distinct, each carries a third part, its last id in hex:
	 * 2130969142 is 0x7F040236 and 2130968913 is 0x7F040151.
	 */
	public static final int ATTRS_01010034_3_7F040236_INDEX_0;
	public static final int ATTRS_0101011F_8_INDEX_7;
	public static final int ATTRS_0101000E_63_INDEX_51;
	public static final int ATTRS_01010440_13_INDEX_9;
	public static final int ATTRS_7F0400A1_7_INDEX_4;
	/**
	 * Position 0 of ATTRS_0101000E_17. That array's named positions are 0 through 12, then 15 and
	 * 16. Slots 13 and 14, holding 2130969331 and 2130969334, have no constant, and INDEX_15 reads
	 * 2130969343.
	 */
	public static final int ATTRS_0101000E_17_INDEX_0;
	public static final int ATTRS_010100D4_21_INDEX_7;
	public static final int ATTRS_01010034_3_7F040236_INDEX_1;
	/**
	 * This is declared after INDEX_52 of the same array, so declaration order follows no position
	 * order. No field reads another during initialization, so reordering declarations or
	 * assignments changes nothing.
	 */
	public static final int ATTRS_0101000E_63_INDEX_0;
	public static final int ATTRS_0101000E_63_INDEX_52;
	public static final int ATTRS_01010440_13_INDEX_10;
	public static final int ATTRS_7F0400A1_7_INDEX_5;
	public static final int ATTRS_0101000E_17_INDEX_1;
	public static final int ATTRS_010100D4_21_INDEX_8;
	public static final int ATTRS_01010034_3_7F040236_INDEX_2;
	public static final int ATTRS_0101000E_63_INDEX_1;
	public static final int ATTRS_0101000E_63_INDEX_55;
	public static final int ATTRS_01010440_13_INDEX_11;
	public static final int ATTRS_7F0400A1_7_INDEX_6;
	public static final int ATTRS_0101000E_17_INDEX_2;
	public static final int ATTRS_010100D4_21_INDEX_9;
	public static final int ATTRS_0101000E_63_INDEX_2;
	public static final int ATTRS_0101000E_63_INDEX_56;
	public static final int ATTRS_0101000E_17_INDEX_3;
	public static final int ATTRS_010100D4_21_INDEX_10;
	public static final int ATTRS_0101000E_63_INDEX_3;
	public static final int ATTRS_0101000E_63_INDEX_57;
	public static final int ATTRS_0101000E_17_INDEX_4;
	public static final int ATTRS_010100D4_21_INDEX_11;
	/**
	 * ATTRS_7F040289_1 holds the single id 2130969225, which is 0x7F040289 (2130968576 plus 649);
	 * position 0 is its only valid read.
	 */
	public static final int ATTRS_7F040289_1_INDEX_0;
	public static final int ATTRS_0101000E_63_INDEX_4;
	public static final int ATTRS_0101000E_63_INDEX_58;
	/**
	 * Positions 0 and 1 of ATTRS_7F0400C0_2 read 2130968768 and 2130968771. These ids are three
	 * apart, so here too a position is not the id minus the first id.
	 */
	public static final int ATTRS_7F0400C0_2_INDEX_0;
	public static final int ATTRS_0101000E_17_INDEX_5;
	public static final int ATTRS_010100D4_21_INDEX_12;
	public static final int ATTRS_0101000E_63_INDEX_5;
	public static final int ATTRS_0101000E_63_INDEX_59;
	/**
	 * Position 0 of ATTRS_01010034_42, whose slot 0 holds 16842804. Named positions are 0 through
	 * 37 and 39 through 41; slot 38, holding 2130969334, has no constant.
	 */
	public static final int ATTRS_01010034_42_INDEX_0;
	public static final int ATTRS_7F0400C0_2_INDEX_1;
	public static final int ATTRS_0101000E_17_INDEX_6;
	public static final int ATTRS_010100D4_21_INDEX_13;
	public static final int ATTRS_0101000E_63_INDEX_6;
	public static final int ATTRS_0101000E_63_INDEX_60;
	public static final int ATTRS_01010034_42_INDEX_1;
	public static final int ATTRS_0101000E_17_INDEX_7;
	public static final int ATTRS_010100D4_21_INDEX_14;
	public static final int ATTRS_0101000E_63_INDEX_7;
	public static final int ATTRS_0101000E_63_INDEX_61;
	public static final int ATTRS_01010034_42_INDEX_2;
	/**
	 * Slot 1 of ATTRS_7F0400C1_3, read through INDEX_1, holds 2130969185. That is also the only id
	 * in ATTRS_7F040261_1, so the same id is reached at position 1 in one array and at position 0
	 * in the other.
	 */
	public static final int ATTRS_7F0400C1_3_INDEX_0;
	public static final int ATTRS_0101000E_17_INDEX_8;
	public static final int ATTRS_010100D4_21_INDEX_15;
	public static final int ATTRS_0101000E_63_INDEX_8;
	public static final int ATTRS_0101000E_63_INDEX_62;
	public static final int ATTRS_01010034_42_INDEX_3;
	public static final int ATTRS_7F0400C1_3_INDEX_1;
	public static final int ATTRS_0101000E_17_INDEX_9;
	public static final int ATTRS_010100D4_21_INDEX_16;
	public static final int ATTRS_7F040332_26_INDEX_0;
	public static final int ATTRS_0101000E_63_INDEX_9;
	public static final int ATTRS_01010034_42_INDEX_4;
	public static final int ATTRS_7F0400C1_3_INDEX_2;
	public static final int ATTRS_0101000E_17_INDEX_10;
	/**
	 * Named positions for ATTRS_010100D4_21 jump from 16 to 19. Slots 17 and 18, holding
	 * 2130969331 and 2130969334, have no constant, and INDEX_19 reads 2130969378.
	 */
	public static final int ATTRS_010100D4_21_INDEX_19;
	public static final int ATTRS_7F040332_26_INDEX_1;
	public static final int ATTRS_0101000E_63_INDEX_10;
	public static final int ATTRS_01010034_3_7F040151_INDEX_0;
	public static final int ATTRS_01010034_42_INDEX_5;
	public static final int ATTRS_0101000E_17_INDEX_11;
	public static final int ATTRS_010100D4_21_INDEX_20;
	public static final int ATTRS_7F040332_26_INDEX_2;
	public static final int ATTRS_0101000E_63_INDEX_11;
	public static final int ATTRS_01010034_3_7F040151_INDEX_1;
	public static final int ATTRS_01010034_42_INDEX_6;
	/**
	 * Position 0 of ATTRS_7F0400CF_17. Constants are declared for all seventeen positions, 0
	 * through 16. Slot 0 holds 2130968783, which is 0x7F0400CF written in decimal.
	 */
	public static final int ATTRS_7F0400CF_17_INDEX_0;
	public static final int ATTRS_0101000E_17_INDEX_12;
	public static final int ATTRS_7F040332_26_INDEX_3;
	public static final int ATTRS_0101000E_63_INDEX_12;
	public static final int ATTRS_01010034_3_7F040151_INDEX_2;
	public static final int ATTRS_01010034_42_INDEX_7;
	public static final int ATTRS_7F0400CF_17_INDEX_1;
	public static final int ATTRS_0101000E_17_INDEX_15;
	/**
	 * ATTRS_7F0400A0_3 and ATTRS_7F0400A1_7 share the ids 2130969329 and 2130969350. These sit at
	 * slots 1 and 2 here but at slots 4 and 6 there, which is why a position is valid only against
	 * the array its name begins with.
	 */
	public static final int ATTRS_7F0400A0_3_INDEX_0;
	public static final int ATTRS_7F040332_26_INDEX_4;
	public static final int ATTRS_0101000E_63_INDEX_13;
	/**
	 * Position 0 of ATTRS_010100D4_8; constants cover all eight of its positions. Slot 0 holds
	 * 16842964, which is 0x010100D4: 0x01010000 is 16842752, and adding 0xD4, which is 212, gives
	 * 16842964.
	 */
	public static final int ATTRS_010100D4_8_INDEX_0;
	public static final int ATTRS_01010034_42_INDEX_8;
	public static final int ATTRS_7F0400CF_17_INDEX_2;
	public static final int ATTRS_0101000E_17_INDEX_16;
	public static final int ATTRS_7F0400A0_3_INDEX_1;
	public static final int ATTRS_7F040332_26_INDEX_5;
	public static final int ATTRS_0101000E_63_INDEX_14;
	public static final int ATTRS_010100D4_8_INDEX_1;
	public static final int ATTRS_01010034_42_INDEX_9;
	public static final int ATTRS_7F0400CF_17_INDEX_3;
	public static final int ATTRS_7F0400A0_3_INDEX_2;
	public static final int ATTRS_7F040332_26_INDEX_6;
	public static final int ATTRS_0101000E_63_INDEX_15;
	public static final int ATTRS_010100D4_8_INDEX_2;
	public static final int ATTRS_01010034_42_INDEX_10;
	public static final int ATTRS_7F0400CF_17_INDEX_4;
	public static final int ATTRS_7F040068_1_INDEX_0;
	public static final int ATTRS_7F040332_26_INDEX_7;
	public static final int ATTRS_0101000E_63_INDEX_16;
	public static final int ATTRS_010100D4_8_INDEX_3;
	public static final int ATTRS_01010034_42_INDEX_11;
	public static final int ATTRS_7F0400CF_17_INDEX_5;
	/**
	 * Named positions for ATTRS_0101020D_10 are 1 through 4 and 6 through 9. Slot 0 (16843277) and
	 * slot 5 (2130969229) have no constant, and INDEX_1 reads 2130968862.
	 */
	public static final int ATTRS_0101020D_10_INDEX_1;
	public static final int ATTRS_7F040332_26_INDEX_8;
	public static final int ATTRS_0101000E_63_INDEX_17;
	public static final int ATTRS_010100D4_8_INDEX_4;
	public static final int ATTRS_01010034_42_INDEX_12;
	public static final int ATTRS_7F0400CF_17_INDEX_6;
	/**
	 * Both positions of ATTRS_7F0401D9_2 are named: 0 reads 2130969049 and 1 reads 2130969143.
	 */
	public static final int ATTRS_7F0401D9_2_INDEX_0;
	public static final int ATTRS_0101020D_10_INDEX_2;
	public static final int ATTRS_7F040332_26_INDEX_9;
	public static final int ATTRS_0101000E_63_INDEX_18;
	public static final int ATTRS_010100D4_8_INDEX_5;
	public static final int ATTRS_01010034_42_INDEX_13;
	public static final int ATTRS_7F0400CF_17_INDEX_7;
	public static final int ATTRS_7F0401D9_2_INDEX_1;
	public static final int ATTRS_0101020D_10_INDEX_3;
	public static final int ATTRS_7F040332_26_INDEX_10;
	public static final int ATTRS_0101000E_63_INDEX_19;
	public static final int ATTRS_010100D4_8_INDEX_6;
	public static final int ATTRS_01010034_42_INDEX_14;
	public static final int ATTRS_7F0400CF_17_INDEX_8;
	public static final int ATTRS_0101020D_10_INDEX_4;
	public static final int ATTRS_7F040332_26_INDEX_11;
	public static final int ATTRS_0101000E_63_INDEX_20;
	public static final int ATTRS_010100D4_8_INDEX_7;
	public static final int ATTRS_01010034_42_INDEX_15;
	public static final int ATTRS_7F0400CF_17_INDEX_9;
	public static final int ATTRS_0101020D_10_INDEX_6;
	public static final int ATTRS_7F040261_1_INDEX_0;
	public static final int ATTRS_7F040332_26_INDEX_12;
	public static final int ATTRS_0101000E_63_INDEX_21;
	public static final int ATTRS_01010034_42_INDEX_16;
	public static final int ATTRS_7F0400CF_17_INDEX_10;
	public static final int ATTRS_0101020D_10_INDEX_7;
	public static final int ATTRS_7F040332_26_INDEX_13;
	public static final int ATTRS_0101000E_63_INDEX_22;
	public static final int ATTRS_01010034_42_INDEX_17;
	public static final int ATTRS_7F0400CF_17_INDEX_11;
	/**
	 * ATTRS_01010109_3 mixes two ranges. Slots 0 and 1 hold 16843017 and 16843264, which begin
	 * with 0x0101 in hex, and slot 2 holds 2130968983, which begins with 0x7F04. Constants 0 to 2
	 * cover all three slots.
	 */
	public static final int ATTRS_01010109_3_INDEX_0;
	public static final int ATTRS_0101020D_10_INDEX_8;
	public static final int ATTRS_7F040332_26_INDEX_14;
	public static final int ATTRS_0101000E_63_INDEX_23;
	/**
	 * ATTRS_7F040230_2 holds two consecutive ids, 2130969136 and 2130969137, read at positions 0
	 * and 1; 2130969136 is 0x7F040230.
	 */
	public static final int ATTRS_7F040230_2_INDEX_0;
	public static final int ATTRS_01010034_42_INDEX_18;
	public static final int ATTRS_7F0400CF_17_INDEX_12;
	public static final int ATTRS_01010109_3_INDEX_1;
	public static final int ATTRS_0101020D_10_INDEX_9;
	public static final int ATTRS_7F040332_26_INDEX_15;
	public static final int ATTRS_0101000E_63_INDEX_24;
	public static final int ATTRS_7F040230_2_INDEX_1;
	public static final int ATTRS_01010034_42_INDEX_19;
	public static final int ATTRS_7F0400CF_17_INDEX_13;
	public static final int ATTRS_01010109_3_INDEX_2;
	public static final int ATTRS_7F040332_26_INDEX_16;
	public static final int ATTRS_0101000E_63_INDEX_25;
	public static final int ATTRS_01010034_42_INDEX_20;
	public static final int ATTRS_7F0400CF_17_INDEX_14;
	public static final int ATTRS_010101B7_10_INDEX_0;
	public static final int ATTRS_7F040332_26_INDEX_17;
	public static final int ATTRS_0101000E_63_INDEX_26;
	public static final int ATTRS_01010034_42_INDEX_21;
	public static final int ATTRS_7F0400CF_17_INDEX_15;
	public static final int ATTRS_010101B7_10_INDEX_1;
	/**
	 * The only position of ATTRS_7F04006F_1, whose single id is 2130968687, that is 0x7F04006F.
	 */
	public static final int ATTRS_7F04006F_1_INDEX_0;
	public static final int ATTRS_7F040332_26_INDEX_18;
	public static final int ATTRS_0101000E_63_INDEX_27;
	public static final int ATTRS_01010034_42_INDEX_22;
	public static final int ATTRS_7F0400CF_17_INDEX_16;
	public static final int ATTRS_010101B7_10_INDEX_2;
	public static final int ATTRS_7F040332_26_INDEX_19;
	public static final int ATTRS_0101000E_63_INDEX_28;
	/**
	 * The name gives the first id in hex and then the slot count. 0x7F040000 is 2130968576 and
	 * 0x3F is 63, so 2130968639 is 0x7F04003F, and the array holds 29 ids. No position constant in
	 * this class points into this array.
	 */
	public static final int[] ATTRS_7F04003F_29;
	public static final int[] ATTRS_010100B3_1;
	public static final int[] ATTRS_0101013F_1;
	/**
	 * A zero-length array, and the only name here with no id or count. A loop over it does
	 * nothing, and reading any position throws ArrayIndexOutOfBoundsException.
	 */
	public static final int[] ATTRS_EMPTY;
	/**
	 * Shares its first id, 2130968639, with ATTRS_7F04003F_29. Five of its six ids also appear
	 * there, but 2130968779 does not, and only the trailing count tells the two names apart.
	 */
	public static final int[] ATTRS_7F04003F_6;
	public static final int[] ATTRS_7F04015A_2;
	public static final int[] ATTRS_010100F2_8;
	public static final int[] ATTRS_0101011C_6;
	/**
	 * When two arrays share both first id and count, the name gains a third part: the last id in
	 * hex. This array ends with 16843161, which is 0x01010199, while ATTRS_010100D0_2_7F0400ED
	 * ends with 2130968813, which is 0x7F0400ED.
	 */
	public static final int[] ATTRS_010100D0_2_01010199;
	public static final int[] ATTRS_01010199_4;
	public static final int[] ATTRS_010100D4_8;
	public static final int[] ATTRS_7F04031A_4;
	public static final int[] ATTRS_7F040230_2;
	public static final int[] ATTRS_01010119_4;
	public static final int[] ATTRS_01010142_4;
	/**
	 * Seven slots starting at 16842804. It is told apart from ATTRS_01010034_7_7F040049 by its
	 * last id, 16843667, which is 0x01010393 (16842752 plus 915).
	 */
	public static final int[] ATTRS_01010034_7_01010393;
	public static final int[] ATTRS_01010034_21;
	/**
	 * The longest array here, with 125 slots. Its first two ids, 16842839 and 16842926, begin with
	 * 0x0101 in hex, and the other 123 begin with 0x7F04. The values rise from slot 0 to slot 124.
	 */
	public static final int[] ATTRS_01010057_125;
	public static final int[] ATTRS_7F040040_7;
	public static final int[] ATTRS_01010139_9;
	/**
	 * ATTRS_7F040049_11 and ATTRS_7F040049_12 share their first two ids, 2130968649 and
	 * 2130968903, then diverge; the count keeps the names apart. ATTRS_7F04029B_3 repeats the last
	 * three ids of the 11-slot array.
	 */
	public static final int[] ATTRS_7F040049_11;
	public static final int[] ATTRS_7F040049_12;
	public static final int[] ATTRS_01010440_13;
	public static final int[] ATTRS_7F04002C_1;
	public static final int[] ATTRS_0101013F_13;
	/**
	 * The array that the ATTRS_01010034_42_INDEX_ constants address. Its first seven ids begin
	 * with 0x0101 and the other 35 with 0x7F04, so positions 0 to 6 read the first range and 7 to
	 * 41 the second.
	 */
	public static final int[] ATTRS_01010034_42;
	public static final int[] ATTRS_7F0400A1_7;
	public static final int[] ATTRS_7F0401BF_3;
	public static final int[] ATTRS_7F0400C0_2;
	public static final int[] ATTRS_7F0400C1_3;
	public static final int[] ATTRS_7F0400CF_17;
	public static final int[] ATTRS_7F0401F0_2;
	public static final int[] ATTRS_010101A5_3;
	public static final int[] ATTRS_01010107_4;
	/**
	 * ATTRS_010100C4_109, _90, _111, _67, _12 and _1 all begin with 16842948. The 109-slot and
	 * 111-slot arrays differ in four ids: the longer one adds 16843189, 16843190 and 2130968871
	 * and lacks 2130969520, which ends the shorter one.
	 */
	public static final int[] ATTRS_010100C4_109;
	public static final int[] ATTRS_010100C4_90;
	public static final int[] ATTRS_7F0400EE_2;
	public static final int[] ATTRS_010100C4_111;
	public static final int[] ATTRS_7F0401E3_2;
	public static final int[] ATTRS_010100B3_7;
	public static final int[] ATTRS_7F040037_9;
	public static final int[] ATTRS_7F040035_8;
	/**
	 * Addressed by the 7F0400CE_6 position constants. Its slot 1 id, 2130968903, appears in
	 * several other arrays, each time at its own position, for example slot 12 of
	 * ATTRS_7F04003F_29.
	 */
	public static final int[] ATTRS_7F0400CE_6;
	public static final int[] ATTRS_7F040068_2;
	public static final int[] ATTRS_0101000E_17;
	public static final int[] ATTRS_7F040068_1;
	public static final int[] ATTRS_7F0401D9_2;
	public static final int[] ATTRS_7F04018E_6;
	public static final int[] ATTRS_01010532_10;
	public static final int[] ATTRS_01010109_3;
	public static final int[] ATTRS_0101019D_12;
	public static final int[] ATTRS_010101A5_2;
	public static final int[] ATTRS_7F04002F_9;
	public static final int[] ATTRS_7F04029B_3;
	/**
	 * ATTRS_01010320_11 equals slots 1 through 11 of this array, the run from 16843552 to
	 * 16843840, but the same id sits one position lower there than here.
	 */
	public static final int[] ATTRS_0101031F_18;
	/**
	 * The two 20-slot arrays starting at 16843551 share their first 16 ids and differ only in the
	 * tail. This one ends 2130969524 to 2130969527, the other 2130969523 to 2130969526. Each
	 * name's third part is its last id in hex, 0x7F0403B7 or 0x7F0403B6.
	 */
	public static final int[] ATTRS_0101031F_20_7F0403B7;
	public static final int[] ATTRS_7F040114_12;
	public static final int[] ATTRS_0101031F_20_7F0403B6;
	public static final int[] ATTRS_7F040198_10;
	public static final int[] ATTRS_010100C4_67;
	public static final int[] ATTRS_010100AF_9;
	public static final int[] ATTRS_010100B3_4;
	public static final int[] ATTRS_7F0401BC_2;
	public static final int[] ATTRS_010102AC_2;
	public static final int[] ATTRS_7F040042_4;
	public static final int[] ATTRS_7F04024A_5;
	public static final int[] ATTRS_01010220_1;
	/**
	 * Holds only 16843296, which is 0x01010220; the same id sits at slot 2 of ATTRS_010100DA_17.
	 */
	public static final int[] ATTRS_010100D4_21;
	public static final int[] ATTRS_7F0400A0_3;
	public static final int[] ATTRS_0101020D_10;
	/**
	 * Addressed by the ten ATTRS_010101B7_10_INDEX_ constants. Its slots 0 to 3 hold four
	 * consecutive 0x0101 ids, 16843191 to 16843194, which also fill slots 1 to 4 of
	 * ATTRS_010100D4_21.
	 */
	public static final int[] ATTRS_010101B7_10;
	public static final int[] ATTRS_010101E5_12;
	/**
	 * Has the same two ids as ATTRS_7F040094_2_COPY, 2130968724 and 2130969515, but the two are
	 * separate objects. A write into one leaves the other unchanged.
	 */
	public static final int[] ATTRS_7F040094_2;
	public static final int[] ATTRS_7F040094_2_COPY;
	public static final int[] ATTRS_7F0402F3_2;
	public static final int[] ATTRS_010104B6_3;
	public static final int[] ATTRS_01010034_3_7F040236;
	public static final int[] ATTRS_7F0400C2_2;
	public static final int[] ATTRS_7F040289_1;
	/**
	 * ATTRS_0101000E_6, _17, _22 and _63 all open with 16842766. Only the _17 and _63 arrays have
	 * position constants in this class.
	 */
	public static final int[] ATTRS_0101000E_6;
	/**
	 * ATTRS_01010002_23 and ATTRS_01010002_3 share only their first id, 16842754; the count is
	 * what separates the two names.
	 */
	public static final int[] ATTRS_01010002_23;
	public static final int[] ATTRS_010100AE_9;
	public static final int[] ATTRS_7F040277_6;
	public static final int[] ATTRS_7F040030_6;
	public static final int[] ATTRS_7F040292_2;
	public static final int[] ATTRS_7F040033_6;
	public static final int[] ATTRS_7F040122_2;
	public static final int[] ATTRS_7F04034E_3;
	public static final int[] ATTRS_010100D4_23;
	public static final int[] ATTRS_7F0400BF_2;
	public static final int[] ATTRS_7F040133_12;
	public static final int[] ATTRS_01010176_3;
	public static final int[] ATTRS_7F040319_1;
	public static final int[] ATTRS_010100DC_5;
	public static final int[] ATTRS_7F040261_1;
	public static final int[] ATTRS_7F040274_2;
	public static final int[] ATTRS_7F04029A_2;
	public static final int[] ATTRS_010100C4_12;
	public static final int[] ATTRS_7F0401C4_1;
	public static final int[] ATTRS_7F04006F_1;
	public static final int[] ATTRS_010100DA_17;
	public static final int[] ATTRS_7F040101_10;
	public static final int[] ATTRS_7F0400F6_11;
	public static final int[] ATTRS_0101000E_22;
	public static final int[] ATTRS_7F040309_3;
	public static final int[] ATTRS_0101011F_8;
	public static final int[] ATTRS_010100B2_5;
	public static final int[] ATTRS_010100D0_2_7F0400ED;
	/**
	 * Holds the same six ids as ATTRS_0101011C_6 in a separate array object. The two compare
	 * unequal with == but equal under java.util.Arrays.equals.
	 */
	public static final int[] ATTRS_0101011C_6_COPY;
	public static final int[] ATTRS_01010199_1;
	public static final int[] ATTRS_7F040124_1;
	public static final int[] ATTRS_01010124_14;
	public static final int[] ATTRS_7F0403AB_1;
	public static final int[] ATTRS_01010002_3;
	/**
	 * Addressed by the 26 ATTRS_7F040332_26_INDEX_ constants, one for each slot.
	 */
	public static final int[] ATTRS_7F040332_26;
	/**
	 * Addressed by the ATTRS_01010095_16 position constants. Its first twelve ids begin with
	 * 0x0101 and its last four with 0x7F04.
	 */
	public static final int[] ATTRS_01010095_16;
	public static final int[] ATTRS_7F04036B_1;
	/**
	 * Addressed by the ATTRS_0101000E_63_INDEX_ constants. With 63 slots, the highest valid
	 * position is 62, which INDEX_62 reads as 2130969388.
	 */
	public static final int[] ATTRS_0101000E_63;
	public static final int[] ATTRS_01010034_3_7F040151;
	public static final int[] ATTRS_010100AF_30;
	public static final int[] ATTRS_01010034_7_7F040049;
	public static final int[] ATTRS_01010320_11;
	public static final int[] ATTRS_010100D0_11;
	public static final int[] ATTRS_7F0400ED_5;
	public static final int[] ATTRS_01010000_5;
	public static final int[] ATTRS_010100D4_3;
	public static final int[] ATTRS_010100C4_1;
	public static final int[] ATTRS_010100D0_3;

	static {
		// This initializer runs once, when the class is first initialized, and assigns each blank
		// final field exactly once. The compiler rejects the class if any field is left unassigned
		// or assigned twice here, so a new field needs exactly one assignment in this block. Each
		// position constant receives the number that ends its name.
		ATTRS_01010034_42_INDEX_23 = 23;
		ATTRS_010101B7_10_INDEX_3 = 3;
		ATTRS_7F040332_26_INDEX_20 = 20;
		ATTRS_0101000E_63_INDEX_29 = 29;
		ATTRS_01010034_42_INDEX_24 = 24;
		ATTRS_7F0401F0_2_INDEX_0 = 0;
		ATTRS_010101B7_10_INDEX_4 = 4;
		ATTRS_7F040101_10_INDEX_0 = 0;
		ATTRS_7F040332_26_INDEX_21 = 21;
		ATTRS_0101000E_63_INDEX_30 = 30;
		ATTRS_01010034_42_INDEX_25 = 25;
		ATTRS_7F0401F0_2_INDEX_1 = 1;
		ATTRS_010101B7_10_INDEX_5 = 5;
		ATTRS_7F040101_10_INDEX_1 = 1;
		ATTRS_7F040332_26_INDEX_22 = 22;
		ATTRS_0101000E_63_INDEX_31 = 31;
		ATTRS_7F040040_7_INDEX_0 = 0;
		ATTRS_01010034_42_INDEX_26 = 26;
		ATTRS_010101B7_10_INDEX_6 = 6;
		ATTRS_7F040101_10_INDEX_2 = 2;
		ATTRS_7F040332_26_INDEX_23 = 23;
		ATTRS_0101000E_63_INDEX_32 = 32;
		ATTRS_7F040040_7_INDEX_1 = 1;
		ATTRS_01010034_42_INDEX_27 = 27;
		ATTRS_010101B7_10_INDEX_7 = 7;
		ATTRS_7F040101_10_INDEX_3 = 3;
		ATTRS_7F040332_26_INDEX_24 = 24;
		ATTRS_0101000E_63_INDEX_33 = 33;
		ATTRS_7F040040_7_INDEX_2 = 2;
		ATTRS_01010034_42_INDEX_28 = 28;
		ATTRS_010101B7_10_INDEX_8 = 8;
		ATTRS_7F040101_10_INDEX_4 = 4;
		ATTRS_7F040332_26_INDEX_25 = 25;
		ATTRS_0101000E_63_INDEX_34 = 34;
		ATTRS_7F040040_7_INDEX_3 = 3;
		ATTRS_01010034_42_INDEX_29 = 29;
		ATTRS_010101B7_10_INDEX_9 = 9;
		ATTRS_7F040101_10_INDEX_5 = 5;
		ATTRS_0101000E_63_INDEX_35 = 35;
		ATTRS_7F040040_7_INDEX_4 = 4;
		ATTRS_01010034_42_INDEX_30 = 30;
		ATTRS_7F040101_10_INDEX_6 = 6;
		ATTRS_01010095_16_INDEX_0 = 0;
		ATTRS_0101000E_63_INDEX_36 = 36;
		ATTRS_7F040040_7_INDEX_5 = 5;
		ATTRS_01010034_42_INDEX_31 = 31;
		ATTRS_7F040101_10_INDEX_7 = 7;
		ATTRS_01010095_16_INDEX_1 = 1;
		ATTRS_0101000E_63_INDEX_37 = 37;
		ATTRS_7F040040_7_INDEX_6 = 6;
		ATTRS_01010034_42_INDEX_32 = 32;
		ATTRS_7F040094_2_INDEX_0 = 0;
		ATTRS_7F040101_10_INDEX_8 = 8;
		ATTRS_01010095_16_INDEX_2 = 2;
		ATTRS_0101000E_63_INDEX_38 = 38;
		ATTRS_01010034_42_INDEX_33 = 33;
		ATTRS_7F040094_2_INDEX_1 = 1;
		ATTRS_7F040101_10_INDEX_9 = 9;
		ATTRS_01010095_16_INDEX_3 = 3;
		ATTRS_0101000E_63_INDEX_39 = 39;
		ATTRS_01010034_42_INDEX_34 = 34;
		ATTRS_01010095_16_INDEX_4 = 4;
		ATTRS_0101000E_63_INDEX_40 = 40;
		ATTRS_01010034_42_INDEX_35 = 35;
		// Position constants for ATTRS_7F040094_2_COPY get the same values, 0 and 1, as those for
		// ATTRS_7F040094_2, because the two arrays hold the same ids in the same order.
		ATTRS_7F040094_2_COPY_INDEX_0 = 0;
		ATTRS_01010095_16_INDEX_5 = 5;
		ATTRS_0101000E_63_INDEX_41 = 41;
		ATTRS_01010034_42_INDEX_36 = 36;
		ATTRS_7F040094_2_COPY_INDEX_1 = 1;
		ATTRS_01010095_16_INDEX_6 = 6;
		ATTRS_0101000E_63_INDEX_42 = 42;
		ATTRS_01010440_13_INDEX_0 = 0;
		ATTRS_01010034_42_INDEX_37 = 37;
		ATTRS_7F0400CE_6_INDEX_0 = 0;
		ATTRS_01010220_1_INDEX_0 = 0;
		ATTRS_01010095_16_INDEX_7 = 7;
		ATTRS_0101000E_63_INDEX_43 = 43;
		ATTRS_01010440_13_INDEX_1 = 1;
		ATTRS_01010034_42_INDEX_39 = 39;
		ATTRS_7F0400CE_6_INDEX_2 = 2;
		ATTRS_7F0402F3_2_INDEX_0 = 0;
		ATTRS_0101011F_8_INDEX_0 = 0;
		ATTRS_01010095_16_INDEX_8 = 8;
		ATTRS_0101000E_63_INDEX_44 = 44;
		ATTRS_01010440_13_INDEX_2 = 2;
		ATTRS_01010034_42_INDEX_40 = 40;
		ATTRS_7F0400CE_6_INDEX_3 = 3;
		ATTRS_010100D4_21_INDEX_0 = 0;
		ATTRS_7F0402F3_2_INDEX_1 = 1;
		ATTRS_0101011F_8_INDEX_1 = 1;
		ATTRS_01010095_16_INDEX_9 = 9;
		ATTRS_0101000E_63_INDEX_45 = 45;
		ATTRS_01010440_13_INDEX_3 = 3;
		// 41 is the last valid position of the 42-slot array. ATTRS_01010034_42 at 41 gives
		// 2130969454, and an index of 42 would throw ArrayIndexOutOfBoundsException.
		ATTRS_01010034_42_INDEX_41 = 41;
		ATTRS_7F0400CE_6_INDEX_4 = 4;
		ATTRS_010100D4_21_INDEX_1 = 1;
		ATTRS_0101011F_8_INDEX_2 = 2;
		ATTRS_01010095_16_INDEX_10 = 10;
		ATTRS_0101000E_63_INDEX_46 = 46;
		ATTRS_01010440_13_INDEX_4 = 4;
		ATTRS_7F0400CE_6_INDEX_5 = 5;
		ATTRS_010100D4_21_INDEX_2 = 2;
		ATTRS_010104B6_3_INDEX_0 = 0;
		ATTRS_0101011F_8_INDEX_3 = 3;
		// For ATTRS_01010095_16, 12 follows 10 directly, so no constant reaches slot 11, which
		// holds 16844165. INDEX_12 reads 2130968973.
		ATTRS_01010095_16_INDEX_12 = 12;
		ATTRS_0101000E_63_INDEX_47 = 47;
		ATTRS_01010440_13_INDEX_5 = 5;
		ATTRS_7F0400A1_7_INDEX_0 = 0;
		ATTRS_010100D4_21_INDEX_3 = 3;
		ATTRS_010104B6_3_INDEX_1 = 1;
		ATTRS_0101011F_8_INDEX_4 = 4;
		ATTRS_01010095_16_INDEX_14 = 14;
		ATTRS_0101000E_63_INDEX_48 = 48;
		ATTRS_01010440_13_INDEX_6 = 6;
		ATTRS_7F0400A1_7_INDEX_1 = 1;
		ATTRS_7F040068_2_INDEX_0 = 0;
		ATTRS_010100D4_21_INDEX_4 = 4;
		ATTRS_010104B6_3_INDEX_2 = 2;
		ATTRS_0101011F_8_INDEX_5 = 5;
		ATTRS_0101000E_63_INDEX_49 = 49;
		ATTRS_01010440_13_INDEX_7 = 7;
		ATTRS_7F0400A1_7_INDEX_2 = 2;
		ATTRS_7F040068_2_INDEX_1 = 1;
		ATTRS_010100D4_21_INDEX_5 = 5;
		ATTRS_0101011F_8_INDEX_6 = 6;
		ATTRS_7F04036B_1_INDEX_0 = 0;
		ATTRS_0101000E_63_INDEX_50 = 50;
		ATTRS_01010440_13_INDEX_8 = 8;
		ATTRS_7F0400A1_7_INDEX_3 = 3;
		ATTRS_010100D4_21_INDEX_6 = 6;
		ATTRS_01010034_3_7F040236_INDEX_0 = 0;
		ATTRS_0101011F_8_INDEX_7 = 7;
		ATTRS_0101000E_63_INDEX_51 = 51;
		ATTRS_01010440_13_INDEX_9 = 9;
		ATTRS_7F0400A1_7_INDEX_4 = 4;
		ATTRS_0101000E_17_INDEX_0 = 0;
		ATTRS_010100D4_21_INDEX_7 = 7;
		ATTRS_01010034_3_7F040236_INDEX_1 = 1;
		// Assigned after INDEX_52 of the same array. Assignment order carries no meaning because
		// each line stores a literal and none reads another field.
		ATTRS_0101000E_63_INDEX_0 = 0;
		ATTRS_0101000E_63_INDEX_52 = 52;
		ATTRS_01010440_13_INDEX_10 = 10;
		ATTRS_7F0400A1_7_INDEX_5 = 5;
		ATTRS_0101000E_17_INDEX_1 = 1;
		ATTRS_010100D4_21_INDEX_8 = 8;
		ATTRS_01010034_3_7F040236_INDEX_2 = 2;
		ATTRS_0101000E_63_INDEX_1 = 1;
		// For ATTRS_0101000E_63, 55 follows 52. INDEX_55 reads 2130969364, the id just after the
		// pair 2130969331 and 2130969334.
		ATTRS_0101000E_63_INDEX_55 = 55;
		ATTRS_01010440_13_INDEX_11 = 11;
		ATTRS_7F0400A1_7_INDEX_6 = 6;
		ATTRS_0101000E_17_INDEX_2 = 2;
		ATTRS_010100D4_21_INDEX_9 = 9;
		ATTRS_0101000E_63_INDEX_2 = 2;
		ATTRS_0101000E_63_INDEX_56 = 56;
		ATTRS_0101000E_17_INDEX_3 = 3;
		ATTRS_010100D4_21_INDEX_10 = 10;
		ATTRS_0101000E_63_INDEX_3 = 3;
		ATTRS_0101000E_63_INDEX_57 = 57;
		ATTRS_0101000E_17_INDEX_4 = 4;
		ATTRS_010100D4_21_INDEX_11 = 11;
		ATTRS_7F040289_1_INDEX_0 = 0;
		ATTRS_0101000E_63_INDEX_4 = 4;
		ATTRS_0101000E_63_INDEX_58 = 58;
		ATTRS_7F0400C0_2_INDEX_0 = 0;
		ATTRS_0101000E_17_INDEX_5 = 5;
		ATTRS_010100D4_21_INDEX_12 = 12;
		ATTRS_0101000E_63_INDEX_5 = 5;
		ATTRS_0101000E_63_INDEX_59 = 59;
		ATTRS_01010034_42_INDEX_0 = 0;
		ATTRS_7F0400C0_2_INDEX_1 = 1;
		ATTRS_0101000E_17_INDEX_6 = 6;
		ATTRS_010100D4_21_INDEX_13 = 13;
		ATTRS_0101000E_63_INDEX_6 = 6;
		ATTRS_0101000E_63_INDEX_60 = 60;
		ATTRS_01010034_42_INDEX_1 = 1;
		ATTRS_0101000E_17_INDEX_7 = 7;
		ATTRS_010100D4_21_INDEX_14 = 14;
		ATTRS_0101000E_63_INDEX_7 = 7;
		ATTRS_0101000E_63_INDEX_61 = 61;
		ATTRS_01010034_42_INDEX_2 = 2;
		ATTRS_7F0400C1_3_INDEX_0 = 0;
		ATTRS_0101000E_17_INDEX_8 = 8;
		ATTRS_010100D4_21_INDEX_15 = 15;
		ATTRS_0101000E_63_INDEX_8 = 8;
		ATTRS_0101000E_63_INDEX_62 = 62;
		ATTRS_01010034_42_INDEX_3 = 3;
		ATTRS_7F0400C1_3_INDEX_1 = 1;
		ATTRS_0101000E_17_INDEX_9 = 9;
		ATTRS_010100D4_21_INDEX_16 = 16;
		ATTRS_7F040332_26_INDEX_0 = 0;
		ATTRS_0101000E_63_INDEX_9 = 9;
		ATTRS_01010034_42_INDEX_4 = 4;
		ATTRS_7F0400C1_3_INDEX_2 = 2;
		ATTRS_0101000E_17_INDEX_10 = 10;
		// 19 and 20 are the last two positions of ATTRS_010100D4_21 and read 2130969378 and
		// 2130969379.
		ATTRS_010100D4_21_INDEX_19 = 19;
		ATTRS_7F040332_26_INDEX_1 = 1;
		ATTRS_0101000E_63_INDEX_10 = 10;
		ATTRS_01010034_3_7F040151_INDEX_0 = 0;
		ATTRS_01010034_42_INDEX_5 = 5;
		ATTRS_0101000E_17_INDEX_11 = 11;
		ATTRS_010100D4_21_INDEX_20 = 20;
		ATTRS_7F040332_26_INDEX_2 = 2;
		ATTRS_0101000E_63_INDEX_11 = 11;
		ATTRS_01010034_3_7F040151_INDEX_1 = 1;
		ATTRS_01010034_42_INDEX_6 = 6;
		ATTRS_7F0400CF_17_INDEX_0 = 0;
		ATTRS_0101000E_17_INDEX_12 = 12;
		ATTRS_7F040332_26_INDEX_3 = 3;
		ATTRS_0101000E_63_INDEX_12 = 12;
		ATTRS_01010034_3_7F040151_INDEX_2 = 2;
		ATTRS_01010034_42_INDEX_7 = 7;
		ATTRS_7F0400CF_17_INDEX_1 = 1;
		ATTRS_0101000E_17_INDEX_15 = 15;
		ATTRS_7F0400A0_3_INDEX_0 = 0;
		ATTRS_7F040332_26_INDEX_4 = 4;
		ATTRS_0101000E_63_INDEX_13 = 13;
		ATTRS_010100D4_8_INDEX_0 = 0;
		ATTRS_01010034_42_INDEX_8 = 8;
		ATTRS_7F0400CF_17_INDEX_2 = 2;
		ATTRS_0101000E_17_INDEX_16 = 16;
		ATTRS_7F0400A0_3_INDEX_1 = 1;
		ATTRS_7F040332_26_INDEX_5 = 5;
		ATTRS_0101000E_63_INDEX_14 = 14;
		ATTRS_010100D4_8_INDEX_1 = 1;
		ATTRS_01010034_42_INDEX_9 = 9;
		ATTRS_7F0400CF_17_INDEX_3 = 3;
		ATTRS_7F0400A0_3_INDEX_2 = 2;
		ATTRS_7F040332_26_INDEX_6 = 6;
		ATTRS_0101000E_63_INDEX_15 = 15;
		ATTRS_010100D4_8_INDEX_2 = 2;
		ATTRS_01010034_42_INDEX_10 = 10;
		ATTRS_7F0400CF_17_INDEX_4 = 4;
		ATTRS_7F040068_1_INDEX_0 = 0;
		ATTRS_7F040332_26_INDEX_7 = 7;
		ATTRS_0101000E_63_INDEX_16 = 16;
		ATTRS_010100D4_8_INDEX_3 = 3;
		ATTRS_01010034_42_INDEX_11 = 11;
		ATTRS_7F0400CF_17_INDEX_5 = 5;
		ATTRS_0101020D_10_INDEX_1 = 1;
		ATTRS_7F040332_26_INDEX_8 = 8;
		ATTRS_0101000E_63_INDEX_17 = 17;
		ATTRS_010100D4_8_INDEX_4 = 4;
		ATTRS_01010034_42_INDEX_12 = 12;
		ATTRS_7F0400CF_17_INDEX_6 = 6;
		ATTRS_7F0401D9_2_INDEX_0 = 0;
		ATTRS_0101020D_10_INDEX_2 = 2;
		ATTRS_7F040332_26_INDEX_9 = 9;
		ATTRS_0101000E_63_INDEX_18 = 18;
		ATTRS_010100D4_8_INDEX_5 = 5;
		ATTRS_01010034_42_INDEX_13 = 13;
		ATTRS_7F0400CF_17_INDEX_7 = 7;
		ATTRS_7F0401D9_2_INDEX_1 = 1;
		ATTRS_0101020D_10_INDEX_3 = 3;
		ATTRS_7F040332_26_INDEX_10 = 10;
		ATTRS_0101000E_63_INDEX_19 = 19;
		ATTRS_010100D4_8_INDEX_6 = 6;
		ATTRS_01010034_42_INDEX_14 = 14;
		ATTRS_7F0400CF_17_INDEX_8 = 8;
		ATTRS_0101020D_10_INDEX_4 = 4;
		ATTRS_7F040332_26_INDEX_11 = 11;
		ATTRS_0101000E_63_INDEX_20 = 20;
		ATTRS_010100D4_8_INDEX_7 = 7;
		ATTRS_01010034_42_INDEX_15 = 15;
		ATTRS_7F0400CF_17_INDEX_9 = 9;
		ATTRS_0101020D_10_INDEX_6 = 6;
		ATTRS_7F040261_1_INDEX_0 = 0;
		ATTRS_7F040332_26_INDEX_12 = 12;
		ATTRS_0101000E_63_INDEX_21 = 21;
		ATTRS_01010034_42_INDEX_16 = 16;
		ATTRS_7F0400CF_17_INDEX_10 = 10;
		ATTRS_0101020D_10_INDEX_7 = 7;
		ATTRS_7F040332_26_INDEX_13 = 13;
		ATTRS_0101000E_63_INDEX_22 = 22;
		ATTRS_01010034_42_INDEX_17 = 17;
		ATTRS_7F0400CF_17_INDEX_11 = 11;
		ATTRS_01010109_3_INDEX_0 = 0;
		ATTRS_0101020D_10_INDEX_8 = 8;
		ATTRS_7F040332_26_INDEX_14 = 14;
		ATTRS_0101000E_63_INDEX_23 = 23;
		ATTRS_7F040230_2_INDEX_0 = 0;
		ATTRS_01010034_42_INDEX_18 = 18;
		ATTRS_7F0400CF_17_INDEX_12 = 12;
		ATTRS_01010109_3_INDEX_1 = 1;
		ATTRS_0101020D_10_INDEX_9 = 9;
		ATTRS_7F040332_26_INDEX_15 = 15;
		ATTRS_0101000E_63_INDEX_24 = 24;
		ATTRS_7F040230_2_INDEX_1 = 1;
		ATTRS_01010034_42_INDEX_19 = 19;
		ATTRS_7F0400CF_17_INDEX_13 = 13;
		ATTRS_01010109_3_INDEX_2 = 2;
		ATTRS_7F040332_26_INDEX_16 = 16;
		ATTRS_0101000E_63_INDEX_25 = 25;
		ATTRS_01010034_42_INDEX_20 = 20;
		ATTRS_7F0400CF_17_INDEX_14 = 14;
		ATTRS_010101B7_10_INDEX_0 = 0;
		ATTRS_7F040332_26_INDEX_17 = 17;
		ATTRS_0101000E_63_INDEX_26 = 26;
		ATTRS_01010034_42_INDEX_21 = 21;
		ATTRS_7F0400CF_17_INDEX_15 = 15;
		ATTRS_010101B7_10_INDEX_1 = 1;
		ATTRS_7F04006F_1_INDEX_0 = 0;
		ATTRS_7F040332_26_INDEX_18 = 18;
		ATTRS_0101000E_63_INDEX_27 = 27;
		ATTRS_01010034_42_INDEX_22 = 22;
		ATTRS_7F0400CF_17_INDEX_16 = 16;
		ATTRS_010101B7_10_INDEX_2 = 2;
		ATTRS_7F040332_26_INDEX_19 = 19;
		ATTRS_0101000E_63_INDEX_28 = 28;
		// In decimal, 0x7F04 ids start at 2130968576 (0x7F040000), and subtracting that gives the
		// low part. For example, 2130968647 is 0x7F040047 and 2130969485 is 0x7F04038D.
		ATTRS_7F04003F_29 = new int[] { 2130968639, 2130968647, 2130968648, 2130968816, 2130968817, 2130968818, 2130968819, 2130968820,
			2130968821, 2130968859, 2130968875, 2130968876, 2130968903, 2130968993, 2130969000, 2130969006,
			2130969007, 2130969010, 2130969021, 2130969040, 2130969160, 2130969226, 2130969273, 2130969284,
			2130969285, 2130969382, 2130969385, 2130969475, 2130969485 };
		ATTRS_010100B3_1 = new int[] { 16842931 };
		ATTRS_0101013F_1 = new int[] { 16843071 };
		// Allocated with length zero rather than left null, so a caller can read its length or
		// loop over it without a null check.
		ATTRS_EMPTY = new int[0];
		ATTRS_7F04003F_6 = new int[] { 2130968639, 2130968647, 2130968779, 2130968993, 2130969385, 2130969485 };
		ATTRS_7F04015A_2 = new int[] { 2130968922, 2130969027 };
		ATTRS_010100F2_8 = new int[] { 16842994, 2130968720, 2130968721, 2130969149, 2130969150, 2130969222, 2130969346, 2130969348 };
		ATTRS_0101011C_6 = new int[] { 16843036, 16843156, 16843157, 16843158, 16843532, 16843533 };
		ATTRS_010100D0_2_01010199 = new int[] { 16842960, 16843161 };
		ATTRS_01010199_4 = new int[] { 16843161, 16843849, 16843850, 16843851 };
		ATTRS_010100D4_8 = new int[] { 16842964, 16843919, 16844096, 2130968903, 2130968923, 2130969139, 2130969140, 2130969376 };
		ATTRS_7F04031A_4 = new int[] { 2130969370, 2130969371, 2130969373, 2130969374 };
		ATTRS_7F040230_2 = new int[] { 2130969136, 2130969137 };
		ATTRS_01010119_4 = new int[] { 16843033, 2130969361, 2130969473, 2130969474 };
		ATTRS_01010142_4 = new int[] { 16843074, 2130969469, 2130969470, 2130969471 };
		ATTRS_01010034_7_01010393 = new int[] { 16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667 };
		ATTRS_01010034_21 = new int[] { 16842804, 2130968633, 2130968634, 2130968635, 2130968636, 2130968637, 2130968887, 2130968888,
			2130968889, 2130968890, 2130968892, 2130968893, 2130968894, 2130968895, 2130968949, 2130968973,
			2130968981, 2130969063, 2130969142, 2130969425, 2130969453 };
		// Slot 0 holds 16842839, which is 0x01010057; together with the count it gives this array
		// its name.
		ATTRS_01010057_125 = new int[] { 16842839, 16842926, 2130968576, 2130968577, 2130968578, 2130968579, 2130968580, 2130968581,
			2130968582, 2130968583, 2130968584, 2130968585, 2130968586, 2130968587, 2130968588, 2130968590,
			2130968591, 2130968592, 2130968593, 2130968594, 2130968595, 2130968596, 2130968597, 2130968598,
			2130968599, 2130968600, 2130968601, 2130968602, 2130968603, 2130968604, 2130968605, 2130968606,
			2130968610, 2130968614, 2130968615, 2130968616, 2130968617, 2130968632, 2130968692, 2130968713,
			2130968714, 2130968715, 2130968716, 2130968717, 2130968722, 2130968723, 2130968735, 2130968744,
			2130968787, 2130968788, 2130968789, 2130968790, 2130968791, 2130968792, 2130968793, 2130968800,
			2130968801, 2130968807, 2130968831, 2130968872, 2130968873, 2130968874, 2130968880, 2130968882,
			2130968897, 2130968898, 2130968900, 2130968901, 2130968902, 2130969006, 2130969019, 2130969145,
			2130969146, 2130969147, 2130969148, 2130969151, 2130969152, 2130969153, 2130969154, 2130969155,
			2130969156, 2130969157, 2130969158, 2130969159, 2130969249, 2130969250, 2130969251, 2130969272,
			2130969274, 2130969288, 2130969290, 2130969291, 2130969292, 2130969324, 2130969325, 2130969326,
			2130969327, 2130969358, 2130969359, 2130969392, 2130969436, 2130969438, 2130969439, 2130969440,
			2130969442, 2130969443, 2130969444, 2130969445, 2130969448, 2130969449, 2130969487, 2130969488,
			2130969489, 2130969490, 2130969519, 2130969528, 2130969529, 2130969530, 2130969531, 2130969532,
			2130969533, 2130969534, 2130969535, 2130969536, 2130969537 };
		ATTRS_7F040040_7 = new int[] { 2130968640, 2130968651, 2130968653, 2130969008, 2130969193, 2130969231, 2130969517 };
		ATTRS_01010139_9 = new int[] { 16843065, 2130968998, 2130969022, 2130969203, 2130969336, 2130969338, 2130969497, 2130969500,
			2130969502 };
		ATTRS_7F040049_11 = new int[] { 2130968649, 2130968903, 2130968934, 2130968935, 2130968936, 2130968937, 2130968938, 2130969001,
			2130969243, 2130969245, 2130969246 };
		ATTRS_7F040049_12 = new int[] { 2130968649, 2130968903, 2130969032, 2130969035, 2130969037, 2130969038, 2130969041, 2130969053,
			2130969054, 2130969055, 2130969062, 2130969201 };
		ATTRS_01010440_13 = new int[] { 16843840, 2130968649, 2130968682, 2130968683, 2130968684, 2130968685, 2130968686, 2130968688,
			2130968689, 2130968690, 2130968987, 2130969331, 2130969334 };
		ATTRS_7F04002C_1 = new int[] { 2130968620 };
		ATTRS_0101013F_13 = new int[] { 16843071, 16843072, 2130968726, 2130968727, 2130968728, 2130968730, 2130968731, 2130968732,
			2130968822, 2130968823, 2130968825, 2130968826, 2130968828 };
		// Reading this array through ATTRS_01010034_42_INDEX_7 gives 2130968738, the first 0x7F04
		// id in it; slots 0 through 6 hold the smaller 0x0101 ids.
		ATTRS_01010034_42 = new int[] { 16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968738, 2130968739,
			2130968742, 2130968743, 2130968745, 2130968746, 2130968747, 2130968749, 2130968750, 2130968751,
			2130968752, 2130968753, 2130968754, 2130968755, 2130968760, 2130968761, 2130968762, 2130968764,
			2130968772, 2130968773, 2130968774, 2130968775, 2130968776, 2130968777, 2130968778, 2130968914,
			2130968999, 2130969011, 2130969015, 2130969301, 2130969331, 2130969334, 2130969343, 2130969450,
			2130969454 };
		ATTRS_7F0400A1_7 = new int[] { 2130968737, 2130968756, 2130968757, 2130968758, 2130969329, 2130969349, 2130969350 };
		ATTRS_7F0401BF_3 = new int[] { 2130969023, 2130969025, 2130969026 };
		ATTRS_7F0400C0_2 = new int[] { 2130968768, 2130968771 };
		ATTRS_7F0400C1_3 = new int[] { 2130968769, 2130969185, 2130969330 };
		// Slots 3 through 9 hold seven consecutive ids, 2130968925 to 2130968931. Within that run
		// the position equals the id minus 2130968922, but outside it the position does not.
		ATTRS_7F0400CF_17 = new int[] { 2130968783, 2130968784, 2130968829, 2130968925, 2130968926, 2130968927, 2130968928, 2130968929,
			2130968930, 2130968931, 2130969197, 2130969319, 2130969321, 2130969377, 2130969475, 2130969476,
			2130969486 };
		ATTRS_7F0401F0_2 = new int[] { 2130969072, 2130969073 };
		ATTRS_010101A5_3 = new int[] { 16843173, 16843551, 2130968621 };
		ATTRS_01010107_4 = new int[] { 16843015, 2130968718, 2130968724, 2130968725 };
		ATTRS_010100C4_109 = new int[] { 16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
			16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556,
			16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968624, 2130968677,
			2130968678, 2130968679, 2130968734, 2130968812, 2130968886, 2130968953, 2130968954, 2130968955,
			2130968956, 2130968957, 2130968958, 2130968959, 2130968960, 2130968961, 2130968962, 2130968963,
			2130968964, 2130968965, 2130968967, 2130968968, 2130968969, 2130968970, 2130968971, 2130969074,
			2130969075, 2130969076, 2130969077, 2130969078, 2130969079, 2130969080, 2130969081, 2130969082,
			2130969083, 2130969084, 2130969085, 2130969086, 2130969087, 2130969088, 2130969089, 2130969090,
			2130969091, 2130969092, 2130969093, 2130969094, 2130969095, 2130969096, 2130969097, 2130969098,
			2130969099, 2130969100, 2130969101, 2130969102, 2130969103, 2130969104, 2130969105, 2130969106,
			2130969107, 2130969108, 2130969109, 2130969110, 2130969111, 2130969112, 2130969113, 2130969114,
			2130969115, 2130969117, 2130969118, 2130969122, 2130969123, 2130969124, 2130969125, 2130969126,
			2130969127, 2130969216, 2130969217, 2130969257, 2130969264, 2130969506, 2130969508, 2130969520 };
		ATTRS_010100C4_90 = new int[] { 16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16843039, 16843040,
			16843071, 16843072, 16843699, 16843700, 16843840, 2130968677, 2130968678, 2130968679, 2130968734,
			2130968809, 2130968812, 2130968953, 2130968954, 2130968955, 2130968956, 2130968957, 2130968958,
			2130968959, 2130968960, 2130968961, 2130968962, 2130968963, 2130968964, 2130968965, 2130968967,
			2130968968, 2130968969, 2130968970, 2130968971, 2130969065, 2130969074, 2130969075, 2130969076,
			2130969077, 2130969078, 2130969079, 2130969080, 2130969081, 2130969082, 2130969083, 2130969084,
			2130969085, 2130969086, 2130969087, 2130969088, 2130969089, 2130969090, 2130969091, 2130969092,
			2130969093, 2130969094, 2130969095, 2130969096, 2130969097, 2130969098, 2130969099, 2130969100,
			2130969101, 2130969102, 2130969103, 2130969104, 2130969105, 2130969106, 2130969107, 2130969108,
			2130969109, 2130969110, 2130969111, 2130969112, 2130969113, 2130969114, 2130969115, 2130969117,
			2130969118, 2130969122, 2130969123, 2130969124, 2130969125, 2130969126, 2130969127, 2130969134 };
		ATTRS_7F0400EE_2 = new int[] { 2130968814, 2130969270 };
		// Slots 0 through 12 match those of ATTRS_010100C4_109, and the two added 0x0101 ids sit
		// at slots 13 and 14 here. So 16843551 is at slot 15 here but at slot 13 in the 109-slot
		// array.
		ATTRS_010100C4_111 = new int[] { 16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
			16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552, 16843553, 16843554,
			16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840,
			2130968624, 2130968677, 2130968678, 2130968679, 2130968734, 2130968812, 2130968871, 2130968886,
			2130968953, 2130968954, 2130968955, 2130968956, 2130968957, 2130968958, 2130968959, 2130968960,
			2130968961, 2130968962, 2130968963, 2130968964, 2130968965, 2130968967, 2130968968, 2130968969,
			2130968970, 2130968971, 2130969074, 2130969075, 2130969076, 2130969077, 2130969078, 2130969079,
			2130969080, 2130969081, 2130969082, 2130969083, 2130969084, 2130969085, 2130969086, 2130969087,
			2130969088, 2130969089, 2130969090, 2130969091, 2130969092, 2130969093, 2130969094, 2130969095,
			2130969096, 2130969097, 2130969098, 2130969099, 2130969100, 2130969101, 2130969102, 2130969103,
			2130969104, 2130969105, 2130969106, 2130969107, 2130969108, 2130969109, 2130969110, 2130969111,
			2130969112, 2130969113, 2130969114, 2130969115, 2130969117, 2130969118, 2130969122, 2130969123,
			2130969124, 2130969125, 2130969126, 2130969127, 2130969216, 2130969217, 2130969257, 2130969264,
			2130969506, 2130969508 };
		ATTRS_7F0401E3_2 = new int[] { 2130969059, 2130969375 };
		ATTRS_010100B3_7 = new int[] { 16842931, 2130969069, 2130969070, 2130969071, 2130969116, 2130969128, 2130969129 };
		ATTRS_7F040037_9 = new int[] { 2130968631, 2130968853, 2130968854, 2130968855, 2130968856, 2130968857, 2130968858, 2130968860,
			2130968861 };
		ATTRS_7F040035_8 = new int[] { 2130968629, 2130968630, 2130968676, 2130968786, 2130968891, 2130968986, 2130969357, 2130969457 };
		ATTRS_7F0400CE_6 = new int[] { 2130968782, 2130968903, 2130968932, 2130968999, 2130969343, 2130969347 };
		ATTRS_7F040068_2 = new int[] { 2130968680, 2130968681 };
		// The array behind the ATTRS_0101000E_17 position constants. Slot 15 holds 2130969343 and
		// slot 16 holds 2130969514, and constants reach both.
		ATTRS_0101000E_17 = new int[] { 16842766, 2130968649, 2130968650, 2130968691, 2130968903, 2130968914, 2130968939, 2130968940,
			2130968999, 2130969009, 2130969195, 2130969280, 2130969301, 2130969331, 2130969334, 2130969343,
			2130969514 };
		ATTRS_7F040068_1 = new int[] { 2130968680 };
		ATTRS_7F0401D9_2 = new int[] { 2130969049, 2130969143 };
		ATTRS_7F04018E_6 = new int[] { 2130968974, 2130968975, 2130968976, 2130968977, 2130968978, 2130968979 };
		ATTRS_01010532_10 = new int[] { 16844082, 16844083, 16844095, 16844143, 16844144, 2130968972, 2130968980, 2130968981, 2130968982,
			2130969513 };
		ATTRS_01010109_3 = new int[] { 16843017, 16843264, 2130968983 };
		ATTRS_0101019D_12 = new int[] { 16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048,
			16844049, 16844050, 16844051 };
		ATTRS_010101A5_2 = new int[] { 16843173, 16844052 };
		ATTRS_7F04002F_9 = new int[] { 2130968623, 2130968708, 2130968830, 2130968850, 2130969240, 2130969302, 2130969308, 2130969318,
			2130969522 };
		ATTRS_7F04029B_3 = new int[] { 2130969243, 2130969245, 2130969246 };
		ATTRS_0101031F_18 = new int[] { 16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559,
			16843560, 16843770, 16843840, 2130968852, 2130968984, 2130969216, 2130969218, 2130969506, 2130969508 };
		ATTRS_0101031F_20_7F0403B7 = new int[] { 16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
			16843840, 2130968852, 2130968984, 2130969216, 2130969218, 2130969506, 2130969508, 2130969524,
			2130969525, 2130969526, 2130969527 };
		ATTRS_7F040114_12 = new int[] { 2130968852, 2130968886, 2130968984, 2130969057, 2130969218, 2130969257, 2130969259, 2130969260,
			2130969261, 2130969262, 2130969351, 2130969506 };
		ATTRS_0101031F_20_7F0403B6 = new int[] { 16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
			16843840, 2130968852, 2130968984, 2130969216, 2130969218, 2130969506, 2130969508, 2130969523,
			2130969524, 2130969525, 2130969526 };
		ATTRS_7F040198_10 = new int[] { 2130968984, 2130969218, 2130969219, 2130969220, 2130969233, 2130969235, 2130969236, 2130969510,
			2130969511, 2130969512 };
		ATTRS_010100C4_67 = new int[] { 16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843701, 16843702,
			2130968677, 2130968678, 2130968679, 2130968734, 2130968812, 2130969074, 2130969075, 2130969076,
			2130969077, 2130969078, 2130969079, 2130969080, 2130969081, 2130969082, 2130969083, 2130969084,
			2130969085, 2130969086, 2130969087, 2130969088, 2130969089, 2130969090, 2130969091, 2130969092,
			2130969093, 2130969094, 2130969095, 2130969096, 2130969097, 2130969098, 2130969099, 2130969100,
			2130969101, 2130969102, 2130969103, 2130969104, 2130969106, 2130969107, 2130969108, 2130969109,
			2130969110, 2130969111, 2130969112, 2130969113, 2130969114, 2130969115, 2130969117, 2130969118,
			2130969122, 2130969123, 2130969124, 2130969125, 2130969126, 2130969127, 2130969194, 2130969199,
			2130969202, 2130969206 };
		ATTRS_010100AF_9 = new int[] { 16842927, 16842948, 16843046, 16843047, 16843048, 2130968876, 2130968881, 2130969200, 2130969342 };
		ATTRS_010100B3_4 = new int[] { 16842931, 16842996, 16842997, 16843137 };
		ATTRS_7F0401BC_2 = new int[] { 2130969020, 2130969024 };
		ATTRS_010102AC_2 = new int[] { 16843436, 16843437 };
		ATTRS_7F040042_4 = new int[] { 2130968642, 2130968643, 2130968644, 2130968645 };
		ATTRS_7F04024A_5 = new int[] { 2130969162, 2130969163, 2130969164, 2130969165, 2130969166 };
		ATTRS_01010220_1 = new int[] { 16843296 };
		// Slot 5 holds 16843237, which is 0x010101E5; the same id opens ATTRS_010101E5_12.
		ATTRS_010100D4_21 = new int[] { 16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968649, 2130968650, 2130968838,
			2130968903, 2130969010, 2130969012, 2130969013, 2130969014, 2130969016, 2130969017, 2130969301,
			2130969331, 2130969334, 2130969378, 2130969379 };
		ATTRS_7F0400A0_3 = new int[] { 2130968736, 2130969329, 2130969350 };
		ATTRS_0101020D_10 = new int[] { 16843277, 2130968862, 2130968863, 2130968864, 2130968865, 2130969229, 2130969289, 2130969538,
			2130969539, 2130969540 };
		ATTRS_010101B7_10 = new int[] { 16843191, 16843192, 16843193, 16843194, 2130969033, 2130969042, 2130969043, 2130969050,
			2130969051, 2130969055 };
		ATTRS_010101E5_12 = new int[] { 16843237, 2130968729, 2130968738, 2130968740, 2130968741, 2130968742, 2130969301, 2130969331,
			2130969334, 2130969372, 2130969378, 2130969379 };
		ATTRS_7F040094_2 = new int[] { 2130968724, 2130969515 };
		// Built from its own array expression, so it is a different object from the array above
		// even though every slot matches.
		ATTRS_7F040094_2_COPY = new int[] { 2130968724, 2130969515 };
		ATTRS_7F0402F3_2 = new int[] { 2130969331, 2130969334 };
		ATTRS_010104B6_3 = new int[] { 16843958, 16844159, 2130969142 };
		ATTRS_01010034_3_7F040236 = new int[] { 16842804, 16844159, 2130969142 };
		ATTRS_7F0400C2_2 = new int[] { 2130968770, 2130969058 };
		ATTRS_7F040289_1 = new int[] { 2130969225 };
		ATTRS_0101000E_6 = new int[] { 16842766, 16842960, 16843156, 16843230, 16843231, 16843232 };
		ATTRS_01010002_23 = new int[] { 16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234,
			16843235, 16843236, 16843237, 16843375, 2130968589, 2130968607, 2130968609, 2130968622, 2130968815,
			2130969016, 2130969017, 2130969232, 2130969337, 2130969492 };
		ATTRS_010100AE_9 = new int[] { 16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969278, 2130969380 };
		ATTRS_7F040277_6 = new int[] { 2130969207, 2130969208, 2130969209, 2130969210, 2130969211, 2130969212 };
		ATTRS_7F040030_6 = new int[] { 2130968624, 2130968886, 2130969215, 2130969217, 2130969257, 2130969506 };
		ATTRS_7F040292_2 = new int[] { 2130969234, 2130969237 };
		ATTRS_7F040033_6 = new int[] { 2130968627, 2130968851, 2130969065, 2130969213, 2130969216, 2130969344 };
		ATTRS_7F040122_2 = new int[] { 2130968866, 2130969066 };
		ATTRS_7F04034E_3 = new int[] { 2130969422, 2130969423, 2130969424 };
		ATTRS_010100D4_23 = new int[] { 16842964, 16842973, 16843039, 2130968903, 2130968992, 2130969032, 2130969034, 2130969036,
			2130969037, 2130969038, 2130969039, 2130969042, 2130969043, 2130969044, 2130969045, 2130969046,
			2130969047, 2130969048, 2130969052, 2130969055, 2130969201, 2130969331, 2130969334 };
		ATTRS_7F0400BF_2 = new int[] { 2130968767, 2130969421 };
		ATTRS_7F040133_12 = new int[] { 2130968883, 2130968884, 2130968885, 2130969141, 2130969190, 2130969198, 2130969221, 2130969228,
			2130969238, 2130969493, 2130969494, 2130969495 };
		ATTRS_01010176_3 = new int[] { 16843126, 16843465, 2130969239 };
		ATTRS_7F040319_1 = new int[] { 2130969369 };
		ATTRS_010100DC_5 = new int[] { 16842972, 16843551, 2130969105, 2130969216, 2130969520 };
		ATTRS_7F040261_1 = new int[] { 2130969185 };
		ATTRS_7F040274_2 = new int[] { 2130969204, 2130969516 };
		ATTRS_7F04029A_2 = new int[] { 2130969242, 2130969248 };
		ATTRS_010100C4_12 = new int[] { 16842948, 16842987, 16842993, 2130968944, 2130968945, 2130968946, 2130968947, 2130968948,
			2130969067, 2130969300, 2130969356, 2130969362 };
		ATTRS_7F0401C4_1 = new int[] { 2130969028 };
		ATTRS_7F04006F_1 = new int[] { 2130968687 };
		ATTRS_010100DA_17 = new int[] { 16842970, 16843039, 16843296, 16843364, 2130968772, 2130968808, 2130968867, 2130968989,
			2130969018, 2130969064, 2130969286, 2130969287, 2130969322, 2130969323, 2130969381, 2130969389,
			2130969521 };
		ATTRS_7F040101_10 = new int[] { 2130968833, 2130968834, 2130968835, 2130968836, 2130968837, 2130968839, 2130968840, 2130968841,
			2130968842, 2130968843 };
		ATTRS_7F0400F6_11 = new int[] { 2130968822, 2130968823, 2130968824, 2130968825, 2130968826, 2130968827, 2130968828, 2130969331,
			2130969334, 2130969378, 2130969379 };
		ATTRS_0101000E_22 = new int[] { 16842766, 16842788, 16843078, 16843486, 16843487, 2130968990, 2130968991, 2130969060, 2130969061,
			2130969458, 2130969459, 2130969460, 2130969461, 2130969462, 2130969466, 2130969467, 2130969468,
			2130969472, 2130969497, 2130969498, 2130969499, 2130969501 };
		ATTRS_7F040309_3 = new int[] { 2130969353, 2130969354, 2130969355 };
		ATTRS_0101011F_8 = new int[] { 16843039, 2130968608, 2130968625, 2130968646, 2130968649, 2130968650, 2130968903, 2130969191 };
		ATTRS_010100B2_5 = new int[] { 16842930, 16843126, 16843131, 16843362, 2130969273 };
		ATTRS_010100D0_2_7F0400ED = new int[] { 16842960, 2130968813 };
		ATTRS_0101011C_6_COPY = new int[] { 16843036, 16843156, 16843157, 16843158, 16843532, 16843533 };
		ATTRS_01010199_1 = new int[] { 16843161 };
		ATTRS_7F040124_1 = new int[] { 2130968868 };
		ATTRS_01010124_14 = new int[] { 16843044, 16843045, 16843074, 2130969345, 2130969360, 2130969390, 2130969391, 2130969393,
			2130969463, 2130969464, 2130969465, 2130969496, 2130969503, 2130969504 };
		ATTRS_7F0403AB_1 = new int[] { 2130969515 };
		ATTRS_01010002_3 = new int[] { 16842754, 16842994, 16843087 };
		// After 2130969416 the run skips one value, so slot 25, the last, holds 2130969420 rather
		// than 2130969419; INDEX_25 reads it.
		ATTRS_7F040332_26 = new int[] { 2130969394, 2130969395, 2130969396, 2130969397, 2130969398, 2130969399, 2130969400, 2130969401,
			2130969402, 2130969403, 2130969404, 2130969405, 2130969406, 2130969407, 2130969408, 2130969409,
			2130969410, 2130969411, 2130969412, 2130969413, 2130969414, 2130969415, 2130969416, 2130969418,
			2130969419, 2130969420 };
		ATTRS_01010095_16 = new int[] { 16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107,
			16843108, 16843692, 16844165, 2130968973, 2130968981, 2130969425, 2130969453 };
		ATTRS_7F04036B_1 = new int[] { 2130969451 };
		// Three 0x0101 ids open the array, so the 0x7F04 ids begin at position 3: INDEX_3 reads
		// 2130968697.
		ATTRS_0101000E_63 = new int[] { 16842766, 16842906, 16843088, 2130968697, 2130968698, 2130968699, 2130968700, 2130968701,
			2130968702, 2130968703, 2130968704, 2130968705, 2130968706, 2130968707, 2130968844, 2130968845,
			2130968846, 2130968847, 2130968848, 2130968849, 2130968906, 2130968907, 2130968908, 2130968909,
			2130968910, 2130968911, 2130968915, 2130968916, 2130968917, 2130968918, 2130968919, 2130968920,
			2130968921, 2130968924, 2130968994, 2130968995, 2130968996, 2130968997, 2130969002, 2130969003,
			2130969004, 2130969005, 2130969252, 2130969253, 2130969254, 2130969255, 2130969256, 2130969267,
			2130969268, 2130969269, 2130969275, 2130969276, 2130969277, 2130969331, 2130969334, 2130969364,
			2130969365, 2130969366, 2130969367, 2130969368, 2130969386, 2130969387, 2130969388 };
		ATTRS_01010034_3_7F040151 = new int[] { 16842804, 2130968912, 2130968913 };
		ATTRS_010100AF_30 = new int[] { 16842927, 16843072, 2130968719, 2130968780, 2130968781, 2130968816, 2130968817, 2130968818,
			2130968819, 2130968820, 2130968821, 2130969160, 2130969161, 2130969192, 2130969201, 2130969223,
			2130969224, 2130969273, 2130969382, 2130969383, 2130969384, 2130969475, 2130969477, 2130969478,
			2130969479, 2130969480, 2130969481, 2130969482, 2130969483, 2130969484 };
		ATTRS_01010034_7_7F040049 = new int[] { 16842804, 16842965, 16842998, 16843071, 16843072, 16843087, 2130968649 };
		ATTRS_01010320_11 = new int[] { 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560,
			16843770, 16843840 };
		ATTRS_010100D0_11 = new int[] { 16842960, 2130968638, 2130968810, 2130968811, 2130968899, 2130969066, 2130969214, 2130969257,
			2130969363, 2130969505, 2130969507 };
		// Its first id, 2130968813, is also the last id of ATTRS_010100D0_2_7F0400ED, where it
		// supplies that name's third part.
		ATTRS_7F0400ED_5 = new int[] { 2130968813, 2130969294, 2130969295, 2130969296, 2130969297 };
		// Slots 0 and 1, 16842752 and 16842970, come from the 0x0101 range. 16842752 is exactly
		// 0x01010000, which gives the array its name.
		ATTRS_01010000_5 = new int[] { 16842752, 16842970, 2130969244, 2130969247, 2130969455 };
		// The last two ids, 2130968649 and 2130968650, also follow the same first id, 16842964, in
		// ATTRS_010100D4_21, where they sit at slots 6 and 7.
		ATTRS_010100D4_3 = new int[] { 16842964, 2130968649, 2130968650 };
		// Holds only 16842948, the id at slot 0 of every other ATTRS_010100C4 array in this class.
		ATTRS_010100C4_1 = new int[] { 16842948 };
		// Shares its first id, 16842960, with ATTRS_010100D0_11 and the two ATTRS_010100D0_2
		// arrays. Its other two ids, 16842994 and 16842995, are consecutive.
		ATTRS_010100D0_3 = new int[] { 16842960, 16842994, 16842995 };
	}

}
