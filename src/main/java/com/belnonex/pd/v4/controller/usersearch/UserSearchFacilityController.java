/*
 * Lists, loads, checks, deletes and names users' saved search conditions through
 * SvcFacilityUserSearchV4, and converts SearchArgs to and from the text kept in the SER_STOR
 * column. Each service-backed method opens the service, calls it, and closes it in an inner
 * finally block. Messages are then transferred in an outer finally, so they are passed on even
 * when the call throws, and failures are converted to DocumalException. Deletion also runs inside
 * a transaction. The service instance is cached through the inherited lookup and registration
 * calls, so one controller reuses one service.
 */
package com.belnonex.pd.v4.controller.usersearch;

import com.belnonex.pd.doc.DocAuthorityExceptionV4;
import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.doc.DocDbTable;
import com.belnonex.pd.doc.DocValidateExceptionV4;
import com.belnonex.pd.doc.DocValueClobV4;
import com.belnonex.pd.svc.usersearch.SvcFacilityUserSearchV4;
import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.controller.basic.AbstractFacilityController;
import com.belnonex.pd.v4.controller.basic.utility.CategoryInformation;
import com.belnonex.pd.v4.controller.basic.utility.ExceptionConverter;
import com.belnonex.pd.v4.controller.basic.utility.Message;
import com.belnonex.pd.v4.controller.basic.value.ValueDateTime;
import com.belnonex.pd.v4.model.args.SearchArgs;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xml.sax.SAXException;

/**
 * 検索条件の施設のコントローラーです。
 * 
 */
public class UserSearchFacilityController
    extends AbstractFacilityController<SvcFacilityUserSearchV4>
{
    /**
     * ロガーです。
     */
    private static final Logger LOGGER =
        LoggerFactory.getLogger(UserSearchFacilityController.class);
    
    /**
     * キャラクタセットです。
     */
    private static final String SER_STOR_LOAD_CHARSET_NAME = "UTF-8";
    
    
    /**
     * 作成します。
     */
    public UserSearchFacilityController()
    {
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }
    
    /**
     * サービスを取得します。
     * @return サービス
     */
    @Override
    protected final SvcFacilityUserSearchV4 getSvc()
    {
        // This follows the same lookup-or-create pattern as the other controllers: the first call
        // builds the service with getDocContext() and registers it, so later calls reuse it.
        SvcFacilityUserSearchV4 svc =
            (SvcFacilityUserSearchV4) getSvc(SvcFacilityUserSearchV4.class
                .getName());
        if (svc == null) {
            try {
                svc = new SvcFacilityUserSearchV4(getDocContext());
                registSvc(svc);
            } catch (Exception e) {
                throw ExceptionConverter.toDocumalRuntimeException(e);
            }
        }
        return svc;
    }
    
    /**
     * 検索条件リストを作成します。
     * @param fncCode
     *            画面に表示する照会機能
     * @return 検索条件リスト
     * @exception DocumalException
     *                検索条件登録情報の取得に失敗した場合
     */
    public final List<UserSearchBean> createUserSearchList(
        final String fncCode) throws DocumalException
    {
        // Messages are transferred after closeService has run, whether the list was built or an
        // exception was converted.
        try {
            openService();
            try {
                DocDbTable table = getSvc().getUserSearchList(fncCode);
                // The list is pre-sized to the table's row count, so a table of 3 rows yields 3
                // beans in table order.
                List<UserSearchBean> list =
                    new ArrayList<UserSearchBean>(table.getRowCount());
                
                // The cursor is positioned only when rows exist; an empty table returns an empty
                // list without calling rowFirst.
                if (table.getRowCount() > 0) {
                    table.rowFirst();
                    
                    // Walks the cursor from the first row until isEndOfRow and wraps each row in a
                    // UserSearchBean; rowNext is called on every pass so that the loop can reach
                    // the end.
                    while (!table.isEndOfRow()) {
                        DocDbRowData row = table.getRowInfomation();
                        list.add(new UserSearchBean(row));
                        table.rowNext();
                    }
                }
                
                return list;
            } catch (Exception e) {
                // Every exception, including service-specific ones, leaves this method as a
                // DocumalException.
                throw ExceptionConverter.toDocumalException(e);
            } finally {
                closeService();
            }
        } finally {
            transferMessages();
        }
    }
    
    /**
     * 検索条件情報を取得します。
     * @param useNumb
     *            登録時に決定した定義ファイル付与時の番号
     * @return 検索条件
     * @exception DocumalException
     *                検索条件情報の取得に失敗した場合
     */
    public final SearchArgs loadUserSearchArgs(final String useNumb)
        throws DocumalException
    {
        try {
            openService();
            try {
                DocDbRowData row = getSvc().getUserSearchInfo(useNumb);
                
                // A null row means no registration matched, and it is reported as the KWD001-E
                // message. That exception is itself caught below and passed through the converter
                // like any other.
                if (row == null) {
                    throw new DocumalException(
                        new Message("KWD001-E"));
                }
                
                // The stored condition is held as a CLOB value, and its text is what
                // loadSearchArgs parses.
                DocValueClobV4 serStor =
                    (DocValueClobV4) row.getDocValue("SER_STOR");
                String value = serStor.getValue();
                
                return loadSearchArgs(value);
                
            } catch (Exception e) {
                throw ExceptionConverter.toDocumalException(e);
            } finally {
                closeService();
            }
        } finally {
            transferMessages();
        }
    }
    
    /**
     * 文字列から照会条件を取得します。
     * @param value
     *            文字列
     * @return 照会条件
     * @exception SAXException
     *                XMLの読み込み中にエラーが発生した場合
     * @exception ParserConfigurationException
     *                重大なXMLパースエラーが発生した場合
     * @exception IOException
     *                XMLの読み込み中にエラーが発生した場合
     */
    public final SearchArgs loadSearchArgs(final String value)
        throws ParserConfigurationException, SAXException, IOException
    {
        // The text is encoded as UTF-8 bytes and handed to SearchArgs.load as a stream; parse and
        // I/O errors reach the caller as checked exceptions.
        return SearchArgs.load(new ByteArrayInputStream(value
            .getBytes(SER_STOR_LOAD_CHARSET_NAME)), null);
    }
    
    /**
     * 照会条件を文字列にします。
     * @param value
     *            照会条件
     * @return 文字列
     * @exception SAXException
     *                XMLの出力処理に失敗した場合
     * @exception ParserConfigurationException
     *                パーサの生成に失敗した場合
     * @exception TransformerException
     *                XMLの変換処理に失敗した場合
     */
    public final String saveToString(final SearchArgs value)
        throws ParserConfigurationException, SAXException,
        TransformerException
    {
        // Before serialising, the category filters on the given SearchArgs are brought into line
        // with CategoryInformation. Each filter is set when its category code is present and
        // removed when the code is null, so a condition saved with no current category carries no
        // leftover filter. The argument itself is modified.
        CategoryInformation info = CategoryInformation.getInstance();
        
        String baseCatCode = info.getBaseCatCode();
        String currentCatCode = info.getCurrentCatCode();
        
        if (baseCatCode != null) {
            value.setBaseCategoryFilter(baseCatCode);
        } else {
            value.removeBaseCategoryFilter();
        }
        if (currentCatCode != null) {
            value.setCurrentCategoryFilter(currentCatCode);
        } else {
            value.removeCurrentCategoryFilter();
        }
        
        return value.saveToString();
    }
    
    /**
     * 既に登録されている検索条件登録名称かどうかを判定します。
     * @param useNamm
     *            検索条件登録名称
     * @return 既に登録されている検索条件登録名称であるかどうかの結果
     * @exception DocumalException
     *                登録済みの検索条件登録名称の判定に失敗した場合
     */
    public final boolean isExistUseNamm(final String useNamm)
        throws DocumalException
    {
        try {
            openService();
            try {
                // The name check is delegated to the service inside the same open, close and
                // message-transfer pattern as the other queries.
                return getSvc().isExistUseNamm(useNamm);
            } catch (Exception e) {
                throw ExceptionConverter.toDocumalException(e);
            } finally {
                closeService();
            }
        } finally {
            transferMessages();
        }
    }
    
    /**
     * 検索条件登録名称に応じた検索条件登録番号を返します。</br>
     * 保存時の上書きに使用します。
     * @param useNamm
     *            検索条件登録名称
     * @return 検索条件登録番号
     * @exception DocumalException
     *                検索条件登録番号が取得できなかった場合
     */
    public final String getUseNumb(final String useNamm)
        throws DocumalException
    {
        try {
            openService();
            try {
                // The service returns the registration number as a string, in the same form that
                // loadUserSearchArgs and delete accept.
                return getSvc().getUseNumb(useNamm);
            } catch (Exception e) {
                throw ExceptionConverter.toDocumalException(e);
            } finally {
                closeService();
            }
        } finally {
            transferMessages();
        }
    }
    
    /**
     * 検索条件を削除します。
     * @param useNumb
     *            検索条件登録番号
     * @return true は削除に成功、false は削除時にメッセージがあった場合
     * @exception DocumalException
     *                検索条件の削除に失敗した場合
     */
    public final boolean delete(final String useNumb) throws DocumalException
    {
        // Messages are transferred after deleteImpl has closed the service, including those
        // recorded by error() on an authority or validation failure.
        try {
            return deleteImpl(useNumb);
        } finally {
            transferMessages();
        }
    }
    
    /**
     * 検索条件を削除します。
     * @param useNumb
     *            検索条件登録番号
     * @return true は削除に成功、false は削除時にメッセージがあった場合
     * @exception DocumalException
     *                検索条件の削除に失敗した場合
     */
    private boolean deleteImpl(final String useNumb) throws DocumalException
    {
        // openService is called outside the try, so closeService in the finally runs only after
        // the service was opened successfully.
        openService();
        try {
            try {
                boolean ret = true;
                
                beginTransaction();
                
                try {
                    // A false result from the service means it reported an error message. The
                    // transaction is still committed, and the method returns false.
                    if (!getSvc().delete(useNumb)) {
                        // エラー・メッセージがあった場合
                        ret = false;
                    }
                    
                    commitTransaction();
                    
                } catch (DocAuthorityExceptionV4 e) {
                    rollbackTransaction();
                    error(e);
                    ret = false;
                    
                } catch (DocValidateExceptionV4 e) {
                    rollbackTransaction();
                    error(e);
                    ret = false;
                }
                
                return ret;
            } catch (DocumalException e) {
                rollbackTransaction();
                throw e;
            } catch (Exception e) {
                rollbackTransaction();
                throw ExceptionConverter.toDocumalException(e);
            }
        } finally {
            closeService();
        }
    }
    
    /**
     * 画面に登録する検索条件登録名称を返します。
     * @return 画面に登録する検索条件登録名称
     */
    public final String createNewUseNamm()
    {
        // A date-time value for the current moment is created under the REC_UYMD column name and
        // formatted by getString, so the default name is a timestamp string.
        ValueDateTime d = createValueDateTime("REC_UYMD", new Date());
        return d.getString();
    }
}
