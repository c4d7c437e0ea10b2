/*
 * Builds the output directory and file name for each generated artifact of a database table: DTO,
 * DAO interface and SQL mapping XML. The directory methods take the table's path from Config and
 * append the platform file separator, so a directory result can be joined directly with the
 * matching file name. Each file name capitalizes the bean-style form of the table name and adds a
 * fixed suffix.
 */
package com.sf.utils;

import com.sf.module.Config;

public abstract class FileUtils {
	public final static String getDtoPath(final String tableName) {
		StringBuffer path = new StringBuffer();
		path.append(Config.getDtoPath(tableName)).append(
				System.getProperty("file.separator"));
		return path.toString();
	}

	public final static String getDaoInterfacePath(final String tableName) {
		StringBuffer path = new StringBuffer();
		path.append(Config.getDaoPath(tableName)).append(
				System.getProperty("file.separator"));
		return path.toString();
	}
	
	public final static String getSqlMappingPath(final String tableName) {
		StringBuffer path = new StringBuffer();
		path.append(Config.getXmlPath(tableName)).append(
				System.getProperty("file.separator"));
		return path.toString();
	}

	public final static String getDaoInterfaceFileName(final String tableName) {
		return new StringBuilder().append(
				StringUtils.capitalize(StringUtils.toBeanPatternStr(tableName))).append(DAO_JAVA).toString();
	}

	public final static String getDtoFileName(final String tableName) {
		return new StringBuilder().append(
				StringUtils.capitalize(StringUtils.toBeanPatternStr(tableName))).append(DTO_JAVA).toString();
	}
	
	/**
	 * The mapper name puts Dao before its suffix, so a bean name of userInfo gives
	 * UserInfoDao_Mapper.xml, while getDtoFileName gives UserInfoDto.java.
	 */
	public final static String getSqlMappingFileName(final String tableName) {
		return new StringBuilder().append(
				StringUtils.capitalize(StringUtils.toBeanPatternStr(tableName))).append("Dao").append(MAPPER_XML).toString();
	}
	
	private static final String MAPPER_XML="_Mapper.xml";
	private static final String DTO_JAVA = "Dto.java";
	private static final String DAO_JAVA = "Dao.java";
}
