/*
 * Reduces one column of a row list to a primitive array of its Double values, or to its fraction
 * of true Booleans.
 */
package data;

import java.util.List;
import java.util.Map;

final public class SpreadsheetUtils
{
    public static double[] columnToArray(List<Map<Column, Object>> rows, Column<Double> column)
    {
        double[] result = new double[rows.size()];

        int index = 0;
        for(Map<Column, Object> fields : rows)
            result[index++] = (Double) fields.get(column);

        return result;
    }

    public static Double columnTrueFraction(List<Map<Column, Object>> rows, Column<Boolean> column)
    {
        int count = 0;
        for(Map<Column, Object> fields : rows)
        {
            if((Boolean) fields.get(column))
                ++count;
        }
        // Example: 3 true of 4 rows gives 0.75; an empty list gives 0.0/0, which is NaN.
        return (double) count / rows.size();
    }
}
