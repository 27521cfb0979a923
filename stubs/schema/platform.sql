-- Stand-in tables of the platform and the other apps (bos, bd, inte, msg, hrpi, hsas, hsbs, hbss), same convention as
-- the app's own schema/hspp.sql: entity x is t_x, property p is fp, reference p is fpid commented with its entity.
CREATE TABLE IF NOT EXISTS t_bos_user (fid BIGINT PRIMARY KEY, fnumber VARCHAR(50), fname VARCHAR(100), fphone VARCHAR(50));
CREATE TABLE IF NOT EXISTS t_inte_language (fid BIGINT PRIMARY KEY, fnumber VARCHAR(20), fname VARCHAR(50));
CREATE TABLE IF NOT EXISTS t_bd_currency (fid BIGINT PRIMARY KEY, fnumber VARCHAR(20), fname VARCHAR(50), fsign VARCHAR(10), famtprecision INT);
CREATE TABLE IF NOT EXISTS t_bd_bebank (fid BIGINT PRIMARY KEY, fnumber VARCHAR(50), fname VARCHAR(100));
CREATE TABLE IF NOT EXISTS t_msg_template (fid BIGINT PRIMARY KEY, fnumber VARCHAR(50), fmsgentity VARCHAR(50),
    fmsgchannel VARCHAR(50), fmsgscene VARCHAR(50));

CREATE TABLE IF NOT EXISTS t_hrpi_person (fid BIGINT PRIMARY KEY, fnumber VARCHAR(50), fname VARCHAR(100),
    fuserid BIGINT COMMENT 'bos_user');
CREATE TABLE IF NOT EXISTS t_hrpi_empposorgrel (fid BIGINT PRIMARY KEY, fisprimary BOOLEAN DEFAULT FALSE);

CREATE TABLE IF NOT EXISTS t_hsas_salaryfile (fid BIGINT PRIMARY KEY, fnumber VARCHAR(50),
    fempposinfoid BIGINT COMMENT 'hrpi_empposorgrel');
CREATE TABLE IF NOT EXISTS t_hsas_payrollgrp (fid BIGINT PRIMARY KEY, fnumber VARCHAR(50), fname VARCHAR(100),
    fcurrencyid BIGINT COMMENT 'bd_currency');
CREATE TABLE IF NOT EXISTS t_hsas_calrule (fid BIGINT PRIMARY KEY, fnumber VARCHAR(50),
    ftotalsalaryid BIGINT COMMENT 'hsbs_salaryitem', fnetsalaryid BIGINT COMMENT 'hsbs_salaryitem');
CREATE TABLE IF NOT EXISTS t_hsas_calpayrolltask (fid BIGINT PRIMARY KEY, fnumber VARCHAR(50), fpaydate TIMESTAMP,
    fcalrulevid BIGINT COMMENT 'hsas_calrule', fpayrollgroupvid BIGINT COMMENT 'hsas_payrollgrp',
    fpayrollgroupid BIGINT COMMENT 'hsas_payrollgrp');
CREATE TABLE IF NOT EXISTS t_hsas_salaryslip (fid BIGINT PRIMARY KEY, fcaltaskid BIGINT COMMENT 'hsas_calpayrolltask',
    fcalpersonid BIGINT);
CREATE TABLE IF NOT EXISTS t_hsas_caltable (fid BIGINT PRIMARY KEY, fcalpersonid BIGINT);
CREATE TABLE IF NOT EXISTS t_hsas_caltable_hsas_caltableentry (fid BIGINT PRIMARY KEY,
    fparentid BIGINT COMMENT 'hsas_caltable', fsalaryitemid BIGINT COMMENT 'hsbs_salaryitem', fcalamountvalue DECIMAL(23, 10));
CREATE TABLE IF NOT EXISTS t_hsas_secretkey (fid BIGINT PRIMARY KEY, fsecretkey VARCHAR(500));

CREATE TABLE IF NOT EXISTS t_hsbs_datatype (fid BIGINT PRIMARY KEY, fnumber VARCHAR(50), fshowtype VARCHAR(20));
CREATE TABLE IF NOT EXISTS t_hsbs_salaryitem (fid BIGINT PRIMARY KEY, fnumber VARCHAR(50), fname VARCHAR(100),
    fispayoutitem BOOLEAN DEFAULT FALSE, fdatatypeid BIGINT COMMENT 'hsbs_datatype');
CREATE TABLE IF NOT EXISTS t_hsbs_paymethod (fid BIGINT PRIMARY KEY, fnumber VARCHAR(50), fname VARCHAR(100));
CREATE TABLE IF NOT EXISTS t_hsbs_salarysumview (fid BIGINT PRIMARY KEY, fnumber VARCHAR(50), fname VARCHAR(100),
    fstatus VARCHAR(1));
CREATE TABLE IF NOT EXISTS t_hsbs_salaryslipview (fid BIGINT PRIMARY KEY, fnumber VARCHAR(50), fname VARCHAR(100),
    fisneedconfirm BOOLEAN DEFAULT FALSE, fisshowpayflow BOOLEAN DEFAULT FALSE);
CREATE TABLE IF NOT EXISTS t_hsbs_salaryslipview_entryentity (fid BIGINT PRIMARY KEY,
    fparentid BIGINT COMMENT 'hsbs_salaryslipview', fgroupdisplayname VARCHAR(100),
    fisautoendsummary BOOLEAN DEFAULT FALSE, fisautoendtopshow BOOLEAN DEFAULT FALSE);
-- item: an item of the entity that fitemcategory names
CREATE TABLE IF NOT EXISTS t_hsbs_salaryslipview_entryentity_subentryentity (fid BIGINT PRIMARY KEY,
    fparentid BIGINT COMMENT 'hsbs_salaryslipview_entryentity', fitemdisplayname VARCHAR(100),
    fisemptydisplay BOOLEAN DEFAULT FALSE, fiszerodisplay BOOLEAN DEFAULT FALSE, fitemcategory VARCHAR(50),
    fitemid BIGINT COMMENT 'hsbs_item');

CREATE TABLE IF NOT EXISTS t_hbss_payrollacrelation (fid BIGINT PRIMARY KEY, fnumber VARCHAR(50), fname VARCHAR(100));
CREATE TABLE IF NOT EXISTS t_hbss_cardpurpose (fid BIGINT PRIMARY KEY, fnumber VARCHAR(50), fname VARCHAR(100));

-- the stand-in services' own stores: scheduler, messages, salary parameters, settings, grants, desensitizing rules
CREATE TABLE IF NOT EXISTS t_sch_job (fid BIGINT PRIMARY KEY, fnumber VARCHAR(100), fenable BOOLEAN DEFAULT TRUE);
CREATE TABLE IF NOT EXISTS t_sch_schedule (fid BIGINT PRIMARY KEY, fnumber VARCHAR(100), fenable BOOLEAN DEFAULT TRUE);
CREATE TABLE IF NOT EXISTS t_sch_task (fid BIGINT PRIMARY KEY, fjobid BIGINT COMMENT 'sch_job',
    fscheduleid BIGINT COMMENT 'sch_schedule');
CREATE TABLE IF NOT EXISTS t_msg_message (fid BIGINT PRIMARY KEY, fuserid BIGINT COMMENT 'bos_user',
    fsenderid BIGINT COMMENT 'bos_user', ftype VARCHAR(50), fnotifytype VARCHAR(50), ftplscene VARCHAR(50),
    fentitynumber VARCHAR(100), fbizdataid BIGINT, ftitle VARCHAR(200), fcontent VARCHAR(2000), fsendtime TIMESTAMP);
CREATE TABLE IF NOT EXISTS t_hsbp_salaryparam (fid BIGINT PRIMARY KEY, fnumber VARCHAR(100), fvalue CLOB);
CREATE TABLE IF NOT EXISTS t_hsas_bankcardsetting (fid BIGINT PRIMARY KEY, fupdatepaysetting BOOLEAN DEFAULT FALSE);
CREATE TABLE IF NOT EXISTS t_perm_userperm (fid BIGINT PRIMARY KEY, fuserid BIGINT COMMENT 'bos_user',
    fappid VARCHAR(50), fentityid VARCHAR(100), fpermitemid VARCHAR(100));
CREATE TABLE IF NOT EXISTS t_bos_desensitizerule (fid BIGINT PRIMARY KEY, fentity VARCHAR(100), ffield VARCHAR(100),
    fscene VARCHAR(50), fkeepstart INT DEFAULT 0, fkeepend INT DEFAULT 0);
