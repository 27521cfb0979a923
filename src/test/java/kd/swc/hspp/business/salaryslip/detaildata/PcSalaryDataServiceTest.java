/*
 * Tests the PC slip detail service. From a calendar model, a decoded slip structure and slip-view
 * settings in the database, it builds item groups, summary lines and payment cards, and replaces
 * values with "******" when asked to mask. The results are cached in the FormView, so a second
 * service built without a data service reads the same lists until removeDataCache clears them.
 */
package kd.swc.hspp.business.salaryslip.detaildata;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;

import java.util.List;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import kd.bos.form.FormView;
import kd.swc.hsbp.common.dto.salary.StructureSalaryDTO;
import kd.swc.hspp.HostTestSupport;
import kd.swc.hspp.business.salaryslip.pojo.vo.SalaryCardVO;
import kd.swc.hspp.business.salaryslip.pojo.vo.SalaryDetailVO;
import kd.swc.hspp.common.model.SalaryCalendarModel;

import org.junit.Test;

/**
 * PC 工资条明细：分组与项目、合计、发放卡片，脱敏与页面缓存
 */
public class PcSalaryDataServiceTest extends HostTestSupport {

    /**
     * Items 31 and 32 are zero in two spellings, 35 is flagged null, 36 is a plain number, and 40
     * is a business amount. The second flow is a payment without a bank card.
     */
    private static final String SLIP = "{salaryItemInfoDTOList:[{salaryItemId:30,calAmount:'10000',calCurrencyId:1},"
            + "{salaryItemId:31,calAmount:'0',calCurrencyId:1},{salaryItemId:32,calAmount:'0.00',calCurrencyId:1},"
            + "{salaryItemId:35,'null':true,calCurrencyId:1},{salaryItemId:36,numValue:'21.5'}],"
            + "bizItemInfoDTOList:[{itemId:40,showType:'amount',value:'1234.5',calCurrencyId:1}],"
            + "issueFlowInfoDTOList:[{beBankId:80,payRollacrelId:90,payCurrencyId:1,mustBankCard:true,"
            + "payAmount:'9800.25',receiverName:'李四',bankAccount:'6222020200001234'},"
            + "{payCurrencyId:1,mustBankCard:false,payAmount:'100'}]}";

    private static String items(SalaryDetailVO group) {
        return group.getName() + ":" + group.getPay() + group.getData().stream()
                .map(item -> item.getName() + "=" + item.getValue()).collect(Collectors.toList());
    }

    private static String card(SalaryCardVO card) {
        // Only the file name of the logo path is kept.
        return String.join("|", card.getType(), card.getCurrencySign() + card.getPay(), card.getCard().getName(),
                card.getCard().getRelation(), card.getCard().getAccountName(), card.getCard().getNumber(),
                card.getCard().getLogo().replaceAll(".*/", ""), String.valueOf(card.getCard().getOpenEye()));
    }

    @Test
    public void showsGroupsItemsSumsAndCardsMaskedWhenAskedAndCached() {
        // The settings cover two groups. Group 601 mixes empty-display and zero-display flags and
        // includes item 33, which is absent from the slip. Group 602 holds only item 34, also
        // absent and not shown when empty. The desensitize rule keeps 4 leading and 4 trailing
        // characters of bank card numbers.
        sql("INSERT INTO t_bd_currency (fid, fsign) VALUES (1, '¥')",
                "INSERT INTO t_hsbs_datatype (fid, fshowtype) VALUES (1, 'amount'), (2, 'num')",
                "INSERT INTO t_hsbs_salaryitem (fid, fname, fdatatypeid) VALUES (30, '基本工资', 1), (31, '奖金', 1),"
                        + " (32, '补贴', 1), (35, '加班费', 1), (36, '出勤天数', 2)",
                "INSERT INTO t_hsbs_salaryslipview (fid) VALUES (60)",
                "INSERT INTO t_hsbs_salaryslipview_entryentity (fid, fparentid, fgroupdisplayname, fisautoendsummary,"
                        + " fisautoendtopshow) VALUES (601, 60, '应发', TRUE, TRUE), (602, 60, '其他', TRUE, TRUE)",
                "INSERT INTO t_hsbs_salaryslipview_entryentity_subentryentity (fid, fparentid, fitemdisplayname,"
                        + " fisemptydisplay, fiszerodisplay, fitemcategory, fitemid) VALUES"
                        + " (1, 601, '基本工资', FALSE, FALSE, 'hsbs_salaryitem', 30),"
                        + " (2, 601, '奖金', TRUE, FALSE, 'hsbs_salaryitem', 31),"
                        + " (3, 601, '补贴', FALSE, TRUE, 'hsbs_salaryitem', 32),"
                        + " (4, 601, '津贴', TRUE, FALSE, 'hsbs_salaryitem', 33),"
                        + " (5, 601, '加班费', FALSE, TRUE, 'hsbs_salaryitem', 35),"
                        + " (6, 601, '出勤天数', FALSE, FALSE, 'hsbs_salaryitem', 36),"
                        + " (7, 601, '绩效', FALSE, FALSE, 'hsbs_bizitem', 40),"
                        + " (8, 602, '餐补', FALSE, TRUE, 'hsbs_salaryitem', 34)",
                "INSERT INTO t_bd_bebank (fid, fname) VALUES (80, '中国工商银行')",
                "INSERT INTO t_hbss_payrollacrelation (fid, fname) VALUES (90, '配偶')",
                "INSERT INTO t_bos_desensitizerule (fid, fentity, ffield, fscene, fkeepstart, fkeepend)"
                        + " VALUES (1, 'hrpi_perbankcard', 'bankcardnum', 'LIST', 4, 4)");
        SalaryCalendarModel calendar = JSON.parseObject("{id:1,calSign:'¥',scale:2,calCurrencyId:1,totalSalary:12000.5,"
                + "netSalary:9800.25,showPayFlow:true,salarySlipViewVersionId:60}", SalaryCalendarModel.class);
        SalarySlipDataService dataService = new SalarySlipDataService();
        dataService.setSalaryCalendarModel(calendar);
        dataService.setStructureSalaryDTO(JSON.parseObject(SLIP, StructureSalaryDTO.class));
        FormView view = new FormView();
        PcSalaryDataService service = new PcSalaryDataService(view, dataService);

        List<SalaryDetailVO> groups = service.getDetailDataList(false);
        // Group 602 is dropped. In 601, 奖金 is zero without zero display and is dropped, 补贴 is
        // shown as ¥0.00, absent 津贴 shows "-", and 加班费 is null with only zero display, so it is
        // dropped.
        assertEquals(1, groups.size());
        // The group pay is 10000 + 1234.5 = ¥11,234.50, so the business item counts and the day
        // count does not.
        assertEquals("应发:¥11,234.50[基本工资=¥10,000.00, 补贴=¥0.00, 津贴=-, 出勤天数=21.5, 绩效=¥1,234.50]",
                items(groups.get(0)));
        assertEquals("应发:******[基本工资=******, 补贴=******, 津贴=******, 出勤天数=******, 绩效=******]",
                items(service.getDetailDataList(true).get(0)));
        // Total and net come first and print with no name, followed by the group's own sum.
        assertEquals("[¥12,000.50, ¥9,800.25, 应发¥11,234.50]", service.getSummaryDetailList(false).stream()
                .map(sum -> sum.getName() + sum.getPay()).collect(Collectors.toList()).toString());
        assertEquals("[******, ******, ******]", service.getSummaryDetailList(true).stream()
                .map(sum -> sum.getPay()).collect(Collectors.toList()).toString());

        List<SalaryCardVO> cards = service.getSalaryCardList(false);
        // The bank card takes the bank name, relation, receiver and logo from the flow. The card
        // without a bank is typed cash, with ¥100 left unformatted and the name 张三, which is not
        // in the flow.
        assertEquals("bank|¥9,800.25|中国工商银行|配偶|李四|6222020200001234|image_ICBClogo.png|true", card(cards.get(0)));
        assertEquals("cash|¥100|现金收款|本人|张三||hr_xj_42_42.png|true", card(cards.get(1)));
        cards = service.getSalaryCardList(true);
        // Masking hides the amount, keeps 4 + 4 digits of the 16-digit number, and sets openEye to
        // false.
        assertEquals("bank|******|中国工商银行|配偶|李四|6222********1234|image_ICBClogo.png|false", card(cards.get(0)));

        PcSalaryDataService cached = new PcSalaryDataService(view, null);
        Supplier<String> sizes = () -> cached.getDetailDataList(false).size() + " "
                + cached.getSummaryDetailList(false).size() + " " + cached.getSalaryCardList(true).size();
        // The cached lists hold 1 group, 3 summaries and 2 cards, and after removal all three are
        // empty.
        assertEquals("1 3 2", sizes.get());
        service.removeDataCache();
        assertEquals("0 0 0", sizes.get());
    }
}
