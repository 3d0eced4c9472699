// Stand-in for Crashlytics (not served): takes the report files of one session (CallbackDispatcher kind 12).
package app.crashlytics.persistence;

import java.io.File;
import java.io.FilenameFilter;

public final class SessionFilter implements FilenameFilter {
    private final String sessionId;

    public SessionFilter(String sessionId) {
        this.sessionId = sessionId;
    }

    @Override
    public boolean accept(File dir, String name) {
        return name.startsWith(sessionId);
    }
}
