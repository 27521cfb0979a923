// Stand-in for the platform's form plug-in base (kd.bos.form.plugin.AbstractFormPlugin): a plug-in bound to the view the host hands in.
package kd.bos.form.plugin;

import kd.bos.form.IFormView;

public class AbstractFormPlugin {
    private IFormView view;

    public IFormView getView() {
        return view;
    }

    public void setView(IFormView view) {
        this.view = view;
    }
}
