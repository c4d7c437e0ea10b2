-- Stand-in for the user's Oracle schema. H2, in Oracle mode (MODE=Oracle), runs this script when
-- the JDBC URL of codegenerate.properties opens its in-memory database. The schema is named after
-- the configured user name, upper-cased, as Oracle names a user's schema.
CREATE SCHEMA IF NOT EXISTS DEMO;
SET SCHEMA DEMO;

CREATE TABLE IF NOT EXISTS USER_INFO (
	USER_ID NUMBER(19) PRIMARY KEY,
	USER_NAME VARCHAR2(50) NOT NULL,
	BIRTHDAY DATE,
	CREATED_AT TIMESTAMP,
	PROFILE CLOB
);
COMMENT ON COLUMN USER_INFO.USER_ID IS 'user id';
COMMENT ON COLUMN USER_INFO.USER_NAME IS 'login name';

CREATE TABLE IF NOT EXISTS ORDER_ITEM (
	ORDER_ID INTEGER,
	LINE_NO INTEGER,
	AMOUNT DECIMAL(10, 2),
	PHOTO BLOB,
	PRIMARY KEY (ORDER_ID, LINE_NO)
);
COMMENT ON COLUMN ORDER_ITEM.AMOUNT IS 'amount paid';
