/*
 * Backfills salary calendars that have no payroll group, setting each one's payroll group and an
 * encrypted salary summary built from its slip's calculation results. execute walks a chain of
 * lookups: slip status, then slip, then task, then rule. Slip statuses pair slips with calendars,
 * and slips give the calculation person and payroll task. Tasks give currency, rule and payroll
 * group, rules give the total and net item ids, and the calculation table gives the amounts.
 * Summaries are encrypted per calculation person, then written to calendars in chunks of 1000 and
 * saved. The job and schedule are disabled only after every chunk is saved; an exception is logged
 * and leaves them enabled.
 */
package kd.swc.hspp.business.cronjob;

import com.alibaba.fastjson.JSON;
import com.google.common.collect.BiMap;
import com.google.common.collect.HashBiMap;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.exception.KDException;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.bos.schedule.api.ScheduleManager;
import kd.bos.schedule.api.TaskInfo;
import kd.bos.schedule.executor.AbstractTask;
import kd.bos.service.ServiceFactory;
import kd.bos.servicehelper.schedule.ScheduleServiceHelper;
import kd.swc.hsbp.business.encrypt.MultiEncryptNewService;
import kd.swc.hsbp.business.servicehelper.SWCDataServiceHelper;
import kd.swc.hsbp.common.dto.salary.SummaryInfoDTO;
import kd.swc.hsbp.common.enums.EncryptLevelEnum;
import kd.swc.hsbp.common.enums.EncryptTypeEnum;
import kd.swc.hsbp.common.util.SWCListUtils;

/**
 * 为未关联薪资核算组的工资日历补全加密的薪资汇总数据与薪资核算组
 */
public class SalaryCalendarUpdateTask extends AbstractTask {
	private static Log logger = LogFactory.getLog(SalaryCalendarUpdateTask.class);

	@Override
	public void execute(RequestContext requestContext, Map<String, Object> params) throws KDException {
		try {
			SWCDataServiceHelper helper = new SWCDataServiceHelper("hspp_salaryslipstatus");
			String selectProperties = "id,salarycalendar.id,slip.id,salarycalendar.salaryslipdata";
			// A null or 0 payroll group marks a calendar still to be filled.
			QFilter filter = new QFilter("salarycalendar.payrollgrp", "is null", null);
			filter.or(new QFilter("salarycalendar.payrollgrp", "=", 0L));
			DynamicObjectCollection statusCol = helper.queryOriginalCollection(selectProperties, new QFilter[]{filter});
			if (statusCol == null || statusCol.size() == 0) {
				return;
			}
			/*
			 * slipId与calendarId: 一对一
			 * slipId与calTaskId: 多对一
			 */
			HashBiMap<Long, Long> slipCalendarMap = HashBiMap.create();
			for (DynamicObject statusDy : statusCol) {
				// HashBiMap needs one-to-one pairs: put throws IllegalArgumentException if the
				// calendar id is already bound to another slip, which ends the run in the catch
				// below.
				slipCalendarMap.put(statusDy.getLong("slip.id"), statusDy.getLong("salarycalendar.id"));
			}
			helper = new SWCDataServiceHelper("hsas_salaryslip");
			QFilter pFilter = new QFilter("id", "in", slipCalendarMap.keySet());
			DynamicObjectCollection slipCol = helper.queryOriginalCollection("id,calpersonid,caltask.id", new QFilter[]{pFilter});
			Map<Long, DynamicObject> slipIdMap = new HashMap<>(16);
			Map<Long, List<Long>> calTaskIdMap = new HashMap<>(16);
			for (DynamicObject slip : slipCol) {
				Long slipId = slip.getLong("id");
				Long taskId = slip.getLong("caltask.id");
				// Groups calculation person ids by task, so each task's rule and currency are
				// looked up once for all its people.
				List<Long> calPersonList = calTaskIdMap.getOrDefault(taskId, new ArrayList<>());
				calPersonList.add(slip.getLong("calpersonid"));
				calTaskIdMap.put(taskId, calPersonList);
				slipIdMap.put(slipId, slip);
			}
			helper = new SWCDataServiceHelper("hsas_calpayrolltask");
			filter = new QFilter("id", "in", calTaskIdMap.keySet());
			DynamicObjectCollection taskCol = helper.queryOriginalCollection("id,calrulev.id,payrollgroupv.currency.id,payrollgroup.id", new QFilter[]{filter});
			// The currency feeds the summary, the rule decides which items count as total and net,
			// and the payroll group is written to the calendar.
			Map<Long, Long> taskCurMap = taskCol.stream().collect(Collectors.toMap(task -> task.getLong("id"), task -> task.getLong("payrollgroupv.currency.id")));
			Map<Long, Long> calRuleIdMap = taskCol.stream().collect(Collectors.toMap(task -> task.getLong("id"), task -> task.getLong("calrulev.id")));
			Map<Long, Long> payRollIdMap = taskCol.stream().collect(Collectors.toMap(task -> task.getLong("id"), task -> task.getLong("payrollgroup.id")));
			helper = new SWCDataServiceHelper("hsas_calrule");
			QFilter ruleFilter = new QFilter("id", "in", calRuleIdMap.values());
			DynamicObjectCollection calRuleCol = helper.queryOriginalCollection("id,totalsalary.id,netsalary.id", new QFilter[]{ruleFilter});
			Map<Long, DynamicObject> calRuleMap = calRuleCol.stream().collect(Collectors.toMap(calRule -> calRule.getLong("id"), calRule -> calRule));
			Map<Long, String> calPersonIdEncryptMap = new HashMap<>(16);
			MultiEncryptNewService service = new MultiEncryptNewService(EncryptTypeEnum.ENCRYPT_TYPE_INTERNATIONAL, EncryptLevelEnum.ENCRYPT_LEVEL_ORDINARY);
			calTaskIdMap.forEach((taskId, calPersonList) -> {
				// 加密薪资汇总数据
				Long calRuleId = calRuleIdMap.get(taskId);
				DynamicObject calRule = calRuleMap.get(calRuleId);
				// A task whose rule is not found gets no summary, but its calendars still receive
				// the payroll group below.
				if (calRule != null) {
					List<Long> itemIds = new ArrayList<>(2);
					// 工资条总工资项
					Long totalId = calRule.getLong("totalsalary.id");
					itemIds.add(totalId);
					// 工资条实发工资项
					Long netId = calRule.getLong("netsalary.id");
					itemIds.add(netId);
					// Chunks of 5000 bound each calculation-table query; for example 12,000 people
					// give three queries of 5000, 5000 and 2000.
					List<List<Long>> splitCalPersonIds = SWCListUtils.split(calPersonList, 5000);
					splitCalPersonIds.forEach(split -> {
						DynamicObject[] resultCol = batchQueryCalResult(split, itemIds);
						for (DynamicObject result : resultCol) {
							Long calPersonId = result.getLong("calpersonid");
							SummaryInfoDTO summaryInfoDTO = new SummaryInfoDTO();
							DynamicObjectCollection entrys = result.getDynamicObjectCollection("hsas_caltableentry");
							// Only entries whose item equals the rule's total or net id are
							// copied; a missing one leaves that summary field unset.
							entrys.forEach(entryRow -> {
								Long itemId = entryRow.getLong("salaryitem.id");
								BigDecimal value = entryRow.getBigDecimal("calamountvalue");
								if (totalId.equals(itemId)) {
									summaryInfoDTO.setTotalSalary(value);
								}
								if (netId.equals(itemId)) {
									summaryInfoDTO.setNetSalary(value);
								}
							});
							summaryInfoDTO.setCalCurrencyId(taskCurMap.get(taskId));
							// Keyed by calculation person, so if a person has several result rows,
							// the last one read wins.
							calPersonIdEncryptMap.put(calPersonId, service.encode(JSON.toJSONString(summaryInfoDTO)));
						}
					});
				}
			});
			// Inverted so each calendar read back can find its slip, and from it the person and
			// task.
			BiMap<Long, Long> calendarSlipMap = slipCalendarMap.inverse();
			List<Long> calendarIdList = new ArrayList<>(calendarSlipMap.keySet());
			List<List<Long>> splits = SWCListUtils.split(calendarIdList, 1000);
			helper = new SWCDataServiceHelper("hspp_salarycalendar");
			for (List<Long> calendarIds : splits) {
				QFilter calendarFilter = new QFilter("id", "in", calendarIds);
				DynamicObject[] collection = helper.query("id,salaryslipdata,payrollgrp.id", new QFilter[]{calendarFilter});
				for (DynamicObject data : collection) {
					Long calendarId = data.getLong("id");
					Long slipId = calendarSlipMap.get(calendarId);
					DynamicObject slipDy = slipIdMap.get(slipId);
					// A calendar whose slip was not returned by the slip query is saved unchanged.
					if (slipDy != null) {
						Long calPersonId = slipDy.getLong("calpersonid");
						Long taskId = slipDy.getLong("caltask.id");
						String salaryData = calPersonIdEncryptMap.get(calPersonId);
						// Without an encrypted summary the existing salaryslipdata is kept, while
						// the payroll group is set either way.
						if (salaryData != null) {
							data.set("salaryslipdata", salaryData);
						}
						data.set("payrollgrp", payRollIdMap.get(taskId));
					}
				}
				helper.save(collection);
			}
			ScheduleManager serviceManager = ServiceFactory.getService(ScheduleManager.class);
			// Reached only when every chunk saved without an exception, so a failed run stays
			// scheduled.
			TaskInfo taskInfo = ScheduleServiceHelper.queryTask(this.taskId);
			serviceManager.disableJob(taskInfo.getJobId());
			serviceManager.disableSchedule(taskInfo.getScheduleId());
		} catch (Exception e) {
			logger.error("update salaryCalendar failed", e);
		}
	}

	/**
	 * Reads calculation-table rows for one chunk of calculation persons, filtered to those with
	 * entries for the given item ids. The caller matches entry item ids itself, so entries for
	 * other items are ignored there.
	 */
	private DynamicObject[] batchQueryCalResult(List<Long> calPersonList, List<Long> itemList) {
		SWCDataServiceHelper helper = new SWCDataServiceHelper("hsas_caltable");
		QFilter filter = new QFilter("calpersonid", "in", calPersonList);
		filter.and(new QFilter("hsas_caltableentry.salaryitem", "in", itemList));
		return helper.query("calpersonid,hsas_caltableentry.calamountvalue,salaryitem.id", new QFilter[]{filter});
	}
}
