/*
 * Holds the current context and notifies listeners: each attach calls every registered listener,
 * and a listener added while a context is held is called at once.
 */
package app.context

import android.content.Context
import androidx.activity.contextaware.OnContextAvailableListener as ContextListener
import java.util.concurrent.CopyOnWriteArraySet

class ContextHolder {

    @Volatile
    private var context: Context? = null
    private val listeners = CopyOnWriteArraySet<ContextListener>()

    fun addListener(listener: ContextListener) {
        context?.let {
            listener.onContextAvailable(it)
        }
        listeners.add(listener)
    }

    fun detachContext() {
        // Listeners stay registered for the next attach.
        context = null
    }

    fun attachContext(context: Context) {
        this.context = context
        listeners.forEach {
            it.onContextAvailable(context)
        }
    }
}
