/*
 * Wraps one DCM table row, which also carries the UGR_NAMM and UGR_NAMS columns, as a bean whose
 * getters read typed values from the row data that the service passes in. Equality uses the four
 * key columns DOC_MCOD, DIM_NUMB, CON_CLAS and COM_UGCD, and falls back to object identity while
 * any of them is blank.
 */
package com.belnonex.pd.v4.controller.documentmaster;

import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.v4.controller.basic.AbstractBean;
import com.belnonex.pd.v4.controller.basic.value.ValueInteger;
import com.belnonex.pd.v4.controller.basic.value.ValueString;
import com.belnonex.pd.v4.utility.UtilString;

/**
 * ドメインマスタの文書マスタ詳細DCMのBeanクラス.
 * 
 */
public class DocumentMasterDcmDetailBean
  extends AbstractBean<DocumentMasterDcmDetailBean>{

  private static final long serialVersionUID = 1L;

  /**
   * コンストラクタ.
   * 
   * @param argDbRowData dcmテーブルのRowData(直接的にはSvcで生成済みのもの)
   */
  public DocumentMasterDcmDetailBean(DocDbRowData argDbRowData){
    super(argDbRowData);
  }

  /** {@inheritDoc}. */
  @Override
  protected final boolean equalsImpl(DocumentMasterDcmDetailBean bean){
    // If UtilString.s2n gives null for any key string, as with a new bean whose COM_UGCD is not
    // set yet, a bean equals only itself. Otherwise all four values must match: DOC_MCOD A,
    // DIM_NUMB 1, CON_CLAS X and COM_UGCD G equal any bean holding the same four values.
    if((UtilString.s2n(getDocMcod().getString()) == null ||
      UtilString.s2n(getDimNumb().getString()) == null ||
      UtilString.s2n(getConClas().getString()) == null ||
      UtilString.s2n(getComUgcd().getString()) == null)){
      if(this == bean){
        return true;
      }else{
        return false;
      }
    }else if(getDocMcod().equals(bean.getDocMcod()) &&
      getDimNumb().equals(bean.getDimNumb()) &&
      getConClas().equals(bean.getConClas()) &&
      getComUgcd().equals(bean.getComUgcd())){
      return true;
    }else{
      return false;
    }
  }

  /**
   * DCMテーブルのDOC_MCODカラムの値を取得します.
   * 
   * @return 文書コードの値
   */
  public final ValueString getDocMcod(){
    return getValueString("DOC_MCOD");
  }

  /**
   * DCMテーブルのDIM_NUMBカラムの値を取得します.
   * 
   * @return 次元番号の値
   */
  public final ValueInteger getDimNumb(){
    return getValueInteger("DIM_NUMB");
  }

  /**
   * DCMテーブルのCON_CLASカラムの値を取得します.
   * 
   * @return 内容文字分類の値
   */
  public final ValueString getConClas(){
    return getValueString("CON_CLAS");
  }

  /**
   * DCMテーブルのCOM_UGCDカラムの値を取得します.
   * 
   * @return 端末の利用者グループの値
   */
  public final ValueString getComUgcd(){
    return getValueString("COM_UGCD");
  }

  /**
   * UGRテーブルのUGR_NAMMカラムの値を取得します.
   * 
   * @return 利用者グループ名の値
   */
  public final ValueString getUgrNamm(){
    return getValueString("UGR_NAMM");
  }

  /**
   * UGRテーブルのUGR_NAMSカラムの値を取得します.
   * 
   * @return 利用者グループ名半角の値
   */
  public final ValueString getUgrNams(){
    return getValueString("UGR_NAMS");
  }
}
