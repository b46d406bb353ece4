package handles

/** A service that the SDK holds open through a handle (ServiceLocator.handles); told when it is closed. */
fun interface ServiceHandle {
    fun onClosed()
}
