/*
 * Callback through which AdjustManager hands attribution changes to the app as an AttributionInfo.
 */
package com.cytenia.base;

public interface AttributionListener {

    void onAttributionChanged(AttributionInfo info);
}
