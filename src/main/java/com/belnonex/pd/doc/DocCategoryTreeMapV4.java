/*
 * Holds a category tree map kept on an account and decides when it must be rebuilt. Instances come
 * from a service object through getInstance, which destroys that service afterwards. An
 * UpdateCheck snapshot of six stored values is compared with a fresh one to tell whether the
 * underlying data changed, and a per-request flag records that this comparison has already run;
 * startRequestCycle clears the flag and endRequestCycleUpdateCheck sets it. Two more flags mark
 * whether document counts and sizes have been filled in, and the clear methods zero those values
 * on every category node.
 */
package com.belnonex.pd.doc;

import com.belnonex.pd.svc.category.SvcCategoryTreeMapV4;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DocCategoryTreeMapV4 extends DocAbstractCategoryTreeMapV4 {

    /** serialVersionUID */
    private static final long serialVersionUID = 1L;
    
    /** UpdateCheck */
    private UpdateCheck updateCheck;

    /** Whether the update check has been done in the current request cycle */
    private boolean requestCycleUpdateCheck = false;
    
    /** Whether the document count has been finished */
    private boolean isFinishDocumentCount = false;
    
    /** Whether the document size has been finished */
    private boolean isFinishDocumentSize = false;
    
    /**
     * The snapshot passed here must not be null, because isUpdate calls it directly and would
     * throw a NullPointerException.
     */
    protected DocCategoryTreeMapV4( Date argCreateDate, String argRootDisplayName, UpdateCheck argUpdateCheck ) {

        super( argCreateDate, argRootDisplayName );
        this.updateCheck = argUpdateCheck;

    }
    
    public static DocCategoryTreeMapV4 getInstance( DocContext argContext ) throws Exception {

        // Uses the default options: no document count, no document size, and false for
        // newCategoryTreeMap.
        return getInstance( argContext, false, false, false );

    }

    public static DocCategoryTreeMapV4 getInstance( DocContext argContext
        , boolean includeDocumentCount, boolean includeDocumentSize, boolean newCategoryTreeMap ) throws Exception {

    	SvcCategoryTreeMapV4 svc = new SvcCategoryTreeMapV4( argContext );
        // The finally block runs destroy whether the service returns a map or throws, so the
        // service never outlives this call.
        try {
            return svc.getCategoryTreeMap( includeDocumentCount, includeDocumentSize, newCategoryTreeMap );

        } finally {
            svc.destroy();
        }

    }
    
    protected static DocCategoryTreeMapV4 getCategoryTreeMapFromAccount( DocContext argContext ) {
        // The account is the store for the map, so a map read here is shared by every caller that
        // uses the same account.
        return argContext.getAccount().getCategoryTreeMap();
    }
    
    protected static void setCategoryTreeMapToAccount( DocCategoryTreeMapV4 argCategoryTreeMap, DocContext argContext ) {
        argContext.getAccount().setCategoryTreeMap( argCategoryTreeMap );
    }
    
    /**
     * Returns true when any one of the six values in the held snapshot differs from the new one.
     */
    public final boolean isUpdate( UpdateCheck newUpdateCheck ) {
        return this.updateCheck.isUpdate( newUpdateCheck );
    }
    
    /**
     * Replaces the snapshot that later isUpdate calls compare against, so it should be given the
     * values the current map was built from.
     */
    protected final void setUpdateCheck( UpdateCheck argUpdateCheck ) {
        this.updateCheck = argUpdateCheck;
    }
    
    public final boolean isRequestCycleUpdateCheck() {
        return this.requestCycleUpdateCheck;
    }
    
    /**
     * Clears the flag so the first isRequestCycleUpdateCheck call in a request sees false and the
     * update check can run again.
     */
    public final void startRequestCycle() {
        this.requestCycleUpdateCheck = false;
    }
    
    /**
     * After this call, isRequestCycleUpdateCheck returns true until the next startRequestCycle.
     */
    public final void endRequestCycleUpdateCheck() {
        this.requestCycleUpdateCheck = true;
    }
    
    /**
     * Serializable so the snapshot can be stored along with the map it describes.
     */
    public static class UpdateCheck implements Serializable {
        
        private static final long serialVersionUID = 1L;
        private static final Logger LOGGER = LoggerFactory.getLogger( UpdateCheck.class );
        
        private int casDataCount;   // T_CAS.DATACOUNT
        private long casRecUymd;     // T_CAS.REC_UYMD
        private int grfDataCount;   // T_GRF.DATACOUNT
        private long grfRecUymd;     // T_GRF.REC_UYMD 
        private int grdDataCount;   // T_GRD.DATACOUNT
        private long grdRecUymd;     // T_GRD.REC_UYMD
        
        public UpdateCheck( int argCasDataCount, long argCasRecUymd
            , int argGrfDataCount, long argGrfRecUymd
            , int argGrdDataCount, long argGrdRecUymd ) {
            
            this.casDataCount = argCasDataCount;
            this.casRecUymd = argCasRecUymd;
            this.grfDataCount = argGrfDataCount;
            this.grfRecUymd = argGrfRecUymd;
            this.grdDataCount = argGrdDataCount;
            this.grdRecUymd = argGrdRecUymd;
            
        }

        final boolean isUpdate( UpdateCheck newUpdateCheck ) {

            // A single difference is enough: with every count equal but grdRecUymd at 10 now and
            // 11 new, the result is true. A null argument throws a NullPointerException here.
            boolean update = 
                (this.casDataCount != newUpdateCheck.casDataCount)
                    || (this.casRecUymd != newUpdateCheck.casRecUymd)
                    || (this.grfDataCount != newUpdateCheck.grfDataCount)
                    || (this.grfRecUymd != newUpdateCheck.grfRecUymd)
                    || (this.grdDataCount != newUpdateCheck.grdDataCount)
                    || (this.grdRecUymd != newUpdateCheck.grdRecUymd);

            // The guard avoids building seven log strings when debug output is off.
            if ( LOGGER.isDebugEnabled() ) {
                LOGGER.debug( new StringBuilder( "T_CAS DATACOUNT : now(" ).append( this.casDataCount ).append( ") / new(" ).append( newUpdateCheck.casDataCount ).append( ")" ).toString() );
                LOGGER.debug( new StringBuilder( "T_CAS REC_UYMD  : now(" ).append( this.casRecUymd ).append( ") / new(" ).append( newUpdateCheck.casRecUymd ).append( ")" ).toString() );
                LOGGER.debug( new StringBuilder( "T_GRF DATACOUNT : now(" ).append( this.grfDataCount ).append( ") / new(" ).append( newUpdateCheck.grfDataCount ).append( ")" ).toString() );
                LOGGER.debug( new StringBuilder( "T_GRF REC_UYMD  : now(" ).append( this.grfRecUymd ).append( ") / new(" ).append( newUpdateCheck.grfRecUymd ).append( ")" ).toString() );
                LOGGER.debug( new StringBuilder( "T_GRD DATACOUNT : now(" ).append( this.grdDataCount ).append( ") / new(" ).append( newUpdateCheck.grdDataCount ).append( ")" ).toString() );
                LOGGER.debug( new StringBuilder( "T_GRD REC_UYMD  : now(" ).append( this.grdRecUymd ).append( ") / new(" ).append( newUpdateCheck.grdRecUymd ).append( ")" ).toString() );
                LOGGER.debug( new StringBuilder( "CHECK RESULT    : " ).append( update ).toString() );
            }

            return update;

        }
        
    }

    public final boolean isFinishDocumentCount() {
        return this.isFinishDocumentCount;
    }

    public final void setFinishDocumentCount(boolean argIsFinishDocumentCount) {
        this.isFinishDocumentCount = argIsFinishDocumentCount;
    }
    
	/**
	 * Sets docCount to 0 on each node from getCategoryNodeList; the isFinishDocumentCount flag is
	 * left as it was, so callers set it separately.
	 */
	public final void clearAllDocumentCount() {
		List<DocCategoryTreeNodeCategoryV4> nodeList = getCategoryNodeList();
		for (DocCategoryTreeNodeCategoryV4 docCategoryTreeNodeCategoryV4 : nodeList) {
			docCategoryTreeNodeCategoryV4.setDocCount(0);
		}
	};
    
    public final boolean isFinishDocumentSize() {
        return this.isFinishDocumentSize;
    }

    public final void setFinishDocumentSize(boolean argIsFinishDocumentSize) {
        this.isFinishDocumentSize = argIsFinishDocumentSize;
    }
    
	/**
	 * Sets the display size to 0 on each category node; the isFinishDocumentSize flag is not
	 * changed here.
	 */
	public final void clearAllDocumentSize() {
		List<DocCategoryTreeNodeCategoryV4> nodeList = getCategoryNodeList();
		for (DocCategoryTreeNodeCategoryV4 docCategoryTreeNodeCategoryV4 : nodeList) {
			docCategoryTreeNodeCategoryV4.setDispDocSize(0L);
		}
	};
    
}
