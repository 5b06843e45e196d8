// STAND-IN for the app's account server (the auth library's REST API), which can't be had:
// a small working server on a free local port that keeps users, their passwords and tokens. start()
// points the app's API client (app.net.ApiClient) at it.
package server

import app.net.ApiClient
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.UUID
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

class AccountServer {
    /** e-mail -> password of the registered users. */
    val users = LinkedHashMap<String, String>()
    /** token -> e-mail of the signed-in users. */
    val tokens = LinkedHashMap<String, String>()
    /** Facebook or Google token -> e-mail of the users the sign-in services know. */
    val social = LinkedHashMap<String, String>()
    /** The e-mails a password reset was asked for. */
    val resets = ArrayList<String>()
    private val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)

    /** Starts serving and points the app's API client at this server; returns its base URL. */
    fun start(): String {
        http.createContext("/") { exchange -> try { handle(exchange) } finally { exchange.close() } }
        http.start()
        val url = "http://127.0.0.1:${http.address.port}/"
        ApiClient.baseUrl = url
        return url
    }

    fun stop() = http.stop(0)

    private fun handle(exchange: HttpExchange) = synchronized(this) {
        val body = exchange.requestBody.readBytes().decodeToString()
        val json = if (body.isBlank()) JsonObject(emptyMap()) else Json.parseToJsonElement(body).jsonObject
        fun field(name: String) = json[name]?.jsonPrimitive?.content.orEmpty()
        // The app sends a token ("Token …" or "Bearer …") or, for the auth calls, the account's id (its e-mail).
        val user = exchange.requestHeaders.getFirst("Authorization")?.substringAfter(' ')
            ?.let { tokens[it] ?: it.takeIf(users::containsKey) }
        when (exchange.requestMethod + " " + exchange.requestURI.path) {
            "POST /registration/register/" -> when {
                users.containsKey(field("email")) -> reply(exchange, 400, """{"error_code":712,"email":["A user is already registered with this e-mail address."]}""")
                field("password1") != field("password2") -> reply(exchange, 400, """{"non_field_errors":["The two password fields didn't match."]}""")
                else -> {
                    users[field("email")] = field("password1")
                    reply(exchange, 201, token(field("email")))
                }
            }
            "POST /auth/login/" ->
                if (users[field("email")] == field("password") && field("password").isNotEmpty()) reply(exchange, 200, token(field("email")))
                else reply(exchange, 400, """{"non_field_errors":["Unable to log in with provided credentials."]}""")
            "POST /auth/logout/" -> {
                tokens.values.removeAll { it == user }
                reply(exchange, 200, """{"detail":"Successfully logged out."}""")
            }
            "POST /auth/password/reset/" -> {
                resets.add(field("email"))
                reply(exchange, 200, """{"detail":"Password reset e-mail has been sent."}""")
            }
            "POST /social/facebook/", "POST /social/googgle/" -> social[field("token")]
                ?.let { reply(exchange, 200, token(it)) }
                ?: reply(exchange, 400, """{"non_field_errors":["Invalid token."]}""")
            "DELETE /delete-user/delete/" ->
                if (user == null) reply(exchange, 401, """{"detail":"Invalid token."}""")
                else {
                    users.remove(user)
                    tokens.values.removeAll { it == user }
                    reply(exchange, 200, """{"detail":"The account was deleted."}""")
                }
            else -> reply(exchange, 404, """{"detail":"Not found."}""")
        }
    }

    private fun token(email: String): String {
        val key = UUID.randomUUID().toString().replace("-", "")
        tokens[key] = email
        return """{"key":"$key"}"""
    }

    private fun reply(exchange: HttpExchange, code: Int, body: String) {
        val bytes = body.encodeToByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(code, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }
}
