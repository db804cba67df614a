/*
 * Checks Text.format: values under a thousand get one decimal, larger magnitudes use scientific
 * notation.
 */
package util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TextTest
{
    @Test
    public void thousandsSwitchToScientificNotation()
    {
        assertEquals("999.9", Text.format(999.94));
        assertEquals("1E3", Text.format(1000));
        assertEquals("-1.2E4", Text.format(-12345));
    }
}
