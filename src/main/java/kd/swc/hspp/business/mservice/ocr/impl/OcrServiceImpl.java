/*
 * Runs image recognition by dispatching a remote business service call and parsing its JSON reply
 * into AlgoResultOrcData. A non-zero error code is logged with its request id and description, but
 * the result is still returned. Any exception becomes a logged error and a null return.
 */
package kd.swc.hspp.business.mservice.ocr.impl;

import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.servicehelper.DispatchServiceHelper;
import kd.swc.hspp.business.mservice.ocr.IOcrService;
import kd.swc.hspp.business.mservice.ocr.entity.AlgoResultOrcData;

public class OcrServiceImpl implements IOcrService {

    private static final Log logger = LogFactory.getLog(OcrServiceImpl.class);

    @Override
    public AlgoResultOrcData distinguishOcrImage(String businessObject, String templateNumber, String imageBase64) {
        try {
            // The three arguments are passed to the remote method in the same order they arrive.
            String result = (String) DispatchServiceHelper.invokeBizService("ai", "cvp", "OcrService",
                    "distinguishOcrImage", new Object[]{businessObject, templateNumber, imageBase64});
            AlgoResultOrcData dto = SerializationUtils.fromJsonString(result, AlgoResultOrcData.class);
            // Callers must check getErrorCode themselves, because failure results are returned
            // unchanged.
            if (dto.getErrorCode() != 0) {
                logger.error("OcrService.distinguishOcrImage failed, requestId: {}, errorCode: {}, description: {}", dto.getRequestId(),
                        dto.getErrorCode(), dto.getDescription());
            }
            return dto;
        } catch (Exception e) {
            logger.error("invoke OcrService.distinguishOcrImage failed!", e);
            return null;
        }
    }
}
