/*
 * Builds XML event strings for trips, payments and card transactions by filling raw-resource
 * templates with String.format, and hands out sequential trip and payment ids for one car. The
 * constructor reads the four templates and sets the date format. The create methods then insert
 * values in the order the template placeholders expect. The counters are read and changed only in
 * synchronized methods, so threads that share the instance never receive the same number.
 */
package fi.dallatra.ah.taxi;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import fi.dallatra.ah.taxi.util.ApeFormat;
import fi.dallatra.ah.taxi.util.ApeUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

public class TravelPaymentManager
{
	private static final String TAG = "TPM";
	/**
	 * Each counter holds the number the next id will get, not the last one handed out.
	 */
	private int travelCounter = 0;
	private int paymentCounter = 0;
	private Logger log = LogManager.getLogger(TAG);
	
	private SimpleDateFormat sdf = null;
	private String travelXMLTemplate, paymentXMLTemplate, travelUnfinishedXMLTemplate, pbXMLTemplate;
	private int carid;
	private String myYid;

	//maksutapa
	public static final String PAYMENT_CASH = "kateinen";
	public static final String PAYMENT_CARD = "Korttimaksu";
	public static final String PAYMENT_MOBILE = "mobile";
	public static final String PAYMENT_PREPAID = "ennakkomaksu";
	public static final String PAYMENT_BILLING = "laskutus";
	public static final String PAYMENT_SVEA = "svea";
	public static final String PAYMENT_NOSHOW = "noshow";

	//varsinaisen matkan tyyppi
	public static final String TRAVEL_METER = "normaali";
	public static final String TRAVEL_GROUPTAXI = "kimppataksi";
	public static final String TRAVEL_NONPROFIT = "tuottamaton";
	public static final String TRAVEL_CONTRACT = "sopimus";
	public static final String TRAVEL_LINE = "matkahuolto";
	public static final String TRAVEL_OWN = "oma";
		
	
	public TravelPaymentManager(Context ctx, int carid, int travelCounter, int paymentCounter, String yid)
	{
		this.carid = carid;
		this.travelCounter = travelCounter;
		this.paymentCounter = paymentCounter;
		sdf = ApeFormat.sqlDateTimeFormat();
		this.myYid = yid;
		
		// The templates load in this order, and an IOException stops the remaining loads and is
		// only logged, so every template after the failing one stays null.
		try
		{
			InputStream is = ctx.getResources().openRawResource(R.raw.travel);
			travelXMLTemplate = ApeUtil.streamReadToEnd(is);
			is.close();

			is = ctx.getResources().openRawResource(R.raw.travel_unfinished);
			travelUnfinishedXMLTemplate = ApeUtil.streamReadToEnd(is);
			is.close();

			is = ctx.getResources().openRawResource(R.raw.payment);
			paymentXMLTemplate = ApeUtil.streamReadToEnd(is);
			is.close();
			
			is = ctx.getResources().openRawResource(R.raw.pb_transaction);
			pbXMLTemplate = ApeUtil.streamReadToEnd(is);
			is.close();
			
		}
		catch(IOException ex)
		{
			log.error("could not load XML templates for travel/payment", ex);
		}
	}
	
	public String createTravelEvent(ID tid, Date departTime, Date finishTime, float totalDistance, String driverId, String taxiId, String paymentCode, String customerId, String tripSheetId, float start_latitude, float start_longitude)
	{
		// Locale.US prints floats with a dot whatever the device locale, so 12.5 becomes "12.5".
		// The arguments must stay in this order because the template's placeholders are
		// positional. The id appears twice, as tid.FullId and tid.Id.
		return String.format(Locale.US, travelXMLTemplate, tid.FullId, sdf.format(departTime), sdf.format(finishTime),totalDistance,driverId, taxiId,  paymentCode, myYid, tid.Id, carid, customerId, tripSheetId, start_latitude, start_longitude);
	}
	
	public String createUnfinishedTravelEvent(String tid, Date departTime, Date finishTime, float summa, float totalDistance, String driverId, String taxiId, String paymentCode, String customerId, float start_latitude, float start_longitude, float stop_latitude, float stop_longitude)
	{
		// Unlike createTravelEvent, this takes a plain string id, adds the sum and stop
		// coordinates, and has no trip sheet or short id.
		return String.format(Locale.US, travelUnfinishedXMLTemplate, tid, sdf.format(departTime), sdf.format(finishTime),summa,totalDistance,driverId, taxiId,  paymentCode, myYid, carid, customerId, start_latitude, start_longitude, stop_latitude, stop_longitude);
	}
	
	public String createPaymentEvent(ID pid, Date maksuaika, float summa, float alennus_pros, float aloitus_maksu, float taksa_osuus, float selvitys_osuus, String maksutapa, String selvitys, ID travel_id, String apu, float vero_pros, int kuitattu, String customer_id, float stop_latitude, float stop_longitude, String kuitti_kopio)
	{
		// When there is no receipt copy the field stays empty. Otherwise the copy is Base64 of its
		// UTF-8 bytes, and NO_WRAP keeps it to one line inside the XML.
		String b64kuitti = "";
		if (kuitti_kopio != null)
		{
			try
			{
				b64kuitti = Base64.encodeToString(kuitti_kopio.getBytes("UTF-8"), Base64.NO_WRAP);
			}
			catch (UnsupportedEncodingException e)  {}
		}
		// Only selvitys is XML-escaped here; every other string goes into the template as given.
		return String.format(Locale.US, paymentXMLTemplate,
				pid.FullId, sdf.format(maksuaika), summa, alennus_pros, aloitus_maksu, taksa_osuus, selvitys_osuus, maksutapa, ApeFormat.escapeXml(selvitys), travel_id.FullId, myYid, apu, pid.Id, carid, vero_pros, kuitattu, customer_id, stop_latitude, stop_longitude, b64kuitti);
	}

	public String createPaymentEvent(String pid, Date maksuaika, float summa, float alennus_pros, float aloitus_maksu, float taksa_osuus, float selvitys_osuus, String maksutapa, String selvitys, String travel_id, String apu, float vero_pros, int kuitattu, String customer_id, float stop_latitude, float stop_longitude, String kuitti_kopio)
	{
		String b64kuitti = "";
		if (kuitti_kopio != null)
		{
			try
			{
				b64kuitti = Base64.encodeToString(kuitti_kopio.getBytes("UTF-8"), Base64.NO_WRAP);
			}
			catch (UnsupportedEncodingException e) 	{}
		}
		// This string-id overload passes 0 in the slot where the ID overload passes pid.Id.
		return String.format(Locale.US, paymentXMLTemplate,
				pid, sdf.format(maksuaika), summa, alennus_pros, aloitus_maksu, taksa_osuus, selvitys_osuus, maksutapa, ApeFormat.escapeXml(selvitys), travel_id, myYid, apu, 0, carid, vero_pros, kuitattu, customer_id, stop_latitude, stop_longitude, b64kuitti);
	}
	
	public String createPbTransactionEvent(String cardnumber, String name, String merchantid, String device_code, String serialnumber, String cardcode, String created, int amount, int taxpercent, int pointcount, String merchant_ref, int success, String success_event, String error_event)
	{
		// Of the strings, only name and merchant_ref are XML-escaped. The amounts are passed as
		// ints.
		return String.format(Locale.US, pbXMLTemplate, cardnumber, ApeFormat.escapeXml(name), merchantid, device_code, serialnumber, cardcode, created, amount, taxpercent, pointcount, ApeFormat.escapeXml(merchant_ref), success, success_event, error_event);
	}
			
	public synchronized ID nextTravelId()
	{
		// Post-increment: when the counter is 7 this returns ID(carid, 7) and leaves the counter
		// at 8.
		ID id = new ID(carid, travelCounter++);
		Log.d(TAG, "nextTID: " + id.Id);
		return id;
	}
	
	/**
	 * Sets the number the next nextTravelId call will use.
	 */
	public synchronized void setTravelCounter(int counter)
	{
		travelCounter = counter;
	}
	
	public synchronized int getTravelCounter()
	{
		return travelCounter;
	}
	
	public synchronized ID nextPaymentId()
	{
		// Uses the same car id and post-increment scheme as nextTravelId, with its own counter.
		ID id = new ID(carid, paymentCounter++);
		Log.d(TAG, "nextPID: " + id.Id);
		return id;
	}
	
	/**
	 * Returns the number the next nextTravelId call will use, without using it up.
	 */
	public synchronized int peekNextTravelId()
	{
		return travelCounter;
	}
	
	/**
	 * Returns the number the next nextPaymentId call will use, without using it up.
	 */
	public synchronized int peekNextPaymentId()
	{
		return paymentCounter;
	}

	@Override
	public String toString()
	{
		// With car 12, travel counter 7 and payment counter 3 this gives
		// "TravelPaymentManager[T=12/7, P=12/3]".
		return String.format("TravelPaymentManager[T=%d/%d, P=%d/%d]", carid, travelCounter, carid, paymentCounter);
	}
}
