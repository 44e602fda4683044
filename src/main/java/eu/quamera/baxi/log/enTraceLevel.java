package eu.quamera.baxi.log;

/**
 * Ordered from the most to the least important; FileAccess writes a level whose ordinal is at most
 * the trace level.
 */
public enum enTraceLevel {
    LOG_ALWAYS, LOG_ERR, LOG_DEBUG
}
