/*
 * Checks the personal bank card flow for person 100 against card 500, which is seeded at bank 1
 * with two card purposes and an account relation. The tests cover the masked display map, direct
 * saving of new and existing cards, and submitting an edit bill that goes for approval. They also
 * cover looking up and withdrawing edit bills through the salary pay service, and reading a card
 * number from a Base64 image through the OCR service. Each test builds its input as a form view
 * carrying one attachment plus an edit-form data object made by detail.
 */
package kd.swc.hspp.business.bankcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.form.FormView;
import kd.bos.form.control.AttachmentPanel;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.swc.hsbp.business.servicehelper.SWCDataServiceHelper;
import kd.swc.hspp.HostTestSupport;
import kd.swc.hspp.business.bankcard.savestrategy.DirectSaveStrategy;
import kd.swc.hspp.business.bankcard.savestrategy.SubmitEditBillStrategy;
import kd.swc.hspp.business.mservice.ocr.IOcrService;
import kd.swc.hspp.business.mservice.ocr.entity.AlgoResultOrcData;
import kd.swc.hspp.business.mservice.salary.ISalaryPayService;

import org.junit.Before;
import org.junit.Test;

/**
 * 个人银行卡：脱敏展示、直接保存、提交变更单、变更单查询、卡面识别
 */
public class BankCardTest extends HostTestSupport {

    /**
     * Entity-level query helpers for the card table and the edit-bill table, shared by all tests
     * for reading back what the strategies wrote.
     */
    private static final SWCDataServiceHelper CARDS = new SWCDataServiceHelper("hrpi_perbankcard");
    private static final SWCDataServiceHelper BILLS = new SWCDataServiceHelper("hsas_perbceditbill");

    @Before
    public void card() {
        // Card 500 has version id 501 (fsourcevid), belongs to person 100 at bank 1, and has two
        // purpose rows (3 and 4) in its child table.
        sql("INSERT INTO t_bd_bebank (fid, fnumber, fname) VALUES (1, 'CMB', '招商银行'), (2, 'ICBC', '工商银行')",
                "INSERT INTO t_hbss_payrollacrelation (fid, fnumber, fname) VALUES (5, '01', '本人')",
                "INSERT INTO t_hbss_cardpurpose (fid, fnumber, fname) VALUES (3, '01', '工资卡'), (4, '02', '报销卡')",
                "INSERT INTO t_hrpi_perbankcard (fid, fboid, fnumber, fsourcevid, fpersonid, fbankdepositid,"
                        + " fbankcardnum, fusername, faccountrelationid)"
                        + " VALUES (500, 500, 'PBC500', 501, 100, 1, '6222021234561234', '张三', 5)",
                "INSERT INTO t_hrpi_perbankcard_cardpurpose (fid, fparentid, ffbasedataidid)"
                        + " VALUES (1, 500, 3), (2, 500, 4)");
    }

    /**
     * The attachment list is wrapped in an ArrayList so that code under test can modify it. Uid
     * and url are derived from the file name, and the assertions later match on that name.
     */
    private static FormView view(String file) {
        Map<String, Object> attachment = new HashMap<>();
        attachment.put("uid", "u-" + file);
        attachment.put("name", file);
        attachment.put("url", "/attachments/" + file);
        AttachmentPanel panel = new AttachmentPanel("attachment");
        panel.setAttachmentData(new ArrayList<>(Collections.singletonList(attachment)));
        FormView view = new FormView();
        view.addControl(panel);
        return view;
    }

    /** 银行卡编辑界面的数据 */
    private static DynamicObject detail(DynamicObject card, String number, long bank) {
        // Only purpose 3 is set on the edit data, so a saved card or bill is expected to carry
        // exactly that purpose.
        DynamicObject purpose = BusinessDataServiceHelper.newDynamicObject("hspp_perbankcardedit_cardpurposeedit");
        purpose.set("fbasedataid_id", 3L);
        DynamicObject detail = BusinessDataServiceHelper.newDynamicObject("hspp_perbankcardedit");
        detail.set("perbankcard", card);
        detail.set("person", PERSON_ID);
        detail.set("employee", 300L);
        detail.set("usernameedit", "张三");
        detail.set("bankdepositedit", bank);
        detail.set("cardpurposeedit", new DynamicObjectCollection(Collections.singletonList(purpose)));
        detail.set("accountrelationedit", 5L);
        detail.set("bankcardnumedit", number);
        detail.set("descriptionedit", "发薪");
        return detail;
    }

    private static String base64(String text) {
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void showsCardMasked() {
        Map<String, Object> map = PerBankCardHelper.getBankCardMap(CARDS.queryOne(500L));
        assertEquals(500L, map.get("bankcardid"));
        assertEquals(1L, map.get("bankid"));
        assertEquals("招商银行", map.get("bankname"));
        // Only the first four and last four digits stay visible. The middle of a 16-digit number
        // collapses to a fixed "**** " pattern.
        assertEquals("6222**** ****1234", map.get("bankcardnum"));
        assertEquals(Arrays.asList("工资卡", "报销卡"), map.get("cardpurpose"));
        assertEquals("**三（本人）", map.get("username"));
        // Grouping goes by four from the left, and a trailing group may be shorter: 19 digits end
        // with "567".
        assertEquals("6222 0212 3456 1234", PerBankCardHelper.formattingBankCardNum("6222021234561234"));
        assertEquals("6222 0212 3456 1234 567", PerBankCardHelper.formattingBankCardNum("6222021234561234567"));
        // 短卡号、单字户名、无账号类别
        sql("INSERT INTO t_hrpi_perbankcard (fid, fbankcardnum, fusername) VALUES (502, '12345678', '张')");
        // Card 502 has an 8-digit number, a one-character user name and no account relation. It
        // masks to "****" and "**", with no relation suffix in brackets.
        map = PerBankCardHelper.getBankCardMap(CARDS.queryOne(502L));
        assertEquals("****", map.get("bankcardnum"));
        assertEquals("**", map.get("username"));
    }

    @Test
    public void directSaveAddsOrModifiesCard() {
        // The setting row turns on pay-setting updates, and bill 600 (status D) is an in-flight
        // edit bill on card 500.
        sql("INSERT INTO t_hsas_bankcardsetting (fid, fupdatepaysetting) VALUES (1, TRUE)",
                "INSERT INTO t_hsas_perbceditbill (fid, fbillstatus, fpersonid, fperbankcardid)"
                        + " VALUES (600, 'D', 100, 500)");
        FormView view = view("a.jpg");
        // A null card in the edit data makes the strategy add a new card instead of modifying one.
        assertTrue(new DirectSaveStrategy().dealData(view, detail(null, "6214830000001111", 2L)));
        DynamicObject added = CARDS.queryOne("id", new QFilter[]{new QFilter("bankcardnum", "=", "6214830000001111")});
        assertEquals(100L, added.getLong("person.id"));
        assertEquals("工商银行", added.getString("bankdeposit.name"));
        assertEquals(3L, added.getDynamicObjectCollection("cardpurpose").get(0).getLong("fbasedataid.id"));
        assertEquals("a.jpg", added.getDynamicObjectCollection("attachment").get(0).getString("name"));
        // 开关打开：发放设置指向该卡
        DynamicObject setting = new SWCDataServiceHelper("hsas_paysetting").queryOne("perbankcard",
                new QFilter[]{new QFilter("person", "=", PERSON_ID)});
        // Because the setting switch is on, the person's pay setting now points at the newly added
        // card.
        assertEquals(added.getLong("id"), setting.getLong("perbankcard.id"));
        // 修改已有卡：先撤回其审批中的变更单
        assertTrue(new DirectSaveStrategy().dealData(view, detail(CARDS.queryOne(500L), "6222029999998888", 1L)));
        DynamicObject modified = CARDS.queryOne(500L);
        assertEquals("6222029999998888", modified.getString("bankcardnum"));
        // A modify keeps the card's existing number, PBC500, while the card number and bank
        // change.
        assertEquals("PBC500", modified.getString("number"));
        DynamicObject attachment = modified.getDynamicObjectCollection("attachment").get(0);
        // The saved attachment is bound to the card entity, not to the edit form it came from.
        assertEquals("hrpi_perbankcard", attachment.getString("entitynum"));
        // Saving over card 500 moved its pending bill 600 from D to F.
        assertEquals("F", BILLS.queryOne(600L).getString("billstatus"));
        // 缺卡号：拒绝，结果展示在界面
        assertFalse(new DirectSaveStrategy().dealData(view, detail(null, "", 1L)));
        // The refusal is read from the view's operation results, and its message names the missing
        // field.
        OperationResult refused = view.getOperationResults().get(0);
        assertFalse(refused.isSuccess());
        assertTrue(refused.getMessage().contains("bankcardnum"));
        // Only card 500 and the card added above exist, so the refused save wrote nothing.
        assertEquals(2, CARDS.query("id", null).length);
    }

    @Test
    public void submitEditBillStoresBillInApproval() {
        // Bill 600 is in status E and bill 601 in status C, both for card 500.
        sql("INSERT INTO t_hsas_perbceditbill (fid, fbillstatus, fedittype, fpersonid, fperbankcardid)"
                + " VALUES (600, 'E', '1', 100, 500), (601, 'C', '1', 100, 500)");
        FormView view = view("b.png");
        assertTrue(new SubmitEditBillStrategy().dealData(view, detail(CARDS.queryOne(500L), "6222027777776666", 2L)));
        // Submitting a new bill moved bill 600 from E to F and left bill 601 in C unchanged.
        assertEquals("F", BILLS.queryOne(600L).getString("billstatus"));
        assertEquals("C", BILLS.queryOne(601L).getString("billstatus"));
        // The new bill is the only one in status D.
        DynamicObject bill = BILLS.queryOne("id", new QFilter[]{new QFilter("billstatus", "=", "D")});
        assertEquals("1", bill.getString("edittype"));
        assertEquals(500L, bill.getLong("perbankcard.id"));
        // The bill's card version comes from the card's fsourcevid, 501.
        assertEquals(501L, bill.getLong("perbankcardvid"));
        assertEquals("6222027777776666", bill.getString("bankcardnum"));
        assertEquals(2L, bill.getLong("bankdeposit.id"));
        assertEquals("b.png", bill.getDynamicObjectCollection("attachment").get(0).getString("name"));
        // 缺开户银行：失败展示在界面，不新增单据
        assertFalse(new SubmitEditBillStrategy().dealData(view, detail(null, "6222027777776666", 0L)));
        // Bank id 0 counts as a missing deposit bank.
        assertTrue(view.getOperationResults().get(0).getMessage().contains("bankdeposit"));
        // Still three bills (600, 601 and the one just submitted), so the failed submit added
        // none.
        assertEquals(3, BILLS.query("id", null).length);
    }

    @Test
    public void looksUpStoredEditBills() {
        // Bills 600 and 601 belong to person 100. Bill 602 belongs to person 200 and must not
        // appear in person 100's lookups.
        sql("INSERT INTO t_hsas_perbceditbill (fid, fcreatetime, fbillstatus, fpersonid, fperbankcardid, fbankcardnum)"
                + " VALUES (600, '2026-01-01 10:00:00', 'C', 100, 500, '6222000011112222'),"
                + " (601, '2026-02-01 10:00:00', 'E', 100, 500, '6222000033334444'),"
                + " (602, '2026-03-01 10:00:00', 'D', 200, 502, '6222000055556666')");
        ISalaryPayService service = ISalaryPayService.getInstance();
        // Only person 100's bills come back, newest creation time first.
        assertEquals(Arrays.asList(601L, 600L), service.getPerBankCardEditBillByPersonId(PERSON_ID).stream()
                .map(bill -> bill.getLong("id")).collect(Collectors.toList()));
        assertTrue(service.havePerBankCardEditBillByPersonId(PERSON_ID));
        assertEquals("6222000033334444", service.getPerBankCardEditBillDetailById(601L).getString("bankcardnum"));
        // An unknown bill id gives null, not an exception.
        assertNull(service.getPerBankCardEditBillDetailById(999L));
        // The lookup by card returns bill 601.
        assertEquals(Long.valueOf(601L), service.getPerBankCardEditBillIdByPerBankCardId(500L));
        // 撤回后不再有在途单据
        assertTrue(PerBankCardHelper.abandonEditBill(500L).isSuccess());
        assertFalse(service.havePerBankCardEditBillByPersonId(PERSON_ID));
        // When no in-flight bill remains, the card lookup returns 0 rather than null.
        assertEquals(Long.valueOf(0L), service.getPerBankCardEditBillIdByPerBankCardId(500L));
    }

    @Test
    public void readsCardNumberFromImage() {
        IOcrService ocr = IOcrService.getInstance();
        // The image text carries a bank line, a validity line and a line of digit groups. Only the
        // 16-digit group is expected as the card number.
        String image = "bank:招商银行\nvalid:12/30\n6222 6222021234561234 95555";
        AlgoResultOrcData read = ocr.distinguishOcrImage(PerBankCardConstants.BUSINESSOBJECT,
                PerBankCardConstants.TEMPLATENUMBER, base64(image));
        // Error code 0 marks a successful read.
        assertEquals(0, read.getErrorCode());
        assertEquals("6222021234561234", read.getData().getCardNo());
        assertEquals("招商银行", read.getData().getBankInfo());
        // 无卡号、非 Base64：错误码非 0
        for (String bad : new String[]{base64("no number 95555"), "not base64!"}) {
            // Both text with no card number and input that is not Base64 give a non-zero error
            // code.
            assertTrue(ocr.distinguishOcrImage("hrpi_perbankcard", "OPM-BankCard", bad).getErrorCode() != 0);
        }
    }
}
