package com.norterex.date.enums;

/**
 * Lists relation kinds with int codes 0 to 5.
 */
public enum Relation {

    NORMAL(0),
    FRIENDS(1),
    //能看  我
    SINGLE_MY(2),
    //能看 他
    SINGLE_HIS(3),
    VALIDATE(4),
    AGREE(5),

    ;

    private int mIntValue;

    Relation(int status) {
        this.mIntValue = status;
    }

    public int getIntValue() {
        return this.mIntValue;
    }

    /**
     * Returns the constant with that code. Any other value, such as 9 or -1, falls back to NORMAL,
     * the same result as 0.
     */
    public static Relation mapIntToValue(final int intValue) {
        for (Relation relation : Relation.values()) {
            if (intValue == relation.getIntValue()) {
                return relation;
            }
        }
        return Relation.NORMAL;
    }
}
