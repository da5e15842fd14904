/*
 * Holds one customer row as strings, with no parsing or checks. The twelve-argument constructor
 * leaves box number, plan and installation date null. The fifteen-argument one delegates to it,
 * then sets those three, and is the one CustomerDetailFragment uses.
 */
package com.lansalio.teamroserise.models;

public class CustomerDetail {
    private String customerID, customerName, customerCode, customerAddress, customerPhone, floor, gali,
            customer_type, companyname, package_name, customerinternet_code, paymentType;
    /**
     * These stay null when the twelve-argument constructor is used, and getBoxNo, getPlan and
     * getInstallationDate then return null.
     */
    private String boxNo, plan, installationDate;

    /**
     * Arguments are positional and all Strings, so their order must match the caller's.
     * CustomerDetailFragment passes CUSTOMER_ID, name, CustomerCode, address, phone, flour, gali,
     * customer_type, companyname, package_name, customerinternet_code and payment_type.
     */
    public CustomerDetail(String customerID, String customerName, String customerCode, String customerAddress,
                          String customerPhone, String floor, String gali, String customer_type, String companyname,
                          String package_name, String customerinternet_code, String paymentType) {
        this.customerID = customerID;
        this.customerName = customerName;
        this.customerCode = customerCode;
        this.customerAddress = customerAddress;
        this.customerPhone = customerPhone;
        this.floor = floor;
        this.gali = gali;
        this.customer_type = customer_type;
        this.companyname = companyname;
        this.package_name = package_name;
        this.customerinternet_code = customerinternet_code;
        this.paymentType = paymentType;
    }

    /**
     * Delegating keeps the twelve shared assignments in one place; CustomerDetailFragment passes
     * box_no, plan and installation_date here.
     */
    public CustomerDetail(String customerID, String customerName, String customerCode, String customerAddress,
                          String customerPhone, String floor, String gali, String customer_type, String companyname,
                          String package_name, String customerinternet_code, String paymentType, String boxNo,
                          String plan, String installationDate) {
        this(customerID, customerName, customerCode, customerAddress, customerPhone, floor, gali, customer_type,
                companyname, package_name, customerinternet_code, paymentType);
        this.boxNo = boxNo;
        this.plan = plan;
        this.installationDate = installationDate;
    }

    /**
     * The id that CustomerDetailFragment stores as customerID in the user preferences on a tap.
     */
    public String getCustomerID() {
        return customerID;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getCustomerCode() {
        return customerCode;
    }

    public String getCustomerAddress() {
        return customerAddress;
    }

    public String getCustomerPhone() {
        return customerPhone;
    }

    public String getFloor() {
        return floor;
    }

    public String getGali() {
        return gali;
    }

    public String getCustomer_type() {
        return customer_type;
    }

    public String getCompanyname() {
        return companyname;
    }

    public String getPackage_name() {
        return package_name;
    }

    public String getCustomerinternet_code() {
        return customerinternet_code;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public String getBoxNo() {
        return boxNo;
    }

    public String getPlan() {
        return plan;
    }

    public String getInstallationDate() {
        return installationDate;
    }
}
