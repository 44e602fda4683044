/*
 * Carries no data; the terminal values are read from BaxiCtrl's getters instead.
 */
package eu.quamera.baxi.client;

public class TLDReceivedEventArgs {
}
