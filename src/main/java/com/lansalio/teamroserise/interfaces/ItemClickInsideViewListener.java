package com.lansalio.teamroserise.interfaces;

import android.view.View;

public interface ItemClickInsideViewListener {
    void OnItemClickInsideView(View view, int position);

    void OnItemClickInsideView1(View view, int position);
}
