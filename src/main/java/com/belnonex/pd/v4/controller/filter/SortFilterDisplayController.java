/*
 * Builds display strings for a list of filters through SvcFilterDisplayV4: a category path, user
 * names and filter values. Each public method follows the same sequence. It returns null for a
 * missing list without touching the service, otherwise opens the service, asks it for the string
 * and closes it. Collected messages are transferred at the end. Failures from the service, or from
 * opening it, are rethrown as unchecked exceptions.
 */
package com.belnonex.pd.v4.controller.filter;

import com.belnonex.pd.svc.filter.SvcFilterDisplayV4;
import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.controller.basic.AbstractFacilityController;
import com.belnonex.pd.v4.controller.basic.utility.ExceptionConverter;
import com.belnonex.pd.v4.model.args.IArgFilter;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * [フィルター表示用のユーティリティコントローラークラス] .
 */
public class SortFilterDisplayController
      extends AbstractFacilityController<SvcFilterDisplayV4> {

   private static final Logger LOGGER = LoggerFactory.getLogger(SortFilterDisplayController.class);

   /**
    * コンストラクタ
    */
   public SortFilterDisplayController() {
      if (LOGGER.isTraceEnabled()) {
         LOGGER.trace("Construct.");
      }
   }

   /** {@inheritDoc} */
   @Override
   protected final SvcFilterDisplayV4 getSvc() {
      // Looks registered services up by class name. The first call creates one from the current
      // context, and later calls reuse it.
      SvcFilterDisplayV4 svc = (SvcFilterDisplayV4) getSvc(SvcFilterDisplayV4.class.getName());
      if (svc == null) {
         try {
            svc = new SvcFilterDisplayV4(getDocContext());
            registSvc(svc);
         } catch (Exception e) {
            throw ExceptionConverter.toDocumalRuntimeException(e);
         }
      }
      return svc;
   }

   /**
    * カテゴリーパスを取得.
    * 
    * @param list フィルタリスト
    * @param addString 追加文字列
    * @return カテゴリーパス
    */
   public final String getCatPath(List<IArgFilter> list, String addString) {
      try {
         // A null list returns null without opening the service. Messages are still transferred by
         // the outer finally.
         if (list == null || list.size() < 0) {
            return null;
         }
         openService();
         try {
            // addString is passed unchanged to the service together with the filter list.
            return getSvc().getCatPathString(list, addString);
         } catch (Exception e) {
            throw ExceptionConverter.toDocumalRuntimeException(e);
         } finally {
            // Closing happens before the outer finally transfers messages, on success and on
            // failure.
            closeService();
         }
      } catch (DocumalException e) {
         // Errors from openService arrive as DocumalException and leave unchecked, so callers need
         // no checked handling.
         throw ExceptionConverter.toDocumalRuntimeException(e);
      } finally {
         transferMessages();
      }
   }

   /**
    * ユーザー名を取得.
    * 
    * @param list フィルタリスト
    * @return ユーザー名の文字列
    */
   public final String getUserNames(List<IArgFilter> list) {
      try {
         // A null or empty list yields null rather than an empty string, and the service is never
         // opened.
         if (list == null || list.size() == 0) {
            return null;
         }
         openService();
         try {
            return getSvc().getUserNameString(list);
         } catch (Exception e) {
            throw ExceptionConverter.toDocumalRuntimeException(e);
         } finally {
            closeService();
         }
      } catch (DocumalException e) {
         throw ExceptionConverter.toDocumalRuntimeException(e);
      } finally {
         transferMessages();
      }
   }

   /**
    * フィルター項目の値を取得.
    * 
    * @param list フィルタリスト
    * @return 値の文字列
    */
   public final String getValues(List<IArgFilter> list) {
      try {
         // Same guard as getUserNames: a null or empty list returns null before any service work.
         if (list == null || list.size() == 0) {
            return null;
         }
         openService();
         try {
            return getSvc().getAllValueString(list);
         } catch (Exception e) {
            throw ExceptionConverter.toDocumalRuntimeException(e);
         } finally {
            closeService();
         }
      } catch (DocumalException e) {
         throw ExceptionConverter.toDocumalRuntimeException(e);
      } finally {
         transferMessages();
      }
   }

}
