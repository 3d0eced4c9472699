/*
 * Holds one settings row, its row type, key, display name and value text, with a toString that
 * renders name and value as one line. toString builds an indented text and removes the indent step
 * by step: it splits the text into lines and finds the smallest leading whitespace among the
 * non-blank lines. It then drops a blank first and last line, strips that many characters from
 * each remaining line and joins the rest with newlines.
 */
package app.racing.settings;

import com.evdaro.racingcar.android.ui.setting.SettingRowType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.functions.Function2;

import kotlin.text.StringsKt;
import kotlin.sequences.Sequence;
import kotlin.sequences.TransformingSequence;

import kotlin.jvm.internal.Intrinsics;

import kotlin.collections.CollectionsKt;

import kotlin.text.CharsKt;

public final class SettingItem {
    public String itemValue;
    public SettingRowType rowType;
    public String key;
    public String itemName;

    @Override
    public String toString() {
        // The text opens with a newline and 12 spaces and closes with a newline and 8 spaces, so
        // it splits into a blank first line, the name line and a blank last line.
        String text = new StringBuilder("\n            name = ").append(this.itemName).append(" + \": \" + ")
                .append(this.itemValue).append("\n        ").toString();
        Intrinsics.checkNotNullParameter(text, "$this$trimIndent");
        Intrinsics.checkNotNullParameter(text, "$this$replaceIndent");
        Intrinsics.checkNotNullParameter("", "newIndent");
        Intrinsics.checkNotNullParameter(text, "$this$lines");
        Intrinsics.checkNotNullParameter(text, "$this$lineSequence");
        // \r\n is listed first, so where it matches it counts as one break rather than two.
        String[] delimiters = {"\r\n", "\n", "\r"};
        Intrinsics.checkNotNullParameter(text, "$this$splitToSequence");
        Intrinsics.checkNotNullParameter(delimiters, "delimiters");
        Intrinsics.checkNotNullParameter(delimiters, "$this$asList");
        List delimiterList = Arrays.asList(delimiters);
        Intrinsics.checkNotNullExpressionValue(delimiterList, "ArraysUtilJVM.asList(this)");
        Sequence ranges = StringsKt.splitToSequence(text, delimiters, false, 0);
        // Identity mapping, since each piece from splitToSequence is already a line string.
        kotlin.jvm.functions.Function1<String, String> rangeToLine = line -> line;
        Intrinsics.checkNotNullParameter(ranges, "$this$map");
        Intrinsics.checkNotNullParameter(rangeToLine, "transform");
        TransformingSequence lineSequence = new TransformingSequence<>(ranges, rangeToLine);
        Intrinsics.checkNotNullParameter(lineSequence, "$this$toList");
        Intrinsics.checkNotNullParameter(lineSequence, "$this$toMutableList");
        // The sequence is drained into this mutable list; lines refers to the same list until the
        // size check may replace it.
        ArrayList collected = new ArrayList<>();
        List lines = collected;
        Intrinsics.checkNotNullParameter(lineSequence, "$this$toCollection");
        Intrinsics.checkNotNullParameter(lines, "destination");
        Iterator sequenceIterator = lineSequence.iterator();
        while (true) {
            Iterator lineIterator = (Iterator) sequenceIterator;
            if (!lineIterator.hasNext()) {
                break;
            }
            collected.add(lineIterator.next());
        }
        Intrinsics.checkNotNullParameter(lines, "$this$optimizeReadOnlyList");
        // Zero lines become EmptyList.INSTANCE and one line becomes a singleton list; longer lists
        // are kept as collected.
        int size = collected.size();
        if (size != 0) {
            if (size == 1) {
                lines = Collections.singletonList(collected.get(0));
                Intrinsics.checkNotNullExpressionValue(lines, "java.util.Collections.singletonList(element)");
            }
        } else {
            lines = kotlin.collections.EmptyList.INSTANCE;
        }
        // lines that are not blank decide the common indent
        ArrayList nonBlankLines = new ArrayList<>();
        Iterator linesIterator = lines.iterator();
        while (linesIterator.hasNext()) {
            Object line = linesIterator.next();
            if (!StringsKt.isBlank((String) line)) {
                nonBlankLines.add(line);
            }
        }
        // One entry per non-blank line holding its count of leading whitespace characters; a line
        // of only whitespace would count its full length.
        ArrayList indents = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(nonBlankLines, 10));
        for (String line : (ArrayList<String>) nonBlankLines) {
            int length = line.length();
            int indent = 0;
            while (true) {
                if (indent >= length) {
                    indent = -1;
                    break;
                }
                if (!CharsKt.isWhitespace(line.charAt(indent))) {
                    break;
                }
                indent++;
            }
            if (indent == -1) {
                indent = line.length();
            }
            indents.add(Integer.valueOf(indent));
        }
        Intrinsics.checkNotNullParameter(indents, "$this$minOrNull");
        // The smallest indent, or null when no line is non-blank, in which case 0 is used and
        // nothing is stripped; for the name line here it is 12.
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
            minIndent = 0;
        }
        int length = text.length();
        // The starting capacity of the builder is just the original text length.
        int capacity = lines.size() * 0 + length;
        // lastIndex is size minus 1, or -1 for an empty list, so with three lines only indices 0
        // and 2 can be dropped.
        int lastIndex = CollectionsKt.getLastIndex(lines);
        ArrayList trimmedLines = new ArrayList<>();
        Iterator indexedIterator = lines.iterator();
        int index = 0;
        while (indexedIterator.hasNext()) {
            Object element = indexedIterator.next();
            int nextIndex = index + 1;
            // index counts from 0 and turns negative only if the int overflows.
            if (index < 0) {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
            String line = (String) element;
            String trimmed;
            // blank first and last lines are dropped
            if (index != 0 && index != lastIndex || !StringsKt.isBlank(line)) {
                Intrinsics.checkNotNullParameter(line, "$this$drop");
                if (minIndent < 0) {
                    String message = "Requested character count " + minIndent + " is less than zero.";
                    throw new IllegalArgumentException(message.toString());
                }
                // A line shorter than minIndent is cut to empty rather than failing: a 5-character
                // inner blank line with minIndent 12 becomes empty.
                int dropCount = line.length();
                if (minIndent <= dropCount) {
                    dropCount = minIndent;
                }
                trimmed = line.substring(dropCount);
                Intrinsics.checkNotNullExpressionValue(trimmed, "(this as java.lang.String).substring(startIndex)");
                Intrinsics.checkNotNullParameter(trimmed, "line");
            } else {
                // null marks a dropped line, which the check below leaves out.
                trimmed = null;
            }
            if (trimmed != null) {
                trimmedLines.add(trimmed);
            }
            index = nextIndex;
        }
        StringBuilder builder = new StringBuilder(capacity);
        // Joins with newlines and no prefix or suffix; the limit of -1 means no line is cut to the
        // ... marker. With itemName Speed and itemValue 10 the result is name = Speed + ": " + 10.
        CollectionsKt.joinTo(trimmedLines, builder, "\n", "", "", -1, "...", null);
        String result = builder.toString();
        Intrinsics.checkNotNullExpressionValue(result, "mapIndexedNotNull { inde\u2026\"\\n\")\n        .toString()");
        return result;
    }

    /**
     * Only itemValue is checked against null; settingRowType, key and itemName are stored as
     * given, and a null itemName prints as null in toString.
     */
    public SettingItem(SettingRowType settingRowType, String key, String itemName, String itemValue) {
        Intrinsics.checkNotNullParameter(itemValue, "value");
        this.rowType = settingRowType;
        this.key = key;
        this.itemName = itemName;
        this.itemValue = itemValue;
    }
}
