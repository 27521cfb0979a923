// Stand-in for the sibling salary module's kd.swc.hsbp.common.dto.salary.item.FetchItemInfoDTO: the value of a fetched item of a slip.
package kd.swc.hsbp.common.dto.salary.item;

public class FetchItemInfoDTO extends BaseItemInfoDTO {
}
