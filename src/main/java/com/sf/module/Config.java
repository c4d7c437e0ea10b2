/*
 * Reads codegenerate.properties from the classpath root and turns it into database settings and
 * one TableConfig per name listed in table_names. Per-table keys are the table name, a dot and a
 * suffix, e.g. user.dao_path. loadConfig must run first: it fills the static Properties and the
 * singleton's map keyed by lower-cased table name, which getTables, the path getters and
 * getDbConfig then read. Any failure while loading logs a message and exits the JVM.
 */
package com.sf.module;

import com.sf.utils.LogUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * 配置文件读取类
 * 请不要修改本类内的任何常量
 */
public class Config {
	/** 表名分隔符 */
	private static final String TB_SPLIT = ",";
	/** 属性分隔符 */
	private static final String PATH_SPLIT =  ".";

	/**
	 * Keyed by lower-cased table name, so the getters lower-case their argument; names differing
	 * only in case overwrite each other.
	 */
	private Map<String, TableConfig> config = new HashMap<String, TableConfig>();
	
	// codegenerate配置文件
	public static final String CODEGENERATE_PROPERTIES = "codegenerate.properties";
	public static final String TABLE_NAMES = "table_names";
	public static final String DB_URL = "url";
	public static final String DRIVER_CLASS_NAME = "driverClassName";
	public static final String USER_NAME = "username";
	public static final String PASSWORD = "password";

	public static final String DTO_PATHS = "dto_path";
	public static final String DAO_PATHS = "dao_path";

	public static final String DTO_PKGS = "dto_pkg_name";
	public static final String DAO_PKGS = "dao_pkg_name";

	public static final String XML_PATHS = "mapper_xml_path";

	/**
	 * Static and shared: loadConfig fills it and every getter reads from it.
	 */
	private final static Properties configPro = new Properties();

	private final static Config instance = new Config();

	/**
	 * 加载配置文件: codegenerate.properties
	 */
	public static void loadConfig() {
		try {
			URL url = Thread.currentThread().getContextClassLoader().getResource("");
			// The properties file is resolved against the directory returned for the classpath
			// root and opened as a plain file path.
			String filePath = new File(url.getFile(), CODEGENERATE_PROPERTIES).getCanonicalPath();
			final InputStream in = new BufferedInputStream(new FileInputStream(filePath));
			configPro.load(in);
			in.close();

			final String tableNames = configPro.getProperty(TABLE_NAMES);
			// Names are split on commas without trimming, so a, b yields the key " b" with a
			// leading space; a missing table_names throws here and the catch ends the process.
			final String[] tbs = tableNames.split(TB_SPLIT);
			for (String tableName : tbs) {
				  TableConfig tableConfig = new TableConfig();
				  tableConfig.tableName = tableName;
				  // For table user this reads user.dao_path; a missing key leaves the field null.
				  tableConfig.daoPath =  getConfig(tableName+PATH_SPLIT+DAO_PATHS);
				  tableConfig.dtoPath =  getConfig(tableName+PATH_SPLIT+DTO_PATHS);
				  tableConfig.mapperPath =  getConfig(tableName+PATH_SPLIT+XML_PATHS);
				  tableConfig.daoPkgName =  getConfig(tableName+PATH_SPLIT+DAO_PKGS);
				  tableConfig.dtoPkgName =  getConfig(tableName+PATH_SPLIT+DTO_PKGS);
				  // Stored under the lower-cased name while tableName keeps its original case,
				  // which CodeGenerate uses for SQL and output file names.
				  instance.config.put(tableName.toLowerCase(), tableConfig);
			}
		} catch (final Exception e) {
			LogUtils.error("config file is not exist");
			// Any exception in loading, not only a missing file, ends the process with status -1.
			System.exit(-1);
		}
	}

	public static Config getInstance() {
		return instance;
	}

	private static String getConfig(String key) {
		return configPro.getProperty(key);
	}

	/**
	 * 获取数据库配置
	 * 
	 * @return 数据库连接配置
	 */
	public static DbConfig getDbConfig() {
		// A new DbConfig is built on every call from the current properties, so before loadConfig
		// all its fields are null.
		DbConfig dbConfig = new DbConfig();
		dbConfig.driverClassName = getConfig(DRIVER_CLASS_NAME);
		dbConfig.password = getConfig(PASSWORD);
		dbConfig.url = getConfig(DB_URL);
		dbConfig.username = getConfig(USER_NAME);
		return dbConfig;
	}
	
	/**
	 * 根据表名获取dao路径
	 */
	public static String getDaoPath(String tableName){
		// A table not listed in table_names gets null from the map, and reading daoPath then
		// throws NullPointerException.
		return instance.config.get(tableName.toLowerCase()).daoPath;
	}
	
	/**
	 * 根据表名获取dto路径
	 */
	public static String getDtoPath(String tableName){
		return instance.config.get(tableName.toLowerCase()).dtoPath;
	}

	/**
	 * 获取所有表的配置
	 * @return 所有表的配置
	 */
	public  static List<TableConfig> getTables() throws Exception {
		// HashMap key order is unspecified, so tables are generated in no fixed order; the map is
		// empty only when loadConfig stored nothing.
		Set<String> key = instance.config.keySet();
	    if(key.isEmpty()){
	    	throw new Exception(" table name is empty ");
	    }
	    List<TableConfig> tables = new ArrayList<TableConfig>();
	    Iterator<String> it = key.iterator();
	    while(it.hasNext()){
	    	String tableName = it.next();
	    	tables.add(instance.config.get(tableName));
	    }
	    return tables;
	}

	/**
	 * 由表名获取Mybatis Mapping文件的路径
	 *  
	 * @return Mybatis Mapping文件的路径
	 */
	public static String getXmlPath(String tableName) {
		return instance.config.get(tableName.toLowerCase()).mapperPath;
	}

	/**
	 * 数据库配置结构对象
	 */
	public static class DbConfig {
		String driverClassName;
		String url;
		String username;
		String password;

		public String getDriverClassName() {
			return driverClassName;
		}

		public void setDriverClassName(String driverClassName) {
			this.driverClassName = driverClassName;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public String getUsername() {
			return username;
		}

		public void setUsername(String username) {
			this.username = username;
		}

		public String getPassword() {
			return password;
		}

		public void setPassword(String password) {
			this.password = password;
		}
	}
	
	/**
	 * Per-table output paths and package names, filled by loadConfig directly through the
	 * package-private fields.
	 */
	public static class  TableConfig{
	      String dtoPath;
		  String tableName;
		  String mapperPath;
		  String daoPath;
		  String daoPkgName;
		  String dtoPkgName;
		  
		  public String getDtoPath() {
				return dtoPath;
			}
			public void setDtoPath(String dtoPath) {
				this.dtoPath = dtoPath;
			}
			public String getTableName() {
				return tableName;
			}
			public void setTableName(String tableName) {
				this.tableName = tableName;
			}
			public String getMapperPath() {
				return mapperPath;
			}
			public void setMapperPath(String mapperPath) {
				this.mapperPath = mapperPath;
			}
			public String getDaoPath() {
				return daoPath;
			}
			public void setDaoPath(String daoPath) {
				this.daoPath = daoPath;
			}
			public String getDaoPkgName() {
				return daoPkgName;
			}
			public void setDaoPkgName(String daoPkgName) {
				this.daoPkgName = daoPkgName;
			}
			public String getDtoPkgName() {
				return dtoPkgName;
			}
			public void setDtoPkgName(String dtoPkgName) {
				this.dtoPkgName = dtoPkgName;
			}
	}

}
