package com.lansalio.teamroserise;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;

import com.lansalio.teamroserise.fieldboyfragment.CompletePaymentFragment;
import com.lansalio.teamroserise.fieldboyfragment.RePrintFragment;

import com.lansalio.teamrrsoft.R;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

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
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.call()) return;
            if (System.currentTimeMillis() > deadline) throw new AssertionError("timed out; last toast: " + ShadowToast.getTextOfLatestToast());
            Thread.sleep(20);
        }
    }

    /** Waits until the progress dialog that each request shows is dismissed. */
    protected static void waitForAnswer() throws Exception {
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    /** The home screen of field user 101, as LoginActivity leaves it after a good login. */
    protected static FieldBoyActivity home() {
        prefs("user").edit().clear().putString("fieldboyId", "101").putString("name", "Ravi Kumar").apply();
        return Robolectric.buildActivity(FieldBoyActivity.class).setup().get();
    }

    /** Takes a cash payment through Make Payment from the customer with the code and of the spinner's type. */
    protected static void pay(final FieldBoyActivity activity, String code, int type) throws Exception {
        activity.findViewById(R.id.payment).performClick();
        View search = screen(activity).getView();
        ((Spinner) search.findViewById(R.id.spinner)).setSelection(1);
        ((Spinner) search.findViewById(R.id.spinner1)).setSelection(type);
        ((EditText) search.findViewById(R.id.searchBy)).setText(code);
        idle();
        search.findViewById(R.id.buttonSearch).performClick();
        waitForAnswer();
        ((RecyclerView) search.findViewById(R.id.searchRecyclerView)).getChildAt(0).performClick();
        waitFor(() -> screen(activity) instanceof CompletePaymentFragment);
        activity.findViewById(R.id.btnPay).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> screen(activity) instanceof RePrintFragment);
    }

    /** Chooses the item of FieldBoyActivity's options menu. */
    protected static Fragment choose(FieldBoyActivity activity, int item) {
        Menu menu = new PopupMenu(activity, activity.findViewById(R.id.container)).getMenu();
        activity.onCreateOptionsMenu(menu);
        activity.onOptionsItemSelected(menu.findItem(item));
        return screen(activity);
    }

    /** Keeps the stand-in server from answering for that long, as a busy server would: it answers under its class lock. */
    protected static Thread holdServer(long millis) throws InterruptedException {
        CountDownLatch held = new CountDownLatch(1);
        Thread holder = new Thread(() -> {
            synchronized (StubServer.class) {
                held.countDown();
                try {
                    Thread.sleep(millis);
                } catch (InterruptedException e) {
                    // held long enough
                }
            }
        });
        holder.start();
        held.await();
        return holder;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static Fragment screen(FieldBoyActivity activity) {
        idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Every text shown under the view (its hint where it is empty), one line each. */
    protected static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView && view.isShown()) {
            TextView text = (TextView) view;
            out.append(text.length() == 0 && text.getHint() != null ? text.getHint() : text.getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }
}
