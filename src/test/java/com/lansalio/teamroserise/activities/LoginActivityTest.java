/*
 * Robolectric tests of the login screen. A correct id and password save the user into the user
 * preferences, request fine location and start the home activity, while a wrong password shows the
 * server's message. Empty fields get a required error, no network gives a toast, and the eye
 * button toggles masking. Each test goes through login(), which builds a fresh activity, fills
 * both fields and taps login.
 */
package com.lansalio.teamroserise.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;

import com.lansalio.teamroserise.AppTest;
import com.lansalio.teamroserise.FieldBoyActivity;
import com.lansalio.teamrrsoft.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends AppTest {
    private LoginActivity activity;

    private void login(String name, String password) {
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.editTextUsername)).setText(name);
        ((EditText) activity.findViewById(R.id.editTextPassword)).setText(password);
        activity.findViewById(R.id.buttonLogin).performClick();
    }

    @Test
    public void goodLoginStoresTheUserAndOpensHome() throws Exception {
        login("101", "pass101");
        // The answer arrives asynchronously, so the test waits until the activity finishes before
        // reading the started intent.
        waitFor(() -> activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(FieldBoyActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("101", prefs("user").getString("fieldboyId", ""));
        assertEquals("Ravi Kumar", prefs("user").getString("name", ""));
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void wrongPasswordShowsTheServersText() throws Exception {
        login("101", "pass102");
        // The toast appears only after the server replies, so the reply is awaited first.
        waitForAnswer();
        assertEquals("User Id or Password not Match", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void emptyFieldsAreRequiredAndOfflineIsTold() {
        login("", "pass101");
        assertEquals("required", ((EditText) activity.findViewById(R.id.editTextUsername)).getError());
        login("101", "");
        assertEquals("required", ((EditText) activity.findViewById(R.id.editTextPassword)).getError());

        // The fields still hold 101 and an empty password, yet the offline toast is expected, so
        // the connectivity check is reached even with a field missing.
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how the shadow reports being offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        activity.findViewById(R.id.buttonLogin).performClick();
        assertEquals("Please Check Network Connection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theEyeTogglesThePasswordsVisibility() {
        // Empty fields keep the click from logging in, which leaves the activity on the login
        // screen for the toggle checks.
        login("", "");
        EditText password = activity.findViewById(R.id.editTextPassword);
        activity.findViewById(R.id.showPassword).performClick();
        assertFalse(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        activity.findViewById(R.id.showPassword).performClick();
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
    }
}
