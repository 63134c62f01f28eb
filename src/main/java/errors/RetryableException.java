/*
 * A checked exception that carries only a message, with no cause.
 */
package errors;

public class RetryableException extends Exception {
    public RetryableException(String message) {
        super(message);
    }
}
