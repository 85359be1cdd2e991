/*
 * Holds a single file-private string property, typesXml, at package level.
 */
package com.sdk.deviceaccess.devapi.request

private val typesXml = ""
