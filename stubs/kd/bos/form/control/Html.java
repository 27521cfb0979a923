// Stand-in for the platform's HTML control (kd.bos.form.control.Html): shows an HTML content (setter spelt setConent as on the platform).
package kd.bos.form.control;

public class Html extends Control {
    private String conent;

    public Html(String key) {
        super(key);
    }

    public void setConent(String conent) {
        this.conent = conent;
    }

    public String getConent() {
        return conent;
    }
}
