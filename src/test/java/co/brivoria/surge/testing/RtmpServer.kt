/*
 * Starts nginx as a child process for tests. Its generated config, certificates, logs and FLV
 * recordings all live in a fresh temporary directory. start picks two free loopback ports, writes
 * a self-signed certificate and the config, launches nginx in the foreground, and polls both ports
 * until they accept connections. close destroys the process and waits for it to exit.
 */
package co.brivoria.surge.testing

import java.io.File
import java.net.ServerSocket
import java.net.Socket
import java.nio.file.Files

/**
 * Debian's nginx with its rtmp module on free loopback ports, recording what is published under
 * the application "live"; [tlsPort] terminates TLS (nginx's stream module) in front of it.
 */
class RtmpServer private constructor(val dir: File, val port: Int, val tlsPort: Int, private val process: Process) : AutoCloseable {
    /**
     * The file is named after the stream in the publish URL, so live/camera is recorded to
     * camera.flv in dir.
     */
    fun recording(stream: String) = File(dir, "$stream.flv")

    override fun close() {
        process.destroy()
        process.waitFor()
    }

    companion object {
        /**
         * Binds an ephemeral port and releases it at once, so nginx can bind the same number.
         */
        private fun freePort() = ServerSocket(0).use { it.localPort }

        /** A self-signed certificate for localhost; returns the certificate's PEM file. */
        fun certificate(dir: File, name: String): File {
            val cert = File(dir, "$name.pem")
            // Runs openssl to make a key and a self-signed certificate for CN localhost with a
            // matching subjectAltName, so the hostname check passes for localhost URLs. The output
            // is read to the end before waitFor, so a full pipe cannot stall openssl.
            ProcessBuilder(
                "openssl", "req", "-x509", "-newkey", "rsa:2048", "-nodes", "-days", "1",
                "-keyout", File(dir, "$name.key").path, "-out", cert.path,
                "-subj", "/CN=localhost", "-addext", "subjectAltName=DNS:localhost"
            ).redirectErrorStream(true).start().apply { inputStream.readBytes() }.waitFor()
            return cert
        }

        fun start(): RtmpServer {
            val dir = Files.createTempDirectory("rtmp").toFile()
            val port = freePort()
            val tlsPort = freePort()
            // This must come before nginx starts, because the stream block loads server.pem and
            // server.key from dir.
            certificate(dir, "server")
            // The rtmp block accepts publishes under application live, acknowledges every 1024
            // bytes, and records every stream to dir. The stream block terminates TLS on tlsPort
            // and forwards the plain bytes to the RTMP port. daemon off and master_process off
            // keep nginx as this single process, so destroying it stops the server.
            File(dir, "nginx.conf").writeText(
                """
                load_module /usr/lib/nginx/modules/ngx_rtmp_module.so;
                load_module /usr/lib/nginx/modules/ngx_stream_module.so;
                daemon off;
                master_process off;
                pid ${dir}/nginx.pid;
                error_log ${dir}/error.log info;
                events {}
                rtmp {
                    server {
                        listen 127.0.0.1:$port;
                        ack_window 1024;
                        application live {
                            live on;
                            record all;
                            record_path $dir;
                        }
                    }
                }
                stream {
                    server {
                        listen 127.0.0.1:$tlsPort ssl;
                        ssl_certificate ${dir}/server.pem;
                        ssl_certificate_key ${dir}/server.key;
                        proxy_pass 127.0.0.1:$port;
                    }
                }
                """.trimIndent()
            )
            // -p makes dir the prefix, and -e sends startup errors to the same error log.
            // Everything nginx prints goes to out.log.
            val process = ProcessBuilder("/usr/sbin/nginx", "-p", dir.path, "-c", "${dir}/nginx.conf", "-e", "${dir}/error.log")
                .redirectErrorStream(true).redirectOutput(File(dir, "out.log")).start()
            val deadline = System.currentTimeMillis() + 10_000
            // Returns once both ports accept a connection. On each failure it checks that nginx is
            // still alive and that the 10-second deadline has not passed. If either check fails,
            // it throws IllegalStateException with both logs attached.
            while (true) {
                try {
                    Socket("127.0.0.1", port).close()
                    Socket("127.0.0.1", tlsPort).close()
                    return RtmpServer(dir, port, tlsPort, process)
                } catch (e: java.io.IOException) {
                    check(process.isAlive && System.currentTimeMillis() < deadline) {
                        "nginx did not start: " + File(dir, "out.log").readText() + File(dir, "error.log").readText()
                    }
                    Thread.sleep(50)
                }
            }
        }
    }
}
