/*
 * Builds a ledger screen from five parallel string-array resources and shows it in a vertical
 * RecyclerView. onCreate pairs up the arrays index by index into CustomerLazer objects in list,
 * then hands that list to CustomerLazerAdapter, which renders one row per element. The back icon
 * only calls onBackPressed.
 */
package com.lansalio.teamroserise.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.lansalio.teamroserise.adapters.CustomerLazerAdapter;
import com.lansalio.teamroserise.models.CustomerLazer;
import com.lansalio.teamrrsoft.R;

import java.util.ArrayList;

public class CustomerLazerActivity extends AppCompatActivity {
    RecyclerView recyclerView;
    RecyclerView.Adapter adapter;
    RecyclerView.LayoutManager layoutManager;
    String [] months;
    String [] dates;
    String [] amountsReceived;
    String [] outstandings;
    String [] remarks;
    ArrayList<CustomerLazer> list=new ArrayList<>() ;
    ImageView back;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_lazer);
        back=findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        months=getResources().getStringArray(R.array.month);
        dates=getResources().getStringArray(R.array.date);
        amountsReceived=getResources().getStringArray(R.array.amtReceived);
        outstandings=getResources().getStringArray(R.array.outStand);
        remarks=getResources().getStringArray(R.array.remarks);
        // months sets the loop length, so each of the other four arrays needs at least as many
        // entries. For example, 12 months with 11 remarks throws ArrayIndexOutOfBoundsException at
        // i = 11, while extra entries in the other arrays are ignored.
        for (int i=0;i<months.length;i++){
            CustomerLazer data=new CustomerLazer(months[i],dates[i],amountsReceived[i],outstandings[i],remarks[i]);
            list.add(data);
        }
        recyclerView=findViewById(R.id.recycler_customer_lazer);
        adapter=new CustomerLazerAdapter(CustomerLazerActivity.this,list);
        layoutManager=new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // The list is fully built before the adapter is attached, and fixed size tells
        // RecyclerView that content changes never change its own size, so it can skip relayout of
        // itself.
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);

    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
