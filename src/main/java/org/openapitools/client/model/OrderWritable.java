/*
 * Holds the writable fields of one order (dispatch, route, customer, passenger, payment, pricing
 * and notification settings) as a mutable bean that Gson maps to and from JSON. Each field is tied
 * to its JSON key by @SerializedName rather than by its Java name. Every field is a nullable
 * wrapper or reference that starts at null, so an unset value stays distinct from zero or false.
 * The getters and setters only read and write their own field, with no checks or conversions.
 * equals, hashCode and toString each walk the same fields in declaration order, so all three must
 * be changed together whenever a field is added or removed.
 */
package org.openapitools.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.Date;
import java.util.Objects;

/**
 * The description is empty, so the generated API docs show no text for this model. The annotation
 * feeds documentation only and has no effect on Gson or on runtime behaviour.
 */
@ApiModel(description = "")
public class OrderWritable implements Serializable {

    @SerializedName("id")
    private Integer id = null;

    /**
     * Stored as java.util.Date. How it is written to or read from JSON depends on the Date
     * handling of the Gson instance that processes this object, not on anything in this class.
     */
    @SerializedName("duedate")
    private Date duedate = null;

    /**
     * Holds a Boolean, so the value carried is true, false or null when unset. It is not an int.
     */
    @SerializedName("preOrder")
    private Boolean preOrder = null;

    /**
     * Null and 0 are distinct: null means no estimate was set, while 0 is a real zero-minute
     * estimate. Nothing here rejects negative values.
     */
    @SerializedName("duration")
    private Integer duration = null;

    /**
     * vehicleId, driverId and vehicleTypeId are plain Integer references to other records. Nothing
     * in this class checks that they exist or that they agree with each other, for example that
     * the vehicle matches the vehicle type.
     */
    @SerializedName("vehicleId")
    private Integer vehicleId = null;

    @SerializedName("driverId")
    private Integer driverId = null;

    @SerializedName("vehicleTypeId")
    private Integer vehicleTypeId = null;

    /**
     * - Waiting     o The order is waiting for dispatching - waitingForAccepting     o The order is waiting for driver to accept order - accepted     o The order has been accepted by driver - canceled     o Order has been canceled - directDispatch     o Order has been direct dispatched to vehicle - onDrive     o Order is on the drive - completed     o Order has been completed - started     o Order has been started (customer is on the vehicle) - vehicleArrivedToStartAddress     o Vehicle has arrived to starting point - beenCanceledInViolationOfTheTermsAndConditions     o Order has been canceled in violation of terms and conditions (=no refund) - waitingForPayment     o Order is waiting for payment - customerNoShow     Customer did not show up for reservation - notStarted     - driver has not started the order in time. Should alert backoffice. - notInHandling - waitingManagementAcception - managementDeclined 
     */
    public enum StateEnum {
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
        notStarted,
        notInHandling,
        waitingManagementAcception,
        /**
         * Declaration order fixes ordinal() and compareTo. Gson and Java serialization both use
         * constant names, so inserting a new constant in the middle only affects code that relies
         * on ordinals or ordering.
         */
        managementDeclined
    }

    /**
     * Nothing in this class limits which state may follow which. setState accepts any constant,
     * including a jump from completed back to waiting, or null.
     */
    @SerializedName("state")
    private StateEnum state = null;

    @SerializedName("areaId")
    private Integer areaId = null;

    /**
     * The getter's Swagger annotation marks this as required, but that is documentation only. The
     * field starts null, and setStartAddress, equals and toString treat a null here like any other
     * value.
     */
    @SerializedName("startAddress")
    private String startAddress = null;

    /**
     * Float keeps about seven significant digits. Near 60 degrees the gap between neighbouring
     * float values is about 0.0000038, so digits past the fifth decimal are not kept exactly. No
     * range check limits latitude to ±90 or longitude to ±180.
     */
    @SerializedName("startLat")
    private Float startLat = null;

    @SerializedName("startLon")
    private Float startLon = null;

    /**
     * Unlike startAddress, this has no required flag in the docs. Each address and its coordinate
     * pair are separate fields, so nothing keeps the text and the numbers consistent.
     */
    @SerializedName("destinationAddress")
    private String destinationAddress = null;

    @SerializedName("destinationLat")
    private Float destinationLat = null;

    @SerializedName("destinationLon")
    private Float destinationLon = null;

    /**
     * No bound is applied, so zero, negative or null counts are all stored as given.
     */
    @SerializedName("customerCount")
    private Integer customerCount = null;

    /**
     * customerId and publicCustomerId are two separate fields that share the same doc text. Each
     * is compared, hashed and printed on its own, and neither is filled from the other.
     */
    @SerializedName("customerId")
    private Integer customerId = null;

    @SerializedName("publicCustomerId")
    private Integer publicCustomerId = null;

    /**
     * customerName is kept apart from customerFirstName and customerLastName. None is derived from
     * the others, so setting the two parts does not fill in the full name.
     */
    @SerializedName("customerName")
    private String customerName = null;

    @SerializedName("customerFirstName")
    private String customerFirstName = null;

    @SerializedName("customerLastName")
    private String customerLastName = null;

    @SerializedName("customerPhone")
    private String customerPhone = null;

    @SerializedName("customerEmail")
    private String customerEmail = null;

    @SerializedName("customerReferanceNumber")
    private String customerReferanceNumber = null;

    /**
     * Only two constants exist, so JSON must carry "fi" or "en" in lower case. Under Gson's
     * built-in enum handling, any other string becomes null.
     */
    public enum LanguageEnum {
        fi,
        en
    }

    @SerializedName("language")
    private LanguageEnum language = null;

    /**
     * The passenger fields are independent of the customer fields. No passenger value is copied
     * from, or defaulted to, the matching customer value.
     */
    @SerializedName("passengerId")
    private Integer passengerId = null;

    @SerializedName("passengerFirstName")
    private String passengerFirstName = null;

    @SerializedName("passengerLastName")
    private String passengerLastName = null;

    @SerializedName("passengerPhone")
    private String passengerPhone = null;

    @SerializedName("passengerEmail")
    private String passengerEmail = null;

    /**
     * No constant is renamed, so the third constant travels as the literal
     * "credit_card_payment_link", underscores included.
     */
    public enum PaymentTypeEnum {
        selfpay,
        billing,
        credit_card_payment_link
    }

    @SerializedName("paymentType")
    private PaymentTypeEnum paymentType = null;

    /**
     * Nothing ties billingAccountId or billingReferanceNumber to paymentType. Either can be set
     * for any payment type or left null.
     */
    @SerializedName("billingAccountId")
    private Integer billingAccountId = null;

    @SerializedName("billingReferanceNumber")
    private String billingReferanceNumber = null;

    @SerializedName("prepaid")
    private Boolean prepaid = null;

    @SerializedName("priceListId")
    private Integer priceListId = null;

    /**
     * estimatePrice, contractPrice and driverPrice are bare Floats with no currency or scale. A
     * value such as 0.1f is stored as the nearest binary float, about 0.100000001, though toString
     * prints it back as 0.1.
     */
    @SerializedName("estimatePrice")
    private Float estimatePrice = null;

    @SerializedName("contractPrice")
    private Float contractPrice = null;

    @SerializedName("driverPrice")
    private Float driverPrice = null;

    @SerializedName("vatTypeId")
    private Integer vatTypeId = null;

    /**
     * info, driversInfo and dispatcherInfo are free text with no length limit or trimming applied
     * here.
     */
    @SerializedName("info")
    private String info = null;

    @SerializedName("driversInfo")
    private String driversInfo = null;

    @SerializedName("dispatcherInfo")
    private String dispatcherInfo = null;

    @SerializedName("flightNumber")
    private String flightNumber = null;

    /**
     * orderGroupId and orderGroupOrder are not checked against each other. A position can be set
     * without a group, and duplicate positions within a group are not detected here.
     */
    @SerializedName("orderGroupId")
    private Integer orderGroupId = null;

    @SerializedName("orderGroupOrder")
    private Integer orderGroupOrder = null;

    /**
     * The eight notification flags that follow are tri-state Booleans: true, false, or null when
     * not set. With Gson's default settings a null flag is omitted from the JSON rather than sent
     * as false.
     */
    @SerializedName("confirmationSmsCustomer")
    private Boolean confirmationSmsCustomer = null;

    @SerializedName("confirmationSmsPassenger")
    private Boolean confirmationSmsPassenger = null;

    @SerializedName("confirmationEmailCustomer")
    private Boolean confirmationEmailCustomer = null;

    @SerializedName("confirmationEmailPassenger")
    private Boolean confirmationEmailPassenger = null;

    @SerializedName("driversInfoSmsCustomer")
    private Boolean driversInfoSmsCustomer = null;

    @SerializedName("driversInfoSmsPassenger")
    private Boolean driversInfoSmsPassenger = null;

    @SerializedName("postReportCustomer")
    private Boolean postReportCustomer = null;

    @SerializedName("postReportPassenger")
    private Boolean postReportPassenger = null;

    /**
     * productId, repeatId and feetableTagId are plain Integer references. Nothing here resolves
     * them or checks that they exist.
     */
    @SerializedName("productId")
    private Integer productId = null;

    @SerializedName("repeatId")
    private Integer repeatId = null;

    @SerializedName("feetableTagId")
    private Integer feetableTagId = null;

    @SerializedName("customerCompanyInfo")
    private String customerCompanyInfo = null;

    @SerializedName("passengerCompanyInfo")
    private String passengerCompanyInfo = null;

    /**
     * actualStartTime and actualEndTime are set independently. Nothing checks that the end follows
     * the start or relates either of them to duedate.
     */
    @SerializedName("actualStartTime")
    private Date actualStartTime = null;

    @SerializedName("actualEndTime")
    private Date actualEndTime = null;

    /**
     * includesExcessShare and excessShareAmount are independent. An amount can be stored while the
     * flag is false or null, and the other way round.
     */
    @SerializedName("includesExcessShare")
    private Boolean includesExcessShare = null;

    @SerializedName("excessShareAmount")
    private Float excessShareAmount = null;

    @ApiModelProperty("")
    public Integer getId() {
        // Returns the stored reference as is, with no defaulting. Unboxing an unset value throws,
        // so int x = getId() raises NullPointerException while id is null.
        return id;
    }

    public void setId(Integer id) {
        // Plain assignment with no validation, as in every setter in this class. Setters return
        // void, so calls cannot be chained.
        this.id = id;
    }

    /**
     * customers pickup time. On direct orders this is order's creation time
     * @return duedate
     **/
    @ApiModelProperty("customers pickup time. On direct orders this is order's creation time")
    public Date getDuedate() {
        // Returns the same Date object held in the field. Calling setTime on the result changes
        // this order, including its equals and hashCode results.
        return duedate;
    }

    public void setDuedate(Date duedate) {
        // Stores the caller's Date reference itself, so later changes the caller makes to that
        // Date show up in this order.
        this.duedate = duedate;
    }

    /**
     * is order pre-order or not. 0 being normal order, 1 being pre-order
     * @return preOrder
     **/
    @ApiModelProperty("is order pre-order or not. 0 being normal order, 1 being pre-order")
    public Boolean getPreOrder() {
        // May return null, so if (getPreOrder()) throws NullPointerException when the flag was
        // never set. Boolean.TRUE.equals(getPreOrder()) treats null as false instead.
        return preOrder;
    }

    public void setPreOrder(Boolean preOrder) {
        this.preOrder = preOrder;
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
        // Accepts any Integer, including negatives and null. Passing null clears a previously set
        // estimate.
        this.duration = duration;
    }

    /**
     * id of the vehicle
     * @return vehicleId
     **/
    @ApiModelProperty("id of the vehicle")
    public Integer getVehicleId() {
        return vehicleId;
    }

    public void setVehicleId(Integer vehicleId) {
        this.vehicleId = vehicleId;
    }

    @ApiModelProperty("")
    public Integer getDriverId() {
        return driverId;
    }

    public void setDriverId(Integer driverId) {
        this.driverId = driverId;
    }

    @ApiModelProperty("")
    public Integer getVehicleTypeId() {
        return vehicleTypeId;
    }

    public void setVehicleTypeId(Integer vehicleTypeId) {
        this.vehicleTypeId = vehicleTypeId;
    }

    /**
     * - Waiting     o The order is waiting for dispatching - waitingForAccepting     o The order is waiting for driver to accept order - accepted     o The order has been accepted by driver - canceled     o Order has been canceled - directDispatch     o Order has been direct dispatched to vehicle - onDrive     o Order is on the drive - completed     o Order has been completed - started     o Order has been started (customer is on the vehicle) - vehicleArrivedToStartAddress     o Vehicle has arrived to starting point - beenCanceledInViolationOfTheTermsAndConditions     o Order has been canceled in violation of terms and conditions (=no refund) - waitingForPayment     o Order is waiting for payment - customerNoShow     Customer did not show up for reservation - notStarted     - driver has not started the order in time. Should alert backoffice. - notInHandling - waitingManagementAcception - managementDeclined 
     * @return state
     **/
    @ApiModelProperty("- Waiting     o The order is waiting for dispatching - waitingForAccepting     o The order is waiting for driver to accept order - accepted     o The order has been accepted by driver - canceled     o Order has been canceled - directDispatch     o Order has been direct dispatched to vehicle - onDrive     o Order is on the drive - completed     o Order has been completed - started     o Order has been started (customer is on the vehicle) - vehicleArrivedToStartAddress     o Vehicle has arrived to starting point - beenCanceledInViolationOfTheTermsAndConditions     o Order has been canceled in violation of terms and conditions (=no refund) - waitingForPayment     o Order is waiting for payment - customerNoShow     Customer did not show up for reservation - notStarted     - driver has not started the order in time. Should alert backoffice. - notInHandling - waitingManagementAcception - managementDeclined ")
    public StateEnum getState() {
        // switch (getState()) throws NullPointerException when no state is set, so callers test
        // for null before switching.
        return state;
    }

    public void setState(StateEnum state) {
        // Passing null clears the state, and with Gson's default settings the key then disappears
        // from the written JSON.
        this.state = state;
    }

    /**
     * ID of the dispatching area
     * @return areaId
     **/
    @ApiModelProperty("ID of the dispatching area")
    public Integer getAreaId() {
        return areaId;
    }

    public void setAreaId(Integer areaId) {
        this.areaId = areaId;
    }

    /**
     * start address
     * @return startAddress
     **/
    @ApiModelProperty(required = true, value = "start address")
    public String getStartAddress() {
        // Can return null even though the docs mark the property as required.
        return startAddress;
    }

    public void setStartAddress(String startAddress) {
        this.startAddress = startAddress;
    }

    /**
     * start address latitude in decimal degrees
     * @return startLat
     **/
    @ApiModelProperty("start address latitude in decimal degrees")
    public Float getStartLat() {
        // Returns the boxed value. Assigning it to a float while it is null throws
        // NullPointerException.
        return startLat;
    }

    public void setStartLat(Float startLat) {
        // Any float is stored, including NaN and infinities, because there is no range or
        // finiteness check.
        this.startLat = startLat;
    }

    /**
     * start address longitude in decimal degrees
     * @return startLon
     **/
    @ApiModelProperty("start address longitude in decimal degrees")
    public Float getStartLon() {
        return startLon;
    }

    public void setStartLon(Float startLon) {
        this.startLon = startLon;
    }

    /**
     * destination address
     * @return destinationAddress
     **/
    @ApiModelProperty("destination address")
    public String getDestinationAddress() {
        return destinationAddress;
    }

    public void setDestinationAddress(String destinationAddress) {
        this.destinationAddress = destinationAddress;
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
     * Customer count for the order
     * @return customerCount
     **/
    @ApiModelProperty("Customer count for the order")
    public Integer getCustomerCount() {
        return customerCount;
    }

    public void setCustomerCount(Integer customerCount) {
        // Zero or negative counts are stored unchanged.
        this.customerCount = customerCount;
    }

    /**
     * customer id
     * @return customerId
     **/
    @ApiModelProperty("customer id")
    public Integer getCustomerId() {
        return customerId;
    }

    public void setCustomerId(Integer customerId) {
        this.customerId = customerId;
    }

    /**
     * customer id
     * @return publicCustomerId
     **/
    @ApiModelProperty("customer id")
    public Integer getPublicCustomerId() {
        return publicCustomerId;
    }

    public void setPublicCustomerId(Integer publicCustomerId) {
        this.publicCustomerId = publicCustomerId;
    }

    /**
     * Customers name
     * @return customerName
     **/
    @ApiModelProperty("Customers name")
    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    /**
     * Customers first name
     * @return customerFirstName
     **/
    @ApiModelProperty("Customers first name")
    public String getCustomerFirstName() {
        return customerFirstName;
    }

    public void setCustomerFirstName(String customerFirstName) {
        this.customerFirstName = customerFirstName;
    }

    /**
     * Customers last name
     * @return customerLastName
     **/
    @ApiModelProperty("Customers last name")
    public String getCustomerLastName() {
        return customerLastName;
    }

    public void setCustomerLastName(String customerLastName) {
        this.customerLastName = customerLastName;
    }

    /**
     * Customers phonenumber
     * @return customerPhone
     **/
    @ApiModelProperty("Customers phonenumber")
    public String getCustomerPhone() {
        return customerPhone;
    }

    public void setCustomerPhone(String customerPhone) {
        this.customerPhone = customerPhone;
    }

    /**
     * Customers email address
     * @return customerEmail
     **/
    @ApiModelProperty("Customers email address")
    public String getCustomerEmail() {
        return customerEmail;
    }

    public void setCustomerEmail(String customerEmail) {
        this.customerEmail = customerEmail;
    }

    /**
     * Customers reference number
     * @return customerReferanceNumber
     **/
    @ApiModelProperty("Customers reference number")
    public String getCustomerReferanceNumber() {
        return customerReferanceNumber;
    }

    public void setCustomerReferanceNumber(String customerReferanceNumber) {
        this.customerReferanceNumber = customerReferanceNumber;
    }

    @ApiModelProperty("")
    public LanguageEnum getLanguage() {
        return language;
    }

    public void setLanguage(LanguageEnum language) {
        // Only fi, en or null can be stored, since the enum type limits the accepted values.
        this.language = language;
    }

    @ApiModelProperty("")
    public Integer getPassengerId() {
        return passengerId;
    }

    public void setPassengerId(Integer passengerId) {
        this.passengerId = passengerId;
    }

    @ApiModelProperty("")
    public String getPassengerFirstName() {
        return passengerFirstName;
    }

    public void setPassengerFirstName(String passengerFirstName) {
        this.passengerFirstName = passengerFirstName;
    }

    @ApiModelProperty("")
    public String getPassengerLastName() {
        return passengerLastName;
    }

    public void setPassengerLastName(String passengerLastName) {
        this.passengerLastName = passengerLastName;
    }

    @ApiModelProperty("")
    public String getPassengerPhone() {
        return passengerPhone;
    }

    public void setPassengerPhone(String passengerPhone) {
        this.passengerPhone = passengerPhone;
    }

    @ApiModelProperty("")
    public String getPassengerEmail() {
        return passengerEmail;
    }

    public void setPassengerEmail(String passengerEmail) {
        this.passengerEmail = passengerEmail;
    }

    @ApiModelProperty("")
    public PaymentTypeEnum getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(PaymentTypeEnum paymentType) {
        // Changing the payment type leaves the billing fields untouched. Stale billing values stay
        // until they are set again.
        this.paymentType = paymentType;
    }

    @ApiModelProperty("")
    public Integer getBillingAccountId() {
        return billingAccountId;
    }

    public void setBillingAccountId(Integer billingAccountId) {
        this.billingAccountId = billingAccountId;
    }

    @ApiModelProperty("")
    public String getBillingReferanceNumber() {
        return billingReferanceNumber;
    }

    public void setBillingReferanceNumber(String billingReferanceNumber) {
        this.billingReferanceNumber = billingReferanceNumber;
    }

    /**
     * Is order prepaid or not
     * @return prepaid
     **/
    @ApiModelProperty("Is order prepaid or not")
    public Boolean getPrepaid() {
        return prepaid;
    }

    public void setPrepaid(Boolean prepaid) {
        // Stores the Boolean as given, and null means unset rather than false.
        this.prepaid = prepaid;
    }

    @ApiModelProperty("")
    public Integer getPriceListId() {
        return priceListId;
    }

    public void setPriceListId(Integer priceListId) {
        this.priceListId = priceListId;
    }

    @ApiModelProperty("")
    public Float getEstimatePrice() {
        return estimatePrice;
    }

    public void setEstimatePrice(Float estimatePrice) {
        this.estimatePrice = estimatePrice;
    }

    /**
     * Order Price for the customer determinated in advance
     * @return contractPrice
     **/
    @ApiModelProperty("Order Price for the customer determinated in advance")
    public Float getContractPrice() {
        // Returns null when no contract price was set, which is different from a price of 0.
        return contractPrice;
    }

    public void setContractPrice(Float contractPrice) {
        this.contractPrice = contractPrice;
    }

    @ApiModelProperty("")
    public Float getDriverPrice() {
        return driverPrice;
    }

    public void setDriverPrice(Float driverPrice) {
        this.driverPrice = driverPrice;
    }

    @ApiModelProperty("")
    public Integer getVatTypeId() {
        return vatTypeId;
    }

    public void setVatTypeId(Integer vatTypeId) {
        this.vatTypeId = vatTypeId;
    }

    /**
     * Free info of the order
     * @return info
     **/
    @ApiModelProperty("Free info of the order")
    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    @ApiModelProperty("")
    public String getDriversInfo() {
        return driversInfo;
    }

    public void setDriversInfo(String driversInfo) {
        this.driversInfo = driversInfo;
    }

    @ApiModelProperty("")
    public String getDispatcherInfo() {
        return dispatcherInfo;
    }

    public void setDispatcherInfo(String dispatcherInfo) {
        this.dispatcherInfo = dispatcherInfo;
    }

    @ApiModelProperty("")
    public String getFlightNumber() {
        return flightNumber;
    }

    public void setFlightNumber(String flightNumber) {
        this.flightNumber = flightNumber;
    }

    /**
     * group id if order belongs to a larger group of orders
     * @return orderGroupId
     **/
    @ApiModelProperty("group id if order belongs to a larger group of orders")
    public Integer getOrderGroupId() {
        return orderGroupId;
    }

    public void setOrderGroupId(Integer orderGroupId) {
        this.orderGroupId = orderGroupId;
    }

    /**
     * order int the group, first, second, etc.
     * @return orderGroupOrder
     **/
    @ApiModelProperty("order int the group, first, second, etc.")
    public Integer getOrderGroupOrder() {
        return orderGroupOrder;
    }

    public void setOrderGroupOrder(Integer orderGroupOrder) {
        // Any Integer is accepted, with no check against other orders in the same group.
        this.orderGroupOrder = orderGroupOrder;
    }

    @ApiModelProperty("")
    public Boolean getConfirmationSmsCustomer() {
        return confirmationSmsCustomer;
    }

    public void setConfirmationSmsCustomer(Boolean confirmationSmsCustomer) {
        this.confirmationSmsCustomer = confirmationSmsCustomer;
    }

    @ApiModelProperty("")
    public Boolean getConfirmationSmsPassenger() {
        return confirmationSmsPassenger;
    }

    public void setConfirmationSmsPassenger(Boolean confirmationSmsPassenger) {
        this.confirmationSmsPassenger = confirmationSmsPassenger;
    }

    @ApiModelProperty("")
    public Boolean getConfirmationEmailCustomer() {
        return confirmationEmailCustomer;
    }

    public void setConfirmationEmailCustomer(Boolean confirmationEmailCustomer) {
        this.confirmationEmailCustomer = confirmationEmailCustomer;
    }

    @ApiModelProperty("")
    public Boolean getConfirmationEmailPassenger() {
        return confirmationEmailPassenger;
    }

    public void setConfirmationEmailPassenger(Boolean confirmationEmailPassenger) {
        this.confirmationEmailPassenger = confirmationEmailPassenger;
    }

    @ApiModelProperty("")
    public Boolean getDriversInfoSmsCustomer() {
        return driversInfoSmsCustomer;
    }

    public void setDriversInfoSmsCustomer(Boolean driversInfoSmsCustomer) {
        this.driversInfoSmsCustomer = driversInfoSmsCustomer;
    }

    @ApiModelProperty("")
    public Boolean getDriversInfoSmsPassenger() {
        return driversInfoSmsPassenger;
    }

    public void setDriversInfoSmsPassenger(Boolean driversInfoSmsPassenger) {
        this.driversInfoSmsPassenger = driversInfoSmsPassenger;
    }

    @ApiModelProperty("")
    public Boolean getPostReportCustomer() {
        return postReportCustomer;
    }

    public void setPostReportCustomer(Boolean postReportCustomer) {
        this.postReportCustomer = postReportCustomer;
    }

    @ApiModelProperty("")
    public Boolean getPostReportPassenger() {
        return postReportPassenger;
    }

    public void setPostReportPassenger(Boolean postReportPassenger) {
        this.postReportPassenger = postReportPassenger;
    }

    @ApiModelProperty("")
    public Integer getProductId() {
        return productId;
    }

    public void setProductId(Integer productId) {
        this.productId = productId;
    }

    @ApiModelProperty("")
    public Integer getRepeatId() {
        return repeatId;
    }

    public void setRepeatId(Integer repeatId) {
        this.repeatId = repeatId;
    }

    @ApiModelProperty("")
    public Integer getFeetableTagId() {
        return feetableTagId;
    }

    public void setFeetableTagId(Integer feetableTagId) {
        this.feetableTagId = feetableTagId;
    }

    @ApiModelProperty("")
    public String getCustomerCompanyInfo() {
        return customerCompanyInfo;
    }

    public void setCustomerCompanyInfo(String customerCompanyInfo) {
        this.customerCompanyInfo = customerCompanyInfo;
    }

    @ApiModelProperty("")
    public String getPassengerCompanyInfo() {
        return passengerCompanyInfo;
    }

    public void setPassengerCompanyInfo(String passengerCompanyInfo) {
        this.passengerCompanyInfo = passengerCompanyInfo;
    }

    @ApiModelProperty("")
    public Date getActualStartTime() {
        // Returns the shared Date reference, as getDuedate does, so mutating it changes this
        // order.
        return actualStartTime;
    }

    public void setActualStartTime(Date actualStartTime) {
        // Keeps the caller's Date reference rather than a copy.
        this.actualStartTime = actualStartTime;
    }

    @ApiModelProperty("")
    public Date getActualEndTime() {
        return actualEndTime;
    }

    public void setActualEndTime(Date actualEndTime) {
        this.actualEndTime = actualEndTime;
    }

    @ApiModelProperty("")
    public Boolean getIncludesExcessShare() {
        return includesExcessShare;
    }

    public void setIncludesExcessShare(Boolean includesExcessShare) {
        // Does not touch excessShareAmount. The flag and the amount must be set separately.
        this.includesExcessShare = includesExcessShare;
    }

    @ApiModelProperty("")
    public Float getExcessShareAmount() {
        return excessShareAmount;
    }

    public void setExcessShareAmount(Float excessShareAmount) {
        // Stores the Float as given, with no sign or scale check.
        this.excessShareAmount = excessShareAmount;
    }


    /**
     * Two orders are equal only when every field matches. The check is value based, so two
     * separately built orders with the same contents are equal.
     */
    @Override
    public boolean equals(java.lang.Object o) {
        // An identity shortcut that skips the field-by-field walk when both references point to
        // the same object.
        if (this == o) {
            return true;
        }
        // Uses getClass() rather than instanceof, so an instance of a subclass never equals an
        // OrderWritable even with identical fields. Null also returns false here.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        OrderWritable orderWritable = (OrderWritable) o;
        // Each field is compared with Objects.equals, which counts two nulls as equal, so two
        // freshly built instances are equal. Float fields use Float.equals, which compares bit
        // patterns: two NaN values are equal, while 0.0f and -0.0f are not. Dates compare by
        // millisecond time. Strings are case-sensitive, so "Main St" differs from "main st". The
        // && chain stops at the first mismatch.
        return Objects.equals(this.id, orderWritable.id) &&
                Objects.equals(this.duedate, orderWritable.duedate) &&
                Objects.equals(this.preOrder, orderWritable.preOrder) &&
                Objects.equals(this.duration, orderWritable.duration) &&
                Objects.equals(this.vehicleId, orderWritable.vehicleId) &&
                Objects.equals(this.driverId, orderWritable.driverId) &&
                Objects.equals(this.vehicleTypeId, orderWritable.vehicleTypeId) &&
                Objects.equals(this.state, orderWritable.state) &&
                Objects.equals(this.areaId, orderWritable.areaId) &&
                Objects.equals(this.startAddress, orderWritable.startAddress) &&
                Objects.equals(this.startLat, orderWritable.startLat) &&
                Objects.equals(this.startLon, orderWritable.startLon) &&
                Objects.equals(this.destinationAddress, orderWritable.destinationAddress) &&
                Objects.equals(this.destinationLat, orderWritable.destinationLat) &&
                Objects.equals(this.destinationLon, orderWritable.destinationLon) &&
                Objects.equals(this.customerCount, orderWritable.customerCount) &&
                Objects.equals(this.customerId, orderWritable.customerId) &&
                Objects.equals(this.publicCustomerId, orderWritable.publicCustomerId) &&
                Objects.equals(this.customerName, orderWritable.customerName) &&
                Objects.equals(this.customerFirstName, orderWritable.customerFirstName) &&
                Objects.equals(this.customerLastName, orderWritable.customerLastName) &&
                Objects.equals(this.customerPhone, orderWritable.customerPhone) &&
                Objects.equals(this.customerEmail, orderWritable.customerEmail) &&
                Objects.equals(this.customerReferanceNumber, orderWritable.customerReferanceNumber) &&
                Objects.equals(this.language, orderWritable.language) &&
                Objects.equals(this.passengerId, orderWritable.passengerId) &&
                Objects.equals(this.passengerFirstName, orderWritable.passengerFirstName) &&
                Objects.equals(this.passengerLastName, orderWritable.passengerLastName) &&
                Objects.equals(this.passengerPhone, orderWritable.passengerPhone) &&
                Objects.equals(this.passengerEmail, orderWritable.passengerEmail) &&
                Objects.equals(this.paymentType, orderWritable.paymentType) &&
                Objects.equals(this.billingAccountId, orderWritable.billingAccountId) &&
                Objects.equals(this.billingReferanceNumber, orderWritable.billingReferanceNumber) &&
                Objects.equals(this.prepaid, orderWritable.prepaid) &&
                Objects.equals(this.priceListId, orderWritable.priceListId) &&
                Objects.equals(this.estimatePrice, orderWritable.estimatePrice) &&
                Objects.equals(this.contractPrice, orderWritable.contractPrice) &&
                Objects.equals(this.driverPrice, orderWritable.driverPrice) &&
                Objects.equals(this.vatTypeId, orderWritable.vatTypeId) &&
                Objects.equals(this.info, orderWritable.info) &&
                Objects.equals(this.driversInfo, orderWritable.driversInfo) &&
                Objects.equals(this.dispatcherInfo, orderWritable.dispatcherInfo) &&
                Objects.equals(this.flightNumber, orderWritable.flightNumber) &&
                Objects.equals(this.orderGroupId, orderWritable.orderGroupId) &&
                Objects.equals(this.orderGroupOrder, orderWritable.orderGroupOrder) &&
                Objects.equals(this.confirmationSmsCustomer, orderWritable.confirmationSmsCustomer) &&
                Objects.equals(this.confirmationSmsPassenger, orderWritable.confirmationSmsPassenger) &&
                Objects.equals(this.confirmationEmailCustomer, orderWritable.confirmationEmailCustomer) &&
                Objects.equals(this.confirmationEmailPassenger, orderWritable.confirmationEmailPassenger) &&
                Objects.equals(this.driversInfoSmsCustomer, orderWritable.driversInfoSmsCustomer) &&
                Objects.equals(this.driversInfoSmsPassenger, orderWritable.driversInfoSmsPassenger) &&
                Objects.equals(this.postReportCustomer, orderWritable.postReportCustomer) &&
                Objects.equals(this.postReportPassenger, orderWritable.postReportPassenger) &&
                Objects.equals(this.productId, orderWritable.productId) &&
                Objects.equals(this.repeatId, orderWritable.repeatId) &&
                Objects.equals(this.feetableTagId, orderWritable.feetableTagId) &&
                Objects.equals(this.customerCompanyInfo, orderWritable.customerCompanyInfo) &&
                Objects.equals(this.passengerCompanyInfo, orderWritable.passengerCompanyInfo) &&
                Objects.equals(this.actualStartTime, orderWritable.actualStartTime) &&
                Objects.equals(this.actualEndTime, orderWritable.actualEndTime) &&
                Objects.equals(this.includesExcessShare, orderWritable.includesExcessShare) &&
                Objects.equals(this.excessShareAmount, orderWritable.excessShareAmount);
    }

    /**
     * Combines exactly the fields that equals compares, so equal orders always get equal hash
     * codes. Changing a field after the order is used as a HashMap key or HashSet element changes
     * its hash, and the entry can no longer be found.
     */
    @Override
    public int hashCode() {
        // Starts at 17, then folds each field in declaration order as result * 31 + hash, with
        // Objects.hashCode giving 0 for null. Example: with id = 5 and every other field null, the
        // first step gives 17 * 31 + 5 = 532, and the duedate step gives 532 * 31 = 16492. Later
        // steps overflow int and wrap around, which Java defines and which still yields a usable
        // hash.
        int result = 17;
        result = result * 31 + Objects.hashCode(id);
        result = result * 31 + Objects.hashCode(duedate);
        result = result * 31 + Objects.hashCode(preOrder);
        result = result * 31 + Objects.hashCode(duration);
        result = result * 31 + Objects.hashCode(vehicleId);
        result = result * 31 + Objects.hashCode(driverId);
        result = result * 31 + Objects.hashCode(vehicleTypeId);
        result = result * 31 + Objects.hashCode(state);
        result = result * 31 + Objects.hashCode(areaId);
        result = result * 31 + Objects.hashCode(startAddress);
        // Float.hashCode uses the float's bit pattern, which matches Float.equals: 0.0f and -0.0f
        // hash differently, and every NaN hashes the same.
        result = result * 31 + Objects.hashCode(startLat);
        result = result * 31 + Objects.hashCode(startLon);
        result = result * 31 + Objects.hashCode(destinationAddress);
        result = result * 31 + Objects.hashCode(destinationLat);
        result = result * 31 + Objects.hashCode(destinationLon);
        result = result * 31 + Objects.hashCode(customerCount);
        result = result * 31 + Objects.hashCode(customerId);
        result = result * 31 + Objects.hashCode(publicCustomerId);
        result = result * 31 + Objects.hashCode(customerName);
        result = result * 31 + Objects.hashCode(customerFirstName);
        result = result * 31 + Objects.hashCode(customerLastName);
        result = result * 31 + Objects.hashCode(customerPhone);
        result = result * 31 + Objects.hashCode(customerEmail);
        result = result * 31 + Objects.hashCode(customerReferanceNumber);
        result = result * 31 + Objects.hashCode(language);
        result = result * 31 + Objects.hashCode(passengerId);
        result = result * 31 + Objects.hashCode(passengerFirstName);
        result = result * 31 + Objects.hashCode(passengerLastName);
        result = result * 31 + Objects.hashCode(passengerPhone);
        result = result * 31 + Objects.hashCode(passengerEmail);
        result = result * 31 + Objects.hashCode(paymentType);
        result = result * 31 + Objects.hashCode(billingAccountId);
        result = result * 31 + Objects.hashCode(billingReferanceNumber);
        result = result * 31 + Objects.hashCode(prepaid);
        result = result * 31 + Objects.hashCode(priceListId);
        result = result * 31 + Objects.hashCode(estimatePrice);
        result = result * 31 + Objects.hashCode(contractPrice);
        result = result * 31 + Objects.hashCode(driverPrice);
        result = result * 31 + Objects.hashCode(vatTypeId);
        result = result * 31 + Objects.hashCode(info);
        result = result * 31 + Objects.hashCode(driversInfo);
        result = result * 31 + Objects.hashCode(dispatcherInfo);
        result = result * 31 + Objects.hashCode(flightNumber);
        result = result * 31 + Objects.hashCode(orderGroupId);
        result = result * 31 + Objects.hashCode(orderGroupOrder);
        result = result * 31 + Objects.hashCode(confirmationSmsCustomer);
        result = result * 31 + Objects.hashCode(confirmationSmsPassenger);
        result = result * 31 + Objects.hashCode(confirmationEmailCustomer);
        result = result * 31 + Objects.hashCode(confirmationEmailPassenger);
        result = result * 31 + Objects.hashCode(driversInfoSmsCustomer);
        result = result * 31 + Objects.hashCode(driversInfoSmsPassenger);
        result = result * 31 + Objects.hashCode(postReportCustomer);
        result = result * 31 + Objects.hashCode(postReportPassenger);
        result = result * 31 + Objects.hashCode(productId);
        result = result * 31 + Objects.hashCode(repeatId);
        result = result * 31 + Objects.hashCode(feetableTagId);
        result = result * 31 + Objects.hashCode(customerCompanyInfo);
        result = result * 31 + Objects.hashCode(passengerCompanyInfo);
        result = result * 31 + Objects.hashCode(actualStartTime);
        result = result * 31 + Objects.hashCode(actualEndTime);
        result = result * 31 + Objects.hashCode(includesExcessShare);
        result = result * 31 + Objects.hashCode(excessShareAmount);
        // Reordering the lines above changes the resulting number but not its consistency with
        // equals, because the same fields are still combined.
        return result;
    }


    /**
     * Builds a multi-line dump for logging or debugging and is not used for serialization. The
     * text carries every field as stored, including contact details and prices.
     */
    @Override
    public String toString()  {
      StringBuilder sb = new StringBuilder();
      // The header names the class. Each field then gets its own line of two spaces, the name, a
      // colon and the value.
      sb.append("class OrderWritable {\n");

        // StringBuilder.append(Object) writes "null" for unset fields, so an unset id prints as "
        // id: null". Enums print their constant name.
        sb.append("  id: ").append(id).append("\n");
        // Date values print through Date.toString(), which uses the JVM default time zone, so the
        // same instant can print differently on different machines.
        sb.append("  duedate: ").append(duedate).append("\n");
        sb.append("  preOrder: ").append(preOrder).append("\n");
        sb.append("  duration: ").append(duration).append("\n");
        sb.append("  vehicleId: ").append(vehicleId).append("\n");
        sb.append("  driverId: ").append(driverId).append("\n");
        sb.append("  vehicleTypeId: ").append(vehicleTypeId).append("\n");
        sb.append("  state: ").append(state).append("\n");
        sb.append("  areaId: ").append(areaId).append("\n");
        sb.append("  startAddress: ").append(startAddress).append("\n");
        sb.append("  startLat: ").append(startLat).append("\n");
        sb.append("  startLon: ").append(startLon).append("\n");
        sb.append("  destinationAddress: ").append(destinationAddress).append("\n");
        sb.append("  destinationLat: ").append(destinationLat).append("\n");
        sb.append("  destinationLon: ").append(destinationLon).append("\n");
        sb.append("  customerCount: ").append(customerCount).append("\n");
        sb.append("  customerId: ").append(customerId).append("\n");
        sb.append("  publicCustomerId: ").append(publicCustomerId).append("\n");
        sb.append("  customerName: ").append(customerName).append("\n");
        sb.append("  customerFirstName: ").append(customerFirstName).append("\n");
        sb.append("  customerLastName: ").append(customerLastName).append("\n");
        sb.append("  customerPhone: ").append(customerPhone).append("\n");
        sb.append("  customerEmail: ").append(customerEmail).append("\n");
        sb.append("  customerReferanceNumber: ").append(customerReferanceNumber).append("\n");
        sb.append("  language: ").append(language).append("\n");
        sb.append("  passengerId: ").append(passengerId).append("\n");
        sb.append("  passengerFirstName: ").append(passengerFirstName).append("\n");
        sb.append("  passengerLastName: ").append(passengerLastName).append("\n");
        sb.append("  passengerPhone: ").append(passengerPhone).append("\n");
        sb.append("  passengerEmail: ").append(passengerEmail).append("\n");
        sb.append("  paymentType: ").append(paymentType).append("\n");
        sb.append("  billingAccountId: ").append(billingAccountId).append("\n");
        sb.append("  billingReferanceNumber: ").append(billingReferanceNumber).append("\n");
        sb.append("  prepaid: ").append(prepaid).append("\n");
        sb.append("  priceListId: ").append(priceListId).append("\n");
        sb.append("  estimatePrice: ").append(estimatePrice).append("\n");
        sb.append("  contractPrice: ").append(contractPrice).append("\n");
        sb.append("  driverPrice: ").append(driverPrice).append("\n");
        sb.append("  vatTypeId: ").append(vatTypeId).append("\n");
        sb.append("  info: ").append(info).append("\n");
        sb.append("  driversInfo: ").append(driversInfo).append("\n");
        sb.append("  dispatcherInfo: ").append(dispatcherInfo).append("\n");
        sb.append("  flightNumber: ").append(flightNumber).append("\n");
        sb.append("  orderGroupId: ").append(orderGroupId).append("\n");
        sb.append("  orderGroupOrder: ").append(orderGroupOrder).append("\n");
        sb.append("  confirmationSmsCustomer: ").append(confirmationSmsCustomer).append("\n");
        sb.append("  confirmationSmsPassenger: ").append(confirmationSmsPassenger).append("\n");
        sb.append("  confirmationEmailCustomer: ").append(confirmationEmailCustomer).append("\n");
        sb.append("  confirmationEmailPassenger: ").append(confirmationEmailPassenger).append("\n");
        sb.append("  driversInfoSmsCustomer: ").append(driversInfoSmsCustomer).append("\n");
        sb.append("  driversInfoSmsPassenger: ").append(driversInfoSmsPassenger).append("\n");
        sb.append("  postReportCustomer: ").append(postReportCustomer).append("\n");
        sb.append("  postReportPassenger: ").append(postReportPassenger).append("\n");
        sb.append("  productId: ").append(productId).append("\n");
        sb.append("  repeatId: ").append(repeatId).append("\n");
        sb.append("  feetableTagId: ").append(feetableTagId).append("\n");
        sb.append("  customerCompanyInfo: ").append(customerCompanyInfo).append("\n");
        sb.append("  passengerCompanyInfo: ").append(passengerCompanyInfo).append("\n");
        sb.append("  actualStartTime: ").append(actualStartTime).append("\n");
        sb.append("  actualEndTime: ").append(actualEndTime).append("\n");
        sb.append("  includesExcessShare: ").append(includesExcessShare).append("\n");
        sb.append("  excessShareAmount: ").append(excessShareAmount).append("\n");
        // The closing brace is followed by a newline, so the result always ends with "}\n".
        sb.append("}\n");
        return sb.toString();
    }
}
