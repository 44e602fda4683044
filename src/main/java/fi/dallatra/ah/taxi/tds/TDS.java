/*
 * Tracks where the car is against POIs and areas loaded from a cached locations XML file, and
 * tells the server which POI or area it takes orders in. start() loads the file, registers order
 * and status handlers on comm, then starts a thread that polls the position every five seconds.
 * That thread and the public setters both change the shared fields currentPoi, currentArea,
 * enteringStation, acceptingOrders and currentAreaSlot. Every server report goes through
 * sendAreaUpdateToServer, which picks what to send from those fields. stop() clears running, and
 * the thread exits after its current sleep.
 */
package fi.dallatra.ah.taxi.tds;

import android.content.Context;
import android.util.Log;

import fi.dallatra.ah.taxi.ApeLocationService;
import fi.dallatra.ah.taxi.AppGlobals;
import fi.dallatra.ah.taxi.comm.ApeComm;
import fi.dallatra.ah.taxi.comm.ApeCommException;
import fi.dallatra.ah.taxi.comm.IApeCommHandler;

import java.io.InputStream;
import java.io.StringReader;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/*
 * TDS: auton tila ajon ajaksi
 * Vapaa/varattu
 * POI/ Alue ID
 * Alueslotti
 */
public class TDS {
    public static final String ORDER_STATUS_DEFAULT         = "0";
    public static final String ORDER_STATUS_IN_CAR         = "1";
    public static final String ORDER_STATUS_WAITING         = "2";
    public static final String ORDER_STATUS_TRIPSTARTED     = "5";
    public static final String ORDER_STATUS_FINISHED        = "6";
    public static final String ORDER_STATUS_LATE            = "12";

    public static final String ORDER_STATUS_LIMO_STARTED    = "7";
    public static final String ORDER_STATUS_LIMO_AT_CUSTOMER= "8";

    /**
     * Shares the value "8" with the limo code, so a check against either constant matches the same
     * status.
     */
    public static final String ORDER_STATUS_AT_CUSTOMER     = ORDER_STATUS_LIMO_AT_CUSTOMER;

    public static final String ORDER_STATUS_MOBILE_PAYMENT  = "10";
    public static final String ORDER_STATUS_NO_SHOW         = "11";
    public static final String ORDER_STATUS_CANCELED        = "9";

    /**
     * Reservation codes are numbered apart from order codes, and "0" means waiting here but
     * default there, so values from the two sets must not be mixed.
     */
    public static final String RESERVATION_STATUS_WAITING       = "0";
    public static final String RESERVATION_STATUS_TRIPSTARTED   = "1";
    public static final String RESERVATION_STATUS_FINISHED      = "2";
    public static final String RESERVATION_STATUS_NO_SHOW         = "11";

    public static final String CUSTOMER_PERUTTU = "-1";
    public static final String CUSTOMER_VIRHE = "-2";
    public static final String CUSTOMER_TOIMITTAMATTA = "0";
    public static final String CUSTOMER_TOIMITETTU = "1";
    public static final String CUSTOMER_POIKKEAMA = "2";
    public static final String CUSTOMER_NOUDETTU = "3";

    /**
     * Integer car states sent with waypoints; leaveStation resets any state except CAR_OCCUPIED to
     * CAR_AVAILABLE.
     */
    public static final int CAR_AVAILABLE           =    0;
    public static final int CAR_OCCUPIED            =    1;
    public static final int CAR_KEEP_CURRENT        =    -1;
    public static final int CAR_IN_STATION          =    3;

    /**
     * XML aluetiedoille.
     */
    static final String LOCATIONS_XML_FILE = "locations.xml";
    public static final int LOCATION_AREA = 0;
    public static final int LOCATION_POI = 1;
    private int carState = CAR_AVAILABLE;
    private static final String TAG = "TDS";
    private ApeComm comm;
    private Context context;
    private Thread locatorThread = null;
    /**
     * Volatile because the locator thread reads it while start() and stop() write it from other
     * threads.
     */
    private volatile boolean running = false;
    /**
     * Stays true while a POI entry is in progress, so the locator does not call enterStation twice
     * for one visit; leaving or setEnterStation clears it.
     */
    private boolean enteringStation = false;
    private Area currentArea = null;
    private Poi currentPoi = null;
    private LocationsContainer locationsManager;
    /**
     * Filled from the aqslot element of a status reply and cleared on every area update, so a slot
     * from an earlier position is never shown.
     */
    private String currentAreaSlot = null;
    private boolean acceptingOrders = false;
    private XmlPullParserFactory xppfactory = null;
    /**
     * One parser reused for every status message; if creation failed it stays null, and each
     * status message then ends in the handler's logged error.
     */
    private XmlPullParser xpp;
    private boolean accepting02TaksiOrders = false;
    private boolean acceptingHotelOrders = false;
    private boolean acceptingAllOrders = false;
    private ITdsHandler tdsEventHandler = null;
    private Logger log = LogManager.getLogger("TDS");

    public TDS(Context context, ApeComm comm) {
        this.comm = comm;
        this.context = context;
        locationsManager = new LocationsContainer();
        // A parser failure is only printed, so the object is still built and usable apart from
        // status parsing.
        try {
            xppfactory = XmlPullParserFactory.newInstance();
            xppfactory.setNamespaceAware(false);
            xppfactory.setValidating(false);
            xpp = xppfactory.newPullParser();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
    }
    /**
     * Rekister&ouml;i TDS-tapahtumien k&auml;sittelij&auml;.
     * @param handler Implementatio Activityst&auml;.
     */
    public void setTdsEventHandler(ITdsHandler handler) {
        tdsEventHandler = handler;
    }


    /**
     * Locations are read before the thread starts so the first POI and area tests have data;
     * calling start again would launch a second locator thread.
     */
    public void start() {
        running = true;
        loadLocations();
        tdsOrderHandler();
        myStatusHandler();
        log.debug("TDS initialized.");
        runLocatorThread();
    }
    /**
     * Pyyd&auml; palvelimelta alueiden XML ja lataa alueet p&auml;ivityksen
     * saavuttua.
     */
    public void fetchLocations() {
        // Replaces any earlier update handler; the callback ignores the file name it gets and
        // reloads the fixed LOCATIONS_XML_FILE.
        comm.setLocationsUpdateHandler(new IApeCommHandler() {
            @Override
            public void handleLocationsUpdate(final String fileName) {
                TDS.this.log.debug("Locations update received: " + fileName);
                TDS.this.loadLocations();
            }
        });
        try {
            // A failed request is only logged, so the locations already loaded stay in use.
            comm.getLocationsXml(getLocationsVersion());
        } catch (Exception ex) {
            log.error("getLocationsXml",ex);
        }
    }

    /**
     * Any failure, such as a missing file or bad XML, only logs a warning and keeps the previous
     * data; the stream is closed even when parsing throws.
     */
    public void loadLocations() {
        try {
            InputStream is = context.openFileInput(LOCATIONS_XML_FILE);
            try {
                locationsManager.loadLocationsXml(is);
            } finally {
                is.close();
            }
            log.debug("Locations loaded: " + locationsManager.getNumPOIs() + " POIs, " + locationsManager.getNumAreas() + " areas");
        } catch (Exception ex) {
            log.warn("loadLocations: " + ex.getMessage());
        }
    }

    /**
     * Tarkistaa sijainnin 5 sekunnin v&auml;lein ja p&auml;ivitt&auml;&auml;
     * POI- ja aluetilan.
     */
    private void runLocatorThread() {
        locatorThread = new Thread(new Runnable() {
            @Override
            public void run() {
                Coordinate currentCoord;
                Poi poi;
                int loop = 0;
                TDS.this.log.debug("LocatorThread started");
                // The sleep comes first, so the first check happens five seconds after start, and
                // stop can take up to five seconds to end the thread.
                while (running == true) {
                    try {
                        Thread.sleep(5000);

                        loop++;

                        // Checked again after the sleep so a stop during the sleep skips the
                        // position test.
                        if (running) {
                            currentCoord = new Coordinate(
                                    ApeLocationService.latitude,
                                    ApeLocationService.longitude);
                            poi = locationsManager.runPoiTest(currentCoord);
                            // A POI counts only while orders are accepted; otherwise the car is
                            // treated as outside any POI, which also leaves a POI it was in.
                            if (poi != null && acceptingOrders) {
                                // Comparing ids means moving straight from one POI to another
                                // triggers a new entry, while staying in the same POI does
                                // nothing.
                                if (currentPoi == null || currentPoi.id != poi.id) {
                                    log.debug(String.format(
                                            "Enter POI: %s at range %.3f",
                                            poi.name,
                                            poi.resultRange));
                                    if (!enteringStation) {
                                        enteringStation = true;
                                        enterStation(poi);
                                    }
                                }
                            } else {
                                // check if we were inside previously poi
                                if (currentPoi != null) {
                                    leaveStation();
                                }
                                // eg. peruttu enterStation
                                if (enteringStation && tdsEventHandler != null) {
                                    tdsEventHandler.tds_handleLeaveStation();
                                }
                                enteringStation = false;
                            }
                            Area ar;
                            // The area test runs whether or not a POI matched, and only a change
                            // of area id reports anything; when no area matches, currentArea keeps
                            // its last value.
                            if ((ar = locationsManager.runAreaTest(currentCoord)) != null) {
                                if (currentArea == null
                                        || currentArea.getId() != ar.getId()) {
                                    enterArea(ar);
                                }
                            }
                            // Runs on passes 4, 8, 12 and so on, which requests the car's status
                            // about every 20 seconds.
                            if (loop % 4 == 0)
                                AppGlobals.Comm.get("apecomm0").getMyStatus();
                        } else {
                            break;
                        }
                    } catch (ApeCommException ex) {
                        Log.d(TAG, "runLocatorThread: " + ex.getMessage());
                    } catch (Exception ex) {
                        TDS.this.log.error("runLocatorThread: ", ex);
                    }
                }
                Log.d(TAG, "LocatorThread ends.");
            }
        });
        locatorThread.start();
    }

    /**
     * Saavu POIhin.
     */
    protected void enterStation(final Poi poi) {
        // The handler is notified first, then the entry completes at once through setEnterStation.
        Log.d(TAG, "enterStation? " + poi);
        if (tdsEventHandler != null) {
            tdsEventHandler.tds_handleEnterStation(poi);
        }
        // No station prompt for this fleet: the station is entered at once.
        setEnterStation(poi);
    }

    /**
     * Poistu POIsta.
     */
    protected void leaveStation() {
        // Clearing currentPoi first makes the area update below report the current area, or
        // nothing, instead of the POI.
        log.debug("Leave POI: " + currentPoi);
        currentPoi = null;
        enteringStation = false;
        if (getCarState() != CAR_OCCUPIED) {
            setCarState(CAR_AVAILABLE);
        }
        try {
            // Every registered connection gets the waypoint and position; any exception in this
            // block is dropped silently so the area update still runs.
            for (ApeComm comm : AppGlobals.Comm.values()) {
                comm.sendWaypoint(ApeLocationService.latitude, ApeLocationService.longitude,
                        ((AppGlobals.TDS != null? AppGlobals.TDS.getCarState():CAR_AVAILABLE)), ApeLocationService.currentSpeed, ApeLocationService.bearing);
                comm.sendRtIPOSG(ApeLocationService.latitude, ApeLocationService.longitude, ApeLocationService.currentSpeed, ApeLocationService.bearing);
            }
            Log.d("waypoint","waypoint sent. speed: " + ApeLocationService.currentSpeed + ", state: "+ AppGlobals.TDS.getCarState());
        } catch (Exception ignored) {
        }
        try {
            sendAreaUpdateToServer();
        } catch (Exception ex) {
            log.warn("leaveStation: " + ex.getMessage());
        }
    }

    /**
     * Saavu alueelle.
     *
     * @param newArea
     * @see Area
     */
    protected void enterArea(final Area newArea) throws ApeCommException {
        // Stored even when orders are not accepted, so a later setAcceptingOrders(true) reports
        // this area.
        currentArea = newArea;
        if (acceptingOrders) {
            log.debug("Enter Area: " + currentArea.getId() + " "
                    + currentArea.getName());
            sendAreaUpdateToServer();
        }
    }

    private void tdsOrderHandler() {
        // A received order turns off order acceptance, which also reports (0, 0) to the server,
        // before the handler sees the XML.
        comm.setTdsOrderHandler(new IApeCommHandler() {
            @Override
            public void handleTdsOrder(String xml) {
                TDS.this.log.debug(xml);
                setAcceptingOrders(false);
                if (tdsEventHandler != null) {
                    tdsEventHandler.tds_handleOrderAccept(xml);
                }
            }
        });
    }

    private void myStatusHandler() {
        comm.setMyStatusHandler(new IApeCommHandler() {
            @Override
            public void handleMyStatus(String xml) {
                // Scans start tags only; nextText moves the parser to the matching end tag, so
                // next() carries on after it. For example, a reply of <s><aqslot>3</aqslot></s>
                // sets currentAreaSlot to "3".
                try {
                    StringReader rdr = new StringReader(xml);
                    xpp.setInput(rdr);
                    int eventType = xpp.getEventType();
                    while (eventType != XmlPullParser.END_DOCUMENT) {
                        if (eventType == XmlPullParser.START_TAG && xpp.getName().equals("aqslot")) {
                            currentAreaSlot = xpp.nextText();
                            Log.d(TAG, "aq slot: " + currentAreaSlot);
                        } else if (eventType == XmlPullParser.START_TAG && xpp.getName().equals("locationName")) {
                            Log.d(TAG, "locname: " + xpp.nextText());
                        }
                        eventType = xpp.next();
                    }
                    // Detaches the reader so the shared parser holds no input between messages.
                    xpp.setInput(null);
                    rdr.close();
                } catch (Exception ex) {
                    Log.e(TAG, "myStatusHandler error", ex);
                }
            }
        });
    }

    /**
     * Lopeta TDS. Lopettaa my&ouml;s locationin.
     */
    public void stop() {
        // Only the order handler is removed; the status and locations handlers stay registered on
        // comm.
        comm.setTdsOrderHandler(null);
        running = false;
        tdsEventHandler = null;
        log.debug("TDS stopped.");
    }

    /**
     * Onko locations ladattu ja jasennetty onnistuneesti.
     *
     * @return tosi jos on
     */
    public boolean isLocationsReady() {
        return locationsManager.isLocationsReady();
    }

    /**
     * Nykyisen sijainnin nimi n&auml;ytett&auml;v&auml;ksi:
     * <ol>
     * <li>Joko POI tai alue</li>
     * <li>Et&auml;isyys</li>
     * <li>Alueen slotti</li>
     * </ol>
     *
     * @return sijainnin teksti
     */
    public String getCurrentLocationName() {
        // A POI takes priority over an area. rangeTo is scaled by 1000 and truncated, so 0.2345
        // gives "Name (234 m)", and with a slot of 3 while accepting, the result is "Name (234 m),
        // 3.".
        String curLoc = null;
        int meters;
        if (currentPoi != null) {
            meters = (int) (currentPoi.rangeTo(new Coordinate(
                    ApeLocationService.latitude,
                    ApeLocationService.longitude)) * 1000);
            curLoc = String.format("%s (%d m)", currentPoi.name, meters);
        } else if (currentArea != null) {
            curLoc = currentArea.name;
        } else {
            curLoc = "Ei alueella";
        }
        if (acceptingOrders && (currentAreaSlot != null)) {
            return String.format("%s, %s.", curLoc, currentAreaSlot);
        }
        return curLoc;
    }

    /**
     * Onko 0-2 Taksi tilauksia k&auml;sittelevien taksien joukossa.
     *
     * @param Accept tosi jos k&auml;sittelee
     * @throws ApeCommException Jos yhteys katkeaa
     * @see ApeComm#sendAccept02Taksi(boolean)
     */
    public void setAccepting02Taksi(boolean Accept) throws ApeCommException {
        // The flag changes only after the send succeeds, so a failed send leaves the old value.
        AppGlobals.Comm.get("apecomm0").sendAccept02Taksi(Accept);
        accepting02TaksiOrders = Accept;
    }

    /**
     * Onko hotellitilauksia k&auml;sittelev&auml;ss&auml; ryhm&auml;ss&auml;.
     *
     * @param Accept tosi jos k&auml;sittelee
     * @throws ApeCommException Jos yhteys katkeaa
     * @see ApeComm#sendAcceptHotels(boolean)
     */

    public void setAcceptingHotel(boolean Accept) throws ApeCommException {
        // Same order as setAccepting02Taksi: the flag changes only if the send does not throw.
        AppGlobals.Comm.get("apecomm0").sendAcceptHotels(Accept);
        acceptingHotelOrders = Accept;
    }

    /**
     * Only a local flag; no message goes to the server.
     */
    public void setAcceptingAllOrders(boolean acceptingAll) {
        acceptingAllOrders = acceptingAll;
    }

    public boolean isAcceptingAllOrders() {
        return acceptingAllOrders;
    }

    public boolean isAcceptingOrders() {
        return acceptingOrders;
    }

    public boolean isAccepting02TaksiOrders() {
        return accepting02TaksiOrders;
    }

    public boolean isAcceptingHotelOrders() {
        return acceptingHotelOrders;
    }


    /**
     * The flag is set before the send, so a failed send is logged and the flag still keeps the new
     * value.
     */
    public void setAcceptingOrders(boolean accepting) {
        try {
            acceptingOrders = accepting;
            sendAreaUpdateToServer();
        } catch (Exception ex) {
            log.error("setAcceptingOrders", ex);
        }
    }

    /**
     * Not accepting sends (0, 0); otherwise a POI sends (poiId, 0) and, failing that, an area
     * sends (0, areaId). If orders are accepted but neither is known, nothing is sent, though the
     * slot is still cleared.
     */
    public void sendAreaUpdateToServer() throws ApeCommException {
        this.currentAreaSlot = null;

        if (!acceptingOrders) {
            AppGlobals.Comm.get("apecomm0").sendAcceptTds(0, 0);
        } else {
            if (currentPoi != null) {
                AppGlobals.Comm.get("apecomm0").sendAcceptTds(currentPoi.id, 0);
            } else if (currentArea != null) {
                AppGlobals.Comm.get("apecomm0").sendAcceptTds(0, currentArea.getId());
            }
        }
    }

    /**
     * Hae alueiden tietojen versiotunnus.
     *
     * @return Datan versio
     */
    public String getLocationsVersion() {
        return locationsManager.getVersionString();
    }

    /**
     * Clearing enteringStation and storing the POI makes the next locator pass see the same id and
     * skip re-entry; a failed report is only logged.
     */
    public void setEnterStation(Poi poi) {
        enteringStation = false;
        log.debug("enterStation? answer: " + poi);
        currentPoi = poi;
        try {
            sendAreaUpdateToServer();
        } catch (Exception ex) {
            log.error("setEnterStation: " + ex.getMessage());
        }
    }

    /*
        Method sets car state.
     */
    public void setCarState(int carState) {
        // The value is not checked against the CAR_ constants.
        this.carState = carState;
    }

    /*
    Method returns car state.
     */
    public int getCarState() {
        return carState;
    }
}
