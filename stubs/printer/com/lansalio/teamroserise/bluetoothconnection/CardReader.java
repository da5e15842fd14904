// Plain stand-in for the Bluetooth printer SDK's card reader: it reads and decodes nothing.
package com.lansalio.teamroserise.bluetoothconnection;

public class CardReader {
    public enum CARD_TRACK { TRACK1, TRACK2 }

    public static class MSRCardData {
    }

    public void readMSR() {
    }

    public void decodeDLData(String data) {
    }

    public void decodeRCData(String data) {
    }
}
