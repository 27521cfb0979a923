/*
 * Migrates stored salary-slip payloads from an older encryption format to the one produced by
 * MultiEncryptNewService, then turns off its own scheduled job. The query streams status rows
 * whose encryption id and secret-key id are both zero, and groups them by salary-calendar id into
 * batches of up to BATCH_SIZE. dealAndSaveData decrypts each calendar's summary payload and its
 * matching detail rows with the inner MultiEncryptService, re-encrypts them with the new service,
 * and saves calendars, details and status ids in one new transaction per batch. queryBatch is
 * instance state that counts batches between reopenings of the query.
 */
package kd.swc.hspp.business.cronjob;

import java.security.Key;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.db.DB;
import kd.bos.db.tx.TX;
import kd.bos.db.tx.TXHandle;
import kd.bos.encrypt.EncrypterFactory;
import kd.bos.exception.ErrorCode;
import kd.bos.exception.KDBizException;
import kd.bos.exception.KDException;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.login.utils.TransferUtil;
import kd.bos.orm.query.QFilter;
import kd.bos.permission.cache.model.EncryptionScheme;
import kd.bos.permission.util.SchemeUtil;
import kd.bos.schedule.api.ScheduleManager;
import kd.bos.schedule.api.TaskInfo;
import kd.bos.schedule.executor.AbstractTask;
import kd.bos.service.ServiceFactory;
import kd.bos.servicehelper.schedule.ScheduleServiceHelper;
import kd.swc.hsbp.business.encrypt.KeyGenerator;
import kd.swc.hsbp.business.encrypt.MultiEncryptNewService;
import kd.swc.hsbp.business.encrypt.util.SecretTableUtil;
import kd.swc.hsbp.business.servicehelper.SWCDataServiceHelper;
import kd.swc.hsbp.business.servicehelper.SWCSalaryParameterServiceHelper;
import kd.swc.hsbp.common.constants.SWCConstants;
import kd.swc.hsbp.common.enums.EncryptLevelEnum;
import kd.swc.hsbp.common.enums.EncryptTypeEnum;
import kd.swc.hsbp.common.util.SWCDbUtil;
import kd.swc.hsbp.common.util.SWCStringUtils;

import org.apache.commons.codec.binary.Base64;

/**
 * 薪资条加密处理
 * T_HSPP_SALARYSLIPSTATUS.FENCRYPTID = 0 and T_HSPP_SALARYSLIPSTATUS.FSECRETKEYID = 0
 * hspp_salarycalendar -> salaryslipdata, hspp_salaryslipdetail.salaryslipdata
 */
public class SalarySlipEncryptUpdateTask extends AbstractTask {
    private static Log LOGGER = LogFactory.getLog(SalarySlipEncryptUpdateTask.class);
    /**
     * Maximum number of calendar-to-status entries gathered before a batch is converted and saved.
     */
    private static final int BATCH_SIZE = 5000;
    /**
     * Rows drop out of this query once saveSalarySlipStatus writes non-zero ids, so running it
     * again returns only unconverted rows, including any whose conversion failed.
     */
    private static final String SQL = "select fid, fsalarycalendarid from t_hspp_salaryslipstatus"
            + " where fencryptid = 0 and fsecretkeyid = 0";
    /**
     * Counts batches since the query was last opened; updateSalarySlipEncrypt resets it to 0 when
     * it reopens the DataSet.
     */
    private int queryBatch = 0;


    @Override
    public void execute(RequestContext requestContext, Map<String, Object> map) throws KDException {
        long startTime = System.currentTimeMillis();
        // Any exception from the update propagates, so disableTask is skipped and the schedule
        // stays enabled after a failed run.
        updateSalarySlipEncrypt();
        disableTask();
        LOGGER.info("SalarySlipEncryptUpdateTask total use time:{}", (System.currentTimeMillis() - startTime));
    }

    private void updateSalarySlipEncrypt() {
        Map<Long, Long> waitDealMap = new HashMap<>(BATCH_SIZE);
        Map<String, Object> paramMap = SWCSalaryParameterServiceHelper.getSalaryParam("salaryslip_encrypt");
        String encryptLevel = "";
        // With no salary parameter the method returns normally, so execute still disables the task
        // without converting anything.
        if (paramMap == null || paramMap.get("encryptlevel") == null) {
            LOGGER.info("updateSalarySlipEncrypt not param upgrade!");
            return;
        } else {
            encryptLevel = paramMap.get("encryptlevel").toString();
        }
        // The encryption type is fixed, and both services are built with the same type and level
        // so old and new keys line up.
        String encryptType = "1";

        EncryptTypeEnum encryptTypeEnum = EncryptTypeEnum.getEncryptTypeEnumByCode(encryptType);
        EncryptLevelEnum encryptLevelEnum =
                EncryptLevelEnum.getEncryptLevelEnumByCode(encryptLevel);
        MultiEncryptNewService serviceNew = new MultiEncryptNewService(encryptTypeEnum, encryptLevelEnum);
        // The constructor loads the stored secret key when the level is high.
        MultiEncryptService serviceOld = new MultiEncryptService(encryptTypeEnum, encryptLevelEnum);

        DataSet dataSet = getDbConnection("SalarySlipEncrypt.querySalaryCalendarSQl",SQL,new Object[]{});
        // The scheme is checked only inside the loop, so an empty result set completes without
        // requiring it, while a missing scheme fails at the first row.
        EncryptionScheme scheme = SchemeUtil.getEncryptionScheme("STANDARD-AES-256");
        boolean isHaveScheme = scheme != null;
        try {
            while (dataSet.hasNext()) {
                if (!isHaveScheme) {
                    throw new KDBizException("STANDARD-AES-256 is null");
                }

                // A row is read only while the map has room; when it holds 5000 entries the
                // pending row stays unread, the batch is flushed, and the next pass reads it. Keys
                // are calendar ids, so a repeated calendar id overwrites the earlier status id,
                // and that earlier status row is not updated in this batch.
                if (waitDealMap.size() < BATCH_SIZE) {
                    Row row = dataSet.next();
                    waitDealMap.put(row.getLong("fsalarycalendarid"), row.getLong("fid"));
                } else {
                    dealAndSaveData(waitDealMap, serviceNew, serviceOld);
                    // 每处理一定批次后重新打开查询
                    if (queryBatch >= 1000) {
                        // The check runs before the increment, so the first reopen happens on the
                        // 1001st batch and then once every 1000 batches; the new query returns
                        // only rows still marked zero.
                        queryBatch = 0;
                        dataSet.close();
                        dataSet = getDbConnection("SalarySlipEncrypt.querySalaryCalendarSQl",SQL,new Object[]{});
                    }
                    waitDealMap.clear();
                    queryBatch++;
                }
            }
            // Flushes the final partial batch left when the DataSet runs out.
            dealAndSaveData(waitDealMap, serviceNew, serviceOld);
        } catch (Exception exp) {
            LOGGER.error("updateSalarySlipEncrypt execute error: ", exp);
            // Batches committed earlier stay committed because each used its own transaction; only
            // the failing batch rolls back.
            throw new KDBizException(exp, new ErrorCode("", exp.getMessage()));
        } finally {
            // Closes whichever DataSet is current, including one reopened inside the loop.
            dataSet.close();
        }
    }

    /**
     * Converts one batch: keys are calendar ids and values are status row ids. The four maps
     * below, except sumDataMap, are keyed by the old detail key that links a calendar to its
     * detail rows.
     */
    private void dealAndSaveData(Map<Long, Long> waitDealMap, MultiEncryptNewService serviceNew,
                                 MultiEncryptService serviceOld) {
        Map<Long, String> sumDataMap = new HashMap<>(waitDealMap.size());
        Map<String, String> encryKeyMap = new HashMap<>(waitDealMap.size());
        Map<String, List<String>> secretKeyMap = new HashMap<>(waitDealMap.size());
        Map<String, Long> calendarIdKeyMap = new HashMap<>(waitDealMap.size());

        SWCDataServiceHelper calendarHelper = new SWCDataServiceHelper("hspp_salarycalendar");
        QFilter calendarFilter = new QFilter("id", "in", waitDealMap.keySet());
        DynamicObject[] calendarArray = calendarHelper.query("id,salaryslipdata,person,salaryfile,releasetimestamp",
                new QFilter[] {calendarFilter});
        for (DynamicObject calendarData : calendarArray) {
            Long id = calendarData.getLong("id");
            String salarySlipData = calendarData.getString("salaryslipdata");
            // The summary uses the single-layer decode, without per-person or leader layers. An
            // empty result skips the calendar, so it is neither rewritten nor marked.
            String decodeOld = serviceOld.decode(salarySlipData);
            if (SWCStringUtils.isEmpty(decodeOld)) {
                continue;
            }
            String encodeSumData = serviceNew.encode(decodeOld);
            if (SWCStringUtils.isEmpty(encodeSumData)) {
                continue;
            }
            sumDataMap.put(id, encodeSumData);

            // The order is calendar id, person id, release timestamp. The same list feeds both
            // services, so the old hash finds existing details and the new hash replaces it.
            List<String> secretDetailKeyList = new ArrayList<>(10);
            secretDetailKeyList.add(String.valueOf(id));
            String personId = String.valueOf(calendarData.getLong("person.id"));
            secretDetailKeyList.add(personId);
            secretDetailKeyList.add(calendarData.getString("releasetimestamp"));

            String encryKey = serviceOld.getEncryKey(secretDetailKeyList);
            encryKeyMap.put(encryKey, serviceNew.getEncryKey(secretDetailKeyList));
            // Person id and salary-file id become the per-person key material for detail payloads
            // when the level is high.
            secretKeyMap.put(encryKey, Arrays.asList(personId, String.valueOf(calendarData.getLong("salaryfile.id"))));
            calendarIdKeyMap.put(encryKey, id);
        }

        SWCDataServiceHelper detailHelper = new SWCDataServiceHelper("hspp_salaryslipdetail");
        // Only calendars whose summary converted contribute a key, so their details are the only
        // ones loaded.
        QFilter filter = new QFilter("encrykey", "in", encryKeyMap.keySet());
        DynamicObject[] detailArray = detailHelper.query("id,encrykey,salaryslipdata", new QFilter[] {filter});

        for (DynamicObject detail : detailArray) {
            String encryOldKey = detail.getString("encrykey");
            String salarySlipData = detail.getString("salaryslipdata");
            List<String> secretKeyList = secretKeyMap.get(encryOldKey);
            String decodeData = serviceOld.decode(secretKeyList, salarySlipData);
            if (SWCStringUtils.isEmpty(decodeData)) {
                // A failed detail removes its calendar from the success set, which keeps that
                // calendar's summary and status unchanged.
                calendarIdKeyMap.remove(encryOldKey);
                continue;
            }
            String encodeData = serviceNew.encode(secretKeyList, decodeData);
            if (SWCStringUtils.isEmpty(encodeData)) {
                calendarIdKeyMap.remove(encryOldKey);
                continue;
            }
            // The new key keeps the detail linked to its calendar under the new hashing.
            detail.set("encrykey", encryKeyMap.get(encryOldKey));
            detail.set("salaryslipdata", encodeData);
        }

        // Success means the summary converted and no matching detail failed; a calendar with no
        // detail rows also counts.
        Set<Long> calendarSuccessIdSet = new HashSet<>(calendarIdKeyMap.values());
        for (DynamicObject calendarData : calendarArray) {
            Long id = calendarData.getLong("id");
            if (!calendarSuccessIdSet.contains(id)) {
                continue;
            }
            // Calendars outside the success set are still saved below, but with the payload they
            // were loaded with.
            calendarData.set("salaryslipdata", sumDataMap.get(id));
        }

        // requiresNew starts a separate transaction, so each batch commits or rolls back on its
        // own.
        TXHandle txHandle = TX.requiresNew();
        try {
            calendarHelper.save(calendarArray);
            detailHelper.save(detailArray);
            // Marks status rows with the new service's ids, which removes them from later runs of
            // SQL.
            saveSalarySlipStatus(calendarSuccessIdSet, waitDealMap, serviceNew.getEncryptId(), serviceNew.getSecretKeyId());
            txHandle.commit();
        } catch (Exception exp) {
            LOGGER.error("dealAndSaveData() execute error: ", exp);
            txHandle.markRollback();
            throw new KDBizException(exp, new ErrorCode("", exp.getMessage()));
        } finally {
            txHandle.close();
        }
    }

    /**
     * Uses the inherited taskId to find the job and schedule and disables both, so the migration
     * does not run again.
     */
    private void disableTask() {
        ScheduleManager service = ServiceFactory.getService(ScheduleManager.class);
        TaskInfo taskInfo = ScheduleServiceHelper.queryTask(taskId);
        service.disableJob(taskInfo.getJobId());
        service.disableSchedule(taskInfo.getScheduleId());
    }

    private DataSet getDbConnection(String algoKey, String sql, Object[] params) {
        return DB.queryDataSet(algoKey, SWCConstants.HSPP_ROUETE, sql, params);
    }

    private void saveSalarySlipStatus(Set<Long> calendarSuccessIdSet, Map<Long, Long> waitDealMap,
                                       Long encryptId, Long secretKeyId) {
        // Both ids are the same for the whole batch, so they are written into the statement text
        // and only FID is bound per row.
        String updateSql = "UPDATE T_HSPP_SALARYSLIPSTATUS SET FENCRYPTID = " + encryptId
                + " , FSECRETKEYID = " + secretKeyId + " WHERE FID = ?";
        List<Object[]> params = new ArrayList<>(calendarSuccessIdSet.size());
        // Maps each successful calendar id back to the status row id collected from the query.
        waitDealMap.forEach((calendarId, id) -> {
            if (calendarSuccessIdSet.contains(calendarId)) {
                Object[] param = {id};
                params.add(param);
            }
        });
        // Skips the batch update when no calendar in the batch converted.
        if (params.isEmpty()) {
            return;
        }
        SWCDbUtil.executeBatch(SWCConstants.HSPP_ROUETE, updateSql, params);
    }

    /**
     * Reads the old format: an outer AES layer keyed from KeyGenerator and, at high level, two
     * inner AES-GCM layers.
     */
    class MultiEncryptService {
        private final Log log = LogFactory.getLog(MultiEncryptService.class);
        /**
         * Loaded lazily by initSecretKeyData and reused across calls.
         */
        private String secretKey;
        private EncryptTypeEnum encryptType;
        private EncryptLevelEnum encryptLevel;

        MultiEncryptService(EncryptTypeEnum encryptType, EncryptLevelEnum encryptLevel) {
            this.encryptType = encryptType;
            this.encryptLevel = encryptLevel;
            initSecretKeyData();
        }

        /**
         * At high level the person layer is removed first, then the leader layer, then the outer
         * layer. Any exception yields null, which callers treat as empty.
         */
        String decode(List<String> secretKeyList, String content) {
            try {
                if (EncryptLevelEnum.ENCRYPT_LEVEL_HIGH == encryptLevel) {
                    content = personDecode(secretKeyList, content);
                    content = leaderDecode(content);
                }
                content = decode(content);
            } catch (Exception e) {
                log.error("decode error：{} msg ：", e.getMessage());
                return null;
            }
            return content;
        }

        String decode(String content) {
            String encryptTypeCode = encryptType.getCode();
            // The prefix is stripped from the content before decryption; type "0" leaves the
            // result as an empty string.
            String prefix = getPrefixAndKey(encryptTypeCode).split(",")[0];
            String key = getPrefixAndKey(encryptTypeCode).split(",")[1];
            String result = "";
            try {
                if (!encryptTypeCode.equals("0")) {
                    result = EncrypterFactory.getAesEncrypter().decrypt(content.replace(prefix, ""), key, 128);
                }
            } catch (Exception e) {
                log.error("decode error：{} msg ：", e.getMessage());
                return result;
            }
            return result;
        }

        /**
         * Takes comma-separated segments from KeyGenerator; for type "0" the third segment is
         * appended to the key.
         */
        private String getPrefixAndKey(String encryptType) {
            String keyString = KeyGenerator.getKey();
            String prefix = keyString.split(",")[0];
            String key = keyString.split(",")[1];
            if (encryptType.equals("0")) {
                key = key + keyString.split(",")[2];
            }
            return prefix + "," + key;
        }

        /**
         * For types other than "0", returns the first 32 characters of the sha1 of the key; a
         * failed hash returns "".
         */
        private String getHashcode(String encryptType, String key) {
            String result = "";
            try {
                if (!encryptType.equals("0")) {
                    result = TransferUtil.sha1(key);
                }
            } catch (Exception e) {
                return "";
            }
            return result.substring(0, 32);
        }

        /**
         * Elements are concatenated without separators, so ["12","34"] and ["1","234"] give the
         * same key. The result is the sha1 of that text followed by the sha1 of that hash; failure
         * returns "".
         */
        String getEncryKey(List<String> secretKeyList) {
            try {
                StringBuilder sb = new StringBuilder();
                secretKeyList.forEach(sb::append);
                String encryKey = TransferUtil.sha1(sb.toString());
                // 再处理成hash
                encryKey = encryKey + TransferUtil.sha1(encryKey);
                return encryKey;
            } catch (Exception ex) {
                log.error("encryKey sha1 error {}", ex.getMessage());
                return "";
            }
        }

        private Key getAESKeyFromString(String content, int length) throws RuntimeException {
            // Only the first length/8 characters are used, so for 128 bits a key needs at least 16
            // characters.
            if (content == null || content.length() < length / 8) {
                throw new RuntimeException("The given AES key is too short.");
            }
            try {
                byte[] keyBytes = (content.substring(0, length / 8)).getBytes("UTF-8");
                return new SecretKeySpec(keyBytes, "AES");
            } catch (Exception ex) {
                log.error("error:", ex);
            }
            return null;
        }

        /**
         * Expects Base64 holding a 12-byte IV followed by ciphertext with a 16-byte tag, so inputs
         * under 28 bytes are rejected. For example, 40 decoded bytes give a 12-byte IV and 28
         * bytes to doFinal, of which 12 are plaintext.
         */
        String decrypt(String encryptStr, String aesKey) throws Exception {
            if (encryptStr == null) {
                return null;
            }
            byte[] content = Base64.decodeBase64(encryptStr);
            if (content.length < 12 + 16) {
                throw new IllegalArgumentException();
            }

            GCMParameterSpec params = new GCMParameterSpec(128, content, 0, 12);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");

            // The key text is cut to its first 16 characters whatever its length.
            Key key = getAESKeyFromString(aesKey, 128);

            cipher.init(Cipher.DECRYPT_MODE, key, params);
            byte[] decryptData = cipher.doFinal(content, 12, content.length - 12);
            return new String(decryptData, "UTF-8");
        }

        /**
         * 领导
         * @param content .
         * @return .
         * @throws Exception
         */
        private String leaderDecode(String content) throws Exception {
            // Loads the key only if it is still empty; otherwise the cached value is used.
            initSecretKeyData();
            return decrypt(content, this.secretKey);
        }

        /**
         * 普通员工
         * @param secretKeyList .
         * @param content .
         * @return .
         * @throws Exception .
         */
        private String personDecode(List<String> secretKeyList, String content) throws Exception {
            // The key comes from hashing the person id and salary-file id.
            String key = getPersonSecretKey(secretKeyList);
            return decrypt(content, key);
        }

        /**
         * 根据拼接后的密钥信息取hash生成个人密钥
         *
         * @param secretKeyList 密钥信息集合
         * @return String 个人密钥
         */
        private String getPersonSecretKey(List<String> secretKeyList) {
            // A null list gives a null key, which makes getAESKeyFromString throw; decode(List,
            // String) catches it and returns null.
            if (secretKeyList == null) {
                return null;
            }
            StringBuilder sb = new StringBuilder();
            secretKeyList.forEach(sb::append);
            String result = getHashcode(this.encryptType.getCode(), sb.toString());
            // The international type keeps 16 characters and others keep 32, though decrypt uses
            // only the first 16.
            if (EncryptTypeEnum.ENCRYPT_TYPE_INTERNATIONAL == this.encryptType) {
                return result.substring(0, 16);
            }
            return result.substring(0, 32);
        }

        /**
         * Acts only at high level. It reads one hsas_secretkey record with no filter, and leaves
         * secretKey unset when none exists, so leaderDecode then fails the key-length check.
         */
        private void initSecretKeyData() {
            if (EncryptLevelEnum.ENCRYPT_LEVEL_HIGH == this.encryptLevel) {
                if (SWCStringUtils.isEmpty(this.secretKey)) {
                    SWCDataServiceHelper helper = new SWCDataServiceHelper("hsas_secretkey");
                    DynamicObject dynamicObject = helper.queryOne("secretkey", new QFilter[] {});
                    if (dynamicObject != null) {
                        String dataSecretKey = dynamicObject.getString("secretkey");
                        this.secretKey = SecretTableUtil.getDecryptKey(this.encryptType.getCode(), dataSecretKey);
                    }
                }
                // 国际版密钥截取前16位
                if (EncryptTypeEnum.ENCRYPT_TYPE_INTERNATIONAL == this.encryptType
                        && SWCStringUtils.isNotEmpty(this.secretKey)) {
                    this.secretKey = this.secretKey.substring(0, 16);
                }
            }
        }
    }
}
