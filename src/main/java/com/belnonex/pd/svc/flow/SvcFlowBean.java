/*
 * Models one workflow in memory: a header row of named columns (flwData), an ordered list of
 * action boxes, bound document rows, copy-relation rows and an optional chain of sub-flows. Column
 * getters return the row's live value objects, so setting a value on one edits the flow itself.
 * Navigation methods walk actBoxList by position to find the running box, the next box to run, the
 * concurrent blocks grouped by each box's ACB_OFLG flag, and the last box that needs settings.
 * Each persistence method gets an SvcFlow from SvcFlowFactory for the given context, hands it this
 * bean, and destroys it in a finally block.
 */
package com.belnonex.pd.svc.flow;

import com.belnonex.pd.doc.DocConsts;
import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.doc.DocValueDateTime;
import com.belnonex.pd.doc.DocValueInteger;
import com.belnonex.pd.doc.DocValueInterface;
import com.belnonex.pd.utl.UtlString;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

public class SvcFlowBean implements Cloneable, Serializable, DocConsts {

	protected DocDbRowData flwData           = null;
	/**
	 * Raw Vector of SvcFloActBoxBean; a box's position here is the index the navigation methods
	 * use, and setKey numbers the boxes 1..n in this order.
	 */
	protected Vector       actBoxList        = new Vector();
	/**
	 * Bound document rows; the first one supplies getDocumentName and getFirstDocument.
	 */
	protected Vector<DocDbRowData> bidData   = new Vector<>();
	private String catCode = null;
	private boolean isRevision    = false;
	private boolean isUnderReject = false;
	private boolean isOldRevision = false;
	/**
	 * Copy-relation rows; setKey rewrites their FLW_CODE so they stay tied to this flow.
	 */
	private ArrayList<DocDbRowData> acrDatas = new ArrayList<>();
	/**
	 * Next flow in a singly linked chain that getSubFlow searches.
	 */
	private	SvcFlowBean subFlow 		= null;

	/**
	 * Still in use: getStatus and setStatus map these to the STA_CLAS codes "00", "50" and "90".
	 */
	@Deprecated
	public static final int STA_NONE= 0;
	@Deprecated
	public static final int STA_RUN = 1;
	@Deprecated
	public static final int STA_FIN = 2;

	/**
	 * flwData is stored without a null check, and every column getter dereferences it, so callers
	 * must pass a row.
	 */
	protected SvcFlowBean(DocDbRowData argFlwData,
			boolean argIsOldRevision){
		flwData        = argFlwData;
		isOldRevision  = argIsOldRevision;
	}

	public final DocDbRowData getFlowData() {
   		return flwData;
	}

	public final DocValueInterface getFlwCode() {
		return flwData.getDocValue( "FLW_CODE" );
	}
	public final DocValueInterface getFlwKinm() {
		return flwData.getDocValue( "FLW_KINM" );
	}
	public final DocValueInterface getComNamm() {
		return flwData.getDocValue( "COM_NAMM" );
	}
	/**
	 * The cast assumes the column holds a DocValueDateTime; any other value type raises
	 * ClassCastException.
	 */
	public final DocValueDateTime getComCymd() {
		return (DocValueDateTime)flwData.getDocValue( "COM_CYMD" );
	}
	public final DocValueDateTime getComUymd() {
		return (DocValueDateTime)flwData.getDocValue( "COM_UYMD" );
	}
	public final DocValueInterface getComCucd() {
		return flwData.getDocValue( "COM_CUCD" );
	}
	public final DocValueInterface getComCumm() {
		return flwData.getDocValue( "COM_CUMM" );
	}
	public final DocValueInterface getComUucd() {
		return flwData.getDocValue( "COM_UUCD" );
	}
	public final DocValueInterface getComUumm() {
		return flwData.getDocValue( "COM_UUMM" );
	}
	public final DocValueInterface getComMemm() {
		return flwData.getDocValue( "COM_MEMM" );
	}
	public final DocValueInterface getGrpCgcd() {
		return flwData.getDocValue( "GRP_CGCD" );
	}
	public final DocValueInterface getStaClas() {
   		return flwData.getDocValue( "STA_CLAS" );
	}
	public final DocValueInterface getNewFlag() {
   		return flwData.getDocValue( "NEW_FLAG" );
	}
	public final DocValueInterface getAboFlag() {
   		return flwData.getDocValue( "ABO_FLAG" );
	}

	public final DocValueInterface getSufFlag() {
   		return flwData.getDocValue( "SUF_FLAG" );
	}
	public final DocValueInterface getUccFlag() {
   		return flwData.getDocValue( "UCC_FLAG" );
	}
	public final DocValueInterface getFlwOutm() {
   		return flwData.getDocValue( "FLW_OUTM" );
	}
	public final DocValueInterface getFlwCflg() {
   		return flwData.getDocValue( "FLW_CFLG" );
	}
	public final DocValueInterface getFlwMcod() {
   		return flwData.getDocValue( "FLW_MCOD" );
	}
	public final DocValueInterface getMafCode() {
   		return flwData.getDocValue( "MAF_CODE" );
	}
	public final DocValueDateTime getRecUymd() {
   		return (DocValueDateTime)flwData.getDocValue( "REC_UYMD" );
	}
	public final DocValueInterface getRecUsnm() {
   		return flwData.getDocValue( "REC_USNM" );
	}
	public final DocValueInterface getRecVers() {
   		return flwData.getDocValue( "REC_VERS" );
	}

	public final String getCatCode(){
		return catCode;
	}

	public void setCatCode( String catCode ){
		this.catCode = catCode;
	}

	/**
	 * Returns the live vector, so elements added through it skip the setParent and setEditStatus
	 * calls that addActBox makes.
	 */
	public final Vector getActBoxList(){
    	return actBoxList;
	}
	public final Enumeration<DocDbRowData> getBindData(){
    	return bidData.elements();
	}

	public final List<DocDbRowData> getBindDatas(){
    	return bidData;
	}
	public final List<DocDbRowData> getCopyRelations(){
    	return acrDatas;
	}

	/**
	 * Checks only the sub-flows, never this flow's own code. It compares the direct sub-flow
	 * first, then recurses down the chain, and returns null when the chain ends without a match.
	 */
	final SvcFlowBean getSubFlow(String flwCode) {
		if( subFlow == null ){
			return null;
		}
		if( flwCode.equals( subFlow.getFlwCode().getString() ) ){
			return subFlow;
		}
		return subFlow.getSubFlow( flwCode );
	}

	final void setSubFlow( SvcFlowBean argSubFlow ) {
		subFlow = argSubFlow;
	}

	public final boolean isRevision() {
		return isRevision;
	}

	public void setIsRevision( boolean isRevision ) {
		this.isRevision = isRevision;
	}

	public final boolean isUnderReject() {
		return isUnderReject;
	}

	public void setUnderReject( boolean flag ) {
		isUnderReject = flag;
	}

	/** フローオブジェクトのコピーを作成します */
	@Override
	public final Object clone(){
		try{
			SvcFlowBean obj = (SvcFlowBean)super.clone();
			// The header row is cloned, but the bound and copy-relation vectors are cloned
			// shallowly, so both beans share the same row objects. subFlow, catCode and
			// isOldRevision come across from super.clone unchanged.
			obj.flwData  = (DocDbRowData)flwData.clone();
			obj.bidData  = (Vector)bidData.clone();
			obj.acrDatas = (ArrayList)acrDatas.clone();
			obj.isRevision    = isRevision;
			obj.isUnderReject = isUnderReject;
			// A new vector is needed because super.clone would leave the copy sharing the
			// original's list. Each box is cloned and re-parented so it points to the copy.
			obj.actBoxList = new Vector();
			for( Enumeration en = actBoxList.elements();
				 en.hasMoreElements(); ){
				SvcFloActBoxBean actBox = (SvcFloActBoxBean)en.nextElement();
				actBox = (SvcFloActBoxBean)actBox.clone();
				actBox.setParent( obj );
				obj.actBoxList.addElement( actBox );
			}
			return obj;
		}catch( CloneNotSupportedException e ){
			// This cannot normally happen because the class implements Cloneable, so it is
			// rethrown as an unchecked error.
			throw new InternalError( e.getMessage() );
		}
	}

	/** フロー起票をポストするためのサービスです。
	 * @param 	context
	 * @param	info
	 * @throws 	例外
	 */
	public final void request( DocContext context, SvcFloReqInfo info )
			throws Exception {
		// Each service call gets its own SvcFlow and destroys it in finally, even when requestFlow
		// throws.
		SvcFlow svcFlow = SvcFlowFactory.create( context );
		try{
			svcFlow.requestFlow( this, info );
		}finally{
			svcFlow.destroy();
		}
	}

	/** フローのみを更新するサービスです。
	 * @param	context
	 * @throws 	例外
	 */
	public final void update( DocContext context )
			throws Exception {
		SvcFlow svcFlow = SvcFlowFactory.create( context );
		try{
			svcFlow.updateFlow( this );
		}finally{
			svcFlow.destroy();
		}
	}

	/** フローを展開するサービスです。
	 * @param	context
	 * @throws 	例外
	 */
	public final void deploy( DocContext context )
			throws Exception {
		SvcFlow svcFlow = SvcFlowFactory.create( context );
		try{
			svcFlow.deployFlow( this );
		}finally{
			svcFlow.destroy();
		}
	}

	/** フローを展開し、起動後の状態に更新するサービスです。
	 * @param	context
	 * @throws 	例外
	 */
	public final void deployAndUpdate( DocContext context )
			throws Exception {
		SvcFlow svcFlow = SvcFlowFactory.create( context );
		try{
			svcFlow.deployFlowAndUpdate( this );
		}finally{
			svcFlow.destroy();
		}
	}

	/** フローを更新するサービスです。
	 * @param	context
	 * @throws 	例外
	 */
	public final void updateActBoxs( DocContext context )
			throws Exception {
		SvcFlow svcFlow = SvcFlowFactory.create( context );
		try{
			svcFlow.updateActBoxs( this );
		}finally{
			svcFlow.destroy();
		}
	}

	/** 文書の状態を変更するサービスです。
	 * @param	context
	 * @throws 	例外
	 */
	public final void updateDocumentSecurity( DocContext context )
			throws Exception {
		SvcFlow svcFlow = SvcFlowFactory.create( context );
		try{
			svcFlow.updateDocumentSecurity( this );
		}finally{
			svcFlow.destroy();
		}
	}

	public final boolean isOldRevision(){
    	return isOldRevision;
	}

	public final String getDocumentName(){
		// The name comes from COM_NAMM of the first bound row; the result is an empty string when
		// no row is bound.
		if( bidData.size() > 0 ){
			DocDbRowData bid = bidData.get( 0 );
			return bid.getString( "COM_NAMM" );
		}
		return "";
	}

	public final DocDbRowData getFirstDocument(){
		if( bidData.size() == 0 ){
			return null;
		}
		return bidData.get( 0 );
	}

	public final int getStatus(){
		// Only "00" and "50" are recognised; any other value, including "90", is reported as
		// STA_FIN.
		String val = UtlString.n2s( flwData.getString( "STA_CLAS" ) );
		if( val.equals( "00" )){
			return STA_NONE;
		}else if( val.equals( "50" )){
			return STA_RUN;
		}else{
			return STA_FIN;
		}

	}

	/**
	 * Writes into the STA_CLAS value object in place; an int other than the three constants leaves
	 * the column unchanged.
	 */
	public final void setStatus( int sta ){
		if( sta == STA_NONE ){
			getStaClas().setString( "00" );
		}else if( sta==STA_RUN ){
		    getStaClas().setString( "50" );
		}else if( sta==STA_FIN ){
		    getStaClas().setString( "90" );
		}
	}

	/** フローの状態が完了か、先頭のアクションボックスの完了フラグが立っているか、
	 * スタートボックスの状態が完了の場合にtrue
	 * @return	boolean
	 */
	public final boolean isFinished(){
		// Three checks run in order: the flow status, then the finish flag "1" on the first action
		// box, then the status of the first start box.
		int sts = getStatus();
		if( sts==STA_FIN ){
			return true;
		}
		// With no action boxes, the start-box check is skipped and the flow counts as unfinished.
		if( actBoxList.size() <= 0 ){
			return false;
		}
		SvcFloActBoxBean actBox = (SvcFloActBoxBean)actBoxList.elementAt( 0 );
		String finFlag = UtlString.n2s( actBox.getFinFlag().getString() );
		if( finFlag.equals( "1" )){
			return true;
		}
		SvcFloStrActBoxBean strActBox = getStrActBox();
		if( strActBox != null ){
			if( strActBox.getStatus() == STA_FIN ){
				return true;
			}
		}
		return false;
	}


	final boolean exists(){
		String comCode = UtlString.n2s( getFlwCode().getString() );
		if( comCode.length() == 0 ){
			return false;
		}
		return true;
	}

	final void setKey( String flwCode ){
		flwData.setString( "FLW_CODE", flwCode );

		// This must follow the line above, because setActBoxsKey reads FLW_CODE back from flwData.
		setActBoxsKey();

		for( DocDbRowData acrData : acrDatas ){
			acrData.setString( "FLW_CODE", flwCode );
		}
	}

	final void clear() throws Exception{
		// FLW_CODE and the box order are kept; only the status, the record stamps and each box's
		// own state are reset.
		getStaClas().setString( "00" );
		flwData.setString( "REC_CYMD", null );
		flwData.setString( "REC_UYMD", null );
		flwData.setString( "REC_USNM", null );

		for( Enumeration e = actBoxList.elements(); e.hasMoreElements(); ){
			SvcFloActBoxBean actBox = (SvcFloActBoxBean)e.nextElement();
			actBox.clear();
		}
	}

	// 実行中のアクションボックスの idx を返します.
	// 実行中のアクションボックスが無い場合は -1 を返します.
	public final int getRunningActBox(){
		return getRunningActBox( 0 );
	}

	// 実行中のアクションボックスの idx を返します
	// index:index 以降の条件で調べます
	// 実行中のアクションボックスが無い場合は -1 を返します.
	public final int getRunningActBox( int index ){
		int size = actBoxList.size();
		// Scans backwards, so the last running box at or after index wins. With boxes 1 and 3
		// running, index 0 gives 3 and index 4 gives -1.
		for( int i=size-1; i>=index; i-- ){
			SvcFloActBoxBean actBox = (SvcFloActBoxBean)actBoxList.elementAt( i );
			if( actBox.getStatus() == STA_RUN ){
				return i;
			}
		}
		return -1;
	}

	public final Enumeration getActBoxs(){
		return actBoxList.elements();
	}


	// アクションボックスのindexを返します.
	final int getActBoxIndex( SvcFloActBoxBean actBox ){
		for( int i=0; i<actBoxList.size(); i++ ){
			SvcFloActBoxBean target = (SvcFloActBoxBean)actBoxList.elementAt( i );
			if( target.equals( actBox )){
				return i;
			}
		}
		return -1;
	}


	public final int getActBoxSize(){
		return actBoxList.size();
	}

	public final SvcFloActBoxBean getActBox( int index ){
		return (SvcFloActBoxBean)actBoxList.elementAt( index );
	}

	public final void setActBox( SvcFloActBoxBean actBox, int index ){
		actBox.setParent( this );
		actBoxList.setElementAt( actBox, index );
		// Only the replaced slot is flagged, because no other box changes position.
		actBox.setEditStatus();
	}

	public final void addActBox( SvcFloActBoxBean actBox ){
		actBox.setParent( this );
		actBoxList.addElement( actBox );
		actBox.setEditStatus();
	}

	public final void insertActBox( SvcFloActBoxBean actBox, int index ){
		actBox.setParent( this );
		actBoxList.insertElementAt( actBox, index );
		// Every box from index onward is flagged, since the insert moved each of them one place
		// later.
		for( int i=index; i<actBoxList.size(); i++ ){
			SvcFloActBoxBean obj = (SvcFloActBoxBean)actBoxList.elementAt( i );
			obj.setEditStatus();
		}
	}

	public final void removeActBox( SvcFloActBoxBean actBox, int index ){
		// Removal is by index. The boxes after it move one place earlier and are flagged below.
		actBoxList.remove( index );
		actBox.setParent( this );
		for( int i=index; i<actBoxList.size(); i++ ){
			SvcFloActBoxBean obj = (SvcFloActBoxBean)actBoxList.elementAt( i );
			obj.setEditStatus();
		}
	}

	/** コンカレントのブロック数を返します.
	 * @return				コンカレントのブロック数
	 */
	public final int getConActBoxSize(){
		// conFlag counts down after a run of ACB_OFLG "1" boxes. The first such box opens a block
		// and sets conFlag to 2; the next non-concurrent box drops it to 1 and joins that block;
		// the one after drops it to 0 and opens a new block. For flags 0,1,1,0,0 the count is 3:
		// {0}, {1,2,3}, {4}. For 1,0,1 the count is 2, because a "1" arriving while conFlag is 1
		// opens a new block.
		int conFlag = 0;
		int conCount = 0;
		for( int i=0; i<actBoxList.size(); i++ ){
			SvcFloActBoxBean actBox = (SvcFloActBoxBean)actBoxList.elementAt( i );
			String acbOflg = actBox.getAcbOflg().getString();
			if( acbOflg.equals( "1" )){
				if( conFlag != 2 ){
					conCount ++;
					conFlag = 2;
				}
			}else{
				if( conFlag > 0 ){
					conFlag --;
				}
				if( conFlag == 0 ){
					conCount ++;
				}
			}
		}
		return conCount;
	}

	/** index 番目のコンカレントブロックに属するアクションボックスを返します. */
	public Vector getConActBox( int index ){
		Vector conList = new Vector();
		int conFlag = 0;
		int conCount = 0;
		for( int i=0; i<actBoxList.size(); i++ ){
			SvcFloActBoxBean actBox = (SvcFloActBoxBean)actBoxList.elementAt( i );
			String acbOflg = actBox.getAcbOflg().getString();
			if( acbOflg.equals( "1" )){
				if( conFlag != 2 ){
					conCount ++;
					conFlag = 2;
				}
			}else{
				if( conFlag > 0 ){
					conFlag --;
				}
				if( conFlag == 0 ){
					conCount ++;
				}
			}
			// index is zero-based, so the loop collects the block that the same count numbers
			// index+1. With flags 0,1,1,0,0, index 1 yields boxes 1, 2 and 3. The loop stops once
			// a later block begins, and an index past the last block gives an empty vector.
			if( conCount == index + 1 ){
				conList.addElement( actBox );
			} else if( conCount > index + 1 ){
				return conList;
			}
		}
		return conList;
	}

	/** index で指定されたアクションボックス以降の実行可能なアクション
	 * ボックスを返します.
	 * @return 該当するアクションボックス. 無い場合は null.
	 */
	public final SvcFloActBoxBean getEnableActBox( int index )throws Exception{
		// Returns the first enabled box from index on, including the box at index itself; null
		// when index is at or past the end.
		for( int i=index; i<actBoxList.size(); i++ ){
			SvcFloActBoxBean actBox = (SvcFloActBoxBean)actBoxList.elementAt( i );
			if( actBox.isEnabled() ){
				return actBox;
			}
		}
		return null;
	}

	/**  Running状態のブロックの次の未処理ブロックを返します.
	 * @return 該当するアクションボックス. 無い場合は null.
	 */
	public final SvcFloActBoxBean getNextRunActBox() throws Exception{
		int index = getRunningActBox();
		// When nothing is running, the first enabled box still at STA_NONE is chosen.
		if( index < 0 ){
			for( int i=0; i<getActBoxSize(); i++ ){
				SvcFloActBoxBean actBox = getActBox( i );
				if( actBox.getStatus() == STA_NONE ){
					if( actBox.isEnabled() ){
						return actBox;
					}
				}
			}
			return null;
		}

		SvcFloActBoxBean actBox = getActBox( index );
		// If the running box has been performed, the search starts after it; otherwise the running
		// box itself can be returned again if it is enabled.
		if( actBox.isPerformed() ){
			index++;
		}
		actBox = getEnableActBox( index );
		return actBox;
	}

	/**  次のコンカレントまでに設定を必要とする最後の設定点を決定します
	 * @return 該当するアクションボックス. 無い場合は null.
	 */
	public final SvcFloActBoxBean getNextWaitActBox() throws Exception{
		SvcFloActBoxBean actBox = getNextRunActBox();
		if( actBox == null ){
			return null;
		}
		int index = actBox.getIndex();
		// A box with no next run actions is skipped, so the search starts with the box after it.
		if( actBox.getNextRunActions().size() == 0 ){
			index ++;
		}
		// isFristOflg marks that the search starts inside a concurrent run. isFristPflg comes from
		// that box's ACB_PFLG and is refreshed by any box with ACB_SFLG "1" during the run.
		boolean isFristOflg = ( actBox.getAcbOflg().getString().equals( "1" ));
		boolean isFristPflg = ( actBox.getAcbPflg().getString().equals( "1" ));
		for( int i=index; i<getActBoxSize(); i++ ){
			actBox = getActBox( i );
			// Outside a concurrent run, the answer is the first box that needs no further
			// settings.
			if( isFristOflg == false ){
				if( actBox.isNextRequiredSetting() == false ){
					return actBox;
				}
			}
			if( isFristOflg && actBox.getAcbSflg().getString().equals("1") ) {
				isFristPflg = ( actBox.getAcbPflg().getString().equals( "1" ));
			}

			// A box with ACB_OFLG "0" ends the concurrent run. It is returned unless it is an
			// SvcFloDisActBoxBean with the P flag off; in that case the search leaves concurrent
			// mode and continues from the next box, without checking this one for required
			// settings.
			if( isFristOflg && actBox.getAcbOflg().getString().equals("0") ){
				if(( actBox instanceof SvcFloDisActBoxBean ) == false ){
					return actBox;
				}
				if( isFristPflg ){
					return actBox;
				} else {
					isFristOflg = false;
				}
			}
		}
		return null;
	}

    /** 次に実行するアクションボックスから、次に待機するアクションボックス
	 * までのブロックリストを返します.
	 */
	public final Vector getRequiredSettingActBoxs() throws Exception {
		Vector list = new Vector();
		SvcFloActBoxBean fromBox = getNextRunActBox();
		SvcFloActBoxBean toBox   = getNextWaitActBox();
		if( fromBox == null ){
			return list;
		}
		int fromIndex = fromBox.getIndex();
		// The boxes' getIndex values are used as positions in actBoxList. With no wait box the
		// range runs to the last box, and a wait box placed before the start box gives an empty
		// list.
		int toIndex   = toBox == null ?
				actBoxList.size() - 1 : toBox.getIndex();

		for( int i=fromIndex; i<=toIndex; i++ ){
			list.addElement( actBoxList.elementAt( i ));
		}
		return list;
	}

	/** フローの状態を元に、フローが完了しているかのフラグ */
	public final boolean isFinished( DocContext context ) throws Exception {
		// Unlike isFinished(), this asks the service instead of reading the in-memory state.
		SvcFlow svcFlow = SvcFlowFactory.create( context );
		try{
			return svcFlow.isFinishedFlow( this );
		}finally{
			svcFlow.destroy();
		}
	}

	/** バインドデータを抽出します
	 * @param 	context
	 * @throws 	例外
	 */
	final void selectBind( DocContext context )
			throws Exception {
		SvcFlow svcFlow = SvcFlowFactory.create( context );
		try{
			svcFlow.selectBind( this );
		}finally{
			svcFlow.destroy();
		}
	}

	/**
	 * スタートアクションに設定されたフォルダコードを返す.
	 * 設定が無い場合はCatCodeが返る
	 * @return フォルダコード
	 */
	public final String getStoCode() {
		//スタートアクションにフォルダコードがあればそれを返す。
		String stoCode = null;
		// The loop does not stop at the first start box, so the last action of the last start box
		// decides the code, and an empty value there overrides earlier ones. A null or empty
		// result falls back to catCode.
		for( Enumeration eb = actBoxList.elements(); eb.hasMoreElements(); ){
			Object obj = eb.nextElement();
			if( obj instanceof SvcFloStrActBoxBean ){
				SvcFloStrActBoxBean actBox = (SvcFloStrActBoxBean)obj;
				for( Enumeration e = actBox.getActions();
						e.hasMoreElements(); ){
					SvcFloStrActBean act = (SvcFloStrActBean)e.nextElement();
					stoCode = act.getStoCode().getString();
				}
			}
		}

		if( stoCode == null || stoCode.length() == 0) {
			return getCatCode();
		}
		return stoCode;
	}

	public final SvcFloActBoxBean getActBoxByKey( int acbNumb ){
		for( Enumeration e = getActBoxs(); e.hasMoreElements(); ){
			SvcFloActBoxBean actBox = (SvcFloActBoxBean)e.nextElement();
			// Assumes the number column holds a DocValueInteger; the first box whose number
			// matches wins.
			int actAcbNumb = ((DocValueInteger)actBox.getAcbNumb()).getValue();
			if( actAcbNumb == acbNumb ){
				return actBox;
			}
		}
		return null;
	}

	public final SvcFloStrActBoxBean getStrActBox(){
		for( Enumeration eb = actBoxList.elements(); eb.hasMoreElements(); ){
			Object obj = eb.nextElement();
			if( obj instanceof SvcFloStrActBoxBean ){
				// スタートアクションボックスを見つけたら、その時点で終了.
				return (SvcFloStrActBoxBean)obj;
			}
		}
		return null;
	}

	/**
	 * アクションボックスの状態も考慮したフローの実行状態を返す.
	 * @return 実行状態
	 */
	public final int getExecuteStatus(){
		int status = getStatus();
		if( status != STA_RUN ){
			return status;
		}
		for( Enumeration e = getActBoxs(); e.hasMoreElements(); ){
			SvcFloActBoxBean actBox = (SvcFloActBoxBean)e.nextElement();
			// Disabled boxes are ignored, so a running flow whose enabled boxes have all finished
			// reports STA_FIN.
			if( actBox.isEnabled() ){
				if( actBox.getStatus() != STA_FIN ){
					return STA_RUN;
				}
			}
		}
		return STA_FIN;
	}

	/**
	 * 作成アクションを検索する.
	 * @param docCode
	 * @param docEdin
	 * @return
	 */
	public final SvcFloCreActBean getCreateAction( String docCode, int docEdin ){

		for( Enumeration abe = getActBoxs(); abe.hasMoreElements(); ){

			SvcFloActBoxBean actBox = (SvcFloActBoxBean)abe.nextElement();
			// 属性が作成アクションか.
			if( actBox instanceof SvcFloCreActBoxBean == false ){
				continue;
			}
			for( Enumeration ate = actBox.getActions(); ate.hasMoreElements(); ){

				// 作成アクションに同じ版の同じ書式かがあるか.
				SvcFloCreActBean act = (SvcFloCreActBean)ate.nextElement();
				String actDocCode = UtlString.n2s( act.getDocCode().getString() );
				int actDocEdin = ((DocValueInteger)act.getComEdin()).getValue();
				// An action matches only when both the document code and the edition match; the
				// first match found is returned.
				if( actDocCode.equals( docCode ) && actDocEdin == docEdin ){
					return act;
				}
			}
		}

		return null;

	}

	private void setActBoxsKey() {
		String flwCode = flwData.getString( "FLW_CODE" );
		// Numbering starts at 1 and follows the current list order, so calling setKey after
		// reordering the boxes renumbers them.
		int acbNumb = 1;
		for( Enumeration e = actBoxList.elements(); e.hasMoreElements(); ){
			SvcFloActBoxBean actBox = (SvcFloActBoxBean)e.nextElement();
			actBox.setKey( flwCode, acbNumb++ );
		}
	}
}
