/*
 * Login body serialized by Gson under the JSON names in the annotations. Every field starts as
 * null, and ApiInvoker.GSON omits null fields, so only the fields that were set are sent. The
 * Swagger annotations document the model and do not affect Gson.
 */
package org.openapitools.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

/**
 * Body of the vehicleAuthentication request: the driver's number and PIN, the car's register
 * number and the client secret.
 */
@ApiModel(description = "")
public class InlineObject2  implements Serializable {
  /**
   * Sent as a JSON number, not as a string.
   */
  @SerializedName("username")
  private Integer username = null;

  /**
   * Held as an Integer, so a PIN typed with leading zeros reaches the server without them.
   */
  @SerializedName("pin")
  private Integer pin = null;

  @SerializedName("regNumber")
  private String regNumber = null;

  /**
   * Left unset, it is omitted from the JSON body altogether rather than sent as false.
   */
  @SerializedName("dispatcher")
  private Boolean dispatcher = null;

  /**
   * Excluded from toString together with the PIN.
   */
  @SerializedName("secret")
  private String secret = null;

  @ApiModelProperty(value = "")
  public Integer getUsername() {
    return username;
  }
  public void setUsername(Integer username) {
    this.username = username;
  }

  @ApiModelProperty(value = "")
  public Integer getPin() {
    return pin;
  }
  public void setPin(Integer pin) {
    this.pin = pin;
  }

  @ApiModelProperty(value = "")
  public String getRegNumber() {
    return regNumber;
  }
  public void setRegNumber(String regNumber) {
    this.regNumber = regNumber;
  }

  @ApiModelProperty(value = "")
  public Boolean getDispatcher() {
    return dispatcher;
  }
  public void setDispatcher(Boolean dispatcher) {
    this.dispatcher = dispatcher;
  }

  @ApiModelProperty(value = "")
  public String getSecret() {
    return secret;
  }
  public void setSecret(String secret) {
    this.secret = secret;
  }

  @Override
  public String  toString()  {
    // The PIN and the secret are left out.
    return "class InlineObject2 {\n  username: " + username + "\n  regNumber: " + regNumber + "\n  dispatcher: " + dispatcher + "\n}\n";
  }
}
