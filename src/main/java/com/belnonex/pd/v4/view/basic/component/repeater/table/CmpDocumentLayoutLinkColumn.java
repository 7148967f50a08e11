/*
 * Document layout link column that decides row by row whether the current account gets the base
 * class's cell or an empty label. It reads a configuration flag, the row bean's creator and
 * updater user codes and the session account, then returns null to defer to
 * CmpAbstractDocumentLayoutLinkColumn or returns a blank ExtLabel in its place.
 */
package com.belnonex.pd.v4.view.basic.component.repeater.table;

import com.belnonex.pd.v4.DocumalWebSession;
import com.belnonex.pd.v4.controller.basic.AbstractBean;
import com.belnonex.pd.v4.controller.basic.BeanModel;
import com.belnonex.pd.v4.controller.basic.utility.Account;
import com.belnonex.pd.v4.controller.basic.utility.DocumalProperties;
import com.belnonex.pd.v4.view.markup.html.label.ExtLabel;

import org.apache.wicket.Component;
import org.apache.wicket.model.IModel;

/**
 * ドキュメントレイアウトへのリンクカラムクラス。
 *
 *
 * <ol>
 * <li>このクラスはレンダリング時に一回だけインスタンスを生成するので、キャッシュしてはいけない。</li>
 * </ol>
 *
 *
 * @param <T> カラムにセットされる列データファイルに対応する型。
 *
 */
public class CmpDocumentLayoutLinkColumn <T extends AbstractBean<?>> extends CmpAbstractDocumentLayoutLinkColumn<T> {
	/**
	 * help:
	 * 自動生成されたシリアルID
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * CmpDocumentLayoutLinkColumnクラスのインスタンスを生成します。
	 *
	 * @param argDisplayModel ヘッダに表示するラベルのModel
	 */
	public CmpDocumentLayoutLinkColumn(final IModel<String> argDisplayModel) {
		super(argDisplayModel);
	}

	/**
	 * Called once per row; the property lookup and session access are repeated for each cell, so
	 * config and account changes apply on the next render.
	 */
	@Override
	protected final Component createItemComponent(String componentId, IModel<T> rowModel) {
		/*
		 * マスタ管理者、または本人データ以外は非表示にしなければならない。
		 */
		boolean isEditable = DocumalProperties.getInstance().getBoolean("common/mastermanager/editable", false);
		String creUser = new BeanModel(rowModel.getObject(), "COM_CUCD")
				.getObject().getString();
		String updUser = new BeanModel(rowModel.getObject(), "COM_UUCD")
				.getObject().getString();
		Account account = DocumalWebSession.getInstance().getAccount();

		// Administrators always pass; a master manager passes when the flag is true or when its
		// user code equals either code. Example: master manager "U1", flag false, COM_CUCD "U2",
		// COM_UUCD "U1" gives null.
		if (account.isSysAdm() || account.isAdm()
				|| (account.isMasterManager() && (isEditable || account.getUserCode().equals(creUser)
						|| account.getUserCode().equals(updUser)))) {
			return null;
		}

		// Any other account, including a master manager whose code matches neither user, sees an
		// empty label instead of the link.
		return new ExtLabel(componentId, "");
	}

}
