package com.solsato.zhaopin.testing

import com.solsato.zhaopin.util.AppConfig
import stubs.server.BackendServer

/** The backend stand-in, started once on a free port; start() points AppConfig at it. BackendServer.reset() restores the seed. */
object TestBackend {
    private val port: Int by lazy { BackendServer.start(0).address.port }

    fun start(): Int {
        AppConfig.baseUrl = "http://127.0.0.1:$port/"
        return port
    }
}
