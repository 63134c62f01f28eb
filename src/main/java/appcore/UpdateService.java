/*
 * Declares no fields or methods; UpdateManager keeps a reference to one.
 */
package appcore;

public final class UpdateService {
}
