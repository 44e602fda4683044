/*
 * Base for event callbacks, with one method per event kind, each taking its payload as strings,
 * numbers or a split parameter array. Every method has an empty body, so a subclass overrides only
 * the events it cares about and calls for the rest do nothing. Being abstract, the class can only
 * be used through a subclass, even an empty anonymous one.
 */
package fi.dallatra.ah.taxi.comm;

/**
 * Abstract class for communications callback handlers
 */
public abstract class IApeCommHandler {
  public void handleTmcp(final String cmd, String[] params) { }
  public void handleIMsg(boolean needACK, String dispatcher_uid, String senderName, String text) { }
  public void handleTdsOrder(String xmlData) { }
  public void handleFILE_GET(String xmlData) { }
  public void handleOpenOrders(String xmlData) { }
  public void handlePreOrders(String xmlData) { }
  public void handleStationInfo(String xmlData) { }
  public void handleBulletins(String xmlData) { }
  public void handlePhoneBook(String xmlData) { }
  public void handleAccountReport(String xmlData) { }
  public void handleFeeTable(String xmlData) { }
  public void handleLocationsUpdate(String filename) { }
  public void handleAppVersionUpdate(int versio, String url) { }
  public void handleGetOrdersDigest(String xmlData) { }
  public void handleMyStatus(String xmlData) { }
  public void handleSQLiteUpdateCSV(String filename, boolean isDelta) { }
  public void handleChangeUpdateSqlite(String filename) { }
  public void handleGetReceipt(String travelid, float amount) { }
  public void handleFuelReport(String data) { }
  public void handleVCardInfo(String data) { }
  public void handleOrderRelease(String data) { }
  public void handleOrderRemove(String data) { }
  public void handleOrderOfferedRemove(String data) { }
  public void handleKalustoFeaturesHandler(String data) { }
  public void handleLatestTravels(String data) { }
  public void handleLatestReceipts(String data) { }
  /**
   * Gets the parameter array as is rather than named values, so an override must know each
   * position.
   */
  public void handleMobilePayment(String[] params) { }
  public void handleMobilePaymentCancel(String uuid) { }
  public void handleUpdateReservationsREST() { }
}
