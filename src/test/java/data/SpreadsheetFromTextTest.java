/*
 * Checks how SpreadsheetFromText types columns from header text and parses each row's fields into
 * Doubles or Booleans.
 */
package data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

public class SpreadsheetFromTextTest
{
    @Test
    public void headersWithUnitsAreNumericOthersBinary()
    {
        // Only a header with a space before its parenthesised unit becomes a numeric column named
        // without the unit; "Weight(kg)" has no space, so it is binary.
        SpreadsheetFromText sheet = new SpreadsheetFromText(new String[] {"Height (cm)", "Smoker", "Weight(kg)"});
        Column<Double> height = sheet.columnsByType(Double.class).get(0);
        assertEquals(1, sheet.columnsByType(Double.class).size());
        assertEquals("Height", height.name());
        assertEquals("Height (cm)", height.fullName());
        assertEquals("[Smoker, Weight(kg)]", sheet.columnsByType(Boolean.class).toString());

        // Binary fields are numeric text: here "2" reads as true and "0" as false.
        sheet.addRow(new String[] {"172.5", "2", "0"});
        assertEquals(172.5, sheet.rows().get(0).get(height));
        assertEquals(true, sheet.rows().get(0).get(sheet.columnsByType(Boolean.class).get(0)));
        assertEquals(false, sheet.rows().get(0).get(sheet.columnsByType(Boolean.class).get(1)));
    }

    @Test
    public void malformedFieldThrowsAndAddsNoRow()
    {
        SpreadsheetFromText sheet = new SpreadsheetFromText(new String[] {"Smoker", "Height (cm)"});
        // Each row holds one malformed field: "yes" in the binary column and "tall" in the numeric
        // one.
        String[][] rows = {{"yes", "172"}, {"1", "tall"}};
        for(String[] row : rows)
        {
            try
            {
                sheet.addRow(row);
                fail(row[0] + "," + row[1]);
            }
            catch(NumberFormatException expected)
            {
            }
        }
        // A row that fails to parse must leave no partial row behind.
        assertTrue(sheet.rows().isEmpty());
    }
}
