package com.belnonex.pd.v4.logging; public class DocumalRequestLogger {}
