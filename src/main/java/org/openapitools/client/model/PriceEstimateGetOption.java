/*
 * A single optional vehicle type id with value equality. The Swagger annotations only document it.
 */
package org.openapitools.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.Objects;

/**
 * Optional limits of a PriceEstimateGet request.
 */
@ApiModel(description = "")
public class PriceEstimateGetOption  implements Serializable {
  /**
   * When serialized with ApiInvoker.GSON, a null id is left out of the JSON rather than sent as
   * null.
   */
  @SerializedName("vehicleTypeId")
  private Integer vehicleTypeId = null;

  @ApiModelProperty(value = "")
  public Integer getVehicleTypeId() {
    return vehicleTypeId;
  }
  public void setVehicleTypeId(Integer vehicleTypeId) {
    this.vehicleTypeId = vehicleTypeId;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    // Two options that both have a null id are equal.
    return Objects.equals(vehicleTypeId, ((PriceEstimateGetOption) o).vehicleTypeId);
  }

  @Override
  public int hashCode() {
    // Objects.hashCode gives 0 for a null id, which matches the equality of two null ids.
    return Objects.hashCode(vehicleTypeId);
  }

  @Override
  public String  toString()  {
    return "class PriceEstimateGetOption {\n  vehicleTypeId: " + vehicleTypeId + "\n}\n";
  }
}
