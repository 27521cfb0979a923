// Stand-in for the platform's mobile form show parameter (kd.bos.form.MobileFormShowParameter): a FormShowParameter for mobile forms.
package kd.bos.form;

public class MobileFormShowParameter extends FormShowParameter {
    private static final long serialVersionUID = 1L;
}
