package com.belnonex.pd.v4.view.internal.cat.category.list;

import com.belnonex.pd.v4.controller.category.ICategoryNodeBean;
import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.view.basic.AbstractDocumalInOut;

import org.apache.wicket.IClusterable;

/**
 * Input/output holder for the category list page. It carries an Input and has no output (Void).
 */
public class CategoryListInOut extends AbstractDocumalInOut<CategoryListInOut.Input, Void> {

  private static final long serialVersionUID = 1L;



  /**
   * コンストラクタ
   */
  public CategoryListInOut() {
    super();
  }

  /**
   * コンストラクタ
   * @param argInput 入力データ
   */
  public CategoryListInOut(final Input argInput) {
    super(argInput);
  }

  /**
   * 入出力データを生成します。
   * @return 入出力データ
   */
  public static CategoryListInOut create() {
    // Every create overload ends in the three-argument form, so an Input is always built, but its
    // folder and search arguments may be null.
    return create(null);
  }

  /**
   * 入出力データを生成します。
   * @param nodeBean 選択したフォルダ
   * @return 入出力データ
   */
  public static CategoryListInOut create(final ICategoryNodeBean nodeBean) {
    return create(nodeBean, null);
  }

  /**
   * 入出力データを生成します。
   * @param nodeBean 選択したフォルダ
   * @param searchArgs 検索条件に関する引数
   * @return 入出力データ
   */
  public static CategoryListInOut create(final ICategoryNodeBean nodeBean, final SearchArgs searchArgs) {
    // The Input is built even when both arguments are null; readers of getNodeBean and
    // getSearchArgs must allow null.
    return new CategoryListInOut(new Input(nodeBean, searchArgs));
  }



  /**
   * 入力データ
   */
  public static class Input implements IClusterable {

    /**
     * Input is IClusterable so Wicket can serialize it with the page; any field added here must
     * also be serializable.
     */
    private static final long serialVersionUID = 1L;

    /**
     * カテゴリブラウザで選択したフォルダ
     */
    private ICategoryNodeBean nodeBean;

    /** 検索条件に関する引数 */
    private SearchArgs searchArgs = null;

    /**
     * コンストラクタ
     * @param argNodeBean 選択したフォルダ
     * @param argSearchArgs 検索条件に関する引数
     */
    public Input(final ICategoryNodeBean argNodeBean, final SearchArgs argSearchArgs) {
      this.nodeBean = argNodeBean;
      this.searchArgs = argSearchArgs;
    }


    /**
     * nodeBeanを取得します。
     * @return nodeBean
     */
    public final ICategoryNodeBean getNodeBean() {
      return nodeBean;
    }

    /**
     * nodeBeanを設定します。
     * @param argNodeBean
     *          nodeBean
     */
    public final void setNodeBean(final ICategoryNodeBean argNodeBean) {
      this.nodeBean = argNodeBean;
    }


    /**
     * searchArgsを取得します。
     *          
     * @return searchArgs
     */
    public final SearchArgs getSearchArgs() {
      return searchArgs;
    }

    /**
     * searchArgsを設定します。
     * 
     * @param argSearchArgs
     *          searchArgs
     */
    public final void setSearchArgs(final SearchArgs argSearchArgs) {
      this.searchArgs = argSearchArgs;
    }

  }


}
