package com.cytenia.base;

import android.text.TextUtils;

public class EventTypeResolver {

    public static String resolveEventType(String channel, String eventName) {
        String eventType = "Default";
        if (!TextUtils.isEmpty(channel) && !TextUtils.isEmpty(eventName)) {
            channel = channel.toLowerCase();
            eventName = eventName.toLowerCase();

            if (channel.contains("google")) {
                if (eventName.contains("2.5")) {
                    if (eventName.contains("iap") || eventName.contains("purchase")) {
                        return "IAP_Event";
                    } else {
                        return "Event";
                    }
                } else if (eventName.contains("3.0")) {
                    if (eventName.contains("iap") || eventName.contains("purchase")) {
                        return "IAP_Value";
                    } else if (eventName.contains("taichi")) {
                        return "IAA";
                    } else {
                        return "BLD";
                    }
                }
            }

            if (channel.contains("applovin") || channel.contains("unity") || channel.contains("mistplay")|| channel.contains("mintegral")) {
                if (eventName.contains("iap")) {
                    return "IAP_Value";
                } else if (eventName.contains("bld")) {
                    return "BLD";
                } else if (eventName.contains("cpp")) {
                    return "IAP_Event";
                } else if (eventName.contains("iaa")) {
                    return "IAA";
                } else {
                    return "Event";
                }
            }

            if (channel.contains("tiktok")) {
                if (eventName.contains("aeo")) {
                    return "IAP_Event";
                } else if (eventName.contains("vbo")) {
                    return "IAP_Value";
                } else {
                    return "Event";
                }
            }

            if (channel.contains("tapjoy")) {
                if (eventName.contains("dr-")) {
                    return "CPE_Tapjoy_DR";
                } else {
                    return "CPE_Tapjoy_MR";
                }
            }

            if (channel.contains("gmo")) {
                return "CPE_Gmo";
            }
            if (channel.contains("gree")) {
                return "CPE_Gree";
            }
            if (channel.contains("maf")) {
                return "CPE_Maf";
            }
            if (channel.contains("tyrads")) {
                return "CPE_Tyrads";
            }
            if (channel.contains("adaction")) {
                return "CPE_Adaction";
            }
        }

        return eventType;
    }


}
