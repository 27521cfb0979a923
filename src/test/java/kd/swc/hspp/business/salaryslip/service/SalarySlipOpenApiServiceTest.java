/*
 * Checks the salary-slip detail query of the OpenAPI service. One test seeds salary calendars, two
 * slip details and base-data rows, then reads them back over the whole of 2026 and compares order,
 * calendar fields, salary items and payment details. The other test passes a bad date, a reversed
 * range, an unknown date type and a different current user, and checks the error code each one
 * returns.
 */
package kd.swc.hspp.business.salaryslip.service;

import static kd.swc.hspp.business.salaryslip.SalarySlipContextTest.calendars;
import static kd.swc.hspp.business.salaryslip.SalarySlipContextTest.detail;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.stream.Collectors;

import kd.bos.context.RequestContext;
import kd.bos.openapi.common.result.CustomApiResult;
import kd.swc.hspp.HostTestSupport;
import kd.swc.hspp.common.constants.SalarySlipApiResultStatusEnum;
import kd.swc.hspp.common.model.openapi.PayDetailInfoModel;
import kd.swc.hspp.common.model.openapi.SalaryCalendarResponseModel;
import kd.swc.hspp.common.model.openapi.SalarySlipDetailModel;
import kd.swc.hspp.common.model.openapi.SalarySlipDetailResponseModel;
import kd.swc.hspp.common.model.openapi.SalarySlipItemInfoModel;

import org.junit.Test;

/**
 * 工资条明细 OpenAPI：当前用户范围内的工资条与基础资料名称，错误入参
 */
public class SalarySlipOpenApiServiceTest extends HostTestSupport {

    /**
     * One instance serves every call in both tests.
     */
    private static final SalarySlipOpenApiService SERVICE = new SalarySlipOpenApiService();

    @Test
    public void returnsTheUsersSlipsInRangeWithNamesFilledIn() {
        calendars();
        detail(1L, false, "5000.5");
        detail(2L, true, "6000");
        // The numbers and names checked below are seeded here: SI030 基本工资, 银行代发, 本人 and 中国工商银行.
        sql("INSERT INTO t_hsbs_salaryitem (fid, fnumber, fname) VALUES (30, 'SI030', '基本工资')",
                "INSERT INTO t_hsbs_paymethod (fid, fnumber, fname) VALUES (70, 'PM01', '银行代发')",
                "INSERT INTO t_hbss_payrollacrelation (fid, fnumber, fname) VALUES (90, 'R01', '本人')",
                "INSERT INTO t_bd_bebank (fid, fnumber, fname) VALUES (80, 'ICBC', '中国工商银行')");

        // The first argument picks the date type, and "salary" is rejected below with 40021. The
        // range spans all of 2026, so both seeded details fall inside it.
        CustomApiResult<SalarySlipDetailResponseModel> result = SERVICE.querySalarySlipDetail("releasetime",
                "2026-01-01", "2026-12-31");
        assertTrue(result.getStatus());
        List<SalarySlipDetailModel> slips = result.getData().getSalarySlip();
        // Calendar 2 comes before calendar 1, so the service sets the result order itself. Index 1
        // below is calendar 1's slip and index 0 is calendar 2's.
        assertEquals("[2, 1]", slips.stream().map(slip -> slip.getCalendar().getId()).collect(Collectors.toList()).toString());
        SalaryCalendarResponseModel calendar = slips.get(1).getCalendar();
        // The total and the currency are concatenated, not joined with "|". So this checks the
        // total's text form, 12000.50 with two decimals, and the currency number CNY followed
        // directly by its name.
        assertEquals("2026年1月工资|2026-02-05 10:00:00|12000.50|CNY人民币", String.join("|", calendar.getCaption(),
                calendar.getReleaseTime(), calendar.getTotalSalary() + "|" + calendar.getCalCurrencyNum() + calendar.getCalCurrencyName()));
        SalarySlipItemInfoModel item = slips.get(1).getDetail().getSalaryItemInfoList().get(0);
        // The item value 5000.5 is the string given to detail(1L, ...), and it comes back without
        // the two-decimal form of the total above.
        assertEquals("SI030基本工资=5000.5", item.getSalaryItemNum() + item.getSalaryItemName() + "=" + item.getValue());
        PayDetailInfoModel pay = slips.get(0).getDetail().getPayDetailInfoList().get(0);
        // The currency name, sign and scale run together here as 人民币, ¥ and 2. The amount 6000 is
        // the string given to detail(2L, ...).
        assertEquals("银行代发|中国工商银行|本人|人民币¥2|6000|6222020200001234", String.join("|", pay.getPayTypeName(),
                pay.getBeBankName(), pay.getPayRollacrelName(), pay.getPayCurrencyName() + pay.getPayCurSign()
                        + pay.getPayCurScale(), pay.getPayAmount(), pay.getBankAccount()));
    }

    @Test
    public void failsWithCodeAndMessageOnBadInput() {
        // 2026-02-30 is no real date, so the call fails with 40012, and the message is the status
        // enum entry's parameter string.
        CustomApiResult<SalarySlipDetailResponseModel> result = SERVICE.querySalarySlipDetail(null, "2026-02-30", "2026-12-31");
        assertEquals("40012", result.getErrorCode());
        assertEquals(SalarySlipApiResultStatusEnum.ERROR_40012.getI18nParamString(), result.getMessage());
        // A start date after the end date gets the same code as an impossible date.
        assertEquals("40012", SERVICE.querySalarySlipDetail(null, "2026-12-31", "2026-01-01").getErrorCode());
        // An unknown date type gets its own code, 40021.
        assertEquals("40021", SERVICE.querySalarySlipDetail("salary", "2026-01-01", "2026-12-31").getErrorCode());
        // Switching the thread's current user to 11 makes a query with a valid range fail with
        // 40007. The change stays on this thread's context for any code that runs after it.
        RequestContext.get().setCurrUserId(11L);
        assertEquals("40007", SERVICE.querySalarySlipDetail(null, "2026-01-01", "2026-12-31").getErrorCode());
    }
}
