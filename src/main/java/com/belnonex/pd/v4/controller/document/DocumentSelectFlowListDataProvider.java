/*
 * Supplies list data for a document flow selection list by building a
 * DocumentSelectFlowListController from the provider's search arguments, and exposes that
 * controller's default-master check.
 */
package com.belnonex.pd.v4.controller.document;

import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.controller.basic.AbstractListDataProvider;
import com.belnonex.pd.v4.model.args.SearchArgs;

public class DocumentSelectFlowListDataProvider extends AbstractListDataProvider<
    DocumentSelectFlowListBean, Void, DocumentSelectFlowListController>{
  private static final long serialVersionUID = 1L;

  public DocumentSelectFlowListDataProvider(final SearchArgs argSearchArgs){
    super(argSearchArgs);
  }

  @Override
  protected final DocumentSelectFlowListController createListController(){
    return new DocumentSelectFlowListController(getSearchArgs());
  }

	public final boolean isExistsDefaultMaster() throws DocumalException	{
    final boolean result = getListController().isExistsDefaultMaster();
    // The answer is stored in a local before detach() runs, so it is returned intact whatever
    // detach() clears.
    detach();
		return result;
	}
}
