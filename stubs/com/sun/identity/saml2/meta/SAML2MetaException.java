// stubs/: plain stand-in for the SAML 2 sign-in library (federation metadata, assertion processing), not available here.
package com.sun.identity.saml2.meta;

/** Failure to read SAML 2 federation metadata. */
public class SAML2MetaException extends Exception {

    private static final long serialVersionUID = 1L;

    public SAML2MetaException(String message) {
        super(message);
    }
}
