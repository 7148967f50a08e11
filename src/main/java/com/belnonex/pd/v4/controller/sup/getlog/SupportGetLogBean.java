package com.belnonex.pd.v4.controller.sup.getlog;

import com.belnonex.pd.slt.SltBaseBean;
import com.belnonex.pd.v4.controller.basic.value.ValueString;

import java.io.File;

/**
 *  BEAN CLASS<br>
 *
 */
public class SupportGetLogBean extends SltBaseBean {

	/**
	 * Only the two constructors set fields; tmpFile is never set by either and stays null until
	 * setTmpFile is called.
	 */
	private static final long serialVersionUID = 1L;

	private ValueString docCode = null;

	private ValueString flwCode = null;

	private String containerName = null;

	private File tmpFile = null;

	/**
	 * Init
	 * @param argDocCode
	 * @param argFloCode
	 * @param argContainerName
	 */
	public SupportGetLogBean(ValueString argDocCode, ValueString argFloCode, String argContainerName) {
		super();
		this.docCode = argDocCode;
		this.flwCode = argFloCode;
		this.containerName = argContainerName;
	}

	/**
	 * Init
	 * @param argDocCode
	 * @param argFloCode
	 */
	public SupportGetLogBean(ValueString argDocCode, ValueString argFloCode) {
		// This form leaves containerName null, so callers that need it must call setContainerName
		// afterwards.
		super();
		this.docCode = argDocCode;
		this.flwCode = argFloCode;
	}


	/**
	 * @return the docCode
	 */
	public final ValueString getDocCode() {
		return docCode;
	}

	/**
	 * @param argDocCode the docCode to set
	 */
	public final void setDocCode(ValueString argDocCode) {
		this.docCode = argDocCode;
	}

	/**
	 * @return the flwCode
	 */
	public final ValueString getFlwCode() {
		return flwCode;
	}

	/**
	 * @param argFlwCode the flwCode to set
	 */
	public final void setgetFlwCode(ValueString argFlwCode) {
		this.flwCode = argFlwCode;
	}

	/**
	 * @return the containerName
	 */
	public final String getContainerName() {
		return containerName;
	}

	/**
	 * @param argContainerName the containerName to set
	 */
	public final void setContainerName(String argContainerName) {
		this.containerName = argContainerName;
	}

	/**
	 * @return the tmpFile
	 */
	public final File getTmpFile() {
		return tmpFile;
	}


	/**
	 * @param argTmpFile the tmpFile to set
	 */
	public final void setTmpFile(File argTmpFile) {
		this.tmpFile = argTmpFile;
	}


}
