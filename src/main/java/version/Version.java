/*
 * Parses a version string into numeric segments plus a trailing suffix, and orders versions by
 * those parts. Whitespace is removed and dot-separated parts are read as numbers until the first
 * part that holds a non-digit; from that character on, everything goes into the suffix. Trailing
 * zeros are dropped into numbers, so 1.0.0 and 1 compare as equal. compareTo, isAtLeast, isSameAs
 * and equals all rest on VersionUtils.compareNumbers and compareSuffixes.
 */
package version;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class Version implements Comparable {
    @Nonnull
    public final List<Integer> segments = new ArrayList<>();
    @Nonnull
    public final List<Integer> numbers = new ArrayList<>();
    @Nonnull
    public String suffix = "";
    @Nullable
    public final String source;

    public Version(@Nullable String input) {
        this.source = input;

        // Input that is null or does not start with a digit (after trimming) leaves segments,
        // numbers and suffix empty; only source is kept.
        if (input != null && VersionUtils.startsWithDigit(input)) {
            input = input.replaceAll("\\s", "");
            // For example, "1.2.0-beta3" splits into "1", "2" and "0-beta3"; the last part adds 0
            // to segments and sets the suffix to "-beta3", giving segments [1,2,0] and numbers
            // [1,2].
            String[] numbers = input.split("\\.");
            StringBuilder suffix = null;
            boolean inSuffix=false;
            for (String str : numbers) {
                if(inSuffix){
                    //keep appending all the remaining strings to the suffix
                    suffix.append(".").append(str);
                }else {
                    // a segment is numeric when it is non-empty and made of digits only
                    boolean numeric = str.length() > 0;
                    for (int i = 0; i < str.length(); i++) {
                        if (!Character.isDigit(str.charAt(i))) {
                            numeric = false;
                            break;
                        }
                    }
                    if (numeric) {
                        this.segments.add(VersionUtils.parseNumber(str));
                    } else {
                        // An empty part, as in "1..2", loops zero times here and is skipped, so
                        // "1..2" gives segments [1,2].
                        for (int i = 0; i < str.length(); i++) {
                            char c = str.charAt(i);
                            if(!Character.isDigit(c)){
                                suffix = new StringBuilder();
                                if(i>0) {
                                    this.segments.add(VersionUtils.parseNumber(str.substring(0,i)));
                                    suffix.append(str.substring(i));
                                } else {
                                    suffix.append(str);
                                }
                                inSuffix=true;
                                break;
                            }
                        }
                    }
                }

            }
            this.numbers.addAll(this.segments);
            //remove trailing zeros, e.g. 1.0.0 should be same as 1

            int lastZeroIndex = this.numbers.lastIndexOf(0);
            // Only zeros at the end are removed: [1,0,0] becomes [1], [0] becomes empty, and
            // [1,0,2] stays as it is.
            while ((!this.numbers.isEmpty()) && (lastZeroIndex == this.numbers.size() - 1)) {
                this.numbers.remove(lastZeroIndex);
                lastZeroIndex = this.numbers.lastIndexOf(0);
            }
            if (suffix != null) {
                this.suffix = suffix.toString();
            }
        }
    }

    @Override
    public int compareTo(@Nonnull Object other) {
        // An argument that is not a Version makes this cast throw ClassCastException.
        final Version that = (Version) other;

        if (this.isSameAs(that)) {
            //versions are same
            return 0;
        } else {
            int result = VersionUtils.compareNumbers(this.numbers, that.numbers);
            if (result == 0) {
                //numbers are equal, compare the suffix string if available
                result = VersionUtils.compareSuffixes(this.suffix, that.suffix);
            }
            // isSameAs failed, so result is non-zero here, and it is clamped to -1 or 1.
            return (result < 0) ? -1 : 1;
        }
    }
    public boolean isAtLeast(String other){
        Version that=new Version(other);
        int result = VersionUtils.compareNumbers(this.numbers, that.numbers);
        // With no suffix the rank is 5, above rc, so "1.0" counts as at least "1.0rc1".
        if(result==0) {
            result = VersionUtils.compareSuffixes(this.suffix, that.suffix);
            return result >= 0;
        }
        else return result >= 0;
    }
    public boolean isSameAs(Version other) {
        return VersionUtils.compareNumbers(this.numbers, other.numbers) == 0
                && VersionUtils.compareSuffixes(this.suffix, other.suffix) == 0;
    }
    @Override
    public final boolean equals(Object other) {
        if (other instanceof Version && isSameAs((Version) other)) {
            return true;
        }
        // When the versions differ, equality falls back to object identity.
        return super.equals(other);
    }

    @Override
    public final int hashCode() {
        // The hash is built from the trimmed numbers, so 1.0 and 1 hash alike; a suffix adds its
        // rank and then its number, each step multiplied by 31.
        int result = numbers.hashCode() + 31;
        if (suffix.isEmpty()) {
            return result;
        }
        int suffixRank = VersionUtils.suffixRank(suffix);
        result = (result * 31) + suffixRank;
        return (result * 31) + VersionUtils.suffixNumber(suffix, suffixRank);
    }

}
