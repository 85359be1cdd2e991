/*
 * Builds the format groups once, when the object is first used. ONE_D_FORMATS starts from a copy
 * of the product set, so adding to it leaves PRODUCT_FORMATS unchanged.
 */
package decode

import com.google.zxing.BarcodeFormat
import java.util.EnumSet
import java.util.regex.Pattern

/**
 * The formats a scan intent may ask for: SCAN_FORMATS is a comma-separated list of BarcodeFormat
 * names, SCAN_MODE names one of these groups.
 */
object DecodeFormats {
    @JvmField
    val FORMAT_SEPARATOR: Pattern = Pattern.compile(",")

    private val PRODUCT_FORMATS: Set<BarcodeFormat> = EnumSet.of(
        BarcodeFormat.UPC_A, BarcodeFormat.UPC_E, BarcodeFormat.EAN_13, BarcodeFormat.EAN_8,
        BarcodeFormat.RSS_14, BarcodeFormat.RSS_EXPANDED
    )
    /**
     * The 6 product formats plus these 5 give 11 formats in the 1D group.
     */
    private val ONE_D_FORMATS: Set<BarcodeFormat> = EnumSet.copyOf(PRODUCT_FORMATS).apply {
        addAll(listOf(BarcodeFormat.CODE_39, BarcodeFormat.CODE_93, BarcodeFormat.CODE_128, BarcodeFormat.ITF, BarcodeFormat.CODABAR))
    }

    /**
     * Looking up a mode name that is not in the map gives null.
     */
    @JvmField
    val FORMATS_FOR_MODE: Map<String, Set<BarcodeFormat>> = mapOf(
        "ONE_D_MODE" to ONE_D_FORMATS,
        "PRODUCT_MODE" to PRODUCT_FORMATS,
        "QR_CODE_MODE" to EnumSet.of(BarcodeFormat.QR_CODE),
        "DATA_MATRIX_MODE" to EnumSet.of(BarcodeFormat.DATA_MATRIX),
        "AZTEC_MODE" to EnumSet.of(BarcodeFormat.AZTEC),
        "PDF417_MODE" to EnumSet.of(BarcodeFormat.PDF_417)
    )
}
