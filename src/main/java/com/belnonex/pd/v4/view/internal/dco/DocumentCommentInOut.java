/*
 * Carries the inputs the comment tab needs: the document detail bean, the flow bean and the
 * version mode, bundled in the nested Input and handed to the AbstractDocumalInOut base with Void
 * as the output type. The static create method builds the Input and the wrapper in one call, and
 * the add panel later reads all three values back through getInput. Input implements IClusterable
 * so it can be serialized along with Wicket page or session state.
 */
package com.belnonex.pd.v4.view.internal.dco;

import com.belnonex.pd.v4.controller.document.DocumentDocDetailBean;
import com.belnonex.pd.v4.controller.flow.flow.FlowBean;
import com.belnonex.pd.v4.view.basic.AbstractDocumalInOut;

import org.apache.wicket.IClusterable;

public class DocumentCommentInOut extends
    AbstractDocumalInOut<DocumentCommentInOut.Input, Void>
{

  private static final long serialVersionUID = 1L;

  // ----------------------------------------------------------
  /**
   * インスタンス生成します。
   * 
   * @param argInput 入力
   */
  public DocumentCommentInOut(Input argInput)
  {
    super(argInput);
  }

  // ----------------------------------------------------------
  /**
   * インスタンス生成します。
   * 
   * @param docBean 文書詳細Bean
   * @param flowBean フロー詳細Bean
   * @param mode 文書版数モード
   * @return インスタンス
   */
  public static DocumentCommentInOut create(DocumentDocDetailBean docBean,
      FlowBean flowBean, EnumDocumentVersionNumberMode mode)
  {
    // Arguments are stored as given without null checks; the add panel dereferences the document
    // bean when a comment is submitted.
    return new DocumentCommentInOut(new Input(docBean,
        flowBean, mode));
  }

  // -------------------------------------------------------------------------
  /**
   * 入力Bean
   */
  // -------------------------------------------------------------------------
  public static class Input implements IClusterable
  {
    private static final long serialVersionUID = 1L;

    /** 文書詳細Bean */
    private DocumentDocDetailBean docBean;

    /** フロー詳細Bean */
    private FlowBean flowBean;

    /** 文書版数モード */
    private EnumDocumentVersionNumberMode documentVersionMode;

    // ----------------------------------------------------------
    /**
     * コンストラクタです。
     * 
     * @param argDocBean 文書詳細Bean
     * @param argFlowBean フロー詳細Bean
     * @param argMode 文書版数モード
     */
    public Input(DocumentDocDetailBean argDocBean,
        FlowBean argFlowBean, EnumDocumentVersionNumberMode argMode)
    {
      // The three references are set only here and exposed only through final getters, so they are
      // never reassigned after construction.
      docBean = argDocBean;
      flowBean = argFlowBean;
      documentVersionMode = argMode;
    }

    // ----------------------------------------------------------
    /**
     * 文書詳細Beanを取得します。
     * 
     * @return 文書詳細Bean
     */
    public final DocumentDocDetailBean getDocBean()
    {
      return docBean;
    }

    // ------------------------------------------------------------
    /**
     * {@link FlowBean}を取得します。
     * 
     * @return {@link FlowBean}
     */
    public final FlowBean getFlowBean()
    {
      return flowBean;
    }

    // ------------------------------------------------------------
    /**
     * {@link EnumDocumentVersionNumberMode}を取得します。
     * 
     * @return {@link EnumDocumentVersionNumberMode}
     */
    public final EnumDocumentVersionNumberMode getDocumentVersionMode()
    {
      return documentVersionMode;
    }

  }

}
