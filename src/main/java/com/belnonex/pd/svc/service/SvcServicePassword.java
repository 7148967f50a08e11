/*
 * Disables users in a batch service: each T_USR row whose USR_AUTH is not "0" gets USR_EFLG set to
 * "0" and is saved through an SvcUser from SvcUserFactory, with one transaction per row. The
 * constructor sets the service name "Password" before calling the base init.
 */
package com.belnonex.pd.svc.service;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbTable;
import com.belnonex.pd.doc.DocValueInterface;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.doc.DocWhereCompare;
import com.belnonex.pd.svc.user.SvcUser;
import com.belnonex.pd.svc.user.SvcUserFactory;
import com.belnonex.pd.utl.UtlProperty;

import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SvcServicePassword extends SvcService {
	
	/*
	 *   Logger  
	 */
	private static final Logger LOGGER = LoggerFactory.getLogger(SvcServicePassword.class);
		
	/*
	　 *   コンストラクタ
　　　　*/
	public SvcServicePassword( final DocContext context, final UtlProperty optProperty
							 , final boolean isNeedCheckMultiExetute, final Date argPlanDateTime ) throws Exception {
		super( context, optProperty, isNeedCheckMultiExetute, argPlanDateTime);
		if ( LOGGER.isTraceEnabled() ) {
			LOGGER.trace("Construct.");
		}
		setServiceClassName("Password");
		super.init();
	}

	/*
	　 *   ユーザ無効化処理
	　　*/
	public final boolean executeLocal() throws Exception {
		boolean ans = true;
		
		/*
		 *  ユーザを無効にする処理
		 */
		SvcUser svc = SvcUserFactory.create( context );
		try {
			DocDbTable table = new DocDbTable( context,"T_USR" );
			
			/*
			 *  認証が0のとき以外を取得
			 */
			DocValueInterface usrAuth = context.createValue("USR_AUTH");
			usrAuth.setString("0");
			DocWhere where = new DocWhere(context); 
			where.and( new DocWhereCompare(context, DocWhereCompare.NE, usrAuth));
			select( table,"T_USR", where, null, null);
					
			DocValueInterface userEnable = context.createValue("USR_EFLG");
			userEnable.setString("0");					
								
			table.rowFirst(); 			
			// The index only counts rows. The current row moves through rowFirst before the loop
			// and through rowNext at the end of every pass, failed passes included.
			for ( int i=0;i< table.getRowCount() ; i++ ) {
				try {					
					beginTransactionFromV4Controller();
					/*
					 *  ユーザ無効化処理
					 */
					table.setDocValue( userEnable );
					svc.updateUser( table );	
					commitTransactionFromV4Controller();
				} catch ( Exception e) {
					// A failure rolls back only this row's transaction and records its code and
					// name, and then the loop goes on to the next user.
					rollbackTransactionFromV4Controller();
					getResultMessage().append("\n[ERROR] It failed in nullification.  USR_CODE:" 
							 + table.getString("USR_CODE") + " USR_NAMM:" + table.getString("USR_NAMM") + "\n\n" );
					ans = false;
				}				
				table.rowNext();
			}					
								
		} catch (Exception e) {				
			getResultMessage().append("\n[ERROR] 予期せぬエラーが発生しました.\n" ); 		
			ans = false;
		} finally {
			// destroy runs in finally, so the SvcUser is released whether or not the loop
			// completes.
			svc.destroy();
		}		
		
		if ( !ans ) {
			// When any row or the setup failed, the SER610-E service message is put in front of
			// the collected error lines.
			getResultMessage().insert( 0, getServiceMessage("SER610-E") + "\n\n"); 	
		}
		
		return ans;
	}
	
}
