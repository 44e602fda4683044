/*
 * Holds an optional description string and integer amount, which PriceEstimate carries in its
 * extra field, mapped to the JSON keys description and amount, with equals, hashCode and toString
 * covering both fields.
 */
package org.openapitools.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

@ApiModel(description = "")
public class PriceEstimateExtra  implements Serializable {
  @SerializedName("description")
  private String description = null;

  @SerializedName("amount")
  private Integer amount = null;

  @ApiModelProperty(value = "")
  public String getDescription() {
    return description;
  }
  public void setDescription(String description) {
    this.description = description;
  }

  @ApiModelProperty(value = "")
  public Integer getAmount() {
    return amount;
  }
  public void setAmount(Integer amount) {
    this.amount = amount;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    PriceEstimateExtra priceEstimateExtra = (PriceEstimateExtra) o;
    // Both fields must match, with two nulls counting as equal, and the getClass check above keeps
    // subclass instances from ever being equal.
    return (this.description == null ? priceEstimateExtra.description == null : this.description.equals(priceEstimateExtra.description)) &&
        (this.amount == null ? priceEstimateExtra.amount == null : this.amount.equals(priceEstimateExtra.amount));
  }

  /**
   * Starts at 17 and folds in each field with multiplier 31, counting null as 0. For example,
   * description null and amount 5 give 31*17+0 = 527, then 31*527+5 = 16342.
   */
  @Override
  public int hashCode() {
    int result = 17;
    result = 31 * result + (description == null ? 0: description.hashCode());
    result = 31 * result + (amount == null ? 0: amount.hashCode());
    return result;
  }

  @Override
  public String  toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class PriceEstimateExtra {\n");
    
    sb.append("  description: ").append(description).append("\n");
    sb.append("  amount: ").append(amount).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
