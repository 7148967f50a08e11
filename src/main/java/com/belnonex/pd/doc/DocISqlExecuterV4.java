/*
 * Declares binary query and update operations plus a summary lookup. Query rows reach the caller
 * through a DocISelectBinaryCallback rather than a return value.
 */
package com.belnonex.pd.doc;

import java.util.List;

public interface DocISqlExecuterV4 {

	public void executeBinaryQueryImpl(String viewId, List<DocValueInterface> parameterList, boolean isObjectSelect, DocISelectBinaryCallback callback) throws Exception;

	public void executeBinaryUpdateImpl(String viewId, List<DocValueInterface> parameterList, String dataName, boolean isObjectDelete, String objectId) throws Exception;

	public String getSummaryImpl(String fileId, List<String> objectIdList, String dataName) throws Exception;
}
