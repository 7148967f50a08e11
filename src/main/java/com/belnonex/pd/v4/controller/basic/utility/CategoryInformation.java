/*
 * Wraps the session's DocCategoryInformationV4, which holds the base and current category, the top
 * and special category codes, and the saved search arguments. Getters read through the wrapped
 * object. The two node setters take node beans and unwrap them to the underlying tree node with
 * getDocCategoryTreeNode, which accepts only CategoryNodeBean and
 * CategoryTreeMap.DelegatingCategoryNodeBean. getInstance reaches the data through the current
 * session's account.
 */
package com.belnonex.pd.v4.controller.basic.utility;

import com.belnonex.pd.doc.DocAbstractCategoryTreeNodeV4;
import com.belnonex.pd.doc.DocCategoryInformationV4;
import com.belnonex.pd.v4.DocumalWebSession;
import com.belnonex.pd.v4.controller.category.CategoryNodeBean;
import com.belnonex.pd.v4.controller.category.ICategoryNodeBean;
import com.belnonex.pd.v4.model.args.SearchArgs;

import org.apache.wicket.IClusterable;

public final class CategoryInformation implements IClusterable {
		private static final long serialVersionUID = 1L;

		private DocCategoryInformationV4 docSessionCatInfo;

		/**
		 * Package-private, so outside this package instances come from
		 * Account.getCategoryInformation.
		 */
		CategoryInformation(final DocCategoryInformationV4 argDocSessionCatInfo) {
			docSessionCatInfo=argDocSessionCatInfo;
		}

		/**
		 * Each call looks up the current DocumalWebSession account and returns a new wrapper over
		 * its category information.
		 */
		public static CategoryInformation getInstance() {
			return DocumalWebSession.getInstance().getAccount().getCategoryInformation();
		}

		public String getBaseCatCode() {
			return docSessionCatInfo.getBaseCatCode();
		}

		/**
		 * A null bean is passed on as a null node; a bean of an unsupported type raises
		 * IllegalArgumentException.
		 */
		public void setBaseCatNode(final ICategoryNodeBean argCatNodeBean) {
			docSessionCatInfo.setBaseCatNode(getDocCategoryTreeNode(argCatNodeBean));
		}

		public String getBaseCatPath() {
			return docSessionCatInfo.getBaseCatPath();
		}

		public String getBaseCatNamm() {
			return docSessionCatInfo.getBaseCatNamm();
		}

		public String getCurrentCatCode() {
			return docSessionCatInfo.getCurrentCatCode();
		}

		/**
		 * Follows the same unwrapping rules as setBaseCatNode.
		 */
		public void setCurrentCatNode(final ICategoryNodeBean argCatNodeBean) {
			docSessionCatInfo.setCurrentCatNode(getDocCategoryTreeNode(argCatNodeBean));
		}

		public String getCurrentCatPath() {
			return docSessionCatInfo.getCurrentCatPath();
		}

		public String getCurrentCatNamm() {
			return docSessionCatInfo.getCurrentCatNamm();
		}

		public String getTopCatCode() {
			return docSessionCatInfo.getTopCatCode();
		}

		public String getRecyclebinCatCode() {
			return docSessionCatInfo.getRecyclebinCatCode();
		}

		public String getAbolitionCatCode() {
			return docSessionCatInfo.getAbolitionCatCode();
		}

		public String getAbolitionRecyclebinCatCode() {
			return docSessionCatInfo.getAbolitionRecyclebinCatCode();
		}

		/**
		 * Null maps to null. Both supported bean types map to their tree node. Any other
		 * ICategoryNodeBean implementation, or a supported bean whose node is null, leaves docNode
		 * null and raises IllegalArgumentException.
		 */
		private DocAbstractCategoryTreeNodeV4 getDocCategoryTreeNode(final ICategoryNodeBean catBean) {
			if(catBean == null){
				return null;
			}

			DocAbstractCategoryTreeNodeV4 docNode = null;

			if(catBean instanceof CategoryNodeBean){
				//CategoryNodeBeanのインスタンス
				docNode = ((CategoryNodeBean)catBean).getDocTreeNode();
			}else if(catBean instanceof CategoryTreeMap.DelegatingCategoryNodeBean){
				//DelegatingCategoryNodeBeanのインスタンス
				docNode = ((CategoryTreeMap.DelegatingCategoryNodeBean)catBean).getDocTreeNode();
			}
			if(docNode == null){
				throw new IllegalArgumentException();
			}

			return docNode;
		}

		/**
		 * The arguments are stored on the wrapped object, so getSearchArgs on another wrapper over
		 * the same object returns them.
		 */
		public void setSearchArgs(final SearchArgs args) {
			docSessionCatInfo.setSearchArgs(args);
		}

		public SearchArgs getSearchArgs() {
			return docSessionCatInfo.getSearchArgs();
		}
	}
