/*
 * Holds the AudioFocusState it owns; the reference is fixed at construction.
 */
package audio;

public final class AudioFocusOwner {
    public final AudioFocusState state;

    public AudioFocusOwner(AudioFocusState state) {
        this.state = state;
    }
}
