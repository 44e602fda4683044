package fi.dallatra.ah.taxi.tds;

/**
 * Asema (station) of locations.xml: id, name, position and radius in metres.
 */
public class Poi
{
	public int id;
	public String name;
	public float radius;
	public float resultRange;

	private Coordinate position;

	public Poi(int id, String name, float lat, float lon, float radius)
	{
		this.id = id;
		this.name = name;
		this.radius = radius;
		position = new Coordinate(lat, lon);
	}

	/**
	 * Etäisyys kilometreinä (suora viiva Coordinate-avaruudessa)
	 */
	public float rangeTo(Coordinate c)
	{
		float dN = position.N - c.N;
		float dE = position.E - c.E;
		return (float) Math.sqrt(dN * dN + dE * dE);
	}

	public Poi setRangeTo(float range)
	{
		resultRange = range;
		return this;
	}

	@Override
	public String toString()
	{
		return name + " " + id + position.toString();
	}
}
