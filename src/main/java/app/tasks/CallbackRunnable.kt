/*
 * Packages a single callback.onReady(entity) call as a Runnable, so it can be scheduled or posted
 * later.
 */
package app.tasks

class CallbackRunnable(
    val entity: VideoEntity,
    val loader: SvgaLoader,
    val callback: SvgaLoader.LoadCallback)
    : Runnable {
    override fun run() {
        callback.onReady(entity)
    }
}
