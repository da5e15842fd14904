/*
 * Signs a field user in against a remote endpoint and, on success, stores the returned profile in
 * the "user" preferences before opening FieldBoyActivity. onCreate asks for location permission
 * and wires the password-visibility toggle and the login button. A tap checks connectivity with
 * isOnline, then userLogin validates the fields and posts them through a lazily created Volley
 * queue. The response listener either shows a server message or parses a JSON array into
 * preferences, and onDestroy cancels whatever is still queued.
 */
package com.lansalio.teamroserise.activities;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.lansalio.teamroserise.FieldBoyActivity;
import com.lansalio.teamrrsoft.R;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {

    private Activity activity;
    EditText editTextUsername;
    EditText editTextPassword;
    Button login;
    TextView showPassword;
    RequestQueue requestQueue;
    SharedPreferences user;

    /**
     * Toggle state for the show-password icon: 0 means the password is masked, 1 means it is shown
     * as plain text.
     */
    int count=0;
    /**
     * Starts at 0 for every new instance and is not changed in this class, so onCreate runs the
     * location permission check each time the activity is created.
     */
    int counting=0;

    /**
     * Request code passed to requestPermissions so that a permission result can be matched to this
     * request.
     */
    private static final int MY_PERMISSIONS_REQUEST_LOCATION = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
     if (counting==0){
             permission();
        }

        editTextUsername=findViewById(R.id.editTextUsername);
        editTextPassword=findViewById(R.id.editTextPassword);
        login=findViewById(R.id.buttonLogin);
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isOnline()) {
                    userLogin();
                } else {
                    Toast.makeText(LoginActivity.this, "Please Check Network Connection", Toast.LENGTH_SHORT).show();
                }
            }
        });
        showPassword=findViewById(R.id.showPassword);
        showPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: the first tap with count 0 reveals the text, swaps in the hide icon and
                // sets count to 1. The next tap resets count to 0, masks the text again and
                // restores the eye icon.
                if (count==0){
                    editTextPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    Drawable drawable=getResources().getDrawable(R.drawable.hide_password);
                    showPassword.setBackground(drawable);
                    count++;
                }else {
                    count=0;
                    editTextPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    Drawable drawable=getResources().getDrawable(R.drawable.ic_remove_red_eye_black_24dp);
                    showPassword.setBackground(drawable);
                }
            }
        });
        // Preferences file shared with the response listener, which writes the profile here and
        // reads name back to decide whether to navigate.
        user=getSharedPreferences("user", Context.MODE_PRIVATE);

    }

    /**
     * Returns false when there is no active network (getActiveNetworkInfo gives null). It returns
     * true while a connection is up or still being set up, so a network that is still connecting
     * lets the login go out.
     */
    protected boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager)
                Objects.requireNonNull(getSystemService(Context.CONNECTIVITY_SERVICE));
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }
    /**
     * Runs only from the login button, after isOnline passes. Both fields are trimmed, so input
     * made only of spaces counts as empty and stops here with an error on that field, and no
     * request is sent.
     */
    private void userLogin() {

        final String deviceId=Build.SERIAL;
        final String username = editTextUsername.getText().toString().trim();
        final String password = editTextPassword.getText().toString().trim();
        if (TextUtils.isEmpty(username)) {
            editTextUsername.setError("required");
            editTextUsername.requestFocus();
            return;
        }

        if (TextUtils.isEmpty(password)) {
            editTextPassword.setError("required");
            editTextPassword.requestFocus();
            return;
        }

        // Both the success and the error listener dismiss this dialog first, so it stays up for
        // the whole round trip, retries included.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Please wait");
        progressDialog.setMessage("User Login...");
        progressDialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.backend.example/api/values/AutheticateUser",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();
                        // the response carries user credentials, so only its size is logged
                        Log.e("testing", "response length: " + response.length());
                        try {
                            // Plain-text replies are checked before any JSON parsing. The two
                            // known server messages and an empty body are shown as a toast and
                            // never parsed; anything else is expected to be a JSON array.
                            if (response.trim().contains("User Id or Password not Match") || response.trim().matches("")
                                    || response.trim().contains("Already Login")) {
                                Toast.makeText(LoginActivity.this, response, Toast.LENGTH_LONG).show();
                            } else {
                                JSONArray array = new JSONArray(response);
                                // Every element writes the same preference keys, so with several
                                // elements the last one's values remain, and a toast appears once
                                // per element.
                                for (int i = 0; i < array.length();i++) {
                                    Toast.makeText(LoginActivity.this, "Login Successful", Toast.LENGTH_LONG).show();
                                    JSONObject object = array.getJSONObject(i);
                                    String fieldboyId = object.getString("FIELDBOY_ID");
                                    String name = object.getString("NAME");
                                    String email = object.getString("EMAIL");
                                    String password = object.getString("password");
                                    String phone = object.getString("PHONE");
                                    String userType = object.getString("USER_TYPE");
                                    String workLocation = object.getString("WORK_LOCATION");
                                    String address = object.getString("ADDRESS");

                                    SharedPreferences.Editor editor=user.edit();
                                    editor.putString("name",name);
                                    editor.putString("fieldboyId",fieldboyId);
                                    editor.putString("email",email);
                                    editor.putString("password",password);
                                    editor.putString("mobile",phone);
                                    editor.putString("userType",userType);
                                    editor.putString("workLocation",workLocation);
                                    editor.putString("address",address);
                                    editor.apply();
                                }
                                // The check reads the preferences, not the parsed array, so an
                                // empty array still navigates if a name from an earlier login is
                                // stored. Finishing removes the login screen from the back stack.
                                if (!user.getString("name","").matches("")){
                                    startActivity(new Intent(LoginActivity.this, FieldBoyActivity.class));
                                    LoginActivity.this.finish();
                                }
                            }
                        } catch (Exception e) {
                            // A malformed body or a missing key throws here. Because the editor is
                            // applied only after all eight keys are read, a missing key leaves
                            // that element's values unsaved. The exception is only printed, and
                            // the dialog is already dismissed, so the user sees no message.
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyerror) {
                        Toast.makeText(LoginActivity.this, "Server Error! Try Again.", Toast.LENGTH_LONG).show();
                        progressDialog.dismiss();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("USERNAME", "RRS" + username);
                params.put("PASSWORD", password);
                params.put("device_id", deviceId);
                return params;
            }
        };
        // One queue is created on the first login attempt and reused for later taps.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(LoginActivity.this);
        // Volley's own default timeout, retry count and backoff multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (requestQueue != null) {
            // Every pending request is cancelled before the queue stops, so no response or error
            // callback runs against this destroyed activity.
            requestQueue.cancelAll(request -> true);
            requestQueue.stop();
        }
    }

    /**
     * Requests fine location only when neither fine nor coarse location is granted. If the system
     * says a rationale should be shown, the request waits until the dialog's ok button is pressed.
     */
    public void permission() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                new AlertDialog.Builder(this)
                        .setTitle("")
                        .setMessage("")
                        .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ActivityCompat.requestPermissions(LoginActivity.this,
                                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, MY_PERMISSIONS_REQUEST_LOCATION);
                            }
                        }).create().show();
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, MY_PERMISSIONS_REQUEST_LOCATION);
            }
        }
    }
    }
