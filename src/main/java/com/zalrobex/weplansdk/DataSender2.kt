package com.zalrobex.weplansdk

interface DataSender2: TypedStartable<Any> {

    object EmptyDataSenderListener : DataSenderListener {
        override fun onAllDataSentOk() {}

        override fun onDataBatchSentError(error: SdkStopReason) {}

        override fun onDataBatchSentOk() {}

        override fun onDataSentStart() {}
    }

    /**
     * Falls back to a listener that does nothing, so notifications need no null check when no
     * listener was set.
     */
    private fun getListenerOrEmpty(): DataSenderListener {
        return getListener() ?: EmptyDataSenderListener
    }

    /**
     * The listener to notify: the one set, or the empty one.
     */
    fun createListener(): DataSenderListener = getListenerOrEmpty()

    interface DataSenderListener {
        fun onAllDataSentOk()
        fun onDataBatchSentError(error: SdkStopReason)
        fun onDataBatchSentOk()
        fun onDataSentStart()
    }

    fun getListener(): DataSenderListener?
    fun setListener(listener: DataSenderListener)

    /**
     * The typed start form: the callback is the listener to notify, and this sender is returned
     * so a start call can follow.
     */
    override fun setCallback(callback: Any): Startable22 {
        setListener(callback as DataSenderListener)
        return this
    }

    /**
     * The short form of listening(): start, all sent, batch sent, batch error; onData gets the
     * reason of a batch error.
     */
    fun listen(onStart: () -> Unit,
               onSuccess: () -> Unit,
               onError: () -> Unit,
               onEnd: () -> Unit,
               onData: (Any?) -> Unit): Startable22 {
        return listening(
            dataSentStart = onStart,
            allDataSentOk = onEnd,
            dataBatchSentOk = onSuccess,
            dataBatchSentError = { onError(); onData(it) },
        )
    }

    /**
     * This replaces any listener already set. Callbacks that are left out default to doing
     * nothing.
     */
    fun listening(
        dataSentStart: () -> Unit = {},
        allDataSentOk: () -> Unit = {},
        dataBatchSentOk: () -> Unit = {},
        dataBatchRejected: () -> Unit = {},
        dataBatchSentError: (SdkStopReason) -> Unit = {},
    ): Startable22 {

        setListener(object: DataSenderListener {
            override fun onAllDataSentOk() {
                allDataSentOk()
            }

            override fun onDataBatchSentError(error: SdkStopReason) {
                dataBatchSentError(error)
            }

            override fun onDataBatchSentOk() {
                dataBatchSentOk()
            }

            override fun onDataSentStart() {
                dataSentStart()
            }
        })

        // Returns this sender so a start call can follow in the same chain.
        return this
    }
}
