/*
 * Decides whether a named event may go to Adjust for the user's acquisition network, using limits
 * read from the ConfigProvider key cpe_event_config_v2. The JSON has top-level groups, each
 * listing networks and events. loadConfig parses it and, if a user source is known, builds
 * eventConfigs from the group that lists that network. updateUserSource does the same when
 * attribution supplies the source later. canReport allows everything until both a source and a
 * non-empty list exist, then applies score limits, day limits or both.
 */
package com.cytenia.base;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cytenia.base.common.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class CpeEventManager {
    private static final String TAG = "com.cytenia.base.k";
    private static final Object LOCK = new Object();
    private static CpeEventManager instance = null;

    private List<LimitEventItem> eventConfigs;
    private JSONObject config = null;

    /**
     * isNetworkAllowed returns true for these names, compared ignoring case, when no event limits
     * are loaded.
     */
    private static final String[] excludedNetworks = {"tapjoy", "gmo",  "tyrads", "gree", "cchange", "maf", "adaction"};

    private CpeEventManager() {
    }

    /**
     * Whole days between two millisecond times, truncated toward zero: 36 hours gives 1.5,
     * returned as 1. A current time earlier than the old time gives zero or a negative count.
     */
    private int daysBetween(long oldTime, long currentTime) {
        double timeDif = (currentTime - oldTime)/(1000.0 * 3600 * 24); //单位是天
        LogUtils.d(TAG, "time diff = " + timeDif);

        return (int)timeDif;
    }

    public static CpeEventManager getInstance() {
        if(instance == null) {
            synchronized (LOCK) {
                if(instance == null) {
                    instance = new CpeEventManager();
                }
            }
        }

        return instance;
    }

    /**
     * Does nothing without parsed config, or once eventConfigs is set, so the first network that
     * produced a list is kept even if a later call passes another one. If several groups list the
     * network, each match replaces the list, and the last group iterated wins.
     */
    private void loadConfigForNetwork(String network) {
        LogUtils.d(TAG, "[CpeEventManager] userNetwork = " + network);
        if (config == null) {
            return;
        } else {
            LogUtils.d(TAG, "[CpeEventManager] mConfig = " + config.toJSONString());
        }

        if (eventConfigs != null) {
            return;
        }

        Set<String> groups = config.keySet();
        for (String g : groups ) {
            JSONObject groupConfig = config.getJSONObject(g);
            if (groupConfig != null) {
                JSONArray jsonNetworks = groupConfig.getJSONArray("networks");
                if (jsonNetworks != null && jsonNetworks.contains(network)) {
                    //config for this network
                    eventConfigs = new ArrayList<>();
                    JSONArray jsonEvents = groupConfig.getJSONArray("events");
                    for (int i = 0; i < jsonEvents.size(); i ++) {
                        JSONObject jsonEvent = jsonEvents.getJSONObject(i);
                        LimitEventItem eventItem = new LimitEventItem();
                        eventItem.setEventName(jsonEvent.getString("event_name"));
                        // getIntValue reads a missing key as 0, so an absent limit is met by every
                        // user.
                        eventItem.setDayLimit(jsonEvent.getIntValue("day_limit"));
                        eventItem.setScoreLimit(jsonEvent.getIntValue("score_limit"));

                        int limitType = jsonEvent.getIntValue("limit_type");
                        eventItem.setLimitType(LimitType.fromValue(limitType));

                        eventConfigs.add(eventItem);
                    }
                }
            }
        }
    }

    /**
     * Uses the last item with a matching name. The score is the rewarded-video count plus IAP LTV
     * at 10 points per dollar. Example: 12 videos and 2.35 give 12 + round(23.5) = 36. A passing
     * check returns true; a failing one logs cpe_limit_report and falls through to false. A time
     * or combined limit with no user row, or any other limit type, returns false without a report.
     */
    private boolean checkEventLimit(String eventName) {
        LimitEventItem currentEvent = null;
        for (LimitEventItem item : eventConfigs) {
            if (item.getEventName().equals(eventName)) {
                currentEvent = item;
            }
        }

        if (currentEvent == null) {
            //config 中不在列表中的事件不做限制
            LogUtils.d(TAG, "[canReport] no event config " + eventName);
            return true;
        } else {
            int rvCount = LtvManager.getInstance().getRewardedVideoCount();
            //$1 == 10 point
            double iapLtv = LtvManager.getInstance().getIapLtv();
            int iapCount = (int)Math.round(iapLtv * 10);
            int totalCount = rvCount + iapCount;
            LogUtils.d(TAG, "[canReport] rvCount = " + rvCount + "; payCount = " + iapCount );

            if (currentEvent.getLimitType() == LimitType.TYPE_SCORE) {
                if (totalCount  >= currentEvent.getScoreLimit()) {
                    LogUtils.d(TAG, "[canReport] score fulfil requirements ");
                    return true;
                } else {
                    LogUtils.d(TAG, "can not replort event: score limit " );
                    Bundle data = new Bundle();
                    // The value sent under score_limit is the user's current score.
                    data.putInt("score_limit", totalCount);
                    data.putString("event_name", eventName);
                    data.putInt("limit_type", currentEvent.getLimitType().value);
                    // Goes through AnalyticsManager.logEvent, which runs its own Adjust gate for
                    // cpe_limit_report and so may call canReport again.
                    AnalyticsManager.getInstance().logEvent("cpe_limit_report", data);
                }
            }

            UserInfo userInfo = AnalyticsManager.getInstance().getUserData();

            if (currentEvent.getLimitType() == LimitType.TYPE_TIME && userInfo != null) {
                // Days are counted from the stored create time to the last sync timestamp, not to
                // the current time.
                int days = daysBetween(userInfo.getUserCreateTime(), userInfo.getTimestamp());
                if (days >= currentEvent.getDayLimit()) {
                    LogUtils.d(TAG, "[canReport] days fulfil requirements ");
                    return true;
                } else {
                    LogUtils.d(TAG, "can not replort event: time limit " );
                    Bundle data = new Bundle();
                    data.putInt("day_limit", days);
                    data.putString("event_name", eventName);
                    data.putInt("limit_type", currentEvent.getLimitType().value);
                    AnalyticsManager.getInstance().logEvent("cpe_limit_report", data);
                }
            }

            if (currentEvent.getLimitType() == LimitType.TYPE_ALL && userInfo != null) {
                //both days and score must be fulfill
                int days = daysBetween(userInfo.getUserCreateTime(), userInfo.getTimestamp());
                if (totalCount  >= currentEvent.getScoreLimit() && days >= currentEvent.getDayLimit()) {
                    LogUtils.d(TAG, "[canReport] score and days fulfil requirements ");
                    return true;
                } else {
                    LogUtils.d(TAG, "can not replort event: time and score limit " );
                    Bundle data = new Bundle();
                    data.putInt("day_limit", days);
                    data.putInt("score_limit", totalCount);
                    data.putString("event_name", eventName);
                    data.putInt("limit_type", currentEvent.getLimitType().value);
                    AnalyticsManager.getInstance().logEvent("cpe_limit_report", data);
                }
            }


        }


        return false;

    }

    public boolean canReport(String eventName) {
        // Allows the event when the user source is empty or no limits are loaded; otherwise the
        // per-event limits decide.
        String network = ZeusOSSDK.getInstance().getUserSource();
        LogUtils.d(TAG, "[canReport] network = " + network);
        if (!TextUtils.isEmpty(network) && eventConfigs != null && eventConfigs.size() > 0) {
            return checkEventLimit(eventName);
        }

        LogUtils.d(TAG, "[canReport] no config or no source ");
        return true;
    }

    public void loadConfig() {
        // An empty config string leaves config unchanged. A new parse replaces config but keeps
        // any list already built.
        String cpeEventConfig = ConfigProvider.getInstance().getString("cpe_event_config_v2");
        LogUtils.d(TAG, "get cpe event config : " + cpeEventConfig);
        if (!TextUtils.isEmpty(cpeEventConfig)) {
            config = JSON.parseObject(cpeEventConfig);
            String userSource = ZeusOSSDK.getInstance().getUserSource();
            if (!TextUtils.isEmpty(userSource)) {
                loadConfigForNetwork(userSource);
                if (eventConfigs != null && eventConfigs.size() > 0) {
                    LogUtils.d(TAG, "[CpeEventManager]events size = " + eventConfigs.size());
                } else {
                    LogUtils.d(TAG, "[CpeEventManager]events is null ");
                }
            }

        }
    }

    /**
     * True whenever limits are loaded, in which case the argument is ignored. Otherwise true only
     * for a non-empty name matching excludedNetworks ignoring case; for example, "TapJoy" matches.
     */
    public boolean isNetworkAllowed(String network) {
        if (config != null && eventConfigs != null && eventConfigs.size() > 0) {
            return true;
        } else {
            for (String n : excludedNetworks) {
                if (!TextUtils.isEmpty(network) && n.equalsIgnoreCase(network)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Called from the Adjust attribution callback. If config has not been parsed yet, nothing is
     * built here, and loadConfig later uses ZeusOSSDK's user source instead.
     */
    public void updateUserSource(String userSource) {
        if (!TextUtils.isEmpty(userSource)) {
            loadConfigForNetwork(userSource);
            if (eventConfigs != null && eventConfigs.size() > 0) {
                LogUtils.d(TAG, "[CpeEventManager]events size = " + eventConfigs.size());
            } else {
                LogUtils.d(TAG, "[CpeEventManager]events is null ");
            }
        }
    }
}
