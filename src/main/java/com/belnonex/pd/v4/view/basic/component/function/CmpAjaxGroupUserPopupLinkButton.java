/*
 * Function component wrapping a bookmarkable link that opens the group usage popup page for one
 * group. The group code and name become page parameters, and the popup settings come from the page
 * class.
 */
package com.belnonex.pd.v4.view.basic.component.function;

import com.belnonex.pd.v4.view.internal.mac.groupuser.popuplist.GroupUserPopupListInOut;
import com.belnonex.pd.v4.view.internal.mac.groupuser.popuplist.GroupUserPopupListWebPage;
import com.belnonex.pd.v4.view.markup.html.link.ExtBookmarkablePageLink;

import org.apache.wicket.Component;

/**
 * グループ使用状況ポップアップ画面起動リンクボタンfunctionコンポーネント
 */
public class CmpAjaxGroupUserPopupLinkButton extends CmpAbstractFunction {

  /** serial version uid */
  private static final long serialVersionUID = 1L;

  /** コンポーネントID(ボタン) */
  private static final String COMPONENT_ID_DETAILLINK = "linkButton";

  /**
   * コンストラクタ
   */
  public CmpAjaxGroupUserPopupLinkButton(final String id, final String grpCode, final String grpNamm) {
    super(id);

    super.add(new ExtBookmarkablePageLink(COMPONENT_ID_DETAILLINK,
        GroupUserPopupListWebPage.class, GroupUserPopupListInOut.createPageParameters(grpCode, grpNamm))
    .setPopupSettings(GroupUserPopupListWebPage.createPopupSettings()));
  }

  /**
   * @return linkButton
   */
  @Override
  public final Component getFunctionTarget() {
    // The link is looked up by its id on each call, so the target is the link added in the
    // constructor.
    return this.get(COMPONENT_ID_DETAILLINK);
  }
}
