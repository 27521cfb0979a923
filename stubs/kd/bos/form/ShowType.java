// Stand-in for the platform's show type enum (kd.bos.form.ShowType): how a form is opened.
package kd.bos.form;

public enum ShowType {
    InContainer, Floating, ReplaceHomePage
}
