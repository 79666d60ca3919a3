/*
 * Callback carrying an event type string when user source attribution finishes.
 */
package com.cytenia.base.analytics.api;

public interface UserSourceAttributeListener {
    void attributeFinish(String eventType);
}
