/*
 * Turns a Document4Print into one TSPL label. It starts the label, sizes it from the document's
 * width and height, draws each command as text or a bar, then ends the label and can close the
 * pipe.
 */
package com.velnenia.localprint;

import com.dascom.print.PrintCommands.TSPL;
import com.dascom.print.Transmission.BluetoothPipe;

public class TshpHelper {
    private BluetoothPipe pipe;
    private TSPL smartPrint;
    /**
     * Scales document units into printer dots; for example, a width of 40 becomes 320 in setSize.
     */
    int DPI203MM = 8;

    TshpHelper(BluetoothPipe pipe){
        this.pipe = pipe;
        smartPrint = new TSPL(pipe);
    }

    void printDoc(Document4Print doc, Boolean closePipe) {
        smartPrint.setLabelStart();
        smartPrint.setSize(doc.width * DPI203MM, doc.height* DPI203MM);

        // Commands whose contenttype is neither 1 nor 3 are skipped.
        for (PrintCommandLine cmd : doc.commandlist) {
            switch (cmd.contenttype){
                case 1://文本
                    // A fontsize of 14 gives scale 2 in both directions, while 12 or below gives
                    // 1.
                    int textScale = cmd.fontsize > 12 ? 2 : 1;
                    // Margins are added before scaling, so leftMargin 2 and x 3 place the text at
                    // 40 dots.
                    smartPrint.printText((int)((doc.leftMargin+cmd.x)*DPI203MM), (int)((doc.topMargin+cmd.y)*DPI203MM),
                            0,textScale, textScale, cmd.content);
                    break;
                case 3://直线
                    // Only the bar width is scaled; lineheight is passed through unchanged.
                    smartPrint.printBar((int)((doc.leftMargin+cmd.x)*DPI203MM), (int)((doc.topMargin+cmd.y)*DPI203MM),
                            cmd.linewidth*DPI203MM, cmd.lineheight);
                    break;
            }
        }

        smartPrint.setLabelEnd();
        if(closePipe){
            try {
                // An interrupt only cuts this pause short, and the pipe is still closed
                // afterwards.
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            pipe.close();
            pipe = null;
        }
    }
}
