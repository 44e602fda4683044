package fi.dallatra.ah.taxi.tds;

import java.util.ArrayList;

/**
 * Konsepti: Laske suorat ja niiden kulmakertoimet polygonin pisteiden väleistä
 * Mittaa poikittaistulojen määrän gps-pisteeltä suoraan pohjoisnavasta a=90
 * suorina. Jos paluuarvo parillinen, olet alueen ulkopuolella, muuten olet
 * alueen sisällä (Jordan curve theorem)
 * 
 * Yksinkertainen PIP-algoritmi.
 */

public class Area 
{
	private final Coordinate NORTH_POLE = new Coordinate(90, 27);
	
	private Coordinate bboxMin;
	private Coordinate bboxMax;
	
	private int alueId;
	public String name;

	class Suora
	{
		public double k;
		public double a;
		
		// E-akselin rajat
		public double min;
		public double max;
	}
	
	private ArrayList<Suora> suorat;
	private ArrayList<Coordinate> areaPoints;
		
	public Area(ArrayList<Coordinate> points, int alueId, String name)
	{
		setPoints(points);
		
		// Alustetaan boundingboksi kulmiksi
		bboxMin = new Coordinate();
		bboxMax = new Coordinate();
		bboxMin.E = Float.POSITIVE_INFINITY;
		bboxMin.N = Float.POSITIVE_INFINITY;
		bboxMax.E = Float.NEGATIVE_INFINITY;
		bboxMax.N = Float.NEGATIVE_INFINITY;
		
		for (int i = 0; i < points.size(); i++)
		{
			bboxMin.N = Math.min(bboxMin.N, points.get(i).N);
			bboxMin.E = Math.min(bboxMin.E, points.get(i).E);
			bboxMax.N = Math.max(bboxMax.N, points.get(i).N);
			bboxMax.E = Math.max(bboxMax.E, points.get(i).E);
		}
		
		this.alueId = alueId;
		this.name = name;
	}
	
	public void setPoints(ArrayList<Coordinate> points) 
	{
		areaPoints = points;
		suorat = new ArrayList<Suora>();
		for (int i = 0; i < (areaPoints.size() - 1); i++) {
			suorat.add(getSuora(areaPoints.get(i), areaPoints.get(i + 1)));
		}
		// Viimeinen suora suljetulle polygonille on vikasta eka-arrayn arvoon
		suorat.add(getSuora(areaPoints.get(areaPoints.size() - 1),
				areaPoints.get(0)));
	}
	
	/**
	 * Tarkistaa onko parametrina annettu koordinaatti tämän alueen polygonin
	 * sisäpuolella.
	 *
	 * @param temp  Tarkistettava koordinaatti
	 * @return onko sisällä (true) vai ei (false)
	 */
	public boolean IsInArea(Coordinate temp) {
		boolean paluu = false;

		if (!IsInRectangle(temp.N, temp.E))
			return false;
		
		Suora ss = getSuora(temp, NORTH_POLE);
		int leikkaukset = 0;
		for (int i = 0; i < suorat.size(); i++) {
			// Yhdensuuntaisilla suorilla kulmakertoimien erotus on 0, jolloin
			// jaetaan nollalla eikä leikkausta lasketa
			Suora s = suorat.get(i);
			double x = (s.a - ss.a) / (ss.k - s.k);
			if (x >= s.min && x <= s.max && x >= ss.min && x <= ss.max) {
				leikkaukset++;
			}
		}
		if (leikkaukset % 2 == 1) {
			paluu = true;
		}
		return paluu;
	}
	
	/**
	 * Luo esityksen kahden koordinaatin välisestä suorasta (N=k*E+a),
	 * rajattuna pisteiden E-arvojen väliin.
	 * 
	 * @param c1
	 *            : ensimmäinen piste
	 * @param c2
	 *            : toinen piste
	 * @return suora
	 */
	private Suora getSuora(Coordinate c1, Coordinate c2) {
		Suora temp = new Suora();
		// Pienempi E-arvo on suoran alaraja
		if (c1.E > c2.E) {
			temp.k = (c1.N - c2.N) / (c1.E - c2.E);
			temp.a = -1.0 * (temp.k * c1.E - c1.N);
			temp.min = c2.E;
			temp.max = c1.E;
		} else {
			temp.k = (c2.N - c1.N) / (c2.E - c1.E);
			temp.a = -1.0 * (temp.k * c1.E - c1.N);
			temp.min = c1.E;
			temp.max = c2.E;
		}
		return temp;
	}

	/**
	 * Tarkistaa, onko koordinaatin arvo boundingboksin sisällä
	 * @param N	North-komponentissa
	 * @param E East-komponentissa
	 */
	private boolean IsInRectangle(double N, double E) {
		return bboxMin.N <= N && N < bboxMax.N && bboxMin.E <= E && E < bboxMax.E;
	}
	
	/**
	 * Tarkistaa, onko koordinaatti alueen boundingboxin sisällä
	 */
	public boolean IsInRectangle(Coordinate c)
	{
		return IsInRectangle(c.N, c.E);
	}
	
	/**
	 * Palauttaa alueen id:n
	 */
	public int getId()
	{
		return alueId;
	}
	
	/**
	 * Palauttaa alueen nimen
	 */
	public String getName()
	{
		return name;
	}

	@Override
	public String toString() 
	{
		StringBuilder sb = new StringBuilder();
		
		sb.append(name).append(" ").append(alueId);
		for (int i = 0; i < areaPoints.size(); i++)
		{
			sb.append(areaPoints.get(i).toString());
		}
		
		return sb.toString();
	}
	
}
