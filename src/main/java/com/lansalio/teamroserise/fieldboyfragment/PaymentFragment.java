/*
 * Lets a field user search customers on the server and start a payment for the one they pick. The
 * search button checks the query text and the network state, then searchCustomer posts the chosen
 * column, the query and the connection type, and fills listSearch from the JSON array that comes
 * back. Tapping a result row copies that customer's details into the "printRecord" preferences and
 * calls sendCustomerId, whose reply adds the current and previous amounts to the same preferences
 * before the screen is replaced by CompletePaymentFragment. Both requests share one lazily created
 * Volley queue, which onDestroy passes to FormPost.release.
 */
package com.lansalio.teamroserise.fieldboyfragment;

import static android.content.Context.CONNECTIVITY_SERVICE;
import static android.content.Context.MODE_PRIVATE;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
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
import com.lansalio.teamroserise.adapters.SearchAdapter;
import com.lansalio.teamroserise.interfaces.RecyclerViewItemClickListener;
import com.lansalio.teamroserise.models.CustomerDetail;
import com.lansalio.teamrrsoft.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public class PaymentFragment extends Fragment {

    Spinner columnSpinner,connectionTypeSpinner;
    /**
     * searchColumn and connectionType hold the server-side values picked through the two spinners
     * and are read each time a search request is built.
     */
    String searchColumn,item,connectionType;
    Button search;
    RecyclerView.LayoutManager mLayoutManager;
    RecyclerView recyclerView;
    SearchAdapter mAdapter;
    /**
     * Cleared and refilled by each search reply and indexed by the tapped row position, so its
     * order must match the rows the adapter shows.
     */
    private ArrayList<CustomerDetail> listSearch;
    /**
     * Created by whichever of searchCustomer or sendCustomerId runs first, then reused by both.
     */
    RequestQueue requestQueue;
    /**
     * Scratch values for the JSON row being parsed in searchCustomer; each loop pass overwrites
     * them before building a CustomerDetail.
     */
    String customerid, customercode, name, address, phone,floor,gali,customer_type,companyname,package_name,customerinternet_code,payment_type;
    /**
     * Set from the tapped customer just before sendCustomerId runs; sendId is what that request
     * posts as CUSTOMER_ID.
     */
    String sendId,sendCode,sendName,sendAddress,sendPhone;
    CustomerDetail customerDetail;
    EditText searchBy;
    /**
     * The same "printRecord" file RePrintFragment reads, so the keys written here must match the
     * keys read there.
     */
    SharedPreferences printRecord;
    /**
     * Shown in place of the list when a search returns an empty array.
     */
    TextView textViewData;

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_payment, container, false);
        printRecord=Objects.requireNonNull(getActivity()).getSharedPreferences("printRecord",MODE_PRIVATE);
        columnSpinner=view.findViewById(R.id.spinner);
        connectionTypeSpinner=view.findViewById(R.id.spinner1);
        search=view.findViewById(R.id.buttonSearch);
        searchBy=view.findViewById(R.id.searchBy);
        textViewData=view.findViewById(R.id.textViewData);
        textViewData.setVisibility(View.GONE);

        List<String> categories = new ArrayList<>();
        categories.add("Name");
        categories.add("Code");
        categories.add("Mobile No");
        categories.add("Card No");
        columnSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // On selecting a spinner item
                item = parent.getItemAtPosition(position).toString();

                // The position order must match the categories list above (Name, Code, Mobile No,
                // Card No). The value becomes COL_CUSTOMER in the search request. Until the
                // spinner reports a selection, searchColumn is null and is sent as the text
                // "null".
                if(position==0){
                    searchColumn="name";
                }
                if(position==1){
                    searchColumn="CustomerCode";
                }
                if(position==2){
                    searchColumn="phone";
                }
                if(position==3){
                    searchColumn="box_no";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(Objects.requireNonNull(getActivity()), android.R.layout.simple_spinner_item, categories);

        // Drop down layout style - list view with radio button
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // attaching data adapter to spinner
        columnSpinner.setAdapter(dataAdapter);

        List<String> connectionTypes = new ArrayList<>();
        connectionTypes.add("TV Cable");
        connectionTypes.add("Broadband");
        // connectionType stays null until this spinner reports a selection, so a search sent
        // earlier carries the text "null" as customerType.
        connectionTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // On selecting a spinner item
                item = parent.getItemAtPosition(position).toString();

                // The position order must match connectionTypes (TV Cable, Broadband). The value is
                // sent as customerType.
                if(position==0){
                    connectionType="tvcable";
                }
                if(position==1){
                    connectionType="internet";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        // Creating adapter for spinner
        ArrayAdapter<String> connectionTypeAdapter = new ArrayAdapter<>(Objects.requireNonNull(getActivity()), android.R.layout.simple_spinner_item, connectionTypes);

        // Drop down layout style - list view with radio button
        connectionTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // attaching data adapter to spinner
        connectionTypeSpinner.setAdapter(connectionTypeAdapter);

        // Must exist before the adapter is built with it and before any tap or reply touches it.
        listSearch=new ArrayList<>();
        recyclerView=view.findViewById(R.id.searchRecyclerView);
        recyclerView.setHasFixedSize(true);
        mLayoutManager=new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new SearchAdapter(PaymentFragment.this.getContext(), listSearch);
        mAdapter.setRecyclerViewItemClickListener(new RecyclerViewItemClickListener() {
            @Override
            public void OnRecyclerViewItemClick(View view, int position) {

                // position indexes listSearch directly, so a tap resolves against the list as last
                // filled by searchCustomer.
                customerDetail=listSearch.get(position);
                // Stores every customer field the later payment and receipt screens read; apply
                // writes to disk in the background, but later reads see the new values at once.
                SharedPreferences.Editor editor=printRecord.edit();
                editor.putString("name",customerDetail.getCustomerName());
                editor.putString("phone",customerDetail.getCustomerPhone());
                editor.putString("address",customerDetail.getCustomerAddress());
                editor.putString("customer_type",customerDetail.getCustomer_type());
                editor.putString("CUSTOMER_ID",customerDetail.getCustomerID());
                editor.putString("CustomerCode",customerDetail.getCustomerCode());
                editor.putString("floor",customerDetail.getFloor());
                editor.putString("gali",customerDetail.getGali());
                editor.putString("companyName",customerDetail.getCompanyname());
                editor.putString("packageName",customerDetail.getPackage_name());
                editor.putString("customerinternet_code",customerDetail.getCustomerinternet_code());
                editor.putString("paymentType",customerDetail.getPaymentType());
                editor.apply();

                sendId=customerDetail.getCustomerID();
                sendName=customerDetail.getCustomerName();
                sendAddress=customerDetail.getCustomerAddress();
                sendCode=customerDetail.getCustomerCode();
                sendPhone=customerDetail.getCustomerPhone();
                // Only queues the amount request and returns, so the next line runs before any
                // reply arrives.
                sendCustomerId();

                // Set right after the request is queued, not when CompletePaymentFragment is
                // shown, and set even if that request fails.
                FieldBoyActivity.navItemIndex=15;

            }
        });
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only the exact empty string is rejected; a query of "  " passes here and is
                // trimmed to "" when sent as SEARCH_CUSTOMER.
                if(searchBy.getText().toString().equals("")){
                    Toast.makeText(getActivity(), "Please type Person Detail which you want to Search", Toast.LENGTH_SHORT).show();
                }else {

                    // While offline no request is sent and the list keeps its previous rows.
                    if(isOnline()) {
                        recyclerView.setVisibility(View.VISIBLE);
                        searchCustomer();
                    }
                    else {
                        Toast.makeText(getActivity(), "Please Check Network Connection", Toast.LENGTH_SHORT).show();
                    }

                }
            }
        });
        recyclerView.setAdapter(mAdapter);
        return view;
    }

    /**
     * Returns false when there is no active network, otherwise whether it is connected or
     * connecting; requireNonNull throws if the connectivity service is absent.
     */
    protected boolean isOnline() {

        ConnectivityManager cm=(ConnectivityManager) getActivity().getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = Objects.requireNonNull(cm).getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();

    }

    /**
     * Shows a progress dialog, posts the search and rebuilds listSearch from the reply; the
     * success and error listeners each dismiss the dialog.
     */
    private void searchCustomer() {

        final ProgressDialog pd = new ProgressDialog(getContext());
        pd.setTitle("Please wait");
        pd.setMessage("searching...");
        pd.show();

        //our string request
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.vendor.example/api/values/CustomerSearch",

                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        //we got response
                        pd.dismiss();
                        // Cleared before parsing, so a reply that fails midway leaves only the
                        // rows added before the failure, and a reply that is not a JSON array
                        // leaves the list empty; in both cases the adapter is not notified.
                        listSearch.clear();

                        Log.e("testing", s);
                        try {
                            JSONArray customer = new JSONArray(s);
                            for (int i = 0; i < customer.length(); i++) {
                                JSONObject jsonObject = customer.getJSONObject(i);

                                // getString throws for a missing key, which ends the whole loop
                                // through the catch below.
                                customerid = jsonObject.getString("CUSTOMER_ID");
                                customercode = jsonObject.getString("CustomerCode");
                                name = jsonObject.getString("name");
                                address=jsonObject.getString("address");
                                phone=jsonObject.getString("phone");
                                // The floor value is read from the key "flour" in the reply.
                                floor=jsonObject.getString("flour");
                                gali=jsonObject.getString("gali");
                                customer_type=jsonObject.getString("customer_type");
                                companyname=jsonObject.getString("companyname");
                                package_name=jsonObject.getString("package_name");
                                customerinternet_code=jsonObject.getString("customerinternet_code");
                                payment_type=jsonObject.getString("payment_type");
                                CustomerDetail customerdetail = new CustomerDetail(customerid, name,customercode,address,phone,floor,gali,customer_type,companyname,package_name,customerinternet_code,payment_type);
                                listSearch.add(customerdetail);
                            }
                            // An empty array swaps the list for textViewData and any rows swap
                            // them back, so after a parsed reply exactly one of the two is
                            // visible.
                            if(listSearch.size()==0){
                                recyclerView.setVisibility(View.GONE);
                                textViewData.setVisibility(View.VISIBLE);
                            }
                            else {
                                recyclerView.setVisibility(View.VISIBLE);
                                textViewData.setVisibility(View.GONE);
                            }

                            // Reached only after the whole array parsed, so the rows are redrawn
                            // from a complete listSearch.
                            mAdapter.notifyDataSetChanged();


                        } catch (Exception e) {
                            // Parse errors are only printed; the user sees no message, and the
                            // dialog was already dismissed.
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        //displaying the error in toast if occurrs
                        pd.dismiss();
                        // Network, timeout and HTTP errors all end here with one generic message;
                        // listSearch keeps its previous rows.
                        Toast.makeText(getActivity(), "Server Error! Try Again.", Toast.LENGTH_LONG).show();
                    }
                }) {
            // Volley calls this when it builds the form body, so the spinner values and query text
            // are read at send time, not when searchCustomer ran.
            @Override
            protected Map<String, String> getParams() {
                //creating parameters for the post request
                Map<String, String> params = new HashMap<>();
                //adding parmeters to the request
                params.put("COL_CUSTOMER", String.valueOf(searchColumn));
                // Trimmed before sending, so "  abc " goes out as "abc".
                params.put("SEARCH_CUSTOMER", searchBy.getText().toString().trim());
                params.put("customerType", String.valueOf(connectionType));
                return params;
            }
        };

        //adding the string request to request queue
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(Objects.requireNonNull(this.getContext()));
        // Default Volley timeout, retry count and backoff; a retry sends the same POST again.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    /**
     * Posts the tapped customer's id and, for each element of the reply array, stores
     * currentamount as remainpayment and priviousamount under its own name, then replaces the
     * container with CompletePaymentFragment. An empty array stores nothing and leaves this screen
     * showing.
     */
    public void sendCustomerId(){

        final ProgressDialog pd = new ProgressDialog(getContext());
        pd.setTitle("Please wait");
        pd.setMessage("searching...");
        pd.show();

        //our string request
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.vendor.example/api/values/CustomerPaymentDetail",

                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        //we got response
                        pd.dismiss();


                        Log.e("testing", s);
                        try {
                            JSONArray searchData = new JSONArray(s);
                            for (int i = 0; i < searchData.length(); i++) {
                                JSONObject jsonObject = searchData.getJSONObject(i);

                                // Both keys must be present; a missing one throws, skipping the
                                // store and the screen change for that element and any after it.
                                String currentAmount=jsonObject.getString("currentamount");
                                String previousAmount=jsonObject.getString("priviousamount");
                                // A response still pending when this screen is destroyed is
                                // cancelled in onDestroy, so the fragment is attached here.
                                FragmentTransaction ft = Objects.requireNonNull(getActivity()).getSupportFragmentManager().beginTransaction();
                                // The amounts are saved before the transaction is committed, so
                                // the next screen can read them from printRecord.
                                SharedPreferences.Editor editor=printRecord.edit();
                                editor.putString("remainpayment",currentAmount);
                                editor.putString("priviousamount",previousAmount);
                                editor.apply();

                                ft.replace(R.id.container,new CompletePaymentFragment());
                                ft.commit();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        //displaying the error in toast if occurrs
                        pd.dismiss();
                        // As in searchCustomer, a failure only shows a toast; the customer details
                        // saved on the tap stay in printRecord.
                        Toast.makeText(getActivity(), "Server Error! Try Again.", Toast.LENGTH_LONG).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                //creating parameters for the post request
                Map<String, String> params = new HashMap<>();
                //adding parmeters to the request
                params.put("CUSTOMER_ID", String.valueOf(sendId));
                return params;
            }
        };

        //adding the string request to request queue
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(Objects.requireNonNull(this.getContext()));
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);

    }

    @Override
    public void onDestroy() {
        // requestQueue is still null here if this screen never sent a request.
        super.onDestroy();
        FormPost.release(requestQueue);
    }
}
