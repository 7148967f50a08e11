/*
 * An upload progress bar that adds nothing to the Wicket UploadProgressBar it extends. The id and
 * the watched form pass straight through.
 */
package com.belnonex.pd.v4.view.basic.component.form;

import org.apache.wicket.extensions.ajax.markup.html.form.upload.UploadProgressBar;
import org.apache.wicket.markup.html.form.Form;

/**
 * Ajaxアップロードの進捗を表示するためのコンポーネントです。
 */
public class CmpUploadProgressBar extends UploadProgressBar {

    private static final long serialVersionUID = 0x01L;

    public CmpUploadProgressBar(final String id, final Form<?> form) {
        super(id, form);
    }
}
