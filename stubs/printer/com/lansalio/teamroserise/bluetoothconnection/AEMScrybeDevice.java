// Replacement for the Bluetooth printer SDK's device: finds paired printers by name and connects to
// one over an RFCOMM socket with the serial-port UUID.
package com.lansalio.teamroserise.bluetoothconnection;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Set;
import java.util.UUID;

public class AEMScrybeDevice {
    private static final UUID SERIAL_PORT = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    private BluetoothSocket socket;
    private AEMPrinter printer;

    /** Discovery is not run here, so the callback is never called. */
    public AEMScrybeDevice(IAemScrybe callback) {
    }

    private static Set<BluetoothDevice> bonded() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter == null || !adapter.isEnabled() ? null : adapter.getBondedDevices();
    }

    private static BluetoothDevice find(String name) {
        Set<BluetoothDevice> devices = bonded();
        if (devices != null) {
            for (BluetoothDevice device : devices) {
                if (name.equals(device.getName())) return device;
            }
        }
        return null;
    }

    public ArrayList<String> getPairedPrinters() {
        ArrayList<String> names = new ArrayList<>();
        Set<BluetoothDevice> devices = bonded();
        if (devices != null) {
            for (BluetoothDevice device : devices) names.add(device.getName());
        }
        return names;
    }

    public String pairPrinter(String name) {
        BluetoothDevice device = find(name);
        if (device == null) return "NOT_FOUND";
        return device.getBondState() == BluetoothDevice.BOND_BONDED || device.createBond() ? "PAIRED" : "FAILED";
    }

    public void connectToPrinter(String name) throws IOException {
        BluetoothDevice device = find(name);
        if (device == null) throw new IOException("Service discovery failed: " + name);
        disConnectPrinter();
        BluetoothSocket s = device.createRfcommSocketToServiceRecord(SERIAL_PORT);
        s.connect();
        socket = s;
        printer = new AEMPrinter(s.getOutputStream());
    }

    public void disConnectPrinter() throws IOException {
        printer = null;
        if (socket != null) {
            BluetoothSocket s = socket;
            socket = null;
            s.close();
        }
    }

    public AEMPrinter getAemPrinter() {
        return printer;
    }

    public CardReader getCardReader(IAemCardScanner scanner) {
        return new CardReader();
    }
}
