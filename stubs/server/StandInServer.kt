// Stands in for the bank's servers: the main API (/api/), brain (/brain/), site (/site/), plain
// assets and embeds over HTTP, and the check-deposit server (/rdc/) over HTTPS, all on one
// in-memory Bank. Compiled with the tests; `main` runs it on its own.
package com.eltavo.standin

import com.eltavo.host.GeocoderStandIn
import com.squareup.moshi.Moshi
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import org.bouncycastle.asn1.x500.X500Name
import org.bouncycastle.asn1.x509.Extension
import org.bouncycastle.asn1.x509.GeneralName
import org.bouncycastle.asn1.x509.GeneralNames
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder
import java.math.BigInteger
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.cert.X509Certificate
import java.util.Date
import java.util.concurrent.Executors
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

object StandInServer {
    private const val RUNNING = "eltavo.standin"
    private val json = Moshi.Builder().build().adapter(Any::class.java)

    /**
     * Starts on free ports unless this JVM runs one already (maybe from another class loader), and
     * in a Robolectric sandbox puts in the device's credential manager and geocoder.
     */
    @JvmStatic
    fun start() {
        CredentialManagerStandIn.install()
        GeocoderStandIn.install()
        start(0, 0)
    }

    fun start(httpPort: Int, httpsPort: Int) {
        AndroidKeyStoreStandIn.install()
        // System properties are JVM-wide, unlike this object in a Robolectric sandbox
        synchronized(System.getProperties()) {
            if (System.getProperty(RUNNING) != null) return
            val bank = Bank()
            val loopback = InetAddress.getLoopbackAddress()
            val http = HttpServer.create(InetSocketAddress(loopback, httpPort), 0)
            http.createContext("/api/") { serve(it, bank.api) }
            http.createContext("/brain/") { serve(it, bank.brain) }
            http.createContext("/site/") { serve(it, bank.site) }
            http.createContext("/") { serve(it, bank.pages) }
            val https = HttpsServer.create(InetSocketAddress(loopback, httpsPort), 0)
            https.httpsConfigurator = HttpsConfigurator(selfSigned())
            https.createContext("/") { serve(it, bank.deposits) }
            for (s in listOf(http, https)) {
                s.executor = Executors.newCachedThreadPool { r -> Thread(r, "stand-in").apply { isDaemon = true } }
                s.start()
            }
            val base = "http://127.0.0.1:${http.address.port}"
            bank.rdcBase = "https://127.0.0.1:${https.address.port}/rdc"
            mapOf("endpoint" to "$base/api/", "brainEndpoint" to "$base/brain/", "siteEndpoint" to "$base/site/",
                "rdcServerURL" to "${bank.rdcBase}/", "siteAssetEndPoint" to "$base/assets", "embedURL" to "$base/embed",
                "securityCenterEndpoint" to "$base/site/security-center")
                .forEach { (k, v) -> System.setProperty("eltavo.$k", v) }
            System.setProperty(RUNNING, base)
            println("Stand-in server: $base (api, brain, site), ${bank.rdcBase}; member ${Bank.USERNAME} / ${Bank.PASSWORD}")
        }
    }

    @JvmStatic
    fun main(args: Array<String>) {
        start(args.getOrNull(0)?.toInt() ?: 18080, args.getOrNull(1)?.toInt() ?: 18443)
        Thread.currentThread().join()
    }

    private fun serve(ex: HttpExchange, router: Router) {
        val reply = try {
            router.dispatch(Call(ex, ex.requestBody.readBytes()))
        } catch (e: Exception) {
            e.printStackTrace()
            Reply(500, fail(500, "Server error: $e"))
        }
        val bytes = when (val b = reply.body) {
            is ByteArray -> b
            is String -> b.toByteArray()
            else -> json.toJson(b).toByteArray()
        }
        ex.responseHeaders.add("Content-Type", reply.type)
        ex.sendResponseHeaders(reply.code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    @Suppress("UNCHECKED_CAST")
    fun parse(text: String): Map<String, Any?> = if (text.isBlank()) emptyMap() else json.fromJson(text) as Map<String, Any?>

    /** A key pair and certificate for 127.0.0.1 made at start-up; the JVM's HTTPS clients trust it too. */
    private fun selfSigned(): SSLContext {
        val keys = KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.generateKeyPair()
        val name = X500Name("CN=127.0.0.1")
        val now = System.currentTimeMillis()
        val holder = JcaX509v3CertificateBuilder(name, BigInteger.valueOf(now), Date(now - 86_400_000), Date(now + 3_650L * 86_400_000), name, keys.public)
            .addExtension(Extension.subjectAlternativeName, false,
                GeneralNames(arrayOf(GeneralName(GeneralName.iPAddress, "127.0.0.1"), GeneralName(GeneralName.dNSName, "localhost"))))
            .build(JcaContentSignerBuilder("SHA256withRSA").build(keys.private))
        val cert = JcaX509CertificateConverter().getCertificate(holder)
        val store = KeyStore.getInstance(KeyStore.getDefaultType()).apply { load(null, null); setKeyEntry("standin", keys.private, CharArray(0), arrayOf(cert)) }
        val server = SSLContext.getInstance("TLS")
        server.init(KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm()).apply { init(store, CharArray(0)) }.keyManagers, null, null)

        val defaults = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm()).apply { init(null as KeyStore?) }
            .trustManagers.filterIsInstance<X509TrustManager>().first()
        val trust = object : X509TrustManager {
            override fun checkClientTrusted(chain: Array<X509Certificate>, authType: String) = defaults.checkClientTrusted(chain, authType)
            override fun checkServerTrusted(chain: Array<X509Certificate>, authType: String) {
                if (chain.firstOrNull() != cert) defaults.checkServerTrusted(chain, authType)
            }
            override fun getAcceptedIssuers() = defaults.acceptedIssuers + cert
        }
        val client = SSLContext.getInstance("TLS").apply { init(null, arrayOf(trust), null) }
        SSLContext.setDefault(client)
        HttpsURLConnection.setDefaultSSLSocketFactory(client.socketFactory)
        return server
    }
}

class Reply(val code: Int, val body: Any?, val type: String = "application/json")

class Call(val ex: HttpExchange, val body: ByteArray) {
    val method: String = ex.requestMethod
    var args: List<String> = emptyList()
    val query: Map<String, String> by lazy {
        (ex.requestURI.rawQuery ?: "").split('&').filter { it.contains('=') }
            .associate { URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8") }
    }
    val json: Map<String, Any?> by lazy { StandInServer.parse(String(body)) }
    fun header(name: String): String? = ex.requestHeaders.getFirst(name)
    fun arg(i: Int) = args[i]
    fun str(key: String) = json[key]?.toString()
    @Suppress("UNCHECKED_CAST")
    fun obj(key: String) = json[key] as? Map<String, Any?> ?: emptyMap()
}

/**
 * Routes METHOD + path patterns (a star matches one segment) below a base path. A route registered with [on] runs only
 * when [authorize] accepts the call; [open] routes need no credentials.
 */
class Router(private val base: String, private val authorize: (Call) -> Boolean = { true }) {
    private class Route(val method: String, val parts: List<String>, val secured: Boolean, val handle: (Call) -> Any?)
    private val routes = mutableListOf<Route>()

    fun on(method: String, path: String, handle: (Call) -> Any?) = add(method, path, true, handle)
    fun open(method: String, path: String, handle: (Call) -> Any?) = add(method, path, false, handle)
    private fun add(method: String, path: String, secured: Boolean, handle: (Call) -> Any?) {
        routes += Route(method, path.split('/'), secured, handle)
    }

    // Handlers share the Bank's plain collections, so one call at a time.
    fun dispatch(call: Call): Reply = synchronized(Router::class.java) { route(call) }

    private fun route(call: Call): Reply {
        val parts = call.ex.requestURI.path.removePrefix(base).split('/').filter { it.isNotEmpty() }
        // The most specific pattern wins: payments/payee before payments/*
        val route = routes.filter { r ->
            r.method == call.method && r.parts.size == parts.size && r.parts.indices.all { r.parts[it] == "*" || r.parts[it] == parts[it] }
        }.maxByOrNull { r -> r.parts.count { it != "*" } } ?: return Reply(404, fail(404, "No such endpoint: ${call.method} ${call.ex.requestURI.path}"))
        call.args = route.parts.indices.filter { route.parts[it] == "*" }.map { URLDecoder.decode(parts[it], "UTF-8") }
        if (route.secured && !authorize(call)) return Reply(401, fail(401, "Your session has expired. Please sign in again."))
        return when (val result = route.handle(call)) {
            is Reply -> result
            else -> Reply(200, result)
        }
    }
}

fun status(ok: Boolean, errors: List<Map<String, Any?>>? = null) =
    mapOf("trace_id" to java.util.UUID.randomUUID().toString(), "errors" to errors, "is_success" to ok)

/** A successful envelope: `{"data": …, "operation_status": …}`. */
fun ok(data: Any? = null) = mapOf("data" to data, "operation_status" to status(true))

/** A failed envelope; severity 1 so that the app shows the message. */
fun fail(code: Int, message: String, data: Any? = null) = mapOf("data" to data,
    "operation_status" to status(false, listOf(mapOf("severity" to 1, "error_code" to code, "user_facing_message" to message, "impacted_resources" to emptyList<String>()))))
