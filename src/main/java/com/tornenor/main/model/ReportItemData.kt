package com.tornenor.main.model

/**
 * The report categories the server returns for this account, as a plain list of strings.
 */
class ReportItemData : ArrayList<String>()
