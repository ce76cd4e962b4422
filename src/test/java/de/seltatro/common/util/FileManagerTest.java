/*
 * Tests FileManager against the configured files.basedir, with uploads built from temporary files:
 * save, find by uid, path, output and delete, refusal of paths outside the base folder and of
 * unreadable sources, member-based permission, and that deleting the Datei row through the DAO
 * also removes the file.
 */
package de.seltatro.common.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import de.seltatro.common.db.dao.DAOFactoryTest;
import de.seltatro.common.db.model.Datei;
import de.seltatro.common.db.model.Mitglied;
import de.seltatro.common.db.model.Sitzung;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.UUID;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileManagerTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Real base folder from configuration; saved files land there, not in tmp.
	 */
	private final String basedir = GlobalConfig.getInstance().getString("files.basedir");
	private final FileManager fm = new FileManager(basedir);

	private DataHandler upload(byte[] content) throws Exception {
		File f = tmp.newFile();
		Files.write(f.toPath(), content);
		return new DataHandler(new FileDataSource(f));
	}

	@Test
	public void savedFileIsFoundByUidAndDeleted() throws Exception {
		byte[] content = "Angebot".getBytes("UTF-8");
		// "test" becomes the service subfolder under basedir.
		Datei saved = fm.saveFile("test", upload(content), "a.b.docx");

		// Layout basedir/service/year/id padded to 6 digits plus the part after the last dot:
		// "a.b.docx" with id 42 gives test/<year>/000042.docx.
		File expected = new File(String.format("%s/test/%d/%06d.docx", basedir, Calendar.getInstance().get(Calendar.YEAR), saved.getId()));
		assertArrayEquals(content, Files.readAllBytes(expected.toPath()));
		// The stored name is the full original name, dots included.
		assertEquals("a.b.docx", saved.getName());
		// Size equals the upload length, 7 bytes for "Angebot".
		assertEquals(Integer.valueOf(content.length), saved.getBytes());

		Datei loaded = fm.loadFile(saved.getUid());
		assertEquals(saved.getId(), loaded.getId());
		assertEquals(expected.getAbsolutePath(), fm.getFilePath(saved.getUid()));
		// Canonical forms are compared, so a relative or differently written path still matches.
		assertEquals(expected.getCanonicalFile(), fm.getFile(loaded).getCanonicalFile());
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		fm.outputFile(saved.getUid(), out);
		assertArrayEquals(content, out.toByteArray());

		// The first delete returns true; a second on the same row finds no file and returns false.
		assertTrue(fm.deleteFile(loaded));
		assertFalse(expected.exists());
		assertFalse(fm.deleteFile(loaded));
		// An unknown uid gives null.
		assertNull(fm.loadFile("x" + saved.getUid()));
	}

	@Test
	public void fileOutsideBasedirOrNotWrittenIsRefused() throws Exception {
		String service = "../escape-" + UUID.randomUUID();
		// "../" lifts the service folder out of basedir: saveFile returns null and creates nothing
		// there.
		assertNull(fm.saveFile(service, upload(new byte[] { 1 }), "x.pdf"));
		assertFalse(new File(basedir, service).exists());
		// A source file that does not exist also gives null.
		assertNull(fm.saveFile("test", new DataHandler(new FileDataSource(new File(tmp.getRoot(), "fehlt.pdf"))), "x.pdf"));
	}

	@Test
	public void permissionFollowsTheMember() {
		Mitglied owner = new Mitglied();
		owner.setId(1);
		Mitglied other = new Mitglied();
		other.setId(2);
		Sitzung sitzung = new Sitzung();
		sitzung.setMitglied(owner);
		Datei datei = new Datei();

		// No Datei means no permission.
		assertFalse(FileManager.hasFilePermission(null, sitzung));
		// A Datei without Mitglied is open to the session.
		assertTrue(FileManager.hasFilePermission(datei, sitzung));
		datei.setMitglied(owner);
		assertTrue(FileManager.hasFilePermission(datei, sitzung));
		datei.setMitglied(other);
		// Another member's file is refused; owner and other differ only by id 1 and 2.
		assertFalse(FileManager.hasFilePermission(datei, sitzung));
	}

	@Test
	public void deletingTheRowRemovesTheFile() throws Exception {
		Datei saved = fm.saveFile("test", upload(new byte[] { 1, 2 }), "x.pdf");
		File file = fm.getFile(saved);
		assertTrue(file.exists());

		Datei loaded = fm.loadFile(saved.getUid());
		// The row is deleted through the DAO alone, not FileManager, yet the file on disk goes
		// too.
		DAOFactoryTest.begin().getDateiDAO().makeTransient(loaded);
		DAOFactoryTest.commit();
		assertFalse(file.exists());
	}
}
