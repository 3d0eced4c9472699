// Stand-in for Crashlytics (not served): the report sender whose finished reports
// CallbackDispatcher kind 12 deletes.
package app.crashlytics;

import app.crashlytics.persistence.ReportFiles;

public final class CrashlyticsReportSender {
    public final ReportFiles persistence;

    public CrashlyticsReportSender(ReportFiles persistence) {
        this.persistence = persistence;
    }
}
