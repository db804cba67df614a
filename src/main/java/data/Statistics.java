/*
 * Summarizes a double array and derives histogram bins from it. calculateStatistics makes one pass
 * for extremes, sums and a sorted count of each distinct value, then walks the sorted distinct
 * values for the smallest and largest gap between neighbours. configureHistogram rounds both the
 * range per bin and the smallest gap with util.Math. It uses the gap as the bin size when the gap
 * is larger, which marks the data as discrete, and then snaps the bounds to multiples of the bin
 * size.
 */
package data;

import java.util.SortedMap;
import java.util.TreeMap;

public final class Statistics
{
    public static class ArrayStatistics
    {
        public double min, max, range;
        public double sum, sumOfSquares;
        public double average, stdDev;
        public SortedMap<Double, Integer> frequencies;
        public double separationMin, separationMax;
    }

    public static ArrayStatistics calculateStatistics(double[] values)
    {
        ArrayStatistics results = new ArrayStatistics();
        results.min = Double.POSITIVE_INFINITY;
        results.max = Double.NEGATIVE_INFINITY;
        results.sum = 0;
        results.sumOfSquares = 0;
        // TreeMap keeps keys ascending, so the second loop sees distinct values in order.
        results.frequencies = new TreeMap<Double, Integer>();

        for(double value : values)
        {
            if(value < results.min)
                results.min = value;
            if(value > results.max)
                results.max = value;

            results.sum += value;
            results.sumOfSquares += value * value;

            Integer frequency = results.frequencies.get(value);
            if(frequency == null)
                frequency = 0;
            results.frequencies.put(value, frequency + 1);
        }

        results.range = results.max - results.min;
        // An empty array leaves min at +infinity and max at -infinity, and makes the average 0/0,
        // which is NaN.
        results.average = results.sum / values.length;
        // Population standard deviation as mean of squares minus squared mean: values 1 and 3 give
        // sqrt(5 - 4) = 1. Rounding can take equal values just below 0, so it is held at 0.
        results.stdDev = Math.sqrt(Math.max(0, results.sumOfSquares / values.length - results.average * results.average));

        // With fewer than two distinct values no gap exists, and these stay at +infinity and
        // -infinity.
        results.separationMin = Double.POSITIVE_INFINITY;
        results.separationMax = Double.NEGATIVE_INFINITY;
        Double lastValue = null;
        // Example: values 1, 1, 3, 6 give keys 1, 3, 6 and gaps 2 and 3, so separationMin is 2 and
        // separationMax is 3.
        for(Double value : results.frequencies.keySet())
        {
            if(lastValue != null)
            {
                double separation = value - lastValue;
                if(separation < results.separationMin)
                    results.separationMin = separation;
                if(separation > results.separationMax)
                    results.separationMax = separation;
            }
            lastValue = value;
        }

        return results;
    }

    public static class HistogramParameters
    {
        public double min, max, binSize;
        public int binsCount;
        public boolean isDiscrete;
    }

    public static HistogramParameters configureHistogram(double[] values, int maxBinsCount, double resolution)
    {
        HistogramParameters results = new HistogramParameters();

        ArrayStatistics   statistics = Statistics.calculateStatistics(values);
        double separationResolution = util.Math.roundToSignificandResolution(util.Math.round, resolution, statistics.separationMin);
        // A single distinct value has no gap; its own size (1 for zero) stands in, giving it one bin.
        if(Double.isInfinite(statistics.separationMin))
            separationResolution = statistics.max != 0 ? Math.abs(statistics.max) : 1;

        results.binSize = util.Math.roundToSignificandResolution(util.Math.round, resolution, statistics.range / maxBinsCount);
        // Example: values 0, 2, 4 with 10 bins and resolution 1: the gap 2 rounds to 2 and
        // range/10 = 0.4 rounds to 0.4, so the data is discrete and binSize becomes 2. The bounds
        // come out as 0 and 4, max rises to 6, and that gives 3 bins, each starting at one value.
        results.isDiscrete = results.binSize < separationResolution;

        if(results.isDiscrete)
            results.binSize = separationResolution;

        results.min = util.Math.roundToResolution(util.Math.floor, results.binSize, statistics.min);
        results.max = util.Math.roundToResolution(util.Math.ceil, results.binSize, statistics.max);

        // The extra bin lets the largest value, which sits exactly on max after ceil, have a bin
        // of its own.
        if(results.isDiscrete)
            results.max += separationResolution;

        // Both bounds are multiples of the bin size, so the quotient is rounded, not truncated: it
        // can land just below the whole number.
        results.binsCount = (int)Math.round((results.max - results.min) / results.binSize);

        return results;
    }
}
