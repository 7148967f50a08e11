/*
 * Carries the list screen's input, a single SearchArgs, between the web page and the content
 * panel; the output type is Void. create() leaves the search arguments null, and the panel's form
 * then substitutes default arguments. create(SearchArgs) stores the given arguments unchanged,
 * including null.
 */
package com.belnonex.pd.v4.view.internal.lgm.masterlog.list;

import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.view.basic.AbstractDocumalInOut;

import org.apache.wicket.IClusterable;

public class MasterMaintenanceLogListInOut extends AbstractDocumalInOut<MasterMaintenanceLogListInOut.Input, Void> {

   private static final long serialVersionUID = 1L;

   /**
    * 画面インプットクラス.
    *
    */
   public static class Input implements IClusterable {

       private static final long serialVersionUID = 1L;

       /** サーチ引数. */

       private SearchArgs searchArgs = null;

       /**
        * コンストラクタ.
        */
       public Input() {
       }

       /**
        * コンストラクタ.
        *
        * @param argSearchArgs サーチ条件
        */
       public Input(final SearchArgs argSearchArgs) {
           // The setter is used so that both construction paths assign the field the same way.
           setSearchArgs(argSearchArgs);
       }

       /**
        * サーチ条件の取得.
        *
        * @return サーチ条件
        */
       public final SearchArgs getSearchArgs() {
           return this.searchArgs;
       }

       /**
        * サーチ条件の設定.
        *
        * @param argSearchArgs
        *        サーチ条件
        */
       public final void setSearchArgs(final SearchArgs argSearchArgs) {
           this.searchArgs = argSearchArgs;
       }

   }

   public MasterMaintenanceLogListInOut(final Input argInput) {
       super(argInput);
   }

   /**
    * Used when the page has no model. The resulting null search arguments make the form fall back
    * to defaults.
    */
   public static final MasterMaintenanceLogListInOut create() {
       return new MasterMaintenanceLogListInOut(new Input());
   }

   /**
    * ＩＮＯＵＴを生成します.
    *
    * @param argSearchArgs サーチ条件
    * @return ＩＮＯＵＴ
    */
   public static final MasterMaintenanceLogListInOut create(final SearchArgs argSearchArgs) {
       return new MasterMaintenanceLogListInOut(new Input(argSearchArgs));
   }
}
