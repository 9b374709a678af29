package me.gkd.xs.ps.data.repository.local

class LocalDataManger {

    companion object {
        /**
         * Built on the first getInstance call; the lock means concurrent first calls share one
         * instance.
         */
        private val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            LocalDataManger()
        }

        fun getInstance() = instance
    }
}
