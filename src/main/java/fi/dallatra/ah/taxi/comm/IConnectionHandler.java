package fi.dallatra.ah.taxi.comm;

/**
 * One callback covers both connecting and disconnecting; statusOk tells them apart.
 */
public interface IConnectionHandler {
  /**
   * Connection status event
   * @param statusOk Connected or disconnected
   * @param message Status message
   */
  public void connectionEvent(final boolean statusOk, final String message);
}
