/*
 * Carries the parameters a client sends to request a price estimate: departure and destination
 * points, a trip time, a traveller count, and an optional price list id and option object, each
 * mapped to its JSON key through @SerializedName. Values go in through plain setters and come back
 * unchanged. equals, hashCode and toString cover the same six fields in declaration order, so a
 * new field must be added to all three.
 */
package org.openapitools.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.Date;

/**
 * The JSON sent by client that the API will use to determine parameters for the request
 **/
@ApiModel(description = "The JSON sent by client that the API will use to determine parameters for the request")
public class PriceEstimateGet  implements Serializable {
  @SerializedName("priceListId")
  private Integer priceListId = null;

  @SerializedName("dateTime")
  private Date dateTime = null;

  /**
   * personCount is the only field with a non-null starting value, so a new instance reports 1
   * traveller until setPersonCount changes it. Passing null clears it to null, not back to 1.
   */
  @SerializedName("personCount")
  private Integer personCount = 1;

  @SerializedName("departure")
  private LatLng departure = null;

  @SerializedName("destination")
  private LatLng destination = null;

  @SerializedName("option")
  private PriceEstimateGetOption option = null;

  @ApiModelProperty(value = "")
  public Integer getPriceListId() {
    return priceListId;
  }
  public void setPriceListId(Integer priceListId) {
    this.priceListId = priceListId;
  }

  /**
   * The time for the trip specified by client. Used to calculate surgepricing
   **/
  @ApiModelProperty(required = true, value = "The time for the trip specified by client. Used to calculate surgepricing")
  public Date getDateTime() {
    return dateTime;
  }
  /**
   * The time, departure and destination are marked required only in the model metadata. Setters
   * accept null, so the caller must fill them in before sending.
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
  public PriceEstimateGetOption getOption() {
    return option;
  }
  public void setOption(PriceEstimateGetOption option) {
    this.option = option;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // The getClass comparison rejects subclasses and other types, and the field chain below counts
    // two nulls as equal.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    PriceEstimateGet priceEstimateGet = (PriceEstimateGet) o;
    return (this.priceListId == null ? priceEstimateGet.priceListId == null : this.priceListId.equals(priceEstimateGet.priceListId)) &&
        (this.dateTime == null ? priceEstimateGet.dateTime == null : this.dateTime.equals(priceEstimateGet.dateTime)) &&
        (this.personCount == null ? priceEstimateGet.personCount == null : this.personCount.equals(priceEstimateGet.personCount)) &&
        (this.departure == null ? priceEstimateGet.departure == null : this.departure.equals(priceEstimateGet.departure)) &&
        (this.destination == null ? priceEstimateGet.destination == null : this.destination.equals(priceEstimateGet.destination)) &&
        (this.option == null ? priceEstimateGet.option == null : this.option.equals(priceEstimateGet.option));
  }

  /**
   * Uses the same 17 seed and multiplier 31 as the other models, with null adding 0. For a fresh
   * instance the running value goes 17, 527, 16337, then 506448 after personCount's
   * Integer.hashCode(1) = 1, then 15699888 and 486696528; the last multiplication overflows and
   * wraps to -2092276816, so any two fresh instances hash alike.
   */
  @Override
  public int hashCode() {
    int result = 17;
    result = 31 * result + (priceListId == null ? 0: priceListId.hashCode());
    result = 31 * result + (dateTime == null ? 0: dateTime.hashCode());
    result = 31 * result + (personCount == null ? 0: personCount.hashCode());
    result = 31 * result + (departure == null ? 0: departure.hashCode());
    result = 31 * result + (destination == null ? 0: destination.hashCode());
    result = 31 * result + (option == null ? 0: option.hashCode());
    return result;
  }

  @Override
  public String  toString()  {
    // Nested departure, destination and option values appear through their own toString output,
    // and unset ones print as null.
    StringBuilder sb = new StringBuilder();
    sb.append("class PriceEstimateGet {\n");
    
    sb.append("  priceListId: ").append(priceListId).append("\n");
    sb.append("  dateTime: ").append(dateTime).append("\n");
    sb.append("  personCount: ").append(personCount).append("\n");
    sb.append("  departure: ").append(departure).append("\n");
    sb.append("  destination: ").append(destination).append("\n");
    sb.append("  option: ").append(option).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
