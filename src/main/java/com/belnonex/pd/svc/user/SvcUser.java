package com.belnonex.pd.svc.user;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.doc.DocDbTable;
import com.belnonex.pd.doc.DocDbTableConsts;
import com.belnonex.pd.doc.DocMessage;
import com.belnonex.pd.doc.DocOrder;
import com.belnonex.pd.doc.DocSelect;
import com.belnonex.pd.doc.DocSelectCallback;
import com.belnonex.pd.doc.DocValueDateTime;
import com.belnonex.pd.doc.DocValueInterface;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.doc.DocWhereCompare;
import com.belnonex.pd.doc.DocWhereIn;
import com.belnonex.pd.doc.DocWhereInterface;
import com.belnonex.pd.doc.DocWhereLike;
import com.belnonex.pd.doc.DocWhereText;
import com.belnonex.pd.svc.audittrail.SvcAuditTrail;
import com.belnonex.pd.svc.audittrail.SvcAuditTrailFactory;
import com.belnonex.pd.svc.basic.SvcCom;
import com.belnonex.pd.utl.UtlLocale;
import com.belnonex.pd.utl.UtlString;
import com.belnonex.pd.v4.basic.DocumalRuntimeException;
import com.belnonex.pd.v4.config.DocumalConfig;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * ユーザーサービスクラス
 */
public class SvcUser extends SvcCom implements DocDbTableConsts{

	/**
	 * Audit trail helper built from the same context in the constructor and released in destroy;
	 * every before/after image and every T_MLM history row in this class is produced through it.
	 */
	private SvcAuditTrail svcAuditTrail;


	/**
	 * Package-private, so instances come only from code in this package. The auto-update-field
	 * flag starts on here; insertUser and both update methods save it, force it on, and put the
	 * saved value back in their finally blocks, so they leave it as they found it.
	 */
	SvcUser( DocContext context )
		throws Exception{
		super( context );

		// 自動更新フィールドをオン
		setAutoUpdField( true );

		svcAuditTrail = SvcAuditTrailFactory.create( context );
	}

	/**
	 * Releases the audit trail helper from the constructor before the base class cleanup runs.
	 */
	@Override
	public void destroy()
		throws Exception {
			svcAuditTrail.destroy();

			super.destroy();
		}

	/**
	 * ユーザー削除チェック
	 * @param strUserCode ユーザーコード
	 * @param isForce 強制削除フラグ
	 * @return 処理結果
	 * @throws Exception
	 */
	public boolean checkDeleteUser(String strUserCode , boolean isForce ) throws Exception {

		// Checks run in a fixed order and the first failing group returns false with messages
		// already added to the context: codes in NON_DELETE_USER are refused even for a forced
		// delete (DEL020-E), then a forced delete passes at once, then open T_RRF rows block,
		// then, unless the setting turns it off, T_ACT and T_OACT rows block. A true result adds
		// no messages.
		for (int i=0;i<NON_DELETE_USER.length;i++){
			if (NON_DELETE_USER[i].equals(strUserCode)){
				Object[] obj={strUserCode};
				context.addMessage(new DocMessage("DEL020-E" , obj));
				return false;
			}
		}
		// A forced delete skips every reference check below because deleteUser then calls
		// convertDeleteUser, which reassigns those same references to the target user.
		if (isForce) return true;



		// 決裁者になっているかチェック
		DocWhere docWhere = new DocWhere(dbResFactory);
											// The variable is reused for the PRO_FLAG value below,
											// but each createValue call yields a fresh value
											// object, so the USR_CODE comparison added here keeps
											// its own value.
											DocValueInterface value = context.createValue("USR_CODE");
											value.setString(strUserCode);
		docWhere.and(new DocWhereCompare(dbResFactory,DocWhereCompare.EQ,value));
		value = context.createValue("PRO_FLAG");
		value.setString("0");
		docWhere.and(new DocWhereCompare(dbResFactory,DocWhereCompare.EQ,value));

		DocDbTable dbTable = new DocDbTable( context,"T_RRF");
		// Only the rows this select returns with the range arguments 0 and 10 produce messages;
		// any returned row makes the user undeletable.
		select(dbTable,"T_RRF",docWhere,null,null,0,10);
		if (dbTable.getRowCount() > 0){

			dbTable.rowFirst();
			while (!dbTable.isEndOfRow()){

				// The name column follows the session locale: in the main locale RRF_SUBM is
				// reported, otherwise RRF_SUBS, one DEL110-I message per row.
				Object[] param = {dbTable.getString(context.isMainLocale() ? "RRF_SUBM" : "RRF_SUBS" ) };
				context.addMessage(new DocMessage("DEL110-I" , param));

				dbTable.rowNext();
			}
			// Returns only after the loop, so the caller sees a message for every blocking row
			// that was fetched, not just the first.
			return false;
		}

		// 設定により以降のチェックを省略
		boolean fFlg = context.getProperty().getBoolean( "/common/checkdeleteuser", true );
		if( !fFlg ){
			return true;
		}

		// 決裁者になっているかチェック
		docWhere = new DocWhere(dbResFactory);
		value = context.createValue("ACT_PUCD");
		value.setString(strUserCode);
		docWhere.and(new DocWhereCompare(dbResFactory,DocWhereCompare.EQ,value));

		dbTable = new DocDbTable( context,"T_ACT");
		select(dbTable,"T_ACT",docWhere,null,null,0,10);
		if (dbTable.getRowCount() > 0){

			dbTable.rowFirst();
			while (!dbTable.isEndOfRow()){

				Object[] param = {dbTable.getString("FLW_CODE") };
				context.addMessage(new DocMessage("DEL160-I" , param));

				dbTable.rowNext();
			}
			return false;
		}

		// Same where object as the T_ACT query, so the two checks always test the identical
		// condition.
		dbTable = new DocDbTable( context,"T_OACT");
		select(dbTable,"T_OACT",docWhere,null,null,0,10);
		if (dbTable.getRowCount() > 0){

			dbTable.rowFirst();
			while (!dbTable.isEndOfRow()){

				Object[] param = {dbTable.getString("FLW_CODE") };
				context.addMessage(new DocMessage("DEL160-I" , param));

				dbTable.rowNext();
			}
			return false;
		}

		return true;
	}

	public boolean convertDeleteUser( String userCode , boolean isForce , String toConvertUserCode ) throws Exception {

		// A non-forced delete changes nothing and reports success, so deleteUser can call this
		// unconditionally. For a forced delete it rewrites references in place: T_RRF rows with
		// USR_CODE equal to the user and PRO_FLAG "0" get the target user code, and T_ACT and
		// T_OACT rows with that ACT_PUCD get the target code. Exceptions propagate to deleteUser,
		// whose transaction then rolls back.
		if (isForce == false ) return true;


		// 積残し決裁情報の転出先更新
		DocWhere docRrfWhere = new DocWhere(dbResFactory);
											DocValueInterface docValue = context.createValue("USR_CODE");
											docValue.setString(userCode);
		docRrfWhere.and(new DocWhereCompare(dbResFactory,DocWhereCompare.EQ,docValue));
		docValue = context.createValue("PRO_FLAG");
		docValue.setString("0");
		docRrfWhere.and(new DocWhereCompare(dbResFactory,DocWhereCompare.EQ,docValue));

		// A one-column, one-row table serves as the set of values for updateMultiRecord; that
		// single value is written into every record the where matches.
		DocDbTable rrfTable = new DocDbTable( context, new String[] {"USR_CODE"} );
		rrfTable.addRowData();
		rrfTable.setString("USR_CODE",toConvertUserCode);
		// Runs before deleteUser deletes T_RRF rows by USR_CODE, so the rows moved here no longer
		// match that delete and survive under the target user.
		updateMultiRecord( rrfTable.getRowInfomation(), "T_RRF", docRrfWhere );

		// アクティビティ担当者の転出先更新
		DocWhere docActWhere = new DocWhere(dbResFactory);
		docValue = context.createValue("ACT_PUCD");
		docValue.setString(userCode);
		docActWhere.and(new DocWhereCompare(dbResFactory,DocWhereCompare.EQ,docValue));

		DocDbTable actTable = new DocDbTable( context, new String[] {"ACT_PUCD"} );
		actTable.addRowData();
		actTable.setString("ACT_PUCD",toConvertUserCode);
		updateMultiRecord( actTable.getRowInfomation(), "T_ACT", docActWhere );
		// The same row information supplies the new ACT_PUCD for both activity tables.
		updateMultiRecord( actTable.getRowInfomation(), "T_OACT", docActWhere );

		return  true;
	}

	/**
	 * ユーザーを削除する
	 * @param userCode	ユーザーコード
	 * @return 成否
	 */
	@Deprecated
	public boolean deleteUser(String userCode)
		throws Exception {

		// Not forced, no target user and no change reason, so the user must pass every reference
		// check and no audit trail is written.
		return deleteUser( userCode , null , false, null );
	}

	/**
	 * ユーザーを削除する
	 * @param userCode	ユーザーコード
	 * @param chgReason	変更リーズン
	 * @return 成否
	 */
	public boolean deleteUser( String userCode , String chgReason ,boolean isForce, String toConvertUserCode )
		throws Exception {

		// A forced delete with a null or empty target code returns false before any check runs, so
		// no message is added to the context for this case.
		if((isForce) && (toConvertUserCode == null || toConvertUserCode.length() == 0)){
			return false;
		}

		// On false, checkDeleteUser has already queued the explanatory messages in the context;
		// nothing has been written to the database yet.
		if (checkDeleteUser( userCode,isForce )==false) return false;


		if (isForce){
			// The system log line is written before the transaction starts, so it appears even if
			// the deletion later rolls back.
			context.getSysLog().write("deleteUser（ユーザ強制削除） USR_CODE="+userCode+" 転送先USR_CODE="+toConvertUserCode);
		}else{
			context.getSysLog().write("deleteUser（ユーザ削除） USR_CODE="+userCode);
		}

		try {
			/**	ユーザコード	*/
			DocValueInterface userCdVal = context.createValue("USR_CODE");
			userCdVal.setString(userCode);
			DocWhere userCodeWhere = new DocWhere(dbResFactory);
			userCodeWhere.and(new DocWhereCompare(dbResFactory,DocWhereCompare.EQ,userCdVal.getTypeInfo().getKey(),userCdVal));
			/**	ユーザコード（登録ユーザ）	*/
			DocValueInterface recCdVal = context.createValue("COM_UGCD");
			recCdVal.setString(userCode);
			DocWhere recUserWhere = new DocWhere(dbResFactory);
			recUserWhere.and(new DocWhereCompare(dbResFactory,DocWhereCompare.EQ,recCdVal.getTypeInfo().getKey(),recCdVal));
			/**	業務分担コード	*/
			DocValueInterface bosCdVal = context.createValue("BOS_CODE");
			bosCdVal.setString(userCode);
			DocWhere bosCodeWhere = new DocWhere(dbResFactory);
			bosCodeWhere.and(new DocWhereCompare(dbResFactory,DocWhereCompare.EQ,bosCdVal));
			/**	代決者コード	*/
			DocValueInterface ageCdVal = context.createValue("AGE_CODE");
			ageCdVal.setString(userCode);
			DocWhere ageCodeWhere = new DocWhere(dbResFactory);
			ageCodeWhere.and(new DocWhereCompare(dbResFactory,DocWhereCompare.EQ,ageCdVal));

			// グループマスター用
			DocValueInterface grpMGCd = context.createValue("GRP_UGCD");
			grpMGCd.setString(userCode);
			DocWhere grpMGWhere = new DocWhere( dbResFactory );
			grpMGWhere.and(new DocWhereCompare(dbResFactory,DocWhereCompare.EQ,grpMGCd));

			// データベース接続
			beginTran();


			// Reassignment happens first inside the transaction so that moved T_RRF, T_ACT and
			// T_OACT rows are out of reach of the deletes below and are undone together with them
			// if anything later fails.
			if (convertDeleteUser( userCode,isForce,toConvertUserCode )==false){
				throw new DocumalRuntimeException("user convert error ");
			}


			/**	ログ対象ユーザ一覧	*/
			DocDbTable ualTable = null;
			/**	ログ対象グループ一覧	*/
			DocDbTable grfTable = null;
			/**	変更対象担当者一覧	*/
			DocDbTable changeUsersTable = null;
			// 変更ログ取得設定
			final int UPDLOG_ON = context.getProperty().getInteger( "/common/updatelog", 0 );
			// Snapshots for the audit trail must be read before the deletes and the
			// BOS_CODE/AGE_CODE clearing below, because afterwards the rows are gone or already
			// changed. They are taken only when logging is on and a reason was given.
			if( UPDLOG_ON != 0  && chgReason != null ){
				// ログ設定がオンの場合ログ対象ユーザーを取得
				/**	ログ情報	*/
				ualTable = new DocDbTable( context, "T_USR" );
				select( ualTable, ualTable.getTableName(), userCodeWhere, null, null );
				// ログ設定がオンの場合ログ対象グループを取得
				grfTable = new DocDbTable( context, "T_GRF" );
				select( grfTable, grfTable.getTableName(), userCodeWhere, null, null );
				// 変更ログ取得
				DocWhere bosAgeCodeWhere = new DocWhere(context);
				bosAgeCodeWhere.or(bosCodeWhere);
				bosAgeCodeWhere.or(ageCodeWhere);

				changeUsersTable = new DocDbTable( context, "T_USR" );
				select( changeUsersTable, changeUsersTable.getTableName(), bosAgeCodeWhere, null, null );
			}

			/**	グループテーブル	*/
			if( grfTable == null ){
				// ログ設定がオフの場合でもログ対象グループ一覧は必要
				grfTable = new DocDbTable( context, "T_GRF" );
				// The membership list is read even when logging is off because the SaaS block at
				// the end needs the deleted user's group codes after the T_GRF rows are gone.
				select( grfTable, grfTable.getTableName(), userCodeWhere, null, null );
			}
			int delCnt = 0;
			/** グループ所属 */
			delCnt = delete( "T_GRF",userCodeWhere);
			checkUpdateCount(delCnt,"T_GRF");
			// Only T_RRF rows still tied to the user are removed here; rows reassigned by
			// convertDeleteUser no longer match. The count is not checked, so zero rows is fine.
			delCnt = delete( "T_RRF",userCodeWhere);
			/** 属性値 */
			delCnt = delete( "T_CAS",recUserWhere);
			/** DocDocumentConf */
			delCnt = delete( "T_DCM",recUserWhere);
			/** お気に入り文書 */
			delCnt = delete( "T_MYU",userCodeWhere);
			/** DocUser */
			delCnt = delete("T_USE",userCodeWhere);
			/** DocUserSub */
			delCnt = delete( "T_USS",userCodeWhere);
			/** DocSelect */
			delCnt = delete( "T_DSE",recUserWhere);
			/** 業務分担 */
			String[] colsList = {"BOS_CODE"};
			// Other users that name the deleted user as BOS_CODE, then as AGE_CODE, get that
			// column set to null, and T_GRP rows with the user as GRP_UGCD are cleared the same
			// way; this runs before the T_USR row itself is deleted.
			DocDbTable workTable = new DocDbTable( context,colsList );
			workTable.addRowData();
			workTable.setString("BOS_CODE", null);
			updateMultiRecord(workTable.getRowInfomation(),"T_USR", bosCodeWhere);
			/** 代決者 */
			String[] colsAge = {"AGE_CODE"};
			workTable = new DocDbTable( context,colsAge );
			workTable.addRowData();
			workTable.setString("AGE_CODE", null);
			updateMultiRecord(workTable.getRowInfomation(),"T_USR", ageCodeWhere);

			// グループの代表者から、削除ユーザーを削除
			String[] colsGrp = {"GRP_UGCD"};
			workTable = new DocDbTable( context, colsGrp );
			workTable.addRowData();
			workTable.setString("GRP_UGCD", null );
			updateMultiRecord(workTable.getRowInfomation(),"T_GRP",grpMGWhere);

			/**	担当者テーブル	*/
			delCnt = delete("T_USR",userCodeWhere);
			// The deleted count for T_USR goes through checkUpdateCount with the expected value 1,
			// the same pattern the insert and update paths use.
			checkUpdateCount(1,delCnt,"T_USR");
			/** ユーザアカウント認証 */
			delCnt = delete("T_UPW",userCodeWhere);
			/** ユーザ接続管理 */
			delCnt = delete("T_UCN",userCodeWhere);

			// 変更ログ取得
			if( UPDLOG_ON != 0  && chgReason != null ){
				// The user's own before-deletion row is logged as a DEL entry only when the
				// snapshot found it.
				if( (ualTable != null) && (ualTable.getRowCount() > 0) ){
					svcAuditTrail.insertMasterDatailLog( ualTable.getRowInfomation(), userCode, "DEL", "T_USR" );
				}

				// The whole membership snapshot is handed over after rewinding, so the audit
				// helper starts from its first row; the log code is the deleted user's code.
				grfTable.rowFirst();
				svcAuditTrail.insertMasterDatailLog( grfTable, userCode, "DEL", "T_GRF" );

				// 削除結果を履歴に反映
				insertUserMasterAuditTrailMlmTable( userCode, "DEL", "USRMAS", chgReason );

				// 影響を受けたユーザーに対して変更ログを作成
				changeUsersTable.rowFirst();
				// Walks the other affected users. The deleted user can appear here if its own
				// BOS_CODE or AGE_CODE named itself, and is skipped. For each other row: UPB image
				// when the setting is 1 or 3, then the in-memory row is edited to match what the
				// database now holds, UPA image when 2 or 3, then one UPD history row. Example:
				// setting 2 gives just the UPA row and the T_MLM row per affected user.
				while( !changeUsersTable.isEndOfRow() ){
					// 削除対象のユーザー自身は処理しない。
					if( !userCode.equals( changeUsersTable.getString( "USR_CODE" ) ) ){
						String strTmpUserCode = changeUsersTable.getString( "USR_CODE" );

						// 変更ログ取得
						if( UPDLOG_ON == 1 || UPDLOG_ON == 3 ){
							// 変更前のデータを登録
							svcAuditTrail.insertMasterDatailLog( changeUsersTable.getRowInfomation(), strTmpUserCode, "UPB", "T_USR" );
						}
						// 業務分担/代決者の更新
						if( userCode.equals( changeUsersTable.getString( "BOS_CODE" ) ) ){
							// Editing the in-memory row only shapes the after image; the database
							// columns were already cleared by the updateMultiRecord calls above.
							changeUsersTable.setString( "BOS_CODE", null );
						}
						if( userCode.equals( changeUsersTable.getString( "AGE_CODE" ) ) ){
							changeUsersTable.setString( "AGE_CODE", null );
						}

						// 変更ログ取得
						if( UPDLOG_ON == 2 || UPDLOG_ON == 3 ){
							// 変更後のデータを登録
							svcAuditTrail.insertMasterDatailLog( changeUsersTable.getRowInfomation(), strTmpUserCode, "UPA", "T_USR" );
						}
						// 変更履歴を記録
						insertUserMasterAuditTrailMlmTable( strTmpUserCode, "UPD", "USRMAS", chgReason );
					}
					// 次のレコードへ移動
					changeUsersTable.rowNext();
				}
			}

			/** ライセンスログ */
			delete("T_MYL", userCodeWhere);

			/** UGカテゴリ制御 */
			delete("T_UGH", userCodeWhere);
			/** カテゴリUGカテゴリ制御 */
			delete("T_UGH", recUserWhere);

			// saas対応処理
			if( DocumalConfig.getInstance().getBoolean( "v4.config.saas.enabled" ) ) {

				// Group codes are de-duplicated so each company group gets at most one T_CUL row
				// per deletion, written after this method's T_GRF delete.
				List<String> gcdList = new ArrayList<String>();
				// 削除ユーザーが属しているグループ一覧
				if(grfTable != null){
					// Rewinds because the same table was passed to the audit helper above when
					// logging is on.
					grfTable.rowFirst();
					while( !grfTable.isEndOfRow() ){

						// 未処理のグループコードを処理リストに追加する
						if( !gcdList.contains( grfTable.getString( "GRP_CODE" ) ) ){
							gcdList.add(grfTable.getString( "GRP_CODE" ));
						}

						grfTable.rowNext();
					}
					for( String grpCode : gcdList ){
						if( isCompanyGroup( grpCode ) ){
							insertCul( grpCode ) ;
						}
					}
				}
			}

			// コミット
			commitTran();
			// Success is reported only after the commit.
			return true;

		} catch (Exception e) {
			// ロールバック
			rollbackTran();
			// Any failure, including one from the reassignment step, rolls back everything done
			// since beginTran and is rethrown wrapped with RDB000-E.
			throw createException("delete of user information failed.", "RDB000-E" , e );
		}
	}

	/**
	 * ユーザーの新規登録
	 * @param usrTable	ユーザーテーブル
	 * @param grfTable	グループテーブル
	 * @return 登録件数
	 * @throws Exception
	 */
	public int insertUser( DocDbTable usrTable, DocDbTable grfTable)
		throws Exception {

		// A null change reason means no audit rows are written.
		return insertUser( usrTable, grfTable, null );
	}
	/**
	 * ユーザーの新規登録
	 * @param usrTable	ユーザーテーブル
	 * @param grfTable	グループテーブル
	 * @param chgReason	変更リーズン
	 * @return 登録件数
	 * @throws Exception
	 */
	public int insertUser( DocDbTable usrTable, DocDbTable grfTable, String chgReason )
		throws Exception {

		/** 変更ログ取得 */
		final int UPDLOG_ON = context.getProperty().getInteger( "/common/updatelog", 0 );
		/** 自動更新フラグ調整 */
		boolean autoUpdFlg = isAutoUpdField();

		// Inside one transaction: each usrTable row goes into T_USR, then each grfTable row into
		// T_GRF, each insert checked against the expected count 1. The return value sums the
		// per-row counts, so 2 users and 3 memberships give 5. The auto-update flag is forced on
		// for the inserts and restored in finally.
		try{
			// データベース接続
			beginTran();
			setAutoUpdField( true );

			int icount = 0;
			// Stays null unless logging is active, which also keeps the single T_MLM entry below
			// from being written. When logging is on it ends as the last inserted user's code;
			// with no user rows it becomes the first membership's GRP_CODE and the history class
			// switches to GRPMAS. Example: usrTable null, memberships for G1 and G2 give GRF logs
			// keyed G1 and one GRPMAS history row for G1.
			String tmpUserCode = null;
			String proMasClass = "USRMAS";
			if( usrTable != null ){
				// 登録
				usrTable.rowFirst();
				while( !usrTable.isEndOfRow() ){
					int count = insert( usrTable, "T_USR" );
					checkUpdateCount(1,count,"T_USR");
					icount = icount + count;
					// 変更ログ設定
					if( UPDLOG_ON != 0 && chgReason != null ){
						// 変更ユーザー取得
						tmpUserCode = usrTable.getString( "USR_CODE" );
						// 変更ログの作成
						svcAuditTrail.insertMasterDatailLog( usrTable.getRowInfomation(), tmpUserCode, "INS", "T_USR" );
					}
					usrTable.rowNext();
				}
			}

			// saas対応処理
			boolean isSaas = false;
			// The SaaS flag is read once and decides both the collection of group codes and the
			// T_CUL writes after the loop.
			if( DocumalConfig.getInstance().getBoolean( "v4.config.saas.enabled" ) ) {
				isSaas = true;
			}

			// Collects each distinct GRP_CODE once so a group listed on several membership rows
			// gets a single T_CUL row.
			List<String> grpCodeList = new ArrayList<String>();
			if( grfTable != null ){
				grfTable.rowFirst();
				while( !grfTable.isEndOfRow() ){
					// 登録
					int count = insert( grfTable, "T_GRF" );
					checkUpdateCount(1,count,"T_GRF");
					icount = icount + count;
					// 変更ログ設定
					if( UPDLOG_ON != 0 && chgReason != null ){
						// ユーザーの登録が無い場合はグループの登録として記録
						if( tmpUserCode == null ){
							tmpUserCode = grfTable.getString( "GRP_CODE" );
							proMasClass = "GRPMAS";
						}
						// 変更ログの作成
						svcAuditTrail.insertMasterDatailLog( grfTable.getRowInfomation(), tmpUserCode, "INS", "T_GRF" );
					}

					// saas対応処理
					if( isSaas ){
						// 未処理のグループコードを処理リストに追加する
						if( !grpCodeList.contains( grfTable.getString( "GRP_CODE" ) ) ){
							grpCodeList.add( grfTable.getString( "GRP_CODE" ) );
						}
					}
					grfTable.rowNext();
				}
			}
			// 変更ログ実行
			if( UPDLOG_ON != 0 && tmpUserCode != null && chgReason != null ){
				// One history row per call, not per inserted row, keyed by the code chosen above.
				insertUserMasterAuditTrailMlmTable( tmpUserCode, "INS" , proMasClass, chgReason );
			}

			// saas対応処理
			if( isSaas ){
				// Runs after all T_GRF inserts so each company group's member count includes the
				// new members.
				for( String grpCode : grpCodeList ){
					if( isCompanyGroup( grpCode ) ){
						insertCul( grpCode ) ;
					}
				}
			}

			// コミット
			commitTran();
			return icount;
		} catch (Exception e) {
			// Rolls back every row inserted in this call; the finally block still restores the
			// auto-update flag.
			rollbackTran();
			throw createException("insert of user information failed.", "RDB000-E" , e );
		} finally {
			// 自動更新フィールドをもとに戻す
			setAutoUpdField( autoUpdFlg );
		}
	}


	/**
	 * ユーザーの情報更新
	 * @param usrTable	ユーザーテーブル
	 * @return 更新件数
	 * @throws Exception
	 */
	public int updateUser( DocDbTable usrTable )
		throws Exception {

		// Every updateUser overload ends in the four-argument version; the defaults are no change
		// reason (no audit rows), no translation of the reason and no column list.
		return updateUser(usrTable, null, false);
	}

	/**
	 * ユーザーの情報更新
	 * @param usrTable	ユーザーテーブル
	 * @param updateCols	更新カラム
	 * @return 更新件数
	 * @throws Exception
	 */
	public int updateUser( DocDbTable usrTable, String[] updateCols )
		throws Exception {

		return updateUser(usrTable, null, false, updateCols);
	}

	/**
	 * ユーザーの情報更新
	 * @param usrTable	ユーザーテーブル
	 * @param chgReason	変更リーズン
	 * @return 更新件数
	 * @throws Exception
	 */
	public int updateUser( DocDbTable usrTable, String chgReason )
		throws Exception {

		return updateUser(usrTable, chgReason, false);
	}

	/**
	 * ユーザーの情報更新
	 * @param usrTable	ユーザーテーブル
	 * @param chgReason	変更リーズン
	 * @param updateCols	更新カラム
	 * @return 更新件数
	 * @throws Exception
	 */
	public int updateUser( DocDbTable usrTable, String chgReason, String[] updateCols )
		throws Exception {

		return updateUser(usrTable, chgReason, false, updateCols);
	}

	/**
	 * ユーザーの情報更新
	 * @param usrTable	ユーザーテーブル
	 * @param chgReason	変更リーズン
	 * @param isUsrLang	trueなら変更理由をユーザーの言語で文字列変換
	 * @return 更新件数
	 * @throws Exception
	 */
	public int updateUser( DocDbTable usrTable, String chgReason, boolean isUsrLang )
		throws Exception {

		return updateUser(usrTable, chgReason, isUsrLang, null);
	}

	/**
	 * ユーザーの情報更新
	 * @param usrTable		ユーザーテーブル
	 * @param chgReason	変更リーズン
	 * @param isUsrLang	trueなら変更理由をユーザーの言語で文字列変換
	 * @param updateCols	更新カラム
	 * @return 更新件数
	 * @throws Exception
	 */
	public int updateUser( DocDbTable usrTable, String chgReason, boolean isUsrLang, String[] updateCols )
		throws Exception {

		/** 件数 */
		int count = 0;
		/** 自動更新フィールドの状態 */
		boolean autoUpdFlg = isAutoUpdField();
		// Updates one T_USR row by the key values in usrTable. This method opens no transaction of
		// its own and does no rollback; failures are only wrapped with RDB000-E, and the
		// auto-update flag is restored in finally.
		try {
			/** 変更ログ取得 */
			int UPDLOG_ON = context.getProperty().getInteger( "/common/updatelog", 0 );
			/** 変更前のユーザーインフォメーション */
			DocDbTable befUsrTable = null;
			// 変更ログ設定を取得
			if( UPDLOG_ON != 0 && chgReason != null ){
				// 変更前のデータを取得
				befUsrTable = new DocDbTable( context, "T_USR" );
				// The before image is read by the USR_CODE on usrTable's current row, before the
				// update overwrites those values.
				DocWhere docWhere = new DocWhere(context);
				docWhere.and(new DocWhereCompare(context,DocWhereCompare.EQ,usrTable.getDocValue("USR_CODE")));
				select(befUsrTable,"T_USR",docWhere,null,null);
				// 修正時は旧データもログに必要なので全フィールド対象とする
				setAutoUpdField( true );
			}
			// ユーザーマスタの更新
			count = updateRemoveKey(usrTable, "T_USR", updateCols);
			// The update result goes through checkUpdateCount with the expected count 1.
			checkUpdateCount(1,count,"T_USR");

			// 変更ログ設定があるとき
			if( UPDLOG_ON != 0 && chgReason != null ){
				// Rewinds so USR_CODE is read from the first row of usrTable.
				usrTable.rowFirst();
				/** ユーザーコード */
				String usrCode = usrTable.getString( "USR_CODE" );
				// Nothing is logged when the before snapshot found no row.
				if( befUsrTable.getRowCount() > 0 ){
					UtlLocale locale = context.getLocale();
					if( isUsrLang ){
						// With isUsrLang, chgReason is treated as a resource key and translated in
						// the locale taken from the old row's USR_LANG, so the history text is in
						// the changed user's language rather than the session's.
						locale = context.getLocale( befUsrTable.getString("USR_LANG") );
						chgReason = context.getResource(locale).getValue( chgReason );
					}

					// 変更ログ設定が１or３のとき
					if( UPDLOG_ON == 1 || UPDLOG_ON == 3 ){
						// 変更前のデータを登録
						svcAuditTrail.insertMasterDatailLog( befUsrTable.getRowInfomation(), usrCode, "UPB", "T_USR" );
					}
					// 変更ログ設定が２or３のとき
					if( UPDLOG_ON == 2 || UPDLOG_ON == 3 ){
						// The after image is the before row with every column present in usrTable
						// copied over it, so untouched columns keep their old values; this edits
						// the before row in place, which is why the UPB image above must be
						// written first.
						if( usrTable.getRowCount() > 0 ){
							// 変更後のデータを登録
							DocDbRowData afterData = copyRowData(
								usrTable.getRowInfomation() ,
								befUsrTable.getRowInfomation()
							);
							svcAuditTrail.insertMasterDatailLog( afterData, usrCode, "UPA", "T_USR" );
						}
					}
					// 変更履歴を記録
					insertUserMasterAuditTrailMlmTable( usrCode, "UPD" , "USRMAS", chgReason );

				}
			}


			return count;
		} catch (Exception e) {
			// Rethrown with RDB000-E; no rollback happens here.
			throw createException("update of user information failed.", "RDB000-E" , e );
		} finally {
			setAutoUpdField( autoUpdFlg );
		}

	}

	/**
	 * ユーザーをセクションから移動する
	 * @param usrTable	ユーザーテーブル
	 * @param secCode	セクションコード
	 * @return 更新件数
	 * @throws Exception
	 */
	@Deprecated
	public int updateUserAndSectionChange( DocDbTable usrTable,String secCode )
		throws Exception {
		// No change reason, so no audit rows.
		return updateUserAndSectionChange(usrTable, secCode, null);
	}
	/**
	 * ユーザーをセクションから移動する
	 * @param usrTable	ユーザーテーブル
	 * @param secCode	セクションコード
	 * @param chgReason	変更リーズン
	 * @return 更新件数
	 * @throws Exception
	 */
	public int updateUserAndSectionChange( DocDbTable usrTable,String secCode, String chgReason )
		throws Exception {

		// The reason is used as given, not translated.
		return updateUserAndSectionChange(usrTable, secCode, chgReason, false);
	}

	/**
	 * ユーザーをセクションから移動する
	 * @param usrTable	ユーザーテーブル
	 * @param secCode	セクションコード
	 * @param chgReason	変更リーズン
	 * @param isUsrLang	trueなら変更理由をユーザーの言語で文字列変換
	 * @return 更新件数
	 * @throws Exception
	 */
	public int updateUserAndSectionChange( DocDbTable usrTable,String secCode, String chgReason, boolean isUsrLang )
		throws Exception {
		/** 件数 */
		int count = 0;
		/** 自動更新フィールドの状態 */
		boolean autoUpdFlg = isAutoUpdField();

		/** ユーザーグループ追加テーブル */
		DocDbTable grfTable = null;
		/** ユーザーグループ削除テーブル */
		DocDbTable grfTableDel = null;
		// In one transaction: updates T_USR, removes the user's current section membership (group
		// class "20"), inserts a membership in secCode, then writes the audit rows. Returns only
		// the T_USR update count.
		try {
			beginTran();
			// 変更ログ取得設定
			/** 変更ログ取得 */
			final int UPDLOG_ON = context.getProperty().getInteger( "/common/updatelog", 0 );
			/** 変更前のユーザーインフォメーション */
			DocDbTable befUsrTable = null;
			// 変更ログ設定を取得
			if( UPDLOG_ON != 0 && chgReason != null ){
				// 変更前のデータを取得
				befUsrTable = new DocDbTable( context, "T_USR" );
				DocWhere docWhere = new DocWhere(context);
				docWhere.and(new DocWhereCompare(context,DocWhereCompare.EQ,usrTable.getDocValue("USR_CODE")));
				select(befUsrTable,"T_USR",docWhere,null,null);
				// 修正時は旧データもログに必要なので全フィールド対象とする
				setAutoUpdField( true );
			}

			// ユーザーマスタの更新
			count = updateRemoveKey(usrTable, "T_USR");
			// The T_USR update result goes through checkUpdateCount with the expected count 1.
			checkUpdateCount(1,count,"T_USR");

			//			ユーザーのセクション情報を取得
			grfTable = new DocDbTable( context, "V_GRFUSR" );
			DocWhere docWhere = new DocWhere(dbResFactory);
			docWhere.and(new DocWhereCompare(dbResFactory,DocWhereCompare.EQ,usrTable.getDocValue("USR_CODE")));
			DocValueInterface value = context.createValue("GRP_CLAS");
			value.setString("20");
			docWhere.and(new DocWhereCompare(dbResFactory,DocWhereCompare.EQ,value));
			select( grfTable, "V_GRFUSR",docWhere, null, null , false );

			// Only the GRP_CODE on the row the cursor sits on after the select is used, so at most
			// one section membership is removed per call.
			if(!grfTable.isEndOfRow()) {
								// The same where object is cleared and rebuilt to target that
								// exact T_GRF row by GRP_CODE and USR_CODE.
								docWhere.clear();
								docWhere.and(new DocWhereCompare(dbResFactory,DocWhereCompare.EQ,grfTable.getDocValue("GRP_CODE")));
								docWhere.and(new DocWhereCompare(dbResFactory,DocWhereCompare.EQ,usrTable.getDocValue("USR_CODE")));

				if( UPDLOG_ON != 0  && chgReason != null ){
					// 変更情報作成
					grfTableDel = new DocDbTable( context, "T_GRF" );
					// The membership row is read before its delete so it can be logged as DEL.
					select( grfTableDel, "T_GRF", docWhere, null, null );
				}

				int delCnt = delete("T_GRF",docWhere);
				checkUpdateCount(1,delCnt,"T_GRF");
			}
			// The variable is reused for the new membership: one T_GRF row with GRP_CODE = secCode
			// and the user's USR_CODE, e.g. secCode "S2" gives (S2, user).
			grfTable.removeAllRows();
			grfTable = new DocDbTable( context, "T_GRF" );
			value = context.createValue("GRP_CODE");
			value.setString( secCode );
			grfTable.addRowData();
			grfTable.setDocValue( value );
			grfTable.setDocValue( usrTable.getDocValue( "USR_CODE" ) );

			// 新規作成
			int insCount = insert(grfTable,"T_GRF");
			// The insert result goes through checkUpdateCount with the expected count 1.
			checkUpdateCount(1,insCount,"T_GRF");

			// 変更ログ設定があるとき
			if( UPDLOG_ON != 0  && chgReason != null ){
				usrTable.rowFirst();
				/** ユーザーコード */
				String usrCode = usrTable.getString( "USR_CODE" );
				if( befUsrTable.getRowCount() > 0 ){
					UtlLocale locale = context.getLocale();
					if( isUsrLang ){
						locale = context.getLocale( befUsrTable.getString("USR_LANG") );
						chgReason = context.getResource( locale ).getValue( chgReason );
					}

					// 所属変更を記録
					if( grfTableDel != null ){
						grfTableDel.rowFirst();
						while( !grfTableDel.isEndOfRow() ){
							svcAuditTrail.insertMasterDatailLog( grfTableDel.getRowInfomation(), grfTableDel.getString( "USR_CODE" ), "DEL", "T_GRF" );
							// 変更履歴を記録
							insertUserMasterAuditTrailMlmTable( grfTableDel.getString( "USR_CODE" ), "DEL" , "USRMAS", chgReason );

							grfTableDel.rowNext();
						}
					}
					grfTable.rowFirst();
					while( !grfTable.isEndOfRow() ){
						svcAuditTrail.insertMasterDatailLog( grfTable.getRowInfomation(), grfTable.getString( "USR_CODE" ), "INS", "T_GRF" );
						// 変更履歴を記録
						insertUserMasterAuditTrailMlmTable( grfTable.getString( "USR_CODE" ), "INS" , "USRMAS", chgReason );
						grfTable.rowNext();
					}

					// 変更ログ設定が１or３のとき
					if( UPDLOG_ON == 1 || UPDLOG_ON == 3 ){
						// 変更前のデータを登録
						svcAuditTrail.insertMasterDatailLog( befUsrTable.getRowInfomation(), usrCode, "UPB", "T_USR" );
					}
					// 変更ログ設定が２or３のとき
					if( UPDLOG_ON == 2 || UPDLOG_ON == 3 ){
						if( usrTable.getRowCount() > 0 ){
							// 変更後のデータを登録
							DocDbRowData afterData = copyRowData(
								usrTable.getRowInfomation(),
								befUsrTable.getRowInfomation()
							);
							svcAuditTrail.insertMasterDatailLog( afterData, usrCode, "UPA", "T_USR" );
						}
					}
					// 変更履歴を記録
					insertUserMasterAuditTrailMlmTable( usrCode, "UPD" , "USRMAS", chgReason );
				}
			}
			// Group changes are committed together with the user update, so a failure in any step
			// undoes all of them.
			commitTran();


		return count;

		} catch( Exception e ) {
			// Rolls back the user update and both membership changes.
			rollbackTran();
			throw createException("update of user information failed.", "RDB000-E" , e );
		} finally {
			setAutoUpdField( autoUpdFlg );
		}

	}



	/**
	 * ユーザーの情報更新
	 *
	 * @param lgcd	ログインコード
	 * @param pass	パスワード
	 * @param namm	ユーザー名
	 * @param strMmReason	変更リーズン
	 * @return 更新件数が1件なら true
	 * @throws Exception
	 */
	@Deprecated
	public boolean updateUserByLgcd( String lgcd , String pass , String namm , String strMmReason) throws Exception {
		/** 件数 */
		int count = 0;
		/** 自動更新フィールドの状態 */
		boolean autoUpdFlg = isAutoUpdField();
		// The before snapshot comes from getUserInfoByLoginCode with a null company code, so its
		// filter follows the same config flag as that method.
		try {
			// データベース接続
			beginTran();

			/** ユーザーマスタ */
			DocDbTable befUsrTable = null;
			/** 変更ログ取得 */
			if( strMmReason != null ){

				/** ユーザーマスタ */
				befUsrTable = getUserInfoByLoginCode( lgcd, null);
				// 修正時は旧データもログに必要なので全フィールド対象とする
				setAutoUpdField( true );
			}


			// Only USR_PASS and USR_NAMM receive values below; REC_UYMD and REC_USNM are declared
			// columns with nothing set in this method.
			String[] cols={"USR_PASS","USR_NAMM","REC_UYMD","REC_USNM"};
			DocDbTable usrTable = new DocDbTable( context,cols);
			usrTable.addRowData();
			DocValueInterface valUsrLgcd = context.createValue("USR_LGCD",lgcd);
			DocValueInterface valUsrPass = context.createValue("USR_PASS",pass);
			DocValueInterface valUsrNamm = context.createValue("USR_NAMM",namm);
			usrTable.setDocValue(valUsrPass);
			usrTable.setDocValue(valUsrNamm);
			DocWhere docWhere = new DocWhere(dbResFactory);
			// The where is the login code alone, so every T_USR row with that login code is
			// updated.
			docWhere.and(new DocWhereCompare(dbResFactory,DocWhereCompare.EQ,valUsrLgcd));
			// ユーザーマスタの更新
			count = update(usrTable , "T_USR" , docWhere);


			// 変更ログ取得設定
			/** 変更ログ取得 */
			final int UPDLOG_ON = context.getProperty().getInteger( "/common/updatelog", 0 );
			// 変更ログ設定があるとき
			if( UPDLOG_ON != 0  && strMmReason != null ){
				// befUsrTable is non-null here because this branch, like its fetch, requires
				// strMmReason.
				if( befUsrTable.getRowCount() > 0 ){
					befUsrTable.rowFirst();
					/** ユーザーコード */
					String usrCode = befUsrTable.getString( "USR_CODE" );

					// 変更ログ設定が１or３のとき
					if( UPDLOG_ON == 1 || UPDLOG_ON == 3 ){
						// 変更前のデータを登録
						svcAuditTrail.insertMasterDatailLog( befUsrTable.getRowInfomation(), usrCode, "UPB", "T_USR" );
					}
					// 変更ログ設定が２or３のとき
					if( UPDLOG_ON == 2 || UPDLOG_ON == 3 ){
						if( usrTable.getRowCount() > 0 ){
							// 変更後のデータを登録
							DocDbRowData afterData = copyRowData(
								usrTable.getRowInfomation(),
								befUsrTable.getRowInfomation()
							);
							svcAuditTrail.insertMasterDatailLog( afterData, usrCode, "UPA", "T_USR" );
						}
					}

					// 変更履歴を記録
					insertUserMasterAuditTrailMlmTable( usrCode, "UPD" , "USRMAS", strMmReason);
				}
			}

			// コミット
			commitTran();

			// True only for exactly one updated row; the commit above happens whatever the count
			// was.
			return count == 1;
		} catch (Exception e) {
			rollbackTran();

			throw createException("update of user information failed.", "RDB000-E" , e );
		} finally {
			setAutoUpdField( autoUpdFlg );
		}
	}

	/**
	 * ユーザー基本情報取得（ユーザーコードから）
	 * @param table テーブル
	 * @param docValue 条件となるキー値
	 */
	public void getUserInfoByUserCode(DocDbTable table,DocValueInterface docValue)
		throws Exception {
		// Rejects any value whose type key is not USR_CODE with a RuntimeException carrying that
		// key; no company code is added to the filter.
		String key = docValue.getTypeInfo().getKey();
		if(!key.equals("USR_CODE")) throw new RuntimeException(key);

		getUserInfo(table,docValue,null);
	}

	/**
	 * ユーザー基本情報取得（ログインコードから）
	 * @param loginCode ログインコード
	 * @param cmpCode クライアントコード
	 * @return ユーザ基本情報
	 */
	public DocDbTable getUserInfoByLoginCode(String loginCode, String cmpCode)
		throws Exception {

		// Reads from V_USRLST; the UserInfo variant below is identical except it reads V_USRINF.
		DocDbTable dbTable = new DocDbTable( context, "V_USRLST" );
		DocValueInterface docValue = context.createValue("USR_LGCD");
		docValue.setString(loginCode);
		DocValueInterface cmpCodeValue = null;
		// ログインID制限なしの場合、クライアントコードも加える
		if( !DocumalConfig.getInstance().getBoolean( "v4.config.loginid.unique.enabled" ) ){
			cmpCodeValue = context.createValue("CMP_CODE", cmpCode);
		}
		getUserInfo(dbTable,docValue,cmpCodeValue);
		return dbTable;
	}

	/**
	 * ユーザー基本情報取得（ログインコードから）
	 * @param loginCode ログインコード
	 * @param cmpCode クライアントコード
	 * @return ユーザ基本情報
	 */
	public DocDbTable getUserInfoByLoginCodeUserInfo(String loginCode, String cmpCode)
		throws Exception {

		DocDbTable dbTable = new DocDbTable( context, "V_USRINF" );
		DocValueInterface docValue = context.createValue("USR_LGCD");
		docValue.setString(loginCode);
		DocValueInterface cmpCodeValue = null;
		// ログインID制限なしの場合、クライアントコードも加える
		if( !DocumalConfig.getInstance().getBoolean( "v4.config.loginid.unique.enabled" ) ){
			cmpCodeValue = context.createValue("CMP_CODE", cmpCode);
		}
		getUserInfo(dbTable,docValue,cmpCodeValue);
		return dbTable;
	}

	/**
	 * ユーザー基本情報取得
	 * @param dbTable テーブル
	 * @param docValue 条件となるキー
	 * @param cmpCodeValue 条件となるキー値
	 */
	private void getUserInfo(DocDbTable dbTable,DocValueInterface docValue, DocValueInterface cmpCodeValue)
		throws Exception {
		try {

			// データ取得
			DocWhere docWhere = new DocWhere(dbResFactory);

			// The key column comes from the value's type info, so the same method filters by
			// USR_CODE or USR_LGCD depending on what the caller built; the company condition is
			// ANDed when present, and the select uses the range arguments 1 and -1.
			docWhere.and(new DocWhereCompare(dbResFactory,DocWhereCompare.EQ,docValue.getTypeInfo().getKey(),docValue));
			// ログインID制限なしの場合、クライアントコードも加える
			if( cmpCodeValue != null ){
				docWhere.and(new DocWhereCompare(dbResFactory,DocWhereCompare.EQ,cmpCodeValue.getTypeInfo().getKey(),cmpCodeValue));
			}
			select( dbTable, dbTable.getTableName() , docWhere ,null, null, 1, -1);

		} catch (Exception e) {
			throw createException("getting of user informations failed.", "RDB000-E" , e );
		}
	}

	/**
	 * ユーザーリストを取得する
	 * @param table テーブル
	 * @param cmpCode 会社コード
	 * @param groupCode グループコード
	 * @param searchKeys 引数に渡された文字で検索する
	 * @param orderKey オーダーキー
	 * @param orderAsc 昇順
	 * @param locale 言語
	 * @param tbleNam テーブル名
	 */
	@Deprecated
	public void getUserList(DocDbTable table , String cmpCode ,
		String[] groupCode , String[] searchKeys , String[] userAuth , String[] orderKey , boolean orderAsc , boolean locale , String tbleNam )
		throws Exception {
		// Passes 1 and -1 as lineStart and selCount and turns off the managed-section filter.
		getUserList( table, cmpCode , groupCode , searchKeys, userAuth, orderKey , orderAsc, locale , 1, -1, tbleNam, false );
	}


	/**
	 * 検索検索条件Where句設定
	 * @param table テーブル
	 * @param cmpCode 会社コード
	 * @param searchKeys 引数に渡された文字で検索する
	 * @param locale 言語
	 * @param tbleNam テーブル名
	 * @param isManagementSectionSearch 管理セクション対象
	 */
	@Deprecated
	private DocWhere createSearchCondition(DocDbTable table , String cmpCode ,
		String[] searchKeys , String[] userAuth ,boolean locale , String tbleNam , boolean isManagementSectionSearch)
		throws Exception {
		// Builds an AND of optional parts: company code, search keys, excluded authorities and the
		// managed-section subquery. Null or empty inputs add nothing.
		DocWhere docMainWhere = new DocWhere(dbResFactory);

		// where句 : 会社設定
		if(cmpCode != null) {
			DocValueInterface docComCode = context.createValue("CMP_CODE");
			docComCode.setString(cmpCode);
			DocWhere docComWhere = new DocWhere(dbResFactory);
			docComWhere.and(new DocWhereCompare(dbResFactory,DocWhereCompare.EQ,docComCode.getTypeInfo().getKey(),docComCode));
			docMainWhere.and(docComWhere);
		}

		// where句 : 検索設定
		if( searchKeys != null ){

			// Within one column every key must match (AND); the four column groups are then ORed.
			// Example: keys [a, b] match a row when both match the name column, or both match the
			// section name, or both match the login code, or both match the memo.
			DocWhere searchWhere = new DocWhere(dbResFactory);
			DocWhere docUsrWhere = new DocWhere(dbResFactory);
			for( int i = 0; i < searchKeys.length; i++ ){
				// locale true searches the M columns (USR_NAMM, SEC_NAMM, USR_MEMM), false the S
				// columns.
				docUsrWhere.and(new DocWhereLike(context,locale ? "USR_NAMM" : "USR_NAMS",searchKeys[i]));
			}
			searchWhere.and(docUsrWhere);
			DocWhere docSecWhere = new DocWhere(dbResFactory);
			for( int i = 0; i < searchKeys.length; i++ ){
				docSecWhere.and(new DocWhereLike(context,locale ? "SEC_NAMM" : "SEC_NAMS",searchKeys[i]));
			}
			searchWhere.or(docSecWhere);
			DocWhere docLgcdWhere = new DocWhere(dbResFactory);
			for( int i = 0; i < searchKeys.length; i++ ){
				docLgcdWhere.and(new DocWhereLike(context,"USR_LGCD",searchKeys[i]));
			}
			searchWhere.or(docLgcdWhere);
			DocWhere docMemoWhere = new DocWhere(dbResFactory);
			for( int i = 0; i < searchKeys.length; i++ ){
				docMemoWhere.and(new DocWhereLike(context,locale ? "USR_MEMM" : "USR_MEMS",searchKeys[i]));
			}
			searchWhere.or(docMemoWhere);

			docMainWhere.and(searchWhere);
		}

		// where句 : 権限設定
		if(userAuth != null && userAuth.length > 0) {
			DocWhere docAuthWhere = new DocWhere(dbResFactory);
			// Each listed authority adds a not-equal test, all ANDed, so users holding any listed
			// USR_AUTH value are excluded.
			for(int i=0; i<userAuth.length; i++){
											DocValueInterface docClsValue = context.createValue("USR_AUTH");
											docClsValue.setString(userAuth[i]);
				docAuthWhere.and(new DocWhereCompare(dbResFactory,DocWhereCompare.NE,docClsValue.getTypeInfo().getKey(),docClsValue));
			}
			docMainWhere.and(docAuthWhere);
		}

		// where句 : 管理セクション設定
		if(isManagementSectionSearch){
			// SQL文字列に埋め込むため引用符をエスケープする
			String loginUserCode = context.getAccount().getUserCode();
			// Restricts to users who are members (V_GRFGRD) of groups of class "20" managed
			// (V_GRPMNG) by the logged-in user; single quotes in the user code are doubled before
			// it is placed between quotes in the text.
			StringBuffer sb = new StringBuffer();
			sb.append(" USR_CODE in ( ");
			sb.append("select V_GRFGRD.USR_CODE from V_GRPMNG, V_GRFGRD ");
			sb.append("where V_GRPMNG.USR_CODE = '");
			sb.append(loginUserCode == null ? null : loginUserCode.replace("'", "''"));
			sb.append("' and V_GRPMNG.GRP_CODE = V_GRFGRD.GRP_CODE");
			sb.append(" and V_GRPMNG.GRP_CLAS = '");
			sb.append("20");
			sb.append("' )");

			docMainWhere.and(new DocWhereText(dbResFactory, sb.toString()));
		}
		return docMainWhere;
	}

	@Deprecated
	public DocWhere getGroupWhere(DocWhere docWhere , String[] groupCode)
		throws Exception {

		// ORs one GRP_CODE equality per code and, when any exist, ANDs "USR_CODE IN (select
		// USR_CODE from T_GRF where ...)" onto the given where. Null or empty groupCode leaves the
		// where unchanged; either way the same object is returned.
		String[] strField = {"USR_CODE"};
		DocDbTable table = new DocDbTable( context, strField );
		DocSelect docSelect = null;
		DocWhere docGrpWhere = new DocWhere(dbResFactory);
		if( groupCode != null && groupCode.length > 0 ){
			for( int i = 0; i < groupCode.length; i++ ){
											DocValueInterface docGrpValue = context.createValue("GRP_CODE");
											docGrpValue.setString(groupCode[i]);
				docGrpWhere.or(new DocWhereCompare(dbResFactory,DocWhereCompare.EQ,docGrpValue.getTypeInfo().getKey(),docGrpValue));
			}
		}

		if( !docGrpWhere.isEmpty() ){
			docSelect = new DocSelect( context, table, "T_GRF", docGrpWhere );
		}

		if( docSelect != null ){
			DocWhereIn docWhereIn = new DocWhereIn(context,"USR_CODE",docSelect);
			docWhere.and(docWhereIn);
		}
		return( docWhere );
	}

	/**
	 * ユーザーの登録件数を取得する
	 * @param table テーブル
	 * @param cmpCode 会社コード
	 * @param groupCode グループコード
	 * @param searchKeys 引数に渡された文字で検索する
	 * @param locale 言語
	 * @param isManagementSectionSearch 管理セクション対象
	 * @return 登録数
	 */
	@Deprecated
	public int getUserSetCount( DocDbTable table , String cmpCode ,
		String[] groupCode , String[] searchKeys , String[] userAuth ,
		boolean locale , boolean isManagementSectionSearch )
		throws Exception {
		try {
			// 条件設定
			DocWhere docWhere =
				createSearchCondition( table , cmpCode , searchKeys, userAuth, locale, "V_USRLST", isManagementSectionSearch );

			docWhere = getGroupWhere(docWhere , groupCode);

			// The count uses the same conditions as getUserList, always against V_USRLST.
			return( getRecCount( "V_USRLST", docWhere ) );

		} catch (Exception e) {
			throw createException("getting of User informations failed.", "RDB000-E" , e );
		}
	}


	/**
	 * ユーザー選択画面一覧用
	 * @param table テーブル
	 * @param cmpCode 会社コード
	 * @param groupList グループコード
	 * @param orderKey オーダーキー
	 * @param orderAsc 昇順
	 * @param locale 言語
	 * @param lineStart
	 * @param selCount
	 * @param noGroup 未所属表示フラグ
	 * @param searchWord 検索ワード
	 */
	@Deprecated
	public void getSelectUserList(DocDbTable table , String[] cmpCode ,
										Vector groupList , String[] orderKey , boolean orderAsc , boolean locale, int lineStart, int selCount ,
										boolean noGroup, String searchWord)
		throws Exception {

			try {

				// A user must be in one of the cmpCode groups and, separately, in one of the
				// groupList groups; each list becomes its own IN subquery on T_GRF. groupList and
				// orderKey must not be null. Results come from V_CMPUSR with the given range and
				// order.
				DocWhere docMainWhere = new DocWhere(dbResFactory);

				String[] field = {"USR_CODE"};
				DocDbTable tmpTable = new DocDbTable( context, field );
				DocSelect docSelect = null;

				DocWhere docWhere = new DocWhere(dbResFactory);
				// 会社設定
				DocWhere docComWhere = new DocWhere(dbResFactory);
				if( cmpCode != null && cmpCode.length > 0 ){
					DocWhere docUsrWhere = new DocWhere(dbResFactory);
					for( int i = 0; i < cmpCode.length; i++ ){
												DocValueInterface docValue = context.createValue("GRP_CODE");
												docValue.setString(cmpCode[i]);
						docUsrWhere.or(new DocWhereCompare(dbResFactory,DocWhereCompare.EQ,docValue.getTypeInfo().getKey(),docValue));
					}
					docComWhere.or(docUsrWhere);
				}

				if(!docComWhere.isEmpty()){
					// The two subqueries share tmpTable, which only names the USR_CODE column to
					// select.
					docSelect = new DocSelect( context, tmpTable, "T_GRF", docComWhere );
					DocWhereIn docWhereIn = new DocWhereIn(context,"USR_CODE",docSelect);
					docWhere.and(docWhereIn);
				}
				// グループ設定
				DocWhere docGrpWhere = new DocWhere(dbResFactory);

				for( int i = 0; i < groupList.size(); i++ ){
					DocWhere docUsrWhere = new DocWhere(dbResFactory);
										DocValueInterface docValue = context.createValue("GRP_CODE");
										docValue.setString((String)groupList.get(i));
					docUsrWhere.or(new DocWhereCompare(dbResFactory,DocWhereCompare.EQ,docValue.getTypeInfo().getKey(),docValue));
					docGrpWhere.or(docUsrWhere);
				}

				if( !docGrpWhere.isEmpty() ){
					docSelect = new DocSelect( context, tmpTable, "T_GRF", docGrpWhere );
					DocWhereIn docWhereIn = new DocWhereIn(context,"USR_CODE",docSelect);
					docWhere.and(docWhereIn);
				}

				if(!docWhere.isEmpty()){
					docMainWhere.and(docWhere);
				}

				// where句 : 検索設定
				if( searchWord != null && searchWord.length() > 0){
					DocWhere docSearchWordWhere = new DocWhere(dbResFactory);
					// Each word must match the login code, name or memo (OR within a word, AND
					// across words); name and memo columns follow the locale flag as elsewhere.
					String[] searchWords = UtlString.getSearchKey( searchWord );
					if(searchWords != null){
						for(int i=0; i<searchWords.length; i++){
							DocWhere docLocalWhere = new DocWhere(dbResFactory);
							docLocalWhere.or(new DocWhereLike(context,"USR_LGCD",searchWords[i]));
							docLocalWhere.or(new DocWhereLike(context,locale ? "USR_NAMM" : "USR_NAMS",searchWords[i]));
							docLocalWhere.or(new DocWhereLike(context,locale ? "USR_MEMM" : "USR_MEMS",searchWords[i]));
							docSearchWordWhere.and(docLocalWhere);
						}
						docMainWhere.and(docSearchWordWhere);
					}
				}


				// 並び順設定
				DocOrder docOrder = new DocOrder(dbResFactory);
				// orderKey must not be null; an empty array leaves the order unset.
				for( int i = 0; i < orderKey.length; i++ ){
					docOrder.add(orderKey[i],orderAsc);
				}

				select(table, "V_CMPUSR", docMainWhere, null, docOrder, lineStart, selCount);

			} catch (Exception e) {
				throw createException("getting of user informations failed.", "RDB000-E" , e );
			}
		}

	/**
	 * ユーザーリストを取得する
	 * @param table テーブル
	 * @param cmpCode 会社コード
	 * @param groupCode グループコード
	 * @param searchKeys 引数に渡された文字で検索する
	 * @param orderKey オーダーキー
	 * @param orderAsc 昇順
	 * @param locale 言語
	 * @param lineStart 開始位置
	 * @param selCount 取得件数
	 * @param tbleNam テーブル名
	 * @param isManagementSectionSearch 管理セクション対象 ※グループコードとの同時指定は想定しない。（同時指定の場合、各々の条件に適合するユーザを対象にする）
	 */
	@Deprecated
	public void getUserList(DocDbTable table , String cmpCode , String[] groupCode ,
		String[] searchKeys , String[] userAuth , String[] orderKey , boolean orderAsc , boolean locale ,
		int lineStart, int selCount, String tbleNam , boolean isManagementSectionSearch )
		throws Exception {

		// Combines createSearchCondition and getGroupWhere, then selects from tbleNam with the
		// given order and range.
		try {
			// 条件設定
			DocWhere docWhere = createSearchCondition(table , cmpCode , searchKeys, userAuth, locale, tbleNam, isManagementSectionSearch);
			// 並び順設定
			DocOrder docOrder = new DocOrder(dbResFactory);
			for( int i = 0; i < orderKey.length; i++ ){
				docOrder.add(orderKey[i],orderAsc);
			}
			// where句 : グループ設定
			docWhere = getGroupWhere(docWhere , groupCode);

			select( table, tbleNam,docWhere, null, docOrder, lineStart, selCount );

		} catch (Exception e) {
			throw createException("getting of user informations failed.", "RDB000-E" , e );
		}

	}

	/**
	 * ユーザーリストを取得する
	 * @param table テーブル
	 * @param locale 言語
	 * @param tbleNam テーブル名
	 */
	public void getUserList(DocDbTable table , boolean locale , String tbleNam )
		throws Exception {

		try {
			// No where, order or range, so every row of tbleNam is loaded.
			select( table, tbleNam, null, null, null);
		} catch (Exception e) {
			throw createException("getting of user informations failed.", "RDB000-E" , e );
		}
	}

	/**
	 * ユーザー、グループの所属情報一覧を取得する
	 * @param dbTable テーブル
	 * @param userCode ユーザーコード
	 * @param groupNam グループ名
	 * @param orderKey オーダーキー
	 * @param orderAsc 昇順
	 * @param locale 言語
	 * @param lineStart 開始位置
	 * @param selCount 取得件数
	 * @param isCountOnly カウントのみ取得か？
	 * @return 件数
	 */
	public int getUserGroupList( DocDbTable dbTable , String[] userCode ,
		String[] groupNam , String[] orderKey ,
		boolean orderAsc , boolean locale,
		int lineStart, int selCount, boolean isCountOnly )
		throws Exception {
		// OR of the given user codes, ANDed with a group name/memo search that works like the user
		// search (AND within a column, OR between the two columns). Rows load only when
		// isCountOnly is false; the count is always taken from V_GRFUSR with the same where,
		// whatever table dbTable names.
		try {
			// 条件設定
			DocWhere docMainWhere = new DocWhere(dbResFactory);

			// where句 : 所属ユーザー検索設定
			if( userCode != null && userCode.length > 0 ){
				DocWhere docUsrWhere = new DocWhere(dbResFactory);
				for( int i = 0; i < userCode.length; i++ ){
										DocValueInterface docUsrValue = context.createValue("USR_CODE");
										docUsrValue.setString(userCode[i]);
					docUsrWhere.or(new DocWhereCompare(dbResFactory,DocWhereCompare.EQ,docUsrValue.getTypeInfo().getKey(),docUsrValue));
				}
				docMainWhere.and(docUsrWhere);
			}

			// where句 : グループ名検索設定
			if( groupNam != null ){

				DocWhere searchWhere = new DocWhere(dbResFactory);
				DocWhere docGRFWhere = new DocWhere(dbResFactory);
				for( int i = 0; i < groupNam.length; i++ ){
					docGRFWhere.and(new DocWhereLike(context,locale ? "GRP_NAMM" : "GRP_NAMS",groupNam[i]));
				}
				searchWhere.and(docGRFWhere);

				DocWhere docMemoWhere = new DocWhere(dbResFactory);
				for( int i = 0; i < groupNam.length; i++ ){
					docMemoWhere.and(new DocWhereLike(context,locale ? "GRP_MEMM" : "GRP_MEMS",groupNam[i]));
				}
				searchWhere.or(docMemoWhere);

				docMainWhere.and(searchWhere);
			}

			DocOrder docOrder = new DocOrder(dbResFactory);

			// 並び順設定
			for( int i=0; i < orderKey.length; i++ ){
				docOrder.add( orderKey[i], orderAsc );
			}

			if(!isCountOnly) {
				select( dbTable, dbTable.getTableName(), docMainWhere, null, docOrder, lineStart, selCount );
			}

			return getGroupCount( "V_GRFUSR", docMainWhere );
		} catch (Exception e) {
			throw createException("getting of Group/user informations failed.", "RDB000-E" , e );
		}

	}

	/**
	 * グループ件数を取得する
	 * @param tbleNam テーブル名
	 * @param docWhere 検索条件
	 * @return グループ件数
	 */
	public int getGroupCount( String tbleNam , DocWhereInterface docWhere )
		throws Exception {

		// Plain pass-through to getRecCount.
		return getRecCount( tbleNam, docWhere);
	}

	/**
	 * ログイン
	 * @throws Exception
	 */
	public void outputUserAccessLogLogin()
		throws Exception {

		// Access logging is off unless "/common/useraccesslog/enabled" is true; a login is written
		// as UAL_CLAS "00".
		if( !context.getProperty().getBoolean("/common/useraccesslog/enabled",false) ){
			return;
		}

		DocDbTable dbTable = new DocDbTable( context,"T_UAL");
		dbTable.addRowData();
		dbTable.setString("UAL_CLAS","00");
		outputUserAccessLog(dbTable);

	}


	/**
	 * ログアウトをログに書き込む
	 * @throws Exception
	 */
	@Deprecated
	public void outputUserAccessLogLogout()
		throws Exception {

		if( !context.getProperty().getBoolean("/common/useraccesslog/enabled",false) ){
			return;
		}

		// Unlike the login variant, logout writes nothing when the account has no user code.
		if(account.getUserCode() == null) return;

		DocDbTable dbTable = new DocDbTable( context,"T_UAL");
		dbTable.addRowData();
		dbTable.setString("UAL_CLAS","01");
		outputUserAccessLog(dbTable);

	}

	/**
	 * プロキシログイン
	 * @throws Exception
	 */
	@Deprecated
	public void outputUserAccessLogProxyLogin()
		throws Exception {

		if( !context.getProperty().getBoolean("/common/useraccesslog/enabled",false) ){
			return;
		}

		DocDbTable dbTable = new DocDbTable( context,"T_UAL");
		dbTable.addRowData();
		// Proxy login is written as UAL_CLAS "02".
		dbTable.setString("UAL_CLAS","02");
		outputUserAccessLog(dbTable);

	}

	/**
	 * 文書参照
	 * @param strDocCode      文書コード
	 * @param iComEdin        文書版数
	 * @param strDocName      文書タイトル
	 * @throws Exception
	 */
	@Deprecated
	public void outputUserAccessLogDocument(String strDocCode , String iComEdin , String strDocName)
		throws Exception {

		if( !context.getProperty().getBoolean("/common/useraccesslog/enabled",false) ){
			return;
		}

		DocDbTable dbTable = new DocDbTable( context,"T_UAL");
		dbTable.addRowData();
		// Document views are written as UAL_CLAS "27" with the title, document code and edition.
		dbTable.setString("UAL_CLAS","27");
		dbTable.setString("COM_NAMM",strDocName);
		dbTable.setString("DOC_CODE",strDocCode);
		dbTable.setString("COM_EDIN",iComEdin);
		outputUserAccessLog(dbTable);

	}

	/**
	 * 添付ファイル参照
	 * @param strDocCode      文書コード
	 * @param iComEdin        文書版数
	 * @param strDocName      文書タイトル
	 * @param iAttNumb        添付ファイル番号
	 * @param strAttName      添付ファイルタイトル
	 * @throws Exception
	 */
	@Deprecated
	public void outputUserAccessLogAttach(String strDocCode , String iComEdin , String strDocName ,
						  String iAttNumb ,String strAttName)
		throws Exception {

		if( !context.getProperty().getBoolean("/common/useraccesslog/enabled",false) ){
			return;
		}

		DocDbTable dbTable = new DocDbTable( context,"T_UAL");
		dbTable.addRowData();
		// Attachment views are written as UAL_CLAS "13" with the document fields plus attachment
		// name and number.
		dbTable.setString("UAL_CLAS","13");
		dbTable.setString("COM_NAMM",strDocName);
		dbTable.setString("DOC_CODE",strDocCode);
		dbTable.setString("COM_EDIN",iComEdin);
		dbTable.setString("ATT_FNAM",strAttName);
		dbTable.setString("ATT_NUMB",iAttNumb);
		outputUserAccessLog(dbTable);

	}

	/**
	 * ユーザーアクセスログを出力
	 * @param dbTable 出力対象テーブル
	 */
	public int outputUserAccessLog(DocDbTable dbTable)
		throws Exception {
		// ユーザー検索
		DocDbTable usrTable = new DocDbTable( context, "V_USRLST" );
		// Fills in the rest of the T_UAL row from the current account's V_USRLST row. The lookup
		// runs before the try, so its failures propagate; only the insert is protected.
		DocValueInterface usrCode = context.createValue("USR_CODE");
		usrCode.setString(account.getUserCode());
		getUserInfoByUserCode(usrTable, usrCode);

		DocValueInterface ualAymd = context.createValue("UAL_AYMD");
		// 日付は現在システム日付をセット
		((DocValueDateTime)ualAymd).setValue( new Date() );
		dbTable.setDocValue(ualAymd );
		dbTable.setString("USR_CODE", usrTable.getString( "USR_CODE" ) );
		dbTable.setString("USR_LGCD", usrTable.getString( "USR_LGCD" ) );
		dbTable.setString("USR_NAMM", usrTable.getString( "USR_NAMM" ) );
		// The user's section code and name are stored in the log's GRP_CODE and GRP_NAMM columns.
		dbTable.setString("GRP_CODE", usrTable.getString( "SEC_CODE" ) );
		dbTable.setString("GRP_NAMM", usrTable.getString( "SEC_NAMM" ) );
		dbTable.setString("USR_MAIL", usrTable.getString( "USR_MAIL" ) );
		dbTable.setString("LOG_IPAD",account.getIpAddress());

		int count = 0;
		try {
			beginTran();
			count = insert( dbTable , dbTable.getTableName() );
			commitTran();
		} catch (Exception e) {
			// An insert failure is rolled back, written to the system log and swallowed, so
			// callers get 0 instead of an exception.
			rollbackTran();
			context.getSysLog().errorWrite("outputUserAccessLog failed." , e );
		}

		return count;
	}

	public String getAgeCode( String usrCode ) throws Exception {
		try {
			DocDbTable dbTable = new DocDbTable( context,"T_USR");
			DocWhere docWhere = new DocWhere(dbResFactory);
									DocValueInterface docUsrCode = context.createValue("USR_CODE");
									docUsrCode.setString(usrCode);
			docWhere.and(new DocWhereCompare(dbResFactory,DocWhereCompare.EQ,docUsrCode));

			// Same range arguments 1 and -1 as getUserInfo; with no matching user the result is
			// null, the same as a user whose AGE_CODE is empty would read if the column returns
			// null.
			select( dbTable,dbTable.getTableName(),docWhere,null,null,1,-1);

			if( dbTable.getRowCount() <= 0 ){
				return null;
			} else {
				return( dbTable.getString("AGE_CODE") );
			}
		} catch (Exception e) {
			throw createException("getting of user informations failed.", "RDB000-E" , e );
		}

	}

	@Deprecated
	public int searchUserAccessLog( DocDbTable dbTable, String[] searchCol, String[] searchKey, String[] orderKey, boolean orderAsc, int lineStart, int selCount, DocWhere docMainWhere, DocSelectCallback cb )
		throws Exception {
			try {
				DocWhere docWhere = new DocWhere(dbResFactory);

				// 検索ワードの設定
				DocWhere searchWhere = new DocWhere(dbResFactory);
				// Each key must match at least one listed column: cols [A, B] and keys [x, y] give
				// (A~x or B~x) and (A~y or B~y). Search is applied only when both arrays are
				// non-empty; docMainWhere is ANDed on when given.
				if ( searchCol != null && searchCol.length > 0 && searchKey != null && searchKey.length > 0 ) {
					for( int i = 0; i < searchKey.length; i++ ) {
						DocWhere colsWhere = new DocWhere(dbResFactory);
						for( int j = 0; j < searchCol.length; j++ ){
							colsWhere.or( new DocWhereLike( context, searchCol[j], searchKey[i] ) );
						}
						searchWhere.and( colsWhere );
					}
					docWhere.and( searchWhere );
				}

				// 追加条件の設定
				if( docMainWhere != null ){
					docWhere.and( docMainWhere );
				}

				// 並び順の設定
				DocOrder docOrder = new DocOrder(dbResFactory);
				for( int i = 0; i < orderKey.length; i++ ){
					docOrder.add( orderKey[i], orderAsc );
				}

				// データ取得
				select( dbTable, dbTable.getTableName(), docWhere, null, docOrder, lineStart, selCount, false, cb );
				// The returned count uses the same where without the range, so it is the total
				// match count, not the number of rows loaded.
				int count = getRecCount( dbTable.getTableName(), docWhere );
				return( count );

			} catch (Exception e) {
				throw createException( "getting of UAL failed.", "RDB000-E", e );
			}
		}

	/**
	 * カンマ区切りの数値文字列をDB格納用に変換する
	 * @param usrMtmg 変換元文字列
	 */
	@Deprecated
	public static String usrMtmgToDbValue(String usrMtmg){
		// Null or empty input is returned unchanged. Without a comma the whole string goes through
		// getIntStr; otherwise each token does and the results are rejoined with commas.
		// StringTokenizer skips empty tokens, so "1,,2" is treated as two tokens.
		if( usrMtmg != null && usrMtmg.length() > 0 ){
			if( usrMtmg.indexOf( "," ) < 0 ){
				return( UtlString.getIntStr(usrMtmg) );
			}
			StringTokenizer st = new StringTokenizer( usrMtmg, "," );
			StringBuffer dBuf = new StringBuffer();
			String dStr;
			while( st.hasMoreTokens() ){
				dStr = UtlString.getIntStr(st.nextToken());
				if( dBuf.length() > 0 ){
					dBuf.append( "," );
				}
				dBuf.append( dStr );
			}
			return( dBuf.toString() );
		}
		return usrMtmg;
	}

	/**
	 * From -> Toへコピー
	 * @param from
	 * @param to
	 * @return Toの値
	 */
	protected DocDbRowData copyRowData( DocDbRowData from, DocDbRowData to ) throws Exception {
		// Copies only the columns that exist in both rows; the target row is changed in place and
		// also returned, which is what turns a before image into an after image.
		String[] colList = from.getColumns();
		for( int cnt = 0; cnt < colList.length; cnt++ ){
			String sKey = colList[ cnt ];
			if( to.isColKey( sKey ) ){
				to.setDocValue( from.getDocValue( sKey ) );
			}
		}
		return( to );
	}

	/**
	 * グループ所属の変更を監査証跡に記録する
	 */
	protected final void insertGroupBelongingAuditTrail(
		DocDbRowData grfData , String logCode , String hisInfoType )
		throws Exception{

		// 監査証跡を出力
		svcAuditTrail.insertMasterDatailLog( grfData , logCode , hisInfoType , "T_GRF" );
	}

	protected void insertUserMasterAuditTrailMlmTable(
		String logCode , String hisInfoType , String proMasClass , String strMmReason )
		throws Exception {
		// 変更履歴テーブルMLMに変更内容を記録
		DocDbTable mlmTable = svcAuditTrail.createAuditTrailAdminInfo( logCode , hisInfoType , strMmReason , proMasClass );

		// The T_MLM row built by the audit helper is inserted with an extra true argument to
		// insert.
		insert( mlmTable , "T_MLM" , true );
	}

	private boolean isCompanyGroup( String grpCode ) throws Exception {
		// True when T_GRP has a row with this GRP_CODE and GRP_CLAS "10"; the inserts and
		// deletions use it to decide which groups get a T_CUL row.
		DocWhere where = new DocWhere( context );
		where.and( new DocWhereCompare( context ,
										DocWhereCompare.EQ ,
										context.createValue( "GRP_CODE" , grpCode ) ) );
		where.and( new DocWhereCompare( context ,
										DocWhereCompare.EQ ,
										context.createValue( "GRP_CLAS" , "10" ) ) );
		if(getRecCount( "T_GRP" , where ) > 0){
			return true;
		}
		return false;
	}

	//------------------------------------------------
	//  会社グループごとにログオン人数ログを作成
	//------------------------------------------------
	public final void writeAllUsersLog()
		throws Exception{


			// データベース条件の発行
			DocWhere where = new DocWhere( context );
			where.and( new DocWhereCompare( context ,
											DocWhereCompare.EQ ,
											context.createValue( "GRP_CLAS" , "10" ) ) );

			// Writes one T_CUL row per T_GRP row of class "10", in GRP_CODE order; no transaction
			// is opened here.
			DocOrder order = new DocOrder( context );
			order.add( "GRP_CODE" );

		String[] cols = {"GRP_CODE"};
		DocDbTable table = new DocDbTable( context,cols);

		// Only GRP_CODE is selected, the sole column needed for insertCul.
		select( table, "T_GRP", where, null, order );

		table.rowFirst();
		while( !table.isEndOfRow() ){

			insertCul( table.getString("GRP_CODE") );

			table.rowNext();
		}
	}

	/**
	 * ログオン人数ログ書き込み
	 * @param grpCode グループコード
	 * @throws Exception
	 */
	private void insertCul( String grpCode )
	throws Exception{

		DocWhere where = new DocWhere( context );
		where.and( new DocWhereCompare( context ,
										DocWhereCompare.EQ ,
										context.createValue("GRP_CODE" , grpCode) ) );

		// The member count is the number of T_GRF rows for the group, stored as text. Example: 12
		// membership rows give LOG_USRV "12".
		int grpCount = getRecCount( "T_GRF", where ) ;

		DocDbTable culTable = new DocDbTable( context,"T_CUL");
		culTable.addRowData();
		culTable.setString("GRP_CODE", grpCode );
		// 処理日はアクセス日時を設定
	    DocValueDateTime valLogRymd = (DocValueDateTime)culTable.getDocValue("LOG_RYMD");
	    // Uses the context's access time, not the current system time used for access log rows.
	    valLogRymd.setValue(context.getAccessTime());

		culTable.setString("LOG_USRV", String.valueOf(grpCount));

		int updateCount = insert(culTable, culTable.getTableName());
		// The insert result goes through checkUpdateCount with the expected count 1, so a failed
		// write surfaces to the caller.
		checkUpdateCount(1,updateCount,"T_CUL");

	}
}
