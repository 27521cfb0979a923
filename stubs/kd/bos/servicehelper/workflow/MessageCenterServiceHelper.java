// Stand-in for the platform's message centre (kd.bos.servicehelper.workflow.MessageCenterServiceHelper): each message
// sent is stored (msg_message), one row per receiver, where the host can read it back.
package kd.bos.servicehelper.workflow;

import java.util.Date;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.workflow.engine.msg.info.MessageInfo;
import kd.swc.hsbp.business.servicehelper.SWCDataServiceHelper;

public class MessageCenterServiceHelper {

    public static void batchSendMessages(List<MessageInfo> messages) {
        SWCDataServiceHelper helper = new SWCDataServiceHelper("msg_message");
        for (MessageInfo info : messages) {
            for (Long userId : info.getUserIds()) {
                DynamicObject message = helper.generateEmptyDynamicObject();
                message.set("user", userId);
                message.set("sender", info.getSenderId());
                message.set("type", info.getType());
                message.set("notifytype", info.getNotifyType());
                message.set("tplscene", info.getTplScene());
                message.set("entitynumber", info.getEntityNumber());
                message.set("bizdataid", info.getBizDataId());
                message.set("title", info.getTitle());
                message.set("content", info.getContent());
                message.set("sendtime", new Date());
                helper.saveOne(message);
            }
        }
    }
}
