// Stand-in for the sibling salary module's kd.swc.hsbp.common.dto.salary.StructureSalaryDTO: the structured salary of one slip (items and pay flows), stored as JSON.
package kd.swc.hsbp.common.dto.salary;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import kd.swc.hsbp.common.dto.salary.item.BizItemInfoDTO;
import kd.swc.hsbp.common.dto.salary.item.FetchItemInfoDTO;
import kd.swc.hsbp.common.dto.salary.item.SupportItemInfoDTO;

public class StructureSalaryDTO implements Serializable {

    private static final long serialVersionUID = -1875045723763735122L;

    private List<SalaryItemInfoDTO> salaryItemInfoDTOList = new ArrayList<>(10);

    private List<IssueFlowInfoDTO> issueFlowInfoDTOList = new ArrayList<>(10);

    private List<BizItemInfoDTO> bizItemInfoDTOList = new ArrayList<>(10);

    private List<FetchItemInfoDTO> fetchItemInfoDTOList = new ArrayList<>(10);

    private List<SupportItemInfoDTO> supportItemInfoDTOList = new ArrayList<>(10);

    public List<SalaryItemInfoDTO> getSalaryItemInfoDTOList() {
        return salaryItemInfoDTOList;
    }

    public void setSalaryItemInfoDTOList(List<SalaryItemInfoDTO> salaryItemInfoDTOList) {
        this.salaryItemInfoDTOList = salaryItemInfoDTOList;
    }

    public List<IssueFlowInfoDTO> getIssueFlowInfoDTOList() {
        return issueFlowInfoDTOList;
    }

    public void setIssueFlowInfoDTOList(List<IssueFlowInfoDTO> issueFlowInfoDTOList) {
        this.issueFlowInfoDTOList = issueFlowInfoDTOList;
    }

    public List<BizItemInfoDTO> getBizItemInfoDTOList() {
        return bizItemInfoDTOList;
    }

    public void setBizItemInfoDTOList(List<BizItemInfoDTO> bizItemInfoDTOList) {
        this.bizItemInfoDTOList = bizItemInfoDTOList;
    }

    public List<FetchItemInfoDTO> getFetchItemInfoDTOList() {
        return fetchItemInfoDTOList;
    }

    public void setFetchItemInfoDTOList(List<FetchItemInfoDTO> fetchItemInfoDTOList) {
        this.fetchItemInfoDTOList = fetchItemInfoDTOList;
    }

    public List<SupportItemInfoDTO> getSupportItemInfoDTOList() {
        return supportItemInfoDTOList;
    }

    public void setSupportItemInfoDTOList(List<SupportItemInfoDTO> supportItemInfoDTOList) {
        this.supportItemInfoDTOList = supportItemInfoDTOList;
    }
}
