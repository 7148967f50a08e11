/*
 * Registers the application's URL paths with the Wicket application and keeps two lookup tables,
 * so other code can turn a page class into its path and a path back into its page class. mount()
 * is the single entry point: it reads configuration flags to decide which pages answer some paths,
 * then calls mountTriole, mountMobile and mountAdmin, and uses the four mount helpers. Each
 * page-mount helper writes both static Hashtables and then mounts a coding strategy, while
 * download mounts only mount the strategy. The tables are private and only filled by these
 * helpers, so the lookups return null until mount() has run.
 */
package com.belnonex.pd.v4;

import com.belnonex.pd.v4.config.DocumalConfig;
import com.belnonex.pd.v4.controller.basic.utility.SltApplicationManager;
import com.belnonex.pd.v4.request.resource.DocumalAttachFileDownloadStreamWriter;
import com.belnonex.pd.v4.request.resource.DocumalHtmlFileDownloadStreamWriter;
import com.belnonex.pd.v4.request.resource.DocumalHtmlFileSearchWordsUrlDownloadStreamWriter;
import com.belnonex.pd.v4.request.resource.DocumalPdfFileDownloadStreamWriter;
import com.belnonex.pd.v4.request.resource.DocumalThumbnailFileDownloadStreamWriter;
import com.belnonex.pd.v4.request.resource.basic.AbstractDocumalDownloadStreamWriter;
import com.belnonex.pd.v4.request.target.DocumalCategoryPageRequestTargetUrlCodingStrategy;
import com.belnonex.pd.v4.request.target.DocumalDocumentDetailSearchPageRequestTargetUrlCodingStrategy;
import com.belnonex.pd.v4.request.target.DocumalDocumentPageRequestTargetUrlCodingStrategy;
import com.belnonex.pd.v4.request.target.DocumalDocumentPrintPreviewPageRequestTargetUrlCodingStrategy;
import com.belnonex.pd.v4.request.target.DocumalWorkflowPageRequestTargetUrlCodingStrategy;
import com.belnonex.pd.v4.request.target.basic.AbstractDocumalPageRequestTargetUrlCodingStrategy;
import com.belnonex.pd.v4.request.target.basic.DocumalDownloadRequestTargetUrlCodingStrategy;
import com.belnonex.pd.v4.view.entrance.log.login.BrickLoginErrorWebPage;
import com.belnonex.pd.v4.view.entrance.log.login.LoginApprovalWaitDocumentListWebPage;
import com.belnonex.pd.v4.view.entrance.log.login.LoginApprovalWaitWebPage;
import com.belnonex.pd.v4.view.entrance.log.login.LoginAutoWebPage;
import com.belnonex.pd.v4.view.entrance.log.login.LoginErrorWebPage;
import com.belnonex.pd.v4.view.entrance.log.login.LoginNewlyArrivedDocumentCountWebPage;
import com.belnonex.pd.v4.view.entrance.log.login.LoginRegisteredDocumentSearchWebPage;
import com.belnonex.pd.v4.view.entrance.log.login.LoginSamlAssertionConsumerWebPage;
import com.belnonex.pd.v4.view.entrance.log.login.LoginWebPage;
import com.belnonex.pd.v4.view.entrance.log.login.MobileLoginWebPage;
import com.belnonex.pd.v4.view.entrance.rest.impexp.ImportExportWebPage;
import com.belnonex.pd.v4.view.internal.cat.category.list.CategoryListWebPage;
import com.belnonex.pd.v4.view.internal.dam.damcopy.list.DamCopyFunctionListWebPage;
import com.belnonex.pd.v4.view.internal.dam.damregist.list.DamRegistFunctionListWebPage;
import com.belnonex.pd.v4.view.internal.dam.damrestore.list.DamRestoreFunctionListWebPage;
import com.belnonex.pd.v4.view.internal.dam.damsave.list.DamSaveFunctionListWebPage;
import com.belnonex.pd.v4.view.internal.doc.document.create.DocumentCreateWebPage;
import com.belnonex.pd.v4.view.internal.doc.document.mylist.DocumentMyListWebPage;
import com.belnonex.pd.v4.view.internal.doc.document.search.DocumentSearchWebPage;
import com.belnonex.pd.v4.view.internal.doc.document.searchlist.DocumentSearchListMobileWebPage;
import com.belnonex.pd.v4.view.internal.dom.documentmaster.detail.DocumentMasterDetailWebPage;
import com.belnonex.pd.v4.view.internal.dom.documentmaster.list.DocumentMasterListWebPage;
import com.belnonex.pd.v4.view.internal.flm.flowmaster.list.FlowMasterListWebPage;
import com.belnonex.pd.v4.view.internal.lgm.diskusagelog.list.DiskUsageLogListWebPage;
import com.belnonex.pd.v4.view.internal.lgm.masterlog.list.MasterMaintenanceLogListWebPage;
import com.belnonex.pd.v4.view.internal.lgm.numberofuserslog.list.NumberOfUserLogListWebPage;
import com.belnonex.pd.v4.view.internal.lgm.userlog.list.UserAccessLogListWebPage;
import com.belnonex.pd.v4.view.internal.mac.categorysecurity.list.ConfirmCategorySecurityListWebPage;
import com.belnonex.pd.v4.view.internal.mac.documentflowmaster.list.ConfirmDocumentFlowMasterListWebPage;
import com.belnonex.pd.v4.view.internal.mac.flowmastercategory.list.ConfirmFlowMasterCategoryListWebPage;
import com.belnonex.pd.v4.view.internal.mac.flowmasteruser.list.ConfirmFlowMasterUserListWebPage;
import com.belnonex.pd.v4.view.internal.mac.groupuser.list.ConfirmGroupUserListWebPage;
import com.belnonex.pd.v4.view.internal.mas.group.detail.GroupDetailWebPage;
import com.belnonex.pd.v4.view.internal.mas.group.list.GroupListWebPage;
import com.belnonex.pd.v4.view.internal.mas.user.detail.UserDetailWebPage;
import com.belnonex.pd.v4.view.internal.mas.user.list.UserListWebPage;
import com.belnonex.pd.v4.view.internal.oth.sitemap.SiteMapWebPage;
import com.belnonex.pd.v4.view.internal.por.admin.blank.AdminBlankWebPage;
import com.belnonex.pd.v4.view.internal.por.menu.mymenu.MyMenuDummyWebPage;
import com.belnonex.pd.v4.view.internal.por.menu.mymenu.MyMenuWebPage;
import com.belnonex.pd.v4.view.internal.sup.getlog.SupportGetLogWebPage;
import com.belnonex.pd.v4.view.internal.sup.unreceived.list.UnreceivedListWebPage;
import com.belnonex.pd.v4.view.internal.sys.export.list.SysExportListWebPage;
import com.belnonex.pd.v4.view.internal.sys.pdfconv.list.PdfConvListWebPage;
import com.belnonex.pd.v4.view.internal.sys.serverwatch.list.SysServerwatchListWebPage;
import com.belnonex.pd.v4.view.internal.sys.service.detail.SysServiceDetailWebPage;
import com.belnonex.pd.v4.view.internal.sys.service.list.SysServiceListWebPage;
import com.belnonex.pd.v4.view.internal.sys.service.pdf.list.SysServicePdfListWebPage;
import com.belnonex.pd.v4.view.internal.sys.syssetting.detail.SysSettingDetailWebPage;
import com.belnonex.pd.v4.view.internal.sys.syssetting.list.SysSettingListWebPage;
import com.belnonex.pd.v4.view.internal.sys.ximport.list.SysImportListWebPage;
import com.belnonex.pd.v4.view.internal.tor.approval_wait.list.ApprovalWaitWebPage;
import com.belnonex.pd.v4.view.internal.tor.approvalwaitdocumentlist.list.ApprovalWaitDocumentListWebPage;
import com.belnonex.pd.v4.view.internal.tor.newlyarriveddocumentcount.list.NewlyArrivedDocumentCountWebPage;
import com.belnonex.pd.v4.view.internal.tor.registereddocumentsearch.list.RegisteredDocumentSearchWebPage;
import com.belnonex.pd.v4.view.internal.wor.matter.list.MatterListMobileWebPage;
import com.belnonex.pd.v4.view.internal.wor.matter.list.MatterListWebPage;
import com.belnonex.pd.v4.view.markup.html.pages.ExtAbstractWebPage;

import java.util.Hashtable;

import org.apache.wicket.Page;
import org.apache.wicket.request.target.coding.IndexedParamUrlCodingStrategy;
import org.apache.wicket.request.target.coding.QueryStringUrlCodingStrategy;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * DocumalWicket の URL マッピング情報を管理するクラスです。
 * 
 */
public final class DocumalUrlMapping {

	/** ロガー */
	private static final Logger LOGGER = LoggerFactory.getLogger(DocumalUrlMapping.class);
	
	/** Class型をキーとした Mapping情報 */
	private static Hashtable<Class<?>, String> urlMapping = new Hashtable<Class<?>, String>();

	/** 文字列をキーとした Mapping情報 */
	private static Hashtable<String, Class<?>> pathMapping = new Hashtable<String, Class<?>>();
	
	/**
	 * コンストラクタ
	 */
	private DocumalUrlMapping() {
	}
	
	/**
	 * URLのマッピングを実行します。
	 */
	static void mount() {
		// =====================================
		// 認証関係ページ、メニューページとトップページ
		// =====================================
		// 統合認証の場合
		if (SltApplicationManager.getInstance().getSltApplication().getProperty().getBoolean(
				"/common/tam", false)
				|| SltApplicationManager.getInstance().getSltApplication().getProperty().getBoolean(
						"/common/login/aspsso/auth", false)) {
			// When either integrated-auth flag is true (each defaults to false when absent),
			// "/login" opens the menu page directly instead of the login form. Because "/mymenu"
			// is mounted later with the same class, urlMapping then ends up holding "/mymenu" for
			// MyMenuWebPage.
			mountIndexedParamUrl("/login", MyMenuWebPage.class);
		} else {	// 統合認証以外の場合
			// Here "/login" maps to LoginWebPage and is that class's only path, so
			// getMappingPath(LoginWebPage.class) returns "/login".
			mountIndexedParamUrl("/login", LoginWebPage.class);
		}
		// 社内ＳＳＯ認証の場合は
		if (SltApplicationManager.getInstance().getSltApplication().getProperty().getBoolean(
				"/common/fjsso/auth", false)) {
			// "/fjsso" is mounted only when this flag is true. When it is false the path is absent
			// from both tables, so getMappingClass("/fjsso") returns null.
			mountIndexedParamUrl("/fjsso", LoginAutoWebPage.class);
		}
		// ASP用ＳＳＯ認証
		mountIndexedParamUrl("/samlsso", LoginSamlAssertionConsumerWebPage.class);
		// マイメニューページ
		mountIndexedParamUrl("/newdocs", DocumentSearchWebPage.class);
		// DocumentCreateWebPage has only this path, so its reverse lookup is unambiguous.
		mountIndexedParamUrl("/registdocs", DocumentCreateWebPage.class);
		// DocumentSearchWebPage was already mounted at "/newdocs". pathMapping keeps both paths,
		// but urlMapping keeps only the last put, so getMappingPath(DocumentSearchWebPage.class)
		// returns "/searchdocsinp".
		mountIndexedParamUrl("/searchdocsinp", DocumentSearchWebPage.class);
		// "/approval" and "/progress" both open MyMenuDummyWebPage. Either path resolves to the
		// class, but the class resolves only to "/progress", the later put.
		mountIndexedParamUrl("/approval", MyMenuDummyWebPage.class);
		mountIndexedParamUrl("/progress", MyMenuDummyWebPage.class);
		// Mounted regardless of the auth flags. When integrated auth bound "/login" to this class
		// too, this call replaces "/login" as the class's reverse mapping.
		mountIndexedParamUrl("/mymenu", MyMenuWebPage.class);
		// =====================================
		// 極へのリンクURL
		// =====================================
		mountTriole();
		// =====================================
		// スマートフォン用URL
		// =====================================
		mountMobile();
		// =====================================
		// サイトマップのURL
		// =====================================
		mountIndexedParamUrl("/sitemap", SiteMapWebPage.class);
		// =====================================
		// 管理者メニュー
		// =====================================
		mountAdmin();
		// =====================================
		// エラーページ
		// =====================================
		mountIndexedParamUrl("/loginerror", LoginErrorWebPage.class);
		// =====================================
		// ダウンロード用URL
		// =====================================
		mountDocumalDownloadUrl("/file", DocumalAttachFileDownloadStreamWriter.class);
		// Download writers go through mountDocumalDownloadUrl, which mounts only the coding
		// strategy and writes nothing to urlMapping or pathMapping. getMappingPath and
		// getMappingClass therefore return null for these classes and paths.
		mountDocumalDownloadUrl("/tn", DocumalThumbnailFileDownloadStreamWriter.class);
		mountDocumalDownloadUrl("/pdffile", DocumalPdfFileDownloadStreamWriter.class);
		mountDocumalDownloadUrl("/htmlfile", DocumalHtmlFileDownloadStreamWriter.class);
		mountDocumalDownloadUrl("/htmlfilesearchwords", DocumalHtmlFileSearchWordsUrlDownloadStreamWriter.class);
		// =====================================
		// Documentより起動するURL
		// =====================================
		mountDocumalPageUrl(new DocumalDocumentPageRequestTargetUrlCodingStrategy("/document"));
		mountDocumalPageUrl(new DocumalWorkflowPageRequestTargetUrlCodingStrategy("/workflow"));
		// "/print/document" is a separate key from "/document". The tables match whole strings, so
		// getMappingClass does no prefix matching between them.
		mountDocumalPageUrl(new DocumalDocumentPrintPreviewPageRequestTargetUrlCodingStrategy("/print/document"));
		// =====================================
		// カテゴリツリーより起動するURL
		// =====================================
		mountDocumalPageUrl(new DocumalCategoryPageRequestTargetUrlCodingStrategy("/category"));
		// =====================================
		// 文書検索結果ページ
		// =====================================
		mountDocumalPageUrl(new DocumalCategoryPageRequestTargetUrlCodingStrategy("/search"));
		// =====================================
		// 文書詳細検索結果ページ
		// =====================================
		mountDocumalPageUrl(new DocumalDocumentDetailSearchPageRequestTargetUrlCodingStrategy("/searchdetail"));
		// =====================================
		// My環境メニューURL
		// =====================================
		mountIndexedParamUrl("/mylist", DocumentMyListWebPage.class);
		// =====================================
		// Import/Export REST用URL
		// =====================================
		if (!DocumalConfig.getInstance().getBoolean(
				"v4.config.saas.enabled")) {
			// Mounted only when "v4.config.saas.enabled" is false. With SaaS enabled this REST
			// path is neither mounted nor present in the tables.
			mountIndexedParamUrl("/V1/rest/importexport", ImportExportWebPage.class);
		}
	}

	/**
	 * 管理メニュー関係URLの取り付けを行います。
	 */
	private static void mountAdmin() {
		// 共通URL
		mountIndexedParamUrl("/admin", AdminBlankWebPage.class);
		// マスタ管理
		mountIndexedParamUrl("/masgrouplist", GroupListWebPage.class);
		// Each list page and its detail page get separate paths, so both classes have their own
		// entries in both directions.
		mountIndexedParamUrl("/masgroupdetail", GroupDetailWebPage.class);
		mountIndexedParamUrl("/masuserlist", UserListWebPage.class);
		mountIndexedParamUrl("/masuserdetail", UserDetailWebPage.class);
		mountIndexedParamUrl("/documentmasterlist", DocumentMasterListWebPage.class);
		mountIndexedParamUrl("/documentmasterdetail", DocumentMasterDetailWebPage.class);
		// Flow masters get only a list path here; no detail page is mounted for them in this
		// section.
		mountIndexedParamUrl("/flowmasterlist", FlowMasterListWebPage.class);
		mountIndexedParamUrl("/categorymnglist", CategoryListWebPage.class);
		mountIndexedParamUrl("/syssettinglist", SysSettingListWebPage.class);
		mountIndexedParamUrl("/syssettingdetail", SysSettingDetailWebPage.class);
		// マスタ管理チェック
		mountIndexedParamUrl("/confgroupuser", ConfirmGroupUserListWebPage.class);
		// Each check page has a distinct class and path, so no overwriting occurs among these five
		// mounts.
		mountIndexedParamUrl("/confcategorysec", ConfirmCategorySecurityListWebPage.class);
		mountIndexedParamUrl("/confdocflow", ConfirmDocumentFlowMasterListWebPage.class);
		mountIndexedParamUrl("/confflowcategory", ConfirmFlowMasterCategoryListWebPage.class);
		mountIndexedParamUrl("/confflowuser", ConfirmFlowMasterUserListWebPage.class);
		// サーバ監視
		mountIndexedParamUrl("/serverwatchlist", SysServerwatchListWebPage.class);
		// サービス管理
		mountIndexedParamUrl("/servicelist", SysServiceListWebPage.class);
		// The service list, service detail and service PDF list are three separate classes with
		// one path each.
		mountIndexedParamUrl("/servicedetail", SysServiceDetailWebPage.class);
		// Lookups must use this path exactly as spelled, since pathMapping is keyed by the full
		// string.
		mountIndexedParamUrl("/servicedeatilpdflist", SysServicePdfListWebPage.class);
		// Import/Export
		mountIndexedParamUrl("/export", SysExportListWebPage.class);
		// "/export" and "/import" map to two different list pages.
		mountIndexedParamUrl("/import", SysImportListWebPage.class);
		// データ管理
		mountIndexedParamUrl("/datasave", DamSaveFunctionListWebPage.class);
		mountIndexedParamUrl("/datarestore", DamRestoreFunctionListWebPage.class);
		// Each data-management function has its own page class, so every path here resolves back
		// to exactly one class.
		mountIndexedParamUrl("/datacopy", DamCopyFunctionListWebPage.class);
		mountIndexedParamUrl("/dataregist", DamRegistFunctionListWebPage.class);
		// 統計ログ
		mountIndexedParamUrl("/useraccesslog", UserAccessLogListWebPage.class);
		// The statistics log pages are list-only paths with one path per class.
		mountIndexedParamUrl("/masterloglist", MasterMaintenanceLogListWebPage.class);
		mountIndexedParamUrl("/diskusageloglist", DiskUsageLogListWebPage.class);
		mountIndexedParamUrl("/numberofuserloglist", NumberOfUserLogListWebPage.class);
		// PDF変換状態
		mountIndexedParamUrl("/pdfconv", PdfConvListWebPage.class);
		// サポート情報取得
		mountIndexedParamUrl("/admin/log", SupportGetLogWebPage.class);
		// 未受信文書
		mountIndexedParamUrl("/unreceived", UnreceivedListWebPage.class);

	}

	/**
	 * 極へのリンクURL群の取り付けを行います。
	 */
	private static void mountTriole() {
		// 受信ボックス
		mountIndexedParamUrl("/inbox", MatterListWebPage.class);
		// 承認待ち数
		mountIndexedParamUrl("/approvalwaitcount", ApprovalWaitWebPage.class);
		// Each feature has a plain path and a "login_"-prefixed path bound to a different page
		// class, so the two reverse lookups stay independent.
		mountIndexedParamUrl("/login_approvalwaitcount", LoginApprovalWaitWebPage.class);
		// 登録文書検索
		mountIndexedParamUrl("/registeredsearch", RegisteredDocumentSearchWebPage.class);
		mountIndexedParamUrl("/login_registeredsearch", LoginRegisteredDocumentSearchWebPage.class);
		// 承認待ち文書一覧
		mountIndexedParamUrl("/approvalwaitlist", ApprovalWaitDocumentListWebPage.class);
		mountIndexedParamUrl("/login_approvalwaitlist", LoginApprovalWaitDocumentListWebPage.class);
		// 新着文書数
		mountIndexedParamUrl("/newlyarrivalcount", NewlyArrivedDocumentCountWebPage.class);
		// Same pairing as above: "/newlyarrivalcount" and "/login_newlyarrivalcount" resolve to
		// different classes.
		mountIndexedParamUrl("/login_newlyarrivalcount", LoginNewlyArrivedDocumentCountWebPage.class);

		// 認証エラーページ
		mountIndexedParamUrl("/brick_loginerror", BrickLoginErrorWebPage.class);
	}
	
	/**
	 * スマートフォンＵＩ用URL群の取り付けを行います。
	 */
	private static void mountMobile() {
		// The mobile paths are distinct keys from "/login", "/inbox" and "/search", because the
		// tables compare whole strings.
		mountIndexedParamUrl("/mobile/login", MobileLoginWebPage.class);
		mountIndexedParamUrl("/mobile/search", DocumentSearchListMobileWebPage.class);
		// MatterListMobileWebPage is a separate class from MatterListWebPage, so "/inbox" and
		// "/mobile/inbox" each keep their own reverse mapping.
		mountIndexedParamUrl("/mobile/inbox", MatterListMobileWebPage.class);
	}
	
	/**
	 * IndexedParam URLのマッピングを行います。
	 * @param path マウントパス
	 * @param pageClass ページクラス
	 */
	protected static void mountIndexedParamUrl(String path, Class<? extends ExtAbstractWebPage<?>> pageClass) {
		// The tables are filled before the strategy is mounted, so if mounting throws, the path
		// and class are already recorded. Hashtable rejects null keys and values with a
		// NullPointerException, so a null path or class fails here, before anything reaches
		// Wicket.
		urlMapping.put(pageClass, path);
		// A repeated path replaces its class here. A repeated class with a new path adds a key
		// here but overwrites the earlier path in urlMapping.
		pathMapping.put(path, pageClass);
		// コーディングストラテジの生成
		IndexedParamUrlCodingStrategy cs = new IndexedParamUrlCodingStrategy(path, pageClass);
		// IndexedParamUrlCodingStrategy carries page parameters as successive path segments keyed
		// "0", "1" and so on. For example, "/masuserdetail/42" gives parameter "0" the value "42".
		DocumalApplication.get().mount(cs);
		// The isDebugEnabled check skips building the concatenated message when debug logging is
		// off.
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("URL MAPPING - " + path + " : " + pageClass.getName());
		}
	}

	/**
	 * QueryString URLのマッピングを行います。
	 * @param path マウントパス
	 * @param pageClass マウントページ
	 */
	protected static void mountQueryStringUrl(String path, Class<? extends ExtAbstractWebPage<?>> pageClass) {
		// Same table bookkeeping as mountIndexedParamUrl, with the same ordering and null
		// behavior; only the strategy type differs.
		urlMapping.put(pageClass, path);
		pathMapping.put(path, pageClass);
		// コーディングストラテジの生成
		QueryStringUrlCodingStrategy cs = new QueryStringUrlCodingStrategy(path, pageClass);
		// QueryStringUrlCodingStrategy keeps parameters as name/value pairs in the query string,
		// for example "/path?id=42", rather than as path segments.
		DocumalApplication.get().mount(cs);
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("URL MAPPING - " + path + " : " + pageClass.getName());
		}
	}

	/**
	 * Documalのページ用ＵＲＬのマッピングを行います。
	 * @param cs コーディングストラテジ
	 */
	protected static void mountDocumalPageUrl(AbstractDocumalPageRequestTargetUrlCodingStrategy cs) {
		// Path and class are taken from the strategy, so the tables record whatever getMountPath
		// and getBookmarkablePageClass return. "/category" and "/search" both use
		// DocumalCategoryPageRequestTargetUrlCodingStrategy, so if both report the same page
		// class, the later "/search" becomes its reverse mapping.
		urlMapping.put(cs.getBookmarkablePageClass(), cs.getMountPath());
		pathMapping.put(cs.getMountPath(), cs.getBookmarkablePageClass());
		// The caller-built strategy is mounted as given; unlike the other helpers, this method
		// does not construct one.
		DocumalApplication.get().mount(cs);
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("URL MAPPING - " + cs.getMountPath() + " : " + cs.getBookmarkablePageClass().getName());
		}
	}

	/**
	 * ダウンロード系用ＵＲＬのマッピングを行います。
	 * @param path マウントパス
	 * @param downloadClass ダウンロードクラス
	 */
	protected static void mountDocumalDownloadUrl(String path, Class<? extends AbstractDocumalDownloadStreamWriter> downloadClass) {
		// コーディングストラテジの生成
		DocumalDownloadRequestTargetUrlCodingStrategy cs = new DocumalDownloadRequestTargetUrlCodingStrategy(path, downloadClass);
		// Only the Wicket mount happens here. No table entry is written, which is why download
		// classes have no mapping path.
		DocumalApplication.get().mount(cs);
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("URL MAPPING - " + path + " : " + downloadClass.getName());
		}
	}

	/**
	 * 指定したクラスのマッピングパスを返す。
	 * マッピングパスが存在しない場合はnullを返す。
	 * @param claz クラス
	 * @return パス
	 */
	public static String getMappingPath(Class<?> claz) {
		// The guard is needed because Hashtable.get throws NullPointerException on a null key;
		// with it, a null class simply yields null.
		if (claz == null) {
			return null;
		}
		// Returns the path from the last mount of that class, or null for a class never mounted
		// through a page helper.
		return urlMapping.get(claz);
	}
	
	/**
	 * 指定したパスから変換されたクラスを返す。
	 * クラスが存在しない場合はnullを返す。
	 * @param path パス
	 * @return 変換先クラス
	 */
	public static <C extends Page> Class<C> getMappingClass(String path) {
		// Same null guard as getMappingPath, for the same Hashtable reason.
		if (path == null) {
			return null;
		}
		// C is inferred from the caller and the cast does no runtime check. Any mismatch between C
		// and the stored class only shows where the result is used; an unmounted path returns
		// null.
		return (Class<C>) pathMapping.get(path);
	}
}
