// The stand-in host's start (plays the platform's part, no more): opens the stand-in database, runs a data SQL file,
// sets the current user, then runs the OpenAPI query or one of the three scheduled tasks and prints the outcome.
// Usage: HostExample <data.sql> <userId> openapi <queryDate> <startDate> <endDate>
//        HostExample <data.sql> <userId> <SalaryCalendarUpdatePayDateTask|SalaryCalendarUpdateTask|SalarySlipEncryptUpdateTask>
package kd.bos.host;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;

import kd.bos.context.RequestContext;
import kd.bos.db.DB;
import kd.bos.schedule.executor.AbstractTask;
import kd.swc.hspp.business.salaryslip.service.SalarySlipOpenApiService;

public class HostExample {

    private static final Map<String, String> TASK_ROWS = new HashMap<>(4);

    static {
        TASK_ROWS.put("SalaryCalendarUpdatePayDateTask", "SELECT fid, fpaydate FROM t_hspp_salarycalendar ORDER BY fid");
        TASK_ROWS.put("SalaryCalendarUpdateTask",
                "SELECT fid, fpayrollgrpid, LEFT(fsalaryslipdata, 24) AS fsalaryslipdata FROM t_hspp_salarycalendar ORDER BY fid");
        TASK_ROWS.put("SalarySlipEncryptUpdateTask",
                "SELECT fid, fsalarycalendarid, fencryptid, fsecretkeyid FROM t_hspp_salaryslipstatus ORDER BY fid");
    }

    public static void main(String[] args) throws Exception {
        DB.runScript(args[0]);
        RequestContext.get().setCurrUserId(Long.parseLong(args[1]));
        if ("openapi".equals(args[2])) {
            Object result = new SalarySlipOpenApiService().querySalarySlipDetail(args[3], args[4], args[5]);
            System.out.println(JSON.toJSONString(result, SerializerFeature.PrettyFormat));
            return;
        }
        String rows = TASK_ROWS.get(args[2]);
        if (rows == null) {
            throw new IllegalArgumentException("unknown task " + args[2]);
        }
        print("before", rows);
        execute("INSERT INTO t_sch_job (fid, fnumber) VALUES (1, '" + args[2] + "')",
                "INSERT INTO t_sch_schedule (fid, fnumber) VALUES (1, '" + args[2] + "')",
                "INSERT INTO t_sch_task (fid, fjobid, fscheduleid) VALUES (1, 1, 1)");
        AbstractTask task = (AbstractTask) Class.forName("kd.swc.hspp.business.cronjob." + args[2]).newInstance();
        task.setTaskId("1");
        task.execute(RequestContext.get(), new HashMap<>(4));
        print("after", rows);
        print("job and schedule", "SELECT j.fenable AS job_enabled, s.fenable AS schedule_enabled FROM t_sch_job j, t_sch_schedule s");
    }

    private static void execute(String... statements) throws SQLException {
        try (Statement st = DB.connection().createStatement()) {
            for (String sql : statements) {
                st.execute(sql);
            }
        }
    }

    private static void print(String title, String sql) throws SQLException {
        System.out.println("-- " + title);
        try (Statement st = DB.connection().createStatement(); ResultSet rs = st.executeQuery(sql)) {
            int count = rs.getMetaData().getColumnCount();
            while (rs.next()) {
                StringBuilder line = new StringBuilder();
                for (int i = 1; i <= count; i++) {
                    line.append(i > 1 ? ", " : "").append(rs.getMetaData().getColumnLabel(i).toLowerCase()).append('=')
                            .append(rs.getString(i));
                }
                System.out.println(line);
            }
        }
    }
}
