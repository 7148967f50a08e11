package com.belnonex.pd.utl;
public class UtlLocale {
}
