/*
 * Parses a legacy XML response in one pass with a pull parser, filling a fresh response from
 * create() with the status, error, message, detail and paging values found anywhere in the
 * document. The class is open and takes the factory as a parameter, so each response type can
 * reuse this parse.
 */
package com.weldaza.fma.server.api.xml.parsers

import com.weldaza.fma.model.BaseMindBodyResponse
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserFactory
import java.io.Reader

/** Reads the status part of a legacy (XML) API response: status, error code, message and paging. */
open class BaseMindBodyResponseParser<T : BaseMindBodyResponse>(private val create: () -> T) {
    fun parse(reader: Reader): T {
        val response = create()
        val parser = XmlPullParserFactory.newInstance().newPullParser().apply { setInput(reader) }
        var tag: String? = null
        // Starts with next(), so the start-of-document event is skipped; a malformed document
        // makes the pull parser throw out of parse.
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            when (parser.eventType) {
                XmlPullParser.START_TAG -> tag = parser.name
                // Clearing the tag at each end tag means text after a child closes but before its
                // parent closes is ignored; only text directly inside a known tag is used.
                XmlPullParser.END_TAG -> tag = null
                XmlPullParser.TEXT -> {
                    val text = parser.text.trim()
                    // Tag names match at any depth, so a later Message element overwrites an
                    // earlier one.
                    when (tag) {
                        "Status" -> response.status = text
                        "ErrorCode" -> response.errorCode = text
                        "Message" -> response.message = text
                        "XMLDetail" -> response.xmlDetail = text
                        "ResultCount" -> response.resultCount = text.toIntOrNull() ?: 0
                        "CurrentPageIndex" -> response.currentPageIndex = text.toIntOrNull() ?: 0
                        "TotalPageCount" -> response.totalPageCount = text.toIntOrNull() ?: 0
                    }
                }
            }
        }
        return response
    }
}
