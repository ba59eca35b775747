// Part of the stand-in for the app's server (see HealthServer): the questionnaire and answer endpoints.
package healthserver;

final class QuestionnaireApi {
    private QuestionnaireApi() {
    }

    static void register(HealthServer server) {
    }
}
