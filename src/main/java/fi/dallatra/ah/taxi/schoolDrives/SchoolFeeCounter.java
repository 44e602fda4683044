/*
 * Runs the fare meter for one taxi trip. The constructor reads the meter type from configuration
 * and builds per-class distance prices, the time price and extras from FeeTable. After that,
 * update() and updateNoFix() are called repeatedly with ApeLocationService state. Each call adds
 * distance to the selected fee class, or adds seconds to the waiting, slow, hour or no-GPS
 * counters. The getters turn these counters into prices with tax conversion, discount and rounding
 * to 0.1 steps above the initial fee, or use a fixed contract amount instead. Pay(), the share
 * setters and setDiscount() keep the paid list and the split queue, from which the amount still
 * owed is derived.
 */
package fi.dallatra.ah.taxi.schoolDrives;

import android.os.SystemClock;
import android.util.Log;

import fi.dallatra.ah.taxi.Alv;
import fi.dallatra.ah.taxi.ApeLocationService;
import fi.dallatra.ah.taxi.AppGlobals;
import fi.dallatra.ah.taxi.FeeTable;
import fi.dallatra.ah.taxi.ID;
import fi.dallatra.ah.taxi.tds.Reservation;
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

import org.json.JSONException;

/**
 * Serializable, so a running trip's counters, payments and timestamps can be stored as one object;
 * the logger field is transient and is rebuilt on demand by logger().
 */
public class SchoolFeeCounter implements Serializable, ApeLocationService.Listener {
    public enum PayMethod {CASH, CARD, BILLING, PREPAID, MOBILE, SVEA}

    PayMethod payMethod;
    /**
     * Step of 0.1 used by RoundFareIncrementAmount: the part of a total above initialPrice is
     * floored to whole multiples of it.
     */
    private final float FEE_INC = 0.1f;
    /**
     * Transient, so it is null again after deserialization; always reach it through logger(),
     * which creates it when missing.
     */
    transient private org.apache.log4j.Logger _log = null;
    /**
     * Seconds spent below crossoverSpeed on the old fee table path, charged at secondPrice like
     * the other time counters.
     */
    private float slowTime;
    /**
     * Seconds without a GPS position; only counted and reported, never priced by itself.
     */
    private float noGpsTime;
    /**
     * Seconds charged as waiting on the old fee table, from the waiting mode and from spells
     * without a position; tunnel seconds can be taken back out in update().
     */
    private float waitTime;
    /**
     * Seconds accrued on the new fee table, moving or not, also charged at secondPrice.
     */
    private float hourTaxTime;
    /**
     * Time price per second, derived from an hourly fee divided by 3600: an hourly fee of 72 gives
     * 0.02 per second.
     */
    private float secondPrice = 0;
    /**
     * isWaiting sends elapsed time to waitTime. isTimeBased is recomputed from speed on each
     * old-table update. The two tax flags choose the ConvertTaxpercent branch. isContractPrice and
     * priceEdited make the totals use contractAmount.
     */
    private boolean paused = false, isWaiting = false, isTimeBased = false,
            increasedTaxPercent = false, isZeroTaxPercent = false, isContractPrice = false,
            useDMode = false, priceEdited = false;
    /**
     * Counts of fee and extra labels taken from FeeTable at construction; getFares sizes its
     * result by numFees.
     */
    private int numFees, numExtras;
    private List<FeeClass> feeClasses;
    private List<Extra> extras;
    private Timer distanceBackupTimer;
    private float initialPrice = 0;
    /**
     * Amount settled by the last Pay() call, and that amount grossed up to before the discount.
     */
    private float sumOflatestPayment = 0, sumOflatestPaymentWithoutDiscount = 0;
    /**
     * cash is the raw amount tendered in the last Pay(); discount is a fraction from 0 to 1 that
     * setDiscount enforces.
     */
    private float latestPayment = 0, cash = 0, discount = 0;
    /**
     * amountToReturn is the change owed when Pay() receives more than the amount to pay.
     */
    private float amountToPay = 0, amountToReturn = 0;
    /**
     * 1 means the whole remainder is due at once; above 1, the head of sharedAmounts is the next
     * share and each Pay() lowers this by one.
     */
    private int numberOfShares = 1;
    private float contractAmount = 0;
    private String brief = "";
    /**
     * Every recorded payment; getAmountPaid sums it and getAmountRemaining subtracts that sum from
     * the total.
     */
    private List<Float> paidAmounts;
    /**
     * Queue of split amounts; only its head is read, by getAmountToPay, and Pay() removes it after
     * use.
     */
    private LinkedList<Float> sharedAmounts;
    /**
     * Snapshots of ApeLocationService.totalDistance. update() charges only totalDistance minus
     * distLatest and then moves distLatest forward. distContractTotal collects distance while
     * paused or on a contract price.
     */
    private float distStart, distLatest, distContractTotal = 0;
    /**
     * Speed at which an hour of time costs the same as the distance covered, found by dividing an
     * hourly fee by a per-distance price; the old fee table path compares current and tunnel
     * speeds against it.
     */
    private float crossoverSpeed;
    /**
     * 1-based fee class that receives distance; on meter type 6 at night setFeeType stores 5 to 8
     * instead.
     */
    private int feeType;
    private Date departTime, endTime;
    private float startLat, startLon;
    private String endAddr;
    private float endLat, endLon;
    private ID travelId;
    /**
     * SystemClock.elapsedRealtime milliseconds of the last update or updateNoFix; every time delta
     * is measured from it, so a stale value charges the whole gap.
     */
    private long lastEventTime = 0;
    /**
     * Decided once in the constructor and kept for the trip; setFeeType and ResolveInitialFee read
     * this field, not the method.
     */
    private boolean isDayTime;
    /**
     * Set by updateNoFix when no position is available and cleared by the next update().
     */
    private boolean distanceBackupTimerActive = false;
    private String orderID = null;
    // When true, don't mess with the distance. Just make sure time keeps rolling only if used.
    private boolean tunnelModeEnabled = false;
    /**
     * Time and position where a no-position spell began; update() uses them to estimate the
     * distance covered once positions return.
     */
    private long tunnelStartTimestamp = 0;
    private float tunnelStartLat = 0, tunnelStartLon = 0;

	/**
	 * Holds the raw rate from Alv, not a multiplier; getTotalSumWithoutTax turns it into one.
	 */
	private float taxPercent = Alv.getAlv1().floatValue();

    private float totalTripDistance = 0;
    /**
     * Grows on every update and updateNoFix, paused or not; meter type 2 charges it through
     * price_in_seconds.
     */
    private TimeSpan totalTripTime;
	private boolean mobilePaymentUsed = false;
	/**
	 * Compared against Reservation.AH_NEW_FEETABLE to choose between the _uusi prices with
	 * hour-based time and the older speed-based rules.
	 */
	private int feetableTag = 0;
	private boolean vip = false;
	/**
	 * Overwritten in the constructor from the meterType configuration entry, with 1 as the
	 * default.
	 */
	private int MeterType = 1;
	/**
	 * Per-second price on the whole trip time; only meter type 2 sets it, so it stays 0 elsewhere.
	 */
	private float price_in_seconds = 0;

    public int getMeterType() {
        return MeterType;
    }

    /**
     * Only meter types 1, 2, 6, 7 and 8 set up prices, counters and lists. For any other value,
     * feeClasses and extras stay null, which the log line at the end checks. vip sets kerroin to
     * 2, doubling the old-table time price and every extra price.
     */
    public SchoolFeeCounter(boolean vip, int tag) {
        this.MeterType = AppGlobals.Conf.optInt("meterType", 1);
        this.taxPercent = Alv.getAlv1().floatValue();
        this.totalTripDistance = 0;
		
		if (MeterType == 1 || MeterType == 6 || MeterType == 7 || MeterType == 8 || MeterType == 2) {
			this.vip = vip;
			this.feetableTag = tag;
			int kerroin = 1;
			if (vip) kerroin = 2;

			// Picks night prices on meter type 6 below and the day or night initial fee later in
			// ResolveInitialFee.
			isDayTime = isDayTime();
			// Both snapshots start at the current total, so the first update() charges only
			// distance driven after construction.
			distStart = distLatest = ApeLocationService.totalDistance;

			travelId = AppGlobals.TPM.nextTravelId();
			startLat = ApeLocationService.latitude;
			startLon = ApeLocationService.longitude;

			numFees = FeeTable.getFeeLabels().size();
			numExtras = FeeTable.getExtraLabels().size();

			endTime = departTime = new Date();

			waitTime = 0;
			slowTime = 0;
			hourTaxTime = 0;
			noGpsTime = 0;
			totalTripTime = new TimeSpan();

			// Trips start in fee class 1; initialPrice stays 0 until setFeeType calls
			// ResolveInitialFee.
			feeType = 1;
			paused = false;
			// Meter types 1 and 2 start as time based; the old-table path of update() recomputes
			// this flag from speed on each call.
			switch (MeterType) {
				case 1:
					isTimeBased = true;
					break;
				case 2:
					isTimeBased = true;
					break;
			}

			paidAmounts = new ArrayList<Float>();

			if (MeterType == 2) {
				// Decode the per-hour fee (in Euros -> per second)
				price_in_seconds = FeeTable.getInitialFee("odotus") / 3600;
			}

			// On the new fee table with a positive odotus_uusi, the time price comes from it
			// without kerroin; crossoverSpeed is set to 0, and the new-table paths of update()
			// never read it.
			if (this.feetableTag == Reservation.AH_NEW_FEETABLE && FeeTable.getInitialFee("odotus_uusi") > 0) {
				secondPrice = FeeTable.getInitialFee("odotus_uusi") / 3600;
				crossoverSpeed = 0;
			} else {
				// Decode the per-hour fee (in Euros -> per second)
				if (getMeterType() == 7) {
					// Meter type 7 prices time from odotus1. Example: odotus1 of 60 per hour and
					// taksa1 of 1.5 per distance unit give 60/3600 per second and a crossover
					// speed of 40.
					secondPrice = (FeeTable.getInitialFee("odotus1") / 3600) * kerroin;
					crossoverSpeed = FeeTable.getInitialFee("odotus1") / FeeTable.getFee("taksa1");
				} else {
					secondPrice = (FeeTable.getInitialFee("odotus") / 3600) * kerroin;
					crossoverSpeed = FeeTable.getInitialFee("odotus") / FeeTable.getFee("taksa1");
				}
			}

            // We need interim feeClasses in a list:

            feeClasses = new ArrayList<FeeClass>(numFees);

            // Extras and initialize:

            extras = new ArrayList<Extra>(numExtras);

            // Extra prices are looked up as extra1 to extraN in label order, so the label list and
            // the price keys must line up by index.
            List<String> extraLabelsList = FeeTable.getExtraLabels();

			for (int i = 0; i < numExtras; i++) {
				Extra temp = new Extra();
				temp.count = 0;
				temp.unitPrice = FeeTable.getExtraPrice("extra" + (i + 1)) * kerroin;
				temp.id = extraLabelsList.get(i);
				extras.add(temp);
			}

			// One FeeClass per fee label. The price is taksaN_uusi on the new fee table when
			// positive, taksaN_night at night on meter type 6, and taksaN otherwise.
			for (int i = 0; i < numFees; i++) {
				FeeClass feeTemp = new FeeClass();

				if (this.feetableTag == Reservation.AH_NEW_FEETABLE && FeeTable.getFee("taksa" + (i + 1) + "_uusi") > 0) {
					feeTemp.price = FeeTable.getFee("taksa" + (i + 1) + "_uusi");
				} else {
					if (MeterType == 6) {
						if (isDayTime) {
							feeTemp.price = FeeTable.getFee("taksa" + (i + 1));
						} else {
							feeTemp.price = FeeTable.getFee("taksa" + (i + 1) + "_night");
						}
					} else {
						feeTemp.price = FeeTable.getFee("taksa" + (i + 1));
					}
				}

				feeTemp.count = 0;
				feeClasses.add(feeTemp);
			}

			// Sets the time base for the first update(); left at 0, the first delta would be the
			// whole elapsedRealtime.
			lastEventTime = SystemClock.elapsedRealtime();
		}
        Log.wtf("FEE METER TYPE ==> ", String.valueOf(getMeterType()));
        if (feeClasses != null) Log.wtf("FEE CLASS ==> ", Arrays.toString(getFeeClasses()));
        Log.wtf("FEE TABLE SIZE ===> ",String.valueOf(FeeTable.getFeeLabels().size()));

    }

    public void setDistLatest(float pDistLatest) {
        this.distLatest = pDistLatest;
    }

    public void setDistStart(float pDistStart) {
        this.distStart = pDistStart;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String value) {
        this.brief = value;
    }

    public boolean isMobilePaymentUsed() {
        return mobilePaymentUsed;
    }

    public void setMobilePaymentUsed(boolean value) {
        this.mobilePaymentUsed = value;
    }

    private org.apache.log4j.Logger logger() {
        if (_log == null) _log = org.apache.log4j.Logger.getLogger("FeeCounter");
        return _log;
    }

    /**
     * Called when a position arrives. It charges the time since lastEventTime and the distance
     * since distLatest, then advances both baselines. On the new fee table, distance goes to
     * feeType unless waiting, and every second goes to hourTaxTime. On the old table, waiting
     * takes precedence, then current speed against crossoverSpeed chooses between slowTime and
     * distance.
     */
    public void update() {
		if (MeterType == 1 || MeterType == 6 || MeterType == 7 || MeterType == 8 || MeterType == 2) {
            // A position arrived, so the no-position mark set by updateNoFix is cleared.
            if (distanceBackupTimerActive == true) distanceBackupTimerActive = false;

			long currentTimeStamp = SystemClock.elapsedRealtime();

			long timeDelta = currentTimeStamp - lastEventTime;
			float deltaDistance = ApeLocationService.totalDistance - distLatest;

			// Trip time is added before the paused check, so paused and contract periods count
			// here too.
			totalTripTime.addSeconds(timeDelta / 1000.0f);

			// Paused or contract-priced trips skip every fare counter and only add to
			// distContractTotal.
			if (paused == false && this.isContractPrice() == false) {
				// tunnel mode stuff if enabled:

				if (tunnelModeEnabled == true) {
					// Tunnel mode ON.

					// Turn off tunnel mode.
					tunnelModeEnabled = false;

					// Get approx distance between tunnel start and end.
					float tunnelEndLat = ApeLocationService.latitude;
					float tunnelEndLon = ApeLocationService.longitude;
					// Whole seconds, truncated by integer division.
					long secsInTunnel = (currentTimeStamp - tunnelStartTimestamp) / 1000;

					float dist = ApeMath.getGpsDistance(tunnelStartLat, tunnelStartLon, tunnelEndLat, tunnelEndLon);
					logger().debug("Tunnel: end at " + tunnelEndLat + " " + tunnelEndLon + ". Secs spent in tunnel: " + secsInTunnel
							+ " km: " + String.format("%.1f", dist));

					// Calculate if the car could have been going by any reasonable speed (less than 150km/h)
					double avgspeed = (3600 * dist) / secsInTunnel;
					logger().debug(String.format("Avg speed: %.1f km/h", avgspeed));

					if (avgspeed < 150) {
						// The car could have been driving through a tunnel under the speed of 150km/h.
						// Add the distance; for the old fee table also deduct the tunnel time from the waiting time.
                        if (this.feetableTag == Reservation.AH_NEW_FEETABLE) {
                            // New fee table: the tunnel distance is charged unless waiting; the
                            // tunnel time already went to hourTaxTime in updateNoFix.
                            if (!isWaiting) AddDistance(feeType, dist);
                        } else {
                            // Old fee table: only when the average beats crossoverSpeed are the
                            // tunnel seconds, which updateNoFix put into waitTime, taken back and
                            // the distance charged instead, so the stretch is not billed twice.
                            if (avgspeed > crossoverSpeed && !isWaiting) {
                                logger().debug(String.format("APPLYING tunnel kilometers from waitTime: %.1f", waitTime));
                                waitTime -= secsInTunnel;
                                AddDistance(feeType, dist);
                            }
                        }

					} else {
						logger().debug("You driving " + String.format(" %.1f km/h", avgspeed) + " through tunnel eh?? Don't think so, not adding any distance!");
					}

				} else { // "Normal" , non-tunnel mode. Distance is added to chosen fee category
                    if (this.feetableTag == Reservation.AH_NEW_FEETABLE) {
                        if (isWaiting == false) AddDistance(feeType, deltaDistance);
                        hourTaxTime += ((float) timeDelta * 0.001f);
                    } else {
                        // Determine if car is in crawl moving mode or not:
                        if (ApeLocationService.currentSpeed < crossoverSpeed) {
                            isTimeBased = true;
                        } else {
                            isTimeBased = false;
                        }

                        if (isWaiting) {
                            waitTime += (float) timeDelta * 0.001f;
                        } else if (isTimeBased) {
                            slowTime += (float) timeDelta * 0.001f;
                        } else {
                            AddDistance(feeType, deltaDistance);
                        }

                    }
				}

			} else {
				// Paused or manually fixed contract price. Just accumulate distance although may not be used.
				distContractTotal += deltaDistance;
			}

			// Baselines move forward on every call, paused or not, so resuming never charges the
			// time or distance covered during the pause.
			lastEventTime = currentTimeStamp;
			distLatest = ApeLocationService.totalDistance;
		}
    }

    /**
     * Called when no position is available. It charges elapsed time instead of distance: to
     * hourTaxTime on the new fee table, to waitTime on the old one, and to neither on a contract
     * price. noGpsTime grows whenever the meter is not paused. If coordinates are known, it also
     * opens tunnel mode so the next update() can estimate the distance covered.
     */
    public void updateNoFix() {
		if (MeterType == 1 || MeterType == 6 || MeterType == 7 || MeterType == 8 || MeterType == 2) {
            // A "lost GPS" or car parked indoors or in tunnel or amidst skyscrapers...
            // Wait it out but record time spent.

            long currentTimeStamp = SystemClock.elapsedRealtime();

            long timeDelta = currentTimeStamp - lastEventTime;
            // Trip time grows before the paused check, as in update().
            totalTripTime.addSeconds(timeDelta / 1000.0f);

            if (paused == false) {

                if (distanceBackupTimerActive == false) {
                    // Mark "no fix" mode; the next update() clears it.
                    distanceBackupTimerActive = true;
                }

                if (!this.isContractPrice()) {
                    if (this.feetableTag == Reservation.AH_NEW_FEETABLE) {
                        hourTaxTime += ((float) timeDelta * 0.001f);
                    } else {
                        waitTime += ((float) timeDelta * 0.001f);
                    }
                }
                noGpsTime += ((float) timeDelta * 0.001f);

                lastEventTime = SystemClock.elapsedRealtime();

                if (tunnelModeEnabled == false) {
                    // Tunnel mode starts only from a known position, with 0 coordinates treated as
                    // none. Because the flag stays set, later calls in the same spell keep the
                    // first start point.
                    if (ApeLocationService.latitude != 0 && ApeLocationService.longitude != 0) {
                        tunnelModeEnabled = true;
                        tunnelStartTimestamp = lastEventTime;
                        tunnelStartLat = ApeLocationService.latitude;
                        tunnelStartLon = ApeLocationService.longitude;
                        logger().warn("Tunnel: started at " + tunnelStartLat + " " + tunnelStartLon);
                    }
                }
            }
			// Time base moves forward even while paused, so resuming does not charge the paused
			// seconds.
			lastEventTime = currentTimeStamp;
		}
    }

    public String getActiveOrder() {
        return orderID;
    }

    public void setActiveOrder(String order) {
        orderID = order;
    }

    public float getTaxPercent() {
        return taxPercent;
    }

    /**
     * Stores the rate as a multiplier: 10 becomes 1.10.
     */
    private void setTaxPercent(float value) {
        taxPercent = (value / 100f) + 1f;
    }

    /**
     * Reads the bundled holiday list, one yyyy-MM-dd date per line, and decides by meter type
     * whether the current hour counts as day. A listed date uses the Sunday rule; the day before a
     * listed date uses the Saturday rule. Meter types other than 1, 2, 6, 7 and 8 are always day.
     * The five branches differ only in their final hour windows.
     */
    public boolean isDayTime() {
        if (MeterType == 1) {

            String file = "res/raw/holidays.txt";
            // Loaded through the class loader, so the file must be on the classpath under exactly
            // this path.
            InputStream in = this.getClass().getClassLoader().getResourceAsStream(file);
            BufferedReader reader = new BufferedReader(new InputStreamReader(in));
            StringBuilder builder = new StringBuilder();
            try {
                String line = null;
                while ((line = reader.readLine()) != null) {
                    builder.append(line).append(
                            "\n");
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try { reader.close(); } catch (IOException e) { e.printStackTrace(); }
            }

            String[] holidays = builder.toString().split("\n");

            final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            final Calendar c = Calendar.getInstance();
            c.setTime(new Date());

            int dayOfWeek = c.get(Calendar.DAY_OF_WEEK);
            // Today listed: Sunday rule. Otherwise the calendar is moved to tomorrow, and if
            // tomorrow is listed the Saturday rule applies; if not, it is moved back. The one-day
            // shift leaves the hour read below unchanged.
            if (Arrays.asList(holidays).contains(sdf.format(c.getTime()))) {
                dayOfWeek = Calendar.SUNDAY;
            } else {
                c.add(Calendar.DATE, 1);
                if (Arrays.asList(holidays).contains(sdf.format(c.getTime()))) {
                    dayOfWeek = Calendar.SATURDAY;
                } else {
                    c.add(Calendar.DATE, -1);
                }
            }

            // Meter type 1: Sundays and holidays are never day. Saturdays and holiday eves are day
            // from 6:00 to 15:59, other days from 6:00 to 19:59, since hours 15 and 19 are still
            // included.
            switch (dayOfWeek) {
                case Calendar.SUNDAY:
                    return false;
                case Calendar.SATURDAY:
                    return c.get(Calendar.HOUR_OF_DAY) <= 15 && c.get(Calendar.HOUR_OF_DAY) >= 6;
                default:
                    return c.get(Calendar.HOUR_OF_DAY) <= 19 && c.get(Calendar.HOUR_OF_DAY) >= 6;
            }
        } else if (MeterType == 6) {
            String file = "res/raw/holidays.txt";
            InputStream in = this.getClass().getClassLoader().getResourceAsStream(file);
            BufferedReader reader = new BufferedReader(new InputStreamReader(in));
            StringBuilder builder = new StringBuilder();
            try {
                String line = null;
                while ((line = reader.readLine()) != null) {
                    builder.append(line).append(
                            "\n");
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try { reader.close(); } catch (IOException e) { e.printStackTrace(); }
            }

            String[] holidays = builder.toString().split("\n");

            final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            final Calendar c = Calendar.getInstance();
            c.setTime(new Date());

            int dayOfWeek = c.get(Calendar.DAY_OF_WEEK);
            if (Arrays.asList(holidays).contains(sdf.format(c.getTime()))) {
                dayOfWeek = Calendar.SUNDAY;
            } else {
                c.add(Calendar.DATE, 1);
                if (Arrays.asList(holidays).contains(sdf.format(c.getTime()))) {
                    dayOfWeek = Calendar.SATURDAY;
                } else {
                    c.add(Calendar.DATE, -1);
                }
            }

            // Meter type 6: weekends and holidays are never day; weekdays run from 6:00 to 19:59.
            switch (dayOfWeek) {
                case Calendar.SUNDAY:
                case Calendar.SATURDAY:
                    return false;
                default:
                    return c.get(Calendar.HOUR_OF_DAY) < 20 && c.get(Calendar.HOUR_OF_DAY) >= 6;
            }
        } else if (MeterType == 7) {
            String file = "res/raw/holidays.txt";
            InputStream in = this.getClass().getClassLoader().getResourceAsStream(file);
            BufferedReader reader = new BufferedReader(new InputStreamReader(in));
            StringBuilder builder = new StringBuilder();
            try {
                String line = null;
                while ((line = reader.readLine()) != null) {
                    builder.append(line).append(
                            "\n");
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try { reader.close(); } catch (IOException e) { e.printStackTrace(); }
            }

            String[] holidays = builder.toString().split("\n");

            final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            final Calendar c = Calendar.getInstance();
            c.setTime(new Date());

            int dayOfWeek = c.get(Calendar.DAY_OF_WEEK);
            if (Arrays.asList(holidays).contains(sdf.format(c.getTime()))) {
                dayOfWeek = Calendar.SUNDAY;
            } else {
                c.add(Calendar.DATE, 1);
                if (Arrays.asList(holidays).contains(sdf.format(c.getTime()))) {
                    dayOfWeek = Calendar.SATURDAY;
                } else {
                    c.add(Calendar.DATE, -1);
                }
            }

            // Meter type 7 gives the same windows as meter type 1 with strict upper bounds:
            // Saturday before 16, weekdays before 20, Sunday never.
            switch (dayOfWeek) {
                case Calendar.SUNDAY:
                    return false;
                case Calendar.SATURDAY:
                    return c.get(Calendar.HOUR_OF_DAY) < 16 && c.get(Calendar.HOUR_OF_DAY) >= 6;
                default:
                    return c.get(Calendar.HOUR_OF_DAY) < 20 && c.get(Calendar.HOUR_OF_DAY) >= 6;
            }
        } else if (MeterType == 8) {
            String file = "res/raw/holidays.txt";
            InputStream in = this.getClass().getClassLoader().getResourceAsStream(file);
            BufferedReader reader = new BufferedReader(new InputStreamReader(in));
            StringBuilder builder = new StringBuilder();
            try {
                String line = null;
                while ((line = reader.readLine()) != null) {
                    builder.append(line).append(
                            "\n");
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try { reader.close(); } catch (IOException e) { e.printStackTrace(); }
            }

            String[] holidays = builder.toString().split("\n");

            final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            final Calendar c = Calendar.getInstance();
            c.setTime(new Date());

            int dayOfWeek = c.get(Calendar.DAY_OF_WEEK);
            if (Arrays.asList(holidays).contains(sdf.format(c.getTime()))) {
                dayOfWeek = Calendar.SUNDAY;
            } else {
                c.add(Calendar.DATE, 1);
                if (Arrays.asList(holidays).contains(sdf.format(c.getTime()))) {
                    dayOfWeek = Calendar.SATURDAY;
                } else {
                    c.add(Calendar.DATE, -1);
                }
            }

            // Meter type 8: Saturdays, Sundays and holidays share the 6:00 to 15:59 window;
            // weekdays run from 6:00 to 19:59.
            switch (dayOfWeek) {
                case Calendar.SUNDAY:
                case Calendar.SATURDAY:
                    return c.get(Calendar.HOUR_OF_DAY) < 16 && c.get(Calendar.HOUR_OF_DAY) >= 6;
                default:
                    return c.get(Calendar.HOUR_OF_DAY) < 20 && c.get(Calendar.HOUR_OF_DAY) >= 6;
            }
        } else if (MeterType == 2) {
            String file = "res/raw/holidays.txt";
            InputStream in = this.getClass().getClassLoader().getResourceAsStream(file);
            BufferedReader reader = new BufferedReader(new InputStreamReader(in));
            StringBuilder builder = new StringBuilder();
            try {
                String line = null;
                while ((line = reader.readLine()) != null) {
                    builder.append(line).append(
                            "\n");
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try { reader.close(); } catch (IOException e) { e.printStackTrace(); }
            }

            String[] holidays = builder.toString().split("\n");

            final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            final Calendar c = Calendar.getInstance();
            c.setTime(new Date());

            int dayOfWeek = c.get(Calendar.DAY_OF_WEEK);
            if (Arrays.asList(holidays).contains(sdf.format(c.getTime()))) {
                dayOfWeek = Calendar.SUNDAY;
            } else {
                c.add(Calendar.DATE, 1);
                if (Arrays.asList(holidays).contains(sdf.format(c.getTime()))) {
                    dayOfWeek = Calendar.SATURDAY;
                } else {
                    c.add(Calendar.DATE, -1);
                }
            }

            // Meter type 2 uses 7:00 to 17:59 in both cases, so holidays do not change the result.
            switch (dayOfWeek) {
                case Calendar.SUNDAY:
                case Calendar.SATURDAY:
                    return c.get(Calendar.HOUR_OF_DAY) < 18 && c.get(Calendar.HOUR_OF_DAY) >= 7;
                default:
                    return c.get(Calendar.HOUR_OF_DAY) < 18 && c.get(Calendar.HOUR_OF_DAY) >= 7;
            }
        } else {
            return true;
        }
    }

    /**
     * Adds distance to the count of a 1-based fee class; a class outside 1 to numFees makes the
     * list throw IndexOutOfBoundsException. Meter type 6 maps night classes 5 to 8 onto the same
     * slots as day classes 1 to 4, so class 7 lands at index 2. Those slots already hold night
     * prices when the trip started at night. Other meter types add nothing here.
     */
    public void AddDistance(int feeClass, float dist) {
		if (MeterType == 1 || MeterType == 7 || MeterType == 8 || MeterType == 2) {
			// add distance to selected fee class
			FeeClass temp = feeClasses.get(feeClass - 1);
			temp.count += dist;
			feeClasses.set(feeClass - 1, temp);
		}
		if (MeterType == 6) {
			// add distance to selected fee class; night classes 5-8 map onto 1-4
			int feeClass2 = 0;
			if (feeClass == 5) feeClass2 = 1;
			else if (feeClass == 6) feeClass2 = feeClass - 4;
			else if (feeClass == 7) feeClass2 = feeClass - 4;
			else if (feeClass == 8) feeClass2 = feeClass - 4;
			else feeClass2 = feeClass;
			FeeClass temp = feeClasses.get(feeClass2 - 1);
			temp.count += dist;
			feeClasses.set(feeClass2 - 1, temp);
		}

    }

    /**
     * Adds time to a fee class count in minutes, so 90 seconds adds 1.5; class 0 is treated like
     * class 1. The count is the same field distance uses, so these minutes are priced at the class
     * price and included in getTripDistance.
     */
    public void AddSeconds(int feeClass, float seconds) {
        // add seconds (as minutes) to selected fee class
        int feeClass2 = 0;
        if (feeClass - 1 != -1)
            feeClass2 = feeClass - 1;
        FeeClass temp = feeClasses.get(feeClass2);
        temp.count += (seconds / 60);
        feeClasses.set(feeClass2, temp);
    }

    /**
     * Raises an extra's 0-based entry by one up to a cap of 5 and returns the count afterwards, so
     * at the cap 5 comes back unchanged.
     */
    public int AddExtra(int extra) {
        Extra temp = extras.get(extra);

        if (temp.count < 5) {
            temp.count++;
            extras.set(extra, temp);
        }
        return extras.get(extra).count;
    }

    /**
     * Lowers the count by one, never below 0, and returns the count afterwards.
     */
    public int SubstractExtra(int extra) {
        Extra temp = extras.get(extra);

        if (temp.count > 0) {
            temp.count--;
            extras.set(extra, temp);
        }
        return extras.get(extra).count;
    }

    /**
     * Takes an amount priced with the Alv.getAlv1() rate. With increasedTaxPercent, that rate is
     * stripped and the Alv.getAlv2() rate applied; with isZeroTaxPercent, it is only stripped.
     * Rates are percentages, so with rates 10 and 20 an amount of 11 becomes 11/1.10*1.20 = 12, or
     * 10 at the zero rate. Contract prices and the default setting pass through unchanged.
     */
    private float ConvertTaxpercent(float value) {
        float paluu = value;
        float taxDef = (Alv.getAlv1().floatValue() / 100f) + 1f;
        float taxOther = (Alv.getAlv2().floatValue() / 100f) + 1f;

        if (increasedTaxPercent == true && isContractPrice == false)
            paluu = (paluu / taxDef) * taxOther;
        else if (isZeroTaxPercent == true && isContractPrice == false)
            paluu = (paluu / taxDef);
        else if (isZeroTaxPercent == true && isContractPrice == false && increasedTaxPercent == true)
            paluu = (paluu / taxOther);

        return paluu;
    }

    public Extra getExtra(int extra) {
        return extras.get(extra);
    }

    public float getTotalExtras() {
        return getPrivateTotalExtras();
    }

    /**
     * Sum of count times unitPrice over all extras; the totals add this without ConvertTaxpercent.
     */
    private float getPrivateTotalExtras() {
        float paluu = 0;
        for (int i = 0; i < extras.size(); i++)
            paluu += extras.get(i).count * extras.get(i).unitPrice;
        return paluu;
    }

    public float getTotalFarePart() {
        return ConvertTaxpercent(getPrivateTotalFarePart());
    }

    /**
     * Sum of price times count over all fee classes, or the contract amount when a contract price
     * is set.
     */
    private float getPrivateTotalFarePart() {
        float paluu = 0;
        if (isContractPrice == false) {
            for (int i = 0; i < feeClasses.size(); i++)
                paluu += feeClasses.get(i).price * feeClasses.get(i).count;
        } else
            paluu = getContractAmount();
        return paluu;
    }

    public float getContractAmount() {
        return contractAmount;
    }

    public void setContractAmount(float value) {
        contractAmount = value;
    }

    /**
     * Rounds the metered part before the tax conversion, whereas getPrivateTotalSum converts each
     * part first and rounds last.
     */
    public float getTotalWithoutExtras() {
        return ConvertTaxpercent(RoundFareIncrementAmount(getPrivateTotalWithoutExtras()));
    }

	/**
	 * Floors the amount above initialPrice to a multiple of FEE_INC and adds initialPrice back;
	 * the 0.001 keeps float error from dropping an exact step. Example: initialPrice 5.90 and
	 * amount 12.347 give 6.447 + 0.001 = 6.448, /0.1 = 64.48, floor 64, back to 6.4, total about
	 * 12.30.
	 */
	public float RoundFareIncrementAmount(float temp) {
		return ((float) (Math.floor((double) (0.001f + (temp - initialPrice)) / FEE_INC) * FEE_INC)) + initialPrice;
	}

    /**
     * Untaxed metered total: fare part, initial price and the three time charges. On a contract
     * price each is 0, except the fare part, which becomes the contract amount.
     */
    private float getPrivateTotalWithoutExtras() {
        return getPrivateTotalFarePart() + getPrivateInitialPrice() + getPrivatePriceSlow() + getPrivatePriceWait() + getPrivatePriceHourTax();
    }

    private float getPrivateInitialPrice() {
        if (isContractPrice == false) return initialPrice;
        else return 0;
    }

    /**
     * All three time charges use the same secondPrice; only the counters differ, and update and
     * updateNoFix fill each one on its own path.
     */
    private float getPrivatePriceSlow() {
        if (isContractPrice) return 0;
        return secondPrice * getSecondsSlow();
    }

    private float getPrivatePriceWait() {
        if (isContractPrice) return 0;
        return secondPrice * getSecondsWait();
    }

    public float getSecondPrice() {
        return secondPrice;
    }

    private float getPrivatePriceHourTax() {
        if (isContractPrice) return 0;
        return secondPrice * getSecondsHourTax();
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
     * Time without a position is billed as waiting as well as counted, as updateNoFix does on the
     * old fee table.
     */
    public void addSecondsWithoutGPS(float time) {
        noGpsTime += time;
        waitTime += time;
    }

    public float getTotalSum() {
        return getPrivateTotalSum();
    }

    /**
     * When true, getPrivateTotalSum and getTotalSumWithoutDiscount use contractAmount even without
     * a contract price.
     */
    public void setPriceEdited(boolean bool) {
        priceEdited = bool;
    }

    /**
     * Normal path: converts the initial price, fare and time charges separately, then adds extras
     * without conversion. Meter type 2 also adds the per-second trip charge. The discount is
     * applied last and the result floored to a FEE_INC step, so parts summing 20.00 with discount
     * 0.1 give 18.00. A contract or edited price returns contractAmount less the discount,
     * unrounded.
     */
    public float getPrivateTotalSum() {
        float paluu;
        if (isContractPrice == false && priceEdited == false) {
            if (MeterType != 2) paluu = ConvertTaxpercent(initialPrice) + getPrivateTotalExtras() + ConvertTaxpercent(getPrivateTotalFarePart()) + ConvertTaxpercent(getPrivatePriceSlow()) + ConvertTaxpercent(getPrivatePriceWait()) + ConvertTaxpercent(getPrivatePriceHourTax());
            else
                paluu = ConvertTaxpercent(initialPrice) + getPrivateTotalExtras() + ConvertTaxpercent(getPrivateTotalFarePart()) + ConvertTaxpercent(getPrivatePriceSlow()) + ConvertTaxpercent(getPrivatePriceWait()) + ConvertTaxpercent(getPrivatePriceHourTax()) + ConvertTaxpercent(getPrivatePricePerMinute());
            paluu = RoundFareIncrementAmount(paluu * (1f - discount));
        } else {
            paluu = getContractAmount() * (1f - discount);
        }
        return paluu;
    }

    /**
     * Only meter type 2 sets price_in_seconds, so this is 0 elsewhere; it charges the whole trip
     * time, paused periods included.
     */
    public float getPrivatePricePerMinute() {
        if (isContractPrice) return 0;
        return totalTripTime.TotalSeconds() * price_in_seconds;
    }

    /**
     * Unrounded version of the normal total; it leaves out the meter type 2 per-second part and
     * does not look at priceEdited.
     */
    public float getTotalSumNoRounding() {
        float paluu;
        if (isContractPrice) {
            paluu = getContractAmount() * (1f - discount);
        } else {
            paluu = ConvertTaxpercent(initialPrice) + getPrivateTotalExtras() + ConvertTaxpercent(getPrivateTotalFarePart()) + ConvertTaxpercent(getPrivatePriceSlow()) + ConvertTaxpercent(getPrivatePriceWait()) + ConvertTaxpercent(getPrivatePriceHourTax());
            paluu *= (1f - discount);
        }
        return paluu;
    }

    /**
     * taxPercent holds the raw rate, so a rate of 10 divides the total by 1.10.
     */
    public float getTotalSumWithoutTax() {
        return getTotalSum() / ((taxPercent / 100f) + 1f);
    }

    /**
     * Metered total before the discount; contract or edited prices return contractAmount, also
     * before the discount.
     */
    public float getTotalSumWithoutDiscount() {
        float paluu;

        paluu = ConvertTaxpercent(initialPrice) + getPrivateTotalExtras() + ConvertTaxpercent(getPrivateTotalFarePart()) + ConvertTaxpercent(getPrivatePriceSlow()) + ConvertTaxpercent(getPrivatePriceWait()) + ConvertTaxpercent(getPrivatePriceHourTax());
        // A contract or edited price comes back without the discount.
        if (isContractPrice || priceEdited) return getContractAmount();
        return paluu;
    }

    public float getInitialPrice() {
        return ConvertTaxpercent(getPrivateInitialPrice());
    }

    /**
     * Rounded discounted total minus the undiscounted total, so a positive discount gives a
     * negative result.
     */
    public float getDiscountAmount() {
        return getTotalSum() - getTotalSumWithoutDiscount();
    }

    public float getAmountPaid() {
        float temp = 0;

        for (int i = 0; i < paidAmounts.size(); i++) {
            temp += paidAmounts.get(i);
        }

        return temp;
    }

    public float getAmountRemaining() {
        return getTotalSum() - getAmountPaid();
    }

    /**
     * With one share, the unpaid part of the total. With several, amountToPay when it is at least
     * 0.05, otherwise the head of sharedAmounts, which setNumberOfSharesPayment or setAmountToPay
     * must have filled first.
     */
    public float getAmountToPay() {
        float paluu;

        if (numberOfShares == 1) {
            paluu = getTotalSum() - getAmountPaid();
        } else {
            if (amountToPay >= 0.05f) paluu = amountToPay;
            else paluu = sharedAmounts.getFirst();
        }
        return paluu;
    }

    /**
     * Replaces the share queue with this single amount and counts one more share, so
     * getAmountToPay returns it next.
     */
    public void setAmountToPay(float value) {

        sharedAmounts = new LinkedList<Float>();
        sharedAmounts.addFirst(value);
        numberOfShares++;

    }

    public float getAmountToPayWithoutDiscount() {
        float paluu;

        if (numberOfShares == 1) {
            paluu = getTotalSumWithoutDiscount() - getAmountPaid();
        } else {
            if (amountToPay >= 0.05f) paluu = amountToPay;
            else paluu = sharedAmounts.getFirst();
        }
        return paluu;
    }

    public float getSumOfLatestPayment() {
        return sumOflatestPayment;
    }

    public float getSumOfLatestPaymentWithoutDiscount() {
        return sumOflatestPaymentWithoutDiscount;
    }

    public int getNumberOfSharesPayment() {
        return numberOfShares;
    }

    /**
     * Splits the current remainder evenly: 30 remaining with 3 shares queues 10, 10 and 10. The
     * queue is built once, so later changes to the total do not reach it.
     */
    public void setNumberOfSharesPayment(int value) {
        this.numberOfShares = value;
        sharedAmounts = new LinkedList<Float>();
        for (int i = 0; i < value; i++) sharedAmounts.addFirst(this.getAmountRemaining() / value);

    }

    /**
     * Records a payment against the current amount to pay. If more is tendered, only the amount
     * owed is stored and the excess becomes amountToReturn: 25 owed and 40 given records 25 and
     * returns 15. Otherwise the tendered amount is stored and no change is due. With a split
     * payment, the used share is dropped and the count falls by one.
     */
    public void Pay(float amountPayed) {

        cash = amountPayed;
        sumOflatestPayment = getAmountToPay();
        // A discount of 1 would divide by zero here, so the undiscounted amount is computed
        // directly instead.
        if (discount < 1) sumOflatestPaymentWithoutDiscount = getAmountToPay() / (1f - discount);
        else sumOflatestPaymentWithoutDiscount = getAmountToPayWithoutDiscount();

        if (getAmountToPay() < amountPayed) {
            paidAmounts.add(getAmountToPay());
            amountToReturn = amountPayed - sumOflatestPayment;
            latestPayment = sumOflatestPayment;
        } else {
            paidAmounts.add(amountPayed);
            amountToPay = 0;
            amountToReturn = 0;
            latestPayment = amountPayed;
        }

        if (numberOfShares > 1) {

            numberOfShares--;
            sharedAmounts.removeFirst();

        }

    }

    /**
     * One FarePart per fee class with its count and tax-converted fare; the array has numFees
     * slots, matching feeClasses as built in the constructor.
     */
    public FarePart[] getFares() {
        FarePart[] paluu = new FarePart[numFees];

        for (int i = 0; i < feeClasses.size(); i++) {
            FarePart temp = new FarePart();
            temp.distance = feeClasses.get(i).count;
            temp.price = ConvertTaxpercent(feeClasses.get(i).price * feeClasses.get(i).count);
            paluu[i] = temp;
        }

        return paluu;
    }

    /**
     * Pauses counting and records the end time and current position; until Start(), update calls
     * only feed distContractTotal.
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
     * On a contract price, the distance gathered while fares were not counted; otherwise the sum
     * of the fee class counts, including any minutes added by AddSeconds.
     */
    public float getTripDistance() {
        float distTotal = 0;
        if (isContractPrice == true) {
            distTotal = distContractTotal;
        } else {
            for (FeeClass fc : feeClasses) {
                distTotal += fc.count;
            }
        }
        return distTotal;
    }

    public boolean isWaiting() {
        return isWaiting;
    }

    public void setWaiting(boolean value) {
        this.isWaiting = value;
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

    /**
     * Unpaid remainder floored to a FEE_INC step above initialPrice and formatted with two
     * decimals in the default locale.
     */
    public String toString() {
        float amt= getAmountRemaining();
       return  String.format("%.2f",this.RoundFareIncrementAmount(amt));
    }

    public boolean isTimeBased() {
        return isTimeBased;
    }

    /**
     * The array holds the same Extra objects as the list, so changing one changes the meter's
     * extras.
     */
    public Extra[] getExtras() {
        Extra[] paluu = extras.toArray(new Extra[extras.size()]);

        if (increasedTaxPercent) {
            for (int i = 0; i < paluu.length; i++) {
                float temp = paluu[i].unitPrice ;
                paluu[i].unitPrice =  temp;
            }
        }

        return paluu;
    }

    /**
     * These three setters keep taxPercent at the raw rate and choose the ConvertTaxpercent branch
     * through the two flags, leaving at most one flag true.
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
     * Accepts only a fraction from 0 to 1 and ignores anything else, NaN included; a new discount
     * changes the total, so any split is reset to a single share.
     */
    public void setDiscount(float value) {
        if (!(value <= 1 && value >= 0)) return;
        discount = value;
        sharedAmounts = new LinkedList<Float>();
        numberOfShares = 1;
    }

    /**
     * Call before resuming after a gap so that the gap stays out of the next time delta.
     */
    public void resetLastEventTime() {
        lastEventTime = SystemClock.elapsedRealtime();
    }

    public int getFeeType() {
        return feeType;
    }

    /**
     * Selects the fee class for the following distance and recomputes crossoverSpeed from its
     * price. On meter type 6 at night, classes 1 to 3 become 5 to 7 and any other becomes 8,
     * priced from the night fees. Meter types 7 and 2 take the else branch: classes up to 4 use
     * odotus1 and higher ones odotus2, for both crossoverSpeed and secondPrice. The new fee table
     * leaves crossoverSpeed as it was for types 1, 6 and 8.
     */
    public void setFeeType(int value) {
        Log.wtf("Fee","feetype"+value);
		if (MeterType == 1 || MeterType == 6 || MeterType == 7 || MeterType == 8 || MeterType == 2) {
            feeType = value;
			if (MeterType == 1 || MeterType == 6 || MeterType == 8) {
    			if (this.feetableTag == Reservation.AH_NEW_FEETABLE) {
    			} else {
    				if (MeterType == 6) {
    					if (isDayTime) {
    						crossoverSpeed = FeeTable.getInitialFee("odotus") / FeeTable.getFee("taksa" + value);
    					} else {
    						if (value == 1) {
    							feeType = 5;
    						} else if (value == 2) {
    							feeType = 6;
    						} else if (value == 3) {
    							feeType = 7;
    						} else {
    							feeType = 8;
    						}
    						Log.wtf("Fee","feetype"+feeType);
    						crossoverSpeed = FeeTable.getInitialFee("odotus") / FeeTable.getFee("taksa" + value + "_night");
    					}
    				} else {
    					crossoverSpeed = FeeTable.getInitialFee("odotus") / FeeTable.getFee("taksa" + feeType);
    				}
    			}
            } else {
                float waiting1 = FeeTable.getInitialFee("odotus1");
                float waiting2 = FeeTable.getInitialFee("odotus2");

                if (feeType <= 4) {
                    crossoverSpeed = waiting1 / FeeTable.getFee("taksa" + feeType);
                } else {
                    crossoverSpeed = waiting2 / FeeTable.getFee("taksa" + feeType);
                }

    			secondPrice = (feeType <= 4 ? FeeTable.getInitialFee("odotus1") : FeeTable.getInitialFee("odotus2")) / 3600;
            }

			// Until 1 unit of distance is counted, the initial price follows the chosen class;
			// ResolveInitialFee receives the requested value, not the night-mapped feeType.
			if (getTripDistance() < 1)
				ResolveInitialFee(value);
		}
    }

    /**
     * Sets initialPrice for a class. On the new fee table, when both perus1_uusi and perus2_uusi
     * are positive, it takes one by day or night. Otherwise initialFeeType picks kerroin by
     * integer division: 1 gives 1 for classes 1-4 and 2 for 5-8; 2 gives 1,1,2,2,3,3 for classes
     * 1-6; 3 gives 1 up to class 4, 2 for 5-6, 3 for 7-8. vip doubles kerroin. A missing setting
     * leaves kerroin at 1.
     */
    private void ResolveInitialFee(int feeClass) {
        int initialTaksaSetting = 0;
        int kerroin = 1;
        if (AppGlobals.Conf.has("initialFeeType")) {
            try {
                initialTaksaSetting = AppGlobals.Conf.getInt("initialFeeType");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (this.feetableTag == Reservation.AH_NEW_FEETABLE && FeeTable.getInitialFee("perus1_uusi") > 0 && FeeTable.getInitialFee("perus2_uusi") > 0) {
            if (isDayTime)
                initialPrice = FeeTable.getInitialFee("perus1_uusi");
            else
                initialPrice = FeeTable.getInitialFee("perus2_uusi");
        } else {
            // Initial taksa settings
            if (initialTaksaSetting == 0)
                kerroin = 1;
            else if (initialTaksaSetting == 1)
                kerroin = (Math.max(feeClass - 1, 0) / 4) + 1;
            else if (initialTaksaSetting == 2)
                kerroin = (Math.max(feeClass - 1, 0) / 2) + 1;
            else if (initialTaksaSetting == 3)
                kerroin = (Math.max(feeClass - 3, 0) / 2) + 1;
            if (vip) kerroin = kerroin * 2;
            // Meter type 7 has separate initial fees for classes above 4: perus3 by day and perus4
            // by night.
            if (MeterType == 7) {
                if (isDayTime)
                    initialPrice = (feeClass <= 4 ? FeeTable.getInitialFee("perus1") : FeeTable.getInitialFee("perus3")) * kerroin;
                else
                    initialPrice = (feeClass <= 4 ? FeeTable.getInitialFee("perus2") : FeeTable.getInitialFee("perus4")) * kerroin;
            } else {
                if (isDayTime)
                    initialPrice = FeeTable.getInitialFee("perus1") * kerroin;
                else
                    initialPrice = FeeTable.getInitialFee("perus2") * kerroin;
            }
        }
    }

    /**
     * The array holds the live FeeClass objects, so changing a count through it changes the meter.
     */
    public FeeClass[] getFeeClasses() {
        return feeClasses.toArray(new FeeClass[feeClasses.size()]);
    }

    public Date getDepartTime() {
        return departTime;
    }

    public void setDepartTime(Date value) {
        departTime = value;
    }

    public Date getEndTime() {
        return endTime;
    }

    public void setEndTime(Date value) {
        endTime = value;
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
     * HTML fragment for debugging; hourFee turns secondPrice back into an hourly rate, and
     * PricePerMinute is price_in_seconds times 60.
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
        sb.append("<br/>slowTime  : <b>" + String.format("%.1f", slowTime) + "</b>\twaitTime: <b>" + String.format("%.1f", waitTime) + "</b>\tnoGpsTime: " + String.format("%.1f", noGpsTime));
        sb.append("<br/>hourTaxTime  : <b>" + String.format("%.1f", hourTaxTime) + "</b>");
        sb.append("<br/>distStart : " + distStart + "    distLatest: " + distLatest);
        sb.append("<br/>initialFee : " + initialPrice + "  hourFee: " + secondPrice * 3600);
        sb.append("<br/>PricePerMinute : " + price_in_seconds * 60 + "  Time in seconds: " + totalTripTime.TotalSeconds() + " total : " + (price_in_seconds * totalTripTime.TotalSeconds()));
        sb.append("<br/>TravelId : ");
        sb.append(travelId.FullId);
        sb.append(" OrderId : ");
        sb.append(this.getActiveOrder());
        for (int i = 0; i < feeClasses.size(); i++) {
            sb.append("<br/>[FC " + i + "]: " + feeClasses.get(i).count + " " + feeClasses.get(i).price);
        }
        for (int i = 0; i < extras.size(); i++) {
            sb.append("<br/>[extra " + i + "]: " + extras.get(i).count + " x " + extras.get(i).unitPrice);
        }

        return sb.toString();

    }

    public float getLatestCash() {
        return cash;
    }

    public PayMethod getPayMethod() {
        return payMethod;
    }

    public void setPayMethod(PayMethod value) {
        payMethod = value;
    }

    public ID getTravelId() {
        return travelId;
    }

    public void setDistance(float dist) {
    }

    /**
     * Only changes which branch later calls take; prices and counters built in the constructor are
     * not reloaded.
     */
    public void setFeetableTag(int newTag) {
        feetableTag = newTag;
    }

    /**
     * Returns the meter's own TimeSpan, which update calls keep growing.
     */
    public TimeSpan getTotalTripTime() { return totalTripTime; }

    /**
     * count is distance, or minutes added through AddSeconds, and price is the price per unit; the
     * fare for the class is price times count.
     */
    public class FeeClass implements Serializable {
        public float count;
        public float price;
    }

    /**
     * Read-only snapshot built by getFares: distance is the class count and price its
     * tax-converted fare.
     */
    public class FarePart implements Serializable {
        public float distance;
        public float price;
    }

    /**
     * id is the FeeTable label; AddExtra and SubstractExtra keep count between 0 and 5.
     */
    public class Extra implements Serializable {
        public String id;
        public float unitPrice;
        public int count;
    }

    /**
     * Writes every field on its own line for logging; lists print their elements through the
     * default Object toString, since these inner classes do not override it.
     */
    public String toStringFull() {
        final StringBuffer sb = new StringBuffer("FeeCounter{").append("\n");
        sb.append("payMethod=").append(payMethod).append("\n");
        sb.append(", waitTime=").append(waitTime).append("\n");
        sb.append(", slowTime=").append(slowTime).append("\n");
        sb.append(", noGpsTime=").append(noGpsTime).append("\n");
        sb.append(", totalTripTime=").append(totalTripTime).append("\n");
        sb.append(", secondPrice=").append(secondPrice).append("\n");
        sb.append(", FEE_INC=").append(FEE_INC).append("\n");
        sb.append(", paused=").append(paused).append("\n");
        sb.append(", isWaiting=").append(isWaiting).append("\n");
        sb.append(", isTimeBased=").append(isTimeBased).append("\n");
        sb.append(", increasedTaxPercent=").append(increasedTaxPercent).append("\n");
        sb.append(", isZeroTaxPercent=").append(isZeroTaxPercent).append("\n");
        sb.append(", isContractPrice=").append(isContractPrice).append("\n");
        sb.append(", useDMode=").append(useDMode).append("\n");
        sb.append(", numFees=").append(numFees).append("\n");
        sb.append(", numExtras=").append(numExtras).append("\n");
        sb.append(", feeClasses=").append(feeClasses).append("\n");
        sb.append(", travelId=").append(travelId).append("\n");
        sb.append(", initialPrice=").append(initialPrice).append("\n");
        sb.append(", sumOflatestPayment=").append(sumOflatestPayment).append("\n");
        sb.append(", sumOflatestPaymentWithoutDiscount=").append(sumOflatestPaymentWithoutDiscount).append("\n");
        sb.append(", latestPayment=").append(latestPayment).append("\n");
        sb.append(", cash=").append(cash).append("\n");
        sb.append(", taxPercent=").append(taxPercent).append("\n");
        sb.append(", discount=").append(discount).append("\n");
        sb.append(", amountToPay=").append(amountToPay).append("\n");
        sb.append(", amountToReturn=").append(amountToReturn).append("\n");
        sb.append(", numberOfShares=").append(numberOfShares).append("\n");
        sb.append(", contractAmount=").append(contractAmount).append("\n");
        sb.append(", brief='").append(brief).append('\'').append("\n");
        sb.append(", paidAmounts=").append(paidAmounts).append("\n");
        sb.append(", sharedAmounts=").append(sharedAmounts).append("\n");
        sb.append(", extras=").append(extras).append("\n");
        sb.append(", distStart=").append(distStart).append("\n");
        sb.append(", distLatest=").append(distLatest).append("\n");
        sb.append(", distContractTotal=").append(distContractTotal).append("\n");
        sb.append(", crossoverSpeed=").append(crossoverSpeed).append("\n");
        sb.append(", feeType=").append(feeType).append("\n");
        sb.append(", departTime=").append(departTime).append("\n");
        sb.append(", endTime=").append(endTime).append("\n");
        sb.append(", startLat=").append(startLat).append("\n");
        sb.append(", startLon=").append(startLon).append("\n");
        sb.append(", endAddr='").append(endAddr).append('\'').append("\n");
        sb.append(", endLat=").append(endLat).append("\n");
        sb.append(", endLon=").append(endLon).append("\n");
        sb.append(", lastEventTime=").append(lastEventTime).append("\n");
        sb.append(", isDayTime=").append(isDayTime).append("\n");
        sb.append(", distanceBackupTimer=").append(distanceBackupTimer).append("\n");
        sb.append(", distanceBackupTimerActive=").append(distanceBackupTimerActive).append("\n");
        sb.append(", orderID='").append(orderID).append('\'').append("\n");
        sb.append(", tunnelModeEnabled=").append(tunnelModeEnabled).append("\n");
        sb.append(", tunnelStartTimestamp=").append(tunnelStartTimestamp).append("\n");
        sb.append(", tunnelStartLat=").append(tunnelStartLat).append("\n");
        sb.append(", tunnelStartLon=").append(tunnelStartLon).append("\n");
        sb.append(", mobilePaymentUsed=").append(mobilePaymentUsed).append("\n");
        sb.append(", vip=").append(vip).append("\n");
        sb.append('}');
        return sb.toString();
    }
}
