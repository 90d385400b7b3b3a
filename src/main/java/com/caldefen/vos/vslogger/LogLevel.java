package com.caldefen.vos.vslogger;

/**
 * Level of a line sent to the VOS secure log.
 */
public enum LogLevel {
    LOG_LEVEL_INFO,
    LOG_LEVEL_ERROR
}
