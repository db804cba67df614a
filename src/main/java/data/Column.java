/*
 * Column key for spreadsheet rows, with short and full names, and an ordering.
 */
package data;

public interface Column<T> extends Comparable<Column<T>>
{
    String name();
    String fullName();
}
