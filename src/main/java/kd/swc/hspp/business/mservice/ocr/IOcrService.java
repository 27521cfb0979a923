/*
 * Declares image recognition by business object and template, resolved through ServiceFactory to
 * OcrServiceImpl by the simple name "IOcrService".
 */
package kd.swc.hspp.business.mservice.ocr;

import kd.swc.hspp.business.mservice.ServiceFactory;
import kd.swc.hspp.business.mservice.ocr.entity.AlgoResultOrcData;

public interface IOcrService {

    static IOcrService getInstance() {
        return ServiceFactory.getService(IOcrService.class);
    }

    AlgoResultOrcData distinguishOcrImage(String businessObject, String templateNumber, String imageBase64);
}
