// Stand-in for Crashlytics (not served): the report folders (CallbackDispatcher kind 12).
package app.crashlytics.persistence;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class ReportFiles {
    public final File priorityReportsDir;
    public final File nativeReportsDir;
    public final File reportsDir;

    public ReportFiles(File root) {
        priorityReportsDir = new File(root, "priority-reports");
        nativeReportsDir = new File(root, "native-reports");
        reportsDir = new File(root, "reports");
    }

    /** The files of the folder that the filter takes; none when the folder is missing. */
    public static List<File> filesInDirectory(File dir, FilenameFilter filter) {
        File[] files = dir.listFiles(filter);
        return files == null ? new ArrayList<File>() : Arrays.asList(files);
    }

    @SafeVarargs
    public static List<File> combine(List<File>... lists) {
        List<File> all = new ArrayList<>();
        for (List<File> list : lists) {
            all.addAll(list);
        }
        return all;
    }
}
