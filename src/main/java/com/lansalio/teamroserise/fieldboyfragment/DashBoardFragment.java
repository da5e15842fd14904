/*
 * Landing menu whose four buttons each replace the content of the activity's container with
 * another screen. A click first writes the matching menu position into the static
 * FieldBoyActivity.navItemIndex and sets the action bar title. It then commits a replace
 * transaction on R.id.container with no back-stack entry.
 */
package com.lansalio.teamroserise.fieldboyfragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.lansalio.teamroserise.FieldBoyActivity;
import com.lansalio.teamrrsoft.R;

public class DashBoardFragment extends Fragment implements View.OnClickListener {
    Button viewComplain,payment,rePrint,terminalReport,billGenerate;
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dash_board, container, false);
        initView(view);
        return view;
    }

    /**
     * Binds the four buttons and sends all of their clicks to this fragment's onClick, which tells
     * them apart by view ID.
     */
    public void initView(View view){
        viewComplain = view.findViewById(R.id.viewComplain);
        payment = view.findViewById(R.id.payment);
        rePrint = view.findViewById(R.id.rePrint);
        terminalReport = view.findViewById(R.id.terminalReport);

        viewComplain.setOnClickListener(this);
        payment.setOnClickListener(this);
        rePrint.setOnClickListener(this);
        terminalReport.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Each case casts the host to FieldBoyActivity, so any other host activity throws
        // ClassCastException. The index values 1, 4, 5 and 6 are written before the replacement is
        // committed.
        switch (v.getId()){

            case R.id.viewComplain:
                FieldBoyActivity.navItemIndex = 1;
                ((FieldBoyActivity)getActivity()).getSupportActionBar().setTitle("View Complaint");
                updateFragment(new ComplaintViewFragment());
                break;
            case R.id.payment:
                FieldBoyActivity.navItemIndex = 4;
                ((FieldBoyActivity) getActivity()).getSupportActionBar().setTitle("Make Payment");
                updateFragment(new PaymentFragment());
                break;
            case R.id.rePrint:
                FieldBoyActivity.navItemIndex = 5;
                ((FieldBoyActivity) getActivity()).getSupportActionBar().setTitle("Duplicate Bill");
                updateFragment(new RePrintFragment());
                break;
            case R.id.terminalReport:
                FieldBoyActivity.navItemIndex = 6;
                ((FieldBoyActivity) getActivity()).getSupportActionBar().setTitle("Terminal Report");
                updateFragment(new TerminalReportFragment());
                break;

        }

    }

    /**
     * Replaces whatever R.id.container holds with the given fragment. No back-stack entry is
     * added, so Back does not return to this dashboard through the fragment manager. The commit
     * runs asynchronously, after the click handler returns.
     */
    public void updateFragment(Fragment fragment) {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.container, fragment);

        fragmentTransaction.commit();
    }

}
