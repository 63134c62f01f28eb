/*
 * Reports an error message: breadcrumbs logged earlier wait in a static queue, and gmlMessage
 * flushes them to Crashlytics and logcat, records a synthetic exception whose single stack frame
 * is parsed from the error text, then shows a non-cancelable dialog through
 * RunnerActivity.ViewHandler and blocks the calling thread until OK is pressed. showErrorText
 * decides whether the dialog shows the raw message or a generic line.
 */
package com.jaldania.tb_island;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.LinkedList;
import java.util.concurrent.CountDownLatch;

public class GMLException extends RuntimeException
{
    private static LinkedList<String> msgQue = new LinkedList<String>();
    private static boolean showText = false;

    public GMLException()
    {
    }

    public GMLException(String s)
    {
        super(s);
    }

    public GMLException(Throwable cause)
    {
        super(cause);
    }

    public GMLException(String s, Throwable cause)
    {
        super(s, cause);
    }

    private static final long serialVersionUID = 3221337228232807009L;

    public static void crashReport_log(String m) {
        // Dropping the oldest entry before adding keeps at most 64: at 64 entries, one is polled
        // and the new one brings the count back to 64.
        if (msgQue.size() > 63) msgQue.pollFirst();
        msgQue.addLast(m);
    }

    public static void gmlMessage(final String m, final Context ms_context) {
        // Only msg, the cleaned copy, goes to Crashlytics and logcat: runs of underscores and
        // dashes become angle brackets, hash runs are removed and CRLF becomes a space. The dialog
        // shows the raw m only when showText is set.
        String omsg = m, msg = m.replace("___________________________________________", "<").
                replace("############################################################################################", "").
                replace("--------------------------------------------------------------------------------------------", ">").
                replace("\r\n", " ");

        if (!showText) omsg = "\nInternal application error! :(\n";

        Log.i("yoyo", "ShowMessage(\"" + m + "\")");

        // Flush queued messages
        int ind = 0;
        String s;
        while (msgQue.size() > 0) {
            // Entries are numbered from 0 in queue order, and the queue is empty afterwards.
            s = Integer.toString(ind++) + ": " + msgQue.pollFirst();
            FirebaseCrashlytics.getInstance().log("GML: " + s);
            Log.i("yoyo", "crash log: " + s);
            try {
                Thread.sleep(4);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }

        // Log crash
        FirebaseCrashlytics.getInstance().log("GML: " + msg);
        Log.d("yoyo", msg);

        // Post crash
        Throwable myth = new GMLException(Integer.toHexString(msg.hashCode()));
        int i = -1, L = msg.length();

        // Copy the object name
        String obj = "unknown_object";
        // The object name is the text after " for object " (12 characters) up to the next colon,
        // e.g. " for object obj_a: x" gives obj_a; with no colon it stays unknown_object.
        int indx = msg.indexOf(" for object ");
        if (indx >= 0) {
            i = -1;

            for (int a = indx + 12; a < L; a++)
                if (msg.substring(a, a + 1).equals(":") && i == -1)
                    i = a;

            if (i != -1) obj = msg.substring(indx + 12, i);
        }

        // Copy the error name
        String error = "gml_common";
        // In the same way, the error name runs from just after " stack frame is " (16 characters)
        // to the next space; otherwise it stays gml_common.
        indx = msg.indexOf(" stack frame is ");
        if (indx >= 0) {
            i = -1;

            for (int a = indx + 16; a < L; a++)
                if (msg.substring(a, a + 1).equals(" ") && i == -1)
                    i = a;

            if (i != -1) error = msg.substring(indx + 16, i);
        }

        // The single frame carries the object, the error and the message hash, so different
        // messages record traces that can be told apart.
        myth.setStackTrace(new StackTraceElement[] {
                new StackTraceElement(obj, error, error + "_" +
                                        Integer.toHexString(msg.hashCode()), -1)
        });
        FirebaseCrashlytics.getInstance().recordException(myth);

        final CountDownLatch latch = new CountDownLatch(1);
        final String dialogMsg = omsg;
        RunnerActivity.ViewHandler.post( new Runnable() { public void run() {
            AlertDialog.Builder builder = new AlertDialog.Builder(ms_context);
            builder.setMessage(dialogMsg).setCancelable(false).
                        setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {latch.countDown();}
                        });

            AlertDialog alert = builder.create();
            alert.show();
        } });

        // Only the OK button releases the latch; an interrupt restores the interrupt flag and
        // returns early.
        try {
            latch.await( );
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public static void showErrorText(boolean show) {
        showText = show;
    }
}
