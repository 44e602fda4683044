/*
 * Holds one trip price estimate as a plain mutable bean, and Gson fills or writes its fields under
 * the JSON keys named in each @SerializedName. Every field starts as null and changes only through
 * its setter, so null means the value was neither received nor set. equals, hashCode and toString
 * walk the same twenty-one fields in declaration order, so a new field must be added to all three
 * as well as given a getter and setter. Nested values are LatLng, VehicleInformation and
 * PriceEstimateExtra objects, the last being a description and amount pair.
 */
package org.openapitools.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * Serializable allows Java object serialization, which succeeds at run time only if the referenced
 * LatLng, VehicleInformation and PriceEstimateExtra objects are serializable too. No
 * serialVersionUID is declared, so the JVM derives one from the class structure, and any change to
 * the fields alters it.
 */
@ApiModel(description = "")
public class PriceEstimate  implements Serializable {
  /**
   * Each annotation fixes the JSON key Gson uses for the field, so the Java field can be renamed
   * without changing the wire format as long as the annotation string stays the same.
   */
  @SerializedName("priceListId")
  private Integer priceListId = null;

  @SerializedName("dateTime")
  private Date dateTime = null;

  @SerializedName("personCount")
  private Integer personCount = null;

  @SerializedName("vehicleTypeId")
  private Integer vehicleTypeId = null;

  @SerializedName("vehicleType")
  private String vehicleType = null;

  @SerializedName("maximumOccupants")
  private Integer maximumOccupants = null;

  @SerializedName("minimumOccupants")
  private Integer minimumOccupants = null;

  @SerializedName("vehicleInformation")
  private List<VehicleInformation> vehicleInformation = null;

  @SerializedName("preOrder")
  private Boolean preOrder = null;

  @SerializedName("duration")
  private Integer duration = null;

  @SerializedName("distance")
  private Float distance = null;

  @SerializedName("cutoffKm")
  private Integer cutoffKm = null;

  @SerializedName("cutoffKmPrice")
  private Float cutoffKmPrice = null;

  @SerializedName("minimumFee")
  private Float minimumFee = null;

  @SerializedName("timeGap")
  private Integer timeGap = null;

  @SerializedName("price")
  private Float price = null;

  @SerializedName("enabled")
  private Boolean enabled = null;

  @SerializedName("disabledText")
  private String disabledText = null;

  @SerializedName("departure")
  private LatLng departure = null;

  @SerializedName("destination")
  private LatLng destination = null;

  @SerializedName("extra")
  private PriceEstimateExtra extra = null;

  /**
   * Like every getter here, it returns the boxed field as stored, so it yields null when nothing
   * was set, and unboxing that into an int throws a NullPointerException.
   */
  @ApiModelProperty(value = "")
  public Integer getPriceListId() {
    return priceListId;
  }
  /**
   * Setters do no validation: null, zero or negative values are stored unchanged.
   */
  public void setPriceListId(Integer priceListId) {
    this.priceListId = priceListId;
  }

  /**
   * The time for the trip specified by client. Used to calculate surgepricing
   **/
  @ApiModelProperty(value = "The time for the trip specified by client. Used to calculate surgepricing")
  public Date getDateTime() {
    return dateTime;
  }
  /**
   * Keeps the caller's Date object rather than a copy, and Date is mutable, so changing that Date
   * later also changes this estimate and its hashCode.
   */
  public void setDateTime(Date dateTime) {
    this.dateTime = dateTime;
  }

  /**
   * How many travellers
   **/
  @ApiModelProperty(value = "How many travellers")
  public Integer getPersonCount() {
    return personCount;
  }
  public void setPersonCount(Integer personCount) {
    this.personCount = personCount;
  }

  @ApiModelProperty(value = "")
  public Integer getVehicleTypeId() {
    return vehicleTypeId;
  }
  public void setVehicleTypeId(Integer vehicleTypeId) {
    this.vehicleTypeId = vehicleTypeId;
  }

  @ApiModelProperty(value = "")
  public String getVehicleType() {
    return vehicleType;
  }
  public void setVehicleType(String vehicleType) {
    this.vehicleType = vehicleType;
  }

  /**
   * Maximum occupants
   **/
  @ApiModelProperty(value = "Maximum occupants")
  public Integer getMaximumOccupants() {
    return maximumOccupants;
  }
  public void setMaximumOccupants(Integer maximumOccupants) {
    this.maximumOccupants = maximumOccupants;
  }

  /**
   * Minimum occupants
   **/
  @ApiModelProperty(value = "Maximum occupants")
  public Integer getMinimumOccupants() {
    return minimumOccupants;
  }
  public void setMinimumOccupants(Integer minimumOccupants) {
    this.minimumOccupants = minimumOccupants;
  }

  @ApiModelProperty(value = "")
  public List<VehicleInformation> getVehicleInformation() {
    return vehicleInformation;
  }
  /**
   * Stores the list reference itself, and the getter returns that same list, so additions or
   * removals made through either side show up here and affect equals and hashCode.
   */
  public void setVehicleInformation(List<VehicleInformation> vehicleInformation) {
    this.vehicleInformation = vehicleInformation;
  }

  @ApiModelProperty(value = "")
  public Boolean getPreOrder() {
    return preOrder;
  }
  public void setPreOrder(Boolean preOrder) {
    this.preOrder = preOrder;
  }

  /**
   * The duration of the trip in seconds
   **/
  @ApiModelProperty(value = "The duration of the trip in seconds")
  public Integer getDuration() {
    return duration;
  }
  public void setDuration(Integer duration) {
    this.duration = duration;
  }

  /**
   * How long the travel is, in meters
   **/
  @ApiModelProperty(value = "How long the travel is, in meters")
  public Float getDistance() {
    return distance;
  }
  public void setDistance(Float distance) {
    this.distance = distance;
  }

  @ApiModelProperty(value = "")
  public Integer getCutoffKm() {
    return cutoffKm;
  }
  public void setCutoffKm(Integer cutoffKm) {
    this.cutoffKm = cutoffKm;
  }

  @ApiModelProperty(value = "")
  public Float getCutoffKmPrice() {
    return cutoffKmPrice;
  }
  public void setCutoffKmPrice(Float cutoffKmPrice) {
    this.cutoffKmPrice = cutoffKmPrice;
  }

  @ApiModelProperty(value = "")
  public Float getMinimumFee() {
    return minimumFee;
  }
  public void setMinimumFee(Float minimumFee) {
    this.minimumFee = minimumFee;
  }

  @ApiModelProperty(value = "")
  public Integer getTimeGap() {
    return timeGap;
  }
  public void setTimeGap(Integer timeGap) {
    this.timeGap = timeGap;
  }

  /**
   * Without added surgepricing ie. modified by 1.0
   **/
  @ApiModelProperty(value = "Without added surgepricing ie. modified by 1.0")
  public Float getPrice() {
    return price;
  }
  public void setPrice(Float price) {
    this.price = price;
  }

  @ApiModelProperty(value = "")
  public Boolean getEnabled() {
    return enabled;
  }
  public void setEnabled(Boolean enabled) {
    this.enabled = enabled;
  }

  @ApiModelProperty(value = "")
  public String getDisabledText() {
    return disabledText;
  }
  public void setDisabledText(String disabledText) {
    this.disabledText = disabledText;
  }

  /**
   * The required flag only feeds the Swagger model description. Nothing in this class checks it,
   * so departure, like destination, can stay null and is then compared and hashed as null.
   */
  @ApiModelProperty(required = true, value = "")
  public LatLng getDeparture() {
    return departure;
  }
  public void setDeparture(LatLng departure) {
    this.departure = departure;
  }

  @ApiModelProperty(required = true, value = "")
  public LatLng getDestination() {
    return destination;
  }
  public void setDestination(LatLng destination) {
    this.destination = destination;
  }

  @ApiModelProperty(value = "")
  public PriceEstimateExtra getExtra() {
    return extra;
  }
  public void setExtra(PriceEstimateExtra extra) {
    this.extra = extra;
  }


  /**
   * Two estimates are equal only when they have the same runtime class and every field matches.
   * The getClass test means a subclass instance never equals a PriceEstimate, even with identical
   * field values, which keeps the relation symmetric.
   */
  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    PriceEstimate priceEstimate = (PriceEstimate) o;
    // Each term counts two nulls as equal and a null against a non-null as different, and
    // otherwise defers to the field's own equals; the && chain stops at the first mismatch. Float
    // fields use Float.equals, under which NaN equals NaN but 0.0f and -0.0f differ, and
    // vehicleInformation matches only when it has equal elements in the same order.
    return (this.priceListId == null ? priceEstimate.priceListId == null : this.priceListId.equals(priceEstimate.priceListId)) &&
        (this.dateTime == null ? priceEstimate.dateTime == null : this.dateTime.equals(priceEstimate.dateTime)) &&
        (this.personCount == null ? priceEstimate.personCount == null : this.personCount.equals(priceEstimate.personCount)) &&
        (this.vehicleTypeId == null ? priceEstimate.vehicleTypeId == null : this.vehicleTypeId.equals(priceEstimate.vehicleTypeId)) &&
        (this.vehicleType == null ? priceEstimate.vehicleType == null : this.vehicleType.equals(priceEstimate.vehicleType)) &&
        (this.maximumOccupants == null ? priceEstimate.maximumOccupants == null : this.maximumOccupants.equals(priceEstimate.maximumOccupants)) &&
        (this.minimumOccupants == null ? priceEstimate.minimumOccupants == null : this.minimumOccupants.equals(priceEstimate.minimumOccupants)) &&
        (this.vehicleInformation == null ? priceEstimate.vehicleInformation == null : this.vehicleInformation.equals(priceEstimate.vehicleInformation)) &&
        (this.preOrder == null ? priceEstimate.preOrder == null : this.preOrder.equals(priceEstimate.preOrder)) &&
        (this.duration == null ? priceEstimate.duration == null : this.duration.equals(priceEstimate.duration)) &&
        (this.distance == null ? priceEstimate.distance == null : this.distance.equals(priceEstimate.distance)) &&
        (this.cutoffKm == null ? priceEstimate.cutoffKm == null : this.cutoffKm.equals(priceEstimate.cutoffKm)) &&
        (this.cutoffKmPrice == null ? priceEstimate.cutoffKmPrice == null : this.cutoffKmPrice.equals(priceEstimate.cutoffKmPrice)) &&
        (this.minimumFee == null ? priceEstimate.minimumFee == null : this.minimumFee.equals(priceEstimate.minimumFee)) &&
        (this.timeGap == null ? priceEstimate.timeGap == null : this.timeGap.equals(priceEstimate.timeGap)) &&
        (this.price == null ? priceEstimate.price == null : this.price.equals(priceEstimate.price)) &&
        (this.enabled == null ? priceEstimate.enabled == null : this.enabled.equals(priceEstimate.enabled)) &&
        (this.disabledText == null ? priceEstimate.disabledText == null : this.disabledText.equals(priceEstimate.disabledText)) &&
        (this.departure == null ? priceEstimate.departure == null : this.departure.equals(priceEstimate.departure)) &&
        (this.destination == null ? priceEstimate.destination == null : this.destination.equals(priceEstimate.destination)) &&
        (this.extra == null ? priceEstimate.extra == null : this.extra.equals(priceEstimate.extra));
  }

  /**
   * Folds the same fields in the same order as equals: start at 17, then for each field multiply
   * by 31 and add its hash, with 0 for null; int overflow wraps silently. For example, with only
   * priceListId = 2 set, the first step gives 31*17+2 = 529, then each remaining null field
   * multiplies by 31 and adds 0. Changing a field after the object is used as a HashMap key or
   * HashSet entry changes this value, and the entry can no longer be found.
   */
  @Override
  public int hashCode() {
    int result = 17;
    result = 31 * result + (priceListId == null ? 0: priceListId.hashCode());
    result = 31 * result + (dateTime == null ? 0: dateTime.hashCode());
    result = 31 * result + (personCount == null ? 0: personCount.hashCode());
    result = 31 * result + (vehicleTypeId == null ? 0: vehicleTypeId.hashCode());
    result = 31 * result + (vehicleType == null ? 0: vehicleType.hashCode());
    result = 31 * result + (maximumOccupants == null ? 0: maximumOccupants.hashCode());
    result = 31 * result + (minimumOccupants == null ? 0: minimumOccupants.hashCode());
    result = 31 * result + (vehicleInformation == null ? 0: vehicleInformation.hashCode());
    result = 31 * result + (preOrder == null ? 0: preOrder.hashCode());
    result = 31 * result + (duration == null ? 0: duration.hashCode());
    result = 31 * result + (distance == null ? 0: distance.hashCode());
    result = 31 * result + (cutoffKm == null ? 0: cutoffKm.hashCode());
    result = 31 * result + (cutoffKmPrice == null ? 0: cutoffKmPrice.hashCode());
    result = 31 * result + (minimumFee == null ? 0: minimumFee.hashCode());
    result = 31 * result + (timeGap == null ? 0: timeGap.hashCode());
    result = 31 * result + (price == null ? 0: price.hashCode());
    result = 31 * result + (enabled == null ? 0: enabled.hashCode());
    result = 31 * result + (disabledText == null ? 0: disabledText.hashCode());
    result = 31 * result + (departure == null ? 0: departure.hashCode());
    result = 31 * result + (destination == null ? 0: destination.hashCode());
    result = 31 * result + (extra == null ? 0: extra.hashCode());
    return result;
  }

  /**
   * Builds one indented line per field in declaration order. StringBuilder.append writes a null
   * field as the text null, and nested objects, the list and the Date use their own toString
   * output.
   */
  @Override
  public String  toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class PriceEstimate {\n");
    
    sb.append("  priceListId: ").append(priceListId).append("\n");
    sb.append("  dateTime: ").append(dateTime).append("\n");
    sb.append("  personCount: ").append(personCount).append("\n");
    sb.append("  vehicleTypeId: ").append(vehicleTypeId).append("\n");
    sb.append("  vehicleType: ").append(vehicleType).append("\n");
    sb.append("  maximumOccupants: ").append(maximumOccupants).append("\n");
    sb.append("  minimumOccupants: ").append(minimumOccupants).append("\n");
    sb.append("  vehicleInformation: ").append(vehicleInformation).append("\n");
    sb.append("  preOrder: ").append(preOrder).append("\n");
    sb.append("  duration: ").append(duration).append("\n");
    sb.append("  distance: ").append(distance).append("\n");
    sb.append("  cutoffKm: ").append(cutoffKm).append("\n");
    sb.append("  cutoffKmPrice: ").append(cutoffKmPrice).append("\n");
    sb.append("  minimumFee: ").append(minimumFee).append("\n");
    sb.append("  timeGap: ").append(timeGap).append("\n");
    sb.append("  price: ").append(price).append("\n");
    sb.append("  enabled: ").append(enabled).append("\n");
    sb.append("  disabledText: ").append(disabledText).append("\n");
    sb.append("  departure: ").append(departure).append("\n");
    sb.append("  destination: ").append(destination).append("\n");
    // A non-null extra prints its own multi-line text ending in a newline, so its later lines keep
    // only their own two-space indent, and a blank line appears before the closing brace.
    sb.append("  extra: ").append(extra).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
