// Stand-in for the sibling salary module's kd.swc.hsbp.common.enums.SWCShowType: the display type codes of salary items.
package kd.swc.hsbp.common.enums;

public enum SWCShowType {

    AMOUNT("amount"),

    NUM("num"),

    INT("int"),

    BOOL("bool"),

    TEXT("text"),

    DATE("date");

    private String code;

    SWCShowType(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
