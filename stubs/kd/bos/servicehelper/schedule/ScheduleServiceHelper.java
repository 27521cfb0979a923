// Stand-in for the platform's schedule helper (kd.bos.servicehelper.schedule.ScheduleServiceHelper): a stored task
// (sch_task) with its job and schedule.
package kd.bos.servicehelper.schedule;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.schedule.api.TaskInfo;
import kd.swc.hsbp.business.servicehelper.SWCDataServiceHelper;

public class ScheduleServiceHelper {

    public static TaskInfo queryTask(String taskId) {
        DynamicObject task = new SWCDataServiceHelper("sch_task").queryOne(Long.valueOf(taskId));
        if (task == null) {
            throw new IllegalArgumentException("sch_task " + taskId + " not found");
        }
        return new TaskInfo(task.getString("job.id"), task.getString("schedule.id"));
    }
}
