/*
 * Sends one form POST for a list screen through Volley and hands the text answer to a Listener.
 * send first checks for an active network and returns after a toast if there is none. It then
 * shows a progress dialog and builds a new request queue for the call. Either outcome stops that
 * queue and dismisses the dialog. Callbacks reach the Listener or the error toast only while the
 * fragment is still added.
 */
package com.lansalio.teamroserise.fieldboyfragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

/**
 * Posts a form for the list screens with the network check, progress dialog and error toast that
 * the other screens show, and releases the other screens' request queues.
 */
final class FormPost {
    static final String BACKEND = "https://api.backend.example/api/values/";

    /**
     * onResponse may throw, and send catches and prints any exception, so a bad answer shows the
     * user no error message.
     */
    interface Listener {
        void onResponse(String response) throws Exception;
    }

    private FormPost() {
    }

    /** A form that names the logged-in field user. */
    static Map<String, String> fieldBoyForm(Fragment fragment) {
        Map<String, String> params = new HashMap<>();
        // Empty when no fieldboyId has been saved; the form is still sent.
        params.put("FIELDBOY_ID", fragment.getActivity().getSharedPreferences("user", Context.MODE_PRIVATE)
                .getString("fieldboyId", ""));
        return params;
    }

    /** Drops the answers still pending on a screen's queue, so none reaches a destroyed screen, and stops its threads. */
    static void release(RequestQueue queue) {
        if (queue != null) {
            // Requests are cancelled before the queue stops, so none of their listeners is
            // delivered.
            queue.cancelAll(request -> true);
            queue.stop();
        }
    }

    static void send(final Fragment fragment, String url, final Map<String, String> params, final Listener listener) {
        ConnectivityManager cm = (ConnectivityManager) fragment.getActivity().getSystemService(Activity.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        if (networkInfo == null || !networkInfo.isConnectedOrConnecting()) {
            Toast.makeText(fragment.getActivity(), "Please Check Network Connection", Toast.LENGTH_SHORT).show();
            return;
        }
        final ProgressDialog dialog = new ProgressDialog(fragment.getContext());
        dialog.setTitle("Please wait");
        dialog.setMessage("searching...");
        dialog.show();
        // Each call gets its own queue, which both callbacks stop once the answer or error
        // arrives.
        final RequestQueue queue = Volley.newRequestQueue(fragment.getContext());
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        queue.stop();
                        dialog.dismiss();
                        // The dialog is dismissed first; if the fragment was removed in the
                        // meantime, the answer is dropped so getActivity is not used on a detached
                        // fragment.
                        if (!fragment.isAdded()) return;
                        Log.e("testing", response);
                        try {
                            listener.onResponse(response);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                queue.stop();
                dialog.dismiss();
                if (!fragment.isAdded()) return;
                Toast.makeText(fragment.getActivity(), "Server Error! Try Again.", Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley encodes this map as the form body of the POST.
                return params;
            }
        };
        // Volley's default timeout, retry count and backoff multiplier, set explicitly.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(stringRequest);
    }
}
