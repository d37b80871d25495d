// Stand-in for the ijkplayer library (not served by any registry): there is no native decoder here, so it plays through the platform player and the native set-up calls have nothing to do.
package tv.danmaku.ijk.media.player;

public class IjkMediaPlayer extends AndroidMediaPlayer {
    /**
     * Ignores libLoader; ijkplayer's version loads its native libraries through it.
     */
    public static void loadLibrariesOnce(IjkLibLoader libLoader) {
    }

    public static void native_profileBegin(String libName) {
    }
}
