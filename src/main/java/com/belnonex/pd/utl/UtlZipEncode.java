package com.belnonex.pd.utl;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Writes a zip file whose entry names are encoded in a given charset (for example Windows-31J,
 * which the archivers of Japanese Windows read).
 */
public class UtlZipEncode
{
	/** copy buffer size */
	private static final int BUF_SIZE = 8192;

	/**
	 * Zips files and folders. Each one becomes an entry named by its own name, a folder with
	 * everything under it ("a.files/img1.png"). A name met again is left out.
	 * @param zipFileName zip file to write
	 * @param targetFiles paths of the files and folders
	 * @param encode charset of the entry names
	 * @throws IOException a file cannot be read or the zip cannot be written
	 */
	public static void createZip(String zipFileName, List<String> targetFiles, String encode)
			throws IOException
	{
		ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zipFileName),
				Charset.forName(encode));
		try
		{
			Set<String> names = new HashSet<String>();
			for (String target : targetFiles)
			{
				File file = new File(target);
				add(zos, file, file.getName(), names);
			}
		}
		finally
		{
			zos.close();
		}
	}

	private static void add(ZipOutputStream zos, File file, String entryName, Set<String> names)
			throws IOException
	{
		if (file.isDirectory())
		{
			if (names.add(entryName + "/"))
			{
				zos.putNextEntry(new ZipEntry(entryName + "/"));
				zos.closeEntry();
			}
			File[] files = file.listFiles();
			for (int i = 0; files != null && i < files.length; i++)
			{
				add(zos, files[i], entryName + "/" + files[i].getName(), names);
			}
			return;
		}
		if (!names.add(entryName))
		{
			return;
		}
		ZipEntry entry = new ZipEntry(entryName);
		entry.setTime(file.lastModified());
		zos.putNextEntry(entry);
		InputStream in = new FileInputStream(file);
		try
		{
			byte[] buf = new byte[BUF_SIZE];
			int len;
			while ((len = in.read(buf)) > 0)
			{
				zos.write(buf, 0, len);
			}
		}
		finally
		{
			in.close();
		}
		zos.closeEntry();
	}
}
