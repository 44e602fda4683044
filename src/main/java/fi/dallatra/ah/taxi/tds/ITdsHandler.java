/*
 * Callbacks for entering and leaving a station, and for accepting an order given as XML.
 */
package fi.dallatra.ah.taxi.tds;

public interface ITdsHandler 
{
	void tds_handleEnterStation(Poi station);
	void tds_handleLeaveStation();
	void tds_handleOrderAccept(String orderXml);
}
