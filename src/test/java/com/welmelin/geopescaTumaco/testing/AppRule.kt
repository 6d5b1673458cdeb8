package com.welmelin.geopescaTumaco.testing

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.welmelin.geopescaTumaco.auth.data.local.UserDataStore
import com.welmelin.geopescaTumaco.auth.domain.model.User
import kotlinx.coroutines.runBlocking
import org.junit.rules.TestRule
import org.junit.runner.Description
import org.junit.runners.model.Statement
import org.koin.core.context.stopKoin

/** The pescador of the stand-in server's users file. */
val PESCADOR = User(7, "Pescador de Prueba")

/**
 * Runs a test of the whole app: the stand-in server is up, the stored session is [session] (none
 * when null) before the activity starts, and Koin, which App.onCreate starts, is stopped after.
 * Goes outside the compose rule, so it acts before the activity is launched.
 */
class AppRule(private val session: User? = null) : TestRule {
    override fun apply(base: Statement, description: Description) = object : Statement() {
        override fun evaluate() {
            TestServer.ensureStarted()
            val store = UserDataStore(ApplicationProvider.getApplicationContext<Context>())
            runBlocking { if (session == null) store.deleteSession() else store.saveSession(session) }
            try {
                base.evaluate()
            } finally {
                stopKoin()
            }
        }
    }
}
