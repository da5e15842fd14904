/*
 * Shows a field collector's collection totals for a date range and can print them. Choosing a from
 * or to date updates the calendars, then updateLabel rewrites the labels and the server-format
 * strings, then getData posts those strings with the stored fieldboyId. The JSON reply fills the
 * count and amount TextViews. Print reads those same on-screen values and sends them, with header
 * and user details, to the Bluetooth printer held by FieldBoyActivity, then returns to the
 * dashboard; cancel returns there directly. The request queue is created lazily by getData and
 * handed to FormPost.release in onDestroy.
 */
package com.lansalio.teamroserise.fieldboyfragment;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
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
import com.lansalio.teamroserise.bluetoothconnection.AEMPrinter;
import com.lansalio.teamrrsoft.R;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public class TerminalReportFragment extends Fragment {
    /**
     * All of these are bound in initViews; print and cancel are TextViews used as buttons.
     */
    TextView fromDate,toDate,custCount,cashCount,chequeCount,onlineCount,cashAmount,chequeAmount,onlineAmount,print,cancel;
    Calendar fromCalendar,toCalendar;
    SharedPreferences user;
    /**
     * fromDateText and toDateText hold yyyy-MM-dd strings for the request and are only written by
     * updateLabel.
     */
    String fromDateText,toDateText,versionName;
    /**
     * Null until the first getData call, then reused for every later request from this fragment.
     */
    RequestQueue requestQueue;
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_terminal_report, container, false);
        versionName = "1.1.2";
        Log.e("name",versionName);
        initViews(view);
        // The "user" preferences supply fieldboyId for the request and both fieldboyId and name
        // for the printout.
        user = getContext().getSharedPreferences("user", Context.MODE_PRIVATE);
        // Both calendars start at the current moment, so the first report covers today for both
        // ends of the range.
        fromCalendar = Calendar.getInstance();
        toCalendar = Calendar.getInstance();
        DatePickerDialog.OnDateSetListener fromDateListener=new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // The picker's month is zero-based like Calendar.MONTH, so it is stored without
                // adjustment.
                fromCalendar.set(Calendar.YEAR, year);
                fromCalendar.set(Calendar.MONTH, month);
                fromCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                // updateLabel must run before getData, because the request parameters read the
                // strings it sets.
                updateLabel();
                // Refetches on every date change without the isOnline check used on first load; a
                // network failure shows the error listener's toast instead.
                getData();
            }
        };
        DatePickerDialog.OnDateSetListener toDateListener=new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                toCalendar.set(Calendar.YEAR, year);
                toCalendar.set(Calendar.MONTH, month);
                toCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabel();
                getData();
            }
        };
        fromDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog opens on the date currently held in the calendar.
                new DatePickerDialog(getContext(), fromDateListener, fromCalendar
                        .get(Calendar.YEAR), fromCalendar.get(Calendar.MONTH),
                        fromCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        toDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new DatePickerDialog(getContext(), toDateListener, toCalendar
                        .get(Calendar.YEAR), toCalendar.get(Calendar.MONTH),
                        toCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        // Runs before the first getData so fromDateText and toDateText are set and not null when
        // the parameters are built.
        updateLabel();
        if(isOnline()) getData();
        else  {
            Toast.makeText(getContext(),"Please Check Network Connection.",Toast.LENGTH_SHORT).show();
        }
        print.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                printReport();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets FieldBoyActivity's static navItemIndex to 0 before showing the dashboard,
                // as a successful print also does.
                FieldBoyActivity.navItemIndex = 0;
                updateFragment(new DashBoardFragment());
            }
        });
        return view;
    }
    private void initViews(View v){
        fromDate = v.findViewById(R.id.fromDate);
        toDate = v.findViewById(R.id.toDate);
        custCount =v.findViewById(R.id.custCount);
        cashCount =v.findViewById(R.id.cashCount);
        chequeCount=v.findViewById(R.id.chequeCount);
        onlineCount = v.findViewById(R.id.onlineCount);
        cashAmount =v.findViewById(R.id.cashAmount);
        chequeAmount=v.findViewById(R.id.chequeAmount);
        onlineAmount = v.findViewById(R.id.onlineAmount);
        print = v.findViewById(R.id.print);
        cancel = v.findViewById(R.id.cancel);
    }
    private void updateLabel() {
        // Labels use two-digit day/month/year. The server strings use a four-digit year first.
        // Locale.US keeps the digits ASCII whatever the device locale.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yy", Locale.US);
        fromDate.setText(simpleDateFormat.format(fromCalendar.getTime()));
        toDate.setText(simpleDateFormat.format(toCalendar.getTime()));
        SimpleDateFormat serverDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        fromDateText = serverDateFormat.format(fromCalendar.getTime());
        toDateText = serverDateFormat.format(toCalendar.getTime());
    }
    protected boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager)getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        // requireNonNull throws if there is no ConnectivityManager. getActiveNetworkInfo returns
        // null with no active network, which yields false.
        NetworkInfo netInfo = Objects.requireNonNull(cm).getActiveNetworkInfo();
        // A connection still being set up counts as online.
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }
    private void getData() {
        // The dialog is dismissed in both the success and the error listener.
        final ProgressDialog dialog = new ProgressDialog(getContext());
        dialog.setTitle("Please wait");
        dialog.setMessage("searching...");
        dialog.show();
        // A POST whose form body comes from getParams below; the reply is handled as raw text.
        StringRequest myStringRequest =new StringRequest(Request.Method.POST,"https://api.vendor.example/api/values/TerminalReportFieldBoy",new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                dialog.dismiss();

                Log.e("testing",response);
                try {
                    // The reply must be a JSON array. Each element's seven values overwrite the
                    // same TextViews, so with several rows the last row's values remain, and an
                    // empty array leaves the previous values shown. Every key is read before any
                    // setText, so a row missing a key throws before changing anything.
                    JSONArray ja = new JSONArray(response);
                    for(int i=0; i<ja.length(); i++) {
                        JSONObject jo = ja.getJSONObject(i);
                        String customerCount = jo.getString("Customer_Count");
                        String cashCountText = jo.getString("Cash_Count");
                        String chequeCountText = jo.getString("Cheque_Count");
                        String onlineCountText = jo.getString("Online_Count");
                        String cashAmountText = jo.getString("Cash_Amount");
                        String chequeAmountText = jo.getString("Cheque_Amount");
                        String onlineAmountText = jo.getString("Online_Amount");
                        custCount.setText(customerCount);
                        cashCount.setText(cashCountText);
                        chequeCount.setText(chequeCountText);
                        onlineCount.setText(onlineCountText);
                        cashAmount.setText(cashAmountText);
                        chequeAmount.setText(chequeAmountText);
                        onlineAmount.setText(onlineAmountText);

                    }
                }
                catch (Exception e){e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dialog.dismiss();
                // Shown for any Volley failure, including a timeout after the retries run out.
                Toast.makeText(getActivity(),"Server Error! Try Again.",Toast.LENGTH_LONG).show();
            }
        })
        {
            @Override
            protected Map<String, String> getParams() {
                Map<String,String> params=new HashMap<>();
                // Sends an empty id if no fieldboyId has been stored.
                params.put("Fieldboy_id",user.getString("fieldboyId",""));
                // Volley calls getParams when it builds the body, so the date strings are read at
                // that point rather than when the request is created.
                params.put("fromdate",fromDateText);
                params.put("todate",toDateText);
                return params;            }
        };
        // One queue per fragment instance, created on first use.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(Objects.requireNonNull(getContext()));
        // Sets Volley's default timeout, retry count and backoff explicitly.
        myStringRequest.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS,DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(myStringRequest);
    }

    public void printReport() {
        // A null printer from the shared device means no printer connection, so the method stops
        // after the toast.
        AEMPrinter aemPrinter = FieldBoyActivity.m_AemScrybeDevice.getAemPrinter();
        if(aemPrinter==null){
            Toast.makeText(getContext(),"Printer not connected",Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            aemPrinter.setFontSize((byte) 3);
            aemPrinter.print("         Terminal Report ");
            aemPrinter.print("-- -- -- -- -- -- -- -- -- -- --");
            aemPrinter.setFontType((byte) 8);
            aemPrinter.print("         Example Network Services");
            aemPrinter.print("-- -- -- -- -- -- -- -- -- -- --");
            String dateTime = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss",
                    Locale.getDefault()).format(new Date());
            aemPrinter.setFontType((byte) 6);
            aemPrinter.print("12 Sample Street,Example Town\n" +
                    "Sample City-000000\n" +
                    "GSTIN : 00AAAAA0000A0ZA\n"+
                    "Printed By : "+user.getString("fieldboyId","")+"("+user.getString("name","")+")\n"+
                    "Print Time : "+dateTime);
            aemPrinter.print("-- -- -- -- -- -- -- -- -- -- --");
            aemPrinter.setFontType((byte) 6);
            // Prints the on-screen text rather than fetching again, so the figures are whatever
            // the last response displayed. The dates are the dd/MM/yy labels.
            aemPrinter.print("From Date           : "+fromDate.getText().toString()+"\n"+
                    "To Date             : "+toDate.getText().toString()+"\n"+
                    "Customer_Count      : "+custCount.getText().toString()+"\n"+
                    "Cash_Count          : "+cashCount.getText().toString()+"\n"+
                    "Cheque_Count        : "+chequeCount.getText().toString()+"\n"+
                    "Online_Count        : "+onlineCount.getText().toString()+"\n"+
                    "Cash_Amount         : "+cashAmount.getText().toString()+"\n"+
                    "Cheque_Amount       : "+chequeAmount.getText().toString()+"\n"
                    +"Online_Amount       : "+onlineAmount.getText().toString());
            aemPrinter.print("-- -- -- -- -- -- -- -- -- -- --");
            aemPrinter.setFontSize((byte) 3);
            // The trailing newlines print blank lines after the footer.
            aemPrinter.print("   Powered by : www.vendor.example\n"+
                    "          version "+versionName+"\n"
                    +"\n\n" +
                    "\n\n\n");
            // The dashboard is shown only after every print call succeeds. An IOException leaves
            // the user on this screen.
            FieldBoyActivity.navItemIndex = 0;
            updateFragment(new DashBoardFragment());
        } catch (IOException e) {
            // String.valueOf turns a null message into "null", which falls through to the generic
            // "Printing failed" toast.
            if(String.valueOf(e.getMessage()).contains("socket closed")){
                Toast.makeText(getActivity(),"Printer not connected",Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getActivity(),"Printing failed",Toast.LENGTH_SHORT).show();
            }
        }
    }
    /**
     * Same container swap as the search screen, with no back-stack entry.
     */
    public void updateFragment(Fragment fragment){
        FragmentTransaction fragt =getActivity().getSupportFragmentManager().beginTransaction();
        fragt.replace(R.id.container, fragment);
        fragt.commit();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The queue passed here is null if getData never ran.
        FormPost.release(requestQueue);
    }
}
