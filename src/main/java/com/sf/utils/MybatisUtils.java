/*
 * Translates java.sql.Types codes into MyBatis jdbcType names and Java simple type names, using
 * two lookup tables filled once when the class loads.
 */
package com.sf.utils;

import java.sql.Types;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public abstract class MybatisUtils {
	/**
	 * Returns null for any code not registered below, such as Types.CHAR.
	 */
	public static String getJdbcType(int i) {
		return jdbcType.get(i);
	}

	public static String getJavaType(int i) {
		return javaType.get(i);
	}
	
	private static final Map<Integer, String> jdbcType = new HashMap<>();
	private static final Map<Integer, String> javaType = new HashMap<>();
	static {
		jdbcType.put(Types.VARCHAR, "VARCHAR");
		jdbcType.put(Types.TIMESTAMP, "TIMESTAMP");
		jdbcType.put(Types.NUMERIC, "NUMERIC");
		// DATE is written as TIMESTAMP, and INTEGER and DECIMAL both become NUMERIC, so the
		// jdbcType alone cannot tell these codes apart.
		jdbcType.put(Types.DATE, "TIMESTAMP");
		jdbcType.put(Types.CLOB, "CLOB");
		jdbcType.put(Types.BLOB, "BLOB");
		jdbcType.put(Types.INTEGER, "NUMERIC");
		jdbcType.put(Types.DECIMAL, "NUMERIC");

		javaType.put(Types.VARCHAR, String.class.getSimpleName());
		javaType.put(Types.TIMESTAMP, Date.class.getSimpleName());
		javaType.put(Types.NUMERIC, Long.class.getSimpleName());
		javaType.put(Types.DATE, Date.class.getSimpleName());
		// The simple name of byte[].class is the text byte[], so CLOB columns get the same field
		// type as BLOB.
		javaType.put(Types.CLOB, byte[].class.getSimpleName());
		javaType.put(Types.BLOB, byte[].class.getSimpleName());
		javaType.put(Types.DECIMAL, Double.class.getSimpleName());
		javaType.put(Types.INTEGER, Long.class.getSimpleName());
	}
}
