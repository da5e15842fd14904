/*
 * Tests of the Make Payment flow: searching customers by column and type, the amounts and total
 * shown after a tap, the cheque rules, and the Yes and No answers to the confirmation. open()
 * starts a fresh home activity, searches by code and taps the first row, so each test begins on
 * the complete payment screen. Payments made earlier in a test stay on the server, which is why a
 * second open() sees the new balance.
 */
package com.lansalio.teamroserise.fieldboyfragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.lansalio.teamroserise.AppTest;
import com.lansalio.teamroserise.FieldBoyActivity;
import com.lansalio.teamrrsoft.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class PaymentTest extends AppTest {
    private FieldBoyActivity activity;

    /** Searches Make Payment by the column and type at those spinner positions; returns the codes found. */
    private String search(int column, int type, String text) throws Exception {
        View view = screen(activity).getView();
        ((Spinner) view.findViewById(R.id.spinner)).setSelection(column);
        ((Spinner) view.findViewById(R.id.spinner1)).setSelection(type);
        ((EditText) view.findViewById(R.id.searchBy)).setText(text);
        // Lets the spinner selections settle before the search runs.
        idle();
        // Clears older toasts so that a check after the search sees only what this search raised.
        ShadowToast.reset();
        view.findViewById(R.id.buttonSearch).performClick();
        waitForAnswer();
        RecyclerView list = view.findViewById(R.id.searchRecyclerView);
        StringBuilder codes = new StringBuilder();
        // When nothing is found the list is hidden, so isShown() stops the loop from reading stale
        // rows and the method returns an empty string.
        for (int i = 0; list.isShown() && i < list.getChildCount(); i++) {
            codes.append(((TextView) list.getChildAt(i).findViewById(R.id.code)).getText()).append(' ');
        }
        return codes.toString().trim();
    }

    private CompletePaymentFragment open(String code, int type) throws Exception {
        activity = home();
        activity.findViewById(R.id.payment).performClick();
        screen(activity);
        search(1, type, code);
        ((RecyclerView) activity.findViewById(R.id.searchRecyclerView)).getChildAt(0).performClick();
        // The tap opens the payment screen asynchronously, so the test waits for it before
        // casting.
        waitFor(() -> screen(activity) instanceof CompletePaymentFragment);
        return (CompletePaymentFragment) screen(activity);
    }

    /** Pays and answers the confirmation with that button. */
    private void confirm(int button) {
        activity.findViewById(R.id.btnPay).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void searchesByEachColumnAndType() throws Exception {
        activity = home();
        activity.findViewById(R.id.payment).performClick();
        screen(activity);
        assertEquals("C001 C003", search(0, 0, "A"));
        // Same column as above, but type position 1 with a lower-case a yields the other two
        // customers.
        assertEquals("C002 C004", search(0, 1, "a"));
        assertEquals("C003", search(1, 0, "c003"));
        assertEquals("C001", search(2, 0, "9811000001"));
        assertEquals("C003", search(3, 0, "BX1003"));
        // No row is found for C002 by code, and the no-data text is shown instead of the list.
        assertEquals("", search(1, 0, "C002"));
        assertTrue(activity.findViewById(R.id.textViewData).isShown());

        ((EditText) activity.findViewById(R.id.searchBy)).setText("");
        activity.findViewById(R.id.buttonSearch).performClick();
        assertEquals("Please type Person Detail which you want to Search", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aTapShowsTheAmountsAndChargesAndDiscountChangeTheTotal() throws Exception {
        open("C001", 0);
        assertEquals("Anil Sharma", text(R.id.name));
        assertEquals("50.0", text(R.id.textViewPreviousAmount));
        assertEquals("350.0", text(R.id.textViewCurrentAmount));
        assertEquals("400.0", text(R.id.textViewTotalAmount));
        ((EditText) activity.findViewById(R.id.editTextOtherCharges)).setText("30");
        ((EditText) activity.findViewById(R.id.editTextDiscount)).setText("5.5");
        // The total is 50 previous + 350 current + 30 charges − 5.5 discount = 424.5, and the
        // payment field follows it.
        assertEquals("424.5", text(R.id.textViewTotalAmount));
        assertEquals("424.5", text(R.id.editTextPayment));
        ((EditText) activity.findViewById(R.id.editTextOtherCharges)).setText("");
        // An empty charges field counts as 0: 400 − 5.5 = 394.5.
        assertEquals("394.5", text(R.id.textViewTotalAmount));
    }

    @Test
    public void aLoneSignOrPointInChargesOrDiscountCountsAsNothing() throws Exception {
        open("C001", 0);
        ((EditText) activity.findViewById(R.id.editTextOtherCharges)).setText("-");
        ((EditText) activity.findViewById(R.id.editTextDiscount)).setText(".");
        // A lone - or . counts as nothing, which leaves 400.0; .5 then adds 0.5 for 400.5.
        assertEquals("400.0", text(R.id.textViewTotalAmount));
        ((EditText) activity.findViewById(R.id.editTextOtherCharges)).setText(".5");
        assertEquals("400.5", text(R.id.textViewTotalAmount));
    }

    @Test
    public void chequeNeedsNumberAndBankAndIsRefusedForSmsCustomers() throws Exception {
        open("C001", 0);
        ((Spinner) activity.findViewById(R.id.spinner1)).setSelection(1);
        idle();
        activity.findViewById(R.id.btnPay).performClick();
        assertEquals("required", ((EditText) activity.findViewById(R.id.editTextAmt)).getError());
        ((EditText) activity.findViewById(R.id.editTextAmt)).setText("556677");
        activity.findViewById(R.id.btnPay).performClick();
        assertEquals("required", ((EditText) activity.findViewById(R.id.editTextBankName)).getError());
        // With a cheque field missing, the confirmation dialog is not shown.
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        open("C003", 0);
        ((Spinner) activity.findViewById(R.id.spinner1)).setSelection(1);
        idle();
        // For C003 the cheque detail fields stay hidden and Pay is refused with a toast.
        assertFalse(activity.findViewById(R.id.linearChequeDetail).isShown());
        activity.findViewById(R.id.btnPay).performClick();
        assertEquals("Cheque Is Not Valid for Payment", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void yesRecordsThePaymentAndOpensTheDuplicateBill() throws Exception {
        open("C001", 0);
        ((EditText) activity.findViewById(R.id.editTextPayment)).setText("354");
        confirm(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> screen(activity) instanceof RePrintFragment);
        // The 354 paid splits into 300 taxable plus 27 CGST and 27 SGST: 354 / 1.18 = 300, and 9%
        // of 300 = 27; the balance is 400 − 354 = 46.
        assertEquals("1004", text(R.id.receiptNo));
        assertEquals("300.00", text(R.id.basics));
        assertEquals("27.00", text(R.id.cGST));
        assertEquals("27.00", text(R.id.sGST));
        assertEquals("354", text(R.id.paidAmount));
        assertEquals("46.0", text(R.id.balance));

        open("C001", 0);
        // The 46 left over is now the previous amount, and nothing is current.
        assertEquals("46.0", text(R.id.textViewPreviousAmount));
        assertEquals("0.0", text(R.id.textViewCurrentAmount));
    }

    @Test
    public void aSlowServerRecordsThePaymentOnce() throws Exception {
        open("C001", 0);
        Thread busy = holdServer(4000);
        confirm(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> !busy.isAlive());
        assertEquals("Server Error! Try Again.", ShadowToast.getTextOfLatestToast());
        open("C001", 0);
        // The payment field defaults to the 400 total, so a previous amount of 0.0 means it was
        // taken exactly once despite the server error.
        assertEquals("0.0", text(R.id.textViewPreviousAmount));
    }

    @Test
    public void aPaymentWithoutAmountFailsAndStays() throws Exception {
        open("C001", 0);
        ((EditText) activity.findViewById(R.id.editTextPayment)).setText("");
        confirm(DialogInterface.BUTTON_POSITIVE);
        waitForAnswer();
        assertEquals("Payment Failed", ShadowToast.getTextOfLatestToast());
        // An empty amount is refused after confirming, and the screen stays.
        assertEquals(CompletePaymentFragment.class, screen(activity).getClass());
    }

    @Test
    public void noReportsTheCustomerNotFoundAndReturnsToTheDashboard() throws Exception {
        open("C001", 0);
        confirm(DialogInterface.BUTTON_NEGATIVE);
        waitFor(() -> screen(activity) instanceof DashBoardFragment);
        // The No answer still shows Success and returns to the dashboard.
        assertEquals("Success", ShadowToast.getTextOfLatestToast());
    }
}
