// Stand-in for the platform's algo data set (kd.bos.algo.DataSet): the rows of a raw SQL query, read once and closed.
package kd.bos.algo;

import java.util.Iterator;

public interface DataSet extends Iterator<Row> {

    void close();
}
