// Stand-in for the ijkplayer library (not served by any registry): hook for loading the native libraries by hand.
package tv.danmaku.ijk.media.player;

public interface IjkLibLoader {
    void loadLibrary(String libName);
}
