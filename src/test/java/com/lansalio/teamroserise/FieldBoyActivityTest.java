/*
 * Robolectric tests of the field user's home activity. It opens on the dashboard with a matching
 * action bar title, and each drawer item swaps the screen and the title. The ledger item starts a
 * separate activity, and each dashboard button opens its own screen. Both tests drive one activity
 * from home() and check the fragment reported by screen() or choose().
 */
package com.lansalio.teamroserise;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.lansalio.teamroserise.activities.CustomerLazerActivity;
import com.lansalio.teamroserise.fieldboyfragment.ComplaintHistoryFragment;
import com.lansalio.teamroserise.fieldboyfragment.ComplaintViewFragment;
import com.lansalio.teamroserise.fieldboyfragment.DashBoardFragment;
import com.lansalio.teamroserise.fieldboyfragment.EstablishConnectionFragment;
import com.lansalio.teamroserise.fieldboyfragment.LastTransactionFragment;
import com.lansalio.teamroserise.fieldboyfragment.LocalAreaFragment;
import com.lansalio.teamroserise.fieldboyfragment.PaymentFragment;
import com.lansalio.teamroserise.fieldboyfragment.RePrintFragment;
import com.lansalio.teamroserise.fieldboyfragment.SearchFragment;
import com.lansalio.teamroserise.fieldboyfragment.TerminalReportFragment;
import com.lansalio.teamrrsoft.R;

import org.junit.Test;

public class FieldBoyActivityTest extends AppTest {
    @Test
    public void opensOnTheDashboardAndItsMenuReachesEveryScreen() {
        FieldBoyActivity activity = home();
        assertEquals(DashBoardFragment.class, screen(activity).getClass());
        assertEquals("Dashboard", activity.getSupportActionBar().getTitle());

        // The three arrays are read by the same index, so an entry added to one must go in the
        // same place in the others; the dashboard comes last so the loop ends on the starting
        // screen.
        int[] items = {R.id.nav_search, R.id.nav_local_area, R.id.nav_complaint_history, R.id.nav_last_transaction,
                R.id.nav_printer, R.id.nav_dashboard};
        Class<?>[] screens = {SearchFragment.class, LocalAreaFragment.class, ComplaintHistoryFragment.class,
                LastTransactionFragment.class, EstablishConnectionFragment.class, DashBoardFragment.class};
        String[] titles = {"Search Customer", "Local Areas", "Complaint History", "Last Transactions",
                "Printer Connection", "Dashboard"};
        for (int i = 0; i < items.length; i++) {
            assertEquals(screens[i], choose(activity, items[i]).getClass());
            assertEquals(titles[i], activity.getSupportActionBar().getTitle());
        }
        // The ledger item is checked outside the loop because it starts another activity instead
        // of replacing a fragment, so the started intent is asserted rather than the screen.
        choose(activity, R.id.nav_ledger);
        assertEquals(CustomerLazerActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void dashboardButtonsOpenTheirScreens() {
        FieldBoyActivity activity = home();
        int[] buttons = {R.id.viewComplain, R.id.payment, R.id.rePrint, R.id.terminalReport};
        Class<?>[] screens = {ComplaintViewFragment.class, PaymentFragment.class, RePrintFragment.class,
                TerminalReportFragment.class};
        String[] titles = {"View Complaint", "Make Payment", "Duplicate Bill", "Terminal Report"};
        for (int i = 0; i < buttons.length; i++) {
            // Each button click leaves the dashboard, so a new dashboard is put back in the
            // container before every click; otherwise the next button would not be on screen.
            activity.getSupportFragmentManager().beginTransaction().replace(R.id.container, new DashBoardFragment()).commit();
            screen(activity);
            activity.findViewById(buttons[i]).performClick();
            assertEquals(screens[i], screen(activity).getClass());
            assertEquals(titles[i], activity.getSupportActionBar().getTitle());
        }
    }
}
