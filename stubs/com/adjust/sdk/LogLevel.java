// Stand-in for the Adjust attribution SDK: log levels the project sets.
package com.adjust.sdk;

public enum LogLevel {
    VERBOSE, INFO
}
