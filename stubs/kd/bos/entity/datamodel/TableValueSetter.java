// Stand-in for the platform's table value setter (kd.bos.entity.datamodel.TableValueSetter): column-wise values for a batch of new entry rows.
package kd.bos.entity.datamodel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TableValueSetter {
    private final List<String> fields = new ArrayList<>();
    // one list of values per field (column)
    private final List<List<Object>> columns = new ArrayList<>();

    public void addField(String field, Object... values) {
        fields.add(field);
        List<Object> column = new ArrayList<>();
        if (values != null) {
            column.addAll(Arrays.asList(values));
        }
        columns.add(column);
    }

    // values are given in field order; missing ones are null
    public void addRow(Object... values) {
        int row = getCount();
        for (int f = 0; f < columns.size(); f++) {
            List<Object> column = columns.get(f);
            while (column.size() < row) {
                column.add(null);
            }
            column.add(values != null && f < values.length ? values[f] : null);
        }
    }

    public List<String> getFields() {
        return fields;
    }

    // the number of rows: the longest column
    public int getCount() {
        int count = 0;
        for (List<Object> column : columns) {
            count = Math.max(count, column.size());
        }
        return count;
    }

    public Object getValue(int fieldIndex, int rowIndex) {
        List<Object> column = columns.get(fieldIndex);
        return rowIndex < column.size() ? column.get(rowIndex) : null;
    }
}
