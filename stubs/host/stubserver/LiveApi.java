// Stand-in for the app's server: the live area's endpoints, answered from the store.
package stubserver;

final class LiveApi {

    private LiveApi() {
    }

    static void register() {
    }
}
