package audio;

/**
 * A player's side of audio focus: the last command (-1 do not play, 0 wait, 1 play), its reason,
 * and the volume.
 */
public final class AudioPlayer {
    /**
     * Defaults: play, with full volume 1.
     */
    public int command = 1;
    public int reason;
    public float volume = 1f;

    public float currentVolume() {
        return volume;
    }

    /**
     * All three values come from the same change.
     */
    public void applyFocusChange(int command, int reason, float volume) {
        this.command = command;
        this.reason = reason;
        this.volume = volume;
    }
}
