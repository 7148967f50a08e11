/*
 * Holds two lists of IValueType settings, one for items to display and one for items to hide; both
 * start empty.
 */
package com.belnonex.pd.v4.controller.filter;

import com.belnonex.pd.v4.controller.basic.value.IValueType;

import java.util.ArrayList;
import java.util.List;

import org.apache.wicket.IClusterable;

public class DisplaySettingBean
      implements IClusterable {

   private static final long serialVersionUID = 1L;

   /** 表示用設定リスト */
   private List<IValueType> displayList = null;
   /** 非表示用設定リスト */
   private List<IValueType> nonDisplayList = null;

   /**
    * コンストラクタ.
    */
   public DisplaySettingBean() {
      this.displayList = new ArrayList<IValueType>();
      this.nonDisplayList = new ArrayList<IValueType>();
   }

   /**
    * 表示用設定リストを取得.
    * 
    * @return 表示用設定リスト
    */
   public final List<IValueType> getDisplayList() {
      // Returns the live list, so callers that add or remove entries change this bean's state.
      return this.displayList;
   }

   /**
    * 非表示用設定リストを取得.
    * 
    * @return 非表示用設定リスト
    */
   public final List<IValueType> getNonDisplayList() {
      return this.nonDisplayList;
   }

   /**
    * 表示用設定リストを設定.
    * 
    * @param list 表示用設定リスト
    */
   public final void setDisplayList(List<IValueType> list) {
      // Stores the given reference without copying, so the caller and the bean share one list.
      // Passing null makes the getter return null.
      this.displayList = list;
   }

   /**
    * 非表示用設定リストを設定.
    * 
    * @param list 非表示用設定リスト
    */
   public final void setNonDisplayList(List<IValueType> list) {
      this.nonDisplayList = list;
   }
}
