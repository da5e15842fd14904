/*
 * Adapts a list of ComplaintView records to complaint-history rows in a RecyclerView.
 * onCreateViewHolder inflates recycler_complaints_history, and each view holder looks up its five
 * text views once. onBindViewHolder copies the record's name, address, status, date and id into
 * them and colours the status text by keyword.
 */
package com.lansalio.teamroserise.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.lansalio.teamroserise.models.ComplaintView;
import com.lansalio.teamrrsoft.R;

import java.util.List;

public class ComplaintHistoryAdapter extends
        RecyclerView.Adapter<ComplaintHistoryAdapter.ComplaintHistoryViewHolder> {

    List<ComplaintView> details;
    ImageLoader imageLoader;
    private Context context;

    /**
     * The list is kept by reference, so later changes to it show up only after the caller notifies
     * the adapter.
     */
    public ComplaintHistoryAdapter(Context context, List<ComplaintView> details) {

        this.details=details;
        this.context=context;
    }

    @Override
    public ComplaintHistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.recycler_complaints_history, parent, false);
        return new ComplaintHistoryAdapter.ComplaintHistoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ComplaintHistoryViewHolder holder, int position) {
        // position is within 0..getItemCount()-1, so get stays in range as long as the list is not
        // changed without notifying the adapter.
        final ComplaintView details= this.details.get(position);
        holder.complaintName.setText(details.getCustomerName());
        holder.complaintAddress.setText(details.getCustomerAddress());
        holder.complaintStatus.setText(details.getComplaintStatus());
        holder.complaintDate.setText(details.getComplaintDate());
        holder.complaintId.setText(details.getComplaintId());
        // The three checks run in order and each match overrides the colour before it. A status
        // containing both "Done" and "Not Resolve" ends up red. Matching is a case-sensitive
        // substring test.
        if (details.getComplaintStatus().contains("Done")){
            holder.complaintStatus.setTextColor(context.getResources().getColor(R.color.colorGreen1));
        }
        if (details.getComplaintStatus().contains("Not Available")){
            holder.complaintStatus.setTextColor(context.getResources().getColor(R.color.colorOrange));
        }
        if (details.getComplaintStatus().contains("Not Resolve")){
            holder.complaintStatus.setTextColor(context.getResources().getColor(R.color.colorRed));
        }
    }

    @Override
    public int getItemCount() {
        return details.size();
    }

    class ComplaintHistoryViewHolder extends RecyclerView.ViewHolder{

        TextView complaintName;
        TextView complaintAddress;
        TextView complaintStatus;
        TextView complaintId;
        TextView complaintDate;

        public ComplaintHistoryViewHolder(View itemView) {
            super(itemView);
            complaintName=itemView.findViewById(R.id.complaintName);
            complaintAddress=itemView.findViewById(R.id.customerAddress);
            // The complaint id is shown in the view whose resource id is complaintType.
            complaintId=itemView.findViewById(R.id.complaintType);
            complaintDate=itemView.findViewById(R.id.complaintDate);
            complaintStatus=itemView.findViewById(R.id.complaintStatus);
        }

    }
}
