/*
 * Models one salary-slip group. It adds summary and top-display flags to the base fields, plus the
 * ordered item models under it, which start as an empty list.
 */
package kd.swc.hspp.common.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 工资条数据分组模型
 */
public class SalarySlipDataGroupModel extends SalarySlipDataBaseModel {

    /**
     * 是否自动末尾合计
     */
    private boolean summary;

    /**
     * 合计是否置顶显示
     */
    private boolean topShow;

    /**
     * 分组下的项目
     */
    private List<SalarySlipDataItemSumModel> salarySlipDataItemSumModelList = new ArrayList<>(10);

    /**
     * Autoboxes the primitive field, so the result is never null and defaults to false. getTopShow
     * behaves the same way.
     */
    public Boolean getSummary() {
        return summary;
    }

    public void setSummary(boolean summary) {
        this.summary = summary;
    }

    public Boolean getTopShow() {
        return topShow;
    }

    public void setTopShow(boolean topShow) {
        this.topShow = topShow;
    }

    public List<SalarySlipDataItemSumModel> getSalarySlipDataItemSumModelList() {
        return salarySlipDataItemSumModelList;
    }

    public void addSalarySlipDataItemSumModelList(SalarySlipDataItemSumModel itemSumModel) {
        salarySlipDataItemSumModelList.add(itemSumModel);
    }
}
