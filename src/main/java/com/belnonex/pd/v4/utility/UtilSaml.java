/*
 * Checks a given entity ID against the SAML metadata of the root realm. It returns true only when
 * at least one remote identity provider is configured and the first hosted service provider trusts
 * that entity. Metadata errors are logged and reported as false.
 */
package com.belnonex.pd.v4.utility;

import com.sun.identity.saml2.meta.SAML2MetaException;
import com.sun.identity.saml2.meta.SAML2MetaManager;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>
 * SAMLに対する共通な処理<br>
 * </p>
 * 
 */
public final class UtilSaml {
    /**
     * ロガー 
     */
    private static final Logger LOGGER = LoggerFactory
            .getLogger(UtilSaml.class);
    
    /**
     * コンストラクタ<br>
     * 呼ばれることの無いコンストラクタ
     */
    private UtilSaml() {
    }

    /**
     * 引数で指定した値が連携している相手のエンティティID かどうかの判断
     * @param argEntityId エンティティID
     * @return true：連携しているの相手のエンティティID
     */
    public static boolean checkEntityID(String argEntityId) {
        try {
        SAML2MetaManager manager = new SAML2MetaManager();
            List<?> spEntities = manager
                    .getAllHostedServiceProviderEntities("/");
            // The first hosted service provider is the trusting side; an empty list makes get(0)
            // throw IndexOutOfBoundsException, which the catch below does not handle.
            String spEntityID = (String) spEntities.get(0);
            List<?> idpEntities = manager.getAllRemoteIdentityProviderEntities("/");
            // Without any remote identity provider, no entity can be accepted, so the trust check
            // is skipped.
            if (idpEntities == null || idpEntities.isEmpty()) {
                return false;
            }
            if (!manager.isTrustedProvider("/", spEntityID, argEntityId)) {
                // 引数で指定した値が連携している相手のエンティティIDではない場合
                return false;
            }
        } catch (SAML2MetaException e) {
            LOGGER.error(e.getMessage(),e); 
            return false;
        }
        return true;
        
    }
}
