/*
 * A single description string with value equality; the Swagger annotations only document it.
 */
package org.openapitools.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.Objects;

/**
 * One line of text about the vehicle type of a PriceEstimate.
 */
@ApiModel(description = "")
public class VehicleInformation  implements Serializable {
  /**
   * A null description is left out of the JSON under ApiInvoker.GSON, and reads back as null when
   * the key is absent.
   */
  @SerializedName("description")
  private String description = null;

  @ApiModelProperty(value = "")
  public String getDescription() {
    return description;
  }
  public void setDescription(String description) {
    this.description = description;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    // Two instances that both have a null description are equal.
    return Objects.equals(description, ((VehicleInformation) o).description);
  }

  @Override
  public int hashCode() {
    // Gives 0 for null, which matches the null case of equals.
    return Objects.hashCode(description);
  }

  @Override
  public String  toString()  {
    // A null description is printed as "null".
    return "class VehicleInformation {\n  description: " + description + "\n}\n";
  }
}
