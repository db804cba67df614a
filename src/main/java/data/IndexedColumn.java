/*
 * Column identified by its position: equality, hash and ordering all use index alone, so two
 * columns at one position match whatever their names.
 */
package data;

public class IndexedColumn<T> implements Column<T>
{
    protected int index;
    protected String name;

    public IndexedColumn()
    {
    }

    public IndexedColumn(int index, String name)
    {
        this.index = index;
        this.name = name;
    }

    @Override
    public boolean equals(Object object)
    {
        IndexedColumn<?> column = (IndexedColumn<?>) object;
        return index == column.index;
    }

    @Override
    public int hashCode()
    {
        return index;
    }

    public String toString()
    {
        return name;
    }

    @Override
    public int compareTo(Column<T> column)
    {
        IndexedColumn<T> other = (IndexedColumn<T>) column; // columns can only have the type of this class
        // Subtraction gives the sign of the index difference, e.g. 2 against 5 yields -3.
        return index - other.index;
    }

    @Override
    public String name()
    {
        return name;
    }

    @Override
    public String fullName()
    {
        return name;
    }
}
