/* Stand-in for libmegjb.so, the billing SDK's native library that CmgameApplication loads.
 * The SDK's native part is not available here, so this library is empty: it only lets
 * System.loadLibrary("megjb") succeed. */
