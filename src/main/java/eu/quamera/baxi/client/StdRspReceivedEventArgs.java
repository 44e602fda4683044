/*
 * Carries no data; it only signals that a standard response frame arrived.
 */
package eu.quamera.baxi.client;

public class StdRspReceivedEventArgs {
}
