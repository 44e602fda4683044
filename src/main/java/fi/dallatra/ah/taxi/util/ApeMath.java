package fi.dallatra.ah.taxi.util;

/**
 * Static math helpers.
 */
public class ApeMath {
	private static final double EARTH_RADIUS_KM = 6371.0;

	/** Great-circle (haversine) distance in km between two points given in degrees. */
	public static float getGpsDistance(float lat1, float lon1, float lat2, float lon2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLon = Math.toRadians(lon2 - lon1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return (float) (2 * EARTH_RADIUS_KM * Math.asin(Math.min(1.0, Math.sqrt(a))));
	}

	/** Rounds half up to two decimals, e.g. 12.345 gives 12.35. */
	public static float round2dec(float value) {
		return Math.round(value * 100f) / 100f;
	}
}
