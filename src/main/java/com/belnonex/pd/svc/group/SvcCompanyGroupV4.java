/*
 * Serves the company-information part of the group screen, working on one T_GRC row held in the
 * nested Bean. createImpl(Void) builds a blank row with CMP_USRN and CMP_DISN set to "0", and
 * createImpl(KeyGroup) loads the stored company row for the key's group code through
 * SvcFacilityGroupV4. updateImpl writes the bean's row back through SvcGroup and expects exactly
 * one row to change. Helper services are kept in the base class's service registry under their
 * class name, created and registered on first use, so later calls get the same instance. Before
 * insert or update the Bean rejects a CMP_AURL value that SvcGroup's duplicate check refuses.
 */
package com.belnonex.pd.svc.group;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.doc.DocDbTable;
import com.belnonex.pd.doc.DocValidateExceptionV4;
import com.belnonex.pd.doc.DocValueInterface;
import com.belnonex.pd.doc.DocValueString;
import com.belnonex.pd.svc.basic.SvcAbstractComV4;
import com.belnonex.pd.svc.basic.SvcAbstractDetailV4;
import com.belnonex.pd.svc.basic.SvcIBeanV4;
import com.belnonex.pd.v4.model.key.KeyGroup;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * グループ管理画面（会社情報）
 *
 */
public class SvcCompanyGroupV4
		extends SvcAbstractDetailV4<SvcCompanyGroupV4.Bean, Void,KeyGroup> {

	/** ロガー */
	private static final Logger LOGGER = LoggerFactory.getLogger(SvcCompanyGroupV4.class);

	/**
	 * コンストラクタ
	 *
	 * @param argContext コンテキスト
	 * @throws Exception
	 */
    public SvcCompanyGroupV4(DocContext argContext) throws Exception {
		super(argContext);
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
	}

	/**
	 * SvcGroupを登録
	 * @return SvcGroup
	 * @throws Exception
	 */
    private SvcGroup getSvcGroup() throws Exception {
		// getSvc yields null until a SvcGroup has been registered under this key; the first call
		// creates one from the factory and registers it, and later calls reuse it.
		SvcGroup svc = (SvcGroup) getSvc(SvcGroup.class.getName());
		if (svc == null) {
			svc = SvcGroupFactory.create(context);
			registSvc(SvcGroup.class.getName(), svc);
		}
		return svc;
	}

	/**
	 * SvcFacilityGroupV4を登録
	 * @return SvcFacilityGroupV4
	 * @throws Exception
	 */
	private SvcFacilityGroupV4 getSvcFacilityGroupV4() throws Exception {
		// Same lazy lookup as getSvcGroup, but the service is built directly with the shared
		// context instead of through a factory.
		SvcFacilityGroupV4 svc = (SvcFacilityGroupV4) getSvc(SvcFacilityGroupV4.class.getName());
		if (svc == null) {
			svc = new SvcFacilityGroupV4(context);
			registSvc(SvcFacilityGroupV4.class.getName(), svc);
		}
		return svc;
	}

    /**
     * The authority hooks in this class add no checks of their own.
     */
    @Override
    protected final void checkAuthorityForCreate(Void params) throws Exception {
    }

    /*
     	新規作成
     */
	@Override
	protected final Bean createImpl(Void params) throws Exception {
		// 新規追加の初期値を設定する
		DocDbRowData newCompanyInformationRow = createEmptyRow("T_GRC");
		// A new company row starts with both CMP_USRN and CMP_DISN set to "0"; every other column
		// keeps whatever createEmptyRow gives it.
		newCompanyInformationRow.setString("CMP_USRN", "0");
		newCompanyInformationRow.setString("CMP_DISN", "0");
		return new Bean(newCompanyInformationRow);
	}

	@Override
	protected final void checkAuthorityForPreCreate(KeyGroup key) throws Exception {
    }

	@Override
	protected final Bean createImpl(KeyGroup key) throws Exception {
		// Reads the company row by the key's group code.
		DocDbRowData row = getSvcFacilityGroupV4().getCompanyInformation(key.getGrpCode());

		return new Bean(row);
	}

	@Override
	protected final void checkAuthorityForPstCreate(Bean bean) throws Exception {
	}

	@Override
	protected final void checkAuthorityForInsert(Bean bean) throws Exception {
	}

	@Override
	protected final boolean insertImpl(Bean bean, DocValueString logMemo) throws Exception {
		return false;
	}

	@Override
	protected final void checkAuthorityForUpdate(Bean bean) throws Exception {
	}

	@Override
	protected final boolean updateImpl(Bean bean, DocValueString logMemo) throws Exception {
		DocDbTable t = new DocDbTable(context, "T_GRC");
		// A row must exist in the table before setRowInfomation can copy the bean's column values
		// into it.
		t.addRowData();
		t.setRowInfomation(bean.getCompanyData());

		int count = getSvcGroup().updateCompanyInformation(t,logMemo.getString());

		// The expected count is 1, so an update that touches zero rows or several rows is reported
		// through checkUpdateCount.
		checkUpdateCount(1, count, "T_GRC");
		// Returns true only when no error message has been added to the context during this call.
		return (context.isEmptyErrorMessage());
	}

	public static class Bean implements SvcIBeanV4 {
		private static final long serialVersionUID = 1L;

		/**
		 * The single T_GRC row that both validation and update read from.
		 */
		private DocDbRowData companyData;

		public Bean() {
		}

		/**
		 * コンストラクタ
		 *
		 * @param argCompanyData
		 */
		public Bean(DocDbRowData argCompanyData) {
			this.companyData = argCompanyData;
		}

		public final DocDbRowData getCompanyData() {
			return companyData;
		}

		public final void setCompanyData(DocDbRowData argCompanyData) {
			this.companyData = argCompanyData;
		}

		public final void validateForInsert(SvcAbstractComV4 svc) throws Exception {
			// 指定したグループURL名の重複チェック
			checkCompanyInfo(svc);

		}

		public final void validateForUpdate(SvcAbstractComV4 svc) throws Exception {
			// 指定したグループURL名の重複チェック
			checkCompanyInfo(svc);
		}

		/**
		 * SvcGroupを登録
		 *
		 * @param svc
		 * @return SvcGroup
		 * @throws Exception
		 */
		private static SvcGroup getSvcGroup(SvcAbstractComV4 svc) throws Exception {
			// Static variant of the lookup, which goes through the given service's registry
			// because the Bean has no context of its own.
			SvcGroup svcGroup = (SvcGroup) svc.getSvc(SvcGroup.class.getName());
			if (svcGroup == null) {
				svcGroup = SvcGroupFactory.create(svc.getDocContext());
				svc.registSvc(SvcGroup.class.getName(), svcGroup);
			}
			return svcGroup;
		}

		/**
		 * 会社情報のチェック
		 * @param svc
		 * @throws Exception
		 */
		private void checkCompanyInfo(SvcAbstractComV4 svc) throws Exception {

			// CMP_AURL and GRP_CODE are passed to SvcGroup together; a false result means the URL
			// name is refused.
			if (!getSvcGroup(svc).checkDuplicationOfCmpAurl(
					getCompanyData().getString("CMP_AURL") ,
					getCompanyData().getString("GRP_CODE"))) {
				// The value object is created only so that the field's display name can be read
				// from its type info for the message.
				DocValueInterface cmpAurl = svc.getDocContext().createValue("CMP_AURL");
				// VAL090-E is thrown with two arguments: the field's display name and the rejected
				// URL name.
				throw new DocValidateExceptionV4("VAL090-E", new Object[] {
						cmpAurl.getTypeInfo().getName(),
						getCompanyData().getString("CMP_AURL") });
			}
		}
	}
}
