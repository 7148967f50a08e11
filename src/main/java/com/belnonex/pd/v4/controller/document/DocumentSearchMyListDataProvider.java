/*
 * Serves the My List search results and exposes batch download operations by delegating to one
 * DocumentSearchMyListController kept in a field. That controller is created on the first batch
 * download call and reused afterwards. createListController builds a new controller on each call,
 * so the one kept here is distinct from any other obtained from that method.
 */
package com.belnonex.pd.v4.controller.document;

import com.belnonex.pd.v4.controller.basic.AbstractListDataProvider;
import com.belnonex.pd.v4.model.args.SearchArgs;

import java.io.InputStream;
import java.util.List;

/**
 * 文書の汎用検索結果ListDataProvider クラス。
 */
public class DocumentSearchMyListDataProvider
        extends AbstractListDataProvider<DocumentSearchMyListBean, Void, DocumentSearchMyListController> {

	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 1L;

    /**
     * Controller
     */
    private DocumentSearchMyListController myListController = null;

    /**
     * 指定された条件でデータ作成を行うコンストラクタ。
     * @param argSearchArgs 検索条件
     */
    public DocumentSearchMyListDataProvider(final SearchArgs argSearchArgs) {
        super(argSearchArgs);
    }

	/**
	 * {@link DocumentSearchMyListController}を生成します。
	 * @return 生成したController
	 */
	@Override
	protected final DocumentSearchMyListController createListController() {
	    return new DocumentSearchMyListController(this.getSearchArgs());
	}

	/**
	 * 指定された文書のデータ（ファイルデータ）を提供する <code>InputStream</code>を含む
	 * <code>InputStream</code>を取得します。
	 * @param selDocList 対象ドキュメント一覧
	 * @return 指定された文書のデータ（ファイルデータ）を提供する <code>InputStream</code>を
	 * 含む <code>InputStream</code>
	 * @throws Exception InputStreamの取得に失敗した場合
	 */
	public final InputStream getBatchDownloadInputStream(List<DocumentSearchMyListBean> selDocList)
	        throws Exception {

        // Goes through the lazily created controller, so the first download also creates it.
        return this.getSltFileBatchDownload().getBatchDownloadInputStream(selDocList);
	}

	/**
	 * ワークフォルダを削除します。
	 * @throws Exception ワークフォルダの削除に失敗した場合
	 */
	public final void deleteBatchDownloadWorkF() throws Exception {

	    // The controller removes its work folder and drops its download helper, then is destroyed;
	    // the field still refers to it afterwards.
	    this.getSltFileBatchDownload().deleteBatchDownloadWorkF();

        this.myListController.destroy();
	}

    /**
     * 一括ダウンロードに使用するControllerを取得します。
     * @return {@link DocumentSearchMyListController}
     * @throws Exception Controllerの取得に失敗した場合
     */
    public final DocumentSearchMyListController getSltFileBatchDownload() throws Exception {

        // Created on the first call from the provider's search arguments and kept for later
        // download and cleanup calls.
        if (this.myListController == null) {
            this.myListController = createListController();
        }

        return this.myListController;
    }
}
