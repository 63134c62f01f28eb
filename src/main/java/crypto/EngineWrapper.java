package crypto;

import java.security.NoSuchAlgorithmException;
import java.security.Provider;

import javax.crypto.NoSuchPaddingException;

/**
 * Makes an engine for the algorithm from the given provider, or from the default lookup when it is null.
 */
public interface EngineWrapper {
    /**
     * Throws NoSuchAlgorithmException or NoSuchPaddingException when the algorithm cannot be
     * served.
     */
    Object getInstance(String algorithm, Provider provider) throws NoSuchAlgorithmException, NoSuchPaddingException;
}
