package com.lansalio.teamroserise.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.lansalio.teamroserise.AppTest;
import com.lansalio.teamroserise.FieldBoyActivity;
import com.lansalio.teamrrsoft.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends AppTest {
    private LoginActivity login(String name, String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.editTextUsername)).setText(name);
        ((EditText) activity.findViewById(R.id.editTextPassword)).setText(password);
        activity.findViewById(R.id.buttonLogin).performClick();
        return activity;
    }

    @Test
    public void goodLoginStoresTheUserAndOpensHome() throws Exception {
        final LoginActivity activity = login("101", "pass101");
        waitFor(() -> activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(FieldBoyActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("101", prefs("user").getString("fieldboyId", ""));
        assertEquals("Ravi Kumar", prefs("user").getString("name", ""));
    }
}
