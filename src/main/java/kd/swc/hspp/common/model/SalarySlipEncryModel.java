/*
 * Describes how one salary slip is encrypted: level and type strings, a compress flag, and the
 * list of key strings used for decryption.
 */
package kd.swc.hspp.common.model;

import java.util.List;

/**
 * 工资条加密信息模型
 */
public class SalarySlipEncryModel {

    /**
     * 加密级别
     */
    private String encryptLevel;

    /**
     * 加密类型
     */
    private String encryptType;

    /**
     * 是否压缩
     */
    private boolean compress;

    /**
     * 解密用的密钥列表（人员id、薪资档案id）
     */
    private List<String> secretKeyList;

    public void setEncryptLevel(String encryptLevel) {
        this.encryptLevel = encryptLevel;
    }

    public void setEncryptType(String encryptType) {
        this.encryptType = encryptType;
    }

    /**
     * Autoboxes the primitive flag, so the result defaults to false and is never null.
     */
    public Boolean getCompress() {
        return compress;
    }

    public void setCompress(boolean compress) {
        this.compress = compress;
    }

    /**
     * Returns null until set. The list is stored and returned as given, in its original order.
     */
    public List<String> getSecretKeyList() {
        return secretKeyList;
    }

    public void setSecretKeyList(List<String> secretKeyList) {
        this.secretKeyList = secretKeyList;
    }
}
