// Stand-in for the platform's operation result (kd.bos.entity.operate.result.OperationResult): success flag, message and error infos.
package kd.bos.entity.operate.result;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OperationResult implements Serializable {
    private static final long serialVersionUID = 1L;
    private boolean success;
    private String message;
    private List<String> allErrorInfo = new ArrayList<>();

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<String> getAllErrorInfo() {
        return allErrorInfo;
    }

    public void addErrorInfo(String errorInfo) {
        allErrorInfo.add(errorInfo);
    }
}
