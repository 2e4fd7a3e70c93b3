package com.weldaza.standin

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.Executors

/**
 * Stand-in for the studio's backend (identity, Connect, REST and FitMetrix services): serves one studio loaded
 * from studio.json, keeps its state in memory and computes every answer from that data and the request.
 * The app reaches it through its endpoint setting (FMAPref "endpoint_url").
 */
class StandInServer(val studio: Studio = Studio.load()) {
    val state = State(studio)
    private val routes = mutableListOf<Route>()
    private var server: HttpServer? = null

    init {
        identityRoutes()
        siteRoutes()
        commonRoutes()
        authRoutes()
        locationRoutes()
        homeRoutes()
        bookRoutes()
        appointmentRoutes()
        legacyBookRoutes()
        buyRoutes()
        profileRoutes()
        videoRoutes()
        shellRoutes()
    }

    /** Answers [method] requests on [pattern] ("rest/locations/{id}", relative to the server's root). */
    fun route(method: String, pattern: String, handler: (Call) -> Reply) {
        routes += Route(method, pattern.trim('/').split('/'), handler)
    }

    /** Starts on 127.0.0.1 ([port] 0 = a free one) and returns the base address, ending in "/". */
    fun start(port: Int = 0): String {
        val http = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
        http.executor = Executors.newCachedThreadPool()
        http.createContext("/") { exchange ->
            try {
                handle(exchange)
            } finally {
                exchange.close()
            }
        }
        http.start()
        server = http
        return "http://127.0.0.1:${http.address.port}/"
    }

    fun stop() {
        server?.stop(0)
        server = null
    }

    private fun handle(exchange: HttpExchange) {
        val reply = try {
            dispatch(exchange)
        } catch (reply: Reply) {
            reply
        } catch (e: Exception) {
            Reply(500, mapOf("error" to "ServerError", "message" to (e.message ?: e.toString())))
        }
        val bytes = (reply.text ?: gson.toJson(reply.body)).toByteArray()
        exchange.responseHeaders.add("Content-Type", reply.contentType)
        exchange.sendResponseHeaders(reply.status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) exchange.responseBody.write(bytes)
    }

    private fun dispatch(exchange: HttpExchange): Reply {
        val segments = exchange.requestURI.path.trim('/').split('/')
        for (route in routes) {
            if (route.method != exchange.requestMethod || route.segments.size != segments.size) continue
            val params = HashMap<String, String>()
            val matches = route.segments.indices.all { i ->
                val expected = route.segments[i]
                if (expected.startsWith("{")) {
                    params[expected.trim('{', '}')] = decode(segments[i]); true
                } else expected == segments[i]
            }
            if (matches) return route.handler(Call(this, exchange, params))
        }
        return Reply(404, mapOf("error" to "NotFound", "message" to exchange.requestURI.path))
    }

    private class Route(val method: String, val segments: List<String>, val handler: (Call) -> Reply)

    companion object {
        val gson: Gson = GsonBuilder().serializeNulls().create()

        internal fun decode(text: String): String = URLDecoder.decode(text, "UTF-8")

        @JvmStatic
        fun main(args: Array<String>) {
            val url = StandInServer().start(args.firstOrNull()?.toInt() ?: 0)
            println("Stand-in server listening at $url")
        }
    }
}

/** One request: its path parameters, query, form or JSON body, and the caller its token names. */
class Call(val server: StandInServer, exchange: HttpExchange, val params: Map<String, String>) {
    val body: String = exchange.requestBody.readBytes().decodeToString()
    val query: Map<String, String> = parse(exchange.requestURI.rawQuery)
    val form: Map<String, String> =
        if (exchange.requestHeaders.getFirst("Content-Type")?.startsWith("application/x-www-form-urlencoded") == true) parse(body)
        else emptyMap()
    private val token: String? = exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")?.trim()
    val state get() = server.state

    fun <T> json(type: Class<T>): T = StandInServer.gson.fromJson(body, type)

    /** The signed-in member the request's token names, or null for the app's own (anonymous) token. */
    val member: MemberState?
        get() = when (val session = token?.let { state.sessions[it] }) {
            null -> throw Reply(401, mapOf("error" to "Unauthorized", "message" to "Missing or unknown token"))
            else -> session.memberId?.let { state.members[it] }
        }

    fun requireMember(): MemberState =
        member ?: throw Reply(401, mapOf("error" to "Unauthorized", "message" to "Sign in required"))

    fun param(name: String): String = params[name] ?: throw Reply.badRequest("Missing $name")

    private fun parse(text: String?): Map<String, String> = text.orEmpty().split('&').filter { it.isNotEmpty() }
        .associate { pair -> pair.substringBefore('=').let(StandInServer::decode) to StandInServer.decode(pair.substringAfter('=', "")) }
}

/** An answer; thrown, it ends the request at once. */
class Reply(val status: Int, val body: Any?, val text: String? = null, val contentType: String = "application/json") :
    RuntimeException(null, null, false, false) {
    companion object {
        fun ok(body: Any?) = Reply(200, body)
        fun xml(text: String) = Reply(200, null, text, "text/xml")
        fun badRequest(message: String, error: String = "BadRequest") = Reply(400, mapOf("error" to error, "message" to message))
        fun notFound(message: String) = Reply(404, mapOf("error" to "NotFound", "message" to message))
        fun conflict(message: String, error: String) = Reply(409, mapOf("error" to error, "message" to message))
    }
}
