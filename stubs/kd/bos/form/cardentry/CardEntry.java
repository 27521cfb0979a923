// Stand-in for the platform's card entry control (kd.bos.form.cardentry.CardEntry): visibility of child fields per row.
package kd.bos.form.cardentry;

import java.util.HashMap;
import java.util.Map;

import kd.bos.form.control.Control;

public class CardEntry extends Control {
    // row index -> field key -> visible
    private final Map<Integer, Map<String, Boolean>> childVisible = new HashMap<>();

    public CardEntry(String key) {
        super(key);
    }

    public void setChildVisible(boolean visible, int rowIndex, String... keys) {
        if (keys == null) {
            return;
        }
        Map<String, Boolean> row = childVisible.computeIfAbsent(rowIndex, k -> new HashMap<>());
        for (String key : keys) {
            row.put(key, visible);
        }
    }

    public Boolean isChildVisible(int rowIndex, String key) {
        Map<String, Boolean> row = childVisible.get(rowIndex);
        return row == null ? null : row.get(key);
    }
}
