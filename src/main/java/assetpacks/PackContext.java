/*
 * Declares no fields or methods; PackClient and PackService each keep one.
 */
package assetpacks;

public final class PackContext {
}
