/*
 * Empty interface with no methods; implementing it requires no code.
 */
package com.belnotra.sysdk.callback

interface SwitchAccountCallback
