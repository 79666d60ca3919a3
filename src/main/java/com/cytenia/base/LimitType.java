/*
 * Maps the stored integers 1, 2 and 3 to limit types; fromValue returns TYPE_SCORE for any other
 * number, for example 0 or 7.
 */
package com.cytenia.base;

public enum LimitType {
    TYPE_SCORE(1), TYPE_TIME(2), TYPE_ALL(3);

    int value;
    LimitType(int value) {
        this.value = value;
    }

    public static LimitType fromValue(int value) {
        for (LimitType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return TYPE_SCORE;
    }
}
