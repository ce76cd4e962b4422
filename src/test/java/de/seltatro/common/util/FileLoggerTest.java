/*
 * Checks FileLogger: each call appends one line "yyyy-MM-dd HH:mm:ss |message" ending in CRLF to a
 * file under the base folder, and a missing subfolder is neither created nor raised as an
 * exception.
 */
package de.seltatro.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileLoggerTest {

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	@Test
	public void appendsTimestampedLines() throws Exception {
		FileLogger logger = new FileLogger(dir.getRoot().getPath());
		logger.log("erste", "vm.log");
		logger.log("zweite", "vm.log");

		// split drops the empty string after the final CRLF, so two logged lines give exactly two
		// entries.
		String[] lines = new String(Files.readAllBytes(new File(dir.getRoot(), "vm.log").toPath()), StandardCharsets.UTF_8).split("\r\n");
		assertEquals(2, lines.length);
		// Timestamp, one space, then "|" directly before the message.
		assertTrue(lines[0], lines[0].matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d \\|erste"));
		assertTrue(lines[1], lines[1].endsWith(" |zweite"));
	}

	@Test
	public void missingFolderIsOnlyLogged() {
		// The test fails if log throws, so a missing folder must be handled inside log.
		new FileLogger(dir.getRoot().getPath()).log("x", "fehlt/vm.log");
		assertFalse(new File(dir.getRoot(), "fehlt").exists());
	}
}
