/*
 * Carries no data; it is fired when a send data frame reports TERMINAL_READY.
 */
package eu.quamera.baxi.client;

public class TerminalReadyEventArgs {
}
