/*
 * Carries the parameters for the attachment area of the document detail screen. The static create
 * method builds an Input holding the tab index to open, the detail-screen bean, the flow bean and
 * the document authority. It wraps that Input in an in/out object whose output type is Void, then
 * sets the processing mode. The tab panels get this object through their shared model and read
 * their data from getInput(). The TAB_INDEX constants follow the order in which
 * DocumentDetailAttachPanel adds its tabs, but that panel adds indexes 2 and 3 only under company
 * settings and licences.
 */
package com.belnonex.pd.v4.view.internal.doc.document.detail.attach;

import com.belnonex.pd.v4.controller.document.DocumentDocDetailBean;
import com.belnonex.pd.v4.controller.flow.flow.FlowBean;
import com.belnonex.pd.v4.controller.flow.flow.FlowSecurityController.DocumentAuthority;
import com.belnonex.pd.v4.view.basic.AbstractDocumalInOut;
import com.belnonex.pd.v4.view.basic.EnumDocumalProcessingMode;

import org.apache.wicket.IClusterable;

/**
* コネクタ 
*/
public class DocumentDetailAttachInOut extends AbstractDocumalInOut<DocumentDetailAttachInOut.Input, Void> {
    
    private static final long serialVersionUID = 1L;
    
    // ------------------------------------------------------------------------------------------------------
    // タブを意味する定数
    // ------------------------------------------------------------------------------------------------------

    /** タブのインデックス値.並び替えタブを意味する定数です。*/
    public static final int TAB_INDEX_SORT = 0;

    /** タブのインデックス値.名前変更タブを意味する定数です。*/
    public static final int TAB_INDEX_RENAME = 1;

    /** タブのインデックス値.状態変更タブを意味する定数です。（権限により、表示されない場合があります）*/
    public static final int TAB_INDEX_STATUS = 2;

    /** タブのインデックス値.PDF変換設定タブを意味する定数です。（権限により、表示されない場合があります）*/
    public static final int TAB_INDEX_PDFSETTING = 3;
    
    /**
     * デフォルトコンストラクタです。
     */
    public DocumentDetailAttachInOut() {
        super();
    }

    /**
     * @param argInput インプットパラメータ
     */
    public DocumentDetailAttachInOut(Input argInput) {
        super(argInput);
    }

    /**
     * 指定した処理モードのインスタンスを生成し返します。
     * @param processingMode 処理モード
     * @param tabIndex タブインデックス
     * @param documentDocDetailBean 詳細画面情報保持インスタンス
     * @param flowBean フロー情報保持インスタンス
     * @param docAuth 文書権限
     * @return 入出力
     */
    public static DocumentDetailAttachInOut create(
            EnumDocumalProcessingMode processingMode, int tabIndex
            , DocumentDocDetailBean documentDocDetailBean, FlowBean flowBean
            , DocumentAuthority docAuth) {
    	
        // The Input is built first and passed to the constructor, so getInput() already returns it
        // when the processing mode is set below.
        DocumentDetailAttachInOut inOut = new DocumentDetailAttachInOut(
                new DocumentDetailAttachInOut.Input(tabIndex, documentDocDetailBean, flowBean, docAuth)
        );
        
        // The mode is set after construction. The PDF setting form reads it once through
        // isEditProcessingMode() to decide whether its buttons and panel are visible, so a
        // non-edit mode gives a read-only tab.
        inOut.setProcessingMode(processingMode);
        return inOut;
    }
    
    /**
     * インプットパラメータです。
     */
    public static class Input implements IClusterable {

        /**
         * Input implements Wicket's IClusterable and is serialized with the page, so its
         * non-transient bean and authority fields must be serializable too.
         */
        private static final long serialVersionUID = 1L;

        /** タブ番号を保持するフィールドです */
        private int tabIndex = 0;
        
        /** 詳細画面表示データを保持するフィールドです */
        private DocumentDocDetailBean documentDocDetailBean;

        /** フロー情報を保持するフィールドです */
        private FlowBean flowBean;
        
        /** 文書権限を保持するフィールドです */
        private DocumentAuthority docAuth;

        /**
         * コンストラクタです。
         * @param argTabIndex タブ番号
         * @param argDocumentDocDetailBean 詳細画面表示データ
         * @param argFlowBean フロー情報保持インスタンス
         * @param argDocAuth 文書権限
         */
		public Input(int argTabIndex, DocumentDocDetailBean argDocumentDocDetailBean
				, FlowBean argFlowBean
				, DocumentAuthority argDocAuth ) {
			super();
			// The index is stored without a range check. DocumentDetailAttachPanel selects it only
			// when it is below the number of tabs actually built, so 3 is ignored when the PDF
			// setting tab is absent.
			this.tabIndex = argTabIndex;
			this.documentDocDetailBean = argDocumentDocDetailBean;
			this.flowBean = argFlowBean;
			this.docAuth = argDocAuth;
		}

		/**
         * タブ番号を取得します。
         * @return タブ番号
         */
        public final int getTabIndex() {
            return tabIndex;
        }

        /**
         * タブ番号を設定します。
         * @param argTabIndex タブ番号
         */
        public final void setTabIndex(int argTabIndex) {
            // DocumentDetailAttachPanel reads the index while it builds its tab list in initPanel,
            // so a new value must be set before that to take effect.
            this.tabIndex = argTabIndex;
        }
        
        /**
		 * 詳細画面表示データを取得します。
		 * @return 詳細画面表示データ
		 */
		public final DocumentDocDetailBean getDocumentDocDetailBean() {
			return documentDocDetailBean;
		}

		/**
		 * 詳細画面表示データを設定します。
		 * @param argDocumentDocDetailBean 詳細画面表示データ
		 */
		public final void setDocumentDocDetailBean(
				DocumentDocDetailBean argDocumentDocDetailBean) {
			// The PDF setting form takes this instance in its constructor and later passes the
			// same instance to refreshBean after a successful update.
			this.documentDocDetailBean = argDocumentDocDetailBean;
		}
		
		/**
		 * フロー情報を取得します。
		 * @return フロー情報
		 */
		public final FlowBean getFlowBean() {
			return flowBean;
		}

		/**
		 * フロー情報を設定します。
		 * @param argFlowBean フロー情報
		 */
		public final void setFlowBean(FlowBean argFlowBean) {
			// The PDF setting form uses the flow bean only as the second argument to refreshBean
			// after a successful save.
			this.flowBean = argFlowBean;
		}

		/**
		 * 文書権限を取得します。
		 * @return 文書権限
		 */
		public final DocumentAuthority getDocAuth() {
			return docAuth;
		}

		/**
		 * 文書権限を設定します。
		 * @param argDocAuth 文書権限
		 */
		public final void setDocAuth(DocumentAuthority argDocAuth) {
			this.docAuth = argDocAuth;
		}

    }

}
