// Stand-in for the Bluetooth printer SDK's callback (outside code that no registry serves).
package com.lansalio.teamroserise.bluetoothconnection;

import java.util.ArrayList;

public interface IAemScrybe {
    void onDiscoveryComplete(ArrayList<String> printers);
}
