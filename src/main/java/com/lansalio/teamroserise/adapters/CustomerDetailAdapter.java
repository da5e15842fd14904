/*
 * Shows customer search results as RecyclerView rows and reports row taps to a
 * RecyclerViewItemClickListener. onCreateViewHolder inflates recycler_customer_search, and the
 * holder looks up its fields and attaches the tap handler once. onBindViewHolder copies each
 * CustomerDetail field into the matching text view. The box-number line is the only part shown or
 * hidden per record.
 */
package com.lansalio.teamroserise.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.lansalio.teamroserise.interfaces.RecyclerViewItemClickListener;
import com.lansalio.teamroserise.models.CustomerDetail;
import com.lansalio.teamrrsoft.R;

import java.util.List;

public class CustomerDetailAdapter extends RecyclerView.Adapter<CustomerDetailAdapter.CustomerDetailViewHolder> {

    List<CustomerDetail> details;
    ImageLoader imageLoader;
    /**
     * Points only at the last created holder's clickable layout; each holder wires its own
     * listener in its constructor.
     */
    LinearLayout layoutClick;
    private Context context;
    RecyclerViewItemClickListener recyclerViewItemClickListener;

    /**
     * Set this before any row can be tapped, because the tap handler calls it without a null
     * check.
     */
    public void setRecyclerViewItemClickListener(RecyclerViewItemClickListener recyclerViewItemClickListener) {
        this.recyclerViewItemClickListener = recyclerViewItemClickListener;
    }

    public CustomerDetailAdapter(Context context, List<CustomerDetail> details) {

        this.details=details;
        this.context=context;
    }

    @Override
    public CustomerDetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.recycler_customer_search, parent, false);
        return new CustomerDetailViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CustomerDetailViewHolder holder, int position) {
        final CustomerDetail details= this.details.get(position);
        holder.custCode.setText(details.getCustomerCode());
        holder.custName.setText(details.getCustomerName());
        holder.custPhone.setText(details.getCustomerPhone());
        holder.custAddress.setText(details.getCustomerAddress());
        // With no regex characters, matches acts as an exact comparison. The box line appears only
        // when the box number is neither empty nor the literal text "null": for example, "B12"
        // shows it and "null" hides it. Both branches set visibility because a recycled holder
        // keeps whatever the previous record left.
        if (!details.getBoxNo().matches("")&&!details.getBoxNo().matches("null")) {
            holder.custBoxNoLinear.setVisibility(View.VISIBLE);
            holder.custBoxNo.setText(details.getBoxNo());
        }else {
            holder.custBoxNoLinear.setVisibility(View.GONE);
        }
        holder.custFloorNo.setText(details.getFloor());
        holder.custGaliNo.setText(details.getGali());
        holder.custPlan.setText(details.getPlan());
        holder.custInstallDate.setText(details.getInstallationDate());
        holder.companyName.setText(details.getCompanyname());
        holder.packageName.setText(details.getPackage_name());
    }

    @Override
    public int getItemCount() {
        return details.size();
    }
    class CustomerDetailViewHolder extends RecyclerView.ViewHolder{

        TextView  custCode;
       LinearLayout custBoxNoLinear;
        TextView custName;
        TextView custPhone;
        TextView custAddress;
        TextView custBoxNo;
        TextView custFloorNo;
        TextView custGaliNo;
        TextView custPlan;
        TextView custInstallDate;
        TextView companyName;
        TextView packageName;

        public CustomerDetailViewHolder(View itemView) {
            super(itemView);

            custCode=itemView.findViewById(R.id.customerCode);
            // custBoxNoLinear is the container whose visibility is toggled, while custBoxNo
            // receives the text.
            custBoxNoLinear=itemView.findViewById(R.id.custBoxNo);
            custName=itemView.findViewById(R.id.customerName);
            custPhone=itemView.findViewById(R.id.customerPhone);
            custAddress=itemView.findViewById(R.id.customerAddress);
           custBoxNo=itemView.findViewById(R.id.customerBoxNo);
            custFloorNo=itemView.findViewById(R.id.customerFloorNo);
            custGaliNo=itemView.findViewById(R.id.customerGaliNo);
            custPlan=itemView.findViewById(R.id.customerPlan);
            custInstallDate=itemView.findViewById(R.id.customerInsttDate);
            companyName=itemView.findViewById(R.id.companyName);
            packageName=itemView.findViewById(R.id.packageName);


            layoutClick=itemView.findViewById(R.id.layoutClick);
            layoutClick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position comes from the last layout pass and is passed straight to the
                    // listener, which should index the same list that was given to the
                    // constructor.
                    int position=getLayoutPosition();
                    recyclerViewItemClickListener.OnRecyclerViewItemClick(v,position);
                }
            });

        }

    }


}
