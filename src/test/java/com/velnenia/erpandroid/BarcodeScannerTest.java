/*
 * Tests the Bluetooth LE barcode scanner: picking and remembering a scanner, the path taken when
 * Bluetooth is off, connecting to a device found by a scan, and passing scanned codes to the page.
 * Scanner notifications are turned into ACTION_DECODE_DATA broadcasts. The page only receives
 * those broadcasts while it has said it accepts barcodes.
 */
package com.velnenia.erpandroid;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Intent;
import android.os.Looper;

import app.core.common.image.PermissionUtil;
import app.image.PreferenceHelper;
import app.scanner.BarcodeScanner;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.List;

public class BarcodeScannerTest extends AppTestBase {
    /**
     * The leading space and the CRLF test both sides: the broadcast carries these raw bytes
     * unchanged, while the page receives the code trimmed.
     */
    private static final byte[] BARCODE = " 6901234567892\r\n".getBytes();

    @Before
    public void bluetoothOn() {
        grant(PermissionUtil.getBluetoothPermissions());
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // BarcodeScanner holds one manager for the process; each test's app starts it anew.
        ReflectionHelpers.setStaticField(BarcodeScanner.class, "initialized", false);
        ReflectionHelpers.setStaticField(BarcodeScanner.class, "bleManager", null);
        // Each test starts with the scanner name it scans for set to this default.
        BarcodeScanner.deviceName = "BarCode ScannerBLE";
    }

    static BluetoothDevice device(String mac, String name) {
        BluetoothDevice device = ShadowBluetoothDevice.newInstance(mac);
        shadowOf(device).setName(name);
        return device;
    }

    private static BluetoothDevice found(String name) {
        BluetoothDevice device = device("AA:BB:CC:00:00:01", name);
        // Takes the first LE scan callback that was registered and delivers one result for this
        // device, then idles so the app's handling of it runs.
        ScanCallback scan = shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()).getScanCallbacks().iterator().next();
        scan.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, new ScanResult(device, null, -40, 0));
        shadowOf(Looper.getMainLooper()).idle();
        return device;
    }

    @Test
    public void pickedScannerIsSavedAndScannedFor() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(device("AA:BB:CC:00:00:07", "Scanner-7")));
        WebActivity activity = startPage();
        bridge(activity).showBarcodeScannerSetup();
        pickFirstDevice(R.string.choose_barcodescanner_activity_title);
        // The name changes after the pick is handled, so the test waits for it before checking the
        // toast and the saved preference.
        await(() -> "Scanner-7".equals(BarcodeScanner.deviceName));
        assertEquals(app.getString(R.string.choose_barcodescanner_set_success), toast());
        assertEquals("Scanner-7", new PreferenceHelper(app).getString("Key_BarcodeScanner", null));

        // Resetting the name and opening a new page shows that it is read back from the
        // Key_BarcodeScanner preference.
        BarcodeScanner.deviceName = "BarCode ScannerBLE";
        startPage();
        assertEquals("Scanner-7", BarcodeScanner.deviceName);
    }

    @Test
    public void bluetoothOffAsksToTurnItOnAndStops() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        WebActivity activity = startPage();
        bridge(activity).showBarcodeScannerSetup();
        shadowOf(Looper.getMainLooper()).idle();
        // With the adapter off, the app asks to enable Bluetooth and shows no device list.
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, shadowOf(activity).getNextStartedActivity().getAction());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void notificationsOfTheScannerAreBroadcast() {
        startPage();
        // The scanned name differs from deviceName only in case, and the scanner still connects,
        // so the name match ignores case.
        BluetoothDevice device = found("barcode scannerble");
        BluetoothGatt gatt = shadowOf(device).getBluetoothGatts().get(0);
        BluetoothGattService service = new BluetoothGattService(BarcodeScanner.serviceUuid, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(BarcodeScanner.characteristicUuid,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        service.addCharacteristic(characteristic);
        // The GATT service and characteristic use BarcodeScanner's own UUIDs, so the connection
        // discovers what it looks for.
        shadowOf(gatt).addDiscoverableService(service);
        shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        assertEquals(app.getString(R.string.barcodescanner_connected), toast());

        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, characteristic, BARCODE);
        shadowOf(Looper.getMainLooper()).idle();
        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        Intent broadcast = broadcasts.get(broadcasts.size() - 1);
        assertEquals("android.intent.ACTION_DECODE_DATA", broadcast.getAction());
        assertArrayEquals(BARCODE, broadcast.getByteArrayExtra("barcode"));
        // The length extra is the byte count of the raw notification, CRLF included.
        assertEquals(BARCODE.length, broadcast.getIntExtra("length", 0));
    }

    @Test
    public void deviceOfAnotherNameIsSkipped() {
        startPage();
        // A scanned device with another name never gets a GATT connection.
        assertTrue(shadowOf(found("Label Printer")).getBluetoothGatts().isEmpty());
    }

    @Test
    public void barcodesReachThePageOnlyWhileAccepted() {
        WebActivity activity = startPage();
        Intent decoded = new Intent("android.intent.ACTION_DECODE_DATA").putExtra("barcode", BARCODE).putExtra("length", BARCODE.length);
        app.sendBroadcast(decoded);
        // Before notifyAcceptBarcode, a decode broadcast produces no message for the page.
        assertNull(lastClientMsg(activity));
        bridge(activity).notifyAcceptBarcode();
        app.sendBroadcast(decoded);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("barcode", lastClientMsg(activity).msgtype);
        assertEquals("6901234567892", lastClientMsg(activity).data);
        bridge(activity).notifyNotAcceptBarcode();
        app.sendBroadcast(new Intent(decoded).putExtra("barcode", "X1".getBytes()).putExtra("length", 2));
        shadowOf(Looper.getMainLooper()).idle();
        // After notifyNotAcceptBarcode, the "X1" broadcast is dropped, so the last message still
        // holds the earlier code.
        assertEquals("6901234567892", lastClientMsg(activity).data);
    }
}
