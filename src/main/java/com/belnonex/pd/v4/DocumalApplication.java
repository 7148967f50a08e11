/*
 * Configures a Wicket web application: where sessions and pages are stored, how markup is parsed,
 * short aliases for resource URLs, settings per configuration mode, and a request cycle that gives
 * each non-resource request its own DocContext and closes it at the end. The nested authorization
 * strategy runs whenever Wicket instantiates a component class. It handles logout on public pages,
 * SSO, TAM header, automatic and duplicate-login handling, and per-class authority checks. It
 * refuses access only by throwing restart or redirect exceptions. Static helpers resolve data and
 * page-store directories and enforce the configured limit on concurrent sessions.
 */
package com.belnonex.pd.v4;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocNotFoundAspCookieException;
import com.belnonex.pd.utl.UtlWebClientInfo;
import com.belnonex.pd.v4.access.AccessManager;
import com.belnonex.pd.v4.basic.DocumalAuthorityRuntimeException;
import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.basic.DocumalResourceNotFoundRuntimeException;
import com.belnonex.pd.v4.basic.IAuthenticatedClass;
import com.belnonex.pd.v4.config.DocumalConfig;
import com.belnonex.pd.v4.config.DocumalResourceStreamLocator;
import com.belnonex.pd.v4.controller.basic.utility.CategoryTreeMap;
import com.belnonex.pd.v4.controller.basic.utility.DocContextCreater;
import com.belnonex.pd.v4.controller.basic.utility.DocumalProperties;
import com.belnonex.pd.v4.controller.basic.utility.Message;
import com.belnonex.pd.v4.controller.basic.utility.SltApplicationManager;
import com.belnonex.pd.v4.controller.basic.utility.SupportedLocales;
import com.belnonex.pd.v4.controller.basic.utility.SupportedTimeZones;
import com.belnonex.pd.v4.controller.document.DocumentDatUrlCreater;
import com.belnonex.pd.v4.logging.DocumalLogging;
import com.belnonex.pd.v4.logging.DocumalRequestLogger;
import com.belnonex.pd.v4.view.basic.AbstractDocumalWebPage;
import com.belnonex.pd.v4.view.basic.ForwardDefaultMenu;
import com.belnonex.pd.v4.view.basic.component.checkbox.CmpFeedbackCheckBox;
import com.belnonex.pd.v4.view.basic.component.choice.CmpSortOrderRadioGroup;
import com.belnonex.pd.v4.view.basic.component.dummy.DummyComponent;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxCopySubmitButton;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxDeleteSubmitButton;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxDocumentLink;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxMoveSubmitButton;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxNewSubmitButton;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxSearchSubmitButton;
import com.belnonex.pd.v4.view.basic.component.function.CmpDocumentExternalLink;
import com.belnonex.pd.v4.view.basic.component.function.CmpDocumentLayoutBookmarkablePageLink;
import com.belnonex.pd.v4.view.basic.component.function.CmpDocumentLayoutBookmarkablePageLinkButton;
import com.belnonex.pd.v4.view.basic.component.function.CmpNewDocLinkButton;
import com.belnonex.pd.v4.view.basic.component.function.CmpNewLinkButton;
import com.belnonex.pd.v4.view.basic.component.image.CmpFlowActionBoxImage;
import com.belnonex.pd.v4.view.basic.component.image.CmpFlowImage;
import com.belnonex.pd.v4.view.basic.component.repeater.table.CmpAbstractCheckBoxColumn;
import com.belnonex.pd.v4.view.basic.component.text.CmpFeedbackDateField;
import com.belnonex.pd.v4.view.basic.component.text.CmpRawTextArea;
import com.belnonex.pd.v4.view.basic.component.tree.CmpAbstractNoIconLinkOrSubmitTree;
import com.belnonex.pd.v4.view.basic.component.tree.CmpAbstractNoIconLinkTree;
import com.belnonex.pd.v4.view.basic.component.tree.CmpAbstractNoLeafIconLinkOrSubmitTree;
import com.belnonex.pd.v4.view.basic.parts.category.ParCategoryTree;
import com.belnonex.pd.v4.view.basic.parts.document.ParDocumentAttachFileDownloadLink;
import com.belnonex.pd.v4.view.basic.parts.document.ParDocumentLayoutPanel;
import com.belnonex.pd.v4.view.basic.parts.flow.ParFlowViewActionBoxInterval;
import com.belnonex.pd.v4.view.entrance.basic.AbstractEntranceWebPage;
import com.belnonex.pd.v4.view.entrance.basic.AbstractEntranceWebPageWhite;
import com.belnonex.pd.v4.view.entrance.error.DocumalErrorWebPage;
import com.belnonex.pd.v4.view.entrance.log.AbstractLoginWebPage;
import com.belnonex.pd.v4.view.entrance.log.confirmlogin.ConfirmCompulsionLoginWebPage;
import com.belnonex.pd.v4.view.entrance.log.confirmlogin.ConfirmCompulsionMobileLoginWebPage;
import com.belnonex.pd.v4.view.entrance.log.login.BrickLoginLimitErrorWebPage;
import com.belnonex.pd.v4.view.entrance.log.login.LoginApprovalWaitDocumentListWebPage;
import com.belnonex.pd.v4.view.entrance.log.login.LoginApprovalWaitWebPage;
import com.belnonex.pd.v4.view.entrance.log.login.LoginErrorWebPage;
import com.belnonex.pd.v4.view.entrance.log.login.LoginLimitErrorWebPage;
import com.belnonex.pd.v4.view.entrance.log.login.LoginNewlyArrivedDocumentCountWebPage;
import com.belnonex.pd.v4.view.entrance.log.login.LoginRegisteredDocumentSearchWebPage;
import com.belnonex.pd.v4.view.entrance.log.login.LoginWebPage;
import com.belnonex.pd.v4.view.entrance.log.login.MobileLoginWebPage;
import com.belnonex.pd.v4.view.entrance.log.registerpassword.RegisterPasswordWebPage;
import com.belnonex.pd.v4.view.internal.basic.AbstractInternalModalWindowWebPage;
import com.belnonex.pd.v4.view.internal.basic.AbstractInternalSideMenuPanel;
import com.belnonex.pd.v4.view.internal.basic.AbstractInternalWebPage;
import com.belnonex.pd.v4.view.internal.oth.confirm.ConfirmContentPanel;
import com.belnonex.pd.v4.view.internal.oth.usersetting.UserSettingContentPanel;
import com.belnonex.pd.v4.view.internal.por.InternalSystemPanel;
import com.belnonex.pd.v4.view.markup.html.download.ExtDataDownloader;
import com.belnonex.pd.v4.view.markup.html.download.ExtDocumentDataDownloader;
import com.belnonex.pd.v4.view.markup.html.indicator.ExtIndicator;
import com.belnonex.pd.v4.view.markup.html.modal.ExtAjaxModalWindow;
import com.belnonex.pd.v4.view.markup.html.navi.ExtAjaxAttachPagingNavigator;
import com.belnonex.pd.v4.view.markup.html.navi.ExtAjaxPagingNavigator;
import com.belnonex.pd.v4.view.markup.html.navi.ExtAjaxThumbnailPagingNavigator;
import com.belnonex.pd.v4.view.markup.html.palette.ExtAbstractPalette;
import com.belnonex.pd.v4.view.markup.html.progressbar.ExtProgressBar;
import com.belnonex.pd.v4.view.markup.html.repeater.table.ExtAjaxOrderByImage;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;
import java.util.TimeZone;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;

import org.apache.wicket.Component;
import org.apache.wicket.Page;
import org.apache.wicket.RedirectToUrlException;
import org.apache.wicket.Request;
import org.apache.wicket.RequestCycle;
import org.apache.wicket.Response;
import org.apache.wicket.RestartResponseAtInterceptPageException;
import org.apache.wicket.RestartResponseException;
import org.apache.wicket.Session;
import org.apache.wicket.SharedResources;
import org.apache.wicket.ajax.WicketAjaxReference;
import org.apache.wicket.authorization.Action;
import org.apache.wicket.authorization.IAuthorizationStrategy;
import org.apache.wicket.extensions.ajax.markup.html.modal.ModalWindow;
import org.apache.wicket.javascript.DefaultJavascriptCompressor;
import org.apache.wicket.javascript.NoOpJavascriptCompressor;
import org.apache.wicket.markup.MarkupParser;
import org.apache.wicket.markup.MarkupParserFactory;
import org.apache.wicket.markup.MarkupResourceStream;
import org.apache.wicket.markup.html.AjaxServerAndClientTimeFilter;
import org.apache.wicket.markup.html.WebPage;
import org.apache.wicket.markup.html.WicketEventReference;
import org.apache.wicket.markup.html.tree.AbstractTree;
import org.apache.wicket.markup.html.tree.BaseTree;
import org.apache.wicket.markup.parser.DocumalXmlPullParser;
import org.apache.wicket.protocol.http.HttpSessionStore;
import org.apache.wicket.protocol.http.IRequestLogger;
import org.apache.wicket.protocol.http.PageExpiredException;
import org.apache.wicket.protocol.http.SecondLevelCacheSessionStore;
import org.apache.wicket.protocol.http.WebApplication;
import org.apache.wicket.protocol.http.WebRequest;
import org.apache.wicket.protocol.http.WebRequestCycle;
import org.apache.wicket.protocol.http.WebRequestCycleProcessor;
import org.apache.wicket.protocol.http.WebResponse;
import org.apache.wicket.protocol.http.pagestore.DiskPageStore;
import org.apache.wicket.protocol.http.request.WebClientInfo;
import org.apache.wicket.protocol.http.request.WebRequestCodingStrategy;
import org.apache.wicket.request.IRequestCodingStrategy;
import org.apache.wicket.request.IRequestCycleProcessor;
import org.apache.wicket.session.ISessionStore;
import org.apache.wicket.settings.IExceptionSettings;
import org.apache.wicket.util.lang.Bytes;
import org.apache.wicket.util.lang.Objects;
import org.apache.wicket.util.time.Duration;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The factory for application's. DocumerWeb application web Application.
 */
public class DocumalApplication extends WebApplication
{
  /**
   * logger.
   */
  private static final Logger LOGGER = LoggerFactory.getLogger(DocumalApplication.class);

  /**
   * Disk store root directory.
   */
  public static final String DISK_PAGE_STORE_DIR_ROOT = "storeSession";

  /**
   * Maximum number of pagemaps per-session.
   */
  private static final int MAX_PAGEMAP = 3;

  /**
   * Request Content.
   */
  public static final String REQUEST_DOCCONTEXT = "REQUEST_DOCCONTEXT";

  /**
   * SltApplicationManager.
   */
  private SltApplicationManager sltApplicationManager;

  /**
   * Return the globally available instance of the application from the current
   * thread (retrieved from a thread local variable).
   *
   * @return the application instance
   */
  public static DocumalApplication getInstance()
  {
    // Casts the thread-bound application, so it is only usable on a thread that Wicket has bound
    // to this application, such as during request processing or init.
    return (DocumalApplication)get();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public final Class<? extends Page> getHomePage()
  {
    // The login page is the home page, and the authorization strategy restarts at getHomePage
    // whenever a login is needed or fails.
    return LoginWebPage.class;
  }

  /**
   * {@inheritDoc}
   *
   */
  @Override
  public final Session newSession(Request request, Response response)
  {
    // Wraps the request in a DocumalWebSession, then replaces its request-derived locale and time
    // zone with entries from the supported lists.
    DocumalWebSession docmanWebSession = new DocumalWebSession(request);
    // サポートされている言語からLocaleを決定
    SupportedLocales supportedLocales = SupportedLocales.getInstance();
    Locale requestedLocale = docmanWebSession.getLocale();
    Locale supportedLocale = supportedLocales.get(0);
    // The loop has no break and compares language only, so the last supported locale with a
    // matching language wins and the country is ignored. For example, a requested ja_JP selects a
    // supported ja entry. With no match, the first supported locale stays.
    for (int i = 0; i < supportedLocales.size(); i++) {
      if (requestedLocale.getLanguage().equals(supportedLocales.get(i).getLanguage())) {
        supportedLocale = supportedLocales.get(i);
      }
    }
    docmanWebSession.setLocale(supportedLocale);
    // サポートされているタイムゾーンから決定
    SupportedTimeZones supportedTimeZones = SupportedTimeZones.getInstance();
    // The time zone comes from the JVM default rather than the client, matched by exact ID against
    // the supported zones. If no ID matches, the first supported zone is used.
    TimeZone defauleTimeZone = TimeZone.getDefault();
    TimeZone supportedTimeZone = supportedTimeZones.get(0);
    for (int i = 0; i < supportedTimeZones.size(); i++) {
      if (defauleTimeZone.getID().equals(supportedTimeZones.get(i).getID())) {
        supportedTimeZone = supportedTimeZones.get(i);
      }
    }
    docmanWebSession.setTimeZone(supportedTimeZone);
    return docmanWebSession;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected final ISessionStore newSessionStore()
  {
    // The store kind is compared case-insensitively against "http", "memcached" and "samedir". Any
    // other value, including the empty default, falls through to a disk store with a per-instance
    // subdirectory.
    String store = DocumalConfig.getInstance().getProperty("v4.config.session.store", "");

    String propDiskStoreMaxPerPageMap = DocumalConfig.getInstance().getProperty(
        "v4.config.session.store.max.page", "2"); // MByte
    String propDiskStoreMaxPerPageSession = DocumalConfig.getInstance().getProperty(
        "v4.config.session.store.max.session", "2"); // MByte
    String propDiskStoreFilPool = DocumalConfig.getInstance().getProperty(
        "v4.config.session.store.file.pool", "1");
    // The page-map and session limits are configured in megabytes and converted to bytes, then
    // narrowed to int. The default "2" gives 2 × 1024 × 1024 = 2097152 bytes. A non-numeric
    // property makes Integer.valueOf throw NumberFormatException during startup.
    int diskStoreMaxPerPageMap = (int)Bytes.megabytes(
        Integer.valueOf(propDiskStoreMaxPerPageMap).intValue()).bytes();
    int diskStoreMaxPerPageSession = (int)Bytes.megabytes(
        Integer.valueOf(propDiskStoreMaxPerPageSession).intValue()).bytes();
    int diskStoreFilPool = Integer.valueOf(propDiskStoreFilPool).intValue();
    // Logs the raw property strings rather than the converted byte counts, so the values appear as
    // written in the configuration.
    LOGGER.info(new StringBuilder("session store = ").append(store).toString());
    LOGGER.info(new StringBuilder("session disk store max.page,max.session,file.pool= ").append(
        propDiskStoreMaxPerPageMap).append(",").append(propDiskStoreMaxPerPageSession).append(",")
        .append(propDiskStoreFilPool).toString());
    if (store.toLowerCase().equals("http")) {
      // Keeps pages in the HTTP session itself, without a second-level page store.
      return new HttpSessionStore(this);
    } else if (store.toLowerCase().equals("memcached")) {
      // Pages go to a second-level cache backed by DocumalCachePageStore, constructed with the
      // pool name "PageStorePool".
      return new SecondLevelCacheSessionStore(this, new DocumalCachePageStore("PageStorePool"));
    } else if (store.toLowerCase().equals("samedir")) {
      // "samedir" passes false, so the directory has no instance-name subdirectory and every
      // instance using this configuration writes to the same store directory.
      DiskPageStore diskPageStore = new DiskPageStore(getDiskStoreSessionTempDir(false),
          diskStoreMaxPerPageMap, diskStoreMaxPerPageSession, diskStoreFilPool);
      return new SecondLevelCacheSessionStore(this, diskPageStore);
    }
    // The default path appends the configured instance name, so each instance in a distributed
    // setup gets its own page-store directory.
    DiskPageStore diskPageStore = new DiskPageStore(getDiskStoreSessionTempDir(true),
        diskStoreMaxPerPageMap, diskStoreMaxPerPageSession, diskStoreFilPool);
    return new SecondLevelCacheSessionStore(this, diskPageStore);
  }

  /**
   * Initializes the application.
   */
  @Override
  protected final void init()
  {
    // Wicket's own initialization must run before any settings are read or changed below.
    super.init();
    if (LOGGER.isTraceEnabled()) {
      LOGGER.trace("init.");
    }
    // create sltApplication.
    sltApplicationManager = SltApplicationManager.getInstance();
    // Creating the SltApplication from the WEB-INF real path must come first. The license language
    // setup, getDataRootDirAbsolutePath and the authorization strategy's property lookups all read
    // from it.
    SltApplicationManager.getInstance()
        .createSltApplication(getServletContext().getRealPath("/WEB-INF"));
    sltApplicationManager.getSltApplication().createLicenseV4Lang();
    if (LOGGER.isDebugEnabled()) {
      LOGGER.debug(sltApplicationManager.toString());
    }

    // Resourceの場所をDocumalResourseStreamLocatorに。
    getResourceSettings().setResourceStreamLocator(new DocumalResourceStreamLocator());
    // リソースが見つからないときは例外とする
    getResourceSettings().setThrowExceptionOnMissingResource(true);
    // Runs after the resource settings so that the markup parser factory and the mode-dependent
    // settings are installed before any page renders.
    initSetting();

    // Authentication&Authorization
    getSecuritySettings().setAuthorizationStrategy(new DocumalAuthorizationStrategy());

    // Mounts the bookmarkable URLs, then exposes the Wicket application key as a JVM-wide system
    // property for code that reads it from there.
    DocumalUrlMapping.mount();
    System.setProperty("v4.config.wicketapp.key", getApplicationKey());

    // Registers the short resource aliases, then initializes the memcached helper that later backs
    // duplicate-login checks and the memcached store.
    setResourcesUrl();
    DocumalMemcached.getInstance().init();
  }

  /**
   * Resource の URLの短縮化.
   */
  private void setResourcesUrl()
  {
    // Each class receives the alias "r" plus its array index, for example CmpFeedbackCheckBox
    // becomes "r0" and CmpSortOrderRadioGroup becomes "r1". Inserting or reordering entries
    // renumbers every later alias and changes resource URLs, while appending at the end keeps
    // existing ones stable.
    @SuppressWarnings("rawtypes")
    Class[] resClasses = new Class[] {
        CmpFeedbackCheckBox.class,
        CmpSortOrderRadioGroup.class,
        CmpFlowActionBoxImage.class,
        CmpFlowImage.class,
        CmpAbstractNoIconLinkOrSubmitTree.class,
        CmpAbstractNoIconLinkTree.class,
        CmpAbstractNoLeafIconLinkOrSubmitTree.class,
        ParCategoryTree.class,
        ParDocumentLayoutPanel.class,
        ParFlowViewActionBoxInterval.class,
        AbstractDocumalWebPage.class,
        AbstractEntranceWebPage.class,
        LoginWebPage.class,
        AbstractLoginWebPage.class,
        ExtAjaxModalWindow.class,
        ExtAjaxAttachPagingNavigator.class,
        ExtAjaxPagingNavigator.class,
        ExtAjaxThumbnailPagingNavigator.class,
        ExtAbstractPalette.class,
        ExtProgressBar.class,
        ExtAjaxOrderByImage.class,
        ExtIndicator.class,
        ExtDataDownloader.class,
        ExtDocumentDataDownloader.class,
        AbstractInternalWebPage.class, AbstractInternalSideMenuPanel.class,
        AbstractInternalModalWindowWebPage.class, InternalSystemPanel.class,
        ConfirmContentPanel.class, UserSettingContentPanel.class,
        CmpAjaxCopySubmitButton.class,
        CmpAjaxDeleteSubmitButton.class, CmpAjaxMoveSubmitButton.class,
        CmpAjaxNewSubmitButton.class,
        CmpAjaxDocumentLink.class, CmpAjaxSearchSubmitButton.class,
        CmpDocumentExternalLink.class, CmpDocumentLayoutBookmarkablePageLink.class,
        CmpDocumentLayoutBookmarkablePageLinkButton.class,
        CmpNewDocLinkButton.class,
        CmpNewLinkButton.class,
        CmpAbstractCheckBoxColumn.class, CmpAbstractCheckBoxColumn.CheckAllPanel.class,
        CmpRawTextArea.class,
        CmpFeedbackDateField.class, ParDocumentAttachFileDownloadLink.class,
        WicketEventReference.class,
        BaseTree.class, AbstractTree.class, WicketAjaxReference.class,
        ModalWindow.class
    };

    SharedResources sharedResources = getSharedResources();
    for (int i = 0; i < resClasses.length; i++) {
      // putClassAlias makes shared-resource URLs use the alias instead of the fully qualified
      // class name, which shortens paths under resources/.
      sharedResources.putClassAlias(resClasses[i], new StringBuilder("r").append(i).toString());
    }
  }

  /**
   * マークアップパーサとWicket設定の初期化.
   */
  private void initSetting()
  {
    // A markup stream with no location string is parsed with DocumalXmlPullParser. Streams that
    // report a location use Wicket's standard parser.
    getMarkupSettings().setMarkupParserFactory(new MarkupParserFactory()
    {
      @Override
      public MarkupParser newMarkupParser(MarkupResourceStream resource)
      {
        if (resource.locationAsString() == null) {
          return new MarkupParser(new DocumalXmlPullParser(), resource);
        } else {
          return super.newMarkupParser(resource);
        }
      }
    });

    setWicketConfig();
  }

  /**
   * Wicket アプリケーション共通の設定.
   */
  private void setWicketConfig()
  {

    // The mode comes from the overridden getConfigurationType and is compared ignoring case. A
    // value that is neither development nor deployment skips both branches, so only the settings
    // after them apply.
    if ("development".equalsIgnoreCase(getConfigurationType())) {
      // DEVEMLOPMENTモード
      if (LOGGER.isInfoEnabled()) {
        LOGGER.info(" ------ You are in DEVELOPMENT(NOT LIVE) mode  ------ ");
      }
      // Checks resource files for changes every second so that edited markup is picked up without
      // a restart.
      getResourceSettings().setResourcePollFrequency(Duration.ONE_SECOND);
      getResourceSettings().setAddLastModifiedTimeToResourceReferenceUrl(false);
      getResourceSettings().setJavascriptCompressor(new NoOpJavascriptCompressor());
      getMarkupSettings().setStripWicketTags(false);
      getMarkupSettings().setCompressWhitespace(false);
      getMarkupSettings().setStripComments(false);
      getExceptionSettings().setUnexpectedExceptionDisplay(IExceptionSettings.SHOW_EXCEPTION_PAGE);
      getDebugSettings().setAjaxDebugModeEnabled(true);
      getDebugSettings().setComponentUseCheck(true);
      getDebugSettings().setLinePreciseReportingOnAddComponentEnabled(false);
      getDebugSettings().setLinePreciseReportingOnNewComponentEnabled(false);
      getDebugSettings().setOutputComponentPath(false);

      // Adds a filter that reports server and client timing in every response. In deployment mode
      // this filter is added only when a configuration flag is set.
      getRequestCycleSettings().addResponseFilter(new AjaxServerAndClientTimeFilter());
      getRequestCycleSettings().setBufferResponse(true);

      getRequestLoggerSettings().setRequestLoggerEnabled(false);
      getRequestLoggerSettings().setRecordSessionSize(false);
      // The window-size property must be present and numeric. Integer.parseInt throws
      // NumberFormatException on null or non-numeric text, which stops initialization.
      getRequestLoggerSettings().setRequestsWindowSize(
          Integer.parseInt(DocumalConfig.getInstance().getProperty(
              "v4.config.request.window.size")));

    } else if ("deployment".equalsIgnoreCase(getConfigurationType())) {
      // DEPLOYMENTモード
      if (LOGGER.isInfoEnabled()) {
        LOGGER.info(" ------ You are in DEPLOYMENT(LIVE) mode  ------ ");
      }
      // A null poll frequency turns off resource change polling, so markup is read once and
      // cached.
      getResourceSettings().setResourcePollFrequency(null);
      getResourceSettings().setAddLastModifiedTimeToResourceReferenceUrl(false);
      // Replaces the pass-through compressor used in development with Wicket's default JavaScript
      // compressor.
      getResourceSettings().setJavascriptCompressor(new DefaultJavascriptCompressor());
      getMarkupSettings().setStripWicketTags(true);
      getMarkupSettings().setCompressWhitespace(true);
      getMarkupSettings().setStripComments(false);
      getExceptionSettings().setUnexpectedExceptionDisplay(
          IExceptionSettings.SHOW_INTERNAL_ERROR_PAGE);
      getDebugSettings().setAjaxDebugModeEnabled(false);
      getDebugSettings().setComponentUseCheck(false);
      getDebugSettings().setLinePreciseReportingOnAddComponentEnabled(false);
      getDebugSettings().setLinePreciseReportingOnNewComponentEnabled(false);
      getDebugSettings().setOutputComponentPath(false);
      getRequestCycleSettings().setBufferResponse(true);

      getRequestLoggerSettings().setRequestLoggerEnabled(false);
      // These defaults are overridden just below by configuration flags for Ajax debug mode, the
      // response-time filter and session-size recording.
      getRequestLoggerSettings().setRecordSessionSize(false);
      getRequestLoggerSettings().setRequestsWindowSize(
          Integer.parseInt(DocumalConfig.getInstance().getProperty(
              "v4.config.request.window.size")));

      getDebugSettings().setAjaxDebugModeEnabled(
          DocumalConfig.getInstance().getBoolean("v4.config.debug.ajax.debug.mode.enabled"));
      if (DocumalConfig.getInstance().getBoolean("v4.config.debug.response.time.status.enabled")) {
        getRequestCycleSettings().addResponseFilter(new AjaxServerAndClientTimeFilter());
      }
      getRequestLoggerSettings().setRecordSessionSize(
          DocumalConfig.getInstance().getBoolean("v4.config.debug.record.sessionsize.enabled"));
    }

    // Runs after both mode branches and overrides their setStripWicketTags choice, so the
    // configuration flag alone decides whether wicket tags are stripped.
    getMarkupSettings().setStripWicketTags(
        DocumalConfig.getInstance().getBoolean("v4.config.debug.strip.wicket.tag.enabled"));
    // Caps the page maps kept per session at MAX_PAGEMAP, which is 3.
    getSessionSettings().setMaxPageMaps(MAX_PAGEMAP);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public final RequestCycle newRequestCycle(final Request request, final Response response)
  {
    // Each request gets its own cycle object, so the requestContext field belongs to a single
    // request.
    return new WebRequestCycle(this, (WebRequest)request, (WebResponse)response)
    {
      // Set in onBeginRequest for non-resource paths and released and nulled in onEndRequest. It
      // stays null for resources/ requests.
      private DocContext requestContext = null;

      /**
       * {@inheritDoc}
       */
      @Override
      public void detach()
      {
        if (LOGGER.isDebugEnabled()) {
          LOGGER.debug("detach start");
        }
        // Only adds debug logging around Wicket's detach, which releases components and models at
        // the end of the cycle.
        super.detach();
        if (LOGGER.isDebugEnabled()) {
          LOGGER.debug("detach end");
        }
      }

      /**
       * {@inheritDoc}
       */
      @Override
      protected void logRuntimeException(RuntimeException e)
      {
        // Lets Wicket log the exception, then logs it again through this class's logger with its
        // stack trace.
        super.logRuntimeException(e);
        LOGGER.error(e.getMessage(), e);
      }

      /**
       * {@inheritDoc}
       */
      @Override
      protected void onBeginRequest()
      {
        // Log setup and the active-request increment happen for every request. onEndRequest
        // decrements the counter so the two stay paired.
        DocumalLogging.setupRequest(this);
        DocumalServerInformation.getInstance().getAndIncrementActiveRequest();
        if (LOGGER.isTraceEnabled()) {
          LOGGER.trace(new StringBuilder(String.valueOf(
              new StringBuilder("(id:").append(getRequest().hashCode()).toString())).append(") ")
              .append(getRequest().toString()).toString());
        }
        // Shared-resource paths such as "resources/r3/…" (an alias from setResourcesUrl) are
        // served without creating a DocContext.
        if (!getRequest().getPath().startsWith("resources/")) {
          // The new context is also stored on the servlet request under REQUEST_DOCCONTEXT so code
          // that only has the HttpServletRequest can reach it. onEndRequest removes the attribute.
          requestContext = DocContextCreater.getInstance().create();
          ((WebRequest)request).getHttpServletRequest().setAttribute(REQUEST_DOCCONTEXT,
              requestContext);
          // The category tree cycle starts only when the session store already holds a session for
          // this request. A first request without a session skips it.
          if (DocumalApplication.getInstance().getSessionStore().lookup(request) != null) {
            CategoryTreeMap.startRequestCycle();
          }
        }
      }

      /**
       * {@inheritDoc}
       */
      @Override
      protected void onEndRequest()
      {
        // Measuring the page map, session and category tree with Objects.sizeof is done only when
        // trace logging is on.
        if (LOGGER.isTraceEnabled()) {
          LOGGER.trace(new StringBuilder("PageMap size = ").append(
              String.valueOf(Objects.sizeof(DocumalWebSession.getInstance().getDefaultPageMap())))
              .toString());
          LOGGER.trace(new StringBuilder("Session size = ").append(
              String.valueOf(Objects.sizeof(DocumalWebSession.getInstance()))).toString());
          if (CategoryTreeMap.getInstance() != null) {
            LOGGER.debug(new StringBuilder("Category size = ").append(
                String.valueOf(Objects.sizeof(CategoryTreeMap.getInstance()))).toString());
          }
        }
        // Response logging runs before the counter decrement and context cleanup, so the logged
        // state still reflects the active request.
        DocumalLogging.setupResponse(this);
        if (DocumalLogging.isRespEnabled()) {
          DocumalLogging.resp();
        }
        // Decremented before the cleanup block, so a failing close cannot leave the active-request
        // count raised.
        DocumalServerInformation.getInstance().getAndDecrementActiveRequest();
        // The data source is closed before the context. Exceptions are logged, not rethrown, so
        // cleanup errors never change the response. The finally block always removes the attribute
        // and nulls the field.
        try {
          if (requestContext != null) {
            if (LOGGER.isTraceEnabled()) {
              LOGGER.trace("DocContext destroy.");
            }
            if (requestContext.getDataSource() != null) {
              requestContext.getDataSource().close();
            }
            requestContext.close();
          }
        } catch (Exception e) {
          LOGGER.error(e.getMessage(), e);
        } finally {
          ((WebRequest)request).getHttpServletRequest().removeAttribute(REQUEST_DOCCONTEXT);
          requestContext = null;
        }
        if (LOGGER.isTraceEnabled()) {
          LOGGER.trace(new StringBuilder(String.valueOf(
              new StringBuilder("(id:").append(getRequest().hashCode()).toString())).append(") ")
              .append(getRequest().toString()).toString());
        }
      }

      /**
       *
       * @param page
       *          ページ
       * @param e
       *          エラー
       * @return エラーページ
       */
      @Override
      public Page onRuntimeException(final Page page, final RuntimeException e)
      {
        // Expired pages, authority failures and missing resources are expected outcomes. They go
        // straight to DocumalErrorWebPage without error logging.
        if (e instanceof PageExpiredException
            || e instanceof DocumalAuthorityRuntimeException
            || e instanceof DocumalResourceNotFoundRuntimeException) {
          return new DocumalErrorWebPage(e, page);
        }
        // Other runtime exceptions are logged. In deployment mode they show DocumalErrorWebPage.
        // Otherwise Wicket's default handling applies, which shows the exception page in
        // development mode.
        if (LOGGER.isErrorEnabled()) {
          LOGGER.error(e.getMessage(), e);
        }
        if ("deployment".equalsIgnoreCase(DocumalApplication.this.getConfigurationType())) {
          return new DocumalErrorWebPage(e, page);
        } else {
          return super.onRuntimeException(page, e);
        }
      }
    };
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected final IRequestLogger newRequestLogger()
  {
    // Replaces Wicket's request logger with DocumalRequestLogger. setWicketConfig disables request
    // logging in both modes, and this factory supplies the logger whenever it is used.
    return new DocumalRequestLogger();
  }

  /**
   * mountの大文字・小文字を区別しない RequestCycleProcessor を生成する.
   *
   * @return RequestCycleProcessor
   */
  @Override
  protected final IRequestCycleProcessor newRequestCycleProcessor()
  {
    return new WebRequestCycleProcessor()
    {
      @Override
      protected IRequestCodingStrategy newRequestCodingStrategy()
      {
        // With case-insensitive mounts, a path mounted as /foo also matches /FOO or /Foo.
        WebRequestCodingStrategy.Settings stratSettings = new WebRequestCodingStrategy.Settings();
        // mountsの大文字・小文字を無視する
        stratSettings.setMountsCaseSensitive(false);
        return new WebRequestCodingStrategy(stratSettings);

      }
    };
  }

  /**
   * {@inheritDoc}
   *
   * @return DocumalAuthorizationStrategy
   */
  public final DocumalAuthorizationStrategy getAuthorizationStrategy()
  {
    // The cast holds because init installs a DocumalAuthorizationStrategy. Replacing the strategy
    // elsewhere would make this throw ClassCastException.
    return (DocumalAuthorizationStrategy)getSecuritySettings().getAuthorizationStrategy();
  }

  /**
   * On Destroy Method.
   */
  @Override
  protected final void onDestroy()
  {
    // Releases the SltApplication and memcached resources before Wicket's own shutdown, in reverse
    // order of their setup in init.
    sltApplicationManager.destroy();
    DocumalMemcached.getInstance().destroy();
    super.onDestroy();
  }

  /**
   * IAuthorizationStrategy Implements.
   */
  public static final class DocumalAuthorizationStrategy implements IAuthorizationStrategy
  {

    /**
     * {@inheritDoc}
     */
    public <T extends Component> boolean isInstantiationAuthorized(final Class<T> componentClass)
    {
      // Wicket calls this for every component class it instantiates, including pages. All the
      // logic is in the public Impl method so it can also be called directly.
      return isInstantiationAuthorizedImpl(componentClass);
    }

    /**
     *
     * @param clazz
     *          クラス
     * @return true
     */
    public boolean isInstantiationAuthorizedImpl(Class<?> clazz)
    {
      // 自動ログイン可能な場合は認証不要クラスでも認証処理へ進む
      if (! IAuthenticatedClass.class.isAssignableFrom(clazz)
          && !(isAutoLogin() && checkLimitSession())) {
        // This branch handles classes that do not implement IAuthenticatedClass, when auto-login
        // is not both requested and within the session limit. Instantiating any
        // AbstractDocumalWebPage subclass here logs out an existing session, so opening a public
        // page such as the login page ends the current login.
        if (AbstractDocumalWebPage.class.isAssignableFrom(clazz)) {
          if (DocumalWebSession.exists()) {
            DocumalWebSession.getInstance().logout();
          }
        }
      }else {
        // This branch handles authenticated classes, plus any class when id and pw parameters
        // request auto-login and the session limit still has room.
        final DocumalWebSession session = DocumalWebSession.getInstance();

        // When the user is not logged in, the session is reset and the current GET URL is saved in
        // a cookie. SAML, TAM, ASP SSO or auto-login is then tried, and each either logs in or
        // throws to a login or error page.
        if (!isLogin()) {
          // ログアウト中
          session.logout();
          session.setRestartResponse(true);
          setCookieForRedirectUrl();

          // The SAML check runs only when login IDs are not required to be unique.
          if (!DocumalConfig.getInstance().getBoolean("v4.config.loginid.unique.enabled")) {
            checkSamlSso(session);
          }

          checkSsoUnderLogin(clazz, session);
        }else {
          // ログイン中
          if (session.getAccount().getDocCompanyV4().isLimitDuplicationLoginEnabled()
              && !DocumalMemcached.getInstance().checkAndSetSessionUser()) {
            // Duplicate-login handling applies when the company enables it and
            // checkAndSetSessionUser returns false. The two confirmation pages are let through so
            // they can render.
            if (clazz.getName().equals(ConfirmCompulsionLoginWebPage.class.getName())
                || clazz.getName().equals(ConfirmCompulsionMobileLoginWebPage.class.getName())) {

            }else {
              // ログインを強制的に促す
              setCookieForRedirectUrl();
              // 強制ログインチェック
              if (session.isSamlSso()) {
                // SAML SSO users are sent to the compulsory-login confirmation page, using the
                // mobile or desktop version. Other users receive SYS015-E, are logged out and are
                // sent back to the home page.
                if (session.isDisplayMobile()) {
                  throw new RestartResponseAtInterceptPageException(ConfirmCompulsionMobileLoginWebPage.class);
                } else {
                  throw new RestartResponseAtInterceptPageException(ConfirmCompulsionLoginWebPage.class);
                }
              } else {
                // ログインエラー
                session.error(new Message("SYS015-E").toString());
                session.logout();
                session.setRestartResponse(true);
                throw new RestartResponseAtInterceptPageException(getInstance().getHomePage());
              }
            }
          }else {
            // On a normal logged-in request the saved redirect cookie is cleared because it is no
            // longer needed. The confirmation pages keep it.
            if (clazz.getName().equals(ConfirmCompulsionLoginWebPage.class.getName())
                || clazz.getName().equals(ConfirmCompulsionMobileLoginWebPage.class.getName())) {
              // ログイン後強制ログインエラーページ表示によって遷移してきた場合
            }else {
              // 通常ログイン
              clearCookieForRedirectUrl();
            }
          }
        }

        // 権限チェック
        if (!checkAuthority(clazz)) {
          // Every class in this branch is also checked by AccessManager. On failure the user
          // receives SYS014-E and is logged out. With the TAM setting on, they go to
          // LoginErrorWebPage. Otherwise the response restarts with a new LoginWebPage.
          session.error(new Message("SYS014-E").toString());
          session.logout();
          if (SltApplicationManager.getInstance().getSltApplication().getProperty().getBoolean("/common/tam", false)) {
            throw new RestartResponseAtInterceptPageException(LoginErrorWebPage.class);
          } else {
            throw new RestartResponseException(new LoginWebPage());
          }
        }
      }
      // Reaching this line means no exception was thrown. This strategy never returns false and
      // expresses every denial through a thrown restart or redirect.
      return true;
    }

    /**
     * ログイン状態でのシングルサインオンのチェック処理.非ログイン状態では認証が必要なページへのアクセス時のみ行われる.
     *
     * @param clazz
     *          クラス
     * @param session
     *          セッション
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    private void checkSsoUnderLogin(Class clazz, DocumalWebSession session)
    {
      // If checkSso returns false, no login method applied. The user agent then chooses between
      // MobileLoginWebPage and the home page.
      WebRequestCycle wrc = (WebRequestCycle)WebRequestCycle.get();
      if (!checkSso(clazz, session)) {
        String userAgent = ((WebClientInfo)wrc.getClientInfo()).getUserAgent();
        LOGGER.debug(new StringBuilder("UserAgent: ").append(userAgent).toString());
        UtlWebClientInfo uwb = new UtlWebClientInfo(userAgent);
        if (uwb.isMobileDevice()) {
          throw new RestartResponseException(MobileLoginWebPage.class);
        }
        throw new RestartResponseException(getInstance().getHomePage());
      }
      // After a successful SSO or auto-login, a redirect URL saved in the cookie by
      // setCookieForRedirectUrl takes priority over the requested page.
      String redirectUrl = AbstractLoginWebPage.getCookieForRedirectUrl();
      if (redirectUrl != null) {
        throw new RedirectToUrlException(redirectUrl);
      }
      // A logged-in request to a path starting with "login" has no page context. A dummy component
      // lets ForwardDefaultMenu show the default menu instead.
      if (wrc.getRequest().getPath() != null && wrc.getRequest().getPath().startsWith("login")) {
        //ログインした状態でログインページが表示された場合にはコンテキストのURLが取得できないのでダミーコンポーネントを使ってメニュー表示処理
        DummyComponent cmp = new DummyComponent();
        ForwardDefaultMenu def = new ForwardDefaultMenu(cmp);
        //ここはIntevalが動いてない状態なので初回に読み込み
        def.forwardDefaultMenu();
      }
    }

    /**
     * シングルサインオン情報を元にログイン処理.
     *
     * @param clazz
     *          クラス
     * @param session
     *          セッション
     * @return boolean
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    private boolean checkSso(Class clazz, DocumalWebSession session)
    {

      // ログインページを経由しない場合
      // 言語設定の初期化
      if (session.getLoginSelectedLocale() == null) {
        // Requests that skip the login page have no chosen locale, so a Locale built from the
        // string "standard" is set as a placeholder.
        session.setLoginSelectedLocale(new Locale("standard"));
      }
      // タイムゾーン設定
      if (session.getLoginSelectedTimeZone() == null) {
        // Likewise fills in GMT as the login time zone when none was selected.
        session.setLoginSelectedTimeZone(TimeZone.getTimeZone("GMT"));
      }

      // HTTPヘッダから
      WebRequestCycle wrc = (WebRequestCycle)WebRequestCycle.get();
      WebRequest wr = wrc.getWebRequest();
      // Login methods are tried in a fixed order: TAM header, ASP SSO, auto-login, then name-based
      // routing to specific login pages. The first enabled method decides the result.
      if (SltApplicationManager.getInstance().getSltApplication()
          .getProperty().getBoolean("/common/tam", false)) {

        // Passing null means that when the session limit is reached the restart always goes to
        // LoginLimitErrorWebPage, never the brick variant.
        checkLimitSession(null);
        try {
          // HTTPヘッダからIDを取得
          HttpServletRequest req = wr.getHttpServletRequest();
          // ヘッダ名を取得
          String headerName = SltApplicationManager.getInstance()
              .getSltApplication().getProperty().getValue("/common/tam/headername");
          // The restart exceptions thrown inside this try block are not DocumalException, so they
          // pass through the catch unchanged.
          if (headerName == null) {
            LOGGER.error("can't get headerName");
            throw new RestartResponseAtInterceptPageException(
                LoginErrorWebPage.class);
          }
          String headerId = req.getHeader(headerName);
          // IDが取得できない場合はログインエラーページへ
          if (headerId == null) {
            LOGGER.error("can't get header LoginId");
            throw new RestartResponseAtInterceptPageException(
                LoginErrorWebPage.class);
          }
          // IDからの認証処理
          session.authenticate(null, headerId, null);
          if (!session.getAccount().getEnabled()) {
            throw new RestartResponseAtInterceptPageException(
                LoginErrorWebPage.class);
          }
        } catch (DocumalException e) {
          // 失敗場合はログインエラーページへ
          LOGGER.error("can't login using TAM");
          throw new RestartResponseAtInterceptPageException(LoginErrorWebPage.class);
        }
        return true;
      } else if (SltApplicationManager.getInstance().getSltApplication().getProperty()
          .getBoolean("/common/login/aspsso/auth", false)) {
        // Hands over entirely to ASP SSO. Its false result sends the user to a login page in
        // checkSsoUnderLogin.
        return authAspSso(session);
      } else if (isAutoLogin()) {

        // isAutoLogin has already confirmed that both parameters are present, so neither is null
        // here.
        String loginId = wr.getParameter("id");
        String loginPw = wr.getParameter("pw");
        return autoLogin(session, loginId, loginPw);
        // 認証系以外の画面が要求された場合は、各画面単位のログインページへ
      } else if (clazz.getName().endsWith("ApprovalWaitWebPage")) {
        // Routing matches class-name suffixes. For example, a class named
        // FooApprovalWaitDocumentListWebPage does not end with "ApprovalWaitWebPage", so it skips
        // the first test and reaches LoginApprovalWaitDocumentListWebPage.
        throw new RestartResponseAtInterceptPageException(LoginApprovalWaitWebPage.class);
      } else if (clazz.getName().endsWith("RegisteredDocumentSearchWebPage")) {
        throw new RestartResponseAtInterceptPageException(LoginRegisteredDocumentSearchWebPage.class);
      } else if (clazz.getName().endsWith("ApprovalWaitDocumentListWebPage")) {
        throw new RestartResponseAtInterceptPageException(LoginApprovalWaitDocumentListWebPage.class);
      } else if (clazz.getName().endsWith("NewlyArrivedDocumentCountWebPage")) {
        throw new RestartResponseAtInterceptPageException(LoginNewlyArrivedDocumentCountWebPage.class);
      }
      // No method applied and no special page matched, so the caller restarts at a login page.
      return false;
    }

    /**
     * Aspsso認証処理.
     *
     * @param session
     *          セッション
     * @return boolean
     */
    private boolean authAspSso(DocumalWebSession session)
    {
      try {
        WebRequestCycle wrc = (WebRequestCycle)WebRequestCycle.get();
        WebRequest webRequest = wrc.getWebRequest();
        // Stores the full request URL on the session before any SSO check, so later session logic
        // can see which URL was requested.
        String url = webRequest.getHttpServletRequest().getRequestURL().toString();
        session.setSsoRequestUrl(url);
        // No-login URLs and mobile display bypass ASP SSO and return false, which leads to the
        // regular login pages.
        if (session.isSsoNologinUrl() || session.isDisplayMobile()) {
          return false;
        }
        // Authenticates with no ID or password. A missing ASP cookie sends the user to the home
        // page, and any other DocumalException sends them to LoginErrorWebPage.
        session.authenticate(null, null, null);
        if (!session.getAccount().getEnabled()) {
          throw new RestartResponseAtInterceptPageException(
              LoginErrorWebPage.class);
        }
        return true;
        //クッキーが未取得の場合
      } catch (DocNotFoundAspCookieException e1) {
        LOGGER.error("Not found Cookie");
        throw new RestartResponseException(getInstance().getHomePage());
      }  catch (DocumalException e) {
        LOGGER.error("can't login using aspsso");
        throw new RestartResponseAtInterceptPageException(
            LoginErrorWebPage.class);
      }
    }

    /**
     * 自動ログイン処理.
     * @param session
     *          セッション
     * @param loginId
     *          ログインID
     * @param loginPw
     *          パスワード
     * @return boolean
     */
    private boolean autoLogin(DocumalWebSession session, String loginId, String loginPw)
    {
      try {
        // Like ASP SSO, auto-login is skipped for no-login URLs and mobile display, which returns
        // false so the caller shows a login page.
        if (session.isSsoNologinUrl() || session.isDisplayMobile()) {
          return false;
        }
        // Logs in with the id and pw request parameters. A disabled account is sent to
        // RegisterPasswordWebPage instead of an error page.
        session.authenticate(null, loginId, loginPw);
        if (!session.getAccount().getEnabled()) {
          throw new RestartResponseAtInterceptPageException(
              RegisterPasswordWebPage.class);
        }
        return true;
      } catch (DocumalException e) {
        // The failure message becomes session feedback. A non-empty feedback list also makes
        // checkLimitSession allow one extra session on the next request.
        session.error(e.getMessage());
        throw new RestartResponseAtInterceptPageException(getInstance().getHomePage());
      }
    }

    /**
     * @param component
     *          Component
     * @param action
     *          Action
     * @return boolean
     */
    public boolean isActionAuthorized(final Component component, final Action action)
    {
      // どの部品でも実行可能にします。
      return true;
    }

    /**
     * @return boolean
     */
    private boolean isLogin()
    {
      // Reads the login flag from the current thread's session. The cast assumes newSession
      // created it, which this class always does.
      return ((DocumalWebSession)Session.get()).isLogin();
    }

    /**
     *
     * @param clazz
     *          クラス
     * @return boolean
     */
    @SuppressWarnings("rawtypes")
    private boolean checkAuthority(Class clazz)
    {
      // Whether the current user may use the class is decided entirely by AccessManager.
      return AccessManager.getInstance().check(clazz);
    }

    /**
     * SAMLシングルサインオンかをチェックする.
     *
     * @param session
     *          DocumalWebSessionオブジェクト
     */
    private void checkSamlSso(DocumalWebSession session)
    {
      try {
        WebRequestCycle wrc = (WebRequestCycle)WebRequestCycle.get();
        WebRequest wr = wrc.getWebRequest();
        // Each parameter is the first value sent, or null when absent. The four codes are passed
        // to the session for its SAML decision.
        String docCode = getWebRequestParameter(wr, "DOC_CODE");
        String comEdin = getWebRequestParameter(wr, "COM_EDIN");
        String catCode = getWebRequestParameter(wr, "CAT_CODE");
        String flwCode = getWebRequestParameter(wr, "FLW_CODE");
        session.checkSamlSsoEnabled(docCode, comEdin, catCode, flwCode);
      } catch (Exception e) {
        LOGGER.error("can't check saml sso");
        throw new RestartResponseAtInterceptPageException(getInstance().getHomePage());
      }
    }

    /**
     *
     * @param wr
     *          WebRequest
     * @param key
     *          パラメータキー
     * @return String
     */
    private String getWebRequestParameter(WebRequest wr, String key)
    {
      // Only the first value of a repeated parameter is used. An empty array and a missing key
      // both give null.
      String[] params = wr.getParameterMap().get(key);
      if (params != null && params.length > 0) {
        return params[0];
      }
      return null;
    }

    /**
     * リダイレクト先URLをCookieに保存する.
     */
    private void setCookieForRedirectUrl()
    {
      HttpServletRequest httpServletRequest = ((WebRequest)RequestCycle.get()
          .getRequest()).getHttpServletRequest();

      // Only GET requests are remembered, so form posts and Ajax POSTs never become redirect
      // targets.
      if (!httpServletRequest.getMethod().toUpperCase().equals("GET")) {
        return;
      }

      String contextPath = httpServletRequest.getContextPath();
      String requestURI  = httpServletRequest.getRequestURI();
      String url = null;

      if (contextPath != null && requestURI != null) {
        // Strips the context path and keeps the query string out, since getRequestURI excludes it.
        // For example, context "/ctx" and URI "/ctx/app/doc/1" give "/app/doc/1".
        url = requestURI.substring(contextPath.length());
      }

      // Empty paths, login pages and the root "/app/" are not saved, so a login never redirects
      // back to a login page.
      if (url == null
          || url.length() == 0
          || url.startsWith("/app/login")
          || url.equals("/app/")) {
        return;
      }

      String encUrl = "";

      try {
        if (url != null && url.length() > 0) {
          // URL-encodes the path for use as a cookie value. For example, "/app/doc/1" becomes
          // "%2Fapp%2Fdoc%2F1".
          encUrl = URLEncoder.encode(url, "UTF-8");
        }
      } catch (UnsupportedEncodingException e) {
        LOGGER.warn(e.getMessage());
      }

      // The cookie path comes from DocumentDatUrlCreater and the secure flag follows the current
      // request. clearCookieForRedirectUrl sets the same values so that the browser replaces the
      // same cookie.
      Cookie c = new Cookie("V4INFO.RU", encUrl);
      c.setPath(DocumentDatUrlCreater.getServerUrl(false));
      c.setSecure(httpServletRequest.isSecure());

      // The cookie lasts 300 seconds. checkSsoUnderLogin reads it back through
      // AbstractLoginWebPage.getCookieForRedirectUrl after a login.
      if (url != null) {
        // 300sec = 5min
        c.setMaxAge(300);
        ((WebResponse)RequestCycle.get().getResponse()).addCookie(c);
      } else {
        ((WebResponse)RequestCycle.get().getResponse()).clearCookie(c);
      }
    }

    /**
     * リダイレクト先URLのCookieを削除する.
     */
    private void clearCookieForRedirectUrl()
    {
      // Acts only when the request sends the cookie. The path and secure flag must match those
      // used when setting it, or the browser would keep the original.
      Cookie cookie = ((WebRequest)RequestCycle.get().getRequest())
          .getCookie("V4INFO.RU");
      if (cookie != null) {
        cookie.setPath(DocumentDatUrlCreater.getServerUrl(false));
        cookie.setSecure(((WebRequest)RequestCycle.get().getRequest()).getHttpServletRequest().isSecure());
        ((WebResponse)RequestCycle.get().getResponse()).clearCookie(cookie);
      }
    }
  }

  /**
   *
   * Enables overriding of {@link WebApplication#getConfigurationType()} through
   * the <code>v4.configuration</code> system property. The way the configuration
   * type is retrieved is as follows:
   * <dl>
   * <dt>System property 'v4.configuration'</dt>
   * <dt>Init parameter 'v4.configuration'</dt>
   * <dt>Context parameter 'v4.configuration'</dt>
   * <dt>Default implementation</dt>
   * </dl>
   *
   * @return System property, init param, context param or application's default
   *         configuration type
   *
   */
  @Override
  public final String getConfigurationType()
  {
    // setWicketConfig and onRuntimeException use this value, comparing it case-insensitively with
    // "development" and "deployment".
    String result = null;
    try {
      result = System.getProperty("v4.configuration"); // system property has
      // higher priority
    } catch (SecurityException ex) {
      // client may not have permission to get system properties so the
      // application should perform the default action.
      return super.getConfigurationType();
    }
    if (result == null) // next priority: init param?
    {
      result = getInitParameter("v4.configuration");
    }
    if (result == null) // next priority: context param?
    {
      result = getServletContext().getInitParameter("v4.configuration");
    }
    if (result != null) {
      return result;
    } else {
      // fallback: return default configuration from parent class
      return super.getConfigurationType();
    }
  }

  /**
   *
   * @param propertyKey
   *          プロパティキー
   * @return String
   */
  public static final String getDataRootDirAbsolutePath(String propertyKey)
  {
    // The property must be set, because new File rejects a null path. An absolute value is
    // returned unchanged.
    String dataRootDir = SltApplicationManager.getInstance().getSltApplication()
        .getProperty().getValue(propertyKey);
    File f = new File(dataRootDir);
    // ルートは絶対パス
    if (f.isAbsolute()) {
      return f.getPath();
    }
    // A relative value is resolved under the data folder, then under the application root, and
    // finally through SltApplication. For example, "docs" with data folder "data" and root
    // "/opt/app" becomes "/opt/app/data/docs".
    f = new File(DocumalConfig.getInstance().getProperty("v4.config.folder.data"), dataRootDir);
    // data配下の指定ディレクトリから絶対パス。
    if (f.isAbsolute()) {
      return f.getPath();
    }
    dataRootDir = f.getPath();
    f = new File(DocumalConfig.getInstance().getProperty("v4.config.application.root"), dataRootDir);
    // APPLICATION_ROOTから絶対パス。
    if (f.isAbsolute()) {
      return f.getPath();
    }
    // 最終パターンでプロパティファイルから絶対パス（SLDT_APPLICATIONからの絶対パス）。
    return SltApplicationManager.getInstance().getSltApplication()
        .getAbsolutePath(f.getPath());
  }

  /**
   * Returns the directory for the disk page store.
   *
   * @param isAddInstance
   *          インスタンス名のサブディレクトリを付けるか
   * @return File tmp dir
   */
  public static File getDiskStoreSessionTempDir(boolean isAddInstance)
  {
    // With an instance name "node1", the relative path "storeSession/node1" becomes
    // appRoot/temp/storeSession/node1, using the application-root and temp-folder properties.
    File file = new File(DISK_PAGE_STORE_DIR_ROOT);
    // 分散環境では、インスタンス名のサブディレクトリを作成
    if (isAddInstance) {
      String instanceName = DocumalConfig.getInstance().getProperty("v4.config.instance.name");
      file = new File(file.getPath(), instanceName);
    }
    if (!file.isAbsolute()) {
      String appRoot = DocumalConfig.getInstance().getProperty("v4.config.application.root");
      String logPath = DocumalConfig.getInstance().getProperty("v4.config.folder.temp");
      File tempDir = new File(appRoot, logPath);
      file = new File(tempDir.getPath(), file.getPath());
    }
    return file;
  }

  /**
   * ログイン上限値を超えてないかのチェック。
   *
   * @param webPage
   *          次表示ページ
   * @return チェック結果
   */
  public static final boolean checkLimitSession(WebPage webPage)
  {
    // A limit of 0 means there is no limit. A POST, pending feedback, or ASP SSO on a
    // login-capable URL raises the threshold by one. For example, with limit 10 and 10 active
    // sessions, a plain GET gives 10 <= 10 and is refused, while a POST gives 11 and passes.
    int limitNumber = DocumalProperties.getInstance().getInteger("/common/login/session/limit", 0);
    if (limitNumber == 0) {
      return true;
    }
    if (((WebRequest)RequestCycle.get().getRequest()).getHttpServletRequest().getMethod()
        .equals("POST") || !Session.get().getFeedbackMessages().isEmpty()) {
      limitNumber++;
    } else if (DocumalProperties.getInstance().getBoolean("/common/login/aspsso/auth", false)) {
      if (!DocumalWebSession.getInstance().isSsoNologinUrl()) {
        limitNumber++;
      }
    }
    if (limitNumber <= DocumalServerInformation.getInstance().getActiveSessions()) {
      // Pages derived from AbstractEntranceWebPageWhite get the brick-style limit page. All other
      // callers get LoginLimitErrorWebPage.
      if (webPage != null && webPage instanceof AbstractEntranceWebPageWhite) {
        throw new RestartResponseException(
            BrickLoginLimitErrorWebPage.class);
      }
      throw new RestartResponseException(LoginLimitErrorWebPage.class);
    }
    return true;
  }

  /**
   * ログイン上限値を超えてないかのチェック。
   *
   * @return チェック結果
   */
  public static final boolean checkLimitSession()
  {
    // Uses the same threshold rule as the throwing overload but returns false when full.
    // isInstantiationAuthorizedImpl uses it to decide whether the auto-login path may run.
    int limitNumber = DocumalProperties.getInstance().getInteger("/common/login/session/limit", 0);
    if (limitNumber == 0) {
      return true;
    }
    if (((WebRequest)RequestCycle.get().getRequest()).getHttpServletRequest().getMethod()
        .equals("POST") || !Session.get().getFeedbackMessages().isEmpty()) {
      limitNumber++;
    } else if (DocumalProperties.getInstance().getBoolean("/common/login/aspsso/auth", false)) {
      if (!DocumalWebSession.getInstance().isSsoNologinUrl()) {
        limitNumber++;
      }
    }
    if (limitNumber <= DocumalServerInformation.getInstance().getActiveSessions()) {
      return false;
    }
    return true;
  }

  /**
   * 自動ログインが有効で、リクエストにIDとパスワードがあるか.
   *
   * @return boolean
   */
  private static boolean isAutoLogin()
  {
    // The auto-login feature must be enabled under "/common/login/autlogin". Both id and pw must
    // be present, and empty strings count as present.
    if (!SltApplicationManager.getInstance().getSltApplication().getProperty()
        .getBoolean("/common/login/autlogin", false)) {
      return false;
    }
    WebRequestCycle wrc = (WebRequestCycle)WebRequestCycle.get();
    WebRequest wr = wrc.getWebRequest();
    String loginId = wr.getParameter("id");
    String loginPw = wr.getParameter("pw");
    // 引数チェック
    if (loginId == null || loginPw == null) {
      return false;
    }
    return true;
  }

}
