-- 工资条自助(hspp)实体的表：实体 x 为表 t_x，属性 p 为列 fp；引用属性 p 为列 fpid，列注释为所引用的实体；
-- 表 t_x_c 存放实体 x 的分录或多选基础资料 c 的行，其 fparentid 引用 x。
CREATE TABLE IF NOT EXISTS t_hspp_salarycalendar (
    fid BIGINT PRIMARY KEY,
    fpersonid BIGINT COMMENT 'hrpi_person',
    fsalaryfileid BIGINT COMMENT 'hsas_salaryfile',
    fsalaryfilevid BIGINT COMMENT 'hsas_salaryfile',
    fsalaryviewvid BIGINT COMMENT 'hsbs_salaryslipview',
    fpayrollgrpid BIGINT COMMENT 'hsas_payrollgrp',
    fcaption VARCHAR(200),
    fremark VARCHAR(500),
    fstartdate TIMESTAMP,
    fenddate TIMESTAMP,
    fpayrolldate TIMESTAMP,
    fpaydate TIMESTAMP,
    freleasetime TIMESTAMP,
    freleasetimestamp VARCHAR(50),
    fsalaryslipdata CLOB
);

-- 薪资汇总视图（多选基础资料）
CREATE TABLE IF NOT EXISTS t_hspp_salarycalendar_salcalendarmulsum (
    fid BIGINT PRIMARY KEY,
    fparentid BIGINT COMMENT 'hspp_salarycalendar',
    ffbasedataidid BIGINT COMMENT 'hsbs_salarysumview'
);

CREATE TABLE IF NOT EXISTS t_hspp_salaryslipstatus (
    fid BIGINT PRIMARY KEY,
    fslipid BIGINT COMMENT 'hsas_salaryslip',
    fsalarycalendarid BIGINT COMMENT 'hspp_salarycalendar',
    fisconfirm BOOLEAN DEFAULT FALSE,
    fisview BOOLEAN DEFAULT FALSE,
    fencryptlevel VARCHAR(10),
    fencrypttype VARCHAR(10),
    fiscompress BOOLEAN DEFAULT FALSE,
    fencryptid BIGINT DEFAULT 0,
    fsecretkeyid BIGINT DEFAULT 0
);

CREATE TABLE IF NOT EXISTS t_hspp_salaryslipdetail (
    fid BIGINT PRIMARY KEY,
    fencrykey VARCHAR(200),
    fsalaryslipdata CLOB
);

CREATE TABLE IF NOT EXISTS t_hspp_salaryslippwd (
    fid BIGINT PRIMARY KEY,
    fpersonid BIGINT COMMENT 'hrpi_person',
    fpassword VARCHAR(200),
    fmodifierid BIGINT COMMENT 'bos_user',
    fmodifytime TIMESTAMP,
    fcreatetime TIMESTAMP
);

CREATE TABLE IF NOT EXISTS t_hspp_smsmessage (
    fid BIGINT PRIMARY KEY,
    fpersonid BIGINT COMMENT 'hrpi_person',
    fphone VARCHAR(50),
    fbusinesstype VARCHAR(50),
    fmessage VARCHAR(1000),
    fissend VARCHAR(1),
    fstatus VARCHAR(1),
    fcreatetime TIMESTAMP,
    fcode VARCHAR(10),
    feffectivetime INT
);

CREATE TABLE IF NOT EXISTS t_hspp_secretrecord (
    fid BIGINT PRIMARY KEY,
    fuserid BIGINT COMMENT 'bos_user',
    fshowtips INT,
    fencrypttype INT,
    fmodifytime TIMESTAMP,
    fcreatetime TIMESTAMP
);
