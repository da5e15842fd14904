/*
 * Searches customers by one column and lists the matches. newInstance stores the option label and
 * search text as arguments. onCreateView maps the label to a column name through the parallel
 * OPTIONS and COLUMNS arrays, posts the column and trimmed text to CustomerSearch, and refills the
 * list from the JSON answer. A row tap writes the customer's id to shared preferences and swaps
 * the container to the payment history screen.
 */
package com.lansalio.teamroserise.fieldboyfragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lansalio.teamroserise.FieldBoyActivity;
import com.lansalio.teamroserise.adapters.CustomerDetailAdapter;
import com.lansalio.teamroserise.interfaces.RecyclerViewItemClickListener;
import com.lansalio.teamroserise.models.CustomerDetail;
import com.lansalio.teamrrsoft.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lists the customers whose chosen column holds the given text. A tap stores that customer's id
 * as "customerID" in the "user" preferences and opens the customer's payment history.
 */
public class CustomerDetailFragment extends Fragment implements RecyclerViewItemClickListener {
    /** The options of SearchFragment's spinner, and "Area" for an area's customers. */
    private static final String[] OPTIONS = {"Code", "Name", "Address", "Mobile No", "Smart Card No", "Area"};
    /**
     * Same order as OPTIONS: the label at each index selects the column name at that index.
     */
    private static final String[] COLUMNS = {"CustomerCode", "name", "address", "phone", "box_no", "area"};
    private ArrayList<CustomerDetail> listSearch;
    CustomerDetailAdapter mAdapter;
    RecyclerView recyclerView;
    TextView textViewData;

    /**
     * The fragment manager keeps arguments and gives them back after recreation, so the search can
     * run again without the caller.
     */
    public static CustomerDetailFragment newInstance(String option, String text) {
        Bundle args = new Bundle();
        args.putString("option", option);
        args.putString("text", text);
        CustomerDetailFragment fragment = new CustomerDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        listSearch = new ArrayList<>();
        textViewData = view.findViewById(R.id.textViewData);
        recyclerView = view.findViewById(R.id.recycler_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mAdapter = new CustomerDetailAdapter(getContext(), listSearch);
        mAdapter.setRecyclerViewItemClickListener(this);
        recyclerView.setAdapter(mAdapter);

        // For example, Mobile No is at index 3 and selects phone, while a label not in OPTIONS
        // gives -1 and an empty column name.
        int option = Arrays.asList(OPTIONS).indexOf(getArguments().getString("option"));
        Map<String, String> params = new HashMap<>();
        params.put("COL_CUSTOMER", option < 0 ? "" : COLUMNS[option]);
        params.put("SEARCH_CUSTOMER", getArguments().getString("text").trim());
        // The form carries only the column and the text, not FIELDBOY_ID, and goes to a host other
        // than FormPost.BACKEND.
        FormPost.send(this, "https://api.vendor.example/api/values/CustomerSearch", params, new FormPost.Listener() {
            @Override
            public void onResponse(String response) throws Exception {
                listSearch.clear();
                JSONArray customer = new JSONArray(response);
                for (int i = 0; i < customer.length(); i++) {
                    JSONObject o = customer.getJSONObject(i);
                    // All fifteen keys must be present, or getString throws and FormPost prints
                    // the error. The fifteen-argument constructor also fills box number, plan and
                    // installation date.
                    listSearch.add(new CustomerDetail(o.getString("CUSTOMER_ID"), o.getString("name"),
                            o.getString("CustomerCode"), o.getString("address"), o.getString("phone"),
                            o.getString("flour"), o.getString("gali"), o.getString("customer_type"),
                            o.getString("companyname"), o.getString("package_name"),
                            o.getString("customerinternet_code"), o.getString("payment_type"),
                            o.getString("box_no"), o.getString("plan"), o.getString("installation_date")));
                }
                // The empty-result text is shown only after an answer arrives; on a network or
                // server failure it keeps its layout visibility.
                textViewData.setVisibility(listSearch.isEmpty() ? View.VISIBLE : View.GONE);
                mAdapter.notifyDataSetChanged();
            }
        });
        return view;
    }

    @Override
    public void OnRecyclerViewItemClick(View view, int position) {
        // apply updates the in-memory preferences at once, so a reader of the same file sees the
        // new id even before it reaches disk.
        getActivity().getSharedPreferences("user", Context.MODE_PRIVATE).edit()
                .putString("customerID", listSearch.get(position).getCustomerID()).apply();
        ((FieldBoyActivity) getActivity()).getSupportActionBar().setTitle("Payment History");
        // The title is set here directly rather than through FieldBoyActivity.show, so
        // navItemIndex keeps the value of the screen that led here, and no back stack entry is
        // added.
        getActivity().getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, new CustomerTransactionHistoryFragment()).commit();
    }
}
