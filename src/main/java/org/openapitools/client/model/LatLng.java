/*
 * A point as two boxed Doubles, either of which may be null. equals and hashCode both use the two
 * fields through Objects, so two points with null in the same field compare equal.
 */
package org.openapitools.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.Objects;

/**
 * A point as latitude and longitude in degrees.
 */
@ApiModel(description = "")
public class LatLng  implements Serializable {
  @SerializedName("lat")
  private Double lat = null;

  @SerializedName("lng")
  private Double lng = null;

  @ApiModelProperty(value = "")
  public Double getLat() {
    return lat;
  }
  public void setLat(Double lat) {
    this.lat = lat;
  }

  @ApiModelProperty(value = "")
  public Double getLng() {
    return lng;
  }
  public void setLng(Double lng) {
    this.lng = lng;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // The exact class must match, so an instance of a subclass never equals a LatLng.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    LatLng latLng = (LatLng) o;
    // Double.equals is used here, so 0.0 and -0.0 differ while NaN equals NaN.
    return Objects.equals(lat, latLng.lat) && Objects.equals(lng, latLng.lng);
  }

  @Override
  public int hashCode() {
    // Built from the same two fields as equals, so equal points hash alike.
    return Objects.hash(lat, lng);
  }

  @Override
  public String  toString()  {
    return "class LatLng {\n  lat: " + lat + "\n  lng: " + lng + "\n}\n";
  }
}
