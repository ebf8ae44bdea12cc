/*
 * Plain pair of a docType string and its integer total.
 */
package com.brinelix.judgecall.data

data class TypeCount(val docType: String, val total: Int)
