/*
 * Inputs for a drawing run: source file, data bundles, quality, output file and an optional style
 * id, all checked on construction.
 */
package drawable

import java.io.File

data class MDrawParameters(
    val inputFile: File,
    val dataList: ArrayList<DynamicDataBundle>,
    val quality: Double,
    val outputFile: File,
    val styleId: Long?,
) {
    init {
        // Both the input and output files must already exist when this is built.
        if (!inputFile.exists()) {
            throw IllegalArgumentException("photoFile has to exist")
        }
        if (!outputFile.exists()) {
            throw IllegalArgumentException("outputFileName cannot be blank")
        }
        // The range is inclusive: 1.0 passes, 1.2 throws.
        if (quality !in 0.0..1.0) {
            throw IllegalArgumentException("quality ($quality) has to be between 0.0 and 1.0")
        }
    }
}
