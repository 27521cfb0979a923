/*
 * Acts as the shared context of one salary-slip query. The request parameters and the current
 * person go in first, and the latest calendar, status records, views, lookup maps and summary rows
 * are attached as they load. Every field starts null, so a null check tells whether a value is
 * loaded. Each getter returns the stored reference, so later steps can add to the same maps and
 * lists.
 */
package kd.swc.hspp.common.model;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.dataentity.Tuple;
import kd.bos.dataentity.entity.DynamicObject;

/**
 * 工资条查询上下文模型，各项数据按需加载，未加载时为null
 */
public class SalarySlipModel {

    /**
     * 薪资条查询参数
     */
    private Map<String, Object> salaryParam;

    /**
     * 当前人员信息
     */
    private Tuple<Boolean, Map<String, Object>> tuple;

    /**
     * 人员id
     */
    private Long personId;

    /**
     * 最新的发薪日历
     */
    private DynamicObject salarySlipEnd;

    /**
     * 最新发薪日历的查询日期
     */
    private Date salarySlipEndDate;

    /**
     * 工资条状态
     */
    private DynamicObject[] salarySlipStatus;

    /**
     * 工资条视图，key为视图id
     */
    private Map<Long, DynamicObject> salarySlipViewMap;

    /**
     * 薪资档案是否主任职，key为薪资档案id
     */
    private Map<Long, Boolean> empposorgrelMap;

    /**
     * 发薪日历模型，key为发薪日历id
     */
    private Map<Long, SalaryCalendarModel> salaryCalendarModelMap;

    /**
     * 币种，key为币种id
     */
    private Map<Long, DynamicObject> currencyMap;

    /**
     * 汇总视图与发薪日历映射
     */
    private Map<Long, Set<Long>> sumViewCalendarMap;

    /**
     * 薪资汇总明细
     */
    private List<SalarySlipSumDetailModel> salarySlipSumDetailModelList;

    public Map<String, Object> getSalaryParam() {
        return salaryParam;
    }

    public void setSalaryParam(Map<String, Object> salaryParam) {
        this.salaryParam = salaryParam;
    }

    /**
     * Holds a platform Tuple that pairs a Boolean with a map of the current person's data. This
     * class reads neither part.
     */
    public Tuple<Boolean, Map<String, Object>> getTuple() {
        return tuple;
    }

    public void setTuple(Tuple<Boolean, Map<String, Object>> tuple) {
        this.tuple = tuple;
    }

    public Long getPersonId() {
        return personId;
    }

    public void setPersonId(Long personId) {
        this.personId = personId;
    }

    /**
     * The latest calendar record and its query date are separate fields set by separate calls, so
     * code that changes one should change the other.
     */
    public DynamicObject getSalarySlipEnd() {
        return salarySlipEnd;
    }

    public void setSalarySlipEnd(DynamicObject salarySlipEnd) {
        this.salarySlipEnd = salarySlipEnd;
    }

    public Date getSalarySlipEndDate() {
        return salarySlipEndDate;
    }

    public void setSalarySlipEndDate(Date salarySlipEndDate) {
        this.salarySlipEndDate = salarySlipEndDate;
    }

    /**
     * Returns the array itself, so changes to its elements are visible to every holder. It is null
     * when not loaded.
     */
    public DynamicObject[] getSalarySlipStatus() {
        return salarySlipStatus;
    }

    public void setSalarySlipStatus(DynamicObject[] salarySlipStatus) {
        this.salarySlipStatus = salarySlipStatus;
    }

    public Map<Long, DynamicObject> getSalarySlipViewMap() {
        return salarySlipViewMap;
    }

    public void setSalarySlipViewMap(Map<Long, DynamicObject> salarySlipViewMap) {
        this.salarySlipViewMap = salarySlipViewMap;
    }

    /**
     * Keyed by salary file id. A missing key and a key mapped to false are different cases,
     * because get returns null for a missing key.
     */
    public Map<Long, Boolean> getEmpposorgrelMap() {
        return empposorgrelMap;
    }

    public void setEmpposorgrelMap(Map<Long, Boolean> empposorgrelMap) {
        this.empposorgrelMap = empposorgrelMap;
    }

    /**
     * Map values are mutable SalaryCalendarModel objects, so a change made through a fetched value
     * updates the context's own entry.
     */
    public Map<Long, SalaryCalendarModel> getSalaryCalendarModelMap() {
        return salaryCalendarModelMap;
    }

    public void setSalaryCalendarModelMap(Map<Long, SalaryCalendarModel> salaryCalendarModelMap) {
        this.salaryCalendarModelMap = salaryCalendarModelMap;
    }

    public Map<Long, DynamicObject> getCurrencyMap() {
        return currencyMap;
    }

    public void setCurrencyMap(Map<Long, DynamicObject> currencyMap) {
        this.currencyMap = currencyMap;
    }

    /**
     * Each summary view id maps to a Set of calendar ids, so adding the same calendar twice to one
     * view has no effect.
     */
    public Map<Long, Set<Long>> getSumViewCalendarMap() {
        return sumViewCalendarMap;
    }

    public void setSumViewCalendarMap(Map<Long, Set<Long>> sumViewCalendarMap) {
        this.sumViewCalendarMap = sumViewCalendarMap;
    }

    /**
     * Holds the summary detail rows in whatever order the list was built with.
     */
    public List<SalarySlipSumDetailModel> getSalarySlipSumDetailModelList() {
        return salarySlipSumDetailModelList;
    }

    public void setSalarySlipSumDetailModelList(List<SalarySlipSumDetailModel> salarySlipSumDetailModelList) {
        this.salarySlipSumDetailModelList = salarySlipSumDetailModelList;
    }
}
