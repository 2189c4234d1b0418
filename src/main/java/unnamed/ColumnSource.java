/*
 * Supplies a list of column numbers and lets callers show or hide one column at a time.
 */
package unnamed;

import java.util.List;

public interface ColumnSource {
    List<Integer> getColumns();

    void setColumn(int column, boolean visible);
}
