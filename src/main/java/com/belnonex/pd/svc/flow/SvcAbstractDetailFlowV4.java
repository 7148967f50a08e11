/*
 * Common base for workflow detail services, typed by an action-box service, an action service and
 * the bean types those services produce. Subclasses supply the two services and the validation and
 * display logic. The base class wraps freshly created service beans in the inner ActionBoxBean and
 * ActionBean holders and stores each box's display text in its AcbDism field. It also fills the
 * processor fields of an action bean from a code: codes starting with "GR" are resolved as groups,
 * any other code as a user. The group and user services are created when first needed and
 * registered for reuse under their class names.
 */
package com.belnonex.pd.svc.flow;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.doc.DocDbTable;
import com.belnonex.pd.doc.DocNoDataExceptionV4;
import com.belnonex.pd.doc.DocValueInterface;
import com.belnonex.pd.svc.basic.SvcAbstractComV4;
import com.belnonex.pd.svc.group.SvcFacilityGroupV4;
import com.belnonex.pd.svc.user.SvcUser;
import com.belnonex.pd.svc.user.SvcUserFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * ワークフロー詳細機能の基底クラス。<br>
 * ワークフローに必要な共通処理が実装されている。
 */
public abstract class SvcAbstractDetailFlowV4<SB extends SvcFloActBox, ST extends SvcFloAct, BB extends SvcFloActBoxBean, BT extends SvcFloActBean> extends SvcAbstractComV4 {

	/**
	 * Used for the trace message on construction and the debug note when a group is not found.
	 */
	private static final Logger LOGGER = LoggerFactory.getLogger(SvcAbstractDetailFlowV4.class);

	protected static final String STR_COMUCD_DELIM = " + ";

    /**
     * コンストラクタ
     * 
     * @param argContext コンテキスト
     */
    public SvcAbstractDetailFlowV4(DocContext argContext) throws Exception {
        super(argContext);
        
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }
    
    
    // -------------------------------------------------------------------------------------
    /**
     * ActionBoxサービスのインスタンスを取得する
     *
     * ＠return インスタンス
     */
    protected abstract SB getSvcFloActBox() throws Exception;

    /**
     * Actionサービスのインスタンスを取得する
     *
     * ＠return インスタンス
     */
    protected abstract ST getSvcFloAct() throws Exception;

    
    // ---------------------------------------------------------------------------------
    /**
     * ActionBoxBeanを返す
     * 
     * @return ActionBoxBean
     * @throws Exception
     */
    public final SvcAbstractDetailFlowV4<SB,ST,BB,BT>.ActionBoxBean createActionBox() throws Exception{
        // Asks the subclass's action-box service for a new bean and wraps it, casting it to BB, so
        // subclasses control the concrete type.
        return new ActionBoxBean((BB) getSvcFloActBox().createActBox());
    }

    /**
     * ActionBeanを返す
     * @return ActionBean
     * @throws Exception
     */
    public final SvcAbstractDetailFlowV4<SB,ST,BB,BT>.ActionBean createAction() throws Exception{
        // Same as createActionBox, but for a single action bean from the action service.
        return new ActionBean((BT) getSvcFloAct().createAction());
    }
    
    
    // ---------------------------------------------------------------------------------
    /**
     * ActionBoxBeanのデータを検証する
     * 
     * @param actionBoxBean
     */
    public abstract void validateActionBoxBean(SvcAbstractDetailFlowV4<SB,ST,BB,BT>.ActionBoxBean actionBoxBean) throws Exception;
    
    /**
     * ActionBeanのデータを検証する
     * 
     * @param actionBean
     */
    public abstract void validateActionBean(SvcAbstractDetailFlowV4<SB,ST,BB,BT>.ActionBean actionBean) throws Exception;

    
    // ---------------------------------------------------------------------------------
    /**
     * 一覧に表示する「起票者」等の表示文字列を生成する
     * 
     * @param bean
     * @return 表示文字列
     */
    public abstract String getDisplayContents(SvcFloActBoxBean bean);
    
    /**
     * 一覧に表示する「起票者」等の表示文字列をBeanにセットする
     * 
     * @param bean
     */
    public final void updateAcbDism( SvcFloActBoxBean bean ){
        // Stores the subclass's display string in the bean; the value is a copy taken now, so this
        // must be called again if the fields it depends on change.
        bean.getAcbDism().setString( this.getDisplayContents(bean) );
    }
    

    // ---------------------------------------------------------------------------------
    /**
     * グループ管理サービスのインスタンスを取得します。
     * 
     * @return グループ管理サービス
     * @throws Exception
     */
    protected final SvcFacilityGroupV4 getSvcFacilityGroupV4() throws Exception {
    	// Returns the instance already registered under the class name, or creates and registers
    	// one so later lookups in this context reuse it.
    	SvcFacilityGroupV4 svc = (SvcFacilityGroupV4) getSvc(SvcFacilityGroupV4.class.getName());
        if (svc == null) {
        	svc = new SvcFacilityGroupV4(context);
            registSvc(SvcFacilityGroupV4.class.getName(), svc);
        }
        return svc;
    }
        
    /**
     * ユーザ管理サービスのインスタンスを取得します。
     * 
     * @return ユーザ管理サービス
     * @throws Exception
     */
    protected final SvcUser getSvcUser() throws Exception {
    	// Same lazy creation and registration as the group service, but through SvcUserFactory.
    	SvcUser svc = (SvcUser)getSvc(SvcUser.class.getName());
        if (svc == null) {
        	svc = SvcUserFactory.create(context);
            registSvc(SvcUser.class.getName(), svc);
        }
        return svc;
    }
            
    
    /**
     * Nulls all five processor fields so that company, section or organisation values from a
     * previous processor do not remain when the new lookup fills fewer of them.
     */
    protected final void clearActPucdInformation( SvcFloActBean actBean ){
    	// 次の処理者に関するコードなど、旧情報をclearする。
    	actBean.getActPucd().setString( null );
    	actBean.getActPunm().setString( null );
    	actBean.getActConm().setString( null );
    	actBean.getActSenm().setString( null );
    	actBean.getActOrnm().setString( null );	
    }
    
    /**
     * 処理者(ユーザまたはグループ)の情報をアクションBeanに設定する。
     * 
     * @param actBean
     * @param code ユーザコードまたはグループコード
     * @param namm ユーザ名とか、グループ名とか
     */
    protected final void setUserGroupInformation( SvcFloActBean actBean, String code, String namm ) throws Exception {
    	
    	// まずは処理者情報をクリア。
    	clearActPucdInformation( actBean );
    	
    	// 必須のコードをセット。
    	actBean.getActPucd().setString( code );
    	// The name is stored as given by the caller; the lookups below only add company, section
    	// and organisation names.
    	actBean.getActPunm().setString( namm );
    	
    	// code must be non-null here. A "GR" prefix takes the group branch, and every other code,
    	// including "US" ones, is looked up as a user.
    	if ( code.startsWith("GR")) {
    		// グループの場合
    		
			try {
				// グループコードで、グループが属する企業名称を取得
				DocDbRowData companyGroupRow = getSvcFacilityGroupV4().getGroup(code);
				// Only the company name is filled for a group; section and organisation stay null
				// after the clear.
				actBean.getActConm().setString( companyGroupRow.getString("CMP_NAMM") );
			} catch (DocNoDataExceptionV4 e) {
				// A missing group leaves the company name null and is only logged; any other
				// exception from the lookup propagates.
				LOGGER.debug("no group "+code );
			}
			
    	} else {
    		
    		// ユーザの場合
    		
    		// クエリ発行
	        DocDbTable usrTable = new DocDbTable(context, "V_USRINF", new String[] { "USR_CODE", "USR_LGCD", "USR_NAMM", "CMP_NAMM", "SEC_NAMM", "ORG_NAMM" });
	        
	        // The value is created by the context for the USR_CODE column, so it carries that
	        // column's definition into the query.
	        DocValueInterface usrCodeValue = context.createValue("USR_CODE");
	        usrCodeValue.setString( code );
	        
	        // Fills usrTable with the matching user's row, reading the columns listed above.
	        getSvcUser().getUserInfoByUserCode(usrTable, usrCodeValue);
	        
			// ユーザ情報の詳細表示用データ取得
			if ( usrTable.getRowCount() > 0 ) {
		    	// If no row came back, the three names keep the null values set by the clear.
		    	actBean.getActConm().setString( usrTable.getString("CMP_NAMM") );
		        actBean.getActSenm().setString( usrTable.getString("SEC_NAMM") );
		        actBean.getActOrnm().setString( usrTable.getString("ORG_NAMM") );
			}
    	}
    }
    

    /**
     * 文字列codeがユーザコードであるか否かを確認します。
     * @param code Beanのcode値
     * @return ユーザの場合にtrue
     */
    protected final boolean isUserCode( String code ){
    	// A null code is treated as "not a user" instead of being passed to startsWith.
    	if ( code == null ) {
    		return false;
    	}
    	// Prefix test only, e.g. "US0001" gives true and "GR01" gives false.
    	return code.startsWith("US");
    }
    /**
     * 文字列codeがグループコードであるか否かを確認します。
     * @param code Beanのcode値
     * @return グループの場合にtrue
     */
    protected final boolean isGroupCode( String code ){
    	if ( code == null ) {
    		return false;
    	}
    	// Prefix test only, e.g. "GR01" gives true; unlike setUserGroupInformation, a null code
    	// returns false.
    	return code.startsWith("GR");
    }

    
    /**
     * Holder for an action-box bean of type BB; as a non-static inner class, each instance belongs
     * to the service that created it.
     */
    public class ActionBoxBean {
    	
    	/** シリアルバージョンUID */
        private static final long serialVersionUID = 1L;
        
        /**
         * Stays null when the holder is built with the no-argument constructor.
         */
        private BB actionBoxBean;
        
        public ActionBoxBean(){
        }
        
        public ActionBoxBean( BB svcBean ){
        	this.actionBoxBean = svcBean;
        }
        
        public final BB getSvcFloActBoxBean(){
        	return this.actionBoxBean;
        }
    }
    
    /**
     * Holder for an action bean of type BT, built by createAction and tied to the creating service
     * instance.
     */
    public class ActionBean {
    	
    	/** シリアルバージョンUID */
        private static final long serialVersionUID = 1L;
        
        /**
         * Stays null when the holder is built with the no-argument constructor.
         */
        private BT actionBean;
        
        public ActionBean(){
        }
        
        public ActionBean( BT svcBean ){
        	this.actionBean = svcBean;
        }
        
        /**
         * Returns the wrapped bean, or null if none was given.
         */
        public final BT getSvcFloActBean() {
            return actionBean;
        }
        
    }
    
    
}
