package singleton

/** Names the running instance of the app, for services that tell installations apart. */
interface Instance {
    val name: String
}

object DefaultInstance : Instance {
    override val name = "default"
}
