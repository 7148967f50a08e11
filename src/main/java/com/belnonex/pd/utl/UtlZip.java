package com.belnonex.pd.utl;

import java.io.IOException;
import java.util.List;

/**
 * Writes a zip file with UTF-8 entry names.
 */
public class UtlZip
{
	/**
	 * Zips files and folders as {@link UtlZipEncode#createZip(String, List, String)} does.
	 * @param zipFileName zip file to write
	 * @param targetFiles paths of the files and folders
	 * @throws IOException a file cannot be read or the zip cannot be written
	 */
	public static void createZip(String zipFileName, List<String> targetFiles) throws IOException
	{
		UtlZipEncode.createZip(zipFileName, targetFiles, "UTF-8");
	}
}
