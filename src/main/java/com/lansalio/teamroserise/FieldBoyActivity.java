/*
 * Hosts the field user's screens one at a time in R.id.container and switches between them from
 * the options menu. Each switch goes through show, which stores a screen index in the static
 * navItemIndex, sets the action bar title and replaces the container's fragment. The ledger item
 * instead starts a separate activity. onCreate also creates a fresh shared printer object before
 * the first screen is shown.
 */
package com.lansalio.teamroserise;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.lansalio.teamroserise.activities.CustomerLazerActivity;
import com.lansalio.teamroserise.bluetoothconnection.AEMScrybeDevice;
import com.lansalio.teamroserise.fieldboyfragment.ComplaintHistoryFragment;
import com.lansalio.teamroserise.fieldboyfragment.DashBoardFragment;
import com.lansalio.teamroserise.fieldboyfragment.EstablishConnectionFragment;
import com.lansalio.teamroserise.fieldboyfragment.LastTransactionFragment;
import com.lansalio.teamroserise.fieldboyfragment.LocalAreaFragment;
import com.lansalio.teamroserise.fieldboyfragment.SearchFragment;
import com.lansalio.teamrrsoft.R;

/**
 * Holds every screen of a logged-in field user in R.id.container. The options menu opens the
 * screens that the dashboard does not.
 */
public class FieldBoyActivity extends AppCompatActivity {
    /**
     * Set here only by show, to the index passed with each screen: 0, 2, 3, 7, 8 or 9.
     */
    public static int navItemIndex = 0;
    /** The printer that every screen prints on; the printer connection screen replaces it. */
    public static AEMScrybeDevice m_AemScrybeDevice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_field_boy);
        // The field is static, so each creation of the activity, including recreation after a
        // configuration change, replaces whatever device object an earlier screen left.
        m_AemScrybeDevice = new AEMScrybeDevice(null);
        // On recreation the fragment manager restores the container's last screen, so the
        // dashboard is added only on first creation.
        if (savedInstanceState == null) {
            show(0, getString(R.string.dashboard), new DashBoardFragment());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.field_boy, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The tapped item's own title becomes the action bar title of the screen it opens.
        String title = String.valueOf(item.getTitle());
        switch (item.getItemId()) {
            case R.id.nav_dashboard:
                show(0, title, new DashBoardFragment());
                return true;
            case R.id.nav_search:
                show(2, title, new SearchFragment());
                return true;
            case R.id.nav_local_area:
                show(3, title, new LocalAreaFragment());
                return true;
            case R.id.nav_complaint_history:
                show(7, title, new ComplaintHistoryFragment());
                return true;
            case R.id.nav_last_transaction:
                show(8, title, new LastTransactionFragment());
                return true;
            case R.id.nav_printer:
                show(9, title, new EstablishConnectionFragment());
                return true;
            case R.id.nav_ledger:
                // Opens the ledger as its own activity, leaving navItemIndex, the title and the
                // container unchanged.
                startActivity(new Intent(this, CustomerLazerActivity.class));
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void show(int index, String title, Fragment fragment) {
        navItemIndex = index;
        getSupportActionBar().setTitle(title);
        // The replacement is not added to the back stack, so Back does not return to the replaced
        // screen, and commit applies it asynchronously.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }
}
