/*
 * Wraps one route point as a map cluster item with its display order, and reads the point's fields
 * for markers and info windows.
 */
package fi.dallatra.ah.taxi;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

import fi.dallatra.ah.taxi.tds.RoutePoint;
import fi.dallatra.ah.taxi.util.ApeFormat;

import java.text.ParseException;

public class MapItem implements ClusterItem {

    private RoutePoint rp;
    private int order;

    public MapItem(int index, RoutePoint _rp) {
        order = index;
        rp = _rp;

    }
    @Override
    public LatLng getPosition() {
        // Builds a new LatLng on every call from the point's stored coordinates.
        return new LatLng(Double.valueOf(rp.lat),Double.valueOf(rp.lon));
    }
    public int getOrder(){
        return order;
    }
    public String getName(){
        return rp.customerName;
    }
    public String getTime(){
        try {
            // Parses with the SQL date-time pattern and reformats with the clock pattern; on
            // ParseException it returns null, which callers that concatenate the time print as
            // "null".
            return ApeFormat.clockFormat().format(ApeFormat.sqlDateTimeFormat().parse(rp.time));
        } catch (ParseException e2) {
            e2.printStackTrace();
            return null;
        }
     }
    public String getAddress(){
        return rp.street + ", " + rp.city;
    }
    public String getInfo(){
        return rp.info;
    }
    public String getState(){
        return rp.pointState;
    }
    public int getType(){
        return rp.routePointType;
    }
}
