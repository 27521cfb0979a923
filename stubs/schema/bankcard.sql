-- Stand-in tables of the bank card stand-ins (hrpi bank cards, hsas change bills and pay settings), same convention
-- as platform.sql: entity x is t_x, property p is fp, reference p is fpid commented with its entity, t_x_c holds
-- the rows of collection c.
CREATE TABLE IF NOT EXISTS t_hrpi_perbankcard (fid BIGINT PRIMARY KEY, fboid BIGINT, fnumber VARCHAR(50),
    fsourcevid BIGINT, fpersonid BIGINT COMMENT 'hrpi_person', femployeeid BIGINT COMMENT 'hrpi_employee',
    fbankdepositid BIGINT COMMENT 'bd_bebank', fbankcardnum VARCHAR(50), fusername VARCHAR(100),
    faccountrelationid BIGINT COMMENT 'hbss_payrollacrelation', fdescription VARCHAR(500), fmodifytime TIMESTAMP);
CREATE TABLE IF NOT EXISTS t_hrpi_perbankcard_cardpurpose (fid BIGINT PRIMARY KEY,
    fparentid BIGINT COMMENT 'hrpi_perbankcard', ffbasedataidid BIGINT COMMENT 'hbss_cardpurpose');
CREATE TABLE IF NOT EXISTS t_hrpi_perbankcard_attachment (fid BIGINT PRIMARY KEY,
    fparentid BIGINT COMMENT 'hrpi_perbankcard', fuid VARCHAR(100), fname VARCHAR(200), furl VARCHAR(500),
    fentitynum VARCHAR(100));

-- fbillstatus: D in approval, E rejected, C approved, F abandoned; fedittype: 0 new card, 1 modified card
CREATE TABLE IF NOT EXISTS t_hsas_perbceditbill (fid BIGINT PRIMARY KEY, fbillno VARCHAR(50), fcreatetime TIMESTAMP,
    fedittype VARCHAR(1), fbillstatus VARCHAR(1), fpersonid BIGINT COMMENT 'hrpi_person',
    femployeeid BIGINT COMMENT 'hrpi_employee', fperbankcardid BIGINT COMMENT 'hrpi_perbankcard',
    fperbankcardvid BIGINT, fbankdepositid BIGINT COMMENT 'bd_bebank', fbankcardnum VARCHAR(50),
    fusername VARCHAR(100), faccountrelationid BIGINT COMMENT 'hbss_payrollacrelation', fdescription VARCHAR(500));
CREATE TABLE IF NOT EXISTS t_hsas_perbceditbill_cardpurpose (fid BIGINT PRIMARY KEY,
    fparentid BIGINT COMMENT 'hsas_perbceditbill', ffbasedataidid BIGINT COMMENT 'hbss_cardpurpose');
CREATE TABLE IF NOT EXISTS t_hsas_perbceditbill_attachment (fid BIGINT PRIMARY KEY,
    fparentid BIGINT COMMENT 'hsas_perbceditbill', fuid VARCHAR(100), fname VARCHAR(200), furl VARCHAR(500),
    fentitynum VARCHAR(100));
-- the pay setting of a person points at the bank card salaries are paid to
CREATE TABLE IF NOT EXISTS t_hsas_paysetting (fid BIGINT PRIMARY KEY, fpersonid BIGINT COMMENT 'hrpi_person',
    fperbankcardid BIGINT COMMENT 'hrpi_perbankcard', fmodifytime TIMESTAMP);
