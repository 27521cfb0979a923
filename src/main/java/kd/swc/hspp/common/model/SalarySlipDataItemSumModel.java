/*
 * Models one salary-slip item. It adds flags for showing the item when empty or zero, both false
 * by default, and a display-type string.
 */
package kd.swc.hspp.common.model;

/**
 * 工资条数据项目模型
 */
public class SalarySlipDataItemSumModel extends SalarySlipDataBaseModel {

    /**
     * 为空时是否显示
     */
    private boolean emptyDisplay;

    /**
     * 为零时是否显示
     */
    private boolean zeroDisplay;

    /**
     * 显示类型
     */
    private String showType;

    public void setEmptyDisplay(boolean emptyDisplay) {
        this.emptyDisplay = emptyDisplay;
    }

    public void setZeroDisplay(boolean zeroDisplay) {
        this.zeroDisplay = zeroDisplay;
    }

    /**
     * Returns null until setShowType runs.
     */
    public String getShowType() {
        return showType;
    }

    public void setShowType(String showType) {
        this.showType = showType;
    }
}
