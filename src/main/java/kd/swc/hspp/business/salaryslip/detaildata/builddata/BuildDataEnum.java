/*
 * Picks, from a salary item's show type code, a strategy that turns one SalaryItemInfoDTO into
 * display text on a SalarySlipDataBaseModel, decides whether the row is shown, and folds items
 * into a running total DTO. A caller gets a constant from getBuildDataEnum, then calls exec,
 * isShow and sum on it. Every exec appends exactly one entry to the show value list. Only AMOUNT
 * records per-currency amounts and adds them into itemSumModel, and only AMOUNT's sum does any
 * work. isShow at most sets the show flag to emptyDisplay or zeroDisplay and otherwise leaves it
 * as it was.
 */
package kd.swc.hspp.business.salaryslip.detaildata.builddata;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashSet;
import java.util.Set;

import kd.bos.dataentity.resource.ResManager;
import kd.swc.hsbp.common.dto.salary.SalaryItemInfoDTO;
import kd.swc.hsbp.common.enums.SWCShowType;
import kd.swc.hsbp.common.util.SWCStringUtils;
import kd.swc.hspp.business.salaryslip.SalarySlipHelper;
import kd.swc.hspp.common.model.SalarySlipDataBaseModel;

public enum BuildDataEnum {

    AMOUNT(new HashSet<String>(1) {
        {
            this.add(SWCShowType.AMOUNT.getCode());
        }
    }) {
        @Override
        public void exec(SalarySlipDataBaseModel itemSumModel, SalarySlipDataBaseModel itemModel,
            SalaryItemInfoDTO salaryItemInfo, String calSign, int scale) {
            boolean isNull = salaryItemInfo.isNull();
            String value = "-";
            // Amount stays zero for a null item, but the early return below keeps that zero out of
            // every total.
            BigDecimal amount = BigDecimal.ZERO;
            if (!isNull) {
                amount = new BigDecimal(salaryItemInfo.getCalAmount());
                // HALF_UP rounding to the caller's scale, e.g. "1234.565" with scale 2 becomes
                // 1234.57, whose plain string goes through fmtMicrometer and gets calSign in
                // front.
                amount = amount.setScale(scale, RoundingMode.HALF_UP);
                value = calSign + SalarySlipHelper.fmtMicrometer(amount.toPlainString());
            }
            // The display text, including the "-" placeholder, is stored both in the ordered list
            // and under the item's currency.
            itemModel.addShowValueList(value);
            itemModel.setCurrencyAmountShow(salaryItemInfo.getCalCurrencyId(), value);

            // Null items add nothing to the currency totals, so a missing amount is not counted as
            // a zero.
            if (isNull) {
                return;
            }
            itemSumModel.addCurrencyAmount(salaryItemInfo.getCalCurrencyId(), amount);
            itemModel.setCurrencyAmount(salaryItemInfo.getCalCurrencyId(), amount);
        }

        @Override
        public void isShow(Boolean emptyDisplay, Boolean zeroDisplay, SalarySlipDataBaseModel itemModel,
            SalaryItemInfoDTO salaryItemInfo) {
            boolean isNull = salaryItemInfo.isNull();
            if (isNull) {
                itemModel.setShow(emptyDisplay);
                return;
            }

            // compareTo ignores scale, so "0.00" counts as zero here where BigDecimal.equals would
            // not; any non-zero amount leaves the show flag untouched.
            if (BigDecimal.ZERO.compareTo(new BigDecimal(salaryItemInfo.getCalAmount())) == 0) {
                itemModel.setShow(zeroDisplay);
            }
        }

        @Override
        public void sum(SalaryItemInfoDTO salaryItemSum, SalaryItemInfoDTO salaryItemInfo) {
            boolean isNull = salaryItemSum.isNull();
            boolean infoNull = salaryItemInfo.isNull();
            // The total is null only while both sides are null; one real value makes it non-null.
            salaryItemSum.setNull(isNull && infoNull);

            // Both amounts are parsed even when flagged null, so getCalAmount must hold a numeric
            // string in either case or the BigDecimal constructor throws.
            BigDecimal sum = new BigDecimal(salaryItemSum.getCalAmount());
            sum = sum.add(new BigDecimal(salaryItemInfo.getCalAmount()));
            salaryItemSum.setCalAmount(sum.toPlainString());
        }
    },
    /**
     * NUM serves both the NUM and INT show type codes.
     */
    NUM(new HashSet<String>(2) {
        {
            this.add(SWCShowType.NUM.getCode());
            this.add(SWCShowType.INT.getCode());
        }
    }) {
        @Override
        public void exec(SalarySlipDataBaseModel itemSumModel, SalarySlipDataBaseModel itemModel,
            SalaryItemInfoDTO salaryItemInfo, String calSign, int scale) {
            // The numeric string is shown as stored, with no rounding, formatting or sign.
            String value = salaryItemInfo.isNull() ? "-" : salaryItemInfo.getNumValue();
            itemModel.addShowValueList(value);
        }

        @Override
        public void isShow(Boolean emptyDisplay, Boolean zeroDisplay, SalarySlipDataBaseModel itemModel,
            SalaryItemInfoDTO salaryItemInfo) {
            boolean isNull = salaryItemInfo.isNull();
            if (isNull) {
                itemModel.setShow(emptyDisplay);
                return;
            }

            // A non-null item must have a numeric numValue for this zero test.
            if (BigDecimal.ZERO.compareTo(new BigDecimal(salaryItemInfo.getNumValue())) == 0) {
                itemModel.setShow(zeroDisplay);
            }
        }

        // Number items are not totalled.
        @Override
        public void sum(SalaryItemInfoDTO salaryItemSum, SalaryItemInfoDTO salaryItemInfo) {
        }
    },
    BOOL(new HashSet<String>(1) {
        {
            this.add(SWCShowType.BOOL.getCode());
        }
    }) {
        @Override
        public void exec(SalarySlipDataBaseModel itemSumModel, SalarySlipDataBaseModel itemModel,
            SalaryItemInfoDTO salaryItemInfo, String calSign, int scale) {
            String value = salaryItemInfo.getBoolValue();
            // Only the exact string "1" gives the first resource text; null or any other value
            // gives the second.
            value = ("1".equals(value)) ? ResManager
                .loadKDString("是", "BuildDataEnum_0", "swc-hspp-business", new Object[0]) : ResManager
                .loadKDString("否", "BuildDataEnum_1", "swc-hspp-business", new Object[0]);
            itemModel.addShowValueList(value);
        }

        // Boolean items never change the show flag.
        @Override
        public void isShow(Boolean emptyDisplay, Boolean zeroDisplay, SalarySlipDataBaseModel itemModel,
            SalaryItemInfoDTO salaryItemInfo) {
        }

        @Override
        public void sum(SalaryItemInfoDTO salaryItemSum, SalaryItemInfoDTO salaryItemInfo) {
        }
    },
    TEXT(new HashSet<String>(1) {
        {
            this.add(SWCShowType.TEXT.getCode());
        }
    }) {
        @Override
        public void exec(SalarySlipDataBaseModel itemSumModel, SalarySlipDataBaseModel itemModel,
            SalaryItemInfoDTO salaryItemInfo, String calSign, int scale) {
            String textValue = salaryItemInfo.getTextValue();
            textValue = (SWCStringUtils.isEmpty(textValue)) ? "-" : textValue;
            itemModel.addShowValueList(textValue);
        }

        @Override
        public void isShow(Boolean emptyDisplay, Boolean zeroDisplay, SalarySlipDataBaseModel itemModel,
            SalaryItemInfoDTO salaryItemInfo) {
            String value = salaryItemInfo.getTextValue();
            // Text is only tested for emptiness; it has no zero case.
            boolean isNull = SWCStringUtils.isEmpty(value);
            if (isNull) {
                itemModel.setShow(emptyDisplay);
            }
        }

        @Override
        public void sum(SalaryItemInfoDTO salaryItemSum, SalaryItemInfoDTO salaryItemInfo) {
        }
    },
    DATE(new HashSet<String>(1) {
        {
            this.add(SWCShowType.DATE.getCode());
        }
    }) {
        @Override
        public void exec(SalarySlipDataBaseModel itemSumModel, SalarySlipDataBaseModel itemModel,
            SalaryItemInfoDTO salaryItemInfo, String calSign, int scale) {
            // The date string is added as is; unlike TEXT, an empty value is not replaced by "-".
            itemModel.addShowValueList(salaryItemInfo.getDateValue());
        }

        @Override
        public void isShow(Boolean emptyDisplay, Boolean zeroDisplay, SalarySlipDataBaseModel itemModel,
            SalaryItemInfoDTO salaryItemInfo) {
            String value = salaryItemInfo.getDateValue();
            boolean isNull = SWCStringUtils.isEmpty(value);
            if (isNull) {
                itemModel.setShow(emptyDisplay);
            }
        }

        @Override
        public void sum(SalaryItemInfoDTO salaryItemSum, SalaryItemInfoDTO salaryItemInfo) {
        }
    },
    /**
     * Its set is empty, so lookup never matches OTHER and returns it only as the fallback.
     */
    OTHER(new HashSet<String>(1) {
    }) {
        @Override
        public void exec(SalarySlipDataBaseModel itemSumModel, SalarySlipDataBaseModel itemModel,
            SalaryItemInfoDTO salaryItemInfo, String calSign, int scale) {
            // An empty entry still keeps one value per exec call.
            itemModel.addShowValueList("");
        }

        @Override
        public void isShow(Boolean emptyDisplay, Boolean zeroDisplay, SalarySlipDataBaseModel itemModel,
            SalaryItemInfoDTO salaryItemInfo) {
        }

        @Override
        public void sum(SalaryItemInfoDTO salaryItemSum, SalaryItemInfoDTO salaryItemInfo) {
        }
    };

    /**
     * Show type codes handled by this constant.
     */
    private Set<String> showTypeSet;

    BuildDataEnum(HashSet<String> showTypeSet) {
        this.showTypeSet = showTypeSet;
    }

    public Set<String> getShowTypeSet() {
        return this.showTypeSet;
    }

    /**
     * Constants are checked in declaration order and the first whose set contains the code wins; a
     * null or unknown code falls through to OTHER.
     */
    public static BuildDataEnum getBuildDataEnum(String showType) {
        for (BuildDataEnum data : BuildDataEnum.values()) {
            if (data.getShowTypeSet().contains(showType)) {
                return data;
            }
        }
        return OTHER;
    }

    /**
     * Appends the item's display text to itemModel and, for amounts, updates the currency amounts
     * on both models.
     */
    public abstract void exec(SalarySlipDataBaseModel itemSumModel, SalarySlipDataBaseModel itemModel,
        SalaryItemInfoDTO salaryItemInfo, String calSign, int scale);

    /**
     * Sets itemModel's show flag from emptyDisplay or zeroDisplay when the value is empty or zero.
     */
    public abstract void isShow(Boolean emptyDisplay, Boolean zeroDisplay, SalarySlipDataBaseModel itemModel,
        SalaryItemInfoDTO salaryItemInfo);

    /**
     * Folds salaryItemInfo into salaryItemSum in place.
     */
    public abstract void sum(SalaryItemInfoDTO salaryItemSum, SalaryItemInfoDTO salaryItemInfo);
}
