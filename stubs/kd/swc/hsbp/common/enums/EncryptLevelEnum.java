// Stand-in for the sibling salary module's kd.swc.hsbp.common.enums.EncryptLevelEnum: the salary-slip encryption level (ordinary, or high with per-person keys).
package kd.swc.hsbp.common.enums;

public enum EncryptLevelEnum {

    ENCRYPT_LEVEL_ORDINARY("0"),

    ENCRYPT_LEVEL_HIGH("1");

    private String code;

    EncryptLevelEnum(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public static EncryptLevelEnum getEncryptLevelEnumByCode(String code) {
        for (EncryptLevelEnum levelEnum : values()) {
            if (levelEnum.code.equals(code)) {
                return levelEnum;
            }
        }
        return null;
    }
}
