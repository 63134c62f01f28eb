package assetpacks;

import inject.ValueProvider;

/**
 * A ValueProvider under this package's name that adds no methods.
 */
public interface PackProvider extends ValueProvider {
}
