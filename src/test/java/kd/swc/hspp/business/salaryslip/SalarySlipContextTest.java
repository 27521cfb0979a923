/*
 * Tests ContextHolder, the shared salary-slip query context. init loads the query range from the
 * salary parameter or an explicit date range, and later calls read the calendars, currencies,
 * views, summary links, decoded slips, person switches and per-user privacy choices that it
 * gathered. The fixtures store calendar summaries encoded at the ordinary level and slip details
 * encoded at the high level. destory after each test resets the context.
 */
package kd.swc.hspp.business.salaryslip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.stream.Collectors;
import java.util.Map;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.Tuple;
import kd.hr.hbp.business.service.diff.HRPlugInProxyFactory;
import kd.sdk.swc.hspp.business.extpoint.salaryslip.ISalarySlipQueryExtService;
import kd.swc.hsbp.business.encrypt.MultiEncryptNewService;
import kd.swc.hsbp.business.encrypt.util.CompressUtils;
import kd.swc.hsbp.common.dto.salary.SummaryInfoDTO;
import kd.swc.hsbp.common.enums.EncryptLevelEnum;
import kd.swc.hsbp.common.enums.EncryptTypeEnum;
import kd.swc.hspp.HostTestSupport;
import kd.swc.hspp.business.salaryslip.context.ContextHolder;
import kd.swc.hspp.common.model.SalaryCalendarModel;

import org.junit.After;
import org.junit.Test;

/**
 * 工资条查询上下文：查询范围、列表、汇总、查询他人、隐私选项
 */
public class SalarySlipContextTest extends HostTestSupport {

    /**
     * SERVICE encodes calendar summaries. HIGH encodes slip details and derives the per-row key.
     */
    private static final MultiEncryptNewService SERVICE = new MultiEncryptNewService(
            EncryptTypeEnum.ENCRYPT_TYPE_INTERNATIONAL, EncryptLevelEnum.ENCRYPT_LEVEL_ORDINARY);
    private static final MultiEncryptNewService HIGH = new MultiEncryptNewService(
            EncryptTypeEnum.ENCRYPT_TYPE_INTERNATIONAL, EncryptLevelEnum.ENCRYPT_LEVEL_HIGH);
    /**
     * The extension point name under which a person-query verifier is registered and removed.
     */
    private static final String VERIFY_POINT =
            "kd.sdk.swc.hspp.business.extpoint.salaryslip.ISalarySlipQueryExtService#salarySlipQueryPersonVerify";

    @After
    public void clear() {
        ContextHolder.destory();
    }

    // 人员 100 的发薪日历 1、2（2026 年发放）与 3（2025 年发放）
    public static void calendars() {
        // Calendars 1 and 2 are released in 2026 and calendar 3 in 2025. All three share the
        // January 2026 period and pay date.
        calendar(1L, "2026年1月工资", "2026-02-05 10:00:00", "12000.50", "9800.25");
        calendar(2L, "2026年2月工资", "2026-03-05 10:00:00", "13000", "10500");
        calendar(3L, "2025年1月工资", "2025-02-05 10:00:00", "9000", "8000");
    }

    private static void calendar(long id, String caption, String releaseTime, String total, String net) {
        SummaryInfoDTO summary = new SummaryInfoDTO();
        summary.setTotalSalary(new BigDecimal(total));
        summary.setNetSalary(new BigDecimal(net));
        summary.setCalCurrencyId(1L);
        // MERGE keeps the currency to one row when calendar is called several times. The release
        // timestamp is the id followed by "00" (100 for id 1), and the status row id is id + 1000.
        sql("MERGE INTO t_bd_currency (fid, fnumber, fname, fsign, famtprecision) VALUES (1, 'CNY', '人民币', '¥', 2)",
                "INSERT INTO t_hspp_salarycalendar (fid, fpersonid, fsalaryfileid, fsalaryviewvid, fcaption, fstartdate,"
                        + " fenddate, fpaydate, freleasetime, freleasetimestamp, fsalaryslipdata) VALUES (" + id
                        + ", 100, 7, 60, '" + caption + "', '2026-01-01', '2026-01-31', '2026-02-05', '" + releaseTime
                        + "', '" + id + "00', '" + SERVICE.encode(JSON.toJSONString(summary)) + "')",
                "INSERT INTO t_hspp_salaryslipstatus (fid, fsalarycalendarid, fisview, fencryptlevel, fencrypttype)"
                        + " VALUES (" + (id + 1000) + ", " + id + ", TRUE, '0', '1')");
    }

    // 明细：项目 30，银行卡发放流水（发放方式 70、银行 80、账户关系 90），按人员密钥加密，可先压缩
    public static void detail(long id, boolean compress, String amount) {
        // Keys are unquoted, so the JSON parser must accept that form.
        String json = "{salaryItemInfoDTOList:[{salaryItemId:30,calAmount:'" + amount + "',calCurrencyId:1}],"
                + "issueFlowInfoDTOList:[{payTypeId:70,beBankId:80,payRollacrelId:90,payCurrencyId:1,mustBankCard:true,"
                + "payAmount:'" + amount + "',receiverName:'张三',bankAccount:'6222020200001234'}]}";
        // The content is encoded under person 100 and salary file 7. The key stored in the row
        // comes from the detail id, the person and the release timestamp, for example [1, 100,
        // 100].
        String data = HIGH.encode(Arrays.asList("100", "7"), compress ? CompressUtils.compress(json) : json);
        sql("INSERT INTO t_hspp_salaryslipdetail (fid, fencrykey, fsalaryslipdata) VALUES (" + id + ", '"
                        + HIGH.getEncryKey(Arrays.asList(String.valueOf(id), "100", id + "00")) + "', '" + data + "')",
                "UPDATE t_hspp_salaryslipstatus SET fencryptlevel = '1', fiscompress = " + compress
                        + " WHERE fsalarycalendarid = " + id);
    }

    private static String fmt(Date date) {
        // A null bound prints as "null", so an open range reads "null~null".
        return date == null ? "null" : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
    }

    // param 为 null 时不重新 init，读缓存的参数
    private static String range(String param) {
        if (param != null) {
            // Each call replaces parameter row 1, so only the latest value counts.
            sql("MERGE INTO t_hsbp_salaryparam (fid, fnumber, fvalue) VALUES (1, 'salaryslipqueryparam', '" + param + "')");
            ContextHolder.init();
        }
        Tuple<Date, Date> dates = ContextHolder.getSalarySlipQueryDateParam();
        return fmt(dates.item1) + "~" + fmt(dates.item2);
    }

    @Test
    public void queryRangeFollowsTheSalaryParameter() {
        LocalDate now = LocalDate.now();
        String monthEnd = "~" + now.withDayOfMonth(now.lengthOfMonth()) + " 23:59:59";
        String yearEnd = "-01-01 00:00:00~" + now.getYear() + "-12-31 23:59:59";
        // Range "0" has no bounds. Range "1" covers the current month, and "2" starts two months
        // back.
        assertEquals("null~null", range("{querydaterange:\"0\"}"));
        assertEquals(now.withDayOfMonth(1) + " 00:00:00" + monthEnd, range("{querydaterange:\"1\"}"));
        assertEquals(now.minusMonths(2).withDayOfMonth(1) + " 00:00:00" + monthEnd, range("{querydaterange:\"2\"}"));
        // Range "4" with 6 months spans six months including the current one, so in August it runs
        // from 1 March to 31 August.
        assertEquals(now.minusMonths(5).withDayOfMonth(1) + " 00:00:00" + monthEnd,
                range("{querydaterange:\"4\",querynum:6,querydate:\"M\"}"));
        // In years, a count of 2 means from 1 January last year to 31 December this year.
        assertEquals((now.getYear() - 1) + yearEnd, range("{querydaterange:\"4\",querynum:2,querydate:\"Y\"}"));
        assertEquals(now.getYear() + yearEnd, range("{querydaterange:\"3\"}"));
        sql("UPDATE t_hsbp_salaryparam SET fvalue = '{querydaterange:\"0\"}'");
        // The row now says "0", but range(null) skips init, so the range cached from "3" is still
        // returned.
        assertEquals(now.getYear() + yearEnd, range(null));
    }

    @Test
    public void listsPersonsSlipsInRangeNewestFirstWithDecryptedTotals() {
        calendars();
        calendar(4L, "他人工资", "2026-04-05 10:00:00", "1", "1");
        // Calendar 4 now belongs to person 101, and calendar 3 falls outside 2026, so neither is
        // listed.
        sql("UPDATE t_hspp_salarycalendar SET fpersonid = 101 WHERE fid = 4",
                "INSERT INTO t_hsbs_salaryslipview (fid, fisshowpayflow) VALUES (60, TRUE)");
        ContextHolder.init(SalarySlipHelper.getYearFirst(2026), SalarySlipHelper.getYearLast(2026));
        ContextHolder.setQueryDate("releasetime");

        Map<Long, SalaryCalendarModel> models = ContextHolder.getSalaryCalendarModelMap();
        // The map is ordered newest release first, so calendar 2 comes before 1.
        assertEquals(Arrays.asList(2L, 1L), new ArrayList<>(models.keySet()));
        SalaryCalendarModel model = models.get(1L);
        // Amounts keep the scale decoded from the summary JSON, and the date range joins the start
        // and end dates with "~".
        assertEquals("2026年1月工资|2026-01-01~2026-01-31|2026-02-05|12000.50|9800.25", String.join("|",
                model.getCaption(), model.getDateRange(), model.getPayDate(), model.getTotalSalary() + "|" + model.getNetSalary()));
        assertEquals("¥", ContextHolder.getCurrencyMap().get(1L).getString("sign"));
        assertTrue(ContextHolder.getSalarySlipViewMap().get(60L).getBoolean("isshowpayflow"));
        assertTrue(ContextHolder.salarySlipExist());
        // The end date is the release time of calendar 2, the newest in range.
        assertEquals("2026-03-05 10:00:00", fmt(ContextHolder.getSalarySlipEndDate()));
    }

    @Test
    public void summaryMapsViewsToCalendarsAndDecodesEachSlip() {
        calendars();
        detail(1L, true, "5000.5");
        detail(2L, false, "6000");
        // Calendars 1 and 2 share payroll group 20, and calendar 3 has group 21; view 51 is status
        // A.
        sql("UPDATE t_hspp_salarycalendar SET fpayrollgrpid = CASE fid WHEN 3 THEN 21 ELSE 20 END",
                "INSERT INTO t_hsbs_salarysumview (fid, fstatus) VALUES (50, 'C'), (51, 'A'), (52, 'C'), (53, 'C')",
                "INSERT INTO t_hspp_salarycalendar_salcalendarmulsum (fid, fparentid, ffbasedataidid)"
                        + " VALUES (1, 2, 50), (2, 2, 51), (3, 1, 52), (4, 3, 53)");
        ContextHolder.init(SalarySlipHelper.getYearFirst(2026), SalarySlipHelper.getYearLast(2026));

        // View 50 lists both 2026 calendars, although only calendar 2 links to it. View 53 is
        // linked only to the 2025 calendar, so its list is empty. Views 51 and 52 are absent.
        assertEquals("{50=[1, 2], 53=[]}", ContextHolder.getSumViewCalendarMap().toString());
        // Both the compressed detail 1 and the uncompressed detail 2 decode. The release month is
        // the first day of the release month, newest first.
        assertEquals("[2 2026-03-01 00:00:00 6000/6000, 1 2026-02-01 00:00:00 5000.5/5000.5]",
                ContextHolder.getSalarySlipSumDetailModelList().stream().map(slip -> slip.getSalaryCalendarId() + " "
                        + fmt(slip.getReleaseMonth()) + " " + slip.getSalaryItemInfoList().get(0).getCalAmount() + "/"
                        + slip.getIssueFlowInfoList().get(0).getPayAmount()).collect(Collectors.toList()).toString());
    }

    @Test
    public void switchesPersonOnlyWhenAnExtensionGrantsIt() {
        ContextHolder.init();
        // With no extension registered, the switch is ignored and person 100 stays.
        ContextHolder.setPersonVerifyEvent(200L);
        assertEquals(Long.valueOf(100L), ContextHolder.getPersonId());
        HRPlugInProxyFactory.register(VERIFY_POINT, (ISalarySlipQueryExtService) event -> event.setHavePerm(
                event.getCurrentPersonId() == 100L && event.getQueriedPersonId() == 200L));
        try {
            ContextHolder.setPersonVerifyEvent(300L);
            assertEquals(Long.valueOf(100L), ContextHolder.getPersonId());
            ContextHolder.setPersonVerifyEvent(200L);
            assertEquals(Long.valueOf(200L), ContextHolder.getPersonId());
        } finally {
            // Registering null removes the verifier so later tests run without it.
            HRPlugInProxyFactory.register(VERIFY_POINT, null);
        }
    }

    @Test
    public void remembersPrivacyChoicesPerUser() {
        // Defaults are show tips 1 and encrypt type false. Each update is saved, and user 11 sees
        // the defaults again, so choices are kept per user.
        assertEquals("1 false", choices());
        ContextHolder.updateSaveEncryptType(1);
        assertEquals("1 true", choices());
        ContextHolder.updateSaveShowTips(0);
        assertEquals("0 true", choices());
        RequestContext.get().setCurrUserId(11L);
        assertEquals("1 false", choices());
    }

    private static String choices() {
        return ContextHolder.getShowTips() + " " + ContextHolder.getEncryptType();
    }
}
