/*
 * Wraps one DB row of a PDF conversion setting and exposes its SSP_NUMB and SSP_NAMM columns as
 * typed values. Two beans count as equal when their SSP_NUMB values are equal.
 */
package com.belnonex.pd.v4.controller.documentmaster;

import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.v4.controller.basic.AbstractBean;
import com.belnonex.pd.v4.controller.basic.value.ValueInteger;
import com.belnonex.pd.v4.controller.basic.value.ValueString;

/**
 * [PDF変換設定ビークラス] .
 */
public class PdfConversionSettingBean
      extends AbstractBean<PdfConversionSettingBean> {

   private static final long serialVersionUID = 1L;

   /**
    * コンストラクタ.
    *
    * @param argDbRowData DB行データ
    */
   public PdfConversionSettingBean(DocDbRowData argDbRowData) {
      super(argDbRowData);
   }

   /** {@inheritDoc} */
   @Override
   protected final boolean equalsImpl(PdfConversionSettingBean bean) {
      // Only the number column decides equality, so two rows with the same number but different
      // names are treated as equal.
      return getSspNumb().equals(bean.getSspNumb());
   }

   /**
    * PDF変換設定を取得.
    * 
    * @return PDF変換設定
    */
   public final ValueInteger getSspNumb() {
      return getValueInteger("SSP_NUMB");
   }

   /**
    * 登録ソフト名称を取得.
    * 
    * @return 登録ソフト名称
    */
   public final ValueString getSspNamm() {
      return getValueString("SSP_NAMM");
   }

}
