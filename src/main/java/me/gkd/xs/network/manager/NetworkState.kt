package me.gkd.xs.network.manager

/**
 * Whether the device can reach the network.
 */
class NetworkState(val isSuccess: Boolean)
