/*
 * Fills in the pay date of salary calendars whose fpaydate is null, as a one-off scheduled job.
 * execute calls updateSalaryCalendarPayDate repeatedly. Each call reads up to 5000 rows from a
 * streamed DataSet held in the rows field and maps each calendar's slip to its payroll task and
 * that task's pay date. It then writes the dates back with one batch update. The loop ends on the
 * first call that finds the stream empty. The finally block closes the DataSet and disables the
 * job, whether the run succeeded or threw.
 */
package kd.swc.hspp.business.cronjob;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.db.DB;
import kd.bos.exception.KDException;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.bos.schedule.api.ScheduleManager;
import kd.bos.schedule.api.TaskInfo;
import kd.bos.schedule.executor.AbstractTask;
import kd.bos.service.ServiceFactory;
import kd.bos.servicehelper.schedule.ScheduleServiceHelper;
import kd.swc.hsbp.business.servicehelper.SWCDataServiceHelper;
import kd.swc.hsbp.common.constants.SWCConstants;
import kd.swc.hsbp.common.util.SWCDateTimeUtils;

/**
 * @Description 工资日历定时任务更新实发日
 */
public class SalaryCalendarUpdatePayDateTask extends AbstractTask {

    private static Log LOGGER = LogFactory.getLog(SalaryCalendarUpdatePayDateTask.class);

    /**
     * Rows read per call; a call that reaches this count also counts as one batch toward the
     * 1000-batch reset.
     */
    private static final int BATCH_SIZE = 5000;

    private static final String TABLE_NAME = "t_hspp_salarycalendar";

    /**
     * The left join keeps calendars that have no slip status row, and for those fslipid is null. A
     * calendar with several status rows appears once per row.
     */
    private static final String SQL = "select sc.fid,sss.fslipid  from t_hspp_salarycalendar sc "
            + "left join t_hspp_salaryslipstatus sss on sc.fid=sss.fsalarycalendarid where sc.fpaydate is null";

    private DataSet rows = null;
    /**
     * Count of full 5000-row batches read from the current DataSet; reset to 0 whenever the
     * DataSet is reopened.
     */
    private int queryBatch = 0;

    @Override
    public void execute(RequestContext requestContext, Map<String, Object> map) throws KDException {
        long startTime = System.currentTimeMillis();
        try {
            // 只要本批次查询到数据就继续处理下一批
            boolean sign = true;
            // Example: 12,000 matching rows give calls that read 5000, 5000 and 2000 rows, then a
            // fourth call finds the stream empty and returns false.
            while (sign) {
                sign = updateSalaryCalendarPayDate();
            }
        } catch (Exception e) {
            LOGGER.error("SalaryCalendarUpdatePayDateTask execute error:", e);
        } finally {
            if (rows != null) {
                rows.close();
                rows = null;
            }
            // Runs after an exception too, so a failed run still leaves the job and schedule
            // disabled.
            disableTask();
        }
        long totalUseTime = System.currentTimeMillis() - startTime;
        LOGGER.info("SalaryCalendarUpdatePayDateTask total use time:{}", totalUseTime);
    }

    /**
     * 1.分批查询数据
     * 2.查询并保存日历的实发日
     * 3.返回是否查询到数据
     *
     * @return
     */
    private boolean updateSalaryCalendarPayDate() {
        LOGGER.info("start to deal SalaryCalendar ：{}", TABLE_NAME);

        // 利用datset流的方式查询
        if (rows == null) {
            rows = DB.queryDataSet("querySalaryCalendarSQl", SWCConstants.HSPP_ROUETE, SQL);
        }

        //重置dataset防止超时
        if (queryBatch >= 1000) {
            // Reopening re-runs the query. Calendars already written now have a non-null pay date
            // and drop out, so the new stream starts at the unprocessed ones.
            rows.close();
            rows = DB.queryDataSet("querySalaryCalendarSQl", SWCConstants.HSPP_ROUETE, SQL);
            queryBatch = 0;
            LOGGER.info("完成1000批次查询后,dataset进行重置,防止超时!");
        }

        if (!rows.hasNext()) {
            return false;
        }

        Map<Long, Long> calendarSlipMap = new HashMap<>(16);
        List<Long> slipids = new ArrayList<>(10);
        int count = 0;
        while (rows.hasNext()) {
            Row row = rows.next();
            Long fslipid = row.getLong("fslipid");
            // Keyed by calendar id, so for a calendar with several status rows only the slip id of
            // the last row read is kept.
            calendarSlipMap.put(row.getLong("fid"), fslipid);
            // Null and 0 slip ids stay out of the slip query; their calendars find no task below
            // and get the maximum date.
            if (fslipid != null && fslipid != 0L) {
                slipids.add(fslipid);
            }
            count++;
            // Stops at BATCH_SIZE without consuming more of the stream; a shorter read means the
            // stream is exhausted and is not counted as a batch.
            if ((count) >= BATCH_SIZE) {
                queryBatch++;
                break;
            }
        }
        SWCDataServiceHelper helper = new SWCDataServiceHelper("hsas_salaryslip");
        QFilter pFilter = new QFilter("id", "in", slipids);
        DynamicObjectCollection slipCol = helper.queryOriginalCollection("id,caltask.id", new QFilter[]{pFilter});
        Map<Long, Long> slipIdMapTaskId = new HashMap<>(slipCol.size());
        for (DynamicObject dynamicObject : slipCol) {
            slipIdMapTaskId.put(dynamicObject.getLong("id"), dynamicObject.getLong("caltask.id"));
        }

        helper = new SWCDataServiceHelper("hsas_calpayrolltask");
        QFilter calPayRollTaskFilter = new QFilter("id", "in", slipIdMapTaskId.values());
        DynamicObjectCollection calPayRollTasks = helper.queryOriginalCollection("id,paydate", new QFilter[]{calPayRollTaskFilter});
        Map<Long, Date> calPayRollTaskMapPayDate = new HashMap<>(calPayRollTasks.size());
        for (DynamicObject calPayRollTask : calPayRollTasks) {
            calPayRollTaskMapPayDate.put(calPayRollTask.getLong("id"), calPayRollTask.getDate("paydate"));
        }

        String updateSql = "update t_hspp_salarycalendar set fpaydate = ? where fid = ?";
        List<Object[]> updateList = new ArrayList<>(10);

        // Every calendar read in this batch gets a non-null value. That is the task's pay date
        // when slip, task and pay date all resolve, otherwise the date from
        // SWCDateTimeUtils.getMaxBsled.
        for (Map.Entry<Long, Long> entry : calendarSlipMap.entrySet()) {
            Long slipId = entry.getValue();
            Long taskId = slipIdMapTaskId.get(slipId);
            if (taskId == null || taskId == 0L) {
                Object[] obj = {new Timestamp(SWCDateTimeUtils.getMaxBsled().getTime()), entry.getKey()};
                updateList.add(obj);
                continue;
            }
            Date payDate = calPayRollTaskMapPayDate.get(taskId);
            if (payDate != null) {
                Object[] obj = {payDate, entry.getKey()};
                updateList.add(obj);
            } else {
                Object[] obj = {new Timestamp(SWCDateTimeUtils.getMaxBsled().getTime()), entry.getKey()};
                updateList.add(obj);
            }
        }
        DB.executeBatch(SWCConstants.HSPP_ROUETE, updateSql, updateList);
        return true;
    }

    private void disableTask() {
        // 关闭定时任务
        ScheduleManager service = ServiceFactory.getService(ScheduleManager.class);
        // Looks up the scheduler entry for this task's own id and disables both its job and its
        // schedule.
        TaskInfo taskInfo = ScheduleServiceHelper.queryTask(this.taskId);
        service.disableJob(taskInfo.getJobId());
        service.disableSchedule(taskInfo.getScheduleId());
    }
}
