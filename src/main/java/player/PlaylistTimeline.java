package player;

public final class PlaylistTimeline {
   public static int instanceCount;
}
