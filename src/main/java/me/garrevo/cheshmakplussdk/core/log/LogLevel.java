package me.garrevo.cheshmakplussdk.core.log;

/**
 * Level of the SDK's latency log entries.
 */
public enum LogLevel {
    VERBOSE
}
