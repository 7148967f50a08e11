/*
 * Returns the stream for each file part; null discards its bytes.
 */
package com.belnonex.pd.utl;

import java.io.OutputStream;

public interface UtlMultipartListener {
	public OutputStream beginUploadFile(
		String name, String filename, String fullfilename) throws Exception;
}
