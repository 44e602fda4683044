package fi.dallatra.ah.taxi;

import java.io.Serializable;

/**
 * Holds a numeric ID together with its full form, which is
 * the car ID and the ID joined by a slash, optionally followed
 * by a suffix.
 */
public class ID implements Serializable {

    public ID(int carId, int id) {
        Id = id;
        FullId = String.format("%d/%d", carId, id);
    }

    public ID(int carId, int id, String suffix) {
        Id = id;
        // ID(12, 345, "b") gives FullId "12/345b"; the suffix follows without a separator.
        FullId = String.format("%d/%d%s", carId, id, suffix);
    }

    public String FullId;
    public int Id;
}
