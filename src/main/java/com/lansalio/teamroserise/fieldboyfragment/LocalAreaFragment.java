/*
 * Lists the field user's cable areas and opens an area's customers on tap. onCreateView posts the
 * FIELDBOY_ID form to LocalArea and fills the adapter's list with one LocalArea per AREA value in
 * the answer. A tap hands that area to CustomerDetailFragment with the Area option, which searches
 * the area column.
 */
package com.lansalio.teamroserise.fieldboyfragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lansalio.teamroserise.FieldBoyActivity;
import com.lansalio.teamroserise.adapters.LocalAreaAdapter;
import com.lansalio.teamroserise.interfaces.RecyclerViewItemClickListener;
import com.lansalio.teamroserise.models.LocalArea;
import com.lansalio.teamrrsoft.R;

import java.util.ArrayList;

import org.json.JSONArray;

/** Lists the cable areas; a tap opens the customers of that area. */
public class LocalAreaFragment extends Fragment implements RecyclerViewItemClickListener {
    private ArrayList<LocalArea> listArea;
    LocalAreaAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        listArea = new ArrayList<>();
        RecyclerView recyclerView = view.findViewById(R.id.recycler_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mAdapter = new LocalAreaAdapter(getContext(), listArea);
        mAdapter.setRecyclerViewItemClickListener(this);
        recyclerView.setAdapter(mAdapter);

        FormPost.send(this, FormPost.BACKEND + "LocalArea", FormPost.fieldBoyForm(this), new FormPost.Listener() {
            @Override
            public void onResponse(String response) throws Exception {
                listArea.clear();
                JSONArray jsonArray = new JSONArray(response);
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Each element must be an object holding an AREA string, or getString throws
                    // and FormPost.send catches and prints it; rows keep the answer's order.
                    listArea.add(new LocalArea(jsonArray.getJSONObject(i).getString("AREA")));
                }
                mAdapter.notifyDataSetChanged();
            }
        });
        return view;
    }

    @Override
    public void OnRecyclerViewItemClick(View view, int position) {
        ((FieldBoyActivity) getActivity()).getSupportActionBar().setTitle("Customer Detail");
        // For example, tapping Sector 4 searches the area column for Sector 4. The title is set
        // directly, so navItemIndex keeps its value.
        getActivity().getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, CustomerDetailFragment.newInstance("Area", listArea.get(position).getArea()))
                .commit();
    }
}
