/*
 * Declares a callback that receives binary data as a stream with its size.
 */
package com.belnonex.pd.svc.basic;

import java.io.InputStream;

public interface SvcIBinaryV4 {
	
	public interface ICallback {
		
		public void onSelectData(InputStream is, int size) throws Exception;
	}

}
