/*
 * Common base for document master list search arguments. It adds nothing to AbstractListSearchArgs
 * except a trace log line on construction.
 */
package com.belnonex.pd.v4.controller.documentmaster;

import com.belnonex.pd.v4.controller.basic.AbstractListSearchArgs;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractDocumentMasterListSearchArgs
  extends AbstractListSearchArgs{

  private static final Logger LOGGER = LoggerFactory.getLogger(
    AbstractDocumentMasterListSearchArgs.class);

  public AbstractDocumentMasterListSearchArgs(){
    super();
    if(LOGGER.isTraceEnabled()){
      LOGGER.trace("Constructed.");
    }
  }
}
