/*
 * Page for the category progress list. The side menu is a category tree in reference mode with the
 * current-category setting enabled, and the content is a ProgressListPanel sharing the page model.
 * The page keeps the panel it created so the tree's click listener can forward each selected node
 * to the panel's setCategory, which rebuilds the list over Ajax. Constructors take a model
 * directly, create one with empty input, or take SearchArgs, which setFilterModel wraps into a new
 * in-out.
 */
package com.belnonex.pd.v4.view.internal.wor.progress.list;

import com.belnonex.pd.v4.controller.category.ICategoryNodeBean;
import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.view.basic.EnumDocumalProcessingMode;
import com.belnonex.pd.v4.view.basic.parts.category.ParICategoryTreeNodeClickedListener;
import com.belnonex.pd.v4.view.internal.basic.AbstractInternalSideMenuPanel;
import com.belnonex.pd.v4.view.internal.basic.AbstractInternalWebPage;
import com.belnonex.pd.v4.view.internal.cat.categorytree.CategoryTreeSideMenuForDocumentPanel;
import com.belnonex.pd.v4.view.internal.cat.categorytree.CategoryTreeSideMenuInOut;

import org.apache.wicket.Component;
import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * カテゴリ別の進捗一覧画面
 *
 */
public class ProgressListWebPage extends AbstractInternalWebPage<ProgressListInOut> {
	/**  ロガー */
	private static final Logger LOGGER = LoggerFactory.getLogger(ProgressListWebPage.class);

	/** 内部持ち回しメインコンテンツパネルコンポーネント */
	private ProgressListPanel contentPanel;

	/**
	 * コンストラクタ
	 *
	 * @param component  パネルコンポーネント(パネル生成時の引数に使用される)
	 */
	public ProgressListWebPage(Component component) {
		// Empty Input means null search args, so the panel falls back to default conditions and
		// the current category.
		this(new Model<ProgressListInOut>(new ProgressListInOut(new ProgressListInOut.Input())), component);
	}

	/**
	 * コンストラクタ
	 *
	 * @param model 汎用モデル
	 */
	public ProgressListWebPage(Model<ProgressListInOut> model) {
		super(model);
		if(LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
	}

	/**
	 * コンストラクタ
	 *
	 * @param model モデル
	 * @param component パネルコンポーネント(パネル生成時の引数に使用される)
	 */
	public ProgressListWebPage(IModel<ProgressListInOut> model, Component component) {
		super(model, component);
		if(LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
	}

	/** コンストラクタ
	 *
	 * @param searchArgs 条件
	 */
	public ProgressListWebPage(SearchArgs searchArgs) {
		super (searchArgs);
		if(LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}

	}

	@Override
	protected final void setFilterModel(SearchArgs searchArgs) {
		// Replaces the page model; newContentPanel hands the panel whatever model getModel then
		// returns.
		this.setModel(new Model<ProgressListInOut>(ProgressListInOut.create(searchArgs)));
	}

	@Override
	protected final AbstractInternalSideMenuPanel<?> newSideMenuPanel(String id) {

		CategoryTreeSideMenuInOut inOut = CategoryTreeSideMenuInOut.create(EnumDocumalProcessingMode.REFERENCE);

		// 現在分類の設定を有効にする
		inOut.getInput().setSettingCurrent(true);

		return new CategoryTreeSideMenuForDocumentPanel(
				id,
				new Model<CategoryTreeSideMenuInOut>(inOut),
				new ParICategoryTreeNodeClickedListener() {
		            /** シリアルバージョンID */
		            private static final long serialVersionUID = 1L;
		            @Override
		            public void onCategoryTreeNodeClicked(
		                    ICategoryNodeBean nodeBean,
		                    AjaxRequestTarget target) {
		                // Clicks that arrive while no content panel exists are ignored.
		                if (contentPanel != null) {
		                    contentPanel.setCategory(nodeBean, target);
		                }
		            }
		        });
	}

	@Override
	protected final ProgressListPanel newContentPanel(String id) {
		// Kept in a field for the tree listener, and given the page model so the panel reads the
		// same in-out.
		contentPanel = new ProgressListPanel(id, this.getModel());
		return this.contentPanel;
	}

}
