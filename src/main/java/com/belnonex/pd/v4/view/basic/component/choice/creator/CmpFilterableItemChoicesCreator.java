/*
 * Builds the filterable-item choices for a search, chosen by the shape of the condition array
 * passed to create(Object[]). One element, a SearchArgs, asks SortFilterDisplayFacilityController
 * for its filterable IValueTypes. Two elements, a SearchArgs and a DimListBean, ask
 * SortFilterDisplayDocumentFacilityController for filterable DimValues instead. Either way, each
 * item becomes a Choice of id and name, and the controller used is destroyed in a finally block.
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
 * フィルターアイテム選択チョイスの要素作成クラス。
 */
public class CmpFilterableItemChoicesCreator extends CmpAbstractChoicesCreator {

  /**
   * コンストラクタ。
   * @param argIsCheckAuth true：認可を行う。false：認可を行わない。
   */
  public CmpFilterableItemChoicesCreator(final boolean argIsCheckAuth) {
    super(argIsCheckAuth);
  }

  @Override
  public final List<Choice> create() {
    // The no-argument form returns null; choices come only from create(Object[]).
    return null;
  }

  /**
   * 選択チョイス用の要素を、条件に応じて作成する。
   * @param objects 1つ目は、必ずSearchArgs。2つ目は、フィルター済みのDimListBeanが入ります。
   * @return フィルター項目
   * @exception DocumalException システム例外
   */
  @Override
  public final List<Choice> create(final Object[] objects) throws DocumalException {

    // 引数は、1または2のみのため、基本的な処理の実装。
    if (objects.length == 1) {
      // The single element is cast without a type check, so anything other than a SearchArgs
      // raises ClassCastException here, while a null element is passed on as null.
      return createDefaultFilterList((SearchArgs) objects[0]);
    } else if (objects.length == 2) {

      SearchArgs args = null;
      DimListBean listBean = null;
      // With two elements, each slot is type-checked, so a wrong type in either slot skips the
      // document query instead of failing.
      if (objects[0] instanceof SearchArgs) {
        args = (SearchArgs) objects[0];
      }
      if (objects[1] instanceof DimListBean) {
        listBean = (DimListBean) objects[1];
      }
      if ((args != null) && (listBean != null)) {
        return createDocumentFilterList(args, listBean);
      }

    }
    // Reached for zero or more than two elements, or for two elements of the wrong types, and
    // gives an empty list, not null.
    return new ArrayList<Choice>();
  }

  /**
   * DimListBeanを必要としないフィルター項目群を作成する。
   * @param searchArgs 検索条件。
   * @return フィルター項目群。
   * @throws DocumalException 基盤例外。
   */
  private List<Choice> createDefaultFilterList(final SearchArgs searchArgs) throws DocumalException {
    List<Choice> list = new ArrayList<Choice>();

    // フィルターアイテムリストの取得。
    SortFilterDisplayFacilityController controller = null;

    try {
      controller = new SortFilterDisplayFacilityController();

      List<IValueType> l = controller.getFilterableItems(searchArgs);
      for (int i = 0; i < l.size(); i++) {
        IValueType vt = l.get(i);
        // The value is the IValueType id and the label is its name, kept in the order the
        // controller returns.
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
   * DimListBeanを必要とするフィルター項目群を作成する。
   * @param searchArgs 検索条件。
   * @param dimListBean 複数ドキュメントの寸法。
   * @return フィルター項目群。
   * @throws DocumalException 基盤例外。
   */
  private List<Choice> createDocumentFilterList(final SearchArgs searchArgs,
      final DimListBean dimListBean) throws DocumalException {

    List<Choice> list = new ArrayList<Choice>();

    // フィルターアイテムリストの取得。
    SortFilterDisplayDocumentFacilityController controller = null;

    try {
      controller = new SortFilterDisplayDocumentFacilityController();

      List<DimValue> l = controller.getFilterableItems(searchArgs, dimListBean);
      for (DimValue d : l) {
        // The value is the DimValue's getDimDbit() and the label is its display name.
        list.add(new Choice(d.getDimDbit(), d.getDispName()));
      }

    } finally {
      if (controller != null) {
        controller.destroy();
      }
    }

    return list;
  }

}
