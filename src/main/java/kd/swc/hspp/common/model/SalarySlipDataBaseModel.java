/*
 * Serves as the base for salary-slip groups and items. It holds a key, a caption, encryption and
 * show flags, text display values, and per-currency amounts with their formatted text, both maps
 * keyed by currency id. The list and maps are created empty and show starts true, so a new node is
 * visible and has no amounts.
 */
package kd.swc.hspp.common.model;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 工资条数据基础模型（分组与项目共用）
 */
public abstract class SalarySlipDataBaseModel {

    /**
     * 标识
     */
    private String key;

    /**
     * 显示名称
     */
    private String caption;

    /**
     * 是否加密显示
     */
    private Boolean encryptLab;

    /**
     * 是否显示
     */
    private Boolean show = Boolean.TRUE;

    /**
     * 显示值
     */
    private List<String> showValueList = new ArrayList<>(10);

    /**
     * 各币种金额，key为币种id
     */
    private Map<Long, BigDecimal> currencyAmountMap = new HashMap<>(16);

    /**
     * 各币种金额显示值，key为币种id
     */
    private Map<Long, String> currencyAmountShowMap = new HashMap<>(16);

    public void setKey(String key) {
        this.key = key;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public void setEncryptLab(Boolean encryptLab) {
        this.encryptLab = encryptLab;
    }

    public Boolean getShow() {
        return show;
    }

    public void setShow(Boolean show) {
        this.show = show;
    }

    public List<String> getShowValueList() {
        return showValueList;
    }

    /**
     * Appends the value, keeping insertion order and any duplicates.
     */
    public void addShowValueList(String showValue) {
        showValueList.add(showValue);
    }

    public Map<Long, BigDecimal> getCurrencyAmountMap() {
        return currencyAmountMap;
    }

    /**
     * 累加币种金额
     *
     * @param currencyId 币种id
     * @param amount     金额
     */
    public void addCurrencyAmount(Long currencyId, BigDecimal amount) {
        // Null amounts are skipped, so merge never receives null. Otherwise the amount is added to
        // any existing total for that currency: adding 100 and then 50.5 for currency 1 leaves
        // 150.5.
        if (amount != null) {
            currencyAmountMap.merge(currencyId, amount, BigDecimal::add);
        }
    }

    /**
     * Replaces the stored total instead of adding to it, and unlike addCurrencyAmount it accepts a
     * null amount.
     */
    public void setCurrencyAmount(Long currencyId, BigDecimal amount) {
        currencyAmountMap.put(currencyId, amount);
    }

    public void setCurrencyAmountShow(Long currencyId, String amountShow) {
        currencyAmountShowMap.put(currencyId, amountShow);
    }
}
