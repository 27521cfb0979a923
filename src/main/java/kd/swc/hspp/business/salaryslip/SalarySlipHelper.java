/*
 * Answers a person's salary slip query for a date range with a JSON ApiResult, and also provides
 * amount formatting, month and year boundaries, bank logo paths and encryption-service helpers.
 * The query checks the person id, the query-date field code and both yyyy-MM-dd dates, returning a
 * status-enum error at the first failure. It then starts ContextHolder with the day range, stores
 * the person and query field in it, and reads back the calendars and slip details it loads. Each
 * detail is paired with its calendar by calendar id. ContextHolder state is shared across these
 * calls, so destory runs in a finally block.
 */
package kd.swc.hspp.business.salaryslip;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.bos.entity.api.ApiResult;
import kd.swc.hsbp.business.encrypt.MultiEncryptNewService;
import kd.swc.hsbp.common.dto.salary.IssueFlowInfoDTO;
import kd.swc.hsbp.common.dto.salary.SalaryItemInfoDTO;
import kd.swc.hsbp.common.enums.EncryptLevelEnum;
import kd.swc.hsbp.common.enums.EncryptTypeEnum;
import kd.swc.hsbp.common.enums.SalarySlipQueryParamEnum;
import kd.swc.hsbp.common.util.SWCStringUtils;
import kd.swc.hspp.business.login.SalaryPwdHelper;
import kd.swc.hspp.business.salaryslip.context.ContextHolder;
import kd.swc.hspp.common.constants.SalarySlipApiResultStatusEnum;
import kd.swc.hspp.common.model.SalaryCalendarModel;
import kd.swc.hspp.common.model.SalarySlipSumDetailModel;

/**
 * 工资条辅助类
 */
public class SalarySlipHelper {

    /**
     * Used only for the openapi start and end dates, which must be full dates with no time part.
     */
    private static final String DATE_PATTERN = "yyyy-MM-dd";

    /**
     * 银行名称关键字与银行logo相对路径
     */
    private static final Map<String, String> BANK_LOGO_MAP = new LinkedHashMap<>(16);

    static {
        // Insertion order is kept by the LinkedHashMap, so any caller that scans for the first key
        // contained in a bank name sees these entries in this order.
        BANK_LOGO_MAP.put("工商", "kingdee/hr/images/pc/banklogo/image_ICBClogo.png");
        BANK_LOGO_MAP.put("农业", "kingdee/hr/images/pc/banklogo/image_ABClogo.png");
        BANK_LOGO_MAP.put("中国银行", "kingdee/hr/images/pc/banklogo/image_BOClogo.png");
        BANK_LOGO_MAP.put("建设", "kingdee/hr/images/pc/banklogo/image_CCBlogo.png");
        BANK_LOGO_MAP.put("交通", "kingdee/hr/images/pc/banklogo/image_BOCOMlogo.png");
        BANK_LOGO_MAP.put("招商", "kingdee/hr/images/pc/banklogo/image_CMBlogo.png");
        BANK_LOGO_MAP.put("邮政", "kingdee/hr/images/pc/banklogo/image_PSBClogo.png");
    }

    /**
     * 查询人员在日期范围内的工资条明细（openapi）
     *
     * @param paramMap personId 人员id，startDate/endDate 查询开始/结束日期（yyyy-MM-dd），queryDate 查询基准日期字段
     * @return data 为 {salarySlip:[{calendar, detail}]}
     */
    public static ApiResult querySalarySlipDetail(Map<String, Object> paramMap) {
        // The value must be a Long or absent. Both null and zero count as a missing person and
        // return ERROR_40007 before any other parameter is checked.
        Long personId = (Long) paramMap.get("personId");
        if (personId == null || personId == 0L) {
            return SalaryPwdHelper.getApiResult(SalarySlipApiResultStatusEnum.ERROR_40007);
        }
        String queryDate = (String) paramMap.get("queryDate");
        // An empty or missing queryDate falls back to the release-time field code, so only an
        // explicitly given code can be rejected below.
        queryDate = SWCStringUtils.isEmpty(queryDate) ? SalarySlipQueryParamEnum.RELEASETIME.getCode() : queryDate;
        // Any code the enum does not recognise is rejected with ERROR_40021 before the dates are
        // parsed.
        if (SalarySlipQueryParamEnum.getEnumByCode(queryDate) == null) {
            return SalaryPwdHelper.getApiResult(SalarySlipApiResultStatusEnum.ERROR_40021);
        }
        Date startDate;
        Date endDate;
        try {
            // A new formatter is built on every call because SimpleDateFormat keeps parse state.
            // Non-lenient mode makes an impossible date such as 2026-02-30 fail instead of rolling
            // over into March.
            SimpleDateFormat format = new SimpleDateFormat(DATE_PATTERN);
            format.setLenient(false);
            // A missing key becomes the text "null" through String.valueOf, which fails to parse,
            // so an absent date gives ERROR_40012 like a malformed one.
            startDate = format.parse(String.valueOf(paramMap.get("startDate")));
            endDate = format.parse(String.valueOf(paramMap.get("endDate")));
        } catch (ParseException e) {
            return SalaryPwdHelper.getApiResult(SalarySlipApiResultStatusEnum.ERROR_40012);
        }
        // Equal start and end dates pass, which allows a query for a single day.
        if (startDate.after(endDate)) {
            return SalaryPwdHelper.getApiResult(SalarySlipApiResultStatusEnum.ERROR_40012);
        }
        // The end bound is moved to the last second of the end day: midnight plus 86,400,000 ms
        // minus 1,000 ms. For example, 2026-01-31 becomes 2026-01-31 23:59:59.
        ContextHolder.init(startDate, new Date(endDate.getTime() + 24 * 3600 * 1000L - 1000L));
        // The setters and loaders run inside the try, so the context is cleared even when loading
        // throws.
        try {
            ContextHolder.setPersonId(personId);
            ContextHolder.setQueryDate(queryDate);
            // The map is keyed by calendar id. Each detail's salaryCalendarId goes through
            // Long.valueOf so it can look up its own calendar.
            Map<Long, SalaryCalendarModel> calendarMap = ContextHolder.getSalaryCalendarModelMap();
            JSONArray salarySlips = new JSONArray();
            // Output order follows the order of the detail list returned by ContextHolder. Each
            // list entry becomes one {calendar, detail} pair.
            for (SalarySlipSumDetailModel detailModel : ContextHolder.getSalarySlipSumDetailModelList()) {
                JSONObject salarySlip = new JSONObject();
                salarySlip.put("calendar", buildCalendar(calendarMap.get(Long.valueOf(detailModel.getSalaryCalendarId()))));
                salarySlip.put("detail", buildDetail(detailModel));
                salarySlips.add(salarySlip);
            }
            JSONObject data = new JSONObject();
            data.put("salarySlip", salarySlips);
            // On success the data is {salarySlip:[...]}, and the array is empty when the person
            // has no slips in the range.
            return ApiResult.success(data);
        } finally {
            // The shared context is reset here so that the next query does not see this person's
            // range or data.
            ContextHolder.destory();
        }
    }

    /**
     * Copies nine calendar fields as they are, including the summary totals and the calculation
     * currency id.
     */
    private static JSONObject buildCalendar(SalaryCalendarModel model) {
        JSONObject calendar = new JSONObject();
        calendar.put("id", model.getId());
        calendar.put("caption", model.getCaption());
        calendar.put("dateRange", model.getDateRange());
        calendar.put("payrollDate", model.getPayrollDate());
        calendar.put("payDate", model.getPayDate());
        calendar.put("releaseTime", model.getReleaseTime());
        calendar.put("totalSalary", model.getTotalSalary());
        calendar.put("netSalary", model.getNetSalary());
        calendar.put("calCurrencyId", model.getCalCurrencyId());
        return calendar;
    }

    /**
     * A null item or payment list yields an empty array, so both salaryItemInfoList and
     * payDetailInfoList are always present in the output.
     */
    private static JSONObject buildDetail(SalarySlipSumDetailModel detailModel) {
        JSONArray items = new JSONArray();
        List<SalaryItemInfoDTO> itemList = detailModel.getSalaryItemInfoList();
        if (itemList != null) {
            for (SalaryItemInfoDTO itemInfo : itemList) {
                JSONObject item = new JSONObject();
                item.put("salaryItemId", itemInfo.getSalaryItemId());
                item.put("value", getItemValue(itemInfo));
                items.add(item);
            }
        }
        JSONArray payDetails = new JSONArray();
        List<IssueFlowInfoDTO> flowList = detailModel.getIssueFlowInfoList();
        if (flowList != null) {
            for (IssueFlowInfoDTO flow : flowList) {
                JSONObject payDetail = new JSONObject();
                payDetail.put("payTypeId", flow.getPayTypeId());
                payDetail.put("payAmount", flow.getPayAmount());
                payDetail.put("payCurrencyId", flow.getPayCurrencyId());
                payDetail.put("payRollacrelId", flow.getPayRollacrelId());
                payDetail.put("beBankId", flow.getBeBankId());
                payDetail.put("bankAccount", flow.getBankAccount());
                payDetail.put("receiverName", flow.getReceiverName());
                payDetails.add(payDetail);
            }
        }
        JSONObject detail = new JSONObject();
        detail.put("salaryItemInfoList", items);
        detail.put("payDetailInfoList", payDetails);
        return detail;
    }

    /**
     * 薪资项目的值：金额、数值、文本、日期或布尔，无值为null
     */
    private static String getItemValue(SalaryItemInfoDTO itemInfo) {
        // A value flagged as null returns null at once, even if some typed field happens to be
        // set.
        if (itemInfo.isNull()) {
            return null;
        }
        // The first non-null field wins, in this order: amount, number, text, date, boolean. For
        // example, an item with calAmount "12000.5" returns that string whatever its text value
        // is.
        String[] values = {itemInfo.getCalAmount(), itemInfo.getNumValue(), itemInfo.getTextValue(),
                itemInfo.getDateValue(), itemInfo.getBoolValue()};
        for (String value : values) {
            if (value != null) {
                return value;
            }
        }
        return null;
    }

    /**
     * 金额千分位格式化，保留原小数位
     *
     * @param number 数字字符串
     * @return 如 1,234,567.80
     */
    public static String fmtMicrometer(String number) {
        // Null and empty strings are returned unchanged, with no separators added.
        if (SWCStringUtils.isEmpty(number)) {
            return number;
        }
        int point = number.indexOf('.');
        // Only the integer part is grouped. The decimal point and the digits after it are appended
        // unchanged at the end.
        String integer = point < 0 ? number : number.substring(0, point);
        String sign = integer.startsWith("-") ? "-" : "";
        StringBuilder digits = new StringBuilder(integer.substring(sign.length()));
        // Commas are inserted from the right in steps of three, so positions still to be visited
        // are not shifted. For "-1234567.80" the digits are "1234567": inserting at 4 gives
        // "1234,567", then at 1 gives "1,234,567", and the result is "-1,234,567.80".
        for (int index = digits.length() - 3; index > 0; index -= 3) {
            digits.insert(index, ',');
        }
        return sign + digits + (point < 0 ? "" : number.substring(point));
    }

    /**
     * 银行名称关键字与银行logo相对路径
     */
    public static Map<String, String> getBankLogoMapOfRelativePath() {
        // The static map itself is returned, so a change made through this reference is seen by
        // every later caller.
        return BANK_LOGO_MAP;
    }

    /**
     * 当月第一天 00:00:00
     */
    public static Date getDateFirst(Date date) {
        // Calendar.getInstance uses the default time zone and locale, so the boundaries are local
        // times.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        return startOfDay(calendar);
    }

    /**
     * 当月最后一天 23:59:59
     */
    public static Date getDateLast(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // getActualMaximum follows the month length. For example, any date in February 2024 gives
        // the 29th at 23:59:59.
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        return endOfDay(calendar);
    }

    /**
     * 当年第一天 00:00:00
     */
    public static Date getYearFirst(int year) {
        Calendar calendar = Calendar.getInstance();
        // clear resets every field, including the time of day, so the result is already midnight
        // and startOfDay is not needed.
        calendar.clear();
        calendar.set(year, Calendar.JANUARY, 1);
        return calendar.getTime();
    }

    /**
     * 当年最后一天 23:59:59
     */
    public static Date getYearLast(int year) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        // After clear only the date is set, and endOfDay then moves it to 23:59:59 on December 31.
        calendar.set(year, Calendar.DECEMBER, 31);
        return endOfDay(calendar);
    }

    /**
     * 按工资条的加密级别和加密类型获取加密服务
     */
    public static MultiEncryptNewService getEncryptService(String encryptLevel, String encryptType) {
        // The constructor takes the type before the level, which is the reverse of this method's
        // parameter order. Both enums are looked up from their codes.
        return new MultiEncryptNewService(EncryptTypeEnum.getEncryptTypeEnumByCode(encryptType),
                EncryptLevelEnum.getEncryptLevelEnumByCode(encryptLevel));
    }

    /**
     * 解密工资条明细，非去隐时需人员密钥信息
     */
    public static String decode(MultiEncryptNewService service, List<String> secretKeyList, String data) {
        // A null key list chooses the single-argument decode; any list, even an empty one, goes to
        // the keyed overload.
        return secretKeyList == null ? service.decode(data) : service.decode(secretKeyList, data);
    }

    private static Date startOfDay(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    private static Date endOfDay(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        // Milliseconds are set to zero, so the end of day is 23:59:59.000. This matches the
        // one-second offset used for the query end date.
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }
}
