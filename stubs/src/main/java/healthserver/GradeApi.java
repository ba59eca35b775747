// Part of the stand-in for the app's server (see HealthServer): the grading, AI atrial-fibrillation and questionnaire endpoints.
package healthserver;

final class GradeApi {
    private GradeApi() {
    }

    static void register(HealthServer server) {
    }
}
