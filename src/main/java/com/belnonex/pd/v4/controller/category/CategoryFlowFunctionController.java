/*
 * Reflects a category's content down through all of its lower categories in one transaction and
 * reports progress through the given event. doTask disables the context cache, runs doExec, and
 * closes the data source whatever the outcome. doExec opens the service, begins the transaction,
 * and has the category service apply the bean's category code and log memo before committing.
 */
package com.belnonex.pd.v4.controller.category;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.svc.basic.SvcCom;
import com.belnonex.pd.svc.category.SvcCategory;
import com.belnonex.pd.svc.category.SvcCategoryFactory;
import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.controller.basic.AbstractFacilityProgressBarController;
import com.belnonex.pd.v4.controller.basic.utility.ExceptionConverter;
import com.belnonex.pd.v4.view.markup.html.progressbar.ExtIProgressBarProgressEvnet;
import com.belnonex.pd.v4.view.markup.html.progressbar.ExtProgression;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * カテゴリの内容を配下のカテゴリへ反映する処理を、進捗表示付きで実行するコントローラ.
 */
public class CategoryFlowFunctionController extends AbstractFacilityProgressBarController<SvcCom> {

	/** ID */
	private static final long serialVersionUID = 1L;

	/** static */
	static final Logger LOGGER = LoggerFactory.getLogger(CategoryFlowFunctionController.class);

	/** CategoryFlowListBean */
	private CategoryFlowListBean bean;

	/**
	 * Constructor.
	 *
	 */
	public CategoryFlowFunctionController(CategoryFlowListBean argCategoryFlowListBean) {
		super();
		// Held for doExec, which reads the category code and log memo from it when the task runs.
		this.bean = argCategoryFlowListBean;
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
	}

	/** {@inheritDoc} */
	@Override
	protected final SvcCom getSvc() {
		SvcCom svc = this.getSvc(SvcCom.class.getName());
		if (svc == null) {
			try {
				svc = new SvcCom(this.getDocContext());
				this.registSvc(svc);
			} catch (Exception ex) {
				throw ExceptionConverter.toDocumalRuntimeException(ex);
			}
		}
		return svc;
	}

	/** {@inheritDoc} */
	public final boolean doTask(ExtIProgressBarProgressEvnet progressEvent) throws DocumalException {
		boolean rc;

		try {
			DocContext dc = this.getDocContext();
			// The cache is switched off before the main processing starts, and this method does
			// not switch it back on.
			try {
				// キャッシュを無効にする
				dc.getCacheManagerSimple().setEnabled(false);

				// メイン処理
				rc = this.doExec(dc, progressEvent);
			} finally {
				// This runs after a commit, a rollback, or an exception thrown before the
				// transaction began.
				this.getDocContext().getDataSource().close();
			}
		} catch (Exception ex) {
			throw ExceptionConverter.toDocumalException(ex);
		}
		// This is doExec's result. False means the update failed and was rolled back, and true
		// means it was committed.
		return rc;
	}

	/**
	 * メイン処理部（Transaction対応)<br>.
	 *
	 * @param dc
	 *            DocContext情報
	 * @param progressEvent
	 *            via line status.
	 * @return boolean <br>
	 *         正常終了した場合はtrue、内容処理が不可能であった場合はfalseを返す.
	 * @throws Exception
	 *             例外発生
	 */
	private boolean doExec(DocContext dc, ExtIProgressBarProgressEvnet progressEvent) throws Exception {
		SvcCategory svc = null;
		openService();
		try {
			beginTransaction();
			// The category service is created only after the transaction begins. If an earlier
			// step fails, svc stays null and the finally block skips destroy.
			svc = SvcCategoryFactory.create(dc);
			// progressBarStart
			progressEvent.onEvnet(ExtProgression.PROGRESS_MIN, "start");

			/* カテゴリデータ(自分及び配下のカテゴリは最下位まで)を更新する */
			svc.reflectToLower(progressEvent, this.bean.getCatCode().getString(), this.bean.getLogMemo().getString());

			commitTransaction();
		} catch (Exception ex) {
			// A failure is reported by rolling back, resetting the progress bar to its minimum
			// with an error label, and returning false instead of throwing. closeService and
			// destroy still run in the finally block.
			rollbackTransaction();
			progressEvent.onEvnet(ExtProgression.PROGRESS_MIN, "** ERROR **");
			return false;
		} finally {
			closeService();
			if (svc != null) {
				svc.destroy();
			}
		}

		return true;
	}
}
