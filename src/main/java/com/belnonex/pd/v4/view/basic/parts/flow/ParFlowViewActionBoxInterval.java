/*
 * Draws the gap after one action box: an arrow, a "+" link that opens a modal window to choose a
 * new box, and a "++" submit link that adds a box with class code "30", which the action box maps
 * to distribution. Both paths call the onAddSelect() hook with this gap's list index; the hook is
 * empty here and meant to be overridden. After construction the caller runs setVisibleInterval(),
 * which hides the arrow and links by mode, indexes, the bean's flags and whether the session
 * displays for mobile.
 */
package com.belnonex.pd.v4.view.basic.parts.flow;

import com.belnonex.pd.v4.DocumalWebSession;
import com.belnonex.pd.v4.controller.flow.basic.IFlowViewAcbBean;
import com.belnonex.pd.v4.controller.flow.flow.AbstractFlowAcbBean;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxAddDistributeSubmitLinkButton;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxAddLink;
import com.belnonex.pd.v4.view.internal.sel.actionbox.ActionBoxInOut;
import com.belnonex.pd.v4.view.internal.sel.actionbox.ActionBoxModalWindow;
import com.belnonex.pd.v4.view.markup.html.label.ExtLabel;
import com.belnonex.pd.v4.view.markup.html.panel.ExtPanel;

import org.apache.wicket.AttributeModifier;
import org.apache.wicket.Component;
import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.behavior.IBehavior;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;

/**
 * 接続矢印＋アクションボックスの追加リンクを表すパーツ.
 */
public class ParFlowViewActionBoxInterval extends ExtPanel<IFlowViewAcbBean> {

    private static final long serialVersionUID = 1L;

    /** 接続矢印イメージ */
    private static final String COMPONENT_ARROWIMAGE_ID = "arrowImage";

    /** 追加アクションボックスのリンクのID */
    private static final String COMPONENT_LINK_ADD_ID = "linkAdd";

    /** 追加アクションボックスのリンクのID (配布指示) */
    private static final String COMPONENT_LINK_ADDDISTRIBUTE_ID = "linkDistributeAdd";

    /** 自分のインデックス */
    private int acbListViewIndex;

    /**
     * コンストラクタ.
     *
     * @param id ＩＤ.
     * @param model モデル
     * @param argAcbIndex 自身のインデックス
     */
    public ParFlowViewActionBoxInterval(String id, IModel<IFlowViewAcbBean> model, int argAcbIndex) {
	super(id, model);
	this.acbListViewIndex = argAcbIndex;
	init();
    }

    /**
     * 初期化を行う.
     */
    private void init() {

	//　矢印のイメージを生成
	ExtLabel image = new ExtLabel(COMPONENT_ARROWIMAGE_ID);
	// The arrow is an empty label styled only by the "ico_arrow" CSS class.
	image.add(new AttributeModifier("class", true, new Model<String>("ico_arrow")));
	add(image);

	//ボックス追加の場合
	final ActionBoxModalWindow actionBoxModalWindow = new ActionBoxModalWindow("actionBoxModalWindow",
		new Model<ActionBoxInOut>(ActionBoxInOut.create())) {
	    private static final long serialVersionUID = 1L;

	    @Override
	    public void closedModalWindow(AjaxRequestTarget target) {
		ActionBoxInOut inout = this.getModelObject();
		// Only return code 0 counts as a choice; any other code, such as closing without choosing,
		// adds nothing.
		if (inout.isReturnCode(0)) {

		    ActionBoxInOut.Output out = inout.getOutput();

		    ParFlowViewActionBoxInterval.this.onAddSelect(target, acbListViewIndex, out.getCode());

		}
	    }
	};
	add(actionBoxModalWindow);

	//ボックス追加の場合
	add(new CmpAjaxAddLink(COMPONENT_LINK_ADD_ID) {
	    private static final long serialVersionUID = 1L;

	    @Override
	    protected void onClick(AjaxRequestTarget target) {
		actionBoxModalWindow.show(target);
	    }
	});

	//配布ボックス追加の場合
	add(new CmpAjaxAddDistributeSubmitLinkButton(COMPONENT_LINK_ADDDISTRIBUTE_ID) {
	    private static final long serialVersionUID = 1L;

	    @Override
	    protected void onSubmit(AjaxRequestTarget target, Form<?> form) {
		ParFlowViewActionBoxInterval.this.onAddSelect(target, acbListViewIndex, "30");
	    }

	    @Override
	    protected void onError(AjaxRequestTarget target, Form<?> form) {
		// onError runs the same path as onSubmit, so failing form validation does not stop the
		// distribution box from being added.
		this.onSubmit(target, form);
	    }

	});

    }

    /**
     * 編集モードに従って、指定したコンポーネントの動作をさせる.<br>
     *
     * @param mode 編集モード
     * @param lastActionBoxIndex 使用中の最終アクションボックス
     * @param storageActionBoxIndex 文章保管アクションボックスのインデックス
     * @param isAddDistribute 配布指示追加可能なタイミングか否か
     */
    protected final void setVisibleInterval(EnumParFlowViewMode mode, int lastActionBoxIndex, int storageActionBoxIndex
	    , boolean isAddDistribute) {
	// A bean whose O flag is "1" hides the whole panel and skips every other check.
	IFlowViewAcbBean acbBean = this.getModelObject();

	//Oフラグが 1 なら非表示
	if (acbBean.getAcbOflg().getString().equals("1")) {
	    setVisible(false);

	} else {
	    // 　共通処理を行う

	    //最終の次の矢印
	    if (lastActionBoxIndex == acbListViewIndex) {
		get(COMPONENT_ARROWIMAGE_ID).setVisible(false);
	    }

	    //フロー選択中は追加アクションボックスのボタンは全てあり得ない
	    if (mode.isFlowSelect()) {
		get(COMPONENT_LINK_ADD_ID).setVisible(false);
		get(COMPONENT_LINK_ADDDISTRIBUTE_ID).setVisible(false);

	    } else {

		//通常使用する場合 (「＋」【通常】 , 「＋＋」【配布】)
		//文章保管ボックスより前の場合
		if (acbListViewIndex < storageActionBoxIndex) {
		    //「＋」を表示
		    get(COMPONENT_LINK_ADDDISTRIBUTE_ID).setVisible(false);
		} else {
		    //文章保管ボックス以降の場合は、[+][++]のうち、右の[++]だけを表示状態にする。
		    get(COMPONENT_LINK_ADD_ID).setVisible(false);
		}

		//　フロー編集(配布含む)の場合
		if (mode.isFlow()) {
		    // In flow mode a mobile display hides both links; otherwise group status 2 or the
		    // parent flow's edit flag ("0", "3", or "2" with a nonzero running box) hides them.
		    if (DocumalWebSession.getInstance().isDisplayMobile()) {
			//モバイルでは通常フローと配布フロー追加を許可しない
			get(COMPONENT_LINK_ADD_ID).setVisible(false);
			get(COMPONENT_LINK_ADDDISTRIBUTE_ID).setVisible(false);

		    } else {
			//グループ状態が 2 なら追加不可
			if (2 == acbBean.getGroupStatus()) {
			    get(COMPONENT_LINK_ADD_ID).setVisible(false);
			    get(COMPONENT_LINK_ADDDISTRIBUTE_ID).setVisible(false);
			}

			//完了プロセスが編集不可なら
			if ("0".equals(((AbstractFlowAcbBean) acbBean).getSvcAcbBean().getParent().getFlwCflg().getString())
				//フローの編集が許可されていない、またはフロー下書きなら
				|| "3".equals(((AbstractFlowAcbBean) acbBean).getSvcAcbBean().getParent().getFlwCflg().getString())
				//中断プロセスで、実行中アクションボックスが 0 以外なら
				|| "2".equals(((AbstractFlowAcbBean) acbBean).getSvcAcbBean().getParent().getFlwCflg().getString())
				&& ((AbstractFlowAcbBean) acbBean).getSvcAcbBean().getParent().getRunningActBox() != 0) {

			    //編集できない
			    get(COMPONENT_LINK_ADD_ID).setVisible(false);
			    get(COMPONENT_LINK_ADDDISTRIBUTE_ID).setVisible(false);

			}

		    }

		    //テスト文章の場合
		    if (mode.isNoLink()) {
			// In no-link flow mode the "+" link is removed and "++" depends on isAddDistribute;
			// the last check can re-show "++" after group status 2 hid it above. Example: last
			// index 4 equals this index 4, group status 2 and isAddDistribute true, so "++" shows.
			if (DocumalWebSession.getInstance().isDisplayMobile()) {
			    get(COMPONENT_LINK_ADDDISTRIBUTE_ID).setVisible(false);
			} else {
			    //＋ボタン無効化(通常アクションボックスの追加リンクは禁止)
			    get(COMPONENT_LINK_ADD_ID).setVisible(false);
			    //配布フロー追加可能権限に従ってリンクボタンを表示する
			    if (!isAddDistribute) {
				get(COMPONENT_LINK_ADDDISTRIBUTE_ID).setVisible(false);
			    }
			    //テスト文章では配布プロセスの処理中かつ配布権限があるときのみ表示する。
			    if (lastActionBoxIndex == acbListViewIndex && 2 == acbBean.getGroupStatus() && isAddDistribute) {
				get(COMPONENT_LINK_ADDDISTRIBUTE_ID).setVisible(true);
			    }
			}
		    }
		} else {
		    // Outside flow mode a no-link mode hides both links.
		    if (mode.isNoLink()) {
			//＋、＋＋ボタン無効化
			get(COMPONENT_LINK_ADD_ID).setVisible(false);
			get(COMPONENT_LINK_ADDDISTRIBUTE_ID).setVisible(false);
		    }
		}
	    }
	}
    }

    /**
     * アクションボックス追加時のイベント.
     *
     * @param target ターゲット
     * @param selectedIndex 選択されたインデックス
     * @param acbClas 挿入するアクションボックスの種類
     */
    protected void onAddSelect(AjaxRequestTarget target, int selectedIndex, String acbClas) {

    }

}
