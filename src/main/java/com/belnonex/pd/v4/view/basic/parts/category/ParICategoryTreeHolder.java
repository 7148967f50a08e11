package com.belnonex.pd.v4.view.basic.parts.category;

import com.belnonex.pd.v4.controller.category.ICategoryNodeBean;

import org.apache.wicket.IClusterable;
import org.apache.wicket.ajax.AjaxRequestTarget;

/**
 * カテゴリーツリーのイベントを保持するインタフェースです。<br>
 * カテゴリーツリー自身や階層下のコンポーネントでイベント受信を行います。
 */
public interface ParICategoryTreeHolder extends IClusterable {

    /**
     * カテゴリーツリーを取得します。
     * @return カテゴリーツリー。
     */
    ParCategoryTree getCategoryTree();

    /**
     * ノードクリックレスナーを設定します。
     * @param nodeClickedListener ノードクリックレスナー。
     */
    void setNodeClickedListener(final ParICategoryTreeNodeClickedListener nodeClickedListener);

    /**
     * カテゴリノードの「個人ドキュメント追加」をクリックした際の処理を行います。<br>
     * カテゴリノードの個人ドキュメント追加リンクをクリックした際に呼び出される。
     * @param categoryCode カテゴリコード
     * @param documentCode 個人ドキュメントコード
     * @param target AjaxRequestTarget
     */
    void fireCategoryTreeNodeDocumentDocClicked(String categoryCode, String documentCode,
            AjaxRequestTarget target);

    /**
     * カテゴリノードをクリックした際の処理を行います。<br>
     * カテゴリツリーのノードの文字をクリックした際に呼び出される。
     * @param nodeBean クリックしたカテゴリノード情報のBean
     * @param target AjaxRequestTarget
     */
    void fireCategoryTreeNodeClicked(ICategoryNodeBean nodeBean, AjaxRequestTarget target);

    /**
     * カテゴリノードをクリックした際の処理を行います。
     * @param nodeBean クリックしたカテゴリノード情報のBean
     * @param isSelect true:選択時。false:非選択時。
     * @param target AjaxRequestTarget
     */
    void fireCategoryTreeNodeClicked(ICategoryNodeBean nodeBean, boolean isSelect, AjaxRequestTarget target);

    /**
     * カテゴリーツリーのカテゴリノードを選択状態にします。<br>
     * 選択対象カテゴリーで選択状態を変更します。
     * @param categoryPath カテゴリパス文字列
     * @param baseCategoryCode ベースとなるカテゴリコード
     * @param target AjaxRequestTarget
     */
    void selectCategoryTreeNodeCategory(String categoryPath, String baseCategoryCode, AjaxRequestTarget target);

    /**
     * カテゴリーツリーの個人ドキュメントノードを選択状態にします。<br>
     * 「個人ドキュメント追加」をするときに使用します。<br>
     * 選択対象カテゴリーで選択状態を変更します。
     * @param categoryPath カテゴリパス文字列
     * @param basePsnDocCode ベースとなる個人ドキュメントコード
     * @param target AjaxRequestTarget
     */
    void selectCategoryTreeNodeDocumantDoc(String categoryPath, String basePsnDocCode, AjaxRequestTarget target);

    /**
     * カテゴリーツリーのノードを選択状態にします。
     * @param nodeBean 対象ノードの情報Bean
     * @param target AjaxRequestTarget
     */
    void selectCategoryTreeNode(ICategoryNodeBean nodeBean, AjaxRequestTarget target);


}
