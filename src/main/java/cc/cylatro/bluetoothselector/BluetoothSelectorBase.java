/*
 * Declares an empty abstract base type with no members or behavior.
 */
package cc.cylatro.bluetoothselector;

public abstract class BluetoothSelectorBase {}
