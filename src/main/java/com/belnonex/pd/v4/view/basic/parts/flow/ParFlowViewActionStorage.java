/*
 * Builds a read-only storage panel for a flow action: a multi-line label with the action's
 * attached note, and two list panels, one for copy/link rows and one for relation rows. Both list
 * panels wrap the same copy/relation detail bean taken from this panel's model. Each list panel
 * starts hidden, and setVisibleAction shows it only when its list has at least one row. Each list
 * panel adds its list view on its first render. In each list, the first row puts a rowspan on its
 * heading label and later rows hide that label, so one heading cell spans the whole group.
 */
package com.belnonex.pd.v4.view.basic.parts.flow;

import com.belnonex.pd.v4.controller.flow.basic.IFlowViewStorageAcbBean;
import com.belnonex.pd.v4.controller.flow.basic.IFlowViewStorageCopyDetailBean;
import com.belnonex.pd.v4.controller.flow.basic.IFlowViewStorageCopyRelationDetailBean;
import com.belnonex.pd.v4.controller.flow.basic.IFlowViewStorageRelationDetailBean;
import com.belnonex.pd.v4.utility.UtilStringResource;
import com.belnonex.pd.v4.view.basic.component.label.CmpMultiLineLabel;
import com.belnonex.pd.v4.view.markup.html.label.ExtLabel;
import com.belnonex.pd.v4.view.markup.html.list.ExtAbstractListView;
import com.belnonex.pd.v4.view.markup.html.panel.ExtPanel;

import org.apache.wicket.AttributeModifier;
import org.apache.wicket.Component;
import org.apache.wicket.markup.html.WebMarkupContainer;
import org.apache.wicket.markup.html.list.ListItem;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;

/**
 * フロー処理(参照) Storage Panel
 */
public class ParFlowViewActionStorage
		extends ExtPanel<IFlowViewStorageAcbBean> {
	private static final long serialVersionUID = 1L;

	private static final String COMPONENT_PANEL_COPY_ID = "copyListPanel";
	private static final String COMPONENT_PANEL_RELATION_ID = "relationListPanel";

	public ParFlowViewActionStorage(String id,
			IModel<IFlowViewStorageAcbBean> model,
			EnumParFlowViewMode argMode) {
		// The model must be set by super before init runs, because init reads the bean through
		// getModelObject.
		super(id, model);
		setRenderBodyOnly(true);
		setOutputMarkupId(true);
		init();
	}

	/**
	 * The bean is read once here; both list panels get new Model wrappers around the same
	 * copy/relation bean from this moment.
	 */
	protected final void init() {
		IFlowViewStorageAcbBean acbBean = getModelObject();

		// [1] アクションに添付されている付箋
		add(new CmpMultiLineLabel("lblAction", new Model(acbBean.getAcbDism())));

		// [2] コピー/リンク情報
		Component cmp = new ListPanel(COMPONENT_PANEL_COPY_ID, new Model(acbBean.getCopyRelationBean())) {
			private static final long serialVersionUID = 1L;

			@Override
			protected void onBeforeRender() {
				// The lookup keeps the list view from being added again on later renders; Wicket
				// rejects a second child with an id already in use.
				if (get("listView") == null) {
					add(createCopyListView("listView"));
				}
				super.onBeforeRender();
			}
		};
		// Starts hidden; setVisibleAction turns it on only if the copy list has rows.
		add(cmp.setVisible(false));

		// [3] リレーション情報
		cmp = new ListPanel(COMPONENT_PANEL_RELATION_ID, new Model(acbBean.getCopyRelationBean())) {
			private static final long serialVersionUID = 1L;

			@Override
			protected void onBeforeRender() {
				if (get("listView") == null) {
					add(createRelationListView("listView"));
				}
				super.onBeforeRender();
			}
		};
		add(cmp.setVisible(false));

		// Must come after both list panels are added, because it finds them by id.
		setVisibleAction();
	}

	private void setVisibleAction() {
		// Visibility is decided once, from the list sizes at construction; a list that is empty
		// here leaves its panel hidden.
		if (getModelObject().getCopyRelationBean().getViewCopyList().size() > 0) {
			get(COMPONENT_PANEL_COPY_ID).setVisible(true);
		}
		if (getModelObject().getCopyRelationBean().getViewRelationList().size() > 0) {
			get(COMPONENT_PANEL_RELATION_ID).setVisible(true);
		}

	}

	//
	// リスト Panel
	//
	class ListPanel
			extends ExtPanel<IFlowViewStorageCopyRelationDetailBean> {
		private static final long serialVersionUID = 1L;

		public ListPanel(String id, IModel<IFlowViewStorageCopyRelationDetailBean> model) {
			super(id, model);
		}

		/**
		 * Called from the anonymous subclass's onBeforeRender; the list view takes the copy list
		 * from this panel's model at that time.
		 */
		protected ExtAbstractListView<IFlowViewStorageCopyDetailBean> createCopyListView(String listId) {
			ExtAbstractListView<IFlowViewStorageCopyDetailBean> listView = new ExtAbstractListView<IFlowViewStorageCopyDetailBean>(listId,
					getModelObject().getViewCopyList()) {
				private static final long serialVersionUID = 1L;

				@Override
				protected void populateItem(final ListItem<IFlowViewStorageCopyDetailBean> item) {
					// The row model wraps the ListItem itself, so CopyRowPanel reaches the bean
					// through item.getModelObject().
					CopyRowPanel row = new CopyRowPanel("row", new Model(item));
					Component rowCmp = row.get("copyLabel");
					// getModelObject here is the list view's own list, so with 3 copy rows index 0
					// gets rowspan="3" on copyLabel and indexes 1 and 2 hide it, giving one
					// heading cell over all three rows.
					if (item.getIndex() <= 0) {
						String rowSpan = String.valueOf(getModelObject().size());
						// The true flag lets the modifier add rowspan even when the markup tag has
						// no such attribute.
						rowCmp.add(new AttributeModifier("rowspan", true, new Model(rowSpan)));
					} else {
						rowCmp.setVisible(false);
					}
					item.add(row);
				}
			};
			return listView;
		}

		protected ExtAbstractListView<IFlowViewStorageRelationDetailBean> createRelationListView(String listId) {
			ExtAbstractListView<IFlowViewStorageRelationDetailBean> listView = new ExtAbstractListView<IFlowViewStorageRelationDetailBean>(listId,
					getModelObject().getViewRelationList()) {
				private static final long serialVersionUID = 1L;

				@Override
				protected void populateItem(final ListItem<IFlowViewStorageRelationDetailBean> item) {
					RelationRowPanel row = new RelationRowPanel("row", new Model(item));
					Component rowCmp = row.get("relationLabel");
					// Same rowspan rule as the copy list: the first row's relationLabel spans all
					// rows, and later rows hide theirs.
					if (item.getIndex() <= 0) {
						String rowSpan = String.valueOf(getModelObject().size());
						rowCmp.add(new AttributeModifier("rowspan", true, new Model(rowSpan)));
					} else {
						rowCmp.setVisible(false);
					}
					item.add(row);
				}
			};
			return listView;
		}
	}
	/**
	 * One copy row: the copy heading, an optional link marker and the name taken from the row's
	 * bean.
	 */
	class CopyRowPanel
			extends ExtPanel<ListItem<IFlowViewStorageCopyDetailBean>> {
		private static final long serialVersionUID = 1L;

		public CopyRowPanel(String id, IModel<ListItem<IFlowViewStorageCopyDetailBean>> model) {
			super(id, model);
			setRenderBodyOnly(true);
			init();
		}

		protected final void init() {
			ListItem<IFlowViewStorageCopyDetailBean> item = getModelObject();
			IFlowViewStorageCopyDetailBean bean = item.getModelObject();

			Component cmp;
			// The heading text comes from key action.label.copy, resolved against the outer panel,
			// so the outer panel's resources supply it.
			cmp = new ExtLabel("copyLabel", new Model(UtilStringResource.createString("action.label.copy", ParFlowViewActionStorage.this).getString()));
			add(cmp);
			String strLink = "";
			// Only the exact string "1" shows the link text; any other value, including null,
			// leaves the label empty.
			if("1".equals(bean.getLnkFlag().getString())) {
				strLink = UtilStringResource.createString("action.link", ParFlowViewActionStorage.this).getString();
			}
			cmp = new ExtLabel("lblLnkFlag", new Model(strLink));
			add(cmp);
			cmp = new ExtLabel("lblComNamm", new Model(bean.getComNamm().getString()));
			add(cmp);
		}

	}

	/**
	 * One relation row: the relation heading and the name, with no link marker.
	 */
	class RelationRowPanel
			extends ExtPanel<ListItem<IFlowViewStorageRelationDetailBean>> {
		private static final long serialVersionUID = 1L;

		public RelationRowPanel(String id, IModel<ListItem<IFlowViewStorageRelationDetailBean>> model) {
			super(id, model);
			setRenderBodyOnly(true);
			init();
		}

		protected final void init() {
			ListItem<IFlowViewStorageRelationDetailBean> item = getModelObject();
			IFlowViewStorageRelationDetailBean bean = item.getModelObject();

			Component cmp;
			// The heading text comes from key action.label.relation, resolved against the outer
			// panel.
			cmp = new ExtLabel("relationLabel", new Model(UtilStringResource.createString("action.label.relation", ParFlowViewActionStorage.this).getString()));
			add(cmp);
			cmp = new ExtLabel("lblComNamm", new Model(bean.getComNamm().getString()));
			add(cmp);
		}

	}

	protected static class DisplayContainer extends WebMarkupContainer {
		private static final long serialVersionUID = 1L;

		public DisplayContainer(String id) {
			super(id);
		}
	}
}
