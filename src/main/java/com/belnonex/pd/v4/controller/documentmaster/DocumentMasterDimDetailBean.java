/*
 * Wraps one DIM table row as a tree-node bean and carries two lists of DCM detail beans with it:
 * the registered list (inpDcmList) and the display list (dspDcmList). Column getters read typed
 * values from the row data, and each list is created empty on first read if it was never set.
 * Equality uses DOC_MCOD, DIM_NUMB and COM_LANG, with identity as the fallback. As a node it is a
 * leaf: isAllowsChildren returns false, and the other child and path operations throw
 * UnsupportedOperationException. copyToImpl copies both DCM lists, bean by bean, into another bean
 * of this class.
 */
package com.belnonex.pd.v4.controller.documentmaster;

import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.controller.basic.AbstractBean;
import com.belnonex.pd.v4.controller.basic.INodeBean;
import com.belnonex.pd.v4.controller.basic.utility.ExceptionConverter;
import com.belnonex.pd.v4.controller.basic.value.ValueInteger;
import com.belnonex.pd.v4.controller.basic.value.ValueMultiLangString;
import com.belnonex.pd.v4.controller.basic.value.ValueString;
import com.belnonex.pd.v4.utility.UtilString;

import java.util.ArrayList;
import java.util.List;

/**
 * 文書マスタ詳細リストのDimensionDetailBeanクラス.
 * 
 */
public class DocumentMasterDimDetailBean extends AbstractBean<DocumentMasterDimDetailBean>
  implements INodeBean{

  private static final long serialVersionUID = 1L;

  /** 親NodeBean. */
  private INodeBean parent = null;

  /** 登録DCM一覧. */
  private List<DocumentMasterDcmDetailBean> inpDcmList = null;

  /** 表示DCM一覧. */
  private List<DocumentMasterDcmDetailBean> dspDcmList = null;

  /**
   * コンストラクタ.
   * 
   * @param argDbRowData dimテーブルのRowData(直接的にはSvcで生成済みのもの)
   */
  public DocumentMasterDimDetailBean(DocDbRowData argDbRowData){
    // Leaves both DCM lists null; the getters replace them with empty lists on first access.
    super(argDbRowData);
  }

  /**
   * コンストラクタ.
   * 
   * @param argDbRowData dimテーブルのRowData(直接的にはSvcで生成済みのもの)
   * @param argInpDcmList 入力DCMリスト.
   * @param argDspDcmList 表示DCMリスト.
   */
  public DocumentMasterDimDetailBean(DocDbRowData argDbRowData,
    List<DocumentMasterDcmDetailBean> argInpDcmList,
    List<DocumentMasterDcmDetailBean> argDspDcmList){
    super(argDbRowData);
    // The lists are stored by reference, not copied, so the caller's later changes to them show
    // through this bean.
    setInpDcmList(argInpDcmList);
    setDspDcmList(argDspDcmList);
  }

  /* (非 Javadoc)
   * @see com.belnonex.pd.v4.controller.basic.AbstractBean#equalsImpl(com.belnonex.pd.v4.controller.basic.AbstractBean)
   */
  @Override
  protected final boolean equalsImpl(DocumentMasterDimDetailBean bean){
    // Same rule as the DCM bean. If UtilString.s2n gives null for DOC_MCOD, DIM_NUMB or COM_LANG,
    // a bean equals only itself. Otherwise the three values decide, so A, 2, ja matches another
    // bean with A, 2, ja whatever its DIM_NAMM or DCM lists.
    if((UtilString.s2n(getDocMcod().getString()) == null ||
      UtilString.s2n(getDimNumb().getString()) == null ||
      UtilString.s2n(getComLang().getString()) == null)){
      if(this == bean){
        return true;
      }else{
        return false;
      }
    }else if(getDocMcod().equals(bean.getDocMcod()) &&
      getDimNumb().equals(bean.getDimNumb()) &&
      getComLang().equals(bean.getComLang())){
      return true;
    }else{
      return false;
    }
  }

  /**
   * {@inheritDoc}.
   */
  public final String getPrimaryKey(){
    // Built from the class name and the hex form of hashCode(), so its uniqueness follows whatever
    // the inherited hashCode() returns.
    return getClass().getName() + "@" + Integer.toHexString(hashCode());
  }

  /**
   * {@inheritDoc}.
   */
  public final String getKey(){
    // Joins the string forms of DOC_MCOD, DIM_NUMB and COM_LANG with hyphens, giving A-2-ja when
    // those values print as A, 2 and ja.
    return getDocMcod() + "-" + getDimNumb() + "-" + getComLang();
  }

  /**
   * {@inheritDoc}.
   */
  public final boolean isAllowsChildren(){
    // Reports that this node takes no children, which matches the child methods below throwing.
    return false;
  }

  /**
   * TreeＮＯＤＥの表示名表記メソッド.
   * @return 次元名称.
   */
  @Override
  public final String toString(){
    // Tree label: an empty string when there is no DIM_NAMM value object, otherwise its string
    // passed through UtilString.n2s.
    if(getDimNamm() == null){
      return "";
    }
    return UtilString.n2s(getDimNamm().getString());
  }

  /**
   * {@inheritDoc}.
   */
  public final INodeBean getParent(){
    return parent;
  }

  /**
   * {@inheritDoc}.
   */
  public final void setParent(INodeBean argParentNodeBean){
    parent = argParentNodeBean;
  }

  /**
   * {@inheritDoc}.
   */
  public final List<INodeBean> getChilds(){
    // A dimension node keeps no child list, so this throws instead of returning one.
    throw new UnsupportedOperationException();
  }

  /**
   * {@inheritDoc}.
   */
  public final boolean hasChilds(){
    // Calls getChilds, which throws UnsupportedOperationException, so this method throws it too
    // rather than returning false.
    if(getChilds().size() > 0){
      return true;
    }else{
      return false;
    }
  }

  /**
   * {@inheritDoc}.
   */
  public final void setInvalidChilds(){
    // The child-list mutators here and below are unsupported on this leaf node and throw
    // UnsupportedOperationException.
    throw new UnsupportedOperationException();
  }

  /**
   * {@inheritDoc}.
   */
  public final void setEmptyChilds(){
    throw new UnsupportedOperationException();
  }

  /**
   * {@inheritDoc}.
   */
  public final void addChild(INodeBean argChildNodeBean){
    throw new UnsupportedOperationException();
  }

  /**
   * {@inheritDoc}.
   */
  public final String getPathString(){
    // Path lookups also throw; only getKey, getPrimaryKey and getParent give this node an identity
    // or position.
    throw new UnsupportedOperationException();
  }

  /**
   * {@inheritDoc}.
   */
  public final String getPath(){
    throw new UnsupportedOperationException();
  }

  /**
   * {@inheritDoc}.
   */
  public final List<INodeBean> getPathNodeList(){
    throw new UnsupportedOperationException();
  }

  /**
   * DIMテーブルのDOC_MCODカラムの値を取得します.
   * 
   * @return 文書コードの値
   */
  public final ValueString getDocMcod(){
    // Each column getter below reads the named column from the wrapped row data through the
    // inherited typed accessor, so the name strings must match the keys in the DIM row data built
    // by the service.
    return getValueString("DOC_MCOD");
  }

  /**
   * DIMテーブルのDIM_NUMBカラムの値を取得します.
   * 
   * @return 次元番号の値
   */
  public final ValueInteger getDimNumb(){
    return getValueInteger("DIM_NUMB");
  }

  /**
   * DIMテーブルのCOM_LANGカラムの値を取得します.
   * 
   * @return 端末の言語の値
   */
  public final ValueString getComLang(){
    return getValueString("COM_LANG");
  }

  /**
   * DIMテーブルのDIM_NAMMカラムの値を取得します.
   * 
   * @return 次元名称の値
   */
  public final ValueMultiLangString getDimNamm(){
    // DIM_NAMM is read as a multi-language value, unlike the plain string columns, and it feeds
    // toString.
    return getValueMultiLangString("DIM_NAMM");
  }

  /**
   * DIMテーブルのDIM_TYPEカラムの値を取得します.
   * 
   * @return 次元種類の値
   */
  public final ValueString getDimType(){
    return getValueString("DIM_TYPE");
  }

  /**
   * DIMテーブルのDIM_DBITカラムの値を取得します.
   * 
   * @return データタイプの値
   */
  public final ValueString getDimDbit(){
    return getValueString("DIM_DBIT");
  }

  /**
   * DIMテーブルのDIM_RFLGカラムの値を取得します.
   * 
   * @return 必須フラグの値
   */
  public final ValueString getDimRflg(){
    return getValueString("DIM_RFLG");
  }

  /**
   * DIMテーブルのDIM_NFLGカラムの値を取得します.
   * 
   * @return 正規化フラグの値
   */
  public final ValueString getDimNflg(){
    return getValueString("DIM_NFLG");
  }

  /**
   * DIMテーブルのDIM_LFLGカラムの値を取得します.
   * 
   * @return リスト作成フラグの値
   */
  public final ValueString getDimLflg(){
    return getValueString("DIM_LFLG");
  }

  /**
   * DIMテーブルのDIM_OLSTカラムの値を取得します.
   * 
   * @return 選択肢文字列の値
   */
  public final ValueString getDimOlst(){
    return getValueString("DIM_OLST");
  }

  /**
   * DIMテーブルのDIM_INUMカラムの値を取得します.
   * 
   * @return 番号仮入力フラグの値
   */
  public final ValueInteger getDimInum(){
    // DIM_INUM is read as an integer, although its neighbouring columns are strings.
    return getValueInteger("DIM_INUM");
  }

  /**
   * DIMテーブルのDIM_IMEAカラムの値を取得します.
   * 
   * @return 測定方法仮入力フラグの値
   */
  public final ValueString getDimImea(){
    return getValueString("DIM_IMEA");
  }

  /**
   * DIMテーブルのDIM_PROMカラムの値を取得します.
   * 
   * @return プロンプト仮入力の値
   */
  public final ValueString getDimProm(){
    return getValueString("DIM_PROM");
  }

  /**
   * DIMテーブルのDIM_MEMMカラムの値を取得します.
   * 
   * @return 初期値仮入力の値
   */
  public final ValueString getDimMemm(){
    return getValueString("DIM_MEMM");
  }

  /**
   * DIMテーブルのDIM_IACMカラムの値を取得します.
   * 
   * @return 入力内容チェック仮入力フラグの値
   */
  public final ValueString getDimIacm(){
    return getValueString("DIM_IACM");
  }

  /**
   * DIMテーブルのDIM_DACMカラムの値を取得します.
   * 
   * @return 上下限値チェック仮入力フラグの値
   */
  public final ValueString getDimDacm(){
    return getValueString("DIM_DACM");
  }

  /**
   * DIMテーブルのDIM_RACMカラムの値を取得します.
   * 
   * @return 言語別入力内容チェック仮入力フラグの値
   */
  public final ValueString getDimRacm(){
    return getValueString("DIM_RACM");
  }

  /**
   * DIMテーブルのDIM_PUTMカラムの値を取得します.
   * 
   * @return ユーザ定義項目名の値
   */
  public final ValueString getDimPutm(){
    return getValueString("DIM_PUTM");
  }

  /**
   * 文書マスタDIM登録DCM情報を取得します.
   * 
   * @return 文書マスタDIM登録DCM情報
   */
  public final List<DocumentMasterDcmDetailBean> getInpDcmList(){
    // A null field is replaced by a new empty ArrayList that is kept, so later calls return the
    // same list and additions made through it stay in the bean.
    if(inpDcmList == null){
      setInpDcmList(new ArrayList<DocumentMasterDcmDetailBean>());
    }
    return inpDcmList;
  }

  /**
   * 文書マスタDIM登録DCM情報を設定します.<br>
   * null値を設定しないでください.<br>
   * 代替値には空のListをセットして下さい.
   * 
   * @param argInpDcmList 文書マスタDIM登録DCM情報
   */
  public final void setInpDcmList(List<DocumentMasterDcmDetailBean> argInpDcmList){
    // Stores the caller's list itself. A null passed here becomes an empty list on the next
    // getInpDcmList call.
    inpDcmList = argInpDcmList;
  }

  /**
   * 文書マスタDIM表示DCM情報を取得します.
   * 
   * @return 文書マスタDIM表示DCM情報
   */
  public final List<DocumentMasterDcmDetailBean> getDspDcmList(){
    // Same lazy default as getInpDcmList, for the display list.
    if(dspDcmList == null){
      setDspDcmList(new ArrayList<DocumentMasterDcmDetailBean>());
    }
    return dspDcmList;
  }

  /**
   * 文書マスタDIM表示DCM情報を設定します.<br>
   * null値を設定しないでください.<br>
   * 代替値には空のListをセットして下さい.
   * 
   * @param argDspDcmList 文書マスタDIM表示DCM情報
   */
  public final void setDspDcmList(List<DocumentMasterDcmDetailBean> argDspDcmList){
    // Same reference semantics as setInpDcmList.
    dspDcmList = argDspDcmList;
  }

  /**
   * {@inheritDoc}.
   * 
   * @throws DocumalRuntimeException 処理に失敗した場合 
   * @see com.belnonex.pd.v4.controller.basic.AbstractBean#copyToImpl(com.belnonex.pd.v4.controller.basic.AbstractBean)
   */
  @Override
  protected final void copyToImpl(AbstractBean<?> bean){
    // A target of any other class is left untouched by this step.
    if(!(bean instanceof DocumentMasterDimDetailBean)){
      return;
    }
    DocumentMasterDimDetailBean destBean = (DocumentMasterDimDetailBean)bean;
    // A short-lived DCM controller supplies fresh beans for the copies, and the finally block
    // destroys it whether or not copying succeeds.
    DocumentMasterDcmDetailListController dcmController = new DocumentMasterDcmDetailListController();
    try{
      // Reading through the getter also installs an empty list on the source if it had none.
      List<DocumentMasterDcmDetailBean> srcInpDcmList = getInpDcmList();
      // Each source bean is copied into a new bean from dcmController.create(), so the destination
      // gets its own list and its own bean objects: two source beans yield a new two-element list
      // whose elements are not the source objects.
      ArrayList<DocumentMasterDcmDetailBean> inpDcms = new ArrayList<DocumentMasterDcmDetailBean>(srcInpDcmList.size());
      for(int i = 0; i < srcInpDcmList.size(); i++){
        DocumentMasterDcmDetailBean dcmBean = dcmController.create();
        srcInpDcmList.get(i).copyTo(dcmBean);
        inpDcms.add(dcmBean);
      }
      // Replaces any list the destination already had rather than merging into it.
      destBean.setInpDcmList(inpDcms);

      List<DocumentMasterDcmDetailBean> srcDspDcmList = getDspDcmList();
      ArrayList<DocumentMasterDcmDetailBean> dspDcms = new ArrayList<DocumentMasterDcmDetailBean>(srcDspDcmList.size());
      for(int i = 0; i < srcDspDcmList.size(); i++){
        DocumentMasterDcmDetailBean dcmBean = dcmController.create();
        srcDspDcmList.get(i).copyTo(dcmBean);
        dspDcms.add(dcmBean);
      }
      // The display list is copied the same way; an empty source list gives the destination a new
      // empty list.
      destBean.setDspDcmList(dspDcms);
    }catch(DocumalException e){
      // A DocumalException raised while creating or copying beans is rethrown unchecked, because
      // this override declares no checked exceptions.
      throw ExceptionConverter.toDocumalRuntimeException(e);
    }finally{
      dcmController.destroy();
    }
  }

}
