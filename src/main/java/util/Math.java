/*
 * Rounding helpers driven by a rounding functor: roundToResolution rounds to a multiple of a fixed
 * step, and roundToSignificandResolution scales that step to the value's power of ten.
 */
package util;

public final class Math
{
    public static abstract class RoundFunctor
    {
        public abstract double call(double x);
    }

    public static final RoundFunctor floor = new RoundFunctor()
    {
        public double call(double x)
        {
            return java.lang.Math.floor(x);
        }
    };

    public static final RoundFunctor ceil = new RoundFunctor()
    {
        public double call(double x)
        {
            return java.lang.Math.ceil(x);
        }
    };

    public static final RoundFunctor round = new RoundFunctor()
    {
        public double call(double x)
        {
            // Math.round returns a long and rounds halves up, so 2.5 gives 3.
            return java.lang.Math.round(x);
        }
    };

    /**
     * Example: floor with resolution 2 and value 5 gives floor(2.5) * 2 = 4.
     */
    public static double roundToResolution(RoundFunctor round, double resolution, double value)
    {
        return round.call(value / resolution) * resolution;
    }

    public static double roundToSignificandResolution(RoundFunctor round, double resolution, double value)
    {
        // Zero returns at once, since log10(0) is -infinity.
        if(value == 0)
            return value;

        // Example: round with resolution 0.5 and value 347: exponent 2, step 50, and 347/50 = 6.94
        // rounds to 7, giving 350.
        double exponent = java.lang.Math.floor(java.lang.Math.log10(java.lang.Math.abs(value)));
        double result;
        // refine the resolution one decade at a time until the rounded value is non-zero
        do
        {
            // Example: round with resolution 10 and value 4: step 10 gives 0, then step 1 gives 4.
            result = roundToResolution(round, resolution * java.lang.Math.pow(10, exponent), value);
            --exponent;
        }
        while(result == 0);

        return result;
    }
}
