/*
 * Prints a list of bitmaps as TSPL labels over a Bluetooth connection to printerMac, repeated
 * copies times. printDocument and printBitmap only differ in how they produce the bitmaps: each
 * wraps that work in a Labels supplier and hands it to print. print shows a progress dialog, then
 * on a new thread builds the bitmaps, opens the pipe and sends them. The dialog and any failure
 * toast are posted back to the main looper through handler.
 */
package com.velnenia.localprint;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.widget.Toast;

import app.image.ImageDownloader;

import com.dascom.print.PrintCommands.TSPL;
import com.dascom.print.Transmission.BluetoothPipe;
import com.velnenia.erpandroid.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Prints labels on the Bluetooth printer at printerMac in TSPL, copies times, off the main thread
 * and under a progress dialog titled jobName. Each label is one bitmap at 203 dpi.
 */
public class LocalPrinter {
    static final int DPI = 203;
    private final Context context;
    private final String jobName;
    private final String printerMac;
    private final int copies;
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Supplies the pages to print; print calls it on its worker thread, so it may download or
     * render, and an IOException it throws becomes the failure toast.
     */
    private interface Labels {
        List<Bitmap> get() throws IOException;
    }

    public LocalPrinter(Context context, String jobName, String printerMac, int copies) {
        this.context = context;
        this.jobName = jobName;
        this.printerMac = printerMac;
        this.copies = copies;
    }

    /** Downloads the PDF and prints each page. */
    public void printDocument(String pdfUrl) {
        // The temporary PDF lives only while the lambda runs: it is downloaded, fully rendered to
        // bitmaps in memory, then deleted in the finally block, even if the download or rendering
        // fails.
        print(() -> {
            File pdf = File.createTempFile("print", ".pdf", context.getCacheDir());
            try {
                ImageDownloader.downloadFile(pdfUrl, pdf);
                return renderPages(pdf);
            } finally {
                pdf.delete();
            }
        });
    }

    public void printBitmap(Bitmap bitmap) {
        print(() -> Collections.singletonList(bitmap));
    }

    /**
     * Renders every page to a white-backed bitmap at DPI. Each page is closed before the next one
     * is opened.
     */
    private static List<Bitmap> renderPages(File pdf) throws IOException {
        List<Bitmap> pages = new ArrayList<>();
        try (PdfRenderer renderer = new PdfRenderer(ParcelFileDescriptor.open(pdf, ParcelFileDescriptor.MODE_READ_ONLY))) {
            for (int i = 0; i < renderer.getPageCount(); i++) {
                try (PdfRenderer.Page page = renderer.openPage(i)) {
                    // PDF page sizes are in points of 1/72 inch, so multiplying by DPI/72 gives
                    // pixels. A page 288 points wide gives 288 * 203 / 72 = 812 pixels; the
                    // multiply runs before the integer divide, so only the final result is
                    // truncated.
                    Bitmap bitmap = Bitmap.createBitmap(page.getWidth() * DPI / 72, page.getHeight() * DPI / 72, Bitmap.Config.ARGB_8888);
                    // A new ARGB bitmap starts out transparent; filling it with white first means
                    // blank areas of the page print as white.
                    bitmap.eraseColor(Color.WHITE);
                    page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_PRINT);
                    pages.add(bitmap);
                }
            }
        }
        return pages;
    }

    /**
     * With copies at zero or below, the loops send nothing, but the dialog is still dismissed as
     * on success.
     */
    private void print(Labels labels) {
        ProgressDialog dialog = ProgressDialog.show(context, jobName, null, true);
        new Thread(() -> {
            BluetoothPipe pipe = null;
            try {
                // The bitmaps are built before the Bluetooth pipe is opened. A failed download or
                // render therefore reaches the catch without any connection to close.
                List<Bitmap> bitmaps = labels.get();
                pipe = new BluetoothPipe(printerMac);
                TSPL tspl = new TSPL(pipe);
                // Copies form the outer loop, so two copies of pages A and B come out as A, B, A,
                // B.
                for (int copy = 0; copy < copies; copy++) {
                    for (Bitmap bitmap : bitmaps) {
                        // Every label is sized to its own bitmap, so the pages of one document can
                        // differ in size.
                        tspl.setSize(bitmap.getWidth(), bitmap.getHeight());
                        tspl.setLabelStart();
                        tspl.printBitmap(0, 0, bitmap);
                        tspl.setLabelEnd();
                    }
                }
                handler.post(dialog::dismiss);
            } catch (Exception e) {
                e.printStackTrace();
                // The dialog and the Toast belong to the UI, so both steps are posted to the main
                // looper rather than run on this worker thread.
                handler.post(() -> {
                    dialog.dismiss();
                    Toast.makeText(context, R.string.print_failed, Toast.LENGTH_LONG).show();
                });
            } finally {
                // pipe stays null when labels.get or the BluetoothPipe constructor throws, and
                // then there is nothing to close.
                if (pipe != null) {
                    pipe.close();
                }
            }
        }).start();
    }
}
