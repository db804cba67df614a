import com.csvreader.CsvReader;

import data.Spreadsheet;
import data.SpreadsheetFromText;

import java.io.IOException;
import java.nio.charset.Charset;

/** Procedure for acquiring the data set that is present in the program as a resource.
 */
public final class GetData {
	/// Load the data from the file that is bundled with the application
	public static Spreadsheet call() throws IOException {
		// load the CSV file data
		CsvReader reader = new CsvReader(GetData.class.getResourceAsStream(
		 "data.csv"), Charset.forName("US-ASCII"));
		// The first record is taken as the column names; every later record becomes a row.
		reader.readHeaders();
		SpreadsheetFromText spreadsheet = new SpreadsheetFromText(reader.getHeaders());
		while (reader.readRecord())
			spreadsheet.addRow(reader.getValues());
		reader.close();
		return spreadsheet;
		}
	}
