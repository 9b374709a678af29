/*
 * Lazily builds one shared LocalDataManger under a lock and returns it from getInstance.
 */
package me.gkd.xs.ps.data.repository.local

class LocalDataManger {

    companion object {
        @get:JvmName("instance")
        private val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            LocalDataManger()
        }

        fun getInstance() = instance
    }
}
