/*
 * Builds the customer search screen, where the user picks a search field from a spinner and types
 * a query into a SearchView. Pressing the button sets the host's action bar title and swaps in a
 * CustomerDetailFragment built from the chosen field label and the query text.
 */
package com.lansalio.teamroserise.fieldboyfragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.SearchView;
import android.widget.Spinner;

import com.lansalio.teamroserise.FieldBoyActivity;
import com.lansalio.teamrrsoft.R;

import java.util.ArrayList;
import java.util.List;

public class SearchFragment extends Fragment implements AdapterView.OnItemSelectedListener {
    Spinner spinner;
    SearchView editsearch;
    Button btnSearch;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_search, container, false);
        spinner = view.findViewById(R.id.spinner);
        btnSearch=view.findViewById(R.id.btnSearch);

        // List order sets the spinner positions. Position 0 is the "Select Option" prompt, so a
        // search run without picking a field passes that prompt text on as the field.
        List<String> categories = new ArrayList<String>();
        categories.add("Select Option");
        categories.add("Code");
        categories.add("Name");
        categories.add("Address");
        categories.add("Mobile No");
        categories.add("Smart Card No");

        spinner.setOnItemSelectedListener(this);
        // Uses the platform's plain spinner row for the collapsed view and its dropdown row for
        // the open list.
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, categories);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(dataAdapter);

        editsearch=view.findViewById(R.id.search);
        // The field is made non-focusable and its focus is cleared, so it does not take focus when
        // the screen appears. setIconified(false) keeps the query box expanded instead of
        // collapsed to an icon.
        editsearch.setFocusable(false);
        editsearch.setIconified(false);
        editsearch.clearFocus();
        editsearch.requestFocusFromTouch();

        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              ((FieldBoyActivity)getActivity()).getSupportActionBar().setTitle("Customer Detail");
              // String.valueOf of the selected item gives its label, such as "Name". The query is
              // passed exactly as typed, even when it is empty.
              updateFragment(CustomerDetailFragment.newInstance(String.valueOf(spinner.getSelectedItem()), editsearch.getQuery().toString()));
            }
        });
        return view;
    }
    /**
     * Replaces whatever occupies R.id.container without adding to the back stack, so Back does not
     * return to this screen.
     */
    public void updateFragment(Fragment fragment){
        FragmentTransaction fragt =getActivity().getSupportFragmentManager().beginTransaction();
        fragt.replace(R.id.container, fragment);
        fragt.commit();

    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View selectedView, int position,
                               long id) {
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
