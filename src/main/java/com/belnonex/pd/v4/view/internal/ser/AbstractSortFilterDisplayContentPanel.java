/*
 * Lays out a sort, filter and display settings screen that edits a clone of the input SearchArgs.
 * initPanel first fixes the edit mode from the processing mode and stores the clone in a local
 * model. It then runs the subclass hook and builds SortFilterDisplayForm. The form's constructor
 * adds the cancel and execute buttons once, while initForm adds or replaces every settings panel
 * bound to the local model. onRead swaps in new SearchArgs and rebuilds those panels, and the
 * buttons report back through selected with return code 0 for execute and 1 for cancel.
 */
package com.belnonex.pd.v4.view.internal.ser;

import com.belnonex.pd.v4.basic.DocumalRuntimeException;
import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.utility.UtilStringResource;
import com.belnonex.pd.v4.view.basic.EnumDocumalProcessingMode;
import com.belnonex.pd.v4.view.basic.component.form.CmpForm;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxCancelLinkButton;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxExecuteSubmitButton;
import com.belnonex.pd.v4.view.internal.basic.AbstractInternalSelectableContentPanel;
import com.belnonex.pd.v4.view.internal.basic.IInternalSelectedListener;

import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.markup.html.basic.Label;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.markup.html.form.IFormSubmittingComponent;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;

/**
 * FindSortFilterDisplay画面 基底パネル
 *
 */
public abstract class AbstractSortFilterDisplayContentPanel extends AbstractInternalSelectableContentPanel<SortFilterDisplayInOut> implements ISortFilterDisplayPanelListener {

	/**
	 * @name 定数文字列
	 */
    /** 設定データコンポーネントIDプレフィクス */
	protected static final String PANEL_ID_SETTING_DATA_PANEL = "settingDataPanel";
	/** 検索ワードコンポーネントIDプレフィクス */
	protected static final String PANEL_ID_SEARCH_WORD_PANEL = "searchWordPanel";
	/** 順序コンポーネントIDプレフィクス */
	protected static final String PANEL_ID_SORT_ORDER_PANEL = "sortOrderPanel";
	/** フィルタコンポーネントIDプレフィクス */
	protected static final String PANEL_ID_FILTER_SETTING_PANEL = "filterSettingPanel";
	/** 表示コンポーネントIDプレフィクス */
	protected static final String PANEL_ID_DISPLAY_SETTING_PANEL = "displaySettingPanel";
	/** 設定情報コンポーネントIDプレフィクス */
	protected static final String PANEL_ID_DISPLAY_SETTINGINFO_PANEL = "displaySettingInfoPanel";

	/** フォームコンポーネントID */
	private static final String FORM_ID = "sortFilterDisplayForm";

    /** Local (Page) Model */
    private IModel<SearchArgs> localModel = null;

    /** 編集モード */
    private boolean editMode = true;

    /**
     * <h2>コンストラクタ</h2>
     *
     * @param id
     * @param model
     * @param argSelectedListener
     */
	public AbstractSortFilterDisplayContentPanel(String id,
			IModel<SortFilterDisplayInOut> model,
			IInternalSelectedListener<SortFilterDisplayInOut> argSelectedListener) {
		super(id, model, argSelectedListener);

	}

	@Override
    public final void initPanel() {

        // 処理モードを設定する
        if (this.getModelObject().getProcessingMode().equals(EnumDocumalProcessingMode.REFERENCE)) {
            // editMode starts as true, so only the REFERENCE processing mode makes the screen
            // read-only.
            this.editMode = false;
        }

		// SearchArgs をクローンしてローカルのモデルを生成する
		SearchArgs inArgs = getModelObject().getInput().getSearchArgs();
		SearchArgs outArgs = null;
		try {
			// The panels edit this clone, not the input SearchArgs, so a cancel leaves the
			// caller's arguments as they were.
			outArgs = inArgs.clone();
		} catch (CloneNotSupportedException e) {
			// The checked CloneNotSupportedException is turned into an unchecked
			// DocumalRuntimeException, so initPanel can keep the interface's plain signature.
			throw new DocumalRuntimeException("SearchArgs clone Error");
		}
		IModel<SearchArgs> model = new Model<SearchArgs>(outArgs);
		// The local model must be set before initPanelExt and initForm run, because both build
		// panels from getLocalModel.
		setLocalModel(model);


		// 初期画面設定
		initPanelExt();


		SortFilterDisplayForm form = new SortFilterDisplayForm(FORM_ID);
		this.add(form);
		// initForm runs after the form is added to this panel, and it installs all the settings
		// panels the form's constructor leaves out.
		form.initForm();
	}

	/**
	 * <h2>初期画面の設定</h2>
	 *
	 */
    protected abstract void initPanelExt();

    /**
     * Local Model を設定します。
     *
     * @param model
     */
    public final void setLocalModel(IModel<SearchArgs> model) {
        this.localModel = model;
    }

    /**
     * 必要とされるすべてのデータを含む {@link SearchArgs} モデルをフロントエンドに返します。
     *
     * @return {@link IModel} 処理結果データモデル。
     */
    public final IModel<SearchArgs> getLocalModel () {
        return localModel;
    }


	// ////////////////////////////////////
	// 以下 内部用
	// ////////////////////////////////////
    /**
     * 設定データの取得プロパティの作成
     * @param id
     * @param model
     * @return
     */
    protected final SettingDataPanel newSettingDataPanel (String id, IModel<SearchArgs> model) {
    	// The getsetReadVisible flag from the in/out object is handed to the setting data panel.
    	return new SettingDataPanel(id, model, this, getModelObject().getsetReadVisible());
    }
    /**
     * 設定データのラベルの作成
     * @return
     */
    protected final Label newSettingDataLabel () {
    	Label settingDataPanelLabel = null;
    	// A true getsetReadVisible flag selects the "settingData.label" resource and false selects
    	// "settingData.readonly.label".
    	if ( getModelObject().getsetReadVisible()) {
    		settingDataPanelLabel = new Label("settingDataPanelLabel", UtilStringResource.createString("settingData.label", this).getString());
    	} else {
    		settingDataPanelLabel = new Label("settingDataPanelLabel", UtilStringResource.createString("settingData.readonly.label", this).getString());
    	}
    	return settingDataPanelLabel;
    }
    /**
     * 設定情報プロパティの作成
     * @param id
     * @param model
     * @return
     */
    protected final SettingInfoPanel newSettingInfoPanel (String id, IModel<SearchArgs> model) {
        return new SettingInfoPanel(id, model, this);
    }
    /**
     * 検索ワードプロパティの作成
     * @param id
     * @param model
     * @return
     */
    protected final SearchWordPanel newSearchWordPanel (String id, IModel<SearchArgs> model) {
        // The getAttachFileCheck flag from the in/out object is handed to the search word panel.
        return new SearchWordPanel(id, model, this, getModelObject().getAttachFileCheck());
    }



    /**
     * 順序プロパティの作成
     * @param id
     * @param model
     * @return
     */
    protected abstract AbstractSortOrderPanel newSortOrderPanel (String id, IModel<SearchArgs> model);
    /**
     * フィルタプロパティの作成
     * @param id
     * @param model
     * @return
     */
    protected abstract AbstractFilterSettingPanel newFilterSettingPanel (String id, IModel<SearchArgs> model);
    /**
     * 表示設定プロパティの作成
     * @param id
     * @param model
     * @return
     */
    protected abstract AbstractDisplaySettingPanel newDisplaySettingPanel (String id, IModel<SearchArgs> model);

    /**
     * <h2>検索ワード設定変更時の処理</h2>
     * {@inheritDoc}
     *
     */
    @Override
	public final void onRead(AjaxRequestTarget target, Form<?> form,SearchArgs searchArgs) {
    	// The new SearchArgs replaces the local model's object, so the panels rebuilt below and a
    	// later execute both use it.
    	this.getLocalModel().setObject(searchArgs);
    	// The subclass hook runs after the model swap and before the rebuild, so it sees the new
    	// arguments.
    	onReadExt();
		// フォームモデルを初期化
    	SortFilterDisplayForm sortFilterDisplayForm = (SortFilterDisplayForm)this.get(FORM_ID);
    	// initForm uses addOrReplace, so each child panel is recreated against the updated local
    	// model rather than added twice.
    	sortFilterDisplayForm.initForm();
		// Adding the form to the Ajax target re-renders the rebuilt panels in the response.
		target.addComponent(sortFilterDisplayForm);

	}
    /**
     * 設定変更時の処理
     * 　・サブクラス側で追加の処理が必要な場合はここに実装する
     *
     */
    protected abstract void onReadExt();

    /**
     * 実行ボタン押下時
     * @param target
     * @param form
     */
    @Override
	public final void onExecute(AjaxRequestTarget target, Form<?> form) {
		SortFilterDisplayInOut inOut = getModelObject();
		// The output wraps the local model's SearchArgs, which carries the edits made on this
		// screen.
		inOut.setOutput(new SortFilterDisplayInOut.Output(this.getLocalModel().getObject()));
		// 実行
		inOut.setReturnCode(0);
		// Return code 0 marks execute, as against 1 for cancel, and selected passes the in/out
		// object to the listener.
		selected(inOut, target);
	}

    /**
     * 実行ボタン押下時のエラー処理
     * @param target
     * @param form
     */
    @Override
	public final void onError(AjaxRequestTarget target, Form<?> form) {
		// 未使用
	}

	@Override
	public final Form<?> getForm() {
		// The form is looked up by FORM_ID, so this works only after initPanel has added it.
		return (Form<?>)this.get(FORM_ID);
	}
	/**
	 * 編集モードかどうか
	 * @return
	 */
	public final boolean isEditMode() {
		return this.editMode;
	}



	/**
	 * フォーム
	 *
	 */
	public final class SortFilterDisplayForm extends CmpForm<Void> {

		private static final long serialVersionUID = 1L;

		/**
		 * コンストラクタ
		 * @param id
		 */
		public SortFilterDisplayForm(String id) {
			super(id);
			// init adds only the buttons, and initForm is called separately and may run again on
			// each onRead.
			init();
		}

		/**
		 * 初期化処理
		 */
		void init() {
			// The in/out object is held in a final local so the anonymous cancel button can use
			// it.
			final SortFilterDisplayInOut inOut = AbstractSortFilterDisplayContentPanel.this.getModelObject();
			// 閉じるボタン ///////////////////////////////////////////////////////////////////////////
			this.add(new CmpAjaxCancelLinkButton("cancelButton"){
				private static final long serialVersionUID = 1L;
				@Override
				public void onClick(AjaxRequestTarget target) {
					// キャンセル
					inOut.setReturnCode(1);
					// Cancel sets return code 1 and copies nothing from the local model into the
					// output.
					AbstractSortFilterDisplayContentPanel.this.selected(inOut, target);
				}
			});

			// 実行ボタン ///////////////////////////////////////////////////////////////////////////
			CmpAjaxExecuteSubmitButton execButton = new CmpAjaxExecuteSubmitButton("executeButton",this) {
				private static final long serialVersionUID = 1L;
				@Override
				public void onSubmit(AjaxRequestTarget target, Form<?> form) {
					// Submission is forwarded to the enclosing panel's onExecute, which fills the
					// output.
					AbstractSortFilterDisplayContentPanel.this.onExecute(target, form);
				}
			};
			// In read-only mode the execute button is added but hidden, and it stays registered as
			// the default button below.
			this.add(execButton.setVisible(AbstractSortFilterDisplayContentPanel.this.editMode));
			// The default button is the submitting component the execute button exposes through
			// getFunctionTarget, which must be an IFormSubmittingComponent or this cast fails.
			this.setDefaultButton((IFormSubmittingComponent)execButton.getFunctionTarget());

		}

		/**
		 * 表示画面に表示される設定(順序・フィルタ・表示)のフォーム作成と
		 * {@link SortFilterDisplayForm} に追加処理を行うための協調メソッドです。
		 */
		public void initForm() {
			IModel<SearchArgs> model = AbstractSortFilterDisplayContentPanel.this.getLocalModel();
			this.addOrReplace(newSettingDataLabel());
			// The setting data panel is shown only in edit mode.
			this.addOrReplace(newSettingDataPanel(PANEL_ID_SETTING_DATA_PANEL, model).setVisible(AbstractSortFilterDisplayContentPanel.this.editMode));

			// All panels share the single local model, so edits in any one of them land in the
			// same SearchArgs.
			this.addOrReplace(newSearchWordPanel(PANEL_ID_SEARCH_WORD_PANEL, model));
			this.addOrReplace(newSortOrderPanel(PANEL_ID_SORT_ORDER_PANEL, model));
			this.addOrReplace(newFilterSettingPanel(PANEL_ID_FILTER_SETTING_PANEL, model));
			this.addOrReplace(newDisplaySettingPanel(PANEL_ID_DISPLAY_SETTING_PANEL, model));
        	this.addOrReplace(newSettingInfoPanel(PANEL_ID_DISPLAY_SETTINGINFO_PANEL, model));

			// The subclass hook runs last, so it can add components or replace any standard panel
			// by reusing its ID.
			initFormExt(this,model);
		}

		/**
		 * <h2>フォーム追加処理</h2>
		 *
		 * @param form
		 * @param model
		 */
		private void initFormExt (Form<?> form,IModel<SearchArgs> model) {
    		// This forwards to the outer panel's protected initFormExt, which does nothing unless
    		// a subclass overrides it.
    		AbstractSortFilterDisplayContentPanel.this.initFormExt(form, model);
    	}

	} // end-of-class SortFilterDisplayForm


	/**
	 * <h2>フォーム追加処理</h2>
	 *
	 * フォームの初期化時に呼ばれる。
     * サブクラス側でフォームに追加するコンポーネントはこの処理をオーバーライドして実装する。
     *
     * @param form
     * @param model
     */
    protected void initFormExt (Form<?> form, IModel<SearchArgs> model) {
    }

}
