/*
 * Lists local areas in a RecyclerView, showing each LocalArea's area text in its own row, and
 * reports a tap on a row, with that row's position, to a RecyclerViewItemClickListener. The caller
 * supplies the listener through setRecyclerViewItemClickListener. The ViewHolder wires the click
 * handler once, when the row is created, and binding only changes the text.
 */
package com.lansalio.teamroserise.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.lansalio.teamroserise.interfaces.RecyclerViewItemClickListener;
import com.lansalio.teamroserise.models.LocalArea;
import com.lansalio.teamrrsoft.R;

import java.util.List;

public class LocalAreaAdapter extends RecyclerView.Adapter<LocalAreaAdapter.LocalAreaViewHolder> {
    List<LocalArea> details;
    RecyclerViewItemClickListener recyclerViewItemClickListener;
    private Context context;
    RelativeLayout layoutClick;
    ImageLoader imageLoader;

    public LocalAreaAdapter(Context context, List<LocalArea> details ) {
        this.details = details;
        this.context = context;
    }

    /**
     * Clicks are forwarded only to the listener set here, so it should be set before the user can
     * tap any row.
     */
    public void setRecyclerViewItemClickListener(RecyclerViewItemClickListener recyclerViewItemClickListener){
        this.recyclerViewItemClickListener = recyclerViewItemClickListener;
    }
    @Override
    public LocalAreaViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(context).inflate(R.layout.recycler_cable_area_detail,viewGroup,false);
        return new LocalAreaViewHolder(v);
    }

    @Override
    public void onBindViewHolder(LocalAreaViewHolder localAreaviewHolder, int i) {
        LocalArea area = details.get(i);
        localAreaviewHolder.localarea.setText(area.getArea());

    }


    @Override
    public int getItemCount() {
        return details.size();
    }

    class LocalAreaViewHolder extends RecyclerView.ViewHolder {
        TextView localarea;

        public LocalAreaViewHolder(View itemView) {
            super(itemView);
            localarea = itemView.findViewById(R.id.localCableArea);
            // Clicks are taken from the layoutClick container inside the row rather than from the
            // whole item view.
            layoutClick = itemView.findViewById(R.id.layoutClick);
            layoutClick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getLayoutPosition gives the row's current place in the list, so a reused
                    // holder reports the item it shows now, for example 2 when it displays the
                    // third area.
                    int position = getLayoutPosition();
                    recyclerViewItemClickListener.OnRecyclerViewItemClick(v,position);
                }
            });

        }
    }

}
