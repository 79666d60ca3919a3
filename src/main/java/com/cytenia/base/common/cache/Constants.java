/*
 * String key constants, implicitly public static final as interface fields, whose names and
 * comments point to counts, revenue totals, first launch time and EEA consent.
 */
package com.cytenia.base.common.cache;

public interface Constants {
    String KEY_CHEAT_FLAG = "zeus_c_f";

    String KEY_FIRST_LAUNCHED_TIME = "core_first_launched_time";

    /**
     * 累计支付次数
     */
    String KEY_PAY_COUNT = "core_pay_count";

    /**
     * 应用内广告总收入
     */
    String KEY_ADS_LTV = "iaa_ltv";

    /**
     * 应用内支付总收入
     */
    String KEY_IAP_LTV = "iap_ltv";

    /**
     * 观看激励视频广次数
     */
    String KEY_RV_COUNT = "rv_count";

    String KEY_EEA_REGION = "cytenia_eea_region";
    String KEY_EEA_CONSENT_RESULT = "cytenia_eea_consent_result";
}
