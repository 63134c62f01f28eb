/*
 * Declares read access to a content item's clip, flags, source and framework ContentInfo.
 */
package content;

import android.content.ClipData;
import android.view.ContentInfo;

public interface ContentWrapper {
    ClipData getClip();

    int getFlags();

    ContentInfo getContentInfo();

    int getSource();
}
