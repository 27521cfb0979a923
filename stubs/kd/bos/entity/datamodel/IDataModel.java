// Stand-in for the platform's form data model (kd.bos.entity.datamodel.IDataModel): the entry rows a form holds.
package kd.bos.entity.datamodel;

import java.util.List;
import java.util.Map;

public interface IDataModel {
    void deleteEntryData(String entryKey);

    void deleteEntryRows(String entryKey, int[] rows);

    List<Map<String, Object>> getEntryRows(String entryKey);
}
