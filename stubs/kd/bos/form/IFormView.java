// Stand-in for the platform's form view (kd.bos.form.IFormView): what a form plug-in calls on its view.
package kd.bos.form;

import java.util.Map;

import kd.bos.entity.datamodel.IDataModel;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.form.control.Control;

public interface IFormView {
    FormShowParameter getFormShowParameter();

    <T extends Control> T getControl(String key);

    IPageCache getPageCache();

    void showForm(FormShowParameter parameter);

    void showOperationResult(OperationResult result);

    void setVisible(Boolean visible, String... keys);

    void showErrorNotification(String message);

    void showMessage(String message);

    void updateControlMetadata(String key, Map<String, Object> cfg);

    IDataModel getModel();

    void updateView(String key);
}
