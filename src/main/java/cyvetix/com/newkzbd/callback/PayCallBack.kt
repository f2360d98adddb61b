/*
 * Abstract callback with two parameterless hooks for a payment's success or failure.
 */
package cyvetix.com.newkzbd.callback

abstract class PayCallBack {
    abstract fun onSuccess()
    abstract  fun onError()
}
