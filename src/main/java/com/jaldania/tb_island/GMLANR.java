package com.jaldania.tb_island;

/**
 * Builds a stack trace from text, one frame per line in the form "name:line". The name fills
 * class, method and file; a missing or non-numeric line number becomes -1.
 */
public class GMLANR extends Exception {
    public GMLANR(String s) {
        String[] ts = s.split("\n");
        StackTraceElement[] betterste = new StackTraceElement[ts.length];

        for (int i = 0; i < ts.length; i++) {
            String line = ts[i];
            String[] frags = line.split(":");
            int lineNum;
            try {
                lineNum = Integer.parseInt(frags[1]);
            } catch (Exception e) {
                lineNum = -1;
            }

            betterste[i] = new StackTraceElement(frags[0], frags[0], frags[0], lineNum);
        }

        setStackTrace(betterste);
    }
}
