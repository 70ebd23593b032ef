/*
 * Stand-in for the label printer SDK's TSPL command writer (no registry serves it), with just what
 * LocalPrinter calls: label size, a bitmap, print. Sizes and positions are in dots.
 */
package com.dascom.print.PrintCommands;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.dascom.print.Transmission.BluetoothPipe;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class TSPL {
    private final BluetoothPipe pipe;

    public TSPL(BluetoothPipe pipe) {
        this.pipe = pipe;
    }

    private void command(String text) throws IOException {
        pipe.send((text + "\r\n").getBytes(StandardCharsets.US_ASCII));
    }

    public void setSize(int width, int height) throws IOException {
        command("SIZE " + width + " dot," + height + " dot");
    }

    public void setLabelStart() throws IOException {
        command("CLS");
    }

    /** One bit a pixel, row by row; a 0 bit prints a dot (dark, opaque pixels). */
    public void printBitmap(int x, int y, Bitmap bitmap) throws IOException {
        int widthBytes = (bitmap.getWidth() + 7) / 8;
        byte[] bits = new byte[widthBytes * bitmap.getHeight()];
        for (int row = 0; row < bitmap.getHeight(); row++) {
            for (int col = 0; col < widthBytes * 8; col++) {
                int pixel = col < bitmap.getWidth() ? bitmap.getPixel(col, row) : Color.WHITE;
                int luminance = (Color.red(pixel) * 299 + Color.green(pixel) * 587 + Color.blue(pixel) * 114) / 1000;
                if (Color.alpha(pixel) < 128 || luminance >= 128) {
                    bits[row * widthBytes + col / 8] |= (byte) (0x80 >> (col % 8));
                }
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(("BITMAP " + x + "," + y + "," + widthBytes + "," + bitmap.getHeight() + ",0,").getBytes(StandardCharsets.US_ASCII));
        out.write(bits);
        out.write("\r\n".getBytes(StandardCharsets.US_ASCII));
        pipe.send(out.toByteArray());
    }

    public void setLabelEnd() throws IOException {
        command("PRINT 1");
    }
}
