/*
 * Builds an in-memory table from text: the constructor turns header strings into typed columns,
 * and each addRow call parses one line of field texts into a row. A header ending in a space and
 * parenthesized text becomes a Double column named by the text before it; any other header becomes
 * a Boolean column. Columns live in one shared array indexed by position, and columnIndexesByType
 * lists the positions for each type, which columnsByType exposes as a list view. Rows are
 * read-only maps backed by that array and a value array per row.
 */
package data;

import java.util.AbstractList;
import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SpreadsheetFromText implements Spreadsheet
{
    /**
     * Column carrying its parse type and the header as written; the inherited name holds only the
     * display name.
     */
    protected static class TypedColumn<T> extends IndexedColumn<T>
    {
        protected Class<T> type;
        protected String fullName;

        public String fullName()
        {
            return fullName;
        }
    }

    protected static abstract class ParseFieldFunctor
    {
        abstract public Object call(String field);
    }

    /**
     * Parsers keyed by column type; the key set also fixes which types columnsByType can answer
     * for.
     */
    protected static final Map<Class, ParseFieldFunctor> parseFieldFunctors = new HashMap<Class, ParseFieldFunctor>();
    static
    {
        parseFieldFunctors.put(Boolean.class, new ParseFieldFunctor()
                {
                    public Boolean call(String text)
                    {
                        // "0" gives false and any other integer gives true; text that is not an
                        // integer throws NumberFormatException.
                        return Integer.parseInt(text) != 0;
                    }
                }
                );

        parseFieldFunctors.put(Double.class, new ParseFieldFunctor()
                {
                    public Double call(String text)
                    {
                        return Double.parseDouble(text);
                    }
                }
                );
    }

    public SpreadsheetFromText(String[] headers)
    {
        // Each type's index list must exist before the loop below appends to it.
        for(Class type : parseFieldFunctors.keySet())
            columnIndexesByType.put(type, new ArrayList<Integer>());

        rows = new ArrayList<Map<Column, Object>>();
        columns = new TypedColumn[headers.length];
        int columnIndex = 0;

        for(String header : headers)
        {
            TypedColumn column;

            // Example: "Height (cm)" matches, so the column is Double with name "Height" and
            // fullName "Height (cm)"; "Smoker" does not match and stays a Boolean column named
            // "Smoker". The first group is greedy, so "A (b) (c)" gives name "A (b)".
            Matcher matcher = Pattern.compile("^(.*) \\(.*?\\)$").matcher(header);
            if(matcher.matches())
            {
                TypedColumn<Double> numericColumn = new TypedColumn<Double>();
                numericColumn.type = Double.class;
                numericColumn.name = matcher.group(1);
                column = numericColumn;
            }
            else
            {
                TypedColumn<Boolean> booleanColumn = new TypedColumn<Boolean>();
                booleanColumn.type = Boolean.class;
                booleanColumn.name = header;
                column = booleanColumn;
            }
            column.index = columnIndex;
            column.fullName = header;
            columns[columnIndex] = column;
            // Positions are appended in header order, so each type's list is ascending.
            columnIndexesByType.get(column.type).add(columnIndex);

            ++columnIndex;
        }
    }

    public List<Map<Column, Object>> rows()
    {
        return rows;
    }

    public <T> List<Column<T>> columnsByType(final Class<T> type)
    {
        // The returned list reads the columns array on each access rather than copying it; a type
        // other than Boolean or Double finds no list here, and the view's methods then throw
        // NullPointerException.
        final List columnIndexes = columnIndexesByType.get(type);

        return new AbstractList<Column<T>>()
        {
            public int size()
            {
                return columnIndexes.size();
            }

            public Column<T> get(int index)
            {
                return columns[(Integer) columnIndexes.get(index)];
            }
        };
    }

    public void addRow(String[] fieldTexts)
    {
        // Checked only when assertions are enabled; otherwise a longer fieldTexts array runs past
        // the end of fields.
        assert(fieldTexts.length == columns.length);
        final Object[] fields = new Object[columns.length];

        int index = 0;
        for(String fieldText : fieldTexts)
        {
            // Each field is parsed by the functor for its column's type, so one bad value throws
            // before the row is added.
            fields[index] = parseFieldFunctors.get(columns[index].type).call(fieldText);
            ++index;
        }

        // The row map holds no entries of its own: its entries and lookups read the shared columns
        // array and this row's fields array, and setValue and remove are refused.
        rows.add(new AbstractMap<Column, Object>()
            {
                public Set<Map.Entry<Column, Object>> entrySet()
                {
                    return new AbstractSet<Map.Entry<Column, Object>>()
                    {
                        public Iterator<Map.Entry<Column, Object>> iterator()
                        {
                            return new Iterator<Map.Entry<Column, Object>>()
                            {
                                protected int index;

                                public boolean hasNext()
                                {
                                    // size() here is the enclosing set's, that is, the column
                                    // count.
                                    return index < size();
                                }

                                public Map.Entry<Column, Object> next()
                                {
                                    // The position is captured before the increment so each entry
                                    // keeps its own slot.
                                    final int position = index++;

                                    return new Map.Entry<Column, Object>()
                                    {
                                        @Override
                                        public Column getKey()
                                        {
                                            return columns[position];
                                        }

                                        @Override
                                        public Object getValue()
                                        {
                                            return fields[position];
                                        }

                                        @Override
                                        public Object setValue(Object object)
                                        {
                                            throw new UnsupportedOperationException();
                                        }
                                    };
                                }

                                public void remove()
                                {
                                    throw new UnsupportedOperationException();
                                }
                            };
                        }

                        public int size()
                        {
                            return columns.length;
                        }
                    };
                }

                // Direct index lookup instead of AbstractMap's scan of entrySet; the key must be a
                // TypedColumn, or the cast throws ClassCastException.
                public Object get(Object key)
                {
                    return fields[((TypedColumn) key).index];
                }
            });
    }

    /**
     * Shared by every row and view; a column's position in this array equals its index.
     */
    protected TypedColumn[] columns = null;
    protected final Map<Class, List<Integer>> columnIndexesByType = new HashMap<Class, List<Integer>>();
    protected final List<Map<Column, Object>> rows;
}
