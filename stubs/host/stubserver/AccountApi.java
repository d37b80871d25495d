// Stand-in for the app's server: the account area's endpoints, answered from the store.
package stubserver;

final class AccountApi {

    private AccountApi() {
    }

    static void register() {
    }
}
