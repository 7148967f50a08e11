package com.belnonex.pd.v4.view.internal.ope.result;

import com.belnonex.pd.v4.controller.basic.AbstractBean;
import com.belnonex.pd.v4.controller.basic.utility.CategoryTreeMap;
import com.belnonex.pd.v4.controller.category.ICategoryNodeBean;
import com.belnonex.pd.v4.controller.operation.OperationDocumentBean;
import com.belnonex.pd.v4.controller.operation.OperationProcessResultBean;
import com.belnonex.pd.v4.utility.UtilStringResource;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxReturnLinkButton;
import com.belnonex.pd.v4.view.internal.basic.AbstractInternalContentPanel;
import com.belnonex.pd.v4.view.markup.html.label.ExtLabel;
import com.belnonex.pd.v4.view.markup.html.label.ExtMultiLineLabel;

import java.util.List;

import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.feedback.ErrorLevelFeedbackMessageFilter;
import org.apache.wicket.feedback.FeedbackMessage;
import org.apache.wicket.model.IModel;

/**
 * 書類のコピー・移動の結果を表示するパネル.<br>
 * <p>
 * 結果（文字列リソース result.success / result.failure）と、処理した書類を「移動・コピー先カテゴリのパス/書類名」で表示します。
 * 操作のメッセージは画面のフィードバックパネルに表示されます。
 * </p>
 * <p>
 * Component id。 <br>
 * <ul>
 * <li>result:結果
 * <li>documents:処理した書類
 * <li>returnButton:戻るボタン
 * </ul>
 */
public final class OpeDocumentResultContentPanel extends AbstractInternalContentPanel<OpeDocumentResultWebPage.ResultInOut> {

    /** serialVersionUID. */
    private static final long serialVersionUID = 1L;

    /**
     * コンストラクタ.
     *
     * @param id コンポーネントID
     * @param argInOut 入出力
     */
    public OpeDocumentResultContentPanel(final String id, final IModel<OpeDocumentResultWebPage.ResultInOut> argInOut) {
        super(id, argInOut);
    }

    @Override
    public void initPanel() {
        final OperationProcessResultBean result = getModelObject().getInput();
        // The document operations add their completion message (CMP000-I etc.) and then report whether the
        // message list is empty, so a false result counts as a failure only when an error message came with it.
        final boolean failed = !result.isResult() && getSession().getFeedbackMessages().hasMessage(
            new ErrorLevelFeedbackMessageFilter(FeedbackMessage.ERROR));
        final String key = failed ? "result.failure" : "result.success";
        add(new ExtLabel("result", UtilStringResource.createString(key, this).getString()));
        add(new ExtMultiLineLabel("documents", editDocumentString(result.getBeanList())));
        add(new CmpAjaxReturnLinkButton("returnButton") {
            private static final long serialVersionUID = 1L;

            @Override
            protected void onClick(final AjaxRequestTarget target) {
                returnPrevPage();
            }
        });
    }

    @Override
    public String getFunctionCode() {
        return "ROPEF030";
    }

    /**
     * 処理した書類を1行ずつ「移動・コピー先カテゴリのパス/書類名」にします.
     *
     * @param list 処理した書類
     * @return 表示文字列
     */
    private String editDocumentString(final List<? extends AbstractBean<?>> list) {
        final StringBuilder sb = new StringBuilder();
        final String lineSeparator = System.getProperty("line.separator");
        final CategoryTreeMap treeMap = CategoryTreeMap.getInstance();
        for (int i = 0; i < list.size(); i++) {
            if (sb.length() > 0) {
                sb.append(lineSeparator);
            }
            final OperationDocumentBean bean = (OperationDocumentBean) list.get(i);
            final ICategoryNodeBean node = treeMap.getCategoryNode(bean.getToCatCode());
            // A category the tree map no longer knows shows its code.
            sb.append(node == null ? bean.getToCatCode() : node.getPath()).append("/").append(bean.getComNamm());
        }
        return sb.toString();
    }
}
