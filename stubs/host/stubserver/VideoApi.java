// Stand-in for the app's server: the video area's endpoints, answered from the store.
package stubserver;

final class VideoApi {

    private VideoApi() {
    }

    static void register() {
    }
}
