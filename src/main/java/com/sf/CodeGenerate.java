/*
 * Generates, for each configured table, a MyBatis mapping file, a Dto class and a Dao interface by
 * filling FreeMarker templates with column metadata read over JDBC. main loads the configuration,
 * then generate walks the table list, storing each table in the currentTable ThreadLocal before
 * generateTable runs and removing it afterwards. getDtoDomain, setAttrPk, setAttrCommentInfo and
 * generateContent all read that ThreadLocal, so they only work inside that window. generateTable
 * builds a DtoDomain with its attribute list, wraps it in a model map, and renders three templates
 * into files whose paths come from FileUtils; main closes the connection through DbUtils at the
 * end.
 */
package com.sf;

import com.sf.module.Attribute;
import com.sf.module.Config;
import com.sf.module.DtoDomain;
import com.sf.utils.DbUtils;
import com.sf.utils.FileUtils;
import com.sf.utils.MybatisUtils;
import com.sf.utils.StringUtils;

import freemarker.template.Configuration;
import freemarker.template.ObjectWrapper;
import freemarker.template.Template;
import freemarker.template.TemplateException;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 本程序使用FreeMarker生成所需的Dao、Dto及Mapping代码。
 * 
 *  注意： 使用前请配置codegenerate.properties配置文件
 */
public class CodeGenerate {
	
	/**
	 * Suffix appended to the bean name to form the Dao class name, e.g. bean name User gives
	 * UserDao.
	 */
	public static final String DAO = "Dao";
	
	/**
	 * Holds the table being processed; generate sets and clears it per table, and the helpers that
	 * need the table or package names read it, so calling them outside that loop finds null.
	 */
	public static final ThreadLocal<Config.TableConfig> currentTable = new ThreadLocal<Config.TableConfig>();

	/**
	 * 根据当前表构建Dto描述信息（含字段列表）。
	 */
	private DtoDomain generateDto() throws Exception {
		DtoDomain dtoDomain = getDtoDomain();
		// Must follow getDtoDomain, because the query below is built from the table name that
		// getDtoDomain stored.
		getAttributeList(dtoDomain);
		return dtoDomain;
	}

	private DtoDomain getDtoDomain() {
		DtoDomain dtoDomain = new DtoDomain();
		String tableName = CodeGenerate.currentTable.get().getTableName();
		// Alias is the bean-pattern form of the table name, and the bean name is that same string
		// with its first letter capitalized.
		dtoDomain.setAlias(StringUtils.toBeanPatternStr(tableName));
		dtoDomain.setBeanName(StringUtils.capitalize(StringUtils.toBeanPatternStr(tableName)));
		dtoDomain.setTableName(tableName);
		// Package, a dot, the bean name and the Dao suffix, e.g. package com.x.dao and bean User
		// give com.x.dao.UserDao.
		dtoDomain.setDaoFullName(CodeGenerate.currentTable.get().getDaoPkgName() + "." + dtoDomain.getBeanName() + DAO);
		return dtoDomain;
	}

	private void getAttributeList(DtoDomain dtoDomain) throws Exception {
		Connection con = DbUtils.getConnection();
		// The condition 1=0 returns no rows, so the query yields only the column metadata without
		// reading any data.
		String sql = "select * from " + dtoDomain.getTableName() + " where 1=0 ";
		// Only the statement and result set are closed here; the connection stays open because
		// setAttributeInfo uses it for metadata lookups on every column.
		try (PreparedStatement ps = con.prepareStatement(sql); ResultSet resultSet = ps.executeQuery()) {
			ResultSetMetaData md = resultSet.getMetaData();
			List<Attribute> attributes = new ArrayList<Attribute>();
			// JDBC column indexes start at 1, so the loop runs from 1 through getColumnCount
			// inclusive.
			for (int index = 1; index <= md.getColumnCount(); index++) {
				String column = md.getColumnName(index);
				int type = md.getColumnType(index);

				String dataType = MybatisUtils.getJavaType(type);
				// The Dto flags only ever turn true, so one Date, BigDecimal or Timestamp column
				// is enough to set the matching flag.
				setDtoJdbcType(dtoDomain, dataType);
				Attribute attribute = setBaseAttrInfo(column, type);
				setAttributeInfo(con, column, dataType, attribute);
				attributes.add(attribute);
			}
			dtoDomain.setAttributeList(attributes);
		}
	}

	private void setAttributeInfo(Connection con, String column, String dataType, Attribute attribute) throws SQLException {
		attribute.setJavaType(dataType);
		// Each column triggers its own comment and primary-key metadata queries below.
		DatabaseMetaData dbMd = con.getMetaData();
		setAttrCommentInfo(column, attribute, dbMd);
		setAttrPk(column, attribute, dbMd);
	}

	private void setAttrPk(String column, Attribute attribute, DatabaseMetaData dbMd) throws SQLException {
		// Uses the upper-cased configured username as schema and the upper-cased table name, then
		// scans every key column and marks the attribute when one equals this column exactly, with
		// case counting.
		try (ResultSet primaryKeys = dbMd.getPrimaryKeys(null, Config.getDbConfig().getUsername().toUpperCase(), currentTable.get().getTableName().toUpperCase())) {
			while (primaryKeys.next()) {
				if (column.equals(primaryKeys.getString("COLUMN_NAME"))) {
					attribute.setIsPk(true);
				}
			}
		}
	}

	private void setAttrCommentInfo(String column, Attribute attribute, DatabaseMetaData dbMd) throws SQLException {
		// Schema, table and column are search patterns here, so "_" and "%" in them are escaped to
		// match only themselves.
		try (ResultSet comments = dbMd.getColumns(null, toSearchPattern(dbMd, Config.getDbConfig().getUsername().toUpperCase()),
				toSearchPattern(dbMd, currentTable.get().getTableName().toUpperCase()), toSearchPattern(dbMd, column))) {
			// The remark falls back to the column name when REMARKS is blank.
			while (comments.next()) {
				if (column.equals(comments.getString("COLUMN_NAME"))) {
					if (StringUtils.isBlank(comments.getString("REMARKS"))) {
						attribute.setRemark(column);
					} else {
						attribute.setRemark(comments.getString("REMARKS"));
					}
				} else {
					attribute.setRemark(comments.getString("REMARKS"));
				}
			}
		}
	}

	private String toSearchPattern(DatabaseMetaData dbMd, String name) throws SQLException {
		// The escape string is driver-specific; it is doubled first so the escapes added before _
		// and % are not doubled again, e.g. with a backslash escape USER_INFO becomes USER\_INFO.
		String escape = dbMd.getSearchStringEscape();
		return name.replace(escape, escape + escape).replace("_", escape + "_").replace("%", escape + "%");
	}

	private void setDtoJdbcType(DtoDomain dto, String dataType) {
		// Comparisons ignore case; any other Java type leaves all three flags unchanged.
		if ("Date".equalsIgnoreCase(dataType)) {
			dto.setHaveDate(true);
		} else if ("BigDecimal".equalsIgnoreCase(dataType)) {
			dto.setHaveBigDecimal(true);
		} else if ("Timestamp".equalsIgnoreCase(dataType)) {
			dto.setHaveTimestamp(true);
		}
	}

	private Attribute setBaseAttrInfo(String column, int type) {
		Attribute attribute = new Attribute();
		attribute.setColumn(column);
		attribute.setName(StringUtils.toBeanPatternStr(column));
		attribute.setMethodName(StringUtils.capitalize(StringUtils.toBeanPatternStr(column)));
		// The JDBC type name for the mapping is derived by MybatisUtils from the java.sql.Types
		// code.
		attribute.setJdbcType(MybatisUtils.getJdbcType(type));
		return attribute;
	}

	/**
	 * 为配置中的每张表生成Dao、Dto及Mapping代码。
	 * 
	 * @throws Exception
	 */
	public void generate() throws Exception {
		List<Config.TableConfig> tables = Config.getTables();
		for (final Config.TableConfig table : tables) {
			// Set before generateTable because its helpers read the table from the ThreadLocal
			// instead of taking it as a parameter.
			CodeGenerate.currentTable.set(table);
			try {
				generateTable(table);
			} finally {
				// Removed in finally so a failing table leaves no stale value; an exception from
				// generateTable still ends the loop for the remaining tables.
				CodeGenerate.currentTable.remove();
			}
		}
	}

	private void generateTable(final Config.TableConfig table) throws Exception, IOException {
		// Dto metadata is read before the try, so database errors propagate out of generate, while
		// template and file errors below are only printed and the next table continues.
		DtoDomain domain = generateDto();
		Configuration cfg = getTemplateConfig();
		Map root = generateContent(domain);
		try {
			// If one output fails, the outputs after it in this block are skipped for this table.
			initSqlMapping(cfg, root, table.getTableName());
			initDto(cfg, root, table.getTableName());
			initDaoInterface(cfg, root, table.getTableName());
		} catch (final Exception e) {
			e.printStackTrace();
			System.err.println("code generate error");
		}
	}

	private void initSqlMapping(Configuration cfg, Map root, String tableName) throws IOException, FileNotFoundException, TemplateException {
		Template sqlMappingTpl = cfg.getTemplate(MYBATIS_MAPPING, "UTF8");
		// The file name is appended directly to the path from FileUtils, and the writer uses the
		// platform default charset since none is passed.
		Writer mappingOut = new OutputStreamWriter(new FileOutputStream(FileUtils.getSqlMappingPath(tableName)
				+ FileUtils.getSqlMappingFileName(tableName)));
		try {
			sqlMappingTpl.process(root, mappingOut);
			mappingOut.flush();
		} finally {
			// Closed in finally so the file handle is released even when template processing
			// throws.
			mappingOut.close();
		}
	}

	private void initDto(Configuration cfg, Map root, String tableName) throws IOException, FileNotFoundException, TemplateException {
		Template dtoTpl = cfg.getTemplate("Dto.ftl", "UTF8");
		Writer dtoOut = new OutputStreamWriter(new FileOutputStream(FileUtils.getDtoPath(tableName) + FileUtils.getDtoFileName(tableName)));
		try {
			dtoTpl.process(root, dtoOut);
			dtoOut.flush();
		} finally {
			dtoOut.close();
		}
	}

	private void initDaoInterface(Configuration cfg, Map root, String tableName) throws IOException, FileNotFoundException, TemplateException {
		Template daoTpl = cfg.getTemplate(DAO_INTERFACE, "UTF8");
		Writer daoInterOut = new OutputStreamWriter(new FileOutputStream(FileUtils.getDaoInterfacePath(tableName)
				+ FileUtils.getDaoInterfaceFileName(tableName)));
		try {
			daoTpl.process(root, daoInterOut);
			daoInterOut.flush();
		} finally {
			daoInterOut.close();
		}
	}

	private Map generateContent(final DtoDomain domain) {
		// Templates see four keys: dto, config, daoPkgName and dtoPkgName, with package names
		// taken from the current table.
		final Map root = new HashMap();
		root.put("dto", domain);
		root.put("config", Config.getInstance());
		root.put("daoPkgName", CodeGenerate.currentTable.get().getDaoPkgName());
		root.put("dtoPkgName", CodeGenerate.currentTable.get().getDtoPkgName());
		return root;
	}

	private Configuration getTemplateConfig() throws IOException {
		final Configuration cfg = new Configuration();
		// A relative path resolves against this class's package, so templates are loaded from
		// com/sf/tpl on the classpath.
		cfg.setClassForTemplateLoading(this.getClass(), "tpl");
		cfg.setObjectWrapper(ObjectWrapper.DEFAULT_WRAPPER);
		// Templates for the China locale are read as UTF8; the getTemplate calls also pass UTF8
		// explicitly.
		cfg.setEncoding(Locale.CHINA, "UTF8");
		return cfg;
	}

	private static final String DAO_INTERFACE = "DaoInterface.ftl";
	private static final String MYBATIS_MAPPING = "SqlMap.ftl";

	public static void main(String[] args) {
		final CodeGenerate generate = new CodeGenerate();
		try {
			// Must run before generate, since getTables, getDbConfig and the table settings all
			// read what it loads.
			Config.loadConfig();
			generate.generate();
			System.err.print("code generate success");
		} catch (final Exception e) {
			e.printStackTrace();
			System.err.print("code generate error");
		} finally {
			// The connection is closed whether generation succeeded or failed.
			DbUtils.closeConnection();
		}
	}
}
