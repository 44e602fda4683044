/*
 * Meters one taxi ride: it accumulates charged distance per fee class along with slow, waiting,
 * hourly and no-fix seconds from location events, then turns those counters into a fare with tax
 * conversion, discount and 0.1 rounding. The location service drives it through update() when a
 * position arrives and updateNoFix() when none does. Both measure elapsed time from lastEventTime,
 * and a no-fix stretch opens a tunnel segment that the next update() closes with a straight-line
 * distance. Pay() consumes getAmountToPay(), which reads paidAmounts, numberOfShares and
 * sharedAmounts, so split setters must run before paying.
 */
package fi.dallatra.ah.taxi;

import android.os.SystemClock;

import fi.dallatra.ah.taxi.util.ApeMath;
import fi.dallatra.ah.taxi.util.TimeSpan;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;

import org.apache.log4j.Logger;
import org.json.JSONException;
import org.openapitools.client.model.OrderWritable;

/**
 * Being Serializable, its non-transient fields are written with it, including the FeeClass, Extra
 * and FarePart objects it holds.
 */
public class FeeCounter implements Serializable, ApeLocationService.Listener {
    /**
     * Appended to FeeTable keys to reach the alternative table; a suffixed entry is used only when
     * feetableTag is 1 and its value is above zero, otherwise the plain key applies.
     */
    public static final String AH_NEW_FEETABLE_SUFFIX = "_uusi";
    private Timer distanceBackupTimer;
    private String endAddr;
    private float endLat;
    private float endLon;
    public OrderWritable order;
    PayMethod payMethod;
    // Transient so that the logger is not serialized with the counter
    private transient Logger _log = null;
    /**
     * Price per second, taken from the hourly "odotus" fee divided by 3600: 36.00 per hour gives
     * 0.01 per second. Slow, waiting and hourly seconds are all multiplied by it.
     */
    private float secondPrice = 0.0F;
    /**
     * Rounding step for RoundFareIncrementAmount; totals move in 0.1 steps counted up from
     * initialPrice.
     */
    private final float FEE_INC = 0.1F;
    private boolean paused = false;
    private boolean isWaiting = false;
    /**
     * Set by update() from the current speed against crossoverSpeed, only on non-tag-1 tables; it
     * starts true.
     */
    private boolean isTimeBased = false;
    /**
     * Tax mode flags read by ConvertTaxpercent; each set*TaxPercent method leaves at most one of
     * them true.
     */
    private boolean increasedTaxPercent = false;
    private boolean isZeroTaxPercent = false;
    private boolean isContractPrice = false;
    private boolean useDMode = false;
    /**
     * Start fee before tax conversion; within this class it is assigned only by ResolveInitialFee,
     * so it stays 0 until setFeeType runs on meter type 1.
     */
    private float initialPrice = 0.f;
    private float sumOflatestPayment = 0.f;
    private float sumOflatestPaymentWithoutDiscount = 0.f;
    private float latestPayment = 0.f;
    private float cash = 0.f;
    private float discount = 0.f;
    /**
     * In split mode getAmountToPay returns this when it is at least 0.05, otherwise the head of
     * sharedAmounts; Pay() sets it to 0 when the cash does not exceed the due amount.
     */
    private float amountToPay = 0.f;
    private float amountToReturn = 0.f;
    /**
     * A value of 1 means a single payer whose due amount follows the live total; above 1 the due
     * amount comes from sharedAmounts.
     */
    private int numberOfShares = 1;
    private float contractAmount = 0.f;
    private String brief = "";
    /**
     * Filled by update()'s fallback branch, which runs on paused segments as well as on contract
     * rides; getTripDistance reports it only for contract rides.
     */
    private float distContractTotal = 0.0f;
    /**
     * elapsedRealtime() of the last processed event, in milliseconds; each event subtracts it to
     * get the segment length, so a stale value would charge the whole gap.
     */
    private long lastEventTime = 0;
    /**
     * True from a no-fix event until the next position update.
     */
    private boolean distanceBackupTimerActive = false;
    private String orderID = null;
    /**
     * Tunnel state: set by updateNoFix() with the last known position and time, then consumed and
     * cleared by the next update().
     */
    private boolean tunnelModeEnabled = false;
    private long tunnelStartTimestamp = 0;
    private float tunnelStartLat = 0;
    private float tunnelStartLon = 0;
    private boolean mobilePaymentUsed = false;
    /**
     * A value of 1 selects the "_uusi" prices and the tag-1 rules in update(), where distance and
     * hourly time are charged together; any other value uses the crossover-speed rule.
     */
    private int feetableTag = 0;
    private boolean vip = false;
    /**
     * Read once per counter from the configuration key meterType, defaulting to 1. Type 1 indexes
     * fee classes straight from feeType and allows setFeeType; type 2 also sums totalTripDistance
     * and maps fee class 0 to the first class.
     */
    private int MeterType = AppGlobals.Conf.optInt("meterType", 1);

    /**
     * Captures start distance, position and time from ApeLocationService at construction. vip
     * doubles the waiting price, the extra prices and, on the plain tables, the start fee.
     * isDayTime is fixed here from the holiday list and the clock, and nothing in this class
     * refreshes it.
     */
    public FeeCounter(boolean vip, int tag) {
        this.vip = vip;
        feetableTag = tag;

        int kerroin = 1;
        if (vip) {
            kerroin = 2;
        }
        isDayTime = isDayTime();

        // distLatest starts equal to distStart, so the first update() measures only distance
        // driven after construction.
        distStart = ApeLocationService.totalDistance;
        distLatest = distStart;
        travelId = AppGlobals.TPM.nextTravelId();

        startLat = ApeLocationService.latitude;
        startLon = ApeLocationService.longitude;

        numFees = FeeTable.getFeeLabels().size();
        numExtras = FeeTable.getExtraLabels().size();

        endTime = departTime = new Date();

        waitTime = 0;
        slowTime = 0;
        totalTripTime = new TimeSpan();

        feeType = 1;
        paused = false;

        isTimeBased = true;
        TripStartedState = new Date(System.currentTimeMillis());
        paidAmounts = new ArrayList<Float>();

        // On the new waiting fee crossoverSpeed becomes 0; the tag-1 branch of update() does not
        // consult it.
        if (feetableTag == 1 && FeeTable.getInitialFee("odotus" + AH_NEW_FEETABLE_SUFFIX) > 0) {
            // The new fee table's waiting price is not multiplied for VIP rides
            secondPrice = FeeTable.getInitialFee("odotus" + AH_NEW_FEETABLE_SUFFIX) / 3600;
            crossoverSpeed = 0;
        } else {
            secondPrice = (FeeTable.getInitialFee("odotus") / 3600) * kerroin;
            // crossoverSpeed is the speed at which time and distance charges match: the hourly
            // waiting fee over the first class price, e.g. 36.00 / 1.20 = 30. It uses the fee
            // without the VIP factor.
            crossoverSpeed = FeeTable.getInitialFee("odotus") / FeeTable.getFee("taksa1");
        }
        feeClasses = new ArrayList<FeeClass>(numFees);
        extras = new ArrayList<Extra>(numExtras);

        List<String> extraLabelsList = FeeTable.getExtraLabels();

        // Extra i takes its price from key "extra" plus i + 1 and its id from the i-th label, so
        // labels and prices pair by position; every extra starts at count 0.
        for (int i = 0; i < numExtras; i++) {
            Extra temp = new Extra();
            temp.count = 0;
            temp.unitPrice = FeeTable.getExtraPrice("extra" + (i + 1)) * kerroin;
            temp.id = extraLabelsList.get(i);
            extras.add(temp);
        }

        // Each class falls back to its plain "taksaN" key separately, so on tag 1 one table can
        // mix new and plain class prices.
        for (int i = 0; i < numFees; i++) {
            FeeClass feeTemp = new FeeClass();
            if (feetableTag == 1 && FeeTable.getFee("taksa" + (i + 1) + AH_NEW_FEETABLE_SUFFIX) > 0) {
                feeTemp.price = FeeTable.getFee("taksa" + (i + 1) + AH_NEW_FEETABLE_SUFFIX);
            } else {
                feeTemp.price = FeeTable.getFee("taksa" + (i + 1));
            }
            feeTemp.count = 0.0f;
            feeClasses.add(feeTemp);
        }

        // Starting the event clock here makes the first segment cover only the time since
        // construction.
        lastEventTime = SystemClock.elapsedRealtime();

    }

    public int getMeterType() {
        return MeterType;
    }

    /**
     * The next update() charges totalDistance minus this value, so moving it changes how much
     * distance that segment adds.
     */
    public void setDistLatest(float d) {
        distLatest = d;
    }

    /**
     * distStart is only recorded and shown in the string dumps; charging relies on distLatest.
     */
    public void setDistStart(float d) {
        distStart = d;
    }

    // A brief description about this fee counter, e.g. "card #345"
    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getBrief() {
        return brief;
    }

    public boolean isMobilePaymentUsed() {
        return mobilePaymentUsed;
    }

    public void setMobilePaymentUsed(boolean newValue) {
        mobilePaymentUsed = newValue;
    }

    /**
     * Built lazily because the transient field is null after deserialization.
     */
    private Logger logger() {
        if (_log == null) {
            _log = Logger.getLogger("FeeCounter");
        }
        return _log;
    }

    // Update fee
    @Override
    public void update() {
        // A position arriving ends the no-fix period flagged by updateNoFix().
        if (distanceBackupTimerActive) {
            // A GPS update was received after the fix had been lost
            distanceBackupTimerActive = false;
        }
        long currentTimeStamp = SystemClock.elapsedRealtime();
        // Segment duration
        long timeDelta = currentTimeStamp - lastEventTime;
        // Distance since the previous event, from the service's running total. distLatest advances
        // at the end of every call, paused ones included, so distance driven while paused is never
        // charged later.
        float deltaDistance = ApeLocationService.totalDistance - distLatest;

        // Total time
        totalTripTime.addSeconds((float) timeDelta / 1000.0f);

        // The else branch below runs for paused rides as well as contract rides; only distance is
        // collected there.
        if (!paused && !isContractPrice()) {
            // Closing a tunnel: the straight-line distance from the tunnel start to this position
            // replaces deltaDistance for the segment, because distLatest is reset below without
            // charging deltaDistance.
            if (tunnelModeEnabled) {
                tunnelModeEnabled = false;
                float tunnelEndLat = ApeLocationService.latitude;
                float tunnelEndLon = ApeLocationService.longitude;
                long secsInTunnel = (currentTimeStamp - tunnelStartTimestamp) / 1000;
                float dist = ApeMath.getGpsDistance(tunnelStartLat, tunnelStartLon, tunnelEndLat, tunnelEndLon);
                logger().debug("Tunnel: end at " + tunnelEndLat + " " + tunnelEndLon + ". Secs spent in tunnel: " +
                        secsInTunnel + " km: " + String.format("%.1f", dist));

                // Treats dist as kilometres and the time as seconds, so 2.0 over 240 s gives 30
                // km/h. If secsInTunnel is 0, the float division gives infinity or NaN; both fail
                // the 150 check, so nothing is added.
                double avgspeed = (3600f * dist) / secsInTunnel;
                logger().debug(String.format("Avg speed: %.1f km/h", avgspeed));
                // Some paranoia:  ignore too large avg. speeds (and GPS errors)
                if (avgspeed < 150) {
                    // On tag 1 the tunnel distance is charged unless waiting, while the no-fix
                    // seconds already added to hourTaxTime stay there.
                    if (feetableTag == 1 && !isWaiting) {
                        AddDistance(feeType, dist);
                    }

                    // Above the crossover speed the tunnel time is charged as distance instead of waiting time
                    if (feetableTag != 1 && avgspeed > crossoverSpeed && !isWaiting) {
                        logger().debug(String.format("APPLYING tunnel kilometers from waitTime: %.1f", waitTime));
                        // updateNoFix() put the tunnel seconds into waitTime, so they are taken
                        // back out before the same stretch is charged as distance. Example: 240 s
                        // at an average of 30 with a crossover of 20 removes 240 s and adds 2.0
                        // distance. Below the crossover they remain waiting time.
                        waitTime = waitTime - secsInTunnel;
                        AddDistance(feeType, dist);
                    }
                } else {
                    logger().debug("You driving " + String.format(" %.1f km/h", avgspeed) + " through tunnel eh?? Don't think so, not adding any distance!");
                }
            } else {
                // Tag 1 charges distance and hourly time together: every segment adds its seconds
                // to hourTaxTime, and distance is added only when not waiting.
                if (feetableTag == 1) {
                    if (!isWaiting) {
                        AddDistance(feeType, deltaDistance);
                    }
                    hourTaxTime += (float) timeDelta * 0.001f;
                } else {
                    // Below the crossover speed the ride is charged by time, otherwise by distance
                    if (ApeLocationService.currentSpeed < crossoverSpeed) {
                        isTimeBased = true;
                    } else {
                        isTimeBased = false;
                    }
                    // The speed test uses the instantaneous speed at this event for the whole
                    // segment. Waiting overrides it, so a waiting segment is charged as time even
                    // while moving. Only fast, non-waiting segments add distance to the current
                    // fee class.
                    if (isWaiting) {
                        waitTime += (float) timeDelta * 0.001f;
                    } else if (isTimeBased) {
                        slowTime += (float) timeDelta * 0.001f;
                    } else {
                        AddDistance(feeType, deltaDistance);
                    }
                }
            }
        } else { // Contract
            distContractTotal += deltaDistance;
        }
        // Both markers advance on every call, so the next segment starts here whichever branch
        // ran.
        lastEventTime = currentTimeStamp;
        distLatest = ApeLocationService.totalDistance;
    }

    // Called when there is no GPS fix; starts tunnel mode from the last known position
    public void updateNoFix() {
        long currentTimeStamp = SystemClock.elapsedRealtime();

        // Segment duration
        long timeDelta = currentTimeStamp - lastEventTime;

        // Total time
        totalTripTime.addSeconds((float) timeDelta / 1000.0f);

        // While paused only total time advances and no tunnel is opened, so a position update
        // after a paused no-fix period is charged normally.
        if (!paused) {
            if (!distanceBackupTimerActive) {
                distanceBackupTimerActive = true;
            }
            // Without a position the time is billed as waiting time on plain tables or as hourly
            // time on tag 1; noGpsTime counts it for contract rides too.
            if (!isContractPrice()) {
                if (feetableTag == 1) {
                    hourTaxTime += (float) timeDelta * 0.001f;
                } else {
                    waitTime += (float) timeDelta * 0.001f;
                }
            }
            noGpsTime += (float) timeDelta * 0.001f;
            lastEventTime = SystemClock.elapsedRealtime();

            // A tunnel opens only once per no-fix stretch and only from a known position, with
            // coordinates of exactly 0 counted as unknown. Its start time is the moment after this
            // segment was booked.
            if (!tunnelModeEnabled && ApeLocationService.latitude != 0 && ApeLocationService.longitude != 0) {
                tunnelModeEnabled = true;
                tunnelStartTimestamp = lastEventTime;
                tunnelStartLat = ApeLocationService.latitude;
                tunnelStartLon = ApeLocationService.longitude;
                logger().warn("Tunnel: started at " + tunnelStartLat + " " + tunnelStartLon);
            }
        }
        // Replaces the value set above with the timestamp taken at the start of the call, which
        // the next delta measures from.
        lastEventTime = currentTimeStamp;
    }

    public void setActiveOrder(OrderWritable auftrag) {
        order = auftrag;
    }

    public String getActiveOrder() {
        return orderID;
    }

    /**
     * The percentage number taken from Alv by the tax mode setters, such as 24.
     */
    public float getTaxPercent() {
        return taxPercent;
    }

    private void setTaxPercent(float value) {
        taxPercent = (value / 100f) + 1;
    }

    /**
     * Chooses day or night rates from the bundled holiday list, one yyyy-MM-dd date per line, and
     * the current local time. A holiday today counts as Sunday, so night all day; a holiday
     * tomorrow makes today count as Saturday. Weekday day hours run 6 to 19 inclusive, so 19:59 is
     * still day; Saturday runs 6 to 15; Sunday is never day.
     */
    public boolean isDayTime() {
        String file = "res/raw/holidays.txt";
        InputStream in = getClass().getClassLoader().getResourceAsStream(file);
        BufferedReader reader = new BufferedReader(new InputStreamReader(in));
        StringBuilder builder = new StringBuilder();
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                builder.append(line);
                builder.append("\n");
            }
        } catch (IOException e) {
            // On a read error the dates read so far are still used.
            e.printStackTrace();
        } finally {
            try {
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        String[] holidays = builder.toString().split("\n");

        boolean tagesZeit = false;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        c.setTime(new Date());

        int dayOfWeek = c.get(Calendar.DAY_OF_WEEK);
        if (Arrays.asList(holidays).contains(sdf.format(c.getTime()))) {
            // Today is holiday =  Nocturnal rates
            dayOfWeek = Calendar.SUNDAY;
        } else {
            // Tomorrow is holiday, means today is Saturday, SET right dayOfWeek to SATURDAY
            c.add(Calendar.DATE, 1);  // number of days to add
            // Adding a day leaves the hour unchanged, so the Saturday hour test below still reads
            // the current hour.
            if (Arrays.asList(holidays).contains(sdf.format(c.getTime()))) {
                dayOfWeek = Calendar.SATURDAY;
            } else {
                // All Good, put it as it was =)
                c.add(Calendar.DATE, -1);
            }
        }

        switch (dayOfWeek) {
            case Calendar.SUNDAY:
                tagesZeit = false;
                break;
            case Calendar.SATURDAY:
                if (c.get(Calendar.HOUR_OF_DAY) <= 15 && c.get(Calendar.HOUR_OF_DAY) >= 6) {
                    tagesZeit = true;
                } else {
                    tagesZeit = false;
                }
                break;
            default:
                if (c.get(Calendar.HOUR_OF_DAY) <= 19 && c.get(Calendar.HOUR_OF_DAY) >= 6) {
                    tagesZeit = true;
                } else {
                    tagesZeit = false;
                }
        }
        return tagesZeit;
    }

    /**
     * feeClass is 1-based. On meter type 1 the index is feeClass - 1, so 0 gives index -1 and
     * ArrayList.get throws IndexOutOfBoundsException. Meter type 2 maps 0 to the first class and
     * also adds to totalTripDistance. Any other meter type adds nothing.
     */
    public void AddDistance(int feeClass, float distance) {
        if (MeterType == 1) {
            FeeClass temp = feeClasses.get(feeClass - 1);
            temp.count += distance;
            // set stores back the object that get returned, which the += has already changed.
            feeClasses.set(feeClass - 1, temp);
        }
        if (MeterType == 2) {
            int i = 0;
            if ((feeClass - 1) != -1) {
                i = feeClass - 1;
            }
            FeeClass temp = feeClasses.get(i);
            temp.count += distance;
            feeClasses.set(i, temp);
            totalTripDistance += distance;
        }
    }

    /**
     * Adds time to a fee class as minutes, so 90 seconds adds 1.5; feeClass 0 maps to the first
     * class.
     */
    public void AddSeconds(int feeClass, float seconds) {
        int i = 0;
        if ((feeClass - 1) != -1) {
            i = feeClass - 1;
        }
        FeeClass temp = feeClasses.get(i);
        temp.count += seconds / 60.0f;
        feeClasses.set(i, temp);
    }

    /**
     * id is a 0-based index into extras. Each extra is capped at 5; further calls leave the count
     * at 5 and return it.
     */
    public int AddExtra(int id) {
        Extra temp = extras.get(id);
        if (temp.count < 5) {
            temp.count++;
            extras.set(id, temp);
        }
        return extras.get(id).count;
    }

    /**
     * Stops at 0 and returns the resulting count.
     */
    public int SubstractExtra(int id) {
        Extra temp = extras.get(id);
        if (temp.count > 0) {
            temp.count--;
            extras.set(id, temp);
        }
        return extras.get(id).count;
    }

    /**
     * Table prices include the Alv1 rate. An increased rate swaps Alv1 for the chosen rate, a zero rate
     * strips Alv1, and contract prices pass through unchanged. Example with Alv1 10 and Alv2 14:
     * 11.00 becomes 10.00, then 11.40.
     */
    private float ConvertTaxpercent(float value) {
        float paluu = value;

        float taxDef = (Alv.getAlv1().floatValue() / 100f) + 1f;
        // taxPercent holds a percentage, so 24 gives a factor of 1.24.
        float taxOther = (taxPercent / 100f) + 1f;

        if (increasedTaxPercent && isContractPrice == false) {
            paluu = paluu / taxDef;
            paluu = paluu * taxOther;
        } else if (isZeroTaxPercent && isContractPrice == false) {
            paluu = paluu / taxDef;
        } else if (isZeroTaxPercent && isContractPrice == false && increasedTaxPercent) {
            paluu = paluu / taxOther;
        }
        return paluu;
    }

    public Extra getExtra(int id) {
        return extras.get(id);
    }

    public float getTotalExtras() {
        return getPrivateTotalExtras();
    }

    /**
     * Extras are summed without ConvertTaxpercent, so stored prices apply in every tax mode: 2 ×
     * 3.00 plus 1 × 5.00 gives 11.00.
     */
    private float getPrivateTotalExtras() {
        float paluu = 0.0f;
        for (int i = 0; i < extras.size(); i++)
            paluu += extras.get(i).count * extras.get(i).unitPrice;

        return paluu;
    }

    public float getTotalFarePart() {
        return ConvertTaxpercent(getPrivateTotalFarePart());
    }

    /**
     * Sum of price × count over the classes, e.g. 12.5 at 1.20 plus 3 at 1.50 gives 19.50;
     * contract rides return the contract amount instead.
     */
    private float getPrivateTotalFarePart() {
        float paluu = 0.0f;

        if (isContractPrice == false) {
            for (int i = 0; i < feeClasses.size(); i++)
                paluu += feeClasses.get(i).price * feeClasses.get(i).count;
        } else {
            paluu = getContractAmount();
        }
        return paluu;
    }

    public float getContractAmount() {
        return contractAmount;
    }

    public void setContractAmount(float value) {
        contractAmount = value;
    }

    /**
     * Rounds the raw sum before tax conversion, whereas getTotalSum converts each part first and
     * then rounds, so the two can differ by a step.
     */
    public float getTotalWithoutExtras() {

        return ConvertTaxpercent(RoundFareIncrementAmount(getPrivateTotalWithoutExtras()));
    }

    /**
     * Rounds down on a 0.1 grid anchored at initialPrice, not at zero. With initialPrice 5.95,
     * 12.37 gives 6.421, floor(64.21) = 64, and 6.4 + 5.95 = 12.35. An amount of 5.00 gives
     * -0.949, floor(-9.49) = -10, and returns 4.95.
     */
    public float RoundFareIncrementAmount(float temp) {
        double diffWithInitial = (temp - initialPrice) + 0.001f;                // Diff between initial price und amount of fare calculation without initial price and \add 0.001 to correct floor-round error
        double step = Math.floor(diffWithInitial / ((double) FEE_INC)) * FEE_INC;   // separate by Fareincrement step, round down to .1, multiply by FEE_INC -> create steps

        return ((float) step) + initialPrice;                           // add initial price to the stepped amount
    }

    /**
     * Untaxed sum of distance, start fee and the three time prices; on contract rides only the
     * contract amount remains, since the other parts return 0.
     */
    private float getPrivateTotalWithoutExtras() {
        float paluu = getPrivateTotalFarePart() + getPrivateInitialPrice() + getPrivatePriceSlow() + getPrivatePriceWait() + getPrivatePriceHourTax();

        return paluu;
    }

    private float getPrivateInitialPrice() {
        if (isContractPrice == false) {
            return initialPrice;
        } else {
            return 0.0f;
        }
    }

    private float getPrivatePriceSlow() {
        if (isContractPrice)
            return 0.0f;
        else {
            return secondPrice * getSecondsSlow();
        }
    }

    private float getPrivatePriceWait() {
        if (isContractPrice)
            return 0.0f;
        else
            return secondPrice * getSecondsWait();
    }

    public float getSecondPrice() {
        return secondPrice;
    }

    /**
     * hourTaxTime is priced with the same secondPrice as slow and waiting time.
     */
    private float getPrivatePriceHourTax() {
        if (isContractPrice) {
            return 0;
        } else {
            return secondPrice * getSecondsHourTax();
        }
    }

    public float getSecondsSlow() {
        return slowTime;
    }

    public float getSecondsWait() {
        return waitTime;
    }

    public float getSecondsHourTax() {
        return hourTaxTime;
    }

    public float getSecondsWithoutGPS() {
        return noGpsTime;
    }

    /**
     * Adds the given seconds both as no-fix time and as waiting time, whatever feetableTag or the
     * pause state is.
     */
    public void addSecondsWithoutGPS(float time) {
        noGpsTime += time;
        waitTime += time;
    }

    public float getTotalSum() {
        return getPrivateTotalSum();
    }

    /**
     * Converts each taxed part, adds extras as stored, applies the discount, then rounds. Example:
     * parts 20.00, extras 3.00, discount 0.1 and initialPrice 5.90 give 23.00 × 0.9 = 20.70, which
     * already sits on the grid. Contract rides return the discounted contract amount with no
     * extras and no rounding.
     */
    public float getPrivateTotalSum() {

        float paluu;

        if (isContractPrice) {
            paluu = getContractAmount() * (1.0f - discount);
        } else {
            paluu = ConvertTaxpercent(initialPrice) + getPrivateTotalExtras() + ConvertTaxpercent(getPrivateTotalFarePart())
                    + ConvertTaxpercent(getPrivatePriceSlow()) + ConvertTaxpercent(getPrivatePriceWait()) + ConvertTaxpercent(getPrivatePriceHourTax());

            paluu *= (1.0f - discount);
            paluu = RoundFareIncrementAmount(paluu);
        }

        return paluu;
    }

    /**
     * Matches getPrivateTotalSum but skips the 0.1 rounding; toStringDbg shows both figures.
     */
    public float getTotalSumNoRounding() {
        float paluu;

        if (isContractPrice) {
            paluu = getContractAmount() * (1.0f - discount);
        } else {
            paluu = ConvertTaxpercent(initialPrice) + getPrivateTotalExtras() + ConvertTaxpercent(getPrivateTotalFarePart())
                    + ConvertTaxpercent(getPrivatePriceSlow()) + ConvertTaxpercent(getPrivatePriceWait()) + ConvertTaxpercent(getPrivatePriceHourTax());

            paluu *= (1.0f - discount);
        }

        return paluu;
    }

    /**
     * Divides the rounded total by the taxPercent factor, so 12.40 at 24 gives 10.00.
     */
    public float getTotalSumWithoutTax() {
        return (getTotalSum() / ((taxPercent / 100f) + 1f));
    }

    /**
     * Full price before discount and without rounding; on contract rides the parts are computed
     * and then replaced by the undiscounted contract amount.
     */
    public float getTotalSumWithoutDiscount() {
        float paluu;

        paluu = ConvertTaxpercent(initialPrice);
        paluu += getPrivateTotalExtras();
        paluu += ConvertTaxpercent(getPrivateTotalFarePart());
        paluu += ConvertTaxpercent(getPrivatePriceSlow());
        paluu += ConvertTaxpercent(getPrivatePriceWait());
        paluu += ConvertTaxpercent(getPrivatePriceHourTax());


        if (isContractPrice)
            paluu = getContractAmount();

        return paluu;
    }

    public float getInitialPrice() {
        return ConvertTaxpercent(getPrivateInitialPrice());
    }

    /**
     * Rounded discounted total minus the unrounded undiscounted total, so it is zero or negative
     * when a discount applies, and rounding alone can make it nonzero.
     */
    public float getDiscountAmount() {
        return getTotalSum() - getTotalSumWithoutDiscount();
    }

    /**
     * Sum of every recorded payment; 0 before the first Pay().
     */
    public float getAmountPaid() {
        float temp = 0;
        for (int i = 0; i < paidAmounts.size(); i++)
            temp += paidAmounts.get(i);
        return temp;
    }

    public float getAmountRemaining() {
        return getTotalSum() - getAmountPaid();
    }

    /**
     * With one payer the due amount follows the live total, e.g. a total of 25.30 with 20.00 paid
     * gives 5.30. With several shares it returns amountToPay when that is at least 0.05, otherwise
     * the next queued share.
     */
    public float getAmountToPay() {
        if (numberOfShares == 1) {
            return getTotalSum() - getAmountPaid();
        } else {
            if (amountToPay >= 0.05f) {
                return amountToPay;
            } else {
                return sharedAmounts.getFirst();
            }
        }
    }

    /**
     * Makes the same choice, but the single-payer case uses the undiscounted, unrounded total;
     * queued shares are returned as stored.
     */
    public float getAmountToPayWithoutDiscount() {
        if (numberOfShares == 1) {
            return getTotalSumWithoutDiscount() - getAmountPaid();
        } else {
            if (amountToPay >= 0.05f) {
                return amountToPay;
            } else {
                return sharedAmounts.getFirst();
            }
        }
    }

    public float getSumOfLatestPayment() {
        return sumOflatestPayment;
    }

    public float getSumOfLatestPaymentWithoutDiscount() {
        return sumOflatestPaymentWithoutDiscount;
    }

    /**
     * Queues the amount at the front, so it becomes the next share returned, and counts one more
     * share; from a single payer this switches to split mode with 2 shares.
     */
    public void setAmountToPay(float amountToPay) {
        // The given amount becomes the next shared payment
        if (sharedAmounts == null) {
            sharedAmounts = new LinkedList<Float>();
        }
        sharedAmounts.addFirst(amountToPay);
        numberOfShares += 1;
    }

    /**
     * Splits the current remaining amount evenly: 30.00 over 3 shares queues 10.00 three times.
     * Previously queued shares are discarded.
     */
    public void setNumberOfSharesPayment(int shares) {
        numberOfShares = shares;
        sharedAmounts = new LinkedList<Float>();
        for (int i = 0; i < shares; i++) {
            sharedAmounts.addFirst(getAmountRemaining() / shares);
        }
    }

    /**
     * Gets the number of payments remaining for this bill.
     * Bill support 1 or more sharings payments
     */
    public int getNumberOfSharesPayment() {
        return numberOfShares;
    }

    /**
     * cent is the amount handed over, and the due amount is read before recording. Paying more
     * records only the due amount and stores the change: due 8.00 with 10.00 records 8.00 and
     * returns 2.00. Otherwise the whole cent is recorded. The undiscounted figure divides by 1 -
     * discount, so 8.00 at 0.2 gives 10.00. A discount of 1.0 takes the undiscounted due amount
     * instead, avoiding a division by zero.
     */
    public void Pay(float cent) {
        cash = cent;
        sumOflatestPayment = getAmountToPay();
        if (discount < 1.0f) {
            sumOflatestPaymentWithoutDiscount = getAmountToPay() / (1 - discount);
        } else {
            sumOflatestPaymentWithoutDiscount = getAmountToPayWithoutDiscount();
        }
        if (getAmountToPay() < cent) {
            paidAmounts.add(getAmountToPay());
            amountToReturn = cent - sumOflatestPayment;
            latestPayment = sumOflatestPayment;
        } else {
            paidAmounts.add(cent);
            amountToPay = 0;
            amountToReturn = 0;
            latestPayment = cent;
        }
        // In split mode each payment consumes one queued share; the head is removed only after it
        // served as the due amount above.
        if (numberOfShares > 1) {
            numberOfShares = numberOfShares - 1;
            sharedAmounts.removeFirst();
        }
    }

    /**
     * Returns a fresh FarePart per fee class with its raw count and its tax-converted price; the
     * array length is numFees, which the constructor also used as the number of classes.
     */
    public FarePart[] getFares() {
        FeeCounter.FarePart[] paluu = new FeeCounter.FarePart[numFees];

        for (int i = 0; i < feeClasses.size(); i++) {
            FarePart temp = new FarePart();

            temp.distance = feeClasses.get(i).count;
            temp.price = ConvertTaxpercent(feeClasses.get(i).price * feeClasses.get(i).count);
            paluu[i] = temp;
        }
        return paluu;
    }

    /**
     * Pauses charging and records the end time and last known position; Start() only resumes and
     * leaves these values in place.
     */
    public void Stop() {
        try {
            paused = true;
            endTime = new Date();
            endLat = ApeLocationService.latitude;
            endLon = ApeLocationService.longitude;
        } catch (Exception e) {
        }
    }

    public void Start() {
        paused = false;
    }

    public float getStartLat() {
        return startLat;
    }

    public float getStartLon() {
        return startLon;
    }

    public float getEndLat() {
        return endLat;
    }

    public float getEndLon() {
        return endLon;
    }

    /**
     * Meter type 2 reports totalTripDistance; other types sum the counts of all classes, which
     * include any minutes added by AddSeconds. Contract rides report distContractTotal.
     */
    public float getTripDistance() {
        float dist = 0.0f;
        if (isContractPrice == false) {
            if (MeterType == 2) {
                return totalTripDistance;
            } else {
                for (FeeClass fc : feeClasses) {
                    dist += fc.count;
                }
            }
        } else {
            dist = distContractTotal;
        }
        return dist;
    }

    public boolean isWaiting() {
        return isWaiting;
    }

    /**
     * While waiting, plain tables charge time as waitTime and tag 1 stops adding distance.
     */
    public void setWaiting(boolean waiting) {
        isWaiting = waiting;
    }

    public float getPriceSlow() {
        return ConvertTaxpercent(getPrivatePriceSlow());
    }

    public float getPriceWait() {
        return ConvertTaxpercent(getPrivatePriceWait());
    }

    public float getPriceHourTax() {
        return ConvertTaxpercent(getPrivatePriceHourTax());
    }

    @Override
    public String toString() {
        float amt = getAmountRemaining();
        amt = RoundFareIncrementAmount(amt);
        return String.format("%.2f", amt);
    }

    public boolean isTimeBased() {
        return isTimeBased;
    }

    /**
     * toArray makes a new array, but the Extra objects in it are shared, so changing an element
     * changes the counter's extra.
     */
    public Extra[] getExtras() {
        Extra[] paluu = extras.toArray(new Extra[extras.size()]);

        if (increasedTaxPercent) {
            for (int i = 0; i < paluu.length; i++) {
                paluu[i].unitPrice = paluu[i].unitPrice;
            }
        }

        return paluu;
    }

    /**
     * Neither flag is set, so ConvertTaxpercent returns prices unchanged.
     */
    public void setDefaultTaxPercent() {
        increasedTaxPercent = false;
        isZeroTaxPercent = false;
        taxPercent = Alv.getAlv1().floatValue();
    }

    public void setOtherTaxPercent() {
        increasedTaxPercent = true;
        isZeroTaxPercent = false;
        taxPercent = Alv.getAlv2().floatValue();
    }

    /**
     * Flags an increased rate while using Alv1, so ConvertTaxpercent divides and multiplies by the
     * same factor and prices stay the same.
     */
    public void set1TaxPercent() {
        increasedTaxPercent = true;
        isZeroTaxPercent = false;
        taxPercent = Alv.getAlv1().floatValue();
    }

    public void set2TaxPercent() {
        increasedTaxPercent = true;
        isZeroTaxPercent = false;
        taxPercent = Alv.getAlv2().floatValue();
    }

    public void set3TaxPercent() {
        increasedTaxPercent = true;
        isZeroTaxPercent = false;
        taxPercent = Alv.getAlv3().floatValue();
    }

    public void set4TaxPercent() {
        increasedTaxPercent = true;
        isZeroTaxPercent = false;
        taxPercent = Alv.getAlv4().floatValue();
    }

    /**
     * Zero mode strips the Alv1 rate from table prices; taxPercent becomes the Alv0 value that
     * getTotalSumWithoutTax divides by.
     */
    public void setZeroTaxPercent() {
        increasedTaxPercent = false;
        isZeroTaxPercent = true;
        taxPercent = Alv.getAlv0().floatValue();
    }

    public boolean isPaused() {
        return paused;
    }

    public void setPaused(boolean value) {
        paused = value;
    }

    public float getDiscount() {
        return discount;
    }

    /**
     * Accepts a fraction from 0 to 1 inclusive, e.g. 0.15 for 15 percent off, and ignores other
     * values. Any split payment is reset to one payer with an empty queue.
     */
    public void setDiscount(float discount) {
        if (discount <= 1.0f && discount >= 0.0f) {
            this.discount = discount;
            sharedAmounts = new LinkedList<Float>();
            numberOfShares = 1;
        }
    }

    /**
     * Moves the event clock to now, so the next event does not charge the time since the previous
     * one.
     */
    public void resetLastEventTime() {
        lastEventTime = SystemClock.elapsedRealtime();
    }

    public int getFeeType() {
        return feeType;
    }

    /**
     * Only meter type 1 switches class; other types ignore the call. crossoverSpeed is recomputed
     * from the plain tables for the new class. The start fee is re-resolved only while the trip
     * distance is under 1.00, so later switches keep it.
     */
    public void setFeeType(int type) {
        if (MeterType == 1) {
            feeType = type;
            crossoverSpeed = FeeTable.getInitialFee("odotus") / FeeTable.getFee("taksa" + feeType);
            if (getTripDistance() < 1.00f) {
                ResolveInitialFee(type);
            }
        }
    }

    private void ResolveInitialFee(int type) {
        // Initial fee option can be 0, 1, 2 or 3
        // 0 = no initial fee multiplication
        // 1 = initial fee is multiplied with 1 if classNumber is 1-4, 2 for 5-8, etc.
        // 2 = initial fee is multiplied with 1 if classNumber is 1-2, 2 for 3-4, etc.
        // 3 = initial fee is multiplied with 1 if classNumber is 1-4, 2 for 5-6, etc.
        int kerroin = 1;
        // Stays 0, meaning no multiplier, when the key is missing or getInt throws.
        int initialFeeType = 0;
        if (AppGlobals.Conf.has("initialFeeType")) {
            try {
                initialFeeType = AppGlobals.Conf.getInt("initialFeeType");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Set initial fee for day or night
        if (feetableTag == 1 && FeeTable.getInitialFee("perus1" + AH_NEW_FEETABLE_SUFFIX) > 0 &&
                FeeTable.getInitialFee("perus2" + AH_NEW_FEETABLE_SUFFIX) > 0) {
            // The new table needs both day and night fees above 0 and uses them as they are, with
            // no class multiplier and no VIP doubling.
            if (isDayTime) {
                initialPrice = FeeTable.getInitialFee("perus1" + AH_NEW_FEETABLE_SUFFIX);
            } else {
                initialPrice = FeeTable.getInitialFee("perus2" + AH_NEW_FEETABLE_SUFFIX);
            }
        } else {
            // Worked multipliers: type 6 with option 1 gives (5 / 4) + 1 = 2; type 3 with option 2
            // gives (2 / 2) + 1 = 2; type 5 with option 3 gives (2 / 2) + 1 = 2. Math.max keeps
            // low types at 1, and any other option keeps 1.
            if (initialFeeType == 0)
                kerroin = 1;
            else if (initialFeeType == 1)
                kerroin = (Math.max(type - 1, 0) / 4) + 1;
            else if (initialFeeType == 2)
                kerroin = (Math.max(type - 1, 0) / 2) + 1;
            else if (initialFeeType == 3)
                kerroin = (Math.max(type - 3, 0) / 2) + 1;

            if (vip) {
                kerroin = kerroin * 2;
            }
            // isDayTime was fixed when the counter was created, so a ride that runs into night
            // keeps the fee chosen at the start.
            if (isDayTime) {
                initialPrice = FeeTable.getInitialFee("perus1") * kerroin;
            } else {
                initialPrice = FeeTable.getInitialFee("perus2") * kerroin;
            }
        }
    }

    /**
     * The array is new, but it holds the counter's own FeeClass objects.
     */
    public FeeClass[] getFeeClasses() {
        return feeClasses.toArray(new FeeClass[feeClasses.size()]);
    }

    public Date getDepartTime() {
        return departTime;
    }

    public void setDepartTime(Date dt) {
        departTime = dt;
    }

    public Date getEndTime() {
        return endTime;
    }

    public void setEndTime(Date dt) {
        endTime = dt;
    }

    public float getCrossoverSpeed() {
        return crossoverSpeed;
    }

    public boolean getIncreasedTaxPercent() {
        return increasedTaxPercent;
    }

    public boolean isZeroTaxPercentRide() {
        return isZeroTaxPercent;
    }

    public boolean isContractPrice() {
        return isContractPrice;
    }

    public void setIsContractPrice(boolean value) {
        isContractPrice = value;
    }

    /**
     * Builds an HTML fragment, separated by line-break tags, with the rounded and unrounded
     * totals, the timers, and each fee class and extra.
     */
    public String toStringDbg() {
        StringBuilder sb = new StringBuilder(2048);

        sb.append("TOTAL:          <strong>" + getTotalSum() + "</strong> (" + getTotalSumNoRounding() + ")");
        sb.append("<br/>REMAINING: " + getAmountRemaining());
        sb.append("<br/>PAID:      " + getAmountPaid());
        sb.append("<br/>ContractAmount: " + contractAmount);
        sb.append("<br/>crossoverSpeed: " + crossoverSpeed + "    feeType: " + feeType);
        sb.append("<br/>departTime: " + departTime + "    endTime: " + endTime);
        sb.append("<br/>discount: " + discount);
        sb.append("<br/>latestPayment: " + latestPayment + "    sumOflatest: " + sumOflatestPayment);
        sb.append("<br/>slowTime  : <b>" + String.format("%.1f", slowTime) + "</b>\twaitTime: <b>" +
                String.format("%.1f", waitTime) + "</b>\tnoGpsTime: " +
                String.format("%.1f", noGpsTime));
        sb.append("<br/>hourTaxTime  : <b>" + String.format("%.1f", hourTaxTime) + "</b>");
        sb.append("<br/>distStart : " + distStart + "    distLatest: " + distLatest);
        sb.append("<br/>initialFee : " + initialPrice + "  hourFee: " + secondPrice * 3600);

        sb.append("<br/>TravelId : "); sb.append(travelId.FullId);
        sb.append(" OrderId : "); sb.append(getActiveOrder());

        for (int i = 0; i < feeClasses.size(); i++) {
            sb.append("<br/>[FC " + i + "]: " + feeClasses.get(i).count + " " + feeClasses.get(i).price);
        }
        for (int i = 0; i < extras.size(); i++) {
            sb.append("<br/>[extra " + i + "]: " + extras.get(i).count + " x " + extras.get(i).unitPrice);
        }
        return sb.toString();
    }

    public void setDistance(float d) {
    }

    public float getLatestCash() {
        return cash;
    }

    public PayMethod getPayMethod() {
        return payMethod;
    }

    public void setPayMethod(PayMethod pm) {
        payMethod = pm;
    }

    public ID getTravelId() {
        return travelId;
    }

    /**
     * Used only on meter type 2, where AddDistance adds to it.
     */
    private float totalTripDistance;
    private boolean isDayTime;
    /**
     * Holds the Alv1 percentage until a tax mode setter runs.
     */
    private float taxPercent = Alv.getAlv1().floatValue();
    private float distLatest;
    private float distStart;
    private ID travelId;
    private float startLat;
    private float startLon;
    private int numFees;
    private int numExtras;
    private Date departTime;
    private Date endTime;
    /**
     * Accumulated seconds; waiting, slow and hourly time are priced by secondPrice, while
     * noGpsTime is only reported.
     */
    private float waitTime;
    private float slowTime;
    private float hourTaxTime;
    private float noGpsTime;
    private TimeSpan totalTripTime;
    private List<FeeClass> feeClasses;
    private List<Extra> extras;

    public void setFeetableTag(int tag) {
        feetableTag = tag;
    }

    public TimeSpan getTotalTripTime() {
        return totalTripTime;
    }

    private int feeType;
    /**
     * Speed in the same units as ApeLocationService.currentSpeed; below it a plain-table segment
     * is charged by time.
     */
    private float crossoverSpeed;
    private List<Float> paidAmounts;
    /**
     * Queue of pending shares whose head is the next due amount; null until setDiscount,
     * setAmountToPay or setNumberOfSharesPayment creates it.
     */
    private LinkedList<Float> sharedAmounts;

    public Date getTripStartedState() {
        return TripStartedState;
    }

    private Date TripStartedState;

    /**
     * Lists the fields one per line, each after a comma prefix.
     */
    public String toStringFull() {
        StringBuffer sb = new StringBuffer("FeeCounter{");
        sb.append("\n");
        sb.append("payMethod=").append(this.payMethod);
        sb.append("\n");
        sb.append(", waitTime=").append(this.waitTime);
        sb.append("\n");
        sb.append(", slowTime=").append(this.slowTime);
        sb.append("\n");
        sb.append(", noGpsTime=").append(this.noGpsTime);
        sb.append("\n");
        sb.append(", totalTripTime=").append(this.totalTripTime);
        sb.append("\n");
        sb.append(", secondPrice=").append(this.secondPrice);
        sb.append("\n");
        sb.append(", FEE_INC=").append(this.FEE_INC);
        sb.append("\n");
        sb.append(", paused=").append(this.paused);
        sb.append("\n");
        sb.append(", isWaiting=").append(this.isWaiting);
        sb.append("\n");
        sb.append(", isTimeBased=").append(this.isTimeBased);
        sb.append("\n");
        sb.append(", increasedTaxPercent=").append(this.increasedTaxPercent);
        sb.append("\n");
        sb.append(", isZeroTaxPercent=").append(this.isZeroTaxPercent);
        sb.append("\n");
        sb.append(", isContractPrice=").append(this.isContractPrice);
        sb.append("\n");
        sb.append(", useDMode=").append(this.useDMode);
        sb.append("\n");
        sb.append(", numFees=").append(this.numFees);
        sb.append("\n");
        sb.append(", numExtras=").append(this.numExtras);
        sb.append("\n");
        sb.append(", feeClasses=").append(this.feeClasses);
        sb.append("\n");
        sb.append(", travelId=").append(this.travelId);
        sb.append("\n");
        sb.append(", initialPrice=").append(this.initialPrice);
        sb.append("\n");
        sb.append(", sumOflatestPayment=").append(this.sumOflatestPayment);
        sb.append("\n");
        sb.append(", sumOflatestPaymentWithoutDiscount=").append(this.sumOflatestPaymentWithoutDiscount);
        sb.append("\n");
        sb.append(", latestPayment=").append(this.latestPayment);
        sb.append("\n");
        sb.append(", cash=").append(this.cash);
        sb.append("\n");

        sb.append(", taxPercent=").append(this.taxPercent);
        sb.append("\n");
        sb.append(", discount=").append(this.discount);
        sb.append("\n");
        sb.append(", amountToPay=").append(this.amountToPay);
        sb.append("\n");
        sb.append(", amountToReturn=").append(this.amountToReturn);
        sb.append("\n");
        sb.append(", numberOfShares=").append(this.numberOfShares);
        sb.append("\n");
        sb.append(", contractAmount=").append(this.contractAmount);
        sb.append("\n");
        sb.append(", brief='").append(this.brief).append('\'');
        sb.append("\n");
        sb.append(", paidAmounts=").append(this.paidAmounts);
        sb.append("\n");
        sb.append(", sharedAmounts=").append(this.sharedAmounts);
        sb.append("\n");
        sb.append(", extras=").append(this.extras);
        sb.append("\n");
        sb.append(", distStart=").append(this.distStart);
        sb.append("\n");
        sb.append(", distLatest=").append(this.distLatest);
        sb.append("\n");
        sb.append(", distContractTotal=").append(this.distContractTotal);
        sb.append("\n");
        sb.append(", crossoverSpeed=").append(this.crossoverSpeed);
        sb.append("\n");
        sb.append(", feeType=").append(this.feeType);
        sb.append("\n");
        sb.append(", departTime=").append(this.departTime);
        sb.append("\n");
        sb.append(", endTime=").append(this.endTime);
        sb.append("\n");
        sb.append(", startLat=").append(this.startLat);
        sb.append("\n");
        sb.append(", startLon=").append(this.startLon);
        sb.append("\n");
        sb.append(", endAddr='").append(this.endAddr).append('\'');
        sb.append("\n");
        sb.append(", endLat=").append(this.endLat);
        sb.append("\n");
        sb.append(", endLon=").append(this.endLon);
        sb.append("\n");
        sb.append(", lastEventTime=").append(this.lastEventTime);
        sb.append("\n");
        sb.append(", isDayTime=").append(this.isDayTime);
        sb.append("\n");
        sb.append(", distanceBackupTimer=").append(this.distanceBackupTimer);
        sb.append("\n");
        sb.append(", distanceBackupTimerActive=").append(this.distanceBackupTimerActive);
        sb.append("\n");
        sb.append(", orderID='").append(this.orderID).append('\'');
        sb.append("\n");
        sb.append(", tunnelModeEnabled=").append(this.tunnelModeEnabled);
        sb.append("\n");
        sb.append(", tunnelStartTimestamp=").append(this.tunnelStartTimestamp);
        sb.append("\n");
        sb.append(", tunnelStartLat=").append(this.tunnelStartLat);
        sb.append("\n");
        sb.append(", tunnelStartLon=").append(this.tunnelStartLon);
        sb.append("\n");
        sb.append(", mobilePaymentUsed=").append(this.mobilePaymentUsed);
        sb.append("\n");
        sb.append(", vip=").append(this.vip);
        sb.append("\n");

        sb.append('}');
        return sb.toString();
    }

    public enum PayMethod {CASH, CARD, BILLING, PREPAID, MOBILE, SVEA, HUKKA, CREDIT_CARD_PAYMENT_LINK }

    /**
     * A snapshot filled by getFares; it does not follow later changes to the counter.
     */
    public class FarePart implements Serializable {
        public float price;
        public float distance; // in kilometers or minutes
    }

    /**
     * count grows through AddDistance or AddSeconds, while price is set at construction. As a
     * non-static inner class it holds a reference to its FeeCounter, so serializing one writes the
     * counter too.
     */
    public class FeeClass implements Serializable {
        public float price;
        public float count;
    }

    /**
     * count stays within 0 to 5 when changed through AddExtra and SubstractExtra.
     */
    public class Extra implements Serializable {
        public float unitPrice;
        public String id;
        public int count;
    }
}
