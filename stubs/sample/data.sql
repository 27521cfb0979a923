-- Sample data for the stand-in host's start (kd.bos.host.HostExample): user 10 / person 100 with three released
-- salary calendars of 2026: January (summary and slip detail encrypted with the current scheme), February (released
-- without pay date, payroll group and summary: the pay-date and summary tasks fill them), and December 2025 released
-- 2026-01-05 (still in the old encryption: the re-encryption task upgrades it).
INSERT INTO t_bos_user (fid, fnumber, fname, fphone) VALUES (10, 'zhangsan', '张三', '13800000000');
INSERT INTO t_hrpi_person (fid, fnumber, fname, fuserid) VALUES (100, 'P0001', '张三', 10);
INSERT INTO t_bd_currency (fid, fnumber, fname, fsign, famtprecision) VALUES (1, 'CNY', '人民币', '¥', 2);
INSERT INTO t_hsbs_datatype (fid, fnumber, fshowtype) VALUES (601, 'amount', 'amount');
INSERT INTO t_hsbs_salaryitem (fid, fnumber, fname, fispayoutitem, fdatatypeid) VALUES
    (501, 'SI001', '基本工资', FALSE, 601), (502, 'SI002', '绩效奖金', FALSE, 601),
    (503, 'SI003', '应发合计', FALSE, 601), (504, 'SI004', '实发合计', TRUE, 601);
INSERT INTO t_hsbs_paymethod (fid, fnumber, fname) VALUES (701, 'PM01', '银行代发');
INSERT INTO t_hbss_payrollacrelation (fid, fnumber, fname) VALUES (801, 'R01', '本人');
INSERT INTO t_bd_bebank (fid, fnumber, fname) VALUES (901, 'ICBC', '中国工商银行');

INSERT INTO t_hsas_payrollgrp (fid, fnumber, fname, fcurrencyid) VALUES (301, 'PG01', '总部薪资组', 1);
INSERT INTO t_hsas_calrule (fid, fnumber, ftotalsalaryid, fnetsalaryid) VALUES (401, 'CR01', 503, 504);
INSERT INTO t_hsas_calpayrolltask (fid, fnumber, fpaydate, fcalrulevid, fpayrollgroupvid, fpayrollgroupid) VALUES
    (201, 'T202601', '2026-02-05', 401, 301, 301), (202, 'T202602', '2026-03-05', 401, 301, 301);
INSERT INTO t_hsas_salaryslip (fid, fcaltaskid, fcalpersonid) VALUES (1101, 201, 1201), (1102, 202, 1202), (1103, 201, 1203);
INSERT INTO t_hsas_caltable (fid, fcalpersonid) VALUES (1302, 1202);
INSERT INTO t_hsas_caltable_hsas_caltableentry (fid, fparentid, fsalaryitemid, fcalamountvalue) VALUES
    (1401, 1302, 503, 13000.00), (1402, 1302, 504, 10500.00);
INSERT INTO t_hsbp_salaryparam (fid, fnumber, fvalue) VALUES (1, 'salaryslip_encrypt', '{"encryptlevel":"0"}');

INSERT INTO t_hspp_salarycalendar (fid, fpersonid, fsalaryfileid, fsalaryfilevid, fpayrollgrpid, fcaption, fstartdate,
    fenddate, fpayrolldate, fpaydate, freleasetime, freleasetimestamp, fsalaryslipdata) VALUES
    (1, 100, 7, 7, 301, '2026年1月工资', '2026-01-01', '2026-01-31', '2026-01-31', '2026-02-05', '2026-02-05 02:00:00',
     '1770256800000', 'AES256:zSEBOxNpq1e5rJGfC2BpA3SoaYm3MR79OFQMSY0Qqlk2hFgcIoLUHTE5xHSiuQ1My9pGilXRh+IucFbOIAiAfenMckRcBF+uEUi8ItAlrQQHl8WWQKzECcGY'),
    (2, 100, 7, 7, NULL, '2026年2月工资', '2026-02-01', '2026-02-28', '2026-02-28', NULL, '2026-03-05 02:00:00',
     '1772676000000', NULL),
    (3, 100, 7, 7, 301, '2025年12月工资', '2025-12-01', '2025-12-31', '2025-12-31', '2026-01-05', '2026-01-05 02:00:00',
     '1767578400000', '{SWC}12TMr2SDNaxd8oRNlFo3nvUNwpUica1w8bEDSQo8UPobCb/fAPkCwEEV/DW/W9aNWdxuTt2Xjmfu43UGF4USEIjkPVlGeg4LBwMzz5T4CVEBoHxYuOU4H5Hm');
INSERT INTO t_hspp_salaryslipstatus (fid, fslipid, fsalarycalendarid, fisview, fencryptlevel, fencrypttype, fencryptid,
    fsecretkeyid) VALUES (1001, 1101, 1, TRUE, '0', '1', 3962291003, 2709414928),
    (1002, 1102, 2, TRUE, '0', '1', 3962291003, 2709414928),
    (1003, 1103, 3, TRUE, '0', '1', 0, 0);
INSERT INTO t_hspp_salaryslipdetail (fid, fencrykey, fsalaryslipdata) VALUES
    (1501, '2c85250303ae2b0107555bc29c80adbb793e3702321a5a4791cc006388f62e12', 'AES256:wYHLNDcEO+LUMxlIiWjHgib9jhi6vl3anM8Esmo+inlEpsxfCUPy0m6gX7fhku1JBHyhv0MqnresTWhH3SAr8MYq6zgOQcYjxg5doCujHFPGpYDdRf7pgQvScTpWdA/asmyNvJivA1cj5O9c0rEj88iomE2cVK2Va7HHmg6AiOCAjKwEsfwZLzfRlhHU9ozWMvjm1JjZGwemBt7/Nroo8Skr7AaNp0l2GmMruMRx8+8BQPeVspkSat24JyGsiJRGsYqkpwz0uxBu0MYkIPJ3kv8abL3LWEIsM8jyxNR332IA+sm4bdTQ9nR1wbyn50QdNhWgJgnctpdkOTsgRUBtbJL+ujQYdIZMvGZY0odxBMQyqZzSa9pafkidhnbpywBx7A/6xIdsLibVpqWKmRt6a5lYSXb52hWfUj3uzRDIGTLnJE/hDXuLw19dSuvtYrk9wpFul9QebUzRg2HyoRoM5a08lOZw1l8omyhG1tlDMKKDg8ihjf6sWFtiiM3H4E0FfZ88tzYnICODPk9b9U0aRp+MTkca1ieuYY+j2eBrcxfox5UYBpZexALSW74ZHy29qmTiy7syCPYBDJb5ptNcSQwu45G/csPP63FvN0C8nH/m4mRDIgxxf3dbTMXYdt/0OF4a9qF9NDpCntSloEHfSm0='),
    (1503, '73f031de5c71ac488108d460b9b79897a15c09e06dc4f7cf284e672ef800a43777e661c638f321ee', '{SWC}OpYPsuvWziK+W5mHf8yIKBW2HMajNvSlDblrPPprKdYVrzrMbu43u+qSNgJn9QgSso8L8081ImpHTlyfL3LvCiFXN7TWZjtrQgsIvSE12lw6aBGX+gTz1Y7sWcaJIxXLlEHZ6YXRHJqsZMRsTfyqHga2uv1HWAffv0B392p13ebH5NmzuRLg2wAEQMgv9PJqQraJoqaxnwh8TqRNav36rJdjL0GNWJvP0k1YDg0T1KyF0ChJrnWOesu4EhDpg5pJzilCBoVq2YbagbPkKR74w8UL/5CLyfkcvfTOMvCgvLabRxKQa/zfbhGALbwTsgbp9KDOztkFvuG9T8qVRrB/UWTE/IV2TTS2WDfcmN5vDWpIcVh7/g3O3vmy1Pyox5aC28ap4fnMHvZnXCePBbtwoxFwc5vwCQGGfGvCjm6vQQ0ggGbMmKsu1wJTXaojbCrg9nTmlhAuvl2HdG8JuSwYXwqZ7jxLsbCs3/SQq5XqkUrqVt3TfA3tuiMBI/xujNOcDCbO0jNlhj6QU8/TEuac2MT0ZLnGOLJchdf8e/BudgvH++IJUx39HywT+HTt0S/N7+dvmRaMVZn6o3rZ8tpt1oiwVJC+D+3pg5xk6H1BKvSFcNHxZfDeYd1AAPTTT3rWqIyokSF4Q8AUw0w+j3UXEZ4=');
