/*
 * Runs CodeGenerate.generate() end to end against the configured database and checks the text of
 * the DTO, DAO and mapper files it writes under target/test-out. Before each test, setUp empties
 * the three output folders and reloads Config, and after it tearDown drops the shared DbUtils
 * connection. Two tests edit the loaded table settings in place before generating. One swaps
 * DbUtils' private static connection, through reflection, for a proxy that records result sets.
 */
package com.sf;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sf.module.Config;
import com.sf.utils.DbUtils;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Runs the generator as main joins it, on the H2 stand-in of stubs/demo.sql, and reads the files it
 * writes under target/test-out.
 */
public class CodeGenerateTest {
	private static final String OUT = "target/test-out/";

	@Before
	public void setUp() {
		// mkdirs runs first so listFiles sees an existing folder on a first run; only files
		// directly inside each folder are deleted.
		for (String folder : new String[] { "dto", "dao", "xml" }) {
			File dir = new File(OUT + folder);
			dir.mkdirs();
			for (File file : dir.listFiles()) {
				file.delete();
			}
		}
		// The config is reloaded here because tests below change the loaded TableConfig objects in
		// place.
		Config.loadConfig();
	}

	@After
	public void tearDown() {
		// closeConnection nulls the shared field, so the next test opens a fresh connection
		// instead of reusing one that a test replaced with a proxy.
		DbUtils.closeConnection();
	}

	@Test
	public void writesDtoWithTypesImportsAndRemarks() throws Exception {
		new CodeGenerate().generate();
		String dto = read("dto/UserInfoDto.java");
		assertTrue(dto.startsWith("package com.sf.test.dto;"));
		assertTrue(dto.contains("import java.util.Date;"));
		assertTrue(dto.contains("public class UserInfoDto {"));
		assertTrue(dto.contains("/** user id */\n\tprivate Long userId;"));
		// BIRTHDAY has no column remark, so its comment falls back to the column name, while
		// USER_ID keeps its remark.
		assertTrue(dto.contains("/** BIRTHDAY */\n\tprivate Date birthday;"));
		assertTrue(dto.contains("private String userName;"));
		assertTrue(dto.contains("private byte[] profile;"));
		assertTrue(dto.contains("public void setCreatedAt(Date createdAt) {"));
		assertTrue(dto.contains("public Long getUserId() {"));
		String other = read("dto/OrderItemDto.java");
		// The ORDER_ITEM DTO must hold no import line at all, unlike USER_INFO, which needs
		// java.util.Date.
		assertFalse(other.contains("import"));
		assertTrue(other.contains("/** amount paid */\n\tprivate Double amount;"));
	}

	@Test
	public void writesDaoInterfaceOnTheDto() throws Exception {
		new CodeGenerate().generate();
		String dao = read("dao/OrderItemDao.java");
		assertTrue(dao.startsWith("package com.sf.test.dao;"));
		assertTrue(dao.contains("import com.sf.test.dto.OrderItemDto;"));
		assertTrue(dao.contains("public interface OrderItemDao {"));
		assertTrue(dao.contains("int insert(OrderItemDto dto);"));
		assertTrue(dao.contains("int updateByPrimaryKey(OrderItemDto dto);"));
		assertTrue(dao.contains("int deleteByPrimaryKey(OrderItemDto dto);"));
		assertTrue(dao.contains("OrderItemDto selectByPrimaryKey(OrderItemDto dto);"));
	}

	@Test
	public void writesMapperWithNamespaceKeysAndJdbcTypes() throws Exception {
		new CodeGenerate().generate();
		String xml = read("xml/OrderItemDao_Mapper.xml");
		assertTrue(xml.startsWith("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<!DOCTYPE mapper"));
		assertTrue(xml.contains("<mapper namespace=\"com.sf.test.dao.OrderItemDao\">"));
		assertTrue(xml.contains("type=\"com.sf.test.dto.OrderItemDto\""));
		// ORDER_ID and LINE_NO form a composite key: both become id elements, and the where clause
		// below joins them with "and".
		assertTrue(xml.contains("<id column=\"ORDER_ID\" property=\"orderId\" jdbcType=\"NUMERIC\"/>"));
		assertTrue(xml.contains("<id column=\"LINE_NO\" property=\"lineNo\" jdbcType=\"NUMERIC\"/>"));
		assertTrue(xml.contains("<result column=\"PHOTO\" property=\"photo\" jdbcType=\"BLOB\"/>"));
		// Only the non-key columns appear in the set clause, separated by ", ".
		assertTrue(xml.contains("set AMOUNT = #{amount,jdbcType=NUMERIC}, PHOTO = #{photo,jdbcType=BLOB}\n"));
		assertTrue(xml.contains("where ORDER_ID = #{orderId,jdbcType=NUMERIC} and LINE_NO = #{lineNo,jdbcType=NUMERIC}"));
		assertTrue(read("xml/UserInfoDao_Mapper.xml").contains("#{birthday,jdbcType=TIMESTAMP}, #{createdAt,jdbcType=TIMESTAMP}, #{profile,jdbcType=CLOB})"));
	}

	@Test
	public void unknownTableStopsGenerate() throws Exception {
		// A thrown SQLException must escape generate() and end the whole run.
		Config.getTables().get(0).setTableName("NO_SUCH_TABLE");
		try {
			new CodeGenerate().generate();
			fail("generate() went on past a table the database lacks");
		} catch (SQLException expected) {
			// the metadata query fails on the missing table
		}
	}

	/**
	 * A folder that can't be written fails that table's remaining files; the other table is still
	 * written in full.
	 */
	@Test
	public void missingOutputFolderFailsOnlyThatTable() throws Exception {
		for (Config.TableConfig table : Config.getTables()) {
			// Only USER_INFO gets a DTO folder that setUp never creates.
			if (table.getTableName().equals("USER_INFO")) {
				table.setDtoPath(OUT + "missing");
			}
		}
		new CodeGenerate().generate();
		// The USER_INFO mapper is expected and its DAO is not, so the test requires the mapper
		// before the DTO and the DAO after it; ORDER_ITEM still gets all three files.
		assertTrue(new File(OUT + "xml/UserInfoDao_Mapper.xml").exists());
		assertFalse(new File(OUT + "dao/UserInfoDao.java").exists());
		assertTrue(new File(OUT + "xml/OrderItemDao_Mapper.xml").exists());
		assertTrue(new File(OUT + "dto/OrderItemDto.java").exists());
		assertTrue(new File(OUT + "dao/OrderItemDao.java").exists());
	}

	/**
	 * The primary-key and column look-ups run once per column; each of their result sets is closed.
	 */
	@Test
	public void closesMetadataResultSets() throws Exception {
		final List<ResultSet> opened = new ArrayList<ResultSet>();
		Field connection = DbUtils.class.getDeclaredField("connection");
		connection.setAccessible(true);
		// getConnection opens the real connection first; once the field holds the proxy, generate
		// reuses it because the field is no longer null.
		connection.set(null, track(Connection.class, DbUtils.getConnection(), opened));
		new CodeGenerate().generate();
		// Without this check, an empty list would let the loop below pass without checking
		// anything.
		assertFalse(opened.isEmpty());
		for (ResultSet resultSet : opened) {
			assertTrue(resultSet.isClosed());
		}
	}

	/**
	 * Wraps a connection so that the result sets of its DatabaseMetaData are recorded.
	 */
	private static <T> T track(Class<T> type, final Object target, final List<ResultSet> opened) {
		// The proxy implements only the given interface and forwards each call to target.
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, new InvocationHandler() {
			public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
				Object result;
				try {
					result = method.invoke(target, args);
				} catch (InvocationTargetException e) {
					// Unwrapping rethrows the target's own exception, such as an SQLException,
					// instead of the reflection wrapper.
					throw e.getCause();
				}
				if (result instanceof ResultSet) {
					opened.add((ResultSet) result);
				}
				// Wrapping each returned DatabaseMetaData is what records its result sets, because
				// no Connection method returns a ResultSet itself.
				return result instanceof DatabaseMetaData ? track(DatabaseMetaData.class, result, opened) : result;
			}
		}));
	}

	private static String read(String name) throws Exception {
		// Paths are relative to OUT, and the bytes are decoded as UTF-8.
		return new String(Files.readAllBytes(new File(OUT + name).toPath()), StandardCharsets.UTF_8);
	}
}
