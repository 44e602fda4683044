package org.openapitools.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

/**
 * Answer of the vehicleAuthentication request: a JWT for the api_key header and a custom token
 * for signing in to Firebase.
 */
@ApiModel(description = "")
public class InlineResponse200  implements Serializable {
  @SerializedName("jwt")
  private String jwt = null;

  @SerializedName("firebase")
  private String firebase = null;

  @ApiModelProperty(value = "")
  public String getJwt() {
    return jwt;
  }
  public void setJwt(String jwt) {
    this.jwt = jwt;
  }

  @ApiModelProperty(value = "")
  public String getFirebase() {
    return firebase;
  }
  public void setFirebase(String firebase) {
    this.firebase = firebase;
  }
}
