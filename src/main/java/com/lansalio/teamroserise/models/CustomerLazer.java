/*
 * Holds one row of a customer's ledger as five strings: month, date, amount received, outstanding
 * amount and remarks. Values are stored as given, with no parsing or checks, and do not change
 * after construction.
 */
package com.lansalio.teamroserise.models;

public class CustomerLazer {
    private String month, date, amtReceived, outStand, remarks;

    public CustomerLazer(String month, String date, String amtReceived, String outStand, String remarks) {
        this.month = month;
        this.date = date;
        this.amtReceived = amtReceived;
        this.outStand = outStand;
        this.remarks = remarks;
    }

    public String getMonth() {
        return month;
    }

    public String getDate() {
        return date;
    }

    public String getAmtReceived() {
        return amtReceived;
    }

    public String getOutStand() {
        return outStand;
    }

    public String getRemarks() {
        return remarks;
    }
}
