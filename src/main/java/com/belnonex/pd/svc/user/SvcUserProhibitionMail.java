package com.belnonex.pd.svc.user;

import com.belnonex.pd.doc.DocCompanyV4;
import com.belnonex.pd.doc.DocConsts;
import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbTable;
import com.belnonex.pd.doc.DocDbTableConsts;
import com.belnonex.pd.doc.DocValueDateTime;
import com.belnonex.pd.doc.DocValueInterface;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.doc.DocWhereCompare;
import com.belnonex.pd.svc.basic.SvcCom;
import com.belnonex.pd.svc.service.SvcService;
import com.belnonex.pd.utl.UtlHtmlTable;
import com.belnonex.pd.utl.UtlMail;
import com.belnonex.pd.utl.UtlMailSmtpAuthInfo;
import com.belnonex.pd.utl.UtlProperty;
import com.belnonex.pd.utl.UtlString;
import com.belnonex.pd.v4.controller.basic.utility.SupportedLocales;

import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Service that sends the user prohibition notice mail.
 */
public class SvcUserProhibitionMail
        extends SvcCom
        implements DocConsts, DocDbTableConsts {

    /** SMTP server name */
    private String serverName = null;
    
    /** SMTP port */
    private int    serverPort = 25;
    
    /** SMTP encoding */
    private String encode     = null;
    
    /** Mail top line */
    private final static String PRM_TOP         = "top";
    
    /** Mail bottom line */
    private final static String PRM_BOTTOM      = "bottom";
    
    /** Mail login ID item */
    private final static String PRM_LOGINID     = "loginid";
    
    /** Mail user name item */
    private final static String PRM_USERNAME    = "username";
    
    /** Mail IP address item */
    private final static String PRM_IPADDR      = "ipaddr";
    
    /** Mail system date item */
    private final static String PRM_SYSDATE     = "sysdate";
    
    /** Mail UserMonitor launch URL */
    private final static String PRM_URL      = "url";

    private String  url           = null;

    /** SLF4J logger */
    private static final Logger LOGGER = 
            LoggerFactory.getLogger(SvcUserProhibitionMail.class);
    
    /**
     * Constructor.
     * 
     * @param    inContext    service context
     * @throws    Exception    on failure
     */
    public SvcUserProhibitionMail(DocContext inContext)
            throws Exception {

        super(inContext);

        //  Initialize SMTP server settings
        initMail();
    }

    /**
     * Initializes the SMTP server settings.
     * 
     * @throws    Exception    on failure
     */
    @Deprecated
    public void initMail()
            throws Exception {

        //  Get the property file
        UtlProperty prop     = context.getProperty();
        context.getResource();

        //  Get the SMTP server settings
        this.serverName = prop.getValue("/mail/server/name");
        this.serverPort = prop.getInteger("/mail/server/port");

        //  Build the UserMonitor launch URL
        url = context.getURL(prop.getValue("/security/login/mail/url"));
    }

    /**
     * Sends the prohibition notice mail.
     * 
     * @return    true: sent
     * @throws    Exception    on failure
     */
    public boolean sendMail()
            throws Exception {

        // Attach the company information to the account
        if (context.getAccount() != null) {
            context.getAccount().setDocCompanyV4(
                new DocCompanyV4(context, context.getAccount()));
        }
        
        //  Send the mail
        return sendMailExecute(true);
    }

    /**
     * Gets the system administrators.
     * 
     * @return    table of system administrators
     * @throws    Exception    on failure
     */
    protected DocDbTable getSystemAdmins()
        throws Exception {

       String cols[] = { "USR_CODE", "USR_NAMM", "USR_NAMS", "USR_MAIL", "USR_LANG" };
       DocDbTable table = new DocDbTable(context, cols);
       DocWhere   docWhere   = new DocWhere(context);
       DocValueInterface valUsrAuth = context.createValue("USR_AUTH");
       valUsrAuth.setString("0");
       docWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ, valUsrAuth));

       select(table,  "T_USR", docWhere, null, null);
       return table;
     }

    /**
     * Sends the prohibition notice mail.
     * 
     * @param    isMainLocale    mail locale flag
     * @return    true: sent
     * @throws    Exception    on failure
     */
    protected boolean sendMailExecute(boolean isMainLocale)
            throws Exception {
            
        if (context.getAccount() == null) {
            return false;
        }

        //  Use the main language
        Locale locale = SupportedLocales.getInstance().get(0);

        //  Get the resources of that language
        context.setResLocale(locale);
        UtlProperty res = context.getResource();

        //  Get the mail encoding
        encode = res.getValue("/client/mail/encode");

        //  FROM: information
        String fromAddress = SvcService.getFromMailAddress(context);
        String fromName    = SvcService.getFromMailName(context);
        
        //  TO: information
        String toAddress    = SvcService.getToMailAddress(context);
        String toName       = "";

        //  Build the mail body parameters
        Hashtable           params = new Hashtable();
                        
        //  Send date and time
        DocValueInterface valWork  = context.createValue("REC_UYMD");
        ((DocValueDateTime)valWork).setValue(new Date());
        
        // Sender company name
        if(context.getAccount().getDocCompanyV4() != null &&
                context.getAccount().getDocCompanyV4().getCmpSysn() != null) {
            
            params.put(PRM_TOP,          UtlString.createMailSubject(context.getAccount().getDocCompanyV4().getCmpSysn()));
        } else {
            params.put(PRM_TOP,          res.getValue("/client/mail/comment/top"));
        } 
        params.put(PRM_LOGINID,      context.getAccount().getLoginId());
        params.put(PRM_USERNAME,     context.getAccount().getUserName());
        params.put(PRM_IPADDR,       context.getAccount().getIpAddress());
        params.put(PRM_SYSDATE,      valWork.getString());

        // Sender company footer
        if(context.getAccount().getDocCompanyV4() != null &&
                context.getAccount().getDocCompanyV4().getCmpMsig()  != null) {
            
            params.put(PRM_BOTTOM,       context.getAccount().getDocCompanyV4().getCmpMsig());
        } else {
            params.put(PRM_BOTTOM,     res.getValue("/client/mail/comment/bottom"));
        } 

        params.put(PRM_URL, url);

        //  Load the subject and body templates
        UtlHtmlTable        mailSubject = null;
        UtlHtmlTable        mailBody    = null;

        try {
            if (locale.getLanguage().equals("ja")) {

                mailSubject =
                    context.loadTemplate("lang/jp/layout/mail_udsub.txt");
                mailBody = context.loadTemplate("lang/jp/layout/mail_udbody.txt");
            } else {

                mailSubject =
                    context.loadTemplate("lang/" + locale.getLanguage() + "/layout/mail_udsub.txt",
                            locale.getLanguage());
                mailBody = context.loadTemplate("lang/" + locale.getLanguage() + "/layout/mail_udbody.txt",
                        locale.getLanguage());
            } 

        } catch(NullPointerException ex) {
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug(" \n\u30e1\u30fc\u30eb\u30c6\u30f3\u30d7\u30ec\u30fc\u30c8\u30d5\u30a1\u30a4\u30eb\u306e\u8aad\u307f\u8fbc\u307f\u306b\u5931\u6557\n\u30d5\u30a1\u30a4\u30eb\u306e\u30d1\u30b9\u307e\u305f\u306f\u3001\u30d5\u30a1\u30a4\u30eb\u3092\u78ba\u8a8d\u3057\u3066\u304f\u3060\u3055\u3044\u3002");
            }
            sysLog.errorWrite(ex.getMessage(), ex);
            return false;
        }
        String              subject     = context.getTemplateString(mailSubject, params);
        String              body        = context.getTemplateString(mailBody, params);

        //  Send the mail
        try {

            UtlMail             mail    = new UtlMail(serverName, 
            											  serverPort, 
            											  encode, 
            											  context.getProperty().getBoolean("/mail/debug", false),
            											  context.getProperty().getBoolean("/mail/toundisclosed", false),
            											  UtlMailSmtpAuthInfo.createUtlMailSmtpAuthInfo(),
            											  context.getAccount().getDocCompanyV4()
            											  );

            mail.setFrom(fromAddress, UtlString.n2s(fromName));
            mail.addTo(toAddress, UtlString.n2s(toName));
            mail.setSubject(UtlString.n2s(subject));
            mail.setBody(UtlString.n2s(body), encode);

            sysLog.debugWrite("\u30e1\u30fc\u30eb\u306e\u9001\u4fe1 " + fromName + "(" + fromAddress +
                    ") => " + toName + "(" + toAddress + ")");

            mail.send(encode);

            return true;

        } catch(Exception ex) {

            sysLog.errorWrite(ex.getMessage(), ex);
            return false;
        }
    }
}
