// Stand-in for the sibling salary module's kd.swc.hsbp.common.dto.salary.item.BizItemInfoDTO: the value of a business item of a slip.
package kd.swc.hsbp.common.dto.salary.item;

public class BizItemInfoDTO extends BaseItemInfoDTO {
}
