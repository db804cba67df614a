/*
 * Formats with at most one decimal, switching to scientific notation from magnitude 1000: 12345
 * gives "1.2E4".
 */
package util;

import java.text.DecimalFormat;

final public class Text
{
    public static final double scientificNotationThreshold = 1e3;

    public static String format(double value)
    {
        return new DecimalFormat(java.lang.Math.abs(value) >= scientificNotationThreshold ? "0.#E0" : "0.#").format(value);
    }
}
