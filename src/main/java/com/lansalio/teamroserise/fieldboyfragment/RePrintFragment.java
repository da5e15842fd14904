/*
 * Shows the last payment receipt held in the "printRecord" preferences and prints it again on a
 * connected printer. onCreateView opens that file and "user", binds the views through initViews,
 * which then fills them in setData, and wires two buttons. Print sends the receipt block by block
 * to the printer held by FieldBoyActivity and returns to DashBoardFragment only when every block
 * is sent; Cancel returns there at once. Both exits set FieldBoyActivity.navItemIndex to 0 and go
 * through updateFragment.
 */
package com.lansalio.teamroserise.fieldboyfragment;

import static android.content.Context.MODE_PRIVATE;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.lansalio.teamroserise.FieldBoyActivity;
import com.lansalio.teamroserise.bluetoothconnection.AEMPrinter;
import com.lansalio.teamrrsoft.R;

import java.io.IOException;
import java.util.Objects;

public class RePrintFragment extends Fragment {

    /**
     * Filled from printRecord by setData; print and cancel act as the two buttons.
     */
    TextView print,cancel,name,address,phone,receiptNo,date,basic,sgst,cgst,otherCharges,totalAmount,balance,paidAmount,remark;
    SharedPreferences printRecord;
    /**
     * Read only for the fieldboyId and name on the Printed By line.
     */
    SharedPreferences user;
    /**
     * custType is set in setData and picks the date lines in printReceipt; versionName goes into
     * the printed footer.
     */
    String custType,versionName;


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view=inflater.inflate(R.layout.fragment_re_print,container,false);
        // The same value is printed in the receipt footer, so changing it changes every printed
        // receipt.
        versionName="1.1.2";
        Log.e("name",versionName);
        Log.e("testing","hello");

        printRecord=Objects.requireNonNull(getActivity()).getSharedPreferences("printRecord",MODE_PRIVATE);
        user=Objects.requireNonNull(getActivity()).getSharedPreferences("user",MODE_PRIVATE);

        Log.e("1233",printRecord.getString("CustomerCode",""));
        Log.e("113q",printRecord.getString("CUSTOMER_ID",""));


        // Must run after both preference files are opened, because setData, called from initViews,
        // reads printRecord.
        initViews(view);

        print.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                printReceipt();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FieldBoyActivity.navItemIndex=0;
                updateFragment(new DashBoardFragment());
            }
        });

        return view;
    }

    public void initViews(View view){

        print=view.findViewById(R.id.ok);
        cancel=view.findViewById(R.id.cancel);
        name=view.findViewById(R.id.name);
        address=view.findViewById(R.id.address);
        phone=view.findViewById(R.id.phone);
        receiptNo=view.findViewById(R.id.receiptNo);
        date=view.findViewById(R.id.date);
        basic=view.findViewById(R.id.basics);
        sgst=view.findViewById(R.id.sGST);
        cgst=view.findViewById(R.id.cGST);
        otherCharges=view.findViewById(R.id.otherCharges);
        totalAmount=view.findViewById(R.id.total);
        balance=view.findViewById(R.id.balance);
        paidAmount=view.findViewById(R.id.paidAmount);
        remark=view.findViewById(R.id.remarks);


        // Runs only after every view is bound; calling it earlier would set text on null views.
        setData();
    }

    /**
     * A missing key shows as empty text rather than failing.
     */
    public void setData(){
        Log.e("testing",printRecord.getString("CustomerCode",""));
        Log.e("testing",printRecord.getString("CUSTOMER_ID",""));
        Log.e("testing",printRecord.getString("name",""));
        // printReceipt uses custType to choose the date lines. It is never null, because the default
        // here is "".
        custType=printRecord.getString("customer_type","");
        name.setText(printRecord.getString("name",""));
        address.setText(printRecord.getString("address",""));
        phone.setText(printRecord.getString("phone",""));
        // The receipt number key is spelled "Reciept_no" both here and in printReceipt, so the two
        // must change together.
        receiptNo.setText(printRecord.getString("Reciept_no",""));
        date.setText(printRecord.getString("paymentdate",""));
        basic.setText(printRecord.getString("paid_amount",""));
        cgst.setText(printRecord.getString("cgst_paidamount",""));
        sgst.setText(printRecord.getString("sgst_paidamount",""));
        otherCharges.setText(printRecord.getString("otherCharges",""));
        totalAmount.setText(printRecord.getString("totalAmount",""));
        balance.setText(printRecord.getString("balance",""));
        paidAmount.setText(printRecord.getString("paidAmount",""));
        remark.setText(printRecord.getString("remark",""));

    }

    public void printReceipt(){
        // m_AemScrybeDevice itself must be non-null here; only the printer it returns is checked.
        AEMPrinter aemPrinter = FieldBoyActivity.m_AemScrybeDevice.getAemPrinter();

        if(aemPrinter==null) {

            Toast.makeText(getContext(), "Printer not connected", Toast.LENGTH_SHORT).show();
        } else {


            // Blocks are printed in order; if one throws, the blocks already sent stay printed and
            // the screen does not change, so the user can press Print again.
            try {


                aemPrinter.setFontSize((byte) 3);
                aemPrinter.print("       INVOICE CUM RECEIPT ");
                aemPrinter.print("-- -- -- -- -- -- -- -- -- -- --");
                aemPrinter.setFontType((byte) 8);
                aemPrinter.print("         Sample Cable Co");
                aemPrinter.setFontType((byte) 6);
                aemPrinter.print("12 Example Street,Sample Nagar\n" +
                        "Sample City-000000\n" +
                        "GSTIN : 00AAAAA0000A0Z0");
                aemPrinter.print("Cont :00000000000/0000000000");
                aemPrinter.print("-- -- -- -- -- -- -- -- -- -- --");
                aemPrinter.setFontType((byte) 6);
                aemPrinter.print("Cust Code :"+printRecord.getString("CustomerCode","")+"\n" +
                        "Cust Id :"+printRecord.getString("customerinternet_code",""));
                aemPrinter.print("Name :"+printRecord.getString("name","")+"\n" +
                        "Add :"+printRecord.getString("address","")+"\n" +
                        "Mob :"+printRecord.getString("phone",""));
                aemPrinter.print("Com/Pack :" +printRecord.getString("companyName","")+
                        "/" +printRecord.getString("packageName",""));
                aemPrinter.print("Receipt No : "+printRecord.getString("Reciept_no","")+"\n" +
                        "Recv Date : "+printRecord.getString("paymentdate",""));
                // contains is case-sensitive: a type of "Internet Plan" prints both dates, while
                // "internet" prints N/A.
                if (custType.contains("Internet")) {
                    aemPrinter.print("Ren Date : " + printRecord.getString("RenewalDate", "")+"\n" +
                            "Exp Date : " + printRecord.getString("expire_date", ""));
                }
                else {
                    aemPrinter.print("Ren Date : N/A\nExp Date : N/A");
                }
                aemPrinter.print("Printed By :"+user.getString("fieldboyId","")+"("+user.getString("name","")+")");
                aemPrinter.print("-- -- -- -- -- -- -- -- -- -- --");
                // Previous Balance and Monthly Plan print priviousamount and remainpayment, the
                // two values PaymentFragment saves from the payment detail reply.
                aemPrinter.print("Previous Balance   : "+printRecord.getString("priviousamount","")+"\n" +
                        "Monthly Plan       : "+printRecord.getString("remainpayment","")+"\n" +
                        "Other Charges      : "+printRecord.getString("otherCharges","")+"\n" +
                        "Discount           : "+ printRecord.getString("discount","")+"\n" +
                        "Total Amount       : "+ printRecord.getString("totalAmount",""));
                aemPrinter.print("-- -- -- -- -- -- -- -- -- -- --");
                aemPrinter.setFontType((byte) 8);
                aemPrinter.print("Paid Amount        : "+printRecord.getString("paidAmount",""));
                aemPrinter.print("-- -- -- -- -- -- -- -- -- -- --");
                aemPrinter.setFontType((byte) 6);
                // Taxable Value prints paid_amount, the same value shown as basic on screen, while
                // the tax rates in the labels are fixed text.
                aemPrinter.print("Taxable Value      : "+printRecord.getString("paid_amount","")+"\n" +
                        "SGST(9%)           : "+printRecord.getString("sgst_paidamount","")+"\n" +
                        "CGST(9%)           : "+printRecord.getString("cgst_paidamount","")+"\n" +
                        "IGST(0%)           : 0.0\n" +
                        "Total              : "+printRecord.getString("paidAmount",""));
                aemPrinter.print("-- -- -- -- -- -- -- -- -- -- --");
                aemPrinter.setFontType((byte) 6);
                aemPrinter.print("Balance            : "+printRecord.getString("balance",""));
                aemPrinter.print("Payment Type       : "+printRecord.getString("paymentType",""));
                // matches("") is a whole-string regex match, so the line prints only for a
                // non-empty value; a missing key yields "" and is skipped.
                if(!printRecord.getString("chequeNo","").matches("")) {
                    aemPrinter.print("Cheque No          : " + printRecord.getString("chequeNo", ""));
                }
                if(!printRecord.getString("remark","").matches("")) {
                    aemPrinter.print("Remark             : " + printRecord.getString("remark", ""));
                }
                aemPrinter.print("-- -- -- -- -- -- -- -- -- -- --");
                aemPrinter.setFontSize((byte) 3);
                // The footer carries versionName, and the trailing newlines end the print job's
                // text.
                aemPrinter.print("   Powered by : www.vendor.example"
                        + "\n          version "+versionName+"\n"
                +"\n"+"\n"+"\n"+"\n");
                // Reached only when every print call returned without an IOException.
                FieldBoyActivity.navItemIndex=0;
                updateFragment(new DashBoardFragment());

            } catch (IOException e) {

                // An IOException whose message contains "socket closed" means no printer is
                // connected; any other one is a failed print.
                if(String.valueOf(e.getMessage()).contains("socket closed")) {
                    Toast.makeText(getActivity(), "Printer not connected", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), "Printing failed", Toast.LENGTH_SHORT).show();
                }
            }

        }
    }

    /**
     * Replaces whatever R.id.container holds; commit schedules the change instead of running it
     * immediately.
     */
    public void updateFragment(Fragment fragment){
        FragmentTransaction ft = Objects.requireNonNull(getActivity()).getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.container,fragment);
        ft.commit();

    }
}
