package audio;

/** Hands focus changes to its player. */
public final class AudioFocusListener {
    /**
     * Holds the player that focus changes are meant for.
     */
    public final AudioPlayer player;

    public AudioFocusListener(AudioPlayer player) {
        this.player = player;
    }
}
