// Stand-in for the app's server: the followup area's endpoints, answered from the store.
package stubserver;

final class FollowupApi {

    private FollowupApi() {
    }

    static void register() {
    }
}
