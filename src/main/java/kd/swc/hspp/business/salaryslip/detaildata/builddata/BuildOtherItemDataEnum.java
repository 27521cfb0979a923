/*
 * Gives the same show type strategies as BuildDataEnum for items carried as BaseItemInfoDTO, where
 * every type reads its value from one string getValue and has no summing step. Whether a value is
 * missing depends only on that string being empty, not on a separate flag. A caller gets a
 * constant from getBuildDataEnum, then calls exec to append one display entry and isShow to adjust
 * the show flag. Only AMOUNT records per-currency amounts on itemModel and adds them into
 * itemSumModel.
 */
package kd.swc.hspp.business.salaryslip.detaildata.builddata;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashSet;
import java.util.Set;

import kd.bos.dataentity.resource.ResManager;
import kd.swc.hsbp.common.dto.salary.item.BaseItemInfoDTO;
import kd.swc.hsbp.common.enums.SWCShowType;
import kd.swc.hsbp.common.util.SWCStringUtils;
import kd.swc.hspp.business.salaryslip.SalarySlipHelper;
import kd.swc.hspp.common.model.SalarySlipDataBaseModel;

public enum BuildOtherItemDataEnum {

    AMOUNT(new HashSet<String>(1) {
        {
            this.add(SWCShowType.AMOUNT.getCode());
        }
    }) {
        @Override
        public void exec(SalarySlipDataBaseModel itemSumModel, SalarySlipDataBaseModel itemModel, BaseItemInfoDTO itemInfo,
            String calSign, int scale) {
            String infoValue = itemInfo.getValue();
            // Null and empty strings both count as a missing value.
            boolean isNull = SWCStringUtils.isEmpty(infoValue);
            String value = "-";
            BigDecimal amount = BigDecimal.ZERO;
            if (!isNull) {
                // A non-empty value must be numeric or the BigDecimal constructor throws.
                amount = new BigDecimal(infoValue);
                amount = amount.setScale(scale, RoundingMode.HALF_UP);
                // e.g. "1000.005" at scale 2 rounds HALF_UP to 1000.01, which is formatted by
                // fmtMicrometer and prefixed with calSign.
                value = calSign + SalarySlipHelper.fmtMicrometer(amount.toPlainString());
            }
            itemModel.addShowValueList(value);
            // The display text, "-" included, is kept both in the ordered list and under the
            // item's currency.
            itemModel.setCurrencyAmountShow(itemInfo.getCalCurrencyId(), value);

            // Missing values add nothing to either currency amount map.
            if (isNull) {
                return;
            }
            itemSumModel.addCurrencyAmount(itemInfo.getCalCurrencyId(), amount);
            itemModel.setCurrencyAmount(itemInfo.getCalCurrencyId(), amount);
        }

        @Override
        public void isShow(Boolean emptyDisplay, Boolean zeroDisplay, SalarySlipDataBaseModel itemModel,
            BaseItemInfoDTO itemInfo) {
            String value = itemInfo.getValue();
            boolean isNull = SWCStringUtils.isEmpty(value);
            if (isNull) {
                itemModel.setShow(emptyDisplay);
                return;
            }

            // compareTo treats "0", "0.0" and "0.00" alike; non-zero values leave the show flag as
            // it was.
            if (BigDecimal.ZERO.compareTo(new BigDecimal(value)) == 0) {
                itemModel.setShow(zeroDisplay);
            }
        }
    },
    NUM(new HashSet<String>(2) {
        {
            this.add(SWCShowType.NUM.getCode());
            this.add(SWCShowType.INT.getCode());
        }
    }) {
        @Override
        public void exec(SalarySlipDataBaseModel itemSumModel, SalarySlipDataBaseModel itemModel, BaseItemInfoDTO itemInfo,
            String calSign, int scale) {
            String infoValue = itemInfo.getValue();
            // Number values are shown as stored, with "-" only for an empty string.
            String value = SWCStringUtils.isEmpty(infoValue) ? "-" : infoValue;
            itemModel.addShowValueList(value);
        }

        @Override
        public void isShow(Boolean emptyDisplay, Boolean zeroDisplay, SalarySlipDataBaseModel itemModel,
            BaseItemInfoDTO itemInfo) {
            String value = itemInfo.getValue();
            boolean isNull = SWCStringUtils.isEmpty(value);
            if (isNull) {
                itemModel.setShow(emptyDisplay);
                return;
            }

            // A non-empty value must parse as a number for this zero test.
            if (BigDecimal.ZERO.compareTo(new BigDecimal(value)) == 0) {
                itemModel.setShow(zeroDisplay);
            }
        }
    },
    BOOL(new HashSet<String>(1) {
        {
            this.add(SWCShowType.BOOL.getCode());
        }
    }) {
        @Override
        public void exec(SalarySlipDataBaseModel itemSumModel, SalarySlipDataBaseModel itemModel, BaseItemInfoDTO itemInfo,
            String calSign, int scale) {
            String value = itemInfo.getValue();
            // Uses the same resource keys as BuildDataEnum, so both enums show the same texts;
            // only the exact string "1" gives the first one.
            value = ("1".equals(value)) ? ResManager
                .loadKDString("是", "BuildDataEnum_0", "swc-hspp-business", new Object[0]) : ResManager
                .loadKDString("否", "BuildDataEnum_1", "swc-hspp-business", new Object[0]);
            itemModel.addShowValueList(value);
        }

        // Boolean items never change the show flag.
        @Override
        public void isShow(Boolean emptyDisplay, Boolean zeroDisplay, SalarySlipDataBaseModel itemModel,
            BaseItemInfoDTO itemInfo) {
        }
    },
    TEXT(new HashSet<String>(1) {
        {
            this.add(SWCShowType.TEXT.getCode());
        }
    }) {
        @Override
        public void exec(SalarySlipDataBaseModel itemSumModel, SalarySlipDataBaseModel itemModel, BaseItemInfoDTO itemInfo,
            String calSign, int scale) {
            String textValue = itemInfo.getValue();
            textValue = (SWCStringUtils.isEmpty(textValue)) ? "-" : textValue;
            itemModel.addShowValueList(textValue);
        }

        @Override
        public void isShow(Boolean emptyDisplay, Boolean zeroDisplay, SalarySlipDataBaseModel itemModel,
            BaseItemInfoDTO itemInfo) {
            String value = itemInfo.getValue();
            // Text is only checked for emptiness, never for zero.
            boolean isNull = SWCStringUtils.isEmpty(value);
            if (isNull) {
                itemModel.setShow(emptyDisplay);
            }
        }
    },
    DATE(new HashSet<String>(1) {
        {
            this.add(SWCShowType.DATE.getCode());
        }
    }) {
        @Override
        public void exec(SalarySlipDataBaseModel itemSumModel, SalarySlipDataBaseModel itemModel, BaseItemInfoDTO itemInfo,
            String calSign, int scale) {
            // The date string is passed through unchanged, with no "-" placeholder when it is
            // empty.
            itemModel.addShowValueList(itemInfo.getValue());
        }

        @Override
        public void isShow(Boolean emptyDisplay, Boolean zeroDisplay, SalarySlipDataBaseModel itemModel,
            BaseItemInfoDTO itemInfo) {
            String value = itemInfo.getValue();
            boolean isNull = SWCStringUtils.isEmpty(value);
            if (isNull) {
                itemModel.setShow(emptyDisplay);
            }
        }
    },
    /**
     * Its empty set means lookup returns OTHER only as the fallback.
     */
    OTHER(new HashSet<String>(1) {
    }) {
        @Override
        public void exec(SalarySlipDataBaseModel itemSumModel, SalarySlipDataBaseModel itemModel, BaseItemInfoDTO itemInfo,
            String calSign, int scale) {
            // Unknown types still add one empty entry.
            itemModel.addShowValueList("");
        }

        @Override
        public void isShow(Boolean emptyDisplay, Boolean zeroDisplay, SalarySlipDataBaseModel itemModel,
            BaseItemInfoDTO itemInfo) {
        }
    };

    private Set<String> showTypeSet;

    BuildOtherItemDataEnum(HashSet<String> showTypeSet) {
        this.showTypeSet = showTypeSet;
    }

    public Set<String> getShowTypeSet() {
        return this.showTypeSet;
    }

    /**
     * Constants are checked in declaration order and the first set containing the code wins; a
     * null or unmatched code gives OTHER.
     */
    public static BuildOtherItemDataEnum getBuildDataEnum(String showType) {
        for (BuildOtherItemDataEnum data : BuildOtherItemDataEnum.values()) {
            if (data.getShowTypeSet().contains(showType)) {
                return data;
            }
        }
        return OTHER;
    }

    /**
     * Appends one display entry to itemModel and, for amounts, updates the currency amounts on
     * both models.
     */
    public abstract void exec(SalarySlipDataBaseModel itemSumModel, SalarySlipDataBaseModel itemModel,
        BaseItemInfoDTO itemInfo, String calSign, int scale);

    /**
     * Sets itemModel's show flag from emptyDisplay or zeroDisplay when the value is empty or zero.
     */
    public abstract void isShow(Boolean emptyDisplay, Boolean zeroDisplay, SalarySlipDataBaseModel itemModel,
        BaseItemInfoDTO itemInfo);
}
