// Stand-in for the Facebook SDK: the logging behaviour the project turns on.
package com.facebook;

public enum LoggingBehavior {
    APP_EVENTS
}
