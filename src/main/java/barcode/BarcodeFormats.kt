package barcode

import com.google.zxing.BarcodeFormat
import z3.BarcodeFormatMapper

/** The studio's barcode type setting as a zxing format (Code 128 when unknown or unset). */
fun String?.toBarcodeFormat(): BarcodeFormat = BarcodeFormatMapper.toBarcodeFormat(this)
