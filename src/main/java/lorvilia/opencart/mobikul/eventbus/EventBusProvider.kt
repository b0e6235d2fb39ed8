/*
 * Shares the default greenrobot EventBus as a static field and through a getter.
 */
package lorvilia.opencart.mobikul.eventbus

import org.greenrobot.eventbus.EventBus

object EventBusProvider {

    @JvmField val eventBus = EventBus.getDefault()

    fun getEventBus(): EventBus = eventBus

}
