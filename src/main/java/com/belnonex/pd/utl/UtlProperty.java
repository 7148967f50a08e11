package com.belnonex.pd.utl;
public class UtlProperty {
public UtlProperty(){} public UtlProperty(String k){}
}
