/*
 * Holds a duration as a float count of seconds and derives minutes, hours and h/m/s parts from it.
 * The factories and add methods convert their input to seconds; the add methods, Add, zero and
 * setTotalSeconds all change the instance in place.
 */
package fi.dallatra.ah.taxi.util;

import java.io.Serializable;

/**
 * Time duration stored as seconds
 */
public class TimeSpan implements Serializable {

    public static TimeSpan FromMinutes(float m) {
        return new TimeSpan(m * 60);
    }

    public static TimeSpan FromHours(float h) {
        return new TimeSpan(h * 3600);
    }

    public static TimeSpan FromSeconds(float sec) {
        return new TimeSpan(sec);
    }

    /**
     * A float counts whole seconds exactly only up to 16,777,216, about 194 days; past that,
     * neighbouring seconds merge.
     */
    private float s;

    public TimeSpan() {
        s = 0;
    }

    public TimeSpan(float seconds) {
        s = seconds;
    }

    public void addSeconds(float seconds) {
        s += seconds;
    }

    public void addMinutes(float minutes) {
        this.s += (minutes * 60);
    }

    public void addHours(float hours) {
        s += (hours * 3600);
    }

    /**
     * Changes and returns this, so chained calls accumulate; toAdd is left as it was.
     */
    public TimeSpan Add(TimeSpan toAdd) {
        s = s + toAdd.s;
        return this;
    }

    public void zero() {
        s = 0;
    }

    public float TotalSeconds() {
        return s;
    }

    public float TotalMinutes() {
        return s / 60;
    }

    public float TotalHours() {
        return s / (60 * 60);
    }

    public void setTotalSeconds(float seconds) {
        s = seconds;
    }

    /**
     * @return The hours part in hh:mm:ss format.
     */
    public int Hours() {
        // The int cast truncates toward zero: 3725.9 s becomes 3725, giving 1 h, 2 min, 5 s; a
        // negative span such as -65 s gives 0, -1 and -5.
        int ss = (int) s;
        return ss / (3600);
    }

    /**
     * @return the minutes part in hh:mm:ss format.
     */
    public int Minutes() {
        int ss = (int) s;
        return (ss / 60) % 60;
    }

    public int Seconds() {
        int ss = (int) s;
        return ss % 60;
    }

    @Override
    public String toString() {
        int ss = (int) s;
        int h = ss / (3600);
        int m = (ss / 60) % 60;
        int sec = ss % 60;

        // 3725 s prints 01:02:05; hours do not wrap at 24, so 90000 s prints 25:00:00.
        return String.format("%02d:%02d:%02d", h, m, sec);
    }

    public String toStringDisplay() {
        int ss = (int) s;
        int h = ss / (3600);
        int m = (ss / 60) % 60;
        int sec = ss % 60;

        // Seconds are dropped: 3725 s gives 1 h 2 min and 125 s gives 2 min.
        if (h == 0)
            return String.format("%d min", m);
        else
            return String.format("%d h %d min", h, m);
    }

    public String toStringDisplayLong() {
        int ss = (int) s;
        int h = ss / (3600);
        int m = (ss / 60) % 60;
        int sec = ss % 60;

        if (h == 0)
            return String.format("%d min %d s", m, sec);
        else
            return String.format("%d h %d min %d s", h, m, sec);
    }

    /**
     * Checks whether this timespan is less than the given one.
     */
    public boolean lessThan(TimeSpan other) {
        return this.s < other.s;
    }

}
