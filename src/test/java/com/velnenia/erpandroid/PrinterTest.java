/*
 * Robolectric tests of the page's printer calls: picking a bonded Bluetooth printer sends its MAC
 * to the page, printing an image writes a TSPL label to an RFCOMM socket once per copy, and a
 * printer that cannot be reached closes the dialog with a toast. Before each test the Bluetooth
 * permissions are granted and the shadow adapter is switched on. The print tests read the bytes
 * the app wrote from the shadow socket's output sink. They build the expected bytes by hand and
 * poll with await until the bytes have arrived and the dialog has closed.
 */
package com.velnenia.erpandroid;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import app.core.common.image.PermissionUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.UUID;

public class PrinterTest extends AppTestBase {
    /**
     * The same address names the bonded device and the socket the tests inspect, so the page's
     * print call must reach this MAC.
     */
    private static final String MAC = "AA:BB:CC:00:00:09";

    @Before
    public void bluetoothOn() {
        grant(PermissionUtil.getBluetoothPermissions());
        // Without this the shadow adapter reports Bluetooth as off.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    }

    /** Robolectric hands every RFCOMM connection this one socket. */
    private static BluetoothSocket printerSocket() throws IOException {
        return BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MAC).createRfcommSocketToServiceRecord(UUID.randomUUID());
    }

    /** A 16x8 label, its left half black. */
    private String labelUrl() throws IOException {
        Bitmap label = Bitmap.createBitmap(16, 8, Bitmap.Config.ARGB_8888);
        label.eraseColor(Color.WHITE);
        for (int y = 0; y < 8; y++) {
            for (int x = 0; x < 8; x++) {
                label.setPixel(x, y, Color.BLACK);
            }
        }
        try (FileOutputStream output = new FileOutputStream(files.newFile("label.png"))) {
            // PNG is lossless, so the black and white pixels reach the app exactly as set, and the
            // byte-for-byte comparison depends on that.
            label.compress(Bitmap.CompressFormat.PNG, 100, output);
        }
        return server.url() + "files/label.png";
    }

    @Test
    public void pageGetsTheChosenPrintersMac() {
        // Only one device is bonded, so picking the first entry in the chooser picks this printer.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(BarcodeScannerTest.device(MAC, "Label Printer")));
        WebActivity activity = startPage();
        bridge(activity).showPrinterSetup();
        pickFirstDevice(R.string.choose_bluetooth_activity_title);
        // The message reaches the page asynchronously, so the test polls for it before asserting.
        await(() -> lastClientMsg(activity) != null);
        assertEquals("printer", lastClientMsg(activity).msgtype);
        assertEquals(MAC, lastClientMsg(activity).data);
    }

    @Test
    public void imageIsPrintedInTsplOncePerCopy() throws Exception {
        // The sink is taken before printing starts, so every byte the app writes can be read here.
        InputStream printer = shadowOf(printerSocket()).getOutputStreamSink();
        WebActivity activity = startPage();
        bridge(activity).printImg(labelUrl(), 2, "出库单 SO-0042", MAC);
        // Running the main looper lets the dialog opened by printImg appear before it is fetched.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("出库单 SO-0042", shadowOf(dialog).getTitle());

        ByteArrayOutputStream label = new ByteArrayOutputStream();
        // BITMAP takes x 0, y 0, a width of 2 bytes and a height of 8 rows, because 16 pixels at 8
        // per byte is 2 bytes per row.
        label.write("SIZE 16 dot,8 dot\r\nCLS\r\nBITMAP 0,0,2,8,0,".getBytes());
        for (int y = 0; y < 8; y++) {
            // Each row is 0x00 for the eight black pixels and 0xff for the eight white ones, so a
            // set bit means white: 8 rows of 2 bytes give 16 bytes.
            label.write(new byte[]{0x00, (byte) 0xff});
        }
        label.write("\r\nPRINT 1\r\n".getBytes());
        // Appending the buffer to itself gives two copies, each ending in PRINT 1, for the copy
        // count of 2. toByteArray is taken before the write, so the buffer doubles only once.
        label.write(label.toByteArray());
        ByteArrayOutputStream received = new ByteArrayOutputStream();
        await(() -> {
            try {
                while (printer.available() > 0) {
                    received.write(printer.read());
                }
            } catch (IOException e) {
                // The lambda cannot throw a checked exception, so a read error fails the test this
                // way.
                throw new AssertionError(e);
            }
            // The test stops once at least the expected length has arrived, and the exact
            // assertion then catches any extra bytes.
            return received.size() >= label.size() && !dialog.isShowing();
        });
        assertArrayEquals(label.toByteArray(), received.toByteArray());
    }

    @Test
    public void unreachablePrinterClosesTheDialogWithAToast() throws Exception {
        BluetoothSocket socket = printerSocket();
        // Connecting this socket now fails, as it would with the printer switched off.
        shadowOf(socket).setConnectException(new IOException("printer is off"));
        socket.close();
        WebActivity activity = startPage();
        bridge(activity).printImg(labelUrl(), 1, "出库单", MAC);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The failure is shown as a toast, and only after that is the dialog expected to be gone.
        await(() -> app.getString(R.string.print_failed).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(dialog.isShowing());
    }
}
