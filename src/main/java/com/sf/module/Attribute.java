/*
 * Plain mutable holder for one table column's descriptive strings and its primary-key flag. Each
 * field is set and read back unchanged, and no accessor validates, defaults or derives a value.
 */
package com.sf.module;

/**
 * 表字段描述信息，供模板生成Dto属性及Mapping使用。
 */
public class Attribute {
	/** 数据库列名 */
	private String column;
	/** 属性名 */
	private String name;
	/** 首字母大写的属性名，用于get/set方法 */
	private String methodName;
	private String jdbcType;
	private String javaType;
	/** 列注释，无注释时为列名 */
	private String remark;
	/** 是否主键 */
	private boolean isPk;

	public String getColumn() {
		return column;
	}

	public void setColumn(String column) {
		this.column = column;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMethodName() {
		return methodName;
	}

	public void setMethodName(String methodName) {
		this.methodName = methodName;
	}

	public String getJdbcType() {
		return jdbcType;
	}

	public void setJdbcType(String jdbcType) {
		this.jdbcType = jdbcType;
	}

	public String getJavaType() {
		return javaType;
	}

	public void setJavaType(String javaType) {
		this.javaType = javaType;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	/**
	 * A boolean read method with a get prefix is still a JavaBeans getter, so bean introspection
	 * exposes this as a property named isPk.
	 */
	public boolean getIsPk() {
		return isPk;
	}

	public void setIsPk(boolean isPk) {
		this.isPk = isPk;
	}
}
