/*
 * Checks the form entry helpers against a FormView. It creates three rows in one batch and checks
 * the view's updates. It then deletes two rows by index and the rest with a null index array.
 * Last, it hides and shows fields on one card-entry row.
 */
package kd.swc.hspp.business.viewhelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.bos.entity.datamodel.IDataModel;
import kd.bos.form.FormView;
import kd.bos.form.cardentry.CardEntry;
import kd.swc.hspp.HostTestSupport;

import org.junit.Test;

/**
 * 表单分录：批量新建、部分或全部删除、卡片行子控件显隐
 */
public class EntryHelperTest extends HostTestSupport {

    @Test
    public void createsRowsInBatchDeletesSomeOrAllAndTogglesCardChildren() {
        FormView view = new FormView();
        List<Map<String, Object>> rows = new ArrayList<>();
        // Three rows with keys kept in insertion order: card0/0, card1/10 and card2/20.
        for (int i = 0; i < 3; i++) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("name", "card" + i);
            row.put("amount", i * 10);
            rows.add(row);
        }
        EntryHelper.batchCreateNewEntryRow(view, "entryentity", rows);
        IDataModel model = view.getModel();
        assertEquals(rows, model.getEntryRows("entryentity"));
        // The whole batch of three rows yields a single update of the entry, not one per row.
        assertEquals("[entryentity]", view.getUpdatedViews().toString());

        // Indexes 0 and 2 are removed in one call, which leaves only card1.
        EntryHelper.deleteEntry(model, "entryentity", new int[]{0, 2});
        assertEquals(rows.subList(1, 2), model.getEntryRows("entryentity"));
        // A null index array removes every remaining row.
        EntryHelper.deleteEntry(model, "entryentity", null);
        assertTrue(model.getEntryRows("entryentity").isEmpty());

        CardEntry card = new CardEntry("cardentry");
        EntryHelper.setCardEntryChildVisible(card, false, 1, "bankname", "cardno");
        assertEquals(Boolean.FALSE, card.isChildVisible(1, "cardno"));
        // Showing cardno again leaves bankname hidden, because each field's visibility on a row is
        // set on its own.
        EntryHelper.setCardEntryChildVisible(card, true, 1, "cardno");
        assertEquals(Boolean.TRUE, card.isChildVisible(1, "cardno"));
        assertEquals(Boolean.FALSE, card.isChildVisible(1, "bankname"));
    }
}
