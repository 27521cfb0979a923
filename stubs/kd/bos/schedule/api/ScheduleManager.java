// Stand-in for the platform's schedule manager (kd.bos.schedule.api.ScheduleManager): disables jobs and schedules.
package kd.bos.schedule.api;

public interface ScheduleManager {

    void disableJob(String jobId);

    void disableSchedule(String scheduleId);
}
