/*
 * Shows a fee-collection screen for a customer whose details and dues were saved earlier in the
 * "printRecord" preferences, and records the payment with a server. Typing other charges or a
 * discount recomputes the total through calculateTotal, and the spinner switches between cash and
 * cheque entry. Pressing Pay validates the cheque fields and asks for confirmation. YES posts the
 * payment through makePayment, stores the receipt data back into printRecord and opens
 * RePrintFragment. NO posts notFoundUser and returns to DashBoardFragment. Both requests share one
 * lazily built Volley queue, and both read the same preferences and text fields that onCreateView
 * fills.
 */
package com.lansalio.teamroserise.fieldboyfragment;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.lansalio.teamroserise.FieldBoyActivity;
import com.lansalio.teamrrsoft.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;

/**
 * Implements View.OnClickListener only so the date fields can register this fragment as their
 * click handler; the handler opens the shared date picker.
 */
public class CompletePaymentFragment extends Fragment implements View.OnClickListener {

    TextView textViewPreviousAmount, textViewCurrentAmount, textViewTotalAmount,customerName,customerCode,customerAddress
            ,customerFloor,customerGali,customerPhone;
    EditText editTextPayment, editTextOtherCharges, editTextDiscount, editTextRemark, editTextChequeNo, dateSelect, renewalDateSelect,
            editTextBankName;
    /**
     * Payment amount read back from editTextPayment at the end of onCreateView, once the previous
     * and current dues have been summed into it.
     */
    Float initialAmount;
    private SimpleDateFormat dateFormatter;
    /**
     * Kept current by the discount field's watcher: an empty or unparsable entry resets it to 0,
     * and calculateTotal subtracts it from the dues.
     */
    Float discount = 0.0f;
    /**
     * Kept current by the other-charges watcher in the same way as discount, and added to the dues
     * by calculateTotal.
     */
    Float otherCharges = 0.0f;
    /**
     * Only one picker exists at a time; setPaymentDateField and setRenewalDateField each replace
     * it, so whichever ran last decides which field receives the picked date.
     */
    private DatePickerDialog datePickerDialog;
    LinearLayout linearChequeDetail, linearRenewalDate;
    Spinner paymentModeSpinner;
    /**
     * Payment type stored in printRecord when the screen opens. The value "Sms" blocks cheque
     * payments in both the spinner and the Pay handler.
     */
    String paymentType;
    /**
     * newDate and newExpireDate hold server dates reordered to day-month-year in makePayment; they
     * keep their old value (null at first) when the server sends an empty date.
     */
    String date, newDate, newExpireDate;
    String paymentMode;
    /**
     * Raw preference strings for the current and previous dues, defaulting to "0". They are parsed
     * again on every recompute, so a non-numeric stored value throws NumberFormatException.
     */
    String remain;
    String previous;
    Button btnPay;
    String chequeNoText,bankNameText;
    String name,address,phone,cust_Type;
    /**
     * Created on the first request and then reused by both makePayment and notFoundUser.
     */
    RequestQueue requestQueue;
    SharedPreferences printRecord, user;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootview = inflater.inflate(R.layout.fragment_complete_payment, container, false);

        // requireNonNull throws if the fragment is not attached to an activity when its view is
        // built.
        printRecord = Objects.requireNonNull(getActivity()).getSharedPreferences("printRecord", Context.MODE_PRIVATE);
        user = getActivity().getSharedPreferences("user", Context.MODE_PRIVATE);
        paymentModeSpinner = rootview.findViewById(R.id.spinner1);
        remain = printRecord.getString("remainpayment", "0");
        previous = printRecord.getString("priviousamount", "0");
        paymentType = printRecord.getString("paymentType", "");

        customerName = rootview.findViewById(R.id.name);
        customerCode = rootview.findViewById(R.id.code);
        customerAddress = rootview.findViewById(R.id.customerAddress);
        customerPhone = rootview.findViewById(R.id.customerPhone);
        customerFloor = rootview.findViewById(R.id.customerFloorNo);
        customerGali = rootview.findViewById(R.id.customerGaliNo);



        /**SET NAME ETC. BY USER DATA----------------------------------------**/
        customerName.setText(printRecord.getString("name",""));
        customerCode.setText(printRecord.getString("CustomerCode",""));
        customerAddress.setText(printRecord.getString("address",""));
        customerPhone.setText(printRecord.getString("phone",""));
        customerFloor.setText(printRecord.getString("floor",""));
        customerGali.setText(printRecord.getString("gali",""));

        editTextPayment = rootview.findViewById(R.id.editTextPayment);
        editTextChequeNo = rootview.findViewById(R.id.editTextAmt);
        editTextBankName = rootview.findViewById(R.id.editTextBankName);
        editTextDiscount = rootview.findViewById(R.id.editTextDiscount);
        linearChequeDetail = rootview.findViewById(R.id.linearChequeDetail);
        linearRenewalDate = rootview.findViewById(R.id.linearRenewalDate);

        textViewPreviousAmount = rootview.findViewById(R.id.textViewPreviousAmount);
        textViewCurrentAmount = rootview.findViewById(R.id.textViewCurrentAmount);
        textViewTotalAmount = rootview.findViewById(R.id.textViewTotalAmount);
        editTextOtherCharges = rootview.findViewById(R.id.editTextOtherCharges);
        editTextRemark = rootview.findViewById(R.id.editTextRemark);
        dateSelect = rootview.findViewById(R.id.dateSelect);
        btnPay = rootview.findViewById(R.id.btnPay);
        // TYPE_NULL keeps the soft keyboard from opening, so the date text is set only by the code
        // and the picker.
        dateSelect.setInputType(InputType.TYPE_NULL);
        dateSelect.requestFocus();

        // Parsing before display normalises the text, so a stored "200" shows as "200.0". The
        // initial total and payment are the two dues summed, for example 300 + 200 = 500.0.
        textViewPreviousAmount.setText(String.valueOf(Float.parseFloat(previous)));
        textViewCurrentAmount.setText(String.valueOf(Float.parseFloat(remain)));
        textViewTotalAmount.setText(String.valueOf(Float.parseFloat( remain) + Float.parseFloat(previous)));
        editTextPayment.setText(String.valueOf(Float.parseFloat( remain) + Float.parseFloat(previous)));

        renewalDateSelect = rootview.findViewById(R.id.renewalDateSelect);
        renewalDateSelect.setInputType(InputType.TYPE_NULL);
        renewalDateSelect.requestFocus();

        String customerType = printRecord.getString("customer_type","");
        // Any customer type containing "Tvcable" hides the renewal date row, and getParams then
        // sends the payment date as RenewalDate.
        if (customerType.contains("Tvcable")){
            linearRenewalDate.setVisibility(View.GONE);
        }else {
            linearRenewalDate.setVisibility(View.VISIBLE);
        }




        // The order of this list matters: the spinner listener treats position 0 as Cash and
        // position 1 as Cheque.
        final List<String> list = new ArrayList<>();
        list.add("Cash");
        list.add("Cheque");

        paymentModeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Stores the selected label for the Pay button check, which compares it with
                // "Cheque".
                paymentMode = parent.getItemAtPosition(position).toString();
                if (position == 0) {
                    linearChequeDetail.setVisibility(View.GONE);
                }
                if (position == 1) {
                    // String.matches takes a regex that must match the whole string, so only a
                    // payment type exactly equal to "Sms" refuses a cheque. The cheque row stays
                    // hidden and the user sees a toast.
                    if (paymentType.matches("Sms")) {
                        linearChequeDetail.setVisibility(View.GONE);
                        Toast.makeText(getActivity(), "Cheque Is Not Valid for Payment", Toast.LENGTH_SHORT).show();

                    } else {
                        linearChequeDetail.setVisibility(View.VISIBLE);
                    }
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, list);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        paymentModeSpinner.setAdapter(dataAdapter);

        // Float.valueOf succeeds here because the field was just filled with a formatted float
        // sum.
        initialAmount = Float.valueOf(editTextPayment.getText().toString());


        editTextOtherCharges.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty field means no charge. Text that cannot be parsed, such as a lone ".",
                // is caught and also counts as 0. Both paths recompute the total, so each
                // keystroke refreshes it.
                String otherChargesText = editTextOtherCharges.getText().toString().trim();
                if (otherChargesText.matches("") || otherChargesText == null) {
                    otherCharges = 0.0f;
                    calculateTotal();
                } else {
                    try {
                        otherCharges = Float.parseFloat(editTextOtherCharges.getText().toString().trim());
                    } catch (NumberFormatException e) {
                        otherCharges = 0.0f;
                    }
                    calculateTotal();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        editTextDiscount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Mirrors the other-charges watcher. Float.valueOf ignores surrounding whitespace,
                // so the untrimmed text parses the same way as trimmed text would.
                String discountText = editTextDiscount.getText().toString().trim();
                if (discountText.matches("") || discountText == null) {
                    discount = 0.0f;
                    calculateTotal();
                } else {
                    try {
                        discount = Float.valueOf(editTextDiscount.getText().toString());
                    } catch (NumberFormatException e) {
                        discount = 0.0f;
                    }
                    calculateTotal();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        // The day-month-year pattern used by both date pickers; the formatter below uses the same
        // pattern for today's date.
        dateFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        long unixTime = System.currentTimeMillis();

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy");

        String date = simpleDateFormat.format(unixTime);

        // Both date fields start at today's date, so a payment can be sent without ever opening
        // the picker.
        dateSelect.setText(date);
        renewalDateSelect.setText(date);


        // Builds the picker that writes into renewalDateSelect and becomes the shared
        // datePickerDialog.
        setRenewalDateField();

        btnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeats the spinner's Sms rule at submit time, because choosing Cheque only
                // hides the cheque row and does not change the selection. paymentMode is set by
                // the spinner's first selection callback.
                if (paymentMode.matches("Cheque") && paymentType.matches("Sms")){
                    Toast.makeText(getActivity(), "Cheque Is Not Valid for Payment", Toast.LENGTH_SHORT).show();

                }else {


                    // The cheque row is visible only for a Cheque selection on a non-Sms customer.
                    // In that case both the cheque number and the bank name must be filled, and
                    // the first empty one gets the error and focus.
                    if (linearChequeDetail.getVisibility() == View.VISIBLE) {
                        chequeNoText = editTextChequeNo.getText().toString().trim();
                        bankNameText = editTextBankName.getText().toString().trim();

                        if (TextUtils.isEmpty(chequeNoText)) {
                            editTextChequeNo.setError("required");
                            editTextChequeNo.requestFocus();
                            return;
                        }
                        if (TextUtils.isEmpty(bankNameText)) {
                            editTextBankName.setError("required");
                            editTextBankName.requestFocus();
                            return;
                        }

                    }

                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle("Confirm Payment...");
                    // The dialog quotes the payment field as it reads now, which may differ from
                    // the displayed total if the user edited it.
                    builder.setMessage("Are you sure you want to Confirm the Payment Amount : Rs." + editTextPayment.getText().toString());
                    builder.setPositiveButton("YES",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {

                                    makePayment();

                                }
                            });
                    builder.setNegativeButton("NO",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {

                                    // declining the payment reports the customer as not found
                                    notFoundUser();

                                }
                            });
                    builder.show();

                }

            }
        });


        return rootview;
    }

    @Override
    public void onClick(View view) {
        // Both fields open the same datePickerDialog. Its callback writes to whichever field the
        // last set*DateField call targeted, not necessarily the field that was tapped.
        if (view == dateSelect) {
            datePickerDialog.show();
        }
        if (view == renewalDateSelect) {
            datePickerDialog.show();
        }

    }

    /**
     * Registers dateSelect for clicks and builds a picker that starts on today and writes the
     * chosen day back into dateSelect. Calling it replaces the renewal picker held in
     * datePickerDialog.
     */
    private void setPaymentDateField() {
        dateSelect.setOnClickListener(this);
        Calendar newCalendar = Calendar.getInstance();
        datePickerDialog = new DatePickerDialog(Objects.requireNonNull(getActivity()), new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                // Calendar months are zero-based, matching the monthOfYear the picker supplies, so
                // no adjustment is needed.
                newDate.set(year, monthOfYear, dayOfMonth);
                dateSelect.setText(dateFormatter.format(newDate.getTime()));
            }

        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Same as setPaymentDateField but targets renewalDateSelect; onCreateView calls it, so after
     * setup the shared picker fills the renewal date.
     */
    private void setRenewalDateField() {
        renewalDateSelect.setOnClickListener(this);
        Calendar newCalendar = Calendar.getInstance();
        datePickerDialog = new DatePickerDialog(Objects.requireNonNull(getActivity()), new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);
                renewalDateSelect.setText(dateFormatter.format(newDate.getTime()));
            }

        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Shows a progress dialog, then posts the form built in getParams. On success it copies the
     * server's receipt fields and the screen's own values into printRecord, which RePrintFragment
     * is opened to show.
     */
    private void makePayment() {
        final ProgressDialog dialog = new ProgressDialog(getContext());
        dialog.setTitle("Please wait");
        dialog.setMessage("sending...");
        dialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.payments.example/api/values/MakePayment", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                dialog.dismiss();
                Log.e("testing", response);

                try {
                    // Any response containing "Payment Failed" counts as a failure. Anything else
                    // is treated as success and parsed as JSON, and a missing key makes getString
                    // throw, which the catch below logs without navigating.
                    if (response.contains("Payment Failed") && !response.matches("")) {
                        Toast.makeText(getActivity(), "Payment Failed", Toast.LENGTH_SHORT).show();

                    } else {
                        Toast.makeText(getActivity(), "Payment Successful", Toast.LENGTH_SHORT).show();
                        JSONObject jsonObject = new JSONObject(response);
                        String id = jsonObject.getString("CUSTOMER_ID");
                        String receiptNo = jsonObject.getString("Reciept_no");
                        String paymentDate = jsonObject.getString("payment_date");

                        // server date is yyyy-MM-dd..., stored as dd-MM-yyyy
                        if (!paymentDate.matches("")) {
                            // substring(0, 10) keeps only the date part. The year-month-day pieces
                            // are then reversed, so a value like Y-M-D becomes D-M-Y. A string
                            // shorter than ten characters throws and lands in the catch.
                            date = paymentDate.substring(0, 10);
                            Log.e("DAte", date);
                            String[] split1 = date.split("-");
                            String day = split1[2];
                            String month = split1[1];
                            String year = split1[0];

                            newDate = day + "-" + month + "-" + year;
                        }

                        String txndate = jsonObject.getString("paymentdate");
                        String cgstAmount = jsonObject.getString("cgst_paidamount");
                        String sgstAmount = jsonObject.getString("sgst_paidamount");
                        String transactionNo = jsonObject.getString("transectionno");
                        String receivedAmount = jsonObject.getString("recievedamount");
                        String remainingAmount = jsonObject.getString("remainpayment");
                        String priviousAmount = jsonObject.getString("priviousamount");
                        String paidamount = jsonObject.getString("paidamount");
                        String basicAmount = jsonObject.getString("paid_amount");
                        String renewalDate = jsonObject.getString("RenewalDate");
                        String expireDate = jsonObject.getString("expire_date");

                        // Converted the same way as the payment date. An empty expire_date leaves
                        // newExpireDate unchanged, and that value is what gets stored below.
                        if (!expireDate.matches("")) {
                            String serverExpireDate = expireDate.substring(0, 10);
                            Log.e("DAte", serverExpireDate);
                            String[] split1 = serverExpireDate.split("-");
                            String day = split1[2];
                            String month = split1[1];
                            String year = split1[0];

                            newExpireDate = day + "-" + month + "-" + year;
                        }

                        String otherCharges = jsonObject.getString("othercharges");
                        String paymentType = jsonObject.getString("paymenttype");
                        String remark = jsonObject.getString("remark");


                        SharedPreferences.Editor editor = printRecord.edit();

                        // Balance is the displayed total minus the amount actually entered. For
                        // example, a total of 530.0 with 500 paid stores 30.0.
                        float balance = Float.parseFloat(textViewTotalAmount.getText().toString()) - Float.parseFloat(editTextPayment.getText().toString().trim());

                        editor.putString("balance", String.valueOf(balance));
                        editor.putString("Reciept_no", receiptNo);
                        editor.putString("transectionno", transactionNo);
                        editor.putString("payment_date", newDate);
                        editor.putString("paymentdate", txndate);
                        editor.putString("basicAmount", paidamount);
                        editor.putString("cgst_paidamount", cgstAmount);
                        editor.putString("sgst_paidamount", sgstAmount);
                        editor.putString("totalAmount", textViewTotalAmount.getText().toString().trim());
                        editor.putString("paidAmount", editTextPayment.getText().toString());
                        editor.putString("otherCharges", editTextOtherCharges.getText().toString());
                        editor.putString("discount", editTextDiscount.getText().toString());
                        editor.putString("chequeNo", editTextChequeNo.getText().toString().trim());
                        editor.putString("bankName", editTextBankName.getText().toString().trim());
                        editor.putString("remark", editTextRemark.getText().toString().trim());
                        // Overwrites the "paymentType" key read in onCreateView with the spinner
                        // label ("Cash" or "Cheque"), so a later visit to this screen sees that
                        // label there.
                        editor.putString("paymentType", String.valueOf(paymentModeSpinner.getSelectedItem()));
                        editor.putString("RenewalDate", renewalDate);
                        editor.putString("expire_date", newExpireDate);
                        editor.putString("paid_amount", basicAmount);
                        // apply writes asynchronously. The in-memory preferences already hold the
                        // new values, so RePrintFragment can read them right away.
                        editor.apply();
                        // Sets the activity's static navigation index before swapping fragments,
                        // so it is already updated when the new fragment appears.
                        FieldBoyActivity.navItemIndex = 5;
                        updateFragment(new RePrintFragment());

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dialog.dismiss();
                Toast.makeText(getActivity(), "Server Error! Try Again.", Toast.LENGTH_LONG).show();

            }
        }) {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<>();

                Log.e("texdhfg",printRecord.getString("CUSTOMER_ID", ""));

                // Without a saved CUSTOMER_ID an empty map is returned, and the POST carries no
                // form fields.
                if (!printRecord.getString("CUSTOMER_ID", "").matches("")) {
                    params.put("CUSTOMER_ID", printRecord.getString("CUSTOMER_ID", ""));
                    params.put("othercharges", editTextOtherCharges.getText().toString());
                    params.put("discount", editTextDiscount.getText().toString());
                    params.put("recievedamount", editTextPayment.getText().toString());
                    params.put("paymenttype", String.valueOf(paymentModeSpinner.getSelectedItem()));
                    params.put("totalpayment", textViewTotalAmount.getText().toString());
                    params.put("paymentdate", dateSelect.getText().toString());
                    // A hidden renewal row, as for Tvcable customers, sends the payment date as
                    // the renewal date.
                    if (linearRenewalDate.getVisibility() == View.GONE) {
                        params.put("RenewalDate", dateSelect.getText().toString());
                    } else {
                        params.put("RenewalDate", renewalDateSelect.getText().toString());
                    }
                    chequeNoText = editTextChequeNo.getText().toString().trim();
                    bankNameText = editTextBankName.getText().toString().trim();

                    // Whether cheque details are sent depends only on the cheque-number text, not
                    // on the selected mode. Text typed into the row before it was hidden is still
                    // sent.
                    if (chequeNoText.matches("") || chequeNoText == null) {
                        params.put("transectionno", "");
                        params.put("bankname", "");
                    } else {
                        params.put("transectionno", chequeNoText);
                        params.put("bankname", bankNameText);
                    }
                    params.put("remark", editTextRemark.getText().toString());
                    params.put("App_transectionno", "");

                    params.put("user_type", "fieldboy");
                    params.put("fieldboy_id", user.getString("fieldboyId",""));

                    Log.e("CUSTOMER_ID", printRecord.getString("CUSTOMER_ID", ""));
                    Log.e("othercharges", editTextOtherCharges.getText().toString());
                    Log.e("discount", editTextDiscount.getText().toString());
                    Log.e("recievedamount", editTextPayment.getText().toString());
                    Log.e("paymenttype", String.valueOf(paymentModeSpinner.getSelectedItem()));
                    Log.e("totalpayment", textViewTotalAmount.getText().toString());
                    Log.e("paymentdate", dateSelect.getText().toString());


                    if (linearRenewalDate.getVisibility() == View.GONE) {
                        Log.e("RenewalDate", dateSelect.getText().toString());
                    } else {
                        Log.e("RenewalDate", renewalDateSelect.getText().toString());
                    }

                    chequeNoText = editTextChequeNo.getText().toString().trim();
                    bankNameText = editTextBankName.getText().toString().trim();

                    if (chequeNoText.matches("") || chequeNoText == null) {
                        Log.e("transectionno", "");
                        Log.e("bankname", "");
                    } else {
                        Log.e("transectionno", chequeNoText);
                        Log.e("bankname", bankNameText);
                    }
                    Log.e("remark", editTextRemark.getText().toString());
                    Log.e("App_transectionno", "");
                    Log.e("user_type", "fieldboy");
                    Log.e("fieldboy_id", user.getString("fieldboyId",""));

                }
                return params;
            }
        };
        // The queue is built once from the fragment's context and then shared with notFoundUser;
        // requireNonNull throws if the fragment has been detached.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue((Objects.requireNonNull(getContext())));
        // no retry: a resent request would record the payment or the visit twice
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    /**
     * Rebuilds the total from the stored dues instead of adjusting the current text, so repeated
     * edits never accumulate. For example, 300 + 200 + 50 other charges − 20 discount gives
     * "530.0". Writing the same value into the payment field replaces any amount the user typed.
     */
    public void calculateTotal() {
        String total =String.valueOf(Float.parseFloat( remain) + Float.parseFloat(previous) + otherCharges - discount);
        textViewTotalAmount.setText(total);
        editTextPayment.setText(total);
    }

    /**
     * Replaces whatever fragment is shown in R.id.container. commit runs asynchronously, and it
     * needs the fragment to still be attached because getActivity must not be null.
     */
    public void updateFragment(Fragment fragment_name) {
        FragmentTransaction fragmentTransaction = Objects.requireNonNull(getActivity()).getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.container, fragment_name);
        fragmentTransaction.commit();
    }

    /**
     * Sends only the saved CUSTOMER_ID, with an empty value if none is stored. A response
     * containing "Success" is shown as a toast and returns to the dashboard; any other text keeps
     * the user on this screen.
     */
    private void notFoundUser() {
        final ProgressDialog dialog = new ProgressDialog(getContext());
        dialog.setTitle("Please wait");
        dialog.setMessage("sending...");
        dialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.payments.example/api/values/NotFoundUser", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                dialog.dismiss();
                Log.e("testing", response);

                try {
                    if (response.contains("Success") ) {
                        Toast.makeText(getActivity(), response, Toast.LENGTH_SHORT).show();
                        // Resets the activity's static navigation index before switching, as the
                        // payment path does with its own index.
                        FieldBoyActivity.navItemIndex = 0;
                        updateFragment(new DashBoardFragment());
                    } else {
                        Toast.makeText(getActivity(), "Try Again!", Toast.LENGTH_SHORT).show();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dialog.dismiss();
                Toast.makeText(getActivity(), "Server Error! Try Again.", Toast.LENGTH_LONG).show();

            }
        }) {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<>();


                    params.put("CUSTOMER_ID", printRecord.getString("CUSTOMER_ID", ""));

                return params;
            }
        };
        if (requestQueue == null) requestQueue = Volley.newRequestQueue((Objects.requireNonNull(getContext())));
        // no retry: a resent request would record the payment or the visit twice
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hands the fragment's queue to FormPost.release; the queue is still null if no request
        // was ever sent.
        FormPost.release(requestQueue);
    }
}
