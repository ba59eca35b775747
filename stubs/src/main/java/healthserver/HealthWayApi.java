// Part of the stand-in for the app's server (see HealthServer): the health-way, food, sport and programme endpoints.
package healthserver;

final class HealthWayApi {
    private HealthWayApi() {
    }

    static void register(HealthServer server) {
    }
}
