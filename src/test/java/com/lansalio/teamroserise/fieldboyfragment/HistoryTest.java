/*
 * Tests of the last transactions, the customer search and the per-customer payment list against
 * the server data. A payment is first recorded with pay(), so it shows up as the newest row with
 * today's date, while the older rows keep fixed timestamps. One test holds the server busy to
 * check that a request finishing after the user has moved on leaves the screen unchanged.
 */
package com.lansalio.teamroserise.fieldboyfragment;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.SearchView;
import android.widget.Spinner;

import com.lansalio.teamroserise.AppTest;
import com.lansalio.teamroserise.FieldBoyActivity;
import com.lansalio.teamrrsoft.R;

import org.junit.Test;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

public class HistoryTest extends AppTest {
    /**
     * Computed once when the class loads, in the day-month-year form the rows show.
     */
    private static final String TODAY = LocalDate.now().format(DateTimeFormatter.ofPattern("dd-MM-yyyy"));

    private static RecyclerView list(FieldBoyActivity activity, int id) throws Exception {
        waitForAnswer();
        idle();
        return activity.findViewById(id);
    }

    @Test
    public void lastTransactionsListTheFieldUsersPaymentsNewestFirst() throws Exception {
        FieldBoyActivity activity = home();
        pay(activity, "C003", 0);
        choose(activity, R.id.nav_last_transaction);
        RecyclerView list = list(activity, R.id.recycler_transaction);
        // Three rows: the payment just made and the two that were already there.
        assertEquals(3, list.getAdapter().getItemCount());
        String[] newest = texts(list.getChildAt(0)).split("\n");
        // Field 3 is the timestamp, which varies per run, so the other fields are joined and
        // compared, and only the date part of field 3 is checked below.
        assertEquals("1004 C003 Rakesh Gupta Cash 550.00", String.join(" ", newest[0], newest[1], newest[2], newest[4], newest[5]));
        assertEquals(TODAY, newest[3].substring(0, 10));
        assertEquals("1002\nC002\nSunita Verma\n06-11-2026 11:30:00\nOnline\n590.00\n", texts(list.getChildAt(1)));
    }

    @Test
    public void aRequestThatFailsAfterTheUserLeftIsDropped() throws Exception {
        FieldBoyActivity activity = home();
        // The held server makes the transactions request outlast the switch back to the dashboard;
        // the test then waits for that thread to end.
        Thread busy = holdServer(9000);
        choose(activity, R.id.nav_last_transaction);
        choose(activity, R.id.nav_dashboard);
        waitFor(() -> !busy.isAlive());
        assertEquals(DashBoardFragment.class, screen(activity).getClass());
    }

    @Test
    public void searchFindsCustomersByColumnAndATapShowsTheirPayments() throws Exception {
        FieldBoyActivity activity = home();
        pay(activity, "C001", 0);
        // Spinner position 3 chooses the column searched; the lower-case query park still matches
        // the Park Lane row.
        View search = choose(activity, R.id.nav_search).getView();
        ((Spinner) search.findViewById(R.id.spinner)).setSelection(3);
        ((SearchView) search.findViewById(R.id.search)).setQuery("park", false);
        search.findViewById(R.id.btnSearch).performClick();
        assertEquals(CustomerDetailFragment.class, screen(activity).getClass());
        RecyclerView found = list(activity, R.id.recycler_list);
        assertEquals(2, found.getAdapter().getItemCount());
        assertEquals("C001\nAnil Sharma\n9811000001\n12 Park Lane\nBX1001\n1\n3\nBasic 350\n2024-02-10\n"
                + "Sample Cable Co\nBasic Pack\n", texts(found.getChildAt(0)));

        found.getChildAt(0).performClick();
        assertEquals(CustomerTransactionHistoryFragment.class, screen(activity).getClass());
        // The tap stores the customer's record id, 1, not the code C001, under customerID in the
        // user preferences.
        assertEquals("1", prefs("user").getString("customerID", ""));
        RecyclerView payments = list(activity, R.id.recycler_customer_transaction);
        // Two payments for this customer: 1004, made at the start, comes first, ahead of the older
        // 1001.
        assertEquals(2, payments.getAdapter().getItemCount());
        assertEquals("1004", texts(payments.getChildAt(0)).split("\n")[0]);
        assertEquals("1001\nC001\nAnil Sharma\n05-11-2026 10:15:00\nCash\n400.00\n", texts(payments.getChildAt(1)));
    }
}
