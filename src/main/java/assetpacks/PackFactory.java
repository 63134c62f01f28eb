/*
 * Declares no fields or methods, so an instance carries no state.
 */
package assetpacks;

public final class PackFactory {
}
