/* Stand-in for the maker's unpublished (obfuscated) file helpers. */
package vi

import java.io.File

object FileUtils {
    @JvmStatic
    fun deleteDirectory(directory: File): Boolean = directory.deleteRecursively()
}
