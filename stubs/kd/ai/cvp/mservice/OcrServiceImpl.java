// Stand-in for the AI app's OCR service (ai cvp OcrService): no recognition, reads the longest 12-19 digit run.
package kd.ai.cvp.mservice;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.alibaba.fastjson.JSONObject;

public class OcrServiceImpl {

    private static final int INVALID_IMAGE = 1001;
    private static final int NOTHING_RECOGNIZED = 1002;
    private static final Pattern DIGITS = Pattern.compile("\\d{12,}");
    private static final Pattern BANK = Pattern.compile("bank:([^\\r\\n;]*)");
    private static final Pattern VALID = Pattern.compile("valid:([^\\r\\n;]*)");

    /**
     * the result JSON: {requestId, errorCode (0 = ok), description, data: {cardNo, bankInfo, validDate}}
     */
    public String distinguishOcrImage(String businessObject, String templateNumber, String imageBase64) {
        JSONObject result = new JSONObject();
        result.put("requestId", UUID.randomUUID().toString());
        String text;
        try {
            byte[] image = Base64.getDecoder().decode(imageBase64 == null ? "" : imageBase64.replaceAll("\\s", ""));
            text = new String(image, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            result.put("errorCode", INVALID_IMAGE);
            result.put("description", "the image is not valid Base64: " + e.getMessage());
            return result.toJSONString();
        }
        String cardNo = null;
        Matcher digits = DIGITS.matcher(text);
        while (digits.find()) {
            String run = digits.group();
            if (run.length() <= 19 && (cardNo == null || run.length() > cardNo.length())) {
                cardNo = run;
            }
        }
        if (cardNo == null) {
            result.put("errorCode", NOTHING_RECOGNIZED);
            result.put("description", "no bank card number recognized for " + businessObject + "/" + templateNumber);
            return result.toJSONString();
        }
        JSONObject data = new JSONObject();
        data.put("cardNo", cardNo);
        data.put("bankInfo", find(BANK, text));
        data.put("validDate", find(VALID, text));
        result.put("errorCode", 0);
        result.put("description", "success");
        result.put("data", data);
        return result.toJSONString();
    }

    private static String find(Pattern pattern, String text) {
        Matcher matcher = pattern.matcher(text);
        return matcher.find() ? matcher.group(1).trim() : "";
    }
}
