package fi.dallatra.ah.taxi.tds;

/**
 * 
 * NortherEasterhin muutettavilla pallokoordinaatteilla, jotka ovat korjattu xy-koordinaatteihin,
 * muotoja on helpompi käsitellä ilman derivaatan laskenta pallon pinnalla
 * 
 * Yksikkönä kilometrit (maapallon säde R)
 * 
*/
public class Coordinate 
{
	static final double R = 6371;
    public float N;	// Northerd
    public float E;	// Easterd
            
    /** 
     * 0-arvot kompotentissa
     */
    public Coordinate()
    {
        E = 0;
        N = 0;
    }
    
    /**
     * Setataan arvot
     * @param lat	asteina
     * @param lon	asteina
     */
    public Coordinate( float lat, float lon )
    {
        N = (float)(R * Math.cos(Math.toRadians(lat)) * Math.cos( Math.toRadians(lon)) );
        E = (float)(R * Math.cos(Math.toRadians(lat)) * Math.sin(Math.toRadians(lon)) );
    }

	@Override
	public String toString() {
		return "{N=" + N + ", E=" + E + "}";
	}
}
