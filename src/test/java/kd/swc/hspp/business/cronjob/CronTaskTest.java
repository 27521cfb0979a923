/*
 * Runs the three upgrade scheduled tasks on seeded tables and checks both their data changes and
 * that each one disables its own job and schedule. The pay-date task fills empty calendar pay
 * dates. The summary task writes encrypted totals and a payroll group into calendars that lack
 * them. The encryption task re-encrypts old slips only when the slip encryption parameter exists.
 * The re-encrypted slip is then read back through ContextHolder and SalarySlipHelper to show that
 * the normal query path can still read it.
 */
package kd.swc.hspp.business.cronjob;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;

import kd.bos.context.RequestContext;
import kd.bos.db.DB;
import kd.bos.encrypt.EncrypterFactory;
import kd.bos.login.utils.TransferUtil;
import kd.bos.schedule.executor.AbstractTask;
import kd.swc.hsbp.business.encrypt.KeyGenerator;
import kd.swc.hsbp.business.encrypt.MultiEncryptNewService;
import kd.swc.hsbp.common.dto.salary.SalaryItemInfoDTO;
import kd.swc.hsbp.common.dto.salary.SummaryInfoDTO;
import kd.swc.hsbp.common.enums.EncryptLevelEnum;
import kd.swc.hsbp.common.enums.EncryptTypeEnum;
import kd.swc.hspp.HostTestSupport;
import kd.swc.hspp.business.salaryslip.SalarySlipHelper;
import kd.swc.hspp.business.salaryslip.context.ContextHolder;
import kd.swc.hspp.common.model.SalaryCalendarModel;

import org.junit.After;
import org.junit.Test;

/**
 * 三个升级定时任务：补实发日、补薪资汇总与核算组、工资条重新加密；执行后停用自身的作业与调度
 */
public class CronTaskTest extends HostTestSupport {

    /**
     * New-style service with the international type and ordinary level, used to decode what the
     * tasks write and to compare stored encryption and key ids.
     */
    private static final MultiEncryptNewService NEW = new MultiEncryptNewService(
            EncryptTypeEnum.ENCRYPT_TYPE_INTERNATIONAL, EncryptLevelEnum.ENCRYPT_LEVEL_ORDINARY);

    @After
    public void clear() {
        // The encryption test starts ContextHolder, so it is cleared after every test so that no
        // state leaks into the next one.
        ContextHolder.destory();
    }

    /**
     * Seeds task 1 with job 2 and schedule 3 before running the task under the current request
     * context. The check then requires that no job or schedule is still enabled.
     */
    private static void run(AbstractTask task) {
        sql("INSERT INTO t_sch_job (fid) VALUES (2)", "INSERT INTO t_sch_schedule (fid) VALUES (3)",
                "INSERT INTO t_sch_task (fid, fjobid, fscheduleid) VALUES (1, 2, 3)");
        task.setTaskId("1");
        task.execute(RequestContext.get(), new HashMap<>());
        assertEquals("0", value("select (select count(*) from t_sch_job where fenable)"
                + " + (select count(*) from t_sch_schedule where fenable)"));
    }

    /**
     * Returns the first column of the first row as text, so numeric ids are compared as strings.
     */
    private static String value(String query) {
        try (Statement statement = DB.connection().createStatement(); ResultSet rs = statement.executeQuery(query)) {
            rs.next();
            return rs.getString(1);
        } catch (SQLException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    @Test
    public void payDateTaskFillsMissingPayDatesFromPayrollTaskElseMaxDate() {
        // Calendar 1 reaches pay date 2026-02-10 through slip 11 and task 21. Calendar 2 reaches a
        // task with no pay date, calendar 3 has no status row, and calendar 4 already has a date.
        sql("INSERT INTO t_hsas_calpayrolltask (fid, fpaydate) VALUES (21, '2026-02-10'), (22, NULL)",
                "INSERT INTO t_hsas_salaryslip (fid, fcaltaskid) VALUES (11, 21), (12, 22)",
                "INSERT INTO t_hspp_salarycalendar (fid, fpaydate) VALUES (1, NULL), (2, NULL), (3, NULL),"
                        + " (4, '2026-01-05')",
                "INSERT INTO t_hspp_salaryslipstatus (fid, fslipid, fsalarycalendarid) VALUES (101, 11, 1), (102, 12, 2)");
        run(new SalaryCalendarUpdatePayDateTask());
        String sql = "select formatdatetime(fpaydate, 'yyyy-MM-dd') from t_hspp_salarycalendar where fid = ";
        assertEquals("2026-02-10", value(sql + 1));
        // Calendars with no pay date from a payroll task get the fixed date 2999-12-31.
        assertEquals("2999-12-31", value(sql + 2));
        assertEquals("2999-12-31", value(sql + 3));
        // An existing pay date is left unchanged.
        assertEquals("2026-01-05", value(sql + 4));
    }

    @Test
    public void summaryTaskEncryptsTotalsAndSetsPayrollGroup() {
        // Calendar 1 goes through slip 11 to person 500, whose result rows hold items 51 and 52,
        // which are the rule's total and net items. Calendar 2 already has data and group 42.
        // Calendar 3's person 502 has no calculation result.
        sql("INSERT INTO t_hsas_payrollgrp (fid, fcurrencyid) VALUES (41, 1)",
                "INSERT INTO t_hsas_calrule (fid, ftotalsalaryid, fnetsalaryid) VALUES (31, 51, 52)",
                "INSERT INTO t_hsas_calpayrolltask (fid, fcalrulevid, fpayrollgroupvid, fpayrollgroupid)"
                        + " VALUES (21, 31, 41, 41)",
                "INSERT INTO t_hsas_salaryslip (fid, fcaltaskid, fcalpersonid) VALUES (11, 21, 500), (12, 21, 501),"
                        + " (13, 21, 502)",
                "INSERT INTO t_hsas_caltable (fid, fcalpersonid) VALUES (61, 500), (62, 501)",
                "INSERT INTO t_hsas_caltable_hsas_caltableentry (fid, fparentid, fsalaryitemid, fcalamountvalue)"
                        + " VALUES (71, 61, 51, 12000.50), (72, 61, 52, 9800.25), (73, 61, 53, 1), (74, 62, 51, 7)",
                "INSERT INTO t_hspp_salarycalendar (fid, fpayrollgrpid, fsalaryslipdata) VALUES (1, NULL, NULL),"
                        + " (2, 42, 'kept'), (3, NULL, 'no result')",
                "INSERT INTO t_hspp_salaryslipstatus (fid, fslipid, fsalarycalendarid) VALUES (101, 11, 1), (102, 12, 2),"
                        + " (103, 13, 3)");
        run(new SalaryCalendarUpdateTask());
        // The payroll group is copied from task 21's group, 41.
        assertEquals("41", value("select fpayrollgrpid from t_hspp_salarycalendar where fid = 1"));
        SummaryInfoDTO summary = JSON.parseObject(NEW.decode(
                value("select fsalaryslipdata from t_hspp_salarycalendar where fid = 1")), SummaryInfoDTO.class);
        // stripTrailingZeros makes the comparison ignore scale, since BigDecimal.equals treats
        // 12000.50 and 12000.5 as different.
        assertEquals(new BigDecimal("12000.5"), summary.getTotalSalary().stripTrailingZeros());
        assertEquals(new BigDecimal("9800.25"), summary.getNetSalary().stripTrailingZeros());
        // The currency id comes from payroll group 41.
        assertEquals(Long.valueOf(1L), summary.getCalCurrencyId());
        assertEquals("kept", value("select fsalaryslipdata from t_hspp_salarycalendar where fid = 2"));
        assertEquals("42", value("select fpayrollgrpid from t_hspp_salarycalendar where fid = 2"));
        // Calendar 3 gets group 41 but keeps its data, because its person has no result rows to
        // summarise.
        assertEquals("41no result", value("select fpayrollgrpid || fsalaryslipdata from t_hspp_salarycalendar where fid = 3"));
    }

    /** 旧加密（普通级）的工资条：日历汇总与明细，明细键为 sha1(s)+sha1(sha1(s)) */
    private static void oldEncryptedSlip() {
        // The generated key is split on a comma: the first part is stored in front of each
        // ciphertext and the second is the AES key.
        String[] key = KeyGenerator.getKey().split(",");
        SummaryInfoDTO summary = new SummaryInfoDTO();
        summary.setTotalSalary(new BigDecimal("12000.5"));
        summary.setNetSalary(new BigDecimal("9800.25"));
        summary.setCalCurrencyId(1L);
        String detail = "{\"salaryItemInfoDTOList\":[{\"salaryItemId\":51,\"calAmount\":\"12000.5\"}]}";
        // The detail key column holds sha1 of "1" + person id + release timestamp, followed by the
        // sha1 of that hash.
        String sha1 = TransferUtil.sha1("1" + PERSON_ID + "1700000000000");
        sql("INSERT INTO t_hspp_salarycalendar (fid, fpersonid, fsalaryfileid, fstartdate, fenddate, freleasetime,"
                        + " freleasetimestamp, fsalaryslipdata) VALUES (1, 100, 7, '2026-01-01', '2026-01-31',"
                        + " '2026-02-05 10:00:00', '1700000000000', '" + key[0]
                        + EncrypterFactory.getAesEncrypter().encrypt(JSON.toJSONString(summary), key[1], 128) + "')",
                "INSERT INTO t_hspp_salaryslipstatus (fid, fsalarycalendarid, fencryptlevel, fencrypttype)"
                        + " VALUES (101, 1, '0', '1')",
                "INSERT INTO t_hspp_salaryslipdetail (fid, fencrykey, fsalaryslipdata) VALUES (201, '" + sha1
                        + TransferUtil.sha1(sha1) + "', '" + key[0]
                        + EncrypterFactory.getAesEncrypter().encrypt(detail, key[1], 128) + "')");
    }

    @Test
    public void encryptTaskReencryptsOldSlipsReadableBySalarySlipCode() {
        oldEncryptedSlip();
        // The salaryslip_encrypt parameter row is what lets the task re-encrypt. The following
        // test shows that nothing changes without it.
        sql("INSERT INTO t_hsbp_salaryparam (fid, fnumber, fvalue) VALUES (1, 'salaryslip_encrypt',"
                + " '{\"encryptlevel\":\"0\"}')");
        run(new SalarySlipEncryptUpdateTask());
        // The status row records the new service's encryption id and secret key id.
        assertEquals(String.valueOf(NEW.getEncryptId()),
                value("select fencryptid from t_hspp_salaryslipstatus where fid = 101"));
        assertEquals(String.valueOf(NEW.getSecretKeyId()),
                value("select fsecretkeyid from t_hspp_salaryslipstatus where fid = 101"));
        // The slip is read back through the normal query context over all of 2026, using the
        // release time as the date field.
        ContextHolder.init(SalarySlipHelper.getYearFirst(2026), SalarySlipHelper.getYearLast(2026));
        ContextHolder.setQueryDate("releasetime");
        SalaryCalendarModel model = ContextHolder.getSalaryCalendarModelMap().get(1L);
        assertEquals(new BigDecimal("12000.5"), model.getTotalSalary());
        assertEquals(new BigDecimal("9800.25"), model.getNetSalary());
        // The detail decrypted after re-encryption still yields item 51 with its amount as a
        // string.
        SalaryItemInfoDTO item = ContextHolder.getSalarySlipSumDetailModelList().get(0).getSalaryItemInfoList().get(0);
        assertEquals(Long.valueOf(51L), item.getSalaryItemId());
        assertEquals("12000.5", item.getCalAmount());
    }

    @Test
    public void encryptTaskWithoutParameterChangesNothing() {
        oldEncryptedSlip();
        // Both stored ciphertexts are captured first so the run can be shown to leave them
        // byte-for-byte unchanged.
        String calendar = value("select fsalaryslipdata from t_hspp_salarycalendar where fid = 1");
        String detail = value("select fencrykey || fsalaryslipdata from t_hspp_salaryslipdetail where fid = 201");
        run(new SalarySlipEncryptUpdateTask());
        assertEquals(calendar, value("select fsalaryslipdata from t_hspp_salarycalendar where fid = 1"));
        assertEquals(detail, value("select fencrykey || fsalaryslipdata from t_hspp_salaryslipdetail where fid = 201"));
        // The sum 0 shows that neither an encryption id nor a secret key id was set.
        assertEquals("0", value("select fencryptid + fsecretkeyid from t_hspp_salaryslipstatus where fid = 101"));
    }
}
