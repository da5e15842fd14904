/*
 * Shows the field user's complaint history. On each view creation it posts the FIELDBOY_ID form to
 * ComplaintHistory and reads the answer with ComplaintViewFragment.parse, which expects the same
 * row shape as the open-complaint list. The parsed rows then refill the list handed to the
 * adapter.
 */
package com.lansalio.teamroserise.fieldboyfragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lansalio.teamroserise.adapters.ComplaintHistoryAdapter;
import com.lansalio.teamroserise.models.ComplaintView;
import com.lansalio.teamrrsoft.R;

import java.util.ArrayList;

/** Lists the field user's complaints whose status was set, coloured by status. */
public class ComplaintHistoryFragment extends Fragment {
    private ArrayList<ComplaintView> listComplaint;
    ComplaintHistoryAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        listComplaint = new ArrayList<>();
        RecyclerView recyclerView = view.findViewById(R.id.recycler_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mAdapter = new ComplaintHistoryAdapter(getContext(), listComplaint);
        recyclerView.setAdapter(mAdapter);

        // The list is filled in place only when the answer arrives, so the screen stays empty
        // until then and after a network or server failure. Exceptions from parsing are caught and
        // printed by FormPost.send.
        FormPost.send(this, FormPost.BACKEND + "ComplaintHistory", FormPost.fieldBoyForm(this), new FormPost.Listener() {
            @Override
            public void onResponse(String response) throws Exception {
                listComplaint.clear();
                listComplaint.addAll(ComplaintViewFragment.parse(response));
                mAdapter.notifyDataSetChanged();
            }
        });
        return view;
    }
}
