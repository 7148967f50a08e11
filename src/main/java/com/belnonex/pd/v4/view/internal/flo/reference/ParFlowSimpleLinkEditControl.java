package com.belnonex.pd.v4.view.internal.flo.reference;

import com.belnonex.pd.v4.controller.flow.basic.IFlowViewAcbBean;
import com.belnonex.pd.v4.controller.flow.basic.IFlowViewBean;
import com.belnonex.pd.v4.controller.flow.flow.AbstractFlowAcbBean;
import com.belnonex.pd.v4.view.basic.parts.flow.EnumParFlowViewMode;
import com.belnonex.pd.v4.view.basic.parts.flow.ParFlowView;
import com.belnonex.pd.v4.view.markup.html.panel.ExtPanel;

import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;

/**
 * フロー参照画面でフローを表示し、画面ボックスの編集操作を受け付けるパネル.<br>
 * <p>
 * フローは{@link ParFlowView}で表示します。画面ボックスの設定リンクは{@link #onAcbClick}に、
 * 画面ボックス間の追加は{@link #onAcbNewAdd}に、包含するフォームとフローを添えて渡します。
 * </p>
 * <p>
 * Component id。 <br>
 * <ul>
 * <li>flowView:フロー表示
 * </ul>
 *
 * @param <T> フローの型
 */
public abstract class ParFlowSimpleLinkEditControl<T extends IFlowViewBean> extends ExtPanel<T> {

    /** serialVersionUID. */
    private static final long serialVersionUID = 1L;

    /** コンポーネントID. フロー表示. */
    private static final String COMPONENT_FLOW_VIEW_ID = "flowView";

    /**
     * コンストラクタ.
     *
     * @param id コンポーネントID
     * @param model フローのモデル
     * @param mode フロー表示モード
     */
    public ParFlowSimpleLinkEditControl(final String id, final IModel<T> model, final EnumParFlowViewMode mode) {
        super(id, model);
        add(new ParFlowView(COMPONENT_FLOW_VIEW_ID, new Model<IFlowViewBean>(model.getObject()), mode) {
            private static final long serialVersionUID = 1L;

            @Override
            protected void onSettingClick(final AjaxRequestTarget target, final int selectedIndex,
                final IFlowViewAcbBean acbBean) {
                onAcbClick(target, getForm(), ParFlowSimpleLinkEditControl.this.getModelObject(),
                    (AbstractFlowAcbBean<?>) acbBean, selectedIndex);
            }

            @Override
            protected void onAddSelect(final AjaxRequestTarget target, final int selectedIndex, final String acbClas) {
                onAcbNewAdd(target, getForm(), ParFlowSimpleLinkEditControl.this.getModelObject());
            }
        });
    }

    /**
     * このパネルを包含するフォームを取得します.
     *
     * @return フォーム、ない場合はnull
     */
    private Form<?> getForm() {
        return findParent(Form.class);
    }

    /**
     * フローを確定する時の処理.
     *
     * @param target Ajaxリクエストターゲット
     * @param form フォーム
     * @param flowBean フロー
     */
    protected abstract void onSubmit(AjaxRequestTarget target, Form<?> form, T flowBean);

    /**
     * 差戻しする時の処理.
     *
     * @param target Ajaxリクエストターゲット
     * @param form フォーム
     * @param flowBean フロー
     */
    protected abstract void onSendBackReject(AjaxRequestTarget target, Form<?> form, T flowBean);

    /**
     * 画面ボックス間で画面ボックスの追加を選んだ時の処理.
     *
     * @param target Ajaxリクエストターゲット
     * @param form フォーム
     * @param flowBean フロー
     */
    protected abstract void onAcbNewAdd(AjaxRequestTarget target, Form<?> form, T flowBean);

    /**
     * 追加した画面ボックスを登録する時の処理.
     *
     * @param target Ajaxリクエストターゲット
     * @param form フォーム
     * @param flowBean フロー
     */
    protected abstract void onNewAcbReg(AjaxRequestTarget target, Form<?> form, T flowBean);

    /**
     * 画面ボックスの設定リンクを押した時の処理.
     *
     * @param target Ajaxリクエストターゲット
     * @param form フォーム
     * @param flowBean フロー
     * @param acbBean 画面ボックス
     * @param selectedIndex 画面ボックスのインデックス
     */
    protected abstract void onAcbClick(AjaxRequestTarget target, Form<?> form, T flowBean,
        AbstractFlowAcbBean<?> acbBean, int selectedIndex);

    /**
     * 画面ボックスを後ろへ移す時の処理.
     *
     * @param target Ajaxリクエストターゲット
     * @param form フォーム
     * @param flowBean フロー
     * @param acbBean 画面ボックス
     * @param selectedIndex 画面ボックスのインデックス
     */
    protected abstract void onMoveAfter(AjaxRequestTarget target, Form<?> form, T flowBean,
        AbstractFlowAcbBean<?> acbBean, int selectedIndex);

    /**
     * 画面ボックスを前へ移す時の処理.
     *
     * @param target Ajaxリクエストターゲット
     * @param form フォーム
     * @param flowBean フロー
     * @param acbBean 画面ボックス
     * @param selectedIndex 画面ボックスのインデックス
     */
    protected abstract void onMoveBefore(AjaxRequestTarget target, Form<?> form, T flowBean,
        AbstractFlowAcbBean<?> acbBean, int selectedIndex);

    /**
     * 画面ボックスを上へ移す時の処理.
     *
     * @param target Ajaxリクエストターゲット
     * @param form フォーム
     * @param flowBean フロー
     * @param acbBean 画面ボックス
     * @param selectedIndex 画面ボックスのインデックス
     */
    protected abstract void onMoveUp(AjaxRequestTarget target, Form<?> form, T flowBean,
        AbstractFlowAcbBean<?> acbBean, int selectedIndex);

    /**
     * 画面ボックスを下へ移す時の処理.
     *
     * @param target Ajaxリクエストターゲット
     * @param form フォーム
     * @param flowBean フロー
     * @param acbBean 画面ボックス
     * @param selectedIndex 画面ボックスのインデックス
     */
    protected abstract void onMoveDown(AjaxRequestTarget target, Form<?> form, T flowBean,
        AbstractFlowAcbBean<?> acbBean, int selectedIndex);

    /**
     * パネルの操作ボタンを押した時の処理.
     *
     * @param target Ajaxリクエストターゲット
     * @param form フォーム
     */
    protected abstract void onClick(AjaxRequestTarget target, Form<?> form);
}
