/*
 * Base contract for salary-slip data sources: it carries a structure-salary DTO and a calendar
 * model set through setters, and subclasses supply the summary, detail and card lists plus the
 * card image settings. BaseEncryptDataDecorator extends this class as well, so a decorator has its
 * own copies of these two fields, and values set on it are not passed to the service it wraps.
 */
package kd.swc.hspp.business.salaryslip.detaildata;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

import kd.swc.hsbp.common.dto.salary.StructureSalaryDTO;
import kd.swc.hspp.business.salaryslip.pojo.vo.SalaryCardVO;
import kd.swc.hspp.business.salaryslip.pojo.vo.SalaryDetailVO;
import kd.swc.hspp.business.salaryslip.pojo.vo.SalarySumDetailVO;
import kd.swc.hspp.common.model.SalaryCalendarModel;

/**
 * 薪资条明细数据服务抽象类
 *
 */
public abstract class BaseSalarySlipDataService {
    /**
     * Null until setStructureSalaryDTO is called; nothing in this class fills it.
     */
    private StructureSalaryDTO structureSalaryDTO;
    private SalaryCalendarModel salaryCalendarModel;

    /**
     * Stores the reference as given with no copy or validation.
     */
    public void setStructureSalaryDTO(StructureSalaryDTO structureSalaryDTO) {
        this.structureSalaryDTO = structureSalaryDTO;
    }

    /**
     * Same as above: the model is kept by reference and may be null.
     */
    public void setSalaryCalendarModel(SalaryCalendarModel salaryCalendarModel) {
        this.salaryCalendarModel = salaryCalendarModel;
    }


    /**
     * 获得结构工资
     *
     * @return StructureSalaryDTO
     */
    public StructureSalaryDTO getStructureSalaryDTO() {
        return structureSalaryDTO;
    }

    /**
     * 获得日历模型
     *
     * @return SalaryCalendarModel
     */
    public SalaryCalendarModel getSalaryCalendarModel() {
        return salaryCalendarModel;
    }


    /**
     * 获得汇总信息
     *
     * @return List<SalarySumDetailVO>
     */
    public abstract List<SalarySumDetailVO> getSummaryDetailList();

    /**
     * 获得详细信息
     *
     * @return List<SalaryDetailVO>
     */
    public abstract List<SalaryDetailVO> getDetailDataList();


    /**
     * 获得获取银行卡或者钱包公共配置
     *
     * @param mustBankCard 必须为银行卡
     * @return JSONObject
     */
    public abstract JSONObject getSalaryCardCommonUrl(Boolean mustBankCard);

    /**
     * 获得工资卡信息
     *
     * @return List<SalaryCardVO>
     */
    public abstract List<SalaryCardVO> getSalaryCardList();


}
