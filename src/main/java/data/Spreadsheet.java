/*
 * Table as rows of column-keyed values, with columns selectable by type.
 */
package data;

import java.util.List;
import java.util.Map;

public interface Spreadsheet
{
    List<Map<Column, Object>> rows();
    <T> List<Column<T>> columnsByType(Class<T> type);
}
