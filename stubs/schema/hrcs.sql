-- Stand-in tables of the HR common app's privacy service (hrcs): statements per page and language, and who signed them.
CREATE TABLE IF NOT EXISTS t_hrcs_privacystatement (fid BIGINT PRIMARY KEY, fpage VARCHAR(100),
    flocaleid BIGINT COMMENT 'inte_language', fname VARCHAR(200), fcontent CLOB);
CREATE TABLE IF NOT EXISTS t_hrcs_privacysign (fid BIGINT PRIMARY KEY,
    fstatementid BIGINT COMMENT 'hrcs_privacystatement', fuserid BIGINT COMMENT 'bos_user', ftime TIMESTAMP);
