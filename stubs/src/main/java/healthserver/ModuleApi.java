// Part of the stand-in for the app's server (see HealthServer): the symptom module, CVD, risk factor and drug endpoints.
package healthserver;

final class ModuleApi {
    private ModuleApi() {
    }

    static void register(HealthServer server) {
    }
}
