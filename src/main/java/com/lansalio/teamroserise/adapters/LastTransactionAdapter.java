/*
 * Shows a list of past transactions in a RecyclerView, one row per TransactionDetail.
 * onCreateViewHolder inflates the row layout, and the ViewHolder looks up its six text views once.
 * onBindViewHolder then copies the receipt number, customer code and name, date, payment mode and
 * amount of the entry at the given position into those views. The adapter keeps the list it was
 * given rather than a copy, so getItemCount always follows that list's current size.
 */
package com.lansalio.teamroserise.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lansalio.teamroserise.interfaces.RecyclerViewItemClickListener;
import com.lansalio.teamroserise.models.TransactionDetail;
import com.lansalio.teamrrsoft.R;

import java.util.ArrayList;

public class LastTransactionAdapter extends RecyclerView.Adapter<LastTransactionAdapter.ViewHolder> {

    Context context;
    ArrayList<TransactionDetail> transactionDetails;
    private RecyclerViewItemClickListener recyclerViewItemClickListener;


    /**
     * The list is held by reference, so if the caller later changes it, the RecyclerView must be
     * notified before the rows will refresh.
     */
    public LastTransactionAdapter(Context context, ArrayList<TransactionDetail> transactionDetails) {
        this.context = context;
        this.transactionDetails = transactionDetails;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        // Passing the parent with attachToRoot set to false gives the row its layout parameters
        // from the RecyclerView but leaves adding the view to the RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.recycler_last_transaction,viewGroup,false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {

        TransactionDetail transactionDetail = transactionDetails.get(i);

        viewHolder.receiptNo.setText(transactionDetail.getReceiptNo());
        viewHolder.custCode.setText(transactionDetail.getCustCode());
        viewHolder.custName.setText(transactionDetail.getCustName());
        viewHolder.date.setText(transactionDetail.getDateTime());
        viewHolder.payMode.setText(transactionDetail.getPayMode());
        viewHolder.amount.setText(transactionDetail.getAmount());

    }

    @Override
    public int getItemCount() {
        return transactionDetails.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        TextView receiptNo, custCode, custName,date,payMode,amount;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            // Each view is looked up once per holder, so a recycled row can be rebound without
            // repeating the findViewById searches.
            receiptNo = itemView.findViewById(R.id.receiptNo);
            custCode = itemView.findViewById(R.id.code);
            custName = itemView.findViewById(R.id.name);
            date = itemView.findViewById(R.id.date);
            payMode = itemView.findViewById(R.id.payMode);
            amount = itemView.findViewById(R.id.amount);
        }
    }
}
