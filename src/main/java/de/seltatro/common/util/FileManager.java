/*
 * Stores uploaded content as files under a base directory and keeps a matching Datei row in the
 * database through Hibernate. saveFile saves the row first to get its id, writes the content to
 * basepath/serviceId/year/ under the id as six digits plus the extension, then saves the byte size
 * and commits. getFile rebuilds the same name from the stored pfad, id and endung, and loadFile,
 * outputFile and deleteFile work from that. hasFilePermission checks a row's Mitglied against the
 * session's.
 */
package de.seltatro.common.util;

import de.seltatro.common.db.dao.DAOFactory;
import de.seltatro.common.db.dao.DateiDAO;
import de.seltatro.common.db.dao.HibernateUtil;
import de.seltatro.common.db.model.Datei;
import de.seltatro.common.db.model.Mitglied;
import de.seltatro.common.db.model.Sitzung;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.Date;

import javax.activation.DataHandler;

import org.apache.commons.lang.SystemUtils;
import org.apache.log4j.Logger;
import org.hibernate.Session;

public class FileManager {

	private static final Logger LOGGER = Logger.getLogger(FileManager.class);
	
	private String basepath;
	
	public FileManager(String basepath) {
		this.basepath = basepath;
	}
	
	public Datei saveFile(final String serviceId, final DataHandler inputData, final String filename) {
		return saveFile(serviceId, inputData, filename, null);
	}
	
	public Datei saveFile(final String serviceId, final DataHandler inputData, String filename, final Mitglied mitglied) {

		String subpath;
		
		int year = Calendar.getInstance().get(Calendar.YEAR);
		
		subpath = "/" + serviceId + "/" + year + "/";		
		
		// Text after the last dot becomes the extension only if it has at most four characters,
		// and is then cut from the name; otherwise 'pdf' is appended. 'scan.tiff' keeps 'tiff',
		// while 'notes.backup' becomes 'notes.backup.pdf'.
		String endung = "pdf";
		if (filename.contains(".")) {
			int pos = filename.lastIndexOf(".");
			String tmpEndung = filename.substring(pos + 1);
			if (tmpEndung.length() <= 4) {
				endung = tmpEndung;
				filename = filename.substring(0, pos);
			}
		}
		
		Datei ret = new Datei();
		if (mitglied != null)
			ret.setMitglied(mitglied);
		ret.initUid();
		ret.setAngelegt(new Date());
		ret.setPfad(subpath);		
		ret.setEndung(endung);
		ret.setTyp(inputData.getContentType());
		filename = filename + "." + endung;
		ret.setName(filename);
		
		Session s = HibernateUtil.getSession();
		try {
			s.beginTransaction();
			
			// erstes Speichern liefert die Id, die den Dateinamen bestimmt
			Integer fid = (Integer) s.save(ret);
			
			// The name on disk comes from the id, not from the given filename, which is only
			// stored in the row.
			File f = writeFile(inputData, subpath, endung, fid);
			
			if (f != null) {
				// The byte size is only known after writing.
				ret.setBytes((int)f.length());
			}
			
			s.save(ret);
			
			s.getTransaction().commit();
			
		} catch (RuntimeException ex) {
			// Any RuntimeException, including the IllegalArgumentException and IllegalStateException
			// from writeFile, rolls the row back and makes this return null.
			HibernateUtil.handleException(s, ex, false);
			LOGGER.warn("KONNTE DATEI NICHT SPEICHERN");
			ret = null;
		} finally {
			HibernateUtil.closeSession(s);
		}
		
		return ret;
	}

	private File writeFile(final DataHandler inputData, final String subpath, final String endung, final int fid) {
		// Datei anlegen
		String filePath = basepath.trim() + subpath;
		// For example, fid 42 with 'pdf' gives 000042.pdf; ids above 999999 simply get more
		// digits.
		File f = new File(String.format("%s%06d.%s", filePath, fid, endung));
		// Canonical paths resolve '..' and links, so a serviceId such as '../x' is refused before
		// anything is created.
		if (!isInsideBasepath(f)) {
			throw new IllegalArgumentException("Dateipfad liegt ausserhalb des Basisverzeichnisses: " + f.getPath());
		}
		new File(filePath).mkdirs(); // pfad erzeugen
		try {
			f.createNewFile();
			try (OutputStream out = new FileOutputStream(f)) {
				inputData.writeTo(out);
				out.flush();
			}
		} catch (IOException e) {
			LOGGER.error("error writing file", e);
			// The partial file is removed so no half-written content is left under the id.
			f.delete();
			throw new IllegalStateException("Datei konnte nicht geschrieben werden: " + f.getPath(), e);
		}
		
		// Permissions are changed only on Linux; each command is waited for.
		if (SystemUtils.IS_OS_LINUX) {
			try {
				String[] cmd = {"chmod", "664", f.getAbsolutePath()};
				Runtime.getRuntime().exec(cmd).waitFor();
				cmd = new String[] {"chgrp", "www-data", f.getAbsolutePath()};
				Runtime.getRuntime().exec(cmd).waitFor();
			} catch (IOException | InterruptedException e) {
				LOGGER.error("error changing file permissions", e);
			}
		}
		
		return f;
	}
	
	/**
	 * The separator is added to the base so that a sibling such as '/data2' does not pass as
	 * inside '/data'. A path that cannot be resolved counts as outside.
	 */
	private boolean isInsideBasepath(final File f) {
		try {
			String base = new File(basepath.trim() + "/").getCanonicalPath();
			String prefix = base.endsWith(File.separator) ? base : base + File.separator;
			return f.getCanonicalPath().startsWith(prefix);
		} catch (IOException e) {
			LOGGER.error("error resolving file path", e);
			return false;
		}
	}
	
	/**
	 * Returns null both when the lookup throws and when no row has this code; the session is
	 * closed in either case.
	 */
	public Datei loadFile(final String UID) {
		Datei datei = null;
		Session s = HibernateUtil.getSession();
		
		try {
		DAOFactory daoFactory = DAOFactory.instance(DAOFactory.HIBERNATE);
		
		s.beginTransaction();
		
		DateiDAO dao = daoFactory.getDateiDAO();
		
		datei = dao.findByCode(UID);
		
		s.getTransaction().commit();
		
		} catch (RuntimeException ex) {
			HibernateUtil.handleException(s, ex);
			return null;
		} finally {
			HibernateUtil.closeSession(s);
		}
		
		if (datei == null) {
			LOGGER.warn("konnte Datei nicht aus DB laden: " + UID);
			return null;
		}
		
		return datei;
	}
	
	public String getFilePath(final String UID) {
		// hole datei dsatz
		Datei d = loadFile(UID);
		
		return getFilePath(d);
	}
	
	/**
	 * pfad already starts and ends with '/', so the joined path has doubled slashes, which File
	 * normalizes away.
	 */
	public File getFile(final Datei d) {		
		String path = String.format("%s/%s/%06d.%s", basepath, d.getPfad(), d.getId(), d.getEndung()); 
				
		return new File(path);
	}
	
	public String getFilePath(final Datei d) {
		File file = getFile(d);
		return file.getAbsolutePath();
	}
	
	/**
	 * Returns false without deleting when the file is missing or is a directory; otherwise returns
	 * the result of File.delete.
	 */
	public boolean deleteFile(final Datei d) {
		File file = getFile(d);
		
		if (!file.exists()) {
			LOGGER.warn("DELETE: cannot access file at: " + file.getAbsolutePath());
			return false;
		}
	
		if (file.isDirectory()) {
			LOGGER.warn("DELETE: Versuch, Verzeichnis zu löschen! " + file.getAbsolutePath());
			return false;
		}
		
		return file.delete();
	}
	
	public void outputFile(final String UID, OutputStream outStream) throws IOException {
		Datei d = loadFile(UID);
		outputFile(d, outStream);
	}
	
	/**
	 * Copies in 1 KB chunks, then flushes and closes outStream, so the caller's stream cannot be
	 * used afterwards. The input is closed even if copying fails, the output only on success.
	 */
	public void outputFile(final Datei d, OutputStream outStream) throws IOException {
		
		InputStream inputStream = new FileInputStream(getFilePath(d));
		
		InputStream in = new BufferedInputStream(inputStream);
		byte[] buf = new byte[1024];
		int n = 0;
		try {
			while (-1 != (n = in.read(buf))) {
				outStream.write(buf, 0, n);
			}
		} finally {
			in.close();
		}
		outStream.flush();
		outStream.close();
	}
	
	/**
	 * Prüft, ob die eingeloggte Person auch berechtigt ist
	 * auf die Datei zuzugreifen.
	 * Erlaubt, wenn der Datei kein Mitglied zugeordnet ist
	 * oder das Mitglied der Datei mit dem eingeloggten
	 * Mitglied übereinstimmt
	 * @param datei
	 * @param sitzung
	 * @return true, wenn okay ansonsten false
	 */
	public static boolean hasFilePermission(final Datei datei, final Sitzung sitzung) {
		if (datei == null)
			return false;
		
		if (datei.getMitglied() == null)
			return true;
		
		// A file with an owner is allowed only to the session whose Mitglied id matches.
		if (datei.getMitglied().getId() == sitzung.getMitglied().getId())
			return true;
		
		return false;
	}
}
