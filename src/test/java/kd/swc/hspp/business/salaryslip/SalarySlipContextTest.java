package kd.swc.hspp.business.salaryslip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import kd.swc.hsbp.business.encrypt.MultiEncryptNewService;
import kd.swc.hsbp.common.dto.salary.SummaryInfoDTO;
import kd.swc.hsbp.common.enums.EncryptLevelEnum;
import kd.swc.hsbp.common.enums.EncryptTypeEnum;
import kd.swc.hspp.HostTestSupport;
import kd.swc.hspp.business.salaryslip.context.ContextHolder;
import kd.swc.hspp.common.model.SalaryCalendarModel;

import org.junit.After;
import org.junit.Test;

/**
 * 工资条查询上下文：列表、汇总
 */
public class SalarySlipContextTest extends HostTestSupport {

    private static final MultiEncryptNewService SERVICE = new MultiEncryptNewService(
            EncryptTypeEnum.ENCRYPT_TYPE_INTERNATIONAL, EncryptLevelEnum.ENCRYPT_LEVEL_ORDINARY);

    @After
    public void clear() {
        ContextHolder.destory();
    }

    static void calendar(long id, String caption, String releaseTime, String total, String net) {
        SummaryInfoDTO summary = new SummaryInfoDTO();
        summary.setTotalSalary(new BigDecimal(total));
        summary.setNetSalary(new BigDecimal(net));
        summary.setCalCurrencyId(1L);
        sql("MERGE INTO t_bd_currency (fid, fnumber, fname, fsign, famtprecision) VALUES (1, 'CNY', '人民币', '¥', 2)",
                "INSERT INTO t_hspp_salarycalendar (fid, fpersonid, fsalaryfileid, fcaption, fstartdate, fenddate, fpaydate,"
                        + " freleasetime, freleasetimestamp, fsalaryslipdata) VALUES (" + id + ", 100, 7, '" + caption
                        + "', '2026-01-01', '2026-01-31', '2026-02-05', '" + releaseTime + "', '" + id + "00', '"
                        + SERVICE.encode(JSON.toJSONString(summary)) + "')",
                "INSERT INTO t_hspp_salaryslipstatus (fid, fsalarycalendarid, fisview, fencryptlevel, fencrypttype)"
                        + " VALUES (" + (id + 1000) + ", " + id + ", TRUE, '0', '1')");
    }

    @Test
    public void listsPersonsSlipsInRangeNewestFirstWithDecryptedTotals() {
        calendar(1L, "2026年1月工资", "2026-02-05 10:00:00", "12000.50", "9800.25");
        calendar(2L, "2026年2月工资", "2026-03-05 10:00:00", "13000", "10500");
        calendar(3L, "2025年1月工资", "2025-02-05 10:00:00", "9000", "8000");
        ContextHolder.init(SalarySlipHelper.getYearFirst(2026), SalarySlipHelper.getYearLast(2026));
        ContextHolder.setQueryDate("releasetime");

        Map<Long, SalaryCalendarModel> models = ContextHolder.getSalaryCalendarModelMap();
        assertEquals(Arrays.asList(2L, 1L), new ArrayList<>(models.keySet()));
        SalaryCalendarModel model = models.get(1L);
        assertEquals("2026年1月工资", model.getCaption());
        assertEquals("2026-01-01~2026-01-31", model.getDateRange());
        assertEquals("2026-02-05", model.getPayDate());
        assertEquals(0, new BigDecimal("12000.50").compareTo(model.getTotalSalary()));
        assertEquals(0, new BigDecimal("9800.25").compareTo(model.getNetSalary()));
        assertEquals("¥", ContextHolder.getCurrencyMap().get(1L).getString("sign"));
        assertTrue(ContextHolder.salarySlipExist());
        Date end = ContextHolder.getSalarySlipEndDate();
        assertEquals("2026-03-05", new java.text.SimpleDateFormat("yyyy-MM-dd").format(end));
    }
}
