/*
 * Shows the field user's open complaints and lets them act on one row. loadComplaints posts the
 * FIELDBOY_ID form to ComplaintView and refills the adapter's list with parse's result. A status
 * choice posts to ComplaintStatus, and an answer containing Success calls loadComplaints again so
 * the list follows the server. ComplaintHistoryFragment reuses parse.
 */
package com.lansalio.teamroserise.fieldboyfragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.lansalio.teamroserise.adapters.ComplaintViewAdapter;
import com.lansalio.teamroserise.interfaces.ItemClickInsideViewListener;
import com.lansalio.teamroserise.models.ComplaintView;
import com.lansalio.teamrrsoft.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lists the field user's open complaints. The phone icon dials the customer; the other icon sets
 * the complaint's status, which moves it to the complaint history.
 */
public class ComplaintViewFragment extends Fragment implements ItemClickInsideViewListener {
    /**
     * These are both the dialog's labels and the STATUS values sent to the server, so renaming a
     * label changes what is posted.
     */
    private static final String[] STATUSES = {"Done", "Not Available", "Not Resolve"};
    private ArrayList<ComplaintView> listComplaint;
    ComplaintViewAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        listComplaint = new ArrayList<>();
        RecyclerView recyclerView = view.findViewById(R.id.recycler_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mAdapter = new ComplaintViewAdapter(getContext(), listComplaint);
        mAdapter.setItemClickInsideViewListener(this);
        recyclerView.setAdapter(mAdapter);
        loadComplaints();
        return view;
    }

    /** Reads the complaint rows that ComplaintView and ComplaintHistory answer. */
    static List<ComplaintView> parse(String response) throws Exception {
        List<ComplaintView> complaints = new ArrayList<>();
        // The answer must be a JSON array of objects. getString throws JSONException when any of
        // the eleven keys is missing, so one bad row fails the whole parse and nothing is
        // returned. An empty array yields an empty list. Values are passed by position, so flour
        // and gali fill the floor and gali fields, and the order must follow ComplaintView's
        // constructor.
        JSONArray jsonArray = new JSONArray(response);
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject o = jsonArray.getJSONObject(i);
            complaints.add(new ComplaintView(o.getString("COMPLAINT_ID"), o.getString("name"), o.getString("address"),
                    o.getString("phone"), o.getString("outstanding"), o.getString("complaint_type"),
                    o.getString("description"), o.getString("complaint_date"), o.getString("flour"),
                    o.getString("gali"), o.getString("status")));
        }
        return complaints;
    }

    private void loadComplaints() {
        FormPost.send(this, FormPost.BACKEND + "ComplaintView", FormPost.fieldBoyForm(this), new FormPost.Listener() {
            @Override
            public void onResponse(String response) throws Exception {
                listComplaint.clear();
                listComplaint.addAll(parse(response));
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void OnItemClickInsideView(View view, int position) {
        // The row is read before the dialog opens, so the chosen status goes to the tapped
        // complaint even if the list is reloaded while the dialog is up.
        final ComplaintView complaint = listComplaint.get(position);
        new AlertDialog.Builder(getActivity())
                .setTitle("Complaint Status")
                .setItems(STATUSES, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the index of the tapped label; for example, 1 sends Not
                        // Available.
                        setStatus(complaint, STATUSES[which]);
                    }
                }).show();
    }

    @Override
    public void OnPhoneDialClickInsideView(View view, int position) {
        Uri number = Uri.parse("tel:" + listComplaint.get(position).getCustomerPhone());
        // ACTION_DIAL only opens the dialer with the number filled in; the user still places the
        // call.
        startActivity(new Intent(Intent.ACTION_DIAL, number));
    }

    private void setStatus(ComplaintView complaint, String status) {
        // fieldBoyForm builds a new map, so adding COMPLAINT_ID and STATUS here touches no other
        // request's form.
        Map<String, String> params = FormPost.fieldBoyForm(this);
        params.put("COMPLAINT_ID", complaint.getComplaintId());
        params.put("STATUS", status);
        FormPost.send(this, FormPost.BACKEND + "ComplaintStatus", params, new FormPost.Listener() {
            @Override
            public void onResponse(String response) {
                // The server's raw answer is shown as the toast text, whatever it says.
                Toast.makeText(getActivity(), response, Toast.LENGTH_SHORT).show();
                // This is a case-sensitive substring test: any answer containing Success reloads
                // the list, and any other answer leaves it as it was.
                if (response.contains("Success")) {
                    loadComplaints();
                }
            }
        });
    }
}
