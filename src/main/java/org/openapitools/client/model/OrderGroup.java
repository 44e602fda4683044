/*
 * Pairs an order id with its position in a group. Both values are nullable Integers, and equality
 * and hashing use both of them.
 */
package org.openapitools.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.Objects;

/**
 * One order of a group of orders driven together, in driving order.
 */
@ApiModel(description = "")
public class OrderGroup  implements Serializable {
  @SerializedName("id")
  private Integer id = null;

  /**
   * Position within the group; "order" is the JSON key.
   */
  @SerializedName("order")
  private Integer order = null;

  @ApiModelProperty(value = "")
  public Integer getId() {
    return id;
  }
  public void setId(Integer id) {
    this.id = id;
  }

  @ApiModelProperty(value = "")
  public Integer getOrder() {
    return order;
  }
  public void setOrder(Integer order) {
    this.order = order;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    OrderGroup orderGroup = (OrderGroup) o;
    // Two entries with the same id but different positions are not equal, so a set can hold both
    // of them.
    return Objects.equals(id, orderGroup.id) && Objects.equals(order, orderGroup.order);
  }

  @Override
  public int hashCode() {
    // Uses the same fields as equals, so HashSet and HashMap lookups agree with it.
    return Objects.hash(id, order);
  }

  @Override
  public String  toString()  {
    // A null field is printed as "null".
    return "class OrderGroup {\n  id: " + id + "\n  order: " + order + "\n}\n";
  }
}
