/*
 * Holds one payment receipt as six strings: receipt number, customer name and code, date and time,
 * payment mode and amount. Nothing is parsed, so the amount and date stay as given, and no field
 * changes after construction.
 */
package com.lansalio.teamroserise.models;

public class TransactionDetail {
    private String receiptNo, custName, custCode, dateTime, payMode, amount;

    public TransactionDetail(String receiptNo, String custName, String custCode, String dateTime, String payMode,
                             String amount) {
        this.receiptNo = receiptNo;
        this.custName = custName;
        this.custCode = custCode;
        this.dateTime = dateTime;
        this.payMode = payMode;
        this.amount = amount;
    }

    public String getReceiptNo() {
        return receiptNo;
    }

    public String getCustName() {
        return custName;
    }

    public String getCustCode() {
        return custCode;
    }

    public String getDateTime() {
        return dateTime;
    }

    public String getPayMode() {
        return payMode;
    }

    public String getAmount() {
        return amount;
    }
}
