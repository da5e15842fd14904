/*
 * Tests of the complaint and area screens against the server's sample data. Pending complaints are
 * listed, a phone icon dials the customer, and setting a status moves a complaint to the history.
 * Tapping an area opens its customers. Every list is read through list(), which waits for the
 * server's answer and then idles the looper so the rows exist.
 */
package com.lansalio.teamroserise.fieldboyfragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.lansalio.teamroserise.AppTest;
import com.lansalio.teamroserise.FieldBoyActivity;
import com.lansalio.teamrrsoft.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class ComplaintTest extends AppTest {
    /**
     * All these screens use the same recycler id, so one lookup serves every list.
     */
    private static RecyclerView list(FieldBoyActivity activity) throws Exception {
        waitForAnswer();
        idle();
        return activity.findViewById(R.id.recycler_list);
    }

    @Test
    public void complaintsAreListedDialledAndMovedToTheHistoryByStatus() throws Exception {
        FieldBoyActivity activity = home();
        activity.findViewById(R.id.viewComplain).performClick();
        screen(activity);
        RecyclerView complaints = list(activity);
        assertEquals(2, complaints.getAdapter().getItemCount());
        assertEquals("Anil Sharma\n12 Park Lane\n9811000001\n400.00\nNo Signal\nBlank screen on all channels\n"
                + "2026-12-10\n1\n3\nPending\n", texts(complaints.getChildAt(0)));

        // The second row's phone icon must start a dial intent with that row's number, not the
        // first row's.
        complaints.getChildAt(1).findViewById(R.id.phoneDial).performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:9811000002", dial.getDataString());

        complaints.getChildAt(0).findViewById(R.id.layoutClick).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 2, 2);
        waitForAnswer();
        // The list is read again after the update, and the changed complaint has left it: 2 rows
        // became 1.
        RecyclerView open = list(activity);
        assertEquals(1, open.getAdapter().getItemCount());
        assertEquals("Sunita Verma", ((TextView) open.getChildAt(0).findViewById(R.id.complaintName)).getText());

        choose(activity, R.id.nav_complaint_history);
        RecyclerView history = list(activity);
        assertEquals(1, history.getAdapter().getItemCount());
        TextView status = history.getChildAt(0).findViewById(R.id.complaintStatus);
        assertEquals("Not Resolve", status.getText());
        assertEquals(activity.getResources().getColor(R.color.colorRed), status.getCurrentTextColor());
    }

    @Test
    public void areasAreListedAndOneOpensItsCustomers() throws Exception {
        FieldBoyActivity activity = home();
        choose(activity, R.id.nav_local_area);
        RecyclerView areas = list(activity);
        assertEquals("Hill Road\n", texts(areas.getChildAt(0)));
        assertEquals(3, areas.getAdapter().getItemCount());
        // Tapping the second area opens the customer detail screen for that area, whose second
        // customer is C003.
        areas.getChildAt(1).performClick();
        assertEquals(CustomerDetailFragment.class, screen(activity).getClass());
        RecyclerView customers = list(activity);
        assertEquals(2, customers.getAdapter().getItemCount());
        assertEquals("C003", ((TextView) customers.getChildAt(1).findViewById(R.id.customerCode)).getText());
    }
}
