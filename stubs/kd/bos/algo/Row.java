// Stand-in for the platform's algo row (kd.bos.algo.Row): one row of a DataSet, columns by name.
package kd.bos.algo;

public interface Row {

    /**
     * the column as a Long, null for NULL
     */
    Long getLong(String column);
}
