/*
 * Maps the codes "TAICHI", "ARO", "BLD" and "IAP" to constants.
 */
package com.cytenia.base;

public enum TrackType {
    TYPE_TAICHI("TAICHI"), TYPE_ARO("ARO"),TYPE_BLD("BLD"), TYPE_IAP("IAP");

    String code;
    TrackType(String code) {
        this.code = code;
    }

    /**
     * Matching is exact and case-sensitive, so "bld" or any unknown code falls back to
     * TYPE_TAICHI. A null code throws NullPointerException from the string switch.
     */
    public static TrackType fromCode(String code) {
        switch (code) {
            case "TAICHI":
                return TYPE_TAICHI;
            case "ARO":
                return TYPE_ARO;
            case "BLD":
                return TYPE_BLD;
            case "IAP":
                return TYPE_IAP;
        }
        return TYPE_TAICHI;
    }
}
