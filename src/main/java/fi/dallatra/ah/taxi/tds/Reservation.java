/*
 * Builds Reservation objects from two sources and keeps them in step with the local SQLite store.
 * storageOrdersToReservations reads each stored "order_" XML document through AppGlobals.AFS and
 * maps its tags onto a fresh Reservation, deriving the limousine flags from extraFlags. loadCursor
 * fills an instance from a vehicle_reservations cursor row, loads its route points with cached
 * coordinates and destination details, and then links each point to its destination and counts
 * shared stops. setState and checkIfInDatabase write and query the same tables by export system
 * id, and compare logs and reports field-level differences between two reservations.
 */
package fi.dallatra.ah.taxi.tds;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import fi.dallatra.ah.taxi.AppGlobals;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;

/**
 * A Serializable data holder whose public fields the loaders below fill directly. Nothing here
 * validates them, so callers must allow for null in any field that the chosen source does not set.
 */
public class Reservation implements Serializable
{
    public static final int AH_NEW_FEETABLE = 1;
    public static final String AH_NEW_FEETABLE_SUFFIX = "_uusi";
    /**
     * These are extraFlags codes. storageOrderToReservation maps the three _HOURLY codes to an
     * hourly limo drive and the three _P2P codes to a point-to-point limo drive.
     */
    public static final int LIMO_E_P2P = 20;
    public static final int LIMO_E_HOURLY = 21;
    public static final int LIMO_S_P2P = 22;
    public static final int LIMO_S_HOURLY = 23;
    public static final int LIMO_VITO_P2P = 24;
    public static final int LIMO_VITO_HOURLY = 25;

    public String id;
    public String exportSystemId;
    public String dueDate;
    public String area;
    /**
     * This starts as "" rather than null because loadCursor copies in a route point's street only
     * while address still equals "".
     */
    public String address = "";
    public String customerId;
    public String customerName;
    public String customerPhone;
    public String customerCount;
    public String customerEmail;
    public String info = "";
    public String selite;
    public String infoStart;
    public String infoEnd;
    /**
     * Parsed from SOPIMUS_HINTA with Float.parseFloat in the XML path, or read from
     * reservations_price in the cursor path.
     */
    public float contractPrice;
    public float discount;
    /**
     * Read from STATE or reservations_state; setState changes only the database row and leaves
     * this field as it was.
     */
    public String state;
    /**
     * True for any LASKUTUS text except "0", or for a nonzero reservations_billing_allowed column.
     */
    public boolean billing;
    /**
     * False for orders mapped from XML and true for reservations loaded through loadCursor.
     */
    public boolean listType;
    public boolean ruokakuljetus = false; // Tieto että onko tämä ruokakuljetus tai ei

    /**
     * loadCursor replaces this with a new list ordered by routepoints_order; the XML path leaves
     * it null.
     */
    public ArrayList<RoutePoint> routePoints;
    public ArrayList<ArrayList<RoutePoint>> groupedRoutePoints;
    public ArrayList<RoutePoint> originalRoutePoints;

    /**
     * Only loadCursor sets these, from the reservations_data_extra1 to reservations_data_extra4
     * columns.
     */
    public String dataExtra1,dataExtra2,dataExtra3,dataExtra4;

    public String sent;
    public String actualKms;
    public String startTime;
    public String endTime;
    public String name;
    /**
     * True only when the ENNAKKO text is exactly "1"; "0", "true" or an empty string all give
     * false.
     */
    public boolean preOrder;
    /**
     * Set to true only when loadCursor receives a non-null cursor.
     */
    public boolean isReservationType = false;

    /**
     * "0" until LAHTO_LATITUDE or LAHTO_LONGITUDE overwrites it; compare checks these as text, so
     * "0" and "0.0" count as different.
     */
    public String startLat = "0";
    public String startLon = "0";

    /**
     * These keep "0" when the KOHDE_LATITUDE or KOHDE_LONGITUDE tag is absent, but become "" when
     * the tag is present and empty.
     */
    public String endLat = "0";
    public String endLon = "0";

    /**
     * Defaults to "apecomm0" when the XML has no _APECOMM element; in the cursor path it is read
     * from the apecomm column.
     */
    public String apecomm;
    public int extraFlags = 0;
    /**
     * Set to 0 explicitly when COMPANY_REA is missing or empty, so an XML-loaded order never keeps
     * an earlier value.
     */
    public float companyDiscount = 0;
    public int vip = 0;


    public double limoReservedKm = 0;
    public double limoReservedHours = 0;
    /**
     * Derived only from extraFlags in storageOrderToReservation. limoHourly is assigned only for
     * the six limo codes and otherwise keeps its default of false.
     */
    public boolean limoDrive;   // Nämä 2 määrittää voidaanko ajella tämä
    public boolean limoHourly;
    public boolean limoExtraParReceived = false;
    public double limoDriversPrice;

    /**
     * Falls back to 0 when FEETABLE_TAG is absent or its text is not an integer.
     */
    public int feetableTag = 0;
    /**
     * compare checks this only when both sides are nonzero, so 0 counts as "not set".
     */
    public float drivers_price;
    public int billing_account_id;
    public int order_group_id;
    public int order_group_order;
    public String flight_number = "";
    public String payment_type = "";
    public String drivers_info = "";
    public int price_list_id;

    public int passenger_id;
    public String passenger_first_name = "";
    public String passenger_last_name = "";
    public String passenger_phone = "";
    public String passenger_email;

    public String destination_address = "";

    public int autoTyyppiId;

    public int kesto = 0;

    /**
     * -1 is kept when VAT_TYPE_ID is absent or empty; any other value is the parsed integer.
     */
    public int vat_type_id =-1;

    /**
     * Filled only from XML. Each is false when its tag is absent, empty or "0", and true for any
     * other text.
     */
    public boolean confirmation_sms_customer,confirmation_sms_passenger,confirmation_email_customer,confirmation_email_passenger,drivers_info_sms_customer,drivers_info_sms_passenger,post_report_customer,post_report_passenger;

    public String passenger_company_info, customer_company_info;

    /**
     * Fetches the names listed for the "order_" prefix, opens each as an XML document and converts
     * it. An exception while opening or mapping one entry is printed and that entry is left out,
     * so the list holds only orders that converted in full, in the order of the returned name
     * array. An empty array gives an empty list.
     */
    public static List<Reservation> storageOrdersToReservations()
    {
        List<Reservation> reservations = new ArrayList<>();
        String files[] = AppGlobals.AFS.storageListFiles("order_");
        for (int i = 0; i < files.length; i++)
        {
            try
            {
                Document doc = AppGlobals.AFS.storageOpenXmlFile(files[i]);

                Reservation r = storageOrderToReservation(doc);
                reservations.add(r);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        return reservations;
    }

    /**
     * Maps one order document onto a new Reservation. getElementsByTagName searches the whole
     * document, so each value comes from the first element with that tag in document order. Tags
     * read with an unguarded item(0) are required: ID, DUEDATE, ALUE, OSOITE, the CUST_ fields,
     * SOPIMUS_HINTA, STATE, LASKUTUS, TUNNISTE, ENNAKKO, LAHTO_ coordinates, EXTRAFLAGS and VIP.
     * If one is missing, item(0) returns null and the call throws, and the caller skips that
     * document. Optional tags are checked with getLength, and most also for non-empty text.
     */
    private static Reservation storageOrderToReservation(Document doc)
    {
        Reservation r = new Reservation();
        r.id = doc.getElementsByTagName("ID").item(0).getTextContent();
        // Always "" here because no tag supplies it, so a database lookup keyed on it matches only
        // rows whose export id is empty.
        r.exportSystemId = "";
        r.dueDate = doc.getElementsByTagName("DUEDATE").item(0).getTextContent();
        r.area = doc.getElementsByTagName("ALUE").item(0).getTextContent();
        r.address = doc.getElementsByTagName("OSOITE").item(0).getTextContent();
        r.customerName = doc.getElementsByTagName("CUST_NAME").item(0).getTextContent();
        r.customerPhone = doc.getElementsByTagName("CUST_PHONE").item(0).getTextContent();
        r.customerCount = doc.getElementsByTagName("CUSTOMERCOUNT").item(0).getTextContent();
        r.customerEmail = doc.getElementsByTagName("CUST_EMAIL").item(0).getTextContent();
        // info takes the SELITE tag while selite takes TUNNISTE, so field names and tag names do
        // not line up.
        r.info = doc.getElementsByTagName("SELITE").item(0).getTextContent();
        r.customerId = doc.getElementsByTagName("CUST_ID").item(0).getTextContent();

        // parseFloat throws on empty or non-numeric text, which makes the caller skip the whole
        // order.
        r.contractPrice = Float.parseFloat(doc.getElementsByTagName("SOPIMUS_HINTA").item(0).getTextContent());
        r.state = doc.getElementsByTagName("STATE").item(0).getTextContent();
        // For example, "1" or "2" gives true, and an empty string also gives true; only the exact
        // text "0" gives false.
        r.billing = !doc.getElementsByTagName("LASKUTUS").item(0).getTextContent().equals("0");
        r.selite = doc.getElementsByTagName("TUNNISTE").item(0).getTextContent();

        // Only the presence of the tag is checked, so an empty _APE_DISCOUNT makes Float.valueOf
        // throw and the order is skipped. When the tag is absent, discount stays 0.
        if (doc.getElementsByTagName("_APE_DISCOUNT").getLength() > 0)
            r.discount = Float.valueOf(doc.getElementsByTagName("_APE_DISCOUNT").item(0).getTextContent());

        r.listType = false;

        r.preOrder = doc.getElementsByTagName("ENNAKKO").item(0).getTextContent().equals("1");

        r.startLat = doc.getElementsByTagName("LAHTO_LATITUDE").item(0).getTextContent();
        r.startLon = doc.getElementsByTagName("LAHTO_LONGITUDE").item(0).getTextContent();

        // passenger_id stays 0 when PASSENGER is missing or empty; non-numeric text throws and
        // drops the order.
        if (doc.getElementsByTagName("PASSENGER").getLength() > 0)
        {
            if (!doc.getElementsByTagName("PASSENGER").item(0).getTextContent().isEmpty())
                r.passenger_id = Integer.valueOf(doc.getElementsByTagName("PASSENGER").item(0).getTextContent());
        }

        // Every notification flag below follows the same pattern: an absent or empty tag leaves
        // false, "0" gives false, and any other text, such as "1", gives true.
        if (doc.getElementsByTagName("CONFIRMATION_SMS_CUSTOMER").getLength() > 0)
        {
            if (!doc.getElementsByTagName("CONFIRMATION_SMS_CUSTOMER").item(0).getTextContent().isEmpty())
            r.confirmation_sms_customer = !doc.getElementsByTagName("CONFIRMATION_SMS_CUSTOMER").item(0).getTextContent().equals("0");
        }
        if (doc.getElementsByTagName("CONFIRMATION_SMS_PASSENGER").getLength() > 0)
        {
            if (!doc.getElementsByTagName("CONFIRMATION_SMS_PASSENGER").item(0).getTextContent().isEmpty())
            r.confirmation_sms_passenger = !doc.getElementsByTagName("CONFIRMATION_SMS_PASSENGER").item(0).getTextContent().equals("0");
        }
        if (doc.getElementsByTagName("CONFIRMATION_EMAIL_CUSTOMER").getLength() > 0)
        {
            if (!doc.getElementsByTagName("CONFIRMATION_EMAIL_CUSTOMER").item(0).getTextContent().isEmpty())
            r.confirmation_email_customer = !doc.getElementsByTagName("CONFIRMATION_EMAIL_CUSTOMER").item(0).getTextContent().equals("0");
        }
        if (doc.getElementsByTagName("CONFIRMATION_EMAIL_PASSENGER").getLength() > 0)
        {
            if (!doc.getElementsByTagName("CONFIRMATION_EMAIL_PASSENGER").item(0).getTextContent().isEmpty())
            r.confirmation_email_passenger = !doc.getElementsByTagName("CONFIRMATION_EMAIL_PASSENGER").item(0).getTextContent().equals("0");
        }
        if (doc.getElementsByTagName("DRIVERS_INFO_SMS_CUSTOMER").getLength() > 0)
        {
            if (!doc.getElementsByTagName("DRIVERS_INFO_SMS_CUSTOMER").item(0).getTextContent().isEmpty())
            r.drivers_info_sms_customer = !doc.getElementsByTagName("DRIVERS_INFO_SMS_CUSTOMER").item(0).getTextContent().equals("0");        }

        if (doc.getElementsByTagName("DRIVERS_INFO_SMS_PASSENGER").getLength() > 0)
        {
            if (!doc.getElementsByTagName("DRIVERS_INFO_SMS_PASSENGER").item(0).getTextContent().isEmpty())
            r.drivers_info_sms_passenger = !doc.getElementsByTagName("DRIVERS_INFO_SMS_PASSENGER").item(0).getTextContent().equals("0");        }

        if (doc.getElementsByTagName("POST_REPORT_CUSTOMER").getLength() > 0)
        {
            if (!doc.getElementsByTagName("POST_REPORT_CUSTOMER").item(0).getTextContent().isEmpty())
            r.post_report_customer = !doc.getElementsByTagName("POST_REPORT_CUSTOMER").item(0).getTextContent().equals("0");
        }

        if (doc.getElementsByTagName("POST_REPORT_PASSENGER").getLength() > 0)
        {
            if (!doc.getElementsByTagName("POST_REPORT_PASSENGER").item(0).getTextContent().isEmpty())
            r.post_report_passenger = !doc.getElementsByTagName("POST_REPORT_PASSENGER").item(0).getTextContent().equals("0");        }

        // The passenger text fields keep their "" defaults when the tag is missing or empty;
        // passenger_email has no default and stays null.
        if (doc.getElementsByTagName("PASSENGER_PHONE").getLength() > 0)
        {
            if (!doc.getElementsByTagName("PASSENGER_PHONE").item(0).getTextContent().isEmpty())
          r.passenger_phone = doc.getElementsByTagName("PASSENGER_PHONE").item(0).getTextContent();
        }

        if (doc.getElementsByTagName("PASSENGER_EMAIL").getLength() > 0)
        {
            if (!doc.getElementsByTagName("PASSENGER_EMAIL").item(0).getTextContent().isEmpty())
            r.passenger_email = doc.getElementsByTagName("PASSENGER_EMAIL").item(0).getTextContent();
        }

        if (doc.getElementsByTagName("PASSENGER_FIRST_NAME").getLength() > 0)
        {
            if (!doc.getElementsByTagName("PASSENGER_FIRST_NAME").item(0).getTextContent().isEmpty())
            r.passenger_first_name = doc.getElementsByTagName("PASSENGER_FIRST_NAME").item(0).getTextContent();
        }

        if (doc.getElementsByTagName("PASSENGER_LAST_NAME").getLength() > 0)
        {
            if (!doc.getElementsByTagName("PASSENGER_LAST_NAME").item(0).getTextContent().isEmpty())
            r.passenger_last_name = doc.getElementsByTagName("PASSENGER_LAST_NAME").item(0).getTextContent();
        }

        // Unlike FEETABLE_TAG, the numeric tags from here on are not parsed under a local try, so
        // bad text drops the whole order instead of falling back to 0.
        if (doc.getElementsByTagName("DRIVERS_PRICE").getLength() > 0)
        {
            if (!doc.getElementsByTagName("DRIVERS_PRICE").item(0).getTextContent().isEmpty())
            r.drivers_price = Float.parseFloat(doc.getElementsByTagName("DRIVERS_PRICE").item(0).getTextContent());
        }

        if (doc.getElementsByTagName("BILLING_ACCOUNT").getLength() > 0)
        {
            if (!doc.getElementsByTagName("BILLING_ACCOUNT").item(0).getTextContent().isEmpty())
            r.billing_account_id = Integer.valueOf(doc.getElementsByTagName("BILLING_ACCOUNT").item(0).getTextContent());
        }

        if (doc.getElementsByTagName("FLIGHT_NUMBER").getLength() > 0)
        {
            if (!doc.getElementsByTagName("FLIGHT_NUMBER").item(0).getTextContent().isEmpty())
            r.flight_number = doc.getElementsByTagName("FLIGHT_NUMBER").item(0).getTextContent();
        }

        if (doc.getElementsByTagName("PAYMENT_TYPE").getLength() > 0)
        {
            if (!doc.getElementsByTagName("PAYMENT_TYPE").item(0).getTextContent().isEmpty())
            r.payment_type = doc.getElementsByTagName("PAYMENT_TYPE").item(0).getTextContent();
        }

        if (doc.getElementsByTagName("DRIVERS_INFO").getLength() > 0)
        {
            if (!doc.getElementsByTagName("DRIVERS_INFO").item(0).getTextContent().isEmpty())
            r.drivers_info = doc.getElementsByTagName("DRIVERS_INFO").item(0).getTextContent();
        }

        if (doc.getElementsByTagName("AUTOTYYPPI").getLength() > 0)
        {
            if (!doc.getElementsByTagName("AUTOTYYPPI").item(0).getTextContent().isEmpty())
            r.autoTyyppiId = Integer.valueOf(doc.getElementsByTagName("AUTOTYYPPI").item(0).getTextContent());
        }

        // order_group_order and order_group_id both stay 0 when their tags are absent or empty.
        if (doc.getElementsByTagName("ORDER_GROUP_ORDER").getLength() > 0)
        {
            if (!doc.getElementsByTagName("ORDER_GROUP_ORDER").item(0).getTextContent().isEmpty())
            r.order_group_order = Integer.valueOf(doc.getElementsByTagName("ORDER_GROUP_ORDER").item(0).getTextContent());
        }

        if (doc.getElementsByTagName("ORDER_GROUP").getLength() > 0)
        {
            if (!doc.getElementsByTagName("ORDER_GROUP").item(0).getTextContent().isEmpty())
            r.order_group_id = Integer.valueOf(doc.getElementsByTagName("ORDER_GROUP").item(0).getTextContent());
        }


        // destination_address keeps "" when KOHDE_OSOITE is absent, which compare treats as a real
        // value and not as missing.
        if (doc.getElementsByTagName("KOHDE_OSOITE").getLength() > 0)
        {
            if (!doc.getElementsByTagName("KOHDE_OSOITE").item(0).getTextContent().isEmpty())
            r.destination_address = doc.getElementsByTagName("KOHDE_OSOITE").item(0).getTextContent();
        }

        if (doc.getElementsByTagName("PASSENGER_COMPANY_INFO").getLength() > 0)
        {
            if (!doc.getElementsByTagName("PASSENGER_COMPANY_INFO").item(0).getTextContent().isEmpty())
            r.passenger_company_info = doc.getElementsByTagName("PASSENGER_COMPANY_INFO").item(0).getTextContent();
        }
        if (doc.getElementsByTagName("CUSTOMER_COMPANY_INFO").getLength() > 0)
        {
            if (!doc.getElementsByTagName("CUSTOMER_COMPANY_INFO").item(0).getTextContent().isEmpty())
            r.customer_company_info = doc.getElementsByTagName("CUSTOMER_COMPANY_INFO").item(0).getTextContent();
        }

        if (doc.getElementsByTagName("PRICELIST_ID").getLength() > 0)
        {
            if (!doc.getElementsByTagName("PRICELIST_ID").item(0).getTextContent().isEmpty())
                r.price_list_id =Integer.parseInt(doc.getElementsByTagName("PRICELIST_ID").item(0).getTextContent());
        }

        // Only presence is checked for the destination coordinates, so an empty tag stores "" in
        // place of the "0" default.
        if (doc.getElementsByTagName("KOHDE_LATITUDE").getLength()>0)
                r.endLat = doc.getElementsByTagName("KOHDE_LATITUDE").item(0).getTextContent();
        if (doc.getElementsByTagName("KOHDE_LONGITUDE").getLength()>0)
            r.endLon = doc.getElementsByTagName("KOHDE_LONGITUDE").item(0).getTextContent();

        if (doc.getElementsByTagName("VAT_TYPE_ID").getLength()>0)
        {
                if (!doc.getElementsByTagName("VAT_TYPE_ID").item(0).getTextContent().isEmpty())
                   r.vat_type_id = Integer.parseInt(doc.getElementsByTagName("VAT_TYPE_ID").item(0).getTextContent());
        }

        // _APECOMM is taken as-is, even when empty; "apecomm0" is used only when the element is
        // absent.
        if (doc.getElementsByTagName("_APECOMM").getLength() > 0)
              r.apecomm = doc.getElementsByTagName("_APECOMM").item(0).getTextContent();
        else r.apecomm = "apecomm0";

        // Both else branches assign 0, so the result is 0 whether the tag is missing or empty.
        if (doc.getElementsByTagName("COMPANY_REA").getLength() > 0)
        {
            if (!doc.getElementsByTagName("COMPANY_REA").item(0).getTextContent().isEmpty())
                r.companyDiscount = Float.valueOf(doc.getElementsByTagName("COMPANY_REA").item(0).getTextContent());
            else r.companyDiscount = (float) 0.0;
        }
        else r.companyDiscount = (float) 0.0;

        // EXTRAFLAGS and VIP are required and must be integer text; otherwise the order is
        // skipped.
        r.extraFlags = Integer.valueOf(doc.getElementsByTagName("EXTRAFLAGS").item(0).getTextContent());
        r.vip = Integer.valueOf(doc.getElementsByTagName("VIP").item(0).getTextContent());

        // A parse failure is caught here and gives 0, so a bad FEETABLE_TAG does not drop the
        // order.
        if (doc.getElementsByTagName("FEETABLE_TAG").getLength() > 0)
        {
            try
            {
                r.feetableTag = Integer.valueOf(doc.getElementsByTagName("FEETABLE_TAG").item(0).getTextContent());
            }
            catch(Exception e)
            {
                r.feetableTag = 0;
            }
        }

        // For example, extraFlags 21 gives limoDrive true and limoHourly true, 24 gives limoDrive
        // true and limoHourly false, and 0 gives limoDrive false.
        switch (r.extraFlags)
        {
            case LIMO_E_HOURLY:                 // Limusiiniajot
            case LIMO_S_HOURLY:
            case LIMO_VITO_HOURLY:
            {
                r.limoDrive = true;
                r.limoHourly = true;
                break;
            }

            case LIMO_E_P2P:
            case LIMO_S_P2P:
            case LIMO_VITO_P2P:
            {
                r.limoDrive = true;
                r.limoHourly = false;
                break;
            }

            // The default case does not touch limoHourly, which on a new instance is still false.
            default:
            {
                r.limoDrive = false;
            }
        }

        return r;
    }

    /**
     * Fills this instance from the cursor's current row, then reloads its route points keyed on
     * exportSystemId. The caller keeps ownership of fromCursor, which is not moved or closed here.
     * When fromCursor is null, the header fields stay as they were and only the route points are
     * reloaded, using whatever exportSystemId the object already holds. Route points are read from
     * the database returned by AppGlobals.Database.
     */
    public void loadCursor(Cursor fromCursor)
    {
        SQLiteDatabase db = AppGlobals.Database.getDatabase();
        Cursor cRoutePoints;
        // A new list on each call, so loading twice does not append the same points again.
        routePoints = new ArrayList<>();

        if(fromCursor != null)
        {
            isReservationType = true;

            // id, area and name all come from the reservations_name column.
            id = fromCursor.getString(fromCursor.getColumnIndex("reservations_name"));
            exportSystemId = fromCursor.getString(fromCursor.getColumnIndex("reservations_export_system_id"));
            Log.d("Reservation", "LoadReservation from cursor: " + exportSystemId);

            // dueDate takes reservations_starttime, while the startTime field is left untouched
            // here.
            dueDate = fromCursor.getString(fromCursor.getColumnIndex("reservations_starttime"));
            area = fromCursor.getString(fromCursor.getColumnIndex("reservations_name"));
            contractPrice = fromCursor.getFloat(fromCursor.getColumnIndex("reservations_price"));
            state = fromCursor.getString(fromCursor.getColumnIndex("reservations_state"));
            billing = fromCursor.getInt(fromCursor.getColumnIndex("reservations_billing_allowed")) != 0;
            listType = true;
            // Reset to 0 because the cursor row carries no discount column that is read here.
            discount = 0f;
            dataExtra1 = fromCursor.getString(fromCursor.getColumnIndex("reservations_data_extra1"));
            dataExtra2 = fromCursor.getString(fromCursor.getColumnIndex("reservations_data_extra2"));
            dataExtra3 = fromCursor.getString(fromCursor.getColumnIndex("reservations_data_extra3"));
            dataExtra4 = fromCursor.getString(fromCursor.getColumnIndex("reservations_data_extra4"));
            endTime = fromCursor.getString(fromCursor.getColumnIndex("reservations_endtime"));
            name = fromCursor.getString(fromCursor.getColumnIndex("reservations_name"));

            apecomm = fromCursor.getString(fromCursor.getColumnIndex("apecomm"));
        }

        // The LEFT JOIN keeps each route point even when no addresscache row matches on street and
        // city; such rows get null cache columns, which the coordinate choice below tests.
        // Ordering by routepoints_order makes list indices follow route order, which the
        // destination positions computed later depend on.
        cRoutePoints = db.rawQuery("SELECT * FROM vehicle_reservations_routepoints rp " +
                        "LEFT JOIN addresscache ac ON rp.routepoints_street=ac.street AND rp.routepoints_city=ac.city " +
                        "WHERE rp.reservations_export_system_id=? " +
                        "ORDER BY rp.routepoints_order ASC",
                new String[]{String.valueOf(exportSystemId)});

        // On an empty result, moveToFirst leaves isAfterLast true, so the loop never runs and
        // routePoints stays empty.
        cRoutePoints.moveToFirst();
        while(!cRoutePoints.isAfterLast())
        {
            RoutePoint rp = new RoutePoint();

            rp.id = cRoutePoints.getString(cRoutePoints.getColumnIndex("routepoints_id"));
            rp.time = cRoutePoints.getString(cRoutePoints.getColumnIndex("routepoints_time"));

            rp.actualTime = cRoutePoints.getString(cRoutePoints.getColumnIndex("routepoints_actual_time"));
            rp.actualStartTime = cRoutePoints.getString(cRoutePoints.getColumnIndex("routepoints_actual_starttime"));
            rp.actualStopTime = cRoutePoints.getString(cRoutePoints.getColumnIndex("routepoints_actual_stoptime"));
            rp.actualBrief = cRoutePoints.getString(cRoutePoints.getColumnIndex("routepoints_actual_brief"));

            rp.customerId = cRoutePoints.getString(cRoutePoints.getColumnIndex("routepoints_cust_id"));
            rp.customerName = cRoutePoints.getString(cRoutePoints.getColumnIndex("routepoints_customer_name"));
            rp.street = cRoutePoints.getString(cRoutePoints.getColumnIndex("routepoints_street"));
            rp.city = cRoutePoints.getString(cRoutePoints.getColumnIndex("routepoints_city"));
            rp.info = cRoutePoints.getString(cRoutePoints.getColumnIndex("routepoints_info"));

            rp.phone = cRoutePoints.getString(cRoutePoints.getColumnIndex("routepoints_phone1"));
            rp.phone2 = cRoutePoints.getString(cRoutePoints.getColumnIndex("routepoints_phone2"));

            // Cached coordinates are used only when the cache row matched (street and city not
            // null) and both cached latitude and longitude are nonzero. For example, a cache row
            // with latitude "61.5" and longitude "0" falls back to routepoints_lat and
            // routepoints_lon.
            if(cRoutePoints.getString(cRoutePoints.getColumnIndex("street")) != null &&
                    cRoutePoints.getString(cRoutePoints.getColumnIndex("city")) != null &&
                    Float.valueOf(cRoutePoints.getString(cRoutePoints.getColumnIndex("latitude"))) != (float) 0.0 &&
                    Float.valueOf(cRoutePoints.getString(cRoutePoints.getColumnIndex("longitude"))) != (float) 0.0)
            {
                rp.lat = cRoutePoints.getString(cRoutePoints.getColumnIndex("latitude"));
                rp.lon = cRoutePoints.getString(cRoutePoints.getColumnIndex("longitude"));
            }
            else
            {
                rp.lat = cRoutePoints.getString(cRoutePoints.getColumnIndex("routepoints_lat"));
                rp.lon = cRoutePoints.getString(cRoutePoints.getColumnIndex("routepoints_lon"));
            }

            rp.actualLat = cRoutePoints.getString(cRoutePoints.getColumnIndex("routepoints_actual_lat"));
            rp.actualLon = cRoutePoints.getString(cRoutePoints.getColumnIndex("routepoints_actual_lon"));

            rp.pointState = cRoutePoints.getString(cRoutePoints.getColumnIndex("routepoints_point_state"));
            rp.destinationExportId = cRoutePoints.getString(cRoutePoints.getColumnIndex("routepoints_destination_export_id"));
            rp.errorMessage = cRoutePoints.getString(cRoutePoints.getColumnIndex("routepoints_error_message"));
            rp.routePointType = cRoutePoints.getInt(cRoutePoints.getColumnIndex("routepoints_type"));
            rp.exportId = cRoutePoints.getString(cRoutePoints.getColumnIndex("routepoints_export_id"));
            rp.superInfo = cRoutePoints.getString(cRoutePoints.getColumnIndex("routepoints_superinfo"));
            // These are per-load display values, so they start cleared on each freshly read point.
            rp.changed = false;
            rp.distanceTo = 0f;
            rp.inPOI = false;

            // These are overwritten on each row, so after the loop they hold the values of the
            // last route point in order.
            customerPhone = cRoutePoints.getString(cRoutePoints.getColumnIndex("routepoints_phone1"));
            customerCount = cRoutePoints.getString(cRoutePoints.getColumnIndex("routepoints_customer_count"));

            Log.d("Reservation", " * routepoint " + rp.id + " read");


            // When a point names a destination, a second query reads that destination row's name,
            // phone and time. Any failure, such as no matching row, is logged, the destination
            // fields stay unset and loading continues; finally always closes the helper cursor.
            if(rp.destinationExportId.isEmpty() == false)
            {
                // Haetaan määränpään tiedot
                Cursor c = null;
                try
                {
                    c = db.rawQuery("SELECT * FROM vehicle_reservations_routepoints WHERE reservations_export_system_id=? AND routepoints_export_id=?",
                            new String[]{String.valueOf(exportSystemId), rp.destinationExportId});
                    c.moveToFirst();
                    rp.destination = c.getString(c.getColumnIndex("routepoints_customer_name"));
                    rp.destinationPhone = c.getString(c.getColumnIndex("routepoints_phone1"));
                    rp.destinationTime = c.getString(c.getColumnIndex("routepoints_time"));
                }
                catch(Exception e)
                {
                    Log.e("Reservation.java", "Virhe listassa: " + e.getMessage());
                }
                finally
                {
                    if (c != null) c.close();
                }
            }

            routePoints.add(rp);

            // address takes the street of the first point while it is still "". For example,
            // streets "A" then "B" give "A", and if the first street is "" the next street is
            // used.
            if (address.equals(""))
            {
                address = rp.street;
            }
            cRoutePoints.moveToNext();
        }
        cRoutePoints.close();

        // A second pass runs once every point is loaded, because it stores list indices that refer
        // to positions in the complete list.
        for (int i = 0; i<routePoints.size();i++)
        {
            // For a point with a destination, samePointIds starts with its own index and
            // pointCount goes up once for itself, then once for each other point at the same
            // street, city, time and type.
            if (routePoints.get(i).destinationExportId != null && !routePoints.get(i).destinationExportId.isEmpty())
            {
                routePoints.get(i).samePointIds = new ArrayList<>();
                routePoints.get(i).samePointIds.add(i);
                routePoints.get(i).pointCount++;
                for (int o = 0; o<routePoints.size();o++)
                {
                    if (routePoints.get(i).street.equals(routePoints.get(o).street)
                            && routePoints.get(i).city.equals(routePoints.get(o).city)
                            && routePoints.get(i).time.equals(routePoints.get(o).time)
                            && routePoints.get(i).routePointType == routePoints.get(o).routePointType)
                    {
                        if (i != o)
                        {
                            if (routePoints.get(i).id != routePoints.get(o).id)
                            {
                                routePoints.get(i).samePointIds.add(o);
                                routePoints.get(i).pointCount++;
                            }
                        }
                    }
                    // The forward match is stored only while destinationPosition is still -1 and
                    // only when the matching point lies after i.
                    if (routePoints.get(i).destinationExportId.equals(routePoints.get(o).exportId) && routePoints.get(i).destinationPosition == -1)
                    {
                        if (i<o)
                            routePoints.get(i).destinationPosition = o; // Catchaa ensiesiintymisen jos useampia
                    }
                    // This backward scan walks from the last index down to 1 and stores the first
                    // hit, which is the highest index above 0 whose exportId equals the
                    // destination export id; index 0 is not examined.
                    if (routePoints.get(i).destinationPosition == -1)
                    {
                        for (int y = routePoints.size()-1; y>0;y--)
                        {
                            if (routePoints.get(i).destinationExportId.equals(routePoints.get(y).exportId))
                            {
                                routePoints.get(i).destinationPosition = y;
                                break;
                            }
                        }
                    }
                }
            }
            else
            {
                //Lähtöpisteelle
                for (int x = 0; x<routePoints.size(); x++)
                {
                    // For a point without a destination, pointCount goes up once for each point
                    // that names this point's exportId as its destination. For example, two points
                    // aimed at point 0 raise point 0's count by 2.
                    if (routePoints.get(x).destinationExportId.equals(routePoints.get(i).exportId))
                    {
                        routePoints.get(i).pointCount++;
                    }
                }
            }

        }
    }

    /**
     * Writes newState to every vehicle_reservations row with this export id. This object's state
     * field is not changed, and nothing happens when no row matches.
     */
    public void setState(String newState)
    {
        Log.d("Reservation", "Resv " + exportSystemId + " state update to " + newState);
        SQLiteDatabase db = AppGlobals.Database.getDatabase();
        db.execSQL("UPDATE vehicle_reservations SET reservations_state=? WHERE reservations_export_system_id=?",
                new Object[]{String.valueOf(newState), String.valueOf(exportSystemId)});
    }

    /**
     * Returns true when at least one vehicle_reservations row has this export id; the row count is
     * logged and the cursor is closed before returning.
     */
    public static boolean checkIfInDatabase(String orderID){
        Cursor reservation;
        SQLiteDatabase db = AppGlobals.Database.getDatabase();
        reservation = db.rawQuery("SELECT * FROM vehicle_reservations r WHERE r.reservations_export_system_id=?", new String[]{String.valueOf(orderID)});
        Log.wtf("DB", String.valueOf(reservation.getCount()));
        int count = reservation.getCount();
        reservation.close();
        if (count == 0)return false;
        else return true;
    }

    /**
     * Lists every field, printing null ones as "null". Any exception raised while building the
     * text is turned into an error string instead of being thrown to the caller.
     */
    @Override
    public String toString() {
        try {
        return "Reservation{" +
                "id='" + id + '\'' +
                ", exportSystemId='" + exportSystemId + '\'' +
                ", dueDate='" + dueDate + '\'' +
                ", area='" + area + '\'' +
                ", address='" + address + '\'' +
                ", customerId='" + customerId + '\'' +
                ", customerName='" + customerName + '\'' +
                ", customerPhone='" + customerPhone + '\'' +
                ", customerCount='" + customerCount + '\'' +
                ", info='" + info + '\'' +
                ", selite='" + selite + '\'' +
                ", infoStart='" + infoStart + '\'' +
                ", infoEnd='" + infoEnd + '\'' +
                ", contractPrice=" + contractPrice +
                ", discount=" + discount +
                ", state='" + state + '\'' +
                ", billing=" + billing +
                ", listType=" + listType +
                ", ruokakuljetus=" + ruokakuljetus +
                ", routePoints=" + routePoints +
                ", groupedRoutePoints=" + groupedRoutePoints +
                ", originalRoutePoints=" + originalRoutePoints +
                ", dataExtra1='" + dataExtra1 + '\'' +
                ", dataExtra2='" + dataExtra2 + '\'' +
                ", dataExtra3='" + dataExtra3 + '\'' +
                ", dataExtra4='" + dataExtra4 + '\'' +
                ", sent='" + sent + '\'' +
                ", actualKms='" + actualKms + '\'' +
                ", startTime='" + startTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", name='" + name + '\'' +
                ", preOrder=" + preOrder +
                ", isReservationType=" + isReservationType +
                ", startLat='" + startLat + '\'' +
                ", startLon='" + startLon + '\'' +
                ", endLat='" + endLat + '\'' +
                ", endLon='" + endLon + '\'' +
                ", apecomm='" + apecomm + '\'' +
                ", extraFlags=" + extraFlags +
                ", companyDiscount=" + companyDiscount +
                ", vip=" + vip +
                ", limoDrive=" + limoDrive +
                ", limoHourly=" + limoHourly +
                ", limoReservedKm=" + limoReservedKm +
                ", limoReservedHours=" + limoReservedHours +
                ", limoExtraParReceived=" + limoExtraParReceived +
                ", limoDriversPrice=" + limoDriversPrice +
                ", feetableTag=" + feetableTag +
                ", drivers_price=" + drivers_price +
                ", billing_account_id=" + billing_account_id +
                ", order_group_id=" + order_group_id +
                ", order_group_order=" + order_group_order +
                ", flight_number='" + flight_number + '\'' +
                ", payment_type='" + payment_type + '\'' +
                ", drivers_info='" + drivers_info + '\'' +
                ", passenger_id=" + passenger_id +
                ", passenger_first_name='" + passenger_first_name + '\'' +
                ", passenger_last_name='" + passenger_last_name + '\'' +
                ", passenger_phone='" + passenger_phone + '\'' +
                ", passenger_email='" + passenger_email + '\'' +
                ", autoTyyppiId=" + autoTyyppiId +
                ", confirmation_sms_customer=" + confirmation_sms_customer +
                ", confirmation_sms_passenger=" + confirmation_sms_passenger +
                ", confirmation_email_customer=" + confirmation_email_customer +
                ", confirmation_email_passenger=" + confirmation_email_passenger +
                ", drivers_info_sms_customer=" + drivers_info_sms_customer +
                ", drivers_info_sms_passenger=" + drivers_info_sms_passenger +
                ", post_report_customer=" + post_report_customer +
                ", post_report_passenger=" + post_report_passenger +
                ", passenger_company_info='" + passenger_company_info + '\'' +
                ", customer_company_info='" + customer_company_info + '\'' +
                ", destination_address='" + destination_address + '\'' +
                ", priceListId='" + price_list_id + '\'' +
                ", vatId='" + vat_type_id + '\'' +
                '}';
        }
        catch (Exception e){
            return "Reservation cannot be Parsed to string ERROR : "+e;
        }
    }

    /**
     * Returns true only when no compared field differs. A String field is compared only when both
     * sides are non-null, so a null on either side counts as a match. Each difference is logged
     * and checking continues, so every mismatch appears in the log. Ids, contractPrice, state and
     * route points take no part. For example, startLat "60.1" against "60.10" is a mismatch
     * because the values are compared as text.
     */
    public boolean compare(Reservation o)// return false if miss match
    {   Float floatObj = new Float(0.0);
        // Logs both full toString outputs before any field is checked, with this object first and
        // the argument labelled as old.
        Log.wtf("MainActivity", "compare"+this.toString()+" old  => "+ o.toString());
        boolean matched = true;
        if (this.dueDate != null && o.dueDate != null)
        if (!this.dueDate.equals(o.dueDate)) {
           Log.wtf("MainActivity","Due date is different => "+this.dueDate+" "+o.dueDate);
            matched = false;
        }
        if (this.address != null && o.address != null)
        if (!this.address.equals(o.address)) {
            Log.wtf("MainActivity","address is different => "+this.address+" "+o.address);
            matched = false;
        }
        if (this.customerName != null && o.customerName != null)
        if (!this.customerName.equals(o.customerName)) {
           Log.wtf("MainActivity","customerName is different => "+this.customerName+" "+o.customerName);
           matched = false;
        }
        if (this.customerCount != null && o.customerCount != null)
        if (!this.customerCount.equals(o.customerCount)) {
           Log.wtf("MainActivity","customerCount is different => "+this.customerCount+" "+o.customerCount);
            matched = false;
        }
        if (this.info != null && o.info != null)
        if (!this.info.equals(o.info)) {
            Log.wtf("MainActivity","info is different => "+this.info+" "+o.info);
            matched = false;
        }
        if (this.selite != null && o.selite != null)
        if (!this.selite.equals(o.selite)) {
           Log.wtf("MainActivity","selite is different => "+this.selite+" "+o.selite);
            matched = false;
        }
        if (this.infoStart != null && o.infoStart != null)
        if (!this.infoStart.equals(o.infoStart)) {
            Log.wtf("MainActivity","infoStart is different => "+this.infoStart+" "+o.infoStart);
            matched = false;
        }
        if (this.infoEnd != null && o.infoEnd != null)
        if (!this.infoEnd.equals(o.infoEnd)) {
          Log.wtf("MainActivity","infoEnd is different => "+this.infoEnd+" "+o.infoEnd);
            matched = false;
        }
        if (!(this.drivers_price == floatObj)
                && !(o.drivers_price == floatObj)
                && this.drivers_price != o.drivers_price) {
            Log.wtf("MainActivity","drivers_price is different => "+this.drivers_price+" "+o.drivers_price);
            matched = false;
        }
        if (this.startTime != null && o.startTime != null)
        if (!this.startTime.equals(o.startTime)) {
           Log.wtf("MainActivity","startTime is different => "+this.startTime+" "+o.startTime);
           matched = false;
        }
        if (this.startLat != null && o.startLat != null)
        if (!this.startLat.equals(o.startLat)) {
           Log.wtf("MainActivity","startLat is different => "+this.startLat+" "+o.startLat);
           matched = false;
        }
        if (this.startLon != null && o.startLon != null)
        if (!this.startLon.equals(o.startLon)) {
            Log.wtf("MainActivity","startLon is different => "+this.startLon+" "+o.startLon);
            matched = false;
        }
        if (this.endLat != null && o.endLat != null)
        if (!this.endLat.equals(o.endLat)) {
           Log.wtf("MainActivity","endLat is different => "+this.endLat+" "+o.endLat);
            matched = false;
        }
        if (this.endLon != null && o.endLon != null)
        if (!this.endLon.equals(o.endLon)) {
           Log.wtf("MainActivity","endLon is different => "+this.endLon+" "+o.endLon);
            matched = false;
        }
        if (this.flight_number != null && o.flight_number != null)
        if (!this.flight_number.equals(o.flight_number)) {
          Log.wtf("MainActivity","flight_number is different => "+this.flight_number+" "+o.flight_number);
            matched = false;
        }
        if (this.drivers_info != null && o.drivers_info != null)
        if (!this.drivers_info.equals(o.drivers_info)) {
           Log.wtf("MainActivity","drivers_info is different => "+this.drivers_info+" "+o.drivers_info);
            matched = false;
        }
        if (this.destination_address != null && o.destination_address != null)
        if (!this.destination_address.equals(o.destination_address)) {
            Log.wtf("MainActivity","destination_address is different => "+this.destination_address+" "+o.destination_address);
            matched = false;
        }
        return matched;
    }
}
