/*
 * Empty class with no members or behavior.
 */
package com.belnotra.sysdk.entity

class Voucher
