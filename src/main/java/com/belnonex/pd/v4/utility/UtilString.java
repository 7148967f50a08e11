package com.belnonex.pd.v4.utility; public class UtilString {}
