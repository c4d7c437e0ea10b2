/*
 * Plain mutable holder for everything known about one table: its name forms, the full Dao name,
 * the column list and three type flags. Every setter stores its argument as given and every getter
 * returns it, so nothing here checks that the names agree with each other. Unset flags stay false
 * and unset references stay null.
 */
package com.sf.module;

import java.util.List;

/**
 * 一张表对应的Dto描述信息，供模板生成Dto、Dao及Mapping使用。
 */
public class DtoDomain {
	/** 表名的bean形式，如 userInfo */
	private String alias;
	/** 首字母大写的bean名，如 UserInfo */
	private String beanName;
	private String tableName;
	/** Dao接口的全名 */
	private String daoFullName;
	private List<Attribute> attributeList;
	private boolean haveDate;
	private boolean haveBigDecimal;
	private boolean haveTimestamp;

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public String getBeanName() {
		return beanName;
	}

	public void setBeanName(String beanName) {
		this.beanName = beanName;
	}

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public String getDaoFullName() {
		return daoFullName;
	}

	public void setDaoFullName(String daoFullName) {
		this.daoFullName = daoFullName;
	}

	public List<Attribute> getAttributeList() {
		return attributeList;
	}

	/**
	 * The caller's list itself is kept rather than a copy, so later adds or removals on that list
	 * are seen through getAttributeList.
	 */
	public void setAttributeList(List<Attribute> attributeList) {
		this.attributeList = attributeList;
	}

	public boolean getHaveDate() {
		return haveDate;
	}

	public void setHaveDate(boolean haveDate) {
		this.haveDate = haveDate;
	}

	public boolean getHaveBigDecimal() {
		return haveBigDecimal;
	}

	public void setHaveBigDecimal(boolean haveBigDecimal) {
		this.haveBigDecimal = haveBigDecimal;
	}

	public boolean getHaveTimestamp() {
		return haveTimestamp;
	}

	public void setHaveTimestamp(boolean haveTimestamp) {
		this.haveTimestamp = haveTimestamp;
	}
}
