/*
 * Declares an empty public class with no fields, constructors beyond the default, or methods.
 */
package com.belnonex.pd.b2b;

public class Auth
{
}
