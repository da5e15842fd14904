/*
 * Callbacks for two separate touch targets within one list row, each given the row's position.
 */
package com.lansalio.teamroserise.interfaces;

import android.view.View;

public interface ItemClickInsideViewListener {
    void OnItemClickInsideView(View view, int position);

    void OnPhoneDialClickInsideView(View view, int position);
}
