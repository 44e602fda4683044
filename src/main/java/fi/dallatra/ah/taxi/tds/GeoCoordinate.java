/*
 * Built from a latitude and longitude pair, but it stores no fields.
 */
package fi.dallatra.ah.taxi.tds;

public class GeoCoordinate 
{
    public GeoCoordinate( float latitude, float longitude )
    {
    }
}
