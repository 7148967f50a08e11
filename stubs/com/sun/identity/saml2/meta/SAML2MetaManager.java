// stubs/: plain stand-in for the SAML 2 sign-in library (federation metadata, assertion processing), not available here.
package com.sun.identity.saml2.meta;

import java.util.List;

/**
 * Reads the SAML 2 federation metadata of a realm. No metadata store is available here: every
 * query fails with {@link SAML2MetaException}, which v4/utility/UtilSaml logs and treats as
 * "not a trusted provider", so SAML sign-in is refused.
 */
public class SAML2MetaManager {

    private static final String NOT_AVAILABLE = "SAML 2 metadata is not available";

    /** @return entity IDs of the service providers hosted in the realm */
    public List<String> getAllHostedServiceProviderEntities(String realm) throws SAML2MetaException {
        throw new SAML2MetaException(NOT_AVAILABLE);
    }

    /** @return entity IDs of the remote identity providers of the realm */
    public List<String> getAllRemoteIdentityProviderEntities(String realm) throws SAML2MetaException {
        throw new SAML2MetaException(NOT_AVAILABLE);
    }

    /** @return true when the provider is in a circle of trust with the hosted entity */
    public boolean isTrustedProvider(String realm, String hostEntityId, String remoteEntityId) throws SAML2MetaException {
        throw new SAML2MetaException(NOT_AVAILABLE);
    }
}
