/*
 * Groups integer constants, with each KIND_n holding the value n.
 */
package app.beauty;

public class BeautyKind {
    public static final int KIND_0 = 0;
    public static final int KIND_1 = 1;

    /**
     * No constant holds 2, and listing KIND_9 before KIND_6 has no effect on any value.
     */
    public static final int KIND_3 = 3;
    public static final int KIND_4 = 4;
    public static final int KIND_5 = 5;
    public static final int KIND_9 = 9;
    public static final int KIND_6 = 6;
    public static final int KIND_7 = 7;
    public static final int KIND_8 = 8;
    public static final int KIND_10 = 10;
    public static final int KIND_11 = 11;
}
