// Stand-in for the platform's form data model implementation (kd.bos.entity.datamodel.AbstractFormDataModel): entry rows as field maps.
package kd.bos.entity.datamodel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

public class AbstractFormDataModel implements IDataModel {
    private final Map<String, List<Map<String, Object>>> entries = new HashMap<>();

    /**
     * the stand-in raises no change events, so there is nothing to hold back while initializing
     */
    public void beginInit() {
    }

    public void endInit() {
    }

    public int[] batchCreateNewEntryRow(String entryKey, TableValueSetter setter) {
        List<Map<String, Object>> rows = entries.computeIfAbsent(entryKey, k -> new ArrayList<>());
        List<String> fields = setter.getFields();
        int count = setter.getCount();
        int[] indexes = new int[count];
        for (int r = 0; r < count; r++) {
            Map<String, Object> row = new LinkedHashMap<>();
            for (int f = 0; f < fields.size(); f++) {
                row.put(fields.get(f), setter.getValue(f, r));
            }
            indexes[r] = rows.size();
            rows.add(row);
        }
        return indexes;
    }

    @Override
    public void deleteEntryData(String entryKey) {
        entries.remove(entryKey);
    }

    @Override
    public void deleteEntryRows(String entryKey, int[] rows) {
        List<Map<String, Object>> list = entries.get(entryKey);
        if (list == null || rows == null) {
            return;
        }
        TreeSet<Integer> sorted = new TreeSet<>();
        for (int row : rows) {
            sorted.add(row);
        }
        // remove from the highest index down so the lower indexes stay valid
        for (Integer row : sorted.descendingSet()) {
            if (row >= 0 && row < list.size()) {
                list.remove(row.intValue());
            }
        }
    }

    @Override
    public List<Map<String, Object>> getEntryRows(String entryKey) {
        List<Map<String, Object>> list = entries.get(entryKey);
        return list == null ? new ArrayList<>() : list;
    }
}
