// Stand-in for the platform's form view implementation: a plain view the host creates, fills and reads back.
package kd.bos.form;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.bos.entity.datamodel.AbstractFormDataModel;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.form.control.Control;

public class FormView implements IFormView {
    private final FormShowParameter formShowParameter;
    private final Map<String, Control> controls = new HashMap<>();
    private final IPageCache pageCache = new PageCache();
    private final AbstractFormDataModel model = new AbstractFormDataModel();
    // what was shown, in call order
    private final List<FormShowParameter> shownForms = new ArrayList<>();
    private final List<String> messages = new ArrayList<>();
    private final List<String> errorNotifications = new ArrayList<>();
    private final List<OperationResult> operationResults = new ArrayList<>();
    private final Map<String, Boolean> visibility = new LinkedHashMap<>();
    private final Map<String, Map<String, Object>> controlMetadata = new LinkedHashMap<>();
    private final List<String> updatedViews = new ArrayList<>();

    public FormView() {
        this(new FormShowParameter());
    }

    public FormView(FormShowParameter formShowParameter) {
        this.formShowParameter = formShowParameter == null ? new FormShowParameter() : formShowParameter;
    }

    public void addControl(Control control) {
        controls.put(control.getKey(), control);
    }

    @Override
    public FormShowParameter getFormShowParameter() {
        return formShowParameter;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Control> T getControl(String key) {
        return (T) controls.get(key);
    }

    @Override
    public IPageCache getPageCache() {
        return pageCache;
    }

    @Override
    public void showForm(FormShowParameter parameter) {
        // Only records the parameter in shownForms for reading back, where the platform's view
        // opens the form.
        shownForms.add(parameter);
    }

    @Override
    public void showOperationResult(OperationResult result) {
        operationResults.add(result);
    }

    @Override
    public void setVisible(Boolean visible, String... keys) {
        if (keys == null) {
            return;
        }
        for (String key : keys) {
            visibility.put(key, visible);
        }
    }

    @Override
    public void showErrorNotification(String message) {
        // The message is only kept in errorNotifications, where the platform shows it to the user.
        errorNotifications.add(message);
    }

    @Override
    public void showMessage(String message) {
        // The message is only kept in messages, where the platform shows it to the user.
        messages.add(message);
    }

    @Override
    public void updateControlMetadata(String key, Map<String, Object> cfg) {
        controlMetadata.put(key, cfg == null ? null : new HashMap<>(cfg));
    }

    @Override
    public IDataModel getModel() {
        return model;
    }

    @Override
    public void updateView(String key) {
        // Only records the key in updatedViews, where the platform refreshes that control.
        updatedViews.add(key);
    }

    public List<FormShowParameter> getShownForms() {
        return shownForms;
    }

    public List<String> getMessages() {
        return messages;
    }

    public List<String> getErrorNotifications() {
        return errorNotifications;
    }

    public List<OperationResult> getOperationResults() {
        return operationResults;
    }

    public Map<String, Boolean> getVisibility() {
        return visibility;
    }

    public Map<String, Map<String, Object>> getControlMetadata() {
        return controlMetadata;
    }

    public List<String> getUpdatedViews() {
        return updatedViews;
    }
}
