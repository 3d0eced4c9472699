/*
 * Joins its five arguments in order, so ("A ", 7, " B ", 3, '.') gives "A 7 B 3.".
 */
package advance.callbacks;

public final class TextBuilder {
    public static String formatMessage(String limitPrefix, int limitValue, String limitSuffix, int valueInRange, char valueSuffix) {
        return limitPrefix + limitValue + limitSuffix + valueInRange + valueSuffix;
    }
}
