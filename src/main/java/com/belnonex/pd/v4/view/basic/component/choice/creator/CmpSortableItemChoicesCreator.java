/*
 * Builds the sortable-item choices for a search from the shape of the condition array given to
 * create(Object[]). A single SearchArgs yields the sortable IValueTypes of
 * SortFilterDisplayFacilityController. A SearchArgs plus a DimListBean yields the sortable
 * DimValues of SortFilterDisplayDocumentFacilityController instead. Each result becomes a Choice
 * of id and name, and each controller is destroyed in a finally block.
 */
package com.belnonex.pd.v4.view.basic.component.choice.creator;

import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.controller.basic.value.IValueType;
import com.belnonex.pd.v4.controller.filter.SortFilterDisplayFacilityController;
import com.belnonex.pd.v4.controller.filter.document.DimListBean;
import com.belnonex.pd.v4.controller.filter.document.DimValue;
import com.belnonex.pd.v4.controller.filter.document.SortFilterDisplayDocumentFacilityController;
import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.view.basic.component.choice.CmpAbstractChoice.Choice;

import java.util.ArrayList;
import java.util.List;

/**
 * ソートアイテム選択チョイスの要素作成クラス。
 */
public class CmpSortableItemChoicesCreator extends CmpAbstractChoicesCreator {

  /**
   * コンストラクタ。
   * @param argIsCheckAuth true：認可を行う。false：認可を行わない。
   */
  public CmpSortableItemChoicesCreator(final boolean argIsCheckAuth) {
    super(argIsCheckAuth);
  }

  @Override
  public final List<Choice> create() {
    // Returns null; choices come only from create(Object[]).
    return null;
  }

  @Override
  public final List<Choice> create(final Object[] objects) throws DocumalException {
    // 引数は、0、1または、2のみのため、基本的な処理の実装。
    if (objects.length == 1) {
      // The single element is type-checked, so anything other than a SearchArgs, including null,
      // falls through to the empty list rather than failing.
      if (objects[0] instanceof SearchArgs) {
        return createDefaultSortList((SearchArgs) objects[0]);
      }
    } else if (objects.length == 2) {

      SearchArgs args = null;
      DimListBean listBean = null;
      // Both slots are checked by type; if either one is wrong or null, no query runs.
      if (objects[0] instanceof SearchArgs) {
        args = (SearchArgs) objects[0];
      }
      if (objects[1] instanceof DimListBean) {
        listBean = (DimListBean) objects[1];
      }
      if ((args != null) && (listBean != null)) {
        return createDocumentSortList(args, listBean);
      }

    }
    // Gives an empty list for zero or more than two elements or for mismatched types, e.g.
    // {searchArgs, "x"} returns an empty list.
    return new ArrayList<Choice>();
  }

  /**
   * デフォルトのソート項目リストを取得する。
   * @param searchArgs 検索条件。
   * @return デフォルトのソート項目リスト。
   * @throws DocumalException 基盤例外。
   */
  private List<Choice> createDefaultSortList(final SearchArgs searchArgs) throws DocumalException {
    List<Choice> list = new ArrayList<Choice>();
    SortFilterDisplayFacilityController controller = null;
    try {
      controller = new SortFilterDisplayFacilityController();
      List<IValueType> l = controller.getSortableTypes(searchArgs);

      for (int i = 0; i < l.size(); i++) {
        IValueType vt = l.get(i);
        // The value is the IValueType id and the label is its name, in the order getSortableTypes
        // returns.
        list.add(new Choice(vt.getId(), vt.getName()));
      }

    } finally {
      if (controller != null) {
        controller.destroy();
      }
    }

    return list;
  }

  /**
   * DimListBeanを必要とするソート項目リストを取得する。
   * @param searchArgs 検索条件。
   * @param dimListBean 群寸法。
   * @return ソート項目リスト。
   * @throws DocumalException 基盤例外。
   */
  private List<Choice> createDocumentSortList(final SearchArgs searchArgs,
      final DimListBean dimListBean) throws DocumalException {
    List<Choice> list = new ArrayList<Choice>();
    SortFilterDisplayDocumentFacilityController controller = null;
    try {
      controller = new SortFilterDisplayDocumentFacilityController();
      List<DimValue> l = controller.getSortableTypes(searchArgs, dimListBean);

      for (int i = 0; i < l.size(); i++) {
        DimValue vt = l.get(i);
        // The value is getDimDbit() and the label is getDispName().
        list.add(new Choice(vt.getDimDbit(), vt.getDispName()));
      }

    } finally {
      if (controller != null) {
        controller.destroy();
      }
    }

    return list;
  }

}
