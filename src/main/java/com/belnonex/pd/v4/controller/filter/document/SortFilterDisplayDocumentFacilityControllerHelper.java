/*
 * Exposes sort, filter and column-name operations on document master dimension data by handing
 * each call to a SortFilterDisplayDocumentFacilityController. Every public method creates a fresh
 * controller, calls the same-named controller method with its arguments as given, and destroys the
 * controller in a finally block, so no controller outlives a call or is shared between calls.
 * Results and exceptions from the controller pass straight to the caller.
 */
package com.belnonex.pd.v4.controller.filter.document;

import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.controller.basic.AbstractControllerHelper;
import com.belnonex.pd.v4.controller.filter.FilterSettingBean;
import com.belnonex.pd.v4.model.args.SearchArgs;

import java.util.List;

/**
 * ソ－ト、フィルタ、一覧表示文書出力の機能Facadクラス
 *
 */
public class SortFilterDisplayDocumentFacilityControllerHelper
extends AbstractControllerHelper<SortFilterDisplayDocumentFacilityController>
{
    private static final long serialVersionUID = 1L;

    /**
     * コントローラを生成
     * @return SortFilterDisplayDocumentFacilityController
     */
    @Override
    protected final SortFilterDisplayDocumentFacilityController createController()
    {
        // Called once per public method; each call yields a new instance, which that method
        // destroys.
        return new SortFilterDisplayDocumentFacilityController();
    }


    /**
     * タスクマスターDimsion表を取得
     * @return DimListBean
     */
    public final DimListBean getCurrentCategoryDocumentMaster() throws DocumalException
    {
        // Starts null so the finally block can tell whether createController succeeded; if it
        // throws, there is nothing to destroy.
        SortFilterDisplayDocumentFacilityController controller = null;
        try{
            controller = createController();
            // The return value is computed before the finally block runs, so the DimListBean still
            // reaches the caller after the controller is destroyed.
            return controller.getCurrentCategoryDocumentMaster();
        }finally{
            if(controller != null){
                // Runs on both normal return and exception, including a DocumalException from the
                // controller.
                controller.destroy();
            }
        }
    }

    /**
     * 指定した文書マスタ表を取得
     * @return DimListBean
     */
    public final DimListBean getDocumentMasters(final List<String> docMcod) throws DocumalException
    {
        SortFilterDisplayDocumentFacilityController controller = null;
        try{
            controller = createController();
            // The list of document master codes is passed through as given.
            return controller.getDocumentMasters(docMcod);
        }finally{
            if(controller != null){
                controller.destroy();
            }
        }
    }

    /**
     * Dimensionから文書マスタコードの値を削除
     * @param list
     * @param docMcod
     */
    public final void removeDocumentMaster(final DimListBean list, final String docMcod)
    {
        SortFilterDisplayDocumentFacilityController controller = null;
        try{
            controller = createController();
            // Works on the caller's DimListBean; nothing is returned.
            controller.removeDocumentMaster(list, docMcod);
        }finally{
            if(controller != null){
                controller.destroy();
            }
        }
    }

    /**
     * DimBeanリストに新たに見つかったドキュメントのディメンション情報を追加する。
     * @param dimBeanMaster
     * @param appendDocMcodList
     */
    public final void addDocumentMaster(final DimListBean dimBeanMaster, final List<DomValue> appendDocMcodList)throws DocumalException
    {
        SortFilterDisplayDocumentFacilityController controller = null;
        try{
            controller = createController();
            // Works on the given DimListBean and may throw DocumalException, which still passes
            // through the finally block.
            controller.addDocumentMaster(dimBeanMaster, appendDocMcodList);
        }finally{
            if(controller != null){
                controller.destroy();
            }
        }
    }

    /**
     * 文書マスターのフィルタ保存
     * @param dimListBean
     * @param fltSetting
     */
    public final void mergeFilterSetting(final DimListBean dimListBean, final SearchArgs fltSetting)
    {
        SortFilterDisplayDocumentFacilityController controller = null;
        try{
            controller = createController();
            // Returns nothing; the DimListBean and SearchArgs are passed through as given.
            controller.mergeFilterSetting(dimListBean, fltSetting);
        }finally{
            if(controller != null){
                controller.destroy();
            }
        }
    }

    /**
     * 文書マスターのソート順保存
     * @param dimListBean
     * @param searchArgs
    */
    public final void mergeSortOrderSetting(final DimListBean dimListBean, final SearchArgs searchArgs)
    {
        SortFilterDisplayDocumentFacilityController controller = null;
        try{
            controller = createController();
            // Same shape as mergeFilterSetting, with no checked exception declared.
            controller.mergeSortOrderSetting(dimListBean, searchArgs);
        }finally{
            if(controller != null){
                controller.destroy();
            }
        }
    }

    /**
     * フィルタ保存情報をFilterSettingBeanに変換
     * @param dimListBean
     * @param searchArgs
     * @return FilterSettingBean
    */
    public final FilterSettingBean createFilterSettingBean(final DimListBean dimListBean, final SearchArgs searchArgs)
    {
        SortFilterDisplayDocumentFacilityController controller = null;
        try{
            controller = createController();
            // Returns the FilterSettingBean built by the controller; it is obtained before destroy
            // runs.
            return controller.createFilterSettingBean(dimListBean, searchArgs);
        }finally{
            if(controller != null){
                controller.destroy();
            }
        }
    }

    /**
     * FilterSettingBeanをSearchArgsに変換
     * @param dimListBean
     * @param searchArgs
     * @param fltSetting
    */
    public final void convertFilterSettingToSearchArgs(final DimListBean dimListBean, final SearchArgs searchArgs, final FilterSettingBean fltSetting)
    {
        SortFilterDisplayDocumentFacilityController controller = null;
        try{
            controller = createController();
            // Passes the DimListBean, SearchArgs and FilterSettingBean through; nothing is
            // returned.
            controller.convertFilterSettingToSearchArgs(dimListBean, searchArgs, fltSetting);
        }finally{
            if(controller != null){
                controller.destroy();
            }
        }
    }

    /**
     * 文書マスタに基づくカラム名設定
     * @param searchArgs
     */
    public final void setColumnNameByDocumentMaster (final SearchArgs searchArgs)throws DocumalException
    {
        SortFilterDisplayDocumentFacilityController controller = null;
        try{
            controller = createController();
            // Declares DocumalException, like the two master-loading methods and
            // addDocumentMaster.
            controller.setColumnNameByDocumentMaster(searchArgs);
        }finally{
            if(controller != null){
                controller.destroy();
            }
        }
    }

}
