/*
 * Lists payments for the field boy ID stored in the "user" preferences. When the view is built and
 * a network is found, it POSTs that ID to the FieldBoyPaymentHistory endpoint and converts the
 * JSON array reply into TransactionDetail rows. The listTransaction object given to
 * LastTransactionAdapter is cleared and refilled in the response callback, followed by a single
 * notifyDataSetChanged. Volley's default timeout and retry settings apply here, and the lazily
 * built queue goes to FormPost.release when the fragment is destroyed.
 */
package com.lansalio.teamroserise.fieldboyfragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.lansalio.teamroserise.adapters.LastTransactionAdapter;
import com.lansalio.teamroserise.models.TransactionDetail;
import com.lansalio.teamrrsoft.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public class LastTransactionFragment extends Fragment {
    /**
     * Shared row list: built in onCreateView, passed to the adapter, then emptied and repopulated
     * by each successful reply.
     */
    private ArrayList<TransactionDetail> listTransaction;
    RecyclerView recyclerView;
    TransactionDetail transactionDetail;
    LastTransactionAdapter mAdapter;
    RequestQueue requestQueue;
    RecyclerView.LayoutManager mLayoutManager;
    /**
     * Per-row temporaries kept as fields; each iteration overwrites them before building its
     * TransactionDetail.
     */
    String newDate, storeDate;
    SharedPreferences user;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_last_transaction, container, false);

        // Loaded before lastTrans so that getParams can read fieldboyId when Volley builds the
        // request body.
        user = getActivity().getSharedPreferences("user", Context.MODE_PRIVATE);
        listTransaction = new ArrayList<TransactionDetail>();
        recyclerView = view.findViewById(R.id.recycler_transaction);
        // This call only queues the request. The reply is posted to the main thread after
        // onCreateView returns, by which point mAdapter below has been assigned. When offline, the
        // toast is shown and the list stays empty.
        if (isOnline()) {
            lastTrans();
        } else {
            Toast.makeText(getActivity(), "Please Check Network Connection", Toast.LENGTH_SHORT).show();
        }
        mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new LastTransactionAdapter(getContext(), listTransaction);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(mAdapter);

        return view;
    }

    /**
     * Treats a missing active network as offline. requireNonNull throws NullPointerException when
     * this is called while the fragment is detached.
     */
    protected boolean isOnline() {
        ConnectivityManager connMgr = (ConnectivityManager) Objects.requireNonNull(getActivity()).getSystemService(Activity.CONNECTIVITY_SERVICE);
        @SuppressLint("MissingPermission") NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }

    /**
     * The dialog is shown before the request is queued and is dismissed first thing in either
     * callback.
     */
    private void lastTrans() {
        final ProgressDialog dialog = new ProgressDialog(getContext());
        dialog.setTitle("Please wait");
        dialog.setMessage("searching...");
        dialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.billing.example/api/values/FieldBoyPaymentHistory",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        dialog.dismiss();
                        listTransaction.clear();
                        Log.e("testing", response);
                        try {
                            JSONArray jsonArray = new JSONArray(response);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                // Every key is required: a missing one throws JSONException, which
                                // jumps to the catch and leaves the remaining objects unread.
                                String receiptNo = jsonObject.getString("RECIEPT_NO");
                                String customerName = jsonObject.getString("name");
                                String customerCode = jsonObject.getString("CustomerCode");
                                String paymentDate = jsonObject.getString("paymentdate");
                                String paymentTime = jsonObject.getString("paymenttime");
                                String paymentType = jsonObject.getString("paymenttype");
                                String paidAmount = jsonObject.getString("paidamount");
                                newDate = "";
                                // An empty date leaves newDate as "", giving storeDate a leading
                                // space before the time. Otherwise the first ten characters are
                                // taken, so a shorter date throws and is caught below.
                                if (!paymentDate.matches("")) {
                                    // reorder the leading yyyy-MM-dd into dd-MM-yyyy
                                    String serverDate = paymentDate.substring(0, 10);
                                    Log.e("DAte", serverDate);
                                    // Index 0 holds the year and index 2 the day. A prefix with
                                    // fewer than three dash-separated parts throws and ends
                                    // parsing through the catch.
                                    String[] separated = serverDate.split("-");
                                    String day = separated[2];
                                    String month = separated[1];
                                    String year = separated[0];
                                    newDate = day + "-" + month + "-" + year;
                                }
                                // For example, a converted date dd-MM-yyyy and a time t give the
                                // single display string "dd-MM-yyyy t".
                                storeDate = newDate + " " + paymentTime;
                                TransactionDetail detail = new TransactionDetail(receiptNo, customerName, customerCode, storeDate, paymentType, paidAmount);
                                listTransaction.add(detail);
                            }
                            // Refreshes the whole list once, after all rows are added; this is not
                            // reached if any row throws.
                            mAdapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },  new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Closing the dialog here too keeps it from staying up after a timeout or HTTP
                // error.
                dialog.dismiss();
                Toast.makeText(getActivity(), "Server Error! Try Again.", Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // Sent form-encoded as FIELDBOY_ID. With no fieldboyId preference, an empty string
                // is posted.
                params.put("FIELDBOY_ID", user.getString("fieldboyId", ""));
                return params;
            }
        };
        // Built once per fragment instance and reused by later requests.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(Objects.requireNonNull(getContext()));
        // Volley's default timeout, retry count and backoff apply, so a timed-out request may be
        // resent before onErrorResponse runs.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Receives null when no request was ever made because the device was offline at view
        // creation.
        FormPost.release(requestQueue);
    }
}
