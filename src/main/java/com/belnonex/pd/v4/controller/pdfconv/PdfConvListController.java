/*
 * Links the PDF conversion list to its service. getSvc finds or creates one SvcListPdfConvV4
 * through the base controller. The two create methods convert rows in both directions between the
 * service's generic list bean and PdfConvListBean, each built around the same DocDbRowData.
 * PdfAuthority is a nested serializable holder for one edit-permission flag.
 */
package com.belnonex.pd.v4.controller.pdfconv;

import com.belnonex.pd.svc.basic.SvcAbstractListV4;
import com.belnonex.pd.svc.pdfconv.SvcListPdfConvV4;
import com.belnonex.pd.v4.controller.basic.AbstractListController;
import com.belnonex.pd.v4.controller.basic.utility.ExceptionConverter;
import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.model.params.ParamsPdfConvListContent;

import java.io.Serializable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * PDF変換コントローラです。
 */
public class PdfConvListController
	extends AbstractListController <PdfConvListBean, ParamsPdfConvListContent, SvcListPdfConvV4 , com.belnonex.pd.svc.basic.SvcAbstractListV4.Bean> {

	/**
	 * 直列化ID
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * ロガー
	 */
	private static final Logger LOGGER = LoggerFactory.getLogger(PdfConvListController.class);

	/**
	 * Its flag is set only by the constructor and has no setter, so a different value needs a new
	 * instance.
	 */
	public static class PdfAuthority implements Serializable {

		/**
		 * シリアルUID
		 */
		private static final long		serialVersionUID	= 1L;

		/**
		 * 編集可能フラグ
		 */
		private boolean					editEnable			= false;

		/**
		 * コンストラクタ
		 *
		 * @param argEditEnable 編集可能フラグ
		 */
		public PdfAuthority(boolean argEditEnable) {
			editEnable = argEditEnable;
		}

		/**
		 * @return 編集可能フラグ
		 */
		public final boolean isEditEnable() {
			return editEnable;
		}
	}

	//*************************************************************************
	// コンストラクタ
	//*************************************************************************

	/**
	 * コンストラクタ
	 *
	 * @param argSearchArgs 検索引数
	 */
	public PdfConvListController(SearchArgs argSearchArgs) {
		super(argSearchArgs);
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
	}

	//*************************************************************************
	// オーバライドメソッド
	//*************************************************************************

	/**
	 * サービスを取得します。<br>
	 * 生成済のサービスは内部で管理されて一意に保たれます。 サービスの生成に失敗した場合はRuntimeExceptionをスローします。
	 *
	 * @return サービス
	 */
	@Override
	protected final SvcListPdfConvV4 getSvc() {
		// Looks for a service already registered under this class's fully qualified name; null
		// means none exists yet and one is built below.
		SvcListPdfConvV4 svc = (SvcListPdfConvV4) getSvc(SvcListPdfConvV4.class.getName());
		if (svc == null) {
			try {
				svc = new SvcListPdfConvV4(getDocContext());
				registSvc(svc);
			} catch (Exception exception) {
				// Any failure while building or registering the service, checked or not, leaves as
				// the unchecked exception from ExceptionConverter, so callers of getSvc declare
				// nothing.
				throw ExceptionConverter.toDocumalRuntimeException(exception);
			}
		}
		return svc;
	}

	/**
	 * 一覧Beanを生成します。
	 *
	 * @param argBean サービスBean
	 * @return 一覧Bean
	 */
	@Override
	protected final PdfConvListBean createListBeanImpl(SvcAbstractListV4.Bean argBean) {
		// Wraps the service row's DocDbRowData in a list bean; createSvcBeanImpl below reverses
		// this through getRowData.
		return new PdfConvListBean(argBean.getDbRowData());
	}

	/**
	 * サービスBeanを生成します。
	 *
	 * @param argBean 一覧Bean
	 * @return サービスBean
	 */
	@Override
	protected final SvcAbstractListV4.Bean createSvcBeanImpl(PdfConvListBean argBean) {
		return new SvcAbstractListV4.Bean(getRowData(argBean));
	}

}
