/*
 * Checks that Config.loadConfig reads the database settings and each table's paths and packages.
 * It also starts the program in a separate JVM with no settings file and expects an error message
 * and a non-zero exit code.
 */
package com.sf.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.sf.CodeGenerate;

import freemarker.template.Configuration;

import java.io.File;
import java.nio.file.Files;
import java.util.Scanner;

import org.junit.Test;

public class ConfigTest {

	@Test
	public void readsDatabaseAndPerTableSettingsWhateverTheCaseOfTheTableName() throws Exception {
		Config.loadConfig();
		assertEquals("org.h2.Driver", Config.getDbConfig().getDriverClassName());
		assertEquals("demo", Config.getDbConfig().getUsername());
		assertEquals("", Config.getDbConfig().getPassword());
		assertTrue(Config.getDbConfig().getUrl().startsWith("jdbc:h2:mem:demo;MODE=Oracle"));
		// The lower, mixed and upper case table names all resolve to the configured entries.
		assertEquals("target/test-out/dto", Config.getDtoPath("user_info"));
		assertEquals("target/test-out/dao", Config.getDaoPath("User_Info"));
		assertEquals("target/test-out/xml", Config.getXmlPath("ORDER_ITEM"));
		assertEquals(2, Config.getTables().size());
		for (Config.TableConfig table : Config.getTables()) {
			assertEquals("com.sf.test.dto", table.getDtoPkgName());
			assertEquals("com.sf.test.dao", table.getDaoPkgName());
		}
	}

	/**
	 * The program started with a classpath root that holds no codegenerate.properties says so and
	 * exits with an error code.
	 */
	@Test
	public void missingSettingsFileStopsTheProgram() throws Exception {
		File emptyRoot = Files.createTempDirectory("no-settings").toFile();
		// Only the empty temporary folder and the code locations of CodeGenerate and FreeMarker
		// are on the classpath, so no test resources can supply the settings file.
		String classpath = emptyRoot + File.pathSeparator + location(CodeGenerate.class) + File.pathSeparator
				+ location(Configuration.class);
		Process process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", classpath,
				CodeGenerate.class.getName()).redirectErrorStream(true).start();
		// The "\A" delimiter reads the whole merged output as one token, and reading it before
		// waitFor drains the pipe so the child cannot block on a full buffer.
		String output = new Scanner(process.getInputStream(), "UTF-8").useDelimiter("\\A").next();
		assertNotEquals(0, process.waitFor());
		assertTrue(output, output.contains("config file is not exist"));
		// The success message must be absent, so the program has to stop rather than go on after
		// reporting.
		assertFalse(output, output.contains("code generate success"));
	}

	private static String location(Class<?> type) throws Exception {
		// This gives the folder or jar that the class was loaded from, as a file path.
		return new File(type.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
	}
}
