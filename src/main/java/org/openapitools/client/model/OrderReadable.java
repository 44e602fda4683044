/*
 * Holds one order as a flat record of 48 nullable fields that Gson reads from and writes to the
 * JSON keys named in each @SerializedName. The Swagger annotations on the class and getters add
 * only documentation. Each getter returns its field and each setter stores the passed value as is,
 * with no checks, defaults or copies. equals, hashCode and toString each walk all 48 fields in
 * declaration order, so a field added to the class must be added to all three or the objects will
 * compare, hash and print inconsistently. No call order is required, and a fresh instance has
 * every field null.
 */
package org.openapitools.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * Every field is a boxed type or reference starting at null, so after Gson reads an object, a
 * missing JSON key and a key sent as null both leave the field null. The class implements
 * Serializable without declaring serialVersionUID, so Java serialization derives one from the
 * class shape. Adding, removing or retyping a field changes that value and stops older serialized
 * forms from reading back.
 */
@ApiModel(description = "")
public class OrderReadable implements Serializable {

    @SerializedName("id")
    private Integer id = null;

    /**
     * Date is mutable, and the setter and getter pass the same object around. A caller who changes
     * the Date after setDuedate also changes this order, including its equals and hashCode
     * results.
     */
    @SerializedName("duedate")
    private Date duedate = null;

    /**
     * Boolean rather than boolean keeps three states: true, false, and null when the key was
     * missing or sent as null.
     */
    @SerializedName("preOrder")
    private Boolean preOrder = null;

    @SerializedName("duration")
    private Integer duration = null;

    @SerializedName("licensePlate")
    private String licensePlate = null;

    /**
     * vehicleType, company, state and the other String fields are free text here. No set of
     * allowed values is checked, and comparison in equals is exact and case-sensitive.
     */
    @SerializedName("vehicleType")
    private String vehicleType = null;

    @SerializedName("company")
    private String company = null;

    @SerializedName("state")
    private String state = null;

    @SerializedName("areaName")
    private String areaName = null;

    @SerializedName("startAddress")
    private String startAddress = null;

    @SerializedName("destinationAddress")
    private String destinationAddress = null;

    @SerializedName("customerCount")
    private Integer customerCount = null;

    @SerializedName("customerId")
    private Integer customerId = null;

    @SerializedName("publicCustomerId")
    private Integer publicCustomerId = null;

    @SerializedName("customerName")
    private String customerName = null;

    @SerializedName("customerPhone")
    private String customerPhone = null;

    @SerializedName("customerEmail")
    private String customerEmail = null;

    @SerializedName("customerReferanceNumber")
    private String customerReferanceNumber = null;

    @SerializedName("customerCompanyInfo")
    private String customerCompanyInfo = null;

    /**
     * Gets or Sets language
     */
    public enum LanguageEnum {
        /**
         * Gson's default enum adapter matches these constant names exactly, so JSON values must be
         * "fi" or "en". Any other string, such as "FI", reads back as null rather than failing.
         */
        fi,
        en
    }

    /**
     * language holds one of the two constants or null. toString prints the constant name, and
     * equals compares constants through Enum.equals, which is identity.
     */
    @SerializedName("language")
    private LanguageEnum language = null;

    @SerializedName("passengerId")
    private Integer passengerId = null;

    @SerializedName("passengerName")
    private String passengerName = null;

    @SerializedName("passengerPhone")
    private String passengerPhone = null;

    @SerializedName("passengerEmail")
    private String passengerEmail = null;

    @SerializedName("passengerCompanyInfo")
    private String passengerCompanyInfo = null;

    @SerializedName("paymentType")
    private String paymentType = null;

    @SerializedName("billingAccountId")
    private Integer billingAccountId = null;

    @SerializedName("billingReferanceNumber")
    private String billingReferanceNumber = null;

    /**
     * prepaid is kept as text, not as a Boolean, so equals compares exact strings. For example,
     * "true" and "TRUE" are different values, and no conversion happens on read or write.
     */
    @SerializedName("prepaid")
    private String prepaid = null;

    @SerializedName("priceListId")
    private Integer priceListId = null;

    /**
     * The three prices are Float, and equals uses Float.equals, which compares bit patterns. Two
     * NaN values count as equal while 0.0f and -0.0f do not, which is the reverse of the ==
     * operator on float.
     */
    @SerializedName("estimatePrice")
    private Float estimatePrice = null;

    @SerializedName("contractPrice")
    private Float contractPrice = null;

    @SerializedName("driverPrice")
    private Float driverPrice = null;

    @SerializedName("vatTypeId")
    private Integer vatTypeId = null;

    @SerializedName("info")
    private String info = null;

    @SerializedName("driversInfo")
    private String driversInfo = null;

    @SerializedName("flightNumber")
    private String flightNumber = null;

    /**
     * orderGroup is stored by reference and may be null or empty, and equals treats those as
     * different values. A JSON empty array reads back as an empty list, while a missing key leaves
     * null.
     */
    @SerializedName("orderGroup")
    private List<OrderGroup> orderGroup = null;

    @SerializedName("creatorUser")
    private String creatorUser = null;

    /**
     * Like duedate, this is a shared mutable Date. Date.equals compares millisecond values, so two
     * creation times one millisecond apart make the orders unequal.
     */
    @SerializedName("creationTime")
    private Date creationTime = null;

    @SerializedName("productId")
    private Integer productId = null;

    /**
     * The four confirmation flags, like preOrder, are tri-state Booleans, and equals and hashCode
     * treat null as distinct from false.
     */
    @SerializedName("confirmationSmsCustomer")
    private Boolean confirmationSmsCustomer = null;

    @SerializedName("confirmationSmsPassenger")
    private Boolean confirmationSmsPassenger = null;

    @SerializedName("confirmationEmailCustomer")
    private Boolean confirmationEmailCustomer = null;

    @SerializedName("confirmationEmailPassenger")
    private Boolean confirmationEmailPassenger = null;

    @SerializedName("dispatcherInfo")
    private String dispatcherInfo = null;

    @SerializedName("repeatId")
    private Integer repeatId = null;

    @SerializedName("feetableTagId")
    private Integer feetableTagId = null;

    /**
     * Annotations on getters feed Swagger documentation only. Gson reads and writes the fields
     * directly, so getter names and these annotations do not affect the JSON.
     */
    @ApiModelProperty(value = "")
    public Integer getId() {
        return id;
    }
    /**
     * Accepts null, which clears the value. No check is made that an id is positive or unique.
     */
    public void setId(Integer id) {
        this.id = id;
    }

    @ApiModelProperty(value = "")
    public Date getDuedate() {
        return duedate;
    }
    /**
     * Keeps the caller's Date object itself, so later changes through either reference are seen in
     * both.
     */
    public void setDuedate(Date duedate) {
        this.duedate = duedate;
    }

    @ApiModelProperty(value = "")
    public Boolean getPreOrder() {
        // Returns the boxed value. Code that unboxes it, as in if (order.getPreOrder()), throws
        // NullPointerException when the field is null.
        return preOrder;
    }
    public void setPreOrder(Boolean preOrder) {
        this.preOrder = preOrder;
    }

    /**
     * order estimated duration in minutes
     **/
    @ApiModelProperty(value = "order estimated duration in minutes")
    public Integer getDuration() {
        return duration;
    }
    /**
     * Stores any value, including zero, negatives or null, with no range check.
     */
    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    @ApiModelProperty(value = "")
    public String getLicensePlate() {
        return licensePlate;
    }
    public void setLicensePlate(String licensePlate) {
        this.licensePlate = licensePlate;
    }

    @ApiModelProperty(value = "")
    public String getVehicleType() {
        return vehicleType;
    }
    public void setVehicleType(String vehicleType) {
        this.vehicleType = vehicleType;
    }

    @ApiModelProperty(value = "")
    public String getCompany() {
        return company;
    }
    public void setCompany(String company) {
        this.company = company;
    }

    @ApiModelProperty(value = "")
    public String getState() {
        return state;
    }
    public void setState(String state) {
        this.state = state;
    }

    @ApiModelProperty(value = "")
    public String getAreaName() {
        return areaName;
    }
    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    @ApiModelProperty(value = "")
    public String getStartAddress() {
        return startAddress;
    }
    public void setStartAddress(String startAddress) {
        this.startAddress = startAddress;
    }

    @ApiModelProperty(value = "")
    public String getDestinationAddress() {
        return destinationAddress;
    }
    public void setDestinationAddress(String destinationAddress) {
        this.destinationAddress = destinationAddress;
    }

    @ApiModelProperty(value = "")
    public Integer getCustomerCount() {
        return customerCount;
    }
    /**
     * Like the other Integer setters, this allows null and has no lower bound, so a count of 0 or
     * -1 is stored as given.
     */
    public void setCustomerCount(Integer customerCount) {
        this.customerCount = customerCount;
    }

    @ApiModelProperty(value = "")
    public Integer getCustomerId() {
        return customerId;
    }
    public void setCustomerId(Integer customerId) {
        this.customerId = customerId;
    }

    @ApiModelProperty(value = "")
    public Integer getPublicCustomerId() {
        return publicCustomerId;
    }
    public void setPublicCustomerId(Integer publicCustomerId) {
        this.publicCustomerId = publicCustomerId;
    }

    @ApiModelProperty(value = "")
    public String getCustomerName() {
        return customerName;
    }
    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    @ApiModelProperty(value = "")
    public String getCustomerPhone() {
        return customerPhone;
    }
    public void setCustomerPhone(String customerPhone) {
        this.customerPhone = customerPhone;
    }

    @ApiModelProperty(value = "")
    public String getCustomerEmail() {
        return customerEmail;
    }
    public void setCustomerEmail(String customerEmail) {
        this.customerEmail = customerEmail;
    }

    @ApiModelProperty(value = "")
    public String getCustomerReferanceNumber() {
        return customerReferanceNumber;
    }
    public void setCustomerReferanceNumber(String customerReferanceNumber) {
        this.customerReferanceNumber = customerReferanceNumber;
    }

    @ApiModelProperty(value = "")
    public String getCustomerCompanyInfo() {
        return customerCompanyInfo;
    }
    public void setCustomerCompanyInfo(String customerCompanyInfo) {
        this.customerCompanyInfo = customerCompanyInfo;
    }

    @ApiModelProperty(value = "")
    public LanguageEnum getLanguage() {
        return language;
    }
    /**
     * Only the two enum constants or null can be stored, so a language outside fi and en cannot be
     * set through this method.
     */
    public void setLanguage(LanguageEnum language) {
        this.language = language;
    }

    @ApiModelProperty(value = "")
    public Integer getPassengerId() {
        return passengerId;
    }
    public void setPassengerId(Integer passengerId) {
        this.passengerId = passengerId;
    }

    @ApiModelProperty(value = "")
    public String getPassengerName() {
        return passengerName;
    }
    public void setPassengerName(String passengerName) {
        this.passengerName = passengerName;
    }

    @ApiModelProperty(value = "")
    public String getPassengerPhone() {
        return passengerPhone;
    }
    public void setPassengerPhone(String passengerPhone) {
        this.passengerPhone = passengerPhone;
    }

    @ApiModelProperty(value = "")
    public String getPassengerEmail() {
        return passengerEmail;
    }
    public void setPassengerEmail(String passengerEmail) {
        this.passengerEmail = passengerEmail;
    }

    @ApiModelProperty(value = "")
    public String getPassengerCompanyInfo() {
        return passengerCompanyInfo;
    }
    public void setPassengerCompanyInfo(String passengerCompanyInfo) {
        this.passengerCompanyInfo = passengerCompanyInfo;
    }

    @ApiModelProperty(value = "")
    public String getPaymentType() {
        return paymentType;
    }
    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    @ApiModelProperty(value = "")
    public Integer getBillingAccountId() {
        return billingAccountId;
    }
    public void setBillingAccountId(Integer billingAccountId) {
        this.billingAccountId = billingAccountId;
    }

    @ApiModelProperty(value = "")
    public String getBillingReferanceNumber() {
        return billingReferanceNumber;
    }
    public void setBillingReferanceNumber(String billingReferanceNumber) {
        this.billingReferanceNumber = billingReferanceNumber;
    }

    @ApiModelProperty(value = "")
    public String getPrepaid() {
        return prepaid;
    }
    public void setPrepaid(String prepaid) {
        this.prepaid = prepaid;
    }

    @ApiModelProperty(value = "")
    public Integer getPriceListId() {
        return priceListId;
    }
    public void setPriceListId(Integer priceListId) {
        this.priceListId = priceListId;
    }

    @ApiModelProperty(value = "")
    public Float getEstimatePrice() {
        return estimatePrice;
    }
    /**
     * Accepts NaN, infinities and null as well as ordinary values, and rejects none of them here.
     */
    public void setEstimatePrice(Float estimatePrice) {
        this.estimatePrice = estimatePrice;
    }

    @ApiModelProperty(value = "")
    public Float getContractPrice() {
        return contractPrice;
    }
    public void setContractPrice(Float contractPrice) {
        this.contractPrice = contractPrice;
    }

    @ApiModelProperty(value = "")
    public Float getDriverPrice() {
        return driverPrice;
    }
    public void setDriverPrice(Float driverPrice) {
        this.driverPrice = driverPrice;
    }

    @ApiModelProperty(value = "")
    public Integer getVatTypeId() {
        return vatTypeId;
    }
    public void setVatTypeId(Integer vatTypeId) {
        this.vatTypeId = vatTypeId;
    }

    @ApiModelProperty(value = "")
    public String getInfo() {
        return info;
    }
    public void setInfo(String info) {
        this.info = info;
    }

    @ApiModelProperty(value = "")
    public String getDriversInfo() {
        return driversInfo;
    }
    public void setDriversInfo(String driversInfo) {
        this.driversInfo = driversInfo;
    }

    @ApiModelProperty(value = "")
    public String getFlightNumber() {
        return flightNumber;
    }
    public void setFlightNumber(String flightNumber) {
        this.flightNumber = flightNumber;
    }

    @ApiModelProperty(value = "")
    public List<OrderGroup> getOrderGroup() {
        // Returns the stored list itself, so adding to or removing from it changes this order
        // directly.
        return orderGroup;
    }
    /**
     * Keeps the caller's list rather than copying it. Mutating that list afterwards changes this
     * order's equals, hashCode and toString.
     */
    public void setOrderGroup(List<OrderGroup> orderGroup) {
        this.orderGroup = orderGroup;
    }

    @ApiModelProperty(value = "")
    public String getCreatorUser() {
        return creatorUser;
    }
    public void setCreatorUser(String creatorUser) {
        this.creatorUser = creatorUser;
    }

    @ApiModelProperty(value = "")
    public Date getCreationTime() {
        return creationTime;
    }
    /**
     * Keeps the passed Date by reference, the same as setDuedate.
     */
    public void setCreationTime(Date creationTime) {
        this.creationTime = creationTime;
    }

    @ApiModelProperty(value = "")
    public Integer getProductId() {
        return productId;
    }
    public void setProductId(Integer productId) {
        this.productId = productId;
    }

    @ApiModelProperty(value = "")
    public Boolean getConfirmationSmsCustomer() {
        return confirmationSmsCustomer;
    }
    public void setConfirmationSmsCustomer(Boolean confirmationSmsCustomer) {
        this.confirmationSmsCustomer = confirmationSmsCustomer;
    }

    @ApiModelProperty(value = "")
    public Boolean getConfirmationSmsPassenger() {
        return confirmationSmsPassenger;
    }
    public void setConfirmationSmsPassenger(Boolean confirmationSmsPassenger) {
        this.confirmationSmsPassenger = confirmationSmsPassenger;
    }

    @ApiModelProperty(value = "")
    public Boolean getConfirmationEmailCustomer() {
        return confirmationEmailCustomer;
    }
    public void setConfirmationEmailCustomer(Boolean confirmationEmailCustomer) {
        this.confirmationEmailCustomer = confirmationEmailCustomer;
    }

    @ApiModelProperty(value = "")
    public Boolean getConfirmationEmailPassenger() {
        return confirmationEmailPassenger;
    }
    public void setConfirmationEmailPassenger(Boolean confirmationEmailPassenger) {
        this.confirmationEmailPassenger = confirmationEmailPassenger;
    }

    @ApiModelProperty(value = "")
    public String getDispatcherInfo() {
        return dispatcherInfo;
    }
    public void setDispatcherInfo(String dispatcherInfo) {
        this.dispatcherInfo = dispatcherInfo;
    }

    @ApiModelProperty(value = "")
    public Integer getRepeatId() {
        return repeatId;
    }
    public void setRepeatId(Integer repeatId) {
        this.repeatId = repeatId;
    }

    @ApiModelProperty(value = "")
    public Integer getFeetableTagId() {
        return feetableTagId;
    }
    public void setFeetableTagId(Integer feetableTagId) {
        this.feetableTagId = feetableTagId;
    }


    /**
     * Two orders are equal only when they are the same runtime class and all 48 fields match
     * pairwise. The && chain stops at the first field that differs.
     */
    @Override
    public boolean equals(java.lang.Object o) {
        // The same reference returns true at once, skipping every field comparison.
        if (this == o) {
            return true;
        }
        // Using getClass rather than instanceof means an instance of a subclass never equals an
        // OrderReadable, which keeps equals symmetric. Null returns false here, before any cast.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        // The cast cannot fail, because the class check above has passed.
        OrderReadable orderReadable = (OrderReadable) o;
        // Each clause treats two nulls as equal and one null as unequal, and otherwise defers to
        // the field type's own equals. For example, id null on both sides passes, while id 5
        // against null fails and ends the comparison. orderGroup uses List.equals, which is
        // order-sensitive and compares elements with OrderGroup's equals.
        return (this.id == null ? orderReadable.id == null : this.id.equals(orderReadable.id)) &&
                (this.duedate == null ? orderReadable.duedate == null : this.duedate.equals(orderReadable.duedate)) &&
                (this.preOrder == null ? orderReadable.preOrder == null : this.preOrder.equals(orderReadable.preOrder)) &&
                (this.duration == null ? orderReadable.duration == null : this.duration.equals(orderReadable.duration)) &&
                (this.licensePlate == null ? orderReadable.licensePlate == null : this.licensePlate.equals(orderReadable.licensePlate)) &&
                (this.vehicleType == null ? orderReadable.vehicleType == null : this.vehicleType.equals(orderReadable.vehicleType)) &&
                (this.company == null ? orderReadable.company == null : this.company.equals(orderReadable.company)) &&
                (this.state == null ? orderReadable.state == null : this.state.equals(orderReadable.state)) &&
                (this.areaName == null ? orderReadable.areaName == null : this.areaName.equals(orderReadable.areaName)) &&
                (this.startAddress == null ? orderReadable.startAddress == null : this.startAddress.equals(orderReadable.startAddress)) &&
                (this.destinationAddress == null ? orderReadable.destinationAddress == null : this.destinationAddress.equals(orderReadable.destinationAddress)) &&
                (this.customerCount == null ? orderReadable.customerCount == null : this.customerCount.equals(orderReadable.customerCount)) &&
                (this.customerId == null ? orderReadable.customerId == null : this.customerId.equals(orderReadable.customerId)) &&
                (this.publicCustomerId == null ? orderReadable.publicCustomerId == null : this.publicCustomerId.equals(orderReadable.publicCustomerId)) &&
                (this.customerName == null ? orderReadable.customerName == null : this.customerName.equals(orderReadable.customerName)) &&
                (this.customerPhone == null ? orderReadable.customerPhone == null : this.customerPhone.equals(orderReadable.customerPhone)) &&
                (this.customerEmail == null ? orderReadable.customerEmail == null : this.customerEmail.equals(orderReadable.customerEmail)) &&
                (this.customerReferanceNumber == null ? orderReadable.customerReferanceNumber == null : this.customerReferanceNumber.equals(orderReadable.customerReferanceNumber)) &&
                (this.customerCompanyInfo == null ? orderReadable.customerCompanyInfo == null : this.customerCompanyInfo.equals(orderReadable.customerCompanyInfo)) &&
                (this.language == null ? orderReadable.language == null : this.language.equals(orderReadable.language)) &&
                (this.passengerId == null ? orderReadable.passengerId == null : this.passengerId.equals(orderReadable.passengerId)) &&
                (this.passengerName == null ? orderReadable.passengerName == null : this.passengerName.equals(orderReadable.passengerName)) &&
                (this.passengerPhone == null ? orderReadable.passengerPhone == null : this.passengerPhone.equals(orderReadable.passengerPhone)) &&
                (this.passengerEmail == null ? orderReadable.passengerEmail == null : this.passengerEmail.equals(orderReadable.passengerEmail)) &&
                (this.passengerCompanyInfo == null ? orderReadable.passengerCompanyInfo == null : this.passengerCompanyInfo.equals(orderReadable.passengerCompanyInfo)) &&
                (this.paymentType == null ? orderReadable.paymentType == null : this.paymentType.equals(orderReadable.paymentType)) &&
                (this.billingAccountId == null ? orderReadable.billingAccountId == null : this.billingAccountId.equals(orderReadable.billingAccountId)) &&
                (this.billingReferanceNumber == null ? orderReadable.billingReferanceNumber == null : this.billingReferanceNumber.equals(orderReadable.billingReferanceNumber)) &&
                (this.prepaid == null ? orderReadable.prepaid == null : this.prepaid.equals(orderReadable.prepaid)) &&
                (this.priceListId == null ? orderReadable.priceListId == null : this.priceListId.equals(orderReadable.priceListId)) &&
                (this.estimatePrice == null ? orderReadable.estimatePrice == null : this.estimatePrice.equals(orderReadable.estimatePrice)) &&
                (this.contractPrice == null ? orderReadable.contractPrice == null : this.contractPrice.equals(orderReadable.contractPrice)) &&
                (this.driverPrice == null ? orderReadable.driverPrice == null : this.driverPrice.equals(orderReadable.driverPrice)) &&
                (this.vatTypeId == null ? orderReadable.vatTypeId == null : this.vatTypeId.equals(orderReadable.vatTypeId)) &&
                (this.info == null ? orderReadable.info == null : this.info.equals(orderReadable.info)) &&
                (this.driversInfo == null ? orderReadable.driversInfo == null : this.driversInfo.equals(orderReadable.driversInfo)) &&
                (this.flightNumber == null ? orderReadable.flightNumber == null : this.flightNumber.equals(orderReadable.flightNumber)) &&
                (this.orderGroup == null ? orderReadable.orderGroup == null : this.orderGroup.equals(orderReadable.orderGroup)) &&
                (this.creatorUser == null ? orderReadable.creatorUser == null : this.creatorUser.equals(orderReadable.creatorUser)) &&
                (this.creationTime == null ? orderReadable.creationTime == null : this.creationTime.equals(orderReadable.creationTime)) &&
                (this.productId == null ? orderReadable.productId == null : this.productId.equals(orderReadable.productId)) &&
                (this.confirmationSmsCustomer == null ? orderReadable.confirmationSmsCustomer == null : this.confirmationSmsCustomer.equals(orderReadable.confirmationSmsCustomer)) &&
                (this.confirmationSmsPassenger == null ? orderReadable.confirmationSmsPassenger == null : this.confirmationSmsPassenger.equals(orderReadable.confirmationSmsPassenger)) &&
                (this.confirmationEmailCustomer == null ? orderReadable.confirmationEmailCustomer == null : this.confirmationEmailCustomer.equals(orderReadable.confirmationEmailCustomer)) &&
                (this.confirmationEmailPassenger == null ? orderReadable.confirmationEmailPassenger == null : this.confirmationEmailPassenger.equals(orderReadable.confirmationEmailPassenger)) &&
                (this.dispatcherInfo == null ? orderReadable.dispatcherInfo == null : this.dispatcherInfo.equals(orderReadable.dispatcherInfo)) &&
                (this.repeatId == null ? orderReadable.repeatId == null : this.repeatId.equals(orderReadable.repeatId)) &&
                (this.feetableTagId == null ? orderReadable.feetableTagId == null : this.feetableTagId.equals(orderReadable.feetableTagId));
    }

    /**
     * Agrees with equals, because each step hashes a field with the same type whose equals is used
     * above. Orders with equal fields therefore always produce the same hash.
     */
    @Override
    public int hashCode() {
        // Starts at 17 and, for each field in declaration order, multiplies by 31 and adds that
        // field's hash, or 0 for null, so swapping two values usually changes the result. With id
        // 5 and duedate null, the first two steps give 17*31+5 = 532, then 532*31+0 = 16492. int
        // overflow wraps around without error.
        int result = 17;
        result = 31 * result + (this.id == null ? 0: this.id.hashCode());
        result = 31 * result + (this.duedate == null ? 0: this.duedate.hashCode());
        result = 31 * result + (this.preOrder == null ? 0: this.preOrder.hashCode());
        result = 31 * result + (this.duration == null ? 0: this.duration.hashCode());
        result = 31 * result + (this.licensePlate == null ? 0: this.licensePlate.hashCode());
        result = 31 * result + (this.vehicleType == null ? 0: this.vehicleType.hashCode());
        result = 31 * result + (this.company == null ? 0: this.company.hashCode());
        result = 31 * result + (this.state == null ? 0: this.state.hashCode());
        result = 31 * result + (this.areaName == null ? 0: this.areaName.hashCode());
        result = 31 * result + (this.startAddress == null ? 0: this.startAddress.hashCode());
        result = 31 * result + (this.destinationAddress == null ? 0: this.destinationAddress.hashCode());
        result = 31 * result + (this.customerCount == null ? 0: this.customerCount.hashCode());
        result = 31 * result + (this.customerId == null ? 0: this.customerId.hashCode());
        result = 31 * result + (this.publicCustomerId == null ? 0: this.publicCustomerId.hashCode());
        result = 31 * result + (this.customerName == null ? 0: this.customerName.hashCode());
        result = 31 * result + (this.customerPhone == null ? 0: this.customerPhone.hashCode());
        result = 31 * result + (this.customerEmail == null ? 0: this.customerEmail.hashCode());
        result = 31 * result + (this.customerReferanceNumber == null ? 0: this.customerReferanceNumber.hashCode());
        result = 31 * result + (this.customerCompanyInfo == null ? 0: this.customerCompanyInfo.hashCode());
        // Enum hashCode is the identity hash of the constant, so when language is set, the result
        // is stable only within one JVM run.
        result = 31 * result + (this.language == null ? 0: this.language.hashCode());
        result = 31 * result + (this.passengerId == null ? 0: this.passengerId.hashCode());
        result = 31 * result + (this.passengerName == null ? 0: this.passengerName.hashCode());
        result = 31 * result + (this.passengerPhone == null ? 0: this.passengerPhone.hashCode());
        result = 31 * result + (this.passengerEmail == null ? 0: this.passengerEmail.hashCode());
        result = 31 * result + (this.passengerCompanyInfo == null ? 0: this.passengerCompanyInfo.hashCode());
        result = 31 * result + (this.paymentType == null ? 0: this.paymentType.hashCode());
        result = 31 * result + (this.billingAccountId == null ? 0: this.billingAccountId.hashCode());
        result = 31 * result + (this.billingReferanceNumber == null ? 0: this.billingReferanceNumber.hashCode());
        result = 31 * result + (this.prepaid == null ? 0: this.prepaid.hashCode());
        result = 31 * result + (this.priceListId == null ? 0: this.priceListId.hashCode());
        // Float.hashCode uses the float's bit pattern, matching Float.equals. NaN hashes
        // consistently, and 0.0f and -0.0f hash differently.
        result = 31 * result + (this.estimatePrice == null ? 0: this.estimatePrice.hashCode());
        result = 31 * result + (this.contractPrice == null ? 0: this.contractPrice.hashCode());
        result = 31 * result + (this.driverPrice == null ? 0: this.driverPrice.hashCode());
        result = 31 * result + (this.vatTypeId == null ? 0: this.vatTypeId.hashCode());
        result = 31 * result + (this.info == null ? 0: this.info.hashCode());
        result = 31 * result + (this.driversInfo == null ? 0: this.driversInfo.hashCode());
        result = 31 * result + (this.flightNumber == null ? 0: this.flightNumber.hashCode());
        // A list hash depends on each OrderGroup element's hashCode and on their order. An empty
        // list contributes 1, which is distinct from the 0 used for null.
        result = 31 * result + (this.orderGroup == null ? 0: this.orderGroup.hashCode());
        result = 31 * result + (this.creatorUser == null ? 0: this.creatorUser.hashCode());
        result = 31 * result + (this.creationTime == null ? 0: this.creationTime.hashCode());
        result = 31 * result + (this.productId == null ? 0: this.productId.hashCode());
        // Boolean.hashCode gives 1231 for true and 1237 for false, so true, false and null (0) all
        // contribute different values.
        result = 31 * result + (this.confirmationSmsCustomer == null ? 0: this.confirmationSmsCustomer.hashCode());
        result = 31 * result + (this.confirmationSmsPassenger == null ? 0: this.confirmationSmsPassenger.hashCode());
        result = 31 * result + (this.confirmationEmailCustomer == null ? 0: this.confirmationEmailCustomer.hashCode());
        result = 31 * result + (this.confirmationEmailPassenger == null ? 0: this.confirmationEmailPassenger.hashCode());
        result = 31 * result + (this.dispatcherInfo == null ? 0: this.dispatcherInfo.hashCode());
        result = 31 * result + (this.repeatId == null ? 0: this.repeatId.hashCode());
        result = 31 * result + (this.feetableTagId == null ? 0: this.feetableTagId.hashCode());
        return result;
    }

    /**
     * Builds a multi-line text form: a header line, one indented "name: value" line per field in
     * declaration order, and a closing brace. Each value comes from that field's own toString.
     */
    @Override
    public String toString()  {
        StringBuilder sb = new StringBuilder();
        sb.append("class OrderReadable {\n");

        // StringBuilder.append(Object) writes "null" for a null field, so an unset id prints as "
        // id: null" rather than throwing.
        sb.append("  id: ").append(id).append("\n");
        sb.append("  duedate: ").append(duedate).append("\n");
        sb.append("  preOrder: ").append(preOrder).append("\n");
        sb.append("  duration: ").append(duration).append("\n");
        sb.append("  licensePlate: ").append(licensePlate).append("\n");
        sb.append("  vehicleType: ").append(vehicleType).append("\n");
        sb.append("  company: ").append(company).append("\n");
        sb.append("  state: ").append(state).append("\n");
        sb.append("  areaName: ").append(areaName).append("\n");
        sb.append("  startAddress: ").append(startAddress).append("\n");
        sb.append("  destinationAddress: ").append(destinationAddress).append("\n");
        sb.append("  customerCount: ").append(customerCount).append("\n");
        sb.append("  customerId: ").append(customerId).append("\n");
        sb.append("  publicCustomerId: ").append(publicCustomerId).append("\n");
        sb.append("  customerName: ").append(customerName).append("\n");
        sb.append("  customerPhone: ").append(customerPhone).append("\n");
        sb.append("  customerEmail: ").append(customerEmail).append("\n");
        sb.append("  customerReferanceNumber: ").append(customerReferanceNumber).append("\n");
        sb.append("  customerCompanyInfo: ").append(customerCompanyInfo).append("\n");
        // An enum prints its constant name, so language fi appears as "  language: fi".
        sb.append("  language: ").append(language).append("\n");
        sb.append("  passengerId: ").append(passengerId).append("\n");
        sb.append("  passengerName: ").append(passengerName).append("\n");
        sb.append("  passengerPhone: ").append(passengerPhone).append("\n");
        sb.append("  passengerEmail: ").append(passengerEmail).append("\n");
        sb.append("  passengerCompanyInfo: ").append(passengerCompanyInfo).append("\n");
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
        sb.append("  flightNumber: ").append(flightNumber).append("\n");
        // A list prints as its elements' toString inside brackets, so each OrderGroup's text is
        // embedded in this output. An empty list prints [].
        sb.append("  orderGroup: ").append(orderGroup).append("\n");
        sb.append("  creatorUser: ").append(creatorUser).append("\n");
        // Dates print through Date.toString, which formats them in the JVM's default time zone.
        sb.append("  creationTime: ").append(creationTime).append("\n");
        sb.append("  productId: ").append(productId).append("\n");
        sb.append("  confirmationSmsCustomer: ").append(confirmationSmsCustomer).append("\n");
        sb.append("  confirmationSmsPassenger: ").append(confirmationSmsPassenger).append("\n");
        sb.append("  confirmationEmailCustomer: ").append(confirmationEmailCustomer).append("\n");
        sb.append("  confirmationEmailPassenger: ").append(confirmationEmailPassenger).append("\n");
        sb.append("  dispatcherInfo: ").append(dispatcherInfo).append("\n");
        sb.append("  repeatId: ").append(repeatId).append("\n");
        sb.append("  feetableTagId: ").append(feetableTagId).append("\n");
        // Each field line and the closing brace end with a newline, so the returned text always
        // ends in "}\n".
        sb.append("}\n");
        return sb.toString();
    }
}
