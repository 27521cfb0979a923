/*
 * Wraps another BaseSalarySlipDataService and keeps its summary, detail and card lists as JSON
 * strings in the form view's page cache, so repeat calls on the same page parse the cached copy
 * instead of calling the wrapped service again. Card lists get background and logo paths from the
 * subclass's getSalaryCardCommonUrl before they are cached. The Boolean overloads add a masked
 * variant for cards, whose bank fields are desensitized through the privacy center against
 * hrpi_perbankcard metadata and cached under a separate key. removeDataCache clears all four keys
 * and must be called once the underlying data changes, or the stale JSON keeps being returned.
 */
package kd.swc.hspp.business.salaryslip.detaildata;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.MainEntityType;
import kd.bos.form.IFormView;
import kd.bos.form.IPageCache;
import kd.bos.lang.Lang;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.privacy.PrivacyCenterServiceHelper;
import kd.swc.hsbp.common.util.SWCStringUtils;
import kd.swc.hspp.business.salaryslip.SalarySlipHelper;
import kd.swc.hspp.business.salaryslip.pojo.SalaryCardTypeEnum;
import kd.swc.hspp.business.salaryslip.pojo.dto.SalaryCardDTO;
import kd.swc.hspp.business.salaryslip.pojo.vo.SalaryCardVO;
import kd.swc.hspp.business.salaryslip.pojo.vo.SalaryDetailVO;
import kd.swc.hspp.business.salaryslip.pojo.vo.SalarySumDetailVO;

public abstract class BaseEncryptDataDecorator extends BaseSalarySlipDataService {

    /**
     * Page-cache keys; the card list has one entry for plain data and one for masked data.
     */
    private static final String CUSTOMER_CARD_DATA_LIST = "customerCardDataList";
    private static final String CUSTOMER_CARD_ENCRYPT_DATA_LIST = "customerCardEncryptDataList";
    private static final String CUSTOMER_DETAIL_DATA_LIST = "customerDetailDataList";
    private static final String CUSTOMER_DETAIL_SUM_DATA_LIST = "customerSumDataList";
    /**
     * May be null, in which case every getter returns an empty list and writes nothing to the
     * cache.
     */
    private BaseSalarySlipDataService dataService;
    private IFormView view;

    public BaseEncryptDataDecorator(IFormView view, BaseSalarySlipDataService dataService) {
        this.dataService = dataService;
        this.view = view;
    }

    @Override
    public List<SalarySumDetailVO> getSummaryDetailList() {
        // A cache hit parses a new list on every call, so callers can mutate the result without
        // altering the cached string.
        String dataString = view.getPageCache().get(CUSTOMER_DETAIL_SUM_DATA_LIST);
        if (SWCStringUtils.isNotEmpty(dataString)) {
            return JSON.parseArray(dataString, SalarySumDetailVO.class);
        }
        if (dataService == null) {
            return new ArrayList<>(10);
        }
        List<SalarySumDetailVO> sumDataList = dataService.getSummaryDetailList();
        // An empty list serializes to "[]", which is not empty, so it is cached too and the
        // wrapped service is not asked again.
        view.getPageCache().put(CUSTOMER_DETAIL_SUM_DATA_LIST, JSONObject.toJSONString(sumDataList));
        return sumDataList;
    }

    /**
     * The flag is ignored here; subclasses override this overload to apply masking on top of the
     * plain list.
     */
    public List<SalarySumDetailVO> getSummaryDetailList(Boolean isEncrypt) {

        return this.getSummaryDetailList();
    }

    @Override
    public List<SalaryDetailVO> getDetailDataList() {
        String dataString = view.getPageCache().get(CUSTOMER_DETAIL_DATA_LIST);
        if (SWCStringUtils.isNotEmpty(dataString)) {
            return JSON.parseArray(dataString, SalaryDetailVO.class);
        }
        if (dataService == null) {
            return new ArrayList<>(10);
        }
        List<SalaryDetailVO> detailDataList = dataService.getDetailDataList();
        view.getPageCache().put(CUSTOMER_DETAIL_DATA_LIST, JSONObject.toJSONString(detailDataList));
        return detailDataList;
    }

    public List<SalaryDetailVO> getDetailDataList(Boolean isEncrypt) {
        return this.getDetailDataList();
    }


    @Override
    public List<SalaryCardVO> getSalaryCardList() {
        String dataString = view.getPageCache().get(CUSTOMER_CARD_DATA_LIST);
        if (SWCStringUtils.isNotEmpty(dataString)) {
            return JSON.parseArray(dataString, SalaryCardVO.class);
        }
        if (dataService == null) {
            return new ArrayList<>(10);
        }
        List<SalaryCardVO> salaryCardList = dataService.getSalaryCardList();
        // Image paths are added before serialization so the cached JSON already carries them and
        // cache hits skip this step.
        setSalaryCardImg(salaryCardList);
        view.getPageCache().put(CUSTOMER_CARD_DATA_LIST, JSONObject.toJSONString(salaryCardList));
        return salaryCardList;
    }

    public List<SalaryCardVO> getSalaryCardList(Boolean isEncrypt) {
        // isEncrypt must be non-null because it is unboxed here and below.
        if (isEncrypt) {
            String dataString = view.getPageCache().get(CUSTOMER_CARD_ENCRYPT_DATA_LIST);
            if (SWCStringUtils.isNotEmpty(dataString)) {
                return JSON.parseArray(dataString, SalaryCardVO.class);
            }
        }
        // Comes from the cache or the wrapped service; on a miss the plain list has already been
        // serialized, so the masking below changes only the returned objects, not the plain cache
        // entry.
        List<SalaryCardVO> salaryCardList = this.getSalaryCardList();
        if (!isEncrypt) {
            return salaryCardList;
        }
        // The entity metadata and a new empty hrpi_perbankcard object serve only as context for
        // the privacy checks; no stored record is loaded.
        MainEntityType mainEntityType = EntityMetadataCache.getDataEntityType(
                "hrpi_perbankcard");
        DynamicObject bankObj = BusinessDataServiceHelper.newDynamicObject("hrpi_perbankcard");

        // Each field's masking rule is checked once per call and then applied to every card.
        boolean isBankCardEncrypt = isEncrypt(mainEntityType, bankObj, "bankcardnum");
        boolean isUserNameEncrypt = isEncrypt(mainEntityType, bankObj, "username");
        boolean isBankNameEncrypt = isEncrypt(mainEntityType, bankObj, "bankdeposit");
        boolean isAccountRelEncrypt = isEncrypt(mainEntityType, bankObj, "accountrelation");

        if (isBankCardEncrypt || isUserNameEncrypt || isBankNameEncrypt || isAccountRelEncrypt) {
            salaryCardList.forEach(salaryCard -> {
                SalaryCardDTO card = salaryCard.getCard();
                String type = salaryCard.getType();
                // Stays true only when none of this card's fields were masked.
                Boolean openEye = true;
                // Card number and bank name are masked only on bank-type cards, while account name
                // and relation are masked on every card type.
                if (SalaryCardTypeEnum.BANK_TYPE.getType().equals(type)) {
                    if (isBankCardEncrypt) {
                        Object bankCardNum = getEncrypt(mainEntityType, bankObj, "bankcardnum", card.getNumber());
                        card.setNumber(String.valueOf(bankCardNum));
                        openEye = false;
                    }
                    if (isBankNameEncrypt) {
                        Object bankName = getEncrypt(mainEntityType, bankObj, "bankdeposit", card.getName());
                        card.setName(String.valueOf(bankName));
                        openEye = false;
                    }
                }
                if (isUserNameEncrypt) {
                    Object accountName = getEncrypt(mainEntityType, bankObj, "username", card.getAccountName());
                    card.setAccountName(String.valueOf(accountName));
                    openEye = false;
                }
                if (isAccountRelEncrypt) {
                    Object relation = getEncrypt(mainEntityType, bankObj, "accountrelation", card.getRelation());
                    card.setRelation(String.valueOf(relation));
                    openEye = false;
                }
                card.setOpenEye(openEye);
                // Once any field is masked, every card's eye toggle is hidden.
                salaryCard.setShowEye(false);
            });

        }
        // Cached whether or not any field was masked, so the next masked call returns this result
        // without repeating the privacy checks.
        view.getPageCache().put(CUSTOMER_CARD_ENCRYPT_DATA_LIST, JSONObject.toJSONString(salaryCardList));
        return salaryCardList;
    }

    /**
     * 清除数据
     */
    public void removeDataCache() {
        IPageCache pageCache = view.getPageCache();
        pageCache.remove(CUSTOMER_CARD_DATA_LIST);
        pageCache.remove(CUSTOMER_CARD_ENCRYPT_DATA_LIST);
        pageCache.remove(CUSTOMER_DETAIL_DATA_LIST);
        pageCache.remove(CUSTOMER_DETAIL_SUM_DATA_LIST);
    }

    /**
     * Each card starts with the subclass's default logo and background; for a bank card, the first
     * bank-logo map key found inside the card name replaces the logo, so when several keys match,
     * the map's iteration order decides.
     */
    private void setSalaryCardImg(List<SalaryCardVO> salaryCardList) {
        salaryCardList.forEach(salaryCard -> {
            String type = salaryCard.getType();
            boolean mustBankCard = SalaryCardTypeEnum.BANK_TYPE.getType().equals(type);
            JSONObject salaryCardCommonUrl = getSalaryCardCommonUrl(mustBankCard);
            String logoUrl = salaryCardCommonUrl.getString("logoUrl");
            String imgUrl = salaryCardCommonUrl.getString("imgUrl");
            SalaryCardDTO card = salaryCard.getCard();
            if (mustBankCard) {
                // 银行logo
                Map<String, String> bankLogoMapOfRelativePathMap = SalarySlipHelper.getBankLogoMapOfRelativePath();
                for (Map.Entry<String, String> entry : bankLogoMapOfRelativePathMap.entrySet()) {
                    if (card.getName().contains(entry.getKey())) {
                        logoUrl = entry.getValue();
                        break;
                    }
                }
            }
            card.setImg(imgUrl);
            card.setLogo(logoUrl);
        });
    }


    /**
     * Asks whether the field is desensitized in the "LIST" scene for the current language, without
     * a permission check.
     */
    private boolean isEncrypt(MainEntityType mainEntityType, DynamicObject bankObj, String propKey) {
        IDataEntityProperty property = mainEntityType.findProperty(propKey);
        return PrivacyCenterServiceHelper.isDesensitizeFieldWithoutPerm(property, Lang.get().toString(), "LIST", bankObj);
    }

    /**
     * Returns the masked form of value under the same "LIST" scene and language as isEncrypt.
     */
    private Object getEncrypt(MainEntityType mainEntityType, DynamicObject bankObj, String propKey, Object value) {
        IDataEntityProperty property = mainEntityType.findProperty(propKey);
        return PrivacyCenterServiceHelper.getDesensitizeValueWithoutPerm(property, Lang.get().toString(), "LIST", bankObj, value);
    }

}
