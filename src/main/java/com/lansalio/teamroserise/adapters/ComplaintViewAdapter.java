/*
 * Adapts ComplaintView records to detailed complaint rows and forwards two kinds of taps to a
 * caller-supplied ItemClickInsideViewListener. Each holder finds its ten text views and two
 * clickable images once, and onBindViewHolder fills the text from the record at that position.
 * Taps on the row's layoutClick image and on the phone-dial image report the view and the row
 * position through separate callbacks, so the caller maps the position onto its own list.
 */
package com.lansalio.teamroserise.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.lansalio.teamroserise.interfaces.ItemClickInsideViewListener;
import com.lansalio.teamroserise.models.ComplaintView;
import com.lansalio.teamrrsoft.R;

import java.util.List;

public class ComplaintViewAdapter extends
        RecyclerView.Adapter<ComplaintViewAdapter.ComplaintViewViewHolder> {

    List<ComplaintView> details;
    ImageLoader imageLoader;
    private Context context;
    /**
     * layoutClick and phonedial point only at the views of the most recently created holder. Each
     * holder attaches its listeners in its own constructor, so these fields cannot be used to
     * reach a particular row.
     */
    ImageView layoutClick;
    ImageView phonedial;
    private ItemClickInsideViewListener itemClickInsideViewListener;


    /**
     * Must be set before the user can tap a row, because the click handlers call the listener
     * without a null check and a tap with none set throws NullPointerException.
     */
    public void setItemClickInsideViewListener(ItemClickInsideViewListener itemClickInsideViewListener) {
        this.itemClickInsideViewListener = itemClickInsideViewListener;
    }

    /**
     * context is used to inflate rows. details is read on every bind, so its size and order must
     * match what the RecyclerView was last notified of.
     */
    public ComplaintViewAdapter(Context context, List<ComplaintView> details) {

        this.details=details;
        this.context=context;
    }

    @Override
    public ComplaintViewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.recycler_complaints_view, parent, false);
        return new ComplaintViewViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ComplaintViewViewHolder holder, int position) {
        final ComplaintView details= this.details.get(position);
        holder.complaintName.setText(details.getCustomerName());
        holder.complaintAddress.setText(details.getCustomerAddress());
        holder.customerPhone.setText(details.getCustomerPhone());
        holder.outstandingBal.setText(details.getOutstandingBal());
        holder.complaintType.setText(details.getComplaintType());
        holder.complaintDesc.setText(details.getComplaintDescription());
        holder.complaintDate.setText(details.getComplaintDate());
        holder.floor.setText(details.getCustomerFloor());
        holder.gali.setText(details.getCustomerGali());
        holder.complaintStatus.setText(details.getComplaintStatus());
    }

    @Override
    public int getItemCount() {
        return details.size();
    }

    class ComplaintViewViewHolder extends RecyclerView.ViewHolder {

        TextView complaintName;
        TextView complaintAddress;
        TextView complaintStatus;
        TextView customerPhone;
        TextView outstandingBal;
        TextView complaintType;
        TextView complaintDesc;
        TextView complaintDate;
        TextView floor;
        TextView gali;

        public ComplaintViewViewHolder(View itemView) {
            super(itemView);
            complaintName = itemView.findViewById(R.id.complaintName);
            complaintAddress = itemView.findViewById(R.id.customerAddress);
            complaintStatus = itemView.findViewById(R.id.complaintStatus);
            customerPhone = itemView.findViewById(R.id.customerPhone);
            outstandingBal = itemView.findViewById(R.id.outstandingBal);
            complaintType = itemView.findViewById(R.id.complaintType);
            complaintDesc = itemView.findViewById(R.id.complaintDesc);
            complaintDate = itemView.findViewById(R.id.complaintDate);
            floor = itemView.findViewById(R.id.customerFloorNo);
            gali = itemView.findViewById(R.id.customerGaliNo);

            layoutClick = itemView.findViewById(R.id.layoutClick);
            phonedial=itemView.findViewById(R.id.phoneDial);


            layoutClick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getLayoutPosition gives the row's position as of the last layout pass, which
                    // matches what the user saw when tapping. The listener is expected to index
                    // the same list that was passed to the constructor.
                    int position = getLayoutPosition();
                    itemClickInsideViewListener.OnItemClickInsideView(v,position);
                }
            });

            // Same pattern as the row tap, but reported through OnPhoneDialClickInsideView so the
            // caller can tell a dial tap from a row tap.
            phonedial.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position=getLayoutPosition();
                    itemClickInsideViewListener.OnPhoneDialClickInsideView(v,position);
                }
            });
        }


    }


}
