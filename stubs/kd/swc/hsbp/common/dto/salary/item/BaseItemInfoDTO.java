// Stand-in for the sibling salary module's kd.swc.hsbp.common.dto.salary.item.BaseItemInfoDTO: the common part of the business, fetched and support item values of a slip.
package kd.swc.hsbp.common.dto.salary.item;

import java.io.Serializable;

public abstract class BaseItemInfoDTO implements Serializable {

    private static final long serialVersionUID = -4618828824402326470L;

    private Long itemId;

    private String showType;

    private String value;

    private Long calCurrencyId;

    public Long getItemId() {
        return itemId;
    }

    public void setItemId(Long itemId) {
        this.itemId = itemId;
    }

    public String getShowType() {
        return showType;
    }

    public void setShowType(String showType) {
        this.showType = showType;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public Long getCalCurrencyId() {
        return calCurrencyId;
    }

    public void setCalCurrencyId(Long calCurrencyId) {
        this.calCurrencyId = calCurrencyId;
    }
}
