/*
 * Checks that the ledger activity lists four rows and that its back arrow finishes it.
 */
package com.lansalio.teamroserise.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import com.lansalio.teamroserise.AppTest;
import com.lansalio.teamrrsoft.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class CustomerLazerActivityTest extends AppTest {
    @Test
    public void listsTheLedgerRowsAndTheBackArrowClosesIt() {
        CustomerLazerActivity activity = Robolectric.buildActivity(CustomerLazerActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_customer_lazer);
        assertEquals(4, list.getAdapter().getItemCount());
        // Child 1 is the second row; each text of the row sits on its own line, and a newline
        // follows the last one.
        assertEquals("Feb 2026\n07-02-2026\n300\n50\nPart paid\n", texts(list.getChildAt(1)));
        activity.findViewById(R.id.back).performClick();
        assertTrue(activity.isFinishing());
    }
}
