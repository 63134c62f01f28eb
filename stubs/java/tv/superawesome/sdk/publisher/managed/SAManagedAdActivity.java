// Stand-in for the SuperAwesome SDK's managed ad screen: its player keeps whether it was paused or closed.
package tv.superawesome.sdk.publisher.managed;

public class SAManagedAdActivity {
    private final Player player = new Player();

    public Player b() {
        return player;
    }

    public static class Player {
        public boolean paused;
        public boolean closed;

        public void b() {
            paused = true;
        }

        public void c() {
            closed = true;
        }
    }
}
