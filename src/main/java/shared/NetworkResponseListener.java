/*
 * Declares a callback that receives a response code, an IOException and a body.
 */
package shared;

import java.io.IOException;

public interface NetworkResponseListener {
    void onDeferredDeepLinkResponse(int responseCode, IOException exception, byte[] body);
}
