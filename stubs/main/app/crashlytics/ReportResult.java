// Stand-in for Crashlytics (not served): the result of sending one report (CallbackDispatcher kind 12).
package app.crashlytics;

public final class ReportResult {
    private final String reportId;

    public ReportResult(String reportId) {
        this.reportId = reportId;
    }

    public String getReportId() {
        return reportId;
    }
}
