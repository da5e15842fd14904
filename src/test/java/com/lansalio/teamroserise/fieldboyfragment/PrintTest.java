package com.lansalio.teamroserise.fieldboyfragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.DialogInterface;
import android.widget.TextView;

import com.lansalio.teamroserise.AppTest;
import com.lansalio.teamroserise.FieldBoyActivity;
import com.lansalio.teamrrsoft.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PipedInputStream;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Collections;
import java.util.UUID;

public class PrintTest extends AppTest {
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private PipedInputStream sink;
    private FieldBoyActivity activity;

    /** Pairs a printer, connects to it from the printer connection screen and reads what it is sent. */
    private void connect() throws Exception {
        BluetoothDevice device = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(device).setName("Scrybe 2");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(device));
        BluetoothSocket socket = device.createRfcommSocketToServiceRecord(UUID.randomUUID());
        sink = shadowOf(socket).getOutputStreamSink();
        Thread reader = new Thread(() -> {
            byte[] buffer = new byte[256];
            try {
                for (int n; (n = sink.read(buffer)) > 0; ) printed.write(buffer, 0, n);
            } catch (IOException e) {
                // the test has ended
            }
        });
        reader.setDaemon(true);
        reader.start();
        choose(activity, R.id.nav_printer);
        activity.findViewById(R.id.pairing).performClick();
        idle();
        assertEquals("Connected with Scrybe 2", ShadowToast.getTextOfLatestToast());
    }

    private String printed() throws Exception {
        waitFor(() -> sink.available() == 0);
        Thread.sleep(200);
        return printed.toString("ISO-8859-1");
    }

    @Test
    public void printerConnectionListsPairedPrintersAndPrintsATest() throws Exception {
        activity = home();
        choose(activity, R.id.nav_printer);
        activity.findViewById(R.id.testPrinter).performClick();
        assertEquals("Printer not connected", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.pairing).performClick();
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("No Paired Printers found"));

        connect();
        activity.findViewById(R.id.testPrinter).performClick();
        assertTrue(printed().startsWith("\u001b!\u0008\u001b!\u0003 13 |Colgate Total Gel | 35.00  | 02 |  70.00\n"
                + " 29 |Pears Soap 250g   | 25.00  | 01 |  25.00\n\n"));
        assertTrue(FieldBoyActivity.m_AemScrybeDevice.getAemPrinter() != null);
    }

    @Test
    public void duplicateBillPrintsTheReceiptWithTheExpiryDateOnTheConnectedPrinter() throws Exception {
        activity = home();
        connect();
        choose(activity, R.id.nav_dashboard);
        pay(activity, "C002", 1);
        activity.findViewById(R.id.ok).performClick();
        String receipt = printed();
        LocalDate today = LocalDate.now();
        DateTimeFormatter format = DateTimeFormatter.ofPattern("dd-MM-yyyy");
        assertTrue(receipt, receipt.contains("Cust Code :C002\nCust Id :NET2002\nName :Sunita Verma\n"));
        assertTrue(receipt, receipt.contains("Receipt No : 1004\nRecv Date : " + today.format(format) + "\n"));
        assertTrue(receipt, receipt.contains("Exp Date : " + today.plusMonths(1).format(format) + "\n"));
        assertTrue(receipt, receipt.contains("Taxable Value      : 500.00\nSGST(9%)           : 45.00\n"
                + "CGST(9%)           : 45.00\nIGST(0%)           : 0.0\nTotal              : 590.0\n"));
        assertTrue(receipt, receipt.contains("Payment Type       : Cash\n"));
        assertEquals(DashBoardFragment.class, screen(activity).getClass());
    }

    @Test
    public void duplicateBillWithoutPrinterSaysSoAndStays() {
        prefs("printRecord").edit().putString("Reciept_no", "1003").apply();
        activity = home();
        activity.findViewById(R.id.rePrint).performClick();
        screen(activity);
        assertEquals("1003", ((TextView) activity.findViewById(R.id.receiptNo)).getText().toString());
        activity.findViewById(R.id.ok).performClick();
        assertEquals("Printer not connected", ShadowToast.getTextOfLatestToast());
        assertEquals(RePrintFragment.class, screen(activity).getClass());
    }

    /** Customer count, then counts and amounts of cash, cheque and online, as the report shows them. */
    private String report() {
        StringBuilder shown = new StringBuilder();
        for (int id : new int[]{R.id.custCount, R.id.cashCount, R.id.chequeCount, R.id.onlineCount, R.id.cashAmount,
                R.id.chequeAmount, R.id.onlineAmount}) {
            shown.append(((TextView) activity.findViewById(id)).getText()).append(' ');
        }
        return shown.toString().trim();
    }

    @Test
    public void terminalReportCountsThePaymentsOfTheDatesAndPrintsThem() throws Exception {
        activity = home();
        connect();
        choose(activity, R.id.nav_dashboard);
        pay(activity, "C001", 0);
        choose(activity, R.id.nav_dashboard);
        activity.findViewById(R.id.terminalReport).performClick();
        waitForAnswer();
        assertEquals("1 1 0 0 400.00 0.00 0.00", report());

        activity.findViewById(R.id.fromDate).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2026, 10, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForAnswer();
        assertEquals("2 2 0 1 800.00 0.00 590.00", report());

        activity.findViewById(R.id.print).performClick();
        String printout = printed();
        assertTrue(printout, printout.contains("From Date           : 01/11/26\n"));
        assertTrue(printout, printout.contains("Customer_Count      : 2\nCash_Count          : 2\n"
                + "Cheque_Count        : 0\nOnline_Count        : 1\nCash_Amount         : 800.00\n"
                + "Cheque_Amount       : 0.00\nOnline_Amount       : 590.00\n"));
        assertEquals(DashBoardFragment.class, screen(activity).getClass());
    }
}
