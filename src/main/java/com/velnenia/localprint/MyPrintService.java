/*
 * Parses a JSON print job into a Document4Print, then connects over Bluetooth to printermac on a
 * background thread and hands the document to TshpHelper, which sends it as one label. A progress
 * dialog covers the connection attempt; failures are reported with a toast posted to the main
 * thread. The latest pipe is kept in a field so that a new job or disconnect can close the
 * previous connection first.
 */
package com.velnenia.localprint;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.dascom.print.Transmission.BluetoothPipe;
import com.dascom.utils.ProgressDialogUtil;

import java.io.IOException;

public class MyPrintService {
    private BluetoothPipe pipe;
    public String papersize = "";
    private int printertype = 2;
    public String printermac = "";
    public Context mcontext;
    private String doc2printJson = "";
    public Document4Print document4print;

    public MyPrintService(Context mcontext, String printermac, String papersize, int printertype) {
        this.mcontext = mcontext;
        this.printertype = printertype;
        this.printermac = printermac;
        this.papersize = papersize;
    }

    public void printDocument(String cmd) {
        this.doc2printJson = cmd;
        document4print = JSON.parseObject(this.doc2printJson, Document4Print.class);
        // If parsing yields null, the call ends before any dialog or connection is started.
        if (document4print == null) {
            return;
        }

        // Closes the connection left by an earlier job before a new one opens, so the field holds
        // only the newest pipe.
        if (this.pipe != null) {
            this.pipe.close();
            this.pipe = null;
        }

        openConnectingDialog();
        // The thread keeps its own document and pipe, so a later call cannot swap them under it.
        final Document4Print document = document4print;

        new Thread(new Runnable() {
            public void run() {
                try {
                    // The BluetoothPipe constructor is what can throw IOException here, so a
                    // failure at this step lands in the connection-failure branch.
                    BluetoothPipe threadPipe = new BluetoothPipe(printermac);
                    pipe = threadPipe;
                    // The dialog is dismissed as soon as the pipe exists, so it spans only the
                    // connection wait and not the printing.
                    closeDialog();
                    TshpHelper tspl = new TshpHelper(threadPipe);
                    // Passing true makes the helper close threadPipe itself once the label has
                    // been sent.
                    tspl.printDoc(document, true);
                } catch (IOException ex) {
                    ex.printStackTrace();
                    closeDialog();

                    // The toast is shown on the main thread, so this thread ends after a failure.
                    new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(mcontext, "连接失败", Toast.LENGTH_SHORT).show());
                } catch (Exception e) {
                    e.printStackTrace();
                    closeDialog();

                    // Any other error raised while building or printing the label shows its
                    // message instead.
                    new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(mcontext, "打印失败, 错误信息：" + e.getMessage(), Toast.LENGTH_SHORT).show());
                }
            }
        }).start();
    }

    public void disconnect(View view) {
        if (this.pipe != null) {
            this.pipe.close();
            this.pipe = null;
        }
    }

    /**
     * Static and independent of any instance; it locks the given activity to portrait.
     */
    public static void setActivityState(Activity activity) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public void openConnectingDialog() {
        ProgressDialogUtil.showProgressDialog(mcontext, "正在连接打印机...");
    }

    public void closeDialog() {
        ProgressDialogUtil.dismiss();
    }
}
