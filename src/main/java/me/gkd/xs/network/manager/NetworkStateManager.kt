package me.gkd.xs.network.manager

import me.gkd.xs.callback.livedata.event.EventLiveData

/**
 * Carries network state changes to the screens that observe them.
 */
class NetworkStateManager private constructor() {

    val mNetworkStateCallback = EventLiveData<NetworkState>()

    companion object {
        val instance: NetworkStateManager by lazy { NetworkStateManager() }
    }
}
