/*
 * Pairs a validity flag with a message object, and neither can change after construction.
 */
package validation;

public final class ValidationResult {
   public final boolean valid;
   public final Object message;

   public ValidationResult(boolean valid, Object message) {
      this.valid = valid;
      this.message = message;
   }
}
