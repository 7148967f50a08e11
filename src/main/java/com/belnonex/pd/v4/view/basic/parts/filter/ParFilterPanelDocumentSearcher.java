/*
 * Builds a document search bar from an all-category drop-down, a search-word field, an Ajax search
 * button and the attachment-file checkbox, all sharing one SearchArgs model. Each constructor
 * records the item id and then runs init. init adds these children and finally calls the
 * addComponent hook so subclasses can add more. Pressing the button forwards to onSubmit, which
 * subclasses override to run the search. getFunctionTarget and isAllCategorySelected expose the
 * button and the category choice to callers.
 */
package com.belnonex.pd.v4.view.basic.parts.filter;

import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxSearchSubmitButton;
import com.belnonex.pd.v4.view.markup.html.panel.ExtPanel;
import com.belnonex.pd.v4.view.markup.html.search.ExtISearchable;

import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.markup.html.form.IFormSubmittingComponent;
import org.apache.wicket.model.IModel;

/**
 * ドキュメント検索フィルタ
 * <br>
 */
public class ParFilterPanelDocumentSearcher extends ExtPanel<SearchArgs> {

  /** SERIAL VERSION UID. */
  private static final long serialVersionUID = 1L;

  /** アイテムID. */
  private String itemId = null;

  /** 検索ボタン. */
  private CmpAjaxSearchSubmitButton submitButton = null;

  /**
   * ドキュメント検索フィルタパネルを表示します.<br>
   * @param id ID
   * @param model モデル
   */
  public ParFilterPanelDocumentSearcher(String id, IModel<SearchArgs> model) {
    // The item id is set before init because init passes it to the search-word panel.
    super(id, model);

    this.itemId = null;
    this.init();
  }

  /**
   * ドキュメント検索フィルタパネルを表示します.<br>
   * @param id ID
   * @param model モデル
   * @param argSearchable 検索REST
   */
  public ParFilterPanelDocumentSearcher(String id, IModel<SearchArgs> model, ExtISearchable argSearchable) {
    super(id, model);

    this.itemId = null;
    this.init();


  }

  /**
   * ドキュメント検索フィルタパネルを表示します.<br>
   * @param id ID
   * @param model モデル
   * @param argSearchable 検索REST
   * @param argItemId アイテムID
   */
  public ParFilterPanelDocumentSearcher(String id, IModel<SearchArgs> model, ExtISearchable argSearchable, String argItemId) {
    super(id, model);

    // Only this constructor stores an item id, and the search-word panel receives it.
    this.itemId = argItemId;
    this.init();
  }

  /**
   * 自クラスの初期化を行います.
   */
  protected final void init() {

    //全カテゴリの選択肢を表示するかどうか
    boolean allCatVisible = isAllCatVisible();

    // The all-categories option is shown only for the RDOCF020 function id, as decided by
    // isAllCatVisible.
    this.add(new ParFilterPanelAllCategoryDropDownChoice("allcategory", getModel(), allCatVisible));
    this.add(new ParFilterPanelSearchWord("searchText",this.getModel(), this.itemId));

    submitButton = new CmpAjaxSearchSubmitButton("searchButton") {

      private static final long serialVersionUID = 1L;

      /** {@inheritDoc} */
      @Override
      protected void onSubmit(AjaxRequestTarget target, Form<?> form) {

        // Delegating to the outer onSubmit lets subclasses handle the search without replacing the
        // button.
        ParFilterPanelDocumentSearcher.this.onSubmit(target,form);

      }
    };
    this.add(submitButton);

    this.add(new ParFilterPanelAttachFile("attachFile", getModel()));

    // Called last from the constructor, after the standard children exist. An override runs before
    // its own class's field initializers, so it should rely only on the model and the components
    // added above.
    this.addComponent();
  }

  /**
   * 検索ボタンが押下された場合に呼び出されます.
   * 
   * @param target ターゲット
   * @param form フォーム
   */
  protected void onSubmit(AjaxRequestTarget target, Form<?> form) {
  }

  /**
   * 検索ボタンの送信対象を取得します.
   * @return 送信コンポーネント
   */
  public final IFormSubmittingComponent getFunctionTarget() {
    // Casts the button's function target so callers receive it as a form-submitting component.
    return (IFormSubmittingComponent) this.submitButton.getFunctionTarget();
  }


  /** コンポーネントを追加します. */
  public void addComponent() {
  }

  /**
   * 全カテゴリを表示させる場合はtrue.
   * @return boolean
   */
  protected final boolean isAllCatVisible() {
    // Checked against the model's function id on every call rather than cached.
    if(this.getModelObject().getFunctionId().equals("RDOCF020")){
      //機能IDが一致する場合のみ
      return true;
    }
    return false;
  }

  /**
   * 条件にあい、全カテゴリーを指定する場合はtrueを返します.
   * @return boolean
   */
  protected final boolean isAllCategorySelected() {
    // Finds the child by its id and returns false when that child is missing.
    ParFilterPanelAllCategoryDropDownChoice p = (ParFilterPanelAllCategoryDropDownChoice) this.get("allcategory");
    if (p != null) {
      return p.isAllCategorySelected();
    }
    return false;
  }

}
