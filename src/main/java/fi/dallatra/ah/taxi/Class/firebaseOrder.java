/*
 * Holds one taxi order read from Firebase, built either from explicit values or from a field map
 * keyed by name, and refreshed in place by updateOrder when the same order changes. Map values are
 * parsed through their string form, so numbers that arrive as Long, Integer or String all convert
 * the same way. The two Timestamp fields are transient, so writeObject and readObject store them
 * by hand after the default fields, reading back in the same order they were written.
 */
package fi.dallatra.ah.taxi.Class;

import com.google.firebase.Timestamp;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Map;

// Class used to manage our order data from Firebase
public class firebaseOrder implements Serializable {

    private String id;
    private String departure;
    private String destination;
    private Long vehicleTypeId;
    private double driverPrice;
    private int dispatchingGroupId;
    private String state;
    /**
     * Neither the map constructor nor updateOrder sets this, so it stays 0 unless passed to the
     * full constructor or set through setDuration.
     */
    private int duration;
    private String dispatcherInfo;
    private int customerCount;
    /**
     * Transient because Timestamp is not Serializable; writeObject and readObject carry it as
     * seconds plus nanoseconds.
     */
    private transient Timestamp dueDate;

    private double customerPrice;
    private String orderType;
    private transient Timestamp lastModifiedTimestamp;
    private Boolean dispatcherModified;

    public firebaseOrder(String id,
                         String departure,
                         String destination,
                         Long vehicleTypeId,
                         double driverPrice,
                         int dispatchingGroupId,
                         String state,
                         int duration,
                         String dispatcherInfo,
                         int customerCount,
                         Timestamp dueDate,
                         double customerPrice,
                         String orderType,
                         Timestamp lastModifiedTimestamp,
                         Boolean dispatcherModified) {
        this.id = id;
        this.departure = departure;
        this.destination = destination;
        this.vehicleTypeId = vehicleTypeId;
        this.driverPrice = driverPrice;
        this.dispatchingGroupId = dispatchingGroupId;
        this.state = state;
        this.duration = duration;
        this.dispatcherInfo = dispatcherInfo;
        this.customerCount = customerCount;
        this.dueDate = dueDate;
        this.customerPrice = customerPrice;
        this.orderType = orderType;
        this.lastModifiedTimestamp = lastModifiedTimestamp;
        this.dispatcherModified = dispatcherModified;
    }

    /**
     * Each value goes through String.valueOf, so an absent key becomes the text "null": string
     * fields keep that text, while numeric fields throw NumberFormatException. For example,
     * vehicleTypeId stored as Long 3 gives "3" and then 3L, but stored as Double 3.0 gives "3.0",
     * which Long.valueOf rejects.
     */
    public firebaseOrder(String id, Map<String, Object> value){
        this.id = id;
        this.departure = String.valueOf(value.get("departure"));
        this.destination = String.valueOf(value.get("destination"));
        this.vehicleTypeId = Long.valueOf(String.valueOf(value.get("vehicleTypeId")));
        this.driverPrice = Double.parseDouble(String.valueOf(value.get("driverPrice")));
        this.dispatchingGroupId = Integer.parseInt(String.valueOf(value.get("dispatchingGroupId")));
        this.state = String.valueOf(value.get("state"));
        this.dispatcherInfo = String.valueOf(value.get("dispatcherInfo"));
        this.customerCount = Integer.parseInt(String.valueOf(value.get("customerCount")));
        // Reads the lowercase key "duedate"; an absent key gives null, and a value of any type
        // other than Timestamp throws ClassCastException.
        this.dueDate = (Timestamp) value.get("duedate");
        this.customerPrice = Double.parseDouble(String.valueOf(value.get("customerPrice")));
        this.orderType = String.valueOf(value.get("orderType"));
        this.lastModifiedTimestamp = (Timestamp) value.get("lastModifiedTimestamp");
        // A direct cast, so an absent key leaves null here rather than false, and callers unboxing
        // it must expect that.
        this.dispatcherModified = (Boolean) value.get("dispatcherModified");
    }
    // Function to update order data to variables
    public firebaseOrder updateOrder(Map<String, Object> value){
        this.departure = String.valueOf(value.get("departure"));
        this.destination = String.valueOf(value.get("destination"));
        this.driverPrice = Double.parseDouble(String.valueOf(value.get("driverPrice")));
        this.dispatchingGroupId = Integer.parseInt(String.valueOf(value.get("dispatchingGroupId")));
        this.state = String.valueOf(value.get("state"));
        this.dispatcherInfo = String.valueOf(value.get("dispatcherInfo"));
        this.customerCount = Integer.parseInt(String.valueOf(value.get("customerCount")));
        this.dueDate = (Timestamp) value.get("duedate");
        this.customerPrice = Double.parseDouble(String.valueOf(value.get("customerPrice")));
        this.orderType = String.valueOf(value.get("orderType"));
        this.lastModifiedTimestamp = (Timestamp) value.get("lastModifiedTimestamp");
        this.dispatcherModified = (Boolean) value.get("dispatcherModified");

        return this;
    }


    // Timestamps are written as seconds and nanoseconds, since the Timestamp type is not Serializable
    private void writeObject(ObjectOutputStream out) throws IOException {
        // The default fields must be written first, and the two timestamps must follow in the same
        // order that readObject reads them; swapping either pair would put each timestamp into the
        // other field.
        out.defaultWriteObject();
        writeTimestamp(out, dueDate);
        writeTimestamp(out, lastModifiedTimestamp);
    }

    /**
     * Mirrors writeObject: reads the default fields first, then dueDate, then
     * lastModifiedTimestamp.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        dueDate = readTimestamp(in);
        lastModifiedTimestamp = readTimestamp(in);
    }

    private static void writeTimestamp(ObjectOutputStream out, Timestamp timestamp) throws IOException {
        // A presence flag precedes each timestamp so that null survives the round trip; without
        // it, readTimestamp could not tell an absent value from one with zero seconds.
        out.writeBoolean(timestamp != null);
        if (timestamp != null) {
            out.writeLong(timestamp.getSeconds());
            out.writeInt(timestamp.getNanoseconds());
        }
    }

    /**
     * Reads the flag, and only when it is true reads a long and an int. For example, a true flag,
     * then 5, then 250 rebuilds Timestamp(5, 250).
     */
    private static Timestamp readTimestamp(ObjectInputStream in) throws IOException {
        if (!in.readBoolean()) {
            return null;
        }
        long seconds = in.readLong();
        int nanoseconds = in.readInt();
        return new Timestamp(seconds, nanoseconds);
    }

    // GETTERS AND SETTERS BELOW

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDeparture() {
        return departure;
    }

    public void setDeparture(String departure) {
        this.departure = departure;
    }

    public String getDestination() {
        return destination;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public Long getVehicleTypeId() {
        return vehicleTypeId;
    }

    public void setVehicleTypeId(Long vehicleTypeId) {
        this.vehicleTypeId = vehicleTypeId;
    }

    public double getDriverPrice() {
        return driverPrice;
    }

    public void setDriverPrice(double driverPrice) {
        this.driverPrice = driverPrice;
    }

    public int getDispatchingGroupId() {
        return dispatchingGroupId;
    }

    public void setDispatchingGroupId(int dispatchingGroupId) {
        this.dispatchingGroupId = dispatchingGroupId;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    /**
     * Returns 0 for orders built from a map, since that path never assigns duration.
     */
    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getDispatcherInfo() {
        return dispatcherInfo;
    }

    public void setDispatcherInfo(String dispatcherInfo) {
        this.dispatcherInfo = dispatcherInfo;
    }

    public int getCustomerCount() {
        return customerCount;
    }

    public void setCustomerCount(int customerCount) {
        this.customerCount = customerCount;
    }

    public Timestamp getDueDate() {
        return dueDate;
    }

    public void setDueDate(Timestamp dueDate) {
        this.dueDate = dueDate;
    }

    public double getCustomerPrice() {
        return customerPrice;
    }

    public void setCustomerPrice(double customerPrice) {
        this.customerPrice = customerPrice;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public Timestamp getLastModifiedTimestamp() {
        return lastModifiedTimestamp;
    }

    public void setLastModifiedTimestamp(Timestamp lastModifiedTimestamp) {
        this.lastModifiedTimestamp = lastModifiedTimestamp;
    }

    /**
     * May return null when the source map had no dispatcherModified entry.
     */
    public Boolean getDispatcherModified() {
        return dispatcherModified;
    }

    public void setDispatcherModified(Boolean dispatcherModified) {
        this.dispatcherModified = dispatcherModified;
    }
}
