/*
 * Builds the per-item form settings for one document field, used both to decide how a value is
 * shown and to validate input. The constructor stores the document bean, the item (dim) bean and
 * the account, picks a character-type checker from the DIM_IMEA code, and then applies item
 * properties through SvcItemPropertyParserV4. check() validates only items that are both enabled
 * and visible: it first runs the value's own check with the item's settings swapped in, then runs
 * the chosen checker. Enabled and visible each combine an administrator test, a comma-separated
 * permission list matched against the document's acbNamm, and a flag the caller must set.
 */
package com.belnonex.pd.doc;

import com.belnonex.pd.svc.doc.SvcDetailDocumentDocV4;
import com.belnonex.pd.svc.doc.SvcItemPropertyParserV4;
import com.belnonex.pd.svc.dom.SvcDetailListDocumentMasterDimV4;
import com.belnonex.pd.utl.UtlCsvTokenizer;
import com.belnonex.pd.utl.UtlString;
import com.belnonex.pd.v4.model.params.ParamsDataSelect;
import com.belnonex.pd.v4.model.params.ParamsRelativeField;

import java.io.Serializable;
import java.util.List;

/**
 * 帳票項目のフォーム情報。
 */
public class DocFormInfoDocumentV4 implements DocFormInfoInterface, Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Special permission-list tokens: PD_START grants access while the document's acbIdx is 0, and
     * PD_END grants access while STA_CLAS is "90", in addition to matching the account name
     * directly.
     */
    private static final String LIMIT_ACBNAME_PD_START = "PD_START";
    private static final String LIMIT_ACBNAME_PD_END   = "PD_END";

	/**
	 * Character-type checker chosen in createFormInfoForCheck. It stays null when DIM_IMEA matches
	 * none of the listed codes, and then checkExtended, setMinValue and setMaxValue do nothing.
	 */
	private DocFormInfoInterface     formInfo;

    private SvcDetailDocumentDocV4.Bean           docBean;                  // 帳票情報
    private SvcDetailListDocumentMasterDimV4.Bean dimBean;                  // 項目情報
    private DocAccount                            account;                  // docAccount
    // enabledDcmUserの値をisEnabled()に効かせるには上位にてenabledDcmUserを
    // 設定する必要あり
    private boolean enabledDcmUser = false;
    /**
     * Defaults to false, so for a non-administrator isVisible is false until the caller sets this
     * to true; it is ANDed with the DIM_DACM result.
     */
    private boolean visibleDcmUser = false;
    /**
     * cols, rows and selectRows are parsed from strings by their setters; null or empty gives 0,
     * and non-numeric text throws NumberFormatException.
     */
    private int     cols           = 0;
    private int     rows           = 0;
    private List< SvcItemPropertyParserV4.Select > selectList = null;
    private int     selectRows       = 0;
    private ParamsDataSelect dataSelect  = null;
    /**
     * When false, checkStandard forces required off, whatever DIM_RFLG or DIM_RACM say.
     */
    private boolean isChkNotNull     = true;
    private ParamsRelativeField relativeField = null;
    /**
     * When false, isEnabled returns false even for administrators, because this test runs before
     * the administrator check.
     */
    private boolean enabledComNamm   = true;

    /**
     * Constructor
     *
     * @param argDocBean
     * @param argDimBean
     * @param argAccount
     * @param argDocContext
     * @throws Exception
     */
    public DocFormInfoDocumentV4(SvcDetailDocumentDocV4.Bean argDocBean,
        SvcDetailListDocumentMasterDimV4.Bean argDimBean,
        DocAccount    argAccount,
        DocContext    argDocContext
    )throws Exception{
        // The beans must be assigned before the two calls below, because both read dimBean and
        // getName reads DIM_NAMM from it.
        this.docBean = argDocBean;
        this.dimBean = argDimBean;
        this.account = argAccount;

        // Runs before settingItemProperty, so formInfo already exists when the parser methods
        // receive this instance.
        createFormInfoForCheck(argDocContext);
        settingItemProperty( argDocContext);
    }

    /**
     *
     * 本メソッドはコンストラクターから呼び出されるため
     * オーバーライドされるメソッドは実装しないこと
     * @param argDocContext
     * @throws Exception
     */
     private void createFormInfoForCheck( DocContext argDocContext) throws Exception{
        // 入力チェックのためここで項目情報の型を調べてインスタンスを作成する。
        DocDataSource dataSource = argDocContext.getDataSource();
        // The comparison is exact and case-sensitive. Only the half-width, wide and half-kana
        // checkers are given this flag.
        boolean isTypeSurrogateCheck = argDocContext.getDbType().equals( "MYSQL" );
        // DIM_IMEA must be non-null here, since equals is called on it. Any code not listed below
        // leaves formInfo null.
        String dimImea = dimBean.getDimRowData().getString( "DIM_IMEA");

        if (dimImea.equals( "04" )) {
            // 半角文字列
            this.formInfo = new DocFormInfoHalfString( dataSource );
            // The checker receives the item name read from DIM_NAMM, so this assignment depends on
            // dimBean already being set.
            this.formInfo.setName( this.getName() );
            ((DocFormInfoHalfString)this.formInfo).setTypeSurrogateCheck( isTypeSurrogateCheck );

        } else if (dimImea.equals( "05" )) {
            // 全角文字列
            this.formInfo = new DocFormInfoWideString( dataSource );
            this.formInfo.setName( this.getName() );
            ((DocFormInfoWideString)this.formInfo).setTypeSurrogateCheck( isTypeSurrogateCheck );

        } else if (dimImea.equals( "06" )) {
            // 半角大文字
            this.formInfo = new DocFormInfoCapitalString( dataSource );
            this.formInfo.setName( this.getName() );

        } else if (dimImea.equals( "07" )) {
            // 半角小文字
            this.formInfo = new DocFormInfoSmallString( dataSource );
            this.formInfo.setName( this.getName() );

        } else if (dimImea.equals( "08" )) {
            // 半角カナ
            this.formInfo = new DocFormInfoHalfKanaString( dataSource );
            this.formInfo.setName( this.getName() );
            ((DocFormInfoHalfKanaString)this.formInfo).setTypeSurrogateCheck( isTypeSurrogateCheck );

       } else if (dimImea.equals( "11" )) {
            // 整数
            this.formInfo = new DocFormInfoLong( dataSource );
            this.formInfo.setName( this.getName() );

        } else if (dimImea.equals( "12" )) {
            // 実数
            this.formInfo = new DocFormInfoReal( dataSource, DocConsts.DOC_TEXT_NUMBER_INT_LENGTH, DocConsts.DOC_TEXT_NUMBER_DECIMAL_LENGTH );
            this.formInfo.setName( this.getName() );
        }
    }

    /**
     * Date-limit columns (DIM_DBIT of ABO_SYMD, DEL_SYMD or ALM_SYMD) only get relative-field
     * setup. The early return skips range, select/size and data-select setup for them.
     */
    private void settingItemProperty(DocContext argDocContext)throws Exception{
    	// 期限関係かどうかは最初に調べておく
        String dimDbit = dimBean.getDimRowData().getString( "DIM_DBIT");
        if ("ABO_SYMD".equals( dimDbit )
         || "DEL_SYMD".equals( dimDbit )
         || "ALM_SYMD".equals( dimDbit )) {
        	//期限関係のカラムについて設定する
        	SvcItemPropertyParserV4.settingRelativeField( this );
        	return;
        }

        //それ以外の項目について設定する
        String dimImea = dimBean.getDimRowData().getString( "DIM_IMEA");
        // 数値の範囲
        SvcItemPropertyParserV4.settingRange( this );
        // 選択肢またはサイズ制限
        if( ("31".equals(dimImea)
          || "32".equals(dimImea)
          || "33".equals(dimImea)
          || "34".equals(dimImea))
        ){
        	// Codes 31 to 34 get a select list instead of a size limit; these are the same codes
        	// getDisplayString maps through the list.
        	SvcItemPropertyParserV4.settingSelect( this );
        }else{
        	SvcItemPropertyParserV4.settingSize( this );
        }
        // Data-select setup runs last for every item that is not a date-limit column, after select
        // or size.
        SvcItemPropertyParserV4.settingDataSelect( argDocContext, this );
    }

    public final SvcDetailDocumentDocV4.Bean getDocBean() { return docBean; }
    public final void setDocBean(SvcDetailDocumentDocV4.Bean argDocBean){this.docBean = argDocBean;}
    public final SvcDetailListDocumentMasterDimV4.Bean getDimBean() { return dimBean; }
    public final boolean isEnabledDcmUser(){ return enabledDcmUser;}
    public final void setEnabledDcmUser(boolean argEnabledDcmUser){ this.enabledDcmUser = argEnabledDcmUser;}
    public final boolean isVisibleDcmUser(){ return visibleDcmUser;}
    public final void setVisibleDcmUser(boolean argVisibleDcmUser){ this.visibleDcmUser = argVisibleDcmUser;}

    /**
     * A null or empty string removes the lower bound. For the real checker that is
     * -Double.MAX_VALUE, the most negative finite double, not Double.MIN_VALUE, which is positive.
     * For example, "10" sets 10L on an integer checker. Non-numeric text throws
     * NumberFormatException. Other checker types ignore the call.
     */
    public final void setMinValue(String minValue) {
        if (this.formInfo == null) { return; }

        if (this.formInfo instanceof DocFormInfoLong) {
            DocFormInfoLong fi = (DocFormInfoLong)this.formInfo;
            if (minValue == null || minValue.length() == 0) {
                fi.setMinValue( Long.MIN_VALUE );
            } else {
                fi.setMinValue( Long.parseLong( minValue ) );
            }

        } else if (this.formInfo instanceof DocFormInfoReal) {
            DocFormInfoReal fi = (DocFormInfoReal)this.formInfo;
            if (minValue == null || minValue.length() == 0) {
                fi.setMinValue( -Double.MAX_VALUE );
            } else {
                fi.setMinValue( Double.parseDouble( minValue ));
            }
        }
    }


    /**
     * Mirrors setMinValue. A null or empty string sets Long.MAX_VALUE or Double.MAX_VALUE, so
     * there is no upper bound, and unparsable text throws NumberFormatException.
     */
    public final void setMaxValue(String maxValue) {
        if (this.formInfo == null) { return; }

        if (this.formInfo instanceof DocFormInfoLong) {
            DocFormInfoLong fi = (DocFormInfoLong)this.formInfo;
            if (maxValue == null || maxValue.length() == 0) {
                fi.setMaxValue( Long.MAX_VALUE );
            } else {
                fi.setMaxValue( Long.parseLong( maxValue ) );
            }

        } else if (this.formInfo instanceof DocFormInfoReal) {
            DocFormInfoReal fi = (DocFormInfoReal)this.formInfo;
            if (maxValue == null || maxValue.length() == 0) {
                fi.setMaxValue( Double.MAX_VALUE );
            } else {
                fi.setMaxValue( Double.parseDouble( maxValue ) );
            }
        }
    }

    public final int getCols()   {
        return cols;
    }

    public final void setCols( String argCols ) {
        if( argCols == null || argCols.length() == 0 ){
        	this.cols = 0;
        }else{
            this.cols = Integer.parseInt( argCols );
        }
    }

    public final int getRows()  {
        return rows;
    }

    public final void setRows( String argRows ) {
        if( argRows == null || argRows.length() == 0 ){
            this.rows = 0;
        }else{
            this.rows = Integer.parseInt( argRows );
        }
    }

    public final List< SvcItemPropertyParserV4.Select >  getSelectList()   {
        return selectList;
    }

    public final void setSelectList( List< SvcItemPropertyParserV4.Select> argSelectList ) {
        this.selectList = argSelectList;
    }

    /**
     * Hidden items return "" whatever the value. Codes 31 to 33 map a single value through the
     * select list and 34 maps a comma list. Code 02 is masked with a fixed ten asterisks whatever
     * its length, so the display does not reveal the real length. Every other code returns
     * argValue unchanged.
     */
    public final String getDisplayString(String argValue){
    	//項目非表示のときは空文字を返す
    	if( !isVisible() ){
    		return "";
    	}

    	String dimImea = getDimImea();
    	String displayString = argValue;
        if( "31".equals(dimImea)){
        	//セレクトボックス
        	displayString = getSelectDisplayString( argValue, getSelectList() );
        }else if( "32".equals(dimImea)){
        	//セレクトボックス
        	displayString = getSelectDisplayString( argValue, getSelectList() );
        }else if( "33".equals(dimImea)){
        	//セレクトボックス
        	displayString = getSelectDisplayString( argValue, getSelectList() );
        }else if( "34".equals(dimImea)){
        	//マルチセレクトボックス
        	displayString = getSelectMultiDisplayString( argValue, getSelectList() );
        }else if( "02".equals(dimImea) ){
        	//パスワードの場合は必ず「*」10文字に置き換える
        	displayString = "**********";
        }
    	return displayString;
    }

    /**
     * セレクトリストの値から表示名を取得する
     * 表示名は{value}:{label}の形式
     * @param argValue セレクトタイプのvalue
     * @param argSelectList セレクトタイプの定義リスト
     * @return セレクトタイプの表示名
     */
    private static String getSelectDisplayString( final String argValue,
                                  final List< SvcItemPropertyParserV4.Select > argSelectList ){
    	// Example: with a list entry whose value is "A" and label "Apple", argValue "A" gives
    	// "A:Apple"; if that label is empty it gives "A". A null argValue can never match, so with
    	// no match it returns "".
    	String displayString = "";

    	boolean exists = false;
    	for( int i=0; i<argSelectList.size(); i++ ){
    		SvcItemPropertyParserV4.Select s = argSelectList.get(i);
    		// Matching is exact and case-sensitive, and the break means the first matching entry
    		// wins when values repeat.
    		if( !UtlString.n2s(s.getValue()).equals( argValue ) ){ continue;}

    		exists = true;
    		displayString  = argValue;
    		if( UtlString.n2s(s.getLabel()).length() > 0){
	    		displayString += ":" + UtlString.n2s(s.getLabel());
    		}
	        break;
    	}
    	//選択済み値が変更されて選択肢から選択済みvalueが消えたしまった場合は
    	//選択済み値だけを表示する
    	if( argValue != null && !exists ){
    		displayString = argValue;
    	}
    	return displayString;
    }

    /**
     * セレクトリストの値から表示名を取得する
     * 表示名は{value}:{label}の形式(参照先参照)
     * 複数選択したものをカンマ区切りの形式として扱う
     * @param argValue セレクトタイプのvalue
     * @param argSelectList セレクトタイプの定義リスト
     * @return セレクトタイプの表示名
     */
    private static String getSelectMultiDisplayString( final String argValue,
                                      final List< SvcItemPropertyParserV4.Select > argSelectList ){
    	// Each comma-separated part is mapped on its own. For example, "A,B", where only A has the
    	// label "Apple", gives "A:Apple,B".
    	String[] vs = UtlString.n2s(argValue).split(",");

    	StringBuffer sb = new StringBuffer();
    	for( int i=0; i< vs.length; i++ ){
    		// The separator depends on the buffer length, so if the first part maps to an empty
    		// string, no leading comma is written before the next part.
    		if( sb.length() != 0 ){ sb.append(","); }
    		sb.append( getSelectDisplayString( vs[i], argSelectList ) );
    	}
    	return sb.toString();
    }

    public final int getSelectRows() {
        return selectRows;
    }

    public final void setSelectRows( String argSelectRows )  {
        if( argSelectRows == null || argSelectRows.length() == 0 ){
        	this.selectRows = 0;
        }else{
            this.selectRows = Integer.parseInt( argSelectRows );
        }
    }

    public final ParamsDataSelect getDataSelect() {
        return dataSelect;
    }
    public final void setDataSelect( ParamsDataSelect argDataSelect ) {
        this.dataSelect = argDataSelect;
    }

    public final ParamsRelativeField getRelativeField() {
        return this.relativeField;
    }
    public final void setRelativeField( ParamsRelativeField argRelativeField ) {
        this.relativeField = argRelativeField;
    }

    public final String getDocMcod() {
        return docBean.getDocRowData().getString( "DOC_MCOD" );
    }
    public final String getDimImea(){
		return dimBean.getDimRowData().getString( "DIM_IMEA" );
	}
    public final boolean isEnableHalfKana(){
        if( this.formInfo instanceof DocFormInfoHalfKanaString){
        	return true;
        }
        return false;
    }

    /**
     * Disabled or hidden items skip all validation and are returned unchanged. A
     * non-DocValueInterface argument throws ClassCastException.
     */
    public final Object check(Object object)throws DocFormInfoException{
        DocValueInterface value = (DocValueInterface)object;
        if( !isEnabled() || !isVisible() ){
            return object; // 無効又は非表示の項目はここでreturn;
        }
        // 基本チェック(主に桁数のチェック)
        this.checkStandard(value);
        // 拡張型(文字のタイプを判定する)
        this.checkExtended(value);
        return object;
    }

    /**
     * Temporarily writes the item's name, DIM_INUM length and required flag into the value's type
     * info for value.check(). The finally block restores the original three settings even when the
     * check throws, so the value's type info is not left altered.
     */
    private void checkStandard(DocValueInterface value)throws DocFormInfoException{
        String  name          = value.getTypeInfo().getName();
        int     length        = value.getTypeInfo().getLength();
        boolean typeNotNull   = value.getTypeInfo().isTypeNotNull();
        try{
            value.getTypeInfo().setName(this.getName());
            value.getTypeInfo().setLength(this.getLength());
            
            if( this.isChkNotNull() ){
	            // 項目定義の必須設定でチェックする。
	            value.getTypeInfo().setTypeNotNull(this.isTypeNotNull());
        	}else{
	            value.getTypeInfo().setTypeNotNull(false);
        	}
            value.check();
        }finally{
            value.getTypeInfo().setName(name);
            value.getTypeInfo().setLength(length);
            value.getTypeInfo().setTypeNotNull(typeNotNull);
        }
    }

    /**
     * Character-type validation runs on the value's string form and is skipped when no checker was
     * chosen.
     */
    private void checkExtended(DocValueInterface value)throws DocFormInfoException{
        if(formInfo != null){
        	formInfo.check( value.getString() );
        }
    }

    @Override
    public final Object clone(){
        try{
        	// Object.clone makes a shallow copy, so the copy shares the beans, the account,
        	// formInfo and the lists with the original.
        	return (DocFormInfoDocumentV4)super.clone();
        }catch(CloneNotSupportedException e){
        	throw new RuntimeException(e);
        }
    }

    public final String getKey(){
        return dimBean.getDimRowData().getString("DIM_DBIT");
    }

    public final void   setKey(String argKey){
        // Key, name, length and the type flags are derived from the dim row data, so their setters
        // reject any change.
        throw new UnsupportedOperationException();
    }

    public final String getName(){
        return dimBean.getDimRowData().getString("DIM_NAMM");
    }

    public final void   setName(String argName){
        throw new UnsupportedOperationException();
    }

    public final int getLength(){
        // DIM_INUM must hold a DocValueInteger; any other value type throws ClassCastException.
        return((DocValueInteger)dimBean.getDimRowData().getDocValue("DIM_INUM")).getValue();
    }

    public final void setLength( int argLength ){
        throw new UnsupportedOperationException();
    }

    public final boolean isTypeKey(){
        return false;
    }

    public final void setTypeKey(boolean argTypeKey){
        throw new UnsupportedOperationException();
    }

    public final boolean isTypeSelect(){
        // Always reported as a select type, whatever the item's code.
        return true;
    }

    public final void setTypeSelect(boolean argTypeSelect){
        throw new UnsupportedOperationException();
    }

    public final boolean isTypeNotNull()
    {
        // Required when DIM_RFLG is "1"; otherwise the DIM_RACM permission list decides.
        boolean b = false; // ﾃﾞﾌｫﾙﾄはFalse;
       if( "1".equals(dimBean.getDimRowData().getString("DIM_RFLG" )) )
       {   b = true ;}

       if( b){ return b;}
       b = isTypeNotNullByDimRacm(
          dimBean.getDimRowData().getString("DIM_RACM")
        , docBean.getAcbNamm() );
       return b;
    }

    // 項目必須権限 (DIM_RACM)
    // 対象の処理権限が含まれない場合は必須チェックをしない.
    private boolean isTypeNotNullByDimRacm(String  dimRacm,String  acbNamm){
        // Unlike the DIM_IACM and DIM_DACM checks, an empty list here means not required. Example:
        // "PD_START, X" is required when acbIdx is 0, or when the trimmed acbNamm is "X";
        // otherwise it is false.
        if (dimRacm == null
        ||  dimRacm.length() == 0){ return false; }

        boolean create    = ( docBean.getAcbIdx() == 0 );
        UtlCsvTokenizer wDimRacms = new UtlCsvTokenizer( UtlString.n2s(dimRacm).trim() );
        String wAcbNamm =UtlString.n2s(acbNamm).trim();

        // A blank account name can never be required, even if the list contains PD_START and
        // acbIdx is 0.
        if( wDimRacms  == null
        ||  wAcbNamm.length() == 0){ return false;}

        boolean b = false; // ﾃﾞﾌｫﾙﾄはFalse;
        while(wDimRacms.hasMoreTokens()){
        	String wdimRacm = wDimRacms.nextToken().trim();
            if( create
            && (wdimRacm.equals(LIMIT_ACBNAME_PD_START))){
               b = true;
               break;
            }
            if( wdimRacm.equals(wAcbNamm)){
               b = true;
               break;
            }
        }
       return b;
    }

    public final void setTypeNotNull( boolean argTypeNotNull ){
        throw new UnsupportedOperationException();
    }

    /**
     * The order matters: the enabledComNamm flag, then the administrator check, then the DIM_IACM
     * list ANDed with enabledDcmUser.
     */
    public final boolean isEnabled(){
        // 項目名が無効な場合は変更不可
        if( !isEnabledComNamm()){ return false; }

        // 管理者権限があれば常にtrue(可能)
        if( checkAdministratorAuthority()){ return true; }

        // 更新(変更)権限 (DIM_IACM)
        if( isEnabledByDimIacm(
                dimBean.getDimRowData().getString("DIM_IACM" )
              , docBean.getAcbNamm() )
            && isEnabledDcmUser() ){
          return true; // 変更許可
        }
        return false; // 変更不許可
    }

    // 編集権限(変更権限)
    // 項目アクセス編集権限 (DIM_IACM)
    private boolean isEnabledByDimIacm( String dimIacm, String acbNamm ){
        // An empty DIM_IACM list means editable by everyone. When STA_CLAS is "90", the account
        // name is blanked, so only PD_END, or PD_START while acbIdx is 0, can grant access. For
        // example, list "X" with acbNamm "X" is editable before "90" but not after.
        if (dimIacm == null || dimIacm.length() == 0){ return true; }
        boolean create    = ( docBean.getAcbIdx() == 0 );
        boolean finished  = ( "90".equals(docBean.getDocRowData().getString("STA_CLAS")));

        UtlCsvTokenizer wDimIacms = new UtlCsvTokenizer( UtlString.n2s(dimIacm).trim() );
        String wAcbNamm = UtlString.n2s(acbNamm).trim();
        if (finished) {
        	wAcbNamm = "";
        }

        // Before STA_CLAS "90", a blank account name grants access without reading the list.
        if (wDimIacms  == null
         || (wAcbNamm.length() == 0 && !finished) ){ return true; }

        boolean b = false; // ﾃﾞﾌｫﾙﾄはFalse;
        while(wDimIacms.hasMoreTokens()){
        	String wdimIacm = wDimIacms.nextToken().trim();
        	// Blank tokens, for example from "A,,B", are skipped, so they can never match the
        	// account name blanked for status "90".
        	if( wdimIacm.length() > 0) {
	            if( create
            	&& (wdimIacm.equals(LIMIT_ACBNAME_PD_START))){
	               b = true;
	               break;
	            }
	            if (
	            	finished && (wdimIacm.equals(LIMIT_ACBNAME_PD_END))){
	            	b = true;
	                break;
	            }
	            if( wdimIacm.equals(wAcbNamm)){
	               b = true;
	               break;
	            }
        	}
        }
       return b;
    }

    // 参照権限
    public final boolean isVisible(){
    	// 管理者権限があれば常にtrue(可能)
	    if( checkAdministratorAuthority()){ return true;}

        // 項目参照権限(DIM_DACM)
        if( isVisibleByDimDacm(
                dimBean.getDimRowData().getString( "DIM_DACM")
              , docBean.getAcbNamm() )
            && isVisibleDcmUser() ){
           return true;	// 参照許可
        }
        return false;	// 参照不許可
    }

    // 参照権限
    // 項目アクセス参照権限 (DIM_DACM)
    private boolean isVisibleByDimDacm( String dimDacm, String acbNamm ){
        // Applies the same rules as isEnabledByDimIacm to DIM_DACM: an empty list grants access,
        // status "90" blanks the name, and PD_START and PD_END act as special tokens.
        if (dimDacm == null || dimDacm.length() == 0){ return true; }

        boolean create    = ( docBean.getAcbIdx() == 0 );
        boolean finished = ( "90".equals(docBean.getDocRowData().getString("STA_CLAS")));

        UtlCsvTokenizer wDimDacms = new UtlCsvTokenizer( UtlString.n2s(dimDacm).trim() );
        String wAcbNamm = UtlString.n2s(acbNamm).trim();
        if (finished ) {
        	wAcbNamm = "";
        }
        if( wDimDacms  == null
        || (wAcbNamm.length() == 0 && !finished) ){ return true; }

        boolean b = false; // ﾃﾞﾌｫﾙﾄはFalse;
        while(wDimDacms.hasMoreTokens()){
        	String wdimDacm = wDimDacms.nextToken().trim();
        	if( wdimDacm.length() > 0){
	            if( create
	            && (wdimDacm.equals(LIMIT_ACBNAME_PD_START))){
	               b = true;
	               break;
	            }
	            if (
	            	finished && (wdimDacm.equals(LIMIT_ACBNAME_PD_END))){
	            	b = true;
	                break;
	            }
	            if( wdimDacm.equals(wAcbNamm)){
	               b = true;
	               break;
	            }
        	}
        }
       return b;
    }

    // 参照、変更ともに許可する共通処理
    private boolean checkAdministratorAuthority(){
		// システム管理者は常にtrue(可能)
        String userComp = account.getCompanyCode();

        if (account.isSysAdm()) {
        	return true;

        } else	if (account.isAdm() && !account.isPublicSame()){
	    	// 管理者 かつ 帳票の会社コードが未設定、　または
            // 管理者 かつ 帳票がご自分の会社のデータ
        	String grpCgcd = docBean.getDocRowData().getString("GRP_CGCD");
        	if (grpCgcd == null) { return true; }
        	if (grpCgcd.equals(userComp)) { return true; }
        }
        return false;
    }

    public final boolean isChkNotNull()           { return isChkNotNull;   }
    public final void    setChkNotNull(boolean f) { isChkNotNull = f;      }
    /**
     * Delegates to SvcItemPropertyParserV4, passing this instance.
     */
    public final boolean isPdFile()               { return SvcItemPropertyParserV4.isPdFile(this);}
    public final boolean isEnabledComNamm()       { return enabledComNamm; }
    public final void    setEnabledComNamm(boolean argEnabledComNamm){ this.enabledComNamm = argEnabledComNamm; }
}
