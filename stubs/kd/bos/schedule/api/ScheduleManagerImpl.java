// Stand-in implementation of the platform's schedule manager: jobs (sch_job) and schedules (sch_schedule) are stored
// with an enable flag, which disabling clears.
package kd.bos.schedule.api;

import kd.bos.dataentity.entity.DynamicObject;
import kd.swc.hsbp.business.servicehelper.SWCDataServiceHelper;

public class ScheduleManagerImpl implements ScheduleManager {

    @Override
    public void disableJob(String jobId) {
        disable("sch_job", jobId);
    }

    @Override
    public void disableSchedule(String scheduleId) {
        disable("sch_schedule", scheduleId);
    }

    private void disable(String entity, String id) {
        SWCDataServiceHelper helper = new SWCDataServiceHelper(entity);
        DynamicObject row = helper.queryOne(Long.valueOf(id));
        if (row == null) {
            throw new IllegalArgumentException(entity + " " + id + " not found");
        }
        row.set("enable", Boolean.FALSE);
        helper.updateOne(row);
    }
}
