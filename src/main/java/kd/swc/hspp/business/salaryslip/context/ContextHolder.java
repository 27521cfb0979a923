/*
 * Keeps per-thread state for one salary slip query, and lazily loads and then caches the data that
 * query needs. A thread-local map holds a SalarySlipModel cache, the query date type, the start
 * and end dates, an optional calendar id set and a person verify event. Most getters look in the
 * model first and query a data service only on a miss. getSalarySlipStatus is the base query that
 * the view, primary-flag, calendar-model and sum-detail builders read, so init and the date, type
 * and calendar setters must run before its first call. Per-user tip and encryption preferences are
 * also read and upserted here.
 */
package kd.swc.hspp.business.salaryslip.context;

import com.alibaba.fastjson.JSON;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.Tuple;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.service.diff.HRPlugInProxyFactory;
import kd.hr.hbp.business.service.diff.HRPluginProxy;
import kd.hr.hbp.common.util.HRInteDateTimeUtil;
import kd.sdk.swc.hspp.business.extpoint.salaryslip.ISalarySlipQueryExtService;
import kd.sdk.swc.hspp.common.events.SalarySlipPersonVerifyEvent;
import kd.swc.hsbp.business.encrypt.MultiEncryptNewService;
import kd.swc.hsbp.business.encrypt.util.CompressUtils;
import kd.swc.hsbp.business.servicehelper.SWCDataServiceHelper;
import kd.swc.hsbp.business.servicehelper.SWCSalaryParameterServiceHelper;
import kd.swc.hsbp.common.dto.salary.StructureSalaryDTO;
import kd.swc.hsbp.common.dto.salary.SummaryInfoDTO;
import kd.swc.hsbp.common.enums.EncryptLevelEnum;
import kd.swc.hsbp.common.enums.EncryptTypeEnum;
import kd.swc.hsbp.common.enums.SalarySlipQueryParamEnum;
import kd.swc.hsbp.common.util.SWCDateTimeUtils;
import kd.swc.hsbp.common.util.SWCStringUtils;
import kd.swc.hspp.business.mservice.person.IPersonService;
import kd.swc.hspp.business.salaryslip.SalarySlipHelper;
import kd.swc.hspp.business.salaryslip.SalarySlipQueryDateRangeEnum;
import kd.swc.hspp.common.model.SalaryCalendarModel;
import kd.swc.hspp.common.model.SalarySlipEncryModel;
import kd.swc.hspp.common.model.SalarySlipModel;
import kd.swc.hspp.common.model.SalarySlipSumDetailModel;

import org.apache.commons.collections4.MapUtils;

/**
 * 薪资条查询上下文，同一个线程可通过此持有没有经常变化的状态数据
 */
public class ContextHolder {

    public static final Log logger = LogFactory.getLog(ContextHolder.class);

    /**
     * Being inheritable, a child thread created after the map is set starts out pointing at this
     * same map object, so the parent's cached model is visible there too.
     */
    private static final InheritableThreadLocal<Map<String, Object>> THREAD_LOCAL = new InheritableThreadLocal<>();

    /**
     * Keys into the per-thread map; each getter and setter pair must use the same constant.
     */
    private static final String SALARYSLIP = "salarySlip";
    private static final String QUERYDATE = "queryDate";
    private static final String STARTDATE = "startDate";
    private static final String ENDDATE = "endDate";
    private static final String CALENDAR_SET = "calendarSet";
    private static final String PERSONVERIFYEVENT = "personVerifyEvent";
    /**
     * Shared by every thread and bound to hspp_secretrecord, where one row per user holds the
     * show-tips and encrypt-type preferences.
     */
    static  SWCDataServiceHelper serviceHelper = new SWCDataServiceHelper("hspp_secretrecord");

    /**
     * Reuses an existing per-thread map instead of replacing it, so a query date type set earlier
     * on this thread survives. A fresh SalarySlipModel drops every cached query result, and the
     * calendar set is reset to null, so the next status query filters by person and dates again.
     */
    public static void init(Date startDate, Date endDate) {
        Map<String, Object> map = THREAD_LOCAL.get();
        if (map == null) {
            map = new HashMap<>(16);
        }

        SalarySlipModel salarySlip = new SalarySlipModel();
        map.put(SALARYSLIP, salarySlip);
        map.put(STARTDATE, startDate);
        map.put(ENDDATE, endDate);
        map.put(PERSONVERIFYEVENT, new SalarySlipPersonVerifyEvent());
        map.put(CALENDAR_SET, null);
        THREAD_LOCAL.set(map);
    }

    /**
     * Same reset as the dated init, but any start and end dates already in the map are kept; after
     * a first-ever call they are absent and read as null.
     */
    public static void init() {
        Map<String, Object> map = THREAD_LOCAL.get();
        if (map == null) {
            map = new HashMap<>(16);
        }

        SalarySlipModel salarySlip = new SalarySlipModel();
        map.put(SALARYSLIP, salarySlip);
        map.put(PERSONVERIFYEVENT, new SalarySlipPersonVerifyEvent());
        map.put(CALENDAR_SET, null);
        THREAD_LOCAL.set(map);
    }

    /**
     * Once this is non-null, getSalarySlipStatus filters only by these calendar ids and ignores
     * person and dates. It must be set before the status array is first cached.
     */
    public static void setCalendarSet(Set<Long> calendarSet) {
        set(CALENDAR_SET, calendarSet);
    }

    /**
     * Holds a date field code such as releasetime; blank or absent values fall back to releasetime
     * in the status, calendar-model and sum-detail builders.
     */
    public static void setQueryDate(String queryDate) {
        set(QUERYDATE, queryDate);
    }

    public static void setStartEndDate(Date startDate, Date endDate) {
        set(STARTDATE, startDate);
        set(ENDDATE, endDate);
    }

    /**
     * Removes the whole map. Afterwards every getter sees no model, gets a fresh default each call
     * and caches nothing until init runs again.
     */
    public static void destory() {
        THREAD_LOCAL.remove();
    }

    /**
     * 薪资条查询参数
     * @return
     */
    public static Map<String, Object> getSalaryParam() {
        // Without init, getOrDefault hands back a throwaway model that is never stored, so the
        // loaded parameters are not cached; the same holds for every getter below.
        SalarySlipModel salarySlipModel = getOrDefault(SALARYSLIP, new SalarySlipModel());
        Map<String, Object> salaryParam = salarySlipModel.getSalaryParam();
        if(Objects.nonNull(salaryParam)){
            return salaryParam;
        }

        // Loads the salaryslipqueryparam parameter set once per model. Its radiogroupfield,
        // showamounttype and querydaterange entries are read by the methods further down.
        Map<String, Object> paramMap = SWCSalaryParameterServiceHelper.getSalaryParam("salaryslipqueryparam");
        salarySlipModel.setSalaryParam(paramMap);
        return paramMap;
    }

    public static Tuple<Boolean, Map<String, Object>> getPersonTuple() {
        SalarySlipModel salarySlipModel = getOrDefault(SALARYSLIP, new SalarySlipModel());
        Tuple<Boolean, Map<String, Object>> tuple = salarySlipModel.getTuple();
        if(Objects.nonNull(tuple)){
            return tuple;
        }
         // Person lookup for the current user; item2 is read later for its "person" entry.
         tuple = IPersonService.getInstance().getPersonInfo();
        salarySlipModel.setTuple(tuple);
        return tuple;
    }
    /**
     * Switches the query to another person only after the extension point grants permission. A
     * null or zero id leaves the current person untouched.
     */
    public static void setPersonVerifyEvent(Long queriedPersonId) {
        if (queriedPersonId == null || queriedPersonId == 0){
            return;
        }
        SalarySlipPersonVerifyEvent verifyEvent = getOrDefault(PERSONVERIFYEVENT,new SalarySlipPersonVerifyEvent());
        // getPersonId runs before any switch, so the event carries the originally resolved person
        // as current and the requested person as queried.
        verifyEvent.setCurrentPersonId(getPersonId());
        verifyEvent.setQueriedPersonId(queriedPersonId);
        // The proxy is created for the salarySlipQueryPersonVerify extension point with
        // DefaultSalarySlipQueryService passed in; the lambda invokes it with the shared event,
        // and its result is ignored.
        HRPluginProxy<ISalarySlipQueryExtService> hrPluginProxy = HRPlugInProxyFactory.create(new DefaultSalarySlipQueryService(), ISalarySlipQueryExtService.class,"kd.sdk.swc.hspp.business.extpoint.salaryslip.ISalarySlipQueryExtService#salarySlipQueryPersonVerify", null);
        hrPluginProxy.callReplaceIfPresent(proxy -> {
            proxy.salarySlipQueryPersonVerify(verifyEvent);
            return null;
        });
        // A null permission flag counts as denied; only an explicit true overrides the cached
        // person id.
        Boolean havePerm = verifyEvent.getHavePerm();
        if (havePerm != null && havePerm) {
            setPersonId(queriedPersonId);
        }
    }

    /**
     * Returns the event stored by init, so callers see the flags written during
     * setPersonVerifyEvent; without init a new empty event is returned.
     */
    public static SalarySlipPersonVerifyEvent getPersonVerifyEvent() {
        return getOrDefault(PERSONVERIFYEVENT,new SalarySlipPersonVerifyEvent());
    }
    /**
     * 设置人员id，当前人员将强制修正为此人员，慎用此方法
     * @param personId
     */
    public static void setPersonId(Long personId) {
        SalarySlipModel salarySlipModel = getOrDefault(SALARYSLIP, new SalarySlipModel());
        salarySlipModel.setPersonId(personId);

    }

    /**
     * A cached id wins. Otherwise the id comes from the person tuple's "person" entry, and 0L when
     * that entry is absent. Zero is cached too, so later calls return it without another lookup.
     */
    public static Long getPersonId() {
        SalarySlipModel salarySlipModel = getOrDefault(SALARYSLIP, new SalarySlipModel());
        Long personId = salarySlipModel.getPersonId();
        if(Objects.nonNull(personId)){
            return personId;
        }
        Tuple<Boolean, Map<String, Object>> tuple = getPersonTuple();
        personId = (Long) tuple.item2.getOrDefault("person", 0L);
        salarySlipModel.setPersonId(personId);
        return personId;
    }

    /**
     * Depends on getSalarySlipEndDate storing the latest calendar record as a side effect. If the
     * end date is already cached from a miss (the current time), that call does not query again,
     * and this stays false.
     */
    public static Boolean salarySlipExist() {
        SalarySlipModel salarySlipModel = getOrDefault(SALARYSLIP, new SalarySlipModel());
        DynamicObject salarySlipEnd = salarySlipModel.getSalarySlipEnd();
        if(Objects.nonNull(salarySlipEnd)){
            return Boolean.TRUE;
        }
        getSalarySlipEndDate();
        return salarySlipModel.getSalarySlipEnd() != null;
    }

    /**
     * Unlike the status query, this reads the configured query parameter rather than the context's
     * query date type, and falls back to releasetime when that is blank.
     */
    public static Date getSalarySlipEndDate() {
        SalarySlipModel salarySlipModel = getOrDefault(SALARYSLIP, new SalarySlipModel());
        Date salarySlipEndDate = salarySlipModel.getSalarySlipEndDate();
        if(Objects.nonNull(salarySlipEndDate)){
            return salarySlipEndDate;
        }
        String queryDate = getSalarySlipQueryParam();
        if (SWCStringUtils.isEmpty(queryDate)) {
            queryDate = "releasetime";
        }
        SWCDataServiceHelper helper =new SWCDataServiceHelper("hspp_salarycalendar");
        QFilter filter = new QFilter("person.id", "=", getPersonId());
        // Fetches only the selected date field of the person's newest calendar, sorted on that
        // field descending, so queryOne yields the latest date.
        DynamicObject salarySlipData = helper.queryOne(queryDate, filter.toArray(), queryDate + " desc");
        if (salarySlipData != null) {
            salarySlipModel.setSalarySlipEndDate(salarySlipData.getDate(queryDate));
            salarySlipModel.setSalarySlipEnd(salarySlipData);
        } else {
            // With no calendar at all, the current time is cached as the end date, and the end
            // record stays null; salarySlipExist reports false from that.
            salarySlipModel.setSalarySlipEndDate(new Date());
        }
        return salarySlipModel.getSalarySlipEndDate();
    }

    /**
     * Builds the cached status array that most other getters iterate. Its order, newest first by
     * the chosen date field, becomes the order of the calendar model map.
     */
    public static DynamicObject[] getSalarySlipStatus() {
        SalarySlipModel salarySlipModel = getOrDefault(SALARYSLIP, new SalarySlipModel());
        DynamicObject[] salarySlipStatus = salarySlipModel.getSalarySlipStatus();
        if(Objects.nonNull(salarySlipStatus)){
            return salarySlipStatus;
        }
        SWCDataServiceHelper helper = new SWCDataServiceHelper("hspp_salaryslipstatus");
        Set<Long> calendarSet = get(CALENDAR_SET);
        String queryDate = get(QUERYDATE);
        if (SWCStringUtils.isEmpty(queryDate)) {
            queryDate = "releasetime";
        }
        // An unknown date code returns an empty array without caching it, so each later call
        // repeats the lookup.
        SalarySlipQueryParamEnum enumByCode = SalarySlipQueryParamEnum.getEnumByCode(queryDate);
        if(enumByCode == null){
            return new DynamicObject[0];
        }
        String orderBys = "";
        switch (enumByCode) {
            case RELEASETIME:
                orderBys = "salarycalendar.releasetime desc";
                break;
            case PAYROLLDATE:
            case PAYDATE:
            case STARTDATE:
            case ENDDATE:
                // Orders by the chosen field and then by release time, so calendars sharing that
                // date keep a stable newest-release-first order. Example: paydate gives
                // "salarycalendar.paydate desc,salarycalendar.releasetime desc".
                orderBys = "salarycalendar." + queryDate + " desc,salarycalendar.releasetime desc";
                break;
            default:
        }
        QFilter filter ;
        // A non-null calendar set, even an empty one, replaces the person and date conditions
        // entirely.
        if ( calendarSet != null){
            filter = new QFilter("salarycalendar.id","in",calendarSet);
        }else {
            filter = new QFilter("salarycalendar.person.id", "=", getPersonId());
            // Both bounds are inclusive and use whatever is stored under STARTDATE and ENDDATE.
            // init() without dates does not set them.
            filter.and(new QFilter("salarycalendar." + queryDate, ">=", get(STARTDATE)));
            filter.and(new QFilter("salarycalendar." + queryDate, "<=", get(ENDDATE)));
        }
        logger.info("filter is {}",filter.toString());
        DynamicObject[] dynamicObjects = helper.query(
                "id,salarycalendar,isconfirm,isview" +
                        ",encryptlevel,encrypttype,iscompress",
                new QFilter[]{filter}, orderBys);
        salarySlipModel.setSalarySlipStatus(dynamicObjects);
        return dynamicObjects;
    }



    /**
     * Maps each slip view id to its isneedconfirm and isshowpayflow flags. Duplicate view ids
     * among the status rows collapse in the set, so each view is queried once.
     */
    public static Map<Long, DynamicObject> getSalarySlipViewMap() {
        SalarySlipModel salarySlipModel = getOrDefault(SALARYSLIP, new SalarySlipModel());
        Map<Long, DynamicObject> salarySlipViewMap = salarySlipModel.getSalarySlipViewMap();
        if(Objects.nonNull(salarySlipViewMap)){
            return salarySlipViewMap;
        }
        DynamicObject[] salarySlipStatus = getSalarySlipStatus();
        Set<Long> salaryViewIdSet = new HashSet<>(salarySlipStatus.length);
        for (DynamicObject salarySlip : salarySlipStatus) {
            Long salaryViewId = salarySlip.getLong("salarycalendar.salaryviewv.id");
            salaryViewIdSet.add(salaryViewId);
        }
        SWCDataServiceHelper helper = new SWCDataServiceHelper("hsbs_salaryslipview");
        QFilter filter = new QFilter("id", "in", salaryViewIdSet);
        DynamicObject[] slipViews = helper.queryOriginalArray(
                "id,isneedconfirm,isshowpayflow", new QFilter[]{filter});
        Map<Long, DynamicObject> map = new HashMap<>(slipViews.length);
        for (DynamicObject slipView : slipViews) {
            map.put(slipView.getLong("id"), slipView);
        }
        salarySlipModel.setSalarySlipViewMap(map);
        return map;
    }

    /**
     * Maps salary file id to whether that file's position info is primary. It is only consulted by
     * getSalaryCalendarModelMap when several currencies appear.
     */
    private static Map<Long, Boolean> getEmpposorgrelMap() {
        SalarySlipModel salarySlipModel = getOrDefault(SALARYSLIP, new SalarySlipModel());
        Map<Long, Boolean> empposorgrelMap = salarySlipModel.getEmpposorgrelMap();
        if(Objects.nonNull(empposorgrelMap)){
            return empposorgrelMap;
        }
        DynamicObject[] salarySlipStatus = getSalarySlipStatus();
        Set<Long> salaryFileIdSet = new HashSet<>(salarySlipStatus.length);
        for (DynamicObject salarySlip : salarySlipStatus) {
            Long salaryFileId = salarySlip.getLong("salarycalendar.salaryfilev.id");
            salaryFileIdSet.add(salaryFileId);
        }
        SWCDataServiceHelper helper = new SWCDataServiceHelper("hsas_salaryfile");
        QFilter filter = new QFilter("id", "in", salaryFileIdSet);
        DynamicObjectCollection col = helper.queryOriginalCollection("id,empposinfo.isprimary",
                new QFilter[] { filter });
        empposorgrelMap = col.stream()
                .collect(Collectors.toMap(data -> data.getLong("id"), data -> data.getBoolean("empposinfo.isprimary")));
        salarySlipModel.setEmpposorgrelMap(empposorgrelMap);
        return empposorgrelMap;
    }

    /**
     * Turns each status row into a SalaryCalendarModel keyed by calendar id. The LinkedHashMap
     * keeps the status array's newest-first order.
     */
    public static Map<Long, SalaryCalendarModel> getSalaryCalendarModelMap() {
        SalarySlipModel salarySlipModel = getOrDefault(SALARYSLIP, new SalarySlipModel());
        Map<Long, SalaryCalendarModel> salaryCalendarModelMap = salarySlipModel.getSalaryCalendarModelMap();
        if(Objects.nonNull(salaryCalendarModelMap)){
            return salaryCalendarModelMap;
        }
        DynamicObject[] salarySlipStatus = getSalarySlipStatus();
        Map<Long, SalaryCalendarModel> map = new LinkedHashMap<>(salarySlipStatus.length);
        String queryDate = get(QUERYDATE);
        if (SWCStringUtils.isEmpty(queryDate)) {
            queryDate = "releasetime";
        }
        // One international, ordinary-level service decrypts every row's summary here, whatever
        // level and type the row itself records.
        MultiEncryptNewService service = new MultiEncryptNewService(
                EncryptTypeEnum.ENCRYPT_TYPE_INTERNATIONAL,
                EncryptLevelEnum.ENCRYPT_LEVEL_ORDINARY);
        for (DynamicObject dynamicObject : salarySlipStatus) {
            Date startDate = dynamicObject.getDate("salarycalendar.startdate");
            Date endDate = dynamicObject.getDate("salarycalendar.enddate");
            String dateRange = "";
            // The range is shown only when both ends exist, as formatted start "~" formatted end;
            // otherwise it stays an empty string.
            if (null != startDate && null != endDate) {
                dateRange = HRInteDateTimeUtil.formatDate("hspp_salarycalendar",
                        "startdate", startDate)
                        + "~"
                        + HRInteDateTimeUtil.formatDate("hspp_salarycalendar",
                        "enddate", endDate);
            }
            String caption = dynamicObject.getString("salarycalendar.caption");
            SalaryCalendarModel model = new SalaryCalendarModel();
            model.setCaption(caption);
            model.setDateRange(dateRange);
            model.setView(dynamicObject.getBoolean("isview"));
            model.setConfirm(dynamicObject.getBoolean("isconfirm"));
            model.setId(dynamicObject.getLong("salarycalendar.id"));
            // The month shown comes from the same date field the slips were filtered and sorted
            // by, so switching the query date type can move a slip to another month.
            Date queryTime = dynamicObject.getDate("salarycalendar." + queryDate);
            int queryMonth = SWCDateTimeUtils.getMonth(queryTime);
            model.setMonth(String.valueOf(queryMonth));
            model.setRemark(dynamicObject.getString("salarycalendar.remark"));
            model.setPayrollDate(SWCDateTimeUtils.format(dynamicObject.getDate("salarycalendar.payrolldate"),
                    "yyyy-MM-dd"));
            model.setPayDate(SWCDateTimeUtils.format(dynamicObject.getDate("salarycalendar.paydate"),
                    "yyyy-MM-dd"));
            model.setReleaseTime(SWCDateTimeUtils.format(dynamicObject.getDate("salarycalendar.releasetime"),
                    "yyyy-MM-dd HH:mm:ss"));

            // Fills the encrypt key, encryption settings, totals and calculation currency. A row
            // with no summary data leaves the currency null.
            decode(model, dynamicObject, service);
            model.setSalaryFileId(dynamicObject.getLong("salarycalendar.salaryfilev.id"));
            // Every model starts as primary; only a multi-currency result replaces this with the
            // salary file's real flag.
            model.setPrimary(Boolean.TRUE);

            map.put(model.getId(), model);
        }
        // Counts distinct calculation currencies, with null counted as one value. Example: CNY,
        // CNY, USD gives 2, so primary flags are looked up; all CNY gives 1 and every model stays
        // primary.
        long curSize = map.values().stream().map(SalaryCalendarModel::getCalCurrencyId).distinct().count();
        if (curSize > 1) {
            Map<Long, Boolean> empposorgrelMap = getEmpposorgrelMap();
            map.values().forEach(model -> {
                Long salaryFileId = model.getSalaryFileId();
                // A salary file missing from the lookup is treated as not primary.
                Boolean isPrimary = empposorgrelMap.getOrDefault(salaryFileId, Boolean.FALSE);
                model.setPrimary(isPrimary);
            });
        }
        salarySlipModel.setSalaryCalendarModelMap(map);
        return map;
    }

    /**
     * Loads the number, sign and amount precision of each currency used by the calendar models,
     * keyed by currency id, building the calendar model map first if needed.
     */
    public static Map<Long, DynamicObject> getCurrencyMap() {
        SalarySlipModel salarySlipModel = getOrDefault(SALARYSLIP, new SalarySlipModel());
        Map<Long, DynamicObject> currencyMap = salarySlipModel.getCurrencyMap();
        if(Objects.nonNull(currencyMap)){
            return currencyMap;
        }
        Set<Long> currencyIdSet = getSalaryCalendarModelMap().values().stream().map(SalaryCalendarModel::getCalCurrencyId)
                .collect(Collectors.toSet());
        SWCDataServiceHelper helper = new SWCDataServiceHelper("bd_currency");
        QFilter filter = new QFilter("id", "in", currencyIdSet);
        DynamicObjectCollection currencyCol = helper.queryOriginalCollection("id,number,sign,amtprecision",
                new QFilter[] { filter });
        currencyMap = currencyCol.stream().collect(Collectors.toMap(data -> data.getLong("id"), data -> data));
        salarySlipModel.setCurrencyMap(currencyMap);
        return currencyMap;
    }

    /**
     * 薪资汇总：汇总视图与发薪日历映射map
     * 
     * @return
     */
    public static Map<Long, Set<Long>> getSumViewCalendarMap() {
        SalarySlipModel salarySlipModel = getOrDefault(SALARYSLIP, new SalarySlipModel());
        Map<Long, Set<Long>> sumViewCalendarMap = salarySlipModel.getSumViewCalendarMap();
        if(Objects.nonNull(sumViewCalendarMap)){
            return sumViewCalendarMap;
        }
        // This query ignores the calendar set and the status array. It reads every calendar of the
        // person and applies the date range in memory below.
        SWCDataServiceHelper helper = new SWCDataServiceHelper("hspp_salarycalendar");
        QFilter filter = new QFilter("person.id", "=", getPersonId());
        // 查询时间类型，未设置时取薪资条查询参数
        String queryDate = get(QUERYDATE);
        // Only a null context value falls back to the configured parameter; an empty string would
        // be used as the field name as it is.
        String radioGroupField = queryDate == null ? getSalarySlipQueryParam() : queryDate;
        DynamicObject[] calendarDatas = helper.query("id,payrollgrp,salcalendarmulsum," + radioGroupField,
                new QFilter[] { filter }, radioGroupField + " desc");
        Map<Long, DynamicObject> map = new LinkedHashMap<>(16);
        Map<Long, Set<Long>> payrollGroupCalendarMap = new LinkedHashMap<>(16);
        Date startDate = get(STARTDATE);
        Date endDate = get(ENDDATE);
        for (DynamicObject calendarData : calendarDatas) {
            Long payrollGroupId = calendarData.getLong("payrollgrp.id");
            Date salarySlipQueryTime = calendarData.getDate(radioGroupField);
            // 每个薪资组只保留查询时间最新的发薪日历，时间范围内的日历另行归集
            DynamicObject calendarObj = map.get(payrollGroupId);
            // Rows arrive newest first, so the first row per payroll group is normally kept; a
            // later row replaces it only if its date is strictly after.
            if (calendarObj == null || salarySlipQueryTime.after(calendarObj.getDate(radioGroupField))) {
                map.put(payrollGroupId, calendarData);
            }
            // Calendars inside the start and end range are gathered per payroll group, whether or
            // not they are that group's newest.
            if (SWCDateTimeUtils.isCover(salarySlipQueryTime, startDate, endDate)) {
                Set<Long> salaryCalendarIds = payrollGroupCalendarMap.getOrDefault(payrollGroupId, new HashSet<>());
                salaryCalendarIds.add(calendarData.getLong("id"));
                payrollGroupCalendarMap.put(payrollGroupId, salaryCalendarIds);
            }
        }
        Map<Long, Set<Long>> viewCalendarMap = new LinkedHashMap<>(16);
        // Only the newest calendar of each group decides which summary views the group feeds.
        // Views come from its multi-select sum entries whose status is "C".
        map.forEach((payrollGroupId, calendarData) -> {
            List<Long> sumViewIds = calendarData.getDynamicObjectCollection("salcalendarmulsum").stream()
                    .filter(sumView -> "C".equalsIgnoreCase(sumView.getString("fbasedataid.status"))).map(sumView -> {
                        return sumView.getLong("fbasedataid.id");
                    }).collect(Collectors.toList());
            sumViewIds.forEach(id -> {
                Set<Long> calendarIdSet = viewCalendarMap.getOrDefault(id, new HashSet<>());
                // A view gets the union of in-range calendar ids from every group whose newest
                // calendar lists it. Example: groups A and B both list view 9, and A has calendars
                // 1 and 2 in range while B has none, so view 9 maps to {1, 2}.
                Set<Long> calendarSet = payrollGroupCalendarMap.get(payrollGroupId);
                if(calendarSet != null){
                    calendarIdSet.addAll(calendarSet);
                }
                // A view is stored even when no group contributes calendars, so callers can get an
                // empty set.
                viewCalendarMap.put(id, calendarIdSet);
            });
        });
        salarySlipModel.setSumViewCalendarMap( viewCalendarMap);
        return viewCalendarMap;
    }

    /**
     * Builds one sum-detail model per status row, in status order, then fills in salary items and
     * issue flows from the decrypted detail records. The two maps link rows to details through the
     * slip encrypt key.
     */
    public static List<SalarySlipSumDetailModel> getSalarySlipSumDetailModelList() {
        SalarySlipModel salarySlipModel = getOrDefault(SALARYSLIP, new SalarySlipModel());
        List<SalarySlipSumDetailModel> salarySlipSumDetailModelList = salarySlipModel.getSalarySlipSumDetailModelList();
        if(Objects.nonNull(salarySlipSumDetailModelList)){
            return salarySlipSumDetailModelList;
        }
        DynamicObject[] salarySlipStatus = getSalarySlipStatus();
        Map<String, SalarySlipSumDetailModel> salarySlipSumDetailMap = new HashMap<>(salarySlipStatus.length);
        Map<String, SalarySlipEncryModel> salarySlipEncryMap = new HashMap<>(salarySlipStatus.length);
        String queryDate = get(QUERYDATE);
        if (SWCStringUtils.isEmpty(queryDate)) {
            queryDate = "releasetime";
        }
        salarySlipSumDetailModelList = new ArrayList<>(salarySlipStatus.length);
        String encryptType = "0";
        String encryptLevel = "0";
        // Takes the level and type from the first row where both are filled. If no row has both,
        // the last row's values remain; with no rows both stay "0".
        for (DynamicObject dynamicObject : salarySlipStatus) {
            encryptLevel = dynamicObject.getString("encryptlevel");
            encryptType = dynamicObject.getString("encrypttype");
            if (SWCStringUtils.isNotEmpty(encryptType) && SWCStringUtils.isNotEmpty(encryptLevel)) {
                break;
            }
        }
        MultiEncryptNewService encryptService = SalarySlipHelper.getEncryptService(encryptLevel, encryptType);
        for (DynamicObject dynamicObject : salarySlipStatus) {
            List<String> secretDetailKeyList = new ArrayList<>(10);

            String salaryCalendarId = dynamicObject.getString("salarycalendar.id");
            secretDetailKeyList.add(salaryCalendarId);
            secretDetailKeyList.add(String.valueOf(dynamicObject.getLong("salarycalendar.person.id")));
            secretDetailKeyList.add(dynamicObject.getString("salarycalendar.releasetimestamp"));

            // Key is built from calendar id, person id and release timestamp, the same three parts
            // decode uses, so both paths derive the same key for one slip.
            String encryptKey = encryptService.getEncryKey(secretDetailKeyList);
            SalarySlipEncryModel encryModel = new SalarySlipEncryModel();
            encryModel.setEncryptLevel(encryptLevel);
            encryModel.setEncryptType(encryptType);
            encryModel.setCompress(dynamicObject.getBoolean("iscompress"));
            // 非去隐, 保留人员id、薪资档案id
            List<String> secretKeyList = new ArrayList<>(10);
            // Unlike decode, the person and salary file secret list is set for every row here,
            // whatever the level.
            secretKeyList.add(String.valueOf(dynamicObject.getLong("salarycalendar.person.id")));
            secretKeyList.add(String.valueOf(dynamicObject.getLong("salarycalendar.salaryfile.id")));
            encryModel.setSecretKeyList(secretKeyList);
            salarySlipEncryMap.put(encryptKey, encryModel);

            Date releaseDate = null;
            try {
                // Truncates the query date to year and month for grouping. A parse failure is only
                // logged, and the model then gets a null date.
                releaseDate = SWCDateTimeUtils.formatDateToDate(dynamicObject.getDate("salarycalendar." + queryDate),
                        "yyyy-MM");
            } catch (ParseException e) {
                logger.info("ParseException Error : {}", e.getMessage());
            }
            SalarySlipSumDetailModel sumDetailModel = new SalarySlipSumDetailModel(salaryCalendarId, releaseDate);
            salarySlipSumDetailMap.put(encryptKey, sumDetailModel);
            salarySlipSumDetailModelList.add(sumDetailModel);
        }
        // Rows without a detail record get no entry here, so their models keep null item and flow
        // lists.
        Map<String, StructureSalaryDTO> structureSalaryMap = getStructureSalaryData(encryptService,
                salarySlipEncryMap);
        for (Map.Entry<String, StructureSalaryDTO> entry : structureSalaryMap.entrySet()) {
            SalarySlipSumDetailModel sumDetailModel = salarySlipSumDetailMap.get(entry.getKey());
            StructureSalaryDTO structureSalaryData = entry.getValue();
            // 薪资项目
            sumDetailModel.setSalaryItemInfoList(structureSalaryData.getSalaryItemInfoDTOList());
            // 发放流水
            sumDetailModel.setIssueFlowInfoList(structureSalaryData.getIssueFlowInfoDTOList());
        }
        salarySlipModel.setSalarySlipSumDetailModelList(salarySlipSumDetailModelList);
        return salarySlipSumDetailModelList;
    }

    /**
     * 批量获取结构化薪资
     * 
     * @param encryptService
     * @param salarySlipEncryMap
     * @return
     */
    private static Map<String, StructureSalaryDTO> getStructureSalaryData(MultiEncryptNewService encryptService,
            Map<String, SalarySlipEncryModel> salarySlipEncryMap) {
        Map<String, StructureSalaryDTO> structureSalaryMap = new HashMap<>(salarySlipEncryMap.size());
        Set<String> keySet = salarySlipEncryMap.keySet();
        SWCDataServiceHelper helper = new SWCDataServiceHelper("hspp_salaryslipdetail");
        QFilter qFilter = new QFilter("encrykey", "in", keySet);
        DynamicObjectCollection slipObjectCol = helper.queryOriginalCollection("encrykey,salaryslipdata",
                new QFilter[] { qFilter });
        for (DynamicObject slipObject : slipObjectCol) {
            String key = slipObject.getString("encrykey");
            String slipData = slipObject.getString("salaryslipdata");

            SalarySlipEncryModel salarySlipEncryModel = salarySlipEncryMap.get(key);
            Boolean isCompress = salarySlipEncryModel.getCompress();
            // 解密
            slipData = SalarySlipHelper.decode(encryptService, salarySlipEncryModel.getSecretKeyList(), slipData);
            slipData = isCompress ? CompressUtils.uncompress(slipData) : slipData;
            // An empty payload after decoding yields an empty DTO, so the caller always finds a
            // value for every key returned.
            StructureSalaryDTO structureSalaryDTO = SWCStringUtils.isNotEmpty(slipData)
                    ? JSON.parseObject(slipData, StructureSalaryDTO.class)
                    : new StructureSalaryDTO();
            structureSalaryMap.put(key, structureSalaryDTO);
        }
        return structureSalaryMap;
    }

    /**
     * 薪资汇总：解密汇总数据
     * 
     * @param model
     * @param dynamicObject
     * @param service
     */
    private static void decode(SalaryCalendarModel model, DynamicObject dynamicObject, MultiEncryptNewService service) {
        String encryptLevel = dynamicObject.getString("encryptlevel");
        String encryptType = dynamicObject.getString("encrypttype");
        // 加密的汇总数据，字符串
        String decodeData = dynamicObject.getString("salarycalendar.salaryslipdata");

        List<String> secretDetailKeyList = new ArrayList<>(10);
        secretDetailKeyList.add(String.valueOf(model.getId()));
        secretDetailKeyList.add(String.valueOf(dynamicObject.getLong("salarycalendar.person.id")));
        secretDetailKeyList.add(dynamicObject.getString("salarycalendar.releasetimestamp"));

        // 工资条的唯一加密key
        String encryptKey = service.getEncryKey(secretDetailKeyList);
        model.setEncryptKey(encryptKey);

        SalarySlipEncryModel encryModel = new SalarySlipEncryModel();
        encryModel.setEncryptLevel(encryptLevel);
        encryModel.setEncryptType(encryptType);
        encryModel.setCompress(dynamicObject.getBoolean("iscompress"));
        model.setSalarySlipEncryModel(encryModel);

        // The person and salary file secret list is attached only for level "1"; other levels
        // leave it unset on the encrypt model.
        if (encryptLevel.equals("1")) {
            // 非去隐, 保留人员id、薪资档案id
            List<String> secretKeyList = new ArrayList<>(10);
            secretKeyList.add(String.valueOf(dynamicObject.getLong("salarycalendar.person.id")));
            secretKeyList.add(String.valueOf(dynamicObject.getLong("salarycalendar.salaryfile.id")));
            encryModel.setSecretKeyList(secretKeyList);
        }
        model.setSalarySlipEncryModel(encryModel);

        // Without stored summary data, totals and currency stay null; that affects the distinct
        // currency count in getSalaryCalendarModelMap.
        if (StringUtils.isEmpty(decodeData)) {
            return;
        }

        decodeData = service.decode(decodeData);
        SummaryInfoDTO summaryInfoDTO = SWCStringUtils.isNotEmpty(decodeData)
                ? JSON.parseObject(decodeData, SummaryInfoDTO.class)
                : new SummaryInfoDTO();
        model.setTotalSalary(summaryInfoDTO.getTotalSalary());
        model.setNetSalary(summaryInfoDTO.getNetSalary());
        model.setCalCurrencyId(summaryInfoDTO.getCalCurrencyId());

    }

    /**
     * Creates the map on first use, so set works before init. A model is still absent then, so
     * getters will not cache.
     */
    public static void set(String key, Object value) {
        Map<String, Object> map = THREAD_LOCAL.get();
        if (map == null) {
            map = new HashMap<>(16);
        }

        map.put(key, value);
        THREAD_LOCAL.set(map);
    }

    public static <T> T get(String key) {
        return getOrDefault(key, null);
    }

    /**
     * The cast is unchecked, so a value of the wrong type only fails where the caller uses it. A
     * stored null is treated like a missing key and yields the default, which is not stored.
     */
    public static <T> T getOrDefault(String key, T defValue) {

        Map<String, Object> map = THREAD_LOCAL.get();

        if (map == null) {
            return defValue;
        }
        T data =  (T)map.get(key);
        return  data == null? defValue:data;
    }

    /**
     * 查询参数：获取薪资条查询时间类型
     *
     * @return 查询时间字段
     */
    public static String getSalarySlipQueryParam() {
        String salarySlipQueryParam = SalarySlipQueryParamEnum.RELEASETIME.getCode();
        Map<String, Object> salaryParam = getSalaryParam();
        if (salaryParam != null) {
            salarySlipQueryParam = (String)salaryParam.get("radiogroupfield");
        }
        return salarySlipQueryParam;
    }

    /**
     * Returns the string form of the showamounttype parameter as stored.
     */
    public static String getShowAmountType() {
        Map<String, Object> salaryParam = getSalaryParam();
        Object showAmountType = salaryParam.get("showamounttype");
        return showAmountType.toString();
    }

    /**
     * Passes the configured range code, count and fixed date to SalarySlipQueryDateRangeEnum; a
     * missing count becomes 0 and a missing date becomes an empty string. Without parameters both
     * ends are null.
     */
    public static Tuple<Date, Date> getSalarySlipQueryDateParam() {
        Map<String, Object> salaryParam = getSalaryParam();
        if (salaryParam != null) {
            String dateRange = MapUtils.getString(salaryParam, "querydaterange");
            int queryNum = MapUtils.getIntValue(salaryParam, "querynum", 0);
            String queryDate = MapUtils.getString(salaryParam, "querydate", "");

            return SalarySlipQueryDateRangeEnum.getQueryDateRange(dateRange, queryNum, queryDate);
        }
        return new Tuple<>(null, null);
    }

    /**
     * 更新上次保存的是否显示提醒
     *
     * @param showTips 是否显示
     */
    public static void updateSaveShowTips(int showTips) {

        long userId = RequestContext.get().getCurrUserId();

        DynamicObject secretRecordDy = getSecretrecord();
        if(null != secretRecordDy){
            secretRecordDy.set("showtips", showTips);
            secretRecordDy.set("modifytime", new Date());
            serviceHelper.updateOne(secretRecordDy);
        }else{
            DynamicObject object = serviceHelper.generateEmptyDynamicObject();
            object.set("user", userId);
            object.set("showtips", showTips);
            object.set("createtime", new Date());
            serviceHelper.saveOne(object);
        }

    }

    /**
     * 更新上次保存的加密类型
     *
     * @param encryptType 是否加密
     */
    public static void updateSaveEncryptType(int encryptType) {
        long userId = RequestContext.get().getCurrUserId();

        DynamicObject secretRecordDy = getSecretrecord();
        if(null != secretRecordDy){
            secretRecordDy.set("encrypttype", encryptType);
            secretRecordDy.set("modifytime", new Date());
            serviceHelper.updateOne(secretRecordDy);
        }else{
            DynamicObject object = serviceHelper.generateEmptyDynamicObject();
            object.set("user", userId);
            object.set("encrypttype", encryptType);
            object.set("createtime", new Date());
            serviceHelper.saveOne(object);
        }

    }

    /**
     * 获取上次保存的是否显示提醒
     *
     */
    public static int getShowTips() {
        // Returns 1 when the user has no record or the showtips value is empty.
        DynamicObject secretRecordDy = getSecretrecord();
        if(null != secretRecordDy && StringUtils.isNotEmpty(secretRecordDy.getString("showtips"))){
            return secretRecordDy.getInt("showtips");
        }

        return 1;
    }

    /**
     * 获取上次保存的加密类型
     */
    public static boolean getEncryptType() {
        // Only a stored 1 means encrypted. 0, any other value or no record gives false.
        DynamicObject secretRecordDy = getSecretrecord();
        if(null != secretRecordDy){
            int encrypttype = secretRecordDy.getInt("encrypttype");
            if(encrypttype == 0){
                return false;
            }else if(encrypttype == 1){
                return true;
            }
        }

        return false;
    }

    /**
     * Looks up the single secret record keyed by the current request user.
     */
    private static DynamicObject getSecretrecord(){
        long userId = RequestContext.get().getCurrUserId();
        return  serviceHelper.queryOne(
                "id,user,showtips,encrypttype,modifytime,createtime,user",
                new QFilter[]{new QFilter("user","=",userId)});
    }

}
