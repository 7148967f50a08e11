package com.belnonex.pd.v4.view.basic.component.panel;

import org.apache.wicket.IClusterable;

/**
 * フィードバックリンク対象コンポーネントを表すマーカーインタフェース.<br>
 * <p>
 * このインタフェースを実装したフォームコンポーネントが報告したメッセージは、
 * {@link CmpFeedbackPanel}でそのコンポーネントへのリンクとして表示されます。
 * </p>
 */
public interface CmpIFeedbackLink extends IClusterable {

}
