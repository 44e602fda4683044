/*
 * Serializable holder of public fields for one route point: its type, address and info texts,
 * coordinates kept as strings, distances, destination and customer details, and actual-visit
 * state; it has no behaviour, so callers set and read the fields directly.
 */
package fi.dallatra.ah.taxi.tds;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape; adding or changing a
 * field makes earlier serialized forms unreadable.
 */
public class RoutePoint implements Serializable {

	public int routePointType;


    public String id;

    public String time;

    public String street;

    public String city;

    public String info;
    
    public String superInfo;

    public String lat;

    public String lon;

    public ArrayList<Integer> samePointIds;

    public float totalKms;
    public float startKms;
    public boolean inPOI;

    public String destination;
    
    public String destinationPhone;
    
    public String destinationExportId;

    public String destinationTime = "";
    
    /**
     * These defaults mark unset values: destinationTime starts empty and destinationPosition
     * starts at -1 rather than 0.
     */
    public int destinationPosition = -1;

    public String customerName;
    
    public String phone;
    
    public String phone2;

    public String customerId;


    public String errorMessage;

    public int pointCount = 0;

	public float distanceTo;


    public String changeInfo;
    public String pointState;
    public String actualLat;
    public String actualLon;
    public String actualTime;
    public String actualBrief;
    public String actualStartTime;
    public String actualStopTime;
    public boolean changed;

    public String exportId;

    public String exportSystemId;

}
