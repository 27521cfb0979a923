/*
 * PC variant of the caching decorator that supplies fixed relative image paths for card logos and
 * backgrounds, and on masked requests replaces amounts with asterisks. Each Boolean overload first
 * takes its list from the parent, which handles the page cache and, for cards, the field
 * desensitization, and then overwrites pay values on the returned objects. The asterisks are
 * applied after the parent has serialized its cache entries, so the cached JSON keeps the real
 * amounts and masking is redone on every call.
 */
package kd.swc.hspp.business.salaryslip.detaildata;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

import kd.bos.form.IFormView;
import kd.swc.hsbp.common.util.SWCStringUtils;
import kd.swc.hspp.business.salaryslip.pojo.vo.SalaryCardVO;
import kd.swc.hspp.business.salaryslip.pojo.vo.SalaryDetailVO;
import kd.swc.hspp.business.salaryslip.pojo.vo.SalarySumDetailVO;

public class PcSalaryDataService extends BaseEncryptDataDecorator {

    /**
     * Relative resource paths returned by getSalaryCardCommonUrl; bank cards may later get a
     * bank-specific logo from the parent.
     */
    private static final String CASH_LOGO_RELATIVE = "icons/mobile/other/hr_xj_42_42.png";
    private static final String COMMON_BANK_LOGO_RELATIVE = "kingdee/hr/images/pc/other/image_COMlogo.png";
    private static final String BANK_BG_RELATIVE = "kingdee/hr/images/pc/cardbackground/hspp_pc_bank_bg.png";
    private static final String CASH_BG_RELATIVE = "kingdee/hr/images/pc/cardbackground/hspp_pc_cash_bg.png";

    public PcSalaryDataService(IFormView view, BaseSalarySlipDataService dataService) {
        super(view, dataService);

    }

    @Override
    public JSONObject getSalaryCardCommonUrl(Boolean mustBankCard) {
        String logoUrl;
        String imgUrl;
        // A null flag would fail when unboxed, so callers pass an explicit value.
        if (mustBankCard) {
            logoUrl = COMMON_BANK_LOGO_RELATIVE;
            imgUrl = BANK_BG_RELATIVE;
        } else {
            logoUrl = CASH_LOGO_RELATIVE;
            imgUrl = CASH_BG_RELATIVE;
        }
        // Keys "logoUrl" and "imgUrl" are the names setSalaryCardImg reads back.
        JSONObject json = new JSONObject();
        json.put("logoUrl", logoUrl);
        json.put("imgUrl", imgUrl);
        return json;
    }

    @Override
    public List<SalarySumDetailVO> getSummaryDetailList(Boolean isEncrypt) {
        // The parent ignores the flag here, so this is the unmasked summary and masking happens
        // only below.
        List<SalarySumDetailVO> summaryDetailList = super.getSummaryDetailList(isEncrypt);
        if (isEncrypt) {
            summaryDetailList.forEach(detail -> detail.setPay("******"));
        }
        return summaryDetailList;
    }

    @Override
    public List<SalaryCardVO> getSalaryCardList(Boolean isEncrypt) {
        // The parent has already masked card fields and cached them; pay and currency sign are
        // cleared only on the returned objects.
        List<SalaryCardVO> salaryCardList = super.getSalaryCardList(isEncrypt);
        if (isEncrypt) {
            salaryCardList.forEach(salaryCard -> {
                salaryCard.setPay("******");
                salaryCard.setCurrencySign("");
            });
        }
        return salaryCardList;
    }

    @Override
    public List<SalaryDetailVO> getDetailDataList(Boolean isEncrypt) {
        List<SalaryDetailVO> detailDataList = super.getDetailDataList(isEncrypt);
        if (isEncrypt) {
            detailDataList.forEach(detail -> {
                String pay = detail.getPay();
                // An empty pay stays empty so a blank amount is not shown as stars.
                if (SWCStringUtils.isNotEmpty(pay)) {
                    detail.setPay("******");
                }
                // Every item value under a detail is starred, whether or not the detail's own pay
                // was empty.
                detail.getData().forEach(itemSum -> {
                    itemSum.setValue("******");
                });

            });
        }
        return detailDataList;
    }
}
