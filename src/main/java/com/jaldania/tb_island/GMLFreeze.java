/*
 * Turns each line of the given text into one stack frame, using the piece before the first colon
 * as class, method and file name and the next piece as the line number, or -1 if that piece is
 * missing or not a number.
 */
package com.jaldania.tb_island;

public class GMLFreeze extends Exception {
    public GMLFreeze(String s) {
        String[] ts = s.split("\n");
        StackTraceElement[] betterste = new StackTraceElement[ts.length];

        for (int i=0; i<ts.length; i++) {
            String line = ts[i];
            String[] frags = line.split(":");
            int lineNum;
            try {lineNum = Integer.parseInt(frags[1]);}
            catch (Exception e) {lineNum = -1;}

            betterste[i] =
                    new StackTraceElement(frags[0], frags[0], frags[0], lineNum);
        }

        setStackTrace(betterste);
    }
}
