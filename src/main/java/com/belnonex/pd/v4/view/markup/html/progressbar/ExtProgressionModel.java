/*
 * Read-only model that hands the progress bar the current ExtProgression. Each read goes to the
 * subclass's getProgression, so the bar sees live state from its data source.
 */
package com.belnonex.pd.v4.view.markup.html.progressbar;

import org.apache.wicket.model.AbstractReadOnlyModel;

/**
 * 処理モデル.<br>
 * 
 * ProgressBarで使用する、処理の進行状況のモデル。
 * <ul>
 * <li>getProgressionを実装し、コントローラとの処理連携を行う。</li>
 * <li>参照元は、DBやコントローラなど、データ保持しているコンポーネントであること。</li>
 * <li>ProgressBarは呼び出し元のコンポーネントと疎結合とするため、画面自体は参照しないこと。</li>
 * </ul>
 * 
 */
public abstract class ExtProgressionModel extends AbstractReadOnlyModel<ExtProgression> {

    /** 直列化対応クラスで利用 */
    private static final long serialVersionUID = 1L;

    /**
     * コンストラクタ.
     */
    public ExtProgressionModel() {
    }

    /**
     * {@inheritDoc}
     *
     * @see org.apache.wicket.model.IModel#getObject()
     */
    @Override
    public final ExtProgression getObject() {
        // No caching: every getObject call queries getProgression again, so repeated reads within
        // one request may return different states.
        return this.getProgression();
    }

    /**
     * プログレスを取得する.
     * 
     * @return プログレス
     */
    public abstract ExtProgression getProgression();
}
