package com.belnonex.pd.v4.controller.filter;

import com.belnonex.pd.v4.controller.basic.value.IValue;

import org.apache.wicket.IClusterable;
import org.apache.wicket.model.Model;

/**
 * [詳細検索項目選択ビーンクラス] .
 */
public class DetailedSearchItemListBean
      implements IClusterable {

   /**
    * All fields start null and are changed only through the setters.
    */
   private static final long serialVersionUID = 1L;
   /** 名前 */
   private String name = null;
   /** コード */
   private String code = null;
   /** チェック */
   private Model<IValue> checkModel = null;

   /**
    * コンストラクタ.
    */
   public DetailedSearchItemListBean() {
   }

   /**
    * 名前を取得.
    * 
    * @return 名前
    */
   public final String getName() {
      return this.name;
   }

   /**
    * 名前を設定.
    * 
    * @param argName 名前
    */
   public final void setName(String argName) {
      this.name = argName;
   }

   /**
    * コードを取得.
    * 
    * @return コード
    */
   public final String getCode() {
      return this.code;
   }

   /**
    * コードを設定.
    * 
    * @param argCode コード
    */
   public final void setCode(String argCode) {
      this.code = argCode;
   }

   /**
    * チェックモデルを取得.
    * 
    * @return チェックモデル
    */
   public final Model<IValue> getCheckModel() {
      // Null until setCheckModel is called; the stored model instance itself is returned.
      return this.checkModel;
   }

   /**
    * チェックモデルを設定.
    * 
    * @param argModel チェックモデル
    */
   public final void setCheckModel(Model<IValue> argModel) {
      this.checkModel = argModel;
   }

}
