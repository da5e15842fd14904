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
    TextView fromDate,toDate,custCount,cashCount,chequeCount,onlineCount,cashAmount,chequeAmount,onlineAmount,print,cancel;
    Calendar myCalendar1,myCalendar2;
    SharedPreferences user;
    String fromDateText,toDateText,versionName;
    RequestQueue requestQueue;
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_terminal_report, container, false);
        versionName = "1.1.2";
        Log.e("name",versionName);
        initViews(view);
        user = getContext().getSharedPreferences("user", Context.MODE_PRIVATE);
        myCalendar1 = Calendar.getInstance();
        myCalendar2 = Calendar.getInstance();
        DatePickerDialog.OnDateSetListener datePic1=new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                myCalendar1.set(Calendar.YEAR, year);
                myCalendar1.set(Calendar.MONTH, month);
                myCalendar1.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabel();
                getData();
            }
        };
        DatePickerDialog.OnDateSetListener datePic2=new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                myCalendar2.set(Calendar.YEAR, year);
                myCalendar2.set(Calendar.MONTH, month);
                myCalendar2.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabel();
                getData();
            }
        };
        fromDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new DatePickerDialog(getContext(), datePic1, myCalendar1
                        .get(Calendar.YEAR), myCalendar1.get(Calendar.MONTH),
                        myCalendar1.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        toDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new DatePickerDialog(getContext(), datePic2, myCalendar2
                        .get(Calendar.YEAR), myCalendar2.get(Calendar.MONTH),
                        myCalendar2.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        updateLabel();
        if(isOnline()) getData();
        else  {
            Toast.makeText(getContext(),"Please Check Network Connection.",Toast.LENGTH_SHORT).show();
        }
        print.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                testPrint();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yy", Locale.US);
        fromDate.setText(simpleDateFormat.format(myCalendar1.getTime()));
        toDate.setText(simpleDateFormat.format(myCalendar2.getTime()));
        SimpleDateFormat serverDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        fromDateText = serverDateFormat.format(myCalendar1.getTime());
        toDateText = serverDateFormat.format(myCalendar2.getTime());
    }
    protected boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager)getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = Objects.requireNonNull(cm).getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }
    private void getData() {
        final ProgressDialog dialog = new ProgressDialog(getContext());
        dialog.setTitle("Please wait");
        dialog.setMessage("searching...");
        dialog.show();
        StringRequest myStringRequest =new StringRequest(Request.Method.POST,"https://api.vendor.example/api/values/TerminalReportFieldBoy",new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                dialog.dismiss();

                Log.e("testing",response);
                try {
                    JSONArray ja = new JSONArray(response);
                    for(int i=0; i<ja.length(); i++) {
                        JSONObject jo = ja.getJSONObject(i);
                        String customerCount = jo.getString("Customer_Count");
                        String cCount = jo.getString("Cash_Count");
                        String chequeCount = jo.getString("Cheque_Count");
                        String onlineCount = jo.getString("Online_Count");
                        String cAmount = jo.getString("Cash_Amount");
                        String checkAmount = jo.getString("Cheque_Amount");
                        String onlineAmount = jo.getString("Online_Amount");
                        custCount.setText(customerCount);
                        cashCount.setText(cCount);
                        TerminalReportFragment.this.chequeCount.setText(chequeCount);
                        TerminalReportFragment.this.onlineCount.setText(onlineCount);
                        cashAmount.setText(cAmount);
                        TerminalReportFragment.this.chequeAmount.setText(checkAmount);
                        TerminalReportFragment.this.onlineAmount.setText(onlineAmount);

                    }
                }
                catch (Exception e){e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dialog.dismiss();
                Toast.makeText(getActivity(),"Server Error! Try Again.",Toast.LENGTH_LONG).show();
            }
        })
        {
            @Override
            protected Map<String, String> getParams() {
                Map<String,String> MyData=new HashMap<>();
                MyData.put("Fieldboy_id",user.getString("fieldboyId",""));
                MyData.put("fromdate",fromDateText);
                MyData.put("todate",toDateText);
                return MyData;            }
        };
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(Objects.requireNonNull(getContext()));
        myStringRequest.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS,DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(myStringRequest);
    }

    public void testPrint() {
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
            aemPrinter.print("   Powered by : www.vendor.example\n"+
                    "          version "+versionName+"\n"
                    +"\n\n" +
                    "\n\n\n");
            FieldBoyActivity.navItemIndex = 0;
            updateFragment(new DashBoardFragment());
        } catch (IOException e) {
            if(String.valueOf(e.getMessage()).contains("socket closed")){
                Toast.makeText(getActivity(),"Printer not connected",Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getActivity(),"Printing failed",Toast.LENGTH_SHORT).show();
            }
        }
    }
    public void updateFragment(Fragment fragment){
        FragmentTransaction fragt =getActivity().getSupportFragmentManager().beginTransaction();
        fragt.replace(R.id.container, fragment);
        fragt.commit();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        FormPost.release(requestQueue);
    }
}
