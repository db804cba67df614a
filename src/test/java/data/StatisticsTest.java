/*
 * Checks how Statistics.configureHistogram chooses between discrete and continuous bins, and the
 * bin size, bounds and count it derives from the values.
 */
package data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StatisticsTest
{
    @Test
    public void gapsWiderThanTheBinSizeMakeDiscreteBins()
    {
        // Values 1, 2, 3 step by exactly the bin size 1, so each distinct value gets its own bin:
        // 3 bins, and max ends one bin past the top value (3 + 1 = 4).
        Statistics.HistogramParameters parameters = Statistics.configureHistogram(new double[] {1, 2, 3, 3}, 10, 1);
        assertTrue(parameters.isDiscrete);
        assertEquals(1, parameters.binSize, 0);
        assertEquals(1, parameters.min, 0);
        assertEquals(4, parameters.max, 0);
        assertEquals(3, parameters.binsCount);

        // A single repeated value still gives one discrete bin.
        parameters = Statistics.configureHistogram(new double[] {3, 3, 3}, 10, 5);
        assertTrue(parameters.isDiscrete);
        assertEquals(3, parameters.min, 0);
        assertEquals(1, parameters.binsCount);
    }

    @Test
    public void closeValuesMakeContinuousBinsOnRoundedBounds()
    {
        // Close values give continuous bins: the bounds round out to multiples of 5 (18 → 15, 88 →
        // 90), so (90 − 15) / 5 = 15 bins.
        Statistics.HistogramParameters parameters = Statistics.configureHistogram(new double[] {18, 18.5, 47, 88}, 10, 5);
        assertFalse(parameters.isDiscrete);
        assertEquals(5, parameters.binSize, 0);
        assertEquals(15, parameters.min, 0);
        assertEquals(90, parameters.max, 0);
        assertEquals(15, parameters.binsCount);

        // 0.3 / 0.05 comes out just below 6 in floating point
        assertEquals(6, Statistics.configureHistogram(new double[] {0.2, 0.2003, 0.5}, 10, 5).binsCount);
    }
}
