package app.racing.settings;

import com.evdaro.racingcar.android.ui.setting.SettingRowType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import k9.p_2;

import p9.g_2;
import p9.h_2;
import p9.i_2;

import t.e_2;

import text.Strings;

import w8.f_2;

/**
 * One settings row: key, display name and value, tied to a SettingRowType.
 */
public final class SettingItem {
    public String itemValue;
    public SettingRowType screen;
    public String key;
    public String itemName;

    /**
     * With itemName "ESC" and itemValue "On" this returns name = ESC + ": " + On, with no newline
     * before or after.
     */
    @Override
    public String toString() {
        // The literal's leading newline with 12 spaces and its trailing 8 spaces are stripped
        // below. The quote and plus characters inside it stay in the output.
        String text = androidx.activity.result.a_2.a("\n            name = ").append(this.itemName).append(" + \": \" + ")
                .append(this.itemValue).append("\n        ").toString();
        e_2.h(text, "$this$trimIndent");
        e_2.h(text, "$this$replaceIndent");
        e_2.h("", "newIndent");
        e_2.h(text, "$this$lines");
        e_2.h(text, "$this$lineSequence");
        String[] delimiters = {"\r\n", "\n", "\r"};
        e_2.h(text, "$this$splitToSequence");
        e_2.h(delimiters, "delimiters");
        e_2.h(delimiters, "$this$asList");
        List delimiterList = Arrays.asList(delimiters);
        e_2.g(delimiterList, "ArraysUtilJVM.asList(this)");
        p9.b_2 ranges = new p9.b_2(text, 0, 0, (p_2) new h_2(delimiterList, false));
        i_2 rangeToLine = new i_2(text);
        e_2.h(ranges, "$this$map");
        e_2.h(rangeToLine, "transform");
        o9.b_2 lineSequence = new o9.b_2<>(ranges, rangeToLine);
        e_2.h(lineSequence, "$this$toList");
        e_2.h(lineSequence, "$this$toMutableList");
        ArrayList collected = new ArrayList<>();
        List lines = collected;
        e_2.h(lineSequence, "$this$toCollection");
        e_2.h(lines, "destination");
        Iterator sequenceIterator = lineSequence.iterator();
        while (true) {
            Iterator lineIterator = (o9.b_2.a) sequenceIterator;
            if (!lineIterator.hasNext()) {
                break;
            }
            collected.add(lineIterator.next());
        }
        e_2.h(lines, "$this$optimizeReadOnlyList");
        // Zero lines become h9.i_2.k and one line becomes a singleton list; longer lists are kept
        // as collected.
        int size = collected.size();
        if (size != 0) {
            if (size == 1) {
                lines = Collections.singletonList(collected.get(0));
                e_2.g(lines, "java.util.Collections.singletonList(element)");
            }
        } else {
            lines = h9.i_2.k;
        }
        // lines that are not blank decide the common indent
        ArrayList nonBlankLines = new ArrayList<>();
        Iterator linesIterator = lines.iterator();
        while (linesIterator.hasNext()) {
            Object line = linesIterator.next();
            if (!g_2.i((String) line)) {
                nonBlankLines.add(line);
            }
        }
        ArrayList indents = new ArrayList<>(h9.c_2.i(nonBlankLines, 10));
        for (String line : (ArrayList<String>) nonBlankLines) {
            int length = line.length();
            int indent = 0;
            // Counts leading characters accepted by f_2.c. A line made only of such characters
            // counts its full length.
            while (true) {
                if (indent >= length) {
                    indent = -1;
                    break;
                }
                if (!f_2.c(line.charAt(indent))) {
                    break;
                }
                indent++;
            }
            if (indent == -1) {
                indent = line.length();
            }
            indents.add(Integer.valueOf(indent));
        }
        e_2.h(indents, "$this$minOrNull");
        Iterator indentIterator = indents.iterator();
        Comparable smallest;
        if (!indentIterator.hasNext()) {
            smallest = null;
        } else {
            smallest = (Comparable) indentIterator.next();
            while (indentIterator.hasNext()) {
                Comparable candidate = (Comparable) indentIterator.next();
                if (smallest.compareTo(candidate) > 0) {
                    smallest = candidate;
                }
            }
        }
        Integer smallestIndent = (Integer) smallest;
        int minIndent;
        if (smallestIndent != null) {
            minIndent = smallestIndent;
        } else {
            // With no non-blank lines the indent is 0 and lines keep their full text.
            minIndent = 0;
        }
        int length = text.length();
        // The builder is sized to the input text length.
        int capacity = lines.size() * 0 + length;
        int lastIndex = f_2.b(lines);
        ArrayList trimmedLines = new ArrayList<>();
        Iterator indexedIterator = lines.iterator();
        int index = 0;
        while (indexedIterator.hasNext()) {
            Object element = indexedIterator.next();
            int nextIndex = index + 1;
            if (index < 0) {
                f_2.h();
                throw null;
            }
            String line = (String) element;
            String trimmed;
            // blank first and last lines are dropped
            if (index != 0 && index != lastIndex || !g_2.i(line)) {
                e_2.h(line, "$this$drop");
                if (minIndent < 0) {
                    String message = Strings.concat("Requested character count ", minIndent, " is less than zero.");
                    throw new IllegalArgumentException(message.toString());
                }
                int dropCount = line.length();
                // The drop count is capped at the line length, so a middle line shorter than the
                // indent becomes empty instead of throwing.
                if (minIndent <= dropCount) {
                    dropCount = minIndent;
                }
                trimmed = line.substring(dropCount);
                e_2.g(trimmed, "(this as java.lang.String).substring(startIndex)");
                e_2.h(trimmed, "line");
            } else {
                trimmed = null;
            }
            if (trimmed != null) {
                trimmedLines.add(trimmed);
            }
            index = nextIndex;
        }
        StringBuilder builder = new StringBuilder(capacity);
        h9.g_2.k(trimmedLines, builder, "\n", "", "", -1, "...", null);
        String result = builder.toString();
        e_2.g(result, "mapIndexedNotNull { inde\u2026\"\\n\")\n        .toString()");
        return result;
    }

    /**
     * Only itemValue goes through e_2.h. The other arguments are stored as given, null included.
     */
    public SettingItem(SettingRowType settingRowType, String key, String itemName, String itemValue) {
        e_2.h(itemValue, "value");
        this.screen = settingRowType;
        this.key = key;
        this.itemName = itemName;
        this.itemValue = itemValue;
    }
}
