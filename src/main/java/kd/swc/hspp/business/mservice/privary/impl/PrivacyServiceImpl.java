/*
 * Queries and signs privacy statements for the current user by calling IHRCSPrivacyService in hrcs
 * through SWCMServiceUtils.invokeHRMPService. Both calls send the current user id as a string with
 * system set to true and log the raw reply. Only a responseCode equal to the string 200 counts as
 * success; on failure they return FALSE with the reply's errMessage, or null when there was no
 * reply. queryPrivacy first resolves the current language's id through getLocaleId.
 */
package kd.swc.hspp.business.mservice.privary.impl;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.Tuple;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.bos.orm.util.CollectionUtils;
import kd.swc.hsbp.business.servicehelper.SWCDataServiceHelper;
import kd.swc.hsbp.common.util.SWCMServiceUtils;
import kd.swc.hspp.business.mservice.privary.IPrivacyService;

public class PrivacyServiceImpl implements IPrivacyService {

    private static final Log LOGGER = LogFactory.getLog(PrivacyServiceImpl.class);

    @Override
    @SuppressWarnings("unchecked")
    public Tuple queryPrivacy(String page, String method) {

        Map<String, Object> requestMap = new HashMap<>(16);
        requestMap.put("user", String.valueOf(RequestContext.get().getCurrUserId()));
        requestMap.put("system", Boolean.TRUE);
        // group maps the page key to the set of language ids to query; the set holds only the
        // current language's id, or null when that language is not found.
        Map<String, Set<Long>> group = new HashMap<>(16);
        Set<Long> localeSet = new HashSet<>();
        localeSet.add(getLocaleId());
        group.put(page, localeSet);
        requestMap.put("group", group);

        Map responseMap = (Map) SWCMServiceUtils.invokeHRMPService("hrcs", "IHRCSPrivacyService",
                method, new Object[]{requestMap});

        LOGGER.info(MessageFormat.format("PrivacyServiceImpl.queryPrivacy,response:{0}", responseMap));
        if (responseMap != null && "200".equals(responseMap.get("responseCode"))) {
            List<Map<String, Object>> data = (List<Map<String, Object>>) responseMap.get("data");
            // Only the first statement in the data list is returned; an absent or empty list still
            // yields TRUE, but with a null map.
            Map<String, Object> dataMap = CollectionUtils.isEmpty(data) ? null : data.get(0);
            return new Tuple(Boolean.TRUE, dataMap);
        }
        return new Tuple(Boolean.FALSE, responseMap == null ? null : responseMap.get("errMessage"));

    }

    @Override
    @SuppressWarnings("unchecked")
    public Tuple<Boolean, Object> signPrivacy(Long id) {

        Map<String, Object> requestMap = new HashMap<>(16);
        requestMap.put("user", String.valueOf(RequestContext.get().getCurrUserId()));
        requestMap.put("system", Boolean.TRUE);
        requestMap.put("id", id);
        requestMap.put("modifyTime", new Date());

        // The remote method takes a list of sign requests, so the single request is wrapped in a
        // list, and modifyTime is stamped with the local current time.
        List<Map<String, Object>> list = new ArrayList<>(10);
        list.add(requestMap);
        Map<String, Object> responseMap = (Map<String, Object>) SWCMServiceUtils.invokeHRMPService("hrcs", "IHRCSPrivacyService",
                "signPrivacy", new Object[]{list});

        LOGGER.info(MessageFormat.format("PrivacyServiceImpl.signPrivacy,response:{0}", responseMap));

        return responseMap != null && "200".equals(responseMap.get("responseCode")) ?
                new Tuple(Boolean.TRUE, null) :
                new Tuple(Boolean.FALSE, responseMap == null ? null : responseMap.get("errMessage"));
    }

    private Long getLocaleId() {
        SWCDataServiceHelper helper = new SWCDataServiceHelper("inte_language");
        // Looks up inte_language by a number equal to the request's language and returns that
        // record's id, or null when no row matches.
        DynamicObject dy = helper.queryOne("id", new QFilter[]{new QFilter("number", "=", RequestContext.get().getLang())});
        return dy == null ? null : dy.getLong("id");
    }
}
