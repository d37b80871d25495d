// Stand-in for the app's server: the info area's endpoints, answered from the store.
package stubserver;

final class InfoApi {

    private InfoApi() {
    }

    static void register() {
    }
}
