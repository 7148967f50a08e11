package com.belnonex.pd.doc;

/**
 * テーブルに関する定数を定義するインターフェースです。
 */
public interface DocDbTableConsts {

    // ユーザーテーブル、グループテーブル、文書テーブル
    /**
     * アノテーションテーブル
     */
    String TABLE_ANB = "T_ANB"; //$NON-NLS-1$

    // 二次アノテーションテーブル
    String TABLE_CAU = "T_CAU"; //$NON-NLS-1$

    /** カテゴリアクセス権 type */
    String TABLE_XX1 = "T_XX1";

    /** カテゴリアクセス権テーブル */
    String TABLE_XX2 = "T_XX2";

    /** 決済枝番情報 **/
    String TABLE_BUL = "T_BUL"; //$NON-NLS-1$

    /** 総合共通テーブル */
    String TABLE_COM = "T_COM"; //$NON-NLS-1$

    /** 総合共通テーブル２ */
    String TABLE_COO = "T_COO"; //$NON-NLS-1$

    /** 複数版管理情報テーブル名 */
    String TABLE_KAP = "T_KAP"; //$NON-NLS-1$

    /** カレンダーテーブル */
    String TABLE_KAL = "T_KAL"; //$NON-NLS-1$

    /** 配布共有テーブル */
    String TABLE_DSR = "T_DSR"; //$NON-NLS-1$

    /** ＳＳ対応概要情報テーブル */
    String TABLE_OSS = "T_OSS"; //$NON-NLS-1$

    /** サーバテーブル */
    String TABLE_SVR = "T_SVR"; //$NON-NLS-1$

    /** 観点レビューコメントテーブル */
    String TABLE_SRE = "T_SRE"; //$NON-NLS-1$

    /** S&Rwork List情報 */
    String TABLE_BWL = "T_BWL"; //$NON-NLS-1$

    /** 検索情報テーブル */
    String TABLE_KWA = "T_KWA"; //$NON-NLS-1$

    /** 検索情報キーワード情報 */
    String TABLE_KWK = "T_KWK"; //$NON-NLS-1$

    /** クロールコマンドテーブル（T_CRL） */
    String TABLE_CRL = "T_CRL"; //$NON-NLS-1$

    /** ドキュメント詳細画面情報ビュー（V_DOCDTL） */
    String VIEW_V_DOCDTL = "V_DOCDTL"; //$NON-NLS-1$

    /** ドキュメント詳細画面情報ビュー（V_DOCDAT） */
    String VIEW_V_DOCDAT = "V_DOCDAT"; //$NON-NLS-1$

    /** 認証用／過去版文書の詳細情報 **/
    String VIEW_V_DOCOLD = "V_DOCOLD"; //$NON-NLS-1$

    /** 最新版文書の詳細情報 **/
    String VIEW_V_DOCDRE = "V_DOCDRE"; //$NON-NLS-1$

    /** 枝番情報 **/
    String VIEW_V_DOCBID = "V_DOCBID"; //$NON-NLS-1$

    /** ドキュメント一覧画面情報ビュー(V_FLMLST) */
    String VIEW_V_FLMLST = "V_FLMLST"; //$NON-NLS-1$

    /** ドキュメント詳細画面情報ビュー(V_FLMDTL) */
    String VIEW_V_FLMDTL = "V_FLMDTL"; //$NON-NLS-1$

    /** ドキュメント詳細画面情報ビュー２(V_FLMKIN) */
    String VIEW_V_FLMKIN = "V_FLMKIN"; //$NON-NLS-1$

    /** アノテーションビュー情報(V_FLMACB) */
    String VIEW_V_FLMACB = "V_FLMACB"; //$NON-NLS-1$

    /** ドキュメント詳細画面ＰＣＲ情報 */
    String VIEW_V_FLMPCR = "V_FLMPCR"; //$NON-NLS-1$

    /** ドキュメント詳細画面ＰＡＰ情報 */
    String VIEW_V_FLMPAP = "V_FLMPAP"; //$NON-NLS-1$

    /** ドキュメント詳細画面ＰＤＩ情報 */
    String VIEW_V_FLMPDI = "V_FLMPDI"; //$NON-NLS-1$

    /** ドキュメント選択情報（V_FLMSEL） */
    String VIEW_V_FLMSEL = "V_FLMSEL"; //$NON-NLS-1$

    /** 請負者文書一覧画面情報ビュー(V_FLMKINM) */
    String VIEW_V_FLMKINM = "V_FLMKINM"; //$NON-NLS-1$

    /** 承認者文書詳細一覧画面情報ビュー(V_FLMKINS) */
    String VIEW_V_FLMKINS = "V_FLMKINS"; //$NON-NLS-1$

    /** ユーザー情報ビュー */
    String VIEW_V_USRINF = "V_USRINF"; //$NON-NLS-1$

    /** グループ情報ビュー */
    String VIEW_V_GRPINF = "V_GRPINF"; //$NON-NLS-1$

    /** カテゴリ情報ビュー */
    String VIEW_V_CAUINF = "V_CAUINF"; //$NON-NLS-1$

    /** ユーザ選択画面用ビュー */
    String VIEW_V_USRLST = "V_USRLST"; //$NON-NLS-1$

    /** ユーザ選択（前友）画面用ビュー */
    String VIEW_V_CMPUSR = "V_CMPUSR"; //$NON-NLS-1$

    /** ユーザ詳細画面用ビュー */
    String VIEW_V_USRDTL = "V_USRDTL"; //$NON-NLS-1$

    /** グループ詳細画面用ビュー */
    String VIEW_V_GRP = "V_GRP"; //$NON-NLS-1$

    /** グループ選択画面用ビュー */
    String VIEW_V_GRPLST = "V_GRPLST"; //$NON-NLS-1$

    /** 注釈ドメイン管理対象ダイアログ用ビュー */
    String VIEW_V_DOMLST = "V_DOMLST"; //$NON-NLS-1$

    /** 注釈ドメイン管理修正・詳細画面用ビュー */
    String VIEW_V_DOMDTL = "V_DOMDTL"; //$NON-NLS-1$

    /** 標準ダイアログ管理対象ダイアログ用ビュー */
    String VIEW_V_DCM = "V_DCM"; //$NON-NLS-1$

    /** 請負者注釈ドメイン対応状況一覧画面用ビュー */
    String VIEW_V_KINM = "V_KINM"; //$NON-NLS-1$

    /** 承認者注釈ドメイン一括承認画面用ビュー */
    String VIEW_V_KINS = "V_KINS"; //$NON-NLS-1$

    /** 表示条件管理対象ダイアログ用ビュー */
    String VIEW_V_DIMLST = "V_DIMLST"; //$NON-NLS-1$

    /** グループユーザ管理ホーム画面用ビュー */
    String VIEW_V_GRFUSR = "V_GRFUSR"; //$NON-NLS-1$

    /** カテゴリ選択画面用ビュー */
    String VIEW_V_COMCATLST = "V_COMCATLST"; //$NON-NLS-1$

    /** カテゴリ選択画面（単一選択）用ビュー */
    String VIEW_V_CATSEL = "V_CATSEL"; //$NON-NLS-1$

    /** 親カテゴリ重複チェック用ビュー */
    String VIEW_V_CATAUTH = "V_CATAUTH"; //$NON-NLS-1$

    /** カテゴリ詳細画面用ビュー */
    String VIEW_V_CATDTL = "V_CATDTL"; //$NON-NLS-1$

    /** カテゴリシナリオ詳細画面用ビュー */
    String VIEW_V_CASLST = "V_CASLST"; //$NON-NLS-1$

    /** カテゴリシナリオ詳細画面（流動機番）用ビュー */
    String VIEW_V_CAFLST = "V_CAFLST"; //$NON-NLS-1$

    /** 登録中カテゴリ用ビュー */
    String VIEW_V_MCALST = "V_MCALST"; //$NON-NLS-1$

    /** カテゴリ登録依頼詳細画面用ビュー */
    String VIEW_V_REQLST = "V_REQLST"; //$NON-NLS-1$

    /** タスク数依頼一覧画面用ビュー */
    String VIEW_V_EDITINGLST = "V_EDITINGLST"; //$NON-NLS-1$

    /** キーワード一覧詳細画面（ドキュメント）用ビュー */
    String VIEW_V_KWDLST = "V_KWDLST"; //$NON-NLS-1$

    /** キーワード一覧詳細画面（ドキュメント）用ビュー (cms) */
    String VIEW_V_KWDLST2 = "V_KWDLST2"; //$NON-NLS-1$

    /** キーワード一覧詳細画面（ドキュメント）用ビュー */
    String VIEW_V_KWDDOCLST = "V_KWDDOCLST"; //$NON-NLS-1$

    /** キーワード一覧詳細画面（ドキュメント）用ビュー (cms) */
    String VIEW_V_KWDDOCLST2 = "V_KWDDOCLST2"; //$NON-NLS-1$

    /** 配布状態詳細（キーワード）画面用ビュー */
    String VIEW_V_KWDDISTLST = "V_KWDDISTLST"; //$NON-NLS-1$

    /** 配布状態詳細（ドキュメント）画面用ビュー */
    String VIEW_V_KWDDISTDOCLST = "V_KWDDISTDOCLST"; //$NON-NLS-1$

    /** ＯＣＮＥ用ドキュメント関連付け情報ビュー */
    String VIEW_V_DOCREL = "V_DOCREL"; //$NON-NLS-1$

    /** 注釈／表示条件／ドメイン名の取消・削除用ビュー */
    String VIEW_V_DOCSEL = "V_DOCSEL"; //$NON-NLS-1$

    /** 指示カテゴリに所属するグループ情報ビュー */
    String VIEW_V_CMPGRF = "V_CMPGRF"; //$NON-NLS-1$

    /** 配布文書一覧ビュー */
    String VIEW_V_REPDIST = "V_REPDIST"; //$NON-NLS-1$

    /** 要配布名・ドメイン名一覧ビュー */
    String VIEW_V_ACRLIST = "V_ACRLIST"; //$NON-NLS-1$

    /** ドメイン管理のサーバ選択ダイアログ用 */
    String VIEW_V_DOMSVRLST = "V_DOMSVRLST"; //$NON-NLS-1$

    /** ドメイン管理の使用サーバ一覧 */
    String VIEW_V_DOMUSEDSVR = "V_DOMUSEDSVR"; //$NON-NLS-1$

    /** 概要一覧画面用ビュー（V_FLMOSS） */
    String VIEW_V_FLMOSS = "V_FLMOSS"; //$NON-NLS-1$

    /** アノテーションビュー情報(V_FLOACB) */
    String VIEW_V_FLOACB = "V_FLOACB"; //$NON-NLS-1$

    /** 概要一覧画面用サーバＲＥＬ情報ビュー(V_FLOSVR) */
    String VIEW_V_FLOSVR = "V_FLOSVR"; //$NON-NLS-1$

    /** 概要一覧画面用ＳＳ対応概要情報ビュー（V_FLOOSS) */
    String VIEW_V_FLOOSS = "V_FLOOSS"; //$NON-NLS-1$

    /** 概要一覧画面用サーバＲＥＬ情報（ビッド）ビュー(V_FLOSVRBID) */
    String VIEW_V_FLOSVRBID = "V_FLOSVRBID"; //$NON-NLS-1$

    /** 概要一覧画面用サーバＲＥＬ情報（ＰＣＲ）ビュー(V_FLOSVRPCR) */
    String VIEW_V_FLOSVRPCR = "V_FLOSVRPCR"; //$NON-NLS-1$

    /** 請負者要配布文書ロック状況一覧 */
    String VIEW_V_LOCKINM = "V_LOCKINM"; //$NON-NLS-1$

    /** 承認者要配布文書ロック状況一覧 */
    String VIEW_V_LOCKINS = "V_LOCKINS"; //$NON-NLS-1$

    /** ロックドメイン詳細画面用ビュー */
    String VIEW_V_LOCDOMLST = "V_LOCDOMLST"; //$NON-NLS-1$

    /** 概要一覧画面用文書別コメントビュー */
    String VIEW_V_FLOSTA = "V_FLOSTA"; //$NON-NLS-1$

    /** S&Rサーバー選択ダイアログ用 */
    String VIEW_V_SVRSEL = "V_SVRSEL"; //$NON-NLS-1$

    /** サーバー関連情報用 */
    String VIEW_V_SVRRELINF = "V_SVRRELINF"; //$NON-NLS-1$


    /**
     * 自分の全カテゴリをリストとして生成するビュー（開始部分）。
     * {0} で指定したユーザ本人および所属グループのカテゴリを対象とする。
     */
    String VIEW_V_PORMYC_S = "\n " + //$NON-NLS-1$
        " ( select  \n" + //$NON-NLS-1$
        "           T_CAU.*, \n" + //$NON-NLS-1$
        "           T_CAT.CAT_BFLG,     \n" + //$NON-NLS-1$
        "           T_COM.COM_NAMM,     \n" + //$NON-NLS-1$
        "           T_COM.COM_NAMS,     \n" + //$NON-NLS-1$
        "           0 as V_MYC_DCNT,    \n" + //$NON-NLS-1$
        "           0 as V_MYC_BCNT     \n" + //$NON-NLS-1$
        "     from  ( select T_USR.USR_CODE as COM_UGCD \n" + //$NON-NLS-1$
        "               from T_USR    \n" + //$NON-NLS-1$
        "              where T_USR.USR_CODE = {0} \n" + //$NON-NLS-1$
        "              union all \n" + //$NON-NLS-1$
        "             select T_GRF.GRP_CODE as COM_UGCD \n" + //$NON-NLS-1$
        "               from T_GRF    \n" + //$NON-NLS-1$
        "              where T_GRF.USR_CODE = {0} \n" + //$NON-NLS-1$
        "           ) UG,  \n" + //$NON-NLS-1$
        "           T_CAU,   \n" + //$NON-NLS-1$
        "           T_CAT,   \n" + //$NON-NLS-1$
        "           T_COM   \n" + //$NON-NLS-1$
        "     where T_CAU.CAT_CODE = T_COM.COM_CODE \n" + //$NON-NLS-1$
        "       and T_COM.COM_CLAS = ''CF'' \n" + //$NON-NLS-1$
        "       and T_CAU.CAT_CODE = T_CAT.CAT_CODE \n" + //$NON-NLS-1$
        "       and T_CAU.COM_UGCD = UG.COM_UGCD "; //$NON-NLS-1$

    /**
     * 自分の全カテゴリをリストとして生成するビュー（終了部分）。
     * VIEW_V_PORMYC_S と組み合わせて使用する。
     */
    String VIEW_V_PORMYC_E = " ) V_PORMYC "; //$NON-NLS-1$

    /** 枝番管理情報 */
    String VIEW_V_BIDCOM = "V_BIDCOM"; //$NON-NLS-1$

    /** ノンオフィシャル文書一覧用ビュー */
    String VIEW_V_KNODOCLST = "V_KNODOCLST"; //$NON-NLS-1$

    /** ノンオフィシャル文書一覧画面（CMS）用ビュー */
    String VIEW_V_KNODOCLST2 = "V_KNODOCLST2"; //$NON-NLS-1$

    /** カテゴリマスタ選択画面用ビュー */
    String VIEW_V_DOMCATLST = "V_DOMCATLST"; //$NON-NLS-1$

    /** CAROTR（移動カテゴリ）のROW情報ビュー */
    String VIEW_V_CAROTR = "V_CAROTR"; //$NON-NLS-1$

    /** ドキュメント（ＳＳ対応概要）情報ビュー */
    String VIEW_V_DOCOSS = "V_DOCOSS"; //$NON-NLS-1$

    /** ＰＡＣ詳細情報ビュー */
    String VIEW_V_PACDTL = "V_PACDTL"; //$NON-NLS-1$

    /** ＢＷＬ詳細情報ビュー */
    String VIEW_V_BWLDTL = "V_BWLDTL"; //$NON-NLS-1$

    /** ONCRT業務用Workflowビュー */
    String VIEW_V_ONCREFLW = "V_ONCREFLW"; //$NON-NLS-1$

    /** ONCRT業務用Documentビュー */
    String VIEW_V_ONCREDOC = "V_ONCREDOC"; //$NON-NLS-1$

    /** 枝番以下のデータ表示ビュー */
    String VIEW_V_BIDACB = "V_BIDACB"; //$NON-NLS-1$

    /** ホーム画面・自分の処分済み・予備文書ビュー LIST情報 */
    String VIEW_V_BIDACT = "V_BIDACT"; //$NON-NLS-1$

    /** グループ関連マスタビュー */
    String VIEW_V_GRFGRD = "V_GRFGRD"; //$NON-NLS-1$

    /** グループ関連マスタビュー */
    String VIEW_V_GRFGRD_ND = "V_GRFGRD_ND"; //$NON-NLS-1$

    /** DAT + PAC情報ビュー */
    String VIEW_V_DATPAC = "V_DATPAC"; //$NON-NLS-1$

    /** 指定ダイアログ情報ビュー（V_DCMDTL） */
    String VIEW_V_DCMDTL = "V_DCMDTL"; //$NON-NLS-1$

    /** アノテーションビュー情報 */
    String VIEW_V_DOCACB = "V_DOCACB"; //$NON-NLS-1$

    /** PDFセキュリティ設定ビュー */
    String VIEW_V_PDFSECU = "V_PDFSECU"; //$NON-NLS-1$

    /** V_BIDDAT */
    String VIEW_V_BIDDAT = "V_BIDDAT"; //$NON-NLS-1$

    /** カテゴリシナリオ詳細画面（流動機番）用ビュー */
    String VIEW_V_CASDSTCNT = "V_CASDSTCNT"; //$NON-NLS-1$

    /** カテゴリ選択画面用ビュー */
    String VIEW_V_CAUDSTCNT = "V_CAUDSTCNT"; //$NON-NLS-1$

    /** グループ詳細画面用ビュー */
    String VIEW_V_GRPDSTCNT = "V_GRPDSTCNT"; //$NON-NLS-1$

    /** カテゴリー請負者情報ビュー */
    String VIEW_V_CAUUSR = "V_CAUUSR"; //$NON-NLS-1$

    /** 文書一覧画面用ビュー */
    String VIEW_V_DOMFLMLST = "V_DOMFLMLST"; //$NON-NLS-1$

    /** 文書一覧カテゴリー選択画面用ビュー */
    String VIEW_V_FLMCATLST = "V_FLMCATLST"; //$NON-NLS-1$

    /** 重複除去文書一覧用ビュー */
    String VIEW_V_FOSDOC = "V_FOSDOC"; //$NON-NLS-1$

    /** 未受信VIEW */
    String VIEW_V_UNRECEIVED = "V_UNRECEIVED"; //$NON-NLS-1$

    /** スケジューラ管理テーブル */
    String TABLE_SCH = "T_SCH"; //$NON-NLS-1$

    // ＯＮＣ対応
    /** ラインマスタ */
    String TABLE_RCM = "T_RCM"; //$NON-NLS-1$

    /** 線情報 */
    String TABLE_ICD = "T_ICD"; //$NON-NLS-1$

    /** ラインBID管理
     */
    String TABLE_RCR = "T_RCR"; //$NON-NLS-1$

    /** 線関連ID */
    String TABLE_ICR = "T_ICR"; //$NON-NLS-1$

    /** 関連ID～線～ライン */
    String VIEW_V_ICOPDTL= "V_ICOPDTL"; //$NON-NLS-1$

    /** 関連ID～線～ラインR用 */
    String VIEW_V_ICOPDTLR= "V_ICOPDTLR"; //$NON-NLS-1$

    /** ライン選択画面（編集中） */
    String VIEW_V_ICOPRCM_W= "V_ICOPRCM_W"; //$NON-NLS-1$

    /** ライン選択画面（ 活性） */
    String VIEW_V_ICOPRCM_O= "V_ICOPRCM_O"; //$NON-NLS-1$

    /** 関連IDエクスポート（新規） */
    String VIEW_V_ICOPRCMREF_NEW= "V_ICOPRCMREF_NEW"; //$NON-NLS-1$

    /** 関連ID～線～ラインR用(変更履歴） */
    String VIEW_V_ICOPDTLRLOG= "V_ICOPDTLRLOG"; //$NON-NLS-1$

    /** 関連IDエクスポート（履歴） */
    String VIEW_V_ICOPRCMREF_HST= "V_ICOPRCMREF_HST"; //$NON-NLS-1$

    /** 関連IDエクスポート（履歴ログ） */
    String VIEW_V_ICOPRCMREF_HSTLOG= "V_ICOPRCMREF_HSTLOG"; //$NON-NLS-1$

    /** グループマスタ管理 */
    String VIEW_V_GRPMNG= "V_GRPMNG"; //$NON-NLS-1$

    /** グループマスタ管理(前友）用 */
    String VIEW_V_GRPPARGRPMNG= "V_GRPPARGRPMNG"; //$NON-NLS-1$

    /** UAS 共通テーブル */
    String VIEW_V_MLM="V_MLM";
    String VIEW_V_MLMDTL="V_MLMDTL";

    /** 移行情報ワークテーブル */
    String VIEW_V_UPWLST="V_UPWLST";

    /** 文書PDFID情報 */
    String VIEW_V_DOCPDF= "V_DOCPDF"; //$NON-NLS-1$
    
    
    /**
     * The table names from here on are plain literals. The SQL text in VIEW_V_PORMYC_S spells
     * T_USR, T_GRF, T_CAU, T_CAT and T_COM directly, so changing the value of any of those
     * constants does not change that fragment.
     */
    String TABLE_USR = "T_USR"; //$NON-NLS-1$
    String TABLE_UPW = "T_UPW"; //$NON-NLS-1$
    String TABLE_UCN = "T_UCN"; //$NON-NLS-1$
    String TABLE_GRP = "T_GRP"; //$NON-NLS-1$
    String TABLE_GRF = "T_GRF"; //$NON-NLS-1$
    String TABLE_GRC = "T_GRC"; //$NON-NLS-1$
    String TABLE_GRD = "T_GRD"; //$NON-NLS-1$
    String TABLE_MYU = "T_MYU"; //$NON-NLS-1$
    String TABLE_MYA = "T_MYA"; //$NON-NLS-1$
    String TABLE_USE = "T_USE"; //$NON-NLS-1$
    String TABLE_USS = "T_USS"; //$NON-NLS-1$
    String TABLE_UAL = "T_UAL"; //$NON-NLS-1$
    String TABLE_ANM = "T_ANM"; //$NON-NLS-1$
    String TABLE_CAT = "T_CAT"; //$NON-NLS-1$
    String TABLE_CAS = "T_CAS"; //$NON-NLS-1$
    String TABLE_CAR = "T_CAR"; //$NON-NLS-1$
    String TABLE_CAF = "T_CAF"; //$NON-NLS-1$
    String TABLE_DOC = "T_DOC"; //$NON-NLS-1$
    String TABLE_DAT = "T_DAT"; //$NON-NLS-1$
    String TABLE_DRE = "T_DRE"; //$NON-NLS-1$
    String TABLE_DCO = "T_DCO"; //$NON-NLS-1$
    String TABLE_DSE = "T_DSE"; //$NON-NLS-1$
    String TABLE_DAB = "T_DAB"; //$NON-NLS-1$
    String TABLE_DTB = "T_DTB"; //$NON-NLS-1$
    String TABLE_PDB = "T_PDB"; //$NON-NLS-1$
    String TABLE_HTB = "T_HTB"; //$NON-NLS-1$
    String TABLE_DOM = "T_DOM"; //$NON-NLS-1$
    String TABLE_DIM = "T_DIM"; //$NON-NLS-1$
    String TABLE_DCM = "T_DCM"; //$NON-NLS-1$
    String TABLE_DLM = "T_DLM"; //$NON-NLS-1$
    String TABLE_FLW = "T_FLW"; //$NON-NLS-1$
    String TABLE_ACB = "T_ACB"; //$NON-NLS-1$
    String TABLE_ACT = "T_ACT"; //$NON-NLS-1$
    String TABLE_ACL = "T_ACL"; //$NON-NLS-1$
    String TABLE_PCR = "T_PCR"; //$NON-NLS-1$
    String TABLE_PAP = "T_PAP"; //$NON-NLS-1$
    String TABLE_PDI = "T_PDI"; //$NON-NLS-1$
    String TABLE_PST = "T_PST"; //$NON-NLS-1$
    String TABLE_ACR = "T_ACR"; //$NON-NLS-1$
    String TABLE_BID = "T_BID"; //$NON-NLS-1$
    String TABLE_RRF = "T_RRF"; //$NON-NLS-1$
    String TABLE_PAC = "T_PAC"; //$NON-NLS-1$
    String TABLE_HAC = "T_HAC"; //$NON-NLS-1$
    String TABLE_WSL = "T_WSL"; //$NON-NLS-1$
    String TABLE_SYS = "T_SYS"; //$NON-NLS-1$
    String TABLE_SSC = "T_SSC"; //$NON-NLS-1$
    String TABLE_SSP = "T_SSP"; //$NON-NLS-1$
    String TABLE_SVI = "T_SVI"; //$NON-NLS-1$
    String TABLE_SRA = "T_SRA"; //$NON-NLS-1$
    String TABLE_SRC = "T_SRC"; //$NON-NLS-1$
    String TABLE_SWC = "T_SWC"; //$NON-NLS-1$
    String TABLE_SWH = "T_SWH"; //$NON-NLS-1$
    String TABLE_SWS = "T_SWS"; //$NON-NLS-1$
    String TABLE_MLM = "T_MLM"; //$NON-NLS-1$
    String TABLE_MLB = "T_MLB"; //$NON-NLS-1$
    String TABLE_MLL = "T_MLL"; //$NON-NLS-1$
    String TABLE_MYL = "T_MYL"; //$NON-NLS-1$
    /**
     * Each TABLE_OLD_ value is the TABLE_ value with the same suffix, with O inserted after T_.
     * For example, T_DOC gives T_ODOC and T_PCR gives T_OPCR. New pairs should follow this pattern
     * so either name can be derived from the other.
     */
    String TABLE_OLD_DOC = "T_ODOC"; //$NON-NLS-1$
    String TABLE_OLD_DAT = "T_ODAT"; //$NON-NLS-1$
    String TABLE_OLD_DCO = "T_ODCO"; //$NON-NLS-1$
    String TABLE_OLD_DSE = "T_ODSE"; //$NON-NLS-1$
    String TABLE_OLD_DAB = "T_ODAB"; //$NON-NLS-1$
    String TABLE_OLD_FLW = "T_OFLW"; //$NON-NLS-1$
    String TABLE_OLD_ACB = "T_OACB"; //$NON-NLS-1$
    String TABLE_OLD_ACT = "T_OACT"; //$NON-NLS-1$
    String TABLE_OLD_PCR = "T_OPCR"; //$NON-NLS-1$
    String TABLE_OLD_PAP = "T_OPAP"; //$NON-NLS-1$
    String TABLE_OLD_PDI = "T_OPDI"; //$NON-NLS-1$
    String TABLE_OLD_PST = "T_OPST"; //$NON-NLS-1$
    String TABLE_OLD_ACR = "T_OACR"; //$NON-NLS-1$
    String TABLE_OLD_BID = "T_OBID"; //$NON-NLS-1$
    // ①ユーザーグループ画面ホーム情報
    String VIEW_V_USRGRF = "V_USRGRF"; //$NON-NLS-1$
    /**
     * The circled numbers in these trailing comments are group labels only. They repeat (⑤ is used
     * twice), and nothing in the code depends on them.
     */
    String VIEW_V_GRDCMPCMP = "V_GRDCMPCMP"; // ②前友ユーザーデータの読み替えVIEW   //$NON-NLS-1$
    String VIEW_V_GRPCMPSEC = "V_GRPCMPSEC"; // ②前友グループデータの読み替えVIEW   //$NON-NLS-1$
    String VIEW_V_GRPCMPORG = "V_GRPCMPORG"; // ②前友グループデータの読み替えVIEW   //$NON-NLS-1$
    String VIEW_V_GRDSECUSR = "V_GRDSECUSR"; // ③GRD,SECのデータを含むVIEW   //$NON-NLS-1$
    String VIEW_V_GRDORGUSR = "V_GRDORGUSR"; // ③GRD,ORGテーブルのデータを含むVIEW   //$NON-NLS-1$
    String VIEW_V_ORGGRF = "V_ORGGRF"; // ④  //$NON-NLS-1$
    String VIEW_V_PRGLST = "V_PRGLST"; // ⑤   //$NON-NLS-1$
    String VIEW_V_DSE = "V_DSE"; // 配布共有マスタ一覧VIEW   //$NON-NLS-1$
    String VIEW_V_PCR = "V_PCR"; // 承認者一覧VIEW  //$NON-NLS-1$
    String VIEW_V_DAB = "V_DAB"; // データＤＡＢテーブルVIEW  //$NON-NLS-1$
    String VIEW_V_FLMACBLST = "V_FLMACBLST"; // ⑤   //$NON-NLS-1$
    String VIEW_V_CARCAT = "V_CARCAT"; // ⑥   //$NON-NLS-1$
    String VIEW_V_CARDOC = "V_CARDOC"; //   //$NON-NLS-1$
    String VIEW_V_DELETERRF = "V_DELETERRF"; // ⑦グループラインマスタの重複VIEW   //$NON-NLS-1$
    String VIEW_V_MYCATUSR = "V_MYCATUSR"; // ⑧ユーザーのMYCATデータVIEW   //$NON-NLS-1$
    String VIEW_V_GRPUSRCNF = "V_GRPUSRCNF"; //   //$NON-NLS-1$
    String VIEW_V_GRPUSRSUB = "V_GRPUSRSUB"; //   //$NON-NLS-1$
    String VIEW_V_CATCASLST = "V_CATCASLST"; //   //$NON-NLS-1$

    /**
     * V_DOC and T_DOC share a stem. Only the V_ or T_ prefix decides whether a statement reads the
     * view or the table, so choose the constant by its prefix.
     */
    String VIEW_V_DOC = "V_DOC"; //$NON-NLS-1$

    // ⑨ライン選択画面の取得ビュー
    String VIEW_V_DTBCNT = "V_DTBCNT"; // ⑨ライン選択画面の取得ビュー //$NON-NLS-1$
    String VIEW_V_DATPACHAC = "V_DATPACHAC"; // //$NON-NLS-1$
    String VIEW_V_DATDABHACPAC = "V_DATDABHACPAC"; // V_DATPAC vs V_DAB 検索時 //$NON-NLS-1$

    String VIEW_V_PDBCNT = "V_PDBCNT"; // ⑨ライン選択画面の取得ビュー //$NON-NLS-1$
    String VIEW_V_HTBCNT = "V_HTBCNT"; //$NON-NLS-1$

    String VIEW_V_ACTPCR = "V_ACTPCR"; //最新アノテーションコメント //$NON-NLS-1$

    String VIEW_V_SELDOMLST = "V_SELDOMLST"; //注釈ドメイン一覧画面用 //$NON-NLS-1$
    String VIEW_V_SELCAFDOMLST = "V_SELCAFDOMLST"; //注釈ドメイン一覧画面用 //$NON-NLS-1$
    String VIEW_V_SELFLMLST = "V_SELFLMLST"; //注釈ドメイン一覧画面用 //$NON-NLS-1$
    String VIEW_V_FLOACT = "V_FLOACT"; //注釈ドメイン一覧画面用 //$NON-NLS-1$
    String VIEW_V_FLOPCR = "V_FLOPCR"; //注釈ドメイン一覧画面用 //$NON-NLS-1$
    String VIEW_V_FLOPAP = "V_FLOPAP"; //注釈ドメイン一覧画面用 //$NON-NLS-1$
    String VIEW_V_FLOPDI = "V_FLOPDI"; //注釈ドメイン一覧画面用 //$NON-NLS-1$

    /**
     * These are the V_O names paired with VIEW_V_FLOACT, VIEW_V_FLOPCR, VIEW_V_FLOPAP,
     * VIEW_V_FLOPDI and VIEW_V_ACRLIST. They are built the same way as the T_O table names, by
     * inserting O after V_.
     */
    String VIEW_OLD_V_FLOACT = "V_OFLOACT"; //注釈ドメイン一覧画面用 //$NON-NLS-1$
    String VIEW_OLD_V_FLOPCR = "V_OFLOPCR"; //注釈ドメイン一覧画面用 //$NON-NLS-1$
    String VIEW_OLD_V_FLOPAP = "V_OFLOPAP"; //注釈ドメイン一覧画面用 //$NON-NLS-1$
    String VIEW_OLD_V_FLOPDI = "V_OFLOPDI"; //注釈ドメイン一覧画面用 //$NON-NLS-1$
    String VIEW_OLD_V_ACRLIST = "V_OACRLIST"; //注釈ドメイン一覧画面用 //$NON-NLS-1$

    String VIEW_V_MYCAUINF = "V_MYCAUINF"; //$NON-NLS-1$
    String VIEW_V_DSE_UG = "V_DSE_UG"; //$NON-NLS-1$
    String VIEW_V_TREECATCAR = "V_TREECATCAR"; //$NON-NLS-1$
    String VIEW_V_TREEDOCCAR = "V_TREEDOCCAR"; //$NON-NLS-1$
    String VIEW_V_TREEDATPACHAC = "V_TREEDATPACHAC"; //$NON-NLS-1$
    String VIEW_V_TREEHTBHAC = "V_TREEHTBHAC"; //$NON-NLS-1$
    String VIEW_V_TREEDOCCOUNT = "V_TREEDOCCOUNT"; //$NON-NLS-1$
    String VIEW_V_TREECATUPDATECHECK = "V_TREECATUPDATECHECK"; //$NON-NLS-1$
    String VIEW_V_TREECASUPDATECHECK = "V_TREECASUPDATECHECK"; //$NON-NLS-1$

    String VIEW_V_DOCREG = "V_DOCREG"; //$NON-NLS-1$
    String VIEW_V_DCOLST = "V_DCOLST"; //$NON-NLS-1$
    String VIEW_V_DOCLST = "V_DOCLST"; //$NON-NLS-1$
    String VIEW_V_DOCDATLST = "V_DOCDATLST"; //$NON-NLS-1$
    String VIEW_V_DOCSELFLM = "V_DOCSELFLM"; //$NON-NLS-1$
    String VIEW_V_HACLST = "V_HACLST"; //$NON-NLS-1$
    String VIEW_V_HACLST2 = "V_HACLST2"; //$NON-NLS-1$
    String VIEW_V_PACLST = "V_PACLST"; //$NON-NLS-1$
    String VIEW_V_PACLST2 = "V_PACLST2"; //$NON-NLS-1$
    String VIEW_V_DOCHISTORYLST = "V_DOCHISTORYLST"; //$NON-NLS-1$
    String VIEW_V_DSELST = "V_DSELST"; //$NON-NLS-1$
    String VIEW_V_SELGRP = "V_SELGRP"; //$NON-NLS-1$
    String VIEW_V_SELUSR = "V_SELUSR"; //$NON-NLS-1$
    String VIEW_V_MYAGRF = "V_MYAGRF"; //$NON-NLS-1$
    String VIEW_V_SELCAT = "V_SELCAT"; //$NON-NLS-1$

    /**
     * This names an index, not a table or view. Its value follows neither the T_ nor the V_ prefix
     * and is not derived from the constant name.
     */
    String INDEX_C_DAB_FIL_BINN = "IC_DAB001"; //$NON-NLS-1$

    String VIEW_V_AUTOABO = "V_AUTOABO"; //$NON-NLS-1$
    String VIEW_V_AUTODEL = "V_AUTODEL"; //$NON-NLS-1$
    String VIEW_V_AUTOPHYSICALDELDOC = "V_AUTOPHYSICALDELDOC"; //$NON-NLS-1$
    String VIEW_V_AUTOPHYSICALDELCAT = "V_AUTOPHYSICALDELCAT"; //$NON-NLS-1$
    String VIEW_V_PAP = "V_PAP"; //$NON-NLS-1$
    String VIEW_V_STODOC = "V_STODOC"; //$NON-NLS-1$
    String VIEW_V_BIDSTODOC = "V_BIDSTODOC"; //$NON-NLS-1$

    /**
     * Here OLD is part of the view name, not the O-prefix pairing used by the VIEW_OLD_ and
     * TABLE_OLD_ constants. V_BIDSTODOCOLD is a separate object from V_BIDSTODOC.
     */
    String VIEW_V_BIDSTODOCOLD = "V_BIDSTODOCOLD"; // ①２重文書  //$NON-NLS-1$
    String VIEW_V_ACBACT = "V_ACBACT"; // ②ACB詳細  //$NON-NLS-1$
    String VIEW_V_COPDOC = "V_COPDOC"; // ③変更版メイン情報  //$NON-NLS-1$
    String VIEW_V_COPDOCATT = "V_COPDOCATT"; // ③変更版添付情報  //$NON-NLS-1$

    String VIEW_V_MYLDOC = "V_MYLDOC"; // ②二重文書採番  //$NON-NLS-1$
    String TABLE_UGH = "T_UGH"; // ②ユーザー履歴  //$NON-NLS-1$

    String VIEW_V_PDFCONV = "V_PDFCONV"; // ④PDF移行状況時の検索  //$NON-NLS-1$
    /**
     * The _N and _O suffixes are part of the view names. These are separate objects from V_ACBACT,
     * not V_O-prefixed pairs.
     */
    String VIEW_V_ACBACT_N = "V_ACBACT_N"; // ④処分済み文書未変換アノテーション同一トランID取得用(新アノテーション)  //$NON-NLS-1$
    String VIEW_V_ACBACT_O = "V_ACBACT_O"; // ④処分済み文書アノテーション移行対象判定用(旧アノテーション)  //$NON-NLS-1$
    String VIEW_V_CASINF_LST = "V_CASINF_LST"; // カテゴリシナリオ画面 data  //$NON-NLS-1$
    String VIEW_V_FREE_DTX = "V_FREE_DTX"; // ⑤フリーＤＴＸ検索画面  //$NON-NLS-1$

    /**
     * T_DBR and T_ODBR follow the same T_ to T_O pairing as the TABLE_OLD_ block.
     */
    String TABLE_DBR = "T_DBR"; // ⑥バイナリー  //$NON-NLS-1$
    String TABLE_OLD_DBR = "T_ODBR"; // ⑥バイナリー  //$NON-NLS-1$
    String TABLE_DTX = "T_DTX"; // ⑥テキスト  //$NON-NLS-1$

    /**
     * T_DABS and T_ODABS are another T_ to T_O pair. The _N and _O views below use suffixes
     * instead of that prefix.
     */
    String TABLE_DABS = "T_DABS"; // ⑦サーバー用データテーブル //$NON-NLS-1$
    String TABLE_OLD_DABS = "T_ODABS"; // ⑦サーバー用データ履歴テーブル //$NON-NLS-1$
    String VIEW_V_FREE_DABS_N = "V_FREE_DABS_N"; // ⑦サーバーフリー用データテーブル //$NON-NLS-1$
    String VIEW_V_FREE_DABS_O = "V_FREE_DABS_O"; // ⑦サーバーフリー用履歴データテーブル //$NON-NLS-1$
    String VIEW_V_COPYOLD_DABS = "V_COPYOLD_DABS"; // ⑦サーバー=>クライアント，履歴データ保管用データテーブル //$NON-NLS-1$
    String VIEW_V_COPYNEW_DABS = "V_COPYNEW_DABS"; // ⑦サーバー=>クライアント，バージョンデータ保管用データテーブル //$NON-NLS-1$

    String TABLE_CUL = "T_CUL"; // ユーザーライン名情報  //$NON-NLS-1$
    String TABLE_CDL = "T_CDL"; // ユーザーライン明細情報  //$NON-NLS-1$
    String VIEW_V_CULGRP = "V_CULGRP"; // グループ名取得VIEW  //$NON-NLS-1$
    String VIEW_V_CDLGRP = "V_CDLGRP"; // 取得ビュー(PAPライン明細取得用)  //$NON-NLS-1$
    String VIEW_V_FLMUSRLST ="V_FLMUSRLST"; // ユーザ選択（意見聴取）画面用ビュー  //$NON-NLS-1$

}
