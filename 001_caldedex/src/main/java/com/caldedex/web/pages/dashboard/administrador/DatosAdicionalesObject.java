/*
 * Keeps one lead's additional details as a flat, mutable bean in which every value is a String
 * with its own getter and setter. Each field starts as the empty string, so a fresh instance
 * answers "" for anything no caller has set. Each setter just replaces the stored reference, with
 * no checks, trimming or conversion. Dates, mileages, money amounts and flags all stay as text, so
 * parsing and formatting belong to the code that fills or reads the object. No method reads any
 * field but its own, so the order in which setters are called never changes what the getters
 * return.
 */
package com.caldedex.web.pages.dashboard.administrador;

/** The additional data of a lead that the dashboard form shows, one value per field of its sentence. */
public class DatosAdicionalesObject {
    /**
     * Starts as "" like every field here, so getIdProspecto never returns null unless a caller
     * explicitly stores null through the setter.
     */
    private String idProspecto = "";
    /**
     * Independent of idProspecto: nothing here copies one into the other, so setting one leaves
     * the other at whatever it held before.
     */
    private String leadID = "";
    /**
     * The currentCarInfo_ fields from here down to currentCarInfo_CarBuildDate describe the
     * current car. Five more fields with the same prefix are declared after usedMOI, so the group
     * is split in declaration order.
     */
    private String currentCarInfo_VIN = "";
    private String currentCarInfo_RegistrationNumber = "";
    /**
     * Registration dates are plain text in whatever format the caller supplied; nothing compares
     * RegistrationDate with RegistrationDateOwner or checks that either parses as a date.
     */
    private String currentCarInfo_RegistrationDate = "";
    private String currentCarInfo_RegistrationDateOwner = "";
    /**
     * Holds a flag as text with no fixed set of values, so the default "" and any other string are
     * stored alike, and the reader decides what counts as yes.
     */
    private String currentCarInfo_CurrentlyFinanced = "";
    private String currentCarInfo_Brand = "";
    private String currentCarInfo_Model = "";
    /**
     * Separate from the Brand and Model fields: setting this one does not change them, and setting
     * them does not change it.
     */
    private String currentCarInfo_BrandModelCodeUpdated = "";
    private String currentCarInfo_OwnerType = "";
    /**
     * Likewise independent of currentCarInfo_OwnerType; for example
     * setCurrentCarInfo_OwnerType("X") leaves this field at "".
     */
    private String currentCarInfo_OwnerTypeUpdated = "";
    private String currentCarInfo_Trim = "";
    private String currentCarInfo_BodyStyle = "";
    private String currentCarInfo_EngineSize = "";
    private String currentCarInfo_FuelType = "";
    private String currentCarInfo_TransmissionType = "";
    /**
     * Mileages are text, so they compare as strings: "9000".compareTo("10000") is positive, which
     * puts 9000 after 10000. Parse them before comparing or summing.
     */
    private String currentCarInfo_AnnualMileage = "";
    private String currentCarInfo_CurrentMileage = "";
    private String currentCarInfo_Colour = "";
    /**
     * Service and MOT dates are text too, so any date arithmetic needs the caller to parse them
     * first.
     */
    private String currentCarInfo_LastServiceDate = "";
    private String currentCarInfo_LastServiceMileage = "";
    private String currentCarInfo_LastMOTDate = "";
    private String currentCarInfo_WarrantyReferenceNumber = "";
    /**
     * Nothing checks that WarrantyExpiryDate falls after WarrantyStartDate, or that
     * WarrantyExpiryMileage is numeric; each is stored exactly as given.
     */
    private String currentCarInfo_WarrantyStartDate = "";
    private String currentCarInfo_WarrantyExpiryDate = "";
    private String currentCarInfo_WarrantyExpiryMileage = "";
    private String currentCarInfo_CarBuildDate = "";
    /**
     * The lead-level fields begin here and run to financeRequired, followed by uID, mPVDescription
     * and version.
     */
    private String leadSource = "";
    private String enquiryType = "";
    private String leadWarmth = "";
    /**
     * model1 and model2 are two independent slots; filling model2 does not require model1 to be
     * set.
     */
    private String model1 = "";
    private String model2 = "";
    private String fuelCode = "";
    /**
     * Its accessors are getERD and setERD; the getter's comment explains how that spelling affects
     * property names.
     */
    private String eRD = "";
    private String ownerType_MOI = "";
    private String bodyStyle_MOI = "";
    private String motorType = "";
    private String transmission = "";
    /**
     * Budgets are kept as text; the default "" is not a number, so Double.parseDouble on an unset
     * budget throws NumberFormatException rather than returning zero.
     */
    private String monthlyBudget = "";
    private String totalBudget = "";
    private String carConfigLink = "";
    private String newUsed_MOI = "";
    private String financeRequired = "";
    private String uID = "";
    private String mPVDescription = "";
    private String version = "";
    /**
     * The gMACInfo_ fields from here to gMACInfo_VehicleRatingType form one finance group with
     * GMACInfo_ accessors. A second group spelled gmacInfo_ follows further down with GmacInfo_
     * accessors.
     */
    private String gMACInfo_AgreementNumber = "";
    /**
     * Months remaining and the original term are separate strings that nothing relates, so for
     * instance "40" remaining against a "36" term is stored as given.
     */
    private String gMACInfo_MonthsRemaining = "";
    private String gMACInfo_OriginalAgreementTerm = "";
    private String gMACInfo_AgreementType = "";
    private String gMACInfo_AgreementPurchaseDate = "";
    private String gMACInfo_AgreementMaturityDate = "";
    /**
     * Money amounts in this group are text in the caller's format, so any separators or currency
     * signs are kept as supplied and must be handled when parsing.
     */
    private String gMACInfo_MonthlyInstallmentValue = "";
    private String gMACInfo_OutstandingBalance = "";
    private String gMACInfo_RateOnAgreement = "";
    private String gMACInfo_FinancingAmount = "";
    private String gMACInfo_SpecialPayment = "";
    private String gMACInfo_ResidualDebtInsurance = "";
    private String gMACInfo_ContractMileage = "";
    private String gMACInfo_RedemptionPrice = "";
    private String gMACInfo_VehicleRating = "";
    private String gMACInfo_VehicleRatingType = "";
    /**
     * The response, consultant, competitor, allocation and notes fields are free text with no
     * length limit or validation here.
     */
    private String responseType = "";
    private String responseMedia = "";
    private String consultant = "";
    private String competitorsConsidered = "";
    private String reasonForAllocation = "";
    private String notes_AdditionalInfo = "";
    /**
     * Separate from newUsed_MOI; this class never copies or compares one against the other.
     */
    private String usedMOI = "";
    /**
     * A second run of currentCarInfo_ fields, set apart from the block above only by declaration
     * order.
     */
    private String currentCarInfo_ModelYear = "";
    private String currentCarInfo_PackageCode = "";
    private String currentCarInfo_PurchaseDate = "";
    private String currentCarInfo_NewUsed = "";
    private String currentCarInfo_OwnerServiceVisitFlag = "";
    /**
     * Start of the gmacInfo_ group, whose accessors are spelled GmacInfo_; equitywarning sits
     * among them but has no prefix.
     */
    private String gmacInfo_FinanceSource = "";
    /**
     * Its accessors are getEquitywarning and setEquitywarning, with a lower-case w.
     */
    private String equitywarning = "";
    private String gmacInfo_MarketValueEquity = "";
    private String gmacInfo_EquityAmount = "";
    private String gmacInfo_MarketValueReference = "";
    private String gmacInfo_EquityAmountReference = "";
    /**
     * The New... fields are held apart from the gMACInfo_ figures above, and nothing here derives
     * one from the other.
     */
    private String gmacInfo_NewMonthlyPayment = "";
    private String gmacInfo_NewFinancingAmount = "";
    private String gmacInfo_NewFinancingExpiration = "";
    private String gmacInfo_HighValueCustomer = "";
    /**
     * The afterSaleServiceInfo_ fields close the class; like the rest, each is text and defaults
     * to "".
     */
    private String afterSaleServiceInfo_RepairOrderNumber = "";
    private String afterSaleServiceInfo_ServiceAppointmentNumber = "";
    private String afterSaleServiceInfo_ServicePromiseDate = "";
    private String afterSaleServiceInfo_ServiceAdvisorName = "";
    /**
     * The estimated repair amount is text as well, so "" means unset rather than zero.
     */
    private String afterSaleServiceInfo_EstimatedRepairAmount = "";

    /**
     * Returns "" until setIdProspecto runs, and null after setIdProspecto(null), since no setter
     * guards against null. A null check alone therefore does not tell whether a value was
     * supplied; test for empty as well.
     */
    public String getIdProspecto() {
        return idProspecto;
    }

    /**
     * Stores the argument as given with no trimming, so " 42 " and "42" are kept as different
     * values.
     */
    public void setIdProspecto(String idProspecto) {
        this.idProspecto = idProspecto;
    }

    public String getLeadID() {
        return leadID;
    }

    /**
     * Accepting null means a later getLeadID().isEmpty() would throw NullPointerException, whereas
     * the "" default would not.
     */
    public void setLeadID(String leadID) {
        this.leadID = leadID;
    }

    /**
     * If read through JavaBeans introspection, this getter yields a property named
     * currentCarInfo_VIN, matching the field, because only the first letter of CurrentCarInfo_VIN
     * is upper case and so gets lower-cased.
     */
    public String getCurrentCarInfo_VIN() {
        return currentCarInfo_VIN;
    }

    /**
     * No length or character check is made, so a VIN of any length is stored and later returned
     * unchanged.
     */
    public void setCurrentCarInfo_VIN(String currentCarInfo_VIN) {
        this.currentCarInfo_VIN = currentCarInfo_VIN;
    }

    public String getCurrentCarInfo_RegistrationNumber() {
        return currentCarInfo_RegistrationNumber;
    }

    public void setCurrentCarInfo_RegistrationNumber(String currentCarInfo_RegistrationNumber) {
        this.currentCarInfo_RegistrationNumber = currentCarInfo_RegistrationNumber;
    }

    public String getCurrentCarInfo_RegistrationDate() {
        return currentCarInfo_RegistrationDate;
    }

    public void setCurrentCarInfo_RegistrationDate(String currentCarInfo_RegistrationDate) {
        this.currentCarInfo_RegistrationDate = currentCarInfo_RegistrationDate;
    }

    public String getCurrentCarInfo_RegistrationDateOwner() {
        return currentCarInfo_RegistrationDateOwner;
    }

    public void setCurrentCarInfo_RegistrationDateOwner(String currentCarInfo_RegistrationDateOwner) {
        this.currentCarInfo_RegistrationDateOwner = currentCarInfo_RegistrationDateOwner;
    }

    public String getCurrentCarInfo_CurrentlyFinanced() {
        return currentCarInfo_CurrentlyFinanced;
    }

    public void setCurrentCarInfo_CurrentlyFinanced(String currentCarInfo_CurrentlyFinanced) {
        this.currentCarInfo_CurrentlyFinanced = currentCarInfo_CurrentlyFinanced;
    }

    public String getCurrentCarInfo_Brand() {
        return currentCarInfo_Brand;
    }

    public void setCurrentCarInfo_Brand(String currentCarInfo_Brand) {
        this.currentCarInfo_Brand = currentCarInfo_Brand;
    }

    public String getCurrentCarInfo_Model() {
        return currentCarInfo_Model;
    }

    public void setCurrentCarInfo_Model(String currentCarInfo_Model) {
        this.currentCarInfo_Model = currentCarInfo_Model;
    }

    public String getCurrentCarInfo_BrandModelCodeUpdated() {
        return currentCarInfo_BrandModelCodeUpdated;
    }

    public void setCurrentCarInfo_BrandModelCodeUpdated(String currentCarInfo_BrandModelCodeUpdated) {
        this.currentCarInfo_BrandModelCodeUpdated = currentCarInfo_BrandModelCodeUpdated;
    }

    public String getCurrentCarInfo_OwnerType() {
        return currentCarInfo_OwnerType;
    }

    public void setCurrentCarInfo_OwnerType(String currentCarInfo_OwnerType) {
        this.currentCarInfo_OwnerType = currentCarInfo_OwnerType;
    }

    public String getCurrentCarInfo_OwnerTypeUpdated() {
        return currentCarInfo_OwnerTypeUpdated;
    }

    public void setCurrentCarInfo_OwnerTypeUpdated(String currentCarInfo_OwnerTypeUpdated) {
        this.currentCarInfo_OwnerTypeUpdated = currentCarInfo_OwnerTypeUpdated;
    }

    public String getCurrentCarInfo_Trim() {
        return currentCarInfo_Trim;
    }

    public void setCurrentCarInfo_Trim(String currentCarInfo_Trim) {
        this.currentCarInfo_Trim = currentCarInfo_Trim;
    }

    public String getCurrentCarInfo_BodyStyle() {
        return currentCarInfo_BodyStyle;
    }

    public void setCurrentCarInfo_BodyStyle(String currentCarInfo_BodyStyle) {
        this.currentCarInfo_BodyStyle = currentCarInfo_BodyStyle;
    }

    public String getCurrentCarInfo_EngineSize() {
        return currentCarInfo_EngineSize;
    }

    public void setCurrentCarInfo_EngineSize(String currentCarInfo_EngineSize) {
        this.currentCarInfo_EngineSize = currentCarInfo_EngineSize;
    }

    public String getCurrentCarInfo_FuelType() {
        return currentCarInfo_FuelType;
    }

    public void setCurrentCarInfo_FuelType(String currentCarInfo_FuelType) {
        this.currentCarInfo_FuelType = currentCarInfo_FuelType;
    }

    public String getCurrentCarInfo_TransmissionType() {
        return currentCarInfo_TransmissionType;
    }

    public void setCurrentCarInfo_TransmissionType(String currentCarInfo_TransmissionType) {
        this.currentCarInfo_TransmissionType = currentCarInfo_TransmissionType;
    }

    /**
     * Returns text, so adding it to the current mileage without parsing concatenates: "12000" +
     * "500" gives "12000500".
     */
    public String getCurrentCarInfo_AnnualMileage() {
        return currentCarInfo_AnnualMileage;
    }

    public void setCurrentCarInfo_AnnualMileage(String currentCarInfo_AnnualMileage) {
        this.currentCarInfo_AnnualMileage = currentCarInfo_AnnualMileage;
    }

    public String getCurrentCarInfo_CurrentMileage() {
        return currentCarInfo_CurrentMileage;
    }

    public void setCurrentCarInfo_CurrentMileage(String currentCarInfo_CurrentMileage) {
        this.currentCarInfo_CurrentMileage = currentCarInfo_CurrentMileage;
    }

    public String getCurrentCarInfo_Colour() {
        return currentCarInfo_Colour;
    }

    public void setCurrentCarInfo_Colour(String currentCarInfo_Colour) {
        this.currentCarInfo_Colour = currentCarInfo_Colour;
    }

    public String getCurrentCarInfo_LastServiceDate() {
        return currentCarInfo_LastServiceDate;
    }

    public void setCurrentCarInfo_LastServiceDate(String currentCarInfo_LastServiceDate) {
        this.currentCarInfo_LastServiceDate = currentCarInfo_LastServiceDate;
    }

    public String getCurrentCarInfo_LastServiceMileage() {
        return currentCarInfo_LastServiceMileage;
    }

    public void setCurrentCarInfo_LastServiceMileage(String currentCarInfo_LastServiceMileage) {
        this.currentCarInfo_LastServiceMileage = currentCarInfo_LastServiceMileage;
    }

    public String getCurrentCarInfo_LastMOTDate() {
        return currentCarInfo_LastMOTDate;
    }

    public void setCurrentCarInfo_LastMOTDate(String currentCarInfo_LastMOTDate) {
        this.currentCarInfo_LastMOTDate = currentCarInfo_LastMOTDate;
    }

    public String getCurrentCarInfo_WarrantyReferenceNumber() {
        return currentCarInfo_WarrantyReferenceNumber;
    }

    public void setCurrentCarInfo_WarrantyReferenceNumber(String currentCarInfo_WarrantyReferenceNumber) {
        this.currentCarInfo_WarrantyReferenceNumber = currentCarInfo_WarrantyReferenceNumber;
    }

    public String getCurrentCarInfo_WarrantyStartDate() {
        return currentCarInfo_WarrantyStartDate;
    }

    public void setCurrentCarInfo_WarrantyStartDate(String currentCarInfo_WarrantyStartDate) {
        this.currentCarInfo_WarrantyStartDate = currentCarInfo_WarrantyStartDate;
    }

    public String getCurrentCarInfo_WarrantyExpiryDate() {
        return currentCarInfo_WarrantyExpiryDate;
    }

    public void setCurrentCarInfo_WarrantyExpiryDate(String currentCarInfo_WarrantyExpiryDate) {
        this.currentCarInfo_WarrantyExpiryDate = currentCarInfo_WarrantyExpiryDate;
    }

    public String getCurrentCarInfo_WarrantyExpiryMileage() {
        return currentCarInfo_WarrantyExpiryMileage;
    }

    public void setCurrentCarInfo_WarrantyExpiryMileage(String currentCarInfo_WarrantyExpiryMileage) {
        this.currentCarInfo_WarrantyExpiryMileage = currentCarInfo_WarrantyExpiryMileage;
    }

    public String getCurrentCarInfo_CarBuildDate() {
        return currentCarInfo_CarBuildDate;
    }

    public void setCurrentCarInfo_CarBuildDate(String currentCarInfo_CarBuildDate) {
        this.currentCarInfo_CarBuildDate = currentCarInfo_CarBuildDate;
    }

    public String getLeadSource() {
        return leadSource;
    }

    public void setLeadSource(String leadSource) {
        this.leadSource = leadSource;
    }

    public String getEnquiryType() {
        return enquiryType;
    }

    public void setEnquiryType(String enquiryType) {
        this.enquiryType = enquiryType;
    }

    public String getLeadWarmth() {
        return leadWarmth;
    }

    public void setLeadWarmth(String leadWarmth) {
        this.leadWarmth = leadWarmth;
    }

    public String getModel1() {
        return model1;
    }

    public void setModel1(String model1) {
        this.model1 = model1;
    }

    public String getModel2() {
        return model2;
    }

    public void setModel2(String model2) {
        this.model2 = model2;
    }

    public String getFuelCode() {
        return fuelCode;
    }

    public void setFuelCode(String fuelCode) {
        this.fuelCode = fuelCode;
    }

    /**
     * Under JavaBeans naming, getERD and setERD give a property named ERD rather than eRD. A name
     * whose first two letters are upper case keeps its case, so binding by property name needs
     * that spelling.
     */
    public String getERD() {
        return eRD;
    }

    public void setERD(String eRD) {
        this.eRD = eRD;
    }

    public String getOwnerType_MOI() {
        return ownerType_MOI;
    }

    public void setOwnerType_MOI(String ownerType_MOI) {
        this.ownerType_MOI = ownerType_MOI;
    }

    public String getBodyStyle_MOI() {
        return bodyStyle_MOI;
    }

    public void setBodyStyle_MOI(String bodyStyle_MOI) {
        this.bodyStyle_MOI = bodyStyle_MOI;
    }

    public String getMotorType() {
        return motorType;
    }

    public void setMotorType(String motorType) {
        this.motorType = motorType;
    }

    public String getTransmission() {
        return transmission;
    }

    public void setTransmission(String transmission) {
        this.transmission = transmission;
    }

    public String getMonthlyBudget() {
        return monthlyBudget;
    }

    public void setMonthlyBudget(String monthlyBudget) {
        this.monthlyBudget = monthlyBudget;
    }

    public String getTotalBudget() {
        return totalBudget;
    }

    public void setTotalBudget(String totalBudget) {
        this.totalBudget = totalBudget;
    }

    public String getCarConfigLink() {
        return carConfigLink;
    }

    public void setCarConfigLink(String carConfigLink) {
        this.carConfigLink = carConfigLink;
    }

    public String getNewUsed_MOI() {
        return newUsed_MOI;
    }

    public void setNewUsed_MOI(String newUsed_MOI) {
        this.newUsed_MOI = newUsed_MOI;
    }

    public String getFinanceRequired() {
        return financeRequired;
    }

    public void setFinanceRequired(String financeRequired) {
        this.financeRequired = financeRequired;
    }

    /**
     * The same rule makes getUID and setUID a property named UID, not uID.
     */
    public String getUID() {
        return uID;
    }

    public void setUID(String uID) {
        this.uID = uID;
    }

    /**
     * Likewise the property here is MPVDescription, not mPVDescription.
     */
    public String getMPVDescription() {
        return mPVDescription;
    }

    public void setMPVDescription(String mPVDescription) {
        this.mPVDescription = mPVDescription;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Accessors in this group produce properties spelled GMACInfo_..., for example
     * GMACInfo_AgreementNumber, because the first two letters are upper case.
     */
    public String getGMACInfo_AgreementNumber() {
        return gMACInfo_AgreementNumber;
    }

    public void setGMACInfo_AgreementNumber(String gMACInfo_AgreementNumber) {
        this.gMACInfo_AgreementNumber = gMACInfo_AgreementNumber;
    }

    /**
     * A value such as "12" must go through Integer.parseInt before any month arithmetic, and that
     * call throws on the default "".
     */
    public String getGMACInfo_MonthsRemaining() {
        return gMACInfo_MonthsRemaining;
    }

    public void setGMACInfo_MonthsRemaining(String gMACInfo_MonthsRemaining) {
        this.gMACInfo_MonthsRemaining = gMACInfo_MonthsRemaining;
    }

    public String getGMACInfo_OriginalAgreementTerm() {
        return gMACInfo_OriginalAgreementTerm;
    }

    public void setGMACInfo_OriginalAgreementTerm(String gMACInfo_OriginalAgreementTerm) {
        this.gMACInfo_OriginalAgreementTerm = gMACInfo_OriginalAgreementTerm;
    }

    public String getGMACInfo_AgreementType() {
        return gMACInfo_AgreementType;
    }

    public void setGMACInfo_AgreementType(String gMACInfo_AgreementType) {
        this.gMACInfo_AgreementType = gMACInfo_AgreementType;
    }

    public String getGMACInfo_AgreementPurchaseDate() {
        return gMACInfo_AgreementPurchaseDate;
    }

    public void setGMACInfo_AgreementPurchaseDate(String gMACInfo_AgreementPurchaseDate) {
        this.gMACInfo_AgreementPurchaseDate = gMACInfo_AgreementPurchaseDate;
    }

    public String getGMACInfo_AgreementMaturityDate() {
        return gMACInfo_AgreementMaturityDate;
    }

    public void setGMACInfo_AgreementMaturityDate(String gMACInfo_AgreementMaturityDate) {
        this.gMACInfo_AgreementMaturityDate = gMACInfo_AgreementMaturityDate;
    }

    public String getGMACInfo_MonthlyInstallmentValue() {
        return gMACInfo_MonthlyInstallmentValue;
    }

    public void setGMACInfo_MonthlyInstallmentValue(String gMACInfo_MonthlyInstallmentValue) {
        this.gMACInfo_MonthlyInstallmentValue = gMACInfo_MonthlyInstallmentValue;
    }

    public String getGMACInfo_OutstandingBalance() {
        return gMACInfo_OutstandingBalance;
    }

    public void setGMACInfo_OutstandingBalance(String gMACInfo_OutstandingBalance) {
        this.gMACInfo_OutstandingBalance = gMACInfo_OutstandingBalance;
    }

    public String getGMACInfo_RateOnAgreement() {
        return gMACInfo_RateOnAgreement;
    }

    public void setGMACInfo_RateOnAgreement(String gMACInfo_RateOnAgreement) {
        this.gMACInfo_RateOnAgreement = gMACInfo_RateOnAgreement;
    }

    public String getGMACInfo_FinancingAmount() {
        return gMACInfo_FinancingAmount;
    }

    public void setGMACInfo_FinancingAmount(String gMACInfo_FinancingAmount) {
        this.gMACInfo_FinancingAmount = gMACInfo_FinancingAmount;
    }

    public String getGMACInfo_SpecialPayment() {
        return gMACInfo_SpecialPayment;
    }

    public void setGMACInfo_SpecialPayment(String gMACInfo_SpecialPayment) {
        this.gMACInfo_SpecialPayment = gMACInfo_SpecialPayment;
    }

    public String getGMACInfo_ResidualDebtInsurance() {
        return gMACInfo_ResidualDebtInsurance;
    }

    public void setGMACInfo_ResidualDebtInsurance(String gMACInfo_ResidualDebtInsurance) {
        this.gMACInfo_ResidualDebtInsurance = gMACInfo_ResidualDebtInsurance;
    }

    public String getGMACInfo_ContractMileage() {
        return gMACInfo_ContractMileage;
    }

    public void setGMACInfo_ContractMileage(String gMACInfo_ContractMileage) {
        this.gMACInfo_ContractMileage = gMACInfo_ContractMileage;
    }

    public String getGMACInfo_RedemptionPrice() {
        return gMACInfo_RedemptionPrice;
    }

    public void setGMACInfo_RedemptionPrice(String gMACInfo_RedemptionPrice) {
        this.gMACInfo_RedemptionPrice = gMACInfo_RedemptionPrice;
    }

    public String getGMACInfo_VehicleRating() {
        return gMACInfo_VehicleRating;
    }

    public void setGMACInfo_VehicleRating(String gMACInfo_VehicleRating) {
        this.gMACInfo_VehicleRating = gMACInfo_VehicleRating;
    }

    public String getGMACInfo_VehicleRatingType() {
        return gMACInfo_VehicleRatingType;
    }

    public void setGMACInfo_VehicleRatingType(String gMACInfo_VehicleRatingType) {
        this.gMACInfo_VehicleRatingType = gMACInfo_VehicleRatingType;
    }

    public String getResponseType() {
        return responseType;
    }

    public void setResponseType(String responseType) {
        this.responseType = responseType;
    }

    public String getResponseMedia() {
        return responseMedia;
    }

    public void setResponseMedia(String responseMedia) {
        this.responseMedia = responseMedia;
    }

    public String getConsultant() {
        return consultant;
    }

    public void setConsultant(String consultant) {
        this.consultant = consultant;
    }

    public String getCompetitorsConsidered() {
        return competitorsConsidered;
    }

    public void setCompetitorsConsidered(String competitorsConsidered) {
        this.competitorsConsidered = competitorsConsidered;
    }

    public String getReasonForAllocation() {
        return reasonForAllocation;
    }

    public void setReasonForAllocation(String reasonForAllocation) {
        this.reasonForAllocation = reasonForAllocation;
    }

    /**
     * Returns the notes exactly as stored, line breaks included; nothing here escapes them for
     * display.
     */
    public String getNotes_AdditionalInfo() {
        return notes_AdditionalInfo;
    }

    public void setNotes_AdditionalInfo(String notes_AdditionalInfo) {
        this.notes_AdditionalInfo = notes_AdditionalInfo;
    }

    public String getUsedMOI() {
        return usedMOI;
    }

    public void setUsedMOI(String usedMOI) {
        this.usedMOI = usedMOI;
    }

    public String getCurrentCarInfo_ModelYear() {
        return currentCarInfo_ModelYear;
    }

    public void setCurrentCarInfo_ModelYear(String currentCarInfo_ModelYear) {
        this.currentCarInfo_ModelYear = currentCarInfo_ModelYear;
    }

    public String getCurrentCarInfo_PackageCode() {
        return currentCarInfo_PackageCode;
    }

    public void setCurrentCarInfo_PackageCode(String currentCarInfo_PackageCode) {
        this.currentCarInfo_PackageCode = currentCarInfo_PackageCode;
    }

    public String getCurrentCarInfo_PurchaseDate() {
        return currentCarInfo_PurchaseDate;
    }

    public void setCurrentCarInfo_PurchaseDate(String currentCarInfo_PurchaseDate) {
        this.currentCarInfo_PurchaseDate = currentCarInfo_PurchaseDate;
    }

    public String getCurrentCarInfo_NewUsed() {
        return currentCarInfo_NewUsed;
    }

    public void setCurrentCarInfo_NewUsed(String currentCarInfo_NewUsed) {
        this.currentCarInfo_NewUsed = currentCarInfo_NewUsed;
    }

    public String getCurrentCarInfo_OwnerServiceVisitFlag() {
        return currentCarInfo_OwnerServiceVisitFlag;
    }

    public void setCurrentCarInfo_OwnerServiceVisitFlag(String currentCarInfo_OwnerServiceVisitFlag) {
        this.currentCarInfo_OwnerServiceVisitFlag = currentCarInfo_OwnerServiceVisitFlag;
    }

    /**
     * This getter yields the property gmacInfo_FinanceSource, matching the field. Looked up by
     * name, this group and the GMACInfo_ group are spelled differently.
     */
    public String getGmacInfo_FinanceSource() {
        return gmacInfo_FinanceSource;
    }

    public void setGmacInfo_FinanceSource(String gmacInfo_FinanceSource) {
        this.gmacInfo_FinanceSource = gmacInfo_FinanceSource;
    }

    /**
     * The property name derived from this getter is equitywarning.
     */
    public String getEquitywarning() {
        return equitywarning;
    }

    public void setEquitywarning(String equitywarning) {
        this.equitywarning = equitywarning;
    }

    public String getGmacInfo_MarketValueEquity() {
        return gmacInfo_MarketValueEquity;
    }

    public void setGmacInfo_MarketValueEquity(String gmacInfo_MarketValueEquity) {
        this.gmacInfo_MarketValueEquity = gmacInfo_MarketValueEquity;
    }

    public String getGmacInfo_EquityAmount() {
        return gmacInfo_EquityAmount;
    }

    public void setGmacInfo_EquityAmount(String gmacInfo_EquityAmount) {
        this.gmacInfo_EquityAmount = gmacInfo_EquityAmount;
    }

    public String getGmacInfo_MarketValueReference() {
        return gmacInfo_MarketValueReference;
    }

    public void setGmacInfo_MarketValueReference(String gmacInfo_MarketValueReference) {
        this.gmacInfo_MarketValueReference = gmacInfo_MarketValueReference;
    }

    public String getGmacInfo_EquityAmountReference() {
        return gmacInfo_EquityAmountReference;
    }

    public void setGmacInfo_EquityAmountReference(String gmacInfo_EquityAmountReference) {
        this.gmacInfo_EquityAmountReference = gmacInfo_EquityAmountReference;
    }

    public String getGmacInfo_NewMonthlyPayment() {
        return gmacInfo_NewMonthlyPayment;
    }

    public void setGmacInfo_NewMonthlyPayment(String gmacInfo_NewMonthlyPayment) {
        this.gmacInfo_NewMonthlyPayment = gmacInfo_NewMonthlyPayment;
    }

    public String getGmacInfo_NewFinancingAmount() {
        return gmacInfo_NewFinancingAmount;
    }

    public void setGmacInfo_NewFinancingAmount(String gmacInfo_NewFinancingAmount) {
        this.gmacInfo_NewFinancingAmount = gmacInfo_NewFinancingAmount;
    }

    public String getGmacInfo_NewFinancingExpiration() {
        return gmacInfo_NewFinancingExpiration;
    }

    public void setGmacInfo_NewFinancingExpiration(String gmacInfo_NewFinancingExpiration) {
        this.gmacInfo_NewFinancingExpiration = gmacInfo_NewFinancingExpiration;
    }

    public String getGmacInfo_HighValueCustomer() {
        return gmacInfo_HighValueCustomer;
    }

    public void setGmacInfo_HighValueCustomer(String gmacInfo_HighValueCustomer) {
        this.gmacInfo_HighValueCustomer = gmacInfo_HighValueCustomer;
    }

    public String getAfterSaleServiceInfo_RepairOrderNumber() {
        return afterSaleServiceInfo_RepairOrderNumber;
    }

    public void setAfterSaleServiceInfo_RepairOrderNumber(String afterSaleServiceInfo_RepairOrderNumber) {
        this.afterSaleServiceInfo_RepairOrderNumber = afterSaleServiceInfo_RepairOrderNumber;
    }

    public String getAfterSaleServiceInfo_ServiceAppointmentNumber() {
        return afterSaleServiceInfo_ServiceAppointmentNumber;
    }

    public void setAfterSaleServiceInfo_ServiceAppointmentNumber(String afterSaleServiceInfo_ServiceAppointmentNumber) {
        this.afterSaleServiceInfo_ServiceAppointmentNumber = afterSaleServiceInfo_ServiceAppointmentNumber;
    }

    public String getAfterSaleServiceInfo_ServicePromiseDate() {
        return afterSaleServiceInfo_ServicePromiseDate;
    }

    public void setAfterSaleServiceInfo_ServicePromiseDate(String afterSaleServiceInfo_ServicePromiseDate) {
        this.afterSaleServiceInfo_ServicePromiseDate = afterSaleServiceInfo_ServicePromiseDate;
    }

    public String getAfterSaleServiceInfo_ServiceAdvisorName() {
        return afterSaleServiceInfo_ServiceAdvisorName;
    }

    public void setAfterSaleServiceInfo_ServiceAdvisorName(String afterSaleServiceInfo_ServiceAdvisorName) {
        this.afterSaleServiceInfo_ServiceAdvisorName = afterSaleServiceInfo_ServiceAdvisorName;
    }

    public String getAfterSaleServiceInfo_EstimatedRepairAmount() {
        return afterSaleServiceInfo_EstimatedRepairAmount;
    }

    /**
     * Like every setter here, this replaces the value outright; the "" default comes back only if
     * a caller passes "" again.
     */
    public void setAfterSaleServiceInfo_EstimatedRepairAmount(String afterSaleServiceInfo_EstimatedRepairAmount) {
        this.afterSaleServiceInfo_EstimatedRepairAmount = afterSaleServiceInfo_EstimatedRepairAmount;
    }
}
