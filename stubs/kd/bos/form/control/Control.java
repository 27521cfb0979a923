// Stand-in for the platform's form control (kd.bos.form.control.Control): a keyed control with custom styles.
package kd.bos.form.control;

public class Control {
    private final String key;
    private String customeStyles;

    public Control(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public void setCustomeStyles(String customeStyles) {
        this.customeStyles = customeStyles;
    }

    public String getCustomeStyles() {
        return customeStyles;
    }
}
