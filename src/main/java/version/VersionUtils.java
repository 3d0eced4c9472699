/*
 * Static helpers for comparing versions. Suffixes are ranked snapshot 0, pre-alpha 1, alpha 2,
 * beta 3 and rc 4, with an empty or unrecognised suffix at 5. Within ranks 1 to 4, suffixNumber
 * reads the number that follows the keyword. compareNumbers pads the shorter list with zeros, and
 * parseNumber keeps at most nine digits so the value fits in an int.
 */
package version;

import java.util.List;

import javax.annotation.Nonnull;

public final class VersionUtils {
    public static int suffixNumber(@Nonnull String suffix, int rank) {
        // the keyword is found in any case, as suffixRank finds it
        suffix = suffix.toLowerCase();
        int start = 0;
        if (rank == 4) {
            // The start index points just past the keyword. For ranks 0 and 5 it stays 0, so the
            // number is read from the start of the suffix.
            start = suffix.indexOf("rc") + 2;
        } else if (rank == 3) {
            start = suffix.indexOf("beta") + 4;
        } else if (rank == 2 || rank == 1) {
            start = suffix.indexOf("alpha") + 5;
        }
        if (start < suffix.length()) {
            // For example, "-beta12" gives start 5 and a window of "12", so 12 is returned;
            // "-beta" gives a start equal to the length, so 0 is returned.
            String str = suffix.substring(start, Math.min(start + 2, suffix.length()));
            // only read a number when one of the next two characters is a digit
            boolean hasDigit = false;
            for (int i = 0; i < str.length(); i++) {
                if (Character.isDigit(str.charAt(i))) {
                    hasDigit = true;
                    break;
                }
            }
            if (hasDigit) {
                StringBuilder num = new StringBuilder();
                for (int i = start; i < suffix.length(); i++) {
                    char c = suffix.charAt(i);
                    if (Character.isDigit(c)) {
                        num.append(c);
                    } else if (i == start) {
                        // One non-digit right at start is skipped, so "-rc.2" reads 2; the digit
                        // check above keeps num from being empty.
                        continue;
                    } else {
                        break;
                    }
                }
                return VersionUtils.parseNumber(num.toString());
            }
        }
        return 0;
    }
    public static int compareNumbers(@Nonnull List<Integer> numbersA, @Nonnull List<Integer> numbersB) {
        int result = 0;
        final int lenA = numbersA.size();
        final int lenB = numbersB.size();
        for (int i = 0, len = Math.max(lenA, lenB); i < len; i++) {
            // Missing positions count as 0, so comparing [1,2] with [1,2,0,1] reaches 0 against 1
            // and returns -1.
            int intA = (i < lenA) ? numbersA.get(i) : 0;
            int intB = (i < lenB) ? numbersB.get(i) : 0;
            if (intA > intB) {
                result = 1;
                break;
            }
            if (intA < intB) {
                result = -1;
                break;
            }
        }
        return result;
    }
    public static int compareSuffixes(@Nonnull String suffixA, @Nonnull String suffixB) {
        int result = 0;
        if (suffixA.length() > 0 || suffixB.length() > 0) {
            final int rankA = VersionUtils.suffixRank(suffixA);
            final int rankB = VersionUtils.suffixRank(suffixB);
            if (rankA > rankB) {
                result = 1;
            } else if (rankA < rankB) {
                result = -1;
            } else if (rankA != 5 && rankA != 0) {
                int numberA = VersionUtils.suffixNumber(suffixA, rankA);
                int numberB = VersionUtils.suffixNumber(suffixB, rankB);
                if (numberA > numberB) {
                    result = 1;
                } else if (numberA < numberB) {
                    result = -1;
                }
            }
        }
        return result;
    }
    public static int suffixRank(@Nonnull String suffix) {
        int rank = 5;
        if (suffix.length() > 0) {
            String str = suffix.toLowerCase();
            // The checks run in order, so a suffix that holds both "rc" and "beta" ranks as rc.
            if (str.contains("rc")) {
                rank = 4;
            } else if (str.contains("beta")) {
                rank = 3;
            } else if (str.contains("alpha")) {
                // "pre" only counts when it comes before "alpha": "prealpha" ranks 1 and
                // "alpha-pre" ranks 2.
                if (str.substring(0, str.indexOf("alpha")).contains("pre")) {
                    rank = 1;
                } else {
                    rank = 2;
                }
            } else if (str.contains("snapshot")) {
                rank = 0;
            }
        }
        return rank;
    }
    public static int parseNumber(@Nonnull String number) {
        // At most nine digits are kept because any nine-digit number fits in an int; "12345678901"
        // parses as 123456789.
        return Integer.parseInt((number.length() > 9) ? number.substring(0, 9) : number);
    }

    public static boolean startsWithDigit(@Nonnull String input) {
        input = input.trim();
        return (input.length() > 0 && Character.isDigit(input.charAt(0)));
    }
}
