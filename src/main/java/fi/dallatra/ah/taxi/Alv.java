/*
 * Gives fixed VAT percentages as BigDecimal from static getters: getAlv0 and getAlv1 return 0.0,
 * and the others return 10.0, 14.0 and 24.0.
 */
package fi.dallatra.ah.taxi;

import java.math.BigDecimal;
import java.util.GregorianCalendar;

/**
 * Taxi company VAT-rate
 *
 */
public class Alv {

    static final GregorianCalendar TaxChangeDate = new GregorianCalendar(2012, GregorianCalendar.DECEMBER, 31);

    public static BigDecimal getAlv1(){
        return BigDecimal.valueOf(0.0);
    }

    public static BigDecimal getAlv2(){
        return BigDecimal.valueOf(10.0);
    }

    public static BigDecimal getAlv3(){
        return BigDecimal.valueOf(14.0);
    }

    public static BigDecimal getAlv4(){
        return BigDecimal.valueOf(24.0);
    }

    public static BigDecimal getAlv0() {
        return BigDecimal.valueOf(0.0);
    }
}
