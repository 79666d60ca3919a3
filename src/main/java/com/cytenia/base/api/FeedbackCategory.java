/*
 * Lists four feedback kinds, each holding the lowercase string that getValue returns;
 * getFeedbackCategory maps such a string back to its constant.
 */
package com.cytenia.base.api;

import android.text.TextUtils;

public enum FeedbackCategory {

    /**
     * 改进意见
     */
    IMPROVEMENT("improvement"),
    /**
     * 抱怨内容
     */
    COMPLAINT("complaint"),

    /**
     * 吐槽反馈
     */
    REDICULE("redicule"),

    /**
     * bug 反馈
     */
    BUG("bug"),
    ;


    String type;

    FeedbackCategory(String type) {
        this.type = type;
    }

    public String getValue() {
        return type;
    }

    /**
     * Matching is exact and case-sensitive, and null, empty or unknown strings give IMPROVEMENT;
     * for example "bug" gives BUG while "Bug" gives IMPROVEMENT.
     */
    public static FeedbackCategory getFeedbackCategory(String value) {
        FeedbackCategory category = IMPROVEMENT;
        if(!TextUtils.isEmpty(value)) {
            switch (value) {
                case "complaint":
                    category = COMPLAINT;
                    break;
                case "redicule":
                    category = REDICULE;
                    break;
                case "improvement":
                    category = IMPROVEMENT;
                    break;
                case "bug":
                    category = BUG;
                default:
                    break;
            }
        }
        return category;
    }
}
