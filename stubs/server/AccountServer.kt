// STAND-IN for the app's account server (the auth library's REST API) and its cloud storage (the
// cloud-sync library's storage/ and upload/ API), which can't be had: a small working server on a free
// local port that keeps users, their passwords and tokens, and each user's records and files. start()
// points the app's API client (app.net.ApiClient) and its cloud sync (prefs.SyncSettings) at it.
package server

import app.net.ApiClient
import prefs.SyncSettings
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.time.Instant
import java.util.UUID
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonArray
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
    /** e-mail -> the user's stored records by id. */
    val records = LinkedHashMap<String, LinkedHashMap<String, StoredRecord>>()
    /** e-mail -> the user's uploaded files by the name they are kept under. */
    val files = LinkedHashMap<String, LinkedHashMap<String, ByteArray>>()

    /** A stored record: the app's keys, its JSON payload, whether it was deleted, when it last changed. */
    class StoredRecord(val id: String, val key1: String, val key2: String, var data: String?,
                       var deleted: Boolean = false, var updated: Instant = Instant.now())
    private val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)

    /** Starts serving and points the app's API client at this server; returns its base URL. */
    fun start(): String {
        http.createContext("/") { exchange -> try { handle(exchange) } finally { exchange.close() } }
        http.start()
        val url = "http://127.0.0.1:${http.address.port}/"
        ApiClient.baseUrl = url
        SyncSettings.current = SyncSettings(url)
        return url
    }

    fun stop() = http.stop(0)

    private fun userOf(exchange: HttpExchange) = exchange.requestHeaders.getFirst("Authorization")?.substringAfter(' ')
        ?.let { tokens[it] ?: it.takeIf(users::containsKey) }

    private fun handle(exchange: HttpExchange): Unit = synchronized(this) {
        val path = exchange.requestURI.path
        if (path.startsWith("/storage/") || path.startsWith("/upload/")) return cloud(exchange, path)
        val body = exchange.requestBody.readBytes().decodeToString()
        val json = if (body.isBlank()) JsonObject(emptyMap()) else Json.parseToJsonElement(body).jsonObject
        fun field(name: String) = json[name]?.jsonPrimitive?.content.orEmpty()
        // The app sends a token ("Token …" or "Bearer …") or, for the auth calls, the account's id (its e-mail).
        val user = userOf(exchange)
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

    /** The signed-in user's records (storage/) and files (upload/). */
    private fun cloud(exchange: HttpExchange, path: String) {
        val user = userOf(exchange) ?: return reply(exchange, 401, """{"detail":"Invalid token."}""")
        val mine = records.getOrPut(user) { LinkedHashMap() }
        val bytes = exchange.requestBody.readBytes()
        fun body() = Json.parseToJsonElement(bytes.decodeToString())
        fun JsonElement.field(name: String) = jsonObject[name]?.jsonPrimitive?.content
        fun store(item: JsonElement) = mine.getOrPut(item.field("id")!!) {
            StoredRecord(item.field("id")!!, item.field("key1").orEmpty(), item.field("key2").orEmpty(), null)
        }.apply { data = item.field("data"); deleted = false; updated = Instant.now() }
        fun deleteAll(hard: Boolean) = body().jsonArray.mapNotNull { mine[it.field("id")] }.onEach {
            if (hard) mine.remove(it.id) else { it.deleted = true; it.updated = Instant.now() }
        }
        val id = path.split('/').getOrNull(2).orEmpty()
        val route = if (id.isEmpty() || id.startsWith("bulk_")) path else path.replaceFirst("/$id/", "/{id}/")
        when (exchange.requestMethod + " " + route) {
            "POST /storage/" -> reply(exchange, 201, item(store(body())))
            "POST /storage/bulk_create/" -> reply(exchange, 201, body().jsonArray.joinToString(",", "[", "]") { item(store(it)) })
            "GET /storage/" -> {
                val query = exchange.requestURI.query.orEmpty().split('&').associate { it.substringBefore('=') to it.substringAfter('=') }
                val after = query["update_time_after"]?.let(Instant::parse)
                val before = query["update_time_before"]?.let(Instant::parse)
                val found = mine.values.filter { r ->
                    r.key1 == query["key1"] && r.key2 == query["key2"] &&
                        (after == null || r.updated > after) && (before == null || r.updated < before)
                }
                val page = query["page"]?.toInt() ?: 1
                val size = query["page_size"]?.toInt() ?: 100
                val next = if (found.size > page * size) "\"${exchange.requestURI.path}?page=${page + 1}\"" else "null"
                reply(exchange, 200, """{"items":${found.drop((page - 1) * size).take(size).joinToString(",", "[", "]") { item(it) }},"next":$next}""")
            }
            "GET /storage/{id}/" -> mine[id]?.let { reply(exchange, 200, item(it)) } ?: reply(exchange, 404, """{"detail":"Not found."}""")
            "PUT /storage/{id}/" -> reply(exchange, 200, item(store(body())))
            "DELETE /storage/{id}/" -> mine[id]?.let { it.deleted = true; it.updated = Instant.now(); reply(exchange, 200, "{}") }
                ?: reply(exchange, 404, """{"detail":"Not found."}""")
            "DELETE /storage/{id}/hard_delete/" -> { mine.remove(id); reply(exchange, 200, "{}") }
            "DELETE /storage/bulk_delete/" -> reply(exchange, 200, deleteAll(false).joinToString(",", "[", "]") { item(it) })
            "DELETE /storage/bulk_hard_delete/" -> reply(exchange, 200, deleteAll(true).joinToString(",", "[", "]") { """{"id":"${it.id}"}""" })
            "POST /upload/" -> {
                // One multipart file part: its name and its bytes, which are kept under a new name.
                val text = String(bytes, Charsets.ISO_8859_1)
                val boundary = "\r\n--" + exchange.requestHeaders.getFirst("Content-Type")!!.substringAfter("boundary=")
                val start = text.indexOf("\r\n\r\n", text.indexOf("filename=")) + 4
                val name = UUID.randomUUID().toString() + "_" + text.substringAfter("filename=\"").substringBefore('"')
                files.getOrPut(user) { LinkedHashMap() }[name] = text.substring(start, text.indexOf(boundary, start)).toByteArray(Charsets.ISO_8859_1)
                reply(exchange, 201, """{"file":"$name"}""")
            }
            "DELETE /upload/{id}/" -> { files[user]?.remove(id); reply(exchange, 200, "{}") }
            else -> reply(exchange, 404, """{"detail":"Not found."}""")
        }
    }

    private fun item(r: StoredRecord) = buildJsonObject {
        put("id", JsonPrimitive(r.id)); put("key1", JsonPrimitive(r.key1)); put("key2", JsonPrimitive(r.key2))
        put("data", JsonPrimitive(r.data)); put("deleted", JsonPrimitive(r.deleted)); put("update_time", JsonPrimitive(r.updated.toString()))
    }.toString()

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
