/*
 * Empty interface; it declares no methods for implementers to provide.
 */
package com.belnotra.sysdk.callback

interface PayCallback
