package audio;

import android.media.AudioManager;
import android.os.Build;

public final class VolumeHelper {
    /** The music stream's lowest volume; streams have a minimum only from API 28 on. */
    public static int getMinVolume(AudioManager am) {
        // Below API 28 the minimum is taken as 0.
        return Build.VERSION.SDK_INT >= 28 ? am.getStreamMinVolume(AudioManager.STREAM_MUSIC) : 0;
    }
}
