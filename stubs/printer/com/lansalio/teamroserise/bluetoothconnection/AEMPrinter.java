// Replacement for the Bluetooth printer SDK's printer: writes text and font commands to the
// printer's RFCOMM stream.
package com.lansalio.teamroserise.bluetoothconnection;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class AEMPrinter {
    private static final byte ESC = 0x1B, GS = 0x1D;
    private final OutputStream out;

    AEMPrinter(OutputStream out) {
        this.out = out;
    }

    /** ESC ! n: the print mode (font, bold, double height or width). */
    public void setFontType(byte type) throws IOException {
        write(new byte[]{ESC, '!', type});
    }

    /** GS ! n: the character magnification. */
    public void setFontSize(byte size) throws IOException {
        write(new byte[]{GS, '!', size});
    }

    /** Prints the text as one or more lines. */
    public void print(String text) throws IOException {
        write((text + "\n").getBytes(StandardCharsets.ISO_8859_1));
    }

    private void write(byte[] bytes) throws IOException {
        out.write(bytes);
        out.flush();
    }
}
