/*
 * Builds the data for a pay slip from the structured salary DTO and a configured slip view layout.
 * analyzeSlipData walks the view's groups and their item rows and matches each row to a salary
 * item or to a biz, fetch or support item. A build enum then decides whether the row is shown and
 * fills its display values, and each group is totalled in the calculation currency. The result is
 * cached in dataModel, and getSummaryDetailList and getDetailDataList both read that cache.
 * getSalaryCardList works from the issue-flow records instead, resolving bank, relation and
 * currency names with batch queries.
 */
package kd.swc.hspp.business.salaryslip.detaildata;

import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.orm.query.QFilter;
import kd.swc.hsbp.business.servicehelper.SWCDataServiceHelper;
import kd.swc.hsbp.common.dto.salary.IssueFlowInfoDTO;
import kd.swc.hsbp.common.dto.salary.SalaryItemInfoDTO;
import kd.swc.hsbp.common.dto.salary.item.BaseItemInfoDTO;
import kd.swc.hsbp.common.dto.salary.item.BizItemInfoDTO;
import kd.swc.hsbp.common.dto.salary.item.FetchItemInfoDTO;
import kd.swc.hsbp.common.dto.salary.item.SupportItemInfoDTO;
import kd.swc.hspp.business.salaryslip.SalarySlipHelper;
import kd.swc.hspp.business.salaryslip.detaildata.builddata.BuildDataEnum;
import kd.swc.hspp.business.salaryslip.detaildata.builddata.BuildOtherItemDataEnum;
import kd.swc.hspp.business.salaryslip.pojo.SalaryCardTypeEnum;
import kd.swc.hspp.business.salaryslip.pojo.dto.SalaryCardDTO;
import kd.swc.hspp.business.salaryslip.pojo.dto.SalaryDetailItemDTO;
import kd.swc.hspp.business.salaryslip.pojo.vo.SalaryCardVO;
import kd.swc.hspp.business.salaryslip.pojo.vo.SalaryDetailVO;
import kd.swc.hspp.business.salaryslip.pojo.vo.SalarySumDetailVO;
import kd.swc.hspp.common.model.SalaryCalendarModel;
import kd.swc.hspp.common.model.SalarySlipDataGroupModel;
import kd.swc.hspp.common.model.SalarySlipDataItemSumModel;
import kd.swc.hspp.common.model.SalarySlipDataModel;

import org.apache.curator.shaded.com.google.common.collect.HashBasedTable;

public class SalarySlipDataService extends BaseSalarySlipDataService {

    // 工资条数据模型
    private SalarySlipDataModel dataModel;

    /**
     * Lazy accessor; analyzeSlipData runs only while dataModel is still null, so later calls reuse
     * the same model.
     */
    private SalarySlipDataModel getDataModel() {
        if (dataModel == null) {
            dataModel = analyzeSlipData();
        }
        return dataModel;
    }

    @Override
    public List<SalarySumDetailVO> getSummaryDetailList() {
        List<SalarySlipDataGroupModel> groupModelList = this.getDataModel().getSalarySlipDataGroupModelList();
        // Sized for every group plus the two fixed rows added first, gross total and then net
        // total, which always lead the list in that order.
        List<SalarySumDetailVO> salarySumDetailList = new ArrayList<>(groupModelList.size() + 2);
        SalaryCalendarModel salaryCalendarModel = this.getSalaryCalendarModel();
        BigDecimal totalSalary = salaryCalendarModel.getTotalSalary();
        BigDecimal netSalary = salaryCalendarModel.getNetSalary();

        // 应发合计
        SalarySumDetailVO totalSumDetail = new SalarySumDetailVO("", getSalaryAmount(totalSalary, salaryCalendarModel));
        totalSumDetail.setShow(Objects.nonNull(totalSalary));
        salarySumDetailList.add(totalSumDetail);

        // 实发合计
        SalarySumDetailVO netSumDetail = new SalarySumDetailVO("", getSalaryAmount(netSalary, salaryCalendarModel));
        netSumDetail.setShow(Objects.nonNull(netSalary));
        salarySumDetailList.add(netSumDetail);

        groupModelList.forEach(groupModel -> {
            Boolean summary = groupModel.getSummary();
            Boolean topShow = groupModel.getTopShow();
            // Only groups configured for both end summary and top display add a row, and only if
            // at least one item row survived analyzeSlipData.
            if (summary && topShow
                    && groupModel.getSalarySlipDataItemSumModelList().size() > 0) {
                // 置顶显示一行合计
                String pay = groupModel.getShowValueList().size() > 0 ?
                        groupModel.getShowValueList().get(0)
                        : "-";
                SalarySumDetailVO sumDetail = new SalarySumDetailVO(groupModel.getCaption(), pay);
                sumDetail.setShow(Boolean.TRUE);
                salarySumDetailList.add(sumDetail);
            }
        });

        return salarySumDetailList;
    }

    @Override
    public List<SalaryDetailVO> getDetailDataList() {
        List<SalarySlipDataGroupModel> groupModelList = this.getDataModel().getSalarySlipDataGroupModelList();
        List<SalaryDetailVO> salaryDetailVOList = new ArrayList<>(groupModelList.size());
        groupModelList.forEach(group -> {
            SalaryDetailVO detailVO = new SalaryDetailVO();
            detailVO.setName(group.getCaption());
            // 判断是否显示金额
            List<String> showValueList = group.getShowValueList();
            // The group amount is shown only when summary is enabled and a sum was computed;
            // otherwise the pay text is blank rather than "-".
            String pay = group.getSummary() && showValueList.size() > 0 ? showValueList.get(0) : "";
            detailVO.setPay(pay);
            List<SalaryDetailItemDTO> salaryDetailItemList = new ArrayList<>(10);
            group.getSalarySlipDataItemSumModelList().forEach(itemSum -> {
                SalaryDetailItemDTO salaryDetailItemDTO = new SalaryDetailItemDTO();
                salaryDetailItemDTO.setName(itemSum.getCaption());
                salaryDetailItemDTO.setType(itemSum.getShowType());
                List<String> slipDataValList = itemSum.getShowValueList();
                // Rows without show values keep an unset value; only the first show value is used.
                if (slipDataValList != null && !slipDataValList.isEmpty()) {
                    salaryDetailItemDTO.setValue(slipDataValList.get(0));
                }

                salaryDetailItemList.add(salaryDetailItemDTO);
            });
            detailVO.setData(salaryDetailItemList);
            salaryDetailVOList.add(detailVO);
        });
        return salaryDetailVOList;
    }

    @Override
    public JSONObject getSalaryCardCommonUrl(Boolean mustBankCard) {
        // Returns null whatever mustBankCard is.
        return null;
    }

    @Override
    public List<SalaryCardVO> getSalaryCardList() {
        // When the calendar turns off pay flow display, an empty list is returned and no base data
        // is queried.
        if (!this.getSalaryCalendarModel().getShowPayFlow()) {
            return new ArrayList<>(10);
        }
        List<IssueFlowInfoDTO> issueFlowInfoDTOList = this.getStructureSalaryDTO().getIssueFlowInfoDTOList();
        // Each lookup runs one query per base data entity over the distinct ids of all flow
        // records; ids not returned fall back to "" through getOrDefault below.
        Map<Long, String> beBankMap = getBaseDataPropMapById("bd_bebank", "name",
                issueFlowInfoDTOList.stream().map(IssueFlowInfoDTO::getBeBankId).collect(Collectors.toSet()));
        Map<Long, String> relationMap = getBaseDataPropMapById("hbss_payrollacrelation", "name",
                issueFlowInfoDTOList.stream().map(IssueFlowInfoDTO::getPayRollacrelId).collect(Collectors.toSet()));
        Map<Long, String> currencyMap = getBaseDataPropMapById("bd_currency", "sign",
                issueFlowInfoDTOList.stream().map(IssueFlowInfoDTO::getPayCurrencyId).collect(Collectors.toSet()));

        // The current request's user name becomes the account name on cash cards, since those have
        // no receiver account.
        String userName = RequestContext.get().getUserName();
        List<SalaryCardVO> salaryCardList = new ArrayList<>(issueFlowInfoDTOList.size());
        issueFlowInfoDTOList.forEach(info -> {
            Boolean mustBankCard = info.getMustBankCard();

            // 初始化实发卡片
            SalaryCardVO salaryCardVO = new SalaryCardVO();
            salaryCardVO.setCurrencySign(currencyMap.getOrDefault(info.getPayCurrencyId(), ""));
            salaryCardVO.setPay(SalarySlipHelper.fmtMicrometer(info.getPayAmount()));
            salaryCardVO.setShowEye(Boolean.FALSE);
            SalaryCardDTO card = new SalaryCardDTO();
            // A fresh random UUID per card, so card ids differ on every call.
            String cardId = UUID.randomUUID().toString();
            card.setId(cardId);
            card.setOpenEye(Boolean.TRUE);
            // Bank cards take bank name, relation, receiver name and account number from the flow
            // record; cash cards use fixed localized labels and an empty number.
            if (mustBankCard) {
                salaryCardVO.setType(SalaryCardTypeEnum.BANK_TYPE.getType());

                String bankName = beBankMap.getOrDefault(info.getBeBankId(), "");
                card.setRelation(relationMap.getOrDefault(info.getPayRollacrelId(), ""));
                String accountUserName = info.getReceiverName();
                card.setAccountName(accountUserName);
                String bankCardNum = info.getBankAccount();
                card.setNumber(bankCardNum);
                card.setName(bankName);
                salaryCardVO.setCard(card);
            } else {
                salaryCardVO.setType(SalaryCardTypeEnum.CASH_TYPE.getType());
                salaryCardVO.setCard(card);

                card.setRelation(ResManager.loadKDString("本人", "SalarySlipDataService_0", "swc-hspp-business", new Object[0]));
                card.setAccountName(userName);
                card.setNumber("");
                card.setName(ResManager.loadKDString("现金收款", "SalarySlipDataService_1", "swc-hspp-business", new Object[0]));
            }
            salaryCardList.add(salaryCardVO);
        });
        return salaryCardList;
    }

    private Map<Long, SalaryItemInfoDTO> getSalaryItemMap() {
        List<SalaryItemInfoDTO> salaryItemInfoList = this.getStructureSalaryDTO().getSalaryItemInfoDTOList();
        // The merge function keeps the first DTO when two entries share a salary item id.
        Map<Long, SalaryItemInfoDTO> salaryItemInfoMap = salaryItemInfoList.stream()
                .collect(Collectors.toMap(SalaryItemInfoDTO::getSalaryItemId, data -> data, (o1, o2) -> o1));
        QFilter itemFilter = new QFilter("id", "in", salaryItemInfoMap.keySet());
        SWCDataServiceHelper helper = new SWCDataServiceHelper("hsbs_salaryitem");
        // Only the data type's show type is copied back below; the query is limited to the ids
        // present in the DTO.
        DynamicObject[] itemObjects = helper.queryOriginalArray("id,number,name,ispayoutitem,datatype.showtype", new QFilter[]{itemFilter});
        Map<Long, DynamicObject> itemMap = new HashMap<>(16);
        for (DynamicObject salaryItem : itemObjects) {
            itemMap.put(salaryItem.getLong("id"), salaryItem);
        }
        // The map values are the same DTO instances as this list, so the show type set here is
        // visible through the returned map; items with no matching record keep their existing show
        // type.
        salaryItemInfoList.forEach(salaryItemInfo -> {
            DynamicObject salaryItemDy = itemMap.get(salaryItemInfo.getSalaryItemId());
            if (Objects.nonNull(salaryItemDy)) {
                salaryItemInfo.setShowType(salaryItemDy.getString("datatype.showtype"));
            }
        });
        return salaryItemInfoMap;
    }

    /**
     * Indexes biz, fetch and support items by entity name (row) and item id (column), the same
     * pair that a view row's itemcategory and item id supply in analyzeSlipData.
     */
    private HashBasedTable<String, Long, BaseItemInfoDTO> getItemTable() {
        List<BizItemInfoDTO> bizItemInfoList = this.getStructureSalaryDTO().getBizItemInfoDTOList();
        List<FetchItemInfoDTO> fetchItemInfoList = this.getStructureSalaryDTO().getFetchItemInfoDTOList();
        List<SupportItemInfoDTO> supportItemInfoList = this.getStructureSalaryDTO().getSupportItemInfoDTOList();
        HashBasedTable<String, Long, BaseItemInfoDTO> itemTable = HashBasedTable.create();
        // Null lists are skipped; a repeated item id within one category replaces the earlier
        // entry.
        if (Objects.nonNull(bizItemInfoList)) {
            bizItemInfoList.forEach(item -> itemTable.put("hsbs_bizitem", item.getItemId(), item));
        }
        if (Objects.nonNull(fetchItemInfoList)) {
            fetchItemInfoList.forEach(item -> itemTable.put("hsbs_fetchitem", item.getItemId(), item));
        }
        if (Objects.nonNull(supportItemInfoList)) {
            supportItemInfoList.forEach(item -> itemTable.put("hsbs_supportitem", item.getItemId(), item));
        }

        return itemTable;
    }

    /**
     * 解析组装工资条模型信息
     *
     * @return SalarySlipDataModel
     */
    private SalarySlipDataModel analyzeSlipData() {
        SalaryCalendarModel salaryCalendarModel = this.getSalaryCalendarModel();
        String calSign = salaryCalendarModel.getCalSign();
        int scale = salaryCalendarModel.getScale();
        Long calCurrencyId = salaryCalendarModel.getCalCurrencyId();
        Map<Long, SalaryItemInfoDTO> salaryItemMap = getSalaryItemMap();
        HashBasedTable<String, Long, BaseItemInfoDTO> itemOtherTable = getItemTable();
        SWCDataServiceHelper helper = new SWCDataServiceHelper("hsbs_salaryslipview");
        // The view version id comes from the calendar model.
        DynamicObject slipViewV = helper.queryOne(salaryCalendarModel.getSalarySlipViewVersionId());
        DynamicObjectCollection entryEntitys = slipViewV.getDynamicObjectCollection("entryentity");
        List<SalarySlipDataGroupModel> groupModelList = new ArrayList<>(entryEntitys.size());
        for (DynamicObject entryEntity : entryEntitys) {
            String displayName = entryEntity.getString("groupdisplayname");
            boolean summary = entryEntity.getBoolean("isautoendsummary");
            boolean topShow = entryEntity.getBoolean("isautoendtopshow");

            SalarySlipDataGroupModel groupModel = new SalarySlipDataGroupModel();
            groupModel.setKey(entryEntity.getString("id"));
            groupModel.setCaption(displayName);
            groupModel.setSummary(summary);
            groupModel.setTopShow(topShow);
            groupModel.setEncryptLab(Boolean.FALSE);

            // Each sub-entry is one item row; its itemcategory picks which source is searched for
            // the value.
            DynamicObjectCollection subEntryEntitys = entryEntity.getDynamicObjectCollection("subentryentity");
            for (DynamicObject subEntryEntity : subEntryEntitys) {
                boolean emptyDisplay = subEntryEntity.getBoolean("isemptydisplay");
                String itemDisplayName = subEntryEntity.getString("itemdisplayname");
                boolean zeroDisplay = subEntryEntity.getBoolean("iszerodisplay");
                String itemCategory = subEntryEntity.getString("itemcategory");
                Long itemKey = subEntryEntity.getLong("item.id");

                SalarySlipDataItemSumModel itemSumModel = new SalarySlipDataItemSumModel();
                itemSumModel.setKey(subEntryEntity.getString("id"));
                itemSumModel.setCaption(itemDisplayName);
                itemSumModel.setEmptyDisplay(emptyDisplay);
                itemSumModel.setZeroDisplay(zeroDisplay);
                itemSumModel.setEncryptLab(Boolean.FALSE);

                // Salary items are resolved through salaryItemMap; every other category goes
                // through the item table.
                if ("hsbs_salaryitem".equals(itemCategory)) {
                    SalaryItemInfoDTO salaryItemInfoDTO = salaryItemMap.get(itemKey);
                    // An item missing from the salary data is kept only as a "-" row when empty
                    // display is on; otherwise it is dropped, and continue skips the build step
                    // either way.
                    if (Objects.isNull(salaryItemInfoDTO)) {
                        if (emptyDisplay) {
                            itemSumModel.addShowValueList("-");
                            groupModel.addSalarySlipDataItemSumModelList(itemSumModel);
                        }
                        continue;
                    }
                    String showType = salaryItemInfoDTO.getShowType();
                    itemSumModel.setShowType(showType);
                    // The enum for the show type first sets the row's show flag from the empty and
                    // zero display settings, and exec fills the row only if it is shown; hidden
                    // rows are not added to the group.
                    BuildDataEnum buildDataEnum = BuildDataEnum.getBuildDataEnum(showType);
                    buildDataEnum.isShow(emptyDisplay, zeroDisplay, itemSumModel, salaryItemInfoDTO);
                    if (itemSumModel.getShow()) {
                        buildDataEnum.exec(groupModel, itemSumModel, salaryItemInfoDTO, calSign, scale);
                        groupModel.addSalarySlipDataItemSumModelList(itemSumModel);
                    }
                } else {
                    // Looked up by (category, item id); a category with no table row gives null
                    // and follows the same empty-display rule as above.
                    BaseItemInfoDTO itemInfo = itemOtherTable.get(itemCategory, itemKey);
                    if (Objects.isNull(itemInfo)) {
                        if (emptyDisplay) {
                            itemSumModel.addShowValueList("-");
                            groupModel.addSalarySlipDataItemSumModelList(itemSumModel);
                        }
                        continue;
                    }
                    String showType = itemInfo.getShowType();
                    itemSumModel.setShowType(showType);

                    // Non-salary items use a separate enum but the same order: isShow, then exec
                    // and add only when shown.
                    BuildOtherItemDataEnum buildOtherItemDataEnum = BuildOtherItemDataEnum.getBuildDataEnum(showType);
                    buildOtherItemDataEnum.isShow(emptyDisplay, zeroDisplay, itemSumModel, itemInfo);
                    if (itemSumModel.getShow()) {
                        buildOtherItemDataEnum.exec(groupModel, itemSumModel, itemInfo, calSign, scale);
                        groupModel.addSalarySlipDataItemSumModelList(itemSumModel);
                    }
                }
            }

            // 数据项计算之后，进行数据项金额汇总，再计算合计
            BigDecimal sum = groupModel.getCurrencyAmountMap().get(calCurrencyId);
            if (Objects.nonNull(sum)) {
                // For example, a sum of 12345.675 with scale 2 rounds HALF_UP to 12345.68, which
                // is then passed to fmtMicrometer as a plain string and prefixed with the currency
                // sign.
                sum = sum.setScale(scale, RoundingMode.HALF_UP);
                String sumAmount = calSign + SalarySlipHelper.fmtMicrometer(sum.toPlainString());
                groupModel.addShowValueList(sumAmount);
            }

            // Groups whose rows were all hidden or dropped are left out, so every group in the
            // model has at least one item row.
            if (groupModel.getSalarySlipDataItemSumModelList().size() > 0) {
                groupModelList.add(groupModel);
            }
        }
        SalarySlipDataModel dataModel = new SalarySlipDataModel();
        dataModel.setSalarySlipDataGroupModelList(groupModelList);
        return dataModel;
    }

    /**
     * 基础数据批量查询
     *
     * @param idSet ID
     * @return Map
     */
    private Map<Long, String> getBaseDataPropMapById(String baseDataName, String selectField, Set<Long> idSet) {
        SWCDataServiceHelper helper = new SWCDataServiceHelper(baseDataName);
        QFilter filter = new QFilter("id", "in", idSet);
        DynamicObjectCollection collection = helper.queryOriginalCollection("id" + ","
                + selectField, new QFilter[]{filter});
        // Collectors.toMap without a merge function throws IllegalStateException if the same id
        // appears twice in the result.
        return collection.stream().collect(Collectors.toMap(data -> data.getLong("id"),
                data -> data.getString(selectField)));
    }

    /**
     * A null amount becomes "-"; otherwise the amount is rounded HALF_UP to the calendar scale and
     * prefixed with its currency sign, e.g. 8000 at scale 2 is formatted from "8000.00".
     */
    private String getSalaryAmount(BigDecimal salaryAmount, SalaryCalendarModel salaryCalendarModel) {
        String amount;
        if (Objects.isNull(salaryAmount)) {
            amount = "-";
        } else {
            BigDecimal decimal = salaryAmount.setScale(salaryCalendarModel.getScale(), RoundingMode.HALF_UP);
            amount = salaryCalendarModel.getCalSign() + SalarySlipHelper.fmtMicrometer(decimal.toPlainString());
        }
        return amount;
    }

}
