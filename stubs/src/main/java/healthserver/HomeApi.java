// Part of the stand-in for the app's server (see HealthServer): the home tab, main functions, mine tab, doctor binding, uploads and settings endpoints.
package healthserver;

final class HomeApi {
    private HomeApi() {
    }

    static void register(HealthServer server) {
    }
}
