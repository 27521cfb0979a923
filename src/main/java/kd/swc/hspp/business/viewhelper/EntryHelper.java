/*
 * Static helpers for entry rows on a form's data model and view. Batch creation takes its column
 * order from the first map's keys, builds a TableValueSetter with those columns, adds one row
 * array per map in that order, and creates the rows between beginInit and endInit before
 * refreshing the entry on the view.
 */
package kd.swc.hspp.business.viewhelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kd.bos.entity.datamodel.AbstractFormDataModel;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.entity.datamodel.TableValueSetter;
import kd.bos.form.IFormView;
import kd.bos.form.cardentry.CardEntry;

public class EntryHelper {

    /***
     * 支持部分删除
     * @param model 模型
     * @param entryKey 单据体
     * @param rowIndex 行序
     */
    public static void deleteEntry(IDataModel model, String entryKey, int[] rowIndex) {
        // A null or empty index array clears every row of the entry instead of deleting nothing.
        if(rowIndex == null || rowIndex.length <=0) {
            model.deleteEntryData(entryKey);
        } else {
            model.deleteEntryRows(entryKey, rowIndex);
        }
    }

    /***
     * 批量创建新的分录行
     * @param dataSourceList 要创建的分录行
     */
    public static void batchCreateNewEntryRow(IFormView view, String entryKey,
                                              List<Map<String, Object>> dataSourceList){
        // Returning here keeps the code below from reading the first element of an empty list.
        if (dataSourceList.isEmpty()) {
            return;
        }
        // 1.获取要设置值的字段集合
        List<String> fieldList = new ArrayList<>(dataSourceList.get(0).keySet());

        // 2.获取填充值
        TableValueSetter setter = createTableSetter(fieldList);

        // 3.批量设置
        AbstractFormDataModel model = (AbstractFormDataModel) view.getModel();
        model.beginInit();
        dataSourceList.forEach(data -> {
            // 3.1获取分录行
            Object[] row = new Object[fieldList.size()];

            // 3.2填充行的值
            for(int index = 0; index < fieldList.size(); index++) {
                // Values are matched by the first map's keys, so for a first map {a, b} and a
                // later map {a, c} the row is [a's value, null], and c is dropped.
                row[index] = data.get(fieldList.get(index));
            }
            setter.addRow(row);
        });

        // 4.批量创建分录
        model.batchCreateNewEntryRow(entryKey, setter);
        model.endInit();
        // The view is refreshed only after endInit, once the whole batch is in the model.
        view.updateView(entryKey);

    }

    /***
     * 控制分录某一行是否显示
     * @param cardEntry     分录
     * @param isVisible     是否显示
     * @param index         要控制的行索引
     * @param ctlKeys       单据体的字段
     */
    public static void setCardEntryChildVisible(CardEntry cardEntry, boolean isVisible, int index, String... ctlKeys){
        cardEntry.setChildVisible(isVisible, index, ctlKeys);
    }


    private static TableValueSetter createTableSetter(List<String> fieldList){
        TableValueSetter tableValueSetter = new TableValueSetter();
        // Each field starts with an empty value array; the row values are added later through
        // addRow in the same field order.
        fieldList.forEach(field -> tableValueSetter.addField(field, new Object[0]));
        return tableValueSetter;
    }

}
