// Replaces the maker's z3.BarcodeFormatMapper: the studio's barcode type setting as a zxing format.
package z3

import com.google.zxing.BarcodeFormat

object BarcodeFormatMapper {
    /** The format named by [barcodeType] ("CODE_128", "Code128", "ean-13" ...); Code 128 when unknown or unset. */
    @JvmStatic
    fun toBarcodeFormat(barcodeType: String?): BarcodeFormat {
        val key = barcodeType.orEmpty().filter(Char::isLetterOrDigit).uppercase()
        return BarcodeFormat.entries.firstOrNull { it.name.replace("_", "") == key } ?: BarcodeFormat.CODE_128
    }
}
