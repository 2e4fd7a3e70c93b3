package timeconversion

import net.time4j.base.ResourceLoader
import java.io.InputStream
import java.net.URI
import java.util.ServiceLoader

/**
 * time4j's resources read through the class loader. time4j-base's own loader looks for them beside the code source of
 * its classes, which an app's classes do not have (PlainTime failed to initialise); time4j-android's loader is not served.
 */
class ClassLoaderResourceLoader : ResourceLoader() {
    override fun locate(moduleName: String, moduleRef: Class<*>, path: String): URI = URI("classpath", "/$path", null)

    override fun load(resource: URI?, noCache: Boolean): InputStream? =
        resource?.takeIf { it.scheme == "classpath" }?.let { javaClass.classLoader?.getResourceAsStream(it.path.removePrefix("/")) }

    override fun <S> services(serviceInterface: Class<S>): Iterable<S> = ServiceLoader.load(serviceInterface, serviceInterface.classLoader)
}
