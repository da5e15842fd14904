/*
 * Callback for a tap on a whole list row, given its position.
 */
package com.lansalio.teamroserise.interfaces;

import android.view.View;

public interface RecyclerViewItemClickListener {
    void OnRecyclerViewItemClick(View view, int position);
}
