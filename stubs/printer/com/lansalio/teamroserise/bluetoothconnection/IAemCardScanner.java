// Stand-in for the Bluetooth printer SDK's card scanner callbacks (outside code that no registry serves).
package com.lansalio.teamroserise.bluetoothconnection;

public interface IAemCardScanner {
    void onScanPacket(String data);

    void onScanMSR(String data, CardReader.CARD_TRACK track);

    void onScanDLCard(String data);

    void onScanRCCard(String data);

    void onScanRFD(String data);
}
