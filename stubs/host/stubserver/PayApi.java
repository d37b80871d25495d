// Stand-in for the app's server: the pay area's endpoints, answered from the store.
package stubserver;

final class PayApi {

    private PayApi() {
    }

    static void register() {
    }
}
