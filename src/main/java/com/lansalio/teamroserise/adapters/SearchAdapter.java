/*
 * Shows customer search results in a RecyclerView, one row per CustomerDetail, with name, code,
 * address, phone, floor and gali fields. The holder finds its six text views and sets a click
 * handler on the whole row once, when it is created, and onBindViewHolder only fills in the text
 * for the current position. A tap passes the clicked view and its position to the listener set
 * through setRecyclerViewItemClickListener. The caller can then map that position back to its own
 * customer list.
 */
package com.lansalio.teamroserise.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lansalio.teamroserise.FieldBoyActivity;
import com.lansalio.teamroserise.interfaces.RecyclerViewItemClickListener;
import com.lansalio.teamroserise.models.CustomerDetail;
import com.lansalio.teamrrsoft.R;

import java.util.ArrayList;

public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.ViewHolder> {

    Context context;
    ArrayList<CustomerDetail> customerDetails;
    private RecyclerViewItemClickListener recyclerViewItemClickListener;



    /**
     * The list is kept by reference, so a position reported by a click indexes into the same list
     * the caller owns.
     */
    public SearchAdapter(Context context, ArrayList<CustomerDetail> customerDetails) {
        this.context = context;
        this.customerDetails = customerDetails;
    }

    public void setRecyclerViewItemClickListener(RecyclerViewItemClickListener recyclerViewItemClickListener){
        this.recyclerViewItemClickListener = recyclerViewItemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        View view = LayoutInflater.from(context).inflate(R.layout.search_recycler_layout,viewGroup,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {

        // This cast requires the adapter to be built with a FieldBoyActivity as its context; with
        // any other context, a ClassCastException is thrown when the first row binds.
        FieldBoyActivity fieldBoyActivity = (FieldBoyActivity) context;

        CustomerDetail customerDetail = customerDetails.get(i);

        viewHolder.name.setText(customerDetail.getCustomerName());
        viewHolder.code.setText(customerDetail.getCustomerCode());
        viewHolder.address.setText(customerDetail.getCustomerAddress());
        viewHolder.phone.setText(customerDetail.getCustomerPhone());
        viewHolder.floor.setText(customerDetail.getFloor());
        viewHolder.gali.setText(customerDetail.getGali());

    }

    @Override
    public int getItemCount() {
        return customerDetails.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView name, code, address, phone, floor, gali;

        public ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            code = itemView.findViewById(R.id.code);
            address = itemView.findViewById(R.id.customerAddress);
            phone = itemView.findViewById(R.id.customerPhone);
            floor = itemView.findViewById(R.id.customerFloorNo);
            gali = itemView.findViewById(R.id.customerGaliNo);


            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the click happens rather than when the row is
                    // bound, so a recycled row reports the result it shows now, for example 0 for
                    // the first result.
                    int position = getLayoutPosition();
                    recyclerViewItemClickListener.OnRecyclerViewItemClick(v,position);

                }
            });

        }
    }


}
