/*
 * Links to a paired Bluetooth printer through AEMScrybeDevice and prints a test slip. A new
 * AEMScrybeDevice is built with this fragment as its IAemScrybe callback and stored both in a
 * field and in FieldBoyActivity's static m_AemScrybeDevice. The pairing button fills a spinner
 * with paired printer names. Selecting one connects, obtains the card reader (with this fragment
 * as IAemCardScanner) and the printer, then starts readMSR. Test printing works only after that
 * connection has set m_AemPrinter, and the card callbacks store or decode the scanned data.
 */
package com.lansalio.teamroserise.fieldboyfragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Toast;

import com.lansalio.teamroserise.FieldBoyActivity;
import com.lansalio.teamroserise.bluetoothconnection.AEMPrinter;
import com.lansalio.teamroserise.bluetoothconnection.AEMScrybeDevice;
import com.lansalio.teamroserise.bluetoothconnection.CardReader;
import com.lansalio.teamroserise.bluetoothconnection.IAemCardScanner;
import com.lansalio.teamroserise.bluetoothconnection.IAemScrybe;
import com.lansalio.teamrrsoft.R;

import java.io.IOException;
import java.util.ArrayList;

public class EstablishConnectionFragment extends Fragment implements IAemCardScanner, IAemScrybe {
    Button discoverButton,btnPrint,disconnect;
    ArrayList<String> printerList;
    /**
     * This device handle is replaced by a new instance each time the view is created.
     */
    AEMScrybeDevice m_AemScrybeDevice;
    /**
     * Both stay null until connectToPrinter succeeds. testPrint checks m_AemPrinter for that,
     * while the DL and RC callbacks use m_cardReader directly and so rely on an earlier
     * connection.
     */
    CardReader m_cardReader = null;
    AEMPrinter m_AemPrinter = null;
    Spinner spinner;
    /**
     * Track type and data from the most recent onScanMSR call, overwritten on each scan.
     */
    CardReader.CARD_TRACK cardTrackType;
    CardReader.MSRCardData creditDetails;
    String creditData;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
       View view = inflater.inflate(R.layout.fragment_establish_connection, container, false);
       printerList = new ArrayList<String>();
        creditData = new String();

        spinner = view.findViewById(R.id.spinner);
        discoverButton = view.findViewById(R.id.pairing);
        btnPrint = view.findViewById(R.id.testPrinter);
        disconnect = view.findViewById(R.id.disconnect);
        // The chained assignment places the same new device in this fragment and in
        // FieldBoyActivity.m_AemScrybeDevice.
        m_AemScrybeDevice = FieldBoyActivity.m_AemScrybeDevice = new AEMScrybeDevice(this);



        discoverButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onShowPairedPrinters(view);
            }
        });
        btnPrint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                testPrint(v);
            }
        });
        disconnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Navigates to RePrintFragment, adding a back-stack entry so Back returns here.
                updateFragment(new RePrintFragment());
            }
        });


        return view;

    }

    /**
     * Sends two setFontType calls, then two sample item lines and a separator line. An IOException
     * whose message contains "socket closed" is reported as not connected. String.valueOf turns a
     * null message into "null", so the contains check cannot throw.
     */
    public void testPrint(View view) {
        if (m_AemPrinter == null) {
            Toast.makeText(getContext(), "Printer not connected", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            m_AemPrinter.setFontType((byte)(0x08));
            m_AemPrinter.setFontType((byte)(0x03));

            String text = " 13 |Colgate Total Gel | 35.00  | 02 |  70.00\n" +
                        " 29 |Pears Soap 250g   | 25.00  | 01 |  25.00\n";
            m_AemPrinter.print(text);
            m_AemPrinter.print("_________________________________");

        } catch (IOException e) {
            if (String.valueOf(e.getMessage()).contains("socket closed")) {
                Toast.makeText(getContext(), "Printer not connected", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getContext(), "Printing failed", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Loads the paired printer names into the spinner. The adapter is set even when the list is
     * empty, which leaves the spinner blank behind the alert. Setting an adapter makes the spinner
     * select its first item, so after layout onItemSelected fires for that printer and a
     * connection attempt starts without a tap.
     */
    public void onShowPairedPrinters(View view)
    {
        printerList = m_AemScrybeDevice.getPairedPrinters();
        // A non-empty list shows a toast with the count; an empty one shows a blocking alert.
        if (printerList.size() > 0)
            Toast.makeText(getContext(),"hello"+printerList.size(),Toast.LENGTH_SHORT).show();
        else
            showAlert("No Paired Printers found");

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item,printerList);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);


        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                String printerName = adapterView.getItemAtPosition(i).toString();
                connectToPrinter(printerName);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Order matters: the device must connect before getCardReader and getAemPrinter are called,
     * and readMSR starts only after both are stored. IOException messages are matched by substring
     * to pick one of three toasts, and a null message falls through to the generic one. If
     * connectToPrinter throws, both fields keep their previous values.
     */
    private void connectToPrinter(final String printerName) {
                try {
                    m_AemScrybeDevice.connectToPrinter(printerName);
                    m_cardReader = m_AemScrybeDevice.getCardReader(EstablishConnectionFragment.this);
                    m_AemPrinter = m_AemScrybeDevice.getAemPrinter();

                    Toast.makeText(getContext(),"Connected with "+printerName,Toast.LENGTH_SHORT).show();
                    Log.e("testing","connecteddd");
                    m_cardReader.readMSR();
                } catch (IOException e) {
                    Log.e("testing","failedddd");
                    if (String.valueOf(e.getMessage()).contains("Service discovery failed"))
                    {
                        Toast.makeText(getContext(),"Not Connected\n" + printerName+" is unreachable or off otherwise it is connected with other device" , Toast.LENGTH_SHORT).show();
                    }
                    else if  (String.valueOf(e.getMessage()).contains("Device or resource busy"))
                    {
                        Toast.makeText(getContext(),"the device is already connected" , Toast.LENGTH_SHORT).show();
                    }
                    else{
                        Toast.makeText(getContext(),"Unable to connect" , Toast.LENGTH_SHORT).show();
                    }
                }
        }


    /**
     * Shows a message that cannot be cancelled and that only the OK button closes. The handler is
     * empty because AlertDialog dismisses itself when a button is pressed.
     */
    public void showAlert(String sMsg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(sMsg)
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Closes the printer link if a device exists. An IOException is only logged, and the printer
     * and card reader fields are left unchanged.
     */
    public void onDisconnectDevice(View view) {

        if (m_AemScrybeDevice != null) {
            try {
                m_AemScrybeDevice.disConnectPrinter();
                Toast.makeText(getContext(),"disconnected",Toast.LENGTH_SHORT).show();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onScanPacket (String  credit ) {

    }

    @Override
    public void onScanMSR(String data, CardReader.CARD_TRACK card_track) {

        cardTrackType = card_track;

        creditData = data;
    }

    /**
     * Passes the raw string to the card reader for decoding. m_cardReader must already be set by
     * connectToPrinter, or this throws NullPointerException.
     */
    @Override
    public void onScanDLCard(String driverlicence) {
    m_cardReader.decodeDLData(driverlicence);

    }

    @Override
    public void onScanRCCard(String card) {
        m_cardReader.decodeRCData(card);

    }

    @Override
    public void onScanRFD(String s) {
        StringBuffer sb = new StringBuffer();
        sb.append(s);

    }

    /**
     * Replaces printerList with the discovered names and asks the device to pair each one in
     * order, logging every returned status. An empty list does nothing.
     */
    @Override
    public void onDiscoveryComplete(ArrayList<String> printers) {
        printerList = printers;
        String sPrinterName = "";
        for (int i = 0; i < printerList.size(); i++) {
            sPrinterName = printerList.get(i);
            String status = m_AemScrybeDevice.pairPrinter(sPrinterName);
            Log.e("STATUS", status);
        }

    }

    /**
     * Unlike the dashboard's version, this adds the transaction to the back stack, so Back
     * restores this screen.
     */
    public void updateFragment(Fragment fragment) {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.container, fragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

}
