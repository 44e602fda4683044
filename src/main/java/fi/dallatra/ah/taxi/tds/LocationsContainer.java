/*
 * Holds circular stations and polygon areas parsed from a locations XML stream and tells which one
 * a coordinate falls in. loadLocationsXml clears both lists and the ready flag, then walks the
 * document. It takes the version from the locations tag and hands the stations and areas sections
 * to helpers that read up to each section's closing tag. The ready flag becomes true only after a
 * complete parse and stays false if parsing throws. Both lookups scan in file order and return the
 * first match or null, so overlapping entries resolve to the earlier one.
 */
package fi.dallatra.ah.taxi.tds;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class LocationsContainer 
{
	private boolean locationsReady    = false;
	/**
	 * Returned until a locations tag is read. It becomes null if that tag has no version
	 * attribute.
	 */
	private String locationsVersion   = "2000-01-01 00:00:00";
	
	private ArrayList<Area> areas     = new ArrayList<Area>();
	private ArrayList<Poi> stations   = new ArrayList<Poi>();

	private Logger log;

	public LocationsContainer()
	{
		log = LogManager.getLogger("TdsLoc");
	}
	
	public Poi runPoiTest(Coordinate coord)
	{
	    for (int i = 0; i < stations.size(); i++)
	    {
	            float r = stations.get(i).rangeTo(coord);
	            
	            // Only stations closer than 1 km are logged, which keeps debug output short.
	            if (r < 1)
	            	Log.d( "NearbyPOI", String.format("%s %.2f", stations.get(i).name, r));

	            // Säde on metreinä, etäisyys kilometreinä
	            if (r < (stations.get(i).radius * 0.001f))
	            {
	            	// A station with radius 150 gives a limit of 0.15 km, so a range of 0.12 km
	            	// matches. The station's setRangeTo result is returned.
	            	return stations.get(i).setRangeTo(r);
	            }
	    }
	    return null;
	}
	
	public Area runAreaTest(Coordinate coord)
	{
	    for (int i = 0; i < areas.size(); i++)
	    {
	            Area a = areas.get(i);
	            // IsInArea first rejects points outside the bounding box, then counts edge
	            // crossings.
	            if (a.IsInArea(coord))
	            {
	                return a;
	            }
	    }
	    return null;
	}
	
	public void loadLocationsXml( InputStream is ) throws Exception
	{
		// Tyhjennetään vanhat paikat listoista ennen lukua
		areas.clear();
		// Clearing happens before parsing, so a failed load can leave the lists partly filled
		// while locationsReady is false.
		stations.clear();
		locationsReady = false;
		
	    XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
	    factory.setNamespaceAware(false);
	    factory.setValidating(false);
	    XmlPullParser xpp = factory.newPullParser();
	
	    xpp.setInput( is, "UTF-8" );
	
	    int eventType = xpp.getEventType();
	    while (eventType != XmlPullParser.END_DOCUMENT)
	    {
	    	if (eventType == XmlPullParser.START_DOCUMENT)
	    	{
	    		Log.d("XPP", "Start document");
	    	}
	    	else if (eventType == XmlPullParser.START_TAG)
	    	{
	    		Log.d("XPP", "Start tag " + xpp.getName());
	    		// Tag names are compared case-sensitively, and unknown tags are skipped.
	    		if (xpp.getName().equals("locations"))
	    		{
	    			locationsVersion = xpp.getAttributeValue(null, "version");
	    			Log.d("XPP", "locations.xml version: " + locationsVersion);
	    		}
	    		else if (xpp.getName().equals("stations"))
	    		{
	    			// The helper returns on the stations end tag, and next() at 726 moves past it.
	    			pullPois(xpp);
	    		}
	    		else if (xpp.getName().equals("areas")) 
	    		{
	    			pullAreas(xpp);
	    		}
	    	}
	    	else if (eventType == XmlPullParser.END_TAG)
	    	{
	    		Log.d("XPP", "End tag " + xpp.getName());
	    	}
	    	eventType = xpp.next();
	    }	
	 
		locationsReady = true;
	}
	
	public boolean isLocationsReady()
	{
		return locationsReady;
	}
	
	public int getNumAreas()
	{
		return areas.size();
	}

	public int getNumPOIs()
	{
		return stations.size();
	}

	public String getVersionString()
	{
		return locationsVersion;
	}
	
	private void pullPois(XmlPullParser xpp) throws IOException, XmlPullParserException
	{
		int eventType;
		
		// Stops at the matching end tag or at document end. Station tags are picked up at any
		// depth inside the section.
		while ((eventType = xpp.next()) != XmlPullParser.END_DOCUMENT)
		{
			if ( (eventType == XmlPullParser.START_TAG) && xpp.getName().equals("station"))
			{
				// The id's first character is dropped before the rest is parsed, so "X123" gives
				// 123. A missing or non-numeric attribute throws and aborts the whole load.
				Poi poi = new Poi(Integer.valueOf(xpp.getAttributeValue(null, "id").substring(1)),
						xpp.getAttributeValue(null, "name"),
						Float.valueOf(xpp.getAttributeValue(null, "lat")),
						Float.valueOf(xpp.getAttributeValue(null, "lon")),
						Float.valueOf(xpp.getAttributeValue(null, "radius")));
				stations.add(poi);
			}
			else if ( (eventType == XmlPullParser.END_TAG) && xpp.getName().equals("stations"))
				break;
		}
	}
	
	private void pullAreas(XmlPullParser xpp) throws IOException, XmlPullParserException
	{
		String curAid = null;
		String curName = null;

		// Null outside an area element; a point tag outside an area would throw here.
		ArrayList<Coordinate> curCoords = null;
		
		int eventType;
		
		while ((eventType = xpp.next()) != XmlPullParser.END_DOCUMENT)
		{
			if ( (eventType == XmlPullParser.START_TAG) && xpp.getName().equals("area"))
			{
				curAid = xpp.getAttributeValue(null, "id");
				curName = xpp.getAttributeValue(null, "name");
				curCoords = new ArrayList<Coordinate>();
			}
			else if ( (eventType == XmlPullParser.START_TAG) && xpp.getName().equals("point"))
			{
				// Coordinate converts degrees to planar N/E kilometres, the units Area's edge math
				// uses.
				Coordinate c = new Coordinate(Float.valueOf(xpp.getAttributeValue(null, "lat")),
						Float.valueOf(xpp.getAttributeValue(null, "lon")));
				
				curCoords.add(c);
			}
			else if ((eventType == XmlPullParser.END_TAG) && xpp.getName().equals("area"))
			{
				// Area builds its edges and bounding box from the collected points; its id drops
				// the first character, as station ids do.
				Area a = new Area(curCoords, Integer.parseInt( curAid.substring(1)), curName);

				areas.add(a);
				// Reset so the next area starts with a fresh list.
				curCoords = null;
			}
			else if ( (eventType == XmlPullParser.END_TAG) && xpp.getName().equals("areas"))
				break;
		}
	}
}
