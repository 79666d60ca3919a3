/*
 * Turns a channel name and a campaign name into an event-type label by case-insensitive substring
 * checks, tried in a fixed order.
 */
package com.cytenia.base;

import android.text.TextUtils;

public class EventTypeResolver {

    /**
     * Returns "Default" when either argument is null or empty, or when no channel rule matches.
     * Each rule returns immediately, so rule order decides ties: a channel containing both
     * "google" and "tiktok" is handled by the Google rules first.
     */
    public static String resolveEventType(String channel, String campaign) {
        String eventType = "Default";
        if (!TextUtils.isEmpty(channel) && !TextUtils.isEmpty(campaign)) {
            // Lowercasing both inputs makes every contains check below case-insensitive.
            channel = channel.toLowerCase();
            campaign = campaign.toLowerCase();

            if (channel.contains("google")) {
                // "2.5" is tested before "3.0", so a campaign containing both takes this branch. A
                // Google campaign with neither falls through to the later channel checks. Example:
                // channel "Google Ads" with campaign "UAC 3.0 Taichi" becomes "google ads" and
                // "uac 3.0 taichi", skips the 2.5 branch, has no "iap" or "purchase", contains
                // "taichi", and returns "IAA".
                if (campaign.contains("2.5")) {
                    if (campaign.contains("iap") || campaign.contains("purchase")) {
                        return "IAP_Event";
                    } else {
                        return "Event";
                    }
                } else if (campaign.contains("3.0")) {
                    if (campaign.contains("iap") || campaign.contains("purchase")) {
                        return "IAP_Value";
                    } else if (campaign.contains("taichi")) {
                        return "IAA";
                    } else {
                        return "BLD";
                    }
                }
            }

            if (channel.contains("applovin") || channel.contains("unity") || channel.contains("mistplay")|| channel.contains("mintegral")) {
                // Keywords are tried in the order iap, bld, cpp, iaa. A campaign containing both
                // "bld" and "iaa" therefore yields "BLD", and one with none of them yields
                // "Event".
                if (campaign.contains("iap")) {
                    return "IAP_Value";
                } else if (campaign.contains("bld")) {
                    return "BLD";
                } else if (campaign.contains("cpp")) {
                    return "IAP_Event";
                } else if (campaign.contains("iaa")) {
                    return "IAA";
                } else {
                    return "Event";
                }
            }

            if (channel.contains("tiktok")) {
                if (campaign.contains("aeo")) {
                    return "IAP_Event";
                } else if (campaign.contains("vbo")) {
                    return "IAP_Value";
                } else {
                    return "Event";
                }
            }

            if (channel.contains("tapjoy")) {
                // Only the "dr-" marker is checked, so every other Tapjoy campaign maps to
                // "CPE_Tapjoy_MR".
                if (campaign.contains("dr-")) {
                    return "CPE_Tapjoy_DR";
                } else {
                    return "CPE_Tapjoy_MR";
                }
            }

            // The remaining rules depend on the channel alone and ignore the campaign.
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
