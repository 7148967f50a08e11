package com.belnonex.pd.v4.controller.filter;

import com.belnonex.pd.v4.view.basic.value.ValLocalValueDate;
import com.belnonex.pd.v4.view.basic.value.ValLocalValueInteger;
import com.belnonex.pd.v4.view.basic.value.ValLocalValueString;

import java.util.ArrayList;
import java.util.List;

import org.apache.wicket.IClusterable;

/**
 * [フィルターの設定ビークラス] .
 */
public class FilterSettingBean
      implements IClusterable {

   private static final long serialVersionUID = 1L;

   /** 条件 and or */
   private ValLocalValueString join = null;
   /** フィルタ設定のリスト */
   private List<FilterSetting> filterSettingList = null;

   /**
    * コンストラクタ.
    */
   public FilterSettingBean() {
      // Only the list is created here; join stays null until setJoin is called.
      this.filterSettingList = new ArrayList<FilterSetting>();
   }

   /**
    * 条件 and or を取得.
    * 
    * @return 条件 and or
    */
   public final ValLocalValueString getJoin() {
      return this.join;
   }

   /**
    * 条件 and or を設定.
    * 
    * @param argJoin 条件 and or
    */
   public final void setJoin(ValLocalValueString argJoin) {
      this.join = argJoin;
   }

   /**
    * フィルタ設定リストを取得.
    * 
    * @return フィルタ設定リスト
    */
   public final List<FilterSetting> getFilterSettingList() {
      // The field itself is returned and there is no setter, so callers add and remove settings
      // through this reference.
      return this.filterSettingList;
   }

   /**
    * [フィルター設定クラス] .
    */
   public static class FilterSetting
         implements IClusterable {

      /**
       * Every field starts null and no setter checks its argument, so a range may have only one
       * bound set, or none.
       */
      private static final long serialVersionUID = 1L;

      /** 項目 */
      private ValLocalValueString item = null;
      /** タイプ */
      private ValLocalValueString type = null;
      /** 検索ワード */
      private ValLocalValueString word = null;
      /** 条件 */
      private ValLocalValueString condition = null;
      /** AND OR */
      private ValLocalValueString join = null;
      /** 文字列から */
      private ValLocalValueString sGe = null;
      /** 文字列まで */
      private ValLocalValueString sLe = null;
      /** 数値以上 */
      private ValLocalValueInteger iGe = null;
      /** 数値以下 */
      private ValLocalValueInteger iLe = null;
      /** 日付以上 */
      private ValLocalValueDate dGe = null;
      /** 日付以下 */
      private ValLocalValueDate dLe = null;
      /** 日付相対指定 */
      private ValLocalValueString relative = null;

      /**
       * コンストラクタ.
       */
      public FilterSetting() {
      }

      /**
       * 項目を取得.
       * 
       * @return 項目
       */
      public final ValLocalValueString getItem() {
         return item;
      }

      /**
       * 項目を設定.
       * 
       * @param argItem 項目
       */
      public final void setItem(ValLocalValueString argItem) {
         this.item = argItem;
      }

      /**
       * タイプを取得.
       * 
       * @return タイプ
       */
      public final ValLocalValueString getType() {
         return type;
      }

      /**
       * タイプを設定.
       * 
       * @param argType タイプ
       */
      public final void setType(ValLocalValueString argType) {
         this.type = argType;
      }

      /**
       * 検索ワードを取得.
       * 
       * @return 検索ワード
       */
      public final ValLocalValueString getWord() {
         return word;
      }

      /**
       * 検索ワードを設定.
       * 
       * @param argWord 検索ワード
       */
      public final void setWord(ValLocalValueString argWord) {
         this.word = argWord;
      }

      /**
       * 条件を取得.
       * 
       * @return 条件
       */
      public final ValLocalValueString getCondition() {
         return condition;
      }

      /**
       * 条件を設定.
       * 
       * @param argCondition 条件
       */
      public final void setCondition(ValLocalValueString argCondition) {
         this.condition = argCondition;
      }

      /**
       * Andorを取得.
       * 
       * @return Andor
       */
      public final ValLocalValueString getJoin() {
         // This join belongs to a single setting and is separate from the join of the outer
         // FilterSettingBean; setting one does not change the other.
         return join;
      }

      /**
       * Andorを設定.
       * 
       * @param argJoin Andor
       */
      public final void setJoin(ValLocalValueString argJoin) {
         this.join = argJoin;
      }

      /**
       * 文字列からを取得.
       * 
       * @return 文字列から
       */
      public final ValLocalValueString getSGe() {
         return sGe;
      }

      /**
       * 文字列からを設定.
       * 
       * @param argGe 文字列から
       */
      public final void setSGe(ValLocalValueString argGe) {
         // Stores the reference as given, so later changes to that value object show through this
         // getter.
         this.sGe = argGe;
      }

      /**
       * 文字列までを取得.
       * 
       * @return 文字列まで
       */
      public final ValLocalValueString getSLe() {
         return sLe;
      }

      /**
       * 文字列までを設定.
       * 
       * @param argLe 文字列まで
       */
      public final void setSLe(ValLocalValueString argLe) {
         this.sLe = argLe;
      }

      /**
       * 数値以上を取得.
       * 
       * @return 数値以上
       */
      public final ValLocalValueInteger getIGe() {
         return iGe;
      }

      /**
       * 数値以上を設定.
       * 
       * @param argGe 数値以上
       */
      public final void setIGe(ValLocalValueInteger argGe) {
         this.iGe = argGe;
      }

      /**
       * 数値以下を取得.
       * 
       * @return 数値以下
       */
      public final ValLocalValueInteger getILe() {
         return iLe;
      }

      /**
       * 数値以下を設定.
       * 
       * @param argLe 数値以下
       */
      public final void setILe(ValLocalValueInteger argLe) {
         this.iLe = argLe;
      }

      /**
       * 日付以上を取得.
       * 
       * @return 日付以上
       */
      public final ValLocalValueDate getDGe() {
         return dGe;
      }

      /**
       * 日付以上を設定.
       * 
       * @param argGe 日付以上
       */
      public final void setDGe(ValLocalValueDate argGe) {
         this.dGe = argGe;
      }

      /**
       * 日付以下を取得.
       * 
       * @return 日付以下
       */
      public final ValLocalValueDate getDLe() {
         return dLe;
      }

      /**
       * 日付以下を設定.
       * 
       * @param argLe 日付以下
       */
      public final void setDLe(ValLocalValueDate argLe) {
         this.dLe = argLe;
      }

      /**
       * 相対指定を取得.
       * 
       * @return 相対指定
       */
      public final ValLocalValueString getRelative() {
         return relative;
      }

      /**
       * 相対指定を設定.
       * 
       * @param argR 相対指定
       */
      public final void setRelative(ValLocalValueString argR) {
         // Stored alongside dGe and dLe; this class does not choose between a relative and an
         // absolute date.
         this.relative = argR;
      }
   }
}
