/*
 * Declares a single method that takes an array of stack trace elements and returns another such
 * array.
 */
package trimming;

public interface TrimmingStrategy {
   StackTraceElement[] trimStackTrace(StackTraceElement[] elements);
}
