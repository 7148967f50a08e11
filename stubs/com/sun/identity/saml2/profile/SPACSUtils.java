// stubs/: plain stand-in for the SAML 2 sign-in library (federation metadata, assertion processing), not available here.
package com.sun.identity.saml2.profile;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Service-provider side processing of a SAML 2 response posted to the assertion consumer. Not
 * available here: the call fails, and v4/controller/login/LoginFacilityController reports the
 * sign-in failure (SAM030-E).
 */
public final class SPACSUtils {

    private SPACSUtils() {
    }

    /**
     * @return never (the result would map "attributeMap" to the asserted attributes)
     * @throws UnsupportedOperationException always: SAML sign-in is not available
     */
    public static Map<String, Object> processResponseForFedlet(HttpServletRequest request, HttpServletResponse response) {
        throw new UnsupportedOperationException("SAML 2 assertion processing is not available");
    }
}
