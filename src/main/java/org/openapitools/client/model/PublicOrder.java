/*
 * Holds one order as a plain data object. Each field maps to one JSON key through Gson's
 * @SerializedName, and Gson reads and writes those fields directly by reflection rather than
 * through the accessors. Every field starts null. Each getter returns its field as stored and each
 * setter overwrites it without checks, so a partly filled order is a normal state. Three nested
 * enums limit state, extra flags and language to fixed names. equals, hashCode and toString each
 * walk the same 37 fields in the same order, so a new field has to be added to all three to keep
 * equal objects hashing and printing alike.
 */
package org.openapitools.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.Date;
import java.util.Objects;

/**
 * The Swagger annotations here and on the getters only feed API documentation and do not affect
 * Gson or validation. Every field type used (String, boxed numbers, Boolean, Date and the enums)
 * is Serializable. With no explicit serialVersionUID, Java derives one from the class structure,
 * so adding or removing a member changes it and breaks reading of previously serialized instances.
 */
@ApiModel(description = "")
public class PublicOrder  implements Serializable {
  @SerializedName("id")
  private String id = null;

  /**
   * Marked required on its getter, but nothing in this class checks that, so a deserialized or
   * newly built order can still hold null here; the same holds for every field annotated required
   * = true.
   */
  @SerializedName("start")
  private String start = null;

  @SerializedName("destination")
  private String destination = null;

  /**
   * Coordinates are boxed Float, which keeps about seven significant digits: near 60 degrees the
   * spacing between representable values is 2^-18, roughly 0.0000038 degrees or about 0.42 m of
   * latitude, so finer input is rounded when stored.
   */
  @SerializedName("startLat")
  private Float startLat = null;

  @SerializedName("startLon")
  private Float startLon = null;

  @SerializedName("destinationLat")
  private Float destinationLat = null;

  @SerializedName("destinationLon")
  private Float destinationLon = null;

  /**
   * Stored as a mutable java.util.Date reference; how Gson parses it depends on the Gson
   * instance's configured date handling, not on anything in this class.
   */
  @SerializedName("duedate")
  private Date duedate = null;

  @SerializedName("info")
  private String info = null;

  @SerializedName("publicCustomerId")
  private Integer publicCustomerId = null;

  @SerializedName("custName")
  private String custName = null;

  @SerializedName("custPhone")
  private String custPhone = null;

  /**
   * Order states: waiting, waitingForAccepting, accepted, canceled, directDispatch, onDrive, completed, started,
   * vehicleArrivedToStartAddress, beenCanceledInViolationOfTheTermsAndConditions (=no refund), waitingForPayment,
   * customerNoShow, waitingManagementAcception
   */
  public enum StateEnum {
    /**
     * Gson matches enum constants by exact, case-sensitive name, so JSON text must read e.g.
     * "onDrive"; a string that matches no constant is read as null rather than failing.
     */
    waiting,
    
    waitingForAccepting,
    
    accepted,
    
    canceled,
    
    directDispatch,
    
    onDrive,
    
    completed,
    
    started,
    
    vehicleArrivedToStartAddress,
    
    beenCanceledInViolationOfTheTermsAndConditions,
    
    waitingForPayment,
    
    customerNoShow,
    
    waitingManagementAcception
  }

  /**
   * Null here means either absent from the JSON or an unrecognised state name, and callers cannot
   * tell the two apart from this object.
   */
  @SerializedName("state")
  private StateEnum state = null;

  /**
   * Boxed Integer so that "not given" (null) stays distinct from 0; unboxing it into an int while
   * null throws NullPointerException.
   */
  @SerializedName("customerCount")
  private Integer customerCount = null;

  /**
   * Gets or Sets extraFlags
   */
  public enum ExtraFlagsEnum {
    /**
     * Same exact-name rule as the state enum: "groupTaxi" matches, "GROUPTAXI" does not and yields
     * null.
     */
    normal,
    
    hidden,
    
    groupTaxi
  }

  @SerializedName("extraFlags")
  private ExtraFlagsEnum extraFlags = null;

  @SerializedName("custEmail")
  private String custEmail = null;

  /**
   * Boolean is three-valued here (true, false, null); an if test on the unboxed value throws when
   * the field was never set.
   */
  @SerializedName("billing")
  private Boolean billing = null;

  @SerializedName("priceListId")
  private Integer priceListId = null;

  /**
   * Float cannot hold most decimal prices exactly: 123456.78 is stored as 123456.78125, and
   * Float.toString still prints 123456.78, so the error is hidden in output but present in
   * arithmetic.
   */
  @SerializedName("contractPrice")
  private Float contractPrice = null;

  /**
   * Minutes per the getter's annotation; held as Integer with no range check, so negative or zero
   * values pass through unchanged.
   */
  @SerializedName("duration")
  private Integer duration = null;

  /**
   * Gets or Sets orderLanguage
   */
  public enum OrderLanguageEnum {
    /**
     * Lowercase codes must match exactly, so "FI" or "fi-FI" in JSON deserializes to null.
     */
    fi,
    
    en
  }

  @SerializedName("orderLanguage")
  private OrderLanguageEnum orderLanguage = null;

  @SerializedName("carId")
  private String carId = null;

  @SerializedName("vehicleClassId")
  private Integer vehicleClassId = null;

  @SerializedName("vehicleClassName")
  private String vehicleClassName = null;

  @SerializedName("flightNumber")
  private String flightNumber = null;

  @SerializedName("customerBillingRef")
  private String customerBillingRef = null;

  @SerializedName("vatTypeId")
  private Integer vatTypeId = null;

  @SerializedName("billingAccountId")
  private Integer billingAccountId = null;

  @SerializedName("customerId")
  private Integer customerId = null;

  @SerializedName("driversInfo")
  private String driversInfo = null;

  @SerializedName("channelId")
  private Integer channelId = null;

  @SerializedName("authZeroUserId")
  private String authZeroUserId = null;

  /**
   * Boxed Boolean like billing, so an unset value is null, not false.
   */
  @SerializedName("driversInfoSmsPassenger")
  private Boolean driversInfoSmsPassenger = null;

  @SerializedName("passengerPhone")
  private String passengerPhone = null;

  @SerializedName("vehicleId")
  private Integer vehicleId = null;

  @SerializedName("driverName")
  private String driverName = null;

  @SerializedName("productId")
  private Integer productId = null;

  /**
   * Order id.
   * @return id
  **/
  @ApiModelProperty("Order id.")
  public String getId() {
    return id;
  }

  /**
   * Setters store the argument as given and return nothing, so calls cannot be chained and null
   * clears the field.
   */
  public void setId(String id) {
    this.id = id;
  }

  /**
   * start address
   * @return start
  **/
  @ApiModelProperty(required = true, value = "start address")
  public String getStart() {
    return start;
  }

  public void setStart(String start) {
    this.start = start;
  }

  /**
   * destination address
   * @return destination
  **/
  @ApiModelProperty("destination address")
  public String getDestination() {
    return destination;
  }

  public void setDestination(String destination) {
    this.destination = destination;
  }

  /**
   * start address latitude in decimal degrees
   * @return startLat
  **/
  @ApiModelProperty(required = true, value = "start address latitude in decimal degrees")
  public Float getStartLat() {
    return startLat;
  }

  public void setStartLat(Float startLat) {
    this.startLat = startLat;
  }

  /**
   * start address longitude in decimal degrees
   * @return startLon
  **/
  @ApiModelProperty(required = true, value = "start address longitude in decimal degrees")
  public Float getStartLon() {
    return startLon;
  }

  public void setStartLon(Float startLon) {
    this.startLon = startLon;
  }

  /**
   * destination address latitude in decimal degrees
   * @return destinationLat
  **/
  @ApiModelProperty("destination address latitude in decimal degrees")
  public Float getDestinationLat() {
    return destinationLat;
  }

  public void setDestinationLat(Float destinationLat) {
    this.destinationLat = destinationLat;
  }

  /**
   * destination address longitude in decimal degrees
   * @return destinationLon
  **/
  @ApiModelProperty("destination address longitude in decimal degrees")
  public Float getDestinationLon() {
    return destinationLon;
  }

  public void setDestinationLon(Float destinationLon) {
    this.destinationLon = destinationLon;
  }

  /**
   * customers pickup time. On direct orders this is order&#39;s creation time
   * @return duedate
  **/
  @ApiModelProperty(required = true, value = "customers pickup time. On direct orders this is order's creation time")
  public Date getDuedate() {
    return duedate;
  }

  /**
   * Keeps the caller's Date instance itself; changing that Date later also changes this order, its
   * equals result and its hash code.
   */
  public void setDuedate(Date duedate) {
    this.duedate = duedate;
  }

  /**
   * Brief description of the order.
   * @return info
  **/
  @ApiModelProperty(required = true, value = "Brief description of the order.")
  public String getInfo() {
    return info;
  }

  public void setInfo(String info) {
    this.info = info;
  }

  /**
   * Get publicCustomerId
   * @return publicCustomerId
  **/
  @ApiModelProperty("")
  public Integer getPublicCustomerId() {
    return publicCustomerId;
  }

  public void setPublicCustomerId(Integer publicCustomerId) {
    this.publicCustomerId = publicCustomerId;
  }

  /**
   * Customers name
   * @return custName
  **/
  @ApiModelProperty(required = true, value = "Customers name")
  public String getCustName() {
    return custName;
  }

  public void setCustName(String custName) {
    this.custName = custName;
  }

  /**
   * Customers phonenumber
   * @return custPhone
  **/
  @ApiModelProperty(required = true, value = "Customers phonenumber")
  public String getCustPhone() {
    return custPhone;
  }

  public void setCustPhone(String custPhone) {
    this.custPhone = custPhone;
  }

  /**
   * Order state
   * @return state
  **/
  @ApiModelProperty("\ufffd Waiting     o The order is waiting for dispatching \ufffd waitingForAccepting     o The order is waiting for driver to accept order \ufffd accepted     o The order has been accepted by driver \ufffd canceled     o Order has been canceled \ufffd directDispatch     o Order has been direct dispatched to vehicle \ufffd onDrive     o Order is on the drive \ufffd completed     o Order has been completed \ufffd started     o Order has been started (customer is on the vehicle) \ufffd vehicleArrivedToStartAddress     o Vehicle has arrived to starting point \ufffd beenCanceledInViolationOfTheTermsAndConditions     o Order has been canceled in violation of terms and conditions (=no refund) \ufffd waitingForPayment     o Order is waiting for payment \ufffd customerNoShow     Customer did not show up for reservation \ufffd waitingManagementAcception     Waiting for management acception ")
  public StateEnum getState() {
    // Returns the stored enum or null; the long annotation text on this getter is documentation
    // only.
    return state;
  }

  public void setState(StateEnum state) {
    this.state = state;
  }

  /**
   * Customer count for the order
   * @return customerCount
  **/
  @ApiModelProperty(required = true, value = "Customer count for the order")
  public Integer getCustomerCount() {
    return customerCount;
  }

  /**
   * Accepts any Integer, including null, 0 or negative counts, since no check is made.
   */
  public void setCustomerCount(Integer customerCount) {
    this.customerCount = customerCount;
  }

  /**
   * Get extraFlags
   * @return extraFlags
  **/
  @ApiModelProperty("")
  public ExtraFlagsEnum getExtraFlags() {
    return extraFlags;
  }

  public void setExtraFlags(ExtraFlagsEnum extraFlags) {
    this.extraFlags = extraFlags;
  }

  /**
   * Customers email address
   * @return custEmail
  **/
  @ApiModelProperty("Customers email address")
  public String getCustEmail() {
    return custEmail;
  }

  public void setCustEmail(String custEmail) {
    this.custEmail = custEmail;
  }

  /**
   * Get billing
   * @return billing
  **/
  @ApiModelProperty("")
  public Boolean getBilling() {
    return billing;
  }

  public void setBilling(Boolean billing) {
    this.billing = billing;
  }

  /**
   * Get priceListId
   * @return priceListId
  **/
  @ApiModelProperty("")
  public Integer getPriceListId() {
    return priceListId;
  }

  public void setPriceListId(Integer priceListId) {
    this.priceListId = priceListId;
  }

  /**
   * Order Price is determinated in advance
   * @return contractPrice
  **/
  @ApiModelProperty("Order Price is determinated in advance")
  public Float getContractPrice() {
    return contractPrice;
  }

  /**
   * No rounding or scale is applied on the way in; the Float keeps whatever nearest value the
   * argument already had.
   */
  public void setContractPrice(Float contractPrice) {
    this.contractPrice = contractPrice;
  }

  /**
   * order estimated duration in minutes
   * @return duration
  **/
  @ApiModelProperty("order estimated duration in minutes")
  public Integer getDuration() {
    return duration;
  }

  public void setDuration(Integer duration) {
    this.duration = duration;
  }

  /**
   * Get orderLanguage
   * @return orderLanguage
  **/
  @ApiModelProperty("")
  public OrderLanguageEnum getOrderLanguage() {
    return orderLanguage;
  }

  /**
   * Null clears the language; any other value must already be one of the two enum constants.
   */
  public void setOrderLanguage(OrderLanguageEnum orderLanguage) {
    this.orderLanguage = orderLanguage;
  }

  /**
   * order car registernumber
   * @return carId
  **/
  @ApiModelProperty("order car registernumber")
  public String getCarId() {
    return carId;
  }

  public void setCarId(String carId) {
    this.carId = carId;
  }

  /**
   * order vehicle class ID
   * @return vehicleClassId
  **/
  @ApiModelProperty("order vehicle class ID")
  public Integer getVehicleClassId() {
    return vehicleClassId;
  }

  public void setVehicleClassId(Integer vehicleClassId) {
    this.vehicleClassId = vehicleClassId;
  }

  /**
   * Get vehicleClassName
   * @return vehicleClassName
  **/
  @ApiModelProperty("")
  public String getVehicleClassName() {
    return vehicleClassName;
  }

  public void setVehicleClassName(String vehicleClassName) {
    this.vehicleClassName = vehicleClassName;
  }

  /**
   * order flight number
   * @return flightNumber
  **/
  @ApiModelProperty("order flight number")
  public String getFlightNumber() {
    return flightNumber;
  }

  public void setFlightNumber(String flightNumber) {
    this.flightNumber = flightNumber;
  }

  /**
   * customer billing reference number
   * @return customerBillingRef
  **/
  @ApiModelProperty("customer billing reference number")
  public String getCustomerBillingRef() {
    return customerBillingRef;
  }

  public void setCustomerBillingRef(String customerBillingRef) {
    this.customerBillingRef = customerBillingRef;
  }

  /**
   * order vat type id
   * @return vatTypeId
  **/
  @ApiModelProperty("order vat type id")
  public Integer getVatTypeId() {
    return vatTypeId;
  }

  public void setVatTypeId(Integer vatTypeId) {
    this.vatTypeId = vatTypeId;
  }

  /**
   * order billing account id
   * @return billingAccountId
  **/
  @ApiModelProperty("order billing account id")
  public Integer getBillingAccountId() {
    return billingAccountId;
  }

  public void setBillingAccountId(Integer billingAccountId) {
    this.billingAccountId = billingAccountId;
  }

  /**
   * order customer id
   * @return customerId
  **/
  @ApiModelProperty("order customer id")
  public Integer getCustomerId() {
    return customerId;
  }

  public void setCustomerId(Integer customerId) {
    this.customerId = customerId;
  }

  /**
   * order drivers info
   * @return driversInfo
  **/
  @ApiModelProperty("order drivers info")
  public String getDriversInfo() {
    return driversInfo;
  }

  public void setDriversInfo(String driversInfo) {
    this.driversInfo = driversInfo;
  }

  /**
   * Get channelId
   * @return channelId
  **/
  @ApiModelProperty("")
  public Integer getChannelId() {
    return channelId;
  }

  public void setChannelId(Integer channelId) {
    this.channelId = channelId;
  }

  /**
   * auth zero user id of customer, orderApp
   * @return authZeroUserId
  **/
  @ApiModelProperty("auth zero user id of customer, orderApp")
  public String getAuthZeroUserId() {
    return authZeroUserId;
  }

  public void setAuthZeroUserId(String authZeroUserId) {
    this.authZeroUserId = authZeroUserId;
  }

  /**
   * Get driversInfoSmsPassenger
   * @return driversInfoSmsPassenger
  **/
  @ApiModelProperty("")
  public Boolean getDriversInfoSmsPassenger() {
    return driversInfoSmsPassenger;
  }

  public void setDriversInfoSmsPassenger(Boolean driversInfoSmsPassenger) {
    this.driversInfoSmsPassenger = driversInfoSmsPassenger;
  }

  /**
   * Get passengerPhone
   * @return passengerPhone
  **/
  @ApiModelProperty("")
  public String getPassengerPhone() {
    return passengerPhone;
  }

  public void setPassengerPhone(String passengerPhone) {
    this.passengerPhone = passengerPhone;
  }

  /**
   * Get vehicleId
   * @return vehicleId
  **/
  @ApiModelProperty("")
  public Integer getVehicleId() {
    return vehicleId;
  }

  public void setVehicleId(Integer vehicleId) {
    this.vehicleId = vehicleId;
  }

  /**
   * Get driverName
   * @return driverName
  **/
  @ApiModelProperty("")
  public String getDriverName() {
    return driverName;
  }

  public void setDriverName(String driverName) {
    this.driverName = driverName;
  }

  /**
   * Get productId
   * @return productId
  **/
  @ApiModelProperty("")
  public Integer getProductId() {
    return productId;
  }

  public void setProductId(Integer productId) {
    this.productId = productId;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    // The same-reference shortcut returns true before any field is compared, which also covers
    // comparing an object with itself.
    if (this == o) {
      return true;
    }
    // Comparing exact runtime classes rather than using instanceof means a subclass instance never
    // equals a PublicOrder, which keeps equals symmetric.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    // The cast cannot fail here because the class check above has already passed.
    PublicOrder publicOrder = (PublicOrder) o;
    // Objects.equals treats two nulls as equal. For Float fields it uses Float.equals, so NaN
    // equals NaN while 0.0f and -0.0f differ. Date fields compare by millisecond time. The &&
    // chain stops at the first differing field.
    return Objects.equals(this.id, publicOrder.id) &&
        Objects.equals(this.start, publicOrder.start) &&
        Objects.equals(this.destination, publicOrder.destination) &&
        Objects.equals(this.startLat, publicOrder.startLat) &&
        Objects.equals(this.startLon, publicOrder.startLon) &&
        Objects.equals(this.destinationLat, publicOrder.destinationLat) &&
        Objects.equals(this.destinationLon, publicOrder.destinationLon) &&
        Objects.equals(this.duedate, publicOrder.duedate) &&
        Objects.equals(this.info, publicOrder.info) &&
        Objects.equals(this.publicCustomerId, publicOrder.publicCustomerId) &&
        Objects.equals(this.custName, publicOrder.custName) &&
        Objects.equals(this.custPhone, publicOrder.custPhone) &&
        Objects.equals(this.state, publicOrder.state) &&
        Objects.equals(this.customerCount, publicOrder.customerCount) &&
        Objects.equals(this.extraFlags, publicOrder.extraFlags) &&
        Objects.equals(this.custEmail, publicOrder.custEmail) &&
        Objects.equals(this.billing, publicOrder.billing) &&
        Objects.equals(this.priceListId, publicOrder.priceListId) &&
        Objects.equals(this.contractPrice, publicOrder.contractPrice) &&
        Objects.equals(this.duration, publicOrder.duration) &&
        Objects.equals(this.orderLanguage, publicOrder.orderLanguage) &&
        Objects.equals(this.carId, publicOrder.carId) &&
        Objects.equals(this.vehicleClassId, publicOrder.vehicleClassId) &&
        Objects.equals(this.vehicleClassName, publicOrder.vehicleClassName) &&
        Objects.equals(this.flightNumber, publicOrder.flightNumber) &&
        Objects.equals(this.customerBillingRef, publicOrder.customerBillingRef) &&
        Objects.equals(this.vatTypeId, publicOrder.vatTypeId) &&
        Objects.equals(this.billingAccountId, publicOrder.billingAccountId) &&
        Objects.equals(this.customerId, publicOrder.customerId) &&
        Objects.equals(this.driversInfo, publicOrder.driversInfo) &&
        Objects.equals(this.channelId, publicOrder.channelId) &&
        Objects.equals(this.authZeroUserId, publicOrder.authZeroUserId) &&
        Objects.equals(this.driversInfoSmsPassenger, publicOrder.driversInfoSmsPassenger) &&
        Objects.equals(this.passengerPhone, publicOrder.passengerPhone) &&
        Objects.equals(this.vehicleId, publicOrder.vehicleId) &&
        Objects.equals(this.driverName, publicOrder.driverName) &&
        Objects.equals(this.productId, publicOrder.productId);
  }

  @Override
  public int hashCode() {
    // seeded with 17, each field folded in with multiplier 31
    int result = 17;
    // Objects.hashCode returns 0 for null. Tracing the first two steps: with id null the result is
    // 17 * 31 + 0 = 527, and with start "a" (hash 97) it becomes 527 * 31 + 97 = 16434.
    result = result * 31 + Objects.hashCode(id);
    result = result * 31 + Objects.hashCode(start);
    result = result * 31 + Objects.hashCode(destination);
    result = result * 31 + Objects.hashCode(startLat);
    result = result * 31 + Objects.hashCode(startLon);
    result = result * 31 + Objects.hashCode(destinationLat);
    result = result * 31 + Objects.hashCode(destinationLon);
    result = result * 31 + Objects.hashCode(duedate);
    result = result * 31 + Objects.hashCode(info);
    result = result * 31 + Objects.hashCode(publicCustomerId);
    result = result * 31 + Objects.hashCode(custName);
    result = result * 31 + Objects.hashCode(custPhone);
    result = result * 31 + Objects.hashCode(state);
    result = result * 31 + Objects.hashCode(customerCount);
    result = result * 31 + Objects.hashCode(extraFlags);
    result = result * 31 + Objects.hashCode(custEmail);
    result = result * 31 + Objects.hashCode(billing);
    result = result * 31 + Objects.hashCode(priceListId);
    result = result * 31 + Objects.hashCode(contractPrice);
    result = result * 31 + Objects.hashCode(duration);
    result = result * 31 + Objects.hashCode(orderLanguage);
    result = result * 31 + Objects.hashCode(carId);
    result = result * 31 + Objects.hashCode(vehicleClassId);
    result = result * 31 + Objects.hashCode(vehicleClassName);
    result = result * 31 + Objects.hashCode(flightNumber);
    result = result * 31 + Objects.hashCode(customerBillingRef);
    result = result * 31 + Objects.hashCode(vatTypeId);
    result = result * 31 + Objects.hashCode(billingAccountId);
    result = result * 31 + Objects.hashCode(customerId);
    result = result * 31 + Objects.hashCode(driversInfo);
    result = result * 31 + Objects.hashCode(channelId);
    result = result * 31 + Objects.hashCode(authZeroUserId);
    result = result * 31 + Objects.hashCode(driversInfoSmsPassenger);
    result = result * 31 + Objects.hashCode(passengerPhone);
    result = result * 31 + Objects.hashCode(vehicleId);
    result = result * 31 + Objects.hashCode(driverName);
    // Multiplication overflows int silently for a long field list and wraps around, which is
    // acceptable for a hash; only consistency with equals matters.
    result = result * 31 + Objects.hashCode(productId);
    // Because every field compared in equals is folded in here, equal orders always produce the
    // same value, and mutating any field after the object sits in a HashSet or HashMap key
    // position makes it unfindable.
    return result;
  }


  @Override
  public String toString() {
    // Builds one line per field in declaration order, each indented by two spaces and ending with
    // a newline.
    StringBuilder sb = new StringBuilder();
    sb.append("class PublicOrder {\n");
    
    // StringBuilder.append of a null reference writes the text "null", so unset fields show up
    // literally as null rather than being skipped.
    sb.append("  id: ").append(id).append("\n");
    sb.append("  start: ").append(start).append("\n");
    sb.append("  destination: ").append(destination).append("\n");
    sb.append("  startLat: ").append(startLat).append("\n");
    sb.append("  startLon: ").append(startLon).append("\n");
    sb.append("  destinationLat: ").append(destinationLat).append("\n");
    sb.append("  destinationLon: ").append(destinationLon).append("\n");
    sb.append("  duedate: ").append(duedate).append("\n");
    sb.append("  info: ").append(info).append("\n");
    sb.append("  publicCustomerId: ").append(publicCustomerId).append("\n");
    sb.append("  custName: ").append(custName).append("\n");
    // Customer name, phone and email are printed verbatim, so any log line built from toString
    // carries them too.
    sb.append("  custPhone: ").append(custPhone).append("\n");
    sb.append("  state: ").append(state).append("\n");
    sb.append("  customerCount: ").append(customerCount).append("\n");
    sb.append("  extraFlags: ").append(extraFlags).append("\n");
    sb.append("  custEmail: ").append(custEmail).append("\n");
    sb.append("  billing: ").append(billing).append("\n");
    sb.append("  priceListId: ").append(priceListId).append("\n");
    sb.append("  contractPrice: ").append(contractPrice).append("\n");
    sb.append("  duration: ").append(duration).append("\n");
    sb.append("  orderLanguage: ").append(orderLanguage).append("\n");
    sb.append("  carId: ").append(carId).append("\n");
    sb.append("  vehicleClassId: ").append(vehicleClassId).append("\n");
    sb.append("  vehicleClassName: ").append(vehicleClassName).append("\n");
    sb.append("  flightNumber: ").append(flightNumber).append("\n");
    sb.append("  customerBillingRef: ").append(customerBillingRef).append("\n");
    sb.append("  vatTypeId: ").append(vatTypeId).append("\n");
    sb.append("  billingAccountId: ").append(billingAccountId).append("\n");
    sb.append("  customerId: ").append(customerId).append("\n");
    sb.append("  driversInfo: ").append(driversInfo).append("\n");
    sb.append("  channelId: ").append(channelId).append("\n");
    sb.append("  authZeroUserId: ").append(authZeroUserId).append("\n");
    sb.append("  driversInfoSmsPassenger: ").append(driversInfoSmsPassenger).append("\n");
    sb.append("  passengerPhone: ").append(passengerPhone).append("\n");
    sb.append("  vehicleId: ").append(vehicleId).append("\n");
    sb.append("  driverName: ").append(driverName).append("\n");
    sb.append("  productId: ").append(productId).append("\n");
    // The closing brace line also ends in a newline, so the returned text always ends with "}\n".
    sb.append("}\n");
    return sb.toString();
  }

}
