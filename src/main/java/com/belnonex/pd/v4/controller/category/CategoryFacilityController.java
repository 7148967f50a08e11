/*
 * Exposes category lookups (MAO class, MAO group code, filter abstract, revision flag, and the
 * caller's authority on a category) as controller calls backed by one lazily created category
 * facility service. Each public method opens the service, delegates with the category code, closes
 * the service, and then transfers messages, so callers never handle the service lifecycle. Service
 * failures reach callers as DocumalException, while a failure to build the service is thrown
 * unchecked from getSvc.
 */
package com.belnonex.pd.v4.controller.category;

import com.belnonex.pd.svc.category.SvcFacilityCategoryV4;
import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.controller.basic.AbstractFacilityController;
import com.belnonex.pd.v4.controller.basic.utility.ExceptionConverter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CategoryFacilityController extends AbstractFacilityController<SvcFacilityCategoryV4> {
	/** static */
	private static final Logger LOGGER = LoggerFactory.getLogger(CategoryFacilityController.class);

	/**
	 * Constructor.
	 */
	public CategoryFacilityController() {
		super();
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
	}

	/** {@inheritDoc} */
	@Override
	protected final SvcFacilityCategoryV4 getSvc() {
		// Looks the service up by its class name so repeated calls on this controller reuse one
		// registered instance. Only when nothing is registered is a new one built on the current
		// DocContext and registered. Construction failures become unchecked exceptions because
		// this override declares no checked ones.
		SvcFacilityCategoryV4 svc = (SvcFacilityCategoryV4) this.getSvc(SvcFacilityCategoryV4.class.getName());
		if (svc == null) {
			try {
				svc = new SvcFacilityCategoryV4(this.getDocContext());
				this.registSvc(svc);
			} catch (Exception ex) {
				throw ExceptionConverter.toDocumalRuntimeException(ex);
			}
		}
		return svc;
	}

	/**
	 * 分類情報からゲートウェイで利用するMAOのMAO区分を取得します.
	 *
	 * @param catCode
	 *            分類コード
	 * @return MAO区分
	 * @throws DocumalException
	 *             例外発生
	 */
	public final String getMaoClas(String catCode) throws DocumalException {
		// openService is called outside the inner try, so if it throws, neither closeService nor
		// the conversion runs, but transferMessages in the outer finally still does. When the
		// service call itself fails, closeService runs before transferMessages.
		try {
			this.openService();
			try {
				// Any exception raised here is converted to DocumalException, including an
				// unchecked one thrown by getSvc while building the service.
				return this.getSvc().getMaoClas(catCode);
			} catch (Exception ex) {
				throw ExceptionConverter.toDocumalException(ex);
			} finally {
				this.closeService();
			}
		} finally {
			this.transferMessages();
		}
	}

	/**
	 * 分類情報からゲートウェイで利用するMAOのMAOグループを取得します.
	 *
	 * @param catCode
	 *            分類コード
	 * @return MAOグループコード
	 * @throws DocumalException
	 *             例外発生
	 */
	public final String getGrpCgcd(String catCode) throws DocumalException {
		try {
			this.openService();
			try {
				return this.getSvc().getGrpCgcd(catCode);
			} catch (Exception ex) {
				throw ExceptionConverter.toDocumalException(ex);
			} finally {
				this.closeService();
			}
		} finally {
			this.transferMessages();
		}
	}

	/**
	 * convenience method(CategoryFacilityController用).
	 *
	 * @param catCode
	 *            分類コード
	 * @param authority
	 *            権限
	 * @return boolean <br>
	 *         一つ以上の内容が有効である場合はtrue、有効な権限が一つも無い場合はfalseを返す.
	 * @throws DocumalException
	 *             例外発生
	 */

	public final boolean haveAuthority(String catCode, String authority) throws DocumalException {
		try {
			this.openService();
			try {
				// This follows the same open, delegate, close and transfer order as the other
				// lookups. This method does not interpret the authority string or the result and
				// passes both through unchanged.
				return this.getSvc().haveAuthority(catCode, authority);
			} catch (Exception ex) {
				throw ExceptionConverter.toDocumalException(ex);
			} finally {
				this.closeService();
			}
		} finally {
			this.transferMessages();
		}
	}

	/**
	 * 自分に割り当てられた権限を取得します.
	 *
	 * @param catCode
	 *            分類コード
	 * @return 権限
	 * @throws DocumalException
	 *             例外発生
	 */
	public final String getAuthority(String catCode) throws DocumalException {
		try {
			this.openService();
			try {
				return this.getSvc().getAuthority(catCode);
			} catch (Exception ex) {
				throw ExceptionConverter.toDocumalException(ex);
			} finally {
				this.closeService();
			}
		} finally {
			this.transferMessages();
		}
	}

	/**
	 * 分類が改訂管理の対象か否かを取得します.
	 *
	 * @param catCode
	 *            分類コード
	 * @return 有効・無効を示す真偽値 true=有効、false=無効
	 * @throws DocumalException
	 *             例外発生
	 */
	public final boolean isRevisionEnabled(String catCode) throws DocumalException {
		try {
			this.openService();
			try {
				return this.getSvc().isRevisionEnabled(catCode);
			} catch (Exception ex) {
				throw ExceptionConverter.toDocumalException(ex);
			} finally {
				this.closeService();
			}
		} finally {
			this.transferMessages();
		}
	}

	/**
	 * 分類情報からフィルタ抄録を取得します.
	 *
	 * @param catCode
	 *            カテゴリコード
	 * @return フィルタ抄録
	 * @throws DocumalException
	 *             例外発生
	 */
	public final String getCatFilt(String catCode) throws DocumalException {
		try {
			this.openService();
			try {
				return this.getSvc().getCatFilt(catCode);
			} catch (Exception ex) {
				throw ExceptionConverter.toDocumalException(ex);
			} finally {
				this.closeService();
			}
		} finally {
			this.transferMessages();
		}
	}
}
