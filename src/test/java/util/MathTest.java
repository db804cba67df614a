package util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MathTest
{
    @Test
    public void roundsToTheSignificandsDecade()
    {
        assertEquals(0.03, Math.roundToSignificandResolution(Math.round, 1, 0.034), 1e-15);
        assertEquals(5, Math.roundToSignificandResolution(Math.round, 5, 7), 0);
        // round(0.2) is 0 at the value's own decade, so the next finer one is taken
        assertEquals(1, Math.roundToSignificandResolution(Math.round, 5, 1), 1e-15);
        assertEquals(0, Math.roundToSignificandResolution(Math.round, 5, 0), 0);
    }
}
