/*
 * Renders one row per company-supported locale, each pairing a language label with a text field
 * bound to the matching element of the dimension name's multi-language value list. On every
 * render, onBeforeRender fills that value list if it is still null, rebuilds the label items from
 * the locales, and then either creates the list view once or hands the fresh items to the existing
 * one. Row i edits element i of the value list, so locale order and value list order must agree.
 */
package com.belnonex.pd.v4.view.basic.parts.documentmasterdetail;

import com.belnonex.pd.v4.DocumalWebSession;
import com.belnonex.pd.v4.controller.basic.utility.SupportedLocales;
import com.belnonex.pd.v4.controller.basic.value.IValue;
import com.belnonex.pd.v4.controller.documentmaster.DocumentMasterDimDetailBean;
import com.belnonex.pd.v4.utility.UtilMultiLang;
import com.belnonex.pd.v4.utility.UtilString;
import com.belnonex.pd.v4.utility.UtilStringResource;
import com.belnonex.pd.v4.view.basic.component.text.CmpFeedbackTextField;
import com.belnonex.pd.v4.view.markup.html.label.ExtLabel;
import com.belnonex.pd.v4.view.markup.html.list.ExtAbstractListView;
import com.belnonex.pd.v4.view.markup.html.panel.ExtPanel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.wicket.Component;
import org.apache.wicket.markup.html.list.ListItem;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;

/**
 * ドキュメントマスタ詳細画面での多言語入力対応の相関で使用する多言語入力対応の名称(キャプション)の詳細を表すパネルクラス.
 */
public class ParDocumentMasterDetailMultiLangDimNamm extends ExtPanel<Component> {

  private static final long serialVersionUID = 1L;

  /** 多言語名称のリスト. */
  private MultiLangNameBean multiLangDimNammListBean = null;

  /**
   * Source of the dimension name whose value list the text fields edit; must be non-null before
   * the first render.
   */
  private DocumentMasterDimDetailBean dimDetailBean;

  /**
   * コンストラクタ:ParDocumentMasterDetailMultiLangDimNamm.
   * 
   * @param id
   *          DOMのid
   * @param cmp
   *          対象のコンポーネント
   * @param argDimDetailBean
   *          ディメンジョン情報Bean
   */
  public ParDocumentMasterDetailMultiLangDimNamm(String id, IModel<Component> cmp, DocumentMasterDimDetailBean argDimDetailBean) {
    super(id, cmp);
    this.dimDetailBean = argDimDetailBean;
  }

  /**
   * コンストラクタ:ParDocumentMasterDetailMultiLangDimNamm.
   * 
   * @param id
   *          DOMのid
   * @param argDimDetailBean
   *          ディメンジョン情報Bean
   */
  public ParDocumentMasterDetailMultiLangDimNamm(String id, DocumentMasterDimDetailBean argDimDetailBean) {
    super(id);
    this.dimDetailBean = argDimDetailBean;
  }

  /**
   * 多言語リストビューを構成するBeanを作成する.
   */
  private void createMultiLangDimNammListBean() {

    // Fills the value list only while it is null; later renders keep whatever the text fields
    // already hold.
    if (dimDetailBean.getDimNamm().getDocValueInstance().getMultiLangList() == null) {
      // DimNammにリストが入っていないため作成する.
      dimDetailBean.getDimNamm().getDocValueInstance()
          .setMultiLangList(UtilMultiLang.getDimNammMultiLangValLocalValueStringList(dimDetailBean.getDimNamm()));
    }

    // Replaced on every call, so labels are recomputed from the current locales rather than
    // accumulated.
    multiLangDimNammListBean = new MultiLangNameBean();
    List<ItemNameBean> itemNameList = getItemNameList();

    for (ItemNameBean bean : itemNameList) {
      multiLangDimNammListBean.add(createMultiLangNameItem(bean));
    }
  }

  /**
   * 項目名表示用のリストを作成して返す.
   * 
   * @return 項目名リスト
   */
  public final List<ItemNameBean> getItemNameList() {
    ArrayList<ItemNameBean> list = new ArrayList<>();
    SupportedLocales supportedLocales = SupportedLocales.getInstance();
    // Narrows the application-wide locales to those the session's company supports; the order of
    // this result sets the row order.
    SupportedLocales compLocales = UtilMultiLang.getSupportedLocalesByCompany(supportedLocales, DocumalWebSession.getInstance());

    // サポートされている言語分だけ「表示名 - 項目名リスト」を追加する
    for (int i = 0; i < compLocales.size(); i++) {
      list.add(new ItemNameBean(getLangLabelString(compLocales.get(i))));
    }

    return list;
  }

  /**
   * 言語が持つラベルを返す.
   * 
   * @param locale
   *          ロケール
   * @return 言語ラベル
   */
  @SuppressWarnings("deprecation")
  public final String getLangLabelString(Locale locale) {
    // Uses the bare language code of the locale, e.g. "en" for an English locale, as the resource
    // key, resolved relative to this panel.
    return UtilString
        .n2s(UtilStringResource.createString(locale.getLanguage(), this).getObject());
  }

  /**
   * 各言語の名称要素を作る.
   * 
   * @param bean
   *          言語と多言語時の1言語のラベルが格納されたBean
   * @return 各言語の要素のbean
   */

  private MultiLangNameItem createMultiLangNameItem(ItemNameBean bean) {

    MultiLangNameItem item = new MultiLangNameItem();
    item.setMultiLangLabel(bean.getLangLabel());
    item.setVisible(true);

    return item;
  }

  @Override
  protected final void onBeforeRender() {
    createMultiLangDimNammListBean();
    // Looks up the same id used when adding below, so later renders find the view built on the
    // first one.
    Component listView = this.get("multiLangListView");
    if (listView == null) {
      // リストビューが無い場合は追加、作成
      ExtAbstractListView<MultiLangNameItem> listViewCreated = createMultiLangNameListView(
          "multiLangListView", "multiLangLabel", "multiLangTextBox", multiLangDimNammListBean.getMultiLangItemList());

      // Row components are reused across renders instead of recreated, which keeps the text fields
      // and their entered state between requests.
      listViewCreated.setReuseItems(true);
      add(listViewCreated);

    } else {
      // リストビューが既にある場合はデータだけセット
      setMultiLangNameItemList(multiLangDimNammListBean.getMultiLangItemList());
    }

    // Called last so the list view added or updated above is itself prepared for rendering.
    super.onBeforeRender();
  }

  /**
   * 各言語の名称リストのセット.
   * 
   * @param argMultiLangNameItemList
   *          例：英語と日本語のリスト
   */
  @SuppressWarnings("unchecked")
  private void setMultiLangNameItemList(List<MultiLangNameItem> argMultiLangNameItemList) {
    ((ExtAbstractListView<MultiLangNameItem>) this.get("multiLangListView")).setList(argMultiLangNameItemList);
  }

  /**
   * 各言語の名称リストビューの作成.
   * 
   * @param listId
   *          <div id="[listId]"></div>の部分
   * @param labelId
   *          多言語名称のラベルのid
   * @param textboxId
   *          多言語名称の入力対応テキストボックスのid
   * @param multiLangNameItemList
   *          例：英語と日本語 の言語リスト
   * @return リストビュー
   */
  private ExtAbstractListView<MultiLangNameItem> createMultiLangNameListView(
      String listId, final String labelId, final String textboxId, List<MultiLangNameItem> multiLangNameItemList) {

    ExtAbstractListView<MultiLangNameItem> listView = new ExtAbstractListView<MultiLangNameItem>(
        listId, multiLangNameItemList) {

      private static final long serialVersionUID = 1L;

      @Override
      protected void populateItem(ListItem<MultiLangNameItem> item) {
        MultiLangNameItem multiLangNameItem = item.getModelObject();
        item.add(new ExtLabel(labelId, multiLangNameItem.getMultiLangLabel()));
        // Binds by row index into the value list, so that list needs an element for every locale
        // row.
        item.add(new CmpFeedbackTextField(textboxId,
            new Model<IValue>((IValue) dimDetailBean.getDimNamm().getDocValueInstance().getMultiLangList().get(item.getIndex()))));
      }
    };

    return listView;
  }
}
