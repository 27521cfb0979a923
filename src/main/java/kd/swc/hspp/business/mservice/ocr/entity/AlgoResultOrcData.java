/*
 * Holds one bank-card recognition response: a request id, an integer error code with its
 * description, and the parsed card details in data. The class has only plain accessors and runs no
 * checks, so any field can be null except the code.
 */
package kd.swc.hspp.business.mservice.ocr.entity;

import java.io.Serializable;

public class AlgoResultOrcData implements Serializable {

    private static final long serialVersionUID = -1928879383978565854L;

    /**
     * 请求id
     */
    private String requestId;

    /**
     * 错误码，0为成功
     */
    private int errorCode;

    /**
     * 错误描述
     */
    private String description;

    /**
     * 银行卡识别结果
     */
    private BankCardOrcInfo data;

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    /**
     * This is a primitive int, so an unset code reads as 0, which is the same value the field
     * comment treats as success.
     */
    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Returns null until setData runs, even when the error code reads as success.
     */
    public BankCardOrcInfo getData() {
        return data;
    }

    public void setData(BankCardOrcInfo data) {
        this.data = data;
    }
}
