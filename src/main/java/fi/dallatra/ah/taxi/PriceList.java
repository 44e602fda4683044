/*
 * Loads price data from a DOM document into priceGroups. There is one PriceGroup per priceGroup
 * element, with one PassengerType per vehicleType element inside it. Each PassengerType maps the
 * ids of its price elements to their numeric text.
 */
package fi.dallatra.ah.taxi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class PriceList {

    private static final String SECTOR_KUNTA = "Kunta+yks.";
    private static final String SECTOR_TIEHALLINTO = "Matkahuolto";

    class PriceGroup {
        String id;
        ArrayList<PassengerType> passengerTypes;
    }

    class PassengerType {
        String id;
        Map<String,Float> prices;
    }

    ArrayList<PriceGroup> priceGroups = new ArrayList<PriceGroup>();

    public void load(Document doc) {
        NodeList nl = doc.getElementsByTagName("priceGroup");
        PriceGroup pg;
        PassengerType pt;
        // getElementsByTagName searches all descendants, so matching elements are found at any
        // depth. Each call of load appends to priceGroups rather than replacing it.
        for(int i=0; i<nl.getLength(); i++) {
            pg = new PriceGroup();
            pg.passengerTypes = new ArrayList<PassengerType>();
            Element e = (Element) nl.item(i);
            pg.id = e.getAttribute("id");
            NodeList types = e.getElementsByTagName("vehicleType");
            for(int j=0; j<types.getLength(); j++) {
                Element ee = (Element) types.item(j);
                NodeList prices = ee.getElementsByTagName("price");
                pt = new PassengerType();
                pt.id = ee.getAttribute("id");
                pt.prices = new HashMap<String, Float>();
                for(int k=0; k<prices.getLength(); k++) {
                    Element eee = (Element) prices.item(k);
                    // A repeated price id overwrites the earlier value. Text that is not a number
                    // makes Float.valueOf throw NumberFormatException, which stops loading.
                    pt.prices.put(eee.getAttribute("id"), Float.valueOf(prices.item(k).getTextContent()));
                }
                pg.passengerTypes.add(pt);
            }
            priceGroups.add(pg);
        }

    }



}
