package com.lansalio.teamroserise;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lansalio.teamrrsoft.R;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import stubserver.StubServer;

/** Starts the stand-in server with its data afresh and helps to wait for what the app shows. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    @Before
    public void startServer() throws Exception {
        StubServer.start();
    }

    protected static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** Runs the main looper until the condition holds (Volley answers on it), for 10 s at most. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            if (System.currentTimeMillis() > deadline) throw new AssertionError("timed out waiting");
            Thread.sleep(20);
        }
    }

    /** The home screen of field user 101, as LoginActivity leaves it after a good login. */
    protected static FieldBoyActivity home() {
        prefs("user").edit().clear().putString("fieldboyId", "101").putString("name", "Ravi Kumar").apply();
        return Robolectric.buildActivity(FieldBoyActivity.class).setup().get();
    }

    protected static Fragment screen(FieldBoyActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Every text shown under the view, one line each. */
    protected static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView && view.isShown()) out.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }
}
