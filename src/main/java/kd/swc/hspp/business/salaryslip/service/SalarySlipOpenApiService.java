/*
 * Answers a salary slip detail query for the current person: it resolves the person id, hands the
 * three dates to SalarySlipHelper, maps the returned JSON onto SalarySlipDetailResponseModel, then
 * fills in number and name fields for the referenced base data. Enrichment makes two passes over
 * the slips. The first collects ids per base data entity into sets. The second looks each id up in
 * maps built by one query per entity, so five queries serve the whole response. Any exception on
 * the way becomes a failure result carrying the ERROR status.
 */
package kd.swc.hspp.business.salaryslip.service;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.dataentity.Tuple;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.api.ApiResult;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.openapi.common.result.CustomApiResult;
import kd.bos.orm.query.QFilter;
import kd.swc.hsbp.business.servicehelper.SWCDataServiceHelper;
import kd.swc.hspp.business.mservice.person.IPersonService;
import kd.swc.hspp.business.salaryslip.SalarySlipHelper;
import kd.swc.hspp.common.constants.SalarySlipApiResultStatusEnum;
import kd.swc.hspp.common.model.openapi.PayDetailInfoModel;
import kd.swc.hspp.common.model.openapi.SalaryCalendarResponseModel;
import kd.swc.hspp.common.model.openapi.SalaryDetailResponseModel;
import kd.swc.hspp.common.model.openapi.SalarySlipDetailModel;
import kd.swc.hspp.common.model.openapi.SalarySlipDetailResponseModel;
import kd.swc.hspp.common.model.openapi.SalarySlipItemInfoModel;

/**
 * 工资条openapi
 *
 */
public class SalarySlipOpenApiService {

    private Log log = LogFactory.getLog(SalarySlipOpenApiService.class);

    /**
     * 查询工资条明细
     * @param queryDate 查询基准日期
     * @param startDate 查询开始日期
     * @param endDate 查询结束日期
     * @return 查询结果
     */
    public CustomApiResult<SalarySlipDetailResponseModel> querySalarySlipDetail(
        String queryDate, String startDate, String endDate) {
        try {
            // 0 is the fallback when no person info is found or the map has no "person" key, and
            // it is still sent on to the helper.
            Long personId = 0L;
            /* 查询当前人员信息，person存放的是人员id */
            Tuple<Boolean, Map<String, Object>> tuple = IPersonService.getInstance().getPersonInfo();
            // item1 reports whether person info was found; item2 is read only in that case.
            if (tuple.item1) {
                // The stored value must be a Long, or the cast throws and the catch below turns it
                // into an ERROR result.
                personId = (Long) tuple.item2.getOrDefault("person", 0L);
            }
            // All four query values travel to the helper in one map, and the dates are passed on
            // as given, without parsing here.
            Map<String, Object> paramMap = new HashMap<>(16);
            paramMap.put("personId", personId);
            paramMap.put("startDate", startDate);
            paramMap.put("endDate", endDate);
            paramMap.put("queryDate", queryDate);
            // The outcome is read from getSuccess, and any exception from this call lands in the
            // catch below.
            ApiResult apiResult = SalarySlipHelper.querySalarySlipDetail(paramMap);
            if (apiResult.getSuccess()) {
                // The success payload is cast to a fastjson JSONObject and bound to the response
                // model by property name.
                JSONObject data = (JSONObject) apiResult.getData();
                SalarySlipDetailResponseModel responseModel =
                    JSON.toJavaObject(data, SalarySlipDetailResponseModel.class);
                // Names are filled in before the success result is built, so a failing lookup
                // query ends in the catch and the caller gets ERROR, not partial data.
                setBaseDataProp(responseModel);
                return CustomApiResult.success(responseModel);
            } else {
                // Helper failures pass through with the helper's own error code and message.
                return CustomApiResult.fail(apiResult.getErrorCode(), apiResult.getMessage());
            }
        } catch (Exception e) {
            log.info("error %s", e);
            // The code is the ERROR enum code turned into a string, paired with the enum's i18n
            // message string.
            return CustomApiResult.fail(
                String.valueOf(SalarySlipApiResultStatusEnum.ERROR.getCode()), SalarySlipApiResultStatusEnum.ERROR.getI18nParamString());
        }
    }

    /**
     * 补充字段名称信息
     * @param responseModel 返回数据对象
     */
    private void setBaseDataProp(SalarySlipDetailResponseModel responseModel) {
        // One id set per base data entity; sets drop duplicates, so an id shared by many slips is
        // queried once.
        Set<Long> currencyIdSet = new HashSet<>(16);
        Set<Long> salaryItemIdSet = new HashSet<>(16);
        Set<Long> payTypeIdSet = new HashSet<>(16);
        Set<Long> payRollacrelIdSet = new HashSet<>(16);
        Set<Long> beBankIdSet = new HashSet<>(16);
        List<SalarySlipDetailModel> salarySlipList = responseModel.getSalarySlip();
        // With no slip list there are no ids to resolve, so the model is left unchanged.
        if (salarySlipList == null) {
            return;
        }
        /* 遍历，获取基础资料 */
        currencyIdSet.addAll(salarySlipList.stream()
            .map(data -> data.getCalendar().getCalCurrencyId())
            .collect(Collectors.toSet()));
        // The salary item and payment lists are optional per slip and are skipped when null.
        salarySlipList.forEach(data -> {
            List<SalarySlipItemInfoModel> salaryItemInfoList = data.getDetail().getSalaryItemInfoList();
            if (salaryItemInfoList != null) {
                salaryItemIdSet.addAll(salaryItemInfoList.stream()
                    .map(SalarySlipItemInfoModel::getSalaryItemId)
                    .collect(Collectors.toSet()));
            }
            List<PayDetailInfoModel> payDetailInfoList = data.getDetail().getPayDetailInfoList();
            if (payDetailInfoList != null) {
                payTypeIdSet.addAll(payDetailInfoList.stream()
                    .map(PayDetailInfoModel::getPayTypeId)
                    .collect(Collectors.toSet()));
                // Payment currencies go into the same set as calendar currencies, so one
                // bd_currency query covers both.
                currencyIdSet.addAll(payDetailInfoList.stream()
                    .map(PayDetailInfoModel::getPayCurrencyId)
                    .collect(Collectors.toSet()));
                payRollacrelIdSet.addAll(payDetailInfoList.stream()
                    .map(PayDetailInfoModel::getPayRollacrelId)
                    .collect(Collectors.toSet()));
                beBankIdSet.addAll(payDetailInfoList.stream()
                    .map(PayDetailInfoModel::getBeBankId)
                    .collect(Collectors.toSet()));
            }
        });
        /* 开始查询基础资料 */
        Map<Long, DynamicObject> currencyDataMap =
            queryBaseDataMap("bd_currency", "id,number,name,sign,amtprecision", currencyIdSet);
        // Each map is keyed by record id; later only number and name are read, plus sign and
        // amtprecision for currencies.
        Map<Long, DynamicObject> salaryItemDataMap =
            queryBaseDataMap("hsbs_salaryitem", "id,number,name", salaryItemIdSet);
        Map<Long, DynamicObject> payTypeDataMap =
            queryBaseDataMap("hsbs_paymethod", "id,number,name", payTypeIdSet);
        Map<Long, DynamicObject> payRollacrelIdMap =
            queryBaseDataMap("hbss_payrollacrelation", "id,number,name", payRollacrelIdSet);
        Map<Long, DynamicObject> beBankIdMap =
            queryBaseDataMap("bd_bebank", "id,number,name", beBankIdSet);
        // Second pass writes names back into the same model objects in place; an id with no
        // matching record leaves its num and name fields untouched.
        salarySlipList.forEach(salarySlip -> {
            SalaryCalendarResponseModel calendar = salarySlip.getCalendar();
            // A null currency id simply misses in the HashMap, so nothing is set for it.
            DynamicObject currency = currencyDataMap.get(calendar.getCalCurrencyId());
            if (currency != null) {
                calendar.setCalCurrencyNum(currency.getString("number"));
                calendar.setCalCurrencyName(currency.getString("name"));
            }
            SalaryDetailResponseModel detail = salarySlip.getDetail();
            List<SalarySlipItemInfoModel> salaryItemInfoList = detail.getSalaryItemInfoList();
            if (salaryItemInfoList != null) {
                salaryItemInfoList.forEach(salaryItemInfo -> {
                    DynamicObject salaryItem = salaryItemDataMap.get(salaryItemInfo.getSalaryItemId());
                    if (salaryItem != null) {
                        salaryItemInfo.setSalaryItemNum(salaryItem.getString("number"));
                        salaryItemInfo.setSalaryItemName(salaryItem.getString("name"));
                    }
                });
            }
            List<PayDetailInfoModel> payDetailInfoList = detail.getPayDetailInfoList();
            if (payDetailInfoList != null) {
                payDetailInfoList.forEach(payDetail -> {
                    DynamicObject payType = payTypeDataMap.get(payDetail.getPayTypeId());
                    if (payType != null) {
                        payDetail.setPayTypeNum(payType.getString("number"));
                        payDetail.setPayTypeName(payType.getString("name"));
                    }
                    DynamicObject payRollacrel = payRollacrelIdMap.get(payDetail.getPayRollacrelId());
                    if (payRollacrel != null) {
                        payDetail.setPayRollacrelNum(payRollacrel.getString("number"));
                        payDetail.setPayRollacrelName(payRollacrel.getString("name"));
                    }
                    DynamicObject bank = beBankIdMap.get(payDetail.getBeBankId());
                    if (bank != null) {
                        payDetail.setBeBankNum(bank.getString("number"));
                        payDetail.setBeBankName(bank.getString("name"));
                    }
                    // Payment currency also supplies the sign and the scale, which is copied from
                    // amtprecision as an int, for example 2 gives payCurScale 2.
                    DynamicObject currencyPay = currencyDataMap.get(payDetail.getPayCurrencyId());
                    if (currencyPay != null) {
                        payDetail.setPayCurrencyNum(currencyPay.getString("number"));
                        payDetail.setPayCurrencyName(currencyPay.getString("name"));
                        payDetail.setPayCurSign(currencyPay.getString("sign"));
                        payDetail.setPayCurScale(currencyPay.getInt("amtprecision"));
                    }
                });
            }
        });
    }

    /**
     * Loads the records of one entity whose id is in ids with a single "in" filter, selecting only
     * the given comma-separated fields, and indexes them by id for the lookups in setBaseDataProp.
     */
    private Map<Long, DynamicObject> queryBaseDataMap(String entityName, String selectProperties, Set<Long> ids) {
        SWCDataServiceHelper helper = new SWCDataServiceHelper(entityName);
        QFilter filter = new QFilter("id", "in", ids);
        DynamicObject[] query = helper.query(selectProperties, new QFilter[] {filter});
        Map<Long, DynamicObject> map = new HashMap<>(16);
        for (DynamicObject data : query) {
            // The key is read from the id field, so selectProperties must include "id", as every
            // caller here does.
            map.put(data.getLong("id"), data);
        }
        return map;
    }
}
