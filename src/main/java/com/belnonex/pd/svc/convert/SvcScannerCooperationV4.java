/*
 * Turns one scanner record into an approved document inside a single transaction. It runs as the
 * account named in the record, creates and inserts a system flow, and attaches the scanned temp
 * file to the flow's document. It then saves, deploys and approves the document. Any failure rolls
 * back, is logged and yields null instead of an exception.
 */
package com.belnonex.pd.svc.convert;

import com.belnonex.pd.doc.DocAccount;
import com.belnonex.pd.doc.DocConsts;
import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.doc.DocDbTableConsts;
import com.belnonex.pd.doc.DocValueInteger;
import com.belnonex.pd.doc.DocValueString;
import com.belnonex.pd.slt.SltFileExpOption;
import com.belnonex.pd.svc.basic.SvcAbstractComV4;
import com.belnonex.pd.svc.doc.SvcDetailDocumentDocV4;
import com.belnonex.pd.svc.flow.SvcDetailFlowV4;
import com.belnonex.pd.svc.flow.SvcFloCreActBean;
import com.belnonex.pd.v4.controller.basic.utility.UploadFile;
import com.belnonex.pd.v4.model.key.KeyDocument;
import com.belnonex.pd.v4.model.params.ParamsFlow;

import java.util.ArrayList;
import java.util.List;

import org.apache.wicket.util.file.File;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * スキャナ連携サービス
 */
public final class SvcScannerCooperationV4 extends SvcAbstractComV4 implements
DocDbTableConsts, DocConsts {
  /** ロガー */
  private static final Logger LOGGER =
    LoggerFactory.getLogger(SvcScannerCooperationV4.class);

  /**
   * コンストラクタ
   *
   * @param context DocContext
   */
  public SvcScannerCooperationV4(DocContext context) throws Exception {
    super(context);
    setAutoUpdField(true);
  }

  /**
   * 文書作成
   *
   * @param rowData 作成文書情報
   * @param logMemo 承認ログメモ
   * @return 作成した文書（失敗時はnull）
   * @throws Exception
   */
  public SvcDetailDocumentDocV4.Bean createOneDocument(
      DocDbRowData rowData, DocValueString logMemo) throws Exception {
    try {
      // The account switch, flow insert, document update, deploy and approve share one
      // transaction, so a failure in any step discards all of them.
      beginTransactionFromV4Controller();

      // 文書作成時のアカウント設定
      DocAccount docAccount = new DocAccount();
      // The account is loaded from USR_CODE and set on the shared context with a loopback IP, so
      // the later steps run under that user.
      docAccount.setAccountFromDB(rowData.getString("USR_CODE"), context);
      docAccount.setIpAddress("127.0.0.1");
      context.setAccount(docAccount);

      // フロー取得。
      SvcDetailFlowV4.Bean flowBean = null;
      flowBean =
        getSvcDetailFlowV4().createImplForSystem(
            new ParamsFlow(rowData.getString("FLW_MCOD"), rowData
                .getString("CAT_CODE")));
      // The creation action is taken as the first action of the first act box. Its document code,
      // edition and number are what setDocumentData uses to find the document.
      SvcFloCreActBean creAct =
          (SvcFloCreActBean)flowBean.getFlowBean().getActBox(0).getAction(0);

      getSvcDetailFlowV4().insert(flowBean, logMemo);

      // 文書へのデータの追記処理
      SvcDetailDocumentDocV4.Bean bean = null;
      bean = setDocumentData(rowData, logMemo, creAct);

      // デプロイする
      flowBean.getFlowBean().deploy(context);

      // 文書を承認する
      creAct.approve(context);

      commitTransactionFromV4Controller();

      return bean;
    } catch (Exception e) {
      rollbackTransactionFromV4Controller();
      LOGGER.error(e.getMessage(), e);
    }
    return null;
  }

  /**
   * 文書へのデータの追記処理
   *
   * @param rowData 登録情報
   * @param logMemo 変更ログメモ
   * @param creAct 作成アクション
   */
  private SvcDetailDocumentDocV4.Bean setDocumentData(
      DocDbRowData rowData, DocValueString logMemo, SvcFloCreActBean creAct)
      throws Exception {
    // The key is made from the creation action's document code, edition and number, with the two
    // remaining parts null.
    KeyDocument keyDocument =
        new KeyDocument(creAct.getDocCode().getString(),
            ((DocValueInteger)creAct.getComEdin()).getValue(), null,
            ((DocValueInteger)creAct.getAcbNumb()).getValue(), null);

    SvcDetailDocumentDocV4.Bean bean =
        getSvcDetailDocumentDocV4().createImplForSystem(keyDocument);

    List<UploadFile> uploadFiles = new ArrayList<UploadFile>();
    File file = new File(rowData.getString("SCA_TEMP"));
    // The file at SCA_TEMP is attached only if it exists and is a regular file. Otherwise an empty
    // list is passed and the document is still updated.
    if (file.exists() && file.isFile()) {
      UploadFile uploadFile =
          new UploadFile(file.getName(), file.getAbsolutePath());
      uploadFile.setClientFileName(file.getName());
      uploadFile.setFileSize(file.length());
      uploadFiles.add(uploadFile);
    }
    getSvcDetailDocumentDocV4().uploadFiles(uploadFiles, bean, true);

    getSvcDetailDocumentDocV4().update(bean, new SltFileExpOption());
    return bean;
  }

  /**
   * 文書サービス取得
   *
   * @return SvcDetailDocumentDocV4 文書サービス
   * @throws Exception
   */
  private SvcDetailDocumentDocV4 getSvcDetailDocumentDocV4() throws Exception {
    // The service is created and registered only when the registry has none under this class name,
    // so one instance is shared across calls.
    SvcDetailDocumentDocV4 svc =
        (SvcDetailDocumentDocV4)getSvc(SvcDetailDocumentDocV4.class.getName());
    if (svc == null) {
      svc = new SvcDetailDocumentDocV4(context);
      registSvc(SvcDetailDocumentDocV4.class.getName(), svc);
    }
    return svc;
  }

  /**
   * フローサービスの取得。<br>
   *
   * @return SvcDetailFlowV4 フローサービス
   * @throws Exception
   */
  private SvcDetailFlowV4 getSvcDetailFlowV4() throws Exception {
    SvcDetailFlowV4 svc =
        (SvcDetailFlowV4)getSvc(SvcDetailFlowV4.class.getName());
    if (svc == null) {
      svc = new SvcDetailFlowV4(context);
      registSvc(SvcDetailFlowV4.class.getName(), svc);
    }
    return svc;
  }
}
