/*
 * Holds one complaint row as eleven strings, set once through the constructor and read through
 * getters. Nothing is parsed, so the balance and date stay as the server's text.
 * ComplaintViewFragment.parse fills it by position.
 */
package com.lansalio.teamroserise.models;

public class ComplaintView {
    private String complaintId, customerName, customerAddress, customerPhone, outstandingBal, complaintType,
            complaintDescription, complaintDate, customerFloor, customerGali, complaintStatus;

    /**
     * Argument order is the only link to the JSON keys. parse passes COMPLAINT_ID, name, address,
     * phone, outstanding, complaint_type, description, complaint_date, flour, gali and status in
     * this order, so swapping two parameters compiles but mislabels the data.
     */
    public ComplaintView(String complaintId, String customerName, String customerAddress, String customerPhone,
                         String outstandingBal, String complaintType, String complaintDescription,
                         String complaintDate, String customerFloor, String customerGali, String complaintStatus) {
        this.complaintId = complaintId;
        this.customerName = customerName;
        this.customerAddress = customerAddress;
        this.customerPhone = customerPhone;
        this.outstandingBal = outstandingBal;
        this.complaintType = complaintType;
        this.complaintDescription = complaintDescription;
        this.complaintDate = complaintDate;
        this.customerFloor = customerFloor;
        this.customerGali = customerGali;
        this.complaintStatus = complaintStatus;
    }

    public String getComplaintId() {
        return complaintId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getCustomerAddress() {
        return customerAddress;
    }

    /**
     * Used as it is after tel: to build the dial URI.
     */
    public String getCustomerPhone() {
        return customerPhone;
    }

    public String getOutstandingBal() {
        return outstandingBal;
    }

    public String getComplaintType() {
        return complaintType;
    }

    public String getComplaintDescription() {
        return complaintDescription;
    }

    public String getComplaintDate() {
        return complaintDate;
    }

    public String getCustomerFloor() {
        return customerFloor;
    }

    public String getCustomerGali() {
        return customerGali;
    }

    public String getComplaintStatus() {
        return complaintStatus;
    }
}
