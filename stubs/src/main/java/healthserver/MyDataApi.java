// Part of the stand-in for the app's server (see HealthServer): the my-data, measurement form, target and report endpoints.
package healthserver;

final class MyDataApi {
    private MyDataApi() {
    }

    static void register(HealthServer server) {
    }
}
