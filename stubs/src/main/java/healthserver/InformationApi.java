// Part of the stand-in for the app's server (see HealthServer): the article, comment, favourite, message, chat and robot endpoints.
package healthserver;

final class InformationApi {
    private InformationApi() {
    }

    static void register(HealthServer server) {
    }
}
