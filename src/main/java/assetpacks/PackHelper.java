/*
 * Declares no members of its own; PackService keeps one beside its PackContext.
 */
package assetpacks;

public final class PackHelper {
}
