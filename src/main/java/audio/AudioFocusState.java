package audio;

/**
 * Where the audio focus stands (1 none, 2 held, 3 lost for a while, 4 lost for a while with the
 * volume ducked) and who hears of its changes.
 */
public final class AudioFocusState {
    public AudioFocusListener listener;
    /**
     * Starts at 1, no focus held.
     */
    public int focus = 1;

    public AudioFocusState(AudioFocusListener listener) {
        this.listener = listener;
    }

    /** The focus is given up for good: no later change reaches the listener. */
    public void reset() {
        // Only the listener is dropped; focus keeps its last value.
        listener = null;
    }

    public void setState(int focus) {
        // Only stores the value; the listener is not told.
        this.focus = focus;
    }
}
