/*
 * Names the attribution sources ADJUST, FACEBOOK and FIREBASE.
 */
package com.cytenia.base;

public enum AttributionNetwork {
    ADJUST, FACEBOOK, FIREBASE
}
