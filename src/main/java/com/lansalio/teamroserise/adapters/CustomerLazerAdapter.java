/*
 * Renders CustomerLazer ledger entries, one row each, in the RecyclerView set up by
 * CustomerLazerActivity. onCreateViewHolder inflates recycler_customer_lazer, the holder stores
 * its five text views, and onBindViewHolder copies month, date, amount received, outstanding and
 * remarks from the entry at the given position.
 */
package com.lansalio.teamroserise.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.lansalio.teamroserise.interfaces.RecyclerViewItemClickListener;
import com.lansalio.teamroserise.models.CustomerLazer;
import com.lansalio.teamrrsoft.R;

import java.util.List;

public class CustomerLazerAdapter extends RecyclerView.Adapter<CustomerLazerAdapter.CustomerLazerViewHolder> {
    List<CustomerLazer> details;
    ImageLoader imageLoader;
    RecyclerViewItemClickListener recyclerViewItemClickListener;
    private Context context;

    /**
     * The list is kept by reference and read on every bind and count, so the rows follow whatever
     * it holds when RecyclerView asks. An empty list simply yields no rows.
     */
    public CustomerLazerAdapter(Context context, List<CustomerLazer> details) {

        this.details=details;
        this.context=context;
    }
    @NonNull
    @Override
    public CustomerLazerAdapter.CustomerLazerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.recycler_customer_lazer, parent, false);
        return new CustomerLazerAdapter.CustomerLazerViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull CustomerLazerAdapter.CustomerLazerViewHolder holder, int position) {

        // RecyclerView passes a position within 0..getItemCount()-1, so get stays in range as long
        // as the list is not changed without notifying the adapter.
        final CustomerLazer details= this.details.get(position);
        holder.month.setText(details.getMonth());
        holder.date.setText(details.getDate());
        holder.amtReceived.setText(details.getAmtReceived());
        holder.outStand.setText(details.getOutStand());
        holder.remarks.setText(details.getRemarks());




    }

    @Override
    public int getItemCount() {
        return details.size();
    }
    class CustomerLazerViewHolder extends RecyclerView.ViewHolder{

        TextView month;
        TextView date;
        TextView amtReceived;
        TextView outStand;
        TextView remarks;

        public CustomerLazerViewHolder(View itemView) {
            super(itemView);

            // The lookups run once per holder, not once per bind, so recycled rows reuse these
            // references.
            month=itemView.findViewById(R.id.month);
            date=itemView.findViewById(R.id.date);
            amtReceived=itemView.findViewById(R.id.amtReceived);
            outStand=itemView.findViewById(R.id.outStand);
            remarks=itemView.findViewById(R.id.remarks);

        }

    }

}
