// Stand-in for the sibling salary module's kd.swc.hsbp.common.dto.salary.item.SupportItemInfoDTO: the value of a support item of a slip.
package kd.swc.hsbp.common.dto.salary.item;

public class SupportItemInfoDTO extends BaseItemInfoDTO {
}
