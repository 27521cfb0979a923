// Stand-in for the sibling salary module's constants (kd.swc.hsbp.common.constants.SWCConstants): the hspp route.
package kd.swc.hsbp.common.constants;

import kd.bos.db.DBRoute;

public class SWCConstants {

    public static final DBRoute HSPP_ROUETE = new DBRoute("swc");
}
