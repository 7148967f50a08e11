/*
 * Exposes checks on a document's state: whether it is in the past-edition tables, its workflow
 * codes, and whether it can be updated or was created by revision. It can also tell whether the
 * document has automatic deletion enabled or cannot be withdrawn. Every public method follows one
 * sequence: open the service, call a single query on it, convert any failure into a
 * DocumalException, close the service, and transfer messages in an outer finally. The service is
 * looked up by class name and created and registered on first use, so calls on the same controller
 * share it. None of these methods begin a transaction.
 */
package com.belnonex.pd.v4.controller.document;

import com.belnonex.pd.svc.doc.SvcFacilityDocumentV4;
import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.controller.basic.AbstractFacilityController;
import com.belnonex.pd.v4.controller.basic.utility.ExceptionConverter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Documal ファシリティ コントローラクラスです.<br>
 * <br>
 */
public class DocumentFacilityController
    extends AbstractFacilityController<SvcFacilityDocumentV4>
{

    /** Java logger interface. */
    private static final Logger LOGGER = LoggerFactory.getLogger(DocumentFacilityController.class);

    /**
     * デフォルトコンストラクタです.<br>
     * <br>
     */
    public DocumentFacilityController()
    {
        if ( LOGGER.isTraceEnabled() )
        {
            LOGGER.trace("Construct.");
        }
    }

    @Override
    protected final SvcFacilityDocumentV4 getSvc()
    {
        // Returns the service already registered under this class name, or null if this controller
        // has not created one.
        SvcFacilityDocumentV4 svc = (SvcFacilityDocumentV4) super.getSvc(SvcFacilityDocumentV4.class.getName());
        if (svc == null)
        {
            try
            {
                // The new service is registered so that later calls on this controller reuse it.
                svc = new SvcFacilityDocumentV4(getDocContext());
                // Serviceを登録
                registSvc(svc);
            }
            catch (Exception e)
            {
                // getSvc declares no checked exceptions, so construction or registration failures
                // are rethrown unchecked.
                throw ExceptionConverter.toDocumalRuntimeException(e);
            }
        }
        return svc;
    }

    /**
     * 過去版テーブルに存在するドキュメントかチェックします.<br>
     * <br>
     *
     * @param  argDocCode 指定ドキュメントコード
     * @return true: 存在する
     * @throws DocumalException 一般例外
     */
    public final boolean isExistOld(String argDocCode)
        throws DocumalException
    {
        try
        {
            // Opening inside the outer try means messages are still transferred if opening fails.
            this.openService();
            try
            {
                // Passes only the document code; whether any edition is present in the
                // past-edition table is decided by the service.
                return getSvc().isExistOld(argDocCode);
            }
            catch (Exception e)
            {
                throw ExceptionConverter.toDocumalException(e);
            }
            finally
            {
                // Closes the service whether the query returned or threw, before the outer finally
                // transfers messages.
                this.closeService();
            }
        }
        finally
        {
            // Runs last in every outcome, after the service has been closed.
            this.transferMessages();
        }
    }

    /**
     * 最新の過去版テーブルに存在するドキュメントかチェックします.<br>
     * <br>
     *
     * @param  argDocCode 指定ドキュメントコード
     * @return true: 存在する
     * @throws DocumalException 一般例外
     */
    public final boolean isExistNew(String argDocCode)
        throws DocumalException
    {
        try
        {
            this.openService();
            try
            {
                // This method's name differs from the service call it makes: it delegates to
                // isDocumentNew.
                return getSvc().isDocumentNew(argDocCode);
            }
            catch (Exception e)
            {
                throw ExceptionConverter.toDocumalException(e);
            }
            finally
            {
                this.closeService();
            }
        }
        finally
        {
            this.transferMessages();
        }
    }

    /**
     * 過去版テーブルに存在するドキュメントかチェックします.<br>
     * <br>
     * 版数が過去に存在するかチェックします.<br>
     *
     * @param  argDocCode 指定ドキュメントコード
     * @param  argComEdin 版数
     * @return true: 存在する
     * @throws DocumalException 一般例外
     */
    public final boolean isOld(String argDocCode, int argComEdin)
        throws DocumalException
    {
        try
        {
            this.openService();
            try
            {
                // Delegates to isInOldTable with the edition as an int, checking one specific
                // edition rather than the document as a whole.
                return getSvc().isInOldTable(argDocCode, argComEdin);
            }
            catch (Exception e)
            {
                throw ExceptionConverter.toDocumalException(e);
            }
            finally
            {
                this.closeService();
            }
        }
        finally
        {
            this.transferMessages();
        }
    }

    /**
     * ワークフロー名を取得します.<br>
     * <br>
     *
     * @param  argDocCode 指定ドキュメントコード
     * @param  argComEdin 版数
     * @return ワークフロー名
     * @throws DocumalException 一般例外
     */
    public final String getFlwCode(String argDocCode, int argComEdin)
            throws DocumalException
    {
        try
        {
            this.openService();
            try
            {
                // The service takes the edition as a string, so the int is converted first; for
                // example, edition 3 becomes "3".
                return getSvc().getFlwCode(argDocCode, String.valueOf(argComEdin));
            }
            catch (Exception e)
            {
                throw ExceptionConverter.toDocumalException(e);
            }
            finally
            {
                this.closeService();
            }
        }
        finally
        {
            this.transferMessages();
        }
    }

    /**
     * 最新の過去テーブルに存在するワークフロー名を取得します.<br>
     * <br>
     *
     * @param  argDocCode 指定ドキュメントコード
     * @return ワークフロー名
     * @throws DocumalException 一般例外
     */
    public final String getFlwCodeByDocumentNew(String argDocCode)
            throws DocumalException
    {
        try
        {
            this.openService();
            try
            {
                // Takes no edition; choosing which entry counts as latest is left to the service.
                return getSvc().getFlwCodeByDocumentNew(argDocCode);
            }
            catch (Exception e)
            {
                throw ExceptionConverter.toDocumalException(e);
            }
            finally
            {
                this.closeService();
            }
        }
        finally
        {
            this.transferMessages();
        }
    }

    /**
     * ドキュメント・ファイルのアップデートができるかを返します.<br>
     * <br>
     *
     * @param  argDocCode  指定ドキュメントコード
     * @param  argComEdin 指定版数
     * @return true: ドキュメントアップデート中のみアップデート中の版数と指定版数が一致
     * @throws DocumalException 一般例外
     */
	public final boolean isUpdateDocument(String argDocCode, String argComEdin)
			throws DocumalException
	{
		try
        {
            this.openService();
            try
            {
                // The edition arrives as a string and is passed through without parsing, unlike
                // getFlwCode, which converts an int.
                return getSvc().isUpdateDocument(argDocCode, argComEdin);
            }
            catch (Exception e)
            {
                throw ExceptionConverter.toDocumalException(e);
            }
            finally
            {
                this.closeService();
            }
        }
        finally
        {
            this.transferMessages();
        }
	}

    /**
     * ドキュメント・ファイルのアップデートができるかを返します.<br>
     * <br>
     *
     * @param  argDocCode   指定ドキュメントコード
     * @param  argComEdin   指定版数
     * @return true: ドキュメントアップデートが可能な状態である
     * @throws DocumalException 一般例外
     */
    public final boolean isCanUpdateDocument(String argDocCode, String argComEdin)
       throws DocumalException
    {
        try
        {
            this.openService();
            try
            {
                // Also takes the edition as a string and forwards both arguments unchanged.
                return getSvc().isCanUpdateDocument(argDocCode, argComEdin);
            }
            catch (Exception e)
            {
                throw ExceptionConverter.toDocumalException(e);
            }
            finally
            {
                this.closeService();
            }
        }
        finally
        {
            this.transferMessages();
        }
    }

    /**
     * 改訂より作成されたドキュメントか否かのチェックを返します.<br>
     * <br>
     *
     * @param  argDocCode ドキュメントコード
     * @return true: 改訂より作成されたドキュメント
     * @throws DocumalException 一般例外
     */
    public final boolean isRevisionDocument(String argDocCode)
        throws DocumalException
    {
        try
        {
            this.openService();
            try
            {
                // Result comes straight from the service; this method only adds opening, closing
                // and exception conversion around it.
                return getSvc().isRevisionDocument(argDocCode);
            }
            catch (Exception e)
            {
                throw ExceptionConverter.toDocumalException(e);
            }
            finally
            {
                this.closeService();
            }
        }
        finally
        {
            this.transferMessages();
        }
    }

    /**
     * 自動削除を有効としたドキュメントか否かのチェックを返します.<br>
     * <br>
     *
     * @param  argDocCode ドキュメントコード
     * @return true: 自動削除を有効としたドキュメント
     * @throws DocumalException 一般例外
     */
    public final boolean isAbolitionDocument(String argDocCode)
        throws DocumalException
    {
        try
        {
            this.openService();
            try
            {
                // Same open, query and close sequence; any failure leaves as a DocumalException,
                // and messages are transferred afterwards.
                return getSvc().isAbolitionDocument(argDocCode);
            }
            catch (Exception e)
            {
                throw ExceptionConverter.toDocumalException(e);
            }
            finally
            {
                this.closeService();
            }
        }
        finally
        {
            this.transferMessages();
        }
    }

    /**
     * 廃止処理を行うことのできないドキュメントか否かのチェックを返します.<br>
     * <br>
     *
     * @param  argDocCode ドキュメントコード
     * @return true: 廃止処理を行うことのできないドキュメント
     * @throws DocumalException 一般例外
     */
    public final boolean isDeleteDocument(String argDocCode)
        throws DocumalException
    {
        try
        {
            this.openService();
            try
            {
                // Returns the service's answer unchanged; the true case means withdrawal is not
                // allowed for the document.
                return getSvc().isDeleteDocument(argDocCode);
            }
            catch (Exception e)
            {
                throw ExceptionConverter.toDocumalException(e);
            }
            finally
            {
                this.closeService();
            }
        }
        finally
        {
            this.transferMessages();
        }
    }

    /**
     * 最新の過去テーブルに存在するドキュメントか否かのチェックを返します.<br>
     * <br>
     *
     * @param  argDocCode ドキュメントコード
     * @param  argComEdin 版数
     * @return true: 最新の過去テーブルに存在するドキュメント
     * @throws DocumalException 一般例外
     */
    public final boolean isNew(String argDocCode, int argComEdin)
        throws DocumalException
    {
        try
        {
            this.openService();
            try
            {
                // Passes both the document code and the int edition to the service's isNew check.
                return getSvc().isNew(argDocCode, argComEdin);
            }
            catch (Exception e)
            {
                throw ExceptionConverter.toDocumalException(e);
            }
            finally
            {
                this.closeService();
            }
        }
        finally
        {
            // Transfers messages after the service is closed, whether the check succeeded or
            // threw.
            this.transferMessages();
        }
    }

}
