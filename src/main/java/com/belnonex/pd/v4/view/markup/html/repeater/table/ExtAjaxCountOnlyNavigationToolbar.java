/*
 * Adds a top toolbar row to an ExtAjaxDataTable. The row is a single cell that spans every table
 * column and holds an ExtNavigatorPanel built for the same table.
 */
package com.belnonex.pd.v4.view.markup.html.repeater.table;

import org.apache.wicket.AttributeModifier;
import org.apache.wicket.extensions.markup.html.repeater.data.table.AbstractToolbar;
import org.apache.wicket.markup.html.WebMarkupContainer;
import org.apache.wicket.markup.html.panel.Panel;
import org.apache.wicket.model.Model;

/**
 * データテーブル用の上部ページングナビゲーションとしての件数表示ツールバーコンポーネント.
 * 上部ナビゲータにはページングナビゲータは表示されず、総件数のみが表示される。
 */
 public class ExtAjaxCountOnlyNavigationToolbar
     extends AbstractToolbar {
    /** serialVersionUID. */
    private static final long serialVersionUID = 1L;

     /**
      * コンストラクタ.
      * ページングナビゲーションを作成する。
      * @param argTable ナビゲーションに関連づけるテーブル
      */
     public ExtAjaxCountOnlyNavigationToolbar(final ExtAjaxDataTable<?> argTable) {
         super(argTable);
         final WebMarkupContainer span = new WebMarkupContainer("span");
         add(span);
         // The colspan is the table's column count at construction time; for example, 6 columns
         // give colspan="6". The true flag adds the attribute even when the markup has none.
         span.add(new AttributeModifier(
                 "colspan",
                 true,
                 new Model(String.valueOf(argTable.getColumns().length))));
         span.add(newNavigatorPanel("navigatorPanel", argTable));
     }

     /**
      * ナビゲーターパネルを作成する.
      *
      * @param navigatorId - ナビゲーターのwicket id
      * @param argTable ナビゲーションに関連づけるテーブル
      * @return 作成したナビゲーターパネル
      */
     private Panel newNavigatorPanel(final String navigatorId, final ExtAjaxDataTable<?> argTable) {
         // This method is private, so subclasses cannot replace the panel placed in the cell.
         return new ExtNavigatorPanel(navigatorId, argTable);
     }
 }
