/*
 * Wraps one DocAccount for the web session and exposes its user, company, login and menu data
 * through getters. Most getters read straight through the wrapped object. The section and group
 * manager checks ask a GroupFacilityController each time and write the answer back onto the
 * DocAccount. destroy() releases the DocAccount and must be the last call, because after it every
 * other method dereferences a null field.
 */
package com.belnonex.pd.v4.controller.basic.utility;

import com.belnonex.pd.doc.DocAccount;
import com.belnonex.pd.doc.DocCompanyV4;
import com.belnonex.pd.v4.controller.group.GroupFacilityController;
import com.belnonex.pd.v4.utility.UtilString;

import java.util.Date;

import org.apache.wicket.IClusterable;

public class Account implements IClusterable {
		private static final long serialVersionUID = 1L;

		/**
		 * The only state; every getter reads through it, and destroy() sets it to null.
		 */
		private DocAccount docAccount;

		public Account(final DocAccount argDocAccount) {
			this.docAccount = argDocAccount;
		}

		/**
		 * The account carries whatever defaults the no-argument DocAccount constructor gives it.
		 */
		public static Account getDefaultAccount() {
			DocAccount da = new DocAccount();
			return new Account(da);
		}

		public final DocAccount getDocAccount() {
			return this.docAccount;
		}

		/**
		 * Builds a new wrapper on every call, around the category information held by the account.
		 */
		public final CategoryInformation getCategoryInformation() {
			return new CategoryInformation(this.docAccount.getCategoryInformation());
		}

		/**
		 * The stored address is passed through UtilString.n2s before it is returned.
		 */
		public final String getClientIpAddress() {
			return UtilString.n2s(this.docAccount.getIpAddress());
		}

		public final void setClientIpAddress(final String argClientIpAddress) {
			this.docAccount.setIpAddress(argClientIpAddress);
		}

		public final String getUserCode() {
			return this.docAccount.getUserCode();
		}

		public final String getUserName() {
			return this.docAccount.getUserName();
		}

		public final String getCompanyCode() {
			return this.docAccount.getCompanyCode();
		}

		public final String getSectionCode() {
			return this.docAccount.getSectionCode();
		}

		public final boolean isSysAdm() {
			return this.docAccount.isSysAdm();
		}

		public final boolean isAdm() {
			return this.docAccount.isAdm();
		}

		public final boolean isPublicSame() {
			return this.docAccount.isPublicSame();
		}

		/**
		 * True only when the stored auth-exp value equals the string "1"; equals is called on that
		 * value, so it must not be null.
		 */
		public final boolean isMasterManager() {
			return this.docAccount.getUserAuthExp().equals("1") ? true : false ;
		}

		public final boolean getEnabled() {
			return this.docAccount.getEnabled();
		}

		/**
		 * Not a cached read: each call builds a controller, queries by company and user code, then
		 * stores the result on the DocAccount as a side effect.
		 */
		public final boolean isSectionManager() {
			GroupFacilityController controller = null;
			try{
				controller = new GroupFacilityController();
				boolean isSectionManager = controller.isSectionManager(this.docAccount.getCompanyCode(), this.docAccount.getUserCode());
				this.docAccount.setSectionManager(isSectionManager);
				return isSectionManager;
			}finally{
				// The null check covers a constructor that throws, which leaves the controller
				// unassigned.
				if(controller!=null){controller.destroy();}
			}
		}

		/**
		 * Works like isSectionManager, with a fresh controller per call and the result written
		 * back to the DocAccount.
		 */
		public final boolean isGroupManager() {
			GroupFacilityController controller = null;
			try{
				controller = new GroupFacilityController();
				boolean isGroupManager = controller.isGroupManager(this.docAccount.getCompanyCode(), this.docAccount.getUserCode());
				this.docAccount.setGroupManager(isGroupManager);
				return isGroupManager;
			}finally{
				if(controller!=null){controller.destroy();}
			}
		}

		public final Date getLastLoginDate() {
			return this.docAccount.getLastLoginDate();
		}

		public final boolean isLdapAuth() {
			return this.docAccount.isLdapAuth();
		}


		public final void destroy() {
			// A second call does nothing, because the field is already null.
			if(docAccount != null){docAccount.destroy();}
			docAccount = null;
		}

		public final String getUserLang() {
			return this.docAccount.getLanguage();
		}

		public final String getMenuType() {
			return this.docAccount.getMenuType();
		}

		public final DocCompanyV4 getDocCompanyV4() {
			return this.docAccount.getDocCompanyV4();
		}

		/**
		 * A null menu type gives false here; only "2" gives true.
		 */
		public boolean isMenuTypeRestrictionVisitor() {
			return this.docAccount.getMenuType() != null && this.docAccount.getMenuType().equals("2");
		}

		public boolean isMenuTypeVisitor() {
			return this.docAccount.getMenuType() != null && this.docAccount.getMenuType().equals("1");
		}

		/**
		 * Null counts as standard, the same as "0", so a value outside "0", "1" and "2" makes all
		 * three menu-type checks false.
		 */
		public boolean isMenuTypeStandard() {
			return this.docAccount.getMenuType() == null || this.docAccount.getMenuType().equals("0");
		}
	}
