// Stand-in for the sibling salary module's kd.swc.hsbp.common.enums.EncryptTypeEnum: the salary-slip encryption algorithm type.
package kd.swc.hsbp.common.enums;

public enum EncryptTypeEnum {

    ENCRYPT_TYPE_INTERNATIONAL("1");

    private String code;

    EncryptTypeEnum(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public static EncryptTypeEnum getEncryptTypeEnumByCode(String code) {
        for (EncryptTypeEnum typeEnum : values()) {
            if (typeEnum.code.equals(code)) {
                return typeEnum;
            }
        }
        return null;
    }
}
